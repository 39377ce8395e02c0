/*
 * Command that switches the editor into editable mode through setEditable(true).
 */
package unnamed;

class SetEditableAction implements CommandHandler {

	final ExternalDeliveryEditor editor;

	SetEditableAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.setEditable(true);
	}
}
