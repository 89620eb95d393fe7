/*
 * Holds one attachment record as plain strings: an identifier, the owning client, file name,
 * creation time, stored path, remark and an optional UpReportName. The two constructors differ
 * only in whether they fill UpReportName. toString prints every field, so an unset report name
 * shows as the text null.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class Attachmentinfo {

    private String id;

    private String ClientId;

    private String FileName;

    private String CreateOn;

    private String FilePath;

    private String Remark;

    private String UpReportName;

    /**
     * Leaves every field null; callers fill it through the setters afterwards.
     */
    public Attachmentinfo() {
    }

    /**
     * Leaves UpReportName null; use the seven-argument form or setUpReportName when a report name
     * is needed.
     */
    public Attachmentinfo(String id, String clientId, String fileName, String createOn, String filePath, String remark) {
        this.id = id;
        ClientId = clientId;
        FileName = fileName;
        CreateOn = createOn;
        FilePath = filePath;
        Remark = remark;
    }

    /**
     * UpReportName is the third argument, between clientId and fileName, so callers moving from
     * the six-argument form must shift their later arguments by one.
     */
    public Attachmentinfo(String id, String clientId, String UpReportName, String fileName, String createOn, String filePath, String remark) {
        this.id = id;
        ClientId = clientId;
        this.UpReportName = UpReportName;
        FileName = fileName;
        CreateOn = createOn;
        FilePath = filePath;
        Remark = remark;
    }

    public String getUpReportName() {
        return UpReportName;
    }

    public void setUpReportName(String upReportName) {
        UpReportName = upReportName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Lists UpReportName third, matching the seven-argument constructor rather than the order the
     * fields are declared in.
     */
    @Override
    public String toString() {
        return "Attachmentinfo [id=" + id + ", ClientId=" + ClientId + ", UpReportName=" + UpReportName + ", FileName=" + FileName + ", CreateOn=" + CreateOn + ", FilePath=" + FilePath + ", Remark=" + Remark + "]";
    }


}
