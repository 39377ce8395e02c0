package unnamed;

import javax.swing.Timer;

/**
 * Starts the progress report after the owner's delay, unless the request has finished meanwhile.
 * The wait runs on a single-shot Swing timer, so the event thread is never blocked.
 */
class DelayedBeginRunnable implements Runnable {

	final EventQueueCallback owner;

	DelayedBeginRunnable(EventQueueCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Timer timer = new Timer((int) Math.min(Integer.MAX_VALUE, owner.delayMillis), e -> {
			if (owner.isFinished()) {
				return;
			}
			owner.setAbortRequested(true);
			if (owner.source != null) {
				owner.source.startReport();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
}
