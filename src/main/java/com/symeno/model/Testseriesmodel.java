/*
 * Holds five text values given at construction plus a selection flag, all readable and replaceable
 * through getters and setters without any checks.
 */
package com.symeno.model;

public class Testseriesmodel {
    private String title;
    private String genre;
    private String year;
    private String get_ansid;
    private String get_prevansid;
    /**
     * Starts true and the constructor never sets it, so every new instance begins selected until
     * setSelected(false) is called.
     */
    private boolean isSelected = true;

    /**
     * All five parameters are Strings, so a swapped argument compiles unnoticed; year is kept as
     * text and never parsed.
     */
    public Testseriesmodel(String title, String genre, String year, String get_ansid, String get_prevansid) {
        this.title = title;
        this.genre = genre;
        this.year = year;
        this.get_ansid = get_ansid;
        this.get_prevansid = get_prevansid;
    }

    public String getGenre() {
        return genre;
    }

    public String getGet_ansid() {
        return get_ansid;
    }

    public String getGet_prevansid() {
        return get_prevansid;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGet_ansid(String get_ansid) {
        this.get_ansid = get_ansid;
    }

    public void setGet_prevansid(String get_prevansid) {
        this.get_prevansid = get_prevansid;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
