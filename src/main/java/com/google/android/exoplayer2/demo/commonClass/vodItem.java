/*
 * Carries one video item's data, all set by a single constructor of 36 arguments that stores each
 * value as given. Identity and descriptive fields are final. uri, screenshotUri, isFav, isLocked,
 * allDataBackup, isProgramMoveOrSeason and the six program fields remain writable after
 * construction.
 */
package com.google.android.exoplayer2.demo.commonClass;

import android.net.Uri;

public class vodItem {

    public final String name;
    public Uri uri;
    public final String protocol;
    public final String extension;
    public String screenshotUri;
    public final String other;
    public final String move_id;
    public final String cmd;
    /**
     * The final modifier fixes only the reference. The caller's array is stored uncopied, so its
     * elements can still change from outside.
     */
    public final String[] series;

    public final int series_num;
    public final String season_id;
    public final String episode_id;
    public final boolean is_season;
    public final String tmpLinkType;
    public final String ratingImdb;
    public final String imdbId;
    public final String dateAdded;
    public final String lastModified;
    public final String director;
    public final String actors;
    public final String duration;
    public final String description;

    /**
     * Unlike the descriptive fields above, these two flags are not final, so they can be toggled
     * in place without rebuilding the item.
     */
    public boolean isFav;
    public boolean isLocked;

    /**
     * A mutable String kept exactly as passed, including null; nothing here reads or parses it.
     */
    public String allDataBackup;
    public final int num;
    public final int streamId;
    public final int categoryId;
    public final String streamType;
    public final String containerExtension;

    /**
     * This group and the three fields below are all writable, yet the constructor still demands a
     * value for each one.
     */
    public boolean isProgramMoveOrSeason;
    public String programSeasonNumber;
    public String programEpisodeNumber;

    /**
     * Window and progress are ints while the position is a long. No range is enforced, so any
     * value passed in is stored.
     */
    public int programStartWindow;
    public long  programStartPosition;
    public int  programProgress;


    /**
     * Arguments are assigned one to one in declared order with no checks. Long runs of String and
     * int parameters mean a swapped argument compiles silently, so match positions carefully when
     * adding a field.
     */
    public vodItem(String name, Uri uri, String protocol, String extension, String screenshotUri,
                   String other, String move_id, String cmd, String[] series,
                   int series_num, String season_id, String episode_id, boolean is_season,
                   String tmpLinkType, String ratingImdb, String imdbId, String dateAdded,
                   String lastModified, String director, String actors, String duration,
                   String description, boolean isFav, boolean isLocked, String allDataBackup,
                   int num, int streamId, int categoryId, String streamType, String containerExtension,
                   boolean isProgramMoveOrSeason, String programSeasonNumber, String programEpisodeNumber,
                   int programStartWindow, long programStartPosition, int  programProgress) {

        this.name = name;
        this.uri = uri;
        this.protocol = protocol;
        this.extension = extension;
        this.screenshotUri = screenshotUri;
        this.other = other;
        this.move_id = move_id;
        this.cmd = cmd;
        this.series = series;
        this.series_num = series_num;
        this.season_id = season_id;
        this.episode_id = episode_id;
        this.is_season = is_season;
        this.tmpLinkType = tmpLinkType;
        this.ratingImdb = ratingImdb;
        this.imdbId = imdbId;
        this.dateAdded = dateAdded;
        this.lastModified = lastModified;
        this.director = director;
        this.actors = actors;
        this.duration = duration;
        this.description = description;
        this.isFav = isFav;
        this.isLocked = isLocked;

        this.allDataBackup = allDataBackup;
        this.num = num;
        this.streamId = streamId;
        this.categoryId = categoryId;
        this.streamType = streamType;
        this.containerExtension = containerExtension;

        this.isProgramMoveOrSeason = isProgramMoveOrSeason;
        this.programSeasonNumber = programSeasonNumber;
        this.programEpisodeNumber = programEpisodeNumber;

        this.programStartWindow = programStartWindow;
        this.programStartPosition = programStartPosition;
        this.programProgress = programProgress;

    }
}
