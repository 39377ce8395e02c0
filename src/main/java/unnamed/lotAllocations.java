package unnamed;

/**
 * Zaznacza ostatnia zakladke.
 */
class lotAllocations implements Runnable {
	final ViewContext owner;

	/**
	 * Selecting getTabCount() - 1 with no tabs passes -1.
	 */
	lotAllocations(ViewContext ViewContext1) {
		owner = ViewContext1;
	}

	@Override
	public void run() {
		// Selects the last tab, the one most recently added.
		owner.selectTab(owner.getTabCount() - 1);
	}
}
