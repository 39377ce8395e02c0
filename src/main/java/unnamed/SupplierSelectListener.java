/*
 * Handler for the Odbiorca toolbar command; like the button's listener, it runs the owner's
 * saveComment.
 */
package unnamed;

class SupplierSelectListener implements CommandHandler {

   
    final InternalIssueEditor owner;

    SupplierSelectListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        owner.saveComment();
    }
}
