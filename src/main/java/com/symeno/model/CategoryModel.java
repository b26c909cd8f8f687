package com.symeno.model;

/**
 * One item of a chapter's free material (notes, papers, NCERT, question bank): its id and name.
 */
public class CategoryModel {
    private String id, name;

    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
