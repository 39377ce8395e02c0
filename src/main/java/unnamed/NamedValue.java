/*
 * Pairs a name with an INumber value, read together.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NamedValue {
    String getName();

    INumber getValue();
}
