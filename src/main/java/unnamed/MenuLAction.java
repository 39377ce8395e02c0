/*
 * Fires the shared report listener with a null event.
 */
package unnamed;

class MenuLAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.reportListener.actionPerformed(null);			
	}
}
