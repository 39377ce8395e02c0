/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcGlobalProperties;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;

public class IfcGetGlobalPropertiesReturn {

	private IfcMessage failureReason;

	private IfcGlobalProperties globalProperties;

	private String result;

	public IfcMessage getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(IfcMessage failureReason) {
		this.failureReason = failureReason;
	}

	public IfcGlobalProperties getGlobalProperties() {
		return globalProperties;
	}

	public void setGlobalProperties(IfcGlobalProperties globalProperties) {
		this.globalProperties = globalProperties;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
