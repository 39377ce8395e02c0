/*
 * Event-thread body queued by RefreshCallback2: reloads the owning panel's data, then updates its
 * view.
 */
package unnamed;

class RefreshRunnable6
	implements Runnable
{
	final RefreshCallback2 owner;
	
	RefreshRunnable6(RefreshCallback2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.reloadData();
		owner.owner.updateView();
	}
}
