/*
 * Reflects sort and filter changes of the product table in the panel. It keeps one title suffix
 * per column in panel.columnTitles and revalidates and repaints the header and the table after
 * each change. removeIndex marks a column with " *", while addIndex clears that column's mark and
 * sort clears all of them. addSortIndex records the sorted column in selectedColumn[0] and sets
 * panel.enabled to true only for ascending order.
 */
package unnamed;

class SortStateListener implements IntSortSpec {
	final TveProductListPanel panel;

	private void clearLabels() {
		if (panel.columnTitles != null) {
			for (int i=0;i<panel.columnTitles.length;++i) {
				panel.columnTitles[i] = "";
			}
		}
	}

	/**
	 * Replaces the panel's title array with one empty slot per column.
	 */
	SortStateListener(TveProductListPanel panel, int columns) {
		this.panel = panel;
		panel.columnTitles = new String[columns];
		clearLabels();
	}

	public void sort() {
		clearLabels();
		panel.tableView.getTable().getTableHeader().revalidate();
		panel.tableView.getTable().getTableHeader().repaint();
		panel.tableView.getTable().revalidate();
		panel.tableView.getTable().repaint();
	}
	public void addIndex(int columnIndex) {
		if (panel.columnTitles != null)
			panel.columnTitles[columnIndex] = "";

		panel.tableView.getTable().getTableHeader().revalidate();
		panel.tableView.getTable().getTableHeader().repaint();
		panel.tableView.getTable().revalidate();
		panel.tableView.getTable().repaint();
	}
	public void removeIndex(int columnIndex) {
		if (panel.columnTitles != null)
			panel.columnTitles[columnIndex] = " *";
		panel.tableView.getTable().getTableHeader().revalidate();
		panel.tableView.getTable().getTableHeader().repaint();
		panel.tableView.getTable().revalidate();
		panel.tableView.getTable().repaint();
	}
	public void addSortIndex(int columnIndex, SortOrder2 order) {
		// selectedColumn[0] is the column FilteredTextDocument checks typed search text against.
		panel.selectedColumn[0] = Integer.valueOf(columnIndex);
		if (order == SortOrder2.ASC)
			panel.enabled = true;
		else
			panel.enabled = false;

		panel.tableView.getTable().getTableHeader().revalidate();
		panel.tableView.getTable().getTableHeader().repaint();
		panel.tableView.getTable().revalidate();
		panel.tableView.getTable().repaint();
	}
	public void clearAll() {
		// Leaves the column marks as they are and only refreshes the table body.
		panel.tableView.getTable().revalidate();
		panel.tableView.getTable().repaint();
	}
}
