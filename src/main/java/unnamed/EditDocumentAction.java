package unnamed;

/**
 * "Edycja" toolbar action of the external document editor: switches the editor into editable
 * mode, as the other delivery editors' "Edycja" actions do.
 */
class EditDocumentAction implements CommandHandler {
	final ExternalDocumentEditor owner;
	final ChoicePanel panel;

	EditDocumentAction(ExternalDocumentEditor owner, ChoicePanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		owner.setEditable(true);
	}
}
