package com.google.android.exoplayer2.demo.videoCache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

}
