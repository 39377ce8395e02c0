/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcPriceReductionEntry {

	private String classId;

	private String entryId;

	private IfcPriceReduction priceReduction;

	private int seqNr;

	private boolean voidable;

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

	public IfcPriceReduction getPriceReduction() {
		return priceReduction;
	}

	public void setPriceReduction(IfcPriceReduction priceReduction) {
		this.priceReduction = priceReduction;
	}

	public int getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(int seqNr) {
		this.seqNr = seqNr;
	}

	public boolean getVoidable() {
		return voidable;
	}

	public void setVoidable(boolean voidable) {
		this.voidable = voidable;
	}
}
