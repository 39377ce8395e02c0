/*
 * Adapts a PcmExchange to the ReceiptOperations interface. Every write or query operation except
 * resume forwards its record to at most one session call and then counts progress.
 * ServiceExchangeTask configures an instance through the setters before handing it to a view. The
 * three filter fields also act as state flags: isPaid, isReturn and isOpen report which filter was
 * set, and getTotal, getSubtotal and getTaxTotal return that filter. Progress is counted only when
 * an ExchangeProgress has been attached.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.NamedValue2;
import unnamed.PcmExchange;
import unnamed.ReceiptOperations;
import unnamed.UnsupportedDocumentService;

class DocumentSession extends UnsupportedDocumentService implements ReceiptOperations {

    /**
     * Set only for cashier clearing export; a non-null value makes isPaid true and getTotal return
     * it.
     */
    private FieldAccessor header;
    /**
     * Set only for summary export; a non-null value makes isReturn true.
     */
    private FieldAccessor summaryFilter;
    /**
     * Time range and document type codes for the export; a non-null value makes isOpen true.
     */
    private FieldAccessor detailFilter;
    private ExchangeProgress progress;
    private PcmExchange session;
    /**
     * When true, addPayment sends only the records that isLinkedDocument accepts.
     */
    private boolean filterLinked = false;

    DocumentSession(PcmExchange session) {
        this.session = session;
    }

    boolean isFilterLinked() {
        return filterLinked;
    }

    @Override
    public FieldAccessor applyCoupon(FieldAccessor coupon) throws DataExchangeException, DataException {
        // The bill payment is sent without a result; the caller gets an empty struct.
        session.sendBillPayment(coupon);
        FieldAccessor result = new FieldStruct();
        notifyProgress();
        return result;
    }

    /**
     * Returns only the ExtId sub-struct of the send result. A DataException from either the send
     * or the lookup is rethrown as a DataExchangeException with the same message and cause.
     */
    @Override
    public FieldAccessor applyMarkup(FieldAccessor markup) throws DataExchangeException {
        try {
            FieldAccessor result = session.sendIssueDocument(markup);
            notifyProgress();
            return result.getStruct("ExtId");
        } catch (DataException ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isReturn() {
        return this.summaryFilter != null;
    }

    @Override
    public FieldAccessor getSubtotal() {
        return this.summaryFilter;
    }

    @Override
    public FieldAccessor getItemPrice(FieldAccessor item) throws DataExchangeException, DataException {
        FieldAccessor result = session.queryItemPrice(item);
        notifyProgress();
        return result;
    }

    @Override
    public FieldAccessor getPaymentTotal(FieldAccessor payment) throws DataExchangeException, DataException {
        FieldAccessor result = session.getPaymentTotal(payment);
        notifyProgress();
        return result;
    }

    @Override
    public FieldAccessor setQuantity(FieldAccessor item, boolean weighed) throws DataExchangeException, DataException {
        FieldAccessor result = session.updateQuantity(item);
        notifyProgress();
        return result;
    }

    @Override
    public FieldAccessor applyDiscount(FieldAccessor discount) throws DataExchangeException, DataException {
        FieldAccessor result = session.sendInvoice(discount);
        notifyProgress();
        return result;
    }

    @Override
    public void setCustomer(FieldAccessor customer) throws DataExchangeException, DataException {
        session.sendStationState(customer);
        notifyProgress();
    }

    @Override
    public FieldAccessor getTaxTotal() {
        return this.detailFilter;
    }

    @Override
    public boolean isOpen() {
        return this.detailFilter != null;
    }

    @Override
    public FieldAccessor addItem(FieldAccessor item) throws DataExchangeException, DataException {
        FieldAccessor result = session.sendReceiptReturn(item);
        notifyProgress();
        return result;
    }

    /**
     * A record skipped in linked mode yields an empty FieldStruct, and progress is still counted
     * for it. Example: with filterLinked true, a record with Type 4 and LinkType 3 is sent, while
     * one with Type 4 and LinkType 1 is not.
     */
    @Override
    public FieldAccessor addPayment(FieldAccessor payment) throws DataExchangeException, DataException {
        FieldAccessor result = new FieldStruct();
        if (isFilterLinked()) {
            if (isLinkedDocument(payment)) {
                result = session.sendReceipt(payment);
            }
        } else {
            result = session.sendReceipt(payment);
        }
        notifyProgress();
        return result;
    }

    @Override
    public FieldAccessor getTotal() {
        return header;
    }

    @Override
    public boolean isPaid() {
        return header != null;
    }

    /**
     * The code is the result's cashierClearingExtId only when the result has an update field that
     * is false. A missing update field, or update true, gives an empty code.
     */
    @Override
    public NamedValue2 findLineItem(FieldAccessor item) throws DataExchangeException, DataException {
        FieldAccessor result = session.saveCashierClearing(item);
        notifyProgress();
        try {
            String name = "";
            if (result.hasField("update")) {
                name = result.getString("cashierClearingExtId");
                // w przypadku modyfikacji nie przetwarzaj rozliczenia
                if (result.getBoolean("update")) {
                    name = "";
                }
            }
            return new CashierClearingSession(this, name);
        } catch (DataException ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Unlike the other forwarding calls, resume does not count progress.
     */
    @Override
    public void resume(FieldAccessor receipt) throws DataExchangeException {
        session.resume(receipt);
    }

    /**
     * These setters are used by ServiceExchangeTask before the session reaches the view; each one
     * stores the given reference as it is.
     */
    void setHeader(FieldAccessor header) {
        this.header = header;
    }

    void setProgress(ExchangeProgress progress) {
        this.progress = progress;
    }

    void setSummaryFilter(FieldAccessor summaryFilter) {
        this.summaryFilter = summaryFilter;
    }

    void setDetailFilter(FieldAccessor detailFilter) {
        this.detailFilter = detailFilter;
    }

    void setFilterLinked(boolean filterLinked) {
        this.filterLinked = filterLinked;
    }

    /**
     * Both fields are read as ints through FieldGetter; a record passes only with Type 4 and
     * LinkType 3.
     */
    private boolean isLinkedDocument(FieldAccessor payment) throws DataException {
        int docType = FieldGetter.getInt(payment, "Type");
        int type = FieldGetter.getInt(payment, "LinkType");
        return docType == 4 && type == 3;
    }

    /**
     * Counting comes before the commit check, so the document that brings the shared count to 2500
     * triggers the batch commit.
     */
    private void notifyProgress() throws DataExchangeException, DataException {
        if (progress != null) {
            progress.countDocument();
            progress.commitBatchIfDue();
        }
    }
}
