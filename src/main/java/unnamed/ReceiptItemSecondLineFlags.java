/*
 * Constant tax group for the second-line totalizer: rate zero and symbol 'D'. It is the only line
 * group of the three that reports exempt.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemSecondLineFlags implements TaxGroup {
    ReceiptItemSecondLineFlags(final ReceiptItemSecondLine owner) {
        this.owner = owner;
    }

    @Override
    public INumber getRate() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isExempt() {
        return true;
    }

    @Override
    public char getSymbol() {
        return 'D';
    }
    final ReceiptItemSecondLine owner;
}
