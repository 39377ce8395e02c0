/*
 * Asks through the owner's session dialog with the new-document cancel message and, only when the
 * answer is YES, calls setModal(true) on the owner; a ProcessingException is printed.
 */
package unnamed;

class SupplierCancelNewDocumentAction implements CommandHandler {
	final SupplierDeliveryDocument owner;

	SupplierCancelNewDocumentAction(SupplierDeliveryDocument owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			if (this.owner.session.createDialog("",
					Messages2.getInstance().getString("TVEInternalOrder.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
				this.owner.setModal(true);
			}
		} catch (ProcessingException e) {
			e.printStackTrace();
		}

	}
}
