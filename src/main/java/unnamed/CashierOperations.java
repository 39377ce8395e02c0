/*
 * Turns a cashier command into a background job and holds the report and printing steps those jobs
 * run. Both entry points trim the command and compare it with the adapter's codes in a fixed
 * order, so the first match wins. The chosen Runnable starts on a new Thread and calls back into a
 * method here, which reaches the application services through MainApplication. startOperation
 * reports by returning a message, executeOperation by throwing one.
 */
package unnamed;

import java.util.Calendar;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.positab.PosEngine;
import pl.com.galnolix.positab.PosException;
import pl.com.galnolix.positab.ReplyCode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierOperations {
	
	/**
	 * Zestaw kodów na które maszyna ma reagować w komunikacji
	 */
	final PositabTerminalAdapter codes;
	
	private final PosEngine printer;

	CashierOperations(PositabTerminalAdapter codes, PosEngine printer) {
		this.codes = codes;
		this.printer = printer;
	}
	
	/**
	 * Throws PosException with ID_500 for an empty or unknown command; otherwise it returns the
	 * message once the thread has started, without waiting for the job. Example: " X " matching
	 * fiscalReportCode trims to "X" and starts a FiscalReportTask.
	 */
	public String startOperation(String sCommand) throws PosException {
		String valid_command = sCommand.trim();
		String message = new String();
		Runnable r = null;
		if(valid_command == null || valid_command.length() == 0)
			throw new PosException("Brak obs\u0142ugi kodu", ReplyCode.ID_500);
		
		if(valid_command.equals(codes.fiscalReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport fiskalny";
			r = new FiscalReportTask(this);
		}
		else if(valid_command.equals(codes.periodicReportFullCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport okresowy pe\u0142ny";
			r = new PeriodicReportTask2(this);
		}
		else if(valid_command.equals(codes.cashStatusReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport kasjera";
			r = new CashStatusReportTask(this);
		}	
		else if(valid_command.equals(codes.cashStatusReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport kasjera";
			r = new CashStatusReportRetryTask(this);
		}
		else if(valid_command.equals(codes.printCardReceiptsCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | wydruk potwiedze\u0144";
			r = new CardReceiptsTask2(this);
		}
		else if(valid_command.equals(codes.printCardReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | raport zamkni\u0119cia";
			r = new CardReportTask2(this);
		}
		else if(valid_command.equals(codes.printCardLastTransactionCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | ostatnia transakcja";
			r = new LastTransactionTask2(this);
		}
		else 
			throw new PosException("Brak obs\u0142ugi kodu", ReplyCode.ID_500);
		
		// Failures inside the job cannot reach this caller, since they occur on the new thread.
		new Thread(r).start();
		
		return message;
	}
	
	/**
	 * An empty or unknown command returns silently, and the short periodic report code is also
	 * accepted. A recognised command never returns normally: after starting the job it throws
	 * PosException with the message and ID_513, so callers must read that code as "started".
	 */
	public void executeOperation(String sCommand) throws PosException {
		String valid_command = sCommand.trim();
		String message = new String();
		Runnable r = null;
		if(valid_command == null || valid_command.length() == 0)
			return;
		
		if(valid_command.equals(codes.fiscalReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport fiskalny";
			r = new FiscalReportTask2(this);
		}
		else if(valid_command.equals(codes.periodicReportShortCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport okresowy kr\u00f3tki";
			r = new PeriodicReportForcedTask(this);
		}	
		else if(valid_command.equals(codes.periodicReportFullCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport okresowy pe\u0142ny";
			r = new PeriodicReportTask(this);
		}
		else if(valid_command.equals(codes.cashStatusReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - raport kasjera";
			r = new CashStatusTask(this);
		}
		else if(valid_command.equals(codes.printCardReceiptsCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | wydruk potwiedze\u0144";
			r = new CardReceiptsTask(this);
		}
		else if(valid_command.equals(codes.printCardReportCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | raport zamkni\u0119cia";
			r = new CardReportTask(this);
		}
		else if(valid_command.equals(codes.printCardLastTransactionCode)) {
			message = "zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | ostatnia transakcja";
			r = new LastTransactionTask2(this);
		}
		else 
			return;
		new Thread(r).start();
		throw new PosException(message, ReplyCode.ID_513);
	}
	
	/**
	 * A procedure that is not ready ends the method after a status message. Otherwise the
	 * procedure is opened, checked and closed, and the daily fiscal report is recorded against the
	 * current operator's code.
	 */
	final void runFiscalReport() throws FiscalPrinterException, PosOperationException, FiscalReportException {
		ConnectionControl procedure = FiscalReportCollector.create(MainApplication.getCardPrinter());
		// showInfo only sets the status, so the report stops here.
		if (!procedure.isReady()) {
			codes.showInfo("", "Liczniki sprzedazy na drukarce sa zerowe. Nie mozna wykonac raportu dobowego");
			return;
		}
		procedure.open();
		// This only shows a status; the method still closes the procedure and records the report.
		if (procedure.isConnected()) {
			codes.showInfo("", "Liczniki sprzedazy po raporcie nie sa zerowe.  Nie mozna wykonac raportu dobowego");
		}
		procedure.close();
		// A PosOperationException while recording is ignored, so the method completes normally.
		try {
			MainApplication.getCashierEventSource().dailyFiscalReport(
					MainApplication.getCoreService().getSession().getOperator().getCode());
		}
		catch (PosOperationException e) {
		}
	}
	
	@SneakyThrows
	public void runPeriodicReport(boolean shortReport) {
		try {
			Calendar from = Calendar.getInstance();
			Calendar to = Calendar.getInstance();
			// whole previous month
			from.add(Calendar.MONTH, -1);
			// The month is moved back before the day is set, so Calendar first clamps a day the
			// previous month lacks and setting the day then overrides it. Both bounds keep the
			// current time of day.
			from.set(Calendar.DAY_OF_MONTH, 1);
			to.add(Calendar.MONTH, -1);
			to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
			CalendarDate fromDate = DateFactory.fromMillis(from.getTimeInMillis());
			CalendarDate toDate = DateFactory.fromMillis(to.getTimeInMillis());
			PeriodicReportOptions type;
			if (shortReport)
				type = PeriodicReportOptions.SUMMARY;
			else
				type = PeriodicReportOptions.FULL;
			MainApplication.getCardPrinter().transferAmount(fromDate, toDate, type == PeriodicReportOptions.SUMMARY ? ReceiptLength.SHORT : ReceiptLength.FULL);
		}
		catch (Exception e) {
			throw new Exception("Blad podczas wydruku raportu okresowego");
		}
	}
	
	/**
	 * Only an open or closed shift status for the logged-in operator leads to a SalesReport, built
	 * from the document found for that operator's station and passed to the card printer's
	 * removePayment; any other status throws.
	 */
	@SneakyThrows
	final void printCashStatus()
	{
		Value2 operator = MainApplication.getCoreService().getSession().getOperator().getId();
                
		PosDataService dbc = MainApplication.getDatabase().getCustomers();

		if (dbc.findPrice(operator) == ShiftStatus.SHIFT_STATUS_CLOSED||dbc.findPrice(operator) == ShiftStatus.SHIFT_STATUS_OPEN)
		{
			SaleDocument2 ps = dbc.findDocument(dbc.resolveStation(operator), null);
			SalesReport report = new SalesReport(ps);
			MainApplication.getCardPrinter().removePayment(report);
		}
		else
			throw new Exception("Brak danych o zalogowanym kasjerze");
	}
	
	/**
	 * Only CardPrintException is replaced by an Exception with a fixed message; other exceptions
	 * pass through unchanged.
	 */
	@SneakyThrows
	final void printCardReceipts() {
		try {
			MainApplication.getCustomerDisplay().finishDocument(true, null);
		}
		catch (CardPrintException e) {
			throw new Exception("Blad podczas wydruku raportu pokwitowa\u0144");
		}
	}
	
	/**
	 * Runs the operation as a card-reader transaction with zero amounts, tagged with the register
	 * number, the reader name and the program's title, version and licence date. If the data
	 * reports no success afterwards, an Exception is thrown.
	 */
	@SneakyThrows
	final void printDocument(CpdOperation operation) {
		CardReader2 reader = MainApplication.getFuelPumpLink().getService("");

		TransactionData data = PaymentFactory.createOperation(
				operation,
				true,
				TNumbersFactory.ZERO,
				TNumbersFactory.ZERO,
				MainApplication.getCardPrinter().getRegisterNumber(),
				0,
				0,
				"",
				null,
				reader.getName(),
				null,
				MainApplication.getProgramTitle(),
				MainApplication.getVersion(), 
				MainApplication.getLicenseDate()
		);
		// With a NoOpListener every prompt gets an immediate fixed answer, so the transaction
		// never waits for the operator.
		NoOpListener tdl = new NoOpListener(printer);
		reader.createHandler(tdl).runTransaction(data);
		
		if(!data.isSuccessful()) {
			throw new Exception("Blad podczas wykonywania operacji");
		}
	}
}
