/*
 * Collects bills for one server-side transaction set and moves through the states initialized,
 * active, accepted and cancelled. addNextBill checks the state and the operator login, then hands
 * the dialog to processBills. processBills reads a bill code, assigns it on the server, asks for
 * or confirms the amount, and closes each transaction into bills. bills.sequence holds the
 * transaction set id and stays 0 until a transaction is opened. acceptSession and
 * cancelTransaction use that id to close or remove the whole set, and printPrepaids works only
 * after acceptance.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A bill session for the BillBird bills in the "0400" mode.
 * The operator enters or scans the bill code, confirms the amount
 * and each bill is registered in a transaction set on the server.
 */
class BillBirdBillSession implements BillSession {
	/** The provider that creates this sessions. */
	private final BillBirdProvider provider;
	
	/** The state of this object. */
	private SessionState state = SessionState.ss_1Initialized;
	
	/** Collection of processed bills. */
	private BillItemList bills = new BillItemList();
	
	/**
	 * Creates a new instance of session.
	 * 
	 * @param provider The provider that creates this objects.
	 */
	BillBirdBillSession(BillBirdProvider provider) {
		this.provider = provider;
	} 
	

	/**
	 * Retrieves the payment device which this session has been opened from.
	 * 
	 * @return The payment device.
	 */
	@Override
	public PosDevice getProduct() {
		return provider;
	}
	
	
	/**
	 * Closes the transaction set on the server.
	 * 
	 * @param sink The object showing messages of the operation.
	 * @param paymentCode The payment type number.
	 * @param userCodes Operator's personal information.
	 * @throws DeviceException2 When closing fails.
	 */
	@Override
	public void acceptSession(MessageSink sink, int paymentCode, TenderType2[] userCodes) throws DeviceException2 {
		try {
			// With no transaction opened yet, acceptance does nothing and the state stays
			// unchanged, so printPrepaids later returns silently.
			if (bills.sequence != 0) {
				sink.display("Akceptacja \"Moje Rachunki\" w trybie \"0400\"");
				provider.client.closeTransactionSet(provider.loginSession.number, bills.sequence, ProcessingFlag.PF_CASH);
				state = SessionState.ss_3Accepted;
				sink.display("Czekaj...");
			}	
		} catch (Exception e) {
			// Any failure, including runtime exceptions from the client, reaches the caller as
			// DeviceException2 and the state is left as it was.
			throw new DeviceException2(e.getMessage(), e);
		}
	}


	/**
	 * Causes to print receipts of the accepted bills, the original and the copy.
	 * 
	 * @param sink The object showing messages of the operation.
	 * @throws DeviceException2 When the session is not accepted.
	 */
	@Override
	public void printPrepaids(MessageSink sink) throws DeviceException2 {
		// A session with no registered bill prints nothing, while an active or cancelled session
		// is rejected.
		if (state == SessionState.ss_1Initialized)
			return;
		if (state != SessionState.ss_3Accepted)
			throw new DeviceException2("Operacja niedozwolona");
		// The first pass prints with copy false and the second with copy true, with a pause
		// between them for the operator to tear off the first printout.
		printReceipts(sink, false);
		sink.report("\"Moje Rachunki\": oderwij wydruk dla klienta.");
		printReceipts(sink, true);
	}


	/**
	 * Cancels the bill transaction and removes the transaction set
	 * on the server.
	 */
	@Override
	public void cancelSession() {
		cancelTransaction();
	}


	/**
	 * Retrieves the list of positions in this session.
	 * 
	 * @return The array containing all positions in this session.
	 */
	@Override
	public PaymentItem[] getPositions() {
		PaymentItem items[] = new PaymentItem[bills.size()];
		int i = 0;
		for (PaymentItem p: bills)
			items[i++] = p;
		return items;
	}


	/**
	 * Retrieves state of the session.
	 * 
	 * @return The session state.
	 */
	@Override
	public SessionState getState() {
		return state;
	}


	@Override
	public SessionType getType() {
		return SessionType.st_Bill;
	}

	/**
	 * @return <code>true</code> if the session is initialized or active,
	 *   otherwise <code>false</code>.
	 */
	@Override
	public boolean isBillAllowed() {
		if (state == SessionState.ss_1Initialized || state == SessionState.ss_2Active)
			return true;
		return false;
	}
	

