/*
 * Static helpers for the M3U8 downloader. They wrap a single URL as an M3U8, delete a file or
 * directory tree, format byte counts as readable sizes, and give the save directory with a
 * trailing separator.
 */
package com.google.android.exoplayer2.demo.m3u8downloader.utils;

import com.google.android.exoplayer2.demo.m3u8downloader.M3U8DownloaderConfig;
import com.google.android.exoplayer2.demo.m3u8downloader.bean.M3U8;
import com.google.android.exoplayer2.demo.m3u8downloader.bean.M3U8Ts;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class MUtils {
    // Does not fetch the playlist: the URL itself becomes the only segment
    public static M3U8 parseIndex(String urlString) throws IOException {
        URL url = new URL(urlString);
        String basePath = url.getProtocol() + "://" + url.getHost();
        M3U8 m3U8 = new M3U8();
        m3U8.setBasePath(basePath);
        // The single segment is recorded with a duration of 0.0.
        m3U8.addTs(new M3U8Ts(urlString, 0.0f));
        return m3U8;
    }

    /**
     * A missing path counts as success. The return value only reflects deleting the top-level
     * entry. Child results are ignored, though any leftover child makes the directory delete
     * return false.
     */
    public static boolean clearDir(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Recursively delete the directory's contents
                    clearDir(files[i]);
                }
                return file.delete();
            }
        }
        return true;
    }

    /**
     * Units are binary, so 1 KB is 1024 bytes and 1 GB is 1073741824 bytes.
     */
    private static float KB = 1024;
    private static float MB = KB * 1024;
    private static float GB = MB * 1024;

    public static String formatFileSize(long size) {
        if (size >= GB) {
            return String.format("%.1f GB", size / GB);
        } else if (size >= MB) {
            float value = size / MB;
            // Values above 100 drop the decimal. For example, 1572864 bytes gives "1.5 MB" and
            // 157286400 gives "150 MB". String.format uses the default locale, so the decimal
            // separator may be a comma.
            return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        } else if (size >= KB) {
            float value = size / KB;
            return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        } else {
            // Sizes below 1024, including zero and negatives, are printed as a whole number of
            // bytes.
            return String.format("%d B", size);
        }
    }

    /**
     * The trailing separator lets callers append a file name directly.
     */
    public static String getSaveFileDir(){
        return M3U8DownloaderConfig.getSaveDir() + File.separator;
    }
}
