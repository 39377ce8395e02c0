/*
 * Calls relayout on the owning ScaleFactorsParam's dialog whenever it is run.
 */
package unnamed;

class MediumDisplayRunnable implements Runnable {

	final ScaleFactorsParam owner;

	MediumDisplayRunnable(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.dialog.relayout();
	}
}
