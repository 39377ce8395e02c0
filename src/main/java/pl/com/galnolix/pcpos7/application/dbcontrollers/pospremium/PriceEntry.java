/*
 * PriceInfo that pairs a price with an enabled flag. Both values are set once by the constructor
 * and are only read back through the interface getters.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

class PriceEntry implements PriceInfo
{

	private BigDecimal price;

	private boolean enabled;

	final PromotionBook owner;

	PriceEntry(PromotionBook owner, BigDecimal aPrice, boolean aEnabled)
	{
		this.owner = owner;
		this.price = aPrice;
		this.enabled = aEnabled;
	}

	@Override
	public BigDecimal getPrice()
	{
		return this.price;
	}

	@Override
	public boolean isEnabled()
	{
		return this.enabled;
	}

}
