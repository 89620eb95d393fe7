/*
 * Holder for one drug's details. It has no constructor body and no setters, so only reflective
 * filling, such as Gson through ColorUtils.fromJson, can set its fields. The getters return the
 * stored text unchanged, so any decoding is left to the caller.
 */
package com.solrevik.homepatient.seehealth.javabean;

/**
 * One drug's monograph as the health service sends it; the five text sections are Base64.
 */
public class UseMedicalDetailInfo {
    /**
     * The field names are the JSON keys that a reflective reader matches.
     */
    private String name;
    private String eName;
    private String cName;
    private String component;
    private String indication;
    private String usageDosage;
    private String contraindication;
    private String warn;

    public String getName() {
        return name;
    }

    public String geteName() {
        return eName;
    }

    public String getcName() {
        return cName;
    }

    public String getComponent() {
        return component;
    }

    public String getIndication() {
        return indication;
    }

    public String getUsageDosage() {
        return usageDosage;
    }

    public String getContraindication() {
        return contraindication;
    }

    public String getWarn() {
        return warn;
    }
}
