/*
 * Source view for the swap-up action: this panel's items behind the editor's right table, read on
 * each call.
 */
package unnamed;

import javax.swing.JTable;

class SwapUpSource implements RowTableView
{
	final SwapUpListener outer;

	SwapUpSource(SwapUpListener outer)
	{
		this.outer = outer;
	}

	@Override
	public RowSource getRowSource()
	{
		return outer.panel.items;
	}

	@Override
	public JTable getTable()
	{
		return outer.panel.owner.rightTable;
	}
}
