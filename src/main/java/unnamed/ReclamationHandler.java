/*
 * Runs the external delivery action on the given frame.
 */
package unnamed;

class ReclamationHandler implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame c) {
		MiniMarketFunctions.openExternalDelivery(c);
	}

}
