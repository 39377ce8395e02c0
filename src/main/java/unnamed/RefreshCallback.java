/*
 * Adapts a ChangeCallback to the SortSpec listener interface that the category data model accepts:
 * only clearAll is forwarded, as onChange, and the field and sort calls do nothing.
 */
package unnamed;

class RefreshCallback
implements SortSpec {
    final CategoryListModel2 owner;
    final ChangeCallback listener;

    @Override
    public void clearAll() {
        this.listener.onChange();
    }

    @Override
    public void removeField(final String skinSpec) {
    }

    @Override
    public void addField(final String skinSpec) {
    }

    @Override
    public void addSortField(final String skinSpec, final SortDirection sortDirection) {
    }

    @Override
    public void sort() {
    }

    RefreshCallback(final CategoryListModel2 categoryListView, final ChangeCallback listener) {
        this.owner = categoryListView;
        this.listener = listener;
    }

}
