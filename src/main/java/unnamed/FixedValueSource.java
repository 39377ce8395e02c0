/*
 * Wraps a number fixed at construction as an ItemEntry of kind Value: getValue returns it
 * unchanged and getFactor is always one, so the value is taken as is.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FixedValueSource implements ItemEntry {
    final INumber value;
    final InteractiveProductInfo owner;
    
    FixedValueSource(InteractiveProductInfo owner, INumber value) {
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
        return value;
    }    
}
