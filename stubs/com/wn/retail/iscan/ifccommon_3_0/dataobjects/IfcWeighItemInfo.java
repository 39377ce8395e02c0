/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcWeighItemInfo {

	private String classId;

	private String codeType;

	private String entryMethod;

	private String itemCode;

	private String itemId;

	private IfcMsrData msrData;

	private String referencePricePerUnit;

	private IfcRFIDData rfidData;

	private String scanDataType;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getEntryMethod() {
		return entryMethod;
	}

	public void setEntryMethod(String entryMethod) {
		this.entryMethod = entryMethod;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public IfcMsrData getMsrData() {
		return msrData;
	}

	public void setMsrData(IfcMsrData msrData) {
		this.msrData = msrData;
	}

	public String getReferencePricePerUnit() {
		return referencePricePerUnit;
	}

	public void setReferencePricePerUnit(String referencePricePerUnit) {
		this.referencePricePerUnit = referencePricePerUnit;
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
