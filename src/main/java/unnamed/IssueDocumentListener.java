/*
 * Handler for the print command of a saved document: it creates a panel callback titled with the
 * internal-issue message and passes it to the owner's reloadDocument.
 */
package unnamed;

class IssueDocumentListener implements CommandHandler {
   
    final InternalIssueEditor owner;

    IssueDocumentListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        EventQueueCallback cb;
                        cb = AppSettings.getAppSettings().createPanel(DeliveryMessages.getInstance().getString("TVEInternalIssue.Wystawienie_dokumentu_wydania_wewnetrznego"), 100, true, false, false, false);
                        owner.reloadDocument(cb);
    }
}
