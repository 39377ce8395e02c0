/*
 * Presents the license plates of the document's getCreatedAt() object as a list editor, and keeps
 * a parallel rows array of plate objects. Any selected or typed text is stored as the summary
 * info's name. strictMode is read once at construction from the database's customer settings. It
 * decides how an unknown plate is added: directly with addLicensePlateIfAbsent, or through
 * LicensePlateList with a duplicate check on the normalized form. After an add, both arrays are
 * rebuilt together from the object.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RowDetailListModel implements StringEditor {
    private StringSource items;
    /**
     * rows[i] belongs to the plate at index i of items; none of the methods shown here read it.
     */
    private CardFormatRecord[] rows;
    private boolean strictMode;
    final InvoiceEditor owner;

    public RowDetailListModel(InvoiceEditor editor) {
        this.owner = editor;
        this.items = new StringArray();
        this.rows = null;
        this.strictMode = false;
        if (this.owner.document.getCreatedAt() == null) {
            // With no object, the list is empty, rows stays null and strictMode stays false,
            // because the settings read below is skipped.
            return;
        }
        String[] plates = null;
        try {
            plates = new String[this.owner.document.getCreatedAt().getLicensePlateCount()];
            this.rows = new CardFormatRecord[plates.length];
            for (int i = 0; i < plates.length; i++) {
                plates[i] = this.owner.document.getCreatedAt().getLicensePlate(i);
                this.rows[i] = this.owner.document.getCreatedAt().getLicensePlateObject(i);
            }
            this.items = new StringArray(plates);
        }
        catch (CustomerException e) {
            // On failure items stays empty, while rows may already be partly filled.
            e.printStackTrace();
        }
        this.strictMode = MainApplication.getDatabase().getCustomerSettings().isLicensePlateListEnabled();
    }

    @Override
    public StringSource getSource() {
        return this.items;
    }

    @Override
    public void setIndex(int idx) {
        if ((idx >= 0) && (idx < this.items.count())) {
            this.owner.document.getSummaryInfo().setName(this.items.getValue(idx));
        }
    }

    @Override
    public void setText(String plate) {
        // The name is stored before the match test, so choosing an existing plate still updates
        // it.
        this.owner.document.getSummaryInfo().setName(plate);
        for (int i = 0; i < this.items.count(); i++) {
            // The match ignores case but is otherwise exact; matching on the normalized form
            // happens only in strict mode.
            if (plate.compareToIgnoreCase(this.items.getValue(i)) == 0) {
                return;
            }
        }
        if ((this.owner.document.getCreatedAt() != null) && (plate.trim().length() > 0)) {
            // In non-strict mode the flag is set for every non-blank unmatched plate, whether or
            // not the object already held it.
            if (!this.strictMode) {
                this.owner.sendToOfflineStore = true;
                this.owner.document.getCreatedAt().addLicensePlateIfAbsent(plate);
            } else {
                // the plate is added only when its normalized form is not present yet
                LicensePlateList plateList = new LicensePlateList(owner.document.getCreatedAt());
                String strippedPlate = plateList.normalize(plate);
                // In strict mode the flag is set only when a plate is actually added.
                if (!plateList.hasDuplicate(strippedPlate, -1)) {
                    plateList.addPlate(plate, strippedPlate);
                    owner.sendToOfflineStore = true;
                }
            }
            try {
                String[] plates = null;
                plates = new String[this.owner.document.getCreatedAt().getLicensePlateCount()];
                // Both arrays are rebuilt from the same count, so their indexes stay aligned.
                this.rows = new CardFormatRecord[plates.length];
                for (int i = 0; i < plates.length; i++) {
                    plates[i] = this.owner.document.getCreatedAt().getLicensePlate(i);
                    this.rows[i] = this.owner.document.getCreatedAt().getLicensePlateObject(i);
                }
                this.items = new StringArray(plates);
            }
            catch (CustomerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getText() {
        return this.owner.document.getSummaryInfo().getName();
    }
}
