/*
 * Refreshes the panel by reloading data and then updating the view on the Swing event thread. It
 * runs directly when already there; otherwise it blocks until a queued runnable finishes, and
 * exceptions from that wait are ignored.
 */
package unnamed;

import java.awt.EventQueue;

class RefreshCallback2
	implements Refreshable
{
	final DocumentsPanel owner;
	
	RefreshCallback2(DocumentsPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void refresh()
	{
		if (EventQueue.isDispatchThread())
		{
			owner.reloadData();
			owner.updateView();
		}
		else
		{
			try
			{
				EventQueue.invokeAndWait(new RefreshRunnable6(this));
			}
			catch (Exception e)
			{
			}
		}
	}
}
