package com.solrevik.homepatient.entity;

/**
 * One article type (a health-science tab): code and tab title.
 */
public class ArticleTypeListVo {

    String code;
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
