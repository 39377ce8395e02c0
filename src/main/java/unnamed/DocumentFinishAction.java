/*
 * Opens the internal release list in the given frame.
 */
package unnamed;

class DocumentFinishAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame m) {
		DocumentListActions.showInternalReleaseList(m);
	}
}
