/*
 * Exposes a receipt's prepaid entries as an editable line set. Each entry is bound to a bill
 * session from the product lines. Reads go straight to the receipt. clear cancels every prepaid
 * session, records a monitoring entry and normalizes the receipt. removeLine first settles the
 * matching session and then removes the item. ReceiptException2 failures surface as
 * ReceiptEditingException with PREPAID_OPERATION_ERROR.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PrepaidOperations implements ReceiptLineSet {

	private ReceiptEditor2 productLines = null;
	private Receipt5 receipt = null;

	PrepaidOperations(Receipt5 receipt_, ReceiptEditor2 productLines_) {
		productLines = productLines_;
		receipt = receipt_;
	}

	@Override
	public void select(LineSelector selector_) throws ReceiptEditingException {
		// The selector chooses among the prepaid sessions, and its result becomes the receipt's
		// lines.
		receipt.setLines(selector_.select(productLines.getPrepaidSessions()));
	}

	@Override
	public void clear() throws ReceiptEditingException, DeviceException2 {
		// zamknij wszystkie rachunki przedpłat
		BillSession[] orders = productLines.getPrepaidSessions();
		for (BillSession order : orders)
			order.cancelSession();
		// przerwij operację
		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule,
				OperationRegistry.cancelPrepaidSession, "");
		// Runs only after every session has been cancelled and the record written. A failing
		// cancelSession throws out of the loop before this point.
		receipt.normalize();
	}

	@Override
	public ReceiptLine3 getLine(int time_) throws ReceiptEditingException {

		try {
			return receipt.getPrepaidItem(time_);
		} catch (ReceiptException2 e) {
			throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, e);
		}
	}

	@Override
	public int size() {
		// The receipt's payment count serves as the size, and removeLine uses the same count as
		// its upper bound.
		return receipt.getPaymentCount();
	}
	
	@Override
	public INumber getTotal() {
		return receipt.getPrepaidTotal();
	}

	@Override
	public void removeLine(int time_) throws ReceiptEditingException, DeviceException2 {

		// Valid indexes run from 0 to count-1; with 3 payments, indexes 0, 1 and 2 pass and 3 is
		// rejected.
		if ((time_ < 0) || (time_ >= receipt.getPaymentCount()))
			throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE);

		try {
			// rozlicz pozycję przedpłaty na paragonie
			BillSession service = null;
			ReceiptLine3 item = receipt.getPrepaidItem(time_);
			BillSession orders[] = productLines.getPrepaidSessions();
			// A session matches when its product name equals the item's comment. The loop does not
			// stop at the first match, so with several matches the last one is used.
			for (BillSession order : orders)
				if (order.getProduct().getName().equals(item.getComment()))
					service = order;
			// This error is caught by the DeviceException2 handler below, so a missing session is
			// treated like a device failure.
			if (service == null)
				throw new DeviceException2("Błąd w wiązaniu serwisu rachunków");
			// The session is settled with the item's unit text and gross amount before the receipt
			// item is removed.
			service.removeBill(new String(item.getUnit()), item.getGross());
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule,
					OperationRegistry.cancelBillPayment, "");
			// usuń rozliczoną pozycję
			receipt.removeItem(time_);
		} catch (DeviceException2 e) {
			// jeśli pomimo błędu pozycję można usunąć:
			if (e.isRetryable())
				try {
					// Reached only for a retryable device error: the item is removed even though
					// settling failed. If the removal itself fails, a ReceiptEditingException
					// replaces the device error.
					receipt.removeItem(time_);
				} catch (ReceiptException2 e_) {
					throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, e_);
				}
			// The device error is always rethrown, whether or not the item was removed above.
			throw e;
		} catch (ReceiptException2 e) {
			throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, e);
		}

	}

}
