/*
 * Edits one row of a UnitNameListImpl by wrapping a UnitNameEditorImpl around the unit object held
 * in the list, adding a duplicate-name check and a re-sort on save. The wrapped editor writes into
 * that same object, so a save changes the list at once, and the list's own save persists it later.
 */
package unnamed;

import java.util.Collections;

class UnitNameListEntryEditor implements UnitNameEditor3 {
    private int index;
    private UnitName unit;
    private UnitNameEditor3 editor;
    final int position;
    final UnitNameListImpl list;

    UnitNameListEntryEditor(UnitNameListImpl list, int index) {
        this.list = list;
        this.position = index;
        this.index = index;
        unit = (UnitName)list.units.get(index);
        // The list's duplicateCheckEnabled flag is passed as nameEditable, so it decides whether
        // save also copies the external id.
        editor = UnitNameFactory.createEditor(unit, list.duplicateCheckEnabled);
    }

    // implementacja interfejsu UnitNameEditor3
    // ---------------------------------------------------------------------------------------
    @Override
    public String getName() {
        return editor.getName();
    }

    @Override
    public void setName(String name) {
        editor.setName(name);
    }

    @Override
    public IndexedSelector getPrecisionModel() {
        return editor.getPrecisionModel();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void save() throws VatRateValidationException {
        for (int i = 0; i < list.units.size(); i++) {
            if (i != index) {
                // Names are compared ignoring case against every other row. Renaming to kg fails
                // when another row holds KG, while keeping the row's own name passes. The throw
                // comes before anything is written.
                if (((UnitName)list.units.get(i)).getName().compareToIgnoreCase(editor.getName()) == 0) {
                    throw new VatRateValidationException(
                        UnitNameMessages.getInstance()
                        .getString("TUnitNameListEditor.Jednostka_miary_o_podanej_nazwie_juz_istnieje"));
                }
            }
        }
        editor.save();
        // Re-sorting can move the edited unit, so the stored row index is looked up again.
        Collections.sort(list.units, new UnitNameComparator(list));
        index = list.units.indexOf(unit);
        list.modified = true;
    }

    @Override
    public boolean isSaved() {
        return editor.isSaved();
    }

    @Override
    public String getExternalId() {
        return editor.getExternalId();
    }

    @Override
    public boolean isNameEditable() {
        return editor.isNameEditable();
    }

    @Override
    public void setExternalId(String externalId) {
        editor.setExternalId(externalId);
    }
}
