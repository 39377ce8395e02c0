/*
 * Command handler for "Zamknij": calls setModal(true) on the editor only while its taskQueue
 * reports that it is not busy.
 */
package unnamed;

class CloseDocumentAction implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	CloseDocumentAction(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		if (!owner.taskQueue.isBusy()) {
			try {
				owner.setModal(true);				
			} catch (Throwable e) {
			}
		}

	}

}
