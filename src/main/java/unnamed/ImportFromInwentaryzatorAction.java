/*
 * Command handler registered as ImportFromInwentaryzator; it calls the owner's openDeliveryGrid
 * with true.
 */
package unnamed;

class ImportFromInwentaryzatorAction implements CommandHandler {
	final WasteDocumentEditor2 owner;

	ImportFromInwentaryzatorAction(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(final BaseMainAppFrame frame) {
		owner.openDeliveryGrid(true);
	}
}
