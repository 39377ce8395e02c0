/*
 * Fixed totalizer for the second line that ReceiptStateImpl reports. Unlike the first line,
 * quantity and amount are both zero, and each getTaxGroup call builds a new
 * ReceiptItemSecondLineFlags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemSecondLine implements Totalizer {
    ReceiptItemSecondLine(final ReceiptStateImpl owner) {
        this.owner = owner;
    }

    @Override
    public INumber getQuantity() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public TaxGroup getTaxGroup() {
        return new ReceiptItemSecondLineFlags(this);
    }

    final ReceiptStateImpl owner;
}
