/*
 * Holds the seven string fields of one bookmark record. They are filled through the constructor
 * and read or replaced through one getter and one setter per field. No value is checked, parsed or
 * defaulted, so empty or null strings pass through unchanged.
 */
package com.symeno.model;

public class Bookmarkmodel {
    /**
     * All seven values are kept as raw strings, including date, modified_dt and the ids.
     */
    private String name,post_type,ipaddress,date,userid,modified_dt,postid;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments; keep call sites
     * in this exact order, with postid last.
     */
    public Bookmarkmodel(String name, String post_type, String ipaddress, String date, String userid, String modified_dt, String postid) {
        this.name = name;
        this.post_type = post_type;
        this.ipaddress = ipaddress;
        this.date = date;
        this.userid = userid;
        this.modified_dt = modified_dt;
        this.postid = postid;
    }

    public String getDate() {
        return date;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getModified_dt() {
        return modified_dt;
    }

    public String getName() {
        return name;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getPostid() {
        return postid;
    }

    public String getUserid() {
        return userid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setModified_dt(String modified_dt) {
        this.modified_dt = modified_dt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
