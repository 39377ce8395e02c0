/*
 * Declares a read-only clearing document for a shift: cashier and operator, shift period, start,
 * end, expected and counted amounts with their difference, payment methods, cash drawers and
 * entries.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ClearingDocument {

    DocumentType7 getCutType();

    Operator2 getCashier();

    INumber getCountedAmount();

    INumber getExpectedAmount();

    INumber getStartAmount();

    INumber getEndAmount();

    CalendarDate getShiftPeriod();

    String getCashierName();

    INumber getAmountDifference();

    String getOperatorName();

    String getPosName();

    String getNote();

    VatRateAmounts[] getPaymentMethods();

    int getStatusCode();

    String getRemark();

    Value2 getShiftId();

    Value2 getDocumentId();

    int getEntryCount();

    /**
     * Entries are reached by index up to getEntryCount, and a lookup may fail with RuleException.
     */
    ShiftEntry getEntry(int index) throws RuleException;

    SaleTotals[] getCashDrawers();

    Customer2 getCurrencyFormat();

    CalendarDate getClosedAt();

    PaymentForm3 getPaymentForm();
}
