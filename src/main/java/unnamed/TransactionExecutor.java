/*
 * Runs one Przelewy24 BLIK sale for the POS. runTransaction drives the UI and records the outcome
 * on the request. runPayment registers the transaction, asks for an optional email and the BLIK
 * code, charges it, then polls verify until the gateway reports success. While verify keeps
 * returning gateway errors, it sleeps 2.5 seconds between attempts, and after 30 seconds it asks
 * the cashier whether to keep waiting. A successful payment prints BLIK receipts on the fiscal
 * printer context.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class TransactionExecutor implements TransactionHandler2 {

	// czas oczekiwania na potwierdzenie, po którym kasjer jest pytany o dalsze czekanie
	final int timeoutMillis = 30000;
	
	private final PaymentUi ui;
	private final Przelewy24Provider provider;

	TransactionExecutor(PaymentUi ui, Przelewy24Provider provider) {
		this.ui = ui;
		this.provider = provider;
	}

	@Override
	public void runTransaction(TransactionData request) {

		ui.beginOperation();
		ui.showMessage("Komunikacja...");

		try {

			provider.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %szł", request.getAmount().toStringFormatted("0.00")));

			ui.readInput("");

			runPayment(request.getAmount(), request.getTransactionNumber(), request.getOperation(), request);

			provider.logger.log(Level.FINE, String.format("<- Zakończono transakcję"));

			// Clears the error and receipt text; the BLIK receipts are printed directly in
			// runPayment rather than returned here.
			request.setSuccess(true);
			request.setFinished(true);
			request.setErrorMessage("");
			request.setReceiptText("");
			ui.showMessage("Transakcja zaakceptowana.");
			TextUtils2.sleep(1500);
			ui.showSuccess();

		} catch (ServiceException7 e) {

			// A failure that arrives as ServiceException7 is logged, stored on the request and
			// shown, all with the same message.
			provider.logger.log(Level.WARNING, "<- " + e.getMessage());

			request.setSuccess(false);
			request.setFinished(true);
			request.setErrorMessage(e.getMessage());
			request.setReceiptText("");
			ui.showMessage(e.getMessage());
			ui.showFailure();

		}
	}

	private void runPayment(INumber amount, int orderNumber, CpdOperation paymentType, TransactionData request) throws TerminalException {

		TransactionData3 data = new TransactionData3();

		try {
			
			// Only sales are handled; any other operation fails before anything is sent.
			if(paymentType != CpdOperation.CPD_Sale) {
				throw new TerminalException("Operacja nie jest wspierana.");
			}			
			
			Przelewy24Client client = new Przelewy24Client(provider.logger, provider.address, provider.merchantId, provider.posId, provider.email, provider.crc, provider.secretId);		
			data.setMerchantId(provider.merchantId);
			data.setPosId(provider.posId);
			data.setTimestamp(DateFactory.now());
			data.setAmount(amount);
			// The session id is the transaction number plus a random suffix from 1 to 998, for
			// example "57/314". Register and verify both reuse it, and it goes into both signs.
			data.setSessionId(request.getTransactionNumber() + "/" + ThreadLocalRandom.current().nextInt(1, 999));
			data.setDescription("Nr transakcji " + request.getTransactionNumber() + "/" + request.getTransactionNumber());
			askForEmail(data);				
			
			// A failing register throws TerminalError, which the outer catch turns into
			// TerminalException; nothing is retried at this stage.
			GatewayResponse registerResponse = client.register(data.getSessionId(), data.getEmail(), data.getAmount(), data.getDescription());
			data.setToken(registerResponse.getString("token"));
			askForBlikCode(client, data); // uzyskuje orderId		

			long startTime = System.currentTimeMillis();			
			
			while(true) {
			
				try {
					
					GatewayResponse verifyResponse = client.verify(data.getSessionId(), data.getAmount(), data.getOrderId());					
					
					// A 2xx reply must still carry the status "success"; getString returns an
					// empty string when the field is missing.
					if(!verifyResponse.getString("status").equals("success")) {
						throw new TerminalException("Brak potwierdzenia operacji z serwisu.");
					}
										
				} catch (TerminalError e) { 
					
					// A gateway error from verify counts as not yet confirmed: the helper sleeps
					// or asks the cashier, then the loop polls again.
					startTime = waitForOperatorConfirmation(startTime); // obs³uga przekroczonego czasu
					continue;
					
				} catch (Exception e) {
					
					throw e;
					
				}

				// Receipts print only after a confirmed success, and a CardPrintException inside
				// printReceipt does not undo the payment.
				printReceipt(data);
				return;
			}

			
		} catch (Exception te) {

			// Every failure, including the cashier's refusal and any register or charge error,
			// leaves here as a TerminalException that keeps only the message.
			throw new TerminalException(te.getMessage());

		}
	}

	/**
	 * The email is optional. If the customer declines or cancels, or the UI returns no dialog, it
	 * stays null and the client falls back to the configured email.
	 */
	private void askForEmail(TransactionData3 data) {

		if(ui.confirmAction("Czy podać email do potwierdzenia płatności?", null, PartyRole.CUSTOMER)) {

			DialogResponse dialog = ui.showDialog(
					ButtonSet2.OkCancel, 
					CardPaymentMessages.getInstance().getString("TCardPaymentTools.Platnosc_karta"),
					"Podaj email", 
					InputType.All, 
					50,
					0, 
					UserRole.CUSTOMER, 
					null);

			if (dialog != null && (dialog.getResult() == DialogResult6.Ok || dialog.getResult() == DialogResult6.Yes)) {
				data.setEmail(dialog.getText());
			}			  				
		}
	}	
	
	/**
	 * Shows a numeric dialog for the code. A cancelled entry, an empty entry and a UI without
	 * dialogs each throw TerminalError before any charge is sent.
	 */
	private void askForBlikCode(Przelewy24Client client, TransactionData3 data) throws TerminalError {

		DialogResponse dialog = ui.showDialog(
				ButtonSet2.OkCancel, 
				CardPaymentMessages.getInstance().getString("TCardPaymentTools.Platnosc_karta"),
				"Podaj kod BLIK", 
				InputType.Num, 
				9,
				0, 
				UserRole.CUSTOMER, 
				null);

		if (dialog != null && (dialog.getResult() == DialogResult6.Ok || dialog.getResult() == DialogResult6.Yes)) {

			if (dialog.getText() != null && dialog.getText().length() != 0) {

				ui.showMessage("Przetwarzanie...");
				
				GatewayResponse chargeResponse = client.chargeBlik(data.getToken(), dialog.getText());
				
				data.setBlikCode(dialog.getText());
				data.setOrderId(chargeResponse.getInt("orderId"));
				
			} else {
				throw new TerminalError("Nie podano kodu BLIK");
			}
		} else if (dialog == null) {
			throw new TerminalError("Brak wsparcia pytań dla uruchomionego interfejsu");
		} else {
			throw new TerminalError("Nie podano kodu BLIK");
		}
	}		

	private void printReceipt(TransactionData3 data) throws PrinterException2, FiscalException3 {
		try {
			String[] customerReceipt = data.buildCustomerReceipt(provider.context.getLineWidth());
			String[] sellerReceipt = data.buildMerchantReceipt(provider.context.getLineWidth());

			// With any print mode other than NONE, an empty text is printed before the receipts.
			if (provider.printMode != ReceiptCopyMode.NONE) { 
				provider.context.printText(false, true, "");
			}			
			
			CardPaymentTools.printReceipts(provider.printMode, provider.context, customerReceipt, sellerReceipt, ui);

		} catch (CardPrintException e) {

			// A print failure after payment is only logged and reported, so the transaction still
			// counts as successful.
			provider.logger.log(Level.WARNING, "Błąd wydruku dokumentu", e);

			ui.logError("Transakcja zakończona pomyślnie! Nie udał się tylko wydruk z powodu problemu z drukarką.", e);

		}
	}		
	
	// zwraca czas, od którego liczony jest kolejny okres oczekiwania
	private long waitForOperatorConfirmation(long startTime) throws TerminalException {
		// For example, with a start at 0, each failed poll only sleeps until 30 seconds have
		// passed, and then the cashier decides; choosing to continue starts a new period from the
		// current time.
		if (System.currentTimeMillis() - startTime >= timeoutMillis) {
			provider.logger.log(Level.FINE, "OKNO \"Przekroczono czas oczekiwania na potwierdzenie operacji\" "); 

			if(ui.askContinue("Przekroczono czas oczekiwania na potwierdzenie operacji. Czy czekać dalej?")) {	
				ui.showMessage("Przetwarzanie...");
				return System.currentTimeMillis();
			} else {
				throw new TerminalException("Operacja odrzucona przez kasjera po timeoucie");
			}			
		} else {
			TextUtils2.sleep(2500);					
		}	
		return startTime;
	}	
	
	@Override
	public boolean isAsynchronous() {
		// Asynchrony follows supportsCancel, which is false for this provider.
		return provider.supportsCancel();
	}

}
