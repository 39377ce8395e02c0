/*
 * Opens stocktake acceptance for the frame, passing false as the flag.
 */
package unnamed;

class DocumentDeleteQuietAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showStocktakeAcceptance(a, false);
	}
}
