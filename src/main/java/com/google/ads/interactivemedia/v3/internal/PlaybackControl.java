/*
 * Declares start and stop calls for an implementer to provide.
 */
package com.google.ads.interactivemedia.v3.internal;

public interface PlaybackControl {
    void start();

    void stop();

}
