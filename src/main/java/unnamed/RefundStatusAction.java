/*
 * Opens the complaint list filtered to complaints awaiting a refund.
 */
package unnamed;

class RefundStatusAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {
		DocumentListActions.showComplaintList(a, ClaimFilter.TO_REFUND);
	}
}
