/*
 * Fires the shared delivery listener with a null event.
 */
package unnamed;

class MenuBAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.deliveryListener.actionPerformed(null);
	}
}
