/*
 * Opens the loss list in the given frame.
 */
package unnamed;

class DocumentEditAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showLossList(a);
	}
}
