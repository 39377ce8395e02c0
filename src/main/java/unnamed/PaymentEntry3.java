/*
 * Summary row per payment type: type code, count and amount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PaymentEntry3 {
    int getType();
    int getCount();
    INumber getAmount();
}
