package unnamed;

class DocumentSendAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) throws DbException {		
		try {
			// Passes null as the second argument; DocumentException is shown in the main window.
			MiniMarketFunctions.createPackagingTurnover(a, null);
		} catch (DocumentException e) {
			ApplicationContext.getMainWindow().showError("", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
