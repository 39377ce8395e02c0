/*
 * Creates a progress callback from the app settings, titled with a localized message, and hands it
 * to the editor's reloadDocument. The context argument is unused.
 */
package unnamed;

class InternalIssueCreateAction implements CommandHandler{

    final ExternalIssueEditor owner;

    InternalIssueCreateAction(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        EventQueueCallback progress = AppSettings.getAppSettings().createPanel(
                DeliveryMessages2.getInstance().getString(
                        "TVEInternalIssue.Wystawienie_dokumentu_wydania_wewnetrznego"), 100,
                true, false, false, false);
        owner.reloadDocument(progress);
    }
}
