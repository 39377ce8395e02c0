/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcPickupLoanInfo {

	private String amount;

	private String classId;

	private String currencyCode;

	private String denomination;

	private String pickupLoanTenderType;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getDenomination() {
		return denomination;
	}

	public void setDenomination(String denomination) {
		this.denomination = denomination;
	}

	public String getPickupLoanTenderType() {
		return pickupLoanTenderType;
	}

	public void setPickupLoanTenderType(String pickupLoanTenderType) {
		this.pickupLoanTenderType = pickupLoanTenderType;
	}
}
