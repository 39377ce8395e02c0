/*
 * Receipt totals with counts, storno and split flags and a description; getAmount returns a
 * CalendarDate.
 */
package unnamed;

public interface ReceiptTotals {

    int getTotalCount();      
    
    int getTotalQuantity();
    
    boolean isStorno();

    boolean isSplit();
    
    CalendarDate getAmount();
    
    String getDescription();
    
}
