package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

/**
 * Payment listener that sets the tariff as the contract creator's guarantee. It then enables the
 * toggle button and marks the contract as required exactly when the tariff price is non-zero. For
 * example, a price of zero disables the button and clears the required flag.
 */
class ZeroValueListener implements PaymentListener {

	final ContractCreator display;
	final CustomerSelectionModel toggleButton;
	final MainWindow owner;

	ZeroValueListener(MainWindow owner, ContractCreator display,
			CustomerSelectionModel toggleButton) {
		this.owner = owner;
		this.display = display;
		this.toggleButton = toggleButton;
	}

	public void setModel(Tariff tariff) {
		// The guarantee is set before the price check, so it is applied for zero-priced tariffs
		// too.
		display.setGuarantee(tariff);
		if (tariff.getPrice().isZero()) {
			toggleButton.setEnabled(false);
			display.setRequired(false);
		} else {
			toggleButton.setEnabled(true);
			display.setRequired(true);
		}
	}

}
