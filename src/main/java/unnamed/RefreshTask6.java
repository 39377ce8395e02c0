/*
 * One-shot timer task: when it fires, it queues RefreshTaskRunnable on the event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

class RefreshTask6 extends TimerTask {

	private final Timer timer;
	private final long periodMillis;
	final LoginPanel owner;

	RefreshTask6(LoginPanel modeSource, Timer modeTarget, long modeBuffer) {
		owner = modeSource;
		timer = modeTarget;
		periodMillis = modeBuffer;
		// The task schedules itself in its constructor, so each instance runs once; a TimerTask
		// cannot be scheduled a second time.
		timer.schedule(this, periodMillis);
	}

	@Override
	public void run() {
		EventQueue.invokeLater(new RefreshTaskRunnable(this));
	}

}
