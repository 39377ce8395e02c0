/*
 * Declares the operations a PCM72 exchange session offers to the rest of the program, grouped
 * roughly into session lifecycle calls, reference-data reads, document and payment sends, and
 * local fiscal and cash-amount bookkeeping. Single records travel as FieldAccessor, refreshable
 * result sets as RefreshableView and plain tables as ValueList3. Abstract methods must be
 * implemented by every session class. The default methods answer null or do nothing, so an
 * implementation overrides only the operations it supports. The interface itself enforces no order
 * among initialize, connect, beginExchange, endExchange, commit, disconnect, close and release, so
 * any required sequence is up to the implementation.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data exchange session with the PCM72 back office: reference data, documents and day reports
 * read and written through one connection. PosDataProvider serves it from a local file.
 */
public interface PcmExchange {

    /**
     * Returns nothing, so a failed send can be reported to the caller only by throwing
     * DataExchangeException.
     */
    void sendVignetteTurnover(FieldAccessor inValues) throws DataExchangeException;

    void initialize();

    void close();

    void beginExchange();

    /**
     * Unlike the handleX methods further down, this one has no default, so every implementation
     * must supply it.
     */
    FieldAccessor handleRequest(FieldAccessor inValues) throws DataExchangeException;

    boolean isConnected();

    /**
     * Unlike isConnected, this check declares DataExchangeException, so callers must handle a
     * failure even when they only want a yes or no.
     */
    boolean isBusy() throws DataExchangeException;

    int getLocalPosNumber();

    VersionInfo2 getApplicationVersion();

    boolean getDocumentFlag() throws DataExchangeException;

    void voidRecord(FieldAccessor inValues) throws DataExchangeException;

    /**
     * The default returns null and declares no checked exception. An override therefore cannot
     * throw DataExchangeException, and callers must expect null from implementations that do not
     * override it.
     */
    default FieldAccessor handleQuery(FieldAccessor inValues) {
        return null;
    }

    /**
     * The only request-reply call that takes and returns a RowPair rather than a FieldAccessor.
     */
    RowPair execute(RowPair inValues) throws DataExchangeException;

