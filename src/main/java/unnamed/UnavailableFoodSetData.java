/*
 * Returned by FoodSetHandler.select when a prepaid session is passed. Every value accessor throws
 * ReceiptEditingException with the discount, price or quantity error, so no food-set data can be
 * read through it. The name is an empty string and the code is null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class UnavailableFoodSetData implements ItemSelector2 {
    final FoodSetHandler owner;

    UnavailableFoodSetData(FoodSetHandler handler) {
        owner = handler;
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
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    @Override
    public String getName() {
        return new String();
    }

    @Override
    public Integer getCode() {
        return null;
    }
}
