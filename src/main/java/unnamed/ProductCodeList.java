package unnamed;

/**
 * Lista kodow towarow.
 */
public interface ProductCodeList {

	/**
	 * @return ilosc kodow w liscie
	 */
	public int getCount();
	
	/**
	 * @param code kod towaru
	 * @return tablica kodow pasujacych do kodu podanego jako parametr
	 * @throws CodeGroupException
	 */
	public Value2[] findMatches(Value2 code) throws CodeGroupException;
	
	/**
	 * @param code
	 * @return pierwszy pasujacy kod
	 * @throws CodeGroupException
	 */
	public Value2 findFirst(Value2 code) throws CodeGroupException;
	
	/**
	 * @param i indeks
	 * @return identyfikator kodu
	 */
	public Value2 getCodeAt(int i) throws CodeGroupException;
	
	/**
	 * @param i indeks
	 * @return nazwa kodu
	 */
	public String getNameAt(int i) throws CodeGroupException;
	
	/**
	 * Tells whether the list content has already been loaded.
	 */
	public boolean isLoaded();
	
	/**
	 * Tells whether the list holds no codes.
	 */
	public boolean isEmpty();
	
	/**
	 * @param code
	 * @throws ProductLoadException
	 */
	public void add(Value2 code) throws ProductLoadException;
	
	/**
	 * @param line	 wiersz zawierajacy kod
	 * @throws ProductLoadException
	 */
	public void addItem(SaleLine5 line) throws ProductLoadException;

	/**
	 * @param code
	 * @return wiersz dla kodu
	 * @throws ProductLoadException
	 */
	public SaleLine5 getItem(Value2 code) throws ProductLoadException;
	
	/**
	 * @return tablica wierszy
	 * @throws ProductLoadException
	 */
	public SaleLine5[] getItems() throws ProductLoadException;
	
	/**
	 * @param code
	 * @param pl
	 * @return czy lista zawiera okreslony kod towaru
	 */
	public boolean containsCode(String code, Value2 pl);
	
	/**
	 * @param view
	 */
	public void setListener(Refreshable2 view);
	
	
	/**
	 * Called by the product editor when it releases its resources, after save or close.
	 */
	public void clear();
}
