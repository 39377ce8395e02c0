/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcCustomer {

	private List<IfcProperty> additionalProperties;

	private String birthDate;

	private String classId;

	private String countryCode;

	private String customerNumber;

	private String firstName;

	private long frequentShopperPoints;

	private String genderType;

	private String homestore;

	private String info1;

	private List<IfcTranslation> info1X;

	private String info2;

	private List<IfcTranslation> info2X;

	private String info3;

	private List<IfcTranslation> info3X;

	private String info4;

	private List<IfcTranslation> info4X;

	private String language;

	private String lastName;

	private String layoutId;

	public List<IfcProperty> getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(List<IfcProperty> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public long getFrequentShopperPoints() {
		return frequentShopperPoints;
	}

	public void setFrequentShopperPoints(long frequentShopperPoints) {
		this.frequentShopperPoints = frequentShopperPoints;
	}

	public String getGenderType() {
		return genderType;
	}

	public void setGenderType(String genderType) {
		this.genderType = genderType;
	}

	public String getHomestore() {
		return homestore;
	}

	public void setHomestore(String homestore) {
		this.homestore = homestore;
	}

	public String getInfo1() {
		return info1;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public List<IfcTranslation> getInfo1X() {
		return info1X;
	}

	public void setInfo1X(List<IfcTranslation> info1X) {
		this.info1X = info1X;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public List<IfcTranslation> getInfo2X() {
		return info2X;
	}

	public void setInfo2X(List<IfcTranslation> info2X) {
		this.info2X = info2X;
	}

	public String getInfo3() {
		return info3;
	}

	public void setInfo3(String info3) {
		this.info3 = info3;
	}

	public List<IfcTranslation> getInfo3X() {
		return info3X;
	}

	public void setInfo3X(List<IfcTranslation> info3X) {
		this.info3X = info3X;
	}

	public String getInfo4() {
		return info4;
	}

	public void setInfo4(String info4) {
		this.info4 = info4;
	}

	public List<IfcTranslation> getInfo4X() {
		return info4X;
	}

	public void setInfo4X(List<IfcTranslation> info4X) {
		this.info4X = info4X;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}
}
