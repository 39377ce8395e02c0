/*
 * Asks the user through the form's session to confirm giving up the new document, and calls
 * setModal(true) on the form only when the answer is YES.
 */
package unnamed;

class CancelDocumentHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    CancelDocumentHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        try {
            if (form.session.askQuestion("", DeliveryMessages2.getInstance().getString("TVEInternalIssue.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                form.setModal(true);
            }
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
