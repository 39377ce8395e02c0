package unnamed;

import java.util.ArrayList;

/**
 * Zrodlo danych wymiany z Pcm72.
 */
public interface DataSource8 extends QuantityOperations {

    /**
     * Needs no data access, so it declares no checked exception.
     */
    boolean hasChanges();

    RefreshableView fetchByCriteria(DbOrderMode orderBy, CalendarDate clientName, boolean sumSet)
        throws ImportException;

    RefreshableView fetchDefault() throws ImportException;

    RecordList fetchByDate(CalendarDate date) throws ImportException;

    /**
     * The from and to bounds select a part of the records for the given date.
     */
    DataRecord fetchPage(CalendarDate date, int from, int to) throws ImportException;

    RefreshableView fetchCurrent() throws ImportException;

    /**
     * The boolean decides whether the fetched record is locked for update.
     */
    DataRecord fetchByDateAndIndex(CalendarDate date, int index, boolean lockForUpdate)
        throws ImportException;

    DataRecord fetchByDayAndIndex(CalendarDate date, int index, boolean lockRecord)
        throws ImportException;

    RecordList fetchSummary() throws ImportException;

    RefreshableView fetchAll() throws ImportException;

    RefreshableView fetchActive() throws ImportException;

    RefreshableView fetchPending() throws ImportException;

    RefreshableView fetchFlagged(boolean flagged) throws ImportException;

    RefreshableView fetchAuthorities() throws ImportException;

    RefreshableView fetchOpen() throws ImportException;

    RefreshableView fetchClosed() throws ImportException;

    RefreshableView fetchNext() throws ImportException;

    DataRecord fetchByNumber(int date, CalendarDate day, boolean typeFlag) throws ImportException;

    RefreshableView fetchLast() throws ImportException;

    DataRecord fetchByDateAndId(CalendarDate clientName, int id, boolean includeArchived)
        throws ImportException;

    DataRecord fetchRecord(int id) throws ImportException;

    RefreshableView fetchById(int id) throws ImportException;

    RefreshableView fetchDraft() throws ImportException;

    RefreshableView fetchByNames(CalendarDate clientName, String[] status, boolean draftFlag,
            boolean onlyExported) throws ImportException;

    DataRecord fetchByOperator(Integer operatorId) throws ImportException;

    DataRecord fetchCurrentDoc() throws ImportException;

    boolean hasPending() throws ImportException;

    DataRecord fetchRange(int type, int start, boolean forward) throws ImportException;

    DataRecord fetchByType(AccessRight typeId) throws ImportException;

    RefreshableView fetchIncoming() throws ImportException;

    RefreshableView fetchOutgoing() throws ImportException;

    RefreshableView fetchByDay(CalendarDate clientName) throws ImportException;

    RefreshableView fetchByDayAlt(CalendarDate clientName) throws ImportException;

    DataRecord fetchByRecord(DataRecord key) throws ImportException;

    DataRecord insert(DataRecord record) throws ImportException;

    DataRecord update(DataRecord record) throws ImportException;

    DataRecord store(DataRecord record) throws ImportException;

    DataRecord cancel(DataRecord key) throws ImportException;

    DataRecord reverse(DataRecord record) throws ImportException;

    DataRecord finish(DataRecord key) throws ImportException;

    void remove(DataRecord key) throws ImportException;

    DataRecord confirm(DataRecord key) throws ImportException;

    DataRecord archive(DataRecord key) throws ImportException;

    /**
     * Receives the collected error entries, each pairing a timestamp with its Throwable.
     */
    void onUpdates(ErrorEntry2[] errors) throws ImportException;

    /**
     * defaultValue is passed in together with the request for the current date.
     */
    CalendarDate currentDate(CalendarDate defaultValue) throws ImportException;

    DataRecord preview(DataRecord record) throws ImportException;

    DataRecord print(DataRecord record) throws ImportException;

    void clearRecord(DataRecord record) throws ImportException;

    DataRecord replace(DataRecord record) throws ImportException;

    DataRecord amend(DataRecord record) throws ImportException;

    DataRecord sign(DataRecord record) throws ImportException;

    DataRecord unsign(DataRecord record) throws ImportException;

    DataRecord register(DataRecord record) throws ImportException;

    DataRecord fetchStatus(DataRecord record) throws ImportException;

    DataRecord fetchDetails(DataRecord record) throws ImportException;

    DataRecord correct(DataRecord record) throws ImportException;

    DataRecord transfer(DataRecord record) throws ImportException;

    DataRecord restore(DataRecord record) throws ImportException;

    DataRecord validate(DataRecord record) throws ImportException;

    void discard(DataRecord record) throws ImportException;

    DataRecord fetchLines(DataRecord record) throws ImportException;

