// Stands in for LibVLC's native engine (org.videolan.android:libvlc-all), which cannot run under Robolectric.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    String userAgent;

    public LibVLC(Context context, List<String> options) {
    }

    public void setUserAgent(String name, String http) {
        userAgent = http;
    }

    public void release() {
    }
}
