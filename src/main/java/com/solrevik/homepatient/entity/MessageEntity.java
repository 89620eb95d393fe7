/*
 * Holds one message as strings read through getters. Nothing here sets the fields, so each stays
 * null until filled from data.
 */
package com.solrevik.homepatient.entity;

/**
 * One message within a category (system, science or report).
 */
public class MessageEntity {

    String title;
    String content;
    String pic;
    String createTime;
    String articleID;
    String detailLink;
    /**
     * A text flag, not a boolean; compare it as a string.
     */
    String isCollected;
    String reportId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getArticleID() {
        return articleID;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public String getReportId() {
        return reportId;
    }
}
