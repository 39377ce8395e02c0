package unnamed;

import javax.swing.RowFilter;

/**
 * Filtr ktory akceptuje wszystkie dane dla sortera
 */
class AcceptAllRowFilter extends RowFilter {
	/**
	 * Row filter that includes every row, so nothing is hidden.
	 */
	final SetTablePanel owner;
	
	AcceptAllRowFilter(SetTablePanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean include(Entry entry) {
		return true;
	}

}
