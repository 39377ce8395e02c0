/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcErrorDetails;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPOSStatus;

public class IfcAddSimpleCouponReturn {

	private IfcErrorDetails errorDetails;

	private IfcPOSStatus posStatus;

	private String result;

	private String suggestedHandling;

	public IfcErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(IfcErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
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

	public String getSuggestedHandling() {
		return suggestedHandling;
	}

	public void setSuggestedHandling(String suggestedHandling) {
		this.suggestedHandling = suggestedHandling;
	}
}
