/*
 * Turns sort and field requests named by column alias into column-index calls on an IntSortSpec,
 * resolving each alias through the table model.
 */
package unnamed;

class CustomerSortAdapter implements TableListener {
	final IntSortSpec callback;
	final CustomerTableModel model;
	
	CustomerSortAdapter(CustomerTableModel model, IntSortSpec callback){
		this.model = model;
		this.callback = callback;
	}

	public void sort(){
		callback.sort();
	}
	
	public void addField(String alias){
		// An alias the model does not know resolves to column 0, because columnIndexOf falls back
		// to 0.
		callback.addIndex(model.columnIndexOf(alias));
	}

	public void removeField(String alias){
		callback.removeIndex(model.columnIndexOf(alias));
	}

	public void addSortField(String alias, SortDirection dir) {
		// Starts as ASC, so any direction the switch does not list also sorts ascending.
		SortOrder2 sortOrder = SortOrder2.ASC;
		switch(dir){
		case ASC:
			sortOrder = SortOrder2.ASC;
			break;
		case DESC:
			sortOrder = SortOrder2.DESC;
			break;
						
		}

		callback.addSortIndex(model.columnIndexOf(alias), sortOrder);
	}
	
	public void clearAll(){
		callback.clearAll();
	}

}
