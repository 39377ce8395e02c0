package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class IntegerAmountListener implements NumberAcceptCallback {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	IntegerAmountListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onNumberAccept(final INumber number, final String s) {
		// Writes the accepted number into paidField with no decimals.
		owner.paidField.setText(number.toStringFormatted("0"));
	}
}
