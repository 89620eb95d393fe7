/*
 * Holds a single url String; nothing here parses or checks it.
 */
package com.solrevik.homepatient.entity;

/**
 * @Description : 接收用的
 */
public class ReportImage {
    public String url;
}
