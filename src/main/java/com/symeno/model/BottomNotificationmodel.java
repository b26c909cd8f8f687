/*
 * Carries a title, an image string and notf_date for one notification entry, set in the
 * constructor and exposed through plain getters and setters with no checks.
 */
package com.symeno.model;

public class BottomNotificationmodel {
    private String title,image,notf_date;

    /**
     * The argument order is title, image, notf_date, and all three are stored as given, nulls
     * included.
     */
    public BottomNotificationmodel(String title, String image, String notf_date) {
        this.title = title;
        this.image = image;
        this.notf_date = notf_date;
    }

    public String getImage() {
        return image;
    }

    public String getNotf_date() {
        return notf_date;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNotf_date(String notf_date) {
        this.notf_date = notf_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
