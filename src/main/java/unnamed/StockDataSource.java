package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs dostępu do danych magazynowych
 * 
 */
public interface StockDataSource {
	
	/**
	 * Wyczyść wszystkie informacje magazynowe
	 */
	public void clear();
	
	/**
	 * Pobierz ilość załadowanych pozycji magazynowych
	 */
	public int getCount();
	
	/**
	 * Pobierz nazwę podanego towaru
	 * @param ndx
	 * @return nazwa towaru
	 */
	public String getProductName( int ndx );
	
	/**
	 * Pobierz referencje towaru
	 * @param ndx
	 * @return
	 */
	public String[] getCodes( int ndx );
	
	/**
	 * Pobierz rodzaj jednostki miary towaru
	 * @param ndx
	 * @return
	 */
	public String getUnit( int ndx );
	
	/**
	 * Pobierz stan towaru
	 * @param ndx
	 * @return
	 */
	public INumber getStock( int ndx );
	
	/**
	 * Pobierz cenę towaru
	 * @param ndx
	 * @return
	 */
	public INumber getSalePrice( int ndx );
	
	/**
	 * Pobierz limit podanego towaru
	 * @param ndx
	 * @return
	 */
	public INumber getLimit( int ndx );
}
