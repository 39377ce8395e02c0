package unnamed;

/**
 * Dekorator - implementuje interfejs NameResolver i deleguje wywolania
 * do przekazanego obiektu.
 */
class ForwardingIndexedData implements NameResolver {

    /**
     * Konstruktor ktory ustawia obiekt, do ktorego deleguja metody
     *
     * @param delegate
     */
    ForwardingIndexedData(NameResolver delegate) {
        super();
        // No null check here, so a null delegate fails on the first call that is passed on.
        this.delegate = delegate;
    }

    /**
     * Does nothing on purpose, so refreshing the wrapper never reloads the shared delegate.
     */
    @Override
    public void refresh() {
        // nie deleguje do obiektu docelowego
    }

    @Override
    public Role2 getRole(int index) {
        return delegate.getRole(index);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public String getNamespace(int index) {
        return delegate.getNamespace(index);
    }

    @Override
    public String getLocalName(int index) {
        return delegate.getLocalName(index);
    }

    @Override
    public String getInternalName(int index) {
        return delegate.getInternalName(index);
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
    public String getCheckedName(int index) {
        return delegate.getCheckedName(index);
    }

    @Override
    public boolean isIdentifier(int index) {
        return delegate.isIdentifier(index);
    }

    @Override
    public boolean isLoopToggle(int index) {
        return delegate.isLoopToggle(index);
    }

    @Override
    public void setOrder(SortSpec sortSpec) {
        delegate.setOrder(sortSpec);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void setFilterDescription(ReceiptItemFilter receiptItemFilter) {
        delegate.setFilterDescription(receiptItemFilter);
    }

    @Override
    public void setLocks(long[] locks) {
        delegate.setLocks(locks);
    }

    @Override
    public void enforceOrder() {
        delegate.enforceOrder();
    }

    @Override
    public void setStartElement(String defaultStartElement) {
        delegate.setStartElement(defaultStartElement);
    }

    @Override
    public int searchSubset(String text, String field, boolean runAll) {
        return delegate.searchSubset(text, field, runAll);
    }

    @Override
    public void setFilterIdentifier(String givenName, ComparisonOperator transform, String triggerName) {
        delegate.setFilterIdentifier(givenName, transform, triggerName);
    }

    @Override
    public void summarize(String givenName, boolean lastLevel) {
        delegate.summarize(givenName, lastLevel);
    }

    @Override
    public String getLastValidElement() {
        return delegate.getLastValidElement();
    }

    private NameResolver delegate = null;
}
