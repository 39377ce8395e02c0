/*
 * Declares a shift's expected, counted, difference and total amounts, plus balance and tax-free
 * flags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ShiftAmounts {

    INumber getExpected();

    boolean isBalanced();

    INumber getCounted();

    INumber getDifference();

    INumber getTotal();

    boolean isTaxFree();
}
