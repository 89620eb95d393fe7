/*
 * Holds one system notification that Gson parses from JSON, with getters and setters that only
 * read or replace single fields.
 */
package com.solrevik.homepatient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @Description :系统通知中 SystemSmsInfo
 */
public class SystemSmsInfo {

    @SerializedName("title")
    String messageTitle;
    @SerializedName("content")
    String messageContent;
    @SerializedName("createTime")
    String CreateTime;
    /**
     * Several JSON keys differ from the field names: orderNo fills TransNo, doctorId fills id, num
     * fills NotReadNum and type fills mMessageType.
     */
    @SerializedName("orderNo")
    String TransNo;
    @SerializedName("doctorId")
    String id;
    @SerializedName("name")
    String name;
    /**
     * The key is matched case-sensitively, so readState in the JSON would not fill this field.
     * ReadState and mMessageType are ints, so a missing key leaves 0, which looks the same as a
     * sent 0. The unread count under num stays a String, such as "3".
     */
    @SerializedName("ReadState")
    int ReadState;
    @SerializedName("num")
    private String NotReadNum;
    @SerializedName("type")
    private int mMessageType;


    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getTransNo() {
        return TransNo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getReadState() {
        return ReadState;
    }

    public String getNotReadNum() {
        return NotReadNum;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setTransNo(String transNo) {
        TransNo = transNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadState(int readState) {
        ReadState = readState;
    }

    public void setNotReadNum(String notReadNum) {
        NotReadNum = notReadNum;
    }

    public void setMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }



}
