package com.google.android.exoplayer2.ext.av1;

/**
 * Placeholder {@link R} class.
 */
public final class R {

  private R() {}

}
