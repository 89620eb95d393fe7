/*
 * Holds the signed package's doctor, hospital, time and contact details as strings, plus its list
 * of service items with their counts, all read through getters only.
 */
package com.solrevik.homepatient.entity;

import java.util.List;

/**
 * The service package the user signed with a doctor; an empty pRid means none is signed.
 */
public class SignPackage {

    String pRid;
    String depName;
    String title;
    String workTime;
    String docName;
    String docPhone;
    String docAvatar;
    String endTime;
    String hosName;
    String pName;
    String orderTime;
    /**
     * lastDays and endTime are strings; parse them before any date or day arithmetic.
     */
    String lastDays;
    String tel;
    String linkPath;
    String managerId;
    /**
     * No initializer, so this is null when nothing filled it; check before iterating.
     */
    List<ServiceRecord> serviceRecordList;

    /**
     * The getter keeps the lower-case p after get, so callers use getpRid, not getPRid.
     */
    public String getpRid() {
        return pRid;
    }

    public String getDepName() {
        return depName;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocPhone() {
        return docPhone;
    }

    public String getDocAvatar() {
        return docAvatar;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHosName() {
        return hosName;
    }

    public String getpName() {
        return pName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getLastDays() {
        return lastDays;
    }

    public String getTel() {
        return tel;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getManagerId() {
        return managerId;
    }

    public List<ServiceRecord> getServiceRecordList() {
        return serviceRecordList;
    }
}
