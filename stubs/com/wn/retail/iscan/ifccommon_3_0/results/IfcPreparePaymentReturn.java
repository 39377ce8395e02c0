/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.results;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPOSStatus;
import java.util.List;

public class IfcPreparePaymentReturn {

	private IfcMessage failureReason;

	private List<IfcCurrencyDescriptor> foreignCurrencies;

	private IfcPOSStatus posStatus;

	private String result;

	public IfcMessage getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(IfcMessage failureReason) {
		this.failureReason = failureReason;
	}

	public List<IfcCurrencyDescriptor> getForeignCurrencies() {
		return foreignCurrencies;
	}

	public void setForeignCurrencies(List<IfcCurrencyDescriptor> foreignCurrencies) {
		this.foreignCurrencies = foreignCurrencies;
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
