/*
 * Holds title, id, videolink and videotitle for one home video entry, built empty or in full and
 * edited field by field through setters.
 */
package com.symeno.model;

public class Homevideomodel {
    private String title,id,videolink,videotitle;

    /**
     * Leaves all four fields null until their setters run.
     */
    public Homevideomodel() {
    }

    /**
     * title and videotitle are separate fields: the first argument fills title and the fourth
     * fills videotitle.
     */
    public Homevideomodel(String title, String id, String videolink, String videotitle) {
        this.title = title;
        this.id = id;
        this.videolink = videolink;
        this.videotitle = videotitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideolink() {
        return videolink;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }
}
