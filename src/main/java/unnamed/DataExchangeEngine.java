/*
 * The exchange session drives the engine through its Display and ListView members: setPanelVisible
 * starts it, refreshAll stops it, setCellValue and setCellItem run an export pass, and addLine
 * runs an import. Each export pass registers its ReceiptOperations in activeExports for as long as
 * it runs. removeColumn takes it out, and every export loop checks membership before its next
 * document, so a pass can be stopped between documents. Imports write each SyncRecord through
 * apply, counting per entity and recording product prices in priceChanges, then tell observers
 * when prices changed. Observers are always iterated over a copy, so a listener may add or remove
 * itself during a notification.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The data-exchange core built by ExchangeFactory2. It attaches itself to the exchange format
 * session (Session2) as its view, runs the export passes the session hands in (receipts, fiscal
 * reports and shift state read from the receipt service and written by the ReceiptOperations
 * exporter) and the import passes (the PosTransaction records written into the receipt service),
 * and reports progress through the POS session, the listener and the observers.
 */
public class DataExchangeEngine implements Display, ListView {

	/**
	 * Every export reads from this service and every import writes into it; it also supplies the
	 * server time for getDate.
	 */
	private final ReceiptService2 dataStore;
	/**
	 * May be null; getDocumentFor then throws instead of querying.
	 */
	private final DataStore2 documentSource;
	/**
	 * May be null; setPanelVisible then logs a warning and never starts, and refreshAll does
	 * nothing because running stays false.
	 */
	private final Session2 inputFormat;
	/**
	 * May be null; the two log helpers below then drop messages.
	 */
	private final Logger2 log;
	/**
	 * Only the second constructor sets it; when present it hears start and stop and receives the
	 * per-entity record counts.
	 */
	private final Listener2 synchTools;
	/**
	 * When false, fiscal report exports ignore the FrDaily number bounds and filter by dates only.
	 */
	private final boolean useFiscalReportSysNo;
	/** True from createFlaggedExchange, false from createUnflaggedExchange (MiniMarket/Net). */
	private final boolean flagged;

	/**
	 * Set by setPanelVisible; runImport asks it whether each import may proceed and which progress
	 * logger it uses.
	 */
	private PosSession3 posSession = null;
	/**
	 * Volatile, so a stop made on one thread is seen by the others; it keeps start and stop from
	 * running twice.
	 */
	private volatile boolean running = false;
	private boolean editable = true;
	private ListViewModel model = null;
	private FieldAccessor selectedRecord = null;
	/**
	 * Records passed to showRecord accumulate here and are what getTable returns; nothing in this
	 * class removes them.
	 */
	private StructValue shownRecords = new StructValue(DataType4.STRUCT);
	/**
	 * ScaleStatusListener entries, with no nulls and no duplicates; see addObserver.
	 */
	private final ArrayList observers = new ArrayList();
	/**
	 * Editors attached by addItem, or by setCellItem for the length of one export pass.
	 */
	private final ArrayList editors = new ArrayList();
	/**
	 * Sources in the order sizeOfSource first saw them; indexOfSource gives -1 for a source that
	 * was never sized.
	 */
	private final ArrayList sources = new ArrayList();
	/**
	 * ReceiptOperations whose export pass is running; every access holds this list's own lock.
	 */
	private final ArrayList activeExports = new ArrayList();
	/** Products whose prices came in with an import, shown by the price change window. */
	private final ChangeTracker priceChanges = new ChangeTracker();
	/**
	 * The one sink handed to the session as both error listener and progress logger, and the
	 * default progress logger for imports.
	 */
	private final LogSink logSink = new LogSink();

