/*
 * Asks the session a yes/no question with an empty title and the localized message under
 * TVEInternalIssue.Rezygnacja_z_nowego_dokumentu. Only a YES answer calls setModal(true) on the
 * editor.
 */
package unnamed;

class CancelNewDocumentAction6 implements CommandHandler{

    final ExternalIssueEditor owner;

    CancelNewDocumentAction6(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            if (owner.session.askQuestion("", DeliveryMessages2.getInstance().
                    getString("TVEInternalIssue.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                owner.setModal(true);
            }
        } catch (ProcessingException ex) {
            // A ProcessingException from the question is printed and swallowed, so the editor is
            // left unchanged.
            ex.printStackTrace();
        }
    }
}
