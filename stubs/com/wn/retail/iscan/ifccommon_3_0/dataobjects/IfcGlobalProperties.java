/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcGlobalProperties {

	private List ageVerificationLimits;

	private String cashRegisterId;

	private String classId;

	private List departmentDescriptors;

	private List foreignCurrencies;

	private int grayHairAge;

	private IfcCurrencyDescriptor localCurrency;

	private String pictureAccessBase;

	private String storeId;

	private List supportedLanguages;

	private String weighingUnit;

	public List getAgeVerificationLimits() {
		return ageVerificationLimits;
	}

	public void setAgeVerificationLimits(List ageVerificationLimits) {
		this.ageVerificationLimits = ageVerificationLimits;
	}

	public String getCashRegisterId() {
		return cashRegisterId;
	}

	public void setCashRegisterId(String cashRegisterId) {
		this.cashRegisterId = cashRegisterId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public List getDepartmentDescriptors() {
		return departmentDescriptors;
	}

	public void setDepartmentDescriptors(List departmentDescriptors) {
		this.departmentDescriptors = departmentDescriptors;
	}

	public List getForeignCurrencies() {
		return foreignCurrencies;
	}

	public void setForeignCurrencies(List foreignCurrencies) {
		this.foreignCurrencies = foreignCurrencies;
	}

	public int getGrayHairAge() {
		return grayHairAge;
	}

	public void setGrayHairAge(int grayHairAge) {
		this.grayHairAge = grayHairAge;
	}

	public IfcCurrencyDescriptor getLocalCurrency() {
		return localCurrency;
	}

	public void setLocalCurrency(IfcCurrencyDescriptor localCurrency) {
		this.localCurrency = localCurrency;
	}

	public String getPictureAccessBase() {
		return pictureAccessBase;
	}

	public void setPictureAccessBase(String pictureAccessBase) {
		this.pictureAccessBase = pictureAccessBase;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public List getSupportedLanguages() {
		return supportedLanguages;
	}

	public void setSupportedLanguages(List supportedLanguages) {
		this.supportedLanguages = supportedLanguages;
	}

	public String getWeighingUnit() {
		return weighingUnit;
	}

	public void setWeighingUnit(String weighingUnit) {
		this.weighingUnit = weighingUnit;
	}
}