	/**
	 * Builds an exchange without a synchronization listener; the caller chooses the fiscal report
	 * number filter and the flagged mode.
	 */
	public DataExchangeEngine(ReceiptService2 dataStore, DataStore2 documentSource,
			Session2 inputFormat, Logger2 log, boolean useFiscalReportSysNo, boolean flagged) {
		this.dataStore = dataStore;
		this.documentSource = documentSource;
		this.inputFormat = inputFormat;
		this.log = log;
		this.synchTools = null;
		this.useFiscalReportSysNo = useFiscalReportSysNo;
		this.flagged = flagged;
	}

	/**
	 * Builds an exchange with a synchronization listener; this form always filters fiscal reports
	 * by number and is never flagged.
	 */
	public DataExchangeEngine(ReceiptService2 dataStore, DataStore2 documentSource,
			Session2 inputFormat, Logger2 log, Listener2 synchTools) {
		this.dataStore = dataStore;
		this.documentSource = documentSource;
		this.inputFormat = inputFormat;
		this.log = log;
		this.synchTools = synchTools;
		// the back-office server takes the fiscal reports from the report number its export state keeps
		this.useFiscalReportSysNo = true;
		this.flagged = false;
	}

	/**
	 * Both helpers tolerate a missing logger, so the engine runs without one.
	 */
	private void log(Level level, String message) {
		if (log != null) {
			log.log(level, message);
		}
	}

