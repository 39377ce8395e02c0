/*
 * Swing table model over a TransactionView2: it keeps an ordered array of key and header pairs for
 * the visible columns and turns table column indexes into keys for reads, searches, filters and
 * flags on the view. Cell values are fetched per cell by matching the column key to one of the
 * view's row getters. Rows, filtering and sorting state live in the view; the model holds the
 * column layout.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class CustomerTableModel extends AbstractTableModel {
	
	/**
	 * Each pair's first item is the data key matched in getValueAt, the second the header text
	 * returned by getColumnName.
	 */
	private NamedPair[] columns = null;
	private TransactionView2 customers = null;
		
	CustomerTableModel(TransactionView2 customers){
		this.customers = customers;
		// Until setColumns is called the table shows one column, keyed Name.
		columns = new NamedPair[1];
		columns[0] = ConditionFactory.createNamedPair("Name", "Nazwa");
	}
	
	public String[] getColumnKeys(){
			// These eleven keys are the ones getValueAt can resolve; a column with any other key
			// shows empty text.
			return new String[]{"Name", "City", "Street", "BankName", "BankAccount", "NIP", "PhoneNumber", "ZipCode", "CustomerCode", "AbbrevName", "NIP_HIDDEN"};
	}

	public NamedPair[] getColumns(){
		return columns;
	}
	
	public void setColumns(NamedPair[] indexes){
		// Builds a new array rather than keeping the caller's, so later writes to the caller's
		// array slots leave the layout unchanged.
		NamedPair[] indexes2 = new NamedPair[indexes.length];
		for (int i=0; i<indexes.length; i++)
			indexes2[i] = ConditionFactory.createNamedPair(indexes[i].getFirst(), indexes[i].getSecond());
		columns = indexes2;
	}
	
	public void setColumnFlag(int tblIndex, boolean newFlag){
		// Like the other column-index methods, an index outside the current column array throws
		// ArrayIndexOutOfBoundsException.
		customers.setFlag(columns[tblIndex].getFirst(), newFlag);
	}

	public int findCustomer(int columnIndex, String text, boolean startsWith){
		return customers.indexOfValue(columns[columnIndex].getFirst(), text, startsWith);
	}
	
	public boolean isSortable(int columnIndex){
		return true;
	}

	public boolean isFilterable(int columnIndex){
			return true;
	}
		
	public void applyColumnFilter(int columnIndex, ComparisonOperator operator, String value){
		customers.addCondition(columns[columnIndex].getFirst(), operator, value);
	}

	public void applyFilter(String columnKey, ComparisonOperator operator, String value){
		customers.addCondition(columnKey, operator, value);
	}
	
	public void sortByColumn(int columnIndex){
		// Removes the view's condition for this column's key.
		customers.removeCondition(columns[columnIndex].getFirst());		
	}
	
	public void reload(){
		customers.clear();
	}
	

	
	//=================== AbstractTableModel methods ==========================
	
	
	@Override
	public int getRowCount() {
		return customers.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
	    // Starts empty, so an unknown key or a CurrencyListException or NumberFormatException from
	    // the view yields an empty cell instead of an error; keys compare ignoring case, so a
	    // column keyed "nip" reads getNipAt.
	    String value = "";
	    try{
	    	if (columns[columnIndex].getFirst().equalsIgnoreCase("Name"))
	    		value = customers.getNameAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("City"))
	    		value = customers.getCityAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("Street"))
	    		value = customers.getStreetAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("BankName"))
	    		value = customers.getBankNameAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("BankAccount"))
	    		value = customers.getBankAccountAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("NIP"))
	    		value = customers.getNipAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("PhoneNumber"))
	    		value = customers.getPhoneNumberAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("CustomerCode"))
	    		value = customers.getCodeAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("ZipCode"))
	    		value = customers.getZipCodeAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("AbbrevName"))
	    		value = customers.getAbbrevNameAt(rowIndex);
	    	else if (columns[columnIndex].getFirst().equalsIgnoreCase("NIP_HIDDEN"))
	    		value = customers.getHiddenNipAt(rowIndex);
	    }
	    catch(NumberFormatException e){} 
	    catch (CurrencyListException e) {}
	    	    
		return value;
	}
	
    public String getColumnName(int column){
    	return columns[column].getSecond();
    }

	public void setSortListener(IntSortSpec controller) {
		// Wraps the controller so the view can address sort fields by alias; the adapter resolves
		// them through columnIndexOf of this model.
		customers.setSortSpec(new CustomerSortAdapter(this, controller));		
	}

	public int columnIndexOf(String fieldName){
		for(int i=0; i<columns.length; i++){
			if (columns[i].getFirst().equalsIgnoreCase(fieldName))
				return i;
		}
		// No match falls back to column 0 rather than -1, so callers such as CustomerSortAdapter
		// get an index inside the array while at least one column exists.
		return 0;
	}

	public void setSearchOptions(boolean koniecOkresuLojalnosciowego, boolean maBlokade, boolean wyswietlanieGrup, boolean searchUseFilters, 
			boolean search, boolean deleted, boolean displayClients, boolean exactSearch, boolean searchUseFiltersClient, 
			int syndata, int upsell, int type){
		customers.setFilterFlags(koniecOkresuLojalnosciowego, maBlokade, wyswietlanieGrup, searchUseFilters, search, deleted, displayClients, exactSearch, searchUseFiltersClient, syndata, upsell, type);
	}
	
	
	public int indexOfId(Value2 clientId) {
		try {
			// A CurrencyListException is turned into -1.
			return customers.findIndex(clientId);
		} catch (CurrencyListException e) {
			return -1;
		}
	}

	public Value2 idAt(int tableRow){
		Value2 value = null;
		try {
			// Either exception is printed and null is returned.
			value = customers.getIdAt(tableRow);
		} catch (CurrencyListException | CustomerException e) {
			e.printStackTrace();
		}
		return value;
	}


}
