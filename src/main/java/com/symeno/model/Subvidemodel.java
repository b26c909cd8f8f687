/*
 * Holds six strings for one entry: title, genre, year, count, playlist_duration and video_size. It
 * is built empty or in full and changed through setters.
 */
package com.symeno.model;

public class Subvidemodel {
    /**
     * count and year are strings, so sorting or summing them needs parsing by the caller; compared
     * as text, "10" sorts before "9".
     */
    private String title,genre,year,count,playlist_duration,video_size;

    /**
     * Leaves all six fields null until their setters run.
     */
    public Subvidemodel() {
    }

    public Subvidemodel(String title, String genre, String year, String count, String playlist_duration, String video_size) {
        this.title = title;
        this.genre = genre;
        this.year = year;
        this.count = count;
        this.playlist_duration = playlist_duration;
        this.video_size = video_size;
    }

    public String getCount() {
        return count;
    }

    public String getGenre() {
        return genre;
    }

    public String getPlaylist_duration() {
        return playlist_duration;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_size() {
        return video_size;
    }

    public String getYear() {
        return year;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setPlaylist_duration(String playlist_duration) {
        this.playlist_duration = playlist_duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
