/*
 * Wraps a CurrencyListView so that a holder can use its entries, filters, conditions, flags,
 * sorting and key while its own reload calls are swallowed.
 */
package unnamed;

/**
 * Forwards every call to the wrapped view, except reload, which does nothing.
 */
class DelegatingEditor implements CurrencyListView {

    /**
     * Every forwarding method dereferences this, so it must be non-null for anything but reload to
     * work.
     */
    private CurrencyListView delegate = null;

    public DelegatingEditor(CurrencyListView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void reload() {
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Value2 getRecord(int index) throws BarcodeUiException {
        return delegate.getRecord(index);
    }

    @Override
    public String getName(int index) throws BarcodeUiException {
        return delegate.getName(index);
    }

    @Override
    public int getCode(int index) {
        return delegate.getCode(index);
    }

    @Override
    public boolean isDefault(int index) {
        return delegate.isDefault(index);
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void setFilter(ReceiptItemFilter filter) {
        delegate.setFilter(filter);
    }

    /**
     * The array is handed over as the same reference.
     */
    @Override
    public void notifyValues(long values[]) {
        delegate.notifyValues(values);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void removeCondition(String condition) {
        delegate.removeCondition(condition);
    }

    @Override
    public int indexOfValue(String fieldName, String value, boolean ignoreCase) {
        return delegate.indexOfValue(fieldName, value, ignoreCase);
    }

    @Override
    public void addCondition(String fieldName, ComparisonOperator comparator, String value) {
        delegate.addCondition(fieldName, comparator, value);
    }

    @Override
    public void setFlag(String name, boolean value) {
        delegate.setFlag(name, value);
    }

    @Override
    public void addListener(SortSpec sorting) {
        delegate.addListener(sorting);
    }

    @Override
    public String getKey() {
        return delegate.getKey();
    }
}
