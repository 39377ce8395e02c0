/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcConfirmationDescriptor {

	private boolean cancelAllowed;

	private String classId;

	private List confirmationOptions;

	private String defaultConfirmationOption;

	private String layoutId;

	private IfcMessage message;

	private List<IfcTranslation> messageX;

	private String statisticsRef;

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

	public List getConfirmationOptions() {
		return confirmationOptions;
	}

	public void setConfirmationOptions(List confirmationOptions) {
		this.confirmationOptions = confirmationOptions;
	}

	public String getDefaultConfirmationOption() {
		return defaultConfirmationOption;
	}

	public void setDefaultConfirmationOption(String defaultConfirmationOption) {
		this.defaultConfirmationOption = defaultConfirmationOption;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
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

	public String getStatisticsRef() {
		return statisticsRef;
	}

	public void setStatisticsRef(String statisticsRef) {
		this.statisticsRef = statisticsRef;
	}
}
