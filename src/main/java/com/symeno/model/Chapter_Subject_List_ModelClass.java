package com.symeno.model;

/**
 * One chapter of a subject: its name and id.
 */
public class Chapter_Subject_List_ModelClass {
    private String name, id;

    public Chapter_Subject_List_ModelClass(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
