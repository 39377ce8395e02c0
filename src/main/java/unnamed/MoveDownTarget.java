/*
 * Presents the panel's items and the editor's right table as one RowTableView, reading both at
 * call time rather than caching them.
 */
package unnamed;

import javax.swing.JTable;

class MoveDownTarget implements RowTableView
{
	final MoveDownListener2 outer;
	
	MoveDownTarget(MoveDownListener2 outer)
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
