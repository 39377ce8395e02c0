/*
 * Lookup result pairing display text with a price given as INumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface DeviceStringValue {

    public abstract String getText();

    public abstract INumber getPrice();
}
