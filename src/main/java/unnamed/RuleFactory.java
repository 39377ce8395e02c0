/*
 * Static helpers creating NumericRule instances and DiscountSelection objects. Each selection is a
 * WrappedSaleItem built from a rule and a DiscountKind.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class RuleFactory {

    public static NumericRule createNumberValue(DiscountMode eType, INumber aNumber) {
        return new NumericRuleImpl(eType, aNumber);
    }

    public static DiscountSelection createRule(NumericRule valueNumber, DiscountKind aKind) {
        return new WrappedSaleItem(valueNumber, aKind);
    }

    /**
     * Shortcut for createRule(createNumberValue(eType, aNumber), aKind) in one call.
     */
    public static DiscountSelection createRuleWithValue(DiscountMode eType, INumber aNumber, DiscountKind aKind) {
        return new WrappedSaleItem(new NumericRuleImpl(eType, aNumber), aKind);
    }
}
