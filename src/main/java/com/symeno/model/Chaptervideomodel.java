/*
 * Holds ten string fields for one chapter video entry, from its ids through is_open,
 * pack_activate, playlist_duration and video_size. Instances either come empty from the
 * no-argument constructor and are filled by setters, or come complete from the ten-argument
 * constructor. Nothing is validated or converted, so flags and sizes stay in whatever text form
 * the caller supplies.
 */
package com.symeno.model;

public class Chaptervideomodel {
    /**
     * Flags such as is_open and pack_activate, and measures such as playlist_duration and
     * video_size, are strings, so comparing or parsing them is left to callers.
     */
    private String title,video_id,pack_activate,image,class_id,subject_id,chapter_id,is_open,playlist_duration,video_size;

    /**
     * Leaves every field null until the matching setter is called, so any getter used before then
     * returns null.
     */
    public Chaptervideomodel() {
    }

    /**
     * Takes ten String parameters in a fixed order; a swapped pair such as class_id and subject_id
     * still compiles, so keep call sites aligned with this list.
     */
    public Chaptervideomodel(String title, String video_id, String pack_activate, String image, String class_id, String subject_id, String chapter_id, String is_open, String playlist_duration, String video_size) {
        this.title = title;
        this.video_id = video_id;
        this.pack_activate = pack_activate;
        this.image = image;
        this.class_id = class_id;
        this.subject_id = subject_id;
        this.chapter_id = chapter_id;
        this.is_open = is_open;
        this.playlist_duration = playlist_duration;
        this.video_size = video_size;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getPack_activate() {
        return pack_activate;
    }

    public String getPlaylist_duration() {
        return playlist_duration;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setPack_activate(String pack_activate) {
        this.pack_activate = pack_activate;
    }

    public void setPlaylist_duration(String playlist_duration) {
        this.playlist_duration = playlist_duration;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }
}
