/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcDataInputOrConfirmationResponse {

	private String classId;

	private String entryMethod;

	private IfcMsrData msrData;

	private String multipleSelectionResponse;

	private String response;

	private String responseId;

	private IfcRFIDData rfidData;

	private String scanDataType;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getEntryMethod() {
		return entryMethod;
	}

	public void setEntryMethod(String entryMethod) {
		this.entryMethod = entryMethod;
	}

	public IfcMsrData getMsrData() {
		return msrData;
	}

	public void setMsrData(IfcMsrData msrData) {
		this.msrData = msrData;
	}

	public String getMultipleSelectionResponse() {
		return multipleSelectionResponse;
	}

	public void setMultipleSelectionResponse(String multipleSelectionResponse) {
		this.multipleSelectionResponse = multipleSelectionResponse;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public IfcRFIDData getRfidData() {
		return rfidData;
	}

	public void setRfidData(IfcRFIDData rfidData) {
		this.rfidData = rfidData;
	}

	public String getScanDataType() {
		return scanDataType;
	}

	public void setScanDataType(String scanDataType) {
		this.scanDataType = scanDataType;
	}
}
