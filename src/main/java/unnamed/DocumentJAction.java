package unnamed;

class DocumentJAction implements CommandHandler {

		@Override
		public void execute(BaseMainAppFrame a) throws DbException {	
			try {
				// A DataException is reported in the main window and printed, not rethrown.
				MiniMarketFunctions.createWasteDocument(a);
			} catch (DataException e) {
				ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
				e.printStackTrace();
			}
		}	
}
