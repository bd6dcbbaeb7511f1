package com.google.android.exoplayer2.demo.epg.domain;

import java.util.ArrayList;
import java.util.List;

public class EPGChannel {

    private final String name;
    private final String imageURL;
    private final int channelIndex;
    private final int markArchive;
    private final List<EPGEvent> events = new ArrayList<>();
    EPGChannel previousChannel;
    EPGChannel nextChannel;

    public EPGChannel(String imageURL, String name, int channelIndex, int markArchive, EPGChannel previousChannel) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelIndex = channelIndex;
        this.markArchive = markArchive;
        this.previousChannel = previousChannel;
        if (previousChannel != null) previousChannel.nextChannel = this;
    }

    public List<EPGEvent> getEvents() {
        return events;
    }

    public void addEvent(EPGEvent event) {
        if (!events.isEmpty()) {
            EPGEvent last = events.get(events.size() - 1);
            last.nextEvent = event;
            event.previousEvent = last;
        }
        events.add(event);
    }

    public int markArchive() {
        return markArchive;
    }

    public String getName() {
        return name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getChannelIndex() {
        return channelIndex;
    }
}
