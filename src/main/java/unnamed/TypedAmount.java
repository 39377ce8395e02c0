/*
 * Read-only triple: an int type, an int count and an INumber value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TypedAmount {

    int getType();

    int getCount();

    INumber getValue();

}
