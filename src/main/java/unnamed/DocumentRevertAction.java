/*
 * Opens the external release list in the given frame.
 */
package unnamed;

class DocumentRevertAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		DocumentListActions.showExternalReleaseList(a);
	}
}
