/*
 * Wraps another TransactionView2 and passes each call other than unbindSource straight to it,
 * returning its result and letting its exceptions propagate unchanged. No state is kept besides
 * the wrapped view, so row indexes, filters, sort settings and listeners all live in the delegate.
 */
package unnamed;

class CustomerListDelegate implements TransactionView2 {

	/**
	 * Set once by the constructor; a null delegate makes every forwarded call throw
	 * NullPointerException.
	 */
	private TransactionView2 delegate = null;
	
	/**
	 * The only member not forwarded; it returns without touching the delegate.
	 */
	@Override
	public void unbindSource() {		
	}

	@Override
	public int getRowCount() {
		return delegate.getRowCount();
	}

	@Override
	public int getNextNumber() {
		return delegate.getNextNumber();
	}

	@Override
	public String getBankAccountAt(int index) throws CurrencyListException {
		return delegate.getBankAccountAt(index);
	}

	@Override
	public String getBankNameAt(int index) throws CurrencyListException {
		return delegate.getBankNameAt(index);
	}

	@Override
	public String getCityAt(int index) throws CurrencyListException {
		return delegate.getCityAt(index);
	}

	/**
	 * Unlike the other row getters this one may also throw CustomerException, which callers such
	 * as CustomerTableModel.idAt must catch.
	 */
	@Override
	public Value2 getIdAt(int index) throws CurrencyListException, CustomerException {
		return delegate.getIdAt(index);
	}

	@Override
	public String getNipAt(int index) throws CurrencyListException {
		return delegate.getNipAt(index);
	}

	@Override
	public String getNameAt(int index) throws CurrencyListException {
		return delegate.getNameAt(index);
	}

	@Override
	public String getPhoneNumberAt(int index) throws CurrencyListException {
		return delegate.getPhoneNumberAt(index);
	}

	/**
	 * Reads the e-mail of the row at index, in the same way as the getters ending in At.
	 */
	@Override
	public String getEmail(int index) throws CurrencyListException {
		return delegate.getEmail(index);
	}

	@Override
	public String getHouseAt(int index) throws CurrencyListException {
		return delegate.getHouseAt(index);
	}

	@Override
	public String getApartmentAt(int index) throws CurrencyListException {
		return delegate.getApartmentAt(index);
	}

	@Override
	public String getStreetAt(int index) throws CurrencyListException {
		return delegate.getStreetAt(index);
	}

	@Override
	public String getZipCodeAt(int index) throws CurrencyListException {
		return delegate.getZipCodeAt(index);
	}

	/**
	 * CustomerTableModel.indexOfId uses the result as a row index and turns a
	 * CurrencyListException into -1.
	 */
	@Override
	public int findIndex(Value2 id) throws CurrencyListException {
		return delegate.findIndex(id);
	}

	@Override
	public boolean isReadOnlyAt(int customerIndex) {
		return delegate.isReadOnlyAt(customerIndex);
	}

	@Override
	public void clearListener() {
		delegate.clearListener();		
	}

	/**
	 * Receives a CustomerSortAdapter when installed through CustomerTableModel.setSortListener;
	 * the delegate decides when to call it.
	 */
	@Override
	public void setSortSpec(SortSpec listener) {
		delegate.setSortSpec(listener);			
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
	 * The array reference is handed on as is, so the delegate reads the caller's array.
	 */
	@Override
	public void notifyValues(long[] indexes) {
		delegate.notifyValues(indexes);		
	}

	@Override
	public void clear() {
		delegate.clear();		
	}

	@Override
	public int getSortLevelCount() {
		return delegate.getSortLevelCount();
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

	/**
	 * The nine flags and three ints are passed on in the declared order; a change to the
	 * interface's parameter order must be mirrored here and in
	 * CustomerTableModel.setSearchOptions.
	 */
	@Override
	public void setFilterFlags(boolean koniecOkresuLojalnosciowego, boolean maBlokade, boolean wyswietlanieGrup, boolean searchUseFilters, 
			boolean search, boolean deleted, boolean displayClients, boolean exactSearch, boolean searchUseFiltersClient, 
			int syndata, int upsell, int type){
		delegate.setFilterFlags(koniecOkresuLojalnosciowego, maBlokade, wyswietlanieGrup, searchUseFilters, search, deleted, displayClients, exactSearch, searchUseFiltersClient, syndata, upsell, type);
	}

	@Override
	public String getCodeAt(int index) throws CurrencyListException {
		return delegate.getCodeAt(index);
	}
	
	/**
	 * Takes the view that calls are forwarded to; nothing else is set up.
	 */
	CustomerListDelegate(TransactionView2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getAbbrevNameAt(int index) throws CurrencyListException {
		return delegate.getAbbrevNameAt(index);
	}

	@Override
	public String getHiddenNipAt(int index) throws CurrencyListException {
		return delegate.getHiddenNipAt(index);
	}

	@Override
	public Value2 getValueAt(int index) throws CurrencyListException {
		return delegate.getValueAt(index);
	}

	@Override
	public int getContractCount(int index) throws CurrencyListException {
		return delegate.getContractCount(index);
	}

}
