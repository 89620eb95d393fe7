/*
 * Holds one article card as strings, read through getters for display, the detail link and the
 * collection state.
 */
package com.solrevik.homepatient.entity;

/**
 * A health-science article card; isCollected "0" marks an article the user collected.
 */
public class ArticalDetailInfo {

    /**
     * No field has a setter or a constructor argument, so each stays null unless filled by code in
     * this package or by reflection.
     */
    String id;
    String detailLink;
    String isCollected;
    String doctorAvatar;
    String doctorName;
    String doctorTitle;
    String updateTime;
    String title;
    String contentAbstract;
    String picUrl;
    /**
     * click and count arrive as strings, so any arithmetic or comparison needs parsing first.
     */
    String click;
    String count;

    public String getId() {
        return id;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getClick() {
        return click;
    }

    public String getCount() {
        return count;
    }
}
