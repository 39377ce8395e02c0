/*
 * Opens the contract list in the given frame.
 */
package unnamed;

class DocumentCancelAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {		
		MiniMarketFunctions.openContractList(a);
	}
}
