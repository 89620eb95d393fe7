/*
 * Value holder for one patient row: the constructor sets all eight fields, and afterwards they are
 * only read through getters. Age, sex, birthday and the other details are text, while sex2 is an
 * int that is stored alongside them.
 */
package com.solrevik.homepatient.seehealth.javabean;

/**
 * One person of the patient list.
 */
public class PersonListItemInfo {
    private String patientId;
    private String patientName;
    private String age;
    private String sex;
    private String address;
    private String mobile;
    private String brithday;
    private int sex2;

    /**
     * Arguments follow the field order; every one is a String except the last.
     */
    public PersonListItemInfo(String patientId, String patientName, String age, String sex, String address,
                              String mobile, String brithday, int sex2) {
        this.patientId = patientId;
        this.patientName = patientName;
        this.age = age;
        this.sex = sex;
        this.address = address;
        this.mobile = mobile;
        this.brithday = brithday;
        this.sex2 = sex2;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getbrithday() {
        return brithday;
    }

    public int getSex2() {
        return sex2;
    }
}
