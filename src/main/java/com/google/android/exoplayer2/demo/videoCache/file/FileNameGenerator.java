package com.google.android.exoplayer2.demo.videoCache.file;

public interface FileNameGenerator {

    String generate(String url);

}
