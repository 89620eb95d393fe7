/*
 * Holds one user's profile fields and tokens as nullable strings. Gson fills them from JSON keys
 * that match the field names, and the object can be passed between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * Otherwise every value read back after a mismatch lands in the wrong field.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable{

    @SerializedName("userId")
    @Nullable
    public String userId;

    @SerializedName("memberId")
    @Nullable
    public String memberId;

    @SerializedName("phone")
    @Nullable
    public String phone;

    @SerializedName("sex")
    @Nullable
    public String sex;

    @SerializedName("realName")
    @Nullable
    public String realName;

    @SerializedName("birthday")
    @Nullable
    public String birthday;

    @SerializedName("avatar")
    @Nullable
    public String avatar;

    @SerializedName("nickName")
    @Nullable
    public String nickName;

    @SerializedName("type")
    @Nullable
    public String type;

    @SerializedName("idCard")
    @Nullable
    public String idCard;

    @SerializedName("isPaint")
    @Nullable
    public String isPaint;

    @SerializedName("isDoctor")
    @Nullable
    public String isDoctor;

    @SerializedName("token")
    @Nullable
    public String token;

    @SerializedName("rongCloudToken")
    @Nullable
    public String rongCloudToken;

    @SerializedName("payToken")
    @Nullable
    public String payToken;


    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A field added to one
     * method must go at the same position in the other. Parcel.readString returns null for a
     * string written as null, so unset fields stay null after the round trip.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        memberId = in.readString();
        phone = in.readString();
        sex = in.readString();
        realName = in.readString();
        birthday = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        type = in.readString();
        idCard = in.readString();
        isPaint = in.readString();
        isDoctor = in.readString();
        token = in.readString();
        rongCloudToken = in.readString();
        payToken = in.readString();
    }

    /**
     * Writes all fifteen fields as strings. Parcel.writeString accepts null, so any field may be
     * unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(memberId);
        dest.writeString(phone);
        dest.writeString(sex);
        dest.writeString(realName);
        dest.writeString(birthday);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(type);
        dest.writeString(idCard);
        dest.writeString(isPaint);
        dest.writeString(isDoctor);
        dest.writeString(token);
        dest.writeString(rongCloudToken);
        dest.writeString(payToken);
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this factory through the public static field named CREATOR when unparcelling.
     * It delegates to the Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
