package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data exchange session with the PCM72 back office: reference data, documents and day reports
 * read and written through one connection. PosDataProvider serves it from a local file.
 */
public interface PcmExchange {

    void storeRecord(FieldAccessor inValues);

    void initialize();

    void close();

    void beginExchange();

    FieldAccessor handleRequest(FieldAccessor inValues);

    boolean isConnected();

    boolean isBusy();

    int getLocalPosNumber();

    VersionInfo2 getApplicationVersion();

    boolean getDocumentFlag();

    void storeSettings(FieldAccessor inValues);

    FieldAccessor handleQuery(FieldAccessor inValues);

    RowPair execute(RowPair inValues);

    FieldAccessor handleUpdate(FieldAccessor inValues);

    FieldAccessor handleCommand(FieldAccessor inValues);

    RefreshableView getPlaces(PlaceType place, CalendarDate fromDate, boolean forSales) throws DataExchangeException;

    RefreshableView getBarcodeFormats() throws DataExchangeException;

    FieldAccessor handleNotice(FieldAccessor inValues);

    FieldAccessor readDocumentType(int docType, int docSubType, boolean getLines) throws DataExchangeException;

    FieldAccessor getDocumentDefaults(DocumentType8 docType);

    FieldAccessor readGastroSet(int currencyId) throws DataExchangeException;

    RefreshableView getChangedItems(CalendarDate fromDate);

    RefreshableView getCurrencyRates(CalendarDate from_date) throws DataExchangeException;

    RefreshableView getCurrencies() throws DataExchangeException;

    RefreshableView openProducts(int kodWaluty);

    RefreshableView getRemovedItems(CalendarDate dataDo);

    ValueList3 getCustomerCardFormats() throws DataExchangeException;

    FieldAccessor readCustomers(CalendarDate dataOd, int IdKlienta, boolean getLines);

    FieldAccessor readCustomerAccounts(CalendarDate dataOd, int IdKlienta, boolean getLines);

    FieldAccessor readProducts(CalendarDate dataOd, int IdKlienta, boolean getLines);

    RefreshableView getDiscountLevels() throws DataExchangeException;

    RefreshableView getDocNumberFormats() throws DataExchangeException;

    RefreshableView getFormulaPatterns() throws DataExchangeException;

    RefreshableView getCashiers(boolean sales) throws DataExchangeException;

    RefreshableView openLastDocument(CalendarDate dataOd, int kodKasy, int typDokumentu) throws DataExchangeException;

    RefreshableView getPaymentForms() throws DataExchangeException;

    RefreshableView getPointsRules() throws DataExchangeException;

    RefreshableView getPosList() throws DataExchangeException;

    FieldAccessor readPricePlans(int kodKasy, CalendarDate dataOd, boolean getLines);

    RefreshableView getProductGroups() throws DataExchangeException;

    RefreshableView getLotProfiles() throws DataExchangeException;

    RefreshableView getOperatorProfiles() throws DataExchangeException;

    RefreshableView getDiscountRules() throws DataExchangeException;

    FieldAccessor getShopInfo(Integer shopNumber) throws DataExchangeException;

    FieldAccessor getExtraData();

    RefreshableView getUnitNames() throws DataExchangeException;

    RefreshableView getVatRates() throws DataExchangeException;

    RefreshableView getWebDiscountRules(CalendarDate from_date, String[] sparams, boolean forShifts, boolean closed) throws DataExchangeException;

    CalendarDate adjustDate(CalendarDate dataOd);

    FieldAccessor sendFormulaPayment(FieldAccessor inValues);

    FieldAccessor queryItemPrice(FieldAccessor inValues);

    FieldAccessor sendRw(FieldAccessor inValues);

    void reportErrors(ErrorEntry2[] errorEntryArray);

    FieldAccessor sendWz(FieldAccessor inValues);

    FieldAccessor sendDocument(FieldAccessor inValues);

    FieldAccessor sendInvoice(FieldAccessor inValues);

    FieldAccessor sendIssueDocument(FieldAccessor inValues);

    FieldAccessor handleAction(FieldAccessor inValues);

    FieldAccessor updateQuantity(FieldAccessor inValues);

    FieldAccessor handleTask(FieldAccessor inValues);

    FieldAccessor handleItem(FieldAccessor inValues);

    FieldAccessor handleData(FieldAccessor inValues);

    FieldAccessor handlePacket(FieldAccessor inValues);

