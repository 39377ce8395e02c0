/*
 * Timeout listener that queues a DeferredRefreshTask on the AWT event thread, but only while the
 * owner's uiEnvironment is non-null. Otherwise the timeout is ignored.
 */
package unnamed;

import java.awt.EventQueue;

class DeferredRefreshListener implements TimeoutListener {

	final MainAppFrame owner;

	DeferredRefreshListener(MainAppFrame owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeout() {
		if (owner.uiEnvironment != null) {
			EventQueue.invokeLater(new DeferredRefreshTask(this));
		}
	}

}
