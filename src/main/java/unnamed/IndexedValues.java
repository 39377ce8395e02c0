package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Indexed access to named amounts
 */
public interface IndexedValues {

	/**
	 * Returns the number of values
	 * @return Number of values
	 */

	int size();

	/**
	 * Name at the given position; positions run from 0 to size() - 1.
	 */
	public String nameAt(int offset);

	/**
	 * Amount at the same position as nameAt.
	 */
	public INumber amountAt(int offset);
}
