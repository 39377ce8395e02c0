/*
 * When the body table gains a selection, clears all header-table row selections so that only one
 * of the two tables shows selected rows.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BodySelectionSync implements ListSelectionListener
{
	final SplitTablePanel panel;

	BodySelectionSync(SplitTablePanel parentPanel)
	{
		this.panel = parentPanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// An empty body selection does nothing, so clearing the body from the header side does not
		// clear the header in turn.
		if (panel.bodyTable.getSelectedRowCount() != 0)
		{
			// Guard needed: on an empty header table the range 0..-1 is out of bounds for JTable
			// and would throw.
			if (panel.headerTable.getRowCount() > 0)
			{
				panel.headerTable.removeRowSelectionInterval(0, panel.headerTable.getRowCount()-1);
			}
		}

	}
}
