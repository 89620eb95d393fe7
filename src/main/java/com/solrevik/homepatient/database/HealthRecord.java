/*
 * Carries a single measurement as plain strings. The short constructor fills only client, type,
 * value and time; the long one chains to it before adding phone and the four extra parameters.
 */
package com.solrevik.homepatient.database;

/**
 * One health measurement: the local "healthdata" row, and the record uploaded by AddHealthData.
 */
public class HealthRecord {
    private String clientId;
    private String phone;
    private String valueTime;
    private String paramType;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String value;

    /**
     * Used where only type, value and time are known; phone and param5 to param8 stay null.
     */
    public HealthRecord(String clientId, String paramType, String value, String valueTime) {
        this.clientId = clientId;
        this.paramType = paramType;
        this.value = value;
        this.valueTime = valueTime;
    }

    public HealthRecord(String clientId, String phone, String valueTime, String paramType, String param5,
                        String param6, String param7, String param8, String value) {
        // Chaining keeps the four shared fields set in one place. The argument order here differs
        // from this constructor's own parameter order, so match arguments by name.
        this(clientId, paramType, value, valueTime);
        this.phone = phone;
        this.param5 = param5;
        this.param6 = param6;
        this.param7 = param7;
        this.param8 = param8;
    }

    public String getClientId() {
        return clientId;
    }

    public String getParamType() {
        return paramType;
    }

    public String getValue() {
        return value;
    }

    public String getValueTime() {
        return valueTime;
    }
}
