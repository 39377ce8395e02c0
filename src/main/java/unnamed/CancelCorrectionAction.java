/*
 * Asks the user to confirm giving up the new correction document and, on YES, calls setModal(true)
 * on the editor; a ProcessingException is only printed.
 */
package unnamed;

class CancelCorrectionAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	CancelCorrectionAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			if (this.owner.session.createDialog("",
					Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
				this.owner.setModal(true);
			}
		} catch (ProcessingException e) {
			e.printStackTrace();
		}

	}
}
