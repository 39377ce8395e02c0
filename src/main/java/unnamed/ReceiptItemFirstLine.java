/*
 * Fixed totalizer for the first line that ReceiptStateImpl reports. It gives quantity one and
 * amount zero, and builds a new ReceiptItemFirstLineFlags on each getTaxGroup call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemFirstLine implements Totalizer {
    ReceiptItemFirstLine(final ReceiptStateImpl owner) {
        this.owner = owner;
    }

    @Override
    public INumber getQuantity() {
        return TNumbersFactory.ONE;
    }

    @Override
    public INumber getAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public TaxGroup getTaxGroup() {
        return new ReceiptItemFirstLineFlags(this);
    }

    final ReceiptStateImpl owner;
}
