/*
 * Carries four text values, set together by the constructor and then read or replaced one at a
 * time, with no validation.
 */
package com.symeno.model;

public class ViewCommentmodel {
    private String com__id;
    private String com_name;
    private String com_dis;
    /**
     * Plain text that is never parsed, so its format is whatever the caller passed in.
     */
    private String date;

    //constructor
    public ViewCommentmodel(String com__id, String com_name, String com_dis, String date) {
        // Arguments follow com__id, com_name, com_dis, date order; all are Strings, so a swap
        // still compiles.
        this.com__id = com__id;
        this.com_name = com_name;
        this.com_dis = com_dis;
        this.date = date;
    }

    //getters and setters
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
}
