package com.google.ads.interactivemedia.v3.internal;

import com.google.ads.interactivemedia.v3.api.AdError;

import java.util.List;
import java.util.SortedSet;

/** Declarations for ad reporter. */
public interface AdReporter {

  /** Reports an error event. */
  void reportError(
      String id, AdError.AdErrorType errorType, int errorCode, String message);

  /** Reports an error event. */
  void reportErrorCode(
      String id, AdError.AdErrorType errorType, AdError.AdErrorCode errorCode, String message);

  /** Reports an ad event. */
  void reportEvent(String eventType, String id, boolean omidWillHandleEvent);

  /**
   * Reports the content playhead along with checkpoints and cue points. Because cuePoints is a
   * SortedSet, it is ordered and has no duplicates.
   */
  void reportProgress(String contentPlayhead, List<Float> checkpoints, SortedSet<Float> cuePoints,
      boolean omidWillHandleEvent);

}
