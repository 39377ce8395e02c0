/*
 * Exposes the tax group of one VAT summary row from its RateLetter, RateValue and RateIsTaxFree
 * fields. Unreadable fields give ' ', zero and false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxRate implements TaxGroup {

    final VatSummary item;

    TaxRate(VatSummary item) {
        this.item = item;
    }

    @Override
    public char getSymbol() {
        try {
            // The symbol is the letter's first character. An empty letter makes charAt throw
            // StringIndexOutOfBoundsException, which is not caught.
            return item.accessor.getString("RateLetter").charAt(0);
        } catch (DataException e) {
            return ' ';
        }
    }

    @Override
    public INumber getRate() {
        try {
            return TNumbersFactory.createNumber(item.accessor.getBigDecimal("RateValue"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public boolean isExempt() {
        try {
            return item.accessor.getBoolean("RateIsTaxFree");
        } catch (DataException e) {
            return false;
        }
    }
}
