/*
 * Models one health-record report that Gson reads from JSON, and lets it move between Android
 * components as a Parcelable. Several fields accept two JSON key names through @SerializedName
 * alternates, so one class can be filled from payloads that name the type, description, image and
 * time differently. All fourteen fields are Strings with pass-through accessors. The Parcel
 * constructor and writeToParcel share one field order, which differs from the declaration order.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description:健康档案-报告单的Bean
 */

public class ReportEntity implements Parcelable {


    @SerializedName("recordUrl")
    String recordUrl;
    @SerializedName("id")
    String id;
    @SerializedName("userId")
    String userId;
    /**
     * When reading, Gson accepts either reportType or classType for this field; when writing, it
     * emits only reportType. If one object carries both keys, the one Gson meets last wins, so
     * {"reportType":"A","classType":"B"} yields "B".
     */
    @SerializedName(value = "reportType", alternate = {"classType"})
    String reportType;
    @SerializedName("visitingTime")
    String visitingTime;
    @SerializedName(value = "symptomDescription", alternate = {"reportDescription"})
    String symptomDescription;
    @SerializedName(value = "picturePath", alternate = {"imgUrl"})
    String picturePath;

    /**
     * The visitDate alternate belongs to sendingTime, not visitingTime. visitingTime is filled
     * only from the key visitingTime.
     */
    @SerializedName(value = "sendingTime" ,alternate = {"visitDate"})
    String sendingTime;
    @SerializedName("readType")
    String readType;
    @SerializedName("analysisContent")
    String analysisContent;
    @SerializedName("proposalContent")
    String proposalContent;
    /**
     * isRead and isDeleted are flags kept as text, so a JSON true arrives as "true" and must be
     * compared as a String.
     */
    @SerializedName("isRead")
    String isRead;
    @SerializedName("isDeleted")
    String isDeleted;
    @SerializedName("linkPath")
    String linkPath;

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }

    public String getSymptomDescription() {
        return symptomDescription;
    }

    public void setSymptomDescription(String symptomDescription) {
        this.symptomDescription = symptomDescription;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(String sendingTime) {
        this.sendingTime = sendingTime;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getAnalysisContent() {
        return analysisContent;
    }

    public void setAnalysisContent(String analysisContent) {
        this.analysisContent = analysisContent;
    }

    public String getProposalContent() {
        return proposalContent;
    }

    public void setProposalContent(String proposalContent) {
        this.proposalContent = proposalContent;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static accessor for the CREATOR below; it returns the shared instance, not a new one.
     */
    public static Creator<ReportEntity> getCREATOR() {
        return CREATOR;
    }


    /**
     * Reads id first and recordUrl last, following writeToParcel rather than the declaration
     * order. Reading recordUrl first here without changing writeToParcel would shift every string
     * by one, and id would receive the record URL.
     */
    protected ReportEntity(Parcel in) {
        id = in.readString();
        userId = in.readString();
        reportType = in.readString();
        visitingTime = in.readString();
        symptomDescription = in.readString();
        picturePath = in.readString();
        sendingTime = in.readString();
        readType = in.readString();
        analysisContent = in.readString();
        proposalContent = in.readString();
        isRead = in.readString();
        isDeleted = in.readString();
        linkPath=in.readString();
        recordUrl = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one report and newArray to allocate arrays for
     * Parcelable lists. Both delegate directly to the protected constructor or to plain array
     * creation.
     */
    public static final Creator<ReportEntity> CREATOR = new Creator<ReportEntity>() {
        @Override
        public ReportEntity createFromParcel(Parcel in) {
            return new ReportEntity(in);
        }

        @Override
        public ReportEntity[] newArray(int size) {
            return new ReportEntity[size];
        }
    };

    /**
     * Writes fields from id through linkPath, then recordUrl, in the order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(reportType);
        dest.writeString(visitingTime);
        dest.writeString(symptomDescription);
        dest.writeString(picturePath);
        dest.writeString(sendingTime);
        dest.writeString(readType);
        dest.writeString(analysisContent);
        dest.writeString(proposalContent);
        dest.writeString(isRead);
        dest.writeString(isDeleted);
        dest.writeString(linkPath);
        // recordUrl goes last so its position matches the final read in the Parcel constructor.
        dest.writeString(recordUrl);

    }

}
