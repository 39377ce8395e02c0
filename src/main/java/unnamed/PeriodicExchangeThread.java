/*
 * Runs performCycle repeatedly on its own thread, which the constructor starts, until stopAndWait
 * is called or a cycle throws CancelledException.
 */
package unnamed;

public abstract class PeriodicExchangeThread extends Thread {
	private final long periodMillis;
	private volatile boolean firstRun = true;
	protected volatile boolean inProgress;
	private volatile boolean stopRequested = false;

	protected PeriodicExchangeThread(int millis) {
		this.periodMillis = (millis);
		setName("ExchangeData");
		this.start();
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		try {
		while (!stopRequested) {
			performCycle();
			firstRun = false;
			// Waits in 100 ms steps until a full period has passed since the cycle began, so a
			// stop is noticed within about 100 ms. A cycle longer than the period is followed at
			// once by the next.
			while ( (System.currentTimeMillis() < startTime + periodMillis) && !stopRequested )
				sleep(100);
			startTime = System.currentTimeMillis();
		}
		} catch (InterruptedException ex) {
		} catch (CancelledException ex) {
		}
	}

	protected abstract void performCycle() throws CancelledException;

	public void stopAndWait() {
		stopRequested = true;
		try {
			if (!firstRun && !inProgress)
				join();
		} catch (InterruptedException e1) {
		}
	}
}
