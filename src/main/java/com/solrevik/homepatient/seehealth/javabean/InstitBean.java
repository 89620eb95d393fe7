/*
 * Serializable holder for an institution's FTP address and login, an IsAnalysis flag, the current
 * user's id, name, age and sex, a URL scheme, and a mechanism number and password. Every value is
 * read and written through plain getters and setters with no checks, so the bean can be passed
 * whole between components that use Java serialization.
 */
package com.solrevik.homepatient.seehealth.javabean;

import java.io.Serializable;

public class InstitBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as later
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    String FtpUrl;
    String FtpUser;
    String FtpPwd;
    /**
     * Set to 1 for instances created with new; Java serialization does not run this initializer,
     * so a stream that lacks the field yields 0 instead.
     */
    int IsAnalysis = 1;

    public String getFtpUrl() {
        return FtpUrl;
    }

    public void setFtpUrl(String ftpUrl) {
        FtpUrl = ftpUrl;
    }

    public String getFtpUser() {
        return FtpUser;
    }

    public void setFtpUser(String ftpUser) {
        FtpUser = ftpUser;
    }

    public String getFtpPwd() {
        return FtpPwd;
    }

    public void setFtpPwd(String ftpPwd) {
        FtpPwd = ftpPwd;
    }

    public int getIsAnalysis() {
        return IsAnalysis;
    }

    public void setIsAnalysis(int isAnalysis) {
        IsAnalysis = isAnalysis;
    }

    String UserID;
    String UserName;
    String urlSchemes;
    /**
     * Age and sex default to 0 when never set, which cannot be told apart from an explicit 0.
     */
    int UserAge;
    int UserSex;
    String mechanismNumber;
    String mechanismPassword;

    public String getUrlSchemes() {
        return urlSchemes;
    }

    public void setUrlSchemes(String urlSchemes) {
        this.urlSchemes = urlSchemes;
    }

    public String getMechanismNumber() {
        return mechanismNumber;
    }

    public void setMechanismNumber(String mechanismNumber) {
        this.mechanismNumber = mechanismNumber;
    }

    public String getMechanismPassword() {
        return mechanismPassword;
    }

    public void setMechanismPassword(String mechanismPassword) {
        this.mechanismPassword = mechanismPassword;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getUserAge() {
        return UserAge;
    }

    public void setUserAge(int userAge) {
        UserAge = userAge;
    }

    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int userSex) {
        UserSex = userSex;
    }
}
