package com.google.android.exoplayer2.demo.epg;

import com.google.android.exoplayer2.demo.epg.domain.EPGChannel;
import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;

import java.util.List;

public class EPGData {

    private final List<EPGChannel> channels;

    public EPGData(List<EPGChannel> channels) {
        this.channels = channels;
    }

    public boolean hasData() {
        return !channels.isEmpty();
    }

    public int getChannelCount() {
        return channels.size();
    }

    public EPGChannel getChannel(int position) {
        return channels.get(position);
    }

    public List<EPGEvent> getEvents(int channelPosition) {
        return channels.get(channelPosition).getEvents();
    }

    public EPGEvent getEvent(int channelPosition, int programPosition) {
        return channels.get(channelPosition).getEvents().get(programPosition);
    }
}
