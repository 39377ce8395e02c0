/*
 * Rule made of a discount mode and a number. The constructor passes the given number through
 * TNumbersFactory.createNumber and keeps the result, and both getters return the stored fields
 * unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumericRuleImpl implements NumericRule {

    private DiscountMode type = null;
    private INumber number = null;

    NumericRuleImpl(DiscountMode modeType, INumber numberQuantity) {
        type = modeType;

        number = TNumbersFactory.createNumber(numberQuantity);
    }


    @Override
    public DiscountMode getType() {
        return type;
    }

    @Override
    public INumber getNumber() {
        return number;
    }

}
