/*
 * Groups a department's identifier and name with a list of string-to-string maps; it adds no logic
 * beyond getters, setters and a debug string.
 */
package com.solrevik.homepatient.seehealth.javabean;

import java.util.ArrayList;
import java.util.HashMap;

public class Deparment {
    String ID;
    String DeparmentName;
    /**
     * getHashMaps returns this same list object, not a copy, so changes made through the getter or
     * the setter's argument are shared with the bean.
     */
    ArrayList<HashMap<String, String>> hashMaps;

    /**
     * Leaves hashMaps null, so callers must null-check before iterating.
     */
    public Deparment() {
    }

    public Deparment(String ID, String deparmentName, ArrayList<HashMap<String, String>> hashMaps) {
        this.ID = ID;
        DeparmentName = deparmentName;
        this.hashMaps = hashMaps;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDeparmentName() {
        return DeparmentName;
    }

    public void setDeparmentName(String deparmentName) {
        DeparmentName = deparmentName;
    }

    public ArrayList<HashMap<String, String>> getHashMaps() {
        return hashMaps;
    }

    public void setHashMaps(ArrayList<HashMap<String, String>> hashMaps) {
        this.hashMaps = hashMaps;
    }

    /**
     * Prints the maps through their own toString, so a long list yields a long string.
     */
    @Override
    public String toString() {
        return "Deparment [ID=" + ID + ", DeparmentName=" + DeparmentName + ", hashMaps=" + hashMaps + "]";
    }


}
