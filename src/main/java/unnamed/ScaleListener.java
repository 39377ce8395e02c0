/*
 * Callback through which a weight reading is passed to onWeightRead.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ScaleListener {
	public void onWeightRead(INumber weight);
}
