/*
 * Handles single left clicks on the header table's column header. With selectAll on, a click on
 * column 0 flips column 0 of every row and the select-all box. Any other click sorts by the
 * clicked column.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class HeaderClickListener6 extends MouseAdapter
{
	final boolean selectAll;
	final SplitTablePanel panel;

	HeaderClickListener6(SplitTablePanel parentPanel, boolean selectAll)
	{
		super();
		panel = parentPanel;
		this.selectAll = selectAll;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Double clicks and other buttons are ignored, so a double click does not toggle twice.
		if (e.getClickCount() > 1) return;
		if (e.getButton() != MouseEvent.BUTTON1) return;

		int columnIdx = panel.headerTable.columnAtPoint(e.getPoint());

		if (selectAll && columnIdx == 0)
		{
			// The new value comes from the box, not the rows, so rows with mixed values all become
			// the opposite of the box.
			boolean newVal = !panel.selectAllBox.isSelected();

			TableModel tm = panel.headerTable.getModel();

			Boolean newValb = newVal;

			for (int i = 0; i < tm.getRowCount(); i++)
			{
				tm.setValueAt(newValb, i, 0);
			}
			// The header is repainted next so its column-0 renderer shows the new box state.
			panel.selectAllBox.setSelected(newVal);
			((JTableHeader) e.getSource()).repaint();

			panel.headerTable.refreshLayout();
		}
		else
		{
			panel.headerTable.sortByColumn(columnIdx);
		}
	}
}
