package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A line item whose copy keeps the concrete subclass type. The sourceDoc constructor argument is
 * not used.
 */
class DocumentLineCopy extends LineItem2 {

	DocumentLineCopy(int index, QuantityCallback priceChangeListener,
			boolean priceIncludesVat, boolean discountEnabled,
			boolean integerQuantity, int decimals, DeliveryDocumentData sourceDoc) {
		super(index, priceChangeListener, priceIncludesVat, discountEnabled,
				integerQuantity, decimals);
	}

	@Override
	void setRate(INumber rate) {
		discountType = DiscountMode.RATE;
		discountAmount.setValue(rate);
		super.setRate(rate);
	}

	@Override
	protected void refresh() {
		recalculate();
	}

	/**
	 * Most value holders are copied individually. lotAllocations and the priceInfos elements are
	 * shared by reference with the source.
	 */
	DocumentLineCopy copyLine() {
		DocumentLineCopy result = new DocumentLineCopy(documentType,
				quantityCallback, vatIncluded.getValue(),
				discountApplied.getValue(), quantityRounding.getValue(), decimals.getValue(),
				null);
		result.productHolder = productHolder.copy();
		result.grossValue = grossValue.copyValue();
		result.discountValue = discountValue.copyValue();
		result.netValue = netValue.copyValue();
		result.vatValue = vatValue.copyValue();
		result.netUnitPrice = netUnitPrice.copyValue();
		result.Payload = Payload.copyValue();
		result.baseNetPrice = baseNetPrice.copyValue();
		result.baseGrossPrice = baseGrossPrice.copyValue();
		result.quantity = quantity.copyValue();
		result.quantityFactor = quantityFactor.copyValue();
		result.priceIncludesVat = priceIncludesVat.copy();
		result.decimals = decimals.copy();
		result.pricingMode = pricingMode.copy();
		result.vatIncluded = vatIncluded.copy();
		result.discountApplied = discountApplied.copy();
		result.quantityRounding = quantityRounding.copy();
		result.vatNet = vatNet.copyValue();
		result.vatGross = vatGross.copyValue();
		result.vatRateHolder = vatRateHolder.copy();
		result.name = name.copy();
		result.JsonObject = JsonObject.copyValue();
		result.vatPerUnit = vatPerUnit.copyValue();
		result.totalDue = totalDue.copyValue();
		result.sourceMode = sourceMode.copy();
		result.conversionFactor = conversionFactor.copyValue();
		result.referencePrice = referencePrice.copyValue();
		result.decimals = decimals.copy();
		result.discountType = discountType;
		result.discountAmount = discountAmount.copyValue();
		result.lotAllocations = lotAllocations;
		result.BaseMainAppFrame = BaseMainAppFrame.copy();

		if (priceInfos != null) {
			// A new array is made, so resizing or replacing a slot does not affect the source.
			result.priceInfos = new Value2[priceInfos.length];
			for (int i = 0; i < priceInfos.length; i++) {
				result.priceInfos[i] = priceInfos[i];
			}
		}

		return result;
	}

	@Override
	LineItem2 createCopy() {
		return copyLine();
	}

}
