package unnamed;

class DocumentStoreAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) throws DbException {		
		try {
			// A DataException is reported in the main window, not rethrown.
			MiniMarketFunctions.createInternalDelivery(a);
		} catch (DataException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
