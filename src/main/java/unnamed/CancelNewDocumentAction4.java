/*
 * Asks the user, through the editor session's dialog, whether to abandon the new document, and
 * calls the editor's setModal(true) only on YES; a ProcessingException from the dialog is only
 * printed.
 */
package unnamed;

class CancelNewDocumentAction4 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    CancelNewDocumentAction4(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            if (owner.session.createDialog(
                "",
                DeliveryMessages2
                    .getInstance()
                    .getString(
                        "TVEInternalOrder.Rezygnacja_z_nowego_dokumentu"))
                        == YesNoOption.YES) {
                owner.setModal(true);
            }
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }
}
