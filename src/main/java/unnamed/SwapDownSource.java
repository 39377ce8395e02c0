/*
 * Source view for the swap-down action: the editor's left table, with the editor's
 * leftSelectionListener serving as its RowSource.
 */
package unnamed;

import javax.swing.JTable;

class SwapDownSource implements RowTableView
{
	final SwapDownListener outer;
	
	SwapDownSource(SwapDownListener outer)
	{
		this.outer = outer;
	}
	
	@Override
	public RowSource getRowSource()
	{
		return outer.panel.owner.leftSelectionListener;
	}

	@Override
	public JTable getTable()
	{
		return outer.panel.owner.leftTable;
	}
}
