/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;

public class IfcComputePriceReturn {

	private IfcMessage failureReason;

	private long finalPrice;

	private String itemAmount;

	private boolean posStatusChanged;

	private String result;

	public IfcMessage getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(IfcMessage failureReason) {
		this.failureReason = failureReason;
	}

	public long getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(long finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(String itemAmount) {
		this.itemAmount = itemAmount;
	}

	public boolean getPosStatusChanged() {
		return posStatusChanged;
	}

	public void setPosStatusChanged(boolean posStatusChanged) {
		this.posStatusChanged = posStatusChanged;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
