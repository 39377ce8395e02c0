/*
 * Static constructors for the unit-of-measure types, returning interfaces while the
 * package-private implementations stay hidden. Lists and choosers read all units from their view
 * when they are created, so both can throw VatRateValidationException when that read fails.
 */
package unnamed;

import javax.swing.table.TableModel;

/**
 * Fabryka zwracająca interfejsy do klas umożliwiających pracę z jednostkami
 * miary.
 */
public class UnitNameFactory {

    public static UnitName createUnit() {
        return new UnitNameImpl();
    }

    public static UnitName createUnitFrom(FieldAccessor unitRecord) {
        return new UnitNameImpl(unitRecord);
    }

    /**
     * nameEditable decides whether the editor's save also writes back the external id.
     */
    public static UnitNameEditor3 createEditor(UnitName unit, boolean nameEditable) {
        return new UnitNameEditorImpl(unit, nameEditable);
    }

    public static UnitNameList createList(RefreshableView units,
            UnitNamePersister persister, boolean readOnly,
            boolean duplicateCheckEnabled) throws VatRateValidationException
    {
        return new UnitNameListImpl(units, persister, readOnly, duplicateCheckEnabled);
    }

    public static TableModel createTableModel(UnitNameList list,
                String nameTitle, String precisionTitle)
    {
        return new NamePrecisionTableModel(list, nameTitle, precisionTitle);
    }

    public static UnitNameSelector createChooser(UnitNameHolder holder, UnitNameSource source,
            boolean readOnly) throws VatRateValidationException {

        return new UnitNameSelectorImpl(holder, source, readOnly);
    }

}
