/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcMessage {

	private String classId;

	private String translatableTextKey;

	private List translatableTextParams;

	private String untranslatableText;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getTranslatableTextKey() {
		return translatableTextKey;
	}

	public void setTranslatableTextKey(String translatableTextKey) {
		this.translatableTextKey = translatableTextKey;
	}

	public List getTranslatableTextParams() {
		return translatableTextParams;
	}

	public void setTranslatableTextParams(List translatableTextParams) {
		this.translatableTextParams = translatableTextParams;
	}

	public String getUntranslatableText() {
		return untranslatableText;
	}

	public void setUntranslatableText(String untranslatableText) {
		this.untranslatableText = untranslatableText;
	}
}
