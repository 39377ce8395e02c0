package unnamed;

/**
 * Passes the selected customer on to the target unchanged.
 */
class TargetForwarderA implements CustomerSelectionListener {

	final Target target;
	final MainWindow owner;

	TargetForwarderA(MainWindow owner, Target target) {
		this.owner = owner;
		this.target = target;
	}

	public void onCustomerSelected(Contractor customer) {
		target.handle(customer);
	}

}