	private void log(Level level, String message, Throwable cause) {
		if (log != null) {
			log.log(level, message, cause);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Display
	// ---------------------------------------------------------------------------------------

	/**
	 * Hands the POS session to the engine and starts the exchange session; visible decides
	 * whether the session shows its dialogs.
	 */
	@Override
	public void setPanelVisible(PosSession3 currentSession, boolean visible) throws DataExchangeException {
		// The session is replaced even while the exchange is running, so later imports use the
		// newest one.
		this.posSession = currentSession;
		if (currentSession != null) {
			currentSession.configure(visible, visible);
		}
		// A second call while running only swaps the session; it neither attaches nor runs the
		// exchange session again.
		if (running) {
			return;
		}
		if (inputFormat == null) {
			log(Level.WARNING, "Wymiana danych: brak sesji formatu wymiany, wymiana nie zostanie uruchomiona");
			return;
		}
		// The view is attached before runSession, so the session already holds it while it runs.
		inputFormat.attachView(this);
		try {
			inputFormat.runSession(logSink, dataStore, logSink);
		} catch (SqlParseException ex) {
			// On failure observers get the error warning and running stays false, so a later call
			// can try again.
			notifyError();
			throw new DataExchangeException("Błąd uruchomienia wymiany danych: " + ex.getMessage(), ex);
		}
		running = true;
		if (synchTools != null) {
			synchTools.onStart();
		}
		// Observers hear onConnected and then WORKING only after a successful start.
		for (Object o : new ArrayList(observers)) {
			((ScaleStatusListener) o).onConnected();
			((ScaleStatusListener) o).onStatus(ScaleStatus.WORKING, "");
		}
	}

	/**
	 * Stops the exchange session; the application calls it before rebuilding the engine and on
	 * shutdown.
	 */
	@Override
	public void refreshAll() {
		// Calling this when not running does nothing.
		if (!running) {
			return;
		}
		// running is cleared before closing, so the engine counts as stopped even if close fails;
		// only RuntimeExceptions are caught, and they are logged.
		running = false;
		try {
			inputFormat.close();
		} catch (RuntimeException ex) {
			log(Level.SEVERE, "Błąd zatrzymania wymiany danych", ex);
		}
		if (synchTools != null) {
			synchTools.onStop();
		}
		// Observers hear STOPPED and then onDisconnected, the reverse of the start order.
		for (Object o : new ArrayList(observers)) {
			((ScaleStatusListener) o).onStatus(ScaleStatus.STOPPED, "");
			((ScaleStatusListener) o).onDisconnected();
		}
	}

	@Override
	public void addObserver(ScaleStatusListener l) {
		// Null listeners and ones already registered are ignored, so each listener is notified
		// once per event.
		if (l != null && !observers.contains(l)) {
			observers.add(l);
		}
	}

	@Override
	public void removeObserver(ScaleStatusListener l) {
		observers.remove(l);
	}

	/**
	 * The documents the document source holds for the id.
	 */
	@Override
	public RefreshableView getDocumentFor(Value2 id) throws DataExchangeException {
		if (documentSource == null) {
			throw new DataExchangeException("Brak źródła dokumentów wymiany danych");
		}
		// The single id is wrapped in a list for the store's list query.
		List ids = new ArrayList();
		ids.add(id);
		return documentSource.queryDocumentsByList(ids);
	}

	/**
	 * The products whose prices changed in imports since the last acknowledged snapshot.
	 */
	@Override
	public PermissionSet getPermissions() {
		// priceChanges is filled by trackPrices during imports.
		return priceChanges.takeSnapshot();
	}

	@Override
	public boolean isActive() {
		return running;
	}

	// ---------------------------------------------------------------------------------------
	// ListView
	// ---------------------------------------------------------------------------------------

	@Override
	public void addItem(ReceiptEditor5 rec) throws DataExchangeException {
		if (rec != null && !editors.contains(rec)) {
			editors.add(rec);
		}
	}

	@Override
	public void removeItem(ReceiptEditor5 doc) {
		editors.remove(doc);
	}

	/**
	 * Runs one export pass of the exporter for the point of sale k (null: this register).
	 */
	@Override
	public void setCellValue(ReceiptOperations ord, Integer k) throws DataExchangeException {
		runExport(ord, k);
	}

	/**
	 * Runs one export pass of the exporter while the given editor is attached to this view.
	 */
	@Override
	public void setCellItem(ReceiptOperations operationKey, ReceiptEditor5 item) throws DataExchangeException {
		// The editor is removed in finally, so it is detached even when the export throws.
		addItem(item);
		try {
			runExport(operationKey, null);
		} finally {
			removeItem(item);
		}
	}

	/**
	 * Writes the records of the importer into the receipt service.
	 */
	@Override
	public void addLine(PosTransaction line) throws DataExchangeException, ExchangeStateException {
		runImport(line);
	}

	@Override
	public int indexOfSource(TableSource3 receipt) {
		return sources.indexOf(receipt);
	}

	@Override
	public int sizeOfSource(TableSource3 source) {
		// Sizing a source also registers it, and indexOfSource looks it up by that registration.
		if (!sources.contains(source)) {
			sources.add(source);
		}
		try {
			ValueList3 table = source.getTable();
			// A null table and a failed read both count as 0 rows; the failure is only logged.
			return table == null ? 0 : table.size();
		} catch (DataExchangeException ex) {
			log(Level.WARNING, "Błąd odczytu źródła danych: " + ex.getMessage());
			return 0;
		}
	}

	/**
	 * True while a cashier is logged in; the formats then refuse to clear the product list.
	 */
	@Override
	public boolean isEmpty() throws DataExchangeException {
		// When there is no core service, or reading the session fails, the answer is false, so the
		// formats do not refuse to clear.
		pl.com.galnolix.pcpos7.application.main.Transaction core = MainApplication.getCoreService();
		if (core == null) {
			return false;
		}
		try {
			return core.getSession() != null;
		} catch (PosOperationException ex) {
			return false;
		}
	}

	@Override
	public void setModel(ListViewModel model) throws DataExchangeException {
		this.model = model;
	}

	@Override
	public ValueList3 getTable() {
		return shownRecords;
	}

	@Override
	public void selectRecord(FieldAccessor m_doc) {
		selectedRecord = m_doc;
	}

	@Override
	public void showRecord(FieldAccessor argDoc) {
		// A record that cannot be added is logged and skipped instead of failing the caller.
		try {
			shownRecords.add(argDoc);
		} catch (DataException ex) {
			log(Level.WARNING, "Błąd dodania rekordu: " + ex.getMessage());
		}
	}

	@Override
	public void setEditable(boolean V) {
		editable = V;
	}

	/**
	 * Stops a running export pass of the exporter after its current document.
	 */
	@Override
	public void removeColumn(ReceiptOperations col_operation) throws DataExchangeException {
		// Removing the exporter makes isExportActive false, which ends the export loops before
		// their next document; it does not stop a later pass, because runExport adds the exporter
		// again.
		synchronized (activeExports) {
			activeExports.remove(col_operation);
		}
	}

	@Override
	public CalendarDate getDate() throws DataExchangeException {
		return dataStore.getServerTime();
	}

	// ---------------------------------------------------------------------------------------
	// export
	// ---------------------------------------------------------------------------------------

	private boolean isExportActive(ReceiptOperations ops) {
		synchronized (activeExports) {
			return activeExports.contains(ops);
		}
	}

	/**
	 * A missing field, a null value or a negative value all mean no bound; for example a sysNoFrom
	 * of -1 gives null.
	 */
	private static Integer intOrNull(FieldAccessor f, String name) throws DataException {
		if (f == null || !f.hasField(name)) {
			return null;
		}
		Integer v = f.getInteger(name);
		return (v == null || v.intValue() < 0) ? null : v;
	}

	/**
	 * A missing field or a null date means no bound.
	 */
	private static CalendarDate dateOrNull(FieldAccessor f, String name) throws DataException {
		if (f == null || !f.hasField(name)) {
			return null;
		}
		Date d = f.getDate(name);
		return d == null ? null : DateFactory.fromDate(d);
	}

	private void runExport(ReceiptOperations ops, Integer pointId) throws DataExchangeException {
		if (ops == null) {
			return;
		}
		// The exporter is registered before any work so that removeColumn can stop it; the finally
		// block removes it however the pass ends.
		synchronized (activeExports) {
			activeExports.add(ops);
		}
		try {
			// PYT03 asks for a fiscal report at the register; this engine has no printer, so the
			// request is logged and taken off the queue, otherwise it would block the later ones.
			if (ops.isEmpty()) {
				String msg = "Raport fiskalny należy wykonać na kasie (żądanie z wymiany danych)";
				log(Level.WARNING, msg);
				notifyWarning(msg);
				ops.reset();
				return;
			}
			// The parts run in a fixed order, receipts, then fiscal reports, then shift state, and
			// each part is switched on by its own flag of the exporter.
			if (ops.isOpen()) {
				exportReceipts(ops, pointId, ops.getTaxTotal());
				// open is called only after the receipts part, and only when that part ran.
				ops.open();
			}
			if (ops.isReturn()) {
				exportFiscalReports(ops, pointId, ops.getSubtotal());
			}
			if (ops.isLocked()) {
				// the shift state is an extra file: a store that cannot give it does not stop the export
				RefreshableView state = null;
				try {
					state = dataStore.getCurrentDocument();
				} catch (DataExchangeException ex) {
					log(Level.WARNING, "Eksport danych: brak danych o stanie zmiany: " + ex.getMessage());
				}
				if (state != null) {
					try {
						// Shift state rows go to cancelLine until they run out or the pass is
						// stopped.
						while (state.next() && isExportActive(ops)) {
							ops.cancelLine(state.getModel());
						}
					} finally {
						state.close();
					}
				}
			}
			// close is reached only when nothing was thrown, so a failed pass is not closed here.
			ops.close();
		} catch (DataExchangeException ex) {
			notifyError();
			throw ex;
		} catch (Exception ex) {
			notifyError();
			throw new DataExchangeException("Błąd eksportu danych: " + ex.getMessage(), ex);
		} finally {
			synchronized (activeExports) {
				activeExports.remove(ops);
			}
		}
	}

	private void exportReceipts(ReceiptOperations ops, Integer pointId, FieldAccessor filter) throws Exception {
		// With no filter header there is nothing to export.
		if (filter == null) {
			return;
		}
		// service export: the header lists the documents by id
		if (filter.hasField("ServicePosDocumentIds") || filter.hasField("ServiceFiscalReportIds")
				|| filter.hasField("ServiceMMDocumentIds")) {
			// The three id lists are exported in turn: kind 0 goes to addPayment, kind 1 to
			// getItemPrice and kind 2 to applyMarkup; the number and date range below is then not
			// used.
			exportById(ops, filter.hasField("ServicePosDocumentIds") ? filter.getTable("ServicePosDocumentIds") : null, 0);
			exportById(ops, filter.hasField("ServiceFiscalReportIds") ? filter.getTable("ServiceFiscalReportIds") : null, 1);
			exportById(ops, filter.hasField("ServiceMMDocumentIds") ? filter.getTable("ServiceMMDocumentIds") : null, 2);
			return;
		}
		// Negative or missing bounds become null through intOrNull.
		Integer from = intOrNull(filter, "sysNoFrom");
		Integer until = intOrNull(filter, "sysNoUntil");
		CalendarDate timeFrom = dateOrNull(filter, "timeFrom");
		CalendarDate timeUntil = dateOrNull(filter, "timeUntil");
		// a request by dates alone takes no receipt by its number (the store binds the first one)
		RefreshableView cursor = dataStore.queryComplex(pointId, null, from != null ? from : Integer.valueOf(Integer.MAX_VALUE), until, timeFrom, timeUntil);
		// A store that returns no cursor ends this part without error.
		if (cursor == null) {
			return;
		}
		// Counts only the documents actually passed to the exporter; it feeds the log line and
		// nothing else.
		int count = 0;
		try {
			while (cursor.next() && isExportActive(ops)) {
				// Each cursor row carries only a ReceiptId, so the full record is loaded before it
				// is exported.
				ops.addPayment(dataStore.loadRecord(cursor.getModel().getValue("ReceiptId"), true, false));
				count++;
			}
		} finally {
			cursor.close();
		}
		log(Level.INFO, "Eksport danych: wysłano dokumentów " + count);
	}

	private void exportById(ReceiptOperations ops, ValueList3 ids, int kind) throws Exception {
		if (ids == null) {
			return;
		}
		// Rows go in list order and stop early when the pass is removed; each row names its
		// document by EksportDokumentId.
		for (int i = 0; i < ids.size() && isExportActive(ops); i++) {
			FieldAccessor row = (FieldAccessor) ids.getItem(i);
			FieldAccessor document = dataStore.loadRecord(row.getValue("EksportDokumentId"), true, false);
			if (kind == 0) {
				ops.addPayment(document);
			} else if (kind == 1) {
				ops.getItemPrice(document);
			} else {
				ops.applyMarkup(document);
			}
		}
	}

	private void exportFiscalReports(ReceiptOperations ops, Integer pointId, FieldAccessor filter) throws Exception {
		if (filter == null) {
			return;
		}
		// Only the lower number reaches queryRange; the upper bound is applied in the loop below.
		Integer from = useFiscalReportSysNo ? intOrNull(filter, "FrDailySysNoFrom") : null;
		Integer until = useFiscalReportSysNo ? intOrNull(filter, "FrDailySysNoUntil") : null;
		CalendarDate dateFrom = dateOrNull(filter, "ReportDateStart");
		CalendarDate dateUntil = dateOrNull(filter, "ReportDateStop");
		RefreshableView cursor = null;
		try {
			// Only the store's DataExchangeException is tolerated here; any other failure ends the
			// pass.
			cursor = dataStore.queryRange(pointId, from, dateFrom, dateUntil);
		} catch (DataExchangeException ex) {
			// the reports are written after the receipts; a store without them leaves the receipts sent
			log(Level.WARNING, "Eksport danych: brak raportów fiskalnych: " + ex.getMessage());
		}
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.next() && isExportActive(ops)) {
				FieldAccessor report = cursor.getModel();
				Integer number = report.hasField("FRSystemNumber") ? report.getInteger("FRSystemNumber") : null;
				// A report is skipped only when the bound and its FRSystemNumber are both known
				// and the number is larger; for example an upper bound of 120 skips report 121 but
				// keeps a report without a number.
				if (until != null && number != null && number.intValue() > until.intValue()) {
					continue;
				}
				ops.getItemPrice(report);
			}
		} finally {
			cursor.close();
		}
	}

