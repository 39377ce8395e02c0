/*
 * Runs a loop until stop is called: it polls the engine for a message and dispatches any non-null
 * one. pause suspends polling without ending the loop.
 */
package unnamed;

class MessagePump implements Runnable
{
	final PosNcrEngine transaction;
	private volatile boolean running;
	/**
	 * Volatile, so a change made from another thread is seen here.
	 */
	private volatile boolean paused;

	public MessagePump(PosNcrEngine transaction)
	{
		this.transaction = transaction;
		running = true;
		paused = false;
	}

	public void stop()
	{
		running = false;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	@Override
	public void run()
	{
		while (running) {
			if (!paused) {
				PosXmlMessage response = this.transaction.receiveMessage();
				if (response != null) {
					this.transaction.dispatch(response);
				}
				// The 200 ms sleep follows each poll, whether or not a message arrived.
				StringUtils.sleep(200);
			}
		}
	}

}
