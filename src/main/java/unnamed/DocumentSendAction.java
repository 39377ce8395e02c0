package unnamed;

class DocumentSendAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) throws DbException {		
		try {
			// Passes null as the second argument; DataException is shown in the main window.
			MiniMarketFunctions.createPackagingTurnover(a, null);
		} catch (DataException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
