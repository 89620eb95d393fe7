/*
 * Carries one health package that Gson parses from JSON, and lets it pass through an Android
 * Parcel. Gson fills the package-private String fields through @SerializedName keys, which differ
 * from the field names in three places: deion feeds describe, total_times feeds totalTimes and
 * guige feeds format. The Parcel constructor and writeToParcel walk the same thirteen fields in
 * the same order. The getters and setters only read or replace single fields.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HealthPackage implements Parcelable{

    /**
     * Every field is a String, price and duration included. Gson keeps a JSON number or boolean
     * here as its text, so 12.5 arrives as "12.5" and callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("packageId")
    String packageId;
    @SerializedName("tName")
    String tName;
    @SerializedName("pName")
    String pName;
    @SerializedName("deion")
    String describe;
    @SerializedName("isSpecial")
    String isSpecial;
    @SerializedName("pImage")
    String pImage;
    @SerializedName("total_times")
    String totalTimes;
    @SerializedName("guige")
    String format;
    @SerializedName("price")
    String price;
    @SerializedName("duration")
    String duration;
    @SerializedName("linkPath")
    String linkPath;
    @SerializedName("serviceItemId")
    String serviceItemId;
    @SerializedName("sharing")
    String sharing;


    /**
     * Empty so that code can build an instance and fill it through the setters; every field then
     * starts as null.
     */
    public HealthPackage() {
    }

    /**
     * Reads thirteen strings in declaration order. This must match writeToParcel exactly, because
     * a Parcel carries no field names and any mismatch would shift every later value into the
     * wrong field.
     */
    protected HealthPackage(Parcel in) {
        packageId = in.readString();
        tName = in.readString();
        pName = in.readString();
        describe = in.readString();
        isSpecial = in.readString();
        pImage = in.readString();
        totalTimes = in.readString();
        format = in.readString();
        price = in.readString();
        duration = in.readString();
        linkPath = in.readString();
        serviceItemId = in.readString();
        sharing = in.readString();
    }

    public static final Creator<HealthPackage> CREATOR = new Creator<HealthPackage>() {
        @Override
        public HealthPackage createFromParcel(Parcel in) {
            return new HealthPackage(in);
        }

        @Override
        public HealthPackage[] newArray(int size) {
            return new HealthPackage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because only strings are written, and the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // To add a field, write it here and read it in the Parcel constructor at the same
        // position. A null string is written as null and comes back as null.
        dest.writeString(packageId);
        dest.writeString(tName);
        dest.writeString(pName);
        dest.writeString(describe);
        dest.writeString(isSpecial);
        dest.writeString(pImage);
        dest.writeString(totalTimes);
        dest.writeString(format);
        dest.writeString(price);
        dest.writeString(duration);
        dest.writeString(linkPath);
        dest.writeString(serviceItemId);
        dest.writeString(sharing);
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getpImage() {
        return pImage;
    }

    public void setpImage(String pImage) {
        this.pImage = pImage;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getSharing() {
        return sharing;
    }

    public void setSharing(String sharing) {
        this.sharing = sharing;
    }
}
