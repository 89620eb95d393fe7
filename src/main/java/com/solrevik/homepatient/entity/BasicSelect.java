/*
 * Holds a selectable item's color, name, title and type in public fields and flattens them into an
 * Android Parcel. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicSelect implements Parcelable {

    public String color;
    public String name;
    public String title;//选择的数据
    public int type;


    public BasicSelect() {
        // Starts title as an empty string rather than null. A copy rebuilt from a Parcel can still
        // hold null if the source wrote null.
        title = "";
    }


    protected BasicSelect(Parcel in) {
        color = in.readString();
        name = in.readString();
        title = in.readString();
        type = in.readInt();
    }

    public static final Creator<BasicSelect> CREATOR = new Creator<BasicSelect>() {
        @Override
        public BasicSelect createFromParcel(Parcel in) {
            return new BasicSelect(in);
        }

        @Override
        public BasicSelect[] newArray(int size) {
            return new BasicSelect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(color);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(type);
    }

}
