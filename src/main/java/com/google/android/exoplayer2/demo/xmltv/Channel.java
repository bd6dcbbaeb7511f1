package com.google.android.exoplayer2.demo.xmltv;

/** An XMLTV channel: its display name and its id. */
public class Channel {
    private String displayName;
    private String originalNetworkId;

    public static class Builder {
        private final Channel channel = new Channel();

        public Builder setDisplayName(String displayName) {
            channel.displayName = displayName;
            return this;
        }

        public Builder setOriginalNetworkId(String originalNetworkId) {
            channel.originalNetworkId = originalNetworkId;
            return this;
        }

        public Channel build() {
            return channel;
        }
    }
}
