/*
 * Defines four integer message-type constants, numbered one through four, for comparing type
 * codes.
 */
package com.solrevik.homepatient.entity;

/**
 * Description:定义消息种类
 */

public class MessageContants {
    public static final int MESSAGE_TYPE1 = 1;
    public static final int MESSAGE_TYPE2 = 2;
    public static final int MESSAGE_TYPE3 = 3;
    public static final int MESSAGE_TYPE4 = 4;

}
