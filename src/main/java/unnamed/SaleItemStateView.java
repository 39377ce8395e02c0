/*
 * Item selector view backed by a SaleItemHandler. Amount and price come from the handler's item by
 * slot: 0 gives the primary values, 1 the secondary values, and any other slot gives zero. Unit
 * price and discount requests are refused with ReceiptEditingException; the name is empty and the
 * code is null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SaleItemStateView implements ItemSelector2 {
    final SaleItemHandler itemHandler;

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() {
        // The values are read from the item on each call, not captured at construction.
        if (this.itemHandler.slot == 0) {
            return this.itemHandler.item.quantity;
        } else {
            return this.itemHandler.slot == 1 ? this.itemHandler.item.secondaryQuantity : TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getPrice() {
        if (this.itemHandler.slot == 0) {
            return this.itemHandler.item.price;
        } else {
            return this.itemHandler.slot == 1 ? this.itemHandler.item.secondaryPrice : TNumbersFactory.ZERO;
        }
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    @Override
    public String getName() {
        return new String();
    }

    @Override
    public Integer getCode() {
        return null;
    }

    SaleItemStateView(SaleItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }
}
