/*
 * Opens the inventory analysis for the given frame.
 */
package unnamed;

class DocumentStateAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.openInventoryAnalysis(a);
	}
}
