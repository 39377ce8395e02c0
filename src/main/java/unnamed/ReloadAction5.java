package unnamed;

/**
 * Command that opens the delivery grid, always with the flag set to true.
 */
class ReloadAction5 implements CommandHandler {
    final ExternalDeliveryEditor3 owner;

    ReloadAction5(ExternalDeliveryEditor3 owner) {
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
