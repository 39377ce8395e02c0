package unnamed;

/**
 * Allocated sale lines with their indices; call release() when done.
 */
public interface ProductAllocation  {
    
    ReceiptPrinter getPrinter();
    
    SaleLine5[] getLines();
    
    int[] getIndices();
    
    void select(int position);
    
    void select(int[] coords);
    
    void load(int option) throws ProductLoadException;
    
    void release();
}
