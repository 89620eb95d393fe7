/*
 * Holds one client's cardiac value and its data date, both as unparsed strings, built only through
 * the three-argument constructor.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class PersonTaiXinInfo {
    private String clientId;
    private String cardiac;
    private String datadate;

    /**
     * With no no-argument constructor, every instance starts from all three values, in the order
     * client id, cardiac, date; any of them may be null.
     */
    public PersonTaiXinInfo(String clientId, String cardiac, String datadate) {
        this.clientId = clientId;
        this.cardiac = cardiac;
        this.datadate = datadate;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCardiac() {
        return cardiac;
    }

    public void setCardiac(String cardiac) {
        this.cardiac = cardiac;
    }

    public String getDatadate() {
        return datadate;
    }

    public void setDatadate(String datadate) {
        this.datadate = datadate;
    }

}
