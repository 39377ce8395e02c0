/*
 * Minimum and maximum INumber bounds; reading the maximum may fail with ClientException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NumberRange {
   INumber getMin();

   INumber getMax() throws ClientException;
}
