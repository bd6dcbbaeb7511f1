package com.google.android.exoplayer2.demo.commonClass;

/**
 * One guide programme of a channel; the times are Unix seconds.
 */
public class EpgData {
    public long start_timestamp;
    public long stop_timestamp;
    public String name;
    public String descr;
    public int mark_archive;
    public boolean isTimeRecord;
    public boolean isTimeRemind;

    public EpgData(long start_timestamp, long stop_timestamp, String name, String descr, int mark_archive) {
        this.start_timestamp = start_timestamp;
        this.stop_timestamp = stop_timestamp;
        this.name = name;
        this.descr = descr;
        this.mark_archive = mark_archive;
    }
}
