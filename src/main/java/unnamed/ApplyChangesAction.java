/*
 * Command that opens the editor's delivery grid, passing true, without consulting the calling
 * frame.
 */
package unnamed;

class ApplyChangesAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	ApplyChangesAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.openDeliveryGrid(true);
	}
}
