package unnamed;

class DocumentImportAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {
		try {
			// A DocumentException is reported in the main window, not rethrown.
			MiniMarketFunctions.createDiscountedProductTransfer(a);
		} catch (DocumentException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}		
	}
}
