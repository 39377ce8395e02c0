/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcTaxEntry {

	private long amountBeforeTax;

	private String classId;

	private String layoutId;

	private List marks;

	private double percent;

	private int seqNr;

	private long tax;

	private String taxDescription;

	private List taxDescriptionX;

	public long getAmountBeforeTax() {
		return amountBeforeTax;
	}

	public void setAmountBeforeTax(long amountBeforeTax) {
		this.amountBeforeTax = amountBeforeTax;
	}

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

	public List getMarks() {
		return marks;
	}

	public void setMarks(List marks) {
		this.marks = marks;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public int getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(int seqNr) {
		this.seqNr = seqNr;
	}

	public long getTax() {
		return tax;
	}

	public void setTax(long tax) {
		this.tax = tax;
	}

	public String getTaxDescription() {
		return taxDescription;
	}

	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}

	public List getTaxDescriptionX() {
		return taxDescriptionX;
	}

	public void setTaxDescriptionX(List taxDescriptionX) {
		this.taxDescriptionX = taxDescriptionX;
	}
}
