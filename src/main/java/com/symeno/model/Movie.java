package com.symeno.model;

/**
 * One row of a subscribed video package's chapter list. The caller fills the slots as
 * (chapter id, image url, chapter name, subject id).
 */
public class Movie {
    private String title, genre, year, count;

    public Movie(String title, String genre, String year, String count) {
        this.title = title;
        this.genre = genre;
        this.year = year;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }

    public String getCount() {
        return count;
    }
}
