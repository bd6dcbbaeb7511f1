/*
 * Holds one channel's data in public mutable fields. The constructor stores each argument as
 * given, with no checks or defaults, so any field may be null.
 */
package com.google.android.exoplayer2.demo.commonClass;

import android.net.Uri;

import java.util.List;

public class Channel {
    public String name;
    public String number;
    public Uri uri;
    public int useTmpLink;
    public String logoUri;
    public String chid;
    public String epgChannelId;

    public boolean isLockedTv;
    public boolean isFav;

    public int mark_archive;

    /**
     * Both lists keep the caller's reference, not a copy, so changes the caller makes to a list
     * later show up here.
     */
    public List<EpgData> epgdata;
    public List<EpgData> shortEpgdata;

    public boolean isAddLocked;

    /**
     * Arguments map one to one onto the fields in declared order. Many neighbouring parameters are
     * Strings, so swapped arguments still compile.
     */
    public Channel(String name, String number, Uri uri, int useTmpLink, String logoUri, String chid,
                   String epgChannelId, boolean isLockedTv, boolean isFav, int mark_archive, List<EpgData> epgdata, List<EpgData> shortEpgdata, boolean isAddLocked) {

        this.name = name;
        this.number = number;
        this.uri = uri;
        this.useTmpLink = useTmpLink;
        this.logoUri = logoUri;
        this.chid = chid;
        this.epgChannelId = epgChannelId;
        this.isLockedTv = isLockedTv;
        this.isFav = isFav;
        this.mark_archive = mark_archive;
        this.epgdata = epgdata;
        this.shortEpgdata = shortEpgdata;
        this.isAddLocked = isAddLocked;
    }
}
