/*
 * When the header table gains a selection, clears all body-table row selections so that only one
 * of the two tables shows selected rows.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class HeaderSelectionSync implements ListSelectionListener
{
	final SplitTablePanel panel;

	HeaderSelectionSync(SplitTablePanel parentPanel)
	{
		this.panel = parentPanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// An empty header selection does nothing, so clearing the header from the body side does
		// not clear the body in turn.
		if (panel.headerTable.getSelectedRowCount() != 0)
		{
			// Guard needed: on an empty body table the range 0..-1 is out of bounds for JTable and
			// would throw.
			if (panel.bodyTable.getRowCount() > 0)
			{
				panel.bodyTable.removeRowSelectionInterval(0, panel.bodyTable.getRowCount()-1);
			}
		}
	}
}
