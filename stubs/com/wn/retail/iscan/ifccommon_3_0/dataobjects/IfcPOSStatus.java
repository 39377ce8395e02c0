/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcPOSStatus {

	private boolean addCouponAllowed;

	private boolean addEtopupAllowed;

	private boolean addItemAllowed;

	private boolean addItemByDepartmentAllowed;

	private boolean addRefundAllowed;

	private boolean addVoucherAllowed;

	private List allowedBlanketDiscounts;

	private boolean balanceChangedAllowed;

	private String classId;

	private IfcCustomer customer;

	private boolean customerCardAllowed;

	private boolean directModeAllowed;

	private List enabledSpecialFunctions;

	private IfcMessage errorStatusReason;

	private IfcMessage info1;

	private List<IfcTranslation> info1X;

	private IfcMessage info2;

	private List<IfcTranslation> info2X;

	private IfcMessage info3;

	private List<IfcTranslation> info3X;

	private IfcMessage info4;

	private List<IfcTranslation> info4X;

	private boolean loanAllowed;

	private boolean offline;

	private boolean pickupAllowed;

	private boolean preparePaymentAllowed;

	private List printableDocumentIds;

	private String status;

	private boolean storeTransactionAllowed;

	private List tenderDescriptors;

	private boolean tillReportAllowed;

	private boolean trainingMode;

	private IfcTransaction transaction;

	private boolean unpreparePaymentAllowed;

	private boolean voidTransactionAllowed;

	public boolean getAddCouponAllowed() {
		return addCouponAllowed;
	}

	public void setAddCouponAllowed(boolean addCouponAllowed) {
		this.addCouponAllowed = addCouponAllowed;
	}

	public boolean getAddEtopupAllowed() {
		return addEtopupAllowed;
	}

	public void setAddEtopupAllowed(boolean addEtopupAllowed) {
		this.addEtopupAllowed = addEtopupAllowed;
	}

	public boolean getAddItemAllowed() {
		return addItemAllowed;
	}

	public void setAddItemAllowed(boolean addItemAllowed) {
		this.addItemAllowed = addItemAllowed;
	}

	public boolean getAddItemByDepartmentAllowed() {
		return addItemByDepartmentAllowed;
	}

	public void setAddItemByDepartmentAllowed(boolean addItemByDepartmentAllowed) {
		this.addItemByDepartmentAllowed = addItemByDepartmentAllowed;
	}

	public boolean getAddRefundAllowed() {
		return addRefundAllowed;
	}

	public void setAddRefundAllowed(boolean addRefundAllowed) {
		this.addRefundAllowed = addRefundAllowed;
	}

	public boolean getAddVoucherAllowed() {
		return addVoucherAllowed;
	}

	public void setAddVoucherAllowed(boolean addVoucherAllowed) {
		this.addVoucherAllowed = addVoucherAllowed;
	}

	public List getAllowedBlanketDiscounts() {
		return allowedBlanketDiscounts;
	}

	public void setAllowedBlanketDiscounts(List allowedBlanketDiscounts) {
		this.allowedBlanketDiscounts = allowedBlanketDiscounts;
	}

	public boolean getBalanceChangedAllowed() {
		return balanceChangedAllowed;
	}

	public void setBalanceChangedAllowed(boolean balanceChangedAllowed) {
		this.balanceChangedAllowed = balanceChangedAllowed;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public IfcCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(IfcCustomer customer) {
		this.customer = customer;
	}

	public boolean getCustomerCardAllowed() {
		return customerCardAllowed;
	}

	public void setCustomerCardAllowed(boolean customerCardAllowed) {
		this.customerCardAllowed = customerCardAllowed;
	}

	public boolean getDirectModeAllowed() {
		return directModeAllowed;
	}

	public void setDirectModeAllowed(boolean directModeAllowed) {
		this.directModeAllowed = directModeAllowed;
	}

	public List getEnabledSpecialFunctions() {
		return enabledSpecialFunctions;
	}

	public void setEnabledSpecialFunctions(List enabledSpecialFunctions) {
		this.enabledSpecialFunctions = enabledSpecialFunctions;
	}

	public IfcMessage getErrorStatusReason() {
		return errorStatusReason;
	}

	public void setErrorStatusReason(IfcMessage errorStatusReason) {
		this.errorStatusReason = errorStatusReason;
	}

	public IfcMessage getInfo1() {
		return info1;
	}

	public void setInfo1(IfcMessage info1) {
		this.info1 = info1;
	}

	public List<IfcTranslation> getInfo1X() {
		return info1X;
	}

	public void setInfo1X(List<IfcTranslation> info1X) {
		this.info1X = info1X;
	}

	public IfcMessage getInfo2() {
		return info2;
	}

	public void setInfo2(IfcMessage info2) {
		this.info2 = info2;
	}

	public List<IfcTranslation> getInfo2X() {
		return info2X;
	}

	public void setInfo2X(List<IfcTranslation> info2X) {
		this.info2X = info2X;
	}

	public IfcMessage getInfo3() {
		return info3;
	}

	public void setInfo3(IfcMessage info3) {
		this.info3 = info3;
	}

	public List<IfcTranslation> getInfo3X() {
		return info3X;
	}

	public void setInfo3X(List<IfcTranslation> info3X) {
		this.info3X = info3X;
	}

	public IfcMessage getInfo4() {
		return info4;
	}

	public void setInfo4(IfcMessage info4) {
		this.info4 = info4;
	}

	public List<IfcTranslation> getInfo4X() {
		return info4X;
	}

	public void setInfo4X(List<IfcTranslation> info4X) {
		this.info4X = info4X;
	}

	public boolean getLoanAllowed() {
		return loanAllowed;
	}

	public void setLoanAllowed(boolean loanAllowed) {
		this.loanAllowed = loanAllowed;
	}

	public boolean getOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public boolean getPickupAllowed() {
		return pickupAllowed;
	}

	public void setPickupAllowed(boolean pickupAllowed) {
		this.pickupAllowed = pickupAllowed;
	}

	public boolean getPreparePaymentAllowed() {
		return preparePaymentAllowed;
	}

	public void setPreparePaymentAllowed(boolean preparePaymentAllowed) {
		this.preparePaymentAllowed = preparePaymentAllowed;
	}

	public List getPrintableDocumentIds() {
		return printableDocumentIds;
	}

	public void setPrintableDocumentIds(List printableDocumentIds) {
		this.printableDocumentIds = printableDocumentIds;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getStoreTransactionAllowed() {
		return storeTransactionAllowed;
	}

	public void setStoreTransactionAllowed(boolean storeTransactionAllowed) {
		this.storeTransactionAllowed = storeTransactionAllowed;
	}

	public List getTenderDescriptors() {
		return tenderDescriptors;
	}

	public void setTenderDescriptors(List tenderDescriptors) {
		this.tenderDescriptors = tenderDescriptors;
	}

	public boolean getTillReportAllowed() {
		return tillReportAllowed;
	}

	public void setTillReportAllowed(boolean tillReportAllowed) {
		this.tillReportAllowed = tillReportAllowed;
	}

	public boolean getTrainingMode() {
		return trainingMode;
	}

	public void setTrainingMode(boolean trainingMode) {
		this.trainingMode = trainingMode;
	}

	public IfcTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(IfcTransaction transaction) {
		this.transaction = transaction;
	}

	public boolean getUnpreparePaymentAllowed() {
		return unpreparePaymentAllowed;
	}

	public void setUnpreparePaymentAllowed(boolean unpreparePaymentAllowed) {
		this.unpreparePaymentAllowed = unpreparePaymentAllowed;
	}

	public boolean getVoidTransactionAllowed() {
		return voidTransactionAllowed;
	}

	public void setVoidTransactionAllowed(boolean voidTransactionAllowed) {
		this.voidTransactionAllowed = voidTransactionAllowed;
	}
}
