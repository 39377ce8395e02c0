/*
 * An identified points record with issue and expiry dates, a balance, reward amounts and granted,
 * blocked and active flags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LoyaltyPoints
extends Identified
{
	public boolean isGranted();

	public CalendarDate getIssued();

	public boolean isBlocked();

	public CalendarDate getExpiry();

	public INumber getBalancePoints();

	public PointsAmount[] getRewards();

	public boolean isActive();

}
