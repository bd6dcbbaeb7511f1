/*
 * Carries one series entry's data. Most fields are final and fixed at construction. Only uri,
 * screenshotUri, startPosition and progress can be reassigned afterwards.
 */
package com.google.android.exoplayer2.demo.commonClass;

import android.net.Uri;

public class seriesItem {

    public final String name;
    public Uri uri;
    public String screenshotUri;
    public final String move_id;
    public final String cmd;
    /**
     * Only the reference is final. The caller's array is stored without copying, so element
     * changes through either reference are shared.
     */
    public final String[] series;

    /**
     * series_num and series_number come from separate arguments, and nothing in this class ties
     * their values together.
     */
    public final int series_num;
    public final int series_number;
    public final String season_id;
    public final String episode_id;
    public final boolean is_season;
    public final String tmpLinkType;
    public final String ratingImdb;
    public final String dateAdded;
    public final String duration;
    public final String description;

    public final String seasonNumber;
    public final String episodeNumber;

    /**
     * startPosition is a long and progress an int. Nothing bounds either, so negative or
     * out-of-range values are kept as given.
     */
    public long startPosition;
    public int progress;

    /**
     * Assignments follow parameter order with no validation, so null strings or a null array are
     * stored as passed.
     */
    public seriesItem(String name, Uri uri, String screenshotUri, String move_id, String cmd, String[] series,
                      int series_num, int series_number, String season_id, String episode_id, boolean is_season,
                      String tmpLinkType, String ratingImdb, String dateAdded, String duration, String description,
                      String seasonNumber, String episodeNumber, long startPosition, int
                              progress) {

        this.name = name;
        this.uri = uri;
        this.screenshotUri = screenshotUri;
        this.move_id = move_id;
        this.cmd = cmd;
        this.series = series;
        this.series_num = series_num;
        this.series_number = series_number;
        this.season_id = season_id;
        this.episode_id = episode_id;
        this.is_season = is_season;
        this.tmpLinkType = tmpLinkType;
        this.ratingImdb = ratingImdb;
        this.dateAdded = dateAdded;
        this.duration = duration;
        this.description = description;

        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.startPosition = startPosition;
        this.progress = progress;
    }
}
