/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcParticularDiscountInfo {

	private String entryId;

	private List<String> parameters;

	private String particularDiscountId;

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public List<String> getParameters() {
		return parameters;
	}

	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}

	public String getParticularDiscountId() {
		return particularDiscountId;
	}

	public void setParticularDiscountId(String particularDiscountId) {
		this.particularDiscountId = particularDiscountId;
	}
}
