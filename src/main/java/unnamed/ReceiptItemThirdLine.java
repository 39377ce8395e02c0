/*
 * Fixed totalizer used as the single invoice totalizer in ReceiptStateImpl. It gives quantity one
 * and amount zero, and builds a new ReceiptItemThirdLineFlags on each getTaxGroup call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemThirdLine implements Totalizer {

    ReceiptItemThirdLine(final ReceiptStateImpl owner) {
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
        return new ReceiptItemThirdLineFlags(this);
    }

    final ReceiptStateImpl owner;
}
