/*
 * Runs a payment for a sale. findDefaultCurrency picks the session's default currency view,
 * findPaymentForm picks a payment state within that view, and runPayment builds a sale operation
 * with buildSale and runs it on the terminal's card reader. Failures come out as exceptions with
 * fixed messages, thrown undeclared through @SneakyThrows.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentService {
	private ScannerWindow client;

	public PaymentService(ScannerWindow client) {
		this.client = client;
	}

	@SneakyThrows
	public SaleItemState findPaymentForm(SaleItemView view, String currencyISO,
			String authorizationCode) {
		// Any exception in the loop, including a failed getState or a null authorizationCode,
		// becomes one generic payment-form error; the no-match exception at the end lies outside
		// this try and keeps its own message.
		try {

			for (int i = 0; i < view.getStateCount(); i++) {

				SaleItemState state = null;
				try {
					state = view.getState(i);
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}

				// Code "1" returns the first CASH state and "2" the first CARD state; with states
				// [CARD, CASH] and code "1", index 1 is returned.
				if (state.getPaymentType().getType() == PaymentFormType.CASH && authorizationCode.equals("1"))
					return state;

				
				if (state.getPaymentType().getType() == PaymentFormType.CARD && authorizationCode.equals("2"))
					return state;

			}
		} catch (Exception e) {
			throw new Exception("B\u0142\u0105d formy p\u0142atno\u015bci");
		}
		throw new Exception("Nieobs\u0142ugiwana forma p\u0142atno\u015bci");

	}

	@SneakyThrows
	public SaleItemView findDefaultCurrency(SaleTransaction order) {
		SaleSession saleSession = order.getSession();

		for (int i = 0; i < saleSession.getCurrencyCount(); i++) {
			// A currency whose lookup throws is skipped, and the search goes on to the next index.
			try {
				SaleItemView view = saleSession.getCurrency(i);
				if (view.isDefault())
					return view;
			} catch (Exception e) {
			}
		}
		throw new Exception("W programie nie zdefiniowano waluty domy\u015blnej");
	}

	@SneakyThrows
	public void runPayment(String terminalID, INumber value, SaleTransaction order) {
		CardReader2 reader = MainApplication.getFuelPumpLink().getService(
				terminalID);


		PaymentServiceListener listener = new PaymentServiceListener(
				client);
		TransactionData tData = buildSale(terminalID, value, order);



		TransactionHandler2 transactionHandler = reader
				.createHandler(listener);

		// Records are written only when a monitoring builder is set: one before the transaction
		// and one carrying the success flag after it.
		if (MonitoringFactory.builder != null)
			MonitoringFactory.builder
					.addSimpleRecord(ModuleRegistry.undefinedModule,
							CardPaymentResources.sessionStartDescriptor,
							"");

		transactionHandler.runTransaction(tData);

		if (MonitoringFactory.builder != null)
			MonitoringFactory.builder
					.addSimpleRecord(ModuleRegistry.undefinedModule,
							CardPaymentResources.paymentAcceptedDescriptor,
							String.valueOf(tData.isSuccessful()));

		// Cancellation is checked before success, so a cancelled run reports cancellation rather
		// than the transaction's error message.
		if (listener.isCancelled())
			throw new Exception("Anulowano p\u0142atno\u015b\u0107");
		if (!tData.isSuccessful())
			throw new Exception(tData.getErrorMessage());
	}

	public TransactionData buildSale(String terminalID, INumber value,
			SaleTransaction order) {

		int userID = 0;
		String userName = "";
		Company buyerAddress = null;

		// The three lookups share one try, so if an earlier lookup fails, the later values also
		// keep their defaults.
		try {

			userID = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
			userName = MainApplication.getCoreService().getSession().getOperator().getName();
			buyerAddress = MainApplication.getDatabase().getDiscounts().getPaymentInfo();

		} catch (Exception e) {
		}

		return PaymentFactory.createOperation(CpdOperation.CPD_Sale, false,
				value, TNumbersFactory.ZERO,
				MainApplication.getCardPrinter().getRegisterNumber(), order.getDocumentNumber(), userID,
				userName, buyerAddress, terminalID, order.getPaymentSettings(),
				MainApplication.getProgramTitle(),
				MainApplication.getVersion(),
				MainApplication.getLicenseDate());
	}

	public DocumentFactory5 createLoyaltyService(
			final ScannerWindow scannerWindow) {
		return new LoyaltyServiceAdapter(this, scannerWindow);
	}

}
