/*
 * Adapts a PcmExchange session to the TableSource3 interface. Callers store range keys, indexes
 * and flags through the setters, and each read method hands those stored values, or an explicit
 * date, to the matching session call. getTable gathers one result per document type into a single
 * struct. The boolean getters only echo flags the owner last set with setConnected,
 * setIncludeHeaders and setFinished, and do not query the session.
 */
package unnamed;

import java.util.Iterator;

public class PcmDocumentReader implements TableSource3 {

    private RefreshableView deliveryCorrection = null;
    private RefreshableView inventory = null;
    private RefreshableView waste = null;
    private RefreshableView internalDelivery = null;
    private RefreshableView externalDelivery = null;
    private RefreshableView internalOrder = null;
    private RefreshableView externalOrder = null;
    private RefreshableView internalIssue = null;
    private RefreshableView externalIssue = null;
    private RefreshableView giveBack = null;
    private Iterator recordIterator = null;
    private RefreshableView complaint = null;
    private RefreshableView productShiftDiscount = null;
    private RefreshableView safeOpen = null;
    private RefreshableView safeClose = null;
    private RefreshableView safePayIn = null;
    private RefreshableView safePayOut = null;

    private CalendarDate priceListKey = null;
    private CalendarDate storeKey = null;
    private CalendarDate documentKey = null;
    private CalendarDate productKey = null;
    private CalendarDate warehouseKey = null;
    private CalendarDate customerKey = null;
    private CalendarDate supplierKey = null;
    private CalendarDate orderKey = null;
    private CalendarDate issueKey = null;
    private CalendarDate safeKey = null;
    private CalendarDate shiftKey = null;
    private CalendarDate formulaKey = null;
    private CalendarDate lineKey = null;
    private CalendarDate batchKey = null;
    private CalendarDate unitKey = null;
    private CalendarDate sourceKey = null;

    /**
     * Backs every read method; it is assigned only in the constructor, and no setter replaces it.
     */
    private PcmExchange session = null;
    private boolean connected = false;
    /**
     * These defaults let a reader work without any setter calls: headers and strict mode start on,
     * so getTableByDate passes strictMode true unless setStrictMode(false) was called.
     */
    private boolean includeHeaders = true;
    private boolean ignoreErrors = true;
    private boolean strictMode = true;
    private boolean finished = false;

    /**
     * Fallback keys for the dated reads: fromKey serves getTableByDate and getLastDocument, and
     * toKey serves getTableByDateFlag. Both stay null until set.
     */
    private CalendarDate fromKey = null;
    private CalendarDate toKey = null;

    /**
     * Both start at 0 and go to every dated read and to getLastDocument, always passed as rangeEnd
     * followed by fromIndex.
     */
    private int fromIndex = 0;
    private int rangeEnd = 0;

    /**
     * Second keys for the two dated reads: rowKey goes with getTableByDate and secondKey with
     * getTableByDateFlag. Unlike the main key, a call cannot override them.
     */
    private CalendarDate rowKey = null;
    private CalendarDate secondKey = null;

