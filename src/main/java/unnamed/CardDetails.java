/*
 * Turns the card_details element of a card-lookup response into fields, and keeps a reference to
 * the client that made the call. Unparseable numeric attributes become 0, and a bad validity date
 * is replaced rather than rejected. Only a missing element or attribute stops construction, with a
 * PaymentException2.
 */
package unnamed;

class CardDetails {

	final String cardNumber;
	final int balance;
	final int initialBalance;
	final int group;
	final CalendarDate validityDate;
	final boolean blocked;
	final String clientName;
	final LoyaltyClient client;

	CardDetails(final LoyaltyClient client, final XmlNode2 data) throws PaymentException2 {
		this.client = client;
		try {
			final XmlNode2 details = data.getChild("card_details");
			cardNumber = details.getAttribute("card_nb");
			balance = StringUtils.parseIntOr(details.getAttribute("balance"), 0);
			initialBalance = StringUtils.parseIntOr(details.getAttribute("initial_balance"), 0);
			CalendarDate dt;
			try {
				dt = DateFactory.parseDateTime(details.getAttribute("validity_date"));
			} catch (final DateException e) {
				// fall back to a far-future date, or today if that cannot be built
				try {
					dt = DateFactory.of(2050, 12, 31);
				} catch (final DateException e2) {
					dt = DateFactory.now();
				}
			}
			validityDate = dt;
			group = StringUtils.parseIntOr(details.getAttribute("group"), 0);
			clientName = details.getAttribute("client_name");
			// Only the exact string "Y" marks the card as blocked; any other value, such as "y" or
			// "N", leaves it unblocked.
			blocked = details.getAttribute("blocked").equals("Y");
			return;
		} catch (final NoSuchFieldException e) {
			throw new PaymentException2(
					"B\u0142\u0119dne dane klienta przys\u0142ane przez serwer Polskie eP\u0142atno\u015bci", e);
		}
	}
}
