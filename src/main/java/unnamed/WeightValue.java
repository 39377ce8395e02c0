/*
 * Fixed numeric rule holding the number given at construction and always reporting the RATE type.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class WeightValue implements NumericRule {

    private INumber number;
    final ReceiptProductPropertyPanel owner;

    WeightValue(ReceiptProductPropertyPanel vOwner, INumber n) {
        owner = vOwner;
        number = n;
    }

    @Override
    public INumber getNumber() {
        return number;
    }

    @Override
    public DiscountMode getType() {
        return DiscountMode.RATE;
    }
}
