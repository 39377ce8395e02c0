/*
 * An ItemEntry of kind Value with factor one that returns the number it was built with.
 * WeightItemSet.createItemEntry builds it from its price argument, so getValue returns that price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class UnitQuantityValue
implements ItemEntry
{
    final INumber qty;
    final WeightItemSet wIS;
    
    UnitQuantityValue(
        WeightItemSet wIS,
        INumber qty )
    {
        this.wIS = wIS;
        this.qty = qty;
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
        return qty;
    }
}
