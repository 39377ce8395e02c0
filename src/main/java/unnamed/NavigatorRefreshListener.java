/*
 * Refreshes the owning panel's navigator whenever an action fires, for example from a refresh
 * button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * odswieza navigator panelu
 * 
 */
class NavigatorRefreshListener implements ActionListener 
{
	final DocumentsPanel owner;
    
	/** Utwórz NavigatorRefreshListener */
	NavigatorRefreshListener(
		DocumentsPanel owner) 
	{
		super();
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
		owner.navigator.refresh();

	}
}