	/**
	 * Reads bills from the operator and registers them on the server.
	 * 
	 * @return Array of bills.
	 */
	@Override
	public synchronized PaymentDetail[] addNextBill(DialogView dialogPrinter) {
		dialogPrinter.setBusy(true);
		dialogPrinter.setInputMode(false);
		dialogPrinter.setKeyboardEnabled(false);
		dialogPrinter.showMessage("Czekaj...");
		try {
			bills.clearCurrent();
			// Accepted or cancelled sessions refuse new bills, and the resulting DeviceException2
			// is handled by the first catch below.
			if (state != SessionState.ss_1Initialized && state != SessionState.ss_2Active)
				throw new DeviceException2("Operacja niedozwolona");
			if (provider.loginSession == null)
				throw new DeviceException2("Operator nie jest zalogowany");
			
			processBills(dialogPrinter);
			dialogPrinter.setBusy(false);
			dialogPrinter.showResult(bills.toArray());
			return bills.toArray();
		} catch(DeviceException2 e) {
			// cancelTransaction calls bills.reset() and marks the session cancelled, so the array
			// returned afterwards comes from the reset list.
			cancelTransaction();
			showError(dialogPrinter, e);
			return bills.toArray();
		} catch (BillException e) {
			// A BillException is only shown: the transaction set and the bills registered so far
			// are kept and the state is not changed.
			showError(dialogPrinter, new DeviceException2(e.getMessage(), e));
			return bills.toArray();
		} catch (EposSystemException e) {
			cancelTransaction();
			showError(dialogPrinter, new DeviceException2(e.getMessage(), e));
			return bills.toArray();
		} catch (EposServerException e) {
			cancelTransaction();
			showError(dialogPrinter, new DeviceException2(e.getMessage(), e));
			return bills.toArray();
		} catch (Throwable e) {
			cancelTransaction();
			showError(dialogPrinter, new DeviceException2(e.getMessage(), e));
			return bills.toArray();
		}
	}


