/*
 * Resolves a set item's price, quantity and name from the InteractiveProductInfo owner, whose
 * fields (percent, category, unitPrice, weight) hold values gathered before these calls. Several
 * failure paths set owner.enabled to true just before throwing, so a call can change shared owner
 * state even when it fails.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Item set provider that only supplies price, quantity and name; discount and unit price always
 * throw ITEM_SET_DISCOUNT_ERROR or ITEM_SET_PRICE_ERROR.
 */
class ItemSetResolver2 implements ItemSelector2 {
    private final Product2 item;
    final InteractiveProductInfo owner;

    public ItemSetResolver2(InteractiveProductInfo owner, Product2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        
        // A set percent is returned before the item is examined, so it overrides every item-based
        // check.
        if (owner.percent != null) {
            return owner.percent;
        }
        
        // Without a percent each branch ends in ITEM_SET_PRICE_ERROR; only a zero-amount combo
        // item also sets owner.enabled first.
        if (owner.isZeroAmount(item)) {
            if (item.isCombo()) {
                if (owner.percent != null) {
                    return owner.percent;
                } else {
                    owner.enabled = true;
                    throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
                }
            } else {
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
            }
        } else {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        }
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        
        // A weighed component read from the code takes precedence; its number is returned only
        // when non-zero and interpreted as QUANTITY.
        if (owner.category != null && owner.category.isWeighted()) {
            // getNumber may throw BarcodeFormatException, which the catch below turns into a
            // quantity error.
            try {
                INumber number = owner.category.getNumber();
                if (number.isZero()) {
                    // A zero number falls back to owner.unitPrice when it is present.
                    if (owner.unitPrice != null) {
                        return owner.unitPrice;
                    }
                    owner.enabled = true;
                    throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                } else {
                    // A non-zero number read as anything other than QUANTITY is rejected without
                    // touching owner.enabled.
                    if(owner.category.getInterpretation() != InterpretationType.QUANTITY) {
                        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                    } else {
                        return number;
                    }
                }
            } catch (BarcodeFormatException ex) {
                // A code that cannot be read is reported as a quantity error.
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
            }
        } else {
            // Without a weighed code, an item that needs weighing and has no unitPrice fails at
            // once; otherwise weight wins over unitPrice, e.g. weight 1.5 with unitPrice 2 returns
            // 1.5.
            if (owner.unitPrice == null && owner.needsWeighing(item)) {
                owner.enabled = true;
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
            } else {
                if (owner.weight != null) {
                    return owner.weight;
                }
                if (owner.unitPrice != null) {
                    return owner.unitPrice;
                }
                // Reached only when neither weight nor unitPrice is set.
                owner.enabled = true;
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
            }
        }
    }

    @Override
    public String getName() {
        return InteractiveProductInfo.stripMarkers(item.getName());
    }

    @Override
    public Integer getCode() {
        // Set items resolved here carry no code, so null is returned.
        return null;
    }    
}
