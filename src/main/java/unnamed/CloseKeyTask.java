/*
 * Moves the owning picker panel's selection forward through selectNext when run.
 */
package unnamed;

class CloseKeyTask implements Runnable
{
	final CloseKeyListener listener;

	CloseKeyTask(CloseKeyListener a)
	{
		listener = a;
	}
	
	@Override
	public void run()
	{
		listener.keyHandler.owner.selectNext();
	}
}
