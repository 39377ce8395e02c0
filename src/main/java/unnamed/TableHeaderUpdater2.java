/*
 * Implements IntSortSpec for a CustomerListPanel by writing into the panel's headerTitles array,
 * one string per column, and into its sort fields. The constructor replaces headerTitles with a
 * new array of the given length filled with empty strings. removeIndex sets a column's entry to "
 * *", addIndex and sort set entries back to "", and addSortIndex stores the column in
 * currentColumn[0] and sets sortAscending only for SortOrder2.ASC. Every call except clearAll then
 * revalidates and repaints both header and table; clearAll does this for the table only.
 */
package unnamed;

class TableHeaderUpdater2 implements IntSortSpec {
	final CustomerListPanel owner;

	private void resetHeaders() {
		if (owner.headerTitles != null)
			for (int i=0;i<owner.headerTitles.length;i++)
					owner.headerTitles[i] = ""; 
	}

	TableHeaderUpdater2(CustomerListPanel owner, int columns) {
		this.owner = owner;
		owner.headerTitles = new String[columns];
		resetHeaders();
	}
	
	@Override
	public void sort() {
		resetHeaders();
		owner.table.getTableHeader().revalidate();
		owner.table.getTableHeader().repaint();
		owner.table.revalidate();
		owner.table.repaint();
	}

	@Override
	public void addIndex(int parm1) {
		if (owner.headerTitles != null)
			owner.headerTitles[parm1] = "";
		owner.table.getTableHeader().revalidate();
		owner.table.getTableHeader().repaint();
		owner.table.revalidate();
		owner.table.repaint();
		}

	@Override
	public void removeIndex(int parm1) {
		if (owner.headerTitles != null)
			owner.headerTitles[parm1] = " *";
		owner.table.getTableHeader().revalidate();
		owner.table.getTableHeader().repaint();
		owner.table.revalidate();
		owner.table.repaint();
		}

	@Override
	public void addSortIndex(int parm1, SortOrder2 parm2) {
		owner.currentColumn[0] = parm1;
		if (parm2 == SortOrder2.ASC)
			owner.sortAscending = true;
		else
			owner.sortAscending = false;
		owner.table.getTableHeader().revalidate();
		owner.table.getTableHeader().repaint();
		owner.table.revalidate();
		owner.table.repaint();
	}

	@Override
	public void clearAll() {
		owner.table.revalidate();
		owner.table.repaint();
	}
}
