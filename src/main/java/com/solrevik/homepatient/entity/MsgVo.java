package com.solrevik.homepatient.entity;

/**
 * One entry of the message centre: type (5 article, 6 hidden, 8 report, 9 helper chat), title, content, phone.
 */
public class MsgVo {

    String type;
    String title;
    String content;
    String phone;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }
}
