package unnamed;

/**
 * Zaznacza ostatnia zakladke.
 */
class lotAllocations implements Runnable {
	final BaseMainAppFrame owner;

	/**
	 * Selecting getTabCount() - 1 with no tabs passes -1.
	 */
	lotAllocations(BaseMainAppFrame ViewContext1) {
		owner = ViewContext1;
	}

	@Override
	public void run() {
		// Selects the last tab, the one most recently added.
		owner.selectTab(owner.getTabCount() - 1);
	}
}
