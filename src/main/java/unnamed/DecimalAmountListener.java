package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DecimalAmountListener implements NumberAcceptCallback {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	DecimalAmountListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onNumberAccept(final INumber number, final String s) {
		 // Writes the accepted number into cashAmountField with two decimal places, for example 12.5
		 // becomes "12.50".
		 owner.cashAmountField.setText(number.toStringFormatted("0.00"));
	}
}
