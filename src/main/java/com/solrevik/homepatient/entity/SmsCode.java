package com.solrevik.homepatient.entity;

/**
 * The SMS code the server sent to a phone (answer of ApiService4.getSmsCode).
 */
public class SmsCode {
    private String code;

    public String getCode() {
        return code;
    }
}
