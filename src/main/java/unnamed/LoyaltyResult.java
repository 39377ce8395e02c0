/*
 * Read-only view of a customer lookup: amount, registration, card number, promotions flag and
 * points.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LoyaltyResult {
	public INumber getAmount();
	public boolean isRegistered();	
	public String getCardNumber();
	public boolean hasPromotions();	
	public Long getPoints();
	public boolean hasPoints();
}
