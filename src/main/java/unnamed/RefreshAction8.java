/*
 * Re-runs the editor's onOpen whenever the command executes. The context is ignored.
 */
package unnamed;

class RefreshAction8 implements CommandHandler{

    final ExternalIssueEditor owner;

    RefreshAction8(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.onOpen();
    }
}
