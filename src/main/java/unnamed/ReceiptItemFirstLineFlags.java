/*
 * Constant tax group for the first-line totalizer: rate zero, not exempt, symbol 'A'. These are
 * the same values the third line's group returns.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemFirstLineFlags implements TaxGroup {
    ReceiptItemFirstLineFlags(final ReceiptItemFirstLine owner) {
        this.owner = owner;
    }

    @Override
    public INumber getRate() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isExempt() {
        return false;
    }

    @Override
    public char getSymbol() {
        return 'A';
    }
    final ReceiptItemFirstLine owner;
}
