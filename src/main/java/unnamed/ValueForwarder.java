package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Customer selection listener that sets the selected customer as the client on the contract
 * creator, with no checks.
 */
class ValueForwarder implements CustomerSelectionListener {

	final ContractCreator display;
	final MainWindow owner;

	ValueForwarder(MainWindow owner, ContractCreator display) {
		this.owner = owner;
		this.display = display;
	}

	public void onCustomerSelected(Customer2 customer) {
		display.setClient(customer);
	}

}
