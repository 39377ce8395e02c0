/*
 * Runs on the event queue after a detail panel is toggled. It alternates a revalidate of the
 * owning panel's item list with a call to the refresher's closeDialog, six times in a row.
 */
package unnamed;

class DetailRevalidateTask implements Runnable {
	final DetailToggleListener listener;

	DetailRevalidateTask (DetailToggleListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run ()
	{
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();
		listener.owner.itemsPanel.revalidate ();
		listener.refresher.closeDialog ();

	}
}
