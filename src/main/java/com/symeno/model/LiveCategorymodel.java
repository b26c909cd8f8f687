/*
 * Pairs a name and a url with meet_name_spl for one live category entry, set in the constructor
 * and changeable through setters.
 */
package com.symeno.model;

public class LiveCategorymodel {
    private String name,url,meet_name_spl;

    /**
     * The argument order is name, url, meet_name_spl, and none of them is checked.
     */
    public LiveCategorymodel(String name, String url, String meet_name_spl) {
        this.name = name;
        this.url = url;
        this.meet_name_spl = meet_name_spl;
    }

    public String getMeet_name_spl() {
        return meet_name_spl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setMeet_name_spl(String meet_name_spl) {
        this.meet_name_spl = meet_name_spl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
