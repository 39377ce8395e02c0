/*
 * Opens the stocktake list in the given frame.
 */
package unnamed;

class DocumentDeleteAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showStocktakeList(a);
	}
}
