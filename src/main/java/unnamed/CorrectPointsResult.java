/*
 * Reads the result of a points-correction call: the points balance before the transaction and the
 * number of points corrected, both from children of the "points" element. A missing element, or
 * text that Integer.valueOf cannot parse such as "12.5", is rethrown as a PaymentException2 that
 * names the field.
 */
package unnamed;

class CorrectPointsResult {

	final int pointsBeforeTrx;
	final int pointsCorrected;
	final LoyaltyClient client;

	/**
	 * Unlike the award result, no card number is read here.
	 */
	CorrectPointsResult(final LoyaltyClient client, final XmlNode2 data) throws PaymentException2 {
		this.client = client;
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
			pointsCorrected = Integer
					.valueOf(data.getDescendant("points", "points_corrected").getText());
		} catch (final NumberFormatException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci przys\u0142a\u0142 nieprawid\u0142ow\u0105 warto\u015b\u0107 w polu \"points_corrected\"",
					e);
		}

		catch (final NoSuchFieldException e) {
			throw new PaymentException2(
					"Serwer Polskie eP\u0142atno\u015bci nie przys\u0142a\u0142 pola \"points_corrected\"", e);
		}
	}
}
