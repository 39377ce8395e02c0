/*
 * Runs once a second on its own thread. Each time it compares the clock with the owner's last
 * report and dump times and calls the owner whenever an interval has passed. It ends after
 * requestStop or an interrupt.
 */
package unnamed;

class MemoryReportTask implements Runnable
{

	private boolean stopRequested;
	final MemoryReporter owner;

	MemoryReportTask(MemoryReporter __owner)
	{
		owner = __owner;
		stopRequested = false;
	}

	/**
	 * Synchronized so that the flag set by another thread is seen by the loop.
	 */
	synchronized void requestStop()
	{
		stopRequested = true;
	}

	private synchronized boolean isStopRequested()
	{
		return stopRequested;
	}

	@Override
	public void run()
	{
		while(!isStopRequested())
		{
			long timest = System.currentTimeMillis();
			if(timest > owner.lastReportTime + owner.reportIntervalMs)
				owner.logMemoryUsage();
			if(timest > owner.lastDumpTime + owner.dumpIntervalMs)
				owner.createHeapDump();
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				break;
			}
		}
	}
}
