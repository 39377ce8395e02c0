/*
 * Answers price and amount questions for one product from the values an ItemInfoProvider parsed,
 * and throws ReceiptEditingException where it has no answer. getPrice returns the provider's fixed
 * price. getAmount tries the fixed quantity, then the unit price, and then a quantity read from
 * the barcode component of the product code. Some failures also set hasError on the shared
 * provider, while discount and unit-price requests always throw.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemSetSource implements ItemSelector2 {

    final ItemInfoProvider info;
    private final Product2 item;

    public ItemSetSource(ItemInfoProvider provider, Product2 item) {
        this.info = provider;
        this.item = item;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    /**
     * Without a fixed price it always throws: at once for a product that is not zero-priced or
     * whose price may not be changed, and after marking hasError for a zero-priced product that
     * allows price changes.
     */
    @Override
    public INumber getPrice() throws ReceiptEditingException {
        if (this.info.priceValue != null) {
            return this.info.priceValue;
        } else {
            if (!ItemInfoProvider.isZeroPriced(this.item)) {
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
            } else {
                if (this.item.isPriceChangeAllowed()) {
                    if (this.info.priceValue != null) {
                        return this.info.priceValue;
                    }
                } else {
                    throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
                }

                this.info.hasError = true;
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
            }
        }
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    /**
     * The code is consulted only when hasQrCode or isWeightedCode accepts the product; otherwise
     * the quantity error is thrown without marking hasError.
     */
    @Override
    public INumber getAmount() throws ReceiptEditingException {
        if (this.info.fixedQuantity != null) {
            return this.info.fixedQuantity;
        } else if (this.info.unitPrice != null) {
            return this.info.unitPrice;
        } else if (!ItemInfoProvider.hasQrCode(this.item) && !ItemInfoProvider.isWeightedCode(this.item, this.info.productCode)) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        } else {
            if (this.info.fixedQuantity != null) {
                return this.info.fixedQuantity;
            }

            if (this.info.unitPrice != null) {
                return this.info.unitPrice;
            }

            try {
                // Only a weighted component with a non-zero number interpreted as QUANTITY yields
                // a value. A zero or unweighted result, or a BarcodeFormatException, ends at the
                // hasError throw below; any other interpretation throws without marking hasError.
                ReceiptItem7 component = ComponentFactory4.createComponentByName(this.info.productCode, PosServices.createItemProvider());
                if (component.isWeighted()) {
                    INumber quantity = component.getNumber();
                    if (!quantity.isZero()) {
                        if (component.getInterpretation() != InterpretationType.QUANTITY) {
                            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                        }

                        if (component.getBarcodeFormat().getPrecision() != DecimalPrecision.INTEGRAL) {
                            // towar bez miejsc dziesiętnych: ilość z kodu mnożona przez 1000
                            try {
                                // Example: when the product's unit has precision 0, a quantity of
                                // 2 read from the code is returned as 2000.
                                Value2 key = MainApplication.getDatabase().getDevice().getKeysByName(component.getCode())[0];
                                FieldAccessor receipt = MainApplication.getDatabase().getDevice().peekRecord(key);
                                ReceiptProduct calculator = ReceiptRefundFactory.createSaleEditor(receipt);
                                if (calculator.getUnit().getPrecision() == 0) {
                                    quantity = quantity.multiply(TNumbersFactory.THOUSAND);
                                }
                            } catch (Exception e) {
                                // ponowna próba z kodem bez wiodących zer
                                try {
                                    // Example: a value of "00123" is looked up as "123"; the
                                    // lookahead keeps one zero when the value has only zeros.
                                    Value2 key = MainApplication.getDatabase().getDevice().getKeysByName(component.getValue().replaceFirst("^0+(?!$)", ""))[0];
                                    FieldAccessor receipt = MainApplication.getDatabase().getDevice().peekRecord(key);
                                    ReceiptProduct calculator = ReceiptRefundFactory.createSaleEditor(receipt);
                                    if (calculator.getUnit().getPrecision() == 0) {
                                        quantity = quantity.multiply(TNumbersFactory.THOUSAND);
                                    }
                                } catch (Exception e1) {
                                }
                            }
                        }

                        // Returned scaled only if one of the two lookups found a product whose
                        // unit precision is 0; if both lookups fail, it comes back as read.
                        return quantity;
                    }
                }
            } catch (BarcodeFormatException e) {
            }

            // Reached when the code parsed but gave no usable quantity, or did not parse as a
            // barcode.
            this.info.hasError = true;
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }
    }

    /**
     * Display name with the marker codes removed by ItemInfoProvider.stripCodes.
     */
    @Override
    public String getName() {
        return ItemInfoProvider.stripCodes(this.item.getName());
    }

    @Override
    public Integer getCode() {
        return null;
    }

}
