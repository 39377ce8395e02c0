/*
 * Load, save and remove UnitName entries by Value2 key, plus enabled, owner and availability
 * queries; only loading declares MessageException.
 */
package unnamed;

public interface EntryStore {

    public UnitName loadEntry(Value2 value) throws MessageException, ShiftException;

    public void saveEntry(UnitName entry) throws ShiftException;

    public void removeEntry(Value2 value) throws ShiftException;

    public boolean isEnabled();

    public ValueHolder2 getOwner();

    public boolean isAvailable();
}
