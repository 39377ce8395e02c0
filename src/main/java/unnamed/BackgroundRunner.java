/*
 * Runnable that asks the listener's owner to refresh its table when it runs.
 */
package unnamed;

class BackgroundRunner
	implements Runnable
{
	final TableChangeListener owner;
	
	BackgroundRunner(TableChangeListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.refreshTable();
	}
}
