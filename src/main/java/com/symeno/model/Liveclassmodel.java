/*
 * Describes one live class session with eleven string fields, from meet_id and meet_name through
 * time, date, subject, chapter, class_name, image, url_type and meet_name_spl. It has only the
 * all-fields constructor, so every instance starts with all eleven values supplied, though any of
 * them may be null. Setters then let single fields change without touching the rest.
 */
package com.symeno.model;

public class Liveclassmodel {
    /**
     * time and date are separate plain strings; combining them or parsing them into a point in
     * time is left to callers.
     */
    private String meet_id,meet_name,description,time,date,subject,chapter,class_name,image,url_type,meet_name_spl;

    /**
     * Takes eleven String parameters, with time before date and meet_name_spl last. Because all
     * share one type, a swap such as subject and chapter compiles and silently stores the wrong
     * values.
     */
    public Liveclassmodel(String meet_id, String meet_name, String description, String time, String date, String subject, String chapter, String class_name, String image, String url_type, String meet_name_spl) {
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
        this.meet_name_spl = meet_name_spl;
    }

    public String getChapter() {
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

    public String getMeet_name_spl() {
        return meet_name_spl;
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

    public void setMeet_name_spl(String meet_name_spl) {
        this.meet_name_spl = meet_name_spl;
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
