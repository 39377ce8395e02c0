/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCrateDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import java.util.List;

public class IfcGetCrateInfoReturn {

	private List<IfcCrateDescriptor> crateDescriptors;

	private IfcMessage failureReason;

	private String result;

	public List<IfcCrateDescriptor> getCrateDescriptors() {
		return crateDescriptors;
	}

	public void setCrateDescriptors(List<IfcCrateDescriptor> crateDescriptors) {
		this.crateDescriptors = crateDescriptors;
	}

	public IfcMessage getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(IfcMessage failureReason) {
		this.failureReason = failureReason;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
