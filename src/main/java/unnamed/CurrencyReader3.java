package unnamed;

/**
 * CurrencyReader3.java
 * Interfejs odczytu zestawu elementow wedlug indeksu.
 */
public interface CurrencyReader3 {

	/**
	 * Zwraca liczbe elementow.
	 * 
	 * @return Liczba elementow.
	 */
	public int size();

	/**
	 * Odczytuje identyfikator elementu o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return Identyfikator elementu.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas odczytu.
	 */
	public Value2 getRecord(final int index) throws BarcodeUiException;

	/**
	 * Odczytuje nazwe elementu o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return Nazwa elementu.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas pobierania nazwy.
	 */
	public String getName(final int index) throws BarcodeUiException;
}
