/*
 * Lists customer orders, optionally limited to internet orders, and opens a chosen one in the
 * owning frame. The internetOnly flag only switches the title and description texts. setStatus
 * loads the record for the row's DocId and passes it to openCustomerOrder.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CustomerOrderPicker2 extends AbstractDocumentType {

	final boolean internetOnly;
	final MainAppFrame listWindow;

	public CustomerOrderPicker2(Processor processor, boolean internetOnly, MainAppFrame listWindow) {
		super(processor);
		this.internetOnly = internetOnly;
		this.listWindow = listWindow;
	}

	@Override
	public String getName() {
		if (internetOnly)
			return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_zamowienia_internetowego");
		else
			return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_zamowienia");
	}
	
	@Override
	public String getDescription() {
		if (internetOnly)
			return "Lista dokumentów: zamówienia internetowe od odbiorców";
		else
			return "Lista dokumentów: zamówienia od odbiorców";
	}
	
	@Override
	public void setStatus(int row) {
		try {
			// Any exception while loading or opening the order is printed and reported in an info
			// box instead of propagating.
			Value2 docId = source.getIdentifier(row, "DocId");

			MiniMarketFunctions.openCustomerOrder(
				((DocumentService)MainApplication.getDatabase()).loadDocument(docId, (AwaitableProgress) null),
				listWindow,
				false);

		} catch (Exception e) {
			e.printStackTrace();
			listWindow.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}

}
