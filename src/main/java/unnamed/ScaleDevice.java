/*
 * Contract shared by the scale drivers: readWeight returns a weight or throws ScaleException, and
 * close releases the device.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ScaleDevice {
	public INumber readWeight() throws ScaleException;

	public void addListener(ScaleListener listener);

	public void removeListener(ScaleListener listener);

	public void close();
}
