/*
 * Holds one record of eight text values, each set once by the constructor and then read or
 * replaced through a plain getter or setter pair. No value is checked, parsed or converted, so
 * nulls and empty strings are stored and returned exactly as passed.
 */
package com.symeno.model;

public class Testmodel {
    private String id;
    private String title;
    private String image;
    /**
     * Kept as text rather than a boolean, and this class never interprets its value.
     */
    private String activate;
    private String class_id;
    private String subject_id;
    private String chapter_id;
    private String online_test_name;

    /**
     * All eight parameters are Strings, so passing two of them in the wrong order still compiles
     * and silently puts values in the wrong fields; callers must follow this exact order.
     */
    public Testmodel(String id, String title, String image, String activate, String class_id, String subject_id, String chapter_id, String online_test_name) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.activate = activate;
        this.class_id = class_id;
        this.subject_id = subject_id;
        this.chapter_id = chapter_id;
        this.online_test_name = online_test_name;


    }

    public String getActivate() {
        return activate;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOnline_test_name() {
        return online_test_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTitle() {
        return title;
    }


    public void setActivate(String activate) {
        this.activate = activate;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnline_test_name(String online_test_name) {
        this.online_test_name = online_test_name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
