/*
 * Holds five strings for one attendee row. They are set once in the constructor and read through
 * getters; with no setters, changing a row means building a new instance.
 */
package com.torvino.ui.widget;

/**
 * One row of the attendee list, built from the cached profile of an attendee uid.
 */
public class AttendessModel {

    private String name;
    private String jobtitle;
    private String compney;
    private String imageurl;
    private String userid;

    /**
     * All five parameters are Strings, so a swapped argument order still compiles; the order is
     * name, job title, company, image URL, user id.
     */
    public AttendessModel(String name, String jobtitle, String compney, String imageurl, String userid) {
        this.name = name;
        this.jobtitle = jobtitle;
        this.compney = compney;
        this.imageurl = imageurl;
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getCompney() {
        return compney;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUserid() {
        return userid;
    }
}
