/*
 * Fires the shared return listener with a null event.
 */
package unnamed;

class MenuDAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.returnListener.actionPerformed(null);			
	}
}
