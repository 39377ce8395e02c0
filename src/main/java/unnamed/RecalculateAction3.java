package unnamed;

/**
 * Command that only delegates to the owner's EDI export mark.
 */
class RecalculateAction3 implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    RecalculateAction3(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        owner.markForEdi();
    }                 
}
