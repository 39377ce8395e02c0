/*
 * Operations that the host side of the POS offers. They cover item lookup and sale, tenders,
 * receipts and journal printing, display, operator input, transaction start and end, and session
 * and online control. Most calls tied to a request take a RequestInfo and declare PosbcException.
 * The display and print calls take neither.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PosClient
{
    /**
     * Takes quantity and unit price as INumber and returns a result whose getItemInfos lists the
     * matches.
     */
    ItemLookupResult lookupItems(RequestInfo taskInfo, String priceSource, String includeNonPriced, int exactMatch, INumber quantity, INumber unitPrice, boolean voided) throws PosbcException;
    void requestAuthorization(RequestInfo taskInfo, String itemCode, String activationFlags) throws PosbcException;
    void registerListener(CalendarDate time, boolean success);
    /**
     * The returned SaleResult carries the resulting sale lines as SaleItem6 values.
     */
    SaleResult addItem(RequestInfo taskInfo, String itemJson, boolean accountNumberOptional, String description, String priceSource, INumber unitPrice, INumber quantity, INumber total, INumber referenceCode, INumber taxable, String uom, String categoryCode, boolean negative) throws PosbcException;
    void releaseSession();

    /**
     * Returns a TenderResult, which pairs a success flag with the Tender that was built.
     */
    TenderResult addTender(RequestInfo taskInfo, TenderType3 tenderType, INumber authorizationCode, INumber purchaseAmount, String reference, boolean success) throws PosbcException;
    void printReceipt(String[] lines, boolean customerPrompts);
    
    TenderTotalsView getTransactionState();
    void sendAck(RequestInfo taskInfo, int messageId, boolean voided) throws PosbcException;
    void beginTransaction(RequestInfo taskInfo);
    void displayMessage(String message, boolean beep);
    void setOnline(boolean online) throws PosbcException;
    void printJournal(String[] lines, boolean customerPrompts);
    void finishTransaction();
    
    PosbcStatus getDeviceInfo();    
    void displayLines(String[] lines);
    void endTransaction(RequestInfo taskInfo);
    /**
     * Timeout and secure flag are forwarded as given; the method may throw PosbcException.
     */
    void requestInput(String[] requestLines, boolean secure, int timeout, RequestInfo taskInfo) throws PosbcException;
    void resetSession();
    SuspendResult getReceipt(RequestInfo taskInfo, boolean customerPrompts) throws PosbcException;
    /**
     * This is the only method here that declares PosOperationException instead of PosbcException.
     */
    void setPinpadEnabled(boolean aPinpadEnabled, boolean printerAttached) throws PosOperationException;
    VoidResult getCardInfo(RequestInfo taskInfo, boolean flag) throws PosbcException;
    TenderProvider getSignature(RequestInfo taskInfo, boolean timeout) throws PosbcException;
}
