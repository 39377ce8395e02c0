/*
 * Reads the result of a points-award call from the response's data node into final fields: the
 * card number, the points balance before the transaction and the points granted. Each value comes
 * from a child of the "points" element. A missing element or a non-numeric value becomes a
 * PaymentException2 that names the field, so a constructed object always holds all three values.
 */
package unnamed;

class AwardPointsResult {

	final String cardNumber;
	final int pointsBeforeTrx;
	final int pointsAwarded;
	final LoyaltyClient client;

	/**
	 * Each field has its own try block, so the error message names exactly which field was absent
	 * or malformed.
	 */
	AwardPointsResult(final LoyaltyClient client, final XmlNode2 data) throws PaymentException2 {
		this.client = client;
		try {
			cardNumber = data.getDescendant("points", "card_nb").getText();
		} catch (final NoSuchFieldException e) {
			throw new PaymentException2("Serwer Polskie eP\u0142atno\u015bci nie przys\u0142a\u0142 pola \"card_nb\"", e);
		}
		try {
			pointsBeforeTrx = Integer
					.valueOf(data.getDescendant("points", "points_before_trx").getText());
		} catch (final NumberFormatException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci przys\u0142a\u0142 nieprawid\u0142ow\u0105 warto\u015b\u0107 w polu \"points_before_trx\"",
					e);
		}

		catch (final NoSuchFieldException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci nie przys\u0142a\u0142 pola \"points_before_trx\"", e);
		}
		try {
			pointsAwarded = Integer.valueOf(data.getDescendant("points", "points_awarded").getText());
		} catch (final NumberFormatException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci przys\u0142a\u0142 nieprawid\u0142ow\u0105 warto\u015b\u0107 w polu \"points_awarded\"",
					e);
		}

		catch (final NoSuchFieldException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci nie przys\u0142a\u0142 pola \"points_awarded\"", e);
		}
	}
}
