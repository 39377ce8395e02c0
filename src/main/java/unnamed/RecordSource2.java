/*
 * Load, save and remove VatRate5 records by Value2 key, lookup of a FieldAccessor by string,
 * listener registration, and the same enabled, owner and availability queries as EntryStore.
 */
package unnamed;

public interface RecordSource2 {

    public void registerListener(ProgressLogger logger);

    public VatRate5 loadRecord(Value2 value) throws MessageException;

    public FieldAccessor findRecord(String value) throws ShiftException;

    public void saveRecord(VatRate5 record) throws ShiftException;

    public void removeRecord(Value2 value) throws ShiftException;

    public boolean isEnabled();

    public ValueHolder2 getOwner();

    public boolean isAvailable();
}
