/*
 * Poller that runs a ClockTicker on a daemon thread and keeps its listeners in a ListenerList2.
 * isStopRequested and getLastTick read their fields under this object's lock.
 */
package unnamed;

class ThreadPoller implements Poller
{
	private long lastTick = 0;
	boolean stopRequested = false;
	private ClockTicker worker = null;
	private Thread workerThread = null;
	ListenerList2 listeners = null;

	// ----------------------------------------------

	ThreadPoller()
	{
		listeners = new ListenerList2( this );
		worker = new ClockTicker( this );
	}

	// ----------------------------------------------

	public void addListener( PollListener aListener )
	{
		listeners.add( aListener );
	}

	// ----------------------------------------------

	public void removeListener( PollListener aListener )
	{
		listeners.remove( aListener );
	}

	// ----------------------------------------------

	public void start()
	{
		// While the worker thread is alive, start does nothing; a finished thread is replaced by a
		// new one running the same ClockTicker.
		if ( workerThread != null )
		{
			if ( workerThread.isAlive() )
				return; // watek
			// operacyjny

		}
		workerThread = new Thread( worker );
		// As a daemon, this thread does not keep the JVM running.
		workerThread.setDaemon( true );
		workerThread.start();
	}

	// ----------------------------------------------

	final synchronized boolean isStopRequested()
	{
		return stopRequested;
	}

	// ----------------------------------------------

	final synchronized long getLastTick()
	{
		return lastTick;
	}

}
