/*
 * Turns every change to the view's sort specification into one callback.onChange call. Each
 * SortSpec method ignores its arguments and does nothing else, so the callback cannot tell which
 * change happened.
 */
package unnamed;

class ItemListListener implements SortSpec {
    final ChangeCallback   callback;
    final ItemListAdapter owner;
    
    ItemListListener(ItemListAdapter db,ChangeCallback getter) {
        this.owner    = db;
        this.callback = getter;
    }
    
    @Override
    public void sort() {
        callback.onChange();
    }

    @Override
    public void addField(String fieldName) {
        callback.onChange();
    }

    @Override
    public void removeField(String fieldName) {
        callback.onChange();
    }

    @Override
    public void addSortField(String fieldName,SortDirection direction) {
        callback.onChange();
    }

    @Override
    public void clearAll() {
        callback.onChange();
    }
}
