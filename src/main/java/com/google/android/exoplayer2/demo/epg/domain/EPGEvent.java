package com.google.android.exoplayer2.demo.epg.domain;

import com.google.android.exoplayer2.demo.commonClass.EpgData;

/**
 * One programme of the grid guide, drawn from the channel's EpgData (Unix seconds), so the record
 * and remind marks of the one-channel guide show here too.
 */
public class EPGEvent {

    public boolean selected;
    private final EPGChannel channel;
    private final EpgData data;
    private final String channelNumber;
    private int markArchive;
    EPGEvent previousEvent;
    EPGEvent nextEvent;

    public EPGEvent(EPGChannel channel, EpgData data, String channelNumber) {
        this.channel = channel;
        this.data = data;
        this.channelNumber = channelNumber;
        markArchive = data.mark_archive;
    }

    public EPGEvent getNextEvent() {
        return nextEvent;
    }

    public EPGEvent getPreviousEvent() {
        return previousEvent;
    }

    public EPGChannel getNextChannel() {
        return channel.nextChannel;
    }

    public EPGChannel getPreviousChannel() {
        return channel.previousChannel;
    }

    public long getStart() {
        return data.start_timestamp * 1000;
    }

    public long getEnd() {
        return data.stop_timestamp * 1000;
    }

    public int getChannelIndex() {
        return channel.getChannelIndex();
    }

    public String getChannelNameStr() {
        return channel.getName();
    }

    public String getChannelNumberStr() {
        return channelNumber;
    }

    public String getTitle() {
        return data.name == null ? "" : data.name;
    }

    public String getDescription() {
        return data.descr;
    }

    public String getId() {
        return String.valueOf(data.start_timestamp);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCurrent() {
        long now = System.currentTimeMillis();
        return now >= getStart() && now <= getEnd();
    }

    public int markArchive() {
        return markArchive;
    }

    public void set_markArchive(int markArchive) {
        this.markArchive = markArchive;
    }

    public boolean getTimingRecord() {
        return data.isTimeRecord;
    }

    public boolean getProgramRemind() {
        return data.isTimeRemind;
    }
}
