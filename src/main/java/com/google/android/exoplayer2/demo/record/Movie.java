package com.google.android.exoplayer2.demo.record;

/**
 * One recorded file (MainFragment's 8 arguments): the file name, its path, its last-modified time
 * "yyyy-MM-dd HH:mm:ss" (the studio line, which the sorts compare), three unused image/category
 * fields and the path that is played.
 */
public class Movie {
    private long id;
    private String title;
    private String studio;
    private String videoUrl;

    public Movie(long id, String title, String description, String studio, String bgImageUrl, String cardImageUrl, String category, String videoUrl) {
        this.id = id;
        this.title = title;
        this.studio = studio;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getStudio() {
        return studio;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String toString() {
        return "Movie{id=" + id + ", title='" + title + "', videoUrl='" + videoUrl + "'}";
    }
}
