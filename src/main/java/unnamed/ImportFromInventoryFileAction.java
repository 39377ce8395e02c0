/*
 * Command handler that passes execution on to the owning editor's inventory-file import.
 */
package unnamed;

class ImportFromInventoryFileAction implements CommandHandler {
	final WasteDocumentEditor2 owner;

	ImportFromInventoryFileAction(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(final BaseMainAppFrame frame) {
		owner.importInventoryFile();
	}
}
