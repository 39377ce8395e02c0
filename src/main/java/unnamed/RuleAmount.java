/*
 * Read-only amount range: a unit with minimum and maximum values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RuleAmount {
   PaymentForm3 getUnit();

   INumber getMinValue();

   INumber getMaxValue();
}
