/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcJournalInfo {

	private String classId;

	private String entryId;

	private String entryType;

	private String entryVersionId;

	private String journalVersionId;

	private String parameters;

	private String timestamp;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	public String getEntryVersionId() {
		return entryVersionId;
	}

	public void setEntryVersionId(String entryVersionId) {
		this.entryVersionId = entryVersionId;
	}

	public String getJournalVersionId() {
		return journalVersionId;
	}

	public void setJournalVersionId(String journalVersionId) {
		this.journalVersionId = journalVersionId;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
