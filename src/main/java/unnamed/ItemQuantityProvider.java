/*
 * Item selector for SaleItem3 that only supplies a quantity and a display name. Discount, price
 * and unit price requests always fail with a ReceiptEditingException, and the code is always null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemQuantityProvider implements ItemSelector2 {

    private final Product2 product;
    final SaleItem3 owner;

    public ItemQuantityProvider(SaleItem3 owner, Product2 product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        // Quantity comes from the first non-zero source. The item data's number is used only when
        // the owner has a non-zero weighted number and its interpretation is QUANTITY; any other
        // interpretation fails rather than falling back. Next comes secondaryNumber, then
        // primaryNumber. For example, primary 1 and secondary 3 with no weighted item give 3, and
        // both null or zero throw the quantity error.
        if (owner.hasNonZeroQuantity()) {
            try {
                INumber quantity = owner.itemData.getNumber();
                if (!quantity.isZero()) {
                    if (owner.itemData.getInterpretation() != InterpretationType.QUANTITY) {
                        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                    }
                    return quantity;
                }

            } catch (BarcodeFormatException ex) {
                // A barcode that cannot be read as a number also ends in the quantity error,
                // without trying the fallback numbers.
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
            }

        }
        if ((owner.secondaryNumber != null) && (!owner.secondaryNumber.isZero())) {
            return owner.secondaryNumber;
        } else if ((owner.primaryNumber != null) && (!owner.primaryNumber.isZero())) {
            return owner.primaryNumber;
        }
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    @Override
    public String getName() {
        // The shown name has SaleItem3's marker codes removed.
        return SaleItem3.stripMarkers(this.product.getName());
    }

    @Override
    public Integer getCode() {
        return null;
    }
}
