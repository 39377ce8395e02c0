/*
 * Item entry made by DishSetItem.createItemEntry that reports the given item count as a plain
 * value with a factor of one.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DishSetPortion implements ItemEntry {
    final INumber number;
    final DishSetItem owner;

    DishSetPortion(DishSetItem dishSetItem, INumber items) {
        this.owner = dishSetItem;
        this.number = items;
    }

    @Override
    public INumber getFactor() {
        // A factor of ONE leaves the value unscaled.
        return TNumbersFactory.ONE;
    }

    @Override
    public ValueKind getKind() {
        return ValueKind.Value;
    }

    @Override
    public INumber getValue() {
        return this.number;
    }
}
