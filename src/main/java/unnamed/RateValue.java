/*
 * A numeric rule of type RATE that carries the rate given at construction and returns it
 * unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class RateValue implements NumericRule {
    final INumber rate;
    final ReceiptEditor2 owner;

    RateValue(ReceiptEditor2 editor, INumber rate) {
        owner = editor;
        this.rate = rate;
    }

    @Override
    public DiscountMode getType() {
        return DiscountMode.RATE;
    }

    @Override
    public INumber getNumber() {
        return rate;
    }
}
