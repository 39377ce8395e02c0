/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcTotalOverride {

	private String classId;

	private String extraTotal;

	private String remainingAmount;

	private String tenderType;

	private String totalWithTax;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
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

	public String getTenderType() {
		return tenderType;
	}

	public void setTenderType(String tenderType) {
		this.tenderType = tenderType;
	}

	public String getTotalWithTax() {
		return totalWithTax;
	}

	public void setTotalWithTax(String totalWithTax) {
		this.totalWithTax = totalWithTax;
	}
}
