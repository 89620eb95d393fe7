/*
 * Holds one client's tem value and its data date as strings, built only through the three-argument
 * constructor whose order is client id, tem, date.
 */
package com.solrevik.homepatient.seehealth.javabean;

public class PersonTiWenInfo {
	private String clientId;
	private String tem;
	private String datadate;
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getTem() {
		return tem;
	}
	public void setTem(String tem) {
		this.tem = tem;
	}
	public String getDatadate() {
		return datadate;
	}
	public void setDatadate(String datadate) {
		this.datadate = datadate;
	}
	public PersonTiWenInfo(String clientId, String tem, String datadate) {
		super();
		this.clientId = clientId;
		this.tem = tem;
		this.datadate = datadate;
	}
}
