/*
 * Creates an inventory; a DocumentException is shown in the main window, while DbException and
 * DataException reach the caller.
 */
package unnamed;

class DocumentQueryAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) throws DbException, DataException {	
		try {
			MiniMarketFunctions.createInventory(a);
		} catch (DocumentException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
