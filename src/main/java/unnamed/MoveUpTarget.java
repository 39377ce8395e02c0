/*
 * Same pairing as MoveDownTarget: the panel's items together with the editor's right table, looked
 * up on each call.
 */
package unnamed;

import javax.swing.JTable;

class MoveUpTarget implements RowTableView
{
	final MoveUpListener2 outer;
	
	MoveUpTarget(MoveUpListener2 outer)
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
