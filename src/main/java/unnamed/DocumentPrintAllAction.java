/*
 * Opens an external order for the frame, with null as the second argument.
 */
package unnamed;

class DocumentPrintAllAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {		
		MiniMarketFunctions.openExternalOrder(a, null);
	}
}
