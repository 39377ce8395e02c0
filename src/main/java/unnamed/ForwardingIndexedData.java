/*
 * Wraps another DriverList and forwards every call to it unchanged, except refresh, which does
 * nothing. A caller can hand out this wrapper so that refresh requests never reach the wrapped
 * list. Reads, sorting, filtering, conditions, reload and close still act on the one shared
 * delegate. Anything done through the wrapper therefore changes the delegate as seen by its other
 * holders.
 */
package unnamed;

/**
 * Dekorator - implementuje interfejs DriverList i deleguje wywolania
 * do przekazanego obiektu.
 */
class ForwardingIndexedData implements DriverList {

    /**
     * Konstruktor ktory ustawia obiekt, do ktorego deleguja metody
     *
     * @param delegate
     */
    ForwardingIndexedData(DriverList delegate) {
        super();
        // The delegate is stored as given. With a null delegate, every forwarding method throws
        // NullPointerException, while refresh still returns normally.
        this.delegate = delegate;
    }

    @Override
    public void refresh() {
        // nie deleguje do obiektu docelowego
    }

    @Override
    public Role2 getRole(int index) throws OperatorException {
        return delegate.getRole(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public String getTitle(int index) {
        return delegate.getTitle(index);
    }

    @Override
    public String getSubtitle(int index) {
        return delegate.getSubtitle(index);
    }

    @Override
    public String getHint(int index) {
        return delegate.getHint(index);
    }

    @Override
    public Value2 getValue(int index) {
        return delegate.getValue(index);
    }

    @Override
    public int indexOf(Value2 valueObject) throws OperatorException {
        return delegate.indexOf(valueObject);
    }

    @Override
    public String getSortKey(int index) {
        return delegate.getSortKey(index);
    }

    @Override
    public boolean isSelected(int index) {
        return delegate.isSelected(index);
    }

    @Override
    public boolean isReadOnly(int index) {
        return delegate.isReadOnly(index);
    }

    @Override
    public void setSort(SortSpec sortSpec) {
        delegate.setSort(sortSpec);
    }

    /**
     * Clears the shared delegate, so other holders of the same list see it emptied too.
     */
    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void setFilter(ReceiptItemFilter receiptItemFilter) {
        delegate.setFilter(receiptItemFilter);
    }

    @Override
    public void notifyValues(long[] locks) {
        delegate.notifyValues(locks);
    }

    /**
     * Reload is forwarded even though refresh is not, so a caller that needs the list re-read
     * through this wrapper must call reload.
     */
    @Override
    public void reload() {
        delegate.reload();
    }

    @Override
    public void removeCondition(String defaultStartElement) {
        delegate.removeCondition(defaultStartElement);
    }

    @Override
    public int indexOfValue(String text, String field, boolean runAll) {
        return delegate.indexOfValue(text, field, runAll);
    }

    @Override
    public void addCondition(String givenName, ComparisonOperator transform, String triggerName) {
        delegate.addCondition(givenName, transform, triggerName);
    }

    @Override
    public void setFlag(String givenName, boolean lastLevel) {
        delegate.setFlag(givenName, lastLevel);
    }

    @Override
    public String getKey() {
        return delegate.getKey();
    }

    /**
     * Closing the wrapper closes the delegate as well; the wrapper has no state of its own to
     * release.
     */
    @Override
    public void close() {
        delegate.close();
    }

    /**
     * Starts as null but is always replaced in the constructor.
     */
    private DriverList delegate = null;
}
