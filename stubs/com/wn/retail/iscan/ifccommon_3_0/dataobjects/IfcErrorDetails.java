/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcErrorDetails {

	private IfcMessage attendantInfo;

	private String classId;

	private IfcMessage customerInfo;

	public IfcMessage getAttendantInfo() {
		return attendantInfo;
	}

	public void setAttendantInfo(IfcMessage attendantInfo) {
		this.attendantInfo = attendantInfo;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcMessage getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(IfcMessage customerInfo) {
		this.customerInfo = customerInfo;
	}
}
