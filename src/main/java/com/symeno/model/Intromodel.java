/*
 * Mirrors Featuredmodel field for field, holding six strings for one intro entry. The values are
 * set in the constructor and can be replaced through setters, and no value is checked.
 */
package com.symeno.model;

public class Intromodel {
    /**
     * videos_id is read and written only through getMotivation_videos_id and
     * setMotivation_videos_id.
     */
    private String title,video,description,videos_id,url_type,image;

    /**
     * Arguments go title, video, description, videos_id, url_type, image; because all six share
     * one type, a misordered call compiles without error.
     */
    public Intromodel(String title, String video, String description, String videos_id, String url_type, String image) {
        this.title = title;
        this.video = video;
        this.description = description;
        this.videos_id = videos_id;
        this.url_type = url_type;
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getMotivation_videos_id() {
        return videos_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getVideo() {
        return video;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMotivation_videos_id(String videos_id) {
        this.videos_id = videos_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
