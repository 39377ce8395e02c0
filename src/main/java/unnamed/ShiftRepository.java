/*
 * Implements DocumentService5 over a ShiftBackend opened by name, answering shift, cashier,
 * payment-form, currency, settlement and sales-report queries. Nearly every query follows one
 * pattern: it builds a task object holding this repository and the call's arguments, starts it on
 * a new Thread, and blocks the calling thread on an AwaitableProgress. It then reads the task's
 * error field and, if that is null, the task's result field. Failures become ShiftException or
 * DetailedException, depending on what the method declares, and some methods log at SEVERE first.
 * The constructor requires the CashDeskService release step to succeed before the remote-task
 * handler receives this repository, and close shuts down the executor and disconnects the backend.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ShiftRepository implements DocumentService5 {


	/**
	 * Shared by the two helpers built in the constructor and by the descriptor getters near the
	 * end; close disconnects it.
	 */
	ShiftBackend backend = null;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private CashDeskService session = null;
	private RemoteTaskService documentHandler = null;
	private ValueStore reportCache = null;
	/**
	 * When non-null, saveDocument returns this source's company directly and skips the backend
	 * query.
	 */
	private DocumentSource documentSource = null;
	
	public static DocumentService5 open(String name) throws ShiftException {
	
		// Opens the backend store for the given name, using the database's session provider and
		// the application's current operation, and passes it to the constructor. If the
		// constructor fails, it disconnects that backend itself before throwing.
		return new ShiftRepository( PosPremiumDb.openNamedStore(PosPremiumDb.getSessionProvider(), MainApplication.getCurrentOperation(), name) );
		
	}
	
	protected ShiftRepository(ShiftBackend backend) throws ShiftException {
	
		this.backend = backend;
		
		// Both helpers are built over the same backend, so they depend on it staying connected
		// until close.
		session = new CashDeskService(this.backend);
		documentHandler = new RemoteTaskService(this.backend);
		
		
		try {
			// Release must succeed before the repository is usable. A PrinterConfigException here
			// disconnects the backend and surfaces as a ShiftException carrying the original
			// message and cause.
			session.release();
		} catch (PrinterConfigException exception) {
			this.backend.disconnect();
			throw new ShiftException(exception.getMessage(), exception);
		}
		
		// This runs only after release succeeded, so the handler never gets a reference to a
		// repository whose construction failed.
		documentHandler.setContext(this);
		
	}
	
	@Override
	public void close() {
		
		// Shutting down stops the executor accepting work. The query methods below start their own
		// plain threads, so this neither stops nor waits for them.
		executor.shutdown();
		executor = null;
		// Disconnect comes last because session and documentHandler were built on this backend.
		backend.disconnect();
		
	}

	@Override
	public PaymentFormStore2 getSession() {
	
		// Returns the same CashDeskService the constructor released, exposed through the
		// PaymentFormStore2 interface.
		return session;
		
	}

	@Override
	public RemoteTaskHandler getRemoteTaskStore() {
	
		// This is the handler that received this repository through setContext during
		// construction.
		return documentHandler;
		
	}

	// Each query runs on its own thread; the caller blocks on this progress until the task finishes.
	private static AwaitableProgress newWaiter() {
		
		// Each call returns a new instance, so queries started from different threads never share
		// one waiter.
		return new NoOpCallback3();
		
	}
	
	@Override
	public SaleDocument2 getCashierChange(Value2 handle, CalendarDate issueTime) throws ShiftException {
		
		try {
			
			final AwaitableProgress callback = newWaiter();
			
			// The task gets this repository plus the handle and issue time. Its error and result
			// fields are read only after await returns.
			CreateResultTask runnable = new CreateResultTask(this, handle, issueTime, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			// A stored task error is thrown inside the try. If it is a DetailedException or
			// RequestException, the same catch clauses log and wrap it as they do for a failed
			// await.
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			return runnable.result;
			
		} catch (DetailedException exception) {
			// Both catch clauses log at SEVERE and rethrow as ShiftException with an empty second
			// argument and the original cause, so the caller sees one exception type whatever
			// failed.
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o zmianie kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o zmianie kasjera", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o zmianie kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o zmianie kasjera", "", exception);
		}
		
	}
	
	@Override
	public ValueList3 getCashBoxState() throws ShiftException {
		
		try {
			
			final AwaitableProgress callback = newWaiter();
			
			// The only argument is this repository. The whole cash-box state list comes back as
			// the task's result.
			ListTask runnable = new ListTask(this, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			return runnable.result;
			
		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		}
		
	}
	
	@Override
	public Operator2 getOperator(Value2 handle) throws ShiftException {

		try {

			final AwaitableProgress callback = newWaiter();
			
			FetchEntryTask runnable = new FetchEntryTask(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}

			// The raw entry is converted to an Operator2 on the calling thread, inside the try, so
			// a DetailedException or RequestException from the conversion is logged and wrapped as
			// well.
			return OperatorFactory.createOperator(runnable.entry);

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu operatora", exception);
			// Unlike getCashierChange, this wraps with the two-argument ShiftException (message
			// and cause). The logged text and the exception text also differ slightly.
			throw new ShiftException("Błąd odczytu operatora", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu operatora", exception);
			throw new ShiftException("Błąd odczytu operatora", exception);
		}
		
	}
	
	@Override
	public PaymentForm3 getPaymentForm(Value2 handle) throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			FetchItemTask runnable = new FetchItemTask(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The fetched item becomes a PaymentForm3 through ReceiptRefundFactory after the wait,
			// on this thread.
			return ReceiptRefundFactory.getTemplateServiceFor(runnable.item);

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", exception);
			throw new ShiftException("Błąd odczytu formy płatności", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", exception);
			throw new ShiftException("Błąd odczytu formy płatności", exception);
		}
		
	}
	
	@Override
	public PaymentFormValue[] getPaymentForms(Value2 handle) throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			LoadPaymentLinesTask runnable = new LoadPaymentLinesTask(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The task's lines array is returned as is, without the factory step that
			// getPaymentForm applies.
			return runnable.lines;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", exception);
			throw new ShiftException("Błąd odczytu formy płatności", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas idczytu formy płatności", exception);
			throw new ShiftException("Błąd odczytu formy płatności", exception);
		}
		
	}
	
	@Override
	public Currency4 getCurrency(Value2 handle) throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			FetchRecordTask2 runnable = new FetchRecordTask2(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The record is converted by ReceiptRefundFactory.createCurrency on the calling thread
			// before returning.
			return ReceiptRefundFactory.createCurrency(runnable.record);

		} catch (ConfigException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu waluty", exception);
			throw new ShiftException("Błąd odczytu waluty", exception);
		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu waluty", exception);
			throw new ShiftException("Błąd odczytu waluty", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu waluty", exception);
			throw new ShiftException("Błąd odczytu waluty", exception);
		}
		
	}
	
	@Override
	public ShiftStatus getShiftStatus(Value2 handle) {

		// No checked exception is declared. Every failure, including a stored task error, is
		// logged and ends in the null return below, so callers must check for null.
		try {
			
			final AwaitableProgress callback = newWaiter();
			
			FetchEntityTask runnable = new FetchEntityTask(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}

			return runnable.result;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu statusu zmiany", exception);
		} catch (Exception exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu statusu zmiany", exception);
		}

		return null;

	}
	
	@Override
	public ValueList3 getCashierShiftStatus(Value2 handle, ShiftStatus status) throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			// The status argument goes into the task unchanged, alongside the handle.
			QueryTask3 runnable = new QueryTask3(this, handle, status, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			return runnable.result;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o statusie zmian kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o statusie zmian kasjera", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o statusie zmian kasjera", exception);
			throw new ShiftException("Błąd podczas pobierania danych o statusie zmian kasjera", "", exception);
		}

	}
	
	@Override
	public Company saveDocument() throws ShiftException {

		
		// With a source present there is no worker thread and no error handling, and the company
		// is returned as that source supplies it.
		if (this.documentSource != null) {
			return this.documentSource.getCompany();
		} else {
			
			try {
				
				final AwaitableProgress callback = newWaiter();
				
				LoadRecordTask runnable = new LoadRecordTask(this, callback);
				(new Thread(runnable)).start();

				callback.await();
				
				if (runnable.error != null) {
					throw runnable.error;
				}

				// The loaded record is read through getResult rather than a field, then converted
				// by SettingsFactory.newCompany on this thread.
				return SettingsFactory.newCompany(runnable.getResult());

			} catch (DetailedException exception) {
				PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", exception);
				throw new ShiftException("Błąd podczas zapisu dokumentu", "", exception);
			} catch (RequestException exception) {
				PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", exception);
				throw new ShiftException("Błąd podczas zapisu dokumentu", "", exception);
			}
			
		}
		
	}
	
	@Override
	public Currency4[] getCurrencies() throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			FetchCashiersTask runnable = new FetchCashiersTask(this, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The Currency4 array is read from the task's cashiers field.
			return runnable.cashiers;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu walut ", exception);
			throw new ShiftException("Błąd podczas odczytu walut", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu walut ", exception);
			throw new ShiftException("Błąd podczas odczytu walut", "", exception);
		}
		
	}
	
	@Override
	public PaymentForm3[] getAllPaymentForms() throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			FetchPosGroupsTask runnable = new FetchPosGroupsTask(this, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The PaymentForm3 array is read from the task's posGroups field.
			return runnable.posGroups;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu form płatności ", exception);
			throw new ShiftException("Błąd podczas odczytu form płatności ", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu form płatności ", exception);
			throw new ShiftException("Błąd podczas odczytu form płatności ", "", exception);
		}
		
	}

	@Override
	public Value2 savePartialReceipt(FieldAccessor record) throws ShiftException {
		
		// Writes get their progress from PcPos7Database.createDocument with a label instead of
		// newWaiter. The task receives the record to save.
		AwaitableProgress callback = PcPos7Database.createDocument("Zapis dokumentu odbioru częściowego");

		DocumentCreateTask runnable = new DocumentCreateTask(this, callback, record);
		(new Thread(runnable)).start();

		// Only await sits inside the try here. A RequestException from waiting and a stored task
		// error both become ShiftException with the same message, and neither is logged.
		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas zapisu dokumentu odbioru częściowego", exception);
		}

		if (runnable.error != null) {
			throw new ShiftException("Błąd podczas zapisu dokumentu odbioru częściowego", runnable.error);
		}
		
		// Returns the Value2 the task produced for the saved document.
		return runnable.result;
		
	}
	
	@Override
	public FieldAccessor getShiftTimes(Value2 handle) throws ShiftException {

		try {
			
			final AwaitableProgress callback = newWaiter();
			
			ShiftTimesTask runnable = new ShiftTimesTask(this, handle, callback);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			// The shift times come back as a FieldAccessor held in the task's document field.
			return runnable.document;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o czasach zmiany", exception);
			throw new ShiftException("Błąd podczas pobierania danych o czasach zmiany", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o czasach zmiany", exception);
			throw new ShiftException("Błąd podczas pobierania danych o czasach zmiany", "", exception);
		}

	}

	@Override
	public Value2 saveShiftSettlement(ShiftTotals2 settlement) throws ShiftException {
		
		// This follows the same write pattern as savePartialReceipt, with its own progress label
		// and a ShiftTotals2 passed to the task.
		AwaitableProgress callback = PcPos7Database.createDocument("Zapis rozliczenia zmiany kasjera");

		ShiftClearingTask clearing = new ShiftClearingTask(this, callback, settlement);
		(new Thread(clearing)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			// A failed wait reports the generic data-read message, while a task error below
			// reports the settlement-save message, so the two cases differ in their exception
			// text.
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (clearing.error != null) {
			throw new ShiftException("Błąd podczas zapisu rozliczenia zmiany kasjera", clearing.error);
		}
		
		return clearing.result;
		
	}

	@Override
	public ShiftTotals2 getSettlementDocument(Value2 handle) throws ShiftException {
		
		AwaitableProgress callback = newWaiter();

		// The two settlement getters differ only in task class, ProductFetchTask here and
		// ProductByIdTask in getSettlementReport. Both return the task's product and use the same
		// messages.
		ProductFetchTask task = new ProductFetchTask(this, callback, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw new ShiftException("Błąd podczas odczytu dokumentu rozliczenia zmiany kasjera", task.error);
		}
		
		return task.product;
		
	}

	@Override
	public ShiftTotals2 getSettlementReport(Value2 handle) throws ShiftException {
		
		AwaitableProgress callback = newWaiter();

		// This is the same shape as getSettlementDocument, with ProductByIdTask supplying the
		// product.
		ProductByIdTask task = new ProductByIdTask(this, callback, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw new ShiftException("Błąd podczas odczytu dokumentu rozliczenia zmiany kasjera", task.error);
		}

		return task.product;
		
	}

	@Override
	public ValueList3 getSettledShifts(Value2 handle, CalendarDate from, CalendarDate till) throws ShiftException {
		
		AwaitableProgress callback = newWaiter();

		// This passes no filter. getSettledShiftsFiltered passes the same arguments plus a filter
		// list to another QueryTask4 constructor.
		QueryTask4 task = new QueryTask4(this, callback, handle, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw new ShiftException("Błąd pobierania informacji o rozliczonych zmianach", task.error);
		}

		return task.result;
		
	}
	
	@Override
	public ValueList3 getSettledShiftsFiltered(Value2 handle, CalendarDate from, CalendarDate till, @SuppressWarnings("rawtypes") List filter) throws ShiftException {
		
		AwaitableProgress callback = newWaiter();

		// The raw List is handed to the task untouched, and its element type is not checked here.
		QueryTask4 task = new QueryTask4(this, callback, handle, from, till, filter);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw new ShiftException("Błąd pobierania informacji o rozliczonych zmianach", task.error);
		}

		return task.result;
		
	}
	
	@Override
	public ValueList3 getFiscalReport(Value2 handler, CalendarDate from, CalendarDate till) throws ShiftException {

		AwaitableProgress callback = newWaiter();

		// The parameter named handler is passed on like the handle in the other range queries,
		// followed by the two dates.
		FetchTask3 task = new FetchTask3(this, callback, handler, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw new ShiftException("Błąd podczas odczytu raportu fisklaneho", task.error);
		}

		return task.result;
		
	}
	
	@Override
	public RuleData getWorkdayData(Value2 variable) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		TaskConverter task = new TaskConverter(this, callback, variable);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			// This method declares DetailedException, so a failed wait is wrapped in a new
			// DetailedException.
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			// The task's own error is thrown as is, with no logging or extra wrapping.
			throw task.error;
		}

		return task.converted;
		
	}

	@Override
	public ValueList3 getPartialReceiptList(Value2 handle, CalendarDate from, CalendarDate till) throws ShiftException {

		AwaitableProgress callback = newWaiter();

		// Only the wait is guarded. A stored task error is wrapped in ShiftException with the
		// partial-receipt-list message.
		FetchFilteredTask runnable = new FetchFilteredTask(this, callback, handle, from, till);
		(new Thread(runnable)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (runnable.error != null) {
			throw new ShiftException("Błąd podczas odczytu listy dokumentów częściowego odbioru", runnable.error);
		}

		return runnable.result;
		
	}

	@Override
	public RuleContext getPartialReceipt(Value2 handle) throws ShiftException {
		
		AwaitableProgress callback = newWaiter();

		TaskLoader runnable = new TaskLoader(this, callback, handle);
		(new Thread(runnable)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new ShiftException("Błąd podczas odczytu danych", exception);
		}

		if (runnable.error != null) {
			throw new ShiftException("Błąd podczas odczytu dokumentu odbioru częściowego", runnable.error);
		}

		// The loaded RuleContext is read from the runnable's task field.
		return runnable.task;
		
	}

	@Override
	public ValueList3 getTimedData(Value2 handle, CalendarDate from, CalendarDate till, String text, boolean flag) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// The text and flag go to the task together with the handle and date range. How they
		// narrow the search is decided inside SearchTask2.
		SearchTask2 task = new SearchTask2(this, callback, handle, from, till, text, flag);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getSalesReport(CalendarDate from, CalendarDate till, @SuppressWarnings("rawtypes") List filter) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// The three sales views share one shape, a date range plus a filter list, and return a
		// RefreshableView. Each uses its own task class.
		ListSaveTask task = new ListSaveTask(this, callback, from, till, filter);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getSalesSummary(CalendarDate from, CalendarDate till, @SuppressWarnings("rawtypes") List filter) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// This is the same as getSalesReport, with ListTask2 building the summary view.
		ListTask2 task = new ListTask2(this, callback, from, till, filter);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}
	
	@Override
	public RefreshableView getSalesDetails(CalendarDate from, CalendarDate till, @SuppressWarnings("rawtypes") List filter) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// This is the same as getSalesReport, with CollectTask building the detail view.
		CollectTask task = new CollectTask(this, callback, from, till, filter);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getVoidReport(CalendarDate from, CalendarDate till, Value2 handle) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// The dates come first and the handle last here and in getReturnReport, the reverse of the
		// order used by the other handle-and-range queries.
		ScanTask task = new ScanTask(this, callback, from, till, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getReturnReport(CalendarDate from, CalendarDate till, Value2 handle) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// This mirrors getVoidReport, with FilterTask building the view.
		FilterTask task = new FilterTask(this, callback, from, till, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	/**
	 * No parameters. The operators are read by LoadTask2.
	 */
	@Override
	public RefreshableView getOperators() throws DetailedException {

		AwaitableProgress callback = newWaiter();

		LoadTask2 task = new LoadTask2(this, callback);
		(new Thread(task)).start();

		try {
			// A failed wait becomes DetailedException, and the task's error is rethrown unchanged
			// below.
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	/**
	 * No parameters. The POS groups are read by CountTask2.
	 */
	@Override
	public RefreshableView getPosGroups() throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// This has the same handling as getOperators, with CountTask2 supplying the view.
		CountTask2 task = new CountTask2(this, callback);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getItemReport(@SuppressWarnings("rawtypes") List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// The four item views take the filter first, then the GroupType, then the date range, and
		// pass them to the task in that order. Each view uses its own task class.
		SaveTypedTask task = new SaveTypedTask(this, callback, filter, groupType, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getItemSummary(@SuppressWarnings("rawtypes") List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// CountTypedTask builds the summary variant with the same arguments as getItemReport.
		CountTypedTask task = new CountTypedTask(this, callback, filter, groupType, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getItemDetails(@SuppressWarnings("rawtypes") List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// DocumentTypeTask2 builds the details variant with the same arguments as getItemReport.
		DocumentTypeTask2 task = new DocumentTypeTask2(this, callback, filter, groupType, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getItemTotals(@SuppressWarnings("rawtypes") List filter, GroupType groupType, CalendarDate from, CalendarDate till) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// SaveOrderTask builds the totals variant with the same arguments as getItemReport.
		SaveOrderTask task = new SaveOrderTask(this, callback, filter, groupType, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getDayCounts(Value2 handle) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// Day counts for one handle come from ResolveTask. Waiting failures become
		// DetailedException, and task errors pass through unchanged.
		ResolveTask task = new ResolveTask(this, callback, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public RefreshableView getHourCounts(Value2 handle) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// This is the hourly counterpart of getDayCounts, backed by LookupTask2.
		LookupTask2 task = new LookupTask2(this, callback, handle);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public ClearingDocument getCashDrawerCounts(Value2 handle, DocumentType7 documentType) throws DetailedException {

		AwaitableProgress callback = newWaiter();

		// The document type is passed to the task unchanged, together with the handle.
		DocumentBuildTask task = new DocumentBuildTask(this, callback, handle, documentType);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.result;
		
	}

	@Override
	public Receipt5 getCashBoxCounts(Value2 handle) throws DetailedException {

		try {
			
			final AwaitableProgress callback = newWaiter();

			// ReadTask takes the handle before the callback, unlike most tasks here, which take
			// the callback second.
			ReadTask task = new ReadTask(this, handle, callback);
			(new Thread(task)).start();

			callback.await();
			
			// If the task's error is a DetailedException, it is caught by this same try, logged,
			// and wrapped in a fresh DetailedException, so the caller finds it as the cause.
			if (task.error != null) {
				throw task.error;
			}
			
			return task.result;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new DetailedException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new DetailedException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		}

	}

	@Override
	public RecordList getCashierCounts() throws DetailedException {

		try {

			final AwaitableProgress callback = newWaiter();

			// This uses the same log text and messages as getCashBoxCounts. The RecordList comes
			// from FetchSettingsTask's result.
			FetchSettingsTask task = new FetchSettingsTask(this, callback);
			(new Thread(task)).start();

			callback.await();
			
			if (task.error != null) {
				throw task.error;
			}
			
			return task.result;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new DetailedException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", exception);
			throw new DetailedException("Błąd podczas pobierania danych o stanie kasetki dla danego kasjera", "", exception);
		}

	}

	@Override
	public TaxRate2[] getPaymentFormCounters(Value2 handle) throws ShiftException {

		try {

			final AwaitableProgress callback = newWaiter();

			// The TaxRate2 array is read from the loader's counters field. Both failure types
			// become ShiftException with the payment-form counters message.
			PaymentCounterLoader runnable = new PaymentCounterLoader(this, callback, handle);
			(new Thread(runnable)).start();

			callback.await();
			
			if (runnable.error != null) {
				throw runnable.error;
			}
			
			return runnable.counters;

		} catch (DetailedException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu liczników form płatności", exception);
			throw new ShiftException("Błąd odczytu liczników form płatności", exception);
		} catch (RequestException exception) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu liczników form płatności", exception);
			throw new ShiftException("Błąd odczytu liczników form płatności", exception);
		}
		
	}

	@Override
	public DataSource5 getFormatOne() {

		// The three format getters call the backend directly on the calling thread, with no worker
		// thread or wrapping. They return document, record and item descriptors in that order.
		return this.backend.getDocumentDescriptors();
		
	}

	@Override
	public DataSource5 getFormatTwo() {

		return this.backend.getRecordDescriptors();
		
	}

	@Override
	public DataSource5 getFormatThree() {

		return this.backend.getItemDescriptors();
		
	}

	@Override
	public RefreshableView getPosList() throws DetailedException {
		
		AwaitableProgress callback = newWaiter();

		// SizeTask supplies the POS list view, with the same DetailedException handling as the
		// other views.
		SizeTask runnable = new SizeTask(this, callback);
		(new Thread(runnable)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (runnable.error != null) {
			throw runnable.error;
		}

		return runnable.result;
		
	}

	@Override
	public ReceiptAccumulator getCashierReport(Value2 handle, CalendarDate from, CalendarDate till) throws DetailedException {
		
		AwaitableProgress callback = newWaiter();

		// The cashier report is read from the task's report field rather than a result field.
		SumTask task = new SumTask(this, callback, handle, from, till);
		(new Thread(task)).start();

		try {
			callback.await();
		} catch (RequestException exception) {
			throw new DetailedException("Błąd podczas odczytu danych", exception);
		}

		if (task.error != null) {
			throw task.error;
		}

		return task.report;
		
	}
	
}
