/*
 * Holds a contact name and an address and makes them Parcelable so they can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the two strings in the same order.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address the user picked: who is reached there and the address text.
 */
public class AddressEntity implements Parcelable {
    private String connectName;
    private String address;

    public AddressEntity(String connectName, String address) {
        this.connectName = connectName;
        this.address = address;
    }

    /**
     * Reads connectName and then address, matching the write order; swapping either side would
     * swap the two values.
     */
    protected AddressEntity(Parcel in) {
        connectName = in.readString();
        address = in.readString();
    }

    public String getConnectName() {
        return connectName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The platform uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(connectName);
        dest.writeString(address);
    }
}
