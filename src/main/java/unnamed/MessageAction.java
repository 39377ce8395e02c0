/*
 * Shows stock in the main window, passing a null argument.
 */
package unnamed;

class MessageAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		ApplicationContext.getMainWindow().showStock(null);
	}
}
