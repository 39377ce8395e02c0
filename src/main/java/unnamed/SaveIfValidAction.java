package unnamed;

/**
 * Saves only documents of the lot type; other types do nothing.
 */
class SaveIfValidAction implements CommandHandler {
	final ActionOwner owner;

	SaveIfValidAction(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (!this.owner.isLotTypeDocument()) {
			;
		} else {
			this.owner.saveDocument(true);
		}

	}
}
