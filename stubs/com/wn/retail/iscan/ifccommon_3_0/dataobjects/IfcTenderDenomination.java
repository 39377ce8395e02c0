/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcTenderDenomination {

	private String classId;

	private IfcCurrencyAmount currencyDenomination;

	private String quantity;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcCurrencyAmount getCurrencyDenomination() {
		return currencyDenomination;
	}

	public void setCurrencyDenomination(IfcCurrencyAmount currencyDenomination) {
		this.currencyDenomination = currencyDenomination;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
