/*
 * Ties one column of a Receipt14 store to a choice from a BarcodeFormatDefinition item list.
 * setIndex writes the picked item into the store at columnIndex, and getIndex finds where the
 * current value sits in the list by comparing names.
 */
package unnamed;

import java.util.logging.Level;

public class ComboBinding
implements Slot {
    protected BarcodeFormatDefinition items = null;
    protected CurrencyItem value = null;
    protected Receipt14 store = null;
    protected int columnIndex = -1;
    protected Logger2 logger = null;

    @Override
    public BarcodeFormatList getFormats() {
        return CategoryFactory.createEditorWithoutSaver(this.items);
    }

    @Override
    public void setIndex(final int n) {
        try {
            this.store.setCategory(this.columnIndex, this.items.getItem(n));
        }
        catch (CategoryException | DataException | ProductQueryException tUpdatableListException) {
            this.logger.log(Level.INFO, "", tUpdatableListException);
        }
    }

    @Override
    public CurrencyItem getCurrency() {
        return this.value;
    }

    @Override
    public int getIndex() {
        int n = 0;
        // No current value means no selection, reported as -1.
        if (this.value == null) {
            return -1;
        }
        // The first item whose name equals the value's name wins; if none matches, n stays 0 and
        // index 0 is returned.
        for (int i = 0; i < this.items.getIndex(); ++i) {
            if (this.value.getName().compareTo(this.items.getItem(i).getName()) != 0) continue;
            n = i;
            break;
        }
        return n;
    }

    protected static Slot create(final Receipt14 tTransactionModel, final BarcodeFormatDefinition TUpdatableList, final CurrencyItem TUpdatableItem, final int n, final Logger2 logger) {
        return new ComboBinding(tTransactionModel, TUpdatableList, TUpdatableItem, n, logger);
    }

    protected ComboBinding(final Receipt14 store, final BarcodeFormatDefinition items, final CurrencyItem value, final int columnIndex, final Logger2 logger) {
        this.store = store;
        this.items = items;
        this.value = value;
        this.columnIndex = columnIndex;
        this.logger = logger;
    }

}
