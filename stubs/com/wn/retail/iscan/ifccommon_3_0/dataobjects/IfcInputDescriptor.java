/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcInputDescriptor {

	private boolean cancelAllowed;

	private String classId;

	private String defaultResponse;

	private String fractionDigits;

	private boolean keyedInInput;

	private String layoutId;

	private String lowerBound;

	private String maxLength;

	private IfcMessage message;

	private List<IfcTranslation> messageX;

	private int minLength;

	private String mode;

	private String statisticsRef;

	private String upperBound;

	private String validator;

	public boolean getCancelAllowed() {
		return cancelAllowed;
	}

	public void setCancelAllowed(boolean cancelAllowed) {
		this.cancelAllowed = cancelAllowed;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getDefaultResponse() {
		return defaultResponse;
	}

	public void setDefaultResponse(String defaultResponse) {
		this.defaultResponse = defaultResponse;
	}

	public String getFractionDigits() {
		return fractionDigits;
	}

	public void setFractionDigits(String fractionDigits) {
		this.fractionDigits = fractionDigits;
	}

	public boolean getKeyedInInput() {
		return keyedInInput;
	}

	public void setKeyedInInput(boolean keyedInInput) {
		this.keyedInInput = keyedInInput;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(String lowerBound) {
		this.lowerBound = lowerBound;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public IfcMessage getMessage() {
		return message;
	}

	public void setMessage(IfcMessage message) {
		this.message = message;
	}

	public List<IfcTranslation> getMessageX() {
		return messageX;
	}

	public void setMessageX(List<IfcTranslation> messageX) {
		this.messageX = messageX;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getStatisticsRef() {
		return statisticsRef;
	}

	public void setStatisticsRef(String statisticsRef) {
		this.statisticsRef = statisticsRef;
	}

	public String getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(String upperBound) {
		this.upperBound = upperBound;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}
}
