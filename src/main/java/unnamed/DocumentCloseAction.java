/*
 * Opens the packaging turnover list in the given frame.
 */
package unnamed;

class DocumentCloseAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {		
		DocumentListActions.showPackagingTurnoverList(a);
	}
}
