/*
 * Holds one attachment upload request: client id, organ id, an optional UpReportName, a list of
 * file strings and remarks. The fields are public and also exposed through getters and setters, so
 * direct field access and accessor calls read and write the same values.
 */
package com.solrevik.homepatient.seehealth.javabean;

import java.util.List;

public class UploadClientAttachmentInfo {
    public String clientId;
    public String organId;
    public String UpReportName;
    /**
     * The getter returns this same list object, not a copy, so later changes to the caller's list
     * show up in the request.
     */
    public List<String> fileStream;
    public String remarks;

    /**
     * Leaves every field null, so each one must be set before the request is used.
     */
    public UploadClientAttachmentInfo() {
    }

    /**
     * Four-argument form leaves UpReportName null.
     */
    public UploadClientAttachmentInfo(String clientId, String organId, List<String> fileStream, String remarks) {
        this.clientId = clientId;
        this.organId = organId;
        this.fileStream = fileStream;
        this.remarks = remarks;
    }

    /**
     * UpReportName is the third argument, between organId and fileStream, so switching from the
     * four-argument form moves fileStream and remarks one place later.
     */
    public UploadClientAttachmentInfo(String clientId, String organId, String UpReportName, List<String> fileStream, String remarks) {
        this.clientId = clientId;
        this.organId = organId;
        this.UpReportName = UpReportName;
        this.fileStream = fileStream;
        this.remarks = remarks;
    }

    public String getUpReportName() {
        return UpReportName;
    }

    public void setUpReportName(String upReportName) {
        UpReportName = upReportName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public List<String> getFileStream() {
        return fileStream;
    }

    public void setFileStream(List<String> fileStream) {
        this.fileStream = fileStream;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
