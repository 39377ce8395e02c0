/*
 * Read-only set of card rules with an enabled flag, a threshold and a priority.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CardRuleSet
{
	public CardRule[] getRules();

	public boolean isEnabled();

	public INumber getThreshold();

	public int getPriority();

}
