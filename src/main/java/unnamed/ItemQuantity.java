/*
 * Item entry built by ItemInfoProvider.createItemEntry that returns the quantity it was given,
 * unchanged, as kind Value with a factor of ONE; the provider reference it keeps is not read here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemQuantity implements ItemEntry {

    final INumber quantity;
    final ItemInfoProvider itemInfo;

    ItemQuantity(ItemInfoProvider provider, INumber quantity) {
        this.itemInfo = provider;
        this.quantity = quantity;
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
        return this.quantity;
    }

}
