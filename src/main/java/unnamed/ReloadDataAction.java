package unnamed;

/**
 * Command that asks the owner to reload, always with the flag set to true.
 */
class ReloadDataAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    ReloadDataAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        owner.reload(true);
    }            
}
