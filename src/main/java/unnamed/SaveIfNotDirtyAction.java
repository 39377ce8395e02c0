/*
 * Calls setModal(true) on the editor only when its task queue is not busy; any throwable from that
 * call is swallowed.
 */
package unnamed;

class SaveIfNotDirtyAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	SaveIfNotDirtyAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (!this.owner.taskQueue.isBusy()) {
			try {
				this.owner.setModal(true);
			} catch (Throwable e) {
			}
		}

	}
}
