/*
 * Holds one set of blood-lipid readings, a creation time and three text results, exposed through
 * plain getters and setters. Every reading is a String, so callers must parse a value such as 5.2
 * before comparing or charting it.
 */
package com.solrevik.homepatient.entity;

public class SelftEntity {
    String lowSterol;//低密度脂蛋白
    String totalCholesterol;//总胆固醇
    String highSterol;//高密度胆固醇
    String triglyceride;//甘油三酯
    String createTime;
    /**
     * Comprehensive, Results and Suggest begin with a capital letter. Their lowercase setter
     * parameters therefore don't shadow them, and the setters assign without this.
     */
    String Comprehensive;
    String Results;
    String Suggest;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHighSterol() {
        return highSterol;
    }

    public void setHighSterol(String highSterol) {
        this.highSterol = highSterol;
    }

    public String getComprehensive() {
        return Comprehensive;
    }

    public void setComprehensive(String comprehensive) {
        Comprehensive = comprehensive;
    }

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }

    public String getTriglyceride() {
        return triglyceride;
    }

    public void setTriglyceride(String triglyceride) {
        this.triglyceride = triglyceride;
    }

    public String getResults() {
        return Results;
    }

    public void setResults(String results) {
        Results = results;
    }

    public String getLowSterol() {
        return lowSterol;
    }

    public void setLowSterol(String lowSterol) {
        this.lowSterol = lowSterol;
    }

    public String getTotalCholesterol() {
        return totalCholesterol;
    }

    public void setTotalCholesterol(String totalCholesterol) {
        this.totalCholesterol = totalCholesterol;
    }


}
