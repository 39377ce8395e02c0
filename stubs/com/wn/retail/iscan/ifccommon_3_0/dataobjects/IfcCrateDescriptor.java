/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcCrateDescriptor {

	private List<IfcPictureData> availablePictures;

	private String classId;

	private String codeType;

	private String crateDescription;

	private String itemCode;

	private String scanDataType;

	public List<IfcPictureData> getAvailablePictures() {
		return availablePictures;
	}

	public void setAvailablePictures(List<IfcPictureData> availablePictures) {
		this.availablePictures = availablePictures;
	}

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

	public String getCrateDescription() {
		return crateDescription;
	}

	public void setCrateDescription(String crateDescription) {
		this.crateDescription = crateDescription;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getScanDataType() {
		return scanDataType;
	}

	public void setScanDataType(String scanDataType) {
		this.scanDataType = scanDataType;
	}
}
