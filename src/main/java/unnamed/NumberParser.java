/*
 * Turns text into an INumber, given a number of decimals and a signed flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NumberParser {
    INumber parseNumber(String textNumber, int decimals, boolean isSigned);
}
