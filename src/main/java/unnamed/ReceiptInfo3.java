/*
 * Adds totals, deposits, document number and counter, POS, operator, customer and receipt type to
 * an IndexedRowCursor row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptInfo3 extends IndexedRowCursor {

    INumber totalBrutto();

    String docNr();

    int docCounter();

    /**
     * Zwraca identyfikator POS.
     */
    Value2 posId();

    INumber totalNetto();

    INumber totalToPay();

    INumber depositSold();

    INumber depositReturned();

    int operatorId();

    DocumentType7 receiptType();

    String customerId();
}
