package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class UnitQuantityValue
implements SaleItemEntry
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
    public INumber getUnitQuantity() {
        // The unit quantity is always one, whatever qty holds.
        return TNumbersFactory.ONE;
    }

    @Override
    public ValueKind getValueType() {
        return ValueKind.Value;
    }

    @Override
    public INumber getQuantity() {
        return qty;
    }
}
