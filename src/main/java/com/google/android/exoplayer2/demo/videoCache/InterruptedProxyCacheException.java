/*
 * Exception type for proxy-cache operations that is built from a message and a cause.
 */
package com.google.android.exoplayer2.demo.videoCache;

public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

}
