package unnamed;

/**
 * Delegates to the owner's refresh.
 */
class RefreshAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	RefreshAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.refresh();
	}
}
