/*
 * Row-indexed list of units that can be edited, extended and deleted in memory; save persists the
 * changes and isModified reports pending ones.
 */
package unnamed;

public interface UnitNameList {
    int getCount();
    Value2 getUnitId(int row) throws VatRateValidationException, MonitoringException;
    String getName(int row) throws VatRateValidationException;
    int getPrecision(int row) throws VatRateValidationException;
    UnitNameEditor3 getEditor(int row, boolean modify) throws VatRateValidationException;
    void deleteAt(int row) throws VatRateValidationException;
    /** Utworz nowy wpis z domyslnymi wartosciami jak to tylko mozliwe.
     */
    UnitNameEditor3 createEditor() throws VatRateValidationException;

    void discardChanges();
    void save() throws VatRateDatabaseException;
    boolean isModified();
    boolean isReadOnly();
}
