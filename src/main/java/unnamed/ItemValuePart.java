/*
 * Item entry of kind Value that wraps one number with a fixed factor of ONE;
 * SaleItem3.createItemEntry wraps its quantity argument in one.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemValuePart implements ItemEntry {

    final SaleItem3 owner;
    /**
     * Stored as given, so it may be null.
     */
    final INumber value;

    ItemValuePart(SaleItem3 owner, INumber value) {
        this.owner = owner;
        this.value = value;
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
        return this.value;
    }
}
