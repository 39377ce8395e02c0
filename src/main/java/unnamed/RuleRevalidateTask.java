/*
 * Runs on the event queue after a rule panel is toggled. It alternates a revalidate of the
 * listener's container with a call to the refresher's closeDialog, six times.
 */
package unnamed;

class RuleRevalidateTask implements Runnable {
	final RuleToggleListener listener;

	RuleRevalidateTask(RuleToggleListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
		listener.container.revalidate ();
		listener.refresher.closeDialog ();
	}

}
