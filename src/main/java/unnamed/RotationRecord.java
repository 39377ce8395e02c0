/*
 * One row from the data source: a unit with its available, ordered and remainder quantities.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RotationRecord {
    INumber getOrderedQuantity();
    INumber getAvailableQuantity();
    INumber getRemainder();
    Value2 getUnit();
}
