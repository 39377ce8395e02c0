/*
 * Makes the given listener panel visible when run; the frame is only stored.
 */
package unnamed;

class RefreshTask implements Runnable {

	final BaseMainAppFrame owner;
	final Listener panel;

	RefreshTask(BaseMainAppFrame frame, Listener info) {
		owner = frame;
		panel = info;
	}

	public void run() {
		panel.setVisible(true);
	}
	
}
