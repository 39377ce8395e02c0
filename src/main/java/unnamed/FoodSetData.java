/*
 * Supplies food-set selection data by reading the owning handler's itemSet on every call: apply
 * returns the partner rule, getPrice the amount of the price info, and getAmount the net total.
 * Each getter throws ReceiptEditingException with its own error code when its source is missing.
 * getUnitPrice always throws; the name is an empty string and the code is null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class FoodSetData implements ItemSelector2 {
    final FoodSetHandler owner;

    FoodSetData(FoodSetHandler handler) {
        owner = handler;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        if (owner.itemSet.getPartner() == null)
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
        return owner.itemSet.getPartner();
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        if (owner.itemSet.getPriceInfo() == null)
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        // A price info that exists but reports isSet false is rejected with the same price error
        // as a missing one.
        if (!owner.itemSet.getPriceInfo().isSet())
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        return owner.itemSet.getPriceInfo().getAmount();
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        if (owner.itemSet.getNetTotal() == null)
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        return owner.itemSet.getNetTotal();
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
