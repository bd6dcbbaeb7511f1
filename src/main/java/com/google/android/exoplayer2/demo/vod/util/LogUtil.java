package com.google.android.exoplayer2.demo.vod.util;

import android.util.Log;

public class LogUtil {

    /** Logs at info level, tagged with the caller's class name. */
    public static void i(Object caller, String msg) {
        Log.i(caller.getClass().getSimpleName(), msg);
    }
}
