/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.dataobjects;

import java.util.List;

public class IfcItemEntry {

	private List allowedParticularDiscounts;

	private List availablePictures;

	private String classId;

	private String entryId;

	private boolean highRisk;

	private String itemAmount;

	private String itemCode;

	private String itemDescription;

	private List itemDescriptionX;

	private String itemId;

	private long itemPrice;

	private int itemQuantity;

	private String layoutId;

	private List marks;

	private int minimumCustomerAge;

	private String optionalAmountInfo;

	private String originatingItemId;

	private String parentEntryId;

	private boolean priceOverrideAllowed;

	private List<IfcPriceReduction> priceReductions;

	private String promotionText;

	private List promotionTextX;

	private long referencePricePerUnit;

	private String referenceUnit;

	private String securityVolumeClass;

	private String securityWeightClass;

	private int seqNr;

	private String taxDescription;

	private List taxDescriptionX;

	private boolean voidable;

	public List getAllowedParticularDiscounts() {
		return allowedParticularDiscounts;
	}

	public void setAllowedParticularDiscounts(List allowedParticularDiscounts) {
		this.allowedParticularDiscounts = allowedParticularDiscounts;
	}

	public List getAvailablePictures() {
		return availablePictures;
	}

	public void setAvailablePictures(List availablePictures) {
		this.availablePictures = availablePictures;
	}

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

	public boolean isHighRisk() {
		return highRisk;
	}

	public void setHighRisk(boolean highRisk) {
		this.highRisk = highRisk;
	}

	public String getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(String itemAmount) {
		this.itemAmount = itemAmount;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public List getItemDescriptionX() {
		return itemDescriptionX;
	}

	public void setItemDescriptionX(List itemDescriptionX) {
		this.itemDescriptionX = itemDescriptionX;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public long getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(long itemPrice) {
		this.itemPrice = itemPrice;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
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

	public int getMinimumCustomerAge() {
		return minimumCustomerAge;
	}

	public void setMinimumCustomerAge(int minimumCustomerAge) {
		this.minimumCustomerAge = minimumCustomerAge;
	}

	public String getOptionalAmountInfo() {
		return optionalAmountInfo;
	}

	public void setOptionalAmountInfo(String optionalAmountInfo) {
		this.optionalAmountInfo = optionalAmountInfo;
	}

	public String getOriginatingItemId() {
		return originatingItemId;
	}

	public void setOriginatingItemId(String originatingItemId) {
		this.originatingItemId = originatingItemId;
	}

	public String getParentEntryId() {
		return parentEntryId;
	}

	public void setParentEntryId(String parentEntryId) {
		this.parentEntryId = parentEntryId;
	}

	public boolean isPriceOverrideAllowed() {
		return priceOverrideAllowed;
	}

	public void setPriceOverrideAllowed(boolean priceOverrideAllowed) {
		this.priceOverrideAllowed = priceOverrideAllowed;
	}

	public List<IfcPriceReduction> getPriceReductions() {
		return priceReductions;
	}

	public void setPriceReductions(List<IfcPriceReduction> priceReductions) {
		this.priceReductions = priceReductions;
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

	public long getReferencePricePerUnit() {
		return referencePricePerUnit;
	}

	public void setReferencePricePerUnit(long referencePricePerUnit) {
		this.referencePricePerUnit = referencePricePerUnit;
	}

	public String getReferenceUnit() {
		return referenceUnit;
	}

	public void setReferenceUnit(String referenceUnit) {
		this.referenceUnit = referenceUnit;
	}

	public String getSecurityVolumeClass() {
		return securityVolumeClass;
	}

	public void setSecurityVolumeClass(String securityVolumeClass) {
		this.securityVolumeClass = securityVolumeClass;
	}

	public String getSecurityWeightClass() {
		return securityWeightClass;
	}

	public void setSecurityWeightClass(String securityWeightClass) {
		this.securityWeightClass = securityWeightClass;
	}

	public int getSeqNr() {
		return seqNr;
	}

	public void setSeqNr(int seqNr) {
		this.seqNr = seqNr;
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

	public boolean isVoidable() {
		return voidable;
	}

	public void setVoidable(boolean voidable) {
		this.voidable = voidable;
	}
}
