/*
 * Removes the table's selected row from the panel's record view and then repaints the table.
 * Nothing happens when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener usuwa zaznaczony wiersz
 * 
 */
class SelectedRowActionListener2 implements ActionListener
{
	final DocumentsPanel owner;
	

	/** Utwórz SelectedRowActionListener2 */
	SelectedRowActionListener2(DocumentsPanel owner) 
	{
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(
		ActionEvent ae) 
	{
		int idx = -1;
		// A null table leaves idx at -1, which skips the removal below.
		if (owner.table != null)
		{
			idx = owner.table.getSelectedRow();
		}

		if (idx > -1)
		{
			owner.recordView.removeRow(idx);
			owner.table.repaint();
		}
	}
}
