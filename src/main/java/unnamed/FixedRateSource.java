/*
 * Reports the owning BarcodeItem's price field as an amount that is always set, reading the field
 * on each call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class FixedRateSource implements QuantityInfo {
    final BarcodeItem owner;

    FixedRateSource(BarcodeItem item) {
        owner = item;
    }

    @Override
    public boolean isSet() {
        return true;
    }

    @Override
    public INumber getAmount() {
        return owner.price;
    }
}
