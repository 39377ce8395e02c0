package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.CardParagonQuery;
import unnamed.CauseWrappedException;
import unnamed.Checkable2;
import unnamed.DataException;
import unnamed.DataRecord;
import unnamed.DataSource5;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbCache;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DocHeaderDao;
import unnamed.DocumentDateType;
import unnamed.DocumentLinkDao;
import unnamed.DocumentType7;
import unnamed.EmptyDataSource;
import unnamed.FieldStruct;
import unnamed.FilterSettings;
import unnamed.FrozenReceipt;
import unnamed.Logger2;
import unnamed.LoyaltyPointsRules;
import unnamed.PackageFilter;
import unnamed.PositionService;
import unnamed.ProgressLogger;
import unnamed.QuantityOperations;
import unnamed.ReceiptSource;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.SaleSession;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.TekstDokQueries;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.ViewListener;

class PcmDbController implements CustomerCallback {

	private Integer currentId = NO_ID;
	String statusText = "";
	private Value2 selectedId = null;
	private PackageFilter packageFilter = PackageFilter.ALL;
	private Boolean includeActive = true;
	private Boolean includeInactive = true;
	private Boolean onlyChanged = false;
	private Boolean useCache = true;
	private DbCache cache = null;
	private boolean busy = false;
	private CalendarDate startTime = DateFactory.now();
	private Boolean sessionOpen = false;
	private SelectionMode selectionMode = SelectionMode.ALL;
	private Integer defaultLimit = 10;
	private boolean firstRun = true;
	private final String paymSessionName = "POSSesja";
	private RecordProcessor recordProcessor = null;
	String sessionText = "";
	private Integer numberingParam = 0;
	private static Integer appId = 0;
	private PcmDbConnection dbConnection = null;
	private ArrayList cachedList = null;
	final int defaultLength = 12;
	int counter = 0;
	int fetchSize = 1;
	UdrIdFactory idConverter = null;
	String errorText;
	final Integer timeoutMs = 2000;
	private DatabaseType dbVendor = DatabaseType.SYBASE;
	private static Logger2 logger = null;
	SchedulePriceBuffer helper;
	private boolean enabled = true;
	private int lastDocNumber = 0;
	private static boolean bufferEnabled = false;
	private final String dateTimeFormat = "yyyyMMddHHmmss";

	/**
	 * Metoda nadaje numer dokumentowi danego typu
	 * @param conn - polaczenie z baza
	 * @param docType - typ dokumentu
	 * @param closingId - numer zamkniecia przekazywany do formatu numeru
	 * @return - zwraca dane dokumentu
	 * @throws DetailedException
	 */
	private DataRecord makeNumberedDocument(DbConnection conn, DocumentType7 docType, int closingId) throws DetailedException {	
		
    	// The type code comes from the document type. A receipt refund then overrides it with 11,
    	// and that value is what the counter allocation below receives.
    	int docTypeId = DocNumberQueries.getTypeCode(docType);

    	if (docType == DocumentType7.RECEIPT_REFUND) {
    		docTypeId = 11;
    	}
		
		// Starts with the default format lookup. When that lookup yields only whitespace, the code
		// falls back to the numbering-parameter format, sets hasCustomerFormat, and the number
		// allocation further down follows the same branch.
		boolean hasCustomerFormat = false;
		String documentFormat = DbOps.findNumber(conn, DocNumberQueries.selectFormatQuery(docType, hasCustomerFormat),
				DocNumberQueries.insertNumberQuery(docType,  hasCustomerFormat), DocNumberQueries.defaultParams(docType), 
				this.enabled, DocNumberQueries.getFormat(docType));
		
	    String docNumber;

	    if (documentFormat.trim().length() == 0) {
	    	hasCustomerFormat = true;
	    	documentFormat = DbOps.findNumberWithCount(conn, DocNumberQueries.selectFormatQuery(docType, hasCustomerFormat),
	    			DocNumberQueries.insertNumberQuery(docType,  hasCustomerFormat), 
	    			DocNumberQueries.paramsWithValue(docType, numberingParam.intValue()),
	    			this.enabled, DocNumberQueries.getFormat(docType), numberingParam.intValue());
	    }
	    
	    int docNumberInt = 0;
	    
	    // When enabled is set, no counter is allocated in the database. lastDocNumber is reused as
	    // it stands, so repeated calls produce the same sequence number.
	    if (this.enabled) {
	    	docNumberInt = lastDocNumber;
	    } else {
	    	if (hasCustomerFormat) {
	    		docNumberInt = DbOps.allocateNumberCounted(conn, DocNumberQueries.selectNumberQuery(docType, true),
	    				DocNumberQueries.insertNumberQuery(docType,  true), 
	    				DocNumberQueries.paramsWithValue(docType, numberingParam.intValue()), docTypeId, numberingParam.intValue());
	    	} else {
	    		docNumberInt = DbOps.allocateNumber(conn, DocNumberQueries.selectNumberQuery(docType, false), 
	    				DocNumberQueries.insertNumberQuery(docType,  false), 
	    				DocNumberQueries.defaultParams(docType), docTypeId);
	    	}
	    }
    
	    // The date used in the formatted number comes from the server clock, not the local clock.
	    // The same date is returned as "serwerTime".
	    CalendarDate currentDate = DbOps.readServerTime(conn);
		
		// utworzenie nowego numeru
	    docNumber = new String(formatReceipt(currentDate, docNumberInt, documentFormat, 
				hasCustomerFormat, closingId));

	    // wystawienie dokument
		FieldStruct result = new FieldStruct();
		result.setString("NrDok", docNumber);
		result.setInteger("Kolejny", Integer.valueOf(docNumberInt));
		result.setDate("serwerTime", currentDate.toJavaDate());
		
		return result;
	}

