/*
 * Command that calls the editor's markForEdi and does nothing else.
 */
package unnamed;

class RecalculateAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	RecalculateAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.markForEdi();
	}
}
