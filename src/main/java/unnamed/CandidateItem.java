package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One lot row chosen in the lot selection dialog: its row index in the offered lot array, the
 * quantity taken from it and the id read from the lot.
 */
public interface CandidateItem {
	int getLotIndex();

	INumber getQuantity();

	Value2 getProductId();
}
