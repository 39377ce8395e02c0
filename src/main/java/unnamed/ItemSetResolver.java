/*
 * Answers the sale engine's questions for one product inside a WeightItemSet, taking quantity,
 * weight and price from that set instead of prompting. When a value is missing it throws a generic
 * ReceiptEditingException. For the recognised causes, it first stores a detailed PosbcException in
 * the set's lastException so the caller can see why. Discounts and unit prices are always refused.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemSetResolver
implements ItemSelector2
{
    private final Product2 item;
    final WeightItemSet wIS;
    
    public ItemSetResolver(
        WeightItemSet wIS,
        Product2 i )
    {
        this.wIS = wIS;
        item = i;
    }

    @Override
    public NumericRule apply()
    throws ReceiptEditingException
    {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        // A non-zero preset price is used only for products that allow price changes; otherwise
        // lastException names the product.
        if( !wIS.price.isZero() ) {
            if( item.isPriceChangeAllowed() ) {
                return wIS.price;
            }

            wIS.lastException = new PosbcException(
                PosErrorCode.INTERNAL_POSBC_ERROR,
                    "Nie można zmieniać ceny tego towaru: " + item.getName() );
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
        }
        else {
            // Without a preset price, a zero base price records the price-required cause. In the
            // other branch the exception is thrown with nothing recorded, and lastException keeps
            // its earlier value.
            if( WeightItemSet.hasZeroAmount(item) ) {
                wIS.lastException = new PosbcException(
                    PosErrorCode.INVALID_ARGUMENT_ITEM_PRICE_REQUIRED,
                        item.getName() );
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
            } else {
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
            }
        }
    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        // Quantity takes precedence over weight: qty 2 with wgt 0.5 returns 2. The required checks
        // run only when both are zero.
        if( !wIS.qty.isZero() ) {
            return wIS.qty;
        }
        
        if( !wIS.wgt.isZero() ) {
            return wIS.wgt;
        }

        if( WeightItemSet.isQuantityRequired(item) ) {
            wIS.lastException = new PosbcException(
                    PosErrorCode.INVALID_ARGUMENT_ITEM_QUANTITY_REQUIRED,
                    item.getName() );
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }
        else if( !wIS.allowZero && WeightItemSet.isWeightRequired(item) ) {
            wIS.lastException = new PosbcException(
                PosErrorCode.INVALID_ARGUMENT_ITEM_WEIGHT_REQUIRED,
                    item.getName() );
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }
        else {
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }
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
