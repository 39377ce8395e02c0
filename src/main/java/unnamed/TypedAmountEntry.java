/*
 * Read-only type, count and value, the element type of the SaleDocument2 entry arrays.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TypedAmountEntry {

    int getType();

    int getCount();

    INumber getValue();

}
