/*
 * Posted to the event queue by selectMatching; scrolls the table to the matched row, then relays
 * out the dialog.
 */
package unnamed;

class RowSelectRunnable implements Runnable {

	final int row;
	final SearchableTablePanel owner;

	RowSelectRunnable(SearchableTablePanel panel, int row) { owner = panel; this.row = row; }

	@Override
	public void run() {
		owner.tableModel.scrollToRow(row);
		owner.dialog.relayout();
	}
	
}
