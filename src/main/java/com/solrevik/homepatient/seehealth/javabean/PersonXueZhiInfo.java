/*
 * Holds one client's TC, TG, HDL_C and LDL_C values with their date, all as strings. Values are
 * only stored and returned, never parsed or checked, so units and formats are whatever the caller
 * supplied.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class PersonXueZhiInfo {
    private String CLIENT_ID;
    private String DATA_DATE;
    private String TC;
    private String TG;
    private String HDL_C;
    private String LDL_C;

    /**
     * Callers must pass TC third and TG fourth; the body assigns TG before TC, but the order of
     * these assignments has no effect on the result.
     */
    public PersonXueZhiInfo(String cLIENT_ID, String dATA_DATE, String tc,
                            String tg, String hdl, String ldl) {
        CLIENT_ID = cLIENT_ID;
        DATA_DATE = dATA_DATE;
        TG = tg;
        TC = tc;
        HDL_C = hdl;
        LDL_C = ldl;
    }

    public String getCLIENT_ID() {
        return CLIENT_ID;
    }

    public void setCLIENT_ID(String cLIENT_ID) {
        CLIENT_ID = cLIENT_ID;
    }

    public String getDATA_DATE() {
        return DATA_DATE;
    }

    public void setDATA_DATE(String dATA_DATE) {
        DATA_DATE = dATA_DATE;
    }

    public String getTG() {
        return TG;
    }

    public void setTG(String tG) {
        TG = tG;
    }

    public String getTC() {
        return TC;
    }

    public void setTC(String tC) {
        TC = tC;
    }

    public String getHDL_C() {
        return HDL_C;
    }

    public void setHDL_C(String hdl) {
        HDL_C = hdl;
    }

    public String getLDL_C() {
        return LDL_C;
    }

    public void setLDL_C(String ldl) {
        LDL_C = ldl;
    }

}
