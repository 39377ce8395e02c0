/*
 * Receives a sale's number and total whenever a sale source reports a change.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface QuantityListener {
    void onTotalChanged(int number, INumber total);
}
