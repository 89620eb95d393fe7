/*
 * Mirrors a response carrying a total as text and a list of person records whose fields are all
 * public strings.
 */
package com.solrevik.homepatient.seehealth.javabean;

import java.util.List;

public class PersonInfo {

    /**
     * total is a string and is not checked against the size of data.
     */
    public String total;
    public List<Data> data;

    /**
     * Data is a non-static inner class, so code outside PersonInfo can only create one through an
     * enclosing PersonInfo instance.
     */
    public class Data {

        public String Customer_ID;
        public String UserName;
        public String Password;
        public String Customer_Name;
        public String Gender;
        public String Address;
        public String Birth;
        public String Emergency_Name;
        public String Emergency_Phone;
        public String Phone_Number;
        public String Card_No;
        public String ChargeDoctor;
        public String HealthManager;
        public String Aandline_Telephone;
    }
}
