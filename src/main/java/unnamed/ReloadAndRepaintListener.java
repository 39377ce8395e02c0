/*
 * Reloads the panel's record view and then repaints its table. The reload comes first so that the
 * repaint shows the new data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * przeladowuje recordView i przerysowuje tabele.
 * 
 */
class ReloadAndRepaintListener implements ActionListener
{
	final DocumentsPanel owner;
	

	/** Utwórz ReloadAndRepaintListener */
	ReloadAndRepaintListener(DocumentsPanel owner) 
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
		owner.recordView.reload();
		owner.table.repaint();
	}
}
