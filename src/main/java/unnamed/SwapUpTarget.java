/*
 * Target view for the swap-up action: the editor's left table, with leftSelectionListener serving
 * as its RowSource.
 */
package unnamed;

import javax.swing.JTable;

class SwapUpTarget implements RowTableView
{
	final SwapUpListener outer;

	SwapUpTarget(SwapUpListener outer)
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