    FieldAccessor handleBatch(FieldAccessor inValues);

    FieldAccessor handleOperation(FieldAccessor inValues);

    FieldAccessor handleTransaction(FieldAccessor inValues);

    FieldAccessor sendPartialPickup(FieldAccessor inValues);

    FieldAccessor sendReceipt(FieldAccessor inValues);

    void sendBillPayment(FieldAccessor inValues);

    FieldAccessor sendReceiptReturn(FieldAccessor inValues);

    FieldAccessor handleJob(FieldAccessor inValues);

    FieldAccessor handleStep(FieldAccessor inValues);

    FieldAccessor handleSignal(FieldAccessor inValues);

    FieldAccessor handleReport(FieldAccessor inValues);

    FieldAccessor saveCashierClearing(FieldAccessor inValues);

    void sendStationState(FieldAccessor inValues) throws DataExchangeException;

    FieldAccessor handleCheck(FieldAccessor inValues);

    void setErrorListener(ErrorListener errorListener);

    void endExchange();

    FieldAccessor commit(boolean getErrors);

    FieldAccessor getDefaultSettings();

    void finishExport();

    void release();

    FieldAccessor handleInquiry(FieldAccessor inValues);

    FieldAccessor handleSubmission(FieldAccessor inValues);

    int getFiscalNumber(DocumentType documentType, int main_systemid);

    int getDocumentNumber(DocumentType documentType, int main_systemid);

    void setFiscalData(DocumentType documentType, int main_systemid, CalendarDate fiscaldate, int fiscalid);

    boolean isEnabled();

    boolean checkAmount(int kodKasy, INumber wartosc, boolean isPayedInCash);

    INumber getAmount(int format);

    void registerPayment(int code, INumber amount, boolean b, INumber number_to_give_back);

    void storeAmount(int code, INumber amount);

    void addAmount(int code, INumber amount);

    FieldAccessor handleProbe(FieldAccessor inValues);

    FieldAccessor handlePing(FieldAccessor inValues);

    FieldAccessor handleEcho(FieldAccessor inValues);

    RefreshableView getTableList() throws DataExchangeException;

    FieldAccessor sendItemList(ArrayList list);

    FieldAccessor fetchReceipt(FieldAccessor inValues);

    FieldAccessor search(Integer id, FieldAccessor inValues);

    FieldAccessor fetchDocument(FieldAccessor inValues);

    void registerIds(String name, int[] ids);

    ValueList3 getDocumentsToMove(CalendarDate fromDate, CalendarDate toDate, int fromTime, int toTime, int fromCashier, boolean tmpToMove);

    FieldAccessor handleCancellation(FieldAccessor inValues);

    RefreshableView openFirstDocument();

    ValueList3 readTableByRange(int docType, int docSubType, boolean isNegative);

    FieldAccessor handleCorrection(FieldAccessor inValues);

    FieldAccessor handleVerification(FieldAccessor inValues);

    FieldAccessor handleValidation(FieldAccessor inValues);

    FieldAccessor handleLookup(FieldAccessor inValues);

    FieldAccessor handleSearch(FieldAccessor inValues);

    FieldAccessor handleSync(FieldAccessor inValues);

    FieldAccessor handleImport(FieldAccessor inValues);

    ValueList3 readTableByDate(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines);

    ValueList3 readTableByDateFlag(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines);

    String[] getOptionNames();

    ValueList3 getPosStations();

    ValueList3 readMeasures(CalendarDate date);

    void recordStationStates(ValueList3 list);

    FieldAccessor handleUpload(FieldAccessor inValues);

    FieldAccessor findRecord(FieldAccessor inValues);

    FieldAccessor handleNotification(FieldAccessor inValues);

    FieldAccessor getDaySummary(CalendarDate inDate);

    FieldAccessor getDayTotals(CalendarDate inDate);

    FieldAccessor readTotals(CalendarDate dataOd, int kodKasy, int typDoc);

    FieldAccessor readAmount(CalendarDate dataOd, String authKey);

    FieldAccessor getServerInfo();

    FieldAccessor readDue(CalendarDate dataOd);

    FieldAccessor readBanks(CalendarDate dataOd);

    ValueList3 getPosDayRecords(int kodKasy, CalendarDate date);

    FieldAccessor checkDocuments(FieldAccessor params);

    FieldAccessor readCategories(CalendarDate dataOd, int kodKasy, int typ_zestawienia);

    void storeDataList(ValueList3 data);
}
