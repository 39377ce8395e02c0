/*
 * On the event thread, calls cancel on the login panel held by its RefreshTask6.
 */
package unnamed;

class RefreshTaskRunnable implements Runnable {
	
	final RefreshTask6 owner;
	
	RefreshTaskRunnable(RefreshTask6 modeSource) {
		owner = modeSource;
	}
	
	@Override
	public void run() {
		owner.owner.cancel();
	}
	
}
