/*
 * Runnable that selects the frame's last tab, reading the tab count when it runs rather than when
 * it is created.
 */
package unnamed;

/**
 * Zaznacza ostatnia zakladke.
 */
class LastTabSelector implements Runnable {
	final BaseMainAppFrame owner;

	LastTabSelector(BaseMainAppFrame owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.selectTab(owner.getTabCount() - 1);
	}
}
