package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Listener for clicking "confirm payment" button.<br>
 */
class PaymentConfirmListener implements ActionListener {

	/**
	 * Creates listener instance.<br>
	 * 
	 * @param controller
	 *            payment controller instance which will be operated by created instance
	 */
	PaymentConfirmListener(PaymentButton controller) {
		this.controller = controller;
	}

	/* implementation of ActionListener interface */
	@Override
	public void actionPerformed(ActionEvent e) {

		// check access privileges - if payment form requires a privilege then ensure that logged user is able to use it
		if (controller.line.getPaymentType().isReadOnly())
			if (!MainApplication.getSessionHolder().authorize(PrivilegeController.payByPaymentFormReceipt, "", //$NON-NLS-1$
					new AuthorizationRequest("Przypisanie formy płatności wymaga autoryzacji", PrivilegeController.payByPaymentFormReceipt, //$NON-NLS-1$
							controller.paymentDialog.context))) {
				// Payment forms cannot be switched unless a restricted user passes authorization,
				// so a refused authorization returns before the device is stopped or any amount
				// changes.
				return;
			}

		// The entered amount is rounded to two decimals here, so the limit check and the audit log
		// both see the value that is applied.
		INumber amount = controller.paymentDialog.statusPanel.getNumber().round(2);
		boolean overLimit = amount.compareTo(ReceiptPaymentDialog.MAX_AMOUNT) > 0;
		boolean zeroEntered = controller.paymentDialog.statusPanel.getText().compareTo("0.00") == 0; //$NON-NLS-1$
		boolean amountRequired = controller.paymentDialog.confirmMode == CashOnlyOption.YES
				|| (controller.paymentDialog.confirmMode == CashOnlyOption.YES_ONLY_CASH && controller.line.getPaymentType().getPaymentType() == PaymentFormType.CASH);

		// The device is stopped before amounts are rewritten, and a failed stop returns early. No
		// amount is then changed and the device is not resumed.
		try {
			// stop payment device
			controller.paymentDialog.payDevice.getRange();

			// set up payment amount to zero if another payment controller was activated
			for (PaymentButton pc : (ArrayList<PaymentButton>) controller.paymentDialog.buttons) {
				// When the entry will be applied, every controller still marked selected has its
				// amount reset to zero. Only one payment form keeps a nonzero amount from the device.
				if (pc.selected && !overLimit && !(zeroEntered && amountRequired)) {
					pc.applyAmount(TNumbersFactory.ZERO);
					controller.paymentDialog.refreshFields();
					controller.paymentDialog.notifyFinished();
				}
			}
		} catch (ClientException ex) {
			controller.paymentDialog.context.showError("Błąd", "Błąd przy próbie zatrzymania pracy opłatomatu.", ex); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.paymentButtonClick, "Wartość płatności: " + amount.toStringFormatted("0.00")); //$NON-NLS-1$ //$NON-NLS-2$

		// check if passed amount is not bigger than max payment amount
		if (overLimit) {
			// If the amount is over the limit, nothing is applied, but the code still falls
			// through to resume the device and clear the entry field.
			controller.paymentDialog.context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptPayment.Wprowadzona_kwota_jest_zbyt_duza")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// if manually passed amount is zero then calculate amount to pay
			if (zeroEntered) {

				// but first check if the amount has to be entered manually
				if (amountRequired) {

					// When this confirm mode requires a typed amount, an empty entry only shows a
					// prompt and applies nothing.
					controller.paymentDialog.context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptPayment.Wprowadz_kwote_od_klienta")); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					INumber amountToPay;
					// The default currency (amounts rounded to 2 places) uses standard division and
					// any other currency rounds up. For example, 10.00 remaining over 3 gives 3.34
					// with CEILING, so the total never falls short of the remainder.
					if (controller.paymentItem.isDefault()) {
						amountToPay = controller.paymentDialog.receipt.getRemaining().divideStd(controller.paymentItem.getRate(), 2);
					} else {
						amountToPay = controller.paymentDialog.receipt.getRemaining().divide(controller.paymentItem.getRate(), 2, NumberRoundingMode.CEILING);
					}

					// The customer's change is added so that the applied amount covers both what
					// is owed and what will be handed back.
					amount = amountToPay.add(controller.paymentItem.getAmountPaid());
				}
			}

			// a voucher form of a coupon service is paid by the vouchers entered in its dialog
			if (controller.line.getPaymentType().getPaymentType() == PaymentFormType.COUPON
					&& !controller.line.getPaymentType().getExternalId().isEmpty()) {
				DocumentService4 vouchers = controller.paymentDialog.receipt.getVoucherList();
				ApplicationContext.getInstance().showCouponDialog(controller.paymentDialog.context, vouchers, controller.line,
						controller.paymentDialog.receipt.getRemaining(), (SaleTransaction) controller.paymentDialog.transaction);
				amount = vouchers.getCouponsTotal(controller.line);
			}

			// apply new payment amount
			controller.applyAmount(amount);
		}

		// The remaining amount is read again after the new amount is applied. The device only
		// resumes while something is still owed.
		try {
			// resume payment device if possible and necessary
			if (controller.paymentDialog.receipt.getRemaining().isPositive()) {
				controller.paymentDialog.payDevice.start6(OperationMode2.MODE2, controller.paymentDialog.receipt.getRemaining());
			}
		} catch (ClientException ex) {
			controller.paymentDialog.context.showError("Błąd", "Błąd przy próbie wznowienia pracy opłatomatu.", ex); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The entry field is reset to zero and the dialog refreshed on every path that reaches
		// here, including the over-limit one.
		controller.paymentDialog.statusPanel.setNumber(TNumbersFactory.ZERO);
		controller.paymentDialog.refreshFields();
		controller.paymentDialog.notifyFinished();
		controller.paymentDialog.processChange(false);
	}

	/**
	 * This is the payment form this button applies amounts to.
	 */
	final PaymentButton controller;
}
