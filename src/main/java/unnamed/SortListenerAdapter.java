package unnamed;

/**
 * Sort listener of the product table that passes each change on to a column-index listener,
 * turning the field names into the model's column positions.
 */
class SortListenerAdapter implements SortSpec {

    final ProductTableModel9 owner;
    final IntSortSpec listener;

    SortListenerAdapter(ProductTableModel9 owner, IntSortSpec listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void removeField(String fieldName) {
        listener.removeIndex(owner.findColumnIndex(fieldName));
    }

    @Override
    public void addField(String fieldName) {
        listener.addIndex(owner.findColumnIndex(fieldName));
    }

    @Override
    public void sort() {
        listener.sort();
    }

    @Override
    public void clearAll() {
        listener.clearAll();
    }

    @Override
    public void addSortField(String name, SortDirection dir) {
        listener.addSortIndex(owner.findColumnIndex(name), dir == SortDirection.DESC ? SortOrder2.DESC : SortOrder2.ASC);
    }
}
