/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcCouponInfo {

	private String amountInPercent;

	private String couponNumber;

	private String couponType;

	private IfcCurrencyAmount currencyAmount;

	private String entryId;

	private String entryMethod;

	private String itemId;

	private String scanDataType;

	private String vendorId;

	public String getAmountInPercent() {
		return amountInPercent;
	}

	public void setAmountInPercent(String amountInPercent) {
		this.amountInPercent = amountInPercent;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public IfcCurrencyAmount getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(IfcCurrencyAmount currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getEntryMethod() {
		return entryMethod;
	}

	public void setEntryMethod(String entryMethod) {
		this.entryMethod = entryMethod;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getScanDataType() {
		return scanDataType;
	}

	public void setScanDataType(String scanDataType) {
		this.scanDataType = scanDataType;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}
}
