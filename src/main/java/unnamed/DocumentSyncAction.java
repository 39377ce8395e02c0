/*
 * Opens the price plan for the given frame.
 */
package unnamed;

class DocumentSyncAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.openPricePlan(a);
	}
}
