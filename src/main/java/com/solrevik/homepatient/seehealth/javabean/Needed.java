/*
 * Holds one health reading as strings plus a time, where each constructor fills only the fields
 * for one kind of reading: blood pressure with heartbeat, weight, blood sugar, blood oxygen, or
 * all of them at once. Fields a constructor does not set stay null, so readers must null-check
 * according to the kind the instance was built as. The constructors are told apart by argument
 * count and types, which is what lets several string-only forms coexist.
 */
package com.solrevik.homepatient.seehealth.javabean;

import android.content.Context;

public class Needed {

    String weight;
    /**
     * Every constructor sets time, so it is the one field each newly built instance carries
     * alongside its reading.
     */
    String time;
    String bloodOxygenValue;
    /**
     * Pulse taken with the blood oxygen reading, kept apart from heartbeat, which the blood
     * pressure constructor fills.
     */
    String bloodOxygenHeartBeat;
    String bloodSugerType;
    String bloodSugerValue;
    String systolicPressure;
    String diastolicPressure;
    String heartbeat;

    public String getBloodSugerType() {
        return bloodSugerType;
    }

    public void setBloodSugerType(String bloodSugerType) {
        this.bloodSugerType = bloodSugerType;
    }

    public String getBloodSugerValue() {
        return bloodSugerValue;
    }

    public void setBloodSugerValue(String bloodSugerValue) {
        this.bloodSugerValue = bloodSugerValue;
    }

    public String getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(String systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public String getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(String diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodOxygenValue() {
        return bloodOxygenValue;
    }

    public void setBloodOxygenValue(String bloodOxygenValue) {
        this.bloodOxygenValue = bloodOxygenValue;
    }

    public String getBloodOxygenHeartBeat() {
        return bloodOxygenHeartBeat;
    }

    public void setBloodOxygenHeartBeat(String bloodOxygenHeartBeat) {
        this.bloodOxygenHeartBeat = bloodOxygenHeartBeat;
    }

    /**
     * Blood pressure form: systolic, diastolic, heartbeat, then time; the sugar, weight and oxygen
     * fields stay null.
     */
    public Needed(String systolicPressure, String diastolicPressure, String heartbeat, String time) {
        super();
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartbeat = heartbeat;
        this.time = time;
    }

    /**
     * Weight form; with two strings it is the only constructor of that arity, so two arguments
     * always mean a weight reading.
     */
    public Needed(String weight, String time) {
        super();
        this.weight = weight;
        this.time = time;
    }


    /**
     * The Context parameter is neither stored nor used; it makes this signature differ from the
     * four-string blood pressure constructor, which would otherwise clash with it.
     */
    public Needed(String bloodSugerType, String bloodSugerValue, String time, Context context) {
        super();
        this.bloodSugerType = bloodSugerType;
        this.bloodSugerValue = bloodSugerValue;
        this.time = time;
    }

    /**
     * Blood oxygen form; three strings select it, so passing a third value to what was meant as a
     * weight reading silently builds an oxygen reading instead.
     */
    public Needed(String bloodOxygenValue, String bloodOxygenHeartBeat,
                  String time) {
        super();
        this.bloodOxygenValue = bloodOxygenValue;
        this.bloodOxygenHeartBeat = bloodOxygenHeartBeat;
        this.time = time;
    }

    /**
     * Argument order differs from field declaration order: sugar type, sugar value, systolic,
     * diastolic, heartbeat, weight, oxygen value, oxygen heartbeat, then time last.
     */
    public Needed(String bloodSugerType, String bloodSugerValue,
                  String systolicPressure, String diastolicPressure,
                  String heartbeat, String weight, String bloodOxygenValue,
                  String bloodOxygenHeartBeat, String time) {
        super();
        this.bloodSugerType = bloodSugerType;
        this.bloodSugerValue = bloodSugerValue;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartbeat = heartbeat;
        this.weight = weight;
        this.time = time;
        this.bloodOxygenValue = bloodOxygenValue;
        this.bloodOxygenHeartBeat = bloodOxygenHeartBeat;

    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
