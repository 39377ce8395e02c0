/*
 * Opens the complaint list with the ALL filter, so no status is excluded.
 */
package unnamed;

class AllStatusAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showComplaintList(a, ClaimFilter.ALL);
	}
}
