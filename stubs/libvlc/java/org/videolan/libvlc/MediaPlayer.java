// Stands in for LibVLC's native engine (org.videolan.android:libvlc-all), which cannot run under Robolectric:
// play() opens the media off the main thread, then the clock (SystemClock, times the rate) moves the time up to
// the length; events are posted to the main thread, as LibVLC does.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.File;

public class MediaPlayer {
    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL}

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    public String recording;
    private volatile boolean playing;
    private boolean opened, opening;
    private volatile long time, length, startedAt;
    private float rate = 1f;
    private int audioTrack = -1, spuTrack = -1;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;
    private final Runnable end = () -> {
        time = length;
        playing = opened = false;
        send(Event.EndReached, 0);
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean enableSubtitles, boolean useTextureView) {
    }

    public void detachViews() {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(IMedia media) {
        stop();
        this.media = (Media) media;
        length = 0;
    }

    public IMedia getMedia() {
        return media;
    }

    public void play() {
        if (media == null || playing || opening) {
            return;
        }
        if (opened) {
            resume();
            return;
        }
        Media m = media;
        opening = true;
        time = 0;
        send(Event.Buffering, 0);
        new Thread(() -> {
            boolean ok = m.open();
            handler.post(() -> {
                if (m != media || !opening) {
                    return;
                }
                opening = false;
                if (!ok) {
                    send(Event.EncounteredError, 0);
                    return;
                }
                opened = true;
                length = m.length;
                audioTrack = m.tracks.isEmpty() ? -1 : 0;
                send(Event.Buffering, 100f);
                resume();
            });
        }).start();
    }

    private void resume() {
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        scheduleEnd();
        send(Event.Playing, 0);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing && length > 0) {
            handler.postDelayed(end, (long) ((length - time) / rate));
        }
    }

    public void pause() {
        opening = false;
        if (playing) {
            time = getTime();
            playing = false;
            handler.removeCallbacks(end);
            send(Event.Paused, 0);
        }
    }

    public void stop() {
        boolean active = playing || opened || opening;
        handler.removeCallbacks(end);
        playing = opened = opening = false;
        time = 0;
        spuTrack = audioTrack = -1;
        if (active) {
            send(Event.Stopped, 0);
        }
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setRate(float rate) {
        setTime(getTime());
        this.rate = rate;
        scheduleEnd();
    }

    public long setTime(long time) {
        this.time = length > 0 ? Math.min(time, length) : time;
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
        return this.time;
    }

    public long getTime() {
        if (!playing) {
            return time;
        }
        long t = time + (long) ((SystemClock.uptimeMillis() - startedAt) * rate);
        return length > 0 ? Math.min(t, length) : t;
    }

    public long getLength() {
        return length;
    }

    public TrackDescription[] getAudioTracks() {
        return describe(opened ? media.tracks.size() : 0, "Track ");
    }

    public TrackDescription[] getSpuTracks() {
        return describe(media == null ? 0 : media.slaves.size(), "Subtitle ");
    }

    private TrackDescription[] describe(int n, String name) {
        if (n == 0) {
            return null;
        }
        TrackDescription[] d = new TrackDescription[n + 1];
        d[0] = new TrackDescription(-1, "Disable");
        for (int i = 0; i < n; i++) {
            d[i + 1] = new TrackDescription(i, name + (i + 1));
        }
        return d;
    }

    public int getAudioTracksCount() {
        TrackDescription[] d = getAudioTracks();
        return d == null ? 0 : d.length;
    }

    public int getSpuTracksCount() {
        TrackDescription[] d = getSpuTracks();
        return d == null ? 0 : d.length;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setAudioTrack(int index) {
        if (index < -1 || index >= getAudioTracksCount() - 1) {
            return false;
        }
        audioTrack = index;
        return true;
    }

    public boolean setSpuTrack(int index) {
        if (index < -1 || index >= getSpuTracksCount() - 1) {
            return false;
        }
        spuTrack = index;
        return true;
    }

    public boolean addSlave(int type, Uri uri, boolean select) {
        if (media == null) {
            return false;
        }
        media.slaves.add(new IMedia.Slave(type, uri.toString()));
        if (select && type == IMedia.Slave.Type.Subtitle) {
            spuTrack = media.slaves.size() - 1;
        }
        return true;
    }

    public boolean addSlave(int type, String path, boolean select) {
        return addSlave(type, Uri.fromFile(new File(path)), select);
    }

    public ScaleType getVideoScale() {
        return scale;
    }

    public void setVideoScale(ScaleType type) {
        scale = type;
    }

    public boolean record(String directory) {
        recording = directory;
        return true;
    }

    private void send(int type, float buffering) {
        EventListener l = listener;
        if (l != null) {
            handler.post(() -> l.onEvent(new Event(type, buffering)));
        }
    }
}
