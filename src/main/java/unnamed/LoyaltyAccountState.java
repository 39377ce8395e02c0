/*
 * Read-only state of an identified loyalty account: open, frozen and closed flags, balance, limit,
 * earned, spent and available amounts, a mode and dates.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LoyaltyAccountState
	extends Identified
{

	boolean isOpen();

	INumber getBalance();

	boolean isFrozen();

	INumber getLimit();

	INumber getEarned();

	INumber getSpent();

	boolean isClosed();

	INumber getAvailable();

	PointsMode getMode();

	boolean isLocal();

	/**
	 * Checking a value against the account may throw RuleException.
	 */
	boolean canUse( Value2 value ) throws RuleException;

	boolean isVerified();

	CalendarDate getFirstDate();

	boolean isPromoted();

	CalendarDate getLastDate();

	boolean isEnrolled();

	boolean isSynced();

}
