/*
 * Runs performExchange once on a thread started by the constructor; waitForCompletion blocks until
 * it ends and ignores interruption.
 */
package unnamed;

public abstract class ServiceExchangeThread extends Thread {

	protected ServiceExchangeThread() {
		setName("ServiceExchangeData");
		this.start();
	}
	
	public void run() {
		performExchange();
	}
	
	protected abstract void performExchange();
	
	public void waitForCompletion() {
		try {
			join();
		} catch (InterruptedException e1) {
		}
	}
	
}
