/*
 * Result read from a card session: total, discount, remaining, base and balance amounts, a period,
 * the card rules and a used flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PromoSummary
{
	public INumber getTotalValue();

	public INumber getDiscountValue();

	public INumber getRemaining();

	public FieldAccessor getPeriod();

	public INumber getBase();

	public CardRule[] getRules();

	public boolean isUsed();

	public INumber getBalance();

}
