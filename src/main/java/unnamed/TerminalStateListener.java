package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Class responsible for implementing of DispenserListener
 */
class TerminalStateListener implements DispenserListener {
	/**
	 * Constructor of TerminalStateListener
	 */
	TerminalStateListener(PaymentButton aController) {
		// The listener holds the controller whose payment form receives the amounts reported by
		// the device.
		controller = aController;
	}

	/* implementation of DispenserListener interface */
	@Override
	public void onStatusChanged(ValueRecord aStateInfo) {
		// While the device is active and when it finishes, the reported amount is applied to this
		// payment form and the dialog is refreshed.
		if (aStateInfo.getKind() == ProcessState.ACTIVE || aStateInfo.getKind() == ProcessState.FINISHED) {
			controller.applyAmount(aStateInfo.getAmount());
			controller.paymentDialog.refreshFields();
			controller.paymentDialog.notifyFinished();

			if (aStateInfo.getKind() == ProcessState.FINISHED) {
				try {
					// After the device finishes, this listener is removed from the device and the
					// range is collected; its min minus max is applied as the change amount.
					controller.paymentDialog.payDevice.setLabel("TVEReceiptPayment"); //$NON-NLS-1$
					NumberRange range = controller.paymentDialog.payDevice.getRange();
					INumber change = range.getMin().subtract(range.getMax());
					controller.applyAmount(change);
				} catch (ClientException e1) {
					controller.paymentDialog.context.showInfo("Błąd opłatomatu", e1.getMessage()); //$NON-NLS-1$
				}
				controller.paymentDialog.processChange(false);
			} else if (controller.paymentDialog.receipt.getRemaining().signum() == -1 && aStateInfo.getKind() == ProcessState.ACTIVE) {
				controller.paymentDialog.setControlsEnabled(false);
			}
		} else if (aStateInfo.getKind() == ProcessState.ERROR) {
			// An error still applies the amount the device reported, so money already taken is not
			// lost.
			controller.paymentDialog.context.showInfo("Błąd opłatomatu", aStateInfo.getLabel()); //$NON-NLS-1$

			controller.applyAmount(aStateInfo.getAmount());

			if (controller.paymentDialog.receipt.getRemaining().signum() == 1) {
				controller.paymentDialog.refreshFields();
				controller.paymentDialog.notifyFinished();
			} else {
				// When nothing is left to pay after an error, the dialog is marked busy and the
				// device is stopped. A failed stop is only printed, and change processing still
				// goes ahead.
				controller.paymentDialog.busy = true;
				try {
					controller.paymentDialog.payDevice.setLabel("TVEReceiptPayment"); //$NON-NLS-1$
					controller.paymentDialog.payDevice.getRange();
				} catch (ClientException e) {
					e.printStackTrace();
				}
				controller.paymentDialog.processChange(false);
			}
		}

	}

	@Override
	public String describe() {

		// This name matches the transaction name passed to setLabel above.
		return "TVEReceiptPayment"; //$NON-NLS-1$
	}

	final PaymentButton controller;
}
