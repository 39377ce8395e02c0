/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcTextEntry {

	private String classId;

	private String layoutId;

	private List<String> marks;

	private IfcMessage message;

	private List<IfcTranslation> messageX;

	private String position;

	private String seqNr;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public List<String> getMarks() {
		return marks;
	}

	public void setMarks(List<String> marks) {
		this.marks = marks;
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

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(String seqNr) {
		this.seqNr = seqNr;
	}
}
