/*
 * Refreshes the delivery editor by delegating to its refresh method; the frame argument is unused.
 */
package unnamed;

class RefreshAction5 implements CommandHandler {
    final ExternalDeliveryEditor3 owner;

    RefreshAction5(ExternalDeliveryEditor3 owner) {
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
