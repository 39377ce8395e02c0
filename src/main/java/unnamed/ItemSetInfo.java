/*
 * Exposes, through ItemSelector2, values taken from an ItemLineRequest: its price, gross value,
 * vatRateHolder and productHolder. The values are captured once in the constructor. Each numeric
 * getter throws a ReceiptEditingException with its own error code when its captured value is null,
 * while getName and getCode may return null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemSetInfo implements ItemSelector2 {
    INumber price;
    private INumber quantity;
    private INumber totalPrice;
    private NumericRule discount;
    private String description;
    Integer lineNumber;
    final ItemLineRequest owner;

    ItemSetInfo(ItemLineRequest aOwner) {
        owner = aOwner;
        // lineNumber stays null until code in this package sets it, and getCode returns it
        // unchanged.
        lineNumber = null;
        // The owner's current references are stored at construction, so assigning new values to
        // those owner fields later does not change what this object returns.
        price = aOwner.priceChanged;
        totalPrice = aOwner.grossValue;
        discount = aOwner.vatRateHolder;
        quantity = aOwner.productHolder;
        description = null;
    }

    private void setPrice(INumber aPrice) {
        price = aPrice;
    }

    final void setQuantity(INumber aQuantity) {
        quantity = aQuantity;
    }

    private void setDescription(String aDescription) {
        description = aDescription;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        if (discount == null) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
        }
        return discount;
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        if (price == null) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        }
        return price;
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        // This getter returns the value taken from the owner's grossValue and reports the same
        // error code as getPrice.
        if (totalPrice == null) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        }
        return totalPrice;
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        if (quantity == null) {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }
        return quantity;
    }

    @Override
    public String getName() {
        return description;
    }

    @Override
    public Integer getCode() {
        return lineNumber;
    }
}