	// ---------------------------------------------------------------------------------------
	// import
	// ---------------------------------------------------------------------------------------

	private void runImport(PosTransaction line) throws DataExchangeException, ExchangeStateException {
		if (line == null) {
			return;
		}
		// Progress goes to the log sink unless the POS session supplies another logger; the
		// session can also veto the import.
		ProgressLogger progress = logSink;
		if (posSession != null) {
			StepResult2 step = posSession.createAction(line.getListType());
			if (step != null) {
				// Any outcome other than PROCEED skips the whole import before anything is
				// written.
				if (step.getOutcome() != StepAction.PROCEED) {
					log(Level.INFO, "Import danych pominięty: " + step.getOutcome());
					return;
				}
				if (step.getResult() != null) {
					progress = step.getResult();
				}
			}
		}
		// Counts per entity for this import only; count passes them on to synchTools.
		HashMap counts = new HashMap();
		progress.setTitle2("Import danych");
		try {
			// small lists first (rates, units, groups), so the products find what they refer to;
			// each check tells whether its getter has a record left
			while (line.isBusy()) apply(line.getHeadItem(), counts, progress);
			while (line.isStale()) apply(line.getTailItem(), counts, progress);
			while (line.isWeightBased()) apply(line.getWeightItem(), counts, progress);
			while (line.isDirty()) apply(line.getItemSource(), counts, progress);
			while (line.isSynced()) apply(line.getMainItem(), counts, progress);
			while (line.isCancelled()) apply(line.getSelectedItem(), counts, progress);
			while (line.isLoyaltyEnabled()) apply(line.getCurrentItem(), counts, progress);
			while (line.isPrinted()) apply(line.getLastItem(), counts, progress);
			while (line.hasExtraItem()) apply(line.getExtraItem(), counts, progress);
			while (line.isDiscounted()) apply(line.getDiscountItem(), counts, progress);
			while (line.isBarcodeScanned()) apply(line.getBarcodeItem(), counts, progress);
			while (line.isHidden()) apply(line.getTargetItem(), counts, progress);
			while (line.hasCategory()) apply(line.getNextCategory(), counts, progress);
			while (line.isPriceEditable()) apply(line.getPriceItem(), counts, progress);
			while (line.hasCustomer()) apply(line.getNextCustomer(), counts, progress);
			while (line.isReadOnly()) apply(line.getPrimaryItem(), counts, progress);
			while (line.isCoupon()) apply(line.getCouponItem(), counts, progress);
			while (line.isRefunded()) apply(line.getActiveItem(), counts, progress);
			while (line.isSold()) apply(line.getPreviousItem(), counts, progress);
			while (line.isServiceItem()) apply(line.getServiceItem(), counts, progress);
			while (line.isOpenForEdit()) apply(line.getEditItem(), counts, progress);
			while (line.hasProduct()) apply(line.getNextProduct(), counts, progress);
			while (line.isCustomerPresent()) apply(line.getCustomerItem(), counts, progress);
			while (line.isTaxFree()) apply(line.getFirstItem(), counts, progress);
			while (line.isPaidInFull()) apply(line.getLastAddedItem(), counts, progress);
			while (line.isGift()) apply(line.getItemTemplate(), counts, progress);
			while (line.isSplitAllowed()) apply(line.getSplitItem(), counts, progress);
			while (line.isFromCache()) apply(line.getSourceItem(), counts, progress);
			while (line.isAutoCommit()) apply(line.getNextItem(), counts, progress);
			// After the typed getters, the line's remaining items are applied if they are
			// SyncRecords; other objects are skipped.
			Iterator options = line.getItems();
			while (options != null && options.hasNext()) {
				Object o = options.next();
				if (o instanceof SyncRecord) {
					apply((SyncRecord) o, counts, progress);
				}
			}
		} catch (DataException ex) {
			// Both kinds of failure end the progress with the message and warn the observers; a
			// DataException is wrapped first.
			progress.endWithError(ex.getMessage());
			notifyError();
			throw new DataExchangeException("Błąd importu danych: " + ex.getMessage(), ex);
		} catch (DataExchangeException ex) {
			progress.endWithError(ex.getMessage());
			notifyError();
			throw ex;
		} finally {
			// line.flush runs whether the import succeeds or fails.
			line.flush();
		}
		// end is reached only on success.
		progress.end();
		// When this import changed prices, observers are told through onError; the dirty flag is
		// cleared first, so they are told once per import.
		if (priceChanges.isDirty()) {
			priceChanges.clearDirty();
			for (Object o : new ArrayList(observers)) {
				((ScaleStatusListener) o).onError();
			}
		}
	}

