package unnamed;

/**
 * Selection of product groups by row: the list of group names, the selected rows and groups,
 * and the ways to select one row, several rows or add a row.
 */
public interface ProductAllocation  {
    
    ReceiptPrinter createPrinter();
    
    SaleLine5[] getSelectedItems() throws DataException;
    
    int[] getSelectedIndices();
    
    void setSelectedIndex(int position) throws CategoryException, DataException;
    
    void setSelectedIndices(int[] coords);
    
    void addSelectedIndex(int option) throws CategoryException, ProductLoadException;
    
    void clearSelection();
}
