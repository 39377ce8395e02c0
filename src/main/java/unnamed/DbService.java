/*
 * Declares the record-store operations as one interface. It covers loading a FieldAccessor by id
 * or by a single lookup key, and saving, updating, merging, copying, archiving and restoring
 * records. It also opens RefreshableView cursors by kind, date range, counterparty or id list,
 * reads and sets per-type sequence numbers, and builds linked records. Every method declares
 * DbException, and a few add RecordFieldException, CauseWrappedException or DataException.
 * loadList is the only method with a body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pos72db.SettingKey;

public interface DbService {

	FieldAccessor saveRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadRecord(Value2 id) throws DbException;

	FieldAccessor loadCopy(Value2 id) throws DbException;

	FieldAccessor copyRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadByCode(Value2 code) throws DbException;

	FieldAccessor loadByName(Value2 name) throws DbException;

	FieldAccessor updateRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadByNumber(Value2 number) throws DbException;

	FieldAccessor insertRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadByKey(Value2 key) throws DbException;

	FieldAccessor loadByGroup(Value2 group) throws DbException;

	RefreshableView createIterator() throws DbException;

	FieldAccessor mergeRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadByPrefix(Value2 prefix) throws DbException;

	FieldAccessor loadBySuffix(Value2 suffix) throws DbException;

	FieldAccessor loadByBarcode(Value2 barcode) throws DbException, RecordFieldException;

	FieldAccessor archiveRecord(FieldAccessor record) throws DbException;

	FieldAccessor loadByTaxId(Value2 taxId) throws DbException, CauseWrappedException;

	FieldAccessor loadByExternalId(Value2 externalId) throws DbException;

	FieldAccessor loadWithProgress(Value2 id, ProgressLogger progressLogger) throws DbException;

	/**
	 * Returns a raw List, so the element type is fixed only by the implementation; loadList hands
	 * back this same list unchanged.
	 */
	List findAll(ServiceEntry filter) throws DbException;

	/** Name the list loaders call findAll by. */
	default List loadList(ServiceEntry filter) throws DbException {
		return findAll(filter);
	}

	FieldAccessor loadByLink(Value2 link) throws DbException;

	FieldAccessor loadByOwner(Value2 owner) throws DbException;

	FieldAccessor findByText(String text) throws DbException;

	/**
	 * getSequence, setSequence and getSequenceText all take the same int seqType, so one type
	 * number addresses all three; the first two also key on a date.
	 */
	int getSequence(int seqType, CalendarDate date) throws DbException;

	void setSequence(int seqType, CalendarDate date, int value) throws DbException;

	String getSequenceText(int seqType) throws DbException;

	int getRecordCount() throws DbException;

	/**
	 * Same parameter order and types as DocumentService.createDocumentIterator, so a caller can
	 * pass its arguments straight through; status is a boxed Integer, so the signature admits
	 * null.
	 */
	RefreshableView createFilteredIterator(int[] kinds, CalendarDate from, CalendarDate to, boolean filterFlag, DocumentDateType dateType, Value2 counterparty, Integer status, FilterSettings settings) throws DbException;

	/**
	 * Single-kind counterpart of createFilteredIterator, shaped like
	 * DocumentService.createDocumentIteratorByKind and without a status argument.
	 */
	RefreshableView createKindIterator(int docKind, CalendarDate stDateStart, CalendarDate stDateIncome, DocumentDateType dateType, Value2 kontoId, FilterSettings settings) throws DbException;

	RefreshableView createAllIterator() throws DbException;

	RefreshableView createDateIterator(Value2 reference, CalendarDate date) throws DbException;

	RefreshableView createIdIterator(int[] ids) throws DbException;

	FieldAccessor loadDetail(Value2 detailId) throws DbException;

	/**
	 * buildLabel and createLinkedRecord share the source, target, two flags, mode and refs
	 * arguments; buildLabel returns text, while createLinkedRecord returns a record and adds a
	 * counterparty and a trailing int.
	 */
	String buildLabel(Value2 source, Value2 target, boolean flag1, boolean flag2, int mode, ValueList3 refs, String suffix) throws DbException;

	FieldAccessor createLinkedRecord(Value2 source, Value2 target, Value2 counterparty, boolean flag1, boolean flag2, int mode, ValueList3 refs, int rma) throws DbException;

	/**
	 * Unlike CheckBoxRegistry.setPeriod, this variant carries an isClosed flag, matching
	 * DocumentService.setDocumentPeriod.
	 */
	void setPeriod(final Value2 reference, final CalendarDate start, final CalendarDate end, final boolean isClosed) throws DbException;

	void closeRecord(Value2 id) throws DbException;

	void setStatus(Value2 id, int status) throws DbException;

	RefreshableView createDateListIterator(CalendarDate date) throws DbException;

	RefreshableView createDateRangeIterator(CalendarDate date) throws DbException;

	RefreshableView createKindListIterator(int docKind) throws DbException;

	Value2[] findIds(Value2 reference, boolean flag1, int mode) throws DbException;

	FieldAccessor saveWithProgress(FieldAccessor record, ProgressLogger progressLogger) throws DbException;

	FieldAccessor cloneRecord(FieldAccessor record) throws DbException;

	RefreshableView createIteratorFor(int docKind, Value2 id) throws DbException;

	FieldAccessor restoreRecord(FieldAccessor record) throws DbException;

	void setProgressListener(ProgressLogger progressLogger) throws DbException;

	FieldAccessor findRecordByDate(CalendarDate date, Value2 docKind) throws DbException;

	/**
	 * Declares only DbException, while DocumentService.getSetting, taking the same SettingKey,
	 * also declares DataException2 and ReceiptException.
	 */
	FieldAccessor getSetting(SettingKey key) throws DbException;

	/**
	 * The only method here that also declares DataException, so callers must handle both checked
	 * exceptions.
	 */
	void applyChanges(FieldAccessor original, FieldAccessor current, FieldAccessor[] related, int state, ValueList3 items, ProgressLogger progressLogger) throws DbException, DataException;

	FieldAccessor replaceRecord(FieldAccessor record, ProgressLogger progressLogger) throws DbException;

	FieldAccessor prepareRecord(FieldAccessor record, ArrayList items, ProgressLogger progressLogger) throws DbException;

	FieldAccessor createRecordFrom(FieldAccessor original, ArrayList items, FieldAccessor copyInfo, FieldAccessor header, FieldAccessor footer, Value2 parentDocNum, Value2 sourceDocNum, List attachments, ProgressLogger progressLogger) throws DbException;

	FieldAccessor loadWithWaiter(Value2 id, ProgressLogger progressLogger) throws DbException;

}
