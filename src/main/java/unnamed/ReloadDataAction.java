package unnamed;

/**
 * Command that opens the delivery grid for the inventory import, always from the order.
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
        owner.openDeliveryGrid(true);
    }            
}
