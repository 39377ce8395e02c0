/*
 * Cancel command of a delivery document editor: a document made from a source order drops its
 * changes and leaves edit mode, while any other document asks the user first.
 */
package unnamed;

class ExternalCancelNewDocumentAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		if (owner.getDocument().getSourceOrder() != null) {
			owner.realizationCancelled = false;
			owner.getDocument().cancelChanges2();
			owner.setEditable(false);
			return;
		}
		try {
			// Only a YES answer calls setModal(true); any other answer leaves the editor as it is.
			if (owner.session.createDialog(
					"",
					DeliveryMessages2
							.getInstance()
							.getString(
									"TVEInternalOrder.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES)
				owner.setModal(true);
		} catch (ProcessingException processingexception) {
			processingexception.printStackTrace();
		}
	}

	ExternalCancelNewDocumentAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
