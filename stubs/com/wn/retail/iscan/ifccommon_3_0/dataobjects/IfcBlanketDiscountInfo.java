/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcBlanketDiscountInfo {

	private String blanketDiscountId;

	private List<String> parameters;

	public String getBlanketDiscountId() {
		return blanketDiscountId;
	}

	public void setBlanketDiscountId(String blanketDiscountId) {
		this.blanketDiscountId = blanketDiscountId;
	}

	public List<String> getParameters() {
		return parameters;
	}

	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}
}
