/*
 * Implements DataStore2 for the PC-POS Premium database while supporting a single read:
 * queryDocumentsByList hands the id list to PosPremiumDb.readCustomerReceipts and returns that
 * view unchanged. Every other operation fails at once with a message built from a shared prefix
 * and the method's name, so no state changes before the throw. Failures come as
 * DataExchangeException where the method declares checked exceptions, and as the unchecked
 * UnsupportedOperationException where it declares none, so callers catching only the checked type
 * will not stop the latter. The constructor only records its four arguments and opens nothing. No
 * mutable state is kept between calls, so calls may come in any order.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import pl.com.galnolix.pos72db.SettingKey;

/**
 * Źródło dokumentów modułu wymiany danych kasy na bazie PC-POS Premium (ExchangeFactory2,
 * DataExchangeEngine.getDocumentFor): paragony klienta z pozycjami do limitów sprzedaży
 * (LoyaltyContext.getSalesLimits) czyta z bazy przez PosPremiumDb.readCustomerReceipts.
 * Przechowuje konfigurację, serię i ustawienia numeracji, z którymi została utworzona; pozostałym
 * operacjom, do których nie dochodzi żadna praca programu (getNextId woła tylko runDataExchange
 * wymiany serwisowej, której nic nie uruchamia), odmawia ("Metoda nie obsługiwana na bazie
 * PC-POS Premium").
 */
public class PremiumNumberService implements DataStore2 {

	/**
	 * Each refusal appends its method name after the colon and space, so the message says which
	 * call was made; getNextId, for instance, yields this prefix followed by getNextId.
	 */
	private static final String UNSUPPORTED = "Metoda nie obsługiwana na bazie PC-POS Premium: ";

	/**
	 * Configuration, uniqueness flag, series and numbering settings are final and stored as given
	 * at construction, so they stay fixed for the life of the store.
	 */
	private final ConfigStore5 config;
	private final boolean unique;
	private final int series;
	private final FieldAccessor numberingSettings;

	/**
	 * ServiceInitException: usługa numeracji nie może zostać uruchomiona
	 * (MarketPremiumDbController.createPremiumService zamienia go na DbControllerException).
	 */
	public PremiumNumberService(ConfigStore5 config, boolean unique, int series, FieldAccessor numberingSettings) throws ServiceInitException {
		// Assignment only: no check, query or connection is made, and null arguments are stored as
		// they come.
		this.config = config;
		this.unique = unique;
		this.series = series;
		this.numberingSettings = numberingSettings;
	}