    DataRecord assign(DataRecord record) throws ImportException;

    DataRecord lookup(DataRecord record) throws ImportException;

    /**
     * Takes the same parameters as countBetween, so both can be driven by one set of filter
     * values.
     */
    RecordList fetchBetween(CalendarDate dateFrom, CalendarDate dateTo, int accountA,
            int accountB, int flags, boolean debitCredit) throws ImportException;

    RecordList countBetween(CalendarDate dateFrom, CalendarDate dateTo, int accountA,
            int accountB, int flags, boolean debitCredit) throws ImportException;

    RecordList countRange(int fromEntry, int toEntry, boolean flag) throws ImportException;

    RefreshableView fetchByDateRange(CalendarDate fromEntry, int toEntry, int includeAll)
        throws ImportException;

    DataRecord fetchCached(boolean includePreviousEntries) throws ImportException;

    /**
     * These lifecycle and state calls, except commit and isBusy, declare no checked exception.
     */
    boolean isConnected();

    void flush();

    void setListener(ErrorListener callback);

    void disconnect();

    void refresh();

    void touch();

    /**
     * Commit, createFollowUp and setFlags report DbException instead of ImportException.
     */
    void commit() throws DbException;

    boolean isBusy() throws ImportException;

    DataRecord createFollowUp() throws DbException;

    /**
     * ids names the rows of tableName that the flags are set on.
     */
    void setFlags(String tableName, int[] ids) throws DbException;

    void synchronize();

    VersionInfo2 getOptions();

    RowPair query(RowPair criteria) throws ImportException;

    RefreshableView fetchTotals() throws ImportException;

    DataRecord calculateRecord(DataRecord key) throws ImportException;

    DataRecord computeRecord(DataRecord key) throws ImportException;

    DataRecord evaluateRecord(DataRecord key) throws ImportException;

    DataRecord verifyRecord(DataRecord key) throws ImportException;

    DataRecord approveAndCheckRecord(DataRecord key) throws ImportException;

    DataRecord cancelAndCheckRecord(DataRecord key) throws ImportException;

    int getCounter();

    void delete(DataRecord key) throws ImportException;

    DataRecord fetchByOperatorRecord(DataRecord key) throws ImportException;

    DataRecord fetchByFilters(DataRecord key) throws ImportException;

    DataRecord fetchByFilter(Integer operatorId, DataRecord filters) throws ImportException;

    DataRecord fetchByDocId(DataRecord key) throws ImportException;

    RefreshableView fetchForDate(CalendarDate clientName) throws ImportException;

    DataRecord process(DataRecord context) throws ImportException;

    DataRecord prepare(DataRecord context) throws ImportException;

    DataRecord finalizeDoc(DataRecord record) throws ImportException;

    RefreshableView fetchSettings() throws ImportException;

    DataRecord fetchBatch(ArrayList items) throws ImportException;

    DataRecord sendDoc(DataRecord record) throws ImportException;

    RefreshableView fetchTotalsRow() throws ImportException;

    DataRecord printDoc(DataRecord record) throws ImportException;

    DataRecord returnRecord(DataRecord record) throws ImportException;

    DataRecord importDoc(DataRecord record) throws ImportException;

    DataRecord mergeDoc(DataRecord record) throws ImportException;

    DataRecord splitDoc(DataRecord record) throws ImportException;

    DataRecord copyDoc(DataRecord record) throws ImportException;

    DataRecord moveDoc(DataRecord record) throws ImportException;

    DataRecord fetchLatest(DataRecord record) throws ImportException;

    /**
     * The setter and getRebateLevels below both use RecordList.
     */
    void setRebateLevels(RecordList rebateLevels) throws ImportException;

    String[] getFieldNames() throws ImportException;

    RecordList getRebateLevels() throws ImportException;

    DataRecord syncRecord(DataRecord record) throws ImportException;

    DataRecord fetchByBarcode(DataRecord record) throws ImportException;

    DataRecord fetchByDueDate(CalendarDate clientName) throws ImportException;

    DataRecord fetchByIssueDate(CalendarDate clientName) throws ImportException;

    DataRecord fetchByDayRange(CalendarDate clientName, int startIndex, int endIndex) throws ImportException;

    DataRecord fetchByDayAndName(CalendarDate clientName, String entryName) throws ImportException;

    DataRecord fetchByDayStatus(CalendarDate clientName) throws ImportException;

    DataRecord fetchSnapshot() throws ImportException;

    DataRecord fetchByDayFlag(CalendarDate clientName) throws ImportException;

    RecordList fetchRebates(int docNumber, CalendarDate clientName) throws ImportException;

    DataRecord fetchDocsToCheck(DataRecord record) throws ImportException;

    void applyRebates(RecordList rebateLines) throws ImportException;
}
