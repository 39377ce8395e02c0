/*
 * Read access to a finished rotation result: a row count plus a unit and quantities for each row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RotationResultSet {
    INumber getRemainder(int row);
    INumber getAvailableQuantity(int row);
    INumber getOrderedQuantity(int row);
    Value2 getUnit(int row);
    int getRowCount();
}
