/*
 * Checks a card code against format patterns and returns at most one match, named by the code
 * characters found at the format's 'r' positions. A digit must equal the code's character, while
 * '?' and any other character accept anything. Trailing '*' lets the code run past the pattern.
 * Every format is tried, so a second match throws instead of returning.
 */
package unnamed;

public final class CardCodeMatcher {
	private CardCodeMatcher() {

	}

	/**
	 * Sprawdza czy kod karty pasuje do podanego formatu. Jeżeli tak, zwraca dopasowanie, w przeciwnym wypadku zwraca null. Jeżeli kod pasuje do
	 * więcej niż jednego formatu, wyrzucony jest FiscaltrustException opisujący problem.
	 */
	public static Named match(String cardCode, String[] formats) throws FiscaltrustException {
		String version = null;
		String regex = "";
		StringBuilder built = new StringBuilder();

		FORMATS_LOOP: for (String format : formats) {
			// Cleared for each format so characters taken by a format that failed part way are not
			// carried into the next one.
			built.setLength(0);
			if (format.endsWith("*")) {
				String trimmed = format;
				while (trimmed.endsWith("*")) {
					trimmed = trimmed.substring(0, trimmed.length() - 1);
				}
				if (cardCode.length() < trimmed.length()) {
					continue;
				}
				// Example: "12r?*" trims to "12r?", and code "12345" passes and captures "3"; the
				// extra "5" is never checked.
				CODE_LOOP: for (int i = 0; i < cardCode.length() && i < trimmed.length(); i++) {
					if (Character.isDigit(trimmed.charAt(i))) {
						if (cardCode.charAt(i) != trimmed.charAt(i)) {
							continue FORMATS_LOOP;
						} else {
							continue CODE_LOOP;
						}
					}
					if (format.charAt(i) == '?') {
						continue CODE_LOOP;
					}
					if (format.charAt(i) == 'r') {
						built.append(cardCode.charAt(i));
						continue CODE_LOOP;
					}
				}
			} else if (format.contains("*")) {
				throw new FiscaltrustException("Błędny format kodu karty: \"" + format
						+ "\". Gwiazdka może występować tylko na końcu formatu.");
			} else {
				if (cardCode.length() != format.length()) {
					continue;
				}
				CODE_LOOP: for (int i = 0; i < format.length(); i++) {
					if (Character.isDigit(format.charAt(i))) {
						if (cardCode.charAt(i) != format.charAt(i)) {
							continue FORMATS_LOOP;
						} else {
							continue CODE_LOOP;
						}
					}
					if (format.charAt(i) == '?') {
						continue CODE_LOOP;
					}
					if (format.charAt(i) == 'r') {
						built.append(cardCode.charAt(i));
						continue CODE_LOOP;
					}
				}
			}
			// A format listed twice makes any code it matches throw here.
			if (version != null) {
				throw new FiscaltrustException(String.format(
						"Kod karty \"%s\" pasuje co najmniej do dwóch formatów: \"%s\" oraz \"%s\". Taka sytuacja jest niedopuszczalna.",
						cardCode, version, format));
			}
			version = format;
			regex = built.toString();
		}
		return version == null ? null : new CardCodeMatch(new CardCodeMatcher(), regex, version);
	}
}
