/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcTenderDescriptor {

	private String classId;

	private long maxAmount;

	private long minAmount;

	private boolean overpayAllowed;

	private String tenderType;

	private boolean underpayAllowed;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public long getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(long maxAmount) {
		this.maxAmount = maxAmount;
	}

	public long getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(long minAmount) {
		this.minAmount = minAmount;
	}

	public boolean getOverpayAllowed() {
		return overpayAllowed;
	}

	public void setOverpayAllowed(boolean overpayAllowed) {
		this.overpayAllowed = overpayAllowed;
	}

	public String getTenderType() {
		return tenderType;
	}

	public void setTenderType(String tenderType) {
		this.tenderType = tenderType;
	}

	public boolean getUnderpayAllowed() {
		return underpayAllowed;
	}

	public void setUnderpayAllowed(boolean underpayAllowed) {
		this.underpayAllowed = underpayAllowed;
	}
}
