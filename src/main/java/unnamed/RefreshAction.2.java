package unnamed;

/**
 * Delegates to the owner's refresh.
 */
class RefreshAction implements CommandHandler {
	final ActionOwner owner;

	RefreshAction(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.refresh();
	}
}
