package com.google.android.exoplayer2.demo.videoCache.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);

}
