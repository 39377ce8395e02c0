/*
 * Carries one line of a transaction, with its sequence number, entry and parent identifiers and
 * item attributes, and converts it to an IfcItemEntry. toIfcItemEntry creates a new target on each
 * call, copies primitives unconditionally and copies references only when they are set, so a null
 * field leaves the target's own default in place.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemEntry;

import java.util.List;

/**
 * Shares many item fields with ItemDetailsData and adds entry-level ones such as seqNr, entryId,
 * parentEntryId, voidable, itemQuantity and marks.
 */
public class ItemEntryData
{
    public int seqNr;
    public String entryId;
    public boolean voidable;
    public String itemId;
    public String parentEntryId;
    public String originatingItemId;
    public String itemCode;
    public String itemDescription;
    public List itemDescriptionLines;
    public int itemQuantity;
    public long itemPrice;
    public String itemAmount;
    public String optionalAmountInfo;
    public long referencePricePerUnit;
    public String referenceUnit;
    public String taxDescription;
    public List taxDescriptionLines;
    public String securityVolumeClass;
    public String securityWeightClass;
    public int minimumCustomerAge;
    public boolean highRisk;
    public boolean priceOverrideAllowed;
    public List allowedParticularDiscounts;
    public String promotionText;
    public List promotionTextLines;
    public List availablePictures;
    public String layoutId;
    public List marks;

    
    /**
     * seqNr, voidable, quantity, prices, age, risk and override flags are always written, so zero
     * and false are sent when the caller leaves them unset.
     */
    public IfcItemEntry toIfcItemEntry()
    {
    	IfcItemEntry item = new IfcItemEntry();
    	item.setSeqNr(seqNr);
    	if(entryId != null)
    		item.setEntryId(entryId);
        item.setVoidable(voidable);
    	if(itemId != null)
    		item.setItemId(itemId);
    	if(parentEntryId != null)
    		item.setParentEntryId(parentEntryId);
    	if(originatingItemId != null)
    		item.setOriginatingItemId(originatingItemId);
    	if(itemCode != null)
    		item.setItemCode(itemCode);
    	if(itemDescription != null)
    		item.setItemDescription(itemDescription);
    	if(itemDescriptionLines != null)
    		item.setItemDescriptionX(itemDescriptionLines);
    	item.setItemQuantity(itemQuantity);
        item.setItemPrice(itemPrice);
        // The amount is also skipped when empty: both null and a zero-length string leave the
        // target's amount unset, whereas the other strings are passed even when empty.
        if((itemAmount != null) && (itemAmount.length() > 0))
        	item.setItemAmount(itemAmount);
        if(optionalAmountInfo != null)
        	item.setOptionalAmountInfo(optionalAmountInfo);
        item.setReferencePricePerUnit(referencePricePerUnit);
        if(referenceUnit != null)
        	item.setReferenceUnit(referenceUnit);
        if(taxDescription != null)
        	item.setTaxDescription(taxDescription);
        if(taxDescriptionLines != null)
        	item.setTaxDescriptionX(taxDescriptionLines);
        if(securityVolumeClass != null)
        	item.setSecurityVolumeClass(securityVolumeClass);
        if(securityWeightClass != null)
        	item.setSecurityWeightClass(securityWeightClass);
        item.setMinimumCustomerAge(minimumCustomerAge);
        item.setHighRisk(highRisk);
        item.setPriceOverrideAllowed(priceOverrideAllowed);
        if(allowedParticularDiscounts != null)
        	item.setAllowedParticularDiscounts(allowedParticularDiscounts);
        if(promotionText != null)
        	item.setPromotionText(promotionText);
        if(promotionTextLines != null)
        	item.setPromotionTextX(promotionTextLines);
        if(availablePictures != null)
        	item.setAvailablePictures(availablePictures);
        if(layoutId != null)
        	item.setLayoutId(layoutId);
        if(marks != null)
        	item.setMarks(marks);

    	return item;
    }

}
