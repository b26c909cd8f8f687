/*
 * Holds one notification as seven strings: title, description, note_date, pages, exm_id, type and
 * id. It is built only through the full constructor, is edited through per-field setters, and
 * applies no checks or conversions.
 */
package com.symeno.model;

public class Notificationmodel {
    /**
     * pages and type are strings, so any numeric use of pages or matching on type belongs to
     * callers.
     */
    private String title,description,note_date,pages,exm_id,type,id;

    /**
     * The parameter order puts note_date third and id last; with every parameter a String,
     * misplacing one compiles without error.
     */
    public Notificationmodel(String title, String description, String note_date, String pages, String exm_id, String type, String id) {
        this.title = title;
        this.description = description;
        this.note_date = note_date;
        this.pages = pages;
        this.exm_id = exm_id;
        this.type = type;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getExm_id() {
        return exm_id;
    }

    public String getId() {
        return id;
    }

    public String getNote_date() {
        return note_date;
    }

    public String getPages() {
        return pages;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExm_id(String exm_id) {
        this.exm_id = exm_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
