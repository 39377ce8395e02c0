package unnamed;

/**
 * One row of the ISO 4217 currency table: country, currency name, letter code and numeric code.
 */
class CurrencyEntry3 {
	private final String country;
	private final String name;
	private final String code;
	private final int number;

	CurrencyEntry3(String country, String name, String code, int number) {
		this.country = country;
		this.name = name;
		this.code = code;
		this.number = number;
	}

	public String getCountry() {
		return country;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public int getNumber() {
		return number;
	}
}
