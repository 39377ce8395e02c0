/*
 * A Runnable that calls onTick every interval milliseconds until requestStop is seen or a
 * Throwable ends it, calling onStop on either exit. Waits are split into 10 ms sleeps so a stop
 * request is noticed between them.
 */
package unnamed;

public abstract class PollingTask implements Runnable {

	protected PollingTask(int interval) {
		this.interval = interval;
	}
	
	abstract protected void onTick();
	protected void onStop() {};
	
	public synchronized boolean isFinished() { return finished;}
	private synchronized void setInterrupted(boolean value) { interrupted=value; }
	public synchronized boolean isStopRequested() { return stopRequested; }
	public synchronized void requestStop() { stopRequested = true;}

	@Override
	public void run() {

		int sleepTime = 10; // miliseconds
		// Integer division sets the step count: interval 1000 gives 100 sleeps and 25 gives 2 (20
		// ms). An interval under 10 gives none, so onTick runs back to back.
		int howManyTimes = interval/sleepTime;
		
		try {
			for (;;) {
				int counter = 0;
				for (; counter<howManyTimes; ++counter) {
					Thread.sleep(sleepTime);
					if (isFinished()) {
						setInterrupted(true);
						break;
					}
					if (isStopRequested()) {
						onStop();
						return;
					}
				}
					
				// the tick is skipped when the wait was cut short
				if (counter >= howManyTimes)
					onTick();
				
				if (isStopRequested()) {
					onStop();
					break;
				}
			}
		} catch (Throwable ex) {
			// Any Throwable, including one from onTick, ends the loop.
			ex.printStackTrace();
			if (ex instanceof InterruptedException)
				Thread.currentThread().interrupt();
			finished = true;
			onStop();
		}
	}
	
	private final int interval;
	private volatile boolean stopRequested = false;
	private volatile boolean finished = false;
	private volatile boolean interrupted = false;
}
