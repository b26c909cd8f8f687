/*
 * Groups a title, genre and qs_image with an ArrayList of Quizmodel entries. Since both ArrayList
 * and Quizmodel are Serializable, the group serializes as one object graph.
 */
package com.symeno.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Quizmainmodel implements Serializable {
    private String title,genre,qs_image;
    /**
     * Stored by reference through the constructor and setsList, so edits made by whoever holds the
     * list are visible through getsList.
     */
    private ArrayList<Quizmodel> sList;

    public Quizmainmodel(String title, String genre, String qs_image, ArrayList<Quizmodel> sList) {
        this.title = title;
        this.genre = genre;
        this.qs_image = qs_image;
        this.sList = sList;
    }

    public String getGenre() {
        return genre;
    }

    public String getQs_image() {
        return qs_image;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Quizmodel> getsList() {
        return sList;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setQs_image(String qs_image) {
        this.qs_image = qs_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setsList(ArrayList<Quizmodel> sList) {
        this.sList = sList;
    }
}
