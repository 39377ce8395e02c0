package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Przekazuje wywołania do opakowanej tabeli; zwolnienie jest pomijane.
 * 
 * 
 */
class DelegatingProductTable implements ProductTable3 {

	/**
	 * The wrapped table stays owned by its creator, and only release is withheld from it.
	 */
	private ProductTable3 delegate = null;

	/**
	 * The delegate must be non-null, because every forwarding method dereferences it directly.
	 */
	DelegatingProductTable(ProductTable3 delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public Handle table() {
		return delegate.table();
	}

	@Override
	public Assignment row() {
		return delegate.row();
	}

	@Override
	public TerminalGroup cursor() {
		return delegate.cursor();
	}

	@Override
	public void setFilter(ReceiptItemFilter filter) {
		delegate.setFilter(filter);
	}

	@Override
	public int count() {
		return delegate.count();
	}

	@Override
	public int indexOf(Value2 id) throws ProductQueryException {
		return delegate.indexOf(id);
	}

	@Override
	public boolean isVisible(int index) {
		return delegate.isVisible(index);
	}

	@Override
	public void refresh() {
		delegate.refresh();
	}

	@Override
	public String labelAt(int index) {
		return delegate.labelAt(index);
	}

	@Override
	public String hintAt(int index) {
		return delegate.hintAt(index);
	}

	@Override
	public Value2 idAt(int index) {
		return delegate.idAt(index);
	}

	@Override
	public String nameAt(int index) {
		return delegate.nameAt(index);
	}

	@Override
	public String textAt(int index) {
		return delegate.textAt(index);
	}

	@Override
	public boolean isSelected(int index) {
		return delegate.isSelected(index);
	}

	@Override
	public INumber valueAt(int index, boolean asDecimal) {
		return delegate.valueAt(index, asDecimal);
	}

	@Override
	public INumber sumAt(int index, boolean asDecimal) {
		return delegate.sumAt(index, asDecimal);
	}

	@Override
	public INumber averageAt(int index, boolean asDecimal) {
		return delegate.averageAt(index, asDecimal);
	}

	@Override
	public INumber totalAt(int index, boolean asDecimal) {
		return delegate.totalAt(index, asDecimal);
	}

	@Override
	public INumber rateAt(int index, boolean asDecimal) {
		return delegate.rateAt(index, asDecimal);
	}

	@Override
	public String lengthAt(int index) {
		return delegate.lengthAt(index);
	}

	@Override
	public String maxAt(int index) {
		return delegate.maxAt(index);
	}

	@Override
	public String minAt(int index) {
		return delegate.minAt(index);
	}

	@Override
	public String groupAt(int index) {
		return delegate.groupAt(index);
	}

	@Override
	public void setSettings(SortSpec value) {
		delegate.setSettings(value);
	}

	@Override
	public SortSpec settings() {
		return delegate.settings();
	}

	/**
	 * The array is passed on as the same object, so the delegate sees any later changes the caller
	 * makes to it.
	 */
	@Override
	public void notifyValues(long[] milliseconds) {
		delegate.notifyValues(milliseconds);
	}

	@Override
	public void removeCondition(String code) {
		delegate.removeCondition(code);
	}

	@Override
	public int indexOfValue(String text, String columnCode, boolean isCaseSensitive) {
		return delegate.indexOfValue(text, columnCode, isCaseSensitive);
	}

	@Override
	public void addCondition(String code, ComparisonOperator op, String text) {
		delegate.addCondition(code, op, text);
	}

	@Override
	public void setFlag(String code, boolean value) {
		delegate.setFlag(code, value);
	}

	@Override
	public void load() {
		delegate.load();
	}

	@Override
	public void search(boolean active, String text, ComparisonOperator op, String fieldCode, SearchScope scope) {
		delegate.search(active, text, op, fieldCode, scope);
	}

	@Override
	public String getKey() {
		return delegate.getKey();
	}

	/**
	 * Release is not forwarded, so the shared underlying table survives when this wrapper is
	 * released.
	 */
	@Override
	public void release() {
		// SKIP
	}

	@Override
	public INumber amountAt(int index) {
		return delegate.amountAt(index);
	}

	@Override
	public String codeAt(int index) {
		return delegate.codeAt(index);
	}
	@Override
	public String[] tokensAt(int index) {
		return delegate.tokensAt(index);
	}

	@Override
	public String noteAt(int index) {
		return delegate.noteAt(index);
	}

	@Override
	public String unitAt(int index) {
		return delegate.unitAt(index);
	}

	@Override
	public String priceAt(int index) {
		return delegate.priceAt(index);
	}

	@Override
	public String vatAt(int index) {
		return delegate.vatAt(index);
	}

	@Override
	public String groupAt2(int index) {
		return delegate.groupAt2(index);
	}

	@Override
	public boolean isEnabled(int index) {
		return delegate.isEnabled(index);
	}

	@Override
	public int sortKeyAt(int index) {
		return delegate.sortKeyAt(index);
	}

	@Override
	public String extraAt(int index) {
		return delegate.extraAt(index);
	}

}
