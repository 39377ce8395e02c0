/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcEtopupDescriptor {

	private List<IfcPictureData> availablePictures;

	private String classId;

	private String etopupId;

	private String price;

	private String productDescription;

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

	public String getEtopupId() {
		return etopupId;
	}

	public void setEtopupId(String etopupId) {
		this.etopupId = etopupId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
}
