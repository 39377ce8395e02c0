/*
 * Backing store for units: a cursor for the list, the list's settings, and loading, saving and
 * deleting single units.
 */
package unnamed;

public interface UnitNameSource {
    RefreshableView getCursor();
    boolean isReadOnly();
    boolean isDuplicateCheckEnabled();
    void deleteUnit(Value2 unitId) throws VatRateDatabaseException;
    void saveUnit(FieldAccessor unitRecord) throws VatRateDatabaseException;
    UnitName loadUnit(Value2 unitId) throws VatRateDatabaseException;
}
