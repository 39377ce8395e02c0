/*
 * Exposes the tax group of one receipt item from its VatRateLetter, VatRateValue and
 * VatRateIsTaxFree fields. Unreadable fields give ' ', zero and false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatRate implements TaxGroup {

    final ReceiptItem item;

    VatRate(ReceiptItem item) {
        this.item = item;
    }

    @Override
    public char getSymbol() {
        try {
            // The symbol is the letter's first character. An empty letter makes charAt throw
            // StringIndexOutOfBoundsException, which is not caught.
            return item.accessor.getString("VatRateLetter").charAt(0);
        } catch (DataException e) {
            return ' ';
        }
    }

    @Override
    public INumber getRate() {
        try {
            return TNumbersFactory.createNumber(item.accessor.getBigDecimal("VatRateValue"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public boolean isExempt() {
        try {
            return item.accessor.getBoolean("VatRateIsTaxFree");
        } catch (DataException e) {
            return false;
        }
    }
}
