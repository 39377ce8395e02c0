/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPOSStatus;

public class IfcTillReportReturn {

	private IfcMessage failureReason;

	private IfcPOSStatus posStatus;

	private String result;

	public IfcMessage getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(IfcMessage failureReason) {
		this.failureReason = failureReason;
	}

	public IfcPOSStatus getPosStatus() {
		return posStatus;
	}

	public void setPosStatus(IfcPOSStatus posStatus) {
		this.posStatus = posStatus;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
