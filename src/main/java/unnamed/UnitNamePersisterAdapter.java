/*
 * Forwards the list's persistence calls to the selector's unit source, which is read from the
 * owner on every call. This way the list built by UnitNameSelectorImpl stores and deletes through
 * that source.
 */
package unnamed;

class UnitNamePersisterAdapter implements UnitNamePersister {

    final UnitNameSelectorImpl owner;

    UnitNamePersisterAdapter(UnitNameSelectorImpl owner) {
        this.owner = owner;
    }

    // implementacja intefejsu UnitNamePersister
    // ---------------------------------------------------------------------------------------
    @Override
    public void deleteRecord(Value2 unitId) throws VatRateDatabaseException {
        owner.source.deleteUnit(unitId);
    }

    @Override
    public void saveRecord(FieldAccessor unitRecord) throws VatRateDatabaseException {
        owner.source.saveUnit(unitRecord);
    }
}
