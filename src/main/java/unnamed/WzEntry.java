/*
 * Entry with a code, a quantity and a unit name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface WzEntry {

    String getCode();

    INumber getQuantity();

    String getUnit();
}
