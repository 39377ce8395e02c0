/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcTransaction {

	private boolean cancelled;

	private String change;

	private String classId;

	private String extraTotal;

	private List<IfcForeignCurrencyTxAmounts> foreignCurrencyTxAmounts;

	private String itemCount;

	private List<IfcItemEntry> itemEntries;

	private String numberOfReceipts;

	private List<IfcPriceReductionEntry> priceReductionEntries;

	private String remainingAmount;

	private String selectedEntryId;

	private String tax;

	private List<IfcTaxEntry> taxEntries;

	private List<IfcTenderEntry> tenderEntries;

	private List<IfcTextEntry> textEntries;

	private List<IfcTotalOverride> totalOverrides;

	private String totalWithTax;

	private String totalWithoutTax;

	private String transactionId;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getExtraTotal() {
		return extraTotal;
	}

	public void setExtraTotal(String extraTotal) {
		this.extraTotal = extraTotal;
	}

	public List<IfcForeignCurrencyTxAmounts> getForeignCurrencyTxAmounts() {
		return foreignCurrencyTxAmounts;
	}

	public void setForeignCurrencyTxAmounts(List<IfcForeignCurrencyTxAmounts> foreignCurrencyTxAmounts) {
		this.foreignCurrencyTxAmounts = foreignCurrencyTxAmounts;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public List<IfcItemEntry> getItemEntries() {
		return itemEntries;
	}

	public void setItemEntries(List<IfcItemEntry> itemEntries) {
		this.itemEntries = itemEntries;
	}

	public String getNumberOfReceipts() {
		return numberOfReceipts;
	}

	public void setNumberOfReceipts(String numberOfReceipts) {
		this.numberOfReceipts = numberOfReceipts;
	}

	public List<IfcPriceReductionEntry> getPriceReductionEntries() {
		return priceReductionEntries;
	}

	public void setPriceReductionEntries(List<IfcPriceReductionEntry> priceReductionEntries) {
		this.priceReductionEntries = priceReductionEntries;
	}

	public String getRemainingAmount() {
		return remainingAmount;
	}

	public void setRemainingAmount(String remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	public String getSelectedEntryId() {
		return selectedEntryId;
	}

	public void setSelectedEntryId(String selectedEntryId) {
		this.selectedEntryId = selectedEntryId;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public List<IfcTaxEntry> getTaxEntries() {
		return taxEntries;
	}

	public void setTaxEntries(List<IfcTaxEntry> taxEntries) {
		this.taxEntries = taxEntries;
	}

	public List<IfcTenderEntry> getTenderEntries() {
		return tenderEntries;
	}

	public void setTenderEntries(List<IfcTenderEntry> tenderEntries) {
		this.tenderEntries = tenderEntries;
	}

	public List<IfcTextEntry> getTextEntries() {
		return textEntries;
	}

	public void setTextEntries(List<IfcTextEntry> textEntries) {
		this.textEntries = textEntries;
	}

	public List<IfcTotalOverride> getTotalOverrides() {
		return totalOverrides;
	}

	public void setTotalOverrides(List<IfcTotalOverride> totalOverrides) {
		this.totalOverrides = totalOverrides;
	}

	public String getTotalWithTax() {
		return totalWithTax;
	}

	public void setTotalWithTax(String totalWithTax) {
		this.totalWithTax = totalWithTax;
	}

	public String getTotalWithoutTax() {
		return totalWithoutTax;
	}

	public void setTotalWithoutTax(String totalWithoutTax) {
		this.totalWithoutTax = totalWithoutTax;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	// Numeric forms of the setters, as the transaction data hands its counts and amounts over.

	public void setItemCount(int itemCount) {
		setItemCount(String.valueOf(itemCount));
	}

	public void setNumberOfReceipts(int numberOfReceipts) {
		setNumberOfReceipts(String.valueOf(numberOfReceipts));
	}

	public void setTotalWithTax(long totalWithTax) {
		setTotalWithTax(String.valueOf(totalWithTax));
	}

	public void setTotalWithoutTax(long totalWithoutTax) {
		setTotalWithoutTax(String.valueOf(totalWithoutTax));
	}

	public void setExtraTotal(long extraTotal) {
		setExtraTotal(String.valueOf(extraTotal));
	}

	public void setRemainingAmount(long remainingAmount) {
		setRemainingAmount(String.valueOf(remainingAmount));
	}

	public void setChange(long change) {
		setChange(String.valueOf(change));
	}

	public void setTax(long tax) {
		setTax(String.valueOf(tax));
	}
}
