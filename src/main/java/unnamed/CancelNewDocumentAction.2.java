package unnamed;

/**
 * Asks for confirmation before discarding a new delivery document.
 */
class CancelNewDocumentAction implements CommandHandler {
	final SupplierDeliveryDocument owner;

	CancelNewDocumentAction(SupplierDeliveryDocument owner) {
		this.owner = owner;
	}

	@Override
	public void execute(ViewContext context) {
		try {
			if (this.owner.view.createDialog("",
					Messages2.getInstance().getString("TVEInternalOrder.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
				// Closes only on an explicit YES; any other answer leaves the document open.
				this.owner.closeDocument(true);
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}

	}
}
