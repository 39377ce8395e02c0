package unnamed;

/**
 * RowRef.java
 * Wskazuje wiersz obiektu wlasciciela.
 */
class RowRef {

	/**
	 * Indeks wiersza.
	 */
	public int row;

	/**
	 * Referencja do obiektu wlasciciela.
	 */
	final CurrencyHolder owner;

	/**
	 * Tworzy obiekt wskazujacy wiersz.
	 * 
	 * @param owner
	 *            Identyfikacja wlasciciela.
	 * @param row
	 *            Indeks wiersza.
	 */
	public RowRef(final CurrencyHolder owner, final int row) {
		this.owner = owner;
		// The index is stored as given, with no bounds check against the owner's list.
		this.row = row;
	}
}
