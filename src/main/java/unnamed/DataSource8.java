/*
 * Declares the calls a data source offers, grouped by what they take and return: lookups with no
 * arguments or with a date, index, id, type or filter that return a RefreshableView, RecordList or
 * FieldAccessor; calls that take one FieldAccessor record or key and return another; a few that
 * return nothing; and connection, listener, commit and state members. It also inherits every
 * member of QuantityOperations. Most data calls report failure as ImportException, so an
 * implementation wraps its own errors in that type, except where a member declares another or
 * none.
 */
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

    /**
     * Takes a PlaceType, then a CalendarDate, then a boolean, and returns a view; implementations
     * receive them in exactly that order.
     */
    RefreshableView fetchByCriteria(PlaceType orderBy, CalendarDate clientName, boolean sumSet)
        throws ImportException;

    /**
     * Like the other no-argument fetch calls that return RefreshableView, it takes no filter, so
     * an implementation selects its rows itself.
     */
    RefreshableView fetchDefault() throws ImportException;

    /**
     * Unlike most date lookups here, the result is a RecordList, not a view or a single record.
     */
    RecordList fetchByDate(CalendarDate date) throws ImportException;

    /**
     * The from and to bounds select a part of the records for the given date.
     */
    FieldAccessor fetchPage(CalendarDate date, int from, int to) throws ImportException;

    /**
     * Returns a view with no argument, as fetchDefault, fetchAll and the other no-argument view
     * calls below do.
     */
    RefreshableView fetchCurrent() throws ImportException;

    /**
     * The boolean decides whether the fetched record is locked for update.
     */
    FieldAccessor fetchByDateAndIndex(CalendarDate date, int index, boolean lockForUpdate)
        throws ImportException;

    /**
     * Same argument shape as fetchByDateAndIndex: a date, an index and a boolean, returning one
     * FieldAccessor.
     */
    FieldAccessor fetchByDayAndIndex(CalendarDate date, int index, boolean lockRecord)
        throws ImportException;

    /**
     * Returns a RecordList with no argument, the only no-argument member here of that return type.
     */
    RecordList fetchSummary() throws ImportException;

    RefreshableView fetchAll() throws ImportException;

    RefreshableView fetchActive() throws ImportException;

    RefreshableView fetchPending() throws ImportException;

    /**
     * The boolean is the only filter, so the two values select two sets of rows.
     */
    RefreshableView fetchFlagged(boolean flagged) throws ImportException;

    RefreshableView fetchAuthorities() throws ImportException;

    RefreshableView fetchOpen() throws ImportException;

    RefreshableView fetchClosed() throws ImportException;

    RefreshableView fetchNext() throws ImportException;

    /**
     * The int comes first and the CalendarDate second, the reverse of the date-first order of most
     * other lookups; a call with the arguments swapped does not compile.
     */
    FieldAccessor fetchByNumber(int date, CalendarDate day, boolean typeFlag) throws ImportException;

    RefreshableView fetchLast() throws ImportException;

    /**
     * CalendarDate, int id and boolean, in the same order as fetchByDateAndIndex, but with a
     * different boolean meaning per its name.
     */
    FieldAccessor fetchByDateAndId(CalendarDate clientName, int id, boolean includeArchived)
        throws ImportException;

    /**
     * Same int argument as fetchById, but returns one FieldAccessor where fetchById returns a
     * RefreshableView.
     */
    FieldAccessor fetchRecord(int id) throws ImportException;

    RefreshableView fetchById(int id) throws ImportException;

    RefreshableView fetchDraft() throws ImportException;

    /**
     * Takes the statuses as a String array plus two booleans; an empty or null array reaches the
     * implementation as given.
     */
    RefreshableView fetchByNames(CalendarDate clientName, String[] status, boolean draftFlag,
            boolean onlyExported) throws ImportException;

    /**
     * The id is a boxed Integer, unlike the int ids elsewhere, so a null can reach the
     * implementation.
     */
    FieldAccessor fetchByOperator(Integer operatorId) throws ImportException;

    FieldAccessor fetchCurrentDoc() throws ImportException;

    /**
     * Unlike hasChanges, this check declares ImportException, so an implementation may read data
     * to answer it.
     */
    boolean hasPending() throws ImportException;

    /**
     * Two ints and a direction flag select the range; the result is a single FieldAccessor, not a
     * list.
     */
    FieldAccessor fetchRange(int type, int start, boolean forward) throws ImportException;

    FieldAccessor fetchByType(DocumentType8 typeId) throws ImportException;

    RefreshableView fetchIncoming() throws ImportException;

    RefreshableView fetchOutgoing() throws ImportException;

    RefreshableView fetchByDay(CalendarDate clientName) throws ImportException;

    RefreshableView fetchByDayAlt(CalendarDate clientName) throws ImportException;

    FieldAccessor fetchByRecord(FieldAccessor key) throws ImportException;

    /**
     * From here the calls take one FieldAccessor, either a whole record or a key, and return the
     * resulting FieldAccessor; only remove, clearRecord and discard return nothing.
     */
    FieldAccessor insert(FieldAccessor record) throws ImportException;

    FieldAccessor update(FieldAccessor record) throws ImportException;

    FieldAccessor store(FieldAccessor record) throws ImportException;

    FieldAccessor cancel(FieldAccessor key) throws ImportException;

    FieldAccessor reverse(FieldAccessor record) throws ImportException;

    FieldAccessor finish(FieldAccessor key) throws ImportException;

    /**
     * Returns nothing, so a caller learns of failure only through ImportException.
     */
    void remove(FieldAccessor key) throws ImportException;

    FieldAccessor confirm(FieldAccessor key) throws ImportException;

    FieldAccessor archive(FieldAccessor key) throws ImportException;

    /**
     * Receives the collected error entries, each pairing a timestamp with its Throwable.
     */
    void onUpdates(ErrorEntry2[] errors) throws ImportException;

    /**
     * defaultValue is passed in together with the request for the current date.
     */
    CalendarDate currentDate(CalendarDate defaultValue) throws ImportException;

    /**
     * Preview and print take the same record type and return a FieldAccessor each.
     */
    FieldAccessor preview(FieldAccessor record) throws ImportException;

    FieldAccessor print(FieldAccessor record) throws ImportException;

    void clearRecord(FieldAccessor record) throws ImportException;

    FieldAccessor replace(FieldAccessor record) throws ImportException;

    FieldAccessor amend(FieldAccessor record) throws ImportException;

    FieldAccessor sign(FieldAccessor record) throws ImportException;

    FieldAccessor unsign(FieldAccessor record) throws ImportException;

    FieldAccessor register(FieldAccessor record) throws ImportException;

    FieldAccessor fetchStatus(FieldAccessor record) throws ImportException;

    FieldAccessor fetchDetails(FieldAccessor record) throws ImportException;

    FieldAccessor correct(FieldAccessor record) throws ImportException;

    FieldAccessor transfer(FieldAccessor record) throws ImportException;

    FieldAccessor restore(FieldAccessor record) throws ImportException;

    FieldAccessor validate(FieldAccessor record) throws ImportException;

    /**
     * Like remove and clearRecord, returns nothing.
     */
    void discard(FieldAccessor record) throws ImportException;

    FieldAccessor fetchLines(FieldAccessor record) throws ImportException;

    FieldAccessor assign(FieldAccessor record) throws ImportException;

    FieldAccessor lookup(FieldAccessor record) throws ImportException;

    /**
     * Takes the same parameters as countBetween, so both can be driven by one set of filter
     * values.
     */
    RecordList fetchBetween(CalendarDate dateFrom, CalendarDate dateTo, int accountA,
            int accountB, int flags, boolean debitCredit) throws ImportException;

    /**
     * Returns a RecordList, the same type as fetchBetween, rather than a number.
     */
    RecordList countBetween(CalendarDate dateFrom, CalendarDate dateTo, int accountA,
            int accountB, int flags, boolean debitCredit) throws ImportException;

    /**
     * Two int bounds and a flag, all primitives, so none of them can be null.
     */
    RecordList countRange(int fromEntry, int toEntry, boolean flag) throws ImportException;

    /**
     * A CalendarDate followed by two ints, returning a view rather than a list.
     */
    RefreshableView fetchByDateRange(CalendarDate fromEntry, int toEntry, int includeAll)
        throws ImportException;

    /**
     * The single boolean is the only input.
     */
    FieldAccessor fetchCached(boolean includePreviousEntries) throws ImportException;

    /**
     * These lifecycle and state calls, except commit and isBusy, declare no checked exception.
     */
    boolean isConnected();

    /**
     * Declares no exception, so an implementation must handle or wrap its own flush failures.
     */
    void flush();

    /**
     * Takes the ErrorListener that later failures are reported to; declares no exception.
     */
    void setListener(ErrorListener callback);

    void disconnect();

    void refresh();

    void touch();

    /**
     * Commit, createFollowUp and setFlags report DbException instead of ImportException.
     */
    void commit() throws DbException;

    boolean isBusy() throws ImportException;

    FieldAccessor createFollowUp() throws DbException;

    /**
     * ids names the rows of tableName that the flags are set on.
     */
    void setFlags(String tableName, int[] ids) throws DbException;

    void synchronize();

    /**
     * Returns VersionInfo2 and declares no exception.
     */
    VersionInfo2 getOptions();

    /**
     * Takes and returns a RowPair, the only member of this interface with that type.
     */
    RowPair query(RowPair criteria) throws ImportException;

    RefreshableView fetchTotals() throws ImportException;

    FieldAccessor calculateRecord(FieldAccessor key) throws ImportException;

    FieldAccessor computeRecord(FieldAccessor key) throws ImportException;

    FieldAccessor evaluateRecord(FieldAccessor key) throws ImportException;

    FieldAccessor verifyRecord(FieldAccessor key) throws ImportException;

    FieldAccessor approveAndCheckRecord(FieldAccessor key) throws ImportException;

    FieldAccessor cancelAndCheckRecord(FieldAccessor key) throws ImportException;

    /**
     * A plain int with no exception, so it can be read from any state of the source.
     */
    int getCounter();

    void delete(FieldAccessor key) throws ImportException;

    FieldAccessor fetchByOperatorRecord(FieldAccessor key) throws ImportException;

    FieldAccessor fetchByFilters(FieldAccessor key) throws ImportException;

    /**
     * Combines a boxed operator id, which may be null, with a FieldAccessor of filters.
     */
    FieldAccessor fetchByFilter(Integer operatorId, FieldAccessor filters) throws ImportException;

    FieldAccessor fetchByDocId(FieldAccessor key) throws ImportException;

    RefreshableView fetchForDate(CalendarDate clientName) throws ImportException;

    FieldAccessor process(FieldAccessor context) throws ImportException;

    FieldAccessor prepare(FieldAccessor context) throws ImportException;

    FieldAccessor finalizeDoc(FieldAccessor record) throws ImportException;

    RefreshableView fetchSettings() throws ImportException;

    /**
     * Takes a raw ArrayList, so the compiler checks no element type and any elements reach the
     * implementation.
     */
    FieldAccessor fetchBatch(ArrayList items) throws ImportException;

    FieldAccessor sendDoc(FieldAccessor record) throws ImportException;

    RefreshableView fetchTotalsRow() throws ImportException;

    FieldAccessor printDoc(FieldAccessor record) throws ImportException;

    FieldAccessor returnRecord(FieldAccessor record) throws ImportException;

    FieldAccessor importDoc(FieldAccessor record) throws ImportException;

    FieldAccessor mergeDoc(FieldAccessor record) throws ImportException;

    FieldAccessor splitDoc(FieldAccessor record) throws ImportException;

    FieldAccessor copyDoc(FieldAccessor record) throws ImportException;

    FieldAccessor moveDoc(FieldAccessor record) throws ImportException;

    FieldAccessor fetchLatest(FieldAccessor record) throws ImportException;

    /**
     * The setter and getRebateLevels below both use RecordList.
     */
    void setRebateLevels(RecordList rebateLevels) throws ImportException;

    /**
     * Returns the names as a String array and declares ImportException.
     */
    String[] getFieldNames() throws ImportException;

    RecordList getRebateLevels() throws ImportException;

    FieldAccessor syncRecord(FieldAccessor record) throws ImportException;

    FieldAccessor fetchByBarcode(FieldAccessor record) throws ImportException;

    FieldAccessor fetchByDueDate(CalendarDate clientName) throws ImportException;

    FieldAccessor fetchByIssueDate(CalendarDate clientName) throws ImportException;

    FieldAccessor fetchByDayRange(CalendarDate clientName, int startIndex, int endIndex) throws ImportException;

    FieldAccessor fetchByDayAndName(CalendarDate clientName, String entryName) throws ImportException;

    FieldAccessor fetchByDayStatus(CalendarDate clientName) throws ImportException;

    FieldAccessor fetchSnapshot() throws ImportException;

    FieldAccessor fetchByDayFlag(CalendarDate clientName) throws ImportException;

    /**
     * An int document number first, then a CalendarDate, returning a RecordList.
     */
    RecordList fetchRebates(int docNumber, CalendarDate clientName) throws ImportException;

    FieldAccessor fetchDocsToCheck(FieldAccessor record) throws ImportException;

    /**
     * Returns nothing and takes a RecordList, the same type that getRebateLevels returns.
     */
    void applyRebates(RecordList rebateLines) throws ImportException;
}
