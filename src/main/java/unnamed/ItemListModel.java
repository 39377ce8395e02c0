/*
 * Presents the driver names of the document's getCreatedAt() object as a list editor. The list is
 * read once at construction and rebuilt after a name is added. Any selected or typed text is
 * stored as the summary info's code. A typed non-blank name that does not already match an entry
 * is added to that object, and the owner's sendToOfflineStore flag is set.
 */
package unnamed;

class ItemListModel implements StringEditor {
    private StringSource items;
    final InvoiceEditor owner;

    public ItemListModel(InvoiceEditor owner) {
        this.owner = owner;
        // The list stays empty when getCreatedAt() is null or reading the names fails.
        this.items = new StringArray();
        if (this.owner.document.getCreatedAt() == null) {
            return;
        }
        String[] arrayOfString = null;
        try {
            arrayOfString = new String[this.owner.document.getCreatedAt().getCarDriverNameCount()];
            for (int i = 0; i < arrayOfString.length; i++) {
                arrayOfString[i] = this.owner.document.getCreatedAt().getCarDriverName(i);
            }
            this.items = new StringArray(arrayOfString);
        }
        catch (CustomerException e) {
            // On failure the partly filled array is dropped and items keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public StringSource getSource() {
        return this.items;
    }

    @Override
    public void setIndex(int index) {
        // An out-of-range index is ignored and leaves the code unchanged.
        if ((index >= 0) && (index < this.items.count())) {
            this.owner.document.getSummaryInfo().setCode(this.items.getValue(index));
        }
    }

    @Override
    public void setText(String driverName) {
        // The code is stored even when the name matches an existing entry.
        this.owner.document.getSummaryInfo().setCode(driverName);
        for (int i = 0; i < this.items.count(); i++) {
            // The match ignores case, so "anna" matches "Anna" and nothing is added.
            if (driverName.compareToIgnoreCase(this.items.getValue(i)) == 0) {
                return;
            }
        }
        // A blank name such as "  " is kept as the code but is not added to the list.
        if ((this.owner.document.getCreatedAt() != null) && (driverName.trim().length() > 0)) {
            this.owner.sendToOfflineStore = true;
            this.owner.document.getCreatedAt().addCarDriverName(driverName);
            try {
                String[] arrayOfString = null;
                arrayOfString = new String[this.owner.document.getCreatedAt().getCarDriverNameCount()];
                for (int i = 0; i < arrayOfString.length; i++) {
                    arrayOfString[i] = this.owner.document.getCreatedAt().getCarDriverName(i);
                }
                // Rebuilt from the object, so the new name appears in the list.
                this.items = new StringArray(arrayOfString);
            }
            catch (CustomerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getText() {
        return this.owner.document.getSummaryInfo().getCode();
    }
}
