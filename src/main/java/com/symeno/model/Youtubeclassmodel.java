/*
 * Holds ten text values for one entry, filled by the constructor and then read or overwritten one
 * field at a time. Its fields, constructor order and accessors match YoutubePastclassmodel
 * exactly, yet the two types are unrelated, so converting between them means copying every field
 * by hand. No value is checked, parsed or converted.
 */
package com.symeno.model;

public class Youtubeclassmodel {
    private String meet_id;
    private String meet_name;
    private String description;
    private String time;
    private String date;
    private String subject;
    private String chapter;
    /**
     * Stored as given; this class never validates it or links it to any other field.
     */
    private String   class_name;
    private String image;
    /**
     * Kept as free text; nothing here restricts it to particular values.
     */
    private String url_type;


    //constructor

    public Youtubeclassmodel(String meet_id, String meet_name, String description, String time, String date, String subject, String chapter, String class_name, String image, String url_type) {
        // All ten parameters are Strings, so swapping two of them, for example subject and
        // chapter, compiles cleanly and only shows up as wrong stored values.
        this.meet_id = meet_id;
        this.meet_name = meet_name;
        this.description = description;
        this.time = time;
        this.date = date;
        this.subject = subject;
        this.chapter = chapter;
        this.class_name = class_name;
        this.image = image;
        this.url_type = url_type;
    }

    //getters and setters


    public String getChapter() {
        // Getters hand back the stored value itself, so a null passed to the constructor or a
        // setter comes back as null.
        return chapter;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getMeet_id() {
        return meet_id;
    }

    public String getMeet_name() {
        return meet_name;
    }

    public String getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMeet_id(String meet_id) {
        this.meet_id = meet_id;
    }

    public void setMeet_name(String meet_name) {
        this.meet_name = meet_name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }
}
