// Stands in for LibVLC's native engine (org.videolan.android:libvlc-all), which cannot run under Robolectric.
package org.videolan.libvlc.interfaces;

public interface IMedia {
    class Track {
        public int type;
        public String codec;

        public interface Type {
            int Audio = 0;
            int Video = 1;
        }
    }

    class AudioTrack extends Track {
        public int channels;
        public int rate;

        public AudioTrack(String codec, int channels, int rate) {
            this.type = Type.Audio;
            this.codec = codec;
            this.channels = channels;
            this.rate = rate;
        }
    }

    class VideoTrack extends Track {
        public int width;
        public int height;
        public int frameRateNum;
    }

    class Slave {
        public interface Type {
            int Subtitle = 0;
        }

        public final int type;
        public final String uri;

        public Slave(int type, String uri) {
            this.type = type;
            this.uri = uri;
        }
    }
}
