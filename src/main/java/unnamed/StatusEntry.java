/*
 * Read-only view of one status entry: its index, code and label, flags such as visible, locked,
 * enabled and selected, its rank and level, and INumber amounts such as price, quantity, total and
 * discount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface StatusEntry
{
	int getIndex();

	String getCode();

	String getLabel();

	boolean isVisible();

	INumber getPrice();

	boolean isLocked();

	INumber getQuantity();

	boolean isDefault();

	int getRank();

	boolean isEnabled();

	int getLevel();

	boolean isFinal();

	INumber getTotal();

	boolean isSelected();

	INumber getSubtotal();

	boolean isChecked();

	INumber getDiscount();
}
