/*
 * Holds one data point for a report chart. Gson fills it from the Datatime, Datamoney and
 * Datacount keys, and it passes through a Parcel as a string, two floats and a string.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description:报表图的实体类
 */

public class ReportFormData implements Parcelable {
    @SerializedName("Datatime")
    public String format;
    /**
     * money and count are floats. A missing key leaves 0.0, and a value such as 12.50 is kept only
     * to float precision.
     */
    @SerializedName("Datamoney")
    public float money;
    @SerializedName("Datacount")
    public float count;
    /**
     * type has no annotation, so Gson reads it from the key type.
     */
    public String type;


    public ReportFormData() {
    }

    protected ReportFormData(Parcel in) {
        format = in.readString();
        money = in.readFloat();
        count = in.readFloat();
        type = in.readString();
    }

    public static final Creator<ReportFormData> CREATOR = new Creator<ReportFormData>() {
        @Override
        public ReportFormData createFromParcel(Parcel in) {
            return new ReportFormData(in);
        }

        @Override
        public ReportFormData[] newArray(int size) {
            return new ReportFormData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format);
        dest.writeFloat(money);
        dest.writeFloat(count);
        dest.writeString(type);
    }
}
