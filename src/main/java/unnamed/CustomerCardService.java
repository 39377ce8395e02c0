package unnamed;

/**
 * Customer loyalty cards of the database: lookup by the entered card and the two card options
 * the customer windows take.
 */
public interface CustomerCardService {

	/**
	 * True when the card with this code exists but is not active.
	 */
	boolean isInactive(String cardCode) throws ShiftException;

	/**
	 * The customer's cards for the entered card; CustomerException when no customer holds it.
	 */
	Customer2 findCards(CurrencyRecord card) throws CustomerException, ShiftException;

	/**
	 * Whether the customer windows may check and edit cards.
	 */
	boolean getCardSettings();

	/**
	 * Whether an inactive card may still be chosen for a customer.
	 */
	boolean acceptsInactiveCards();
}
