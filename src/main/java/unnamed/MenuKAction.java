/*
 * Fires the shared accept listener with a null event.
 */
package unnamed;

class MenuKAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.acceptListener.actionPerformed(null);			
	}
}
