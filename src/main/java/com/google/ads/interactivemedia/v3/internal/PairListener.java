package com.google.ads.interactivemedia.v3.internal;

/**
 * Listener for a pair of strings.
 */
public interface PairListener {
  /**
   * Both values are passed through as given; callers decide their meaning.
   */
  void accept(String key1, String key2);
}
