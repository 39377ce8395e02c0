/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcCashBalanceInfo {

	private String amount;

	private String currencyCode;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
