package unnamed;

public interface ImportRecord {

    /**
     * The entity type of this record, as defined in SyncEntity.
     */
    SyncEntity getEntityType();

    /**
     * How the record is changed, as defined in SyncOperation.
     */
    SyncOperation getOperation();

    /**
     * The record's data.
     */
    FieldAccessor getValue();

}
