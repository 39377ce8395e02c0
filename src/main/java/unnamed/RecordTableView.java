package unnamed;

import java.awt.Color;

/**
 * Widok tabeli rekordow
 * 
 */
public interface RecordTableView extends ResettableLongArrayListener, FilterHolder, ConditionEditable, OptionTableModel
{
	/**
	 * zwraca tytul widoku danych
	 */
	public String getTitle();
	/**
	 * zwraca zrodlo rekordow wyswietlanych w tabeli
	 * 
	 */
	public SelectionTableModel2 getRecordSource();

	
	/**
	 * zwraca indeks wiersza o podanym rekordzie
	 * 
	 * @param rec
	 *            rekord do znalezienia
	 * @return indeks wiersza
	 */
	public int indexOf(Value2 rec);

	/**
	 * zwraca rekord w wierszu o indeksie row
	 * 
	 * @param row
	 *            indeks wiersza
	 * @return rekord
	 */
	public Value2 getRecord(int row);

	/**
	 * @return Returns whether view's data is loaded
	 */
	public boolean isLoaded();

	

	/**
	 * @return Returns whether view is read only
	 */
	public boolean isReadOnly();

	
	/**
	 * przeladowuje dane
	 */
	public void reload();
	
	/**
	 * czysci zawartosc widoku
	 */
	public void clear2();

	/**
	 * dodaje rekordy
	 * 
	 * @param rl
	 *            rekordy do dodania
	 */
	public void addRecords(Value2[] rl);

	
	/**
	 * usuwa wiersz na pozycji wskazanej w parametrze row
	 * 
	 * @param row
	 *            pozycja rekordu do usuniecia
	 */
	public void removeRow(int row);
	
	/**
	 * dodaje rekord
	 * 
	 * @param rec
	 *            rekord do dodania
	 */
	public void addRecord(Value2 rec) throws DataException;
	
	
	/**
	 * @return biezaca lista rekordow
	 */
	public HasItems getRecordList();

	
	/**
	 * wymienia na nowa kolekcje HasItems
	 * 
	 * @param list
	 *            nowy HasItems
	 */
	public void setRecordList(HasItems list);

	
	/**
	 * sortuje wiersze tabeli
	 */
	public void sort();

	/**
	 * @return Returns whether the table is set to sort in ascending
	 *         order.
	 */
	public boolean isAscending();

	
	/**
	 * zwraca zbior kolumn filtrowanej tabeli
	 */
	public FilterGroup getColumns();

	/**
	 * inicjalizuje obiekt
	 */
	public void initialize();

	/**zwraca styl tabeli */
	public TableStyle getTableStyle();

	/**zwraca podpis tabeli*/
	public String getCaption();

	/**zwraca ilosc danych w tabeli (0,1,2,3,...n) */
	public int getRecordCount();
	
	/**zwraca indeks kolumny o podanej sciezce pola */
	public int findColumn(String fieldPath);

	/**
	 * Zwraca kolor komórki
	 * 
	 * @param row
	 *            numer wiersza, którego komórka ma byæ analizowana
	 * @param column
	 *            numer kolumny, której komórke ma byæ analizowana
	 * @return kolor komórki
	 */
	public Color getCellColor(int row, int column);
	
	/**czy wiersz moze byc zaznaczany w tabeli*/
	public boolean isRowSelectable(int row);
	
	/**
	 * Whether the view holds changes not yet applied.
	 */
	boolean hasChanges();
}
