/*
 * Adapts a data-exchange service interface (ReceiptService2) to a database whose connection the
 * parent controller opens from the "Database" configuration section. Import calls arrive as
 * records keyed by external ids and are passed on, each with a fresh DbConnection from
 * getDbResource and the parent's getLastIdQuery, to DAO helpers for VAT rates, units, product
 * groups, barcode formats, payment forms, operators, customers, cards, currencies and products.
 * Export calls read fiscal reports, receipt lists and POS rows through ReceiptExchangeDao and
 * PosDataAccess, and string attributes live as Config parameters in the "_DataExchange" group.
 * Many interface methods only throw, naming themselves in the message. State shared across calls
 * is the busy flag, the lazily loaded currency map and three package-visible maps reachable
 * through the controller that buildReceipt and getCounters hand to StockRecalcTask and
 * ReservationEntry.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pos72db.Config;
import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.CurrencyEntry;
import pl.com.galnolix.pos72db.Customer;
import pl.com.galnolix.pos72db.CustomerCard;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.MessageListener;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ProductGroup;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;

import unnamed.BarcodeFormatException;
import unnamed.ConfigStore5;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.ArticleResult;
import unnamed.CalendarDate;
import unnamed.Counter;
import unnamed.DataRecord2;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.ProductException;
import unnamed.ProductImport;
import unnamed.ProgressLogger;
import unnamed.ReceiptFlags3;
import unnamed.ReceiptService2;
import unnamed.RecordPair;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.RuleException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.Step;
import unnamed.SyncRecord;
import unnamed.Value;
import unnamed.ValueList3;

/**
 * Kanał wymiany danych ze źródłami zewnętrznymi POS Premium (PosPremiumDb.openLinkedChannel i
 * openLinkedChannelShared). Połączenie z bazą otwiera AbstractPosPremiumDbController z sekcji
 * konfiguracji bazy. Zapis danych importu (stawki VAT, jednostki, formy płatności, grupy, operatorzy,
 * klienci, waluty, formaty kodów ważonych, towary) i odczyt dokumentów do eksportu idą przez DAO
 * bazy PC-POS Premium (pos72db, ProductDbLib, ReceiptExchangeDao); liczniki eksportu są parametrami
 * tabeli Config (grupa SETTINGS_GROUP).
 */
class PremiumDataExchangeCtrl extends AbstractPosPremiumDbController implements ReceiptService2 {

	/** Sekcja konfiguracji z parametrami połączenia z bazą */
	private static final String DB_SECTION = "Database";
	/** Grupa parametrów tabeli Config z licznikami i znacznikami czasu wymiany danych */
	private static final String SETTINGS_GROUP = "_DataExchange";

	// czy kanał jest współdzielony (openLinkedChannelShared)
	private final boolean shared;

	/** Identyfikatory lokalne zapisanych towarów po identyfikatorze zewnętrznym */
	final HashMap productIds = new HashMap();
	/** Identyfikatory profili partii po identyfikatorze zewnętrznym, wypełniane przy zapisie towarów */
	final HashMap productCategoryLinks = new HashMap();
	/** Identyfikatory lokalne (IdNameList) obiektów towarowych po identyfikatorze zewnętrznym; StockUpdateTask szuka w nich po productIds */
	final HashMap productObjects = new HashMap();

	/** Czy wymiana importuje stany magazynowe (ExchangeEngine/Pcm72ImportStockQuantity, jak w MarketPremiumDbController) */
	final boolean importStockQuantity;
	/** Magazyn domyślny dla importowanych stanów: zawsze identyfikator odwzorowany z 1, jak w MarketPremiumDbController */
	final Value2 vatRateDefault;

	/**
	 * Log-backed listener built from the parent's options in the constructor; it is handed to
	 * CustomerDbFactory.applyCustomerExchange so customer imports can report messages, and
	 * getNotifier exposes the same instance.
	 */
	private final MessageListener notifier;

	// czy kanał jest zajęty (setBusy)
	private boolean busy = false;
	// obserwator synchronizacji (setListener)
	private SyncRecord listener = null;
	// waluty bazy po identyfikatorze zewnętrznym (CurrencyDbFactory.mergeCurrency), wczytywane przy pierwszym zapisie
	private HashMap currencies = null;

