/*
 * Command handler that, when run, makes the owning editor open its card-panels view for picking
 * products.
 */
package unnamed;

class AddProductFromPanelAction implements CommandHandler {
	final WasteDocumentEditor2 owner;

	AddProductFromPanelAction(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(final BaseMainAppFrame frame) {
		owner.openCardPanelsView();
	}
}
