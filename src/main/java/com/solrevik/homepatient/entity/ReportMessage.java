/*
 * Defines a custom RongCloud message payload, tagged RCR:ReportMsg, that carries case and report
 * details. The SDK turns outgoing messages into bytes through encode(), which builds a UTF-8 JSON
 * object of nine string fields. It rebuilds incoming messages with the byte[] constructor, which
 * reads the same keys back. The Parcel constructor and writeToParcel copy the same nine fields in
 * one shared order, and the accessors read or replace single fields.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solrevik.homepatient.retrofit.util.DebugLog;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:定义一个消息类型-完工归档报告单撵用
 */
@MessageTag(value = "RCR:ReportMsg", flag = 3)
public class ReportMessage extends MessageContent {
    /**
     * All nine fields are Strings and start as null; encode() leaves out any that are still null.
     */
    private String content;
    private String caseId;
    private String userId;
    private String reportType;
    private String caseTypeName;
    private String symptomDescription;
    private String picturePath;
    private String linkPath;
    private String visitingTime;


    public ReportMessage() {

    }

    /**
     * Decodes a payload made by encode(). The bytes are read as UTF-8 JSON, and each field is set
     * only when its key is present, so a missing key leaves that field null. optString turns a
     * non-string value into text, so a numeric caseId of 42 becomes "42". Malformed JSON is logged
     * through DebugLog and produces a message whose fields are all null.
     */
    public ReportMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("caseId")) {
                caseId = jsonObject.optString("caseId");
            }
            if (jsonObject.has("userId")) {
                userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("reportType")) {
                reportType = jsonObject.optString("reportType");
            }
            if (jsonObject.has("caseTypeName")) {
                caseTypeName = jsonObject.optString("caseTypeName");
            }
            if (jsonObject.has("symptomDescription")) {
                symptomDescription = jsonObject.optString("symptomDescription");
            }
            if (jsonObject.has("picturePath")) {
                picturePath = jsonObject.optString("picturePath");
            }
            if (jsonObject.has("linkPath")) {
                linkPath = jsonObject.optString("linkPath");
            }
            if (jsonObject.has("visitingTime")) {
                visitingTime = jsonObject.optString("visitingTime");
            }


        } catch (JSONException e) {

            DebugLog.error("ReportMessage", "JSONException", e);
        }
    }


    /**
     * Builds a JSON object with one key per field, each put in its own try so that one failure
     * doesn't stop the rest. Android's JSONObject.put with a null value removes the key, so null
     * fields are left out and the byte[] constructor then keeps them null. A message with only
     * content set encodes to {"content":"..."}.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            jsonObj.put("caseId", caseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("reportType", reportType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("caseTypeName", caseTypeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("symptomDescription", symptomDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("picturePath", picturePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("linkPath", linkPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("visitingTime", visitingTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // UTF-8 matches the charset the byte[] constructor decodes with. The empty array below
            // is returned only if this encoding call throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * Reads the nine strings in the order writeToParcel writes them, content through visitingTime.
     * Changing one side without the other would put values into the wrong fields.
     */
    protected ReportMessage(Parcel in) {
        content = in.readString();
        caseId = in.readString();
        userId = in.readString();
        reportType = in.readString();
        caseTypeName = in.readString();
        symptomDescription = in.readString();
        picturePath = in.readString();
        linkPath = in.readString();
        visitingTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(content);
        dest.writeString(caseId);
        dest.writeString(userId);
        dest.writeString(reportType);
        dest.writeString(caseTypeName);
        dest.writeString(symptomDescription);
        dest.writeString(picturePath);
        dest.writeString(linkPath);
        dest.writeString(visitingTime);
    }

    /**
     * Android uses this CREATOR to rebuild messages from a Parcel. It must stay public static
     * final and be named CREATOR for the framework to find it.
     */
    public static final Creator<ReportMessage> CREATOR = new Creator<ReportMessage>() {
        @Override
        public ReportMessage createFromParcel(Parcel in) {
            return new ReportMessage(in);
        }

        @Override
        public ReportMessage[] newArray(int size) {
            return new ReportMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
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

    public String getCaseTypeName() {
        return caseTypeName;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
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

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }

    /**
     * Returns the shared static CREATOR instance.
     */
    public static Creator<ReportMessage> getCREATOR() {
        return CREATOR;
    }
}
