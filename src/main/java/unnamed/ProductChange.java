/*
 * Holds one product sync record: the entity it targets, its field data and the operation to apply.
 * The SyncRecord getters return these unchanged.
 */
package unnamed;

class ProductChange implements SyncRecord {

    private SyncEntity target;
    private SyncOperation action;
    private FieldAccessor data;
    private boolean active = true;

    /**
     * Without an explicit operation, the record is an UPDATE.
     */
    ProductChange(SyncEntity target, FieldAccessor data) {

        this.target = target;
        this.data = data;
        this.action = SyncOperation.UPDATE;

    }

    ProductChange(SyncEntity target, FieldAccessor data, SyncOperation action) throws DataException, ExchangeStateException {

        this.target = target;
        this.data = data;
        this.action = action;

    }

    @Override
    public FieldAccessor getValue() throws DataException {
        return this.data;
    }

    @Override
    public SyncEntity getEntityType() {
        return this.target;
    }

    @Override
    public SyncOperation getOperation() {
        return this.action;
    }
}
