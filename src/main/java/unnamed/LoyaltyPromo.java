/*
 * An identified promotion with start and end dates, a value, point steps and started, expired and
 * repeatable flags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LoyaltyPromo
extends Identified
{
	public boolean isStarted();

	public CalendarDate getStartDate();

	public boolean isExpired();

	public CalendarDate getEndDate();

	public INumber getValue();

	public PointsAmount[] getSteps();

	public boolean isRepeatable();

}
