/*
 * Opens the complaint list filtered to rejected complaints.
 */
package unnamed;

class RejectedStatusAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showComplaintList(a, ClaimFilter.REJECTED);
	}
}
