package com.solrevik.homepatient.entity;

/**
 * One service item of a signed package: name, total count and used count.
 */
public class ServiceRecord {

    String serviceName;
    String number;
    String useNumber;

    public String getServiceName() {
        return serviceName;
    }

    public String getNumber() {
        return number;
    }

    public String getUseNumber() {
        return useNumber;
    }
}
