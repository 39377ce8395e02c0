/*
 * Offline implementation of ChainOperations that never contacts a server. Connection methods do
 * nothing and report a closed, unconnected session. A few queries answer locally with zero, false,
 * empty, echoed or null values, and every other operation throws DataExchangeException2 with a
 * message naming an operation. Apart from the logger passed in, the class holds no state, so its
 * results never depend on call order. For example, a number written with writeNumber or an amount
 * set with setAmount is not returned by the matching read. PosSessionFactory.createStubSession
 * creates it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Stub session: most operations throw DataExchangeException2, the rest return empty values.
 */
class UnsupportedDbxSession implements ChainOperations {

	/**
	 * Logger given at construction, for example by PosSessionFactory.createStubSession; assigned
	 * once and never replaced.
	 */
	private Logger2 logger;
	
	/**
	 * Stores the logger as given, so a null logger is accepted without complaint.
	 */
	UnsupportedDbxSession(Logger2 loggerInSession) {
		this.logger = loggerInSession;
	}

	/**
	 * Performs no connection, so callers that connect before use continue normally; isConnected
	 * still reports false afterwards.
	 */
	@Override
	public void connect() {
		// do nothing
	}

	/**
	 * Has no effect, so it can be called any number of times, with or without a prior connect.
	 */
	@Override
	public void disconnect() {
		// do nothing
	}
	
	/**
	 * There is no server session to stop; every call ends in DataExchangeException2.
	 */
	@Override
	public void stopSession(boolean value) throws DataExchangeException2 {
	    // The boolean argument is not read; the same exception is thrown whatever its value.
	    throw new DataExchangeException2("Metoda dbxStopSession nie jest zaimplementowana");
	}

	/**
	 * Always false, even right after connect(), so code that checks this flag treats the stub as
	 * offline.
	 */
	@Override
	public boolean isConnected() {
		return false;
	}
	
