package unnamed;

class DocumentStoreAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) throws DbException {		
		try {
			// A DocumentException is reported in the main window, not rethrown.
			MiniMarketFunctions.createInternalDelivery(a);
		} catch (DocumentException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
