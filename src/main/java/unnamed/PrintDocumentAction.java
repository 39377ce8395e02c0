package unnamed;

class PrintDocumentAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) throws DbException {
		try {
			// A DataException is reported in the main window, not rethrown.
			MiniMarketFunctions.createInternalIssue(a);
		} catch (DataException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);			
			e.printStackTrace();
		}
	}
}
