package unnamed;

class DocumentImportAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		try {
			// A DataException or PosOperationException is reported in the main window, not rethrown.
			MiniMarketFunctions.createDiscountedProductTransfer(a);
		} catch (DataException | PosOperationException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}		
	}
}
