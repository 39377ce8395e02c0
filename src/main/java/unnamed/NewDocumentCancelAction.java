/*
 * Command that asks the user a yes/no question about abandoning the new document; only a YES
 * answer calls setModal(true) on the editor, and a ProcessingException is printed.
 */
package unnamed;

class NewDocumentCancelAction implements CommandHandler {
    final ExternalDeliveryEditor owner;

    NewDocumentCancelAction(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            if (owner.session.askQuestion("", DeliveryMessages.getInstance().getString("TVEExternalDelivery.Rezygynacja_z_nowego_dokumentu")) == YesNoOption.YES)
                owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
