/*
 * Item-set selector for one product that supports only the quantity and the name. Discount and
 * price lookups always throw ReceiptEditingException, the code is always null, and the name is the
 * product name with its markers removed. getAmount reads the quantity from the owning
 * SaleItemAdapter.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DefaultItemSetProxy implements ItemSelector2 {

    private final Product2 item;
    final SaleItemAdapter owner;

    public DefaultItemSetProxy(
            SaleItemAdapter owner,
            final Product2 item
    ) {
        this.owner = owner;
        this.item  = item;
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
        // Order of precedence: a nonzero weight from the barcode, then a nonzero override, then
        // the parsed quantity. For example, a weighed barcode reading 0.350 returns 0.350 even
        // with an override of 2, and a zero override falls through to quantity.
        if ( owner.hasFractionalQuantity() ) {
            return owner.getQuantityValue();
        }
        else if ( owner.overrideQuantity != null && ! owner.overrideQuantity.isZero() ) {
            return owner.overrideQuantity;
        }
        else if ( owner.quantity != null ) {
            return owner.quantity;
        }
        else {
            throw new ReceiptEditingException( ReceiptError.ITEM_SET_QUANTITY_ERROR );
        }
    }

    @Override
    public String getName() {
        return SaleItemAdapter.stripMarkers( item.getName() );
    }
    
    @Override
    public Integer getCode() {
        return null;
    }
}
