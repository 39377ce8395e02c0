/*
 * Starts a new formula for the frame; a DocumentException is shown in the main window and printed,
 * not rethrown.
 */
package unnamed;

class DocumentExportAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		try {
			MiniMarketFunctions.createNewFormula(a);
		} catch (DocumentException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}		
	}
}
