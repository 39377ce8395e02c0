/*
 * Command handler for an InternalIssueEditor that asks the user a yes/no question through the
 * owner's session and calls setModal(true) on the owner only when the answer is YES.
 */
package unnamed;

class CancelNewDocumentAction3 implements CommandHandler {

    final InternalIssueEditor owner;

    CancelNewDocumentAction3(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        try {
            // The question has an empty title, any answer other than YES leaves the owner
            // untouched, and a ProcessingException is only printed.
            if (owner.session.createDialog("", DeliveryMessages2.getInstance().getString("TVEInternalIssue.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
                owner.setModal(true);
            }
        } catch (ProcessingException e) {
            e.printStackTrace();
        }

    }
}
