package com.torvino.ui.widget;

/**
 * One member shown in a circle or group member list: display name, job title and photo url.
 */
public class MyCircleMember {

    private String name;
    private String title;
    private String image_url;

    public MyCircleMember(String name, String title, String image_url) {
        this.name = name;
        this.title = title;
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }
}
