/*
 * Closes the shift through the main window; the frame argument is not used.
 */
package unnamed;

class ShiftCloseAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		ApplicationContext.getMainWindow().closeShift();			
	}
}
