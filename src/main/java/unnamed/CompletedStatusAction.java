/*
 * Opens the complaint list filtered to positively completed complaints.
 */
package unnamed;

class CompletedStatusAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		DocumentListActions.showComplaintList(a, ClaimFilter.POSITIVELY_COMPLETED);
	}
}
