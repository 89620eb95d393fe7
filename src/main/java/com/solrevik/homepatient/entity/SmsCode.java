package com.solrevik.homepatient.entity;

/**
 * Answer of ApiService4.getSmsCode. The SMS code itself goes to the phone only; the server checks
 * the code that register and resetPassword send.
 */
public class SmsCode {
    private String code;

    public String getCode() {
        return code;
    }
}
