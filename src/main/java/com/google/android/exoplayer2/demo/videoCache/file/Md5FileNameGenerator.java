/*
 * Turns a URL into a cache file name: the MD5 hash of the whole URL, plus the URL's own extension
 * when a short one exists.
 */
package com.google.android.exoplayer2.demo.videoCache.file;

import android.text.TextUtils;

import com.google.android.exoplayer2.demo.videoCache.ProxyCacheUtils;

/**
 * {@link FileNameGenerator} that generates cache file name with saving url extension.
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keeps the extension only if the last dot comes after the last slash and at most four
        // characters follow it. For example, in a 30-character URL ending in .mp4, dotIndex is 26,
        // and 26+2+4=32>30, so the extension is kept.
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }

}
