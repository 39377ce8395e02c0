/*
 * Serves a point-of-sale cashier: it reads goods, rules, VAT rates, company data and document
 * texts for the register, and it saves documents, products and fiscal reports. Goods can come from
 * the static cache buffer when settings.cacheEnabled is set and cacheLogger exists; otherwise they
 * come from sessions opened on transactionManager. The instance fields cashRegisterId, magazineId,
 * priceGroupId, countryId and the boolean flags supply the filters for those queries. A fiscal
 * report in online mode goes processDocument, then DocumentQueries.processFiscalReport, then
 * printFiscalReport. That last step writes the report, the invoice, the VAT and deposit rows and
 * the type 122 entry on one connection, then commits.
 */
package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {
	/**
	 * Static, so one buffer is shared by every instance. When it is non-null and
	 * settings.cacheEnabled is true, goods are read from it instead of the database.
	 */
	private static CustomerProductBuffer cacheLogger = null;
	private static StockChangeBuffer configHolder = null;
	private CashSession settings = null;
	Thread worker = null;
	private String statusText = "";
	private String cachedKey = "";
	/**
	 * Static switch that createCashRegisterEntry checks first. While it is false that method
	 * writes nothing.
	 */
	private static boolean bankModuleEnabled = false;
	/**
	 * Static contractor id. A value above 0 makes createCashRegisterEntry attach a contractor and
	 * a bank account to a newly created type 122 document.
	 */
	private static int cardSettlementId = -1;
	private String docTitle = "";
	private RemoteDbConnection transactionManager = null;
	private boolean exchangeActive = false;
	private boolean busy2 = false;
	/**
	 * Keyed by the PosId found in a fiscal report's details. Each value must hold "kasaid" and
	 * "magid", otherwise printFiscalReport fails.
	 */
	private HashMap cacheMap;
	private FieldAccessor currentDocument = null;
	private int cachedDocId = -1;
	/**
	 * Default store used by fetchGoods when no slotOverride is given, and always used by
	 * streamDocuments.
	 */
	private int magazineId = -1;
	private int cashRegisterId = -1;
	private String lastOperator = "";
	/**
	 * While true, fetchGoods throws before it touches the cache or the database.
	 */
	private boolean communicationSuspended = false;
	private boolean forceRefresh = false;
	private boolean flag2 = false;
	private boolean closed3 = false;
	private boolean deviceCheck = false;
	private boolean autoCommit = false;
	private Shop cashRegister = null;
	private int priceGroupId = -1;
	private int countryId = -1;
	/**
	 * Fallback shop number that printFiscalReport uses when the shop lookup throws.
	 */
	private int dayFlag = -1;
	private Logger2 logger = null;
	private boolean closed = false;
	private boolean autoClear = true;
	private boolean busy = false;
	/**
	 * Online sends processDocument through the database fiscal-report path and saveDocument
	 * through submitOnline. Any other value uses the calculator or the printer-number path.
	 */
	private ReceiptMode3 connectionMode = ReceiptMode3.Online;
	private CashStateUpdater printer = null;
	/**
	 * The value -1 means no printer is configured, and submitToCashRegister refuses to save in
	 * that state.
	 */
	private int printerNumber = -1;
	private String appName = "";
	private boolean deferred = false;
	FiscalDocumentHandler ackTracker;
	private String adminLogin;
	private boolean cloudMode = false;
	private OperatorIdParser converter = new DefaultOperatorIdParser();
	public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";
	
	/**
	 * Pobiera towary i zwraca je w tabeli "Towary".
	 * 
	 * @param date
	 * @param page
	 * @param slotOverride
	 * @param includeAll
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor fetchGoods(CalendarDate date, int page, Integer slotOverride, boolean includeAll) throws SqlParseException
	{
		// Checked first, so a suspended service opens no session.
		if(communicationSuspended)
			throw new SqlParseException("Komunikacja wstrzymana");
		
		DbConnection connection = null;
		FieldStruct result = new FieldStruct();
		RefreshableView goodsView = null;
		ValueList3 goods;
		// slotOverride replaces the store only for this call. For example, magazineId 3 with
		// slotOverride 7 filters by store 7 while the field stays 3.
		int magazine = magazineId;
		
		if(slotOverride != null)
			magazine = slotOverride;
		
		try {
			DateFactory.newStopwatch().start();
			
			// In the cache branch, PrintOptions carries the same filters the database query takes
			// as arguments. includeAll maps to flagD and the chosen store maps to offset.
			if(settings.cacheEnabled && cacheLogger != null) {
				PrintOptions options = new PrintOptions();
				
				options.count = cashRegisterId;
				options.flagB = forceRefresh;
				options.flagC = exchangeActive;
				options.flagD = includeAll;
				options.limit = priceGroupId;
				options.offset = magazine;
				options.mode = cachedDocId;
				options.flagH = false;
				options.flagI = busy2;
				options.index = countryId;
				// flagK is read from the database even in the cache branch, so this path still
				// needs a working transactionManager.
				options.flagK = StockService.readGoodsFlag(transactionManager.openSession(), true);
				
				goods = cacheLogger.getChangedTowary(date, page, options);
			}
			else {
				StructValue structValue = new StructValue(DataType4.STRUCT);
				
				// The session is kept in the local variable so the finally block can close it.
				connection = transactionManager.openSession();
				
				// The existence check runs before the page load. When it finds no changes,
				// structValue stays empty and "Towary" holds an empty list rather than null.
				if(StockService.hasChangedGoods(date, cashRegisterId, forceRefresh, exchangeActive, includeAll, Integer.valueOf(priceGroupId), countryId, connection, false)) {
					goodsView = StockService.loadChangedGoods(date, page, cashRegisterId, forceRefresh, exchangeActive, includeAll, Integer.valueOf(priceGroupId), magazine, cachedDocId, false, busy2, countryId, connection, false);
					
					// Each row model is copied into structValue, and the view is closed before
					// finally closes the session.
					while(goodsView.next()) {
						structValue.add(goodsView.getModel());
					}
					
					goodsView.close();
				}
				
				goods = structValue;
			}
			
			result.put("Towary", goods);
		}
		catch(Throwable thrown) {
			// Every failure, runtime errors included, leaves as a SqlParseException with the
			// original as its cause.
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Pobiera dane o okreslonym id
	 * 
	 * @param documentId
	 * @return
	 * @throws SqlParseException
	 * @throws DataException
	 */
	public FieldAccessor fetchDocument(int documentId) throws SqlParseException, DataException
	{
		try {
			// Delegates the lookup of one record by id. Both checked exceptions pass through
			// unchanged.
			return StockService.loadGoods(transactionManager.openSession(), true, logger, documentId);
		}
		catch(DataException thrown) {
			throw thrown;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Pobiera towary z bufora albo z bazy danych
	 * 
	 * @param documentId
	 * @return
	 */
	public RefreshableView streamDocuments(int documentId)
	{
		try {
			DbConnection connection;
			
			// Uses the same option mapping as fetchGoods, except that flagD is fixed to false and
			// the store is always magazineId. DataUtils.asRecord wraps the cached list so both
			// branches return a RefreshableView.
			if(settings.cacheEnabled && cacheLogger != null) {
				PrintOptions options = new PrintOptions();
				
				options.count = cashRegisterId;
				options.flagB = forceRefresh;
				options.flagC = exchangeActive;
				options.flagD = false;
				options.limit = priceGroupId;
				options.offset = magazineId;
				options.mode = cachedDocId;
				options.flagH = false;
				options.flagI = busy2;
				options.index = countryId;
				options.flagK = StockService.readGoodsFlag(transactionManager.openSession(), true);
				
				return DataUtils.asRecord(cacheLogger.getTowary(documentId, options));
			}
			else {
				connection = transactionManager.openSession();
				
				// The session opened here goes to the returned view and is not closed in this
				// method.
				return StockService.loadGoodsPage(documentId, magazineId, forceRefresh, Integer.valueOf(priceGroupId), false, busy2, countryId, connection, true);
			}
		}
		catch(Throwable thrown) {
			// Checked failures are turned unchecked by rethrowUnchecked, which is why the method
			// declares no throws clause.
			throw rethrowUnchecked(new Exception(thrown.getMessage(), thrown));
		}
	}
	
	/**
	 * Zwraca liste dokumentow
	 * 
	 * @return
	 * @throws SqlParseException
	 */
	public RefreshableView listDocuments() throws SqlParseException
	{
		try {
			// Returns the receipt list from a freshly opened session.
			return ReceiptQueries.loadReceipts(transactionManager.openSession(), true);
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Zwraca liste regul zmienionych od okreslonego czasu
	 * 
	 * @param date
	 * @param vAtRates
	 * @param singleMagazineId
	 * @param ignoreShop
	 * @return
	 * @throws SqlParseException
	 */
	public RefreshableView queryDocuments(CalendarDate date, String[] vAtRates, boolean singleMagazineId, boolean ignoreShop) throws SqlParseException
	{
		try {
			String rulesTypesClause = "";
			int magId = -1;
			RefreshableView dokumentyData = null;
		
			// Only when singleMagazineId is true does Rule.rulesTypesClause() add an extra filter;
			// otherwise an empty clause is passed.
			if(singleMagazineId)
				rulesTypesClause = Rule.rulesTypesClause();
			
			// magId stays -1 when ignoreShop is true, and that value steers the query choice
			// below.
			if(ignoreShop == false)
				magId = this.storeNumber();
			
			// The shop-specific query runs only when RegulaStore's table check passes, the shop is
			// not ignored and storeNumber() returned a real number. For example, ignoreShop false
			// with storeNumber() returning -1 falls back to the general query.
			if(RegulaStore.isTableChecked() && !ignoreShop && magId != -1)
				dokumentyData = Rule.loadChangedRulesForShop(transactionManager.openSession(), date, vAtRates, rulesTypesClause, magId, transactionManager.getSupportLevel(), true);
			else
				dokumentyData = Rule.loadChangedRules(transactionManager.openSession(), date, vAtRates, rulesTypesClause, transactionManager.getSupportLevel(), true);
			
			return dokumentyData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}

	/**
	 * Parametr hirtDefMagazyn jest sklep; gdy brak, brany jest sklep kasy
	 * @param hirtDefMagazyn
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor loadDocumentPreview(Integer hirtDefMagazyn) throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			FieldAccessor connectionInfo = null;
			
			// A null argument is replaced by the register's store number. If cashRegister is also
			// null, null reaches loadCompanyInfo, exactly as in loadDefaultDocument.
			if(hirtDefMagazyn == null && cashRegister != null)
				hirtDefMagazyn = cashRegister.getStoreNumber();
			
			connectionInfo = CompanyInfoLoader.loadCompanyInfo(connection, hirtDefMagazyn, true);
			
			return connectionInfo;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Loads company data with no store given, by always passing null to loadCompanyInfo.
	 */
	public FieldAccessor loadDefaultDocument() throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			FieldAccessor connectionInfo = null;
			
			connectionInfo = CompanyInfoLoader.loadCompanyInfo(connection, null, true);
			
			return connectionInfo;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Returns the extra-texts setting that KonfigRepository reads from the database.
	 */
	public boolean checkIntegrity() throws SqlParseException
	{
		DbConnection connection = null;
					
		try {
			return KonfigRepository.isExtraTextsEnabled(transactionManager.openSession(), true);
		}
		finally {
			if(connection != null)
				connection.close();
		}
	}
	
	/**
	 * Zwraca tekst dla zadanego dokumentu
	 * 
	 * @param docId
	 * @param type
	 * @param bigComment
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor findDocumentByIds(int docId, int type, boolean bigComment) throws SqlParseException
	{
		// Reads the comment text for one document id and type. A null answer becomes an empty
		// FieldStruct, so callers never receive null.
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.readCommentForDoc2(connection, logger, docId, type, bigComment);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Loads the document text set through loadDocTextType1. A null answer becomes an empty struct,
	 * and the session is closed in finally.
	 */
	public FieldAccessor getSalesSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType1(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Same pattern as getSalesSummary, reading through loadDocTextType2.
	 */
	public FieldAccessor getReturnsSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType2(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Same pattern, reading through loadDocTextType3, with an empty struct when nothing is found.
	 */
	public FieldAccessor getDiscountSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType3(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}

	/**
	 * Same pattern, reading through loadDocTextType20.
	 */
	public FieldAccessor getCashSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType20(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Same pattern, reading through loadDocTextType4.
	 */
	public FieldAccessor getCardSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType4(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}

	/**
	 * Same pattern, reading through loadDocTextType5.
	 */
	public FieldAccessor getVoidSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType5(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Same pattern, reading through loadDocTextType6.
	 */
	public FieldAccessor getAdvanceSummary() throws SqlParseException
	{
		DbConnection connection = null;
		FieldAccessor result;
		
		try {
			connection = transactionManager.openSession();
			result = null;
			
			result = KonfigRepository.loadDocTextType6(connection, false);
			
			if(result == null)
				result = new FieldStruct();
		}
		finally {
			if(connection != null)
				connection.close();
		}
		
		return result;
	}
	
	/**
	 * Returns every record that UnitOfMeasure2.loadAll yields, on a new session.
	 */
	public RefreshableView openPaymentRecords() throws SqlParseException
	{
		try {
			DbConnection connection = transactionManager.openSession();
			RefreshableView typyPlatnosciData = null;
			
			typyPlatnosciData = UnitOfMeasure2.loadAll(connection, true);
			
			return typyPlatnosciData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}

	/**
	 * Zwraca liste stawek VAT
	 * 
	 * @return
	 * @throws SqlParseException
	 */
	public RefreshableView openDailySales() throws SqlParseException
	{
		try {
			RefreshableView stawkiVatData = null;

			// Country rates are used only when flag2 is set and countryId is known (not -1).
			// Otherwise the rates are selected by cashRegisterId.
			if(flag2 && countryId != -1)
				stawkiVatData = VatRates.findCountryRate(transactionManager.openSession(), countryId, true);
			else
				stawkiVatData = VatRates.selectVatRates(transactionManager.openSession(), cashRegisterId, true);

			return stawkiVatData;
		}
		catch(SqlParseException thrown) {
			throw thrown;
		}
	}
	
	/**
	 * Przetwarza dokument, zaleznie od trybu pracy kasy.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor processDocument(FieldAccessor document) throws SqlParseException
	{
		FieldAccessor result = null;
		DocumentSession n;
		
		// Any mode other than Online goes to the calculator. Online first lets DocumentQueries
		// build a DocumentSession and then persists it.
		if(connectionMode != ReceiptMode3.Online) {
			result = processOffline(document);
		}
		else {
			n = DocumentQueries.processFiscalReport(document, transactionManager.openSession());
			result = printFiscalReport(n);
		}
		
		return result;
	}
	
	/**
	 * Przetwarza dokument offline
	 * 
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor processOffline(FieldAccessor document) throws SqlParseException
	{
		// The offline result is whatever the calculator's handleDocument returns; nothing is
		// written here.
		return this.getCalculator().handleDocument(document);
	}
	
	/**
	 * Zapisuje raport fiskalny jako dokument wraz z rozbiciem VAT
	 * 
	 * @param n
	 * @return 
	 */
	private FieldAccessor printFiscalReport(DocumentSession n) throws SqlParseException
	{
		FieldStruct result = new FieldStruct();
		// Opened before the try so that the finally block closes it on every path, including the
		// error paths.
		DbConnection connection = transactionManager.openSession();
		
		try {
			// PosId selects the register entry in cacheMap, and OperatorExtId is converted to the
			// numeric user id written into each record.
			Integer posId = n.getDetails().getInteger("PosId");
			int operatorId = converter.parseOperatorExtId(n.getDetails().getString("OperatorExtId"));
			int shopNumber;
			// A failed shop lookup is only logged, and dayFlag stands in, so the report is still
			// saved.
			try {
				shopNumber = DocumentService3.findShopNumber(connection, storeNumber());
			}
			catch(Exception e) {
				logger.log(Level.WARNING, "Nie można odczytać numeru sklepu");
				shopNumber = dayFlag;
			}
			FieldAccessor pos = (FieldAccessor) cacheMap.get(posId);
			
			// A PosId with no cacheMap entry aborts the save. The outer catches log it and rethrow
			// it as SqlParseException.
			if(pos == null)
				throw missingPosError();
			
			Integer cashRegisterIdValue = pos.getInteger("kasaid");
			int magId = pos.getInteger("magid");
			
			// begin is called only on an active session.
			if(n.isActive())
				n.begin(connection);
			
			int reportNumber = n.getDetails().getInteger("FRSystemNumber");
			ValueList3 vat = n.getDetails().getTable("vatInfo");
			ValueList3 invoices = null;
			
			// The invoice table is used only in cloudMode and only when the details contain
			// "VatInfoInvoices".
			if(cloudMode && n.getDetails().hasField("VatInfoInvoices"))
				invoices = n.getDetails().getTable("VatInfoInvoices");
			
			// process runs and is committed before the save work starts. A later rollback undoes
			// only the records written after this commit.
			n.process(cashRegisterIdValue.intValue(), logger, connection, transactionManager.isSupported());
			transactionManager.commit(connection);
			
			try {
				// The count returned by save becomes the report's kolejnywdniu, and the invoice
				// takes the next value. For example, a count of 4 gives 4 for the report and 5 for
				// the invoice.
				int transactionCount = n.save(connection, autoClear);
				FieldStruct reportRecord = new FieldStruct();
				reportRecord.put("uzid", Integer.valueOf(operatorId));
				reportRecord.put("Magid", Integer.valueOf(magId));
				reportRecord.put("typDok", Integer.valueOf(53));
				reportRecord.put("data", n.getDate().toJavaDate());
				reportRecord.put("datadod", n.getDate().toJavaDate());
				reportRecord.put("datapom", n.getDate().toJavaDate());
				reportRecord.put("kolejnywdniu", Integer.valueOf(transactionCount));
				reportRecord.put("Param3", n.getNumber());
				reportRecord.put("Param4", Integer.valueOf(n.getDetails().getInteger("Number").intValue()));
				reportRecord.put("Param6", n.getNumber());
				FieldStruct invoiceRecord = null;
				
				// The invoice record copies the report's fields except the document type, and it
				// is built only when an invoice table exists.
				if(invoices != null) {
					invoiceRecord = new FieldStruct();
					invoiceRecord.put("uzid", Integer.valueOf(operatorId));
					invoiceRecord.put("Magid", Integer.valueOf(magId));
					invoiceRecord.put("typDok", Integer.valueOf(118));
					invoiceRecord.put("data", n.getDate().toJavaDate());
					invoiceRecord.put("datadod", n.getDate().toJavaDate());
					invoiceRecord.put("datapom", n.getDate().toJavaDate());
					invoiceRecord.put("kolejnywdniu", Integer.valueOf(transactionCount + 1));
					invoiceRecord.put("Param3", n.getNumber());
					invoiceRecord.put("Param4", Integer.valueOf(n.getDetails().getInteger("Number").intValue()));
					invoiceRecord.put("Param6", n.getNumber());
				}
				
				int reportDocId;
				int invDocId = 0;
				
				// An active session writes the report itself, and the invoice id comes from
				// n.getStatus(). Otherwise both records are inserted here with Aktywny 0, under a
				// number built by buildPrinterMessage.
				if(n.isActive()) {
					reportDocId = n.write(reportRecord, connection, logger);
					sendRecord(DocumentType3.FiscalReport, reportDocId, posId.intValue(), reportNumber, n.getExpiry(), connection);
					invDocId = n.getStatus();
				}
				else {
					String message = buildPrinterMessage(connection, 53, magId, n.getExpiry(), posId.intValue(), reportNumber, shopNumber);
					FieldAccessor row = n.getRow();
					
					reportRecord.put("Aktywny", Integer.valueOf(0));
					reportDocId = AssociationChecker.insertDocument(DataUtils.merge(row, reportRecord), message, connection, transactionManager.getServerName(), false, logger);
					sendRecord(DocumentType3.FiscalReport, reportDocId, posId.intValue(), reportNumber, n.getExpiry(), connection);
					
					if(invoiceRecord != null) {
						DocumentDependency dp;
						
						invoiceRecord.put("Aktywny", Integer.valueOf(0));
						invDocId = AssociationChecker.insertDocument(invoiceRecord, message, connection, transactionManager.getServerName(), false, logger);
						// Links the invoice to the report as its predecessor document.
						dp = new DocumentDependency();
						dp.setDokId(invDocId);
						dp.setPoprzedniDokId(reportDocId);
						dp.save(true, connection, false);
					}

					if(row.hasField("TekstDok")){
						ValueList3 items = row.getTable("TekstDok");
						// Texts from TekstDok are stored under keys counting up from 1000. For
						// example, three items get keys 1000, 1001 and 1002.
						int hackCounter = 1000;

						for(int j = 0; j < items.size(); ++j)
							TekstDokQueries.saveTekst(reportDocId, hackCounter++, (String)items.getItem(j), connection, false);
					}
				}
				
				applyChange(reportDocId, cashRegisterIdValue.intValue(), connection, false);
				
				// An invDocId of 0 means no invoice was written, so only the report is passed to
				// applyChange.
				if(invDocId != 0)
					applyChange(invDocId, cashRegisterIdValue.intValue(), connection, false);
				
				INumber vatTotal = TNumbersFactory.ZERO;
				INumber netTotal = TNumbersFactory.ZERO;
				
				for(int i = 0; i < vat.size(); ++i) {
					FieldAccessor tax = (FieldAccessor)vat.getItem(i);
					FieldStruct breakdown = new FieldStruct();
					
					breakdown.put("dokid", Integer.valueOf(reportDocId));
					// vatExtId must parse as an int; any other text throws, and the whole save is
					// rolled back.
					int rateId = Integer.parseInt(tax.getString("vatExtId"));
					breakdown.put("stawka", Integer.valueOf(rateId));
					INumber gross = TNumbersFactory.createNumber(tax.getBigDecimal("Brutto"));
					INumber vatAmount = TNumbersFactory.createNumber(tax.getBigDecimal("vatValue"));
					// Net is gross minus VAT. For example, Brutto 123.00 with vatValue 23.00 gives
					// a netto of 100.00.
					INumber net = gross.subtract(vatAmount);
					
					// A row with rate id -1 takes the session total as its net and zero as its
					// tax, whatever its own amounts are.
					if(rateId == -1) {
						net = n.getTotal();
						vatAmount = TNumbersFactory.ZERO;
					}
					
					breakdown.put("netto", net.asBigDecimal());
					breakdown.put("podatek", vatAmount.asBigDecimal());
					breakdown.put("nettodet", net.asBigDecimal());
					breakdown.put("podatekdet", vatAmount.asBigDecimal());
					
					DocBreakdownDao.insertBreakdown(breakdown, connection, false, logger, true);
					vatTotal = vatTotal.add(vatAmount);
					netTotal = netTotal.add(net);
				}
				
				// Invoice rows are written under invDocId without the -1 special case, and they
				// add to the same totals. The deposit record for the report therefore sums both
				// tables.
				if(invoices != null && invDocId != 0) {
					for(int i = 0; i < invoices.size(); ++i) {
						FieldAccessor tax = (FieldAccessor)invoices.getItem(i);
						FieldStruct breakdown = new FieldStruct();
						
						breakdown.put("dokid", Integer.valueOf(invDocId));
						breakdown.put("stawka", Integer.valueOf(Integer.parseInt(tax.getString("vatExtId"))));
						INumber gross = TNumbersFactory.createNumber(tax.getBigDecimal("Brutto"));
						INumber vatAmount = TNumbersFactory.createNumber(tax.getBigDecimal("vatValue"));
						INumber net = gross.subtract(vatAmount);
						breakdown.put("netto", net.asBigDecimal());
						breakdown.put("podatek", vatAmount.asBigDecimal());
						breakdown.put("nettodet", net.asBigDecimal());
						breakdown.put("podatekdet", vatAmount.asBigDecimal());
						
						DocBreakdownDao.insertBreakdown(breakdown, connection, false, logger, true);
						vatTotal = vatTotal.add(vatAmount);
						netTotal = netTotal.add(net);
					}
				}
				
				// The deposit record shares the report's id and carries the summed net and VAT.
				DepositDocument deposit = new DepositDocument();
				deposit.initDefaults();
				deposit.setId(Integer.valueOf(reportDocId));
				deposit.setNetTotal(netTotal);
				deposit.setVatTotal(vatTotal);
				deposit.insert(connection, false, logger);
				
				AssociationChecker.refreshDocument(Integer.valueOf(reportDocId), connection, false);
				
				if(invDocId != 0)
					AssociationChecker.refreshDocument(Integer.valueOf(invDocId), connection, false);
				
				TekstDokQueries.saveTekst(reportDocId, 24, "0", connection, false);
				
				// Passes false so the helper leaves the connection open and its writes join this
				// transaction.
				createCashRegisterEntry(connection, reportDocId, false);

				setFlag(connection, reportDocId, isConnected(), false);
				// One commit covers everything written since the commit after process.
				transactionManager.commitQuietly(connection);
				
				result.put("ExtDokId", String.valueOf(reportDocId));
				result.put("FiscalReportComplete", Boolean.valueOf(true));
			}
			catch(Throwable thrown) {
				// Rolls back the post-process writes and rethrows so that the outer catches log
				// the failure.
				transactionManager.rollbackQuietly(connection);
				
				throw thrown;
			}
		}
		catch(DataException thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		catch(SqlParseException thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw thrown;
		}
		catch(Throwable thrown) {
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu raportu fiskalnego"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {			
			connection.close();
		}
		
		return result;
	}
	
	/**
	 * Ensures that a report document has a linked type 122 document and refreshes that document's
	 * gross total and amount due. It runs only when bankModuleEnabled is set and the source
	 * document exists.
	 */
	public static void createCashRegisterEntry(DbConnection connection, int dokId, boolean closeConnection) {
		try {
			if (bankModuleEnabled) {
				DepositDocument document = DepositDocument.findById(dokId, connection, false);
				if (document != null) {
					DepositDocument linkedDocument = null;
					DocumentDependency dependency = null;
					DocContractor contractor = null;
					DocBankAccount bankAccount = null;

					ArrayList textList = new ArrayList();
					// Searches the documents whose predecessor is dokId. The loop stops at the
					// first one of type 122, and otherwise linkedDocument ends as null.
					ArrayList dependencyList = DocumentDependency.findByPreviousDocId(dokId, connection, false);
					for (int i = 0; i < dependencyList.size(); i++) {
						linkedDocument = DepositDocument.findById(((DocumentDependency)dependencyList.get(i)).getDokId(), connection, false);
						if (linkedDocument.getType() == 122) {
							break;
						}
						else {
							linkedDocument = null;
						}
					}

					// brak powiazanego dokumentu typu 122 - tworzony jest nowy
					if (linkedDocument == null) {
						DocCashRegister docCashRegister = DocCashRegister.findByDocId(connection, dokId, false);
						CashRegister cashRegister = null;
						if (docCashRegister != null) {
							// The register is looked up only through the document's register link.
							// Without that link, both the number and the summary use 0.
							cashRegister = CashRegister.findById(connection, docCashRegister.getCashRegisterId(), false);
						}
						linkedDocument = new DepositDocument();
						linkedDocument.setType(122);
						linkedDocument.setStatus(1);
						linkedDocument.setEntryTime(0);
						linkedDocument.setCurrencyId(1);
						linkedDocument.setExchangeRate(1);
						linkedDocument.setRateType(0);
						
						linkedDocument.setIssueDate(document.getIssueDate());
						linkedDocument.setSaleDate(document.getSaleDate());
						linkedDocument.setPaymentDate(document.getPaymentDate());
						linkedDocument.setMagazineId(document.getMagazineId());
						linkedDocument.setUserId(document.getUserId());
						
						// The number is built from the store, issue date and register number. The
						// copied payment date is then replaced by one derived from the issue date.
						String number = buildPrinterMessage(connection, 122, linkedDocument.getMagazineId(), linkedDocument.getIssueDate(), cashRegister == null ? 0 : cashRegister.getNumber().intValue(), 0, 0);
						linkedDocument.setNumber(number);
						linkedDocument.setPaymentDate(AssociationChecker.paymentDateFor(linkedDocument.getIssueDate(), connection, false));

						dependency = new DocumentDependency();
						dependency.setPoprzedniDokId(dokId);						

						// Only a positive cardSettlementId adds a contractor. Its description text
						// picks a bank account by central id, and when no description exists the
						// default account is used.
						if (cardSettlementId > 0) {
							contractor = new DocContractor();
							contractor.setContractorId(cardSettlementId);
							try {
								ContractorDescription desc = ContractorDescription.findByKeyAndMeaning(connection, cardSettlementId, ContractorOption.znkoNaszeKonto.getCode(), false);
								Integer id;
								if (desc != null) {
									id = BankAccount.findIdByCentralId(connection, desc.getText(), false);
									if (id != null) {
										bankAccount = new DocBankAccount();
										bankAccount.setBankAccountId(id);
									}
								}
								else {
									id = BankAccount.findDefaultId(connection, false);
									if (id != null) {
										bankAccount = new DocBankAccount();
										bankAccount.setBankAccountId(id);
									}
								}
							}
							catch (Exception e) {
								// A failed account lookup is only printed, so the document is
								// still saved without a bank account.
								e.printStackTrace();
							}
						}

						// Three texts are queued with meanings 17, 18 and 28: the source number,
						// the summary line, and a copy of that summary.
						DocumentText dt = null;
						dt = new DocumentText();
						dt.setZnaczenie(17);
						dt.setTekst(document.getNumber());
						textList.add(dt);

						DocumentText summary = new DocumentText();
						summary.setZnaczenie(18);
						summary.setTekst("Utarg z : " + document.getIssueDate().format("yyyy/MM/dd") + " nr: " + document.getNumber() + " drukarka: ("
								+ (cashRegister == null ? 0 : cashRegister.getKasaId().intValue()) + ") " + (cashRegister == null ? "" : cashRegister.getName()));
						textList.add(summary);
						
						dt = new DocumentText();
						dt.setZnaczenie(28);
						dt.setTekst(summary.getTekst());
						textList.add(dt);						
					}
					// Runs for both new and found documents, so an existing type 122 document gets
					// its gross total and amount due refreshed from the source.
					linkedDocument.setGrossTotal(document.getGrossTotal());
					linkedDocument.setAmountDue(document.getGrossTotal());
					
					// The save must come first because the dependency, contractor, texts and
					// account all need the id it assigns. When an existing document was found,
					// those objects are null or empty, and only the totals are saved.
					linkedDocument.save(true, connection, false);
					if (dependency != null) {
						dependency.setDokId(linkedDocument.getId().intValue());
						dependency.save(true, connection, false);
					}
					if (contractor != null) {
						contractor.setDokId(linkedDocument.getId());
						contractor.save(true, connection, false);
					}
					DocumentText dt = null;								
					for (int i = 0; i < textList.size(); i++) {
						dt = (DocumentText)textList.get(i);
						dt.setDokId(linkedDocument.getId().intValue());
						dt.saveOrUpdate(true, connection, false);
					}								
					if (bankAccount != null) {
						bankAccount.setDocId(linkedDocument.getId());
						bankAccount.save(true, connection, false);
					}				
				}
			}
		}
		catch (Throwable thrown) {
			// Every failure is rethrown unchecked with the original as its cause.
			throw rethrowUnchecked(new Exception(thrown.getMessage(), thrown));
		}
		finally {
			// Closes the connection only at the caller's request. printFiscalReport passes false
			// to keep its transaction open.
			if (closeConnection) {
				connection.close();
			}
		}
	}
	
	/**
	 * Zapisuje dokument w bazie danych.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor saveDocument(FieldAccessor document) throws SqlParseException
	{
		FieldStruct validationError;
		CalendarDate documentDate = null;
		String docNumber = "";
		
		try {
			// A missing or unreadable date or number is ignored. The date then stays null and the
			// number empty, and buildClosedPeriodError decides with those values.
			documentDate = DateFactory.fromCompact(document.getDate("DateTime"));
			
			if(document.hasField("DocNumber"))
				docNumber = document.getString("DocNumber");
		}
		catch(Throwable thrown) {}
		
		validationError = buildClosedPeriodError(documentDate, docNumber);
		
		// A closed-period error is returned as the result rather than thrown.
		if(validationError != null)
			return validationError;
		
		FieldAccessor result = new FieldStruct();
		
		if(connectionMode != ReceiptMode3.Online)
			result = submitToCashRegister(document);
		else
			result = submitOnline(document);
		
		return result;
	}

	/**
	 * Zapisuje dokument w bazie danych z numerem drukarki.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor submitToCashRegister(FieldAccessor document) throws SqlParseException
	{
		// Refuses the save when no printer number is set. Otherwise the number goes to saveRecipe.
		if(printerNumber == -1)
			throw new SqlParseException("Numer drukarki nie został zdefiniowany");

		return saveRecipe(document, new Integer(printerNumber));
	}
	
	/**
	 * Zapisuje dokument w bazie danych bez numeru drukarki.
	 * @param document
	 * @return
	 * @throws SqlParseException
	 */
	private FieldAccessor submitOnline(FieldAccessor document) throws SqlParseException
	{
		// Online saves pass a null printer number to saveRecipe.
		return saveRecipe(document, (Integer)null);
	}
	
	public FieldAccessor previewDocument(FieldAccessor documents) throws SqlParseException
	{
		// Hands the documents to CustomerCardSync with this service's transaction manager and
		// logger, and returns what its save produces.
		return new CustomerCardSync(documents, transactionManager, logger).save();
	}
	
	/**
	 * Zapisuje produkt
	 * 
	 * @param data
	 * @return
	 * @throws SqlParseException
	 */
	public FieldAccessor saveProduct(FieldAccessor data) throws SqlParseException
	{
		DbConnection connection = transactionManager.openSession();
		
		try {
			// A commit runs before the import. If it fails, the connection is closed here and the
			// error rethrown, because the finally below does not cover this step.
			transactionManager.commit(connection);
		}
		catch(SqlParseException thrown) {
			connection.close();
			throw thrown;
		}
		
		try {
			String serverName = transactionManager.getServerName();
			ProductImporter importer = new ProductImporter(exchangeActive);
			
			// The import runs under cashRegisterId and the server name. On success the import is
			// committed and the importer's tables are returned.
			importer.importProduct(connection, data, cashRegisterId, serverName);
			transactionManager.commitQuietly(connection);
			
			return importer.getTables();
		}
		catch(Throwable thrown) {
			// Any import failure is rolled back, logged and wrapped in SqlParseException, and
			// finally closes the connection.
			transactionManager.rollbackQuietly(connection);
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać produktu"));
			throw new SqlParseException(thrown.getMessage(), thrown);
		}
		finally {
			connection.close();
		}
	}
}
