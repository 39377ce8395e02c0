/*
 * Queued by ProductImageScreen.setResizable2(true), it re-enables the screen's current window and
 * lays it out again on the event thread.
 */
package unnamed;

class CloseAndRefreshRunnable implements Runnable {
	final ProductImageScreen owner;

	CloseAndRefreshRunnable(ProductImageScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.window.setEnabled(true);
		// Ukrywanie okna.
		owner.window.relayout();
	}
}