    /**
     * The constructor is package-private, so only this package creates readers; connected and
     * finished start false.
     */
    PcmDocumentReader(PcmExchange session) {
        this.session = session;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean isOpen() {
        return this.connected;
    }

    void setIncludeHeaders(boolean includeHeaders) {
        this.includeHeaders = includeHeaders;
    }

    @Override
    public boolean isReady() {
        // Readiness is the includeHeaders flag, which is true until setIncludeHeaders(false) is
        // called.
        return this.includeHeaders;
    }

    void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean isEmpty() {
        return this.finished;
    }

    void setFromKey(CalendarDate key) {
        this.fromKey = key;
    }

    void setToKey(CalendarDate key) {
        this.toKey = key;
    }

    void setFromIndex(int index) {
        this.fromIndex = index;
    }

    void setRangeEnd(int end) {
        this.rangeEnd = end;
    }

    @Override
    public ValueList3 getTableByDate(CalendarDate date, int docClass) throws DataExchangeException {
        // An explicit date wins over the stored key. With date null the call uses fromKey, so a
        // caller that stored a start date and passes null reads from that start date. If neither
        // is set, the session receives a null key.
        CalendarDate key = this.fromKey;
        if (date != null) {
            key = date;
        }
        return this.session.readTableByDate(key, this.rowKey, this.rangeEnd, this.fromIndex, docClass, this.strictMode);
    }

    @Override
    public ValueList3 getTableByDateFlag(CalendarDate date, int docClass, boolean flag) throws DataExchangeException {
        // Follows the same override rule as getTableByDate but falls back to toKey, and it passes
        // the caller's flag in place of strictMode.
        CalendarDate key = this.toKey;
        if (date != null) {
            key = date;
        }
        return this.session.readTableByDateFlag(key, this.secondKey, this.rangeEnd, this.fromIndex, docClass, flag);
    }

    @Override
    public ValueList3 getTableByRange(int start, int count, boolean flag) throws DataExchangeException {
        // Ignores every stored key and index; start, count and flag go straight to the session.
        return this.session.readTableByRange(start, count, flag);
    }

    @Override
    public ValueList3 getTable() throws DataExchangeException {
        StructValue result = new StructValue(DataType4.STRUCT);
        // The flag is read once, so all twenty document-type reads below use the same value.
        boolean flag = this.session.getDocumentFlag();
        try {
            // Entries are added in this fixed order, one per DocumentType8 constant, using its
            // code and group. Reordering these lines reorders the result.
            result.add(this.session.readDocumentType(DocumentType8.InternalDeliveryCorrection.getCode(), DocumentType8.InternalDeliveryCorrection.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.Inventory.getCode(), DocumentType8.Inventory.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.Waste.getCode(), DocumentType8.Waste.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.InternalDelivery.getCode(), DocumentType8.InternalDelivery.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.ExternalDelivery.getCode(), DocumentType8.ExternalDelivery.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.InternalOrder.getCode(), DocumentType8.InternalOrder.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.ExternalOrder.getCode(), DocumentType8.ExternalOrder.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.InternalIssue.getCode(), DocumentType8.InternalIssue.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.ExternalIssue.getCode(), DocumentType8.ExternalIssue.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.GiveBackToProvider.getCode(), DocumentType8.GiveBackToProvider.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.Complaint.getCode(), DocumentType8.Complaint.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.ProductToProductShiftDiscount.getCode(), DocumentType8.ProductToProductShiftDiscount.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafeOpen.getCode(), DocumentType8.SafeOpen.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafeClose.getCode(), DocumentType8.SafeClose.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafePayIn.getCode(), DocumentType8.SafePayIn.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafePayOut.getCode(), DocumentType8.SafePayOut.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafeRelease.getCode(), DocumentType8.SafeRelease.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafeAcceptation.getCode(), DocumentType8.SafeAcceptation.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.SafeInventory.getCode(), DocumentType8.SafeInventory.getGroup(), flag));
            result.add(this.session.readDocumentType(DocumentType8.Formula.getCode(), DocumentType8.Formula.getGroup(), flag));
            return result;
        } catch (Throwable ex) {
            // Any Throwable from any read is rewrapped. One failing type therefore discards the
            // partly filled struct, and the caller sees only a DataExchangeException with the
            // original as its cause.
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getFirstDocument() throws DataExchangeException {
        // Unlike getLastDocument, this call passes none of the stored range values.
        return this.session.openFirstDocument();
    }

    @Override
    public RefreshableView getLastDocument() throws DataExchangeException {
        // Uses fromKey as stored, with no per-call date override, so the lookup depends on
        // setFromKey having been called first.
        return this.session.openLastDocument(this.fromKey, this.rangeEnd, this.fromIndex);
    }

    public void setRowKey(CalendarDate key) {
        this.rowKey = key;
    }

    public void setSecondKey(CalendarDate key) {
        this.secondKey = key;
    }
}
