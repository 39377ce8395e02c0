/*
 * A card session that takes a timeout in seconds, yields a promotion summary, reports whether it
 * is done and can be closed.
 */
package unnamed;

public interface CardSession2
{
	public void setTimeout(long delaySeconds) throws DiscountException3, LoyaltyException2, PresentException, RuleException2;

	public PromoSummary getResult() throws DiscountException3, EReceiptDataException, RuleException2;

	public boolean isDone();

	public void close();

}
