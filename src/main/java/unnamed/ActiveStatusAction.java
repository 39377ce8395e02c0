package unnamed;

/**
 * Opens the complaint list filtered to active complaints only.
 */
class ActiveStatusAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		DocumentListActions.showComplaintList(a, ClaimFilter.ACTIVE);
	}
}
