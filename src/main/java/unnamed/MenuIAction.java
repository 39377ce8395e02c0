/*
 * Fires the shared waste listener with a null event.
 */
package unnamed;

class MenuIAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		MiniMarketFunctions.wasteListener.actionPerformed(null);
	}
}
