package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ConnectionFactory;
import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.MessageException;
import unnamed.ServiceException;
import unnamed.PackageFilter;
import unnamed.DbObjectType;
import unnamed.DocumentType;
import unnamed.FormatChangeListener;
import unnamed.ChangeKind;
import unnamed.StockCheckMode;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.ConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.IdValue;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.DisplayLayout;
import unnamed.PlaceholderFormatter;
import unnamed.AppLogger;
import unnamed.CryptoException;

// Database controller for the PCM backend: connections, receipt numbering, product and stock
// queries, and fiscal print information.
class PcmDbController implements ControllerInterface {

	int counter = 0;
	private Integer count = 0;
	private Boolean cacheOn = false;
	private Integer currentId = NO_ID;
	private IdValue operator = null;
	UdrIdFactory idConverter = null;
	private IdValue defaultKey = null;
	private Boolean printEnabled = true;
	private Boolean linkEnabled = true;
	private boolean localMode = false;
	private Boolean autoCommitDefault = true;
	private Boolean notifyEnabled = true;
	private Boolean autoNumber = true;
	private String branchCode = "";
	private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
	private Thread updateThread = null;
	private DataUpdateRunnable updateQueue = null;
	private boolean stopRequested = false;
	private ArrayList listeners = null;
	private PackageFilter filter = PackageFilter.ALL;
	private PcmDbController parent = null;
	private PcmDbConnection dbConnection = null;
	private boolean cacheEnabled = true;
	private boolean activeOnly = true;
	final int columnCount = 12;
	int step = 1;
	private boolean closed = false;
	private DatabaseType dbVendor = DatabaseType.SYBASE;
	private boolean autoPrint = false;
	private String dbName;
	private String userName = "";
	private static Integer appId = 0;
	private boolean autoCommit = true;
	private boolean stockCheckDisabled = false;
	SchedulePriceBuffer helper;
	private boolean disposed = false;
	private static AppLogger logger = null;
	private boolean enabled = true;

	@Override
	public void startUpdate(PackageFilter packageFilter, ChangeKind ck) {
		filter = packageFilter;
		updateThread = new Thread(updateQueue = new DataUpdateRunnable(this, parent,
				TNumbersFactory.createNumber(dbName).asInt(), filter, autoPrint, autoNumber, cacheOn, cacheEnabled),
				"Aktualizacja");
		updateThread.setPriority(4);
		updateThread.start();
	}

	void initConnection() throws SQLException, DetailedException, ServiceException, CryptoException {
		dbConnection.reconnect(new ConnectionProvider(this));
		count = dbConnection.getMagId();
		branchCode = dbConnection.getFiscalPrinterId();
	}

	public boolean isConnected() {
		boolean isConnected = dbConnection.testConnection();
		if (!isConnected && !disposed) {
			getLogger()
					.log(Level.INFO, "[TPcmConnection:isValid]" + logPrefix() + " Wykryto brak połączenia z bazą danych");
		}
		return isConnected;
	}

	static AppLogger getLogger() {
		return logger;
	}

	synchronized void notifyListeners(RefreshableView source, DbObjectType dbo, boolean oldData) {
		FormatChangeListener fcl = null;
		Boolean success = false;

		// Each listener registered for the object type gets the change. If none matches, the
		// source view is refreshed instead so the data is still consumed.
		for (int i = 0; i < listeners.size(); i++) {
			fcl = (FormatChangeListener) listeners.get(i);
			if (fcl.getObjectType() == dbo) {
				success = true;
				fcl.onChange(source, oldData);
			}
		}

		if (!success) {
			source.refresh();
		}
	}

