package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * BillBird sessions for bill payments and prepaids.
 * 
 * <p>The commands are passed to a delegate that is created by the first
 * bill or prepaid that is added to the session.
 */
class BillBirdSession implements BillSession, PrepaidSession {
	/** The provider that creates this sessions. */
	private final BillBirdProvider provider;
	
	/** The delegate that is responsible for processing commands. */
	private PaymentSession3 delegate = null;
	
	/**
	 * The delegate is created only when the first item is added.
	 */
	BillBirdSession(BillBirdProvider provider) {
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
	 * Finalizes the transaction by the operator.
	 * 
	 * @param sink The object showing messages of the operation.
	 * @param paymentCode The payment type number.
	 * @param userCodes Operator's personal information.
	 * @throws DeviceException2 When the delegate fails.
	 */
	@Override
	public void acceptSession(MessageSink sink, int paymentCode, TenderType2[] userCodes) throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> acceptSession()");
		try {
			if (delegate == null)
				return;
			delegate.acceptSession(sink, paymentCode, userCodes);
		} finally {
			provider.logger.log(Level.FINE, "<- acceptSession()");
		}
	}


	/**
	 * Provides performing a bill with help of the manual input function.
	 * 
	 * @param r Window for data entry.
	 * @return A list of all positions which are added to the
	 *  session (new and current ones).
	 */
	@Override
	public PaymentDetail[] addNextBill(DialogView r) {
		provider.logger.log(Level.FINE, "-> addNextBill()");
		try {
			if (delegate == null) {
				// BI_0400 registers bills in a server transaction set. BI_2400 uses
				// BillTransaction.
				switch(provider.implementation) {
				case BI_0400:
					delegate = new BillBirdBillSession(provider);
					break;
				case BI_2400:
					delegate = new BillTransaction(provider);
					break;
				}
			}
			// The cast assumes any existing delegate also handles bills. A prepaid delegate here
			// would throw ClassCastException.
			PaymentDetail[] result = ((BillSession)delegate).addNextBill(r);
			// Passing false means a delegate that ends up with no positions is cancelled, not just
			// dropped.
			releaseIfEmpty(false);
			return result;
		} finally {
			provider.logger.log(Level.FINE, "<- addNextBill()");
		}
	}
	

	/**
	 * Provides performing airtime top-up with help of the
	 * manual input function.
	 * 
	 * @param r Window for data entry.
	 * @param prepaid The prepaid product.
	 * @return A list of all positions which are added to the
	 *  session (new and current ones).
	 */
	@Override
	public PrepaidDetail[] addNextPrepaid(DialogView r, PrepaidProduct prepaid) {
		provider.logger.log(Level.FINE, "-> addNextPrepaid()");
		try {
			if (delegate == null) {
				delegate = new PrepaidTransaction(provider);
			}
			// The cast assumes any existing delegate also handles prepaids.
			PrepaidDetail[] result = ((PrepaidSession)delegate).addNextPrepaid(r, prepaid);
			releaseIfEmpty(false);
			return result;
		} finally {
			provider.logger.log(Level.FINE, "<- addNextPrepaid()");
		}
	}
	
	/**
	 * Handles a delegate without positions.
	 * 
	 * @param checkOpen If <code>true</code>, just releases the delegate,
	 *  otherwise cancels the session.
	 */
	private void releaseIfEmpty(boolean checkOpen) {
		if (delegate == null)
			return;
		// When checkOpen is true, an empty delegate is dropped without contacting the server. When
		// it is false, cancelSession lets the delegate clean up.
		if (delegate.getPositions().length == 0)
			if (checkOpen)
				delegate = null;
			else
				cancelSession();
	}
	
	/**
	 * Cancels the transaction by the operator and releases the delegate.
	 */
	@Override
	public void cancelSession() {
		provider.logger.log(Level.FINE, "-> cancelSession()");
		try {
			if (delegate == null)
				return;
			// If cancelling fails, the delegate is kept so that a later cancel can try again.
			try {
				delegate.cancelSession();
				delegate = null;
			} catch (DeviceException2 e) {
				provider.logger.log(Level.WARNING, "cancelSession() failed", e);
			}
		} finally {
			provider.logger.log(Level.FINE, "<- cancelSession()");
		}
	}


	/**
	 * Retrieves the list of positions in this session.
	 * 
	 * @return The list of positions in this session.
	 */
	@Override
	public PaymentItem[] getPositions() {
		provider.logger.log(Level.FINE, "-> getPositions()");
		try {
			if (delegate != null)
				return delegate.getPositions();
			
			// nie ma jeszcze aktywnej sesji, więc pusta lista
			return new PaymentItem[0];
		} finally {
			provider.logger.log(Level.FINE, "<- getPositions()");
		}
	}


