/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcMultipleSelectionDescriptor {

	private String classId;

	private List<String> defaultMultipleSelectionOptions;

	private String layoutId;

	private IfcMessage message;

	private List<IfcTranslation> messageX;

	private List<IfcConfirmationOption> multipleSelectionOptions;

	private String statisticsRef;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public List<String> getDefaultMultipleSelectionOptions() {
		return defaultMultipleSelectionOptions;
	}

	public void setDefaultMultipleSelectionOptions(List<String> defaultMultipleSelectionOptions) {
		this.defaultMultipleSelectionOptions = defaultMultipleSelectionOptions;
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

	public List<IfcConfirmationOption> getMultipleSelectionOptions() {
		return multipleSelectionOptions;
	}

	public void setMultipleSelectionOptions(List<IfcConfirmationOption> multipleSelectionOptions) {
		this.multipleSelectionOptions = multipleSelectionOptions;
	}

	public String getStatisticsRef() {
		return statisticsRef;
	}

	public void setStatisticsRef(String statisticsRef) {
		this.statisticsRef = statisticsRef;
	}
}
