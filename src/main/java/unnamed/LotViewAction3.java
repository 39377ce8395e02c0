/*
 * Command handler that calls the owning editor's onOpen when run.
 */
package unnamed;

class LotViewAction3 implements CommandHandler {
	final WasteDocumentEditor2 owner;

	LotViewAction3(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(final BaseMainAppFrame frame) {
		owner.onOpen();
	}
}