	/**
	 * Writes one record with the receipt service member for its entity.
	 */
	private void apply(SyncRecord record, HashMap counts, ProgressLogger progress) throws DataException, DataExchangeException {
		if (record == null) {
			return;
		}
		FieldAccessor data = record.getValue();
		SyncEntity entity = record.getEntityType();
		// A DELETE_ONE_ITEM record is handled by delete when the entity supports it; otherwise it
		// goes on to the entity's writer below.
		if (record.getOperation() == SyncOperation.DELETE_ONE_ITEM && delete(entity, data)) {
			count(entity, counts);
			return;
		}
		// Each entity maps to one receipt service member; an entity not listed is logged on the
		// progress logger and not counted.
		switch (entity) {
		case VAT_RATE:
			// VAT rates are written through a one-row cursor.
			dataStore.applyDocumentFlag(DataUtils.asCursor(new FieldAccessor[] { data }), false);
			break;
		case UNIT_NAME:
			dataStore.removeItem(data);
			break;
		case PAYMENT_FORM:
			dataStore.reverseItem(data);
			break;
		case PRODUCT_GROUP:
			dataStore.markItemVoid(data);
			break;
		case OPERATOR:
			dataStore.splitItem(data);
			break;
		case CUSTOMER:
			dataStore.addItemFlagged(data, true, false);
			break;
		case CustomerAccount:
			dataStore.updateItem(data);
			break;
		case CURRENCY:
			dataStore.scrollToItem(data);
			break;
		case BARCODE_FORMAT:
			dataStore.addItems(new FieldAccessor[] { data });
			break;
		case CATEGORY:
			dataStore.writeCategory(data);
			break;
		case PRODUCT:
			try {
				// A ProductException is rewrapped, so the import reports it like any other
				// exchange error.
				dataStore.buildReceipt(data, true, false);
			} catch (ProductException ex) {
				throw new DataExchangeException("Błąd importu towaru: " + ex.getMessage(), ex);
			}
			// Prices are tracked only after the product has been written.
			trackPrices(record, data);
			break;
		default:
			progress.log(MessageSeverity.WARNING, "Import danych: rekord typu " + entity + " nie jest obsługiwany");
			return;
		}
		count(entity, counts);
	}

