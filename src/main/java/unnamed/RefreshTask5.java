package unnamed;

/**
 * Updates the clock panel's labels and rebuilds its button bar; run on the event dispatch thread.
 */
class RefreshTask5 implements Runnable {

	final ClockPanel owner;

	RefreshTask5(ClockPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateLabels();
	}
}
