/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcForeignCurrencyTxAmounts {

	private String classId;

	private String currencyCode;

	private String extraTotal;

	private String remainingAmount;

	private String totalWithTax;

	private String totalWithoutTax;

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

	public String getExtraTotal() {
		return extraTotal;
	}

	public void setExtraTotal(String extraTotal) {
		this.extraTotal = extraTotal;
	}

	public String getRemainingAmount() {
		return remainingAmount;
	}

	public void setRemainingAmount(String remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	public String getTotalWithTax() {
		return totalWithTax;
	}

	public void setTotalWithTax(String totalWithTax) {
		this.totalWithTax = totalWithTax;
	}

	public String getTotalWithoutTax() {
		return totalWithoutTax;
	}

	public void setTotalWithoutTax(String totalWithoutTax) {
		this.totalWithoutTax = totalWithoutTax;
	}
}
