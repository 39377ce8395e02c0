/*
 * Contract for turning strings into an int or an INumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NumberParser3 {

    int parseInt(String intValueString);

    INumber parseNumber(String numberValueString);
}
