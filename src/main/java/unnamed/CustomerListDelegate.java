package unnamed;

/**
 * Every call is passed straight to the wrapped list.
 */
class CustomerListDelegate implements TransactionView2 {

	private TransactionView2 delegate = null;
	
	@Override
	public void close() {		
	}

	@Override
	public int rowCount() {
		return delegate.rowCount();
	}

	@Override
	public String bankAccountAt(int index) throws CurrencyListException {
		return delegate.bankAccountAt(index);
	}

	@Override
	public String bankNameAt(int index) throws CurrencyListException {
		return delegate.bankNameAt(index);
	}

	@Override
	public String cityAt(int index) throws CurrencyListException {
		return delegate.cityAt(index);
	}

	@Override
	public Value2 idAt(int index) throws CurrencyListException {
		return delegate.idAt(index);
	}

	@Override
	public String nipAt(int index) throws CurrencyListException {
		return delegate.nipAt(index);
	}

	@Override
	public String nameAt(int index) throws CurrencyListException {
		return delegate.nameAt(index);
	}

	@Override
	public String phoneNumberAt(int index) throws CurrencyListException {
		return delegate.phoneNumberAt(index);
	}

	@Override
	public String streetAt(int index) throws CurrencyListException {
		return delegate.streetAt(index);
	}

	@Override
	public String zipCodeAt(int index) throws CurrencyListException {
		return delegate.zipCodeAt(index);
	}

	@Override
	public int indexOfId(Value2 id) throws CurrencyListException {
		return delegate.indexOfId(id);
	}

	@Override
	public boolean isSelected(int customerIndex) {
		return delegate.isSelected(customerIndex);
	}

	@Override
	public void reload() {
		delegate.reload();		
	}

	@Override
	public void setListener(TableListener listener) {
		delegate.setListener(listener);			
	}

	@Override
	public void refresh() {
		delegate.refresh();		
	}

	@Override
	public void setFilter(ReceiptItemFilter filter) {
		delegate.setFilter(filter);		
	}

	@Override
	public void notifyValues(long[] indexes) {
		delegate.notifyValues(indexes);		
	}

	@Override
	public void clear() {
		delegate.clear();		
	}

	@Override
	public int totalCount() {
		return delegate.totalCount();
	}

	@Override
	public void removeCondition(String columnName) {
		delegate.removeCondition(columnName);		
	}

	@Override
	public int indexOfValue(String columnKey, String value, boolean startsWith) {
		return delegate.indexOfValue(columnKey, value, startsWith);
	}

	@Override
	public void addCondition(String columnKey, ComparisonOperator operator, String value) {
		delegate.addCondition(columnKey, operator, value);		
	}

	@Override
	public void setFlag(String columnName, boolean newFlag) {
		delegate.setFlag(columnName, newFlag);		
	}

	@Override
	public String getKey() {
		return delegate.getKey();
	}

	@Override
	public void setSearchOptions(boolean koniecOkresuLojalnosciowego, boolean maBlokade, boolean wyswietlanieGrup, boolean searchUseFilters, 
			boolean search, boolean deleted, boolean displayClients, boolean exactSearch, boolean searchUseFiltersClient, 
			int syndata, int upsell, int type){
		delegate.setSearchOptions(koniecOkresuLojalnosciowego, maBlokade, wyswietlanieGrup, searchUseFilters, search, deleted, displayClients, exactSearch, searchUseFiltersClient, syndata, upsell, type);
	}

	@Override
	public String customerCodeAt(int index) throws CurrencyListException {
		return delegate.customerCodeAt(index);
	}
	
	/**
	 * The delegate must be non-null, since every method calls it without a check.
	 */
	CustomerListDelegate(TransactionView2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public String abbrevNameAt(int index) throws CurrencyListException {
		return delegate.abbrevNameAt(index);
	}

	@Override
	public String nipHiddenAt(int index) throws CurrencyListException {
		return delegate.nipHiddenAt(index);
	}

	@Override
	public Value2 recordIdAt(int index) throws CurrencyListException {
		return delegate.recordIdAt(index);
	}

	@Override
	public int numberAt(int index) throws CurrencyListException {
		return delegate.numberAt(index);
	}

}
