/*
 * Command handler for "Anuluj": asks the editor's session a yes/no question and calls
 * setModal(true) on the editor only when the answer is YES.
 */
package unnamed;

class CancelDocumentAction3 implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	CancelDocumentAction3(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		try {
			if (owner.session.askQuestion(
					"",
					DeliveryMessages2
							.getInstance()
							.getString(
									"TVEInternalDelivery.Rezygnacja_z_nowego_dokumentu"))
					== YesNoOption.YES) {

				owner.setModal(true);
			}
		} catch (ProcessingException exception) {
			exception.printStackTrace();
		}

	}

}
