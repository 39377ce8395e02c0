/*
 * Command that delegates to the editor's openCardPanelsView and does nothing else.
 */
package unnamed;

class ReloadAction implements CommandHandler {

	final ExternalDeliveryEditor editor;

	ReloadAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.openCardPanelsView();
	}
}
