/*
 * Describes one care-team member with thirteen string fields and makes it Parcelable so it can go
 * into an Intent or Bundle. The Parcel constructor and writeToParcel read and write the same
 * fields in the same order. Adding, removing or reordering a field means changing both, or values
 * shift into the wrong fields. There is no public constructor, so instances come from a Parcel or
 * from filling by reflection.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member of a steward's care team, as the server lists it.
 */
public class ManagerTeamInfo implements Parcelable {
    private String realName;
    private String managerType;
    private String depName;
    private String title;
    private String hosName;
    private String diseaseLabel;
    private String summary;
    private String evaluationScore;
    private String avatar;
    /**
     * serviceNum, evaluationScore and distance are strings; parse them before arithmetic or
     * numeric sorting.
     */
    private String serviceNum;
    private String distance;
    private String hospitalId;
    private String docId;

    /**
     * Only CREATOR calls this. The read sequence from realName through docId mirrors writeToParcel
     * exactly.
     */
    protected ManagerTeamInfo(Parcel in) {
        realName = in.readString();
        managerType = in.readString();
        depName = in.readString();
        title = in.readString();
        hosName = in.readString();
        diseaseLabel = in.readString();
        summary = in.readString();
        evaluationScore = in.readString();
        avatar = in.readString();
        serviceNum = in.readString();
        distance = in.readString();
        hospitalId = in.readString();
        docId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null as well as text, and readString returns it, so absent fields
        // survive the round trip as null.
        dest.writeString(realName);
        dest.writeString(managerType);
        dest.writeString(depName);
        dest.writeString(title);
        dest.writeString(hosName);
        dest.writeString(diseaseLabel);
        dest.writeString(summary);
        dest.writeString(evaluationScore);
        dest.writeString(avatar);
        dest.writeString(serviceNum);
        dest.writeString(distance);
        dest.writeString(hospitalId);
        dest.writeString(docId);
    }

    public static final Creator<ManagerTeamInfo> CREATOR = new Creator<ManagerTeamInfo>() {
        @Override
        public ManagerTeamInfo createFromParcel(Parcel in) {
            return new ManagerTeamInfo(in);
        }

        @Override
        public ManagerTeamInfo[] newArray(int size) {
            return new ManagerTeamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    public String getRealName() {
        return realName;
    }

    public String getManagerType() {
        return managerType;
    }

    public String getDepName() {
        return depName;
    }

    public String getTitle() {
        return title;
    }

    public String getHosName() {
        return hosName;
    }

    public String getDiseaseLabel() {
        return diseaseLabel;
    }

    public String getSummary() {
        return summary;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getDocId() {
        return docId;
    }
}
