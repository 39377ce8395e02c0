/*
 * Exposes an item's code, name and price, and lets the price be replaced.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PriceLine
{
	public INumber getPrice();

	public String getCode();

	public String getName();

	public void setPrice(INumber newPrice);

}
