package unnamed;

/**
 * CurrencyCatalog.java Interfejs obslugi zestawu elementow.
 */
public interface CurrencyCatalog {

	/**
	 * Dodaje element do zestawu.
	 * 
	 * @param value
	 *            Dodawany element.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas dodawania elementu.
	 */
	public void addItem(BarcodeFormatDefinition value) throws BarcodeUiException;

	/**
	 * Informuje o zmianie zestawu.
	 * 
	 * @return True, gdy zestaw zostal zmieniony.
	 */
	public boolean isChanged();

	/**
	 * Wyszukuje element o wskazanym identyfikatorze.
	 * 
	 * @param id
	 *            Identyfikator szukanego elementu.
	 * @return Odnaleziony element.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas wyszukiwania elementu.
	 */
	public BarcodeFormatDefinition findItem(final Value2 id) throws BarcodeUiException;

	/**
	 * Usuwa element o wskazanym identyfikatorze.
	 * 
	 * @param id
	 *            Identyfikator usuwanego elementu.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas usuwania elementu.
	 */
	public void removeItem(final Value2 id) throws BarcodeUiException;

	/**
	 * Informuje o pustosci zestawu.
	 * 
	 * @return True, jesli zestaw nie zawiera zadnego elementu.
	 */
	public boolean isEmpty();

	/**
	 * Zwraca rozmiar zestawu.
	 * 
	 * @return Liczba elementow przechowywana przez zestaw.
	 */
	public int size();

	/**
	 * Zwraca nazwe elementu o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return Nazwa elementu.
	 */
	public String getName(final int index) throws BarcodeUiException;

	/**
	 * Zwraca kod elementu o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return Kod elementu.
	 */
	public int getCode(final int index);

	/**
	 * Zwraca identyfikator elementu o wskazanym indeksie.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return Identyfikator elementu.
	 * @throws BarcodeUiException
	 *             Jesli wystapi blad podczas pobierania identyfikatora.
	 */
	public Value2 getRecord(final int index) throws BarcodeUiException;

	/**
	 * Informuje, czy element o wskazanym indeksie jest domyslny.
	 * 
	 * @param index
	 *            Indeks szukanego elementu.
	 * @return True, jesli element jest domyslny.
	 */
	public boolean isDefault(final int index);

	/**
	 * Czysci zestaw.
	 */
	public void clear();

	/**
	 * Okresla interfejs obslugi zmian w zestawie.
	 * 
	 * @param listener
	 *            Interfejs obslugi zmian w zestawie.
	 */
	public void addListener(final ChangeCallback listener);
}
