/*
 * Calls setModal(true) on the formula editor only when its task queue is not busy; any throwable
 * is swallowed.
 */
package unnamed;

class SaveIfNotDirtyFormulaAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	SaveIfNotDirtyFormulaAction(FormulaDeliveryEditor owner) {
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
