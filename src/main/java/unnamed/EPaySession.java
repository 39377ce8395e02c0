/*
 * Holds the receipt sets of one sale and drives them through selling, activation, printing and
 * removal. addNextPrepaid and addNextBill sell a product through the device client, append the
 * resulting ReceiptSet to items and set state to ss_2Active. acceptSession activates each set not
 * yet activated and sets ss_3Accepted, which printPrepaids requires. removePrepaid and removeBill
 * drop only sets that are not activated, and the remove-all methods loop on them and return state
 * to ss_1Initialized. The add methods report errors on the dialog and return null instead of
 * throwing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

public class EPaySession implements BillSession, PrepaidSession {
	
	//============================================
	
	private final ArrayList items = new ArrayList<>();
	private final EPayDevice device;
	/**
	 * Moves to ss_2Active on each successful add, to ss_3Accepted after acceptSession, and back to
	 * ss_1Initialized when a remove-all empties the list.
	 */
	private SessionState state = SessionState.ss_1Initialized;

	//============================================
	
	EPaySession(EPayDevice device) {
		this.device = device;
	}

	//============================================
	
	@Override
	public PaymentItem[] getPositions() {
		device.log.log(Level.FINE, "-> getPositions()");
		try {
			// Returns a new array of the current sets; later additions or removals don't change
			// it.
			return (PaymentItem[]) items.toArray(new PaymentItem[items.size()]);						
		} finally {
			device.log.log(Level.FINE, "<- getPositions()");					
		}
	}

	//============================================
	
	@Override
	public void acceptSession(MessageSink messageSink, int second, TenderType2[] tenderTypeArr) throws DeviceException2 {
		device.log.log(Level.FINE, "-> acceptSession()");					

		// Declared outside the loop so the error message names the voucher whose activation
		// failed.
		String voucherID = "";
		try {
				for (ReceiptSet ReceiptSet : (ArrayList<ReceiptSet>) items) {
					// Already activated sets are skipped, so a retry after a partial failure
					// activates only the rest.
					if (!ReceiptSet.isActivated()) {
						voucherID = ReceiptSet.getTitle();
						// The client gets the set's transaction id and amount, and its result
						// becomes the set's response.
						ReceiptSet.setResponse(device.client.activate(ReceiptSet.getTransactionId(), ReceiptSet.getAmount()));
					}
				}
		} catch (Exception e) {
			device.log.log(Level.SEVERE, "Błąd podczas aktywacji evoucheru = " + voucherID + ". Usuń z paragonu lub spróbuj ponownie.", e);
			// The first failure stops the loop and is rethrown with the cause's message; state is
			// left as it was, so printing stays refused.
			throw new DeviceException2("Błąd podczas aktywacji evoucheru = " + voucherID + ". Usuń z paragonu lub spróbuj ponownie.\nPrzyczyna: " + e.getLocalizedMessage());			
		}
		// Reached only when no set failed to activate; an empty list still becomes accepted.
		state = SessionState.ss_3Accepted;
		
		device.log.log(Level.FINE, "<- acceptSession()");	
	}

	//============================================
	
	@Override
	public void printPrepaids(MessageSink messageSink) throws DeviceException2 {
		// Log labels follow the device type; a type that is neither writes no entry or exit line.
		if (device.type == PaymentKind.PREPAID) {
			device.log.log(Level.FINE, "-> printPrepaids()");			
		} else if (device.type == PaymentKind.BILL) {
			device.log.log(Level.FINE, "-> printBills()");						
		}
		
		try {
			// Printing is allowed only after acceptSession has succeeded.
			if (state != SessionState.ss_3Accepted)
				throw new DeviceException2("Operacja niedozwolona");
			
			for (ReceiptSet receiptSet : (ArrayList<ReceiptSet>) items) {
				// Prints sets in list order through ReceiptHelper with the device callback; an
				// exception on one set stops the rest.
				ReceiptHelper.printReceiptSet(receiptSet, messageSink, device.log, device.callback);
			}			
		} finally {
			if (device.type == PaymentKind.PREPAID) {
				device.log.log(Level.FINE, "<- printPrepaids()");			
			} else if (device.type == PaymentKind.BILL) {
				device.log.log(Level.FINE, "<- printBills()");						
			}
		}
		
	}

	//============================================
	
	@Override
	public void cancelSession() throws DeviceException2 {
		device.log.log(Level.FINE, "-> cancelSession()");
		try {
			// removeAllPrepaids empties the list, so removeAllBills then returns at once; if a set
			// is already activated, the first call throws and the second is skipped.
			removeAllPrepaids();
			removeAllBills();
		} catch(DeviceException2 ex) {
			device.log.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		} finally {
			device.log.log(Level.FINE, "<- cancelSession()");						
		}

	}

	//============================================
	
	@Override
	public SessionState getState() {
		return state;
	}

	//============================================
	
	@Override
	public SessionType getType() throws DeviceException2 {
		// The session type follows the device kind; a device of any other kind throws.
		if (device.type == PaymentKind.PREPAID) {
			return SessionType.st_Prepaid;
		} else if (device.type == PaymentKind.BILL) {
			return SessionType.st_Bill;
		} else {
			throw new DeviceException2("Nieokreślony typ sesji");
		}
	}

	//============================================
	
	@Override
	public PosDevice getProduct() {
		return device;
	}

	//============================================
	
	@Override
	public boolean isPrepaidAllowed() {
		return true;
	}

	//============================================
	
	@Override
	public PrepaidDetail[] addNextPrepaid(DialogView displayInterface, PrepaidProduct prepaid) {
		
		device.log.log(Level.FINE, "-> addNextPrepaid()");
		
		// Created before the try, but added to items only after a successful sell.
		ReceiptSet ReceiptSet = new ReceiptSet(ServicePaymentType.sp_Prepaid, device.getName());
		
		try {
			displayInterface.setBusy(true);			
			displayInterface.setInputMode(false);
			displayInterface.clear();			
			
			// The product value string serves as the bar code both for selling and for the product
			// list lookup.
			String barCode = prepaid.getValue().asString();
			INumber value = prepaid.getPrice();

			ReceiptSet.setTitle( prepaid.getName() );
			
			// A missing or zero price is read from the operator; the matching product line goes to
			// readPrice and stays null when no bar code matches.
			if (value == null || value.isZero()) {
				
				ProductLine3 productLine = null;
				// The scan does not stop at a match, so with duplicate bar codes the last one
				// wins.
				for (ProductLine3 found : (List<ProductLine3>) device.productList.getPrepaidProducts() ) {
					if (found.getBarCode().equals(barCode)) {
						productLine = found;
					}
				}				
				value = ReceiptHelper.readPrice(displayInterface, productLine);
			}
			displayInterface.showMessage("Przetwarzanie transakcji...");			

			// Selling comes before the set joins items, so a failed sell leaves both items and
			// state unchanged.
			ReceiptSet.setResponse(device.client.sell(barCode, value));
			
			ReceiptSet.setBarCode(barCode);
			items.add(ReceiptSet);
			
			displayInterface.setBusy(false);
			displayInterface.showResult(new PrepaidDetail[] { ReceiptSet });					
			state = SessionState.ss_2Active;
			
			// Returns every set sold so far, not just the new one.
			return (PrepaidDetail[]) items.toArray(new PrepaidDetail[items.size()]);					
		
		} catch (Throwable e) {
			// Any Throwable, including one from readPrice, is logged and shown on the dialog with
			// a close button; the caller receives null.
			device.log.log(Level.SEVERE, e.getLocalizedMessage(), e);
			displayInterface.clear();			
			displayInterface.setInputMode(false);
			displayInterface.setBusy(false);
			displayInterface.showMessage("Błąd podczas transakcji!\n" + e.getLocalizedMessage());			
			displayInterface.addButton(DialogButton.BTN_CLOSE, new PrepaidErrorListener(this, displayInterface, e));				
			return null;
		} finally {
			device.log.log(Level.FINE, "<- addNextPrepaid()");			
		}
	}

	//============================================
	
	@Override
	public void removePrepaid(String voucherID) throws DeviceException2 {
		device.log.log(Level.FINE, "-> removePrepaid()");					
		
		try {
			ReceiptSet foundReceiptSet = null;

			for (ReceiptSet ReceiptSet : (ArrayList<ReceiptSet>) items)
				if (ReceiptSet.getId().equals(voucherID)) {
					foundReceiptSet = ReceiptSet;
					break;
				}
			if (foundReceiptSet == null)
				throw new DeviceException2("Nie znaleziono voucheru = " + voucherID);
			
			if (foundReceiptSet.isActivated()) {
				throw new DeviceException2("Nie można anulować voucheru = " + foundReceiptSet.getTitle() + ". Produkt został już aktywowany.");
			}
			items.remove(foundReceiptSet);
		} catch (Throwable thr2) {
			// Every failure, including the DeviceException2 thrown above, is rewrapped with only
			// its message, so the original cause is not kept.
			throw new DeviceException2(thr2.getLocalizedMessage());
		} finally {
			device.log.log(Level.FINE, "<- removePrepaid()");					
		}
	}

	//============================================
	
	public void removeAllPrepaids() throws DeviceException2 {
		device.log.log(Level.FINE, "-> removeAllPrepaids()");
		
		// An empty list returns early and leaves state untouched.
		if (items.size() == 0)
			return;
		
		try {
			
			// Removes from the front until the list is empty; if the front set is activated,
			// removePrepaid throws, ending the loop before state is reset.
			while (!items.isEmpty()) {
				removePrepaid(((ReceiptSet) items.iterator().next()).getId());				
			}			
			state = SessionState.ss_1Initialized;
			
		} finally {
			device.log.log(Level.FINE, "<- removeAllPrepaids()");						
		}
	}

	//============================================
	
	@Override
	public boolean isBillAllowed() {
		return true;
	}

	//============================================
	
	@Override
	public PaymentDetail[] addNextBill(DialogView displayInterface) {
		
		device.log.log(Level.FINE, "-> addNextBill()");			
		ReceiptSet ReceiptSet = new ReceiptSet(ServicePaymentType.sp_Bill, device.getName());
		try {
			displayInterface.setBusy(true);			
			// Input mode is on here, unlike in addNextPrepaid.
			displayInterface.setInputMode(true);
			displayInterface.clear();			

			// Adding is refused once the session is accepted; only ss_1Initialized and ss_2Active
			// may add.
			if (state != SessionState.ss_1Initialized && state != SessionState.ss_2Active) { 
				throw new DeviceException2("Operacja niedozwolona");
			}

			displayInterface.showMessage("Przetwarzanie produktów...");
			// The operator picks from the device's non-prepaid lines; null means nothing was
			// chosen or no lines exist.
			ProductLine3 productLine = ReceiptHelper.selectProduct(displayInterface, device.productList.getOtherLines());
		
			if (productLine == null) {
				throw new DeviceException2("Nie wybrano lub brak list produktów");				
			}
			
			String barCode = productLine.getBarCode();
			INumber value;
			// A zero product value means an open price read from the operator; otherwise the
			// line's value is used, e.g. a line valued 50 sells for 50 without a prompt.
			if (productLine.getValue().isZero()) {
				value = ReceiptHelper.readPrice(displayInterface, productLine);				
			} else {
				value = productLine.getValue();
			}

			ReceiptSet.setTitle(productLine.getTitle());
			
			displayInterface.showMessage("Przetwarzanie transakcji...");			
			ReceiptSet.setResponse(device.client.sell(barCode, value));
			ReceiptSet.setBarCode(barCode);
			items.add(ReceiptSet);
			
			displayInterface.setBusy(false);
			displayInterface.showResult(new PaymentDetail[] { ReceiptSet });			
			state = SessionState.ss_2Active;
			return (PaymentDetail[]) items.toArray(new PaymentDetail[items.size()]);					
		} catch (Throwable e) {
			device.log.log(Level.SEVERE, e.getLocalizedMessage(), e);
			displayInterface.clear();			
			displayInterface.setInputMode(false);
			displayInterface.setBusy(false);			
			displayInterface.showMessage("Błąd podczas transakcji!\n" + e.getLocalizedMessage());			
			displayInterface.addButton(DialogButton.BTN_CLOSE, new BillErrorListener(this, displayInterface, e));				
			return null;
		} finally {
			device.log.log(Level.FINE, "<- addNextBill()");						
		}
	}

	//============================================
	
	@Override
	public void removeBill(String voucherID, INumber amountForPayment) throws DeviceException2 {
		device.log.log(Level.FINE, "-> removeBill()");
		
		ReceiptSet foundReceiptSet = null;

		try {
			// A set matches only when both its id and its amount equal the given ones; the first
			// match is taken.
			for (ReceiptSet ReceiptSet : (ArrayList<ReceiptSet>) items)
				if (ReceiptSet.getId().equals(voucherID)
						&& ReceiptSet.getAmount().equals(amountForPayment)) {
					foundReceiptSet = ReceiptSet;
					break;
				}
			// No match returns silently, whereas removePrepaid throws in that case.
			if (foundReceiptSet == null)
				return;
			
			if (foundReceiptSet.isActivated()) {
				throw new DeviceException2("Nie można anulować voucheru = " + foundReceiptSet.getTitle() + ". Produkt został już aktywowany.");
			}
			items.remove(foundReceiptSet);
		} catch (Throwable thr2) {
			device.log.log(Level.SEVERE, "Błąd podczas anulowania", thr2);
			// The rethrown exception keeps only the message; the cause is logged above.
			throw new DeviceException2(thr2.getMessage());
		} finally {
			device.log.log(Level.FINE, "<- removeBill()");			
		}
	}

	//============================================
	
	@Override
	public void removeAllBills() throws DeviceException2 {
		
		// An empty list returns before the entry log line is written.
		if (items.size() == 0)
			return;
		
		device.log.log(Level.FINE, "-> removeAllBills()");						
		try {
			// Each pass removes the front set using its own id and amount.
			while (!items.isEmpty()) {
				ReceiptSet rs = (ReceiptSet) items.iterator().next();
				removeBill(rs.getId(), rs.getAmount());
			}
			// Reached only after the list is empty.
			state = SessionState.ss_1Initialized;
		} finally {
			device.log.log(Level.FINE, "<- removeAllBills()");									
		}

	}

}
