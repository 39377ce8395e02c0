package unnamed;

/**
 * One record of the data exchange: the entity it belongs to, how it is changed, and its fields.
 */
public interface SyncRecord {

    /**
     * The record's data.
     */
    FieldAccessor getValue() throws DataException;

    /**
     * The entity type of this record, as defined in SyncEntity.
     */
    SyncEntity getEntityType();

    /**
     * How the record is changed, as defined in SyncOperation.
     */
    SyncOperation getOperation();

}
