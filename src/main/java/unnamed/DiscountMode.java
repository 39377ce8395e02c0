/*
 * Modes a numeric rule can report, returned by NumericRule.getType.
 */
package unnamed;

public enum DiscountMode {

    NONE, RATE, VALUE, MARKUP_RATE, MARKUP_VALUE

}
