package unnamed;

/**
 * CurrencyListView.java
 * Interfejs dostepu do zestawu walut.
 */
public interface CurrencyListView extends LongArrayListener, FilterHolder, ConditionEditable {

	/**
	 * Pobiera rozmiar zestawu walut.
	 * 
	 * @return Liczba obiektow w kolekcji walut.
	 */
	public int size();

	/**
	 * Zwraca identyfikator waluty o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanej waluty.
	 * @return Identyfikator waluty.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas pobierania identyfikatora.
	 */
	public Value2 getRecord(final int index) throws BarcodeUiException;

	/**
	 * Pobiera nazwe waluty o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanej waluty.
	 * @return Nazwa waluty.
	 */
	public String getName(final int index) throws BarcodeUiException;

	/**
	 * Pobierz kod waluty.
	 * 
	 * @param index
	 *            Indeks szukanej waluty.
	 * @return kod waluty.
	 */
	public int getCode(final int index);

	/**
	 * Sprawdza czy dana waluta o wskazanym indeksie jest walutą domyslna.
	 * 
	 * @param index
	 *            Indeks szukanej waluty.
	 * @return True, jesli waluta o wskazanym indeksie jest walutą domyslna.
	 */
	public boolean isDefault(final int index);

	/**
	 * Reloads the currency set from its source.
	 */
	public void reload();

	/**
	 * Registers a listener of sort type, next to the inherited listener methods.
	 */
	public void addListener(final SortSpec listener);
}
