package com.solrevik.homepatient.entity;

/**
 * One place found for a searched address: its name and address.
 */
public class MapInfoItem {
    private String name;
    private String address;

    public MapInfoItem(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
