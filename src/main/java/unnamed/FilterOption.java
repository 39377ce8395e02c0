package unnamed;

/**
 * pojedyncze kryterium filtrowania
 * 
 */
public interface FilterOption {
	
	/**Check the filter name*/
	public String getName();
	/**
	 * Sprawdza rodzaj filtra.
	 * @see FilterType
	 */
	public FilterType getMode();
	
	/**
	* Zwraca wartosc filtra.
	*/
	public FilterValue getValue();

	/**
	 * Sprawdza czy filtr jest wlaczony.
	 */
	public boolean isEnabled();
}
