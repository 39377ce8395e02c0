/*
 * Constant tax group for the third-line totalizer: rate zero, not exempt, symbol 'A'. It returns
 * the same values as the first line's group.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemThirdLineFlags implements TaxGroup {
    ReceiptItemThirdLineFlags(final ReceiptItemThirdLine owner) {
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
    final ReceiptItemThirdLine owner;
}
