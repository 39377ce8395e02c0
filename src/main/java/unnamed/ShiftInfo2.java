/*
 * Adds shift times, cash totals and receipt, canceled and storno counts to an IndexedRowCursor
 * row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ShiftInfo2 extends IndexedRowCursor {

    CalendarDate shiftStart();

    INumber totalCashIn();

    INumber totalCashOut();

    CalendarDate shiftStop();

    int canceledReceiptCount();

    int receiptCount();

    int stornoCount();
}
