/*
 * Keeps an in-memory, editable list of barcode formats loaded from a BarcodeFormatStore, sorted
 * case-insensitively by display format. Index-based getters feed a table view. startAdd and
 * startEdit hand out editors that, on commit, write back into the shared formats list and set the
 * modified flag. Deletions queue stored formats in a pending list; save() then removes those from
 * the store, stores every remaining format and clears the flag. Writes are refused when the store
 * reports read-only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

class BarcodeFormatList2 implements BarcodeFormatCollection {
    /**
     * Never null after construction; every read-only check and the save path go through it.
     */
    private BarcodeFormatStore store = null;

    /**
     * Set by delete, save and editor commits, cleared by cancel and by a completed save().
     */
    boolean modified = false;
    /**
     * Raw list of BarcodeFormat that the editor classes in this package also read and resort
     * directly, so its order can change after any commit.
     */
    ArrayList formats = new ArrayList();
    /**
     * Formats taken out of the list that already had an id; emptied only after save() has removed
     * all of them from the store.
     */
    private ArrayList deletedFormats = new ArrayList();

    BarcodeFormatList2(
            final BarcodeFormatStore store) throws BarcodeFormatException {
        super();

        if (store == null) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.IBarcodeFormatManager_nie_moze_byc_null"));
        }
        this.store = store;

        try {
            // Any exception from loading or sorting, checked or not, is wrapped with a localized
            // message and the original as cause.
            final BarcodeFormat[] loaded = this.store.getFormats();
            for (int i = 0; i < loaded.length; ++i) {
                formats.add(loaded[i]);
            }

            // The comparison ignores case, so "ab" and "AB" compare equal, and Collections.sort is
            // stable, so such ties keep their load order.
            Collections.sort(formats, new BarcodeFormatPrefixComparator(this));
        } catch (final Exception e) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().getString(
                    "TBarcodeFormatListEditor.Blad_odczytu_formatow_kodow_z_bazy"),
                    e);
        }
    }


    @Override
    public BarcodeFormatEditor startEdit(
            final int index, boolean readonly) throws BarcodeFormatException {

        // The read-only check applies only when readonly is false; with true, a read-only editor
        // is returned even for a read-only store.
        if (!readonly) {
            if (isReadOnly()) {
                throw new BarcodeFormatException(
                        BarcodeEditorMessages.getInstance().
                        getString(
                        "TBarcodeFormatListEditor.Lista_kodow_kreskowych_nie_moze_byc_modyfikowana"));
            }
        }

        // Bounds are checked after the read-only check, so a bad index on a read-only store in
        // write mode reports the read-only message first.
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        // The editor keeps this position; a later delete or resort can shift which format sits
        // there.
        return new ExistingFormatEditor(this, index);
    }


    @Override
    public void deleteFormat(final int index) throws BarcodeFormatException {
        if (isReadOnly()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Lista_kodow_kreskowych_nie_moze_byc_modyfikowana"));
        }

        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        // only formats that are already stored have to be deleted on save
        if (!((BarcodeFormat)formats.get(index)).getId().isNull()) {
            deletedFormats.add((BarcodeFormat)formats.get(index));
        }

        // Removing shifts every later row up by one, so indexes taken before the delete point at
        // different formats afterwards.
        formats.remove(index);
        modified = true;
    }


    @Override
    public int getCount() {
        return formats.size();
    }


    @Override
    public String getName(final int index) throws BarcodeFormatException {
        // Each index getter validates the same way and throws the "no format selected" message for
        // anything outside 0 to count-1.
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        return new String(((BarcodeFormat)formats.get(index)).getName());
    }


    @Override
    public String getPrefix(final int index) throws BarcodeFormatException {
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        return new String(((BarcodeFormat)formats.get(index)).getDisplayFormat());
    }


    @Override
    public String getPartTypeLabel(final int index) throws BarcodeFormatException {
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        // Part types other than VALUE and QUANTITY fall through to the value label below.
        switch (((BarcodeFormat)formats.get(index)).getPartType()) {
            case VALUE:
                return new String(BarcodeEditorMessages.getInstance().
                        getString("TBarcodeFormatListEditor.wartosc"));
            case QUANTITY:
                return new String(BarcodeEditorMessages.getInstance().
                        getString("TBarcodeFormatListEditor.ilosc_waga"));
        }

        return new String(BarcodeEditorMessages.getInstance().
                getString("TBarcodeFormatListEditor.wartosc"));
    }


    @Override
    public String getPrecisionText(final int index) throws BarcodeFormatException {
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        // Maps the precision to a fixed step text: HUNDREDTH gives "0.010" and THOUSANDTH "0.001";
        // any other value falls through to "1.000".
        switch (((BarcodeFormat)formats.get(index)).getPrecision()) {
            case INTEGRAL:
                return new String("1.000");
            case TENTH:
                return new String("0.100");
            case HUNDREDTH:
                return new String("0.010");
            case THOUSANDTH:
                return new String("0.001");
        }

        return new String("1.000");
    }


    @Override
    public BarcodeFormatEditor startAdd() throws BarcodeFormatException {
        if (isReadOnly()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Lista_kodow_kreskowych_nie_moze_byc_modyfikowana"));
        }

        // The new format is not in the list until the returned editor's commit succeeds.
        return new NewFormatEditor(this);
    }


    @Override
    public boolean isModified() {
        return modified;
    }


    @Override
    public void save() throws BarcodeFormatException {
        // Deletions run first, then every remaining format is stored, changed or not. If a store
        // call throws DataException, it is rethrown as BarcodeFormatException, modified stays true
        // and notifyChanged is not called.
        int i = 0;

        try {
        while (i < deletedFormats.size()) {
            store.removeFormat(((BarcodeFormat)deletedFormats.get(i)).getId());
            modified = true;
            ++i;
        }
        // The pending list is emptied only when every removal succeeded; a failure leaves it
        // intact.
        deletedFormats.clear();

        i = 0;
        while (i < formats.size()) {
            store.storeFormat((BarcodeFormat)formats.get(i));
            modified = true;
            ++i;
        }
        // Reached only after every store call succeeded.
        modified = false;
        } catch (DataException e) {
            throw new BarcodeFormatException(e.getMessage(), e);
        }

        this.notifyChanged();
    }

    @Override
    public void cancel() {
        // Only the flag is reset; the formats and pending deletions in memory are left as they
        // are.
        modified = false;
        this.notifyChanged();
    }


    /**
     * Empty hook, called at the end of a successful save() and of cancel().
     */
    public void notifyChanged() {
    }

    @Override
    public boolean isReadOnly() {
        return store.isReadOnly();
    }

    @Override
    public Value2 getDbId(final int index) throws BarcodeFormatException {
        if (index < 0 || index >= formats.size()) {
            throw new BarcodeFormatException(
                    BarcodeEditorMessages.getInstance().
                    getString(
                    "TBarcodeFormatListEditor.Zaden_format_kodu_nie_zostal_wybrany"));
        }

        // Returns the stored id object itself, unlike the name and prefix getters, which return
        // new strings.
        return ((BarcodeFormat)formats.get(index)).getId();
    }


}// class BarcodeFormatList2
