/*
 * Declares the storage operations for shifts, documents, records and items: lookups by Value2 key,
 * by a date range, by a raw List or by document type, plus saving, closing, reopening, updating,
 * linking and unlinking documents. Single entries come back as FieldAccessor, plain lists as
 * ValueList3, and result sets as RefreshableView. Keys go in as Value2, and saveDocument hands one
 * back. The interface holds no state of its own, and none of its signatures requires a call order.
 */
package unnamed;

import java.util.List;

/**
 * Storage behind a ShiftRepository: the shifts, their documents, records and items of one POS
 * database, read and written on the caller's thread. PosPremiumDbController2 is the database
 * implementation; ShiftRepository, CashDeskService and RemoteTaskService run their jobs through it.
 */
public interface ShiftBackend {

    /**
     * getSessionInfo and getSessionRecord take the same key, date and ProgressLogger; they are the
     * only methods that take a logger.
     */
    FieldAccessor getSessionInfo(Value2 key, CalendarDate date, ProgressLogger progressLogger) throws DetailedException;

    ValueList3 getDataSet() throws DetailedException;

    /**
     * getDocument, getRecord and getRecordItem also declare DataException, so callers must handle
     * it as well as DetailedException.
     */
    FieldAccessor getDocument(Value2 key) throws DetailedException, DataException;

    FieldAccessor getRecord(Value2 keyType) throws DetailedException, DataException;

    RefreshableView getRecordDetails(Value2 key) throws DetailedException;

    FieldAccessor getRecordItem(Value2 key) throws DetailedException, DataException;

    /**
     * disconnect declares no checked exception, so cleanup code can call it without a try block.
     */
    void disconnect();

    /**
     * getShiftForDocument is the only method that also declares CauseWrappedException and
     * LoginException.
     */
    ShiftStatus getShiftForDocument(Value2 key) throws DetailedException, CauseWrappedException, LoginException;

    /**
     * The second argument has the type that getShiftForDocument returns.
     */
    ValueList3 getDocumentByShift(Value2 key, ShiftStatus status) throws DetailedException;

    FieldAccessor getCurrentDocuments() throws DetailedException;

    Currency4[] getActiveItems() throws DetailedException;

    PaymentForm3[] getActiveRecords() throws DetailedException;

    /**
     * The two booleans come in the order onlyIncomplete, justData, and a swapped pair still
     * compiles.
     */
    ValueList3 getDocumentList(boolean onlyIncomplete, boolean justData) throws DetailedException;

    ValueList3 getDocumentListFiltered(boolean showAll) throws DetailedException, DataException;

    Value2 getDocumentKey(FieldAccessor dataDoc) throws DetailedException;

    FieldAccessor getShiftDocument(Value2 key) throws DetailedException;

    FieldAccessor getDocumentBody(Value2 key) throws DetailedException;

    FieldAccessor getDocumentSummary(Value2 key) throws DetailedException, DataException;

    /**
     * Returns a Value2, the type every key lookup here takes.
     */
    Value2 saveDocument(FieldAccessor closingDoc) throws DetailedException;

    FieldAccessor getSessionRecord(Value2 key, CalendarDate date, ProgressLogger progressLogger) throws DetailedException;

    /**
     * getFilteredDocuments and getFilteredRecords take a key, two dates and a raw List, and return
     * a ValueList3 rather than a RefreshableView.
     */
    ValueList3 getFilteredDocuments(Value2 key, CalendarDate date, CalendarDate date1, List list) throws DetailedException;

    ValueList3 getDocumentsInRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException;

    FieldAccessor getDocumentOrNull(Value2 key) throws DetailedException, DataException;

    ValueList3 getFilteredRecords(Value2 key, CalendarDate date, CalendarDate date1, List list) throws DetailedException;

    FieldAccessor getRecordOrNull(Value2 key) throws DetailedException;

    ValueList3 getNamedDocuments(Value2 key, CalendarDate date, CalendarDate date1, String s, boolean justData) throws DetailedException;

    /**
     * The argument order differs among the List views: getDocumentsByList and its Alt and Sorted
     * forms take the dates first, while getDocumentsForList, getDocumentsByRangeList,
     * getDocumentsByRangeSorted and every record List view take the List first.
     */
    RefreshableView getDocumentsByListAlt(CalendarDate date, CalendarDate date1, List list) throws DetailedException;

    RefreshableView getDocumentsByListSorted(CalendarDate date, CalendarDate date1, List list) throws DetailedException;

    RefreshableView getDocumentsByList(CalendarDate date, CalendarDate date1, List list) throws DetailedException;

    /**
     * getDocumentsByKey and getDocumentsByKeyAlt put the key after the dates, whereas
     * getDocumentsInRangeAlt, getDocumentsByRange, getDocumentsByRangeKey and getRecordsByRange
     * put it first.
     */
    RefreshableView getDocumentsByKey(CalendarDate date, CalendarDate date1, Value2 key) throws DetailedException;

    RefreshableView getDocumentsByKeyAlt(CalendarDate date, CalendarDate date1, Value2 key) throws DetailedException;

    RefreshableView getOpenDocuments() throws DetailedException;

    RefreshableView getDocumentsInRangeAlt(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsForList(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsForListAlt(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsByRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsByRangeList(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsByRangeSorted(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsByRangeKey(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getRecordsForList(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getRecordsForListSorted(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getRecordsByRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getRecordsByListRange(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getRecordsByListRangeAlt(List list, CalendarDate date, CalendarDate date1) throws DetailedException;

    RefreshableView getDocumentsByType(Value2 key) throws DetailedException;

    RefreshableView getDocumentsByTypeAlt(Value2 key) throws DetailedException;

    /**
     * This is the only method that declares RuleException.
     */
    FieldAccessor getDocumentByType(DocumentType7 docType, Value2 key) throws RuleException, DetailedException;

    FieldAccessor getReceiptDocument(Value2 key) throws DetailedException;

    RefreshableView getRecordList() throws DetailedException;

    void closeDocument(Value2 key) throws DetailedException, DataException;

    /**
     * This is the only method that declares PaymentFormException.
     */
    FieldAccessor getDocumentFromKey(FieldAccessor dataDoc) throws DetailedException, PaymentFormException, DataException;

    void reopenDocument(Value2 key) throws DetailedException, DataException;

    FieldAccessor getDocumentFromRecord(FieldAccessor record) throws DetailedException, DataException;

    Value2 getKeyFromDocument(FieldAccessor document) throws DetailedException;

    /**
     * Takes a single start date rather than a range.
     */
    RefreshableView getDocumentsOrAll(Value2 tasks, CalendarDate since) throws DetailedException, DataException;

    void updateDocument(Value2 task, Value2 id) throws DetailedException;

    FieldAccessor getDocumentByKeyAlt(Value2 key) throws DetailedException;

    /**
     * The three descriptor getters declare no checked exception.
     */
    DataSource5 getDocumentDescriptors();

    DataSource5 getRecordDescriptors();

    DataSource5 getItemDescriptors();

    RefreshableView getDocumentSet(Value2 key) throws DetailedException;

    /**
     * linkDocuments and unlinkDocuments take the same two keys in the same order, pos then
     * posGroup.
     */
    void linkDocuments(Value2 pos, Value2 posGroup) throws DetailedException;

    void unlinkDocuments(Value2 pos, Value2 posGroup) throws DetailedException;

    RefreshableView getAllDocuments() throws DetailedException;

    RefreshableView getAllRecords() throws DetailedException;

    RefreshableView getDocumentsByPeriod(Value2 user, CalendarDate dateFrom, CalendarDate dateTo) throws DetailedException;
}
