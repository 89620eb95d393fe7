package com.solrevik.homepatient.entity;

/**
 * The service phone number of a package (Gson bean).
 */
public class PhoneEntity {
    private String tel;

    public String getTel() {
        return tel;
    }
}
