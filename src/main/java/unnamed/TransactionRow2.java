/*
 * Holds one item line of a loyalty transaction: the transaction id, date-time and type shared by
 * all items of that transaction, plus the product name and quantity. Fields are set once in the
 * constructor and only read through getters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class TransactionRow2 {
    
    private Value2 id;
    private CalendarDate dateTime;
    private String productName;
    private int type;
    private INumber quantity;
    final TransactionHistoryPanel owner;

    TransactionRow2(TransactionHistoryPanel owner, final Value2 id, final CalendarDate dateTime,
        final String productName, final int type, final INumber quantity) {
        
        this.owner = owner;
        
        this.id = id;
        this.dateTime = dateTime;
        this.productName = productName;
        this.type = type;
        this.quantity = quantity;
    }
    
    Value2 getId() { return id; }
    
    CalendarDate getDateTime() { return dateTime; }
    
    String getProductName() { return productName; }

    int getType() { return type; }
    
    INumber getQuantity() { return quantity; }
}
