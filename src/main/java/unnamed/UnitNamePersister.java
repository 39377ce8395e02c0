/*
 * Deletes a stored unit by id or saves a unit record; UnitNameListImpl.save drives both calls.
 */
package unnamed;

public interface UnitNamePersister {
    void deleteRecord(Value2 unitId) throws VatRateDatabaseException;
    void saveRecord(FieldAccessor unitRecord) throws VatRateDatabaseException;
}
