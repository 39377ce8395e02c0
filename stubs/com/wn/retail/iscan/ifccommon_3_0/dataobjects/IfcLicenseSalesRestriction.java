/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcLicenseSalesRestriction {

	private String classId;

	private String salesRestrictionType;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getSalesRestrictionType() {
		return salesRestrictionType;
	}

	public void setSalesRestrictionType(String salesRestrictionType) {
		this.salesRestrictionType = salesRestrictionType;
	}
}
