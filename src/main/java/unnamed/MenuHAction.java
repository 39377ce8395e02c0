/*
 * Fires the shared reclamation listener with a null event.
 */
package unnamed;

class MenuHAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.reclamationListener.actionPerformed(null);		
	}
}
