/*
 * Asks through a yes/no dialog with an empty title whether to abandon the new document. Only on
 * YES does it call setModal(true) on the editor; a ProcessingException from the dialog is printed
 * and otherwise ignored.
 */
package unnamed;

class CancelNewDocumentAction5 implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    CancelNewDocumentAction5(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        try {
            if (owner.session.createDialog("", 
                    DeliveryMessages.getInstance().getString("TVEInternalOrder.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                
                owner.setModal(true);
            }
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }                 
    } 
}