	/**
	 * Each call builds a new API object on the connection's context, so none is shared between
	 * calls.
	 */
	@Override
	public CashRegisterApi createCashRegisterApi() {
		return new PcmCashRegisterApi(dbConnection.getContext());
	}

	/**
	 * 36 is the document type code for this list. The receipt list below uses 8 with the same
	 * reader.
	 */
	@Override
	public RefreshableView readInvoiceList(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		return DocumentReader.readList(36, from, to, dbConnection.borrow(), true);
	}

	@Override
	public RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		return DocumentReader.readList(8, from, to, dbConnection.borrow(), true);
	}

	@Override
	public DataRecord readReceipt(Value2 id) throws DetailedException {
		DbConnection conn = dbConnection.borrow();
		return ReceiptReader.read(id, idConverter, conn, true);
	}

	/**
	 * Reads with document type 36 and the known document types. The borrowed connection is not
	 * released here.
	 */
	@Override
	public DataRecord readInvoice(Value2 id) throws DetailedException {
		DbConnection conn = dbConnection.borrow();
		return DocumentReader.readDocument(36, id, readDocumentTypes(), conn, true);
	}

	/**
	 * Always throws, so callers must not depend on a cashier report from this controller.
	 */
	@Override
	public void writeCashierReport(ProgressLogger monitor, CalendarDate date) throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana", "Metoda nie zaimplementowana");
	}

	/**
	 * Returns the stored rows changed since the given timestamp, read through a newly borrowed
	 * connection.
	 */
	public RefreshableView readStoredSince(Timestamp timestamp) throws DetailedException {
		return SchedulePriceBuffer.readChangedSince(dbConnection.borrow(), timestamp, idConverter, true);
	}

	public RefreshableView readAllStored() throws DetailedException {
		return SchedulePriceBuffer.readAll(dbConnection.borrow(), idConverter, true);
	}

	/**
	 * The connection is released in finally, so it returns to the pool even when the write throws.
	 */
	void writeStored(DataRecord record) throws DetailedException {
		DbConnection conn = dbConnection.borrow();
		try {
			SchedulePriceBuffer.write(conn, record, idConverter, false);
		} finally {
			conn.release();
		}
	}

	/**
	 * Fixed name reported for this controller's database.
	 */
	@Override
	public String getDatabaseName() {
		return "PCM";
	}

	/**
	 * Always throws, so formulas cannot be written through this controller.
	 */
	@Override
	public ArrayList writeFormulas(ReceiptSource controller, DocumentType7 documentType)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: writeFormula ");
	}

	/**
	 * Events are discarded and nothing is logged.
	 */
	@Override
	public void logEvent(String actionType, String description, int userOpt) { }

	@Override
	public ValueList3 createStruct(boolean flag) {
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public String readAttribute(Value2 id, String key, String name) throws DetailedException {
		throw new DetailedException("Metoda nie jest zaimplementowana");
	}

	/**
	 * Attribute writes, removals and updates are accepted but have no effect on the database.
	 */
	@Override
	public void writeAttribute(Value2 id, String key, String name) { }

	@Override
	public void removeAttribute(Value2 id, String key, String name) { }

	@Override
	public void updateAttribute(Value2 id, String key, String name, String value) { }

	@Override
	public DataRecord readLots(Value2 id, INumber quantity, boolean flag) throws DetailedException {
		throw new DetailedException("[readLots] Metoda nie jest zaimplementowana");
	}

	@Override
	public HashMap readLotsMap(Value2[] ids) throws DetailedException {
		throw new DetailedException("[readLots] Metoda nie jest zaimplementowana");
	}

	@Override
	public void reserveLot(Value2 id, INumber quantity, boolean flag) throws DetailedException {
		throw new DetailedException("[reserveLot] Metoda nie jest zaimplementowana");
	}

	@Override
	public void reserveLotWithdraw(Value2 id, INumber quantity) throws DetailedException {
		throw new DetailedException("[reserveLotWidthdraw] Metoda nie jest zaimplementowana");
	}

	/**
	 * Reports false, and the profile list read below always throws.
	 */
	@Override
	public boolean hasOperatorProfiles() {
		return false;
	}

	@Override
	public RefreshableView operatorProfileReadList() throws DetailedException {
		throw new DetailedException("[operatorProfileReadList] Metoda nie jest zaimplementowana");
	}

	/**
	 * Uses the connection from getConnection, not a borrowed one, and nothing here releases it.
	 */
	DataRecord[] readRecords(String key) throws DetailedException {
		return DbOps.readRecords(getConnection(), key);
	}

	void writeValue(String key, INumber number) throws DetailedException {
		DbOps.saveValue(getConnection(), key, number);
	}

	DataRecord[] readAllRecords() throws DetailedException {
		return DbOps.readAllRecords(getConnection());
	}

	/**
	 * When buffering is off, helper is never loaded here. The return then needs a helper set by an
	 * earlier call, or it dereferences null.
	 */
	@Override
	public ValueList3 readBufferedValues() throws DetailedException {
		// Loads the buffer on the first call and reloads it in place afterwards, so registered
		// listeners stay attached to the same helper.
		if (bufferEnabled) {
			if (helper == null) {
				helper = SchedulePriceBuffer.load(dbConnection.borrow(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(dbConnection.borrow(), helper, idConverter, true);
			}
		}
		return helper.getValues();
	}

	/**
	 * Does nothing while buffering is disabled, so a listener added during that time is never
	 * registered.
	 */
	@Override
	public void addBufferListener(ViewListener listener) throws DetailedException {
		if (bufferEnabled) {
			if (helper == null) {
				helper = SchedulePriceBuffer.load(dbConnection.borrow(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(dbConnection.borrow(), helper, idConverter, true);
			}
			helper.addListener(listener);
		}
	}

	/**
	 * Reloads before removing the listener, mirroring the add path. It has no effect while
	 * buffering is disabled.
	 */
	@Override
	public void removeBufferListener(ViewListener listener) throws DetailedException {
		if (bufferEnabled) {
			if (helper == null) {
				helper = SchedulePriceBuffer.load(dbConnection.borrow(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(dbConnection.borrow(), helper, idConverter, true);
			}
			helper.removeListener(listener);
		}
	}

	/**
	 * Issues a numbered document from the receipt, then converts it in one transaction: type code
	 * set to 37, a link row of kind 29 to the receipt, and receipt text 22 holding
	 * "docId;yyyyMMdd;number". The result stays empty when numbering fails with a
	 * CauseWrappedException, because that exception is printed and swallowed here.
	 */
	@Override
	public DataRecord writeReceiptRefundInvoice(DataRecord receipt) throws DetailedException {
		FieldStruct result = new FieldStruct();
		DbConnection conn = dbConnection.borrow();
		DataRecord invoice = null;
		try {
			invoice = writeNumberedDocument(receipt, DocumentType7.RECEIPT_REFUND_INVOICE);
		} catch (CauseWrappedException e) {
			e.printStackTrace();
		}
		// A null invoice skips every database step and returns the empty FieldStruct. No
		// transaction is opened and no exception reaches the caller.
		if (invoice != null) {
			try {
				beginTransaction(conn);
				Value2 receiptIdValue = receipt.getId("ReceiptId");
				Integer receiptId = idConverter.getIntValue(receiptIdValue);
				Value2 docIdValue = invoice.getId("DocId");
				Integer docId = idConverter.getIntValue(docIdValue);
				ArrayList typeParams = DbFactory.newParamList();
				CalendarDate issueDate = DateFactory.from(receipt.getDate("DateOfIssue"));
				CalendarDate issueDay = DateFactory.of(issueDate.getYear(), issueDate.getMonth(), issueDate.getDay());
				typeParams.add(DbFactory.param(1, 37));
				typeParams.add(DbFactory.param(2, docId));
				DbFactory.execute(conn, "UPDATE dok SET TypDok= ? WHERE DokId = ? ", typeParams, "", false);
				ArrayList idParams = DbFactory.newParamList();
				idParams.add(DbFactory.param(1, docId));
				DbFactory.execute(conn, DocNumberQueries.docIdQuery(), idParams, "", false);
				ArrayList linkParams = new ArrayList<>();
				linkParams.add(new SqlParam(SqlType.INTEGER, docId, 1));
				linkParams.add(new SqlParam(SqlType.INTEGER, Integer.valueOf(29), 2));
				linkParams.add(new SqlParam(SqlType.INTEGER, receiptId, 3));
				DbOps.executeWithRecord(conn, receipt, DocNumberQueries.receiptLinkQuery(), linkParams, "ReceiptId", null,
						getDateFormat(), idConverter);
				// Semicolons separate the fields of this text, so any ';' in the document number
				// becomes ','. For example, DocId 512 issued on 2024-03-05 with number "FK;7/24"
				// gives "512;20240305;FK,7/24".
				String linkText = "" + docId + ";" + issueDay.format("yyyyMMdd") + ";"
						+ invoice.getString("DocNumber").replace(";", ",");
				DocTextWriter.write(conn, receiptId.intValue(), 22, linkText, false);
				result.setId("InvoiceId", idConverter.create(docId.intValue()));
				result.setId("DocId", idConverter.create(docId.intValue()));
				result.setInteger("DocCounter", invoice.getInteger("DocCounter"));
				result.setString("InvoiceNumber", invoice.getString("DocNumber"));
				result.setString("DocNumber", invoice.getString("DocNumber"));
				// The commit happens here, before the header totals, texts, links and position
				// copies below. Those later writes sit outside the committed unit, so a rollback
				// in the catch blocks cannot undo what was already committed.
				commitTransaction(conn);
				DataRecord invoiceHeader = DocHeaderDao.readHeader(docId, conn, false);
				// Only these five total fields are kept from the stored header. The receipt's
				// totals then overwrite them: Razem takes the gross total, and both DoZaplaty and
				// Zaplacono take TotalToPay.
				String[] totalFields = new String[5];
				totalFields[0] = "Netto";
				totalFields[1] = "Brutto";
				totalFields[2] = "Razem";
				totalFields[3] = "DoZaplaty";
				totalFields[4] = "Zaplacono";
				DataRecord headerData = DataUtils.filterFields(invoiceHeader, totalFields);
				FieldStruct totals = new FieldStruct();
				totals.setNumber("Netto", receipt.getNumber("TotalNetto"));
				totals.setNumber("Brutto", receipt.getNumber("TotalBrutto"));
				totals.setNumber("Razem", receipt.getNumber("TotalBrutto"));
				totals.setNumber("DoZaplaty", receipt.getNumber("TotalToPay"));
				totals.setNumber("Zaplacono", receipt.getNumber("TotalToPay"));
				DocHeaderDao.writeHeader(DataUtils.merge(headerData, totals), invoice.getString("DocNumber"), conn, "", false,
						logger);
				DocTextWriter.write(conn, docId.intValue(), 17, receipt.getString("Reason"), false);
				DocumentLinkDao.link(docId.intValue(), idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn, false);
				DocConnections.insert(docId, Integer.valueOf(1), receiptId, new BigDecimal(0), "", conn, false);
				DataRecord baseInvoice = DocHeaderDao.readHeader(idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn,
						false);
				String[] keyFields = new String[2];
				keyFields[0] = "DokId";
				keyFields[1] = "DokType";
				DataRecord baseInvoiceData = DataUtils.filterFields(baseInvoice, keyFields);
				FieldStruct typeChange = new FieldStruct();
				typeChange.setInteger("DokType", Integer.valueOf(38));
				// Rewrites the base invoice header with type 38 and uses the returned id as the
				// correction document. The copied positions and the final link below all depend on
				// this id.
				int correctionId = DocHeaderDao.writeHeader(DataUtils.merge(baseInvoiceData, typeChange),
						baseInvoiceData.getString("NrDok"), conn, getDateFormat(), false, logger);
				RefreshableView positions = PositionService.readPositions(
						idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn, false);
				ArrayList copiedPositions = new ArrayList<>();
				FieldStruct docIdChange = new FieldStruct();
				docIdChange.setInteger("DokId", Integer.valueOf(correctionId));
				// Each position of the base invoice keeps only its key fields and gets DokId
				// replaced with the correction id. Every position is collected first and the view
				// is closed before any write.
				while (positions.next()) {
					copiedPositions.add(DataUtils.merge(DataUtils.filterFields(positions.getRecord(), keyFields), docIdChange));
				}
				positions.close();
				for (DataRecord position : (ArrayList<DataRecord>) copiedPositions) {
					PositionService.writePosition(position, conn, "", false, logger);
				}
				DocumentLinkDao.link(correctionId, docId.intValue(), conn, false);
			} catch (DetailedException e) {
				rollbackTransaction(conn);
				throw e;
			} catch (CauseWrappedException e) {
				rollbackTransaction(conn);
			} catch (DataException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy odczycie ID kasy ", e);
			} catch (SqlParseException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy odczycie ID kasy ", e);
			} catch (DateException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy konwersji daty dokumentu ", e);
			} finally {
				// Runs on every path once an invoice exists, so the borrowed connection goes back
				// to the pool after a commit, a rollback or a rethrow.
				conn.release();
			}
		}
		return result;
	}

	/**
	 * Returns the invoice unchanged when it has no connection rows. Otherwise the first connected
	 * document is read and merged in under "Receipt". Any further connections are ignored.
	 */
	@Override
	public DataRecord readInvoiceWithReceipt(Value2 id) throws DetailedException {
		DbConnection conn = dbConnection.borrow();
		// This read happens before the try block. If it fails, the borrowed connection is not
		// released by the finally below.
		DataRecord invoice = DocumentReader.readDocument(36, id, readDocumentTypes(), conn, false);
		try {
			RefreshableView connections = DocConnections.readFor(id, conn, idConverter, false);
			DataRecord connection = null;
			if (connections.next()) {
				connection = connections.getRecord();
			}
			connections.close();
			if (connection == null) {
				return invoice;
			}
			// "ConnectedDok" holds the receipt id as a plain integer, so it has to be wrapped with
			// idConverter before the receipt lookup.
			int receiptId = connection.getInteger("ConnectedDok");
			DataRecord receipt = DocumentReader.readById(idConverter.create(receiptId), idConverter, conn, false);
			FieldStruct extra = new FieldStruct();
			extra.setRecord("Receipt", receipt);
			(new String[1])[0] = "Receipt";
			return DataUtils.merge(invoice, extra);
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new DetailedException(e.getDescription(), e);
		} catch (DataException e) {
			e.printStackTrace();
			throw new DetailedException(e.getLocalizedMessage(), e);
		} finally {
			conn.release();
		}
	}

	/**
	 * Lists documents whose type matches the shared DOC_TYPE_CODE over the given date range.
	 */
	@Override
	public RefreshableView readTypedDocumentList(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		DbConnection conn = dbConnection.borrow();
		return DocumentReader.readList(DocNumberQueries.DOC_TYPE_CODE, from, to, conn, true);
	}

	@Override
	public ValueList3 readStoredValues() throws DetailedException {
		return SchedulePriceBuffer.readValues(dbConnection.borrow(), idConverter, true);
	}

	@Override
	public DataRecord readStoredRecord(Value2 id) throws DetailedException {
		return SchedulePriceBuffer.readById(dbConnection.borrow(), id, idConverter, true);
	}

	/**
	 * Always throws, whatever key or number is given.
	 */
	@Override
	public RefreshableView readByNumber(String key, INumber number) throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana");
	}

	@Override
	public void addReceiptLine(DocumentType7 documentType, int closingId, CalendarDate created, int appId)
			throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana");
	}

	public DataRecord[] readPointRules() throws DetailedException {
		return LoyaltyPointsRules.getPointRules(getConnection(), idConverter);
	}

	/**
	 * The document counter is stripped from the integer id before the points calculation, which
	 * receives the stripped counter value separately.
	 */
	@Override
	public INumber computePoints(Value2 id, DataRecord record, Value2 relatedId) throws DetailedException, SqlParseException {
		int counterValue = removeDocCounter(idConverter.getIntValue(id));
		return LoyaltyPointsRules.calculatePoints(getConnection(), relatedId, id, counterValue, record, idConverter, true);
	}

	/**
	 * Stores the content as document text kind 82. Any Throwable, including runtime errors, is
	 * wrapped in a DetailedException with a fixed message.
	 */
	@Override
	public void saveKitchenOrderNumber(Value2 docId, String content) throws DetailedException {
		try {
			TekstDokQueries.insertTekst(idConverter.getIntValue(docId), 82, content, dbConnection.borrow(), true);
		} catch (Throwable e) {
			throw new DetailedException("Nie mo\u017cna zapisa\u0107 numeru zam\u00f3wienia kuchennego", e);
		} 
	}

	/**
	 * Looks up receipts by card number on the connection from getConnection.
	 */
	public RefreshableView readParagonsByCard(String nrCarty)
			throws DetailedException, SqlParseException {
		return CardParagonQuery.queryParagonsByCard(getConnection(), nrCarty, idConverter);
	}

	@Override
	public Checkable2 handleRcpEvent(Value2 id, boolean readNow)
			throws DetailedException {
		throw new DetailedException("rcpEvent - funkcja nieobs\u0142ugiwana");
	}

	/**
	 * The listener is ignored and never stored.
	 */
	@Override
	public void setEventListener(QuantityOperations listener) {
		
	}

	@Override
	public Value2 writeOperatorProfile(DataRecord doc) throws DetailedException {
		throw new DetailedException("operatorProfileWrtie - funkcja nieobs\u0142ugiwana");
	}

	/* --------------------------------------------------------------- *
	 *		METODY NIE ZAIMPLEMENTOWANE
	 * --------------------------------------------------------------- */
	
	@Override
	public DataRecord[] readProductIdBySerialNumber(String serialNumber) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2 : readProductIdBySerialNumber ");
	}

	@Override
	public HashMap readProductIdBySerialNumberTab(String[] serialNumbers) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2 : readProductIdBySerialNumberTab ");
	}

	/**
	 * Returns an EmptyDataSource, so callers receive an object with no data rather than an
	 * exception.
	 */
	@Override
	public DataSource5 createDataSource() {
		return new EmptyDataSource();
	}
	
	@Override
	public RefreshableView readAirlines() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readAirlines ");
	}

	@Override
	public RefreshableView readAirports() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readAirports ");
	}

	@Override
	public DataRecord readReceiptProductByIdAndTime(Value2 appId,
			CalendarDate datetime) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readReceiptProductByIdAndTime ");
	}
	
	@Override
	public DataRecord saveSSDocument(DataRecord doc) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: saveSSDocument ");
	}

	@Override
	public boolean isAnySSDocumentThisDayWritten() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: isAnySSDocumentThisDayWritten ");
	}

	@Override
	public FrozenReceipt freezeReceiptEditorInDatabase(DataRecord parag) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: freezeReceiptEditorInDatabase ");
	}

	/**
	 * Accepts any id and changes nothing.
	 */
	@Override
	public void clearDocumentFlag(Value2 id) {
	}

	@Override
	public void setProductActive(Value2 appId, boolean active) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: setActivateProduct ");
	}

	/**
	 * Always returns an empty cursor, whatever table and field names are passed.
	 */
	@Override
	public RefreshableView readCursor(String tableName, String[] fieldNames) {
		return DataUtils.asCursor(new DataRecord[0]);
	}

	@Override
	public void setCorrectedReceiptAsReaded(Value2 id)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: setCorrectedReceiptAsReaded ");
	}

	/**
	 * Always returns null, so callers have to handle a missing editor.
	 */
	@Override
	public DataRecord getFrozenReceiptEditor(Value2 frozenId) {
		return null;
	}

	@Override
	public void updatePaymentMethod(SaleSession sNew, Value2 docId)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: updatePaymentMethod ");
	}

	@Override
	public CalendarDate getTimeByIndex(int index) {
		return null;
	}

	/**
	 * Always reports zero frozen receipts for any sender.
	 */
	@Override
	public int countFrozenReceipts(Value2 senderId) {
		return 0;
	}

	@Override
	public CalendarDate getReceiptDate(Value2 id) {
		return null;
	}

	/**
	 * Returns a new empty list on every call, never null.
	 */
	@Override
	public List listFrozenReceipts(Value2 senderId, boolean mode) {
		return new ArrayList<>();
	}
    
	@Override
	public DataRecord lastCloseSafePaymentRead() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: lastCloseSafePaymentRead ");
	}

	@Override
	public DataRecord safeStatusRead() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: safeStatusRead ");
	}

	/**
	 * The sequence value is discarded.
	 */
	@Override
	public void setSequence(int num) {
	}

	@Override
	public DataRecord readLotsForItem(Value2 tmpUniqueId, Value2 oldObjectId) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readLotsForItem ");
	}

	@Override
	public DataRecord getOneFrozenReceiptEditorFromDatabase(Value2 id,
			boolean deleteAfterCall) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getOneFrozenReceiptEditorFromDatabase ");
	}

	@Override
	public boolean isSafeOpen() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: isSafeOpen ");
	}

	@Override
	public void backupDatabase(AwaitableProgress progress, String path, String fileName, boolean allFile)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: backupDatabase ");
	}

	@Override
	public DataRecord getLastCashierClearing(Value2 applicationId, ProgressLogger monitor, boolean sendToServer)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getLastCashierClearing ");
	}

	@Override
	public ValueList3 getFirstOpenPaymentAtDay(
			CalendarDate from, int limit, ProgressLogger monitor) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getFirstOpenPaymentAtDay ");
	}

	@Override
	public RefreshableView readDispenserTransactionsList(
			CalendarDate from, CalendarDate to) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readDispenserTransactionsList ");
	}

	@Override
	public DataRecord readLastLot(String code, INumber quantity, Value2 id) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readLastLot ");
	}

	@Override
	public String readParamConfigTable(String tablename, String frm) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readParamConfigTable ");
	}

	@Override
	public void writeParamConfigTable(String file, String value,
			String locCode, boolean doBackup) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: writeParamConfigTable ");
	}

	@Override
	public void removeParamConfigTable(String tablename, String frm)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: removeParamConfigTable ");
	}

	/**
	 * Always returns null, never an adjusted amount.
	 */
	@Override
	public INumber adjustAmount(Value2 docId, INumber amount, Value2 payForm) {
		return null;
	}

	/**
	 * Returns null instead of a view, for any filters.
	 */
	@Override
	public RefreshableView readTransactionsList(int[] defaultSelectedDocTypeCodes, CalendarDate dateFrom, CalendarDate dateTo,
			DocumentDateType dateType, Value2 transactionId, Integer limit, FilterSettings searchFilters) {
		return null;
	}

	@Override
	public DataRecord[] customerReadByCarLicensePlate(String carLicensePlate, boolean useWildcard)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: customerReadByCarLicensePlate ");
	}

	@Override
	public DataRecord[] customerReadByNip(String nip) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: customerReadByNip ");
	}
}
