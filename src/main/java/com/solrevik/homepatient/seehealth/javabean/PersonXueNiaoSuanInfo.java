/*
 * Holds one client's BLOOD_UA value with its date, all as strings, using upper-case field names
 * with getters that repeat them.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class PersonXueNiaoSuanInfo {

	private String CLIENT_ID;
	private String DATA_DATE;
	private String BLOOD_UA;

	/**
	 * Argument order is client id, date, then BLOOD_UA, unlike PersonTiWenInfo and
	 * PersonTaiXinInfo, where the value comes before the date.
	 */
	public PersonXueNiaoSuanInfo(String cLIENT_ID, String dATA_DATE, String bLOOD_UA) {

		super();
		CLIENT_ID = cLIENT_ID;
		DATA_DATE = dATA_DATE;
		BLOOD_UA = bLOOD_UA;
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

	public String getBLOOD_UA() {
		return BLOOD_UA;
	}

	public void setBLOOD_UA(String bLOOD_UA) {
		BLOOD_UA = bLOOD_UA;
	}

}