	/**
	 * Deletes by external id with the receipt service member for the entity; false where the
	 * entity has no such member (the record then goes to its writer with its IsDeleted flag).
	 */
	private boolean delete(SyncEntity entity, FieldAccessor data) throws DataException, DataExchangeException {
		switch (entity) {
		case UNIT_NAME:
			// Each entity reads its own ExtId field; for example a UNIT_NAME deletion uses
			// UnitNameExtId.
			dataStore.selectByName(data.getString("UnitNameExtId"));
			return true;
		case BARCODE_FORMAT:
			dataStore.setCommentText(data.getString("BarcodeFormatExtId"));
			return true;
		case CURRENCY:
			dataStore.setCustomerName(data.getString("CurrencyExtId"));
			return true;
		case CUSTOMER:
			dataStore.setDescription(data.getString("CustomerExtId"));
			return true;
		case PAYMENT_FORM:
			dataStore.setTaxCode(data.getString("PaymentFormExtId"));
			return true;
		case PRODUCT_GROUP:
			dataStore.setNoteText(data.getString("ProductGroupExtId"));
			return true;
		case PRODUCT:
			dataStore.showMessage(data.getString("ProductExtId"));
			return true;
		case OPERATOR:
			dataStore.setReference(data.getString("OperatorExtId"));
			return true;
		default:
			return false;
		}
	}

