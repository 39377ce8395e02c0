/*
 * Fires the shared transfer listener with a null event.
 */
package unnamed;

class MenuJAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.transferListener.actionPerformed(null);
	}
}
