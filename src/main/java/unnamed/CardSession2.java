package unnamed;

/**
 * A card session whose result is read with getResult, polled with isDone, and released with close.
 */
public interface CardSession2
{
	public void setTimeout(long delaySeconds) throws DiscountException3, LoyaltyException2, PresentException;

	public PromoSummary getResult() throws DiscountException3, EReceiptDataException, RuleException2;

	public boolean isDone();

	public void close();

}
