/*
 * Read-only view of a price and whether it is enabled.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

public abstract interface PriceInfo
{
	public abstract BigDecimal getPrice();

	public abstract boolean isEnabled();
}
