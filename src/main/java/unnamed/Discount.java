/*
 * Exposes the discount of one receipt item by reading DiscountValue and DiscountType from that
 * item's accessor on each call. Unreadable fields give zero and NONE.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Discount implements Discount3 {

    final ReceiptItem item;

    Discount(ReceiptItem item) {
        this.item = item;
    }

    @Override
    public INumber getQuantity() {
        try {
            return TNumbersFactory.createNumber(item.accessor.getBigDecimal("DiscountValue"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public DiscountType5 getTaxInfo() {
        try {
            // A type text that matches no DiscountType5 constant makes valueOf throw
            // IllegalArgumentException, which this catch does not handle.
            return DiscountType5.valueOf(item.accessor.getString("DiscountType"));
        } catch (DataException e) {
            return DiscountType5.NONE;
        }
    }

    @Override
    public String getName() {
        return "";
    }
}
