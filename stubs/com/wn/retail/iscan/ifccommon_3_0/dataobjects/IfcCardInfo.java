/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcCardInfo {

	private String entryMethod;

	private IfcMsrData msrData;

	private IfcRFIDData rfidData;

	private String scanCode;

	private String scanDataType;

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

	public IfcRFIDData getRfidData() {
		return rfidData;
	}

	public void setRfidData(IfcRFIDData rfidData) {
		this.rfidData = rfidData;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public String getScanDataType() {
		return scanDataType;
	}

	public void setScanDataType(String scanDataType) {
		this.scanDataType = scanDataType;
	}
}
