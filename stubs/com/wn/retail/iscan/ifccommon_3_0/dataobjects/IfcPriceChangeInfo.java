/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

public class IfcPriceChangeInfo {

	private String classId;

	private String entryId;

	private long newPrice;

	private long newPricePercent;

	private long reducePrice;

	private long reductionPercent;

	private String typeOfPriceChange;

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

	public long getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(long newPrice) {
		this.newPrice = newPrice;
	}

	public long getNewPricePercent() {
		return newPricePercent;
	}

	public void setNewPricePercent(long newPricePercent) {
		this.newPricePercent = newPricePercent;
	}

	public long getReducePrice() {
		return reducePrice;
	}

	public void setReducePrice(long reducePrice) {
		this.reducePrice = reducePrice;
	}

	public long getReductionPercent() {
		return reductionPercent;
	}

	public void setReductionPercent(long reductionPercent) {
		this.reductionPercent = reductionPercent;
	}

	public String getTypeOfPriceChange() {
		return typeOfPriceChange;
	}

	public void setTypeOfPriceChange(String typeOfPriceChange) {
		this.typeOfPriceChange = typeOfPriceChange;
	}
}
