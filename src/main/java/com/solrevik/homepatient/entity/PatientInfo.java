package com.solrevik.homepatient.entity;

/**
 * The signed-in patient's contact details, as the server returns them (Gson bean).
 */
public class PatientInfo {
    private String uid;
    private String userName;
    private String phone;
    private String address;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
