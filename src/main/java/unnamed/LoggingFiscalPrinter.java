/*
 * Wraps another FiscalPrinter3 and forwards each interface call to it, adding a critical section,
 * trace logging, exception wrapping and usage records. Most device operations poll the
 * OperationMonitor until it is acquired, log entry, call the inner printer, log the exit or the
 * error, release the monitor in a finally block and, when releaseAfterCall is set, reset the inner
 * printer. Many operations first add a MonitoringFactory record unless the inner printer is a
 * SpoofPrinter. With login economizing on, beginDocument only stores the cashier, and
 * economizedLogOn performs the real device login before later operations, skipping a cashier whose
 * title matches the last one logged in.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;


// for logging
class LoggingFiscalPrinter implements FiscalPrinter3
{
	 /**
	  * The wrapped device. Every interface method except setEventSink forwards to it, and
	  * closeInnerConnection resets it after guarded calls when releaseAfterCall is set.
	  */
	 private final FiscalPrinter3 printer;

	 /**
	  * When true, most guarded operations call reset on the inner printer after releasing the
	  * monitor. openDocument, printSubTotal, stop, flush and the unguarded item-line methods never
	  * reset, whatever this flag says.
	  */
	 private final boolean releaseAfterCall;
	 /**
	  * Read once from the printer section under the key EconomizeCashierLogins, defaulting to
	  * false. When true, beginDocument and endDocument send nothing to the device, and logins go
	  * through economizedLogOn instead.
	  */
	 private final boolean economizeLogins;
	 /**
	  * Last cashier passed to beginDocument, stored whether or not economizing is on. While it is
	  * still null, economizedLogOn does nothing.
	  */
	 private Cashier pendingOperator = null;
	 /**
	  * Password stored with pendingOperator and replayed by economizedLogOn. It starts empty and
	  * is replaced on every beginDocument.
	  */
	 private String operatorPassword = "";
	 /**
	  * Cashier of the last economized login that did not fail. It is compared by title, so
	  * repeated beginDocument calls for the same cashier cause no new device login; a failed login
	  * sets it back to null.
	  */
	 private Cashier lastEconomizedOperator = null;
	 /**
	  * Critical section shared with the inner printer, which receives the same object through
	  * setEventSink in the constructor. csEnter retries acquire until it returns true, and csLeave
	  * releases it.
	  */
	 private final OperationMonitor monitor;
 
	 /**
	  * A null monitor is replaced by a NoOpCriticalSection, so csEnter and csLeave always have an
	  * object to call. The logger is a child named FEL of logger2, and the inner printer is given
	  * the chosen monitor before any call goes through the wrapper.
	  */
	 LoggingFiscalPrinter(FiscalPrinter3 printer, SectionParams printerConfig, SectionParams params, 
		 Logger2 logger2, boolean releaseAfterCall, OperationMonitor monitor)
	 {
	 	this.printer = printer;
	     this.releaseAfterCall = releaseAfterCall;
	     // Economizing is fixed for the wrapper's lifetime; changing the setting later has no
	     // effect on an existing instance.
	     this.economizeLogins = printerConfig.getBooleanOr("EconomizeCashierLogins", false);
	 	this.log = LoggerFactory.createChildLogger("FEL", logger2);
	 	if (monitor != null) {
	 		this.monitor = monitor;
	 	} else {
	 		this.monitor = new NoOpCriticalSection();
	 	}
	 	// Uses the field rather than the parameter, so the inner printer never receives null here.
	 	this.printer.setEventSink(this.monitor);
	 }
 
	 /**
	  * There is no timeout: the caller sleeps 100 ms between attempts and keeps waiting for as
	  * long as the monitor stays taken. Every attempt sequence starts with a FINER trace line "->
	  * csEnter".
	  */
	 private void csEnter()
	 {
	 	logEnter("csEnter");
	 	// poll until the monitor is free
	 	while (!monitor.acquire()) {
	 		StringUtils.sleep(100);
	 	}
	 }
 
	 /**
	  * Must pair with exactly one completed csEnter. Callers invoke it from finally blocks, so the
	  * monitor is released on success and on failure alike.
	  */
	 private void csLeave()
	 {
	 	logLeave("csLeave");
	 	monitor.release();
	 }
 
     /**
      * Child logger created in the constructor. The three log helpers check it for null before
      * each use.
      */
     private final Logger2 log;
 
 	 /**
 	  * FINER trace line marking entry into a labelled operation. The labels are chosen per call
 	  * site and do not always match the interface method name, so several methods share a label.
 	  */
 	 private void logEnter(String method)
 	 {
 	 	if (log != null) {
 	 		log.log(Level.FINER, "-> " + method);
 	 	}
 	 }
 
 	 /**
 	  * Written only after the inner call returned normally; a failure produces the "<-!" line from
 	  * logError instead.
 	  */
 	 private void logLeave(String method)
 	 {
 	 	if (log != null) {
 	 		log.log(Level.FINER, "<- " + method);
 	 	}
 	 }
 
 	 /**
 	  * Logs the message and stack trace at SEVERE, then a FINER "<-!" line so the trace shows an
 	  * abnormal exit. Without a logger, the stack trace goes to standard error instead.
 	  */
 	 private void logError(Throwable throwable, String method)
 	 {
 	 	if (log != null) {
 	 		log.log(Level.SEVERE, throwable.getMessage(), throwable);
 	 		log.log(Level.FINER, "<-! " + method);
 	 	} else {
 	 		throwable.printStackTrace();
 	 	}
 	 }
 
    /**
     * Called from finally blocks after csLeave, so the reset itself runs outside the monitor.
     */
    private void closeInnerConnection()
    {
    		printer.reset();
    }
    
    /**
     * Performs the deferred cashier login. Example with economizing on: beginDocument(A) then
     * printSimplePayment logs A in; beginDocument(A) again then printSimpleChange skips the login
     * because the titles match; beginDocument(B) then setConfig logs B in. Errors are only logged,
     * never thrown, so the caller's own operation still runs.
     */
    private void economizedLogOn() 
    {
        // With economizing off, the stored cashier is ignored and nothing reaches the device from
        // here.
        if (!economizeLogins) return;
        if (pendingOperator == null) return;
        // Two different Cashier objects with equal titles count as the same login.
        if (lastEconomizedOperator != null && lastEconomizedOperator.getTitle().equals(pendingOperator.getTitle())) return;
    	
        // Recorded before the device call and cleared again if the login fails, so a failed login
        // is retried on the next operation.
        lastEconomizedOperator = pendingOperator;
 		String method = "operatorLogOn() - economized";
 		// Takes and releases its own monitor section, and resets when configured, before the
 		// calling operation enters its own section. The login and the operation are therefore two
 		// separate guarded calls.
 		try {
 				csEnter();
 
 				try {
 					logEnter(method);
 					// Uses the password from the most recent beginDocument, not any password
 					// passed to the current operation.
 					printer.beginDocument(pendingOperator, operatorPassword);
 					logLeave(method);
 				} catch (Throwable e) {
 					lastEconomizedOperator = null;
 					// The failure is logged but not rethrown, so the calling operation continues
 					// after it.
 					logError(e, method);
 				}
 		} finally {
 			csLeave();
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
    }
 
 	 /**
 	  * Start fiscal receipt.
 	  *
 	  * @param operator
 	  *            Cashier.
 	  * @param operatorPasswd
 	  *            Password.
 	  * @param info
 	  *            Information.
 	  * @param immediatePrint
 	  *            Print immediately.
 	  * @param airTicket
 	  *            Air ticket.
 	  * @param ident
 	  *            Identifier.
 	  */
 	 @Override
 	 public Receipt15 openDocument(Cashier operator, String operatorPasswd, String info, boolean immediatePrint,
 			AirTicket airTicket, String ident) throws ReceiptHandledException {
 		
 		// Any deferred cashier login happens before the receipt-start record and before this
 		// operation's own monitor section.
 		economizedLogOn();
 		
 		// The record is skipped for a SpoofPrinter inner printer; the same check wraps every usage
 		// record in this class.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.startReceipt, "");
 		}
 
 		// Taken before the try, so the finally runs only after a successful acquire. No reset
 		// follows this call even when releaseAfterCall is set.
 		this.csEnter();
 
 		String method = "beginFiscalReceipt()";
 
 		try {
 			this.logEnter(method);
 
 			Receipt15 transactionNumber = this.printer.openDocument(operator, operatorPasswd, info, immediatePrint,
 					airTicket, ident);
 
 			this.logLeave(method);
 
 			return transactionNumber;
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		} finally {
 			this.csLeave();
 		}
 	 }
 
 	 @Override
 	 @SneakyThrows
 	public void cancel() {
 
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cancelReceipt, "");
 		}

 		String method = "cancelReceipt()";
 		// Nested try blocks: the inner one logs and converts failures, and the outer finally
 		// releases the monitor and resets when configured, whether the call succeeded or not. The
 		// same shape repeats in most operations below.
 		try {
 			this.csEnter();
 
 			try {
 				this.logEnter(method);
 
 				this.printer.cancel();
 
 				this.logLeave(method);
 
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Cash in money.
 	  *
 	  * @param operator
 	  *            Cashier.
 	  * @param operatorPasswd
 	  *            Password.
 	  * @param amount
 	  *            Amount.
 	  * @param info
 	  *            Info.
 	  * @param ident
 	  *            Ident.
 	  */
 	 @Override
 	public void printSimplePayment(Cashier operator, String operatorPasswd, INumber amount, String info, String ident)
 			throws ReceiptHandledException {
 		
 		// Deferred login, then a cash-in deposit record.
 		economizedLogOn();
 		
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashInDeposit, "");
 		}

 		// printInvoicePayments uses the same cashIn() label and the same deposit record, so their
 		// log lines and records look alike.
 		String method = "cashIn()";
 		try {
 			this.csEnter();
 
 			try {
 				this.logEnter(method);
 
 				this.printer.printSimplePayment(operator, operatorPasswd, amount, info, ident);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}

	/**
	 * Same guarded flow as printSimplePayment, passing the CashMovement array through unchanged
	 * instead of a single amount.
	 */
	@Override
	public void printInvoicePayments(Cashier operator, String operatorPassword, String info, String ident, CashMovement[] items) throws ReceiptHandledException {
		
		economizedLogOn();
		
		if (!(printer instanceof SpoofPrinter)) {
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashInDeposit, "");
		}

		String method = "cashIn()";
		try {
			this.csEnter();

			try {
				this.logEnter(method);

				this.printer.printInvoicePayments(operator, operatorPassword, info, ident, items);

				this.logLeave(method);
			} catch (ReceiptHandledException fe) {
				logError(fe, method);
				throw fe;
			} catch (Throwable e) {
				logError(e, method);
				throw new ReceiptHandledException(e.getMessage());
			}
		} finally {
			this.csLeave();

			if (this.releaseAfterCall) {
				closeInnerConnection();
			}
		}
	}
 
 	 /**
 	  * Cash out money.
 	  *
 	  * @param operator
 	  *            Cashier.
 	  * @param operatorPasswd
 	  *            Password.
 	  * @param amount
 	  *            Amount.
 	  * @param info
 	  *            Info.
 	  * @param ident
 	  *            Ident.
 	  */
 	 @Override
 	public void printSimpleChange(Cashier operator, String operatorPasswd, INumber amount, String info, String ident)
 			throws ReceiptHandledException {
 		
 		// Deferred login, then a cash-out withdrawal record.
 		economizedLogOn();
 		
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashOutWithdrawal, "");
 		}

 		String method = "cashOut()";
 		try {
 			this.csEnter();
 
 			try {
 				this.logEnter(method);
 
 				this.printer.printSimpleChange(operator, operatorPasswd, amount, info, ident);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 
 	 }
 
	/**
	 * Cash-out counterpart of printInvoicePayments; it shares the cashOut() label and the
	 * withdrawal record with printSimpleChange.
	 */
	@Override
	public void printReceiptPayments(Cashier operator, String operatorPassword, String info, String ident, CashMovement[] items) throws ReceiptHandledException {
		
		economizedLogOn();
		
		if (!(printer instanceof SpoofPrinter)) {
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashOutWithdrawal, "");
		}

		String method = "cashOut()";
		try {
			this.csEnter();

			try {
				this.logEnter(method);

				this.printer.printReceiptPayments(operator, operatorPassword, info, ident, items);

				this.logLeave(method);
			} catch (ReceiptHandledException fe) {
				logError(fe, method);
				throw fe;
			} catch (Throwable e) {
				logError(e, method);
				throw new ReceiptHandledException(e.getMessage());
			}
		} finally {
			this.csLeave();

			if (this.releaseAfterCall) {
				closeInnerConnection();
			}
		}
	}

 	 /**
 	  * Forwards reset without taking the monitor and without a usage record. Any failure is logged
 	  * and swallowed, so callers never see an error. closeInnerConnection calls the inner
 	  * printer's reset directly rather than this method.
 	  */
 	 @Override
 	public void reset() {
 		String method = "closeConnection()";
 		try {
 			this.logEnter(method);

 			this.printer.reset();

 			this.logLeave(method);
 		} catch (Throwable e) {
 			logError(e, method);
 		}
 	}

 	 /**
 	  * Display message.
 	  *
 	  */
 	 @Override
 	public void setFlag(String text, boolean keepDisplayed)
 			throws ReceiptHandledException {
 		
 		// No deferred login runs before showing the message.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.displayMessage, "");
 		}

 		String method = "displayMessage()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.setFlag(text, keepDisplayed);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * End fiscal receipt.
 	  */
 	 @Override
 	 public PrintResult createReport(Receipt15 transactionNumber, INumber discountAmount,
 			Discount3 tax, Payment4[] payments, ReceiptExtra[] extras)
 			throws ReceiptHandledException {
 		
 		// The record text lists each extra of type TRANSACTION_NUMBER on its own line. For two
 		// such extras with values 17 and 18 it becomes "ReceiptId: 17\nReceiptId: 18\n"; a null
 		// array or one with no match gives an empty string.
 		if (!(printer instanceof SpoofPrinter)) {
 			StringBuilder info = new StringBuilder("");
 
 			if(extras != null)
 			{
 				for(ReceiptExtra ex : extras)
 				{
 					if(ex.getFieldType() == ReceiptFieldType.TRANSACTION_NUMBER)
 					{
 						info.append("ReceiptId: ").append(ex.getValue()).append("\n");
 					}
 				}
 			}
 
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.endReceipt, info.toString());
 		}
 
 		String method = "endFiscalReceipt()";
 		// Every path that leaves the try without assigning a new value throws, so this empty
 		// result is not returned to the caller.
 		PrintResult result = PrinterFactory3.createEmptyResult();
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				result = this.printer.createReport(transactionNumber, discountAmount, tax, payments,
 						extras);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 
 		} finally {
 			this.csLeave();
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 
 		return result;
 	}
 
 	 /**
 	  * Get date and time from printer.
 	  *
 	  */
 	 @Override
 	public CalendarDate getPrinterClock() throws ReceiptHandledException {
 		// Guarded read. The finally block, including any reset, runs after the date is read and
 		// before it is returned.
 		String method = "getDeviceDateTime()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				CalendarDate dt = printer.getPrinterClock();
 
 				logLeave(method);
 
 				return dt;
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 
 		} finally {
 			csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Set date and time on device.
 	  *
 	  */
 	 @Override
 	public void setPrinterClock(CalendarDate dateTime)
 			throws ReceiptHandledException {
 		// The date is forwarded unchanged, with no check on the value.
 		String method = "setDeviceDateTime()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.setPrinterClock(dateTime);
 
 				logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Return the printer's line width.
 	  *
 	  */
 	 @Override
 	public int getLineWidth() {
		 // Unguarded pass-through with no monitor, log or reset, so it does not wait for another
		 // caller holding the monitor.
		 return printer.getLineWidth();
 	}
 
 	 /**
 	  * Get printer status.
 	  *
 	  */
 	 @Override
 	public PrinterStatusInfo getTotalizerReport(int statusNumber)
 			throws ReceiptHandledException {
 		// The status number is forwarded unchecked; the log label is getPrinterStatus().
 		String method = "getPrinterStatus()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				PrinterStatusInfo status = printer.getTotalizerReport(statusNumber);
 
 				logLeave(method);
 
 				return status;
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			csLeave();
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Get device model.
 	  *
 	  */
 	 @Override
 	public DiscountMode3 getDiscountType() {
 		// Unguarded pass-through returning the inner printer's discount mode.
 		return printer.getDiscountType();
 	}
 
 	 /**
 	  * Initialize printer.
 	  */
 	 @Override
 	public void initialize() throws ReceiptHandledException {
 		// Guarded call with the usual wrapping; no deferred login runs first.
 		String method = "initialize()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				this.printer.initialize();
 
 				logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * This and the following capability flags forward directly to the inner printer with no
 	  * monitor, log or reset.
 	  */
 	 @Override
 	public boolean isCashCalculated() {
 		return this.printer.isCashCalculated();
 	}

 	 @Override
 	public boolean supportsKitchenOrders() {
 		return this.printer.supportsKitchenOrders();
 	}

 	 @Override
 	public boolean isAvailable() {
 		return this.printer.isAvailable();
 	}
 
 	 @Override
 	public boolean isDepositAsOnlyItemAllowed() {
 		return this.printer.isDepositAsOnlyItemAllowed();
 	}
 
 	 @Override
 	public boolean isZeroTotalizersAllowed() {
 		return this.printer.isZeroTotalizersAllowed();
 	}
 
 	 /**
 	  * Returns paper end state
 	  */
 	 @Override
 	public boolean isDepositInFirstLineAllowed() {
 		return this.printer.isDepositInFirstLineAllowed();
 	}
 
 	 /**
 	  * @return True if printer is online.
 	  */
 	  @Override
 	public boolean isDepositReturnedInFirstLineAllowed() {
 		return this.printer.isDepositReturnedInFirstLineAllowed();
 	}
 
 	 /**
 	  * Guarded query without catch clauses. A failure skips the leave trace and reaches the caller
 	  * unlogged and unwrapped, although the finally still releases the monitor and resets. Its log
 	  * label is isInTransaction().
 	  */
 	 @Override
 	public boolean isPrinterReady() throws ReceiptHandledException {
 		String method = "isInTransaction()";
 		try {
 			this.csEnter();
 			this.logEnter(method);
 
 			boolean res = this.printer.isPrinterReady();
 
 			this.logLeave(method);
 
 			return res;
 		} finally {
 			this.csLeave();
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}

 	 @Override
 	public boolean isPackageFractionalQuantityAllowed() {
 		return this.printer.isPackageFractionalQuantityAllowed();
 	}
 
 	 @Override
 	public boolean isBusy() {
 		return this.printer.isBusy();
 	}
 
 	 @Override
 	public boolean isError() {
 		return this.printer.isError();
 	}
 
 	 /**
 	  * Open cash drawer.
 	  *
 	  */
 	 @Override
 	public void openDrawer() {
 		// Failures are logged and swallowed, so the caller gets no signal that the drawer call
 		// failed.
 		String method = "openDrawer()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.openDrawer();
 
 				this.logLeave(method);
 			} catch (Throwable e) {
 				logError(e, method);
 			}
 
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Log out.
 	  *
 	  */
 	 @Override
 	public void endDocument(Cashier operator, String operatorPasswd)
 			throws ReceiptHandledException {
 		
 		// The logout record is written even when economizing suppresses the device call.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashierLogout, "");
 		}

 		String method = "operatorLogOff()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
                 // With economizing on, no logout is sent and lastEconomizedOperator is kept, so a
                 // later operation for the same cashier title needs no new login.
                 if (!economizeLogins) {
                 	this.printer.endDocument(operator, operatorPasswd);
                 }
 
 				this.logLeave(method);
 
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Log in operator.
 	  *
 	  * @param operator
 	  *            Cashier
 	  * @param operatorPasswd
 	  *            Password.
 	  */
 	 @Override
 	public void beginDocument(Cashier operator, String operatorPasswd)
 			throws ReceiptHandledException {
 		
         // Stored first, even with economizing off, so a later economizedLogOn sees the latest
         // cashier and password.
         this.pendingOperator = operator;
         this.operatorPassword = operatorPasswd;

 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashierLogin, "");
 		}

 		String method = "operatorLogOn()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				// With economizing on, nothing reaches the device here. The real login is made by
 				// economizedLogOn at the next operation that calls it, and a rejected login only
 				// shows up there, as a logged error.
 				if (!economizeLogins) {
 					this.printer.beginDocument(operator, operatorPasswd);
 				}
 
 				this.logLeave(method);
 
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Feed paper.
 	  *
 	  * @param lineCount
 	  *            Number of lines.
 	  */
 	 @Override
 	public void setTimeout(int lineCount) throws ReceiptHandledException {
 		// Forwards the line count unchanged; its log label is paperFeed().
 		String method = "paperFeed()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.setTimeout(lineCount);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Print custom report.
 	  *
 	  */
 	 @Override
 	public void setConfig(ShiftReport shiftReport) throws ReceiptHandledException {
 		
 		// Deferred login, then a non-fiscal shift receipt record.
 		economizedLogOn();
 		
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.nonFiscalShiftReceipt, "");
 		}

 		String method = "printCustomReport()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.setConfig(shiftReport);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Print daily report.
 	  *
 	  */
 	 @Override
 	public void printPayments(Totalizer[] amounts, Cashier operator, String operatorPasswd)
 			throws ReceiptHandledException {
 
 		// The deferred login uses the stored cashier, while the operator given to this call is
 		// forwarded unchanged to the inner printer.
 		economizedLogOn();
 
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.dailyReport, "");
 		}
 
 		String method = "printDailyReport()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.printPayments(amounts, operator, operatorPasswd);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Print periodic report.
 	  *
 	  */
 	 @Override
 	public void exportReport(CalendarDate start, CalendarDate end, PeriodicReportOptions periodicReportOptions)
 			throws ReceiptHandledException {
 
 		economizedLogOn();
 
 		if (!(printer instanceof SpoofPrinter)) {
 			// The record text is built from start, end and the option name before the monitor is
 			// taken, so a null argument throws a NullPointerException here, outside the try and
 			// without an error log.
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.periodicReport, "StartDane: "
 					+ start.toString() + "\nEndDate: " + end.toString()
 					+ "\nType: " + periodicReportOptions.name());
 		}
 
 		String method = "printPeriodicReport()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.exportReport(start, end, periodicReportOptions);
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 /**
 	  * Item lines take no monitor, call no reset and run no deferred login; only the usage record,
 	  * trace logging and exception wrapping are added. The record text is "Name: " followed by the
 	  * description.
 	  */
 	 @Override
 	public void addItem(Receipt15 transactionNumber,
 					String desc, String barcode, TaxGroup vatRate, INumber qty,
 					INumber price, Discount3 discount, String[] departments, String unit,
 					boolean useConfigDefinedDepartments) throws ReceiptHandledException {
 
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.itemSaleLine, "Name: " + desc);
 		}
 
 		String method = "printRecItem()";
 		try {
 			this.logEnter(method);
 
 			this.printer.addItem(transactionNumber, desc, barcode, vatRate, qty, price, discount,
 						departments, unit, useConfigDefinedDepartments);
 
 			this.logLeave(method);
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		}
 	}
 
 	 @Override
 	public void addDiscount(Receipt15 transactionNumber, String barcode,
 			INumber qty, INumber price,
 			Discount3 discount) throws ReceiptHandledException {
 
 		if (!(printer instanceof SpoofPrinter)) {
 			// Recorded as a packaging sale, with the barcode used as the record name.
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.packagingSaleLine, "Name: " + barcode);
 		}
 
 		String method = "printRecPackage()";
 		try {
 			this.logEnter(method);
 
 			this.printer.addDiscount(transactionNumber, barcode, qty, price, discount);
 
 			this.logLeave(method);
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		}
 
 	}
 
 	 @Override
 	public void printSubTotal() throws ReceiptHandledException {
 
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.receiptSubtotal, "");
 		}
 
 		// Taken before the try, as in openDocument; no reset follows even when releaseAfterCall is
 		// set.
 		this.csEnter();
 		String method = "printSubTotal()";
 		try {
 			this.logEnter(method);
 
 			this.printer.printSubTotal();
 
 			this.logLeave(method);
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		} finally {
 			this.csLeave();
 		}
 	}

 	 /**
 	  * Print cash register total summary.
 	  *
 	  */
 	 @Override
 	public void printTotalCash() throws ReceiptHandledException {
 		// No deferred login; the record type matches the one removeConfig writes.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashBalancePrint,"");
 		}

 		String method = "printTotalCash()";
 		try {
 			this.csEnter();
 			try {
 				this.logEnter(method);
 
 				this.printer.printTotalCash();
 
 				this.logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			this.csLeave();
 
 			if (this.releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void setListener(PrinterMode listener) {
 		// Only forwarding and error logging: no monitor, no trace lines, and failures are
 		// swallowed.
 		String method = "setFiscalPrinterErrorMessageListener()";
 		try {
 			this.printer.setListener(listener);
 		} catch (Throwable e) {
 			logError(e, method);
 		}
 	}
 
 	 @Override
 	public void addLine(Receipt15 transactionNumber,
 					String desc, String barcode, TaxGroup vatRate, INumber qty,
 					INumber price, Discount3 discount) throws ReceiptHandledException {
 
 		// Recorded as an item-sale cancellation; like addItem, the call is unguarded.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cancelItemSale, "Name: " + desc);
 		}

 		String method = "stornoRecItem()";
 		try {
 			this.logEnter(method);
 
 			this.printer.addLine(transactionNumber, desc, barcode, vatRate, qty, price,
 					discount);
 
 			this.logLeave(method);
 
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		}
 	}
 
 	 @Override
 	public void addFee(Receipt15 transactionNumber, String barcode,
 			INumber qty, INumber price) throws ReceiptHandledException {
 
 		if (!(printer instanceof SpoofPrinter)) {
 			// Recorded as a packaging-sale cancellation with the barcode as its name; it is
 			// unguarded like addDiscount.
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cancelPackagingSale, "Name: " + barcode);
 		}

 		String method = "stornoRecPackage()";
 		try {
 			this.logEnter(method);
 
 			this.printer.addFee(transactionNumber, barcode, qty, price);
 
 			this.logLeave(method);
 
 		} catch (ReceiptHandledException fe) {
 			logError(fe, method);
 			throw fe;
 		} catch (Throwable e) {
 			logError(e, method);
 			throw new ReceiptHandledException(e.getMessage());
 		}
 	}
 
 	 @Override
 	public void printText(boolean closeCashDrawer, boolean allSales, String info) throws FiscalException3 {
 		// Failures from other types are wrapped in FiscalException3 to match the declared type. No
 		// deferred login and no usage record.
 		String method = "freePrinter()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.printText(closeCashDrawer, allSales, info);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void addTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 		
 		// The five transaction-record printers that follow share one shape: deferred login,
 		// guarded call, FiscalException3 wrapping and optional reset. closeTransaction alone skips
 		// the deferred login, and none of them writes a usage record.
 		economizedLogOn();
 
 		String method = "printRTAP()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.addTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void updateTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 		
 		economizedLogOn();
 
 		String method = "printRTAS()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.updateTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void printTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 		
 		economizedLogOn();
 
 		String method = "printRTAN()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.printTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void reprintTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 		
 		economizedLogOn();
 
 		String method = "printRTC()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.reprintTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void cancelTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 		
 		economizedLogOn();
 
 		String method = "printRTD()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.cancelTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void closeTransaction(TransactionRecord3 approvalForm, boolean cutPaper) throws FiscalException3 {
 
 		// No deferred login before this call, unlike the four transaction-record methods before
 		// it.
 		String method = "printRTE()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.closeTransaction(approvalForm, cutPaper);
 
 				logLeave(method);
 			} catch (FiscalException3 fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new FiscalException3(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void handlePrepaid(ExtendedTransactionInfo transactionInfo, boolean cutPaper) throws ProcessException {
 		
 		economizedLogOn();
 
 		// Other failures are wrapped in ProcessException, the declared type.
 		if (!(printer instanceof SpoofPrinter)) {
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.paymentConfirmation, "");
 		}

 		String method = "printBill()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.handlePrepaid(transactionInfo, cutPaper);
 
 				logLeave(method);
 			} catch (ProcessException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ProcessException(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void handleTelekod(TelekodPrintout slip, boolean cutPaper) throws ProcessException {
 		
 		economizedLogOn();
 
 		if (!(printer instanceof SpoofPrinter)) {
 			// Recorded under a different module registry entry than the fiscal-driver records
 			// elsewhere in this class.
 			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.ePlatnosciVoucher, FiscalOperationRegistry.prepaidReceipt, "");
 		}

 		String method = "printPrepaid()";
 		try {
 			csEnter();
 
 			try {
 				logEnter(method);
 
 				printer.handleTelekod(slip, cutPaper);
 
 				logLeave(method);
 			} catch (ProcessException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ProcessException(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 	 @Override
 	public void removeConfig(ShiftReport shiftReport) throws ReceiptHandledException {
 		
 		economizedLogOn();
 
 		String method = "printCashStatusReport()";
 		try {
 			csEnter();
 
 			try {
 				
 				// Here the record is added after the monitor is taken, inside the inner try, so an
 				// error thrown by the recording itself is logged and wrapped like a device
 				// failure.
 				if (!(printer instanceof SpoofPrinter)) {
 					MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.cashBalancePrint, "");
 				}

 				logEnter(method);
 
 				printer.removeConfig(shiftReport);
 
 				logLeave(method);
 			} catch (ReceiptHandledException fe) {
 				logError(fe, method);
 				throw fe;
 			} catch (Throwable e) {
 				logError(e, method);
 				throw new ReceiptHandledException(e.getMessage());
 			}
 		} finally {
 			csLeave();
 
 			if (releaseAfterCall) {
 				closeInnerConnection();
 			}
 		}
 	}
 
 		 @Override
 		public Receipt15 openReceipt(Cashier operator, String operatorPasswd, String info, Company company, String transactionNumber, String additionalData, CalendarDate purchaseTime, InvoiceParty buyerAddress2, InvoiceParty  shippingAddress3, String purchaseType) throws ReceiptHandledException {
 			
 			economizedLogOn();
 
 			String method = "vatInvoiceBegin()";
 			try {
 				csEnter();
 
 				try {
 					logEnter(method);
 
 					// All ten arguments are passed through unchanged, and the inner printer's
 					// transaction object is returned as is.
 					Receipt15 fiscalTransaction = printer.openReceipt(operator, operatorPasswd, info, company, transactionNumber, additionalData, purchaseTime, buyerAddress2, shippingAddress3, purchaseType);
 
 					logLeave(method);
 
 					return fiscalTransaction;
 				} catch (ReceiptHandledException fe) {
 					logError(fe, method);
 					throw fe;
 				} catch (Throwable e) {
 					logError(e, method);
 					throw new ReceiptHandledException(e.getMessage());
 				}
 			} finally {
 				csLeave();
 
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}
 
 		 @Override
 		public void printLine(Receipt15 fiscalTransaction, String desc, String barcode, TaxGroup  vatRate, INumber qty, INumber price, Discount3  discount,
 										 String[] departments, String unit) throws ReceiptHandledException {
 			
 			economizedLogOn();
 
 			// Deferred login runs before each invoice line, though repeated calls for the same
 			// cashier title skip the device login.
 			String method = "vatInvoicePrintItem()";
 			try {
 				csEnter();
 
 				try {
 					logEnter(method);
 
 					printer.printLine(fiscalTransaction, desc, barcode, vatRate, qty, price, discount, departments, unit);
 
 					logLeave(method);
 				} catch (ReceiptHandledException fe) {
 					logError(fe, method);
 					throw fe;
 				} catch (Throwable ex) {
 					logError(ex, method);
 					throw new ReceiptHandledException(ex.getMessage());
 				}
 			} finally {
 				csLeave();
 
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}
 
 		 @Override
 		public void printPayment(Receipt15 fiscalTransaction, INumber discountAmount, Discount3  discount, Payment4 [] payments, ReceiptExtra [] extras) throws ReceiptHandledException {
 			
 			economizedLogOn();
 
 			// Same guarded shape as printLine; no usage record is written.
 			String method = "vatInvoiceEnd()";
 			try {
 				csEnter();
 
 				try {
 					logEnter(method);
 
 					printer.printPayment(fiscalTransaction, discountAmount, discount, payments, extras);
 
 					logLeave(method);
 				} catch (ReceiptHandledException fe) {
 					logError(fe, method);
 					throw fe;
 				} catch (Throwable e) {
 					logError(e, method);
 					throw new ReceiptHandledException(e.getMessage());
 				}
 			} finally {
 				csLeave();
 
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}
 
 		 @Override
 		public PrintResult closeReceipt(InvoicePrintData invoiceData, Payment4 [] payments, boolean immediatePrint) throws ReceiptHandledException {
 			
 			economizedLogOn();
 
 			// Assigned only when the inner call returns normally; every failure throws first, so a
 			// failure never hands back this null.
 			PrintResult result = null;
 			String method = "vatInvoice()";
 			try {
 				csEnter();
 
 				try {
 					logEnter(method);
 
 					result = printer.closeReceipt(invoiceData, payments, immediatePrint);
 
 					logLeave(method);
 				} catch (ReceiptHandledException fe) {
 					logError(fe, method);
 					throw fe;
 				} catch (Throwable e) {
 					logError(e, method);
 					throw new ReceiptHandledException(e.getMessage());
 				}
 			} finally {
 				csLeave();
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 
 			return result;
 		}
 
 		 @Override
 		public boolean isLocked() {
 			// Unguarded pass-through.
 			return printer.isLocked();
 		}
 
 		 @Override
 		public void printItemInfo(Company company, TextLine [] items)
 				throws ReceiptHandledException {
 			
 			// Deferred login, then the guarded call with the usual wrapping.
 			economizedLogOn();
 
 			String method = "infoPrintItems()";
 			try {
 				csEnter();
 
 				try {
 					logEnter(method);
 
 					printer.printItemInfo(company, items);
 
 					logLeave(method);
 				} catch (ReceiptHandledException fe) {
 					logError(fe, method);
 					throw fe;
 				} catch (Throwable e) {
 					logError(e, method);
 					throw new ReceiptHandledException(e.getMessage());
 				}
 			} finally {
 				csLeave();
 
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

        @Override
        public void addPayments(Receipt15 transactionNumber, LineDiscount[] lineDiscounts, boolean startReceive, boolean immediatePrint)
				                            throws ReceiptHandledException 
        {
    		// No deferred login. The discount-line record is written inside the guarded try, so a
    		// recording failure becomes a ReceiptHandledException.
    		String method = "printAddItemDiscount()";
    		try {
    			csEnter();
   
    			try {
			
   					if (!(printer instanceof SpoofPrinter)) {
   				   		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.fiscalDriverParent, FiscalOperationRegistry.discountLine, "");
   					}

   					logEnter(method);
 
   					printer.addPayments(transactionNumber, lineDiscounts, startReceive, immediatePrint);

  					logLeave(method);
   				} catch (ReceiptHandledException fe) {
   					logError(fe, method);
   					throw fe;
   				} catch (Throwable e) {
   					logError(e, method);
   					throw new ReceiptHandledException(e.getMessage());
   				}
   			} finally {
   				csLeave();
   
   				if (releaseAfterCall) {
   					closeInnerConnection();
   				}
   			}
		}

 		 @Override
 		public void process(PromotionEntry coupon, String dateFormat) throws CouponException {
 			
 			economizedLogOn();

 			// Only CouponException is caught and logged; unchecked failures pass through without
 			// an error log, but the finally still releases the monitor and resets.
 			String method = "printCoupon()";
 			try {
 				csEnter();

 				try {
 					logEnter(method);

 					printer.process(coupon, dateFormat);

 					logLeave(method);
 				} catch (CouponException fe) {
 					logError(fe, method);
 					throw fe;
 				}
 			} finally {
 				csLeave();

 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

 		 /**
 		  * Takes the monitor for the query and releases the connection when configured.
 		  */
 		 @Override
 		public boolean isReady() {

		        // Overwritten only by a successful call. With no catch clause, an exception leaves
		        // the method before this value is returned.
		        boolean returnValue = false;

			String method = "isCouponPrinterAvailable()";
			try {
				csEnter();
				logEnter(method);

				returnValue = printer.isReady();

				logLeave(method);
			} 
			finally {
				csLeave();

				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}

		        return returnValue;
		}

        @Override
        public boolean isSupported(String barcode, TaxGroup taxGroup) throws ReceiptHandledException 
        {
   		// Overwritten only on success; a ReceiptHandledException is logged and rethrown, so this
   		// false is not returned after a failure.
   		boolean returnValue = false;

   		String method = "checkRecItem()";
   		try {
   			csEnter();
  
   			try {
 		   	
   					logEnter(method);

   					returnValue = printer.isSupported(barcode, taxGroup);

   					logLeave(method);
  				} catch (ReceiptHandledException fe) {
  					logError(fe, method);
  					throw fe;
  				} 
  			} finally {
  				csLeave();
  
  				if (releaseAfterCall) {
  					closeInnerConnection();
  				}
  			}

		        return returnValue;
		}

 		@Override
 		public void handle(Document2 order) throws ValidationException {

 			// No deferred login and no usage record; only ValidationException goes through
 			// logError.
 			String method = "printKitchenDoc()";
 			try {
 				csEnter();

 				try {
 					logEnter(method);

 					printer.handle(order);

 					logLeave(method);
 				} catch (ValidationException fe) {
 					logError(fe, method);
 					throw fe;
 				} 
 			} finally {
 				csLeave();

 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

        @Override
        public void printOrder(CardPaymentReport recItem, ReceiptType2 reportLevel) throws FiscalException3 
        {
   		// Deferred login, then FiscalException3 wrapping as in the transaction-record methods.
   		economizedLogOn();

   		String method = "printCardPaymentDailyReport()";
   		try {
   			csEnter();
  
   			try {
   					logEnter(method);

   					printer.printOrder(recItem, reportLevel);

   					logLeave(method);
   				} catch (FiscalException3 fe) {
   					logError(fe, method);
   					throw fe;
   				} catch (Throwable e) {
   					logError(e, method);
   					throw new FiscalException3(e.getMessage());
   				}
   			} finally {
   				csLeave();

   				if (releaseAfterCall) {
   					closeInnerConnection();
   				}
   			}
		}
    
		 @Override
		public void handleEntry(TransactionContext dataPair, String title, String info, boolean cutPaper, boolean immediatePrint) throws ConnectionException {
			
			// ConnectionException is the only type that goes through logError; others leave
			// without an error log line.
			String method = "printTransportOrder()";
			try {
				csEnter();

				try {
					logEnter(method);

					printer.handleEntry(dataPair, title, info, cutPaper, immediatePrint);

					logLeave(method);
				} catch (ConnectionException fe) {
					logError(fe, method);
					throw fe;
				} 
			} finally {
				csLeave();

				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}
 
   	 @Override
   	public void printBill(BillData billData) throws ReceiptHandledException, DataException, ReceiptException3 {
   		// Only exceptions of type ReceiptHandledException go through logError; anything else
   		// leaves the inner try without an error log line.
   		String method = "printPreliminaryBill()";
   		try {
   			csEnter();
  
   			try {
   				logEnter(method);

   				printer.printBill(billData);

   				logLeave(method);
   			} catch (ReceiptHandledException fe) {
   				logError(fe, method);
   				throw fe;
   			} 
   		} finally {
  			csLeave();
  
   			if (releaseAfterCall) {
   				closeInnerConnection();
   			}
   		}
   	}

	 @Override
		public void handleRecord(final int orderNumber, final String title, String info) throws PrintException {
			// Only PrintException is logged before being rethrown.
			String method = "printOrderNumber()";
			try {
				csEnter();

				try {
					logEnter(method);

					printer.handleRecord(orderNumber, title, info);

					logLeave(method);
				} catch (PrintException fe) {
					logError(fe, method);
					throw fe;
				} 
			} finally {
				csLeave();

				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}

		 @Override
		public void print(ReceiptData5 issue) throws PaymentException5 {
			// Deferred login first; only PaymentException5 is logged.
			economizedLogOn();

			String method = "printConfirmation()";
			try {
				csEnter();

				try {
					logEnter(method);

					this.printer.print(issue);

					logLeave(method);
				} catch (PaymentException5 fe) {
					logError(fe, method);
					throw fe;
				} 
			} finally {
				csLeave();

				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}

        	  @Override
 		public void printDocumentText(String[] lines, String file) throws ReceiptHandledException {
 			// Shares the printDocument() label with printLines(FormatSpec, Barcode[]) and
 			// print(PrintDocument, DataSource6), so their trace lines look alike.
 			String method = "printDocument()";
 			try {
 				csEnter();
 				try {
 					logEnter(method);

 					printer.printDocumentText(lines, file);

 					logLeave(method);
 				} catch (ReceiptHandledException rhe) {
 					logError(rhe, method);
 					throw rhe;
 				}
 			} 
 			finally {
 				csLeave();
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

         @Override
         public int getPrinterStatus() {
             // Unguarded pass-through.
             return printer.getPrinterStatus();
         }
 
 		 @Override
 		public void sendCommand(String[] lines, String defaultPrinterName) throws ProcessException {
 			// Logged under the label printEVoucher(); only ProcessException goes through logError.
 			String method = "printEVoucher()";
 			try {
 				csEnter();

 				try {
 					logEnter(method);

 					printer.sendCommand(lines, defaultPrinterName);

 					logLeave(method);
 				} catch (ProcessException pe) {
 					logError(pe, method);
 					throw pe;
 				}
 			} 
 			finally {
 				csLeave();
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

		 @Override
		public void printLines(String[] lines, String file) throws FiscalException3 {
			// Shares the printCardPaymentDocument() label with printBarcodes.
			String method = "printCardPaymentDocument()";
			try {
				csEnter();
				try {
					logEnter(method);

					printer.printLines(lines, file);

					logLeave(method);
				} catch (FiscalException3 rhe) {
					logError(rhe, method);
					throw rhe;
				}
			} 
			finally {
				csLeave();
				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}

        	  @Override
 		public void printLines(FormatSpec formatSpec, Barcode [] doc) throws ReceiptHandledException {
 			String method = "printDocument()";
 			try {
 				csEnter();
 				try {
 					logEnter(method);

 					printer.printLines(formatSpec, doc);

 					logLeave(method);
 				} catch (ReceiptHandledException rhe) {
 					logError(rhe, method);
 					throw rhe;
 				}
 			} 
 			finally {
 				csLeave();
 				if (releaseAfterCall) {
 					closeInnerConnection();
 				}
 			}
 		}

		 @Override
		public int getLineCount() {
			// Unguarded pass-through, as are getProtocolVersion and getStatus.
			return printer.getLineCount();
		}

		 @Override
		public void printBarcodes(Barcode [] lines) throws FiscalException3 {
			String method = "printCardPaymentDocument()";
			try {
				csEnter();
				try {
					logEnter(method);

					printer.printBarcodes(lines);

					logLeave(method);
				} catch (FiscalException3 rhe) {
					logError(rhe, method);
					throw rhe;
				}
			} 
			finally {
				csLeave();
				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}

		 @Override
		public int getProtocolVersion() {
			return printer.getProtocolVersion();
		}

		 @Override
		public int getStatus() {
			return printer.getStatus();
		}

		 @Override
		public DeviceDescriptor getPrinterInfo() throws ReceiptHandledException {
			// Guarded read; any reset runs before the descriptor is returned.
			String method = "getDeviceVersion()";
			try {
				csEnter();

				try {
					logEnter(method);

					DeviceDescriptor model = printer.getPrinterInfo();

					logLeave(method);

					return model;
				} catch (ReceiptHandledException fe) {
					logError(fe, method);
					throw fe;
				} catch (Throwable e) {
					logError(e, method);
					throw new ReceiptHandledException(e.getMessage());
				}
			} finally {
				csLeave();

				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}
 
		/**
		 * Ignores the sink. The wrapper's monitor was fixed in the constructor and handed to the
		 * inner printer there, so a sink set on the wrapper changes neither.
		 */
		@Override
		public void setEventSink(OperationMonitor monitor)
		{
		}

		@Override
		public void print(PrintDocument document, DataSource6 dataSource) throws PrintException, FormatException {
			// Both declared exception types are logged before being rethrown; other throwables
			// pass through unlogged.
			final String method = "printDocument()";
			try {
				csEnter();
				try {
					logEnter(method);
					printer.print(document, dataSource);
					logLeave(method);
				} catch (PrintException pe) {
					logError(pe, method);
					throw pe;
				} catch (FormatException rhe) {
					logError(rhe, method);
					throw rhe;
				}
			} finally {
				csLeave();
				if (releaseAfterCall) {
					closeInnerConnection();
				}
			}
		}

		 @Override
		public void close() {
		// No catch: a failing close skips the leave trace and propagates, but the monitor is still
		// released. With releaseAfterCall set, reset is called on the inner printer after it has
		// been closed.
		String method = "dispose()";
		try {
	 		csEnter();
	 		logEnter(method);
	 		printer.close();
			logLeave(method);
 		} finally {
	 		csLeave();
	 		if (releaseAfterCall) {
	 			closeInnerConnection();
	 		}
		}
	 }

	 /**
	  * Status and connection queries of the inner printer: plain pass-through, no monitor and no
	  * log, like the other status getters.
	  */
	 @Override
	public boolean isPrinting() {
		return printer.isPrinting();
	}

	 @Override
	public boolean isFiscalOnly() {
		return printer.isFiscalOnly();
	}

	 @Override
	public boolean isCoverOpen() {
		return printer.isCoverOpen();
	}

	 @Override
	public boolean isOffline() {
		return printer.isOffline();
	}

	 @Override
	public boolean isConnected() throws ReceiptHandledException {
		// Declared to throw ReceiptHandledException, but adds no wrapping or logging; whatever the
		// inner printer throws reaches the caller directly.
		return printer.isConnected();
	}

	 @Override
	public void disconnect() {
		// Direct call, not serialised by the monitor.
		printer.disconnect();
	}

	 @Override
	public void stop() throws ReceiptHandledException {
		// Guarded, but never followed by a reset, even with releaseAfterCall set.
		String method = "stop()";
		try {
			csEnter();
			try {
				logEnter(method);
				printer.stop();
				logLeave(method);
			} catch (ReceiptHandledException fe) {
				logError(fe, method);
				throw fe;
			}
		} finally {
			csLeave();
		}
	}

	 @Override
	public void flush() throws ReceiptHandledException {
		// Same as stop: guarded, only ReceiptHandledException is logged, and no reset follows.
		String method = "flush()";
		try {
			csEnter();
			try {
				logEnter(method);
				printer.flush();
				logLeave(method);
			} catch (ReceiptHandledException fe) {
				logError(fe, method);
				throw fe;
			}
		} finally {
			csLeave();
		}
	}
}
