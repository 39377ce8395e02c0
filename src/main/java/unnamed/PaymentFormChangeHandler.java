/*
 * Item filter that accepts a replacement receipt when the payment form changes. A closed receipt
 * is refused with a warning. Otherwise the new receipt is set on the held document, which is then
 * stamped with the current time. A ReceiptEditingException shows a warning with its message and
 * rejects the receipt.
 */
package unnamed;

class PaymentFormChangeHandler implements ItemFilter4 {
	final ReceiptDocument3 receipt;
	final MainAppFrame dialog;
	private boolean changed;

	PaymentFormChangeHandler(MainAppFrame dialog, ReceiptDocument3 receipt) {
		this.dialog = dialog;
		this.receipt = receipt;
		changed = false;
	}

	public boolean isChanged() {
		return changed;
	}

	@Override
	public boolean accept(Receipt5 newReceipt) {
		try {
			if (newReceipt.isClosed()) {
				dialog.showWarning(
						NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_mozna_zmienic_formy_platnosci_paragon_nie_jest_aktywny"),
						NonFoodMessages.getInstance().getString("TMainAppFrame.Paragon_nie_jest_aktywny"));
				return false;
			}
			// Only the first accepted change zeroes every existing payment amount. changed then
			// stays true, so later changes keep the amounts already entered.
			if (!changed)
				for (PaymentFormValue payment : receipt.getPayments()) payment.setAmount(pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO);
			receipt.setReceipt(newReceipt);
			receipt.setChangeTime(DateFactory.now());
			changed = true;
			return true;
		} catch (ReceiptEditingException ex) {
			dialog.showWarning(NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_mozna_zmienic_formy_platnosci"), ex.getMessage());
			return false;
		}
	}
}
