/*
 * Holds one card-code match; getName returns the characters captured at the format's 'r'
 * positions.
 */
package unnamed;

class CardCodeMatch implements Named {

	private final String value;
	private final String format;
	final CardCodeMatcher matcher;

	CardCodeMatch(CardCodeMatcher matcher, String value, String format) {
		this.matcher = matcher;
		this.value = value;
		this.format = format;
	}

	@Override
	public String getName() {
		return value;
	}
}
