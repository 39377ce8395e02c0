/*
 * Adapts a SortSpec to a Refreshable2, so every sort-spec change (sort, adding or removing a
 * field, adding a sort field, clearing all) just calls listener.refresh() and ignores its
 * arguments. SalesContextImpl.setListener installs it on the report context.
 */
package unnamed;

class ChangeListenerAdapter implements SortSpec {

	final Refreshable2 listener;
	/**
	 * 
	 * @uml.property  name="salesContext"
	 */
	final SalesContextImpl salesContext;

	ChangeListenerAdapter(SalesContextImpl salesContextImpl, Refreshable2 listener) {
		salesContext = salesContextImpl;
		this.listener = listener;
	}

	@Override
	public void sort() {
		listener.refresh();
	}

	@Override
	public void addField(String field) {
		listener.refresh();
	}

	@Override
	public void removeField(String field) {
		listener.refresh();
	}

	@Override
	public void addSortField(String field, SortDirection direction) {
		listener.refresh();
	}

	@Override
	public void clearAll() {
		listener.refresh();
	}
}
