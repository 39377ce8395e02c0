/*
 * Selects the frame's last tab, found as the tab count minus one, when run.
 */
package unnamed;

class ListRefreshTask implements Runnable {

	final BaseMainAppFrame owner;

	ListRefreshTask(BaseMainAppFrame frame) {
		owner = frame;
	}

	public void run() {
		owner.selectTab(owner.getTabCount()-1);
	}
}
