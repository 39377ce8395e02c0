package unnamed;

/**
 * Command that asks the owner to reload, always with the flag set to true.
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
        owner.reload(true);
    }                
}
