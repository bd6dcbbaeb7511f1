/*
 * Sends debug and error messages to Android Log under one fixed tag, but only while
 * M3U8DownloaderConfig reports debug mode; otherwise they are dropped.
 */
package com.google.android.exoplayer2.demo.m3u8downloader.utils;

import android.util.Log;

import com.google.android.exoplayer2.demo.m3u8downloader.M3U8DownloaderConfig;

public class M3U8Log {
    private static String TAG = "M3U8Log";

    public static void d(String msg) {
        if (M3U8DownloaderConfig.isDebugMode()){
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (M3U8DownloaderConfig.isDebugMode()){
            Log.e(TAG, msg);
        }
    }
}
