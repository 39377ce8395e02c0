/*
 * Read-only discount description: code, names, kind and numeric value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface DiscountInfo {
	String getCode();
	String getName();
	String getDescription();
	DiscountType getType();
	INumber getValue();
}
