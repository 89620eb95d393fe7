/*
 * Holds the user's basic profile as strings, one field each for personal data, medical history and
 * recent measurements, all read through getters. Only birthday can be changed afterwards, through
 * its setter.
 */
package com.solrevik.homepatient.entity;

/**
 * The user's basic file: personal data, history and latest vitals.
 */
public class BaseInfo {

    /**
     * As with every field, no constructor sets it, so it stays null unless filled by code in this
     * package or by reflection.
     */
    String id;
    String avatar;
    String realName;
    String sex;
    String birthday;
    String bloodType;
    String rh;
    String medicalInsurance;
    String address;
    String education;
    String profession;
    String nation;
    String marriage;
    /**
     * History fields are free text; no structure or allowed values are enforced here.
     */
    String drugAllergyHistory;
    String pastHistory;
    String familyHistory;
    String geneticHistory;
    String others;
    /**
     * Measurements are raw strings, so units and formatting depend entirely on whatever filled
     * them; parse them before comparing or charting.
     */
    String weight;
    String bloodPress;
    String glycemic;
    String temperature;
    String fatblood;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getRh() {
        return rh;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public String getAddress() {
        return address;
    }

    public String getEducation() {
        return education;
    }

    public String getProfession() {
        return profession;
    }

    public String getNation() {
        return nation;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getDrugAllergyHistory() {
        return drugAllergyHistory;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getGeneticHistory() {
        return geneticHistory;
    }

    public String getOthers() {
        return others;
    }

    public String getWeight() {
        return weight;
    }

    public String getBloodPress() {
        return bloodPress;
    }

    public String getGlycemic() {
        return glycemic;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getFatblood() {
        return fatblood;
    }

    /**
     * The only mutator; every other field keeps the value it was filled with.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
