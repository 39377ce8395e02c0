/*
 * Produces product sync records for a list update one at a time, always holding the next record
 * ahead so that isCustomerPresent can answer without reading. In session mode the owner calls
 * advance to open a product view from PcmExchange. Each getCustomerItem then hands out the held
 * record and reads the next row as an update or delete. In iterator mode the records come from a
 * supplied Iterator of ProductChange objects. Callers loop on isCustomerPresent and
 * getCustomerItem until it reports false.
 */
package unnamed;

import java.util.Iterator;

public class ProductUpdateIterator extends DataImporter implements PosTransaction {

    private PriceLevel priceMode = PriceLevel.pozCenaDet;
    private int index = 0;
    private RefreshableView currentDocument;
    private ProductOperation operation;
    private MessageLogger2 logger = null;
    private Iterator iterator = null;
    PcmExchange session;

    /**
     * nextItem is the prefetched record; pendingItem holds a delete waiting behind its update
     * while keepPending is on.
     */
    private SyncRecord nextItem = null;
    private SyncRecord pendingItem = null;

    private boolean keepPending = false;

    ProductUpdateIterator(PcmExchange session, MessageLogger2 logger, ProductOperation operation, int index, PriceLevel priceMode) {
        this.logger = logger;
        this.session = session;
        this.operation = operation;
        this.index = index;
        this.priceMode = priceMode;
    }

    /**
     * Iterator mode needs no session and no advance call. The first record is fetched here, so an
     * empty iterator makes isCustomerPresent false at once.
     */
    ProductUpdateIterator(MessageLogger2 logger, Iterator iterator) {
        this.logger = logger;
        this.operation = ProductOperation.DELETE_FROM_ITERATOR;
        this.iterator = iterator;
        this.nextItem = this.readFromIterator(this.iterator);
    }

    /**
     * Replaces the current view, so rows not yet read from the previous view are no longer
     * reached. It uses session, which only the first constructor sets.
     */
    protected void advance(int countDown) throws DataExchangeException, ExchangeStateException {
        this.currentDocument = this.session.openProducts(countDown);
        this.nextItem = this.readProductChange(this.currentDocument);
    }

    /**
     * Returns null when the view is null or not ready. A view that is not ready is closed, but
     * no item comes back on that call, so the caller sees the end of the data.
     */
    private ProductChange readProductChange(RefreshableView refreshable) throws DataExchangeException, ExchangeStateException {
        ProductChange result = null;
        if (refreshable != null) {
            try {
                if (refreshable.next()) {
                    try {
                        SyncOperation changeType;
                        if (this.operation == ProductOperation.UPDATE) {
                            FieldAccessor view = this.currentDocument.getModel();
                            // An Aktywny value of 1 gives UPDATE, and any other value, for example
                            // 0, gives DELETE_ONE_ITEM. Both carry the full record from
                            // buildProductRecord.
                            changeType = view.getInteger("Aktywny").intValue() == 1 ? SyncOperation.UPDATE : SyncOperation.DELETE_ONE_ITEM;
                            result = new ProductChange(SyncEntity.PRODUCT, Pcm72ImportData.buildProductRecord(view, this.index, this.priceMode, true), changeType);
                            // an inactive product is sent as an update first; the delete is returned on the next call
                            if (this.keepPending && changeType == SyncOperation.DELETE_ONE_ITEM) {
                                this.pendingItem = result;
                                result = new ProductChange(SyncEntity.PRODUCT, result.getValue(), SyncOperation.UPDATE);
                            }
                        }
                        // A delete carries only the product id: Towid 42 becomes ProductExtId
                        // "42".
                        if (this.operation == ProductOperation.DELETE) {
                            changeType = SyncOperation.DELETE_ONE_ITEM;
                            FieldAccessor view = this.currentDocument.getModel();
                            FieldStruct record = new FieldStruct();
                            record.setString("ProductExtId", "" + view.getInteger("Towid"));
                            result = new ProductChange(SyncEntity.PRODUCT, record, changeType);
                        }
                    } catch (DataException ex) {
                        // A failure while converting the row is logged and then rethrown, so the
                        // caller stops rather than skipping the product.
                        this.logMessage(MessageSeverity.ERROR, "[TPosPremiumPcm72ImportData : B\u0142\u0105d odczytu Rekordu towaru z bazy PCM] " + ex.getMessage());
                        throw new DataExchangeException("TPosPremiumPcm72ImportData->readProduct() B\u0142\u0105d odczytu Rekordu towaru z bazy PCM ", ex);
                    }
                } else {
                    refreshable.close();
                }
            } catch (DataException ex) {
                // Covers DataException from next() and close() on the view, which is logged and
                // rethrown in the same way as the record error above.
                this.logMessage(MessageSeverity.ERROR, "[TPosPremiumPcm72ImportData : B\u0142\u0105d odczytu UdrClosableIterator] " + ex.getMessage());
                throw new DataExchangeException("TPosPremiumPcm72ImportData->readProduct() B\u0142\u0105d odczytu UdrClosableIterator ", ex);
            }
        }
        return result;
    }

    /**
     * Logging is skipped when no logger was given.
     */
    private void logMessage(MessageSeverity severity, String message) {
        if (logger != null) {
            this.logger.log(severity, message);
        }
    }

    @Override
    public boolean isCustomerPresent() {

        // True while a prefetched record exists; for a session reader it stays false until advance
        // has been called.
        if (this.nextItem != null) {
            return true;
        }
        return false;

    }

    @Override
    public SyncRecord getCustomerItem() throws DataExchangeException, ExchangeStateException {

        SyncRecord result = null;
        if (ProductOperation.DELETE_FROM_ITERATOR != this.operation) {

            result = this.nextItem;
            // With keepPending on, an inactive product A yields UPDATE(A) on one call and
            // DELETE_ONE_ITEM(A) on the next. Only after that is the next row read.
            if (this.pendingItem != null) {

                this.nextItem = this.pendingItem;
                this.pendingItem = null;

            } else {
                this.nextItem = this.readProductChange(this.currentDocument);
            }

        } else {

            result = this.nextItem;
            this.nextItem = this.readFromIterator(this.iterator);

        }
        return result;

    }

    /**
     * Any failure, including an element that is not a ProductChange, becomes null, which ends the
     * sequence as if the iterator were exhausted.
     */
    private ProductChange readFromIterator(Iterator iterator) {
        try {
            if (iterator == null || !iterator.hasNext()) {
                return null;
            }
            return (ProductChange) iterator.next();
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public ListUpdateType getListType() {
        return ListUpdateType.PRODUCT_LIST_UPDATE;
    }

    void setKeepPending(boolean keepPending) {
        this.keepPending = keepPending;
    }

    @Override
    public FieldAccessor getDue() {

        // Builds a new struct on each call, holding only an empty DefinicjaKodu table.
        FieldStruct field = new FieldStruct();
        field.setTable("DefinicjaKodu", new StructValue(DataType4.STRUCT));
        return field;

    }
}
