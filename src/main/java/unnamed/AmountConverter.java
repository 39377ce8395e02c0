package unnamed;

import java.math.BigDecimal;

/**
 * Klasa konwertujaca kwoty miedzy formatem protokolu a formatem obiektow java.
 */
class AmountConverter {

	/**
	 *
	 * Konwertuje java.math.BigDecimal na <code>String</code> w formacie protokolu.
	 *
	 * @param amount Kwota do przekonwertowania. Czesc ponizej 0,001 jest obcinana.
	 * @return Kwota przedstawiona w postaci <code>String</code>, jak w protokole NoaTech SPI
	 */
	static String toProtocolString(BigDecimal amount) {
		// Amounts go to the protocol in thousandths, for example 12.345 becomes "12345". Digits
		// beyond that are dropped, and intValue overflows above about 2.1 million.
		BigDecimal multiplied = amount.multiply(BigDecimal.valueOf(1000));
		return String.valueOf(multiplied.intValue());
	}

	/**
	 * Konwertuje <code>String</code> w formacie protokolu NoaTech SPI na
	 * java.math.BigDecimal .
	 *
	 * @param value kwota lub reszta w formacie String
	 * @return java.math.BigDecimal z kwota
	 */
	static BigDecimal fromProtocolString(String value) {
		// Converts from thousandths to two decimals, rounding half up; for example "12345" becomes
		// 12.35.
		BigDecimal dec = new BigDecimal(value);
		return dec.divide(BigDecimal.valueOf(1000), 2, BigDecimal.ROUND_HALF_UP);
	}
}
