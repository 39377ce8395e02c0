package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Filterable, sortable product table addressed by position; it also listens for value changes.
 */
public interface ProductTable3 
  extends LongArrayListener, FilterHolder, ConditionEditable
{
    /**
     * Runs a search over the given scope with the given operator and text.
     */
    public void applyFilters(boolean inIgnoreUser, String inAddColumn, ComparisonOperator inAddOperator, String inAddValue, SearchScope inScope);
    
    public int size();

    /**
     * Throws ProductQueryException when the record cannot be looked up.
     */
    public int indexOfProduct(Value2 moduleRecord) throws ProductQueryException;
    
    public Value2 getProductId(int position);

    public String getName(int position);

    public String getDisplayCode(int position);

    public String getIndeks(int position);

    public String getAbbrevName(int position) throws ProductQueryException;

    public boolean isRowHidden(int position);            
    
    /**
     * The flag picks the price with VAT; the same applies to the other price getters.
     */
    public INumber getPrice1(int position, boolean withVat);

    public INumber getPrice2(int position, boolean withVat);

    public INumber getPrice3(int position, boolean withVat);

    public INumber getPrice4(int position, boolean withVat);
        
    public INumber getStockValue(int position, boolean withVat);

    public String getStock(int position);

    public String getStockCentral(int position);
    
    public String getUnitName(int position);
    
    public String getVatRateName(int position);
    
    /**
     * One product can hold several barcodes.
     */
    public String[] getBarcodes(int position);

    public String getNote(int position);

    public String getDescription(int position);        

    public String getProductDescription1(int position);

    public String getProductDescription2(int position);

    public String getProductDescription3(int position);

    public String getProductDescription4(int position);
    
    public String getProductGroup(int position);     
    
    public INumber getQuantity(int position);
    
    public boolean isActive(int position);
    
    public int getStatus(int position);
    
    public Handle getProductTypeFilter();
    
    public Assignment getGroupFilter();
    
    public TerminalGroup getCategoryFilter();   

    public boolean isService(int position) throws ProductQueryException;
    
    /**
     * The sort listener is told the current sort column at once; after dispose the table must not
     * be filtered again.
     */
    public void setListener(SortSpec spec);
    public void dispose();
    public SortSpec getListener();
    public void clearListener();

    // Callers read the table under these names as well.

    default int indexOf(Value2 moduleRecord) throws ProductQueryException {
        return indexOfProduct(moduleRecord);
    }

    /**
     * The product id at a row, checked like the table's own row lookup: a row past the end raises
     * ProductQueryException rather than an index error.
     */
    default Value2 getKeyByIndex(int position) throws ProductQueryException {
        if (position >= size()) {
            throw new ProductQueryException("Brak produktu w buforze pod numerem: " + position);
        }
        return getProductId(position);
    }

    default String getCode(int position) throws ProductQueryException {
        return getDisplayCode(position);
    }

    default void reload() {
        refresh();
    }

    default void clearFilter() {
        clear();
    }
}
