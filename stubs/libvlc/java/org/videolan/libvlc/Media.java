// Stands in for LibVLC's native engine (org.videolan.android:libvlc-all), which cannot run under Robolectric:
// it opens the location (http(s) with LibVLC's user agent, or a file) and reads a WAV header for tracks and length.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.IMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class Media implements IMedia {
    private final LibVLC libVLC;
    private final Uri uri;
    public final List<String> options = new ArrayList<>();
    final List<Track> tracks = new ArrayList<>();
    final List<Slave> slaves = new ArrayList<>();
    long length;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public Media(LibVLC libVLC, String path) {
        this(libVLC, Uri.fromFile(new File(path)));
    }

    public Uri getUri() {
        return uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public Track getTrack(int idx) {
        return tracks.get(idx);
    }

    public Slave[] getSlaves() {
        return slaves.toArray(new Slave[0]);
    }

    boolean open() {
        tracks.clear();
        try (InputStream in = connect()) {
            byte[] h = new byte[44];
            ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            if (in.readNBytes(h, 0, 44) == 44 && new String(h, 8, 4).equals("WAVE") && b.getInt(28) > 0) {
                tracks.add(new AudioTrack("s16l", b.getShort(22), b.getInt(24)));
                length = (b.getInt(40) & 0xFFFFFFFFL) * 1000 / b.getInt(28);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private InputStream connect() throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        c.setRequestProperty("User-Agent", libVLC.userAgent);
        return c.getInputStream();
    }
}
