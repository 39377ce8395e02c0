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
    public void search(boolean byInqury, String moduleName, ComparisonOperator cont, String how, SearchScope dept);
    
    public int getCount();

    /**
     * Throws ProductQueryException when the record cannot be looked up.
     */
    public int indexOf(Value2 moduleRecord) throws ProductQueryException;
    
    public Value2 getRecord(int position);

    public String getName(int position);

    public String getCode(int position) throws ProductQueryException;

    public String getBarcode(int position);

    public boolean isSelectable(int position);            
    
    /**
     * The flag picks the price without VAT; the same applies to the other price getters.
     */
    public INumber getPrice1(int position, boolean noVat);

    public INumber getPrice2(int position, boolean noVat);

    public INumber getPrice3(int position, boolean noVat);

    public INumber getPrice4(int position, boolean noVat);
        
    public INumber getVatValue(int position, boolean noVat);

    public INumber getStock(int position);
                        
    public String getCategoryName(int position);
    
    public String getTypeName(int position);
    
    public String getVatName(int position);

    public String getUnitName(int position);
    
    /**
     * One product can hold several barcodes.
     */
    public String[] getBarcodes(int position);

    public String getNote(int position);

    public String getDescription(int position);        

    public String getManufacturer(int position);

    public String getSupplier(int position);
    
    public String getGroupName(int position);     
    
    public String getDepartmentName(int position);     
    
    public String getPlu(int position);
    
    public boolean isActive(int position);
    
    public int getStatus(int position);
    
    public Handle getHandle();
    
    public Assignment getAssignment();
    
    public TerminalGroup getGroup();   

    public boolean isLocked(int position);
    
    /**
     * sort and reload change the order and content, so positions read earlier may no longer match.
     */
    public void sort(SortSpec spec);
    public void reload();
    public SortSpec getSortSpec();
    public void clearFilter();

    public String getSearchText(int position);
}
