/*
 * Item entry that reports the given price as a plain value of kind Value with a factor of one; its
 * methods ignore the owner.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FixedValueResult implements ItemEntry {
    final INumber value;
    final SaleItemAdapter owner;

    FixedValueResult(SaleItemAdapter owner, INumber price) {
        this.owner = owner;
        this.value = price;
    }

    @Override
    public INumber getFactor() {
        return TNumbersFactory.ONE;
    }

    @Override
    public ValueKind getKind() {
        return ValueKind.Value;
    }

    @Override
    public INumber getValue() {
        return value;
    }
}
