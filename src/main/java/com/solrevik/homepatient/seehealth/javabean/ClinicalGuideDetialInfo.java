/*
 * Carries the text and PDF link for one clinical guide summary, all as strings. Its only
 * constructor takes all six values, so there is no no-argument constructor and every instance is
 * built with each value supplied, though any of them may be null or empty. Getters and setters
 * read and replace single values with no checks.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class ClinicalGuideDetialInfo {

    /**
     * 临床路径简介标题
     */
    private String clinicalGuideTitle;

    /**
     * 临床路径简介内容第一行
     */
    private String clinicalGuideContent1;

    /**
     * 临床路径简介内容第二行
     */
    private String clinicalGuideContent2;

    /**
     * 临床路径简介内容大段内容
     */
    private String clinicalGuideBigContent;

    /**
     * 临床路径简介PDF地址
     */
    private String clinicalGuideUrl;

    /**
     * 是否有PDF文件
     */
    private String pdfAccess;

    public String getClinicalGuideTitle() {
        return clinicalGuideTitle;
    }

    public void setClinicalGuideTitle(String clinicalGuideTitle) {
        this.clinicalGuideTitle = clinicalGuideTitle;
    }

    public String getClinicalGuideContent1() {
        return clinicalGuideContent1;
    }

    public void setClinicalGuideContent1(String clinicalGuideContent1) {
        this.clinicalGuideContent1 = clinicalGuideContent1;
    }

    public String getClinicalGuideContent2() {
        return clinicalGuideContent2;
    }

    public void setClinicalGuideContent2(String clinicalGuideContent2) {
        this.clinicalGuideContent2 = clinicalGuideContent2;
    }

    public String getClinicalGuideBigContent() {
        return clinicalGuideBigContent;
    }

    public void setClinicalGuideBigContent(String clinicalGuideBigContent) {
        this.clinicalGuideBigContent = clinicalGuideBigContent;
    }

    public String getClinicalGuideUrl() {
        return clinicalGuideUrl;
    }

    public void setClinicalGuideUrl(String clinicalGuideUrl) {
        this.clinicalGuideUrl = clinicalGuideUrl;
    }

    /**
     * pdfAccess is kept as a string rather than a boolean, so callers must compare its text; this
     * class gives no meaning to any particular value.
     */
    public String getPdfAccess() {
        return pdfAccess;
    }

    public void setPdfAccess(String pdfAccess) {
        this.pdfAccess = pdfAccess;
    }

    /**
     * Arguments follow the field declaration order: title, first content line, second content
     * line, long content, PDF address, PDF flag. Nothing is validated, so null or empty strings
     * pass straight through to the getters.
     */
    public ClinicalGuideDetialInfo(String clinicalGuideTitle,
                                   String clinicalGuideContent1, String clinicalGuideContent2,
                                   String clinicalGuideBigContent, String clinicalGuideUrl, String pdfAccess) {
        super();
        this.clinicalGuideTitle = clinicalGuideTitle;
        this.clinicalGuideContent1 = clinicalGuideContent1;
        this.clinicalGuideContent2 = clinicalGuideContent2;
        this.clinicalGuideBigContent = clinicalGuideBigContent;
        this.clinicalGuideUrl = clinicalGuideUrl;
        this.pdfAccess = pdfAccess;
    }


}
