/*
 * Declares the printing service for receipts, summaries, duplicates, the last receipt, invoices
 * and invoice copies, and single items, and gives printer status and item searches. Each method
 * returns a RefreshableView except getPrinterStatus, which returns a Company, and the two find
 * methods, which return raw Lists.
 */
package unnamed;

import java.util.List;

public interface ReceiptService {

    /**
     * The only method here that declares DbConnectionException; it takes a raw List of shifts, a
     * copy label and a numbering switch.
     */
    public RefreshableView printReceipt(CalendarDate dStart, CalendarDate dEnd,
                               boolean isShiftReport, List shift, String copyLabel, boolean yvithoutNumberOption)
            throws DetailedException, DbConnectionException;

    /**
     * Takes three boolean switches, in the order b, f, l.
     */
    RefreshableView printSummary(boolean b, boolean f, boolean l) throws DetailedException;

    RefreshableView printDuplicate(CalendarDate dStart, CalendarDate dEnd) throws DetailedException, DataException;

    RefreshableView printLast() throws DetailedException;

    Company getPrinterStatus() throws DetailedException;

    /**
     * printInvoice and printInvoiceCopy share one signature, so the same arguments can go to
     * either.
     */
    RefreshableView printInvoice(List shift, CalendarDate docOpenDate, CalendarDate docEndDate, boolean isFiscal)
            throws DetailedException, SqlParseException, DataException;

    RefreshableView printInvoiceCopy(List shift, CalendarDate docOpenDate, CalendarDate docEndDate, boolean isFiscal)
            throws DetailedException, SqlParseException, DataException;

    RefreshableView printItem(Value2 itemId, CalendarDate dateFrom, CalendarDate dateTo)
            throws DetailedException, SqlParseException;

    List findItems(ReceiptFilter recordId) throws DetailedException, SqlParseException, DataException;

    List findItemsByKey(ReceiptFilter receiptKey) throws DetailedException, SqlParseException, DataException;
}
