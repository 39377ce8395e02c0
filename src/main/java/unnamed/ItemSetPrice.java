/*
 * Immutable ItemEntry that carries a quantity, a price and a ValueKind for an ItemLineRequest.
 * getFactor returns the quantity and getValue returns the price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemSetPrice implements ItemEntry {
    private INumber quantity;
    private INumber price;
    private ValueKind rule;
    final ItemLineRequest owner;

    public ItemSetPrice(ItemLineRequest aOwner, INumber aQuantity, INumber aPrice, ValueKind aRule) {
        owner = aOwner;
        // The fields are cleared and then set from the arguments, so a null argument comes back
        // unchanged from its getter.
        quantity = null;
        price = null;
        rule = null;
        quantity = aQuantity;
        price = aPrice;
        rule = aRule;
    }

    @Override
    public INumber getFactor() {
        return quantity;
    }

    @Override
    public ValueKind getKind() {
        return rule;
    }

    @Override
    public INumber getValue() {
        return price;
    }
}
