/*
 * Contract for a payment terminal that opens card transactions by card id, customer request or
 * pinpad result, starts a payment that returns card rules, prints promotion lines and can be
 * reset. It also reports the card number and type, whether a card id is accepted, and the pinpad
 * driver.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadResult;

public interface PaymentTerminal
{
	public Transaction2 getActiveCard() throws DiscountException3;

	public void setReceiptPrinter(CouponProcessor printer);

	/**
	 * This opener declares no checked exception; enforceCard is also passed to openCardByDevice.
	 */
	public Transaction2 openCard(String cardId, boolean enforceCard);

	public Transaction2 openCardByRequest(Customer2 request) throws RuleException2, DiscountException3;

	public Transaction2 openCardByDevice(PinpadResult result, boolean enforceCard) throws RuleException2;

	public CardRuleSet startPayment(Value2 value, ReceiptEditor3 session);

	public PinpadDriver getStatus();

	public boolean isCardAccepted(String cardId);

	String getCardNumber();

	String getCardType();

	public void reset();

	/**
	 * Empties the terminal's own rule store before a new rule import; a terminal without one has
	 * nothing to clear.
	 */
	default void resetRules() {
	}

	/**
	 * printLines takes two int modes while printLinesFrom takes a line offset; both may throw
	 * CouponException.
	 */
	public void printLines(PromotionEntry[] lines, int discountMode, int voucherMode) throws CouponException;

	public void printLinesFrom(PromotionEntry[] promotionEntries, int lineOffset) throws CouponException;

	public void setListener(NameSetter listener);

}
