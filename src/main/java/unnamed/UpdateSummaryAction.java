/*
 * Command that runs the editor's comment edit and then copies the document holder's current value
 * into the comment field, so the field shows the result of the edit.
 */
package unnamed;

class UpdateSummaryAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	UpdateSummaryAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		editor.editComment();
		editor.commentField.setText(editor.documentHolder.getCurrent());
	}
}
