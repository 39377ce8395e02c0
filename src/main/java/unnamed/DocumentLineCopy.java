/*
 * A line item whose copyLine builds a new instance from this line's settings and then swaps each
 * value holder for that holder's own copy, so edits to those holders on the copy do not reach the
 * source. copy() sends the generic copy through this path. Setting a percent discount also records
 * the RATE mode and the rate before the base class handles it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DocumentLineCopy extends LineItem2 {

	/**
	 * Only the first six arguments go to LineItem2; sourceDoc takes no part in construction.
	 */
	DocumentLineCopy(int index, QuantityCallback priceChangeListener,
			boolean priceIncludesVat, boolean discountEnabled,
			boolean integerQuantity, int decimals, DeliveryDocumentData sourceDoc) {
		super(index, priceChangeListener, priceIncludesVat, discountEnabled,
				integerQuantity, decimals);
	}

	@Override
	void setPercentDiscount(INumber rate) {
		// Mode and amount are set before the superclass call, so they are already in place while
		// super.setPercentDiscount runs.
		discountType = DiscountMode.RATE;
		discountAmount.setAmount(rate);
		super.setPercentDiscount(rate);
	}

	protected void refresh() {
		recalculate();
	}

	/**
	 * Most value holders are copied individually. lotAllocations and the values elements are
	 * shared by reference with the source.
	 */
	DocumentLineCopy copyLine() {
		// documentType is passed as the index and null as the source document; the constructor
		// arguments come from the current holders, and those holders are then replaced below by
		// copies.
		DocumentLineCopy result = new DocumentLineCopy(documentType,
				quantityCallback, vatIncluded.getValue(),
				discountApplied.getValue(), quantityRounding.getValue(), decimals.getValue(),
				null);
		result.productHolder = productHolder.copy();
		result.grossValue = grossValue.copy();
		result.discountValue = discountValue.copy();
		result.netValue = netValue.copy();
		result.vatValue = vatValue.copy();
		result.netUnitPrice = netUnitPrice.copy();
		result.grossUnitPrice = grossUnitPrice.copy();
		result.baseNetPrice = baseNetPrice.copy();
		result.baseGrossPrice = baseGrossPrice.copy();
		result.quantity = quantity.copy();
		result.quantityFactor = quantityFactor.copy();
		result.priceIncludesVat = priceIncludesVat.copy();
		result.decimals = decimals.copy();
		result.pricingMode = pricingMode.copy();
		result.vatIncluded = vatIncluded.copy();
		result.discountApplied = discountApplied.copy();
		result.quantityRounding = quantityRounding.copy();
		result.vatNet = vatNet.copy();
		result.vatGross = vatGross.copy();
		result.vatRateHolder = vatRateHolder.copy();
		result.itemCode = itemCode.copy();
		result.unitCost = unitCost.copy();
		result.vatPerUnit = vatPerUnit.copy();
		result.totalDue = totalDue.copy();
		result.actionCode = actionCode.copy();
		result.conversionFactor = conversionFactor.copy();
		result.referencePrice = referencePrice.copy();
		result.decimals = decimals.copy();
		result.discountType = discountType;
		result.discountAmount = discountAmount.copy();
		result.lotAllocations = lotAllocations;
		result.deliveryData = deliveryData.copy();

		if (values != null) {
			// The new array holds the same Value2 objects as the source; when values is null the
			// copy keeps whatever the constructor gave it.
			result.values = new Value2[values.length];
			for (int i = 0; i < values.length; i++) {
				result.values[i] = values[i];
			}
		}

		return result;
	}

	@Override
	LineItem2 copy() {
		return copyLine();
	}

}
