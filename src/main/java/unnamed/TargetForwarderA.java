package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Customer selection listener that hands the selected customer unchanged to the target's handle
 * method.
 */
class TargetForwarderA implements CustomerSelectionListener {

	final Target target;
	final MainWindow owner;

	TargetForwarderA(MainWindow owner, Target target) {
		this.owner = owner;
		this.target = target;
	}

	public void onCustomerSelected(Customer2 customer) {
		target.handle(customer);
	}

}