	/**
	 * Always throws, so no id is ever handed out; a caller needing the next document number from
	 * this store gets DataExchangeException instead.
	 */
	@Override
	public Integer getNextId() throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "getNextId");
	}

	@Override
	public boolean isOpen() {
		// Ta usługa nie otwiera połączenia z bazą PC-POS Premium.
		return false;
	}

	/**
	 * Date-range queries are refused; receipts can only be fetched by an explicit id list.
	 */
	@Override
	public RefreshableView queryDocumentsByDate(CalendarDate dateFrom, CalendarDate dateTo) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "queryDocumentsByDate");
	}

	/**
	 * The single working query: the id list passes through untouched, and whatever
	 * readCustomerReceipts returns or throws reaches the caller directly, with empty or null lists
	 * handled there and not here.
	 */
	@Override
	public RefreshableView queryDocumentsByList(List idList) throws DataExchangeException {
		return PosPremiumDb.readCustomerReceipts(idList);
	}

	@Override
	public FieldAccessor getRecordAt(int id, int kol) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "getRecordAt");
	}

	/**
	 * Write operations from here on refuse before touching any data, so no partial write can
	 * happen through this store.
	 */
	@Override
	public FieldAccessor addRecord(Value ext_id, int doctype, int kol, boolean back) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "addRecord");
	}

	@Override
	public void setFieldDate(Value guid, String val, CalendarDate d) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setFieldDate");
	}

	@Override
	public void setFieldText(Value guid, String val) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setFieldText");
	}

	@Override
	public void replaceReference(Value oldref, Value newref, String field) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "replaceReference");
	}

	@Override
	public void updateTextById(Integer id, String value) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "updateTextById");
	}

	/**
	 * Declares no checked exception, so it refuses with the unchecked
	 * UnsupportedOperationException; code that catches only DataExchangeException will let this
	 * propagate.
	 */
	@Override
	public int getIntValue(Value guid) {
		throw new UnsupportedOperationException(UNSUPPORTED + "getIntValue");
	}

	@Override
	public void setIntValue(Value guid, int value) {
		throw new UnsupportedOperationException(UNSUPPORTED + "setIntValue");
	}

	@Override
	public void setTextValue(Value id, String s) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setTextValue");
	}

	@Override
	public void setTextNote(Value id, String value) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setTextNote");
	}

	@Override
	public void setTextCode(Value id, String val) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setTextCode");
	}

	@Override
	public void setTextAlias(Value id, String val) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setTextAlias");
	}

	@Override
	public boolean checkValue(int id, String v) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "checkValue");
	}

	/**
	 * The logger and flags are ignored; the call fails before anything is inserted or logged.
	 */
	@Override
	public FieldAccessor insertRecord(FieldAccessor rec, boolean basic, int cash_oper, Logger2 logger, boolean args, boolean historical) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "insertRecord");
	}

	@Override
	public void setLinkId(Value idRef, int docID) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "setLinkId");
	}

	@Override
	public void removeRecord(Value id) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "removeRecord");
	}

	@Override
	public HashMap getValuesMap(Value guid) {
		throw new UnsupportedOperationException(UNSUPPORTED + "getValuesMap");
	}

	@Override
	public void applyBulkUpdate(Value guid, Set refs, Logger2 logger) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "applyBulkUpdate");
	}

	@Override
	public HashSet collectRows(Value id, int ren, int kol, ValueList3 cursor, int id_item, HashMap articles, boolean pars) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "collectRows");
	}

	@Override
	public void updateRecord(FieldAccessor updaterec, Logger2 updatelogger) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "updateRecord");
	}

	@Override
	public FieldAccessor copyRecord(FieldAccessor record) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "copyRecord");
	}

	@Override
	public void storeTable(Value item_id, ValueList3 ws) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "storeTable");
	}

	@Override
	public RefreshableView queryTotals(CalendarDate d, CalendarDate d1) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "queryTotals");
	}

	@Override
	public RefreshableView queryByDate(CalendarDate putDate) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "queryByDate");
	}

	@Override
	public void deleteRecord(FieldAccessor r) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "deleteRecord");
	}

	/**
	 * Like the other value-map getters, this refuses with an unchecked exception, so no empty map
	 * is returned in its place.
	 */
	@Override
	public HashMap getAllValues() {
		throw new UnsupportedOperationException(UNSUPPORTED + "getAllValues");
	}

	@Override
	public void registerAlias(String loc, String val) {
		throw new UnsupportedOperationException(UNSUPPORTED + "registerAlias");
	}

	@Override
	public String toDisplayText(SettingKey pled) {
		throw new UnsupportedOperationException(UNSUPPORTED + "toDisplayText");
	}

	/**
	 * Id lookups by value or by name find nothing; each throws instead of returning null or zero.
	 */
	@Override
	public int getIdOf(Value value) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "getIdOf");
	}

	@Override
	public Integer findIdByName(String undName) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "findIdByName");
	}

	@Override
	public FieldAccessor findRecordByName(String undName) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "findRecordByName");
	}

	/**
	 * The vector setters accept a logger but write nothing to it before refusing.
	 */
	@Override
	public void setVector(Value id2, Logger2 logger) {
		throw new UnsupportedOperationException(UNSUPPORTED + "setVector");
	}

	@Override
	public void appendVector(Value id2, Logger2 logger) {
		throw new UnsupportedOperationException(UNSUPPORTED + "appendVector");
	}

	@Override
	public Set getKeys() {
		throw new UnsupportedOperationException(UNSUPPORTED + "getKeys");
	}

	/**
	 * No cursor is created, so nothing needs closing after the exception.
	 */
	@Override
	public ReceiptToReceipt openCursor(String string, int ids_source) {
		throw new UnsupportedOperationException(UNSUPPORTED + "openCursor");
	}

	@Override
	public boolean tableMatches(String doctable, ValueList3 cursor) {
		throw new UnsupportedOperationException(UNSUPPORTED + "tableMatches");
	}

	/**
	 * Overload of checkValue taking Value2; it shares the message of the int overload, so the
	 * message alone does not tell the two apart.
	 */
	@Override
	public void checkValue(Value2 oldId, String newId) throws ImportException {
		throw new DataExchangeException(UNSUPPORTED + "checkValue");
	}

	/**
	 * No mapping is stored by this or the following mapping methods.
	 */
	@Override
	public void mapProductId(Value2 oldId, String newId) throws ImportException {
		throw new DataExchangeException(UNSUPPORTED + "mapProductId");
	}

	@Override
	public void mapVatRateId(Value2 oldId, String newId) throws ImportException {
		throw new DataExchangeException(UNSUPPORTED + "mapVatRateId");
	}

	@Override
	public void mapUnitNameId(Value2 oldId, String newId) throws ImportException {
		throw new DataExchangeException(UNSUPPORTED + "mapUnitNameId");
	}

	@Override
	public void mapReceiptItem(Value2 document, Value2 receiptItemId, String order) throws ImportException {
		throw new DataExchangeException(UNSUPPORTED + "mapReceiptItem");
	}

	@Override
	public String queryReceipt(String code) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "queryReceipt");
	}

	/**
	 * Settings are not persisted; key and value are dropped when the exception is thrown.
	 */
	@Override
	public void saveSetting(String key, String value) throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "saveSetting");
	}

	/**
	 * Refuses like the rest, in line with isOpen reporting false.
	 */
	@Override
	public CalendarDate getConnection() throws DataExchangeException {
		throw new DataExchangeException(UNSUPPORTED + "getConnection");
	}
}
