/*
 * Receives an INumber value together with a text string through accept.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NumberInputCallback2
{

	public void accept(INumber value, String text);
}
