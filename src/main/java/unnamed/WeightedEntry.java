/*
 * Item entry built by WeighableItem.createItemEntry that returns the quantity it was given as its
 * value, with a factor that is always one and kind Value; the stored owner is not read here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WeightedEntry implements ItemEntry {

    final WeighableItem owner;
    final INumber value;
    
    WeightedEntry(WeighableItem owner, INumber value) {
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
