/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcDataInputOrConfirmation {

	private IfcConfirmationDescriptor attendantConfirmation;

	private IfcInputDescriptor attendantInput;

	private String classId;

	private IfcConfirmationDescriptor customerConfirmation;

	private IfcInputDescriptor customerInput;

	private IfcMultipleSelectionDescriptor customerMultipleSelection;

	private String responseId;

	private String seqNr;

	public IfcConfirmationDescriptor getAttendantConfirmation() {
		return attendantConfirmation;
	}

	public void setAttendantConfirmation(IfcConfirmationDescriptor attendantConfirmation) {
		this.attendantConfirmation = attendantConfirmation;
	}

	public IfcInputDescriptor getAttendantInput() {
		return attendantInput;
	}

	public void setAttendantInput(IfcInputDescriptor attendantInput) {
		this.attendantInput = attendantInput;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcConfirmationDescriptor getCustomerConfirmation() {
		return customerConfirmation;
	}

	public void setCustomerConfirmation(IfcConfirmationDescriptor customerConfirmation) {
		this.customerConfirmation = customerConfirmation;
	}

	public IfcInputDescriptor getCustomerInput() {
		return customerInput;
	}

	public void setCustomerInput(IfcInputDescriptor customerInput) {
		this.customerInput = customerInput;
	}

	public IfcMultipleSelectionDescriptor getCustomerMultipleSelection() {
		return customerMultipleSelection;
	}

	public void setCustomerMultipleSelection(IfcMultipleSelectionDescriptor customerMultipleSelection) {
		this.customerMultipleSelection = customerMultipleSelection;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public String getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(String seqNr) {
		this.seqNr = seqNr;
	}
}
