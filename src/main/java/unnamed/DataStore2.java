/*
 * Declares storage operations: RefreshableView queries by date range or id list, record fetch,
 * insert, copy, update and delete on FieldAccessor, and setters keyed by Value. The last five
 * methods work on Value2 ids and declare ImportException. Twelve methods declare no checked
 * exception: isOpen, getIntValue, setIntValue, getValuesMap, getAllValues, registerAlias,
 * toDisplayText, setVector, appendVector, getKeys, openCursor and tableMatches. Every other method
 * declares DataExchangeException. It extends ParabonGateway, so implementations must also satisfy
 * that type.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pos72db.ReceiptToReceipt;
import pl.com.galnolix.pos72db.SettingKey;

public interface DataStore2 extends ParabonGateway {

	public Integer getNextId() throws DataExchangeException;

	public boolean isOpen();

	/**
	 * Both query methods return a RefreshableView; the id list is a raw List, so its element type
	 * is not checked.
	 */
	public RefreshableView queryDocumentsByDate(CalendarDate dateFrom, CalendarDate dateTo) throws DataExchangeException;

	public RefreshableView queryDocumentsByList(List idList) throws DataExchangeException;

	public FieldAccessor getRecordAt(int id, int kol) throws DataExchangeException;

	/**
	 * ReceiptService2 declares an addRecord with the same parameter types and exception.
	 */
	public FieldAccessor addRecord(Value ext_id, int doctype, int kol, boolean back) throws DataExchangeException;

	public void setFieldDate(Value guid, String val, CalendarDate d) throws DataExchangeException;

	public void setFieldText(Value guid, String val) throws DataExchangeException;

	public void replaceReference(Value oldref, Value newref, String field) throws DataExchangeException;

	public void updateTextById(Integer id, String value) throws DataExchangeException;

	/**
	 * getIntValue and setIntValue declare no checked exception, unlike the text setters around
	 * them.
	 */
	public int getIntValue(Value guid);

	public void setIntValue(Value guid, int value);

	public void setTextValue(Value id, String s) throws DataExchangeException;

	public void setTextNote(Value id, String value) throws DataExchangeException;

	public void setTextCode(Value id, String val) throws DataExchangeException;

	public void setTextAlias(Value id, String val) throws DataExchangeException;

	/**
	 * Overloaded: an int first argument selects this boolean method with DataExchangeException; a
	 * Value2 first argument selects the void one with ImportException.
	 */
	public boolean checkValue(int id, String v) throws DataExchangeException;

	public FieldAccessor insertRecord(FieldAccessor rec, boolean basic, int cash_oper, Logger2 logger, boolean args, boolean historical) throws DataExchangeException;

	public void setLinkId(Value idRef, int docID) throws DataExchangeException;

	public void removeRecord(Value id) throws DataExchangeException;

	/**
	 * Raw HashMap, as is getAllValues, so keys and values are untyped.
	 */
	public HashMap getValuesMap(Value guid);

	public void applyBulkUpdate(Value guid, Set refs, Logger2 logger) throws DataExchangeException;

	public HashSet collectRows(Value id, int ren, int kol, ValueList3 cursor, int id_item, HashMap articles, boolean pars) throws DataExchangeException;

	public void updateRecord(FieldAccessor updaterec, Logger2 updatelogger) throws DataExchangeException;

	public FieldAccessor copyRecord(FieldAccessor record) throws DataExchangeException;

	public void storeTable(Value item_id, ValueList3 ws) throws DataExchangeException;

	public RefreshableView queryTotals(CalendarDate d, CalendarDate d1) throws DataExchangeException;

	public RefreshableView queryByDate(CalendarDate putDate) throws DataExchangeException;

	public void deleteRecord(FieldAccessor r) throws DataExchangeException;

	public HashMap getAllValues();

	public void registerAlias(String loc, String val);
	
	/**
	 * Takes the same SettingKey type that ReceiptController3.formatText takes.
	 */
	public String toDisplayText(SettingKey pled);
	
	public int getIdOf(Value value) throws DataExchangeException;

	public Integer findIdByName(String undName) throws DataExchangeException;

	public FieldAccessor findRecordByName(String undName) throws DataExchangeException;

	public void setVector(Value id2, Logger2 logger);

	public void appendVector(Value id2, Logger2 logger);

	public Set getKeys();

	/**
	 * Returns a ReceiptToReceipt and declares no checked exception, unlike the lookups above it.
	 */
	public ReceiptToReceipt openCursor(String string, int ids_source);

	public boolean tableMatches(String doctable, ValueList3 cursor);


	/** Records the id the server gave to a customer sent with the old id. */
	public void checkValue(Value2 oldId, String newId) throws ImportException;

	public void mapProductId(Value2 oldId, String newId) throws ImportException;

	public void mapVatRateId(Value2 oldId, String newId) throws ImportException;

	public void mapUnitNameId(Value2 oldId, String newId) throws ImportException;

	/** Records the position (order number) the server gave to a receipt item of the document. */
	public void mapReceiptItem(Value2 document, Value2 receiptItemId, String order) throws ImportException;
}
