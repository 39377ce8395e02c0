/*
 * Holder with final fields for a named numeric setting of a NonFiscalReceipt owner, with minimum
 * and maximum bounds and a Discount3 formatter; it has no behavior.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class NumericParameter {

    final String name;

    final INumber minValue;

    final INumber maxValue;

    final Discount3 formatter;

    final NonFiscalReceipt owner;

    public NumericParameter( NonFiscalReceipt owner, String name, INumber minValue, INumber maxValue, Discount3 formatter ) {
        super();

        this.owner = owner;
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.formatter = formatter;
    }
}
