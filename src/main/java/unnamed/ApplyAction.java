/*
 * Calls apply on the main window; the frame argument is not used.
 */
package unnamed;

class ApplyAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		ApplicationContext.getMainWindow().apply();
	}
}