	/**
	 * Field order matters here: the parent constructor must run first because getOptions and
	 * getContext, used for notifier and vatRateDefault, come from it; importStockQuantity defaults
	 * to false when the ExchangeEngine/Pcm72ImportStockQuantity key is absent.
	 */
	PremiumDataExchangeCtrl(ConfigStore5 config, boolean shared) throws ShiftException {
		super(config, DB_SECTION);
		this.shared = shared;
		// LoggerAdapter reads the options once, so later option changes do not reach this
		// notifier.
		this.notifier = new LoggerAdapter(getOptions());
		this.importStockQuantity = config.getBooleanOr("ExchangeEngine", "Pcm72ImportStockQuantity", false);
		this.vatRateDefault = getContext().intId(1);
		try {
			// baza bez wersji struktury (nowa, pusta) dostaje strukturę bazy PosPremium
			getDbVersion();
		} catch (Exception ex) {
			// Any failure of the version read, checked or runtime, aborts construction as a
			// ShiftException that keeps the cause and prefixes the class log tag, so no half-built
			// channel is returned.
			throw new ShiftException("[TPremiumDataExchangeCtrl:<init>] Błąd odczytu wersji bazy PosPremium: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Tag used by the parent controller for its log lines; it matches the prefix that failure and
	 * the constructor put in exception messages.
	 */
	@Override
	protected String getLogTag() {
		return "TPremiumDataExchangeCtrl";
	}

	/**
	 * Reports the flag passed to the constructor; nothing in this class changes behaviour on it.
	 */
	boolean isShared() {
		return shared;
	}

	/**
	 * Nowy zasób bazodanowy; każdy błąd pobrania zgłaszany jako DataExchangeException.
	 */
	DbConnection getDbResource() throws DataExchangeException {
		// Wraps the three checked exceptions acquireResource can raise in one
		// DataExchangeException with the same message, so every caller deals with a single
		// exception type; unchecked exceptions pass through unchanged. Each call returns a new
		// resource.
		try {
			return acquireResource();
		} catch (BarcodeFormatException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		} catch (DataException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		} catch (DetailedException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		}
	}

	/**
	 * Builds the exception thrown by most import and export methods: the message is
	 * "[TPremiumDataExchangeCtrl.<method>] " plus the cause's message, e.g. failure("queryByIds",
	 * ex) with cause message "timeout" gives "[TPremiumDataExchangeCtrl.queryByIds] timeout". The
	 * cause is kept for the stack trace.
	 */
	private DataExchangeException failure(String method, Exception ex) {
		return new DataExchangeException("[TPremiumDataExchangeCtrl." + method + "] " + ex.getMessage(), ex);
	}

	/**
	 * Loads the currency map on the first call only; later calls return the same map, which
	 * scrollToItem passes to mergeCurrency and setCustomerName trims after a delete, so the cache
	 * follows changes made through this controller but not those made directly in the database.
	 */
	private HashMap getCurrencies() throws DataExchangeException {
		if (currencies == null) {
			try {
				// The map is built into a local and assigned only after the cursor is read and
				// closed, so a failure part-way leaves currencies null and the next call retries
				// the whole load.
				HashMap loaded = new HashMap();
				RefreshableView rows = CurrencyDbFactory.readAll(getContext(), getDbResource(), true, false);
				while (rows.next()) {
					FieldAccessor row = rows.getModel();
					// Rows whose ExternalId is null or empty are skipped, since they cannot be
					// matched to an imported record; e.g. a currency with ExternalId "" never
					// enters the map.
					if (row.getString("ExternalId") != null && row.getString("ExternalId").length() > 0) {
						// When two rows share an ExternalId, the later row read replaces the
						// earlier one under that key.
						loaded.put(row.getString("ExternalId"), new CurrencyEntry(row));
					}
				}
				rows.close();
				currencies = loaded;
			} catch (Exception ex) {
				throw failure("getCurrencies", ex);
			}
		}
		return currencies;
	}

	/** Identyfikator aktywnej jednostki miary o identyfikatorze zewnętrznym, null gdy jej nie ma */
	private Value2 findUnitNameId(String extId, DbConnection db) throws SqlParseException, DataException {
		// Runs a parameterised query for units with this ExternalId and IsActive = 1; inactive
		// units are ignored, so an external id that only matches an inactive unit yields null.
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("extid", extId));
		FieldAccessor row = SqlDbQueries.readStructOrNull(db, "SELECT UnitNameId FROM UnitName WHERE ExternalId = :extid AND IsActive = 1",
				params, (RowTransformer) null, false);
		// UnitNameId is converted with DataUtils.toInt and then mapped through the context's
		// intId, the same id form used for the VAT rate and group ids in buildReceipt.
		return row == null ? null : getContext().intId(DataUtils.toInt(row.getObject("UnitNameId")));
	}

	/** Odbiorca komunikatów zapisu danych (log) */
	MessageListener getNotifier() {
		return notifier;
	}

	// *****************************************************************************
	// ReceiptService2: stan kanału i czas serwera
	// *****************************************************************************
	@Override
	public synchronized void setBusy(boolean busy) {
		// Synchronized together with isReady, so a thread reading the flag sees the latest value
		// set by another thread.
		this.busy = busy;
	}

	/** Kanał przyjmuje pracę, dopóki nie jest oznaczony jako zajęty (setBusy) */
	@Override
	public synchronized boolean isReady() {
		// Returns the inverse of the busy flag; e.g. after setBusy(true) isReady returns false
		// until setBusy(false) is called.
		return !busy;
	}

	@Override
	public void setListener(SyncRecord listener) {
		// Stored without synchronization; the listener field is not read anywhere else in this
		// class.
		this.listener = listener;
	}

	/** Czas bazy serwera (jak PosPremiumDbController3.isClockInSync) */
	@Override
	public CalendarDate getServerTime() throws DataExchangeException {
		// Asks the database for its current time through SqlDbQueries; both checked failure types
		// become DataExchangeException with the same message.
		try {
			return SqlDbQueries.getServerTime(getDbResource(), true);
		} catch (SqlParseException ex) {
			throw new DataExchangeException("Błąd odczytu czasu serwera", ex);
		} catch (DataException ex) {
			throw new DataExchangeException("Błąd odczytu czasu serwera", ex);
		}
	}

	/** Ten sam zapis co queryReceipt (te same klucze liczników eksportu, np. cashierClearingFirstDokToExport) */
	@Override
	public String getAttribute(String name) throws DataExchangeException {
		// Delegates to queryReceipt, so a missing parameter reads back as an empty string, not
		// null.
		return queryReceipt(name);
	}

	/** Ten sam zapis co saveSetting (te same klucze liczników eksportu, np. cashierClearingFirstDokToExport) */
	@Override
	public void setAttribute(String name, String value) throws DataExchangeException {
		// Delegates to saveSetting, which writes into the "_DataExchange" Config group under the
		// given name.
		saveSetting(name, value);
	}

	// *****************************************************************************
	// ReceiptService2: operacje wymiany zaplecza PC-POS Premium, którego ten projekt nie zawiera;
	// każda odmawia wykonania (jak PosPremiumDbController3)
	// *****************************************************************************
	@Override
	public void applyDocument(RefreshableView doc) throws DataExchangeException {
		// Like the other rejecting methods below, throws a DataExchangeException whose message
		// ends with the method name, so a caller can tell which operation was refused.
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: applyDocument");
	}

	@Override
	public Step nextStep(Iterator y, CalendarDate last_period, ProgressLogger progress) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: nextStep");
	}

	@Override
	public void applyDocumentFlag(RefreshableView doc, boolean refresh_cursor) throws DataExchangeException {
		// Passes the cursor and refresh_cursor through to VatRateDbLib.synchronizeVatRates with
		// the parent's last-id query, which lets the helper learn ids of newly inserted rows.
		DbConnection db = getDbResource();
		try {
			VatRateDbLib.synchronizeVatRates(doc, refresh_cursor, db, getLastIdQuery(), true);
		} catch (Exception ex) {
			throw failure("applyDocumentFlag", ex);
		}
	}

	@Override
	public RefreshableView getCurrentDocument() throws DataExchangeException {
		try {
			// stan bieżącej zmiany (zmiana ostatniej sesji): kwoty form płatności w walutach
			return DataUtils.asCursor(ReceiptSalesDao.readOperatorShiftStatus(null, getDbResource(), true));
		} catch (Exception ex) {
			throw failure("getCurrentDocument", ex);
		}
	}

	@Override
	public void setCashierById(Integer id, String val) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setCashierById");
	}

