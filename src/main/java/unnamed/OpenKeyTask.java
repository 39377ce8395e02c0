/*
 * Moves the owning picker panel's selection back through selectPrevious when run.
 */
package unnamed;

class OpenKeyTask implements Runnable
{
	final OpenKeyListener listener;

	OpenKeyTask(OpenKeyListener a)
	{
		listener = a;
	}
	
	@Override
	public void run()
	{
		listener.keyHandler.owner.selectPrevious();
	}
}
