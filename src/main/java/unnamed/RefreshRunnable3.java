/*
 * Runnable wrapper that lets refreshTotals on the owning InvoiceDialog be scheduled.
 */
package unnamed;

class RefreshRunnable3 implements Runnable {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	RefreshRunnable3(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshTotals();
	}
}
