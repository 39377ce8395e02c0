package unnamed;

/**
 * Order list of the order search: setStatus opens the order at the chosen row. Local rows are read
 * by DocId from the database; remote rows are read by DokId from the remote service and opened
 * with their parts imported, only when their status is 0 (waiting). confirmed tells whether an
 * order was opened.
 */
class OrderSelectionHandler implements DocumentRecord3 {

	final OrderListSource orders;

	final boolean importMode;

	final BaseMainAppFrame frm;

	final boolean remoteSource;

	boolean confirmed = false;

	OrderSelectionHandler(OrderListSource orders, boolean importMode, BaseMainAppFrame frm, boolean remoteSource) {
		this.orders = orders;
		this.importMode = importMode;
		this.frm = frm;
		this.remoteSource = remoteSource;
	}

	@Override
	public Processor getCategory() {
		return this.orders;
	}

	@Override
	public String getCode() {
		return "Wybierz zam\u00f3wienie";
	}

	@Override
	public String getName() {
		return "Lista zam\u00f3wie\u0144";
	}

	@Override
	public String getDescription() {
		return "Lista dokument\u00f3w zam\u00f3wie\u0144";
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public boolean matches(DocumentItem5[] items) {
		return false;
	}

	/**
	 * index is the row of the chosen order, as in searchOrder for a single match.
	 */
	@Override
	public void setStatus(int index) {
		try {
			if (!this.remoteSource) {
				Value2 documentId = this.orders.getIdentifier(index, "DocId");
				MiniMarketFunctions.openCustomerOrder(((DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase()).loadDocument(documentId, (EventQueueCallback) null), this.frm, false);
				this.confirmed = true;
				return;
			}
			Integer orderId = this.orders.getInteger(index, "DokId");
			FieldAccessor order = pl.com.galnolix.pcpos7.application.main.BackgroundTasks.runItemLookupInBackground(Integer.valueOf(1), orderId, this.frm.createPanel("Trwa odczytaj zam\u00f3wienia", 500, true, false, false, true));
			if (order.hasValue("Status") && order.getInteger("Status").intValue() != 0) {
				this.frm.showMessage("B\u0142\u0105d importowania dokumentu zam\u00f3wienia", "B\u0142\u0105d importu dokumentu zam\u00f3wienia.\nDokument posiada status inny ni\u017c Oczekuj\u0105cy.");
				return;
			}
			MiniMarketFunctions.openCustomerOrder(order, this.frm, true);
			this.confirmed = true;
		} catch (Exception error) {
			error.printStackTrace();
			this.frm.showMessage("B\u0142\u0105d odczytu dokumentu zam\u00f3wienia", "Nie uda\u0142o si\u0119 odczyta\u0107 dokumentu zam\u00f3wienia.\n" + error.getMessage());
		}
	}
}
