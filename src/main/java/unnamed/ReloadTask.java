/*
 * Runnable that makes the listener visible and then activates it, in that order.
 */
package unnamed;

class ReloadTask implements Runnable {

	final BaseMainAppFrame screen;
	final Listener worker;
	
	ReloadTask( BaseMainAppFrame screen, Listener worker )
	{
		this.screen = screen;
		this.worker = worker;
	}

	@Override
	public void run() {

		this.worker.setVisible(true);
		this.worker.activate();
	
	}

}
