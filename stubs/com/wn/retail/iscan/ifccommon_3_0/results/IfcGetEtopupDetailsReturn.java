/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcErrorDetails;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcEtopupDescriptor;
import java.util.List;

public class IfcGetEtopupDetailsReturn {

	private IfcErrorDetails errorDetails;

	private List<IfcEtopupDescriptor> etopupDescriptors;

	private String providerDescription;

	private String result;

	public IfcErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(IfcErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}

	public List<IfcEtopupDescriptor> getEtopupDescriptors() {
		return etopupDescriptors;
	}

	public void setEtopupDescriptors(List<IfcEtopupDescriptor> etopupDescriptors) {
		this.etopupDescriptors = etopupDescriptors;
	}

	public String getProviderDescription() {
		return providerDescription;
	}

	public void setProviderDescription(String providerDescription) {
		this.providerDescription = providerDescription;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