	private void count(SyncEntity entity, HashMap counts) {
		// The first record of an entity gives 1 and each later one adds 1; the running total goes
		// to synchTools each time.
		Integer n = (Integer) counts.get(entity);
		int count = n == null ? 1 : n.intValue() + 1;
		counts.put(entity, Integer.valueOf(count));
		if (synchTools != null) {
			synchTools.setStateAt(entity, count);
		}
	}

	private void trackPrices(SyncRecord record, FieldAccessor data) throws DataException {
		// Deletions and records without a Code field are not tracked.
		if (record.getOperation() == SyncOperation.DELETE_ONE_ITEM || !data.hasField("Code")) {
			return;
		}
		String code = data.getString("Code");
		if (code == null) {
			return;
		}
		// The code is trimmed; the four flags are the hasValue results for Price1 to Price4.
		priceChanges.track(new ProductResult(code.trim(), data.hasValue("Price1"), data.hasValue("Price2"),
				data.hasValue("Price3"), data.hasValue("Price4")));
	}

	private void notifyError() {
		notifyWarning("Błąd wymiany danych");
	}

	private void notifyWarning(String msg) {
		// Warnings and errors alike reach observers as IMPORT_WORNING, for exports as well as
		// imports.
		for (Object o : new ArrayList(observers)) {
			((ScaleStatusListener) o).onStatus(ScaleStatus.IMPORT_WORNING, msg);
		}
	}

