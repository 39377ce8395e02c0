/*
 * Discountable row with a minimum, a price and a percent flag; PricedComparator sorts by getPrice.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PricedValue
	extends Discountable
{
	public INumber getMinimum();

	public INumber getPrice();

	public boolean isPercent();
}
