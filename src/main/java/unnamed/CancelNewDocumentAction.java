/*
 * Command behind "Anuluj". It asks the user to confirm giving up the new document and calls the
 * owner's setModal(true) only on a YES answer. A ProcessingException from the question is printed
 * and dropped.
 */
package unnamed;

class CancelNewDocumentAction implements CommandHandler {

    final DeliveryCorrectionAcceptancePanel owner;

    CancelNewDocumentAction(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            if (this.owner.session.askQuestion("", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                this.owner.setModal(true);
            }
        } catch (ProcessingException exception) {
            exception.printStackTrace();
        }

    }
}
