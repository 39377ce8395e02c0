package unnamed;

/**
 * Count, quantity and flags of a totals record.
 */
public interface ReceiptTotals {

    int getTotalCount() throws ReceiptEditingException;      
    
    int getTotalQuantity() throws ReceiptEditingException;
    
    boolean isStorno();

    boolean isSplit();
    
    CalendarDate getAmount();
    
    String getDescription() throws ReceiptEditingException;
    
}
