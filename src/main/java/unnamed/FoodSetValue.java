/*
 * An item entry of kind Value that carries the value given to createItemEntry, with the factor
 * fixed at one.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FoodSetValue implements ItemEntry {
    final INumber value;
    final FoodSetHandler owner;

    FoodSetValue(FoodSetHandler handler, INumber value) {
        owner = handler;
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
