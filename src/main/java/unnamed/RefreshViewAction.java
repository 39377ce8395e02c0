/*
 * Refreshes the document editor by delegating to its refresh method; the frame argument is unused.
 */
package unnamed;

class RefreshViewAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    RefreshViewAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        owner.refresh();
    }      
}
