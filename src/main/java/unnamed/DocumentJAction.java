package unnamed;

class DocumentJAction implements CommandHandler {

		@Override
		public void execute(BaseMainAppFrame a) throws DbException {	
			try {
				// A DocumentException is reported in the main window and printed, not rethrown.
				MiniMarketFunctions.createWasteDocument(a);
			} catch (DocumentException e) {
				ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
				e.printStackTrace();
			}
		}	
}
