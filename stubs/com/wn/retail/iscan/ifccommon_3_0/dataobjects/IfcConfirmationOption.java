/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcConfirmationOption {

	private String classId;

	private IfcMessage decorator;

	private IfcMessage label;

	private List<IfcTranslation> labelX;

	private String option;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcMessage getDecorator() {
		return decorator;
	}

	public void setDecorator(IfcMessage decorator) {
		this.decorator = decorator;
	}

	public IfcMessage getLabel() {
		return label;
	}

	public void setLabel(IfcMessage label) {
		this.label = label;
	}

	public List<IfcTranslation> getLabelX() {
		return labelX;
	}

	public void setLabelX(List<IfcTranslation> labelX) {
		this.labelX = labelX;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}
}
