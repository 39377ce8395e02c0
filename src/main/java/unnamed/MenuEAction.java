/*
 * Fires the shared correction listener with a null event.
 */
package unnamed;

class MenuEAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.correctionListener.actionPerformed(null);			
	}
}
