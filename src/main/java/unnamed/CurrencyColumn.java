package unnamed;

/**
 * CurrencyColumn.java
 * Enumeracja kolumn wyswietlajacych liste walut.
 */
enum CurrencyColumn {
	/**
	 * Brak kolumny.
	 */
	NONE,
	/**
	 * Definicja kolumny reprezentowanaego nazwy waluty.
	 */
	NAME,
	/**
	 * Definicja kolumny reprezentowanaego kodu waluty.
	 */
	CODE,
	/**
	 * Definicja kolumnt reprezentowanej kursu waluty.
	 */
	RATE,
	/**
	 * Definicja kolumny reprezentowanaego wskazania waluty domyslnej.
	 */
	ISDEFAULT
}
