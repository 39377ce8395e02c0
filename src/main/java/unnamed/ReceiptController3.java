/*
 * Declares a large document and item command set; ReceiptService2 extends it, so each
 * ReceiptService2 implementation must supply every method here. Most operations take a
 * FieldAccessor record or a Value or Integer id and return a RefreshableView, a FieldAccessor or
 * nothing, with DataExchangeException as the checked failure callers must handle. A handful add a
 * second checked exception or declare none. Collection parameters use raw types, so the compiler
 * checks no element types.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.SettingKey;

public interface ReceiptController3 {

	/**
	 * setBusy and isReady declare no checked exception and can be called where
	 * DataExchangeException is not handled.
	 */
	public void setBusy(boolean busy);

	public boolean isReady();

	public void applyDocument(RefreshableView doc) throws DataExchangeException;

	/**
	 * The Iterator is raw, so its elements are unchecked; the returned Step carries a CalendarDate
	 * and an int index.
	 */
	public Step nextStep(Iterator y, CalendarDate last_period, ProgressLogger progress) throws DataExchangeException;

	/**
	 * Takes the same document argument as applyDocument, plus a boolean flag.
	 */
	public void applyDocumentFlag(RefreshableView doc, boolean refresh_cursor) throws DataExchangeException;

	public RefreshableView getCurrentDocument() throws DataExchangeException;

	/**
	 * setCashierById, setSellerById, setDiscountById, setPriceById, setQuantityById, setUnitById
	 * and setVatById all take a boxed Integer id and a String value, so callers pass every value
	 * as text; setValueById differs by taking a primitive int id.
	 */
	public void setCashierById(Integer id, String val) throws DataExchangeException;

	public void removeItem(FieldAccessor b) throws DataExchangeException;

	public void selectByName(String article) throws DataExchangeException;

	/**
	 * Like getCurrentDocument, getNextDocument, getLastDocument and the other parameterless
	 * document getters, this returns a RefreshableView.
	 */
	public RefreshableView getPreviousDocument() throws DataExchangeException;

	public void setSellerById(Integer id, String val) throws DataExchangeException;

	public void markItemVoid(FieldAccessor recfields) throws DataExchangeException;

	public void setNoteText(String value) throws DataExchangeException;

	public RefreshableView getNextDocument() throws DataExchangeException;

	public RefreshableView getLastDocument() throws DataExchangeException;

	public void setDiscountById(Integer id, String v) throws DataExchangeException;

	public void incrementItem(FieldAccessor argItem) throws DataExchangeException;

	/**
	 * buildItemView returns a ProductImport and buildTotals returns an ArticleResult, the only two
	 * methods returning those types.
	 */
	public ProductImport buildItemView(FieldAccessor args) throws DataExchangeException;

	public void clearPending() throws DataExchangeException;

	/**
	 * Takes a raw ArrayList, as do replaceItems, addAll, applyItems and showItems among others;
	 * element types are not checked.
	 */
	public int countItems(ArrayList artic_args) throws DataExchangeException;

	public void addPayment(FieldAccessor payment) throws DataExchangeException;

	public void cancelPayment(FieldAccessor payment) throws DataExchangeException;

	/**
	 * Takes a FieldAccessor array, whereas addAll takes a raw ArrayList.
	 */
	public void addItems(FieldAccessor[] recs) throws DataExchangeException;

	public void setCommentText(String value) throws DataExchangeException;

	public RefreshableView getTotalDocument() throws DataExchangeException;

	public void setPriceById(Integer id, String v) throws DataExchangeException;

	public void setQuantityById(Integer id, String value) throws DataExchangeException;

	public void replaceItems(ArrayList itemlist) throws DataExchangeException;

	public void updateItem(FieldAccessor irec) throws DataExchangeException;

	/**
	 * Writes a category together with the values it carries under "CategoryValues".
	 */
	public void writeCategory(FieldAccessor category) throws DataExchangeException;

	public void printPending() throws DataExchangeException;

	/**
	 * flushQueue declares no checked exception, unlike printPending before it.
	 */
	public void flushQueue();

	/**
	 * The only method here that can also throw ProductException; it returns a ReceiptFlags3.
	 */
	public ReceiptFlags3 buildReceipt(FieldAccessor capsers, boolean check, boolean ver) throws DataExchangeException, ProductException;

	/**
	 * A false result and a thrown DataExchangeException are separate outcomes that callers must
	 * handle apart.
	 */
	public boolean checkCredentials(String name, String pwrec) throws DataExchangeException;

	public void showMessage(String mess) throws DataExchangeException;

	public void resetState() throws DataExchangeException;

	public void lockItem(FieldAccessor recfields) throws DataExchangeException;

	public void unlockItem(FieldAccessor args) throws DataExchangeException;

	public void openDrawer() throws DataExchangeException;

	public void refreshDisplay();

	/**
	 * closeDocument can throw DataExchangeException, while cancelDocument below declares no
	 * checked exception.
	 */
	public void closeDocument() throws DataExchangeException;

	public void cancelDocument();

	public void addItemFlagged(FieldAccessor dt_ck_args, boolean credit, boolean ver) throws DataExchangeException;

	public void setDescription(String text) throws DataExchangeException;

	public void addAll(ArrayList recs) throws DataExchangeException;

	public void highlightItem(FieldAccessor item) throws DataExchangeException;

	public void selectItem(FieldAccessor item_rec) throws DataExchangeException;

	public void scrollToItem(FieldAccessor item) throws DataExchangeException;

	public void setCustomerName(String v) throws DataExchangeException;

	public RefreshableView getDocumentTotals() throws DataExchangeException;

	public void setUnitById(Integer id, String unit_val) throws DataExchangeException;

	public void reverseItem(FieldAccessor dictrec) throws DataExchangeException;

	public void setTaxCode(String code) throws DataExchangeException;

	public RefreshableView getPaymentDocument() throws DataExchangeException;

	public void setVatById(Integer id, String v) throws DataExchangeException;

	public void checkItem(FieldAccessor rec) throws DataExchangeException;

	public void splitItem(FieldAccessor dictrec) throws DataExchangeException;

	public RefreshableView initLocalConnection(boolean getRows) throws DataExchangeException;

	public void setReference(String pVal2) throws DataExchangeException;

	/**
	 * findRecord and openRecord share the same Value, boolean, boolean shape;
	 * ReceiptService2.loadRecord has that shape with a Value2 id.
	 */
	public FieldAccessor findRecord(Value id, boolean f, boolean b) throws DataExchangeException;

	/**
	 * dropRecord and loadReceipt both also declare DataException; loadReceipt returns a receipt
	 * type from another package rather than a FieldAccessor.
	 */
	public void dropRecord(Value id) throws DataExchangeException, DataException;

	public Pos72Receipt loadReceipt(Value id) throws DataExchangeException, DataException;

	public void linkRecord(Value rec_id, FieldAccessor argDatarec) throws DataExchangeException;

	public void unlinkRecord(Value recid, FieldAccessor argDatarec) throws DataExchangeException;

	public FieldAccessor getRecordById(Value arg) throws DataExchangeException;

	public FieldAccessor getParentRecord(Value idrec) throws DataExchangeException;

	public FieldAccessor getChildRecord(Value idrec) throws DataExchangeException;

	public FieldAccessor getSiblingRecord(Value idrec) throws DataExchangeException;

	/**
	 * These queries take boxed Integer arguments, so null can be passed where a primitive could
	 * not; each returns a RefreshableView.
	 */
	public RefreshableView queryRange(Integer id, Integer bind, CalendarDate init, CalendarDate year) throws DataExchangeException;

	public RefreshableView queryByIds(Integer p, Integer find_flag, Integer bind_column) throws DataExchangeException;

	public RefreshableView queryByDates(Integer p_id, CalendarDate bot_n, CalendarDate date) throws DataExchangeException;

	public FieldAccessor getRootRecord(Value idrec) throws DataExchangeException;

	public FieldAccessor getLeafRecord(Value data_rec) throws DataExchangeException;

	public FieldAccessor openRecord(Value id, boolean f_lun, boolean f_min) throws DataExchangeException;

	public FieldAccessor getOwnerRecord(Value idrec) throws DataExchangeException;

	public FieldAccessor getSourceRecord(Value idrec) throws DataExchangeException;

	public RefreshableView queryComplex(Integer k, List artic_ref, Integer version, Integer last, CalendarDate sdat, CalendarDate sday) throws DataExchangeException;

	public RefreshableView queryWithList(Integer ctrl_id, ArrayList args, CalendarDate sdate, CalendarDate date, boolean fl) throws DataExchangeException;

	public RefreshableView fetchList(List args) throws DataExchangeException;

	public RefreshableView queryByNames(String pfrom, String eto, Integer neid, ArrayList vslot, Integer id1, Integer id2) throws DataExchangeException;

	public RefreshableView queryByNamesDated(String fcod, String ecod, Integer id, ArrayList fcn, CalendarDate date_bot, CalendarDate date_dst, boolean verbose) throws DataExchangeException;

	/**
	 * Returns an array of Counter, each exposing a count, an index and a DeviceType2 detail;
	 * getItemCounter returns a single one.
	 */
	public Counter[] getCounters(boolean f_curr, boolean f_old) throws DataExchangeException;

	public boolean isValid() throws DataExchangeException;

	public FieldAccessor findByCode(String code) throws DataExchangeException;

	public void deleteRecord(FieldAccessor m_doc) throws DataExchangeException;

	public void rejectItem(FieldAccessor rec_old) throws DataExchangeException;

	/**
	 * Also declares DetailedException, unlike getPendingTable, which declares only
	 * DataExchangeException.
	 */
	public ValueList3 getTable() throws DetailedException, DataExchangeException;

	public void markSynced(FieldAccessor m2_pos) throws DataExchangeException;

	public void setStatus(String status) throws DataExchangeException;

	public void undoItem(FieldAccessor m_list) throws DataExchangeException;

	public ValueList3 getPendingTable() throws DataExchangeException;

	public void archiveItem(FieldAccessor rec_old) throws DataExchangeException;

	public void restoreItem(FieldAccessor giverec) throws DataExchangeException;

	public Integer getLastId() throws DataExchangeException;

	/**
	 * The only method declaring RuleException; its raw Set is the same parameter type that
	 * countSet takes.
	 */
	public void applySet(FieldAccessor rec_person, Set meg) throws DataExchangeException, RuleException;

	public int countSet(Set meg) throws DataExchangeException;

	public int getCountTotal() throws DataExchangeException;

	public void expandItem(FieldAccessor itemRec) throws DataExchangeException;

	public void setLabel(String label) throws DataExchangeException;

	public FieldAccessor getItemRecord(Value intRef2) throws DataExchangeException;

	public FieldAccessor getItemSummary(Value intRef2) throws DataExchangeException;

	public void transferItem(FieldAccessor argItemrec, Value status_base_id, String predata, FieldAccessor argCount) throws DataExchangeException;

	public void setRemark(String remark) throws DataExchangeException;

	public void collapseItem(FieldAccessor proditem) throws DataExchangeException;

	/**
	 * Returns a raw Set, so its element type is unchecked.
	 */
	public Set collectKeys(boolean delete_previous, boolean ignore_unapproved, boolean lowlevelData) throws DataExchangeException;

	public FieldAccessor lookupRecord(Value argIntRef, boolean merge_ts) throws DataExchangeException;

	public RefreshableView getFinalDocument() throws DataExchangeException;

	public FieldAccessor getVersionRecord(Value internalRef) throws DataExchangeException;

	public void pinItem(FieldAccessor dictrec) throws DataExchangeException;

	public RefreshableView getInitialDocument() throws DataExchangeException;

	public FieldAccessor getPreviousRecord(Value internalRef) throws DataExchangeException;

	public void unpinItem(FieldAccessor pg_arg) throws DataExchangeException;

	public FieldAccessor getNextRecord(Value internalRef) throws DataExchangeException;

	public FieldAccessor getDetailRecord(Value internalRef) throws DataExchangeException;

	public RefreshableView queryWithRecord(Integer p_flag, Integer bind_start, Integer bind_stop, Value internalRef) throws DataExchangeException;

	public RefreshableView queryByIdDate(Integer p_id, CalendarDate p_date) throws DataExchangeException;

	public void flagItem(FieldAccessor m_argItem) throws DataExchangeException;

	/**
	 * Returns a RecordPair, which yields a FieldAccessor and a RefreshableView together.
	 */
	public RecordPair openSession(Value mainref, CalendarDate bind_start, CalendarDate bind_end) throws DataExchangeException;

	public Counter getItemCounter(FieldAccessor dictrec) throws DataExchangeException;

	public CalendarDate getServerTime() throws DataExchangeException;

	public RefreshableView buildDocumentFlag(boolean r2) throws DataExchangeException;

	public void unflagItem(FieldAccessor m_bot_rec) throws DataExchangeException;

	public RefreshableView buildSummary(boolean lowlevelData, boolean col_n) throws DataExchangeException;

	public void markDone(FieldAccessor itemAt) throws DataExchangeException;

	/**
	 * Returns an array of RefreshableView, unlike the single-document builders around it.
	 */
	public RefreshableView[] buildDocuments(boolean todate) throws DataExchangeException;

	public void unmarkDone(FieldAccessor dictrec) throws DataExchangeException;

	/**
	 * clearItem declares no checked exception, unlike most FieldAccessor item methods.
	 */
	public void clearItem(FieldAccessor dictrec);

	/**
	 * Takes the same SettingKey type as DataStore2.toDisplayText; neither declares a checked
	 * exception.
	 */
	public String formatText(SettingKey pauk_wk, String votre_ad_corr);

	public void bindRecord(Value int_ref, FieldAccessor pg_arg) throws DataExchangeException;

	/**
	 * isDirty and confirmFlag declare no checked exception.
	 */
	public boolean isDirty();

	public boolean confirmFlag(boolean val);

	/**
	 * The four booleans are positional, with no type to tell them apart, so argument order must
	 * match the implementation.
	 */
	public void applyItems(ArrayList items, boolean f1, boolean f2, boolean f3, boolean f4, HashSet artl_n) throws DataExchangeException;

	public void setRecordText(Value id, String p_note) throws DataExchangeException;

	public void setRecordNote(Value id, String p_note) throws DataExchangeException;

	/**
	 * displaySet and showItems declare no checked exception and take raw collections.
	 */
	public void displaySet(Set prsad_t);

	public void showItems(ArrayList posset);

	public void addNames(String[] m_gamming) throws DataExchangeException;

	public void loadTable(ValueList3 table) throws DataExchangeException;

	public void saveTable(ValueList3 t_frz) throws DataExchangeException;

	public FieldAccessor getRecordByKey(Value val) throws DataExchangeException;

	/**
	 * getIntValue and setIntValue have the same shapes as in DataStore2 and likewise declare no
	 * checked exception.
	 */
	public int getIntValue(Value status_id);

	public void setIntValue(Value d_id, int mark);

	public void clearRecord(Value b) throws DataExchangeException;

	public void checkRecord(FieldAccessor recfld) throws DataExchangeException;

	public void verifyRecord(FieldAccessor rec) throws DataExchangeException;

	/**
	 * revertRecord declares no checked exception, unlike checkRecord and verifyRecord above it.
	 */
	public void revertRecord(FieldAccessor recfields);

	public void linkKeys(Value b_rec, Value id, String key) throws DataExchangeException;

	public String exportTable(ValueList3 table) throws DataExchangeException;

	public void importTable(ValueList3 tab) throws DataExchangeException;

	public void finishBatch() throws DataExchangeException;

	public void mergeTable(ValueList3 offz) throws DataExchangeException;

	public ArticleResult buildTotals(FieldAccessor rec_art) throws DataExchangeException;

	/**
	 * Also declares SqlParseException, and takes a primitive int id, unlike the Integer-id
	 * setters.
	 */
	public void setValueById(int id, String v) throws DataExchangeException, SqlParseException;

	public FieldAccessor getRecordByIndex(int id, int where) throws DataExchangeException;

	public String getTextOf(Value val2) throws DataExchangeException;

	/**
	 * reload, selectId and setTextAndCount declare no checked exception.
	 */
	public void reload();

	public void commitItem(FieldAccessor argItem) throws DataExchangeException;

	public void selectId(Integer id);

	public void setTextAndCount(Value id, String value, int count);

	/**
	 * Takes and returns a ValueList3, as loadTable, saveTable and mergeTable take one; exportTable
	 * turns one into a String.
	 */
	public ValueList3 cloneTable(ValueList3 cursor) throws DataExchangeException;
}