	/**
	 * Unlike isConnected, this asks about session state by throwing rather than returning false,
	 * so callers need a catch for DataExchangeException2.
	 */
	@Override
	public boolean isOpen() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxGetInfoAllocateProductGroupOnPos nie jest zaimplementowana");
	}
	
	/**
	 * Returns false without throwing, in contrast to stopSession, which throws for the same kind
	 * of request.
	 */
	@Override
	public boolean closeSession(){
		return false;
	}

	/**
	 * Returns a fresh empty version from AppVersions.createEmpty on each call rather than a shared
	 * instance.
	 */
	@Override
	public VersionInfo2 getInfo() {
		return AppVersions.createEmpty();
	}
	
	/**
	 * The incoming value is ignored and never returned; the caller receives whatever
	 * PcmObjectFactory.create() produces.
	 */
	@Override
	public RowPair convertRecord(RowPair value) {
		return PcmObjectFactory.create();
	}

	/**
	 * Throws rather than answering false, so a caller cannot read a default answer from the stub.
	 */
	@Override
	public boolean isAllDocsOneCommentList() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxIsAllDocsOneCommentList nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor fetchPage(int docId, int type, boolean flag) throws DataExchangeException2 {
		// docId, type and flag are not examined; like the other throwing methods here, the
		// exception is raised before any argument is used.
		throw new DataExchangeException2("Metoda dbxReadCommentForDoc nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getSummary() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCustomerCardFormats nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor fetchById(Integer shopId) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadShopInfo nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor applyAdjustment(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadDocument nie jest zaimplementowana");
	}

	/**
	 * A caller trying to save a document gets an exception, so nothing is stored and no result
	 * accessor is produced.
	 */
	@Override
	public FieldAccessor saveDocument(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSaveDocument nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor auditRecord(FieldAccessor params)
			throws DataExchangeException2 {
	    // The message is identical to the one in restoreRecord, so the log text alone does not
	    // tell which of the two methods was called.
	    throw new DataExchangeException2("Metoda mmSendInternalDeliveryCorrection nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor deleteRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendFormula nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByGroup(CalendarDate params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadConsent nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByCategory(CalendarDate params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadPersonType nie jest zaimplementowana");
	}

	/**
	 * interval and index are not range-checked; any combination, negative or zero included, ends
	 * in the same exception.
	 */
	@Override
	public FieldAccessor getItemsByRange(CalendarDate params, int interval, int index) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readConsentStatus nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByLabel(CalendarDate params, String label) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readKomplety nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getSelectedItems() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readArticle nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor getItemsByOwner(CalendarDate date) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readDefinicjeKodu nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByStatus(CalendarDate value) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadBanks nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByNumber(int number, CalendarDate date) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadHeadersDocument nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor checkExistsDocuments(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda checkExistsDocuments nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor importRecord(FieldAccessor params)
			throws DataExchangeException2 {
		// Shares its message with updateRecord, so a log entry with this text may come from either
		// method.
		throw new DataExchangeException2("Metoda dbxSendExternalRelease nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor insertRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendDomesticRelease nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor mergeRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendInvoice nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor commitRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendReceipt nie jest zaimplementowana");
	}

	/**
	 * Although it returns nothing, it still throws, so a caller cannot treat it as a silent no-op
	 * like writeNumber.
	 */
	@Override
	public void setRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendReceiptBill nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor copyRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendShiftClearingDoc nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor cancelRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendPartClearingDoc nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor signRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmSendExternalDelivery nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor verifyRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmSendInventory nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor sendExternalIssue(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendExternalIssue nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor sendPackagingTurnover(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendObrotOpakowaniami nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor unlockRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmSendReclamation nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor sendExternalOrder(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmZamowienieZewnetrzneSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor exportRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  mmSendExternalDeliveryCorrection nie jest zaimplementowana");
	}

	/**
	 * Returns 0 for every document type and type code, whatever writeNumber received before.
	 */
	@Override
	public int readCount(DocumentType docType, int type) {
		return 0;
	}

	/**
	 * The value is discarded; writeNumber(t, 1, 5) followed by readNumber(t, 1) still gives 0.
	 */
	@Override
	public void writeNumber(DocumentType docType, int type, int value) {
		// do nothing
	}

	/**
	 * Always 0, independent of docType, type and any earlier writeNumber call.
	 */
	@Override
	public int readNumber(DocumentType docType, int type) {
		return 0;
	}

	@Override
	public FieldAccessor archiveRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmPrzesuniecieTowarowPrzecenionych nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyRounding(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxOperatorSend nie jest zaimplementowana");
	}

	/**
	 * Answers without a server: params and progress are ignored and a new FieldStruct is built on
	 * each call. All six limit and sale totals are BigDecimal.ZERO, so a caller sees no limits and
	 * no sales instead of an exception.
	 */
	@Override
	public FieldAccessor queryByName(String params, AwaitableProgress progress) {
		FieldStruct ret = new FieldStruct();
		ret.setBigDecimal("DailyLimit", BigDecimal.ZERO);
		ret.setBigDecimal("WeeklyLimit", BigDecimal.ZERO);
		ret.setBigDecimal("MonthlyLimit", BigDecimal.ZERO);
		ret.setBigDecimal("TodaysSale", BigDecimal.ZERO);
		ret.setBigDecimal("ThisWeekSale", BigDecimal.ZERO);
		ret.setBigDecimal("ThisMonthSale", BigDecimal.ZERO);
		// Both tables are new, empty values of DataType4.STRUCT, so iterating them yields nothing.
		ret.setTable("ThisMonthQuantitySale", new StructValue(DataType4.STRUCT));
		ret.setTable("SaleLimits", new StructValue(DataType4.STRUCT));
		return ret;
	}

	@Override
	public FieldAccessor applyPayment(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxSendFifo nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyChange(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxSendLotClear nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyVoid(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxSendLotStore nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor validateRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendReceiptRefundInvoice nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor logRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmBlockDocumentToEdit nie jest zaimplementowana");
	}	

	/**
	 * cursor, query and direction are ignored and resultListener is never called; each call
	 * returns a new reader whose size is 0.
	 */
	@Override
	public IndexedValues openCursor(int cursor, String query, boolean direction, AwaitableProgress resultListener) {
		return new EmptyRecordReader(this);
	}

	@Override
	public FieldAccessor prepareRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendReceiptRefund nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor refreshRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmZamowienieWewnetrzneSend nie jest zaimplementowana");
	}
	
	@Override
	public void releaseRecord(FieldAccessor params)
			throws DataExchangeException2 {
		// Void like setRecord, yet it throws, so callers must handle the exception even though no
		// result is expected.
		throw new DataExchangeException2("Metoda dbxSendStanStacji nie jest zaimplementowana");
	}

	@Override
	public void reportErrors(ErrorEntry2[] params) throws DataExchangeException2 {
		// The array is never read, so a null, empty or filled array all produce the same
		// exception.
		throw new DataExchangeException2("Metoda dbxSendExceptionTab nie jest zaimplementowana");
	}

	@Override
	public void resetRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxSendVignetteDocument nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsRange(CalendarDate date, int first, int last) throws DataExchangeException2 {
		// first and last are not compared; even first greater than last ends in this exception
		// rather than an empty view.
		throw new DataExchangeException2("Metoda readPartieTowaru nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor restoreRecord(FieldAccessor params)
			throws DataExchangeException2 {
		// Same message as auditRecord; the two methods fail identically.
		throw new DataExchangeException2("Metoda mmSendInternalDeliveryCorrection nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor saveRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxSendCorrectionFormula nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getRecordCount() throws DataExchangeException2 {
	    	throw new DataExchangeException2("Metoda dbxReadCommentsForDomesticRelease nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getNextRecord() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCommentsForPayIn nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getPreviousRecord() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCommentsForPayOut nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getFirstRecord() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCommentsForInvoiceForReceipt nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getLastRecord()
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCommentsForReceiptRefund nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getCurrentRecord()
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCommentsForInternalDeliveryCorrection nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getItemsByRef(CalendarDate value)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxSendAndReadTime nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsByKey(CalendarDate value)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadConfigParamsForPos nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsByCode(CalendarDate value)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadImagesForConfig nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsByName(String params)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadProfiles nie jest zaimplementowana");
	}

	@Override
	public RefreshableView connectWithPassword() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadBarcodeFormats nie jest zaimplementowana");
	}

	@Override
	public RefreshableView connectWithKeyStore() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCurrencies nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsFor(CalendarDate params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadCurrencyRates nie jest zaimplementowana");
	}

	@Override
	public RefreshableView findItems(PlaceType what, CalendarDate start,
			boolean isDebit) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadAirDataByTime nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getBatchItems() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda  dbxReadPointsRuleLoyaltySystem nie jest zaimplementowana");
	}

	@Override
	public RefreshableView findByNames(CalendarDate params, String[] vatRates,
			boolean firstFlag, boolean secondFlag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda  dbxReadWebRulesDiscountLoyaltySystem nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyDiscount(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxCustomerSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyTax(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda  dbxProductSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor updateRecord(FieldAccessor params)
			throws DataExchangeException2 {
		// Same message as importRecord, so either call logs the same text.
		throw new DataExchangeException2("Metoda dbxSendExternalRelease nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor sendRecord(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmZwrotDoDostawcy nie jest zaimplementowana");
	}

	/**
	 * All seven arguments are ignored; no procedure is looked up by number or name before the
	 * exception is thrown.
	 */
	@Override
	public FieldAccessor executeProcedure(int number, String name, boolean firstFlag, boolean secondFlag, int[] ids, String text, boolean lastFlag) 
			throws DataExchangeException2 {
		
	    throw new DataExchangeException2("Metoda dbxStartSessionAsPrinter nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor getReceipt()
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCompanyInfo nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getFlagged(boolean params)
			throws DataExchangeException2 {
		// The flag is not read; true and false fail the same way.
		throw new DataExchangeException2("Metoda dbxSignalPosPremiumExportCompleted nie jest zaimplementowana");
	}
	
	@Override
	public RefreshableView getFooters() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadDocNumberFormats nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getHeaders() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadDiscountLevel nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getDetailsList() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadFormulaPatterns nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsByFlag(boolean value)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadOperators nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getTotals() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadPaymentForms nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getTaxes() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadPos nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getDiscounts() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadProductGroups nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getItemsByIndex(int params)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadProductsByAsort nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor submitList(ArrayList params)
			throws DataExchangeException2 {
	    // The raw ArrayList is not inspected, so its size and element types make no difference.
	    throw new DataExchangeException2("Metoda readConfigParams nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyWithdrawal(FieldAccessor params)
			throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readReadReceipt nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyTransfer(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxFindDocuments nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor registerPos(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda clPosRegister nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyGiftCard(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda clPosLoginRequest nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCredit(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda clPosInitExchangeSession nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyDebit(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbVatRate nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCheque(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbProductGroup nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCash(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbUnitName nie jest zaimplementowana");
	}

	/**
	 * Returns null instead of throwing, unlike the methods around it, so callers must check for
	 * null before using the result.
	 */
	@Override
	public FieldAccessor applyVoucher(FieldAccessor params) {
		return null;
	}

	@Override
	public FieldAccessor applyPoints(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbCurrency nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyBonus(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbPaymentForm nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applySurcharge(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbBarcodeFormat nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyDeposit(FieldAccessor params)
			throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCashOutForLatestShift nie jest zaimplementowana");
	}

	/**
	 * Returns the same msg reference it received, unmodified, and never notifies the listener;
	 * passing null returns null.
	 */
	@Override
	public FieldAccessor sendRequest(FieldAccessor msg, AwaitableProgress listener) {
		return msg;
	}

	/**
	 * false for every type, amount and flag, so any amount check run against the stub fails.
	 */
	@Override
	public boolean checkAmount(int type, INumber amount, boolean flag) {
		return false;
	}

	/**
	 * Returns the shared TNumbersFactory.ZERO for every type, whatever was passed to the setAmount
	 * methods.
	 */
	@Override
	public INumber getAmount(int type) {
		return TNumbersFactory.ZERO;
	}

	/**
	 * Stores nothing: neither the amount nor the rounding amount is kept, and
	 * getAmount(paymentFormIndex) still returns ZERO afterwards.
	 */
	@Override
	public void setAmountWithRounding(int paymentFormIndex, INumber amountParam, boolean rounding, INumber roundAmount) {
		
	}

	/**
	 * Discards the amount; setAmount(2, 10) followed by getAmount(2) still yields ZERO.
	 */
	@Override
	public void setAmount(int type, INumber amount) {
		
	}

	/**
	 * Like setAmount, it keeps nothing, so the alternative setter makes no difference to later
	 * reads.
	 */
	@Override
	public void setAmountAlt(int type, INumber amount) {
		
	}

	@Override
	public FieldAccessor printRecord(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda mmSendInternalDelivery nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyReversal(FieldAccessor params) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readBarcode nie jest zaimplementowana");
	}

	@Override
	public void finishRecord(FieldAccessor msgFinishReceipt) throws DataExchangeException2 {
	    // Void, yet it throws, so finishing a record is reported as a failure rather than ignored.
	    throw new DataExchangeException2("Metoda dbxInsertTekstPozForInvoiceToReceiptPosPremiumECR nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getCurrentBatch() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda readMMDocParam nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getOpenItems() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda readWojewodztwa nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor getClosedItems() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda readKraje nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getRecordSet() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadUnitNames nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getRecordList() throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadLotProfiles nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getPayments() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxRulesDiscountLoyaltySystem nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getRecordBatch() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadVatRates nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor fetchByNumber(int num) throws DataExchangeException2 {
		throw new DataExchangeException2("Metoda dbxReadDataForGastroSet nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCoupon(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxRcpEventSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyFee(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbDiscountLevel nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCorrection(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxMonitoringTypeDefSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyReturn(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxMonitoringOperationSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyExchange(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxMonitoringValChangeSend nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor readInternalOrderFromCustomer(CalendarDate from, CalendarDate to, int first, int second, int third, boolean flag) throws DataExchangeException2 {
	    // Neither the date range nor the three integers and the flag are checked; here the message
	    // text matches the method name.
	    throw new DataExchangeException2("Metoda readInternalOrderFromCustomer nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor fetchRange(int docId, int type, boolean flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda readMinimarketPozDok nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecord(CalendarDate when) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda readCategoryGroups nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecordFlag(CalendarDate when, int mode, boolean flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCustomersByTime nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecordCheck(CalendarDate when, int mode, boolean flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadProductsByTimePaczka nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecordFlagAlt(CalendarDate when, int mode, boolean flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCustomersAccountByTime nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecordRange(CalendarDate when, int mode, int flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadCategoriesPaczka nie jest zaimplementowana");
	}

	/**
	 * The boolean and mode are ignored; the exception comes before any ordering could apply.
	 */
	@Override
	public FieldAccessor lookupRecordOrdered(CalendarDate when, boolean a, int mode) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadPricePlanProducts nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor lookupRecordPairAlt(CalendarDate from, CalendarDate to, int first, int second, int third, boolean flag) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda readMinimarketDok nie jest zaimplementowana");
	}

	@Override
	public RefreshableView getPendingItems() throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda dbxReadProductShiftPattern nie jest zaimplementowana");
	}
	
	@Override
	public FieldAccessor applyRefund(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda sendInvoiceVat nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyCard(FieldAccessor params) throws DataExchangeException2 {
	    throw new DataExchangeException2("Metoda initDbCustomerCardFormat nie jest zaimplementowana");
	}

	@Override
	public FieldAccessor applyRecord(FieldAccessor params) throws DataExchangeException2 {
	    // Last of the throwing operations; like the others, params is not read before the
	    // exception.
	    throw new DataExchangeException2("Metoda dbxSendDailyFiscalReport nie jest zaimplementowana");
	}
	
}