	/**
	 * Retrieves state of the session.
	 */
	@Override
	public SessionState getState() {
		provider.logger.log(Level.FINE, "-> getState()");
		try {
			// A session with no delegate reports itself as initialized.
			if (delegate == null)
				return SessionState.ss_1Initialized;
			return delegate.getState();
		} finally {
			provider.logger.log(Level.FINE, "<- getState()");
		}
	}

	
	/**
	 * Retrieves the type of the current session.
	 * 
	 * @return The type of the delegate's session.
	 * @throws DeviceException2 When no delegate is set.
	 */
	@Override
	public SessionType getType() throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> getType()");
		try {
			ensureSession();
			return delegate.getType();
		} finally {
			provider.logger.log(Level.FINE, "<- getType()");
		}
	}
	
	/**
	 * Indicates whether bills may be added.
	 * 
	 * @return <code>false</code> if bills are not allowed, <code>true</code>
	 *   if no delegate is set, otherwise the delegate's answer.
	 */
	@Override
	public boolean isBillAllowed() {
		provider.logger.log(Level.FINE, "-> isBillAllowed()");
		try {
			if (!provider.billAllowed)
				return false;
			
			// no delegate yet, so anything is possible
			if (delegate == null)
				return true;
			
			return ((BillSession)delegate).isBillAllowed();
			
		} finally {
			provider.logger.log(Level.FINE, "<- isBillAllowed()");
		}
	}
	

	/**
	 * Indicates whether prepaids may be added.
	 * 
	 * @return <code>false</code> if prepaids are not allowed, <code>true</code>
	 *   if no delegate is set, otherwise the delegate's answer.
	 */
	@Override
	public boolean isPrepaidAllowed() {
		provider.logger.log(Level.FINE, "-> isPrepaidAllowed()");
		try {
			if (!provider.prepaidAllowed)
				return false;
			
			if (delegate == null)
				return true;
			
			return ((PrepaidSession)delegate).isPrepaidAllowed();
			
		} finally {
			provider.logger.log(Level.FINE, "<- isPrepaidAllowed()");
		}
	}


	/**
	 * Causes to print receipts of the positions
	 * elapsed so far in the current session.
	 * 
	 * @param sink Object responsible for
	 *   displaying messages and communicates with
	 *   the user.
	 */
	@Override
	public void printPrepaids(MessageSink sink) throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> printPrepaids()");
		try {
			if (delegate == null)
				return;
			delegate.printPrepaids(sink);	
		} finally {
			provider.logger.log(Level.FINE, "<- printPrepaids()");
		}
	}


	/**
	 * Removes the bill with the given code from the list.
	 * 
	 * @param localCode Code of the bill.
	 * @param value Value of the bill.
	 * @throws DeviceException2 When no delegate is set or removing fails.
	 */
	@Override
	public void removeBill(String localCode, INumber value) throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> removeBill()");
		try {
			ensureSession();
			((BillSession)delegate).removeBill(localCode, value);
			// After the last item is removed, the delegate is only dropped, so the next add
			// creates a fresh one.
			releaseIfEmpty(true);
		} finally {
			provider.logger.log(Level.FINE, "<- removeBill()");
		}
	}


	/**
	 * Removes the prepaid with the given code from the list.
	 * 
	 * @param localCode Code of the prepaid.
	 * @throws DeviceException2 When no delegate is set or removing fails.
	 */
	@Override
	public void removePrepaid(String localCode) throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> removePrepaid()");
		try {
			ensureSession();
			((PrepaidSession)delegate).removePrepaid(localCode);
			releaseIfEmpty(true);
		} finally {
			provider.logger.log(Level.FINE, "<- removePrepaid()");
		}
	}

	
	/**
	 * Checks if delegate is set. If it isn't, it
	 * throws a {@link DeviceException2} exception.
	 * 
	 * @throws DeviceException2 When no delegate is set.
	 */
	private void ensureSession() throws DeviceException2 {
		if (delegate == null) {
			// The module-purchase messages take priority over the generic "no positions" error.
			if (!provider.prepaidAllowed)
				throw new DeviceException2(
						"Moduł \"Moje Doładowania\" nie został zakupiony");
			if (!provider.billAllowed)
				throw new DeviceException2(
						"Moduł \"Moje Rachunki\" nie został zakupiony");
			throw new DeviceException2("Brak pozycji w tej sesji TPrepaidSession!");
		}
	}


	@Override
	public void removeAllBills() throws DeviceException2 {
		provider.logger.log(Level.FINE, "-> removeAllBills()");
		try {
			if (delegate == null)
				return;
			// A prepaid transaction cannot be cleared through this call.
			if (delegate.getType() != SessionType.st_Bill)
				throw new DeviceException2(
						"Otwarta transakcja nie jest transakcją \"Moich rachunków\".");
			
			delegate.cancelSession();
			delegate = null;
		} finally {
			provider.logger.log(Level.FINE, "<- removeAllBills()");
		}
	}
}
