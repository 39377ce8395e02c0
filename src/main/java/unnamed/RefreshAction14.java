/*
 * Command handler that ignores the frame it is given and asks the delivery visual editor to
 * refresh.
 */
package unnamed;

/**
 * Delegates to the owner's refresh.
 */
class RefreshAction14 implements CommandHandler {
	final DeliveryVisualEditor owner;

	RefreshAction14(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.refresh();
	}
}
