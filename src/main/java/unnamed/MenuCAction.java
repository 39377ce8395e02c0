/*
 * Fires the shared order listener with a null event.
 */
package unnamed;

class MenuCAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.orderListener.actionPerformed(null);			
	}
}
