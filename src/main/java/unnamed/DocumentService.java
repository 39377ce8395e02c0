/*
 * Declares the central repository that the context adapters in this package are built on. It
 * covers records, sale lines, barcode formats and definitions, units, VAT rates, customers,
 * currency entries, field descriptors, documents and their numbering. It also gives access to
 * shared views such as the report context, printable section, transaction view and payment set. It
 * extends ApplicationState. DiscountContextImpl, LineContextImpl, PriceContextImpl,
 * SalesContextImpl and StockContextImpl each wrap a slice of it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.pos72db.ParsedCode;
import pl.com.galnolix.pos72db.SettingKey;

public interface DocumentService extends ApplicationState {

	CheckBoxRegistry getCheckBoxRegistry();

	/**
	 * DiscountContextImpl.findByKey and findAll read through this method, turning both DbException
	 * and MessageException into ProductQueryException.
	 */
	FieldAccessor getRecord(Value2 id) throws DbException, MessageException;
	
	/**
	 * Maps a string to ids that DiscountContextImpl.findAll then loads one by one with getRecord.
	 */
	Value2[] findIds(String name) throws DbException;
	
	ProductTable3 getProductTable();
	
	SaleLine5 getSaleLine(Value2 id) throws DbException, MessageException;
	
	SaleLine5[] getSaleLines() throws DbException, MessageException;

	/**
	 * Declares only DbException, unlike the two sale-line getters above, which also declare
	 * MessageException.
	 */
	void saveSaleLine(SaleLine5 sl) throws DbException;

	ReportContext getReportContext();

	void deleteRecord(Value2 id) throws DbException;

	PrintableSection getPrintableSection();

	BarcodeFormatDefinition getBarcodeFormatDefinition(Value2 id) throws DbException, MessageException;

	void saveBarcodeFormatDefinition(BarcodeFormatDefinition item) throws DbException;

	void deleteBarcodeFormatDefinition(Value2 id) throws DbException;

	CurrencyListView getCurrencyList();
	
	boolean isOpen();
	
	boolean isLocked();

	void saveBarcodeFormat(BarcodeFormat item) throws DbException;

	BarcodeFormat findBarcodeFormat(String structName) throws DbException;

	ParsedCode parseCode(String barcode) throws DbException;

	void deleteBarcodeFormat(Value2 id) throws DbException, DataException;

	BarcodeFormat[] getBarcodeFormats();

	/**
	 * LineContextImpl.isDuplicateCheckEnabled and StockContextImpl.isSaveable both return this
	 * value directly.
	 */
	boolean isAvailable();

	UnitName loadUnit(Value2 id) throws DbException;
	
	void saveUnit(UnitName unit) throws DbException;
	
	void deleteUnit(Value2 id) throws DbException;
	
	/**
	 * Yields raw elements that DocumentIterator casts to FieldAccessor and turns into UnitName, so
	 * any other element type fails there with ClassCastException.
	 */
	Iterator unitIterator();

	VatRate5 loadVatRate(Value2 id) throws DbException;
	
	void saveVatRate(VatRate5 vatRate) throws DbException;
	
	void deleteVatRate(Value2 id) throws DbException;

	/**
	 * Same contract as unitIterator; VatRateIterator casts each element to FieldAccessor and
	 * converts it to VatRate5.
	 */
	Iterator vatRateIterator();

	// Customers
	Customer2 loadCustomer(Value2 id) throws DbException, MessageException;
	
	void saveCustomer(Customer2 customer) throws DbException;
	
	Customer2 findCustomer(CurrencyRecord currencyRecord, boolean forceMerge) throws DbException, CustomerException;
	
	Customer2[] findCustomersByName(String name) throws DbException, CustomerException;
	
	Customer2[] findCustomersByTaxId(String taxId) throws DbException, CustomerException;

	Customer2 findCustomerByCode(String code) throws DbException;
	
	void deleteCustomer(Value2 id) throws DbException, DataException;

	void deleteContractor(Value2 id) throws DbException;

	TransactionView2 getTransactionView();

	PaymentSet getPaymentSet();

	boolean hasFlag(String flagName, boolean flagValue);

	boolean isConnected();

	boolean isBusy();

	boolean isDirty();

	CurrencyEntry2 loadCurrencyEntry(Value2 id) throws MessageException;

	void saveCurrencyEntry(CurrencyEntry2 entry) throws DbException;

	void saveFieldDescriptor(FieldDescriptor descriptor) throws DbException;

	FieldDescriptor findFieldDescriptor(String id) throws PosOperationException;

	void deleteFieldDescriptor(Value2 id) throws DbException;

	boolean hasPendingChanges();

	FieldDescriptor[] getFieldDescriptors();

	/**
	 * Record preparation comes in three variants here: plain, with an item list, or reporting to a
	 * ProgressLogger. DbService.prepareRecord takes both the list and the logger in one call.
	 */
	FieldAccessor prepareRecord(FieldAccessor fa) throws DbException;
	FieldAccessor prepareRecordWithItems(FieldAccessor fa, ArrayList items) throws DbException;
	FieldAccessor prepareRecordWithProgress(FieldAccessor fa, ProgressLogger progressLogger) throws DbException;

	FieldAccessor finalizeRecord(FieldAccessor fa) throws DbException;

	/**
	 * getNextNumber, setNumber and getNumberText share the int kind, mirroring DbService's
	 * getSequence, setSequence and getSequenceText.
	 */
	int getNextNumber(int docKind, CalendarDate date) throws DbException;
	void setNumber(int kind, CalendarDate date, int number) throws DbException;
	String getNumberText(int kind) throws DbException;

	FieldAccessor loadDocumentWithWaiter(Value2 id, AwaitableProgress waiter) throws DbException;

	/** Name the document pickers call loadDocumentWithWaiter by. */
	default FieldAccessor loadDocument(Value2 id, AwaitableProgress waiter) throws DbException {
		return loadDocumentWithWaiter(id, waiter);
	}

	/**
	 * Takes the same arguments as loadDocumentWithWaiter, but has no default alias.
	 */
	FieldAccessor openDocumentWithWaiter(Value2 id, AwaitableProgress waiter) throws DbException;

	List findDocuments(ServiceEntry filter) throws DbException;

	int getDocumentCount() throws DbException;

	FieldAccessor getDocument(Value2 documentId) throws DbException;
	FieldAccessor findDocumentByNumber(String documentNumber) throws DbException;
	/**
	 * Same parameter list as DbService.createFilteredIterator; the last FilterSettings argument is
	 * named type here.
	 */
	RefreshableView createDocumentIterator(int[] kinds, CalendarDate dateFrom, CalendarDate dateTo, boolean textFilterOn, DocumentDateType dateType, Value2 partnerId, Integer status, FilterSettings type) throws DbException;
	/**
	 * Mirrors DbService.createKindIterator, with partnerId in the Value2 slot.
	 */
	RefreshableView createDocumentIteratorByKind(int docKind, CalendarDate dateFromDate, CalendarDate dateToDate, DocumentDateType dateType, Value2 partnerId, FilterSettings stDateIncome) throws DbException;

	FieldAccessor getDocumentCopy(Value2 documentId) throws DbException;
	
	Value2[] findLots(Value2 id, boolean flag1, int n) throws DbException;

	/**
	 * Same shape as CheckBoxRegistry.formatDocumentText: two document ids, SyncOptions, a value
	 * list and a trailing string.
	 */
	String buildDocumentText(Value2 targetDocumentId, Value2 sourceDocumentId, SyncOptions syncOptions, ValueList3 values, String documentKind) throws DbException;

	FieldAccessor createDocumentFromSource(Value2 targetDocumentId, Value2 sourceDocumentId,
	                                       final Value2 date, ValueList3 values, int flag) throws DbException;

	void setDocumentPeriod(Value2 id, CalendarDate from, CalendarDate to, boolean flag) throws DbException;

	void closeDocument(Value2 id) throws DbException;

	void setDocumentStatus(Value2 id, int newStatus) throws DbException;
	
	RefreshableView getDocumentList() throws DbException;
	
	RefreshableView getDocumentListByIds(int[] docIds) throws DbException;
	
	RefreshableView getDocumentListByKind(int docKind) throws DbException;
	
	ItemLine[] getItemLines() throws DbException;
	
	FieldAccessor updateRecord(FieldAccessor record) throws DbException;

	FieldAccessor getStockRecord(Value2 id) throws DbException;

	RefreshableView createStockIterator(Value2 documentId, CalendarDate dateFrom) throws DbException;

	// Vat rate

	VatRate5 findVatRateByDate(CalendarDate date, Value2 currentDocumentId) throws DbException;

	/**
	 * Declares DataException2 and ReceiptException on top of DbException, where
	 * DbService.getSetting declares only DbException.
	 */
	FieldAccessor getSetting(SettingKey settingKey) throws DbException, DataException2, ReceiptException;

	LineItem[] getLineItems(Value2 documentId) throws DbException;

	/**
	 * Takes ledgerEntries as a StructValue, where DbService.applyChanges takes a state int, a
	 * ValueList3 and a ProgressLogger instead.
	 */
	void applyRecordChanges(FieldAccessor originalRecord, FieldAccessor updatedRecord, FieldAccessor[] lineItems, int version, StructValue ledgerEntries) throws DbException;

	/**
	 * Takes the same record, items and three FieldAccessor arguments as
	 * DbService.createRecordFrom, minus its ProgressLogger.
	 */
	FieldAccessor createRecordFrom(FieldAccessor originalRecord, ArrayList lineItems, FieldAccessor customerInfo, FieldAccessor senderInfo, FieldAccessor receiverInfo, Value2 internalRef, Value2 additionalRef, List metadataList) throws DbException;

	void setDocumentComment(Value2 id, String comment) throws DbException;

	void logEvent(Integer eventType, Integer dataSource, Integer eventCode, String message) throws DbException;

	Value2 parseDocumentId(String sourceDocNum);
}
