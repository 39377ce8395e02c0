/*
 * Toolbar handler that forwards the EdiExport command to the owner's markForEdi method.
 */
package unnamed;

class EdiExportListener implements CommandHandler {

    final InternalIssueEditor owner;

    EdiExportListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        owner.markForEdi();
    }
    
}