	/**
	 * Handles one bill per loop pass. code and billDef carry over between passes: code comes from
	 * the next-bill prompt, and a null billDef means a new server transaction must be opened. The
	 * method returns when the first code prompt yields nothing, and breaks when the next-bill
	 * prompt is cancelled or empty.
	 */
	private void processBills(DialogView dialogPrinter) throws DeviceException2, BillException, EposServerException, EposSystemException {
		String code = null;
		DateRange2 billDef = null;
		while(true) {
			// Read bill number.
			if (code == null) {
				code = readBillCode(dialogPrinter);
				if (code == null)
					return;
			}
			
			// Get data from BillServer.
			if (billDef == null) {
				dialogPrinter.showMessage("Czekaj...");
				// billDef is cleared after every closed or cancelled bill, so each bill opens its
				// own transaction, and bills.sequence is overwritten with the set id each time.
				billDef = provider.client.openTransaction(provider.loginSession.number);
				bills.sequence = billDef.getTransactionSetId();
			}
			
			dialogPrinter.showMessage("Czekaj...");

			PrepaidRecord bill;
			try {
				bill = provider.client.assignProduct(provider.loginSession.number, billDef.getTransactionId(), code, "");
			} catch (EposServerException e) {
				// Error codes 401 and 405 mean the code was not recognised: after a one-second
				// pause the code is asked again, and the opened billDef is reused. Other server
				// errors propagate and cancel the whole set.
				if (e.getErrorCode() != 401 && e.getErrorCode() != 405)
					throw e;
				dialogPrinter.showMessage("Nie rozpoznano produktu o takim kodzie");
				sleep(1000);
				code = null;
				continue;
			}
			
			// A product that is not a bill removes its own transaction and then aborts with
			// DeviceException2, which makes addNextBill cancel the whole set.
			if (bill.getKind() != ProductKind.BILL) {
				dialogPrinter.showMessage("Wprowadzony kod nie jest kodem rachunku!");
				provider.client.removeTransaction(provider.loginSession.number, billDef.getTransactionId());
				throw new DeviceException2("Wprowadzony kod nie jest kodem rachunku");
			}
			
			// Ask for the amount if the bill has none or it is editable.
			INumber suggestedValue;
			// The amount is asked for only when the balance is 0 or the bill is flagged cancelled.
			// A non-zero balance is offered as a hint in main units, e.g. a balance of 12345 shows
			// "123.45".
			if (bill.getBalance() == 0 || bill.isCancelled()) {
				String suggestion = "\n\n";
				if (bill.getBalance() != 0)
					suggestion = TNumbersFactory.createNumber(bill.getBalance())
							.divideStd(TNumbersFactory.HUNDRED, 2)
							.toStringFormatted("0.00") + "\n\n";
				DialogAnswer2 answer;
				// While the answer is OK with a missing or zero amount the prompt repeats, so only
				// a cancel or a non-zero amount leaves the loop.
				do {
					answer = dialogPrinter.askText(bill.getName() + " dla " + bill.getOperatorName() + "\n" +
							suggestion + "Wprowadź kwotę zapłaty lub naciśnij \"Anuluj\".",
							false);
				} while(answer.getResult() == DialogResult5.OK &&
						(answer.getAmount() == null || answer.getAmount().isZero()));
				// A cancel with a zero balance drops this transaction and nulls billDef, so the
				// calculation and close steps below are skipped. With a non-zero balance the code
				// falls through and keeps that balance.
				if (answer.getResult() == DialogResult5.CANCEL && bill.getBalance() == 0) {
					dialogPrinter.showMessage("Anulowano bieżącą pozycję");
					provider.client.removeTransaction(provider.loginSession.number, billDef.getTransactionId());
					billDef = null;
					sleep(1000);
					billDef = null;
				}
				// The entered amount is in main units and is scaled to minor units, e.g. 45.50
				// becomes 4550. Without an amount, the balance is used.
				suggestedValue = answer.getAmount() != null
						? answer.getAmount().multiply(TNumbersFactory.HUNDRED)
						: TNumbersFactory.createNumber(bill.getBalance());
			} else
				suggestedValue = TNumbersFactory.createNumber(bill.getBalance());
			
			// Calculate and confirm.
			INumber value = TNumbersFactory.ZERO;
			INumber fee = TNumbersFactory.ZERO;
			INumber interest = TNumbersFactory.ZERO;
			INumber total = TNumbersFactory.ZERO;
			if (billDef != null) {
				dialogPrinter.showMessage("Czekaj...");
				// Only an amount that differs from the bill's own amount is sent to the server,
				// which returns the recalculated amount, interest and fee in minor units. Each is
				// divided by 100 to 2 decimals.
				if (suggestedValue.asLong() != bill.getAmount()) {
					TimeStamps amounts = provider.client.changeTransactionData(
							provider.loginSession.number, billDef.getTransactionId(),
							TopUpCriteria.TC_AMOUNT, "", suggestedValue.asLong(), 0);
					value = TNumbersFactory.createNumber(amounts.getAmount())
							.divideStd(TNumbersFactory.HUNDRED, 2);
					interest = TNumbersFactory.createNumber(amounts.getInterest())
							.divideStd(TNumbersFactory.HUNDRED, 2);
					fee = TNumbersFactory.createNumber(amounts.getFee())
							.divideStd(TNumbersFactory.HUNDRED, 2);
				} else {
					value = TNumbersFactory.createNumber(bill.getAmount())
							.divideStd(TNumbersFactory.HUNDRED, 2);
					interest = TNumbersFactory.createNumber(bill.getValidityDays())
							.divideStd(TNumbersFactory.HUNDRED, 2);
					fee = TNumbersFactory.createNumber(bill.getLineCount())
							.divideStd(TNumbersFactory.HUNDRED, 2);
				}
				// For example, 100.00 + 2.50 interest + 1.20 fee gives 103.70.
				total = TNumbersFactory.sum(value, interest, fee);
				
				DialogAnswer2 confirmation =
					confirmAmount(interest, fee, total, value, dialogPrinter,
							bill.getOperatorName(), bill.getName());
				dialogPrinter.showMessage("Czekaj...");
				// Declining removes only this bill's transaction; earlier bills and the
				// transaction set remain.
				if (confirmation.getResult() == DialogResult5.CANCEL) {
					dialogPrinter.showMessage("Anulowano bieżącą pozycję");
					provider.client.removeTransaction(provider.loginSession.number, billDef.getTransactionId());
					billDef = null;
					sleep(1000);
					billDef = null;
				}
			}
			
			// Close the transaction and add the bill to the list.
			if (billDef != null) {
				// Only a confirmed bill is closed on the server and added to bills, and the first
				// one makes the session active.
				provider.client.closeTransaction(provider.loginSession.number, billDef.getTransactionId());
				bills.addTransaction(provider.loginSession, billDef, bill, billDef.getTransactionId(), value, interest, fee, total, provider.getName());
				
				state = SessionState.ss_2Active;
				bill = null;
				billDef = null;
			}
			DialogAnswer2 answer = askNextBill(dialogPrinter);
			if (answer.getResult() == DialogResult5.CANCEL)
				break;
			// Text typed at the summary prompt becomes the next code, so readBillCode is skipped
			// on later passes.
			code = answer.getText();
			if (code.length() == 0)
				break;
		}
	}

	private String readBillCode(DialogView dialogPrinter) {
		String code = null;
		dialogPrinter.setInputMode(true);
		DialogAnswer2 answer = dialogPrinter.askText(
				"Wprowadź lub zeskanuj kod rachunku.", false);
		dialogPrinter.setInputMode(false);
		// A cancel or empty input gives null, which ends processBills without an error.
		if (answer.getResult() != DialogResult5.OK || answer.getText().length() == 0)
			return null;
		code = answer.getText();
		return code;
	}