	@Override
	public void close() {
		// The stop flag has to be raised before the join, or a worker that loops until stopped
		// would never end and close() would block.
		setStopRequested(true);
		try {
			if (updateThread != null) {
				// Waits for the update thread to finish before the session and the connection are
				// torn down, so it never runs against a disconnected pool. It only returns if that
				// thread watches isStopRequested(), which is set just above.
				updateThread.join();
			}
		} catch (InterruptedException u) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + logPrefix(), u);
		}

		try {
			closeSessionDefault();
		} catch (DetailedException dx) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + logPrefix(), dx);
		} catch (CauseWrappedException x) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + logPrefix(), x);
		}

		dbConnection.disconnect();
		if (null != parent) {
			// Closing cascades to the parent controller after this one has released its own
			// connection.
			parent.close();
		}
	}

	private void beginTransaction(DbConnection conn) throws CauseWrappedException {
		try {
			conn.beginTransaction();
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	private void commitTransaction(DbConnection conn) {
		try {
			conn.commit();
		} catch (SQLException x) {
			x.printStackTrace();
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	private void rollbackTransaction(DbConnection conn) {
		try {
			conn.rollback();
		} catch (SQLException x) {
			x.printStackTrace();
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	@Override
	public int insertReceipt(DocumentType documentType, int generation, CalendarDate date)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = dbConnection.borrowResource();
		int result = 0;
		try {
			conn.beginTransaction();

			String formatText = DbOps.queryFormatText(conn, DokumentQueries.selectFormatQuery(documentType, false),
					DokumentQueries.insertNumberQuery(documentType, false),
					DokumentQueries.defaultParams(documentType), enabled,
					DokumentQueries.getFormat(documentType));

			// A blank format text selects the alternative numbering path, which is keyed by the
			// value read from getMagId(). Any other text uses the default numbering queries.
			if (formatText.trim().length() == 0) {
				result = DbOps.executeFormatUpdate(conn, DokumentQueries.selectNumberQuery(documentType, true),
						DokumentQueries.insertNumberQuery(documentType, true),
						DokumentQueries.paramsWithValue(documentType, count.intValue()), count.intValue());

			} else {
				result = DbOps.executeNumberUpdate(conn, DokumentQueries.selectNumberQuery(documentType, false),
						DokumentQueries.insertNumberQuery(documentType, false),
						DokumentQueries.defaultParams(documentType));

			}

			conn.commit();
			return result;
		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			return result;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}

	}

	@Override
	public String loadReceipt(DocumentType documentType, CalendarDate date, int cursorX, int width)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = dbConnection.borrowResource();
		String formatText = "";
		boolean alternative = false;

		try {
			conn.beginTransaction();

			formatText = DbOps.queryFormatText(conn, DokumentQueries.selectFormatQuery(documentType, false),
					DokumentQueries.insertNumberQuery(documentType, false),
					DokumentQueries.defaultParams(documentType), enabled,
					DokumentQueries.getFormat(documentType));

			// Same switch as insertReceipt: an empty default format makes the method load the
			// alternative template and format it with normalized markers.
			if (formatText.trim().length() == 0) {
				formatText = DbOps.queryFormatTextLimited(conn, DokumentQueries.selectFormatQuery(documentType, true),
						DokumentQueries.insertNumberQuery(documentType, true),
						DokumentQueries.paramsWithValue(documentType, count.intValue()), enabled,
						DokumentQueries.getFormat(documentType), count.intValue());
				alternative = true;
			}

			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}

		return formatReceipt(date, cursorX, formatText, alternative, width);
	}

	/**
	 * The second argument is passed to setCursorX even though it is named width. loadReceipt
	 * passes cursorX there and its own width as lineWidth.
	 */
	static String formatReceipt(CalendarDate day, int width, String templateContent, boolean fullPageLayout, int lineWidth) {
		// The two branches differ only in whether the template's markers are normalized before
		// placeholders are filled.
		if (fullPageLayout) {
			DisplayLayout layout = PlaceholderFormatter.createPlaceholderValues();
			layout.setCursorX(width);
			layout.setAlignment(day);
			layout.setFontSize(appId);
			layout.setWidth(lineWidth);
			return PlaceholderFormatter.format(PlaceholderFormatter.normalizeMarkers(templateContent), layout);
		} else {
			DisplayLayout layout = PlaceholderFormatter.createPlaceholderValues();
			layout.setCursorX(width);
			layout.setAlignment(day);
			layout.setFontSize(appId);
			layout.setWidth(lineWidth);
			return PlaceholderFormatter.format(templateContent, layout);
		}
	}

	@Override
	public StockCheckMode getAccessMode() {
		if (stockCheckDisabled) {
			return StockCheckMode.NO;
		} else {
			return StockCheckMode.YES;
		}
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	public RefreshableView loadCustomerAt(Timestamp time) throws DetailedException {
		if (closed) {
			System.out.println("Czekam czas customer");
		}
		return DbOps.openView(dbConnection.borrowResource(), CustomerSql.selectChangedCustomers(), time, idConverter);
	}

	public RefreshableView loadTowersAt(PackageFilter packageFilter, Timestamp time) throws DetailedException {

		// With demoChecked set, the scheduled price buffer is created on first use and reloaded in
		// place after that, so the view opened below sees current scheduled prices.
		if (demoChecked) {
			if (null == helper) {
				helper = SchedulePriceBuffer.load(dbConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(dbConnection.borrowResource(), helper, idConverter, true);
			}
		}

		if (closed) {
			System.out.println("Czekam PS czas " + packageFilter);
		}

		String subFlt = "";
		if (demoChecked) {
			Date now = DateFactory.now().toJavaDate();
			try {
				// The server clock is used as the upper bound for scheduled changes. If the read
				// fails, the local time set above is kept.
				FieldAccessor sp = DbFactory.readStruct(dbConnection.borrowResource(), "SELECT getDate() AS Data",
						DbFactory.newParamList(), (RowTransformer) null, "Blad przy odczycie aktualnej dady serwera", true);
				now = new Date(sp.getDate("Data").getTime());
			} catch (SqlParseException px) {
				px.printStackTrace();
			} catch (DataException dx) {
				dx.printStackTrace();
			}

			// Products whose scheduled prices fall between the last sync time and now are OR-ed
			// into the filter by id. With ids 5 and 9 the clause becomes "OR T.TowId IN ( 5,9)".
			// An empty set adds nothing.
			Set s = helper.collectIds(new Date(time.getTime()), now, idConverter);
			if (s.size() > 0) {
				subFlt += "OR T.TowId IN ( ";
				boolean first = true;
				for (Iterator ix = s.iterator(); ix.hasNext();) {
					if (!first) {
						subFlt += ",";
					} else {
						first = false;
					}
					subFlt += ix.next();
				}
				subFlt += ")";
			}
		}

		String queryWarehouse = "";
		switch (packageFilter) {
		case ALL:
			queryWarehouse = ProductSql.selectProductsByGroup(count.toString(),
					branchCode, subFlt, activeOnly, false);
			break;
		case ONLYPACKAGES:
			queryWarehouse = ProductSql.selectProductsByGroup(count.toString(),
					branchCode, subFlt, activeOnly, true);
			break;
		// NONE opens no query and returns an empty iterator.
		case NONE:
			return new EmptyReceiptIterator(this);
		default:
			break;
		}

		return DbOps.openView(dbConnection.borrowResource(), queryWarehouse, time, idConverter, helper);
	}

	@Override
	public IdValue getDocId() {
		return idConverter.nullId();
	}

	/**
	 * The identity check makes repeat registrations of the same listener no-ops. A new listener is
	 * queued so the update thread loads its object type.
	 */
	@Override
	public void addListener(FormatChangeListener fcl) {
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) == fcl) {
				return;
			}
		}
		listeners.add(fcl);
		DbObjectType dbo = fcl.getObjectType();
		updateQueue.enqueue(new DatabaseContext(this, dbo));
	}

	@Override
	public boolean isSynchronized() {
		return false;
	}

	@Override
	public boolean isRemote() {
		return false;
	}

	synchronized boolean isStopRequested() {
		return stopRequested;
	}

	synchronized void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	@Override
	public boolean isSubscribed(DbObjectType dbo) {
		return false;
	}

	@Override
	public boolean matchesMask(IdValue identifier, String mask, String code, String encrypted) throws CryptoException {

		if (ConnectionFactory.checkPassword(mask, encrypted, code, false)) {
			return true;
		} else
			return false;

	}

	@Override
	public String formatValue(IdValue operId, String value, String key) throws CryptoException {
		String pass = "";
		return ConnectionFactory.encryptPassword(value, key);
	}

	@Override
	public void updateFiscalPrintInfo(IdValue docId, FieldAccessor values)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = dbConnection.borrowResource();

		String drukText = "";
		Integer drukCounter = 0;
		try {

			// The document id is converted before the transaction starts, so a DataException here
			// rolls back a transaction that was never begun.
			Integer docIdVal = new Integer(idConverter.getIntValue(docId));
			conn.beginTransaction();
			CalendarDate logTime = DbOps.currentServerTime(conn);
			CalendarDate fbttime = logTime;
			// In read-only mode the print time comes from the supplied LastUpdate when present.
			// Otherwise it is the server time read inside this transaction.
			if (isReadOnly()) {
				if (values.hasValue("LastUpdate")) {
					fbttime = DateFactory.fromDate(values.getDate("LastUpdate"));
				}
			}

			{
				drukText = DbOps.updateFiscalPrint(conn, docIdVal, DokumentQueries.updateDokSql(autoPrint),
						DokumentQueries.buildFiscalPrintInfoRows(docIdVal, values, fbttime, logTime));
			}

			Boolean hasSession = false;
			CalendarDate czas = DateFactory.now();
			String zmianaId = "";
			Integer sessionId = 0;

			try {
				{
					// Session details are optional. A DataException while reading them leaves
					// hasSession false and the local time in czas.
					IdValue id = values.getValue("SessionId");
					if (!id.isNull()) {
						czas = DateFactory.fromDate(values.getDate("zmTime"));
						sessionId = new Integer(idConverter.getIntValue(id));
						hasSession = true;
					}
				}
			} catch (DataException x) {
			}

			/* zapisanie do monitoringu wydruku paragonu */
			try {
				// Monitoring rows are written only with autoCommit set, and then only when a
				// session id was supplied or currentId holds a real id rather than NO_ID.
				if (autoCommit) {
					if (hasSession) {
						{
							DbOps.insertMonitoring(conn,
									PcmZmianaQueries.insertZmianaWithTabQuery(
											hasSession.booleanValue() ? sessionId : currentId,
											PcmZmianaQueries.FISCAL_PRINT_CODE, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
											String.format("%s''%s''/%s/", "21(PAR_DF)/", drukText,
													czas.format("yyyyMMdd")),
											false, docIdVal.toString()),
									czas);
						}
					} else if (currentId != NO_ID) {
						{
							DbOps.execute(conn,
									PcmZmianaQueries.insertZmianaWithTabQuery(
											hasSession.booleanValue() ? sessionId : currentId,
											PcmZmianaQueries.FISCAL_PRINT_CODE, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
											String.format("%s''%s''/%s/", "21(PAR_DF)/", drukText,
													czas.format("yyyyMMdd")),
											true, docIdVal.toString()));
						}
					}
				}
			} catch (Throwable x) {
				getLogger().log(Level.INFO,
						"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd zapisu do monitoringu", x);
			}
			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (ConnectionException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (DbException x) {
			throw new CauseWrappedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (DataException x) {
			throw new CauseWrappedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + logPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} finally {
			conn.close();
		}

		// The print flag update runs in its own transaction after the first one is committed. Its
		// failure cannot undo the confirmation already stored.
		if (notifyEnabled) {
			DbConnection conn2 = dbConnection.borrowResource();
			try {
				conn2.beginTransaction();
				DbOps.updatePrintFlag(conn2, docId, branchCode, ShiftAction.ONE_POSITION, null, idConverter);
				conn2.commit();
			} catch (DetailedException x) {
				rollbackTransaction(conn2);
				throw x;
			} catch (SQLException x) {
				rollbackTransaction(conn2);
				throw new DetailedException(x.getMessage(), x);
			} catch (ConnectionException x) {
				rollbackTransaction(conn2);
				throw new DetailedException(x.getMessage(), x);
			} catch (DbException x) {
				x.printStackTrace();
				throw new CauseWrappedException(x.getMessage(), x);
			} finally {
				conn2.close();
			}
		}

		// Linking is skipped inside linkDocument when operator is null.
		if (linkEnabled) {
			linkDocument(docId, operator, false, true);
		}
	}

	private void linkDocument(IdValue docId, IdValue parentDocId, Boolean reverseLink, boolean ownTransaction)
			throws DetailedException, CauseWrappedException {
		// No parent document means nothing to link.
		if (parentDocId == null) {
			return;
		}
		DbConnection conn = dbConnection.borrowResource();
		try {
			Integer parentId = new Integer(idConverter.getIntValue(parentDocId));

			if (ownTransaction)
				conn.beginTransaction();

			IdValue linkId = DbOps.findOrCreateId(conn, UserLinkQueries.getUserLinkIdQuery(),
					UserLinkQueries.buildUserLinkParams(parentId, 1), false, idConverter);

			// A document is attached only when the link's header has type 70. Otherwise the method
			// commits without changes.
			if (DbOps.readDocumentHeader(conn, Integer.valueOf(idConverter.getIntValue(linkId))).type == 70)
				DbOps.attachDocument(conn, linkId, docId, reverseLink, branchCode, idConverter);

			if (ownTransaction)
				conn.commit();

		} catch (DetailedException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			throw x;
		} catch (MessageException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			return;
		} catch (SQLException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			return;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (DataException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}
	}

	// akcesory head i numerator
	@Override
	public int reserveReceiptSystemNumber() throws DetailedException, CauseWrappedException {
		FieldStruct hdrValues = new FieldStruct();
		hdrValues.setIdentifier("DocId", idConverter.nullId());
		hdrValues.setDate("DateTime", DateFactory.now().toJavaDate());
		hdrValues.setInteger("DocCounter", new Integer(0));
		hdrValues.setString("DocNumber", new String(""));
		hdrValues.setIdentifier("OperatorId", operator.copy());
		hdrValues.setBigDecimal("TotalBrutto", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalNetto", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalVat", BigDecimal.ZERO);
		hdrValues.setBigDecimal("DepositSold", BigDecimal.ZERO);
		hdrValues.setBigDecimal("DepositReturned", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalToPay", BigDecimal.ZERO);

		hdrValues.setTable("VatRateInfo", new StructValue(DataType.STRUCT));
		hdrValues.setTable("CurrencyInfo", new StructValue(DataType.STRUCT));
		hdrValues.setTable("DocItems", new StructValue(DataType.STRUCT));
		hdrValues.setTable("DeletedDocItems", new StructValue(DataType.STRUCT));
		hdrValues.setTable("DeletedVatRateInfo", new StructValue(DataType.STRUCT));

		FieldAccessor cat = writeDocumentOfType(hdrValues, DocumentType.NO_ACTIVE_RECEIPT);
		IdValue k = null;
		try {
			k = cat.getValue("DocId");
			return new Integer(idConverter.getIntValue(k));

		} catch (DataException dx) {
			throw new DetailedException("[TPcmDbController::reserveReceiptSystemNumber]" + logPrefix() + ": " + dx.getMessage(), dx);

		}
	}

	private void setReceiptCounter(int valu) {
		// While the counter is locked, writes are ignored until unlockReceiptCounter() resets it
		// to 1.
		if (counterLocked) {
			return;
		}
		else {
			receiptCounter = valu;
		}
	}

	private int getReceiptCounter() {
		return receiptCounter;
	}

	private int receiptCounter = 1;

	public void lockReceiptCounter(boolean locked) {
		// Locking also zeroes the counter, whatever locked is. Passing false only zeroes it.
		receiptCounter = 0;
		counterLocked = locked;
	}

	public void unlockReceiptCounter() {
		receiptCounter = 1;
		counterLocked = false;
	}

	private boolean counterLocked = false;

	// dostep do towarów
	@Override
	public INumber getProductStock(IdValue productId) throws DetailedException, CauseWrappedException {

		// With stock checks disabled, stock is always reported as zero and changeStock always
		// succeeds without touching the database.
		if (stockCheckDisabled) {
			return TNumbersFactory.ZERO;
		}

		DbConnection conn = dbConnection.borrowResource();
		INumber result = null;

		try {

			conn.beginTransaction();
			result = TNumbersFactory.createNumber(DbOps.readStockValue(conn,
					StockSql.stockQuery(productId, count)));
			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			rollbackTransaction(conn);
			return result;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}

		return result;
	}

	private boolean updateProductStock(DbConnection conn, IdValue productId, INumber quantity, boolean allowNegative,
			int direction) throws DetailedException {
		try {
			FieldAccessor cat = DbOps.callStockProcedure(conn, new Integer(idConverter.getIntValue(productId)),
					quantity, direction, allowNegative, count.toString());
			// Listeners get the quantity returned by the stock procedure whether or not the change
			// was accepted.
			Boolean result = cat.getBoolean("result").booleanValue();
			{
				FieldStruct fs = new FieldStruct();
				fs.setBigDecimal("quantity", cat.getBigDecimal("quantity"));
				fs.setIdentifier("ProdId", productId.copy());
				notifyListeners(DataUtils.asView(fs), DbObjectType.PRODUCT_STOCK, false);
			}

			return result.booleanValue();
		} catch (DataException dx) {
			dx.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean changeStock(IdValue productId, INumber quantity, boolean allowNegative)
			throws DetailedException, CauseWrappedException {

		if (stockCheckDisabled) {
			return true;
		}

		DbConnection conn = dbConnection.borrowResource();
		boolean result = false;
		try {
			conn.beginTransaction();
			// A direction of 1 is passed to the stock procedure; this is the only direction used
			// in this class.
			result = updateProductStock(conn, productId, quantity, allowNegative, 1);
			conn.commit();
			return result;
		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			return result;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}
	}

	public RefreshableView loadTowers() throws DetailedException {

		if (demoChecked) {
			if (null == helper) {
				helper = SchedulePriceBuffer.load(dbConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(dbConnection.borrowResource(), helper, idConverter, true);
			}
		}
		return queryProducts(filter, true, autoPrint, helper);
	}

	public RefreshableView loadProductsByScope(PackageFilter packageFilter, boolean allShops) throws DetailedException {
		return queryProducts(packageFilter, allShops, false, null);
	}

	private RefreshableView queryProducts(PackageFilter packageFilter, boolean allShops, boolean orderByPrice,
			SchedulePriceBuffer helper) throws DetailedException {
		if (closed) {
			System.out.println("Czekam PS towary");
		}
		DbConnection conn = dbConnection.borrowResource();

		// When isConnectionAvailable() holds, the filter, scope and ordering arguments are
		// ignored. The buffer passed to openView is the field, not the parameter.
		if (isConnectionAvailable()) {
			return DbOps.openView(conn,
					ProductSql.selectActiveProductsUpToId(this.count.toString(), branchCode, activeOnly,
							timeoutMs),
					idConverter, this.helper);
		}

		String queryWarehouse = "";
		switch (packageFilter) {
		case ALL:
			// Local mode selects from products alone, with no warehouse code or branch.
			if (localMode) {
				queryWarehouse = ProductSql.selectActiveProducts(false, orderByPrice);
				break;
			}
			queryWarehouse = ProductSql.selectProductsByWarehouse(count.toString(),
					branchCode, activeOnly, false, orderByPrice, allShops);
			break;
		case ONLYPACKAGES:
			if (localMode) {
				queryWarehouse = ProductSql.selectActiveProducts(true, orderByPrice);
				break;
			}
			queryWarehouse = ProductSql.selectProductsByWarehouse(count.toString(),
					branchCode, activeOnly, true, orderByPrice, allShops);
			break;
		// Any other filter leaves the query empty and it is still passed to openView.
		default:
			break;
		}
		return DbOps.openView(conn, queryWarehouse, idConverter, helper);
	}

	@Override
	public FieldAccessor getUnitName(IdValue id) throws DetailedException {
		if (closed) {
			System.out.println("Czekam unitname by id");
		}
		DbConnection conn = dbConnection.borrowResource();

		Integer unitIntId;
		try {
			unitIntId = new Integer(idConverter.getIntValue(id));
		} catch (DataException x) {
			throw new DetailedException(x.getMessage(), x);
		}

		return DbOps.readRecord(conn, UnitQueries.getUnitByIdQuery(unitIntId), idConverter);
	}

	private static boolean demoChecked = false;
	/**
	 * Marks that no current id is set; compared by reference against currentId, which is only ever
	 * assigned this constant here.
	 */
	static final Integer NO_ID = -1;
	String errorText;
	final Integer timeoutMs = 2000;
}
