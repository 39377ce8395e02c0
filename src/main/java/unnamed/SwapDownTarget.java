/*
 * Target view for the swap-down action: this panel's items together with the editor's right table.
 */
package unnamed;

import javax.swing.JTable;

class SwapDownTarget implements RowTableView
{
	final SwapDownListener outer;
	
	SwapDownTarget(SwapDownListener outer)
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
