/*
 * Command that calls the editor's setModal(true) only while its task queue is not busy; any
 * Throwable thrown there is discarded.
 */
package unnamed;

class SaveIfIdleAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	SaveIfIdleAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		if (!editor.taskQueue.isBusy()) {
			try {
				editor.setModal(true);
			} catch (Throwable e) {
			}
		}
	}
}
