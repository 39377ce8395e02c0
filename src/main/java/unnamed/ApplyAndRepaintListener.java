/*
 * Empties the panel's record view and then repaints its table. The clear comes first so that the
 * repaint draws the emptied view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * czysci recordView i przerysowuje tabele.
 * 
 */
class ApplyAndRepaintListener implements ActionListener
{
	final DocumentsPanel owner;
	

	/** Utwórz ApplyAndRepaintListener */
	ApplyAndRepaintListener(DocumentsPanel owner) 
	{
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(
		ActionEvent e) 
	{
		owner.recordView.clear2();
		owner.table.repaint();
	}
}