	@Override
	public void removeItem(FieldAccessor b) throws DataExchangeException {
		// Hands the record to UnitNameDb.synchronizeUnitName, which receives the context and the
		// last-id query; only SqlParseException is wrapped, other exceptions pass through.
		DbConnection db = getDbResource();
		try {
			UnitNameDb.synchronizeUnitName(b, db, getContext(), getLastIdQuery(), true);
		} catch (SqlParseException ex) {
			throw failure("removeItem", ex);
		}
	}

	@Override
	public void selectByName(String article) throws DataExchangeException {
		DbConnection db = getDbResource();
		try {
			// Deletes the unit whose ExternalId equals the argument; the argument is an external
			// id, not a name.
			UnitNameDb.deleteByExternalId(article, db, true);
		} catch (Exception ex) {
			throw failure("selectByName", ex);
		}
	}

	@Override
	public RefreshableView getPreviousDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getPreviousDocument");
	}

	@Override
	public void setSellerById(Integer id, String val) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setSellerById");
	}

	@Override
	public void markItemVoid(FieldAccessor recfields) throws DataExchangeException {
		DbConnection db = getDbResource();
		try {
			// Writes a product group record; the last argument here is false while the other DAO
			// calls in this class pass true.
			ProductGroupDao.dataExchangeWrite(recfields, db, getLastIdQuery(), false);
		} catch (SqlParseException ex) {
			throw failure("markItemVoid", ex);
		} finally {
			// The connection is closed in finally, so it is released whether the write succeeds or
			// throws.
			db.close();
		}
	}

	@Override
	public void setNoteText(String value) throws DataExchangeException {
		DbConnection db = getDbResource();
		try {
			// Deactivates the product group whose ExternalId is the given string rather than
			// deleting it.
			ProductGroupDao.deactivateByExternalId(value, db, true);
		} catch (Exception ex) {
			throw failure("setNoteText", ex);
		}
	}

	@Override
	public RefreshableView getNextDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getNextDocument");
	}

	@Override
	public RefreshableView getLastDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getLastDocument");
	}

	@Override
	public void setDiscountById(Integer id, String v) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setDiscountById");
	}

	@Override
	public void incrementItem(FieldAccessor argItem) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: incrementItem");
	}

	@Override
	public ProductImport buildItemView(FieldAccessor args) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: buildItemView");
	}

	@Override
	public void clearPending() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: clearPending");
	}

	@Override
	public int countItems(ArrayList artic_args) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: countItems");
	}

	@Override
	public void addPayment(FieldAccessor payment) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: addPayment");
	}

	@Override
	public void cancelPayment(FieldAccessor payment) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: cancelPayment");
	}

	@Override
	public void addItems(FieldAccessor[] recs) throws DataExchangeException {
		// Synchronizes an array of barcode-format records in one call; any exception
		// BarcodeFormatDbController throws reaches the caller unwrapped.
		BarcodeFormatDbController.synchronize(recs, getDbResource(), getLastIdQuery(), true);
	}

	@Override
	public void setCommentText(String value) throws DataExchangeException {
		try {
			// Removes a barcode format by ExternalId; a DataException becomes a failure tagged
			// "setCommentText".
			BarcodeFormatDbController.deleteByExternalId(value, getDbResource(), true);
		} catch (DataException ex) {
			throw failure("setCommentText", ex);
		}
	}

	@Override
	public RefreshableView getTotalDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getTotalDocument");
	}

	@Override
	public void setPriceById(Integer id, String v) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setPriceById");
	}

	@Override
	public void setQuantityById(Integer id, String value) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setQuantityById");
	}

	@Override
	public void replaceItems(ArrayList itemlist) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: replaceItems");
	}

	/**
	 * Konto klienta z importu (rekord CustomerAccount, PcPos3Exchange.parseCustomerRecord): karty jego kont
	 * (kontrahentkonta, kartykonta) zapisane przy kliencie o ich externalid jak karty formularza klienta kasy
	 * (CustomerCard); karta o tym kodzie jest zmieniana, karta bez kodu pomijana.
	 */
	@Override
	public void updateItem(FieldAccessor irec) throws DataExchangeException {
		// One connection serves every lookup and write for the whole nested loop and is closed in
		// finally, even when an exception interrupts the loop.
		DbConnection db = getDbResource();
		try {
			// Walks each account in the "kontrahentkonta" table and, for each, each card in its
			// "kartykonta" table.
			ValueList3 accounts = irec.getTable("kontrahentkonta");
			for (int i = 0; i < accounts.size(); i++) {
				ValueList3 cards = ((FieldAccessor) accounts.getItem(i)).getTable("kartykonta");
				for (int j = 0; j < cards.size(); j++) {
					FieldAccessor c = (FieldAccessor) cards.getItem(j);
					// The customer is looked up by the card's own externalid; that customer's id
					// becomes the card's CustomerId below.
					Customer customer = Customer.findByExternalId(db, c.getString("externalid"), false, false);
					// A card is skipped when no customer matches or when cardcode is null or
					// empty; e.g. a card with cardcode "" and a known customer is still skipped.
					if (customer == null || c.getString("cardcode") == null || c.getString("cardcode").length() == 0) {
						continue;
					}
					// An existing card is found by card code; when found, the full CustomerCard is
					// loaded by its CustomerCardId so update writes the existing row.
					FieldAccessor stored = CustomerDbFactory.readCustomerCardByCardId(c.getString("cardcode"), false, db, false);
					CustomerCard card = stored == null ? new CustomerCard() : CustomerCard.findById(db, getContext().getIntValue(stored.getValue("CustomerCardId")), false, false);
					// Every imported card is written as active, whatever its previous state.
					card.setIsActive(Integer.valueOf(1));
					card.setCardCode(c.getString("cardcode"));
					// cardtype is unboxed with intValue, so the record must carry a cardtype
					// value.
					card.setCardType(c.getInteger("cardtype").intValue());
					card.setCustomerId(customer.getCustomerId());
					// IsSuspended is derived from Invalidated: null gives 0, any date gives 1.
					card.setIsSuspended(Integer.valueOf(c.getDate("Invalidated") == null ? 0 : 1));
					card.setValidFrom(DateFactory.fromDate(c.getDate("ValidFrom")));
					card.setValidUntil(DateFactory.fromDate(c.getDate("ValidUntil")));
					// Invalidated is only set when present; an existing card keeps its stored
					// Invalidated date when the import has none.
					if (c.getDate("Invalidated") != null) {
						card.setInvalidated(DateFactory.fromDate(c.getDate("Invalidated")));
					}
					card.setOwner(c.getString("owner"));
					card.setDesc1(c.getString("desc1"));
					card.setDesc2(c.getString("desc2"));
					card.setExternalId(c.getString("externalid"));
					// A card not found by code is inserted with save, an existing one is written
					// with update.
					if (stored == null) {
						card.save(false, false, db, false);
					} else {
						card.update(db, false);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception from the loop, including one from a single card, stops the remaining
			// cards and is reported as failure "updateItem".
			throw failure("updateItem", ex);
		} finally {
			db.close();
		}
	}

	@Override
	public void writeCategory(FieldAccessor category) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: writeCategory");
	}

	@Override
	public void printPending() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: printPending");
	}

	@Override
	public void flushQueue() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: flushQueue");
	}

	@Override
	public ReceiptFlags3 buildReceipt(FieldAccessor capsers, boolean check, boolean ver) throws DataExchangeException, ProductException {
		// The three ids are resolved on a short-lived connection first, so it is closed before the
		// product task runs.
		Value2 vatRateId;
		Value2 unitNameId;
		Value2 groupId;
		DbConnection db = getDbResource();
		try {
			// VAT rate, unit and group are found by the external ids in the record's VatRateExtId,
			// UnitNameExtId and ProductGroupExtId fields.
			FieldAccessor vatRate = VatRateDbLib.readVatRateByExternalId(capsers.getString("VatRateExtId"), db, getContext(), false);
			vatRateId = vatRate.getValue("VatRateId");
			unitNameId = findUnitNameId(capsers.getString("UnitNameExtId"), db);
			ProductGroup group = ProductGroup.findByExternalId(db, capsers.getString("ProductGroupExtId"), false);
			// A missing group gives a null groupId instead of an exception; the check flag decides
			// below whether that is fatal.
			groupId = group == null ? null : getContext().intId(group.getGroupId());
		} catch (SqlParseException ex) {
			// A SqlParseException from any of the three lookups is reported as a ProductException,
			// not a DataExchangeException.
			throw new ProductException("Brak stawki VAT towaru: " + ex.getMessage());
		} catch (DataException ex) {
			throw failure("buildReceipt", ex);
		} finally {
			db.close();
		}
		// With check set, both unit and group must exist; e.g. an unknown UnitNameExtId with
		// check=true throws, with check=false the task receives a null unitNameId.
		if (check && (unitNameId == null || groupId == null)) {
			throw new ProductException("Brak jednostki miary lub grupy towaru (UnitNameExtId, ProductGroupExtId)");
		}
		// StockRecalcTask receives this controller, the record, the resolved ids and ver; its
		// runWithRetries result is cast to ReceiptFlags3 and returned.
		return (ReceiptFlags3) new StockRecalcTask(this, capsers, vatRateId, unitNameId, groupId, ver).runWithRetries();
	}

	@Override
	public boolean checkCredentials(String name, String pwrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: checkCredentials");
	}

	@Override
	public void showMessage(String mess) throws DataExchangeException {
		// Deletes the product whose external id is the given string.
		ProductDbLib.deleteProductByExtId(mess, getDbResource(), true);
		// The external id is also dropped from productIds, so later lookups in that map no longer
		// find the deleted product.
		productIds.remove(mess);
	}

	@Override
	public void resetState() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: resetState");
	}

	@Override
	public void lockItem(FieldAccessor recfields) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: lockItem");
	}

	@Override
	public void unlockItem(FieldAccessor args) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: unlockItem");
	}

	@Override
	public void openDrawer() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: openDrawer");
	}

	@Override
	public void refreshDisplay() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: refreshDisplay");
	}

	@Override
	public void closeDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: closeDocument");
	}

	@Override
	public void cancelDocument() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: cancelDocument");
	}

	@Override
	public void addItemFlagged(FieldAccessor dt_ck_args, boolean credit, boolean ver) throws DataExchangeException {
		DbConnection db = getDbResource();
		try {
			// Passes the record, the last-id query, the credit and ver flags, the context and the
			// log notifier to CustomerDbFactory.applyCustomerExchange; any exception becomes
			// failure "addItemFlagged".
			CustomerDbFactory.applyCustomerExchange(dt_ck_args, db, getLastIdQuery(), credit, true, getContext(), notifier, ver);
		} catch (Exception ex) {
			throw failure("addItemFlagged", ex);
		}
	}

	@Override
	public void setDescription(String text) throws DataExchangeException {
		DbConnection db = getDbResource();
		try {
			// Removes a customer by ExternalId; the context is passed so the helper can map ids.
			CustomerDbFactory.deleteCustomerByExternalId(text, db, true, getContext());
		} catch (Exception ex) {
			throw failure("setDescription", ex);
		}
	}

	@Override
	public void addAll(ArrayList recs) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: addAll");
	}

	@Override
	public void highlightItem(FieldAccessor item) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: highlightItem");
	}

	@Override
	public void selectItem(FieldAccessor item_rec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: selectItem");
	}

	@Override
	public void scrollToItem(FieldAccessor item) throws DataExchangeException {
		try {
			// getCurrencies runs before the merge, so the first currency write also loads the
			// cache that mergeCurrency receives.
			CurrencyDbFactory.mergeCurrency(item, getCurrencies(), getDbResource(), getLastIdQuery(), true);
		} catch (SqlParseException ex) {
			throw failure("scrollToItem", ex);
		}
	}

	@Override
	public void setCustomerName(String v) throws DataExchangeException {
		try {
			// The database row is deleted first; the cache entry is removed only if that succeeds,
			// so a failed delete leaves cache and table in step.
			CurrencyDbFactory.deleteByExternalId(v, getDbResource());
			getCurrencies().remove(v);
		} catch (Exception ex) {
			throw failure("setCustomerName", ex);
		}
	}

	@Override
	public RefreshableView getDocumentTotals() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getDocumentTotals");
	}

	@Override
	public void setUnitById(Integer id, String unit_val) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setUnitById");
	}

	@Override
	public void reverseItem(FieldAccessor dictrec) throws DataExchangeException {
		try {
			// Writes a payment form from an external record, passing an empty string as the third
			// argument.
			PaymentFormDb.writeFromExternal(dictrec, getDbResource(), "", true);
		} catch (SqlParseException ex) {
			throw failure("reverseItem", ex);
		}
	}

	@Override
	public void setTaxCode(String code) throws DataExchangeException {
		try {
			// Removes a payment form by ExternalId; any exception becomes failure "setTaxCode".
			PaymentFormDb.deleteByExternalId(code, getDbResource(), true);
		} catch (Exception ex) {
			throw failure("setTaxCode", ex);
		}
	}

	@Override
	public RefreshableView getPaymentDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getPaymentDocument");
	}

	@Override
	public void setVatById(Integer id, String v) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setVatById");
	}

	@Override
	public void checkItem(FieldAccessor rec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: checkItem");
	}

	@Override
	public void splitItem(FieldAccessor dictrec) throws DataExchangeException {
		// Writes an operator record; exceptions from OperatorDbController pass through unwrapped.
		OperatorDbController.writeOperator(dictrec, getDbResource(), getLastIdQuery(), true);
	}

	@Override
	public RefreshableView initLocalConnection(boolean getRows) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: initLocalConnection");
	}

	@Override
	public void setReference(String pVal2) throws DataExchangeException {
		try {
			// Deletes the operator with this external id; only DataException is wrapped.
			OperatorDbController.deleteOperator(pVal2, getDbResource(), true);
		} catch (DataException ex) {
			throw failure("setReference", ex);
		}
	}

	@Override
	public FieldAccessor findRecord(Value id, boolean f, boolean b) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: findRecord");
	}

	@Override
	public void dropRecord(Value id) throws DataExchangeException, DataException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: dropRecord");
	}

	@Override
	public Pos72Receipt loadReceipt(Value id) throws DataExchangeException, DataException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: loadReceipt");
	}

	@Override
	public void linkRecord(Value rec_id, FieldAccessor argDatarec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: linkRecord");
	}

	@Override
	public void unlinkRecord(Value recid, FieldAccessor argDatarec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: unlinkRecord");
	}

	@Override
	public FieldAccessor getRecordById(Value arg) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordById");
	}

	@Override
	public FieldAccessor getParentRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getParentRecord");
	}

	@Override
	public FieldAccessor getChildRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getChildRecord");
	}

	@Override
	public FieldAccessor getSiblingRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getSiblingRecord");
	}

	@Override
	public RefreshableView queryRange(Integer id, Integer bind, CalendarDate init, CalendarDate year) throws DataExchangeException {
		try {
			// raporty fiskalne dobowe kasy (wszystkich kas przy id null) od numeru systemowego bind lub z zakresu dat, każdy z rozbiciem VAT
			RefreshableView list = bind != null ? ReceiptExchangeDao.readFiscalReportListById(id, bind.intValue(), -1, getDbResource(), true)
				: ReceiptExchangeDao.readFiscalReportListByDate(id, init != null ? init : DateFactory.fromMillis(0), year, getDbResource(), true);
			ArrayList reports = new ArrayList();
			while (list.next())
				reports.add(ReceiptExchangeDao.readFiscalReport(list.getModel().getValue("frid"), getDbResource(), true));
			list.close();
			// The collected reports are wrapped as one cursor; no rows give an empty cursor.
			return DataUtils.asCursor(reports);
		} catch (Exception ex) {
			throw failure("queryRange", ex);
		}
	}

	@Override
	public RefreshableView queryByIds(Integer p, Integer find_flag, Integer bind_column) throws DataExchangeException {
		try {
			// find_flag and bind_column are unboxed, so both must be non-null here, unlike
			// queryRange which accepts a null bind.
			return ReceiptExchangeDao.readFiscalReportListById(p, find_flag.intValue(), bind_column.intValue(), getDbResource(), true);
		} catch (DataException ex) {
			throw failure("queryByIds", ex);
		}
	}

	@Override
	public RefreshableView queryByDates(Integer p_id, CalendarDate bot_n, CalendarDate date) throws DataExchangeException {
		try {
			// Passes the date bounds to the DAO unchanged; unlike queryRange, a null start date is
			// not replaced.
			return ReceiptExchangeDao.readFiscalReportListByDate(p_id, bot_n, date, getDbResource(), true);
		} catch (DataException ex) {
			throw failure("queryByDates", ex);
		}
	}

	@Override
	public FieldAccessor getRootRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getRootRecord");
	}

	@Override
	public FieldAccessor getLeafRecord(Value data_rec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getLeafRecord");
	}

	@Override
	public FieldAccessor openRecord(Value id, boolean f_lun, boolean f_min) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: openRecord");
	}

	@Override
	public FieldAccessor getOwnerRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getOwnerRecord");
	}

	@Override
	public FieldAccessor getSourceRecord(Value idrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getSourceRecord");
	}

	@Override
	public RefreshableView queryComplex(Integer k, List artic_ref, Integer version, Integer last, CalendarDate sdat, CalendarDate sday) throws DataExchangeException {
		try {
			// Lists receipts for export, passing every filter argument straight to
			// ReceiptExchangeDao.
			return ReceiptExchangeDao.readReceiptListForExport(k, artic_ref, version, last, sdat, sday, getDbResource(), true);
		} catch (Exception ex) {
			throw failure("queryComplex", ex);
		}
	}

	@Override
	public RefreshableView queryWithList(Integer ctrl_id, ArrayList args, CalendarDate sdate, CalendarDate date, boolean fl) throws DataExchangeException {
		try {
			// Lists receipts in a date range; only DataException is wrapped.
			return ReceiptExchangeDao.readReceiptListByDate(ctrl_id, args, sdate, date, fl, getDbResource(), true);
		} catch (DataException ex) {
			throw failure("queryWithList", ex);
		}
	}

	@Override
	public RefreshableView fetchList(List args) throws DataExchangeException {
		// Reads receipts by the given key list; exceptions from the DAO pass through unwrapped.
		return ReceiptExchangeDao.readReceiptListByKeys(args, getDbResource(), true);
	}

	@Override
	public RefreshableView queryByNames(String pfrom, String eto, Integer neid, ArrayList vslot, Integer id1, Integer id2) throws DataExchangeException {
		try {
			// Customer-filtered receipt list by id range; arguments are passed through unchanged.
			return ReceiptExchangeDao.readReceiptListForCustomerById(pfrom, eto, neid, vslot, id1, id2, getDbResource(), true);
		} catch (DataException ex) {
			throw failure("queryByNames", ex);
		}
	}

	@Override
	public RefreshableView queryByNamesDated(String fcod, String ecod, Integer id, ArrayList fcn, CalendarDate date_bot, CalendarDate date_dst, boolean verbose) throws DataExchangeException {
		try {
			// Same customer filter as queryByNames but bounded by dates, with the verbose flag
			// passed on.
			return ReceiptExchangeDao.readReceiptListForCustomerByDate(fcod, ecod, id, fcn, date_bot, date_dst, verbose, getDbResource(), true);
		} catch (Exception ex) {
			throw failure("queryByNamesDated", ex);
		}
	}

	@Override
	public Counter[] getCounters(boolean f_curr, boolean f_old) throws DataExchangeException {
		try {
			// listPos receives f_old before f_curr, the reverse of this method's parameter order.
			RefreshableView rows = PosDataAccess.listPos(getDbResource(), f_old, f_curr, true);
			ArrayList counters = new ArrayList();
			while (rows.next()) {
				// Each POS row becomes a ReservationEntry holding this controller, so the entries
				// can reach it later.
				counters.add(new ReservationEntry(this, rows.getModel()));
			}
			rows.close();
			// Returns an array sized to the rows read; an empty POS list gives a zero-length
			// array.
			return (Counter[]) counters.toArray(new Counter[counters.size()]);
		} catch (Exception ex) {
			throw failure("getCounters", ex);
		}
	}

	@Override
	public boolean isValid() throws DataExchangeException {
		// Validity is checked by opening a resource and closing it at once; a connection failure
		// surfaces as DataExchangeException, otherwise the result is true.
		getDbResource().close();
		return true;
	}

	@Override
	public FieldAccessor findByCode(String code) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: findByCode");
	}

	@Override
	public void deleteRecord(FieldAccessor m_doc) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: deleteRecord");
	}

	@Override
	public void rejectItem(FieldAccessor rec_old) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: rejectItem");
	}

	@Override
	public ValueList3 getTable() throws DetailedException, DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getTable");
	}

	@Override
	public void markSynced(FieldAccessor m2_pos) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: markSynced");
	}

	@Override
	public void setStatus(String status) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setStatus");
	}

	@Override
	public void undoItem(FieldAccessor m_list) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: undoItem");
	}

	@Override
	public ValueList3 getPendingTable() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getPendingTable");
	}

	@Override
	public void archiveItem(FieldAccessor rec_old) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: archiveItem");
	}

	@Override
	public void restoreItem(FieldAccessor giverec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: restoreItem");
	}

	@Override
	public Integer getLastId() throws DataExchangeException {
		// numer sklepu z danych sklepu (Config, grupa _DaneSklepu), 0 gdy nie został zapisany
		DbConnection db = getDbResource();
		try {
			// The Config row is read through CompanyDataConfig and its "Number" field returned as
			// an Integer.
			return CompanyDataConfig.loadCompanyData(db, false).getInteger("Number");
		} catch (Exception ex) {
			throw failure("getLastId", ex);
		} finally {
			// Closed in finally, so the connection is released even when the read fails.
			db.close();
		}
	}

	@Override
	public void applySet(FieldAccessor rec_person, Set meg) throws DataExchangeException, RuleException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: applySet");
	}

	@Override
	public int countSet(Set meg) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: countSet");
	}

	@Override
	public int getCountTotal() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getCountTotal");
	}

	@Override
	public void expandItem(FieldAccessor itemRec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: expandItem");
	}

	@Override
	public void setLabel(String label) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setLabel");
	}

	@Override
	public FieldAccessor getItemRecord(Value intRef2) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getItemRecord");
	}

	@Override
	public FieldAccessor getItemSummary(Value intRef2) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getItemSummary");
	}

	@Override
	public void transferItem(FieldAccessor argItemrec, Value status_base_id, String predata, FieldAccessor argCount) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: transferItem");
	}

	@Override
	public void setRemark(String remark) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setRemark");
	}

	@Override
	public void collapseItem(FieldAccessor proditem) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: collapseItem");
	}

	@Override
	public Set collectKeys(boolean delete_previous, boolean ignore_unapproved, boolean lowlevelData) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: collectKeys");
	}

	@Override
	public FieldAccessor lookupRecord(Value argIntRef, boolean merge_ts) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: lookupRecord");
	}

	@Override
	public RefreshableView getFinalDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getFinalDocument");
	}

	@Override
	public FieldAccessor getVersionRecord(Value internalRef) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getVersionRecord");
	}

	@Override
	public void pinItem(FieldAccessor dictrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: pinItem");
	}

	@Override
	public RefreshableView getInitialDocument() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getInitialDocument");
	}

	@Override
	public FieldAccessor getPreviousRecord(Value internalRef) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getPreviousRecord");
	}

	@Override
	public void unpinItem(FieldAccessor pg_arg) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: unpinItem");
	}

	@Override
	public FieldAccessor getNextRecord(Value internalRef) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getNextRecord");
	}

	@Override
	public FieldAccessor getDetailRecord(Value internalRef) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getDetailRecord");
	}

	@Override
	public RefreshableView queryWithRecord(Integer p_flag, Integer bind_start, Integer bind_stop, Value internalRef) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: queryWithRecord");
	}

	@Override
	public RefreshableView queryByIdDate(Integer p_id, CalendarDate p_date) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: queryByIdDate");
	}

	@Override
	public void flagItem(FieldAccessor m_argItem) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: flagItem");
	}

	@Override
	public RecordPair openSession(Value mainref, CalendarDate bind_start, CalendarDate bind_end) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: openSession");
	}

	@Override
	public Counter getItemCounter(FieldAccessor dictrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getItemCounter");
	}

	@Override
	public RefreshableView buildDocumentFlag(boolean r2) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: buildDocumentFlag");
	}

	@Override
	public void unflagItem(FieldAccessor m_bot_rec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: unflagItem");
	}

	@Override
	public RefreshableView buildSummary(boolean lowlevelData, boolean col_n) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: buildSummary");
	}

	@Override
	public void markDone(FieldAccessor itemAt) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: markDone");
	}

	@Override
	public RefreshableView[] buildDocuments(boolean todate) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: buildDocuments");
	}

	@Override
	public void unmarkDone(FieldAccessor dictrec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: unmarkDone");
	}

	@Override
	public void clearItem(FieldAccessor dictrec) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: clearItem");
	}

	@Override
	public String formatText(SettingKey pauk_wk, String votre_ad_corr) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: formatText");
	}

	@Override
	public void bindRecord(Value int_ref, FieldAccessor pg_arg) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: bindRecord");
	}

	@Override
	public boolean isDirty() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: isDirty");
	}

	@Override
	public boolean confirmFlag(boolean val) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: confirmFlag");
	}

	@Override
	public void applyItems(ArrayList items, boolean f1, boolean f2, boolean f3, boolean f4, HashSet artl_n) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: applyItems");
	}

	@Override
	public void setRecordText(Value id, String p_note) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setRecordText");
	}

	@Override
	public void setRecordNote(Value id, String p_note) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setRecordNote");
	}

	@Override
	public void displaySet(Set prsad_t) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: displaySet");
	}

	@Override
	public void showItems(ArrayList posset) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: showItems");
	}

	@Override
	public void addNames(String[] m_gamming) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: addNames");
	}

	@Override
	public void loadTable(ValueList3 table) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: loadTable");
	}

	@Override
	public void saveTable(ValueList3 t_frz) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: saveTable");
	}

	@Override
	public FieldAccessor getRecordByKey(Value val) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordByKey");
	}

	@Override
	public int getIntValue(Value status_id) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: getIntValue");
	}

	@Override
	public void setIntValue(Value d_id, int mark) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: setIntValue");
	}

	@Override
	public void clearRecord(Value b) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: clearRecord");
	}

	@Override
	public void checkRecord(FieldAccessor recfld) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: checkRecord");
	}

	@Override
	public void verifyRecord(FieldAccessor rec) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: verifyRecord");
	}

	@Override
	public void revertRecord(FieldAccessor recfields) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: revertRecord");
	}

	@Override
	public void linkKeys(Value b_rec, Value id, String key) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: linkKeys");
	}

	@Override
	public String exportTable(ValueList3 table) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: exportTable");
	}

	@Override
	public void importTable(ValueList3 tab) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: importTable");
	}

	@Override
	public void finishBatch() throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: finishBatch");
	}

	@Override
	public void mergeTable(ValueList3 offz) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: mergeTable");
	}

	@Override
	public ArticleResult buildTotals(FieldAccessor rec_art) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: buildTotals");
	}

	@Override
	public void setValueById(int id, String v) throws DataExchangeException, SqlParseException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: setValueById");
	}

	@Override
	public FieldAccessor getRecordByIndex(int id, int where) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getRecordByIndex");
	}

	@Override
	public String getTextOf(Value val2) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: getTextOf");
	}

	@Override
	public void reload() {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: reload");
	}

	@Override
	public void commitItem(FieldAccessor argItem) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: commitItem");
	}

	@Override
	public void selectId(Integer id) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: selectId");
	}

	@Override
	public void setTextAndCount(Value id, String value, int count) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: setTextAndCount");
	}

	@Override
	public ValueList3 cloneTable(ValueList3 cursor) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: cloneTable");
	}

	@Override
	public String queryReceipt(String code) throws DataExchangeException {
		try {
			// Reads the parameter from the "_DataExchange" Config group; a missing parameter gives
			// null, which is turned into an empty string.
			String value = Config.readParamValue(getDbResource(), SETTINGS_GROUP, code, true);
			return value == null ? "" : value;
		} catch (DataExchangeException ex) {
			// A DataExchangeException, such as one from getDbResource, is rethrown as it is so it
			// is not wrapped a second time by failure.
			throw ex;
		} catch (Exception ex) {
			throw failure("queryReceipt", ex);
		}
	}

	@Override
	public void saveSetting(String key, String value) throws DataExchangeException {
		try {
			// Stores the value under the key in the "_DataExchange" group; the same key read back
			// by queryReceipt or getAttribute returns it.
			Config.saveParamValue(getDbResource(), SETTINGS_GROUP, key, value, true);
		} catch (DataExchangeException ex) {
			// Rethrown unchanged for the same reason as in queryReceipt, keeping one level of
			// wrapping.
			throw ex;
		} catch (Exception ex) {
			throw failure("saveSetting", ex);
		}
	}

	@Override
	public CalendarDate getConnection() throws DataExchangeException {
		// Returns the server time, not a connection object; the same result as getServerTime.
		return getServerTime();
	}

	@Override
	public Value2 lookupValue(String sKey) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: lookupValue");
	}

	@Override
	public void executeCommand(String m_user, DataRecord2[] arg) throws DetailedException {
		// This method throws DetailedException because that is the only checked exception its
		// signature declares.
		throw new DetailedException("Metoda nie obsługiwana na bazie PC-POS Premium: executeCommand");
	}

	@Override
	public FieldAccessor addRecord(Value ext_id2, int doctype, int hide_transf, boolean localtemp) throws DataExchangeException {
		throw new DataExchangeException("Metoda nie obsługiwana na bazie PC-POS Premium: addRecord");
	}

	@Override
	public boolean isEnabled(String name) {
		throw new UnsupportedOperationException("Metoda nie obsługiwana na bazie PC-POS Premium: isEnabled");
	}

	@Override
	public FieldAccessor loadRecord(Value2 id, boolean f, boolean b) throws DataExchangeException {
		// Reads one receipt by id through ReceiptExchangeDao, passing both flags through;
		// exceptions from the DAO reach the caller unwrapped.
		return ReceiptExchangeDao.readReceipt(id, f, b, getDbResource(), true);
	}
}
