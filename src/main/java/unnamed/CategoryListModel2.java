/*
 * Presents a category list through the BarcodeFormatStore2 interface for display only. Counts,
 * labels and names come from a table model built over the owner's currency list, while each
 * editing call throws a BarcodeUiException with a localized message. Change callbacks reach the
 * data model wrapped in a RefreshCallback.
 */
package unnamed;

import javax.swing.table.TableModel;

class CategoryListModel2
implements BarcodeFormatStore2 {
    final CategoryListPanel owner;
    CurrencyListView dataModel = null;
    TableModel tableModel = null;

    @Override
    public BarcodeFormatList getFormat(final int row, final boolean bl2) throws BarcodeUiException {
        throw new BarcodeUiException(ProductMessages.getInstance().getString("TVECategoryList.Edycja_niedostepna"));
    }

    @Override
    public void removeFormat(final int row) throws BarcodeUiException {
        throw new BarcodeUiException(ProductMessages.getInstance().getString("TVECategoryList.Edycja_niedostepna"));
    }

    @Override
    public String getTitle(final int n) {
        return "";
    }

    @Override
    public void save() {
    }

    @Override
    public BarcodeFormatList getCurrentFormat() throws BarcodeUiException {
        throw new BarcodeUiException(ProductMessages.getInstance().getString("TVECategoryList.Edycja_niedostepna"));
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @Override
    public int count() {
        return this.tableModel.getRowCount();
    }

    @Override
    public String getLabel(final int n) {
        // Column 0 of the table model holds the label, column 1 the name; the cast throws
        // ClassCastException if the cell is not a String.
        return (String)this.tableModel.getValueAt(n, 0);
    }

    @Override
    public String getName(final int n) {
        return (String)this.tableModel.getValueAt(n, 1);
    }

    @Override
    public void addCallback(final ChangeCallback changeCallback) {
        // A null callback is passed on as null rather than wrapped, so the data model gets no
        // RefreshCallback in that case.
        if (changeCallback == null) {
            this.dataModel.addListener(null);
        } else {
            this.dataModel.addListener((SortSpec)new RefreshCallback(this, changeCallback));
        }
    }

    @Override
    public Value2 getId(final int n) {
        return null;
    }

    CategoryListModel2(final CategoryListPanel categoryListView) {
        this.owner = categoryListView;
        // The data model must be fetched before the table model, because createTableModel is built
        // over it.
        this.dataModel = this.owner.productCategory.getCurrencyList();
        this.tableModel = CategoryFactory.createTableModel(this.dataModel);
    }

}
