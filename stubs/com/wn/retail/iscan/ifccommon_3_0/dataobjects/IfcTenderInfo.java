/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcTenderInfo {

	private long amount;

	private List<IfcTenderDenomination> denominations;

	private List<IfcCurrencyAmount> foreignCurrencyAmounts;

	private String tenderType;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public List<IfcTenderDenomination> getDenominations() {
		return denominations;
	}

	public void setDenominations(List<IfcTenderDenomination> denominations) {
		this.denominations = denominations;
	}

	public List<IfcCurrencyAmount> getForeignCurrencyAmounts() {
		return foreignCurrencyAmounts;
	}

	public void setForeignCurrencyAmounts(List<IfcCurrencyAmount> foreignCurrencyAmounts) {
		this.foreignCurrencyAmounts = foreignCurrencyAmounts;
	}

	public String getTenderType() {
		return tenderType;
	}

	public void setTenderType(String tenderType) {
		this.tenderType = tenderType;
	}
}