	// ---------------------------------------------------------------------------------------
	// messages of the exchange session go to the engine's log
	// ---------------------------------------------------------------------------------------

	private class LogSink implements ErrorListener, ProgressLogger {

		@Override
		public void log(MessageSeverity severity, String message) {
			// ERROR maps to SEVERE, WARNING to WARNING, and any other severity to INFO.
			Level level = severity == MessageSeverity.ERROR ? Level.SEVERE
					: severity == MessageSeverity.WARNING ? Level.WARNING : Level.INFO;
			DataExchangeEngine.this.log(level, message);
		}

		@Override
		public void setFirstLine(String first) {
			DataExchangeEngine.this.log(Level.INFO, first);
		}

		@Override
		public void setSecondLine(String second) {
			DataExchangeEngine.this.log(Level.INFO, second);
		}

		/**
		 * end and setProgress have nothing to log.
		 */
		@Override
		public void end() {
		}

		@Override
		public void endWithError(String message) {
			// Errors reported by the session are logged as SEVERE.
			DataExchangeEngine.this.log(Level.SEVERE, message);
		}

		@Override
		public void setProgress(ProgressUnit units, int count) {
		}

		@Override
		public void setProgressMessage(ProgressUnit units, int count, String message) {
			DataExchangeEngine.this.log(Level.INFO, message);
		}

		@Override
		public void setTitle2(String title) {
			DataExchangeEngine.this.log(Level.INFO, title);
		}

		@Override
		public void setDescription(String description) {
			DataExchangeEngine.this.log(Level.INFO, description);
		}
	}
}
