/*
 * Handler for the Zamknij command that acts only while the owner's task queue is idle.
 */
package unnamed;

class SaveDocumentListener implements CommandHandler {
   
    final InternalIssueEditor owner;

    SaveDocumentListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        // When the queue is busy the command does nothing; otherwise
                        // setModal(true) is called and any Throwable from it is discarded.
                        if (!owner.taskQueue.isBusy()) {
                            try {
                                owner.setModal(true);
                            } catch (Throwable t) {
                                // Ignoruj
                            }
                        }
    }
}
