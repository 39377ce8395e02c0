/*
 * When run, calls assignReceipts on the owner of the ExecuteActionListener3 it holds.
 */
package unnamed;

class RefreshRunnable implements Runnable
{
	final ExecuteActionListener3 owner;

	RefreshRunnable(ExecuteActionListener3 a)
	{
		owner = a;
	}
	
	@Override
	public void run()
	{
		owner.owner.assignReceipts();
	}
}
