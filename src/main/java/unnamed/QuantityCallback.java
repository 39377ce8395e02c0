/*
 * Receives a line item together with an amount and an amount in lots.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface QuantityCallback {

    void apply(LineItem2 lineItem, INumber amount, INumber amountInLots);
}
