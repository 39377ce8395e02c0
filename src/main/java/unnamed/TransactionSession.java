/*
 * Holds the prepaid and bill payments gathered for one sale and moves them through the
 * initialized, active and accepted states. The context's serviceType chooses which list
 * getPositions, acceptSession and getType work on, while printing and cancelling walk both lists.
 * addNextPrepaid and addNextBill drive a DialogView to build payments from server requests and
 * mark the session active. acceptSession activates unsynced items on the server and must succeed
 * before printPrepaids will print. Removal refuses synced prepaids but cancels synced bills on the
 * server first, and clearing a list resets the state to initialized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

public class TransactionSession implements BillSession, PrepaidSession {
	/**
	 * Raw list that holds only PrepaidPayment objects; elements are cast back whenever they are
	 * iterated.
	 */
	private final ArrayList prepaids;
	/**
	 * Raw list of BillPayment objects in the order addNextBill created them.
	 */
	private final ArrayList bills;
	/**
	 * Set to active by the add methods, to accepted by acceptSession and back to initialized when
	 * a list is fully cleared; addNextBill and printPrepaids check it before doing any work.
	 */
	private SessionState state;
	/**
	 * Shared device context that supplies the logger, server client, service type and device
	 * listener, plus the pending request and add-bill mode used by addNextBill.
	 */
	private final BillBird2Device context;
	
	TransactionSession(BillBird2Device context) {
		this.context = context;
		this.prepaids = new ArrayList();
		this.bills = new ArrayList();
		this.state = SessionState.ss_1Initialized;
	}	
	
	@Override
	public PaymentItem[] getPositions() {
		this.context.logger.log(Level.FINE, "-> getPositions()");
		try {
			// A service type that is neither prepaid nor bill yields an empty array, not null.
			if (context.serviceType == PaymentKind.PREPAID)
				return (PaymentItem[])prepaids.toArray(new PaymentItem[prepaids.size()]);
			else
				if (context.serviceType == PaymentKind.BILL)
					return (PaymentItem[])bills.toArray(new PaymentItem[bills.size()]);
				else
					return new PaymentItem[0];
		} finally {
			context.logger.log(Level.FINE, "<- getPositions()");
		}
	}

	/**
	 * Activates each unsynced item of the current service type in list order and loads each
	 * activation response back into its item. Synced items are skipped but still receive the
	 * tenders, and bills also receive the document number, so a retry after a failure resends only
	 * the items that are left. The first failure stops the loop and is rethrown as a
	 * DeviceException2 naming the last product attempted, with the state left unchanged.
	 */
	@Override
	public void acceptSession(MessageSink messageSink, int accountingDocNo, TenderType2[] tenders2) throws DeviceException2 {
		this.context.logger.log(Level.FINE, "-> acceptSession()");
		if (this.context.serviceType == PaymentKind.PREPAID) {
			// Tracks the product being activated so the error message can name it; it stays empty
			// if the failure comes before any unsynced item.
			String product = "";
			try {
				for (Iterator it = prepaids.iterator(); it.hasNext();) {
					PrepaidPayment prepaid = (PrepaidPayment) it.next();
					prepaid.setPaymentMethods(tenders2);
					if (!prepaid.isSynced()) {
						product = prepaid.getProductName();
						prepaid.load(context.client.activate(messageSink, prepaid.getId(), prepaid.getItems()));
					}
				}
			} catch (Exception e) {
				context.logger.log(Level.SEVERE, "Błąd podczas aktywacji prepaidu = " + product + ". Usuń z paragonu lub spróbuj ponownie.", e);
				throw new DeviceException2("Błąd podczas aktywacji prepaidu = " + product + ". Usuń z paragonu lub spróbuj ponownie." + "\nPrzyczyna: " + e.getLocalizedMessage());
			}
		} else if (this.context.serviceType == PaymentKind.BILL) {
			String product = "";
			try {
				for (Iterator it = bills.iterator(); it.hasNext();) {
					BillPayment bill = (BillPayment) it.next();
					// Every bill, synced or not, takes the accounting document number and the
					// tenders.
					bill.setSequence(accountingDocNo);
					bill.setPaymentMethods(tenders2);
					if (!bill.isSynced()) {
						product = bill.getProductName();
						BillResponse response = context.client.activate(messageSink, bill.getId(), bill.getItems());
						bill.load(response);
						// A bill that carries an attached prepaid has that prepaid updated from
						// the same activation response.
						if (bill.getPrepaidPayment() != null)
							bill.updatePrepaid(response);
					}
				}
			} catch (Exception e) {
				context.logger.log(Level.SEVERE, "Błąd podczas aktywacji rachunku = " + product + ". Usuń z paragonu lub spróbuj ponownie.", e);
				throw new DeviceException2("Błąd podczas aktywacji rachunku = " + product + ". Usuń z paragonu lub spróbuj ponownie." + "\nPrzyczyna: " + e.getLocalizedMessage());
			}
		}

		// Reached only if every activation succeeded; printPrepaids refuses to run in any other
		// state.
		state = SessionState.ss_3Accepted;
		this.context.logger.log(Level.FINE, "<- acceptSession()");
	}
	
	/**
	 * Prints receipts for all prepaids and then for all bills, whatever the service type; only the
	 * log entry's name follows the service type. It throws before printing anything unless
	 * acceptSession has set the accepted state, and if a receipt call throws, the remaining
	 * receipts are not printed.
	 */
	@Override
	public void printPrepaids(MessageSink messageSink) throws DeviceException2 {
		if (this.context.serviceType == PaymentKind.PREPAID)
			this.context.logger.log(Level.FINE, "-> printPrepaids()");
		else if (this.context.serviceType == PaymentKind.BILL)
			this.context.logger.log(Level.FINE, "-> printBills()");
		try {
			if (state != SessionState.ss_3Accepted) throw new DeviceException2("Operacja niedozwolona");
			for (Iterator it = prepaids.iterator(); it.hasNext();) {
				BillPaymentUtils.printPaymentReceipts((PrepaidPayment) it.next(), messageSink, this.context.logger, this.context.deviceListener);
			}
			for (Iterator it = bills.iterator(); it.hasNext();) {
				BillPaymentUtils.printTransactionReceipts((BillPayment) it.next(), messageSink, this.context.logger, this.context.deviceListener);
			}
		} finally {
			if (this.context.serviceType == PaymentKind.PREPAID)
				this.context.logger.log(Level.FINE, "<- printPrepaids()");
			else if (this.context.serviceType == PaymentKind.BILL)
				this.context.logger.log(Level.FINE, "<- printBills()");
		}
	}
	
	@Override
	public void cancelSession() throws DeviceException2 {
		// Prepaids are removed before bills, so a prepaid that cannot be removed aborts the call
		// and leaves every bill in place.
		this.context.logger.log(Level.FINE, "-> cancelSession()");
		try {
			removeAllPrepaids2();
			removeAllBills();
		} catch (DeviceException2 e) {
			context.logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} finally {
			this.context.logger.log(Level.FINE, "<- cancelSession()");
		}
	}
	
	@Override
	public SessionState getState() {
		return state;
	}
	
	/**
	 * Maps serviceType to a session type and throws for any other kind.
	 */
	@Override
	public SessionType getType() throws DeviceException2 {
		if (this.context.serviceType == PaymentKind.PREPAID)
			return SessionType.st_Prepaid;
		else if (this.context.serviceType == PaymentKind.BILL)
			return SessionType.st_Bill;
		else 
			throw new DeviceException2("Nieokreślony typ sesji");
	}
	
	// interfejs PrepaidSession

	@Override
	public PosDevice getProduct() {
		return context;
	}

	@Override
	public boolean isPrepaidAllowed() {
		return true;
	}

	/**
	 * Looks up one prepaid product and, when the server's menu lists parameters, asks the user for
	 * them and repeats the request with them. The new payment is added to the session and shown on
	 * its own, but the return value holds every prepaid in the session. On any Throwable the
	 * dialog switches to an error message with a close button, and the method returns null.
	 */
	@Override
	public PrepaidDetail[] addNextPrepaid(DialogView dialog, PrepaidProduct prepaid) {
		this.context.logger.log(Level.FINE, "-> addNextPrepaid()");
		PrepaidDetail[] result = null;
		List prepaidParams = new ArrayList();
		try {
			dialog.setBusy(true);
			dialog.setInputMode(false);
			dialog.clear();
			
			// Server info is fetched first because its description goes into the PrepaidPayment
			// built below.
			ServerInfo3 info = this.context.client.getServerInfo();
			
			dialog.showMessage("Pobieranie informacji o produkcie...");
			
			PaymentRequest req = context.client.requestProduct(prepaid.getCode(), Integer.valueOf(50));
			
			// The second request is sent only when the first response has a menu with at least one
			// parameter; otherwise the first response is used with an empty parameter list.
			if (req.getMenu() != null && req.getMenu().getDetails().getParameters().size()>0) {
				prepaidParams.addAll(BillPaymentUtils.collectParameters(dialog, req.getMenu(), null, true, null, req.getCurrency()));
				req = context.client.requestProduct(prepaid.getCode(), prepaidParams);
			}
			
			PrepaidPayment prepaidPayment = new PrepaidPayment(this.context, req, prepaidParams, prepaid.getCode(), info.getDescription());
			this.prepaids.add(prepaidPayment);
			dialog.setBusy(false);
			dialog.showResult(new PrepaidDetail[]{prepaidPayment});
			state = SessionState.ss_2Active;
			result = (PrepaidDetail[]) prepaids.toArray(new PrepaidDetail[prepaids.size()]);
		} catch (Throwable e) {									
			context.logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
			dialog.clear();
			dialog.setInputMode(false);
			dialog.setBusy(false);
			dialog.showMessage("Błąd podczas transakcji!\n" +e.getLocalizedMessage());
			// Pressing close passes the caught error to the dialog as a DeviceException2.
			dialog.addButton(DialogButton.BTN_CLOSE, new DialogRetryListener(this, dialog, e));
		} finally {
			this.context.logger.log(Level.FINE, "<- addNextPrepaid()");
		}
		return result;
	}
	
	/**
	 * Finds the first prepaid with a matching id. A missing id or a synced prepaid throws and
	 * leaves the list unchanged. Every Throwable, including those two, is rethrown as a new
	 * DeviceException2 that carries only the localized message.
	 */
	@Override
	public void removePrepaid(String prepaidId) throws DeviceException2 {
		this.context.logger.log(Level.FINE, "-> removePrepaid()");
		try {
			PrepaidPayment prepaid = null;
			for (Iterator it = prepaids.iterator(); it.hasNext();) {
				PrepaidPayment p = (PrepaidPayment) it.next();
				if (p.getId().equals(prepaidId)) {
					prepaid = p;
					break;
				}
			}
			if (prepaid == null) throw new DeviceException2("Nie znaleziono prepaidu = " + prepaidId);
			else if (prepaid.isSynced()) throw new DeviceException2("Nie można anulować prepaidu = " + prepaid.getProductName() + ". Produkt został już aktywowany.");
			else prepaids.remove(prepaid);
		} catch (Throwable e) {
			throw new DeviceException2(e.getLocalizedMessage());
		} finally {
			this.context.logger.log(Level.FINE, "<- removePrepaid()");
		}
	}

	/**
	 * Removes prepaids from the front by id; because the front element is the first with its id,
	 * removePrepaid finds that element itself even when ids repeat. A synced prepaid makes
	 * removePrepaid throw, which ends the loop with the remaining prepaids kept and the state
	 * unchanged. An empty list returns without touching the state.
	 */
	public void removeAllPrepaids2() throws DeviceException2 {
		this.context.logger.log(Level.FINE, "-> removeAllPrepaids()");
		if (prepaids.size() == 0) return;
		try {
			while (!prepaids.isEmpty()) {
				PrepaidPayment p = (PrepaidPayment) prepaids.iterator().next();
				removePrepaid(p.getId());
			}
			state = SessionState.ss_1Initialized;
		} finally {
			this.context.logger.log(Level.FINE, "<- removeAllPrepaids()");
		}
	}
	
	// interfejs BillSession
	
	@Override
	public boolean isBillAllowed() {
		return true;
	}

	/**
	 * Builds one or more bills through the dialog and adds each to the session as soon as it is
	 * created. Each pass lets the user pick a product or type an account number, requests the
	 * product, fills in any parameters the server asks for and gets the user's confirmation before
	 * building the bill. The return value and the shown result hold only this call's bills; after
	 * a failure they hold the bills created before it, and the error dialog offers those through
	 * BillRecoveryListener.
	 */
	@Override
	public PaymentDetail[] addNextBill(DialogView dialog) {
		this.context.logger.log(Level.FINE, "-> addNextBill()");
		BillPayment payment = null;
		ArrayList result = new ArrayList();
		PaymentRequest req = null;
		List params = new ArrayList();
		String accountNumber = "";
		String amount = null;
		
		try {
			dialog.setBusy(true);
			dialog.setInputMode(true);
			dialog.clear();
			// An accepted session takes the else branch, and its exception turns into the error
			// dialog like any other failure.
			if ((state == SessionState.ss_1Initialized) || (state == SessionState.ss_2Active)) {

				// The started request is stored on the shared context, so it is created once and
				// then reused by later passes and later calls.
				if (this.context.pendingRequest == null) this.context.pendingRequest = context.client.startRequest();
				// The loop repeats only while context.addBillMode is set and the yes/no answer is
				// not CANCEL; with addBillMode off, exactly one pass runs.
				do {
					// Reset on each pass so that values from the previous bill do not carry over
					// into the next one.
					params = new ArrayList();
					accountNumber = "";
					amount = null;
					MenuItem2 value = BillPaymentUtils.chooseProduct(dialog, this.context.pendingRequest);
					// A null choice means no product was picked, so the user types an account
					// number instead.
					if (value == null) {
						accountNumber = BillPaymentUtils.readAccountNumber(dialog);
					} else {
						// The product with this exact name takes its code from a separate choice.
						// Products that have parameters leave accountNumber empty and send only
						// the collected parameters.
						if (value.getName().equals("PaySafeCard")) {
							accountNumber = BillPaymentUtils.chooseProductCode(dialog, value);
						} else if (value.getDetails() == null || value.getDetails().getParameters().size() == 0) {
							accountNumber = BillPaymentUtils.readAccountNumber(dialog);
						} else {
							params.addAll(BillPaymentUtils.collectParameters(dialog, value, params, true, null, null));							
						}
					}
						
					dialog.showMessage("Pobieranie informacji o produkcie...");
					try {
						// For example, a response with status 20 passes the check below, while a
						// status of 21 throws.
						req = context.client.requestProduct(accountNumber, params);
						// dozwolone kody statusu produktu
						if (req.getStatus() != 20 && req.getStatus() != 3102 && req.getStatus() != 1583 && req.getStatus() != 680 && req.getStatus() != 3201) {
							throw new DeviceException2("Niewłaściwy produkt");
						}
					} catch (BillBirdResponseException ex) {
						// For codes 53 and 50 the response carried by the exception is used. The
						// amount is prefilled from its product code when that has text. The
						// parameters of the menu are collected, then those of each child menu, and
						// the product is requested again with them. Other codes, or a response
						// without a menu, rethrow.
						if (ex.getCode() == 53 || ex.getCode() == 50) {							
							req = (PaymentRequest) ex.getResponse();
							if (BillPaymentUtils.hasText(req.getProductCode())) amount = BillPaymentUtils.formatAmount(req.getProductCode());
							if (req.getMenu() == null) throw ex;
							params.addAll(BillPaymentUtils.collectParameters(dialog, req.getMenu(), params, true, amount, req.getCurrency()));
							for (Iterator it = req.getMenu().getChildren().iterator(); it.hasNext();) {
								params.addAll(BillPaymentUtils.collectParameters(dialog, (MenuItem2)it.next(), params, false, amount, req.getCurrency()));
							}
							req = context.client.requestProduct(accountNumber, params);
						} else {
							throw ex;
						}
					}
					
					// The user must confirm the request before the remaining menu parameters are
					// collected and appended.
					BillPaymentUtils.confirmPayment(dialog, req);
					
					params.addAll(BillPaymentUtils.collectParameters(dialog, req.getMenu(), params, false, amount, req.getCurrency()));

					dialog.showMessage("Przetwarzanie transakcji...");
					// Status 680 builds the bill from a response obtained through payWithDialog.
					// Any other status builds it from the request and parameters, and status 3201
					// also attaches a PrepaidPayment built from the same request.
					if (req.getStatus() == 680) {
						BillResponse response = context.client.payWithDialog(dialog, accountNumber, params);
						payment = new BillPayment(this.context, response, accountNumber);
					} else {
						payment = new BillPayment(this.context, req, params, accountNumber);
						if (req.getStatus() == 3201) {
							ServerInfo3 info = this.context.client.getServerInfo();
							PrepaidPayment prepaidPayment = new PrepaidPayment(this.context, req, params, accountNumber, info.getDescription());
							payment.setPrepaidPayment(prepaidPayment);
						}
					}
					
					// The bill goes into both lists: result for this call's return value and
					// dialog, and bills for the session. A later failure in the same call
					// therefore leaves it in the session.
					result.add(payment);
					bills.add(payment);
					state = SessionState.ss_2Active;
				}
				while (context.addBillMode && dialog.askYesNo("Dodać kolejny rachunek?").getResult() != DialogResult5.CANCEL);
				dialog.setBusy(false);
			}
			else throw new DeviceException2("Operacja niedozwolona");
			dialog.showResult((PaymentDetail[])result.toArray(new PaymentDetail[result.size()]));
		} catch (Throwable e) {
			context.logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
			dialog.clear();
			dialog.setInputMode(false);
			dialog.setBusy(false);
			dialog.showMessage("Błąd podczas transakcji!\n" + e.getLocalizedMessage());
			// Pressing close shows the bills added before the failure, or the error if there are
			// none.
			dialog.addButton(DialogButton.BTN_CLOSE, new BillRecoveryListener(this, result, dialog, e));
		} finally {
			this.context.logger.log(Level.FINE, "<- addNextBill()");
		}
		return (PaymentDetail[])result.toArray(new PaymentDetail[result.size()]);
	}
	
	/**
	 * Removes the first bill that matches both id and amount; if no bill matches, it returns
	 * without doing anything. A synced bill is cancelled on the server and a cancellation receipt
	 * is printed before the bill is removed locally. On a BillBirdResponseException, a synced bill
	 * gets an error receipt and the exception is rethrown with the true flag. Any other failure
	 * rethrows and leaves the bill in the list.
	 */
	@Override
	public void removeBill(String billId, INumber amount) throws DeviceException2 {
		this.context.logger.log(Level.FINE, "-> removeBill()");
		BillPayment bill = null;
		try {
			for (Iterator it = bills.iterator(); it.hasNext();) {
				BillPayment b = (BillPayment) it.next();
				if (b.getId().equals(billId) && b.getAmount().equals(amount)){
					bill = b;
					break;
				}
			}
			if (bill == null) return;
			if (bill.isSynced()) {
				// Receipts here are printed with a null message sink, unlike in printPrepaids.
				context.client.cancelBill(bill);
				BillPaymentUtils.printTransactionReceipts(bill.markCancelBill(), null, this.context.logger, this.context.deviceListener);
			}
			bills.remove(bill);
		} catch (Throwable e) {
			if (e instanceof BillBirdResponseException) {
				if (bill != null && bill.isSynced()) {
					BillPaymentUtils.printTransactionReceipts(bill.markCancelError(), null, this.context.logger, this.context.deviceListener);
				}
				// anulowanie odrzucone - rachunek jest usuwany lokalnie
				this.context.logger.log(Level.SEVERE, "Anulowanie odrzucone", e);
				bills.remove(bill);
				throw new DeviceException2(e.getMessage(), true);
			} else {
				this.context.logger.log(Level.SEVERE, "Błąd podczas anulowania", e);
				throw new DeviceException2(e.getMessage());	
			}
		} finally {
			this.context.logger.log(Level.FINE, "<- removeBill()");
		}
	}

	/**
	 * Clears the bill list from the front by passing each front bill's own id and amount to
	 * removeBill, so synced bills are cancelled on the server. Any exception from removeBill ends
	 * the loop with the rest of the list kept and the state unchanged; only a full clear resets
	 * the state to initialized.
	 */
	@Override
	public void removeAllBills() throws DeviceException2 {
		if (bills.size() == 0) return;
		this.context.logger.log(Level.FINE, "-> removeAllBills()");
		try {
			while (!bills.isEmpty()) {
				BillPayment p = (BillPayment) bills.iterator().next();
				removeBill(p.getId(), p.getAmount());
			}
			state = SessionState.ss_1Initialized;
		} finally {
			this.context.logger.log(Level.FINE, "<- removeAllBills()");
		}
	}
}
