/*
 * Presents another ProductTable3 under the same interface, forwarding each call except dispose
 * with its arguments unchanged and returning the wrapped table's result. Filter, sort, flag and
 * condition state set through this object is held by the wrapped table. That state is therefore
 * visible to every other holder of that table and remains after this wrapper is dropped. Row
 * indexes are the wrapped table's own, since the wrapper adds no mapping or caching.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Przekazuje wywołania do opakowanej tabeli; zwolnienie jest pomijane.
 * 
 * 
 */
class DelegatingProductTable implements ProductTable3 {

	/**
	 * This is the only state. The constructor sets it and nothing here reassigns it, so every call
	 * reaches the same table.
	 */
	private ProductTable3 delegate = null;

	/**
	 * The constructor is package-private, and a null delegate is accepted here but makes each
	 * forwarding method throw NullPointerException.
	 */
	DelegatingProductTable(ProductTable3 delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void clear() {
		// Like every mutator here, this acts on the shared underlying table, not on a copy.
		delegate.clear();
	}

	@Override
	public Handle getProductTypeFilter() {
		return delegate.getProductTypeFilter();
	}

	@Override
	public Assignment getGroupFilter() {
		return delegate.getGroupFilter();
	}

	@Override
	public TerminalGroup getCategoryFilter() {
		return delegate.getCategoryFilter();
	}

	@Override
	public void setFilter(ReceiptItemFilter filter) {
		// The three filter getters above read from the wrapped table, so they reflect whatever
		// filter state that table holds, whether it was set through this wrapper or directly.
		delegate.setFilter(filter);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public int indexOfProduct(Value2 id) throws ProductQueryException {
		// ProductQueryException from the wrapped table reaches the caller untouched, as in
		// getAbbrevName and isService. The wrapper neither catches nor translates it.
		return delegate.indexOfProduct(id);
	}

	@Override
	public boolean isRowHidden(int index) {
		return delegate.isRowHidden(index);
	}

	@Override
	public void refresh() {
		delegate.refresh();
	}

	@Override
	public String getDisplayCode(int index) {
		return delegate.getDisplayCode(index);
	}

	@Override
	public String getIndeks(int index) {
		return delegate.getIndeks(index);
	}

	@Override
	public Value2 getProductId(int index) {
		return delegate.getProductId(index);
	}

	@Override
	public String getName(int index) {
		return delegate.getName(index);
	}

	@Override
	public String getAbbrevName(int index) throws ProductQueryException {
		return delegate.getAbbrevName(index);
	}

	@Override
	public boolean isActive(int index) {
		return delegate.isActive(index);
	}

	@Override
	public INumber getPrice1(int index, boolean asDecimal) {
		// asDecimal is passed through as is, so whatever it selects is decided by the wrapped
		// table. The same holds for getPrice2 to getPrice4 and getStockValue.
		return delegate.getPrice1(index, asDecimal);
	}

	@Override
	public INumber getPrice2(int index, boolean asDecimal) {
		return delegate.getPrice2(index, asDecimal);
	}

	@Override
	public INumber getPrice3(int index, boolean asDecimal) {
		return delegate.getPrice3(index, asDecimal);
	}

	@Override
	public INumber getPrice4(int index, boolean asDecimal) {
		return delegate.getPrice4(index, asDecimal);
	}

	@Override
	public INumber getStockValue(int index, boolean asDecimal) {
		return delegate.getStockValue(index, asDecimal);
	}

	@Override
	public String getStock(int index) {
		return delegate.getStock(index);
	}

	@Override
	public String getStockCentral(int index) {
		return delegate.getStockCentral(index);
	}

	@Override
	public String getUnitName(int index) {
		return delegate.getUnitName(index);
	}

	@Override
	public String getVatRateName(int index) {
		return delegate.getVatRateName(index);
	}

	@Override
	public void setListener(SortSpec value) {
		delegate.setListener(value);
	}

	@Override
	public SortSpec getListener() {
		return delegate.getListener();
	}

	@Override
	public void notifyValues(long[] milliseconds) {
		// The caller's array is handed on without being copied.
		delegate.notifyValues(milliseconds);
	}

	@Override
	public void removeCondition(String code) {
		delegate.removeCondition(code);
	}

	@Override
	public int indexOfValue(String text, String columnCode, boolean isCaseSensitive) {
		// Any value meaning "not found" is whatever the wrapped table returns. The wrapper does no
		// lookup of its own.
		return delegate.indexOfValue(text, columnCode, isCaseSensitive);
	}

	@Override
	public void addCondition(String code, ComparisonOperator op, String text) {
		// addCondition, removeCondition, setFlag and applyFilters all change state held by the
		// wrapped table, so two wrappers around one table affect each other.
		delegate.addCondition(code, op, text);
	}

	@Override
	public void setFlag(String code, boolean value) {
		delegate.setFlag(code, value);
	}

	@Override
	public void clearListener() {
		delegate.clearListener();
	}

	@Override
	public void applyFilters(boolean active, String text, ComparisonOperator op, String fieldCode, SearchScope scope) {
		delegate.applyFilters(active, text, op, fieldCode, scope);
	}

	@Override
	public String getKey() {
		// Because the key is forwarded, a wrapper and the table it wraps report the same key.
		return delegate.getKey();
	}

	/**
	 * dispose is not forwarded, so the shared underlying table survives when this wrapper is
	 * released.
	 */
	@Override
	public void dispose() {
		// SKIP
	}

	@Override
	public INumber getQuantity(int index) {
		return delegate.getQuantity(index);
	}

	@Override
	public String getProductDescription1(int index) {
		return delegate.getProductDescription1(index);
	}
	@Override
	public String[] getBarcodes(int index) {
		// The array is returned as the wrapped table gives it, without copying.
		return delegate.getBarcodes(index);
	}

	@Override
	public String getNote(int index) {
		return delegate.getNote(index);
	}

	@Override
	public String getProductDescription2(int index) {
		return delegate.getProductDescription2(index);
	}

	@Override
	public String getProductDescription3(int index) {
		return delegate.getProductDescription3(index);
	}

	@Override
	public String getProductDescription4(int index) {
		return delegate.getProductDescription4(index);
	}

	@Override
	public String getProductGroup(int index) {
		return delegate.getProductGroup(index);
	}

	@Override
	public boolean isService(int index) throws ProductQueryException {
		return delegate.isService(index);
	}

	@Override
	public int getStatus(int index) {
		return delegate.getStatus(index);
	}

	@Override
	public String getDescription(int index) {
		return delegate.getDescription(index);
	}

}
