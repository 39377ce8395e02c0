package unnamed;

/**
 * Opisuje zasięg ograniczenia promocji do karty lub kilku kart lojalnościowych
 *
*/
public enum LoyaltyCardScope
{
	/**
	 * Ranges from no card restriction, through restriction by card code, card type or customer, up
	 * to all cards.
	 */
	NONE, BY_CARD_CODE, BY_CARD_TYPE, BY_CUSTOMER_CODE, BY_CUSTOMER_CODE_AND_ACCOUNT_ID, ALL
}
