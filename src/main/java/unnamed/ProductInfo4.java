/*
 * PrepaidProduct view of a Product2 under a name the caller gives, with every value captured at
 * construction. getCode returns the unit's name and getValue returns the item's code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductInfo4 implements PrepaidProduct {
    private final String name;
    private final String unitName;
    private final INumber amount;
    private final Value2 itemId;
    final ItemLineRequest owner;

    ProductInfo4(ItemLineRequest aOwner, Product2 item, String aName) {
        owner = aOwner;
        name = aName;
        // The item and its unit must both be non-null here, since both are dereferenced.
        unitName = item.getUnit().getName();
        itemId = item.getCode();
        amount = item.getPrice();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Value2 getValue() {
        return itemId;
    }

    @Override
    public String getCode() {
        return unitName;
    }

    @Override
    public INumber getPrice() {
        return amount;
    }
}
