/*
 * Holds one live view comment as seven strings, carrying user_id and video_id alongside the
 * comment fields. All values are set in the constructor and can be replaced later through setters;
 * nothing is parsed or checked.
 */
package com.symeno.model;

public class LiveViewCommentmodel {
    /**
     * com__id has a double underscore, and its accessors keep it as getCom__id and setCom__id.
     * fav_pin is a string, not a boolean.
     */
    private String com__id,com_name,com_dis,date,fav_pin,user_id,video_id;

    /**
     * Takes seven String parameters: com__id, com_name and com_dis first, then date, fav_pin,
     * user_id and video_id.
     */
    public LiveViewCommentmodel(String com__id, String com_name, String com_dis, String date, String fav_pin, String user_id, String video_id) {
        this.com__id = com__id;
        this.com_name = com_name;
        this.com_dis = com_dis;
        this.date = date;
        this.fav_pin = fav_pin;
        this.user_id = user_id;
        this.video_id = video_id;
    }

    public String getCom__id() {
        return com__id;
    }

    public String getCom_dis() {
        return com_dis;
    }

    public String getCom_name() {
        return com_name;
    }

    public String getDate() {
        return date;
    }

    public String getFav_pin() {
        return fav_pin;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setCom__id(String com__id) {
        this.com__id = com__id;
    }

    public void setCom_dis(String com_dis) {
        this.com_dis = com_dis;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFav_pin(String fav_pin) {
        this.fav_pin = fav_pin;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
