/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcTenderEntry {

	private long cashOutUponVoid;

	private String classId;

	private IfcCurrencyAmount currencyAmount;

	private String entryId;

	private String layoutId;

	private List marks;

	private String promotionText;

	private List promotionTextX;

	private int seqNr;

	private String tenderDescription;

	private List tenderDescriptionX;

	private boolean voidable;

	public long getCashOutUponVoid() {
		return cashOutUponVoid;
	}

	public void setCashOutUponVoid(long cashOutUponVoid) {
		this.cashOutUponVoid = cashOutUponVoid;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcCurrencyAmount getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(IfcCurrencyAmount currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public List getMarks() {
		return marks;
	}

	public void setMarks(List marks) {
		this.marks = marks;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public void setPromotionText(String promotionText) {
		this.promotionText = promotionText;
	}

	public List getPromotionTextX() {
		return promotionTextX;
	}

	public void setPromotionTextX(List promotionTextX) {
		this.promotionTextX = promotionTextX;
	}

	public int getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(int seqNr) {
		this.seqNr = seqNr;
	}

	public String getTenderDescription() {
		return tenderDescription;
	}

	public void setTenderDescription(String tenderDescription) {
		this.tenderDescription = tenderDescription;
	}

	public List getTenderDescriptionX() {
		return tenderDescriptionX;
	}

	public void setTenderDescriptionX(List tenderDescriptionX) {
		this.tenderDescriptionX = tenderDescriptionX;
	}

	public boolean getVoidable() {
		return voidable;
	}

	public void setVoidable(boolean voidable) {
		this.voidable = voidable;
	}
}
