/*
 * Discountable row with a minimum value, a price value and an integer quantity.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PricedIntValue
extends Discountable
{
	public INumber getMinimumValue();

	public INumber getPriceValue();

	public int getQuantity();
}
