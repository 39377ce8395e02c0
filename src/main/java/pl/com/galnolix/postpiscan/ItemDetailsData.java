/*
 * Holds the full set of attributes for one item as plain public fields and turns them into an
 * IfcItemDetails object in a single call. Callers fill whichever fields they know and then call
 * toIfcItemDetails, which builds a fresh target each time, so the holder can be reused or changed
 * afterwards without touching earlier results. String and List fields are handed over only when
 * non-null, while numeric and boolean fields are always written, so an unset number reaches the
 * target as zero and an unset flag as false.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemDetails;

import java.util.List;

/**
 * Fields are grouped by purpose (basic, security, compliance, promotion, layout); the Lists are
 * raw, their element types are not checked here, and they go to the target as they are.
 */
public class ItemDetailsData
{
	//basic details
    public String itemId;
    public String itemDescription;
    public List itemDescriptionLines;
    public long itemPrice;
    public String itemAmount;
    public String optionalAmountInfo;
    public long referencePricePerUnit;
    public String referenceUnit;

    //security
    public List crateDescriptors;
    public String securityVolumeClass;
    public int securityVolumeTolerancePermille;
    public String securityWeightClass;
    public int securityWeight;
    public int securityWeightTolerancePermille;
    public boolean allowSkipBagging;

    //comliance
    public String taxDescription;
    public List taxDescriptionLines;
    public int minimumCustomerAge;
    public int minimumEmployeeAge;
    public boolean highRisk;
    public List licenseSalesRestrictions;
    public int tareWeight;
    public boolean weighingRequired;
    public boolean dimensionsInputRequired;
    public boolean priceVerifyRequired;
    public boolean priceEntryRequired;
    public boolean quantityEntryRequired;
    public boolean quantityDisallowed;
    public boolean priceOverrideAllowed;
    public long minReferencePricePerUnit;
    public long maxReferencePricePerUnit;
    public boolean notForSale;
    public boolean notForScoSale;
    public boolean pharmacyItem;

    //promotion / pictures
    public String promotionText;
    public List promotionTextLines;
    public List availablePictures;

    //layout data input
    public List dataInputs;
    public String layoutId;


    /**
     * Builds a new IfcItemDetails on every call; skipping a null reference field keeps whatever
     * default the target object has instead of passing null into its setter. Lists are passed by
     * reference and this method makes no copy of them.
     */
    public IfcItemDetails toIfcItemDetails()
    {
        IfcItemDetails	item = new IfcItemDetails();

        if(itemId != null)
        	item.setItemId(itemId);
        if(itemDescription != null)
        	item.setItemDescription(itemDescription);
        // The line lists go to the X variant of the setter, next to the single-string description
        // set above; both may be set at once.
        if(itemDescriptionLines != null)
        	item.setItemDescriptionX(itemDescriptionLines);
        item.setItemPrice(itemPrice);
        if(itemAmount != null)
        	item.setItemAmount(itemAmount);
        if(optionalAmountInfo != null)
        	item.setOptionalAmountInfo(optionalAmountInfo);
        item.setReferencePricePerUnit(referencePricePerUnit);
        if(referenceUnit != null)
        	item.setReferenceUnit(referenceUnit);
        if(crateDescriptors != null)
        	item.setCrateDescriptors(crateDescriptors);
        if(securityVolumeClass != null)
        	item.setSecurityVolumeClass(securityVolumeClass);
        item.setSecurityVolumeTolerancePermille(securityVolumeTolerancePermille);
        if(securityWeightClass != null)
        	item.setSecurityWeightClass(securityWeightClass);
        item.setSecurityWeight(securityWeight);
        item.setSecurityWeightTolerancePermille(securityWeightTolerancePermille);
        item.setAllowSkipBagging(allowSkipBagging);
        if(taxDescription != null)
        	item.setTaxDescription(taxDescription);
        if(taxDescriptionLines != null)
        	item.setTaxDescriptionX(taxDescriptionLines);
        item.setMinimumCustomerAge(minimumCustomerAge);
        item.setMinimumEmployeeAge(minimumEmployeeAge);
        item.setHighRisk(highRisk);
        if(licenseSalesRestrictions != null)
        	item.setLicenseSalesRestrictions(licenseSalesRestrictions);
        item.setTareWeight(tareWeight);
        // Unlike the other flags, this one is passed only when true; for false the setter is never
        // called and the target keeps its initial value.
        if(weighingRequired)
        	item.setWeighingRequired(weighingRequired);
        item.setDimensionsInputRequired(dimensionsInputRequired);
        item.setPriceVerifyRequired(priceVerifyRequired);
        item.setPriceEntryRequired(priceEntryRequired);
        item.setQuantityEntryRequired(quantityEntryRequired);
        item.setQuantityDisallowed(quantityDisallowed);
        item.setPriceOverrideAllowed(priceOverrideAllowed);
        item.setMinReferencePricePerUnit(minReferencePricePerUnit);
        item.setMaxReferencePricePerUnit(maxReferencePricePerUnit);
        item.setNotForSale(notForSale);
        item.setNotForScoSale(notForScoSale);
        item.setPharmacyItem(pharmacyItem);
        if(promotionText != null)
        	item.setPromotionText(promotionText);
        if(promotionTextLines != null)
        	item.setPromotionTextX(promotionTextLines);
        if(availablePictures != null)
        	item.setAvailablePictures(availablePictures);
        if(dataInputs != null)
        	item.setDataInputs(dataInputs);
        if(layoutId != null)
        	item.setLayoutId(layoutId);

        return item;
    }

}