	private DialogAnswer2 confirmAmount(INumber interest, INumber fee, INumber total,
			INumber value, DialogView dialogPrinter, String adressee, String name) {
		// The interest and fee parts appear only when non-zero, and the total only when at least
		// one of them does, e.g. "100.00 + 2.50 (opłata) = 102.50 zł."
		String interestSum = "";
		if (!interest.isZero())
			interestSum = String.format(" + %s (odsetki)", 
					interest.toStringFormatted("0.00"));
		
		String feeSum = "";
		if (!fee.isZero())
			feeSum = String.format(" + %s (opłata)", 
					fee.toStringFormatted("0.00"));
		
		String totalSum = "";
		if (interestSum.length() != 0 || feeSum.length() != 0)
			totalSum = " = " + total.toStringFormatted("0.00");
		
		String operatorSum = value.toStringFormatted("0.00");
		String text = "";
		text += name + " dla " + adressee + "\n" +
			"Do zapłaty:    " + operatorSum + interestSum + feeSum +
			totalSum + " zł.\n\n" +
			"Czy akceptujesz podaną kwotę zapłaty?";

		return dialogPrinter.askYesNo(text);
	}

	private DialogAnswer2 askNextBill(DialogView dialogPrinter) {
		String text = "";
		// Shows the count and running total of the bills registered so far, so the operator sees
		// the set before adding more.
		text +=
			"Razem rachunków: " + bills.size() + "\n" +
			"Razem do zapłaty:     " +
			bills.getTotalAmount().toStringFormatted("0.00") +
			" zł.\n" +
			"\n" +
			"Wprowadź następny rachunek, lub naciśnij \"Anuluj\".";
		return dialogPrinter.askText(text, false);
	}

	private void printReceipts(MessageSink dialogPrinter, boolean copy) {
		int nUnfiscal = bills.size();
		// n advances only after a successful print, so a retry shows the same index again.
		int n = 1;
		for (BillDocument b: bills) {
			boolean retry = false;
			do {
				retry = false;
				dialogPrinter.display(String.format("Trwa wydruk pokwitowania... (%d z %d)", n, nUnfiscal));
				try {
					provider.context.handlePrepaid(b.select(copy), copy);
					n++;
				} catch(Throwable e) {
					// Answering no leaves that receipt unprinted and moves to the next bill.
					retry = dialogPrinter.askYesNo("Błąd podczas wydruku.\n" +
							e.getMessage() + "\n\n" +
							"Czy powtórzyć próbę?");
				}
			} while(retry);

		}	
		
	}
	
	
	private void sleep(long milliseconds) {
		try {
			// An interruption is swallowed, and the thread's interrupt flag is not restored.
			Thread.sleep(milliseconds);
		} catch (InterruptedException ignored) {
		}
	}
	

	
	private void cancelTransaction() {
		// The set id and the login number are taken before bills.reset(). A failed server removal
		// is only logged, so the state becomes cancelled in every case, even when no set was
		// opened.
		int i = bills.sequence;
		String n = provider.loginSession != null ? provider.loginSession.number : null;
		bills.reset();
		if (i != 0) {
			try {
				provider.client.removeTransactionSet(n, i);
			} catch (Exception e) {
				provider.logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		state = SessionState.ss_4Cancelled;
	}
	
	private void showError(DialogView view, DeviceException2 exception) {
		// Replaces the dialog content with the error message and one close button, whose
		// BillCancelListener decides what follows.
		view.clear();
		view.setInputMode(false);
		view.showMessage("Błąd podczas transakcji!\n" + exception.getMessage());
		view.setBusy(false);
		view.addButton(DialogButton.BTN_CLOSE, new BillCancelListener(this, exception, view));
	}
	
	
	/**
	 * Bills are matched by getId, and the server transaction number is parsed from getNumber, with
	 * 0 when it does not parse. Client failures are wrapped, and when no bill matches a
	 * DeviceException2 naming the code is thrown.
	 */
	@Override
	public void removeBill(String localCode, INumber value) throws DeviceException2 {
		try {
			for (BillDocument i: bills)
				if (i.getId().equals(localCode)) {
					provider.client.removeTransaction(provider.loginSession.number, StringUtils.parseIntOr(i.getNumber(), 0));
					bills.removeItem(i);
					return;
				}
		} catch (Exception e) {
			throw new DeviceException2("Nie udało się usunąć pozycji rachunku", e);
		}
		throw new DeviceException2("Na liście brak rachunku o kodzie " + localCode);
	}

	/**
	 * Removing all bills at once is always refused in this mode.
	 */
	@Override
	public void removeAllBills() throws DeviceException2 {
		throw new DeviceException2("Nieprawidłowa operacja");
	}
}
