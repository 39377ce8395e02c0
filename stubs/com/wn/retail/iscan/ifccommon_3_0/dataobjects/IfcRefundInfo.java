/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcRefundInfo {

	private IfcCurrencyAmount currencyAmount;

	private String entryMethod;

	private String refundNumber;

	private String scanDataType;

	public IfcCurrencyAmount getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(IfcCurrencyAmount currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getEntryMethod() {
		return entryMethod;
	}

	public void setEntryMethod(String entryMethod) {
		this.entryMethod = entryMethod;
	}

	public String getRefundNumber() {
		return refundNumber;
	}

	public void setRefundNumber(String refundNumber) {
		this.refundNumber = refundNumber;
	}

	public String getScanDataType() {
		return scanDataType;
	}

	public void setScanDataType(String scanDataType) {
		this.scanDataType = scanDataType;
	}
}
