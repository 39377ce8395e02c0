/*
 * An amount paired with a flag that tells whether it was given.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface QuantityInfo {

	INumber getAmount();

	boolean isSet();

}
