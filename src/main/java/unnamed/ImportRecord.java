package unnamed;

public interface ImportRecord {

    /**
     * The entity type of this record, as defined in EntityType.
     */
    EntityType getEntityType();

    /**
     * How the record is changed, as defined in ItemChangeType.
     */
    ItemChangeType getOperation();

    /**
     * The record's data.
     */
    DataRecord getValue();

}
