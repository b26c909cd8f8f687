package com.symeno.model;

/**
 * One motivational video: video holds the YouTube video code, used for the thumbnail and the player.
 */
public class Motivationalmodel {
    private String title, video, description, motivation_videos_id, image;

    public Motivationalmodel(String title, String video, String description, String motivation_videos_id, String image) {
        this.title = title;
        this.video = video;
        this.description = description;
        this.motivation_videos_id = motivation_videos_id;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }
}
