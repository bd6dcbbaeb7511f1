package com.google.android.exoplayer2.demo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Offline-download helper handed out by Xtv.getDownloadTracker(). The series screens only keep a
 * reference to it.
 */
public class DownloadTracker {

    private final Context context;
    private final DataSource.Factory dataSourceFactory;

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
    }
}
