/*
 * Holds the accumulated quantities and amounts for one key of a DocumentGroup, with a label and a
 * status code. All accumulators start at zero, and isEmpty tells whether any of them has moved.
 */
package unnamed;

import java.math.BigDecimal;

public class DocumentTotals {
    
    Value2 key;
    String label;
    BigDecimal quantity; /*Pola akumulacyjne*/
    BigDecimal gross;
    BigDecimal tax;
    BigDecimal deposit;
    BigDecimal depositReturned;
    int receiptCount;
    BigDecimal discount;
    
    int status;
    
    final CashierPaymentReport owner;
    
    
    public DocumentTotals(CashierPaymentReport owner, Value2 key, String label) {

        this.owner = owner;

        // Fields are first reset to defaults and then key and label are taken from the arguments,
        // so a new object always starts with zero totals.
        this.key = null;
        this.label = "";
        this.quantity = new BigDecimal(0);
        this.gross = new BigDecimal(0);
        this.tax = new BigDecimal(0);
        this.deposit = new BigDecimal(0);
        this.depositReturned = new BigDecimal(0);
        this.receiptCount = 0;
        this.discount = new BigDecimal(0);
        this.status = 0;

        this.key = key;
        this.label = label;
    }
    
    /**Jeśli żadne z pól akumulacyjnych nie przyjęło wartości różnej od 0,
     to uznaj że wpis jest pusty.
     */
    public boolean isEmpty() {
        
        // compareTo ignores scale, so 0.00 counts as zero here, which equals would not accept.
        // status and receiptCount must also be 0 for the entry to be empty.
        if (quantity.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (gross.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (tax.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (deposit.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (depositReturned.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (receiptCount != 0) {
            return false;
        }
        if (discount.compareTo(new BigDecimal(0)) != 0) {
            return false;
        }
        if (status != 0) {
            return false;
        }
        return true;
    }
}
