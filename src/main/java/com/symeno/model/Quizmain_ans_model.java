/*
 * Groups a title, genre and qs_image with an ArrayList of Quiz_ans_model entries. Since ArrayList
 * and Quiz_ans_model are both Serializable, the whole group can be serialized together.
 */
package com.symeno.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Quizmain_ans_model  implements Serializable {
    private String title,genre,qs_image;
    /**
     * The constructor and setsList store the caller's list reference rather than a copy. Later
     * changes to that list show up here, and getsList hands out the same list.
     */
    private ArrayList<Quiz_ans_model> sList;

    public Quizmain_ans_model(String title, String genre, String qs_image, ArrayList<Quiz_ans_model> sList) {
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

    public ArrayList<Quiz_ans_model> getsList() {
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

    public void setsList(ArrayList<Quiz_ans_model> sList) {
        this.sList = sList;
    }
}
