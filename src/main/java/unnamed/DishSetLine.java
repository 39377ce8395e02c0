/*
 * Selector for one product inside a dish set. It reports the product's name and the owning item's
 * quantity, and throws ReceiptEditingException for discount and price queries.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DishSetLine implements ItemSelector2 {
    private final Product2 source;
    final DishSetItem owner;

    public DishSetLine(DishSetItem dishSetItem, Product2 product) {
        this.owner = dishSetItem;
        this.source = product;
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
    public INumber getAmount() {
        // Read from the owner on every call, so it is the amount fixed when the DishSetItem was
        // built, which is never zero.
        return this.owner.value;
    }

    @Override
    public String getName() {
        return this.source.getName();
    }

    @Override
    public Integer getCode() {
        return null;
    }
}
