/*
 * Command that delegates to the editor's importInventoryFile and does nothing else.
 */
package unnamed;

class RefreshAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	RefreshAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.importInventoryFile();
	}
}
