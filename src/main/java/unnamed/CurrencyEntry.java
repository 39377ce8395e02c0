package unnamed;

/**
 * CurrencyEntry.java
 * Przechowuje walute wraz z flaga domyslnosci.
 */
class CurrencyEntry {

	/**
	 * Przechowywana waluta.
	 */
	public Currency4 currency;

	/**
	 * Flaga wskazujaca domyslnosc.
	 */
	boolean defaultFlag;

	/**
	 * Referencja do obiektu wlasciciela.
	 */
	final CurrencyHolder owner;

	/**
	 * Tworzy obiekt przechowujacy walute.
	 * 
	 * @param owner
	 *            Obiekt wlasciciela
	 * @param currency
	 *            Przechowywana waluta.
	 */
	public CurrencyEntry(final CurrencyHolder owner, final Currency4 currency) {
		this.owner = owner;
		this.defaultFlag = false;
		this.currency = currency;
		// Overwrites the false set above: the flag starts equal to the currency's deleted state.
		this.defaultFlag = currency.isDeleted();
	}
}
