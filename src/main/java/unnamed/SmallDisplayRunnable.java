package unnamed;

/**
 * Relays out the dialog; needs dialog to be set at run time.
 */
class SmallDisplayRunnable implements Runnable {

	final ScalingParamsPanel owner;

	SmallDisplayRunnable(final ScalingParamsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.dialog.refreshLayout();
	}
}
