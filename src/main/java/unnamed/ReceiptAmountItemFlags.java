/*
 * Provides the tax group for a ReceiptAmountItem. The rate is built by createNumber from the
 * item's expected value, the exempt flag mirrors the item's exact flag, and the symbol is always
 * '-'.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptAmountItemFlags implements TaxGroup {
    ReceiptAmountItemFlags(final ReceiptAmountItem owner) {
        this.owner = owner;
    }

    @Override
    public INumber getRate() {
        return TNumbersFactory.createNumber(owner.expected);
    }

    @Override
    public boolean isExempt() {
        return owner.exact;
    }

    @Override
    public char getSymbol() {
        return '-';
    }

    final ReceiptAmountItem owner;
}
