/*
 * In-memory list of units, read once from a view, kept in UnitNameComparator order and edited
 * through row editors. Deletions of stored units are queued in deletedUnits, and edits set
 * modified. Save first deletes the queued ids and then writes every remaining unit through the
 * persister. The row accessors share one range check that raises the no-selection message for an
 * index outside the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class UnitNameListImpl implements UnitNameList {
    /**
     * Passed to each row editor as its nameEditable flag.
     */
    boolean duplicateCheckEnabled = false;
    /**
     * Set by deleteAt, by row editor saves and by save itself; cleared only by a completed save or
     * by discardChanges.
     */
    boolean modified = false;
    ArrayList units = new ArrayList();
    private ArrayList deletedUnits = new ArrayList();
    private UnitNamePersister persister = null;
    private boolean readOnly = false;

    UnitNameListImpl(RefreshableView units,
            UnitNamePersister persister, boolean readOnly,
            boolean duplicateCheckEnabled)
            throws VatRateValidationException
    {
        try {
            // Reads the view's current model row while next is true; advancing is left to the
            // view.
            while (units.next()) {
                // Each row's values are copied into a new unit immediately, so nothing keeps a
                // reference to the view's row.
                UnitName unit = UnitNameFactory.createUnitFrom(units.getModel());
                this.units.add(unit);
            }
        } catch (DataException f) {
            // A read failure aborts construction, so the caller gets the exception instead of a
            // partial list.
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Blad_podczas_odczytu_iteratora_jednostek_miary"),
                f);
        }

        // Rows are sorted here, and later positions change only through row editor saves and
        // deletions.
        Collections.sort(this.units, new UnitNameComparator(this));
        this.persister = persister;
        this.readOnly = readOnly;
        this.duplicateCheckEnabled = duplicateCheckEnabled;
    }

    // implementacja interfejsu UnitNameList
    // ---------------------------------------------------------------------------------------
    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Value2 getUnitId(int row) throws VatRateValidationException {
        if (row >= 0 && row < units.size()) {
            return ((UnitName)units.get(row)).getUnitId();
        } else {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Zadna_jednostka_miary_nie_zostala_wybrana"));
        }
    }

    @Override
    public String getName(int row) throws VatRateValidationException {
        if (row >= 0 && row < units.size()) {
            return new String(((UnitName)units.get(row)).getName());
        } else {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Zadna_jednostka_miary_nie_zostala_wybrana"));
        }
    }

    @Override
    public int getPrecision(int row) throws VatRateValidationException {
        if (row >= 0 && row < units.size()) {
            return ((UnitName)units.get(row)).getPrecision();
        } else {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Zadna_jednostka_miary_nie_zostala_wybrana"));
        }
    }

    @Override
    public UnitNameEditor3 getEditor(int row, boolean edit) throws VatRateValidationException {
        // The read-only and lock checks apply only when edit is true, so a read-only list still
        // hands out editors for viewing.
        if (edit) {
            if (isReadOnly()) {
                throw new VatRateValidationException(
                    UnitNameMessages.getInstance()
                        .getString("TUnitNameListEditor.Lista_jednostek_miary_nie_moze_byc_modyfikowana"));
            }
            if (isLocked(row)) {
                throw new VatRateValidationException(
                    UnitNameMessages.getInstance()
                        .getString("TUnitNameListEditor.Ta_jednostka_miary_nie_moze_byc_modyfikowana"));
            }
        }
        if (row >= 0 && row < units.size()) {
            return new UnitNameListEntryEditor(this, row);
        } else {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Zadna_jednostka_miary_nie_zostala_wybrana"));
        }
    }

    @Override
    public void deleteAt(int row) throws VatRateValidationException {
        if (isReadOnly()) {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Lista_jednostek_miary_nie_moze_byc_modyfikowana"));
        }
        if (isLocked(row)) {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Ta_jednostka_miary_nie_moze_byc_modyfikowana"));
        }

        // Checks run in this order: read-only, then lock, then range. Row -1 on a writable list,
        // for example, passes the lock check and fails here with the no-selection message.
        if (row >= 0 && row < units.size()) {
            // Only units with a non-null id are queued, so the others leave the list without any
            // deleteRecord call.
            if (!((UnitName)units.get(row)).getUnitId().isNull()) {
                deletedUnits.add((UnitName)units.get(row));
            }
            units.remove(row);
            modified = true;
        } else {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Zadna_jednostka_miary_nie_zostala_wybrana"));
        }
    }

    /**
     * Utworz nowy wpis z domyslnymi wartosciami jak to tylko mozliwe.
     */
    @Override
    public UnitNameEditor3 createEditor() throws VatRateValidationException {
        if (isReadOnly()) {
            throw new VatRateValidationException(
                UnitNameMessages.getInstance()
                    .getString("TUnitNameListEditor.Lista_jednostek_miary_nie_moze_byc_modyfikowana"));
        }
        // The new-entry editor is subject to the same read-only check as edits.
        return new UnitNameEditor2(this);
    }

    @Override
    public void discardChanges() {
        // Leaves deletedUnits as it is, so deletions queued earlier still run at the next save.
        this.modified = false;
        sortUnits();
    }

    @Override
    public void save() throws VatRateDatabaseException {
        // Deletions run before writes. If a delete fails, the exception carries the bundle message
        // followed by the persister's message. deletedUnits is then not cleared, so a later save
        // sends every queued id again, including those already deleted.
        for (int i = 0; i < deletedUnits.size(); i++) {
            try {
                persister.deleteRecord(((UnitName)deletedUnits.get(i)).getUnitId());
                modified = true;
            } catch (VatRateDatabaseException f) {
                throw new VatRateDatabaseException(
                    UnitNameMessages.getInstance()
                        .getString("TUnitNameListEditor.Blad_podczas_usuwania_listy_jednostek_miary_z_bazy")
                    + f.getMessage(), f);
            }
        }
        deletedUnits.clear();

        // Every unit is written, changed or not, as a record from toRecord. A failure stops the
        // loop, and the records written before it stay written.
        for (int i = 0; i < units.size(); i++) {
            try {
                persister.saveRecord(((UnitName)units.get(i)).toRecord());
                // Stays marked modified until every record is written.
                modified = true;
            } catch (VatRateDatabaseException f) {
                throw new VatRateDatabaseException(
                    UnitNameMessages.getInstance()
                        .getString("TUnitNameListEditor.Blad_podczas_zapisu_listy_jednostek_miary_do_bazy"),
                    f);
            }
        }
        modified = false;

        sortUnits();
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    public void sortUnits() {
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Rows outside the list count as not locked, which leaves the range error to the caller's own
     * check.
     */
    public boolean isLocked(int row) {
        return row >= 0 && row < units.size() && ((UnitName)units.get(row)).isReadOnly();
    }
}