    default FieldAccessor handleUpdate(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleCommand(FieldAccessor inValues) {
        return null;
    }

    /**
     * The place type, start date and sales flag are passed straight to the implementation; the
     * result is a RefreshableView, so callers can re-read it instead of keeping a copy.
     */
    RefreshableView getPlaces(PlaceType place, CalendarDate fromDate, boolean forSales) throws DataExchangeException;

    RefreshableView getBarcodeFormats() throws DataExchangeException;

    default FieldAccessor handleNotice(FieldAccessor inValues) {
        return null;
    }

    /**
     * The type and subtype together select the document definition, and getLines is passed through
     * to the implementation.
     */
    FieldAccessor readDocumentType(int docType, int docSubType, boolean getLines) throws DataExchangeException;

    FieldAccessor getDocumentDefaults(DocumentType8 docType) throws DataExchangeException;

    FieldAccessor readGastroSet(int currencyId) throws DataExchangeException;

    RefreshableView getChangedItems(CalendarDate fromDate) throws DataExchangeException;

    RefreshableView getCurrencyRates(CalendarDate from_date) throws DataExchangeException;

    RefreshableView getCurrencies() throws DataExchangeException;

    RefreshableView openProducts(int kodWaluty) throws DataExchangeException;

    RefreshableView getRemovedItems(CalendarDate dataDo) throws DataExchangeException;

    ValueList3 getCustomerCardFormats() throws DataExchangeException;

    FieldAccessor readCustomers(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException;

    FieldAccessor readCustomerAccounts(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException;

    FieldAccessor readProducts(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException;

    RefreshableView getDiscountLevels() throws DataExchangeException;

    RefreshableView getDocNumberFormats() throws DataExchangeException;

    RefreshableView getFormulaPatterns() throws DataExchangeException;

    RefreshableView getCashiers(boolean sales) throws DataExchangeException;

    RefreshableView openLastDocument(CalendarDate dataOd, int kodKasy, int typDokumentu) throws DataExchangeException;

    RefreshableView getPaymentForms() throws DataExchangeException;

    RefreshableView getPointsRules() throws DataExchangeException;

    RefreshableView getPosList() throws DataExchangeException;

    FieldAccessor readPricePlans(int kodKasy, CalendarDate dataOd, boolean getLines) throws DataExchangeException;

    RefreshableView getProductGroups() throws DataExchangeException;

    RefreshableView getLotProfiles() throws DataExchangeException;

    RefreshableView getOperatorProfiles() throws DataExchangeException;

    RefreshableView getDiscountRules() throws DataExchangeException;

    FieldAccessor getShopInfo(Integer shopNumber) throws DataExchangeException;

    FieldAccessor getExtraData() throws DataExchangeException;

    RefreshableView getUnitNames() throws DataExchangeException;

    RefreshableView getVatRates() throws DataExchangeException;

    RefreshableView getWebDiscountRules(CalendarDate from_date, String[] sparams, boolean forShifts, boolean closed) throws DataExchangeException;

    /**
     * Returns a CalendarDate, so callers should use the returned value in later date-based reads
     * rather than assume the argument is changed in place.
     */
    CalendarDate adjustDate(CalendarDate dataOd) throws DataExchangeException;

    FieldAccessor sendFormulaPayment(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor sendPayment(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryItemPrice(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor sendRw(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Takes a whole array of entries in one call and returns nothing, so any failure is reported
     * only through the exception.
     */
    void reportErrors(ErrorEntry2[] errorEntryArray) throws DataExchangeException;

    FieldAccessor sendWz(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor sendDocument(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor sendInvoice(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Unlike the handleX defaults, this default declares DataExchangeException, so an override may
     * throw it. When it is not overridden the caller gets null.
     */
    default FieldAccessor sendInvoiceHeader(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    default FieldAccessor sendInvoiceDetailed(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    default FieldAccessor sendInvoiceItems(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    FieldAccessor sendIssueDocument(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor saveRecord(FieldAccessor inValues) throws DataExchangeException;

    default FieldAccessor updateQuantity(FieldAccessor inValues) {
        return null;
    }

    FieldAccessor validateRecord(FieldAccessor inValues) throws DataExchangeException;

    default FieldAccessor handleItem(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleData(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handlePacket(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleBatch(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleOperation(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleTransaction(FieldAccessor inValues) {
        return null;
    }

    FieldAccessor sendPartialPickup(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor sendReceipt(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Unlike sendPayment, this send returns no reply record.
     */
    void sendBillPayment(FieldAccessor inValues) throws DataExchangeException;

    default FieldAccessor getPaymentTotal(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    /**
     * The default does nothing and never throws, so an implementation that does not override it
     * silently ignores the call.
     */
    default void resume(FieldAccessor inValues) throws DataExchangeException {
    }

    FieldAccessor sendReceiptReturn(FieldAccessor inValues) throws DataExchangeException;

    default FieldAccessor handleJob(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleStep(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleSignal(FieldAccessor inValues) {
        return null;
    }

    default FieldAccessor handleReport(FieldAccessor inValues) {
        return null;
    }

    FieldAccessor saveCashierClearing(FieldAccessor inValues) throws DataExchangeException;

    void sendStationState(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor calculateLoyalty(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryRounding(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor suspendDocument(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryCardLinked(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryDeposit(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryWithdrawal(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryExchange(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryTip(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryFee(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryVoucher(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Like the other query defaults in this group, it answers null until an implementation
     * overrides it.
     */
    default FieldAccessor queryCredit(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    default FieldAccessor queryCashback(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    default FieldAccessor querySurcharge(FieldAccessor inValues) throws DataExchangeException {
        return null;
    }

    FieldAccessor queryLoyaltyPoints(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queryCouponValue(FieldAccessor inValues) throws DataExchangeException;

    /**
     * The only way to attach an error listener. It declares no exception, so implementations must
     * not fail with a checked exception here.
     */
    void setErrorListener(ErrorListener errorListener);

    void endExchange();

    /**
     * Returns a FieldAccessor, so the result of the commit arrives as a record; the getErrors flag
     * is passed through to the implementation.
     */
    FieldAccessor commit(boolean getErrors) throws DataExchangeException;

    /**
     * Returns a FieldAccessor rather than a boolean and declares no checked exception, so
     * connection problems must be carried in the returned record or in an unchecked exception.
     */
    FieldAccessor connect();

    void disconnect();

    void release();

    FieldAccessor calculateRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor deleteRecordItem(FieldAccessor inValues) throws DataExchangeException;

    /**
     * This method and the other fiscal and amount methods below declare SqlParseException instead
     * of DataExchangeException, so callers need a separate catch for them.
     */
    int getFiscalNumber(DocumentType documentType, int main_systemid) throws SqlParseException;

    int getDocumentNumber(DocumentType documentType, int main_systemid) throws SqlParseException;

    void setFiscalData(DocumentType documentType, int main_systemid, CalendarDate fiscaldate, int fiscalid) throws SqlParseException;

    boolean isEnabled();

    /**
     * The cash register code, the amount and the cash-payment flag are passed straight through;
     * the boolean result is the implementation's answer.
     */
    boolean checkAmount(int kodKasy, INumber wartosc, boolean isPayedInCash) throws SqlParseException;

    INumber getAmount(int format) throws SqlParseException;

    /**
     * The parameter b is passed on unchanged; number_to_give_back travels with the amount as a
     * second INumber.
     */
    void registerPayment(int code, INumber amount, boolean b, INumber number_to_give_back) throws SqlParseException;

    void storeAmount(int code, INumber amount) throws SqlParseException;

    void addAmount(int code, INumber amount) throws SqlParseException;

    FieldAccessor addRecordWithCallback(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor printRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor queueRecord(FieldAccessor inValues) throws DataExchangeException;

    RefreshableView getTableList() throws DataExchangeException;

    /**
     * Takes a raw ArrayList, so the compiler does not check the element type; implementations and
     * callers must agree on it at run time.
     */
    FieldAccessor sendItemList(ArrayList list) throws DataExchangeException;

    FieldAccessor fetchReceipt(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor search(Integer id, FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor fetchDocument(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor saveDocument(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Declares no exception, so implementations must handle any failure to store the ids
     * themselves.
     */
    void registerIds(String name, int[] ids);

    /**
     * No exchange source holds a list of documents to move (none of the server commands reads it),
     * so there is none, as PosDataProvider answers.
     */
    default ValueList3 getDocumentsToMove(CalendarDate fromDate, CalendarDate toDate, int fromTime, int toTime, int fromCashier, boolean tmpToMove) {
        // The default ignores every argument and returns null for any range, so callers must check
        // for null before using the list.
        return null;
    }

    FieldAccessor closeRecord(FieldAccessor inValues) throws DataExchangeException;

    RefreshableView openFirstDocument() throws DataExchangeException;

    ValueList3 readTableByRange(int docType, int docSubType, boolean isNegative) throws DataExchangeException;

    FieldAccessor flagRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor groupRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor hideRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor initRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor joinRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor markRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor lockRecord(FieldAccessor inValues) throws DataExchangeException;

    /**
     * Takes the same arguments as readTableByDateFlag below; callers pick between the two by
     * method, not by a parameter.
     */
    ValueList3 readTableByDate(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines) throws DataExchangeException;

    ValueList3 readTableByDateFlag(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines) throws DataExchangeException;

    String[] getOptionNames() throws DataExchangeException;

    ValueList3 getPosStations() throws DataExchangeException;

    ValueList3 readMeasures(CalendarDate date) throws DataExchangeException;

    /**
     * Takes a ValueList3 and declares no exception, so a failure cannot reach the caller as a
     * checked exception.
     */
    void recordStationStates(ValueList3 list);

    FieldAccessor mergeRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor findRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor notifyRecord(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor getDaySummary(CalendarDate inDate) throws DataExchangeException;

    FieldAccessor getDayTotals(CalendarDate inDate) throws DataExchangeException;

    FieldAccessor readTotals(CalendarDate dataOd, int kodKasy, int typDoc) throws DataExchangeException;

    FieldAccessor readAmount(CalendarDate dataOd, String authKey) throws DataExchangeException;

    FieldAccessor getServerInfo() throws DataExchangeException;

    FieldAccessor readDue(CalendarDate dataOd) throws DataExchangeException;

    FieldAccessor readBanks(CalendarDate dataOd) throws DataExchangeException;

    ValueList3 getPosDayRecords(int kodKasy, CalendarDate date) throws DataExchangeException;

    FieldAccessor checkDocuments(FieldAccessor params) throws DataExchangeException;

    FieldAccessor readCategories(CalendarDate dataOd, int kodKasy, int typ_zestawienia) throws DataExchangeException;

    /**
     * The only method here that declares DataException and ConfigException2 along with
     * DataExchangeException, so callers must handle all three.
     */
    void sendDataTable(ValueList3 data) throws DataExchangeException, DataException, ConfigException2;
}
