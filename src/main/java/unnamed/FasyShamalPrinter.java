/*
 * Drives a fiscal receipt printer over a serial port by building text command frames, sending them
 * and parsing the replies, and maps receipt, payment, report and clock operations onto those
 * frames. Every command goes through buildFrame, which adds a counter and checksum, then
 * executeChecked or executeWithTimeout, then executeCommand. executeCommand first polls status
 * until paper is present, then writes the frame, reads up to a backslash terminator and retries on
 * a few error codes. The port opens lazily on first write or read, and opening also runs the
 * session setup that loads the rate table into tariffTable. Receipt calls follow openDocument,
 * then item, discount or fee lines, then createReport or cancel, sharing state through
 * currentTransaction and tariffTable.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.ISerialPort.EDataBits;
import pl.com.galnolix.serialport.ISerialPort.EParity;
import pl.com.galnolix.serialport.ISerialPort.ESpeed;
import pl.com.galnolix.serialport.ISerialPort.EStopBits;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fasy Shamal 1.00 driver
 */
class FasyShamalPrinter
	extends AbstractPrinter
	implements FiscalPrinter3
{

	/**
	 * A rate table entry equal to 100 marks a slot that is not in use; getTotalizerReport skips
	 * such entries.
	 */
	private static final INumber UNUSED_RATE = TNumbersFactory.createNumber(100);
	/**
	 * Value searched for in the rate table when a tax group is exempt; findVatRateIndex returns
	 * the index of the first entry equal to it.
	 */
	private static final INumber EXEMPT_VAT_RATE = TNumbersFactory.createNumber(101);

	/** Command sequence counter */
	protected byte commandCounter = 1;
	/** VAT rate table and counters read from the printer */
	protected PrinterStatus2 tariffTable = null;
	// time of the last session initialization
	protected long lastSyncTime = 0;
	// current transaction cashier
	protected Cashier transactionId = null;
	// number printed in the trailer
	protected String systemNumber = "0";
	// order reference of the current transaction
	protected String transactionName;

	/**
	 * Opens nothing; the port is opened on first use by openPort, which writeCommand and
	 * readResponse call before every exchange.
	 */
	protected FasyShamalPrinter(SectionParams params, SectionParams extraParams,
		Logger2 devLogger, ISerialPort serialPort)
	{
		super(params, extraParams, devLogger, serialPort);
	}

	// Device capabilities
	@Override
	public boolean isPackageFractionalQuantityAllowed()
	{
		return true;
	}

	public boolean supportsVatLetters()
	{
		return false;
	}

	@Override
	public boolean supportsLongText()
	{
		return false;
	}

	public boolean supportsTransactionInfo()
	{
		return false;
	}

	public boolean supportsRoundingMode()
	{
		return true;
	}

	public boolean supportsExtraLines()
	{
		return false;
	}

	public boolean supportsPercentDiscount()
	{
		return true;
	}

	@Override
	public DiscountMode3 getDiscountType()
	{
		// Must agree with printLineItem, which tests the same printLineDiscount flag: when set,
		// the discount travels in separate fields of the line frame; otherwise calculateLineAmount
		// folds it into the price using the type returned here.
		if (printLineDiscount)
			return DiscountMode3.DISCOUNT_IN_VALUE_1;
		else
			return DiscountMode3.DISCOUNT_IN_PRICE;
	}

	@Override
	public int getLineCount()
	{
		return 99;
	}

	protected void openPort()
		throws ReceiptHandledException
	{
		// This early return is what makes the openPort calls in writeCommand and readResponse
		// cheap, and it keeps the status query below from re-entering the open path.
		if (serialPort != null && serialPort.isOpen()) {
			return;
		}
		try {
			// A port name containing a colon is handed whole to openFromConfig; any other name is
			// opened at 19200 baud, 8 data bits, 1 stop bit, no parity.
			if(portName.contains(":")) {
				serialPort.openFromConfig(portName);
			} else {
				// open port
				serialPort.open(portName, ESpeed.BR_19200,
					EDataBits.DATABITS_8,
					EStopBits.STOPBITS_1,
					EParity.PARITY_NONE);
			}
			// This 3000 ms wait applies to every byte read by readResponse; executeWithTimeout
			// swaps it for a longer value around a single command and then restores it.
			serialPort.setTimeout(3000); // default wait timeout
		} catch (ESerialPortException ex) {
			// The serial exception is replaced by a localized message with category
			// OPERATION_NOT_POSSIBLE and device code 0, so createPrinterError gives its default
			// text for code 0.
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_otwarcia_portu_komunikacyjnego"),
				createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
		}

		// log version
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_Otwarto_polaczenie_z_drukarka_")
			+ readVersion(), 1);

		// This runs after the port is open, so the status query inside isPrinterReady finds the port
		// open and does not re-enter the open path.
		if (isPrinterReady())
			printTrailer();

		// Runs on every new connection, so the rate table, counters and clock are refreshed each
		// time the port is reopened, for example after printText disconnects.
		initializeSession();
	}

	@Override
	public void initialize()
		throws ReceiptHandledException
	{
		// A closed or missing port takes the full open path, which ends in initializeSession
		// itself; an open port only repeats the session setup.
		if (serialPort == null || !serialPort.isOpen()) {
			// first time connect from openPort
			openPort();
		} else {
			// re-read data
			initializeSession();
		}
	}

	private void initializeSession()
		throws ReceiptHandledException
	{
		// Set before any command, so the ten-minute check in openDocument counts from the start of
		// this setup even when a later step throws.
		lastSyncTime = System.currentTimeMillis();
		// The same parameterless "+a" frame that executeCommand sends after an error reply; it
		// goes through executeCommand, so an error code in its reply does not throw here.
		executeCommand(buildFrame("+a"));
		executeCommand(buildFrame(",e", "1"));
		// Must run before the codeB check below, which reads tariffTable and would fail on a null
		// table.
		readTariffTable();
		try {
			// A clock failure is only logged, so the session setup still completes; any other
			// exception type still propagates.
			synchronizeClock(false);
		} catch (ReceiptHandledException e) {
			// not critical
			ErrorDetails details = e.getHandler();
			// Prefers the handler's details text and falls back to the exception message when the
			// exception carries no handler.
			logger.log(Level.WARNING,
				details != null ? e.getHandler().getDetails() : e.getMessage(),
				e);
		}
		// Unlike the earlier steps, this frame is checked, so an error reply here aborts the setup
		// with OPERATION_NOT_POSSIBLE.
		if (tariffTable.codeB != 0) {
			executeChecked(buildFrame(",j", "0"), ErrorCode3.OPERATION_NOT_POSSIBLE);
		}
	}

	@Override
	public void disconnect()
	{
		// Closing is skipped when there is no port or it is already closed, so repeated calls,
		// including the one from finalize, are harmless.
		if (serialPort != null && serialPort.isOpen()) {
			// close connection
			serialPort.close();
		}
	}

	@Override
	public void printText(boolean aWithRestart, boolean aUnattended, String aPassword)
	{
		// The only effect is closing the port; the next command reopens it through openPort, which
		// also sends the trailer if needed and repeats the session setup.
		if (aWithRestart) {
			disconnect();
		}
	}

	/**
	 * Reads the printer totals.
	 *
	 * @param aFlags bit mask selecting which parts of the result are filled
	 * @return totals read from the printer
	 * @throws ReceiptHandledException
	 */
	@Override
	public PrinterStatusInfo getTotalizerReport(int aFlags)
		throws ReceiptHandledException
	{
		// Re-reads the table on every call, so the report reflects the printer at this moment
		// rather than the last session setup.
		readTariffTable();

		// count used rates
		int itemCount = 0;
		// Counts entries not equal to 100; a table of 23, 8, 5, 100, 100, 101, 100 gives 4,
		// because the exempt marker 101 counts as used.
		for (INumber value : tariffTable.groupThree) {
			if (value.compareTo(UNUSED_RATE) != 0) {
				itemCount++;
			}
		}

		ReceiptSettings2 receiptSettings = new ReceiptSettings2(this, itemCount, "Fasy Shamal 1.00");

		// Each bit of aFlags fills an independent part of the result; aFlags 5 fills the parts for
		// bits 1 and 4 and leaves the others at their defaults.
		if ((aFlags & 1) > 0) {
			receiptSettings.fontSize = tariffTable.count;
			receiptSettings.doubleHeight = true;
		}
		if ((aFlags & 2) > 0) {
			receiptSettings.amount = tariffTable.total;
			receiptSettings.centered = true;
		}
		if ((aFlags & 4) > 0) {
			INumber totalPositive = TNumbersFactory.ZERO;
			INumber totalNegative = TNumbersFactory.ZERO;
			INumber totalTax = TNumbersFactory.ZERO;

			// Rows are numbered only over used entries while the letter comes from the table
			// index, so if index 1 is unused, index 2 is added as row 1 with letter 'C'.
			int row = 0;
			for (int i = 0; i < tariffTable.groupThree.length; i++) {
				// skip unused tariffs
				if (tariffTable.groupThree[i].compareTo(UNUSED_RATE) != 0) {
					// a 100% rate is reported as exempt
					INumber rate;
					boolean exempt;
					if (tariffTable.groupThree[i].compareTo(TNumbersFactory.HUNDRED) == 0) {
						rate = TNumbersFactory.ZERO;
						exempt = true;
					} else {
						rate = TNumbersFactory.createNumber(tariffTable.groupThree[i]);
						exempt = false;
					}
					// The multiplier is one plus the rate divided by one hundred, and the net is
					// the gross divided by it; rate 23 with gross 123.00 gives multiplier 1.23 and
					// net 100.00.
					INumber multiplier = rate.divideStd(TNumbersFactory.HUNDRED, 2).add(TNumbersFactory.ONE);
					INumber net = tariffTable.groupOne[i].divideStd(multiplier, 2);
					INumber gross = tariffTable.groupOne[i];
					receiptSettings.addItem(row++, rate, exempt, (char) ('A' + i), net, gross);
				}
			}
			// Set only when bit 4 was requested, after all rate rows have been added.
			receiptSettings.inverted = true;
		}

		if ((aFlags & 8) > 0) {
			// A failed version read is swallowed, so footer and printLogo stay at their defaults
			// while the header, mode and flags below are still filled.
			try {
				receiptSettings.footer = readVersion();
				receiptSettings.printLogo = true;
			} catch (ReceiptHandledException e) {
				// ignore version reading error
			}
			receiptSettings.header = tariffTable.cashierName;
			// cashFlag true maps to FISCAL, false to TRAINING.
			receiptSettings.mode = tariffTable.cashFlag ? FiscalMode.FISCAL : FiscalMode.TRAINING;
			receiptSettings.openDrawer = true;
			receiptSettings.reversed = true;
		}

		return receiptSettings;
	}

	// returns the printer's version information
	private String readVersion()
		throws ReceiptHandledException
	{
		// Joins the first three reply parameters with single spaces; a reply with fewer than three
		// parameters makes the get calls throw.
		PrinterResponse result = executeChecked(buildFrame("*f", "0"), ErrorCode3.OPERATION_NOT_POSSIBLE);
		return String.format("%s %s %s",
			result.params.get(0),
			result.params.get(1),
			result.params.get(2));
	}

	// Get local printer clock time.
	@Override
	public CalendarDate getPrinterClock()
		throws ReceiptHandledException
	{
		// The date string is parsed by position: characters 0 to 3 are the year, 5 to 6 the month,
		// 8 to 9 the day, 11 to 12 the hour and 14 to 15 the minute, and the characters between
		// them are skipped.
		PrinterResponse result = executeChecked(buildFrame("*d", "0"), ErrorCode3.OPERATION_NOT_POSSIBLE);
		String dateString = (String) result.params.get(0);
		try {
			return DateFactory.of(
				Integer.valueOf(dateString.substring(0, 4)),
				Integer.valueOf(dateString.substring(5, 7)),
				Integer.valueOf(dateString.substring(8, 10)),
				Integer.valueOf(dateString.substring(11, 13)),
				Integer.valueOf(dateString.substring(14, 16)));
		} catch (Exception ex) {
			// Any parse failure, such as a too-short string or non-digits, is rethrown with a
			// localized message and the original exception as cause.
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_odczytu_daty/czasu_z_drukarki"),
				ex);
		}
	}

	/**
	 * Set local printer clock time.
	 */
	@Override
	public void setPrinterClock(CalendarDate aDate)
		throws ReceiptHandledException
	{
		// The year is sent as its offset from 2000 without padding, so year 2000 + 5 becomes "5";
		// every field is a plain decimal string from the CalendarDate getters.
		String year = String.valueOf(aDate.getYear() - 2000);
		String month = String.valueOf(aDate.getMonth());
		String day = String.valueOf(aDate.getDayOfMonth());
		String dayName = String.valueOf(aDate.getDayOfWeek());
		String yearDay = String.valueOf(aDate.getDayOfYear());
		String weekNumber = String.valueOf(aDate.getWeekOfYear());
		// A checked frame, so an error reply from the printer throws with OPERATION_NOT_POSSIBLE.
		executeChecked(
			buildFrame(")i", year, month, day, dayName, yearDay, weekNumber),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	@Override
	public boolean isPrinterReady()
		throws ReceiptHandledException
	{
		// Sends the same status frame that waitForPaper polls and returns only the
		// transaction-active flag of the parsed reply.
		PrinterResponse response = executeChecked(buildFrame("*k", "0"), ErrorCode3.OPERATION_NOT_POSSIBLE);
		PrinterStatusFlags status = new PrinterStatusFlags(this, response);
		return status.isTransactionActive();
	}

	/**
	 * Start the new transaction.
	 *
	 * @param aCashier name/number of the cashier
	 * @param aSystemNumber number printed in the trailer
	 * @param aTransactionName system receipt number
	 * @param aTraining training transaction
	 * @param aAirTicket air ticket (ignored)
	 * @return existing TransactionId object if the unprinted same transaction found
	 * @throws ReceiptHandledException
	 */
	@Override
	public Receipt15 openDocument(Cashier aCashier, String aSystemNumber, String aTransactionName, boolean aTraining,
		AirTicket airTicket, String aOrder)
		throws ReceiptHandledException
	{
		// Logged before any printer traffic, so the log shows the attempt even if the setup below
		// fails.
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.#############_Rozpoczecie_transakcji_nr_sys._")
			+ aTransactionName + " #################", 1);
		// initialize the session if the rate table was never read
		if (tariffTable == null) {
			// Runs the full session setup, including the clock step and codeB check, not only the
			// table read done again further down.
			initializeSession();
		}

		// reconnect if old session time
		long now = System.currentTimeMillis();
		// 600000 ms is ten minutes; with lastSyncTime at t, a call at t + 600001 re-initializes,
		// while a call at t + 600000 does not.
		if (now - 600000L > lastSyncTime) {
			lastSyncTime = now;
			// initialize reopens the port if it is closed, or else repeats initializeSession,
			// which sets lastSyncTime again.
			initialize();
		}

		// Must come before the fields below are overwritten, so a trailer for a transaction still
		// open on the printer carries the previous cashier and system number.
		if (isPrinterReady())
			printTrailer();

		// These values are kept for printTrailer, which may run later from cancel or
		// the next openPort.
		transactionId = aCashier;
		// printTrailer calls trim on this value, so a null system number makes the later trailer
		// fail.
		systemNumber = aSystemNumber;
		// transactionName receives the order argument, not aTransactionName; the receipt name is
		// kept in the PrintLine2 object instead.
		transactionName = aOrder;

		// simulate the receipt if previously printed receipt was not deleted
		readTariffTable();
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_Numer_ostatniego_par._na_drukarce_")
			+ tariffTable.count, 1);
		// A non-null currentTransaction here was left by an earlier openDocument that never
		// reached createReport or cancel. With a matching name and stored count 41, a printer
		// count of 41 means nothing was printed and a new receipt starts, while 42 means it was
		// printed and the old object is reused in printed mode.
		if (currentTransaction != null) {
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"), 0);
			// Compares the new receipt name with the text kept in the previous PrintLine2; any
			// difference discards the previous object.
			if (aTransactionName.compareTo(((PrintLine2) currentTransaction).text) == 0) {
				logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
				if (tariffTable.count == ((PrintLine2) currentTransaction).count) {
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
					currentTransaction = null; // begin new receipt
				} else {
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___#_-_zmiana_numeru_paragonu_na_drukarce_") +
						((PrintLine2) currentTransaction).count + MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100._na_")
						+ tariffTable.count, 0);
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
					((PrintLine2) currentTransaction).printed = true;
				}
			} else {
				logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.___#_-_numer_systemowy_sie_nie_zgadza"), 0);
				currentTransaction = null;
			}
		}

		if (currentTransaction == null) {
			// Opens the receipt with "2" for training and "0" otherwise, plus a localized prefix
			// joined to the receipt name; an error reply throws TRANSACTION_ERROR before
			// currentTransaction is set.
			executeChecked(buildFrame("%b", (aTraining ? "2" : "0"), MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nr_")
				+ aTransactionName), ErrorCode3.TRANSACTION_ERROR);
			// The printer counter is stored at open time. Both the retry check above and
			// cancel compare against it.
			currentTransaction = new PrintLine2(this, aTransactionName, tariffTable.count, aTraining);
		}
		((PrintLine2) currentTransaction).reset();
		// The same object is returned for a reused receipt, so the caller keeps passing it to the
		// line methods; reset runs on both paths.
		return currentTransaction;
	}

	/**
	 * Sprzedaz towaru/uslugi
	 */
	@Override
	public void addItem(Receipt15 aReceiptId, String aCode, String aName, TaxGroup aTaxGroup,
		INumber aQuantity, INumber aPrice, Discount3 aDiscount,
		String[] aDiscountDescriptions,
		String aAdditionalData, boolean aExemption)
		throws ReceiptHandledException
	{
		// A receipt already printed is skipped silently; a null receipt is not skipped here and
		// goes on to printLineItem.
		if (aReceiptId != null && ((PrintLine2) aReceiptId).printed) {
			return;
		}
		// The logged amount is quantity times price, without rounding and without the discount.
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_SPRZEDAZ_TOW._") + aQuantity
			+ MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.szt._x_") + aPrice +
			"zl. = " + aQuantity.multiply(aPrice), 1);
		// Sales and reversals share one frame format and differ only in the last flag, false here
		// and true in addLine.
		printLineItem(aReceiptId, aCode, aName, aTaxGroup, aQuantity, aPrice, aDiscount, false);
	}

	@Override
	public void addLine(Receipt15 aReceiptId, String aCode, String aName, TaxGroup aTaxGroup,
		INumber aQuantity, INumber aPrice, Discount3 aDiscount)
		throws ReceiptHandledException
	{
		if (aReceiptId != null && ((PrintLine2) aReceiptId).printed) {
			return;
		}
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_STORNO_TOW._") + aQuantity
			+ MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.szt._x_") + aPrice +
			"zl. = " + aQuantity.multiply(aPrice), 1);
		printLineItem(aReceiptId, aCode, aName, aTaxGroup, aQuantity, aPrice, aDiscount, true);
	}

	/**
	 * @param aCancel reversal/correction
	 */
	protected void printLineItem(Receipt15 aReceiptId, String aCode, String aName, TaxGroup aTaxGroup,
		INumber aQuantity, INumber aPrice, Discount3 aDiscount,
		boolean aCancel)
		throws ReceiptHandledException
	{
		// The owner check runs before any text formatting or printer traffic.
		checkTransactionOwner(aReceiptId);
		// The printed text comes from aCode and the tax group through formatTextLine with 1, 25
		// and a space, converted to Latin-2 by applyVariables; aName only feeds unitCode below.
		String aName0 = applyVariables(formatTextLine(aCode, aTaxGroup, 1, 25, ' '));
		INumber grossPrice;
		INumber discountGross;
		int discountType;
		INumber discountVal;
		// When set, the undiscounted price and value go to the printer with a discount type and
		// value; otherwise the discount is already inside the price and value and the type is 0.
		if (printLineDiscount) {
			grossPrice = aPrice;
			// Here the value field is the undiscounted line total rounded to 2 places, for example
			// 10.00 times 3 gives 30.00.
			discountGross = aPrice.multiply(aQuantity).round(2);
			switch (aDiscount.getType()) {
				case RATE:
					// A positive rate gives type 2 with the value as is; zero or negative gives
					// type 4 with the value negated, so 5 becomes type 2 with 5.00 and -5 becomes
					// type 4 with 5.00.
					if (aDiscount.getValue().signum() > 0) {
						discountType = 2;
						discountVal = aDiscount.getValue();
					} else {
						discountType = 4;
						discountVal = aDiscount.getValue().negate();
					}
					break;
				case VALUE:
					// A positive amount gives type 1; zero or negative gives type 3 with the value
					// negated, so -2.00 becomes type 3 with 2.00 and 0 becomes type 3 with 0.00.
					if (aDiscount.getValue().signum() > 0) {
						discountType = 1;
						discountVal = aDiscount.getValue();
					} else {
						discountType = 3;
						discountVal = aDiscount.getValue().negate();
					}
					break;
				default:
					discountType = 0;
					discountVal = TNumbersFactory.ZERO;
					break;
			}
		} else {
			// discount is included in the line value and unit price
			discountGross = calculateLineAmount(aQuantity, aPrice, aDiscount, getDiscountType());

			// The unit price is recomputed from the discounted line value, so a value of 30.00 at
			// quantity 4 is sent as price 7.50.
			grossPrice = discountGross.divideStd(aQuantity, 2);
			discountType = 0;
			discountVal = TNumbersFactory.ZERO;
		}

		// Every argument, including findVatRateIndex, is evaluated before buildFrame, so a missing
		// rate throws before the command counter advances. Fields are text, quantity with 3
		// decimals, unit code, rate index, price, value, discount type, discount value, an empty
		// field, the reversal flag and another empty field.
		executeChecked(
			buildFrame("%c",
				aName0,
				aQuantity.toStringFormatted("0.000"),
				String.valueOf(unitCode(aName)),
				String.valueOf(findVatRateIndex(aTaxGroup)),
				grossPrice.toStringFormatted("0.00"),
				discountGross.toStringFormatted("0.00"),
				String.valueOf(discountType),
				discountVal.toStringFormatted("0.00"),
				"",
				aCancel ? "1" : "0",
				""),
			ErrorCode3.LINE_ERROR);
	}

	private int unitCode(String aUnit)
	{
		// Dots and commas become spaces before trimming and lowercasing, so "Kg." becomes "kg"; a
		// null name fails already at the copy with NullPointerException.
		String u = new String(aUnit);
		u = u.replace('.', ' ').replace(',', ' ').trim().toLowerCase();
		// Synonyms are folded onto one short form before the code lookup below, for example "kilo"
		// becomes "kg" and "metry" becomes "m".
		if (u.equals("litr") || u.equals("litry") || u.equals("litr\u00f3w") || u.equals("ltr")) {
			u = "l";
		} else if (u.equals("kilo") || u.equals("kilogram")) {
			u = "kg";
		} else if (u.equals("gram") || u.equals("gr") || u.equals("gramy")) {
			u = "g";
		} else if (u.equals("mtr") || u.equals("metry")) {
			u = "m";
		} else if (u.equals("ton") || u.equals("tony")) {
			u = "t";
		}
		// Codes: "szt" is 1, "l" 2, "t" 3, "kg" 4, "g" 5 and "m" 6; anything else, such as "pcs"
		// or an empty string, is 0.
		return u.equals("szt") ? 1 : u.equals("l") ? 2 : u.equals("t") ? 3 : u.equals("kg") ? 4 : u.equals("g") ? 5 : u.equals("m") ? 6 : 0;
	}

	@Override
	public void addDiscount(Receipt15 aReceiptId, String aCode, INumber aQuantity, INumber aPrice,
		Discount3 aDiscount)
		throws ReceiptHandledException
	{
		// Receipts already printed are skipped before the owner check, unlike createReport, which
		// checks ownership first.
		if (aReceiptId != null && ((PrintLine2) aReceiptId).printed) {
			return;
		}
		checkTransactionOwner(aReceiptId);
		// The quantity is sent unsigned and its sign picks the flag: a negative quantity here
		// sends "1", a positive one "2".
		printQuantityLine(aCode, aQuantity.abs(), aPrice, aQuantity.signum() == -1);
	}

	@Override
	public void addFee(Receipt15 aReceiptId, String aCode, INumber aQuantity, INumber aPrice)
		throws ReceiptHandledException
	{
		if (aReceiptId != null && ((PrintLine2) aReceiptId).printed) {
			return;
		}
		checkTransactionOwner(aReceiptId);
		// The flag is the reverse of addDiscount: a positive or zero quantity sends "1", a
		// negative one "2".
		printQuantityLine(aCode, aQuantity.abs(), aPrice, aQuantity.signum() != -1);
	}

	protected void printQuantityLine(String aCode, INumber aQuantity, INumber aPrice, boolean aDiscount)
		throws ReceiptHandledException
	{
		// The total is rounded to 2 places, so 3 times 1.50 gives 4.50; quantity and price are
		// also sent with 2 decimals, unlike the 3-decimal quantity of item lines.
		INumber total = aQuantity.multiply(aPrice).round(2);
		// The index comes from currentTransaction rather than a receipt argument and is
		// post-incremented, so openDocument must have set currentTransaction, and the first line
		// uses the value reset left.
		int index = ((PrintLine2) currentTransaction).lineIndex++;
		executeChecked(
			buildFrame("%d",
				String.valueOf(index),
				aQuantity.toStringFormatted("0.00"),
				aPrice.toStringFormatted("0.00"),
				total.toStringFormatted("0.00"),
				aDiscount ? "1" : "2",
				"0"),
			ErrorCode3.LINE_ERROR);
	}

	@Override
	public PrintResult createReport(Receipt15 aReceiptId, INumber aTotal, Discount3 aDiscount,
		Payment4[] aPayments, ReceiptExtra[] aReceiptExtra)
		throws ReceiptHandledException
	{
		// Ownership is checked before the printed test, so a foreign receipt throws even when it
		// is in printed mode.
		checkTransactionOwner(aReceiptId);
		if (aReceiptId != null && ((PrintLine2) aReceiptId).printed) {
			// A receipt in printed mode already exists on the printer, so only the local state is
			// cleared and no frame is sent.
			currentTransaction = null;
			return PrinterFactory3.createEmptyResult();
		}
		INumber total = aTotal;
		// The paid amount sums getTotal over all payments, including those in other currencies
		// that printPayments does not send.
		INumber paid = sumPayments(aPayments);
		// When wrapped is set, one "%i" frame with the paid amount ends the sale; no total,
		// discount or payment lines are sent.
		if (((PrintLine2) aReceiptId).wrapped) {
			// end sale
			executeChecked(
				buildFrame("%i", paid.toStringFormatted("0.00")),
				ErrorCode3.TRANSACTION_ERROR);
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_Zakonczono_poprawnie"), 0);
			currentTransaction = null;
		} else {
			// finalize sale
			int discountType;
			INumber discountVal;
			// extra discount
			switch (aDiscount.getType()) {
				// Receipt-level discounts map RATE to 1 and VALUE to 3 and keep the value's sign,
				// unlike line discounts, which pick the type by sign and negate.
				case RATE:
					discountType = 1;
					discountVal = aDiscount.getValue();
					break;
				case VALUE:
					discountType = 3;
					discountVal = aDiscount.getValue();
					break;
				default:
					discountType = 0;
					discountVal = TNumbersFactory.ZERO;
					break;
			}

			// The closing frame is built, and takes its counter value, before the payment frames,
			// but it is sent after them.
			String command = buildFrame("%f",
				total.toStringFormatted("0.00"),
				paid.toStringFormatted("0.00"),
				String.valueOf(discountType),
				discountVal.toStringFormatted("0.00"),
				"", "", "", "", "");

			// add payment lines
			printPayments(aPayments);
			printExtraLines(aReceiptExtra);

			// The sale is closed only after every payment line was accepted; any thrown error
			// leaves currentTransaction set so openDocument's retry check or cancel can still see
			// it.
			executeChecked(command, ErrorCode3.TRANSACTION_ERROR);
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_Zakonczono_poprawnie"), 0);
			currentTransaction = null;
		}
		return PrinterFactory3.createEmptyResult();
	}

	protected void printPayments(Payment4[] aPayments)
		throws ReceiptHandledException
	{
		// print all paid payments
		for (Payment4 payment : aPayments) {
			// Each default-currency payment may send up to six lines: cash and card both as form
			// 1, check as 2, coupon as 3, transfer as 4 and residual as 7; cash 50.00 with all
			// else zero sends one line.
			if (payment.isDefaultCurrency()) {
				printPaymentLine(1, payment.getCash());
				printPaymentLine(1, payment.getCard());
				printPaymentLine(2, payment.getCheck());
				printPaymentLine(3, payment.getCoupon());
				printPaymentLine(4, payment.getMoneyTransfer());
				printPaymentLine(7, payment.getResidual());
			}
		}
		for (Payment4 payment : aPayments) {
			if (payment.isDefaultCurrency()) {
			}
		}
	}

	protected void printPaymentLine(int aNumber, INumber aAmount)
		throws ReceiptHandledException
	{
		// Zero amounts are skipped, so a payment with only cash sends no lines for the other
		// forms.
		if (aAmount.isZero())
			return;

		executeChecked(
			buildFrame("%g",
				String.valueOf(aNumber),
				aAmount.toStringFormatted("0.00")),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	private INumber sumPayments(Payment4[] aPayments)
	{
		// An empty array gives ZERO.
		INumber result = TNumbersFactory.ZERO;
		for (Payment4 payment : aPayments) {
			result = result.add(payment.getTotal());
		}
		return result;
	}

	/**
	 * Sends nothing, which matches supportsExtraLines returning false.
	 */
	protected void printExtraLines(ReceiptExtra[] aLines)
	{
	}

	@Override
	@SneakyThrows
	public void cancel()
	{
		// cancel is annotated with SneakyThrows, so the ReceiptHandledException below
		// reaches callers even though the method declares no throws clause.
		if (currentTransaction != null) {
			// Reads the counter fresh so it can be compared with the count stored when the receipt
			// was opened.
			readTariffTable();
			// Exactly one more receipt on the printer than at open means this receipt was printed;
			// stored 41 with printer 42 throws, while 41 or 43 goes on to the trailer.
			if (((PrintLine2) currentTransaction).count == tariffTable.count - 1) {
				// receipt already printed
				logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.###_proba_anulacji_na_drukarce_paragonu_wczesniej_wydrukowanego"), 0);
				// Thrown before the trailer and before currentTransaction is cleared, so the
				// receipt stays current.
				throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."),
					createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
			}
		}

		// record trailer
		printTrailer();
		// Cleared only after the trailer was accepted; a trailer error leaves the transaction in
		// place.
		currentTransaction = null;
	}

	private void printTrailer()
		throws ReceiptHandledException
	{
		String clerkName;
		// With a cashier, its formatted name is fitted to 10 characters and converted to Latin-2;
		// without one, a single dot is sent.
		if (transactionId != null) {
			clerkName = applyVariables(StringUtils.fixedLength(formatCashierName(transactionId), 10));
		} else {
			clerkName = ".";
		}
		// The system number set by openDocument is trimmed and fitted to 3 characters by
		// fixedLength.
		String docNumber = StringUtils.fixedLength(systemNumber.trim(), 3);
		executeChecked(
			buildFrame("%e", clerkName, docNumber),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	/**
	 * Only the amount is sent, followed by a fixed "0.00"; cashier, client and document arguments
	 * do not reach the printer.
	 */
	@Override
	public void printSimplePayment(Cashier aCashierId, String aCashierName, INumber aAmount,
		String aClientId, String aDocNumber)
		throws ReceiptHandledException
	{
		// simple in
		executeChecked(
			buildFrame(")c", aAmount.toStringFormatted("0.00"), "0.00"),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	/**
	 * Same frame layout as printSimplePayment with the ")d" command; only the amount is sent.
	 */
	@Override
	public void printSimpleChange(Cashier aCashierId, String aCashierName, INumber aAmount,
		String aClientId, String aDocNumber)
		throws ReceiptHandledException
	{
		// simple out
		executeChecked(
			buildFrame(")d", aAmount.toStringFormatted("0.00"), "0.00"),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	@Override
	public void printInvoicePayments(Cashier aCashierId, String aCashierName,
		String aClientId, String aDocNumber, CashMovement[] aPayments)
		throws ReceiptHandledException
	{
		// Only the payment chosen by findMainPayment is sent, through the ")c" frame of
		// printSimplePayment; other entries in the array are not printed.
		CashMovement payment = findMainPayment(aPayments);
		printSimplePayment(aCashierId, aCashierName, payment.getAmount(), aClientId, aDocNumber);
	}

	@Override
	public void printReceiptPayments(Cashier aCashierId, String aCashierName,
		String aClientId, String aDocNumber, CashMovement[] aPayments)
		throws ReceiptHandledException
	{
		// Same as printInvoicePayments but sent through printSimpleChange and its ")d" frame.
		CashMovement payment = findMainPayment(aPayments);
		printSimpleChange(aCashierId, aCashierName, payment.getAmount(), aClientId, aDocNumber);
	}

	@Override
	public void setFlag(String aMessage, boolean isModal)
	{
	}

	public void clearDisplay()
	{
		// Uses executeCommand, so an error code in the reply does not throw; only communication
		// failures reach the catch, where they are logged.
		try {
			executeCommand(
				buildFrame("+c", "0"));
		} catch (ReceiptHandledException ex) {
			logger.log(Level.WARNING, ex.getMessage(), ex);
		}
	}

	/**
	 * Every frame is sent at once by executeCommand, so there is nothing to flush.
	 */
	@Override
	public void flush()
	{
	}

	/**
	 * Like the other serial drivers, always ready; paper is checked per command by executeCommand.
	 */
	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public void setTimeout(int aLineCount)
	{
		try {
			// Sends aLineCount times five "+f" frames, so 2 sends 10 and zero or a negative count
			// sends none; the first communication failure stops the loop and is logged.
			for (int i = 0; i < aLineCount * 5; i++) {
				executeCommand(buildFrame("+f"));
			}
		} catch (ReceiptHandledException ex) {
			logger.log(Level.WARNING, ex.getMessage(), ex);
		}
	}

	@Override
	public void endDocument(Cashier aCashierId, String aCashierName)
		throws ReceiptHandledException
	{
		// Checked, so an error reply throws OPERATION_NOT_POSSIBLE, unlike the same frame sent
		// unchecked at the start of beginDocument.
		executeChecked(
			buildFrame(")h", "0"),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	@Override
	public void beginDocument(Cashier aClerkId, String aClerkName)
		throws ReceiptHandledException
	{
		// Sent through executeCommand, so an error reply to this first frame is ignored and the
		// begin frame below is still sent.
		executeCommand(
			buildFrame(")h", "0"));
		// begin invoice transaction
		String clerkName = StringUtils.fixedLength(applyVariables(formatCashierName(aClerkId)), 10);
		String documentNumber = StringUtils.fixedLength(aClerkName, 3);
		String description = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.bez_nazwy");
		executeChecked(
			buildFrame(")f", clerkName, documentNumber, description, "0"),
			ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	@Override
	public void removeConfig(ShiftReport aReport)
		throws ReceiptHandledException
	{
		// The frame carries "1", a localized label, the cashier title fitted to 10 characters and
		// the shift number fitted to 3; the reply may take up to 6000 ms.
		executeWithTimeout(
			buildFrame(")b",
				"1",
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.kasjera"),
				applyVariables(StringUtils.fixedLength(applyVariables(aReport.getCashier().getTitle()), 10)),
				applyVariables(StringUtils.fixedLength(aReport.getShiftNumber(), 3))),
			ErrorCode3.OPERATION_NOT_POSSIBLE, 6000);
	}

	@Override
	public void printPayments(Totalizer[] aDailyAmounts, Cashier aClerkId, String aClerkName)
		throws ReceiptHandledException
	{
		// Uses the local current date, not the printer clock: the year as two padded digits, and
		// month and day unpadded, so month 5 is sent as "5".
		CalendarDate date = DateFactory.now();
		// The read timeout is raised to 15000 ms for this command only and restored afterwards,
		// even if it fails.
		executeWithTimeout(
			buildFrame(")a",
				"0",
				String.format("%02d", date.getYear() % 100),
				String.valueOf(date.getMonth()),
				String.valueOf(date.getDayOfMonth())),
			ErrorCode3.OPERATION_NOT_POSSIBLE, 15000);
		// check time synchronization
		try {
			// Runs only after the report command succeeded; a clock failure is logged and does not
			// undo or fail the report.
			synchronizeClock(true);
		} catch (ReceiptHandledException ex) {
			logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nie_powiodla_sie_korekta_czasu_na_drukarce._") + ex.getMessage());
		}
	}

	/**
	 * @param aDetailed full report
	 */
	@Override
	public void exportReport(CalendarDate aStartDate, CalendarDate aEndDate, PeriodicReportOptions aDetailed)
		throws ReceiptHandledException
	{
		// Years are sent modulo 100 without padding, so year 2000 + 7 becomes "7", unlike the
		// padded year in printPayments.
		String startYear = String.valueOf(aStartDate.getYear() % 100);
		String startMonth = String.valueOf(aStartDate.getMonth());
		String startDay = String.valueOf(aStartDate.getDayOfMonth());
		String endYear = String.valueOf(aEndDate.getYear() % 100);
		String endMonth = String.valueOf(aEndDate.getMonth());
		String endDay = String.valueOf(aEndDate.getDayOfMonth());
		// FULL selects "'d"; any other option value, including null, selects "'g".
		String command = (aDetailed == PeriodicReportOptions.FULL) ? "'d" : "'g";
		// Allows up to 60000 ms for the reply.
		executeWithTimeout(
			buildFrame(command, startYear, startMonth, startDay, endYear, endMonth, endDay),
			ErrorCode3.OPERATION_NOT_POSSIBLE, 60000);
	}

	@Override
	public void reset()
	{
	}

	public void printTestLine()
		throws ReceiptHandledException
	{
		// Checked, so an error reply throws OPERATION_NOT_POSSIBLE.
		executeChecked(buildFrame("+b", "1"), ErrorCode3.OPERATION_NOT_POSSIBLE);
	}

	/**
	 * All six TransactionRecord3 methods that follow refuse with the same localized message and
	 * send nothing to the printer.
	 */
	@Override
	public void addTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void updateTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void printTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void reprintTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void cancelTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void closeTransaction(TransactionRecord3 aTransactionRecord, boolean aProtect)
		throws FiscalException3
	{
		throw new FiscalException3(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_kart_platniczych."));
	}

	@Override
	public void handlePrepaid(ExtendedTransactionInfo aTransaction, boolean protect)
		throws ProcessException
	{
		// Always refuses with a localized message; nothing is sent.
		throw new ProcessException(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_pokwitowan_rachunkow."));
	}

	@Override
	public void handleTelekod(TelekodPrintout aSlip, boolean protect)
		throws ProcessException
	{
		// Always refuses with a localized message; nothing is sent.
		throw new ProcessException(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_Shamal_nie_obsluguje_wydrukow_doladowan."));
	}

	@Override
	public void setConfig(ShiftReport aParams)
		throws ReceiptHandledException
	{
		// Sends the same ")b" frame as removeConfig with the same parameters.
		removeConfig(aParams);
	}

	/*
	 * Helpers
	 */

	@Override
	protected String applyVariables(String aMessage)
	{
		// Converts UTF-8 text to Latin-2 before it is placed in a frame; buildFrame and
		// appendChecksum work on the converted text.
		return StringUtils.convert(aMessage, Encoding.UTF8, Encoding.LATINII);
	}

	@Override
	protected char getFontCode(TaxGroup aTaxGroup)
	{
		// Exempt groups always get 'Z'; otherwise the first of indices 0 to 6 whose entry equals
		// the rate gives the letter, so a match at index 2 gives 'C', and no match gives 'A'.
		// tariffTable must already be loaded with at least seven entries.
		if (aTaxGroup.isExempt()) {
			return 'Z';
		}
		for (char i = 0; i < 7; i++) {
			if (aTaxGroup.getRate().compareTo(tariffTable.groupThree[i]) == 0) {
				return (char) ('A' + i);
			}
		}
		return 'A';
	}

	/**
	 * Returns the printer's index of the tax group's VAT rate
	 *
	 * @param aTaxGroup
	 * @return index
	 * @throws ReceiptHandledException if the rate table is not read or the rate is not set on the printer
	 */
	protected int findVatRateIndex(TaxGroup aTaxGroup)
		throws ReceiptHandledException
	{
		// Guards the line methods when the rate table was never read.
		if (tariffTable == null) {
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieodczytana_tablica_stawek_VAT_z_drukarki"),
				createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
		}

		INumber effectiveRate;
		// Exempt groups are matched against the 101 marker instead of their own rate.
		if (aTaxGroup.isExempt()) {
			effectiveRate = EXEMPT_VAT_RATE;
		} else {
			effectiveRate = aTaxGroup.getRate();
		}
		// Returns the first matching index counting from 0; with a table of 23, 8, 5, 0, 100, 101,
		// 100, an exempt group gives 5 and rate 8 gives 1.
		for (int i = 0; i < tariffTable.groupThree.length; i++) {
			if (tariffTable.groupThree[i].compareTo(effectiveRate) == 0) {
				return i;
			}
		}
		// Reached when no entry matches, so the line frame is never sent.
		throw new ReceiptHandledException(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieustawiona_stawka_VAT_towaru_na_drukarce"),
			createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
	}

	@Override
	public boolean isSupported(String aCode, TaxGroup aTaxGroup)
	{
		// Accepts any code and tax group; an unknown rate only shows up when findVatRateIndex
		// throws while a line is being printed.
		return true;
	}

	@Override
	public void addPayments(Receipt15 aReceiptId, LineDiscount[] aDiscounts, boolean aProtect, boolean aMultiDiscounts)
		throws ReceiptHandledException
	{
		// Always throws, so per-line discounts must go through addItem or addLine instead.
		throw new ReceiptHandledException(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach"));
	}

	@Override
	public void printOrder(CardPaymentReport aReceiptData, ReceiptType2 cardReportType)
	{
		// ignore
	}

	@Override
	public void printBill(BillData bill)
	{
		// ignore
	}

	/**
	 * Reads the VAT rate table and counters from the printer.
	 *
	 * @throws ReceiptHandledException
	 */
	protected void readTariffTable()
		throws ReceiptHandledException
	{
		// Checked, so an error reply throws and the previous table stays in place.
		PrinterResponse result = executeChecked(buildFrame("*c", "0"), ErrorCode3.OPERATION_NOT_POSSIBLE);
		// Each call replaces the table object, so holders of the old object do not see new values.
		tariffTable = new PrinterStatus2(this, result);
	}

	/*
	 *  Build packet
	 */

	// calculate and add per-byte control sum
	protected String appendChecksum(String aMessage)
	{
		// Starts at 255 and XORs every byte from index 2 on, leaving out the two-character header.
		// Sign-extended bytes above 0x7F set high bits, which the final mask removes. For the
		// ASCII body "+a01" then CR the result is B9.
		int checksum = 255;
		byte[] data = StringUtils.toBytes(aMessage);
		for (int i = 2; i < data.length; i++) {
			checksum ^= data[i];
		}
		// The checksum is written as two uppercase hex digits and followed by ESC and a backslash,
		// the terminator that readResponse stops at.
		return String.format("%s%02X\u001b\\", aMessage, checksum & 0xff);
	}

	// create command frame
	protected String buildFrame(String aCommand, String... aParameters)
	{
		StringBuilder result = new StringBuilder();
		// header
		result.append("\u001bP");
		result.append(aCommand);
		// The byte counter is formatted as unsigned hex, so it runs 01 to 7F, then 80 to FF as it
		// goes negative, then 00 and 01 again. It advances once per call, even for frames never
		// sent.
		result.append(String.format("%02X", commandCounter++));
		result.append("\r");
		// params
		for (String parameter : aParameters) {
			result.append(parameter);
			result.append("\r");
		}
		return appendChecksum(result.toString());
	}

	// execute command with a temporary port timeout and handle errors
	protected PrinterResponse executeWithTimeout(String aCommand, ErrorCode3 aOnError, int aMilliseconds)
		throws ReceiptHandledException
	{
		// Opening first ensures getTimeout and setTimeout act on the open port.
		openPort();
		int oldTimeout = serialPort.getTimeout();
		serialPort.setTimeout(aMilliseconds);
		PrinterResponse result;
		try {
			result = executeCommand(aCommand);
		} finally {
			// The old timeout is restored even when the command throws, so later reads keep the
			// 3000 ms wait.
			serialPort.setTimeout(oldTimeout);
		}
		// The error code is checked only after the timeout is restored.
		if (result.errorCode != 0) {
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_wykonania_rozkazu_na_drukarce"),
				createPrinterError(aOnError, result.errorCode));
		}
		return result;
	}

	// invoke command and handle errors
	// onError - generic printer fail reason
	protected PrinterResponse executeChecked(String aCommand, ErrorCode3 aOnError)
		throws ReceiptHandledException
	{
		PrinterResponse result = executeCommand(aCommand);
		// Any nonzero code throws with the caller's category; createPrinterError turns the device
		// code into the message.
		if (result.errorCode != 0) {
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_wykonania_rozkazu_na_drukarce"),
				createPrinterError(aOnError, result.errorCode));
		}
		return result;
	}

	// invoke command
	protected PrinterResponse executeCommand(String aCommand)
		throws ReceiptHandledException
	{
		PrinterResponse response = null;
		// last read error
		ReceiptHandledException lastException = null;

		// The paper check runs once before all attempts, not between retries.
		waitForPaper();

		// up to three attempts
		for (int retry = 0; retry < 3; retry++) {

			// Every attempt resends the same frame string, so its counter and checksum do not
			// change between retries.
			writeCommand(aCommand);
			response = null;
			try {
				response = readResponse();
			} catch (ReceiptHandledException ex) {
				// A read failure is recorded and logged, then the loop writes the frame again.
				lastException = ex;
				logMessage("", ex.getMessage(), 0);
				continue;
			}

			// after an error response other than "+A" send "+a"
			if (response.errorCode != 0 && !response.command.equals("+A")) {
				executeCommand(buildFrame("+a"));
			}

			// Codes 74 to 77 are 0x4A to 0x4D; each sends the frame again. Any other code,
			// including 0, is returned at once for the caller to check.
			switch (response.errorCode) {
				// checksum, command length, unknown command and parameter count errors: try again
				case 74:
				case 75:
				case 76:
				case 77:
					continue;
				default:
					return response;
			}
		}
		// A null response after the loop means the last attempt's read failed, so its exception is
		// rethrown as IO_ERROR with that exception as cause.
		if (response == null) { // timeout or I/O error
			if (lastException != null) {
				throw new ReceiptHandledException(lastException.getMessage(),
					createPrinterError(ErrorCode3.IO_ERROR, 0), lastException);
			} else {
				throw new ReceiptHandledException(
					MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.IO_ERROR, 0));
			}
		}
		// printer kept reporting an error
		ErrorDetails details = createPrinterError(ErrorCode3.IO_ERROR, response.errorCode);
		// Reached when the last attempt still got a code from 74 to 77; replies 74, 74 and 76
		// throw IO_ERROR carrying 76.
		throw new ReceiptHandledException(
			MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_komunikacji_z_drukarka"), details);
	}

	// read status until the printer no longer reports paper end
	protected void waitForPaper()
		throws ReceiptHandledException
	{
		// Loops with no limit while the printer reports paper end, showing the message once per
		// round; a read failure ends the loop by throwing.
		while (true) {
			// Writes and reads directly instead of through executeCommand, so the status query
			// does not recurse into this method; each round takes a new counter value.
			writeCommand(buildFrame("*k", "0"));
			PrinterStatusFlags status = new PrinterStatusFlags(this, readResponse());
			if (status.isPaperEnd()) {
				listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.SPRAWDZ_PAPIER"));
			}
			if (!status.isPaperEnd()) {
				return;
			}
		}
	}

	private void writeCommand(String aCommand)
		throws ReceiptHandledException
	{
		// Reopens the port when needed, which can also run the trailer and session setup before
		// this frame is sent.
		openPort();
		// log
		logMessage("PC:", aCommand, 0);
		try {
			// A write failure is replaced by a localized message with IO_ERROR; the serial
			// exception is not chained.
			serialPort.writeString(aCommand, true);
		} catch (ESerialPortException ex) {
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_wyslania_znakow_na_port"),
				createPrinterError(ErrorCode3.IO_ERROR, 0));
		}
	}

	private PrinterResponse readResponse()
		throws ReceiptHandledException
	{
		StringBuilder response = new StringBuilder();
		openPort();
		try {
			char ch;
			do {
				// Reads one byte at a time until the first backslash; each read must report
				// exactly one byte received, otherwise the wait ran out or the packet broke.
				ch = (char) serialPort.readByte();

				if (serialPort.getBytesReceived() != 1) {
					throw new ESerialPortException(MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_nie_odpowiada_lub_przerwany_pakiet"));
				}

				response.append(ch);
			} while (ch != '\\');
		} catch (ESerialPortException e) {
			// The failure is logged with the reply prefix before being rethrown as IO_ERROR with
			// the serial exception as cause.
			logMessage("DF:", "!<" + e.getMessage() + ">", 0);
			throw new ReceiptHandledException(
				MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_odbioru_odpowiedzi_z_drukarki"),
				createPrinterError(ErrorCode3.IO_ERROR, 0), e);
		}
		logMessage("DF:", response.toString(), 0);
		try {
			// Parsing is done by PrinterResponse; a parse failure is logged and the same exception
			// is rethrown.
			return new PrinterResponse(this, response.toString());
		} catch (ReceiptHandledException e) {
			logMessage("DF:", "!<" + e.getMessage() + ">", 0);
			throw e;
		}
	}

	@Override
	protected void logMessage(String aId, String aMessage, int aDebugLevel)
	{
		// ESC becomes "<ESC>" and CR becomes "<CR>", so frames stay readable on one log line.
		super.logMessage(aId, new String(aMessage).replaceAll("\u001b", "<ESC>").replaceAll("\r", "<CR>"), aDebugLevel);
	}

	/*
	 * Free Resources
	 */

	@Override
	protected void finalize()
	{
		// Closes the port if the driver is collected while it is still open.
		disconnect();
	}

	@Override
	protected ErrorDetails createPrinterError(ErrorCode3 aErrorCode, int aErrorCodeHex)
	{
		String errorMessage;
		// Maps the device code to a localized message; codes with no case, such as 0x50, 0xA6 or
		// 0, fall to the default text.
		switch (aErrorCodeHex) {
			case 0x04:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PARAMETRU_RS");
				break;
			case 0x05:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NIE_POTWIERDZONO_RTC");
				break;
			case 0x06:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PAMIECI_FISKALNEJ");
				break;
			case 0x32:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_przedplaty");
				break;
			case 0x33:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Bilans_pralni_zero");
				break;
			case 0x34:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Cyfry_niedozwolone");
				break;
			case 0x35:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nie_bylo_linii_licznikow");
				break;
			case 0x36:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Uplynal_termin_przegladu_serwisowego");
				break;
			case 0x37:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_spoolera_drukarki");
				break;
			case 0x38:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Automatyczne_wylaczenie_trybu_oszczednosci_papieru_przy_programowaniu_naglowka");
				break;
			case 0x39:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_wewnetrznego_RAM_procesora");
				break;
			case 0x3A:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Brak_papieru");
				break;
			case 0x3B:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Mechanizm_drukujacy_odlaczony");
				break;
			case 0x3C:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_obcinacza_papieru");
				break;
			case 0x3D:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Data_przegladu_serwisowego_juz_zaprogramowana");
				break;
			case 0x3E:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.W_wyniku_udzielenia_rabatu_kwota_brutto_ujemna_lub_za_duza");
				break;
			case 0x3F:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_liczbe_dodatkowych_stopek_paragonu");
				break;
			case 0x40:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_nazwy_rabatu_(za_dluga)");
				break;
			case 0x41:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zmiana_nie_rozpoczeta");
				break;
			case 0x42:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zmiana_nie_zakonczona");
				break;
			case 0x43:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Ustawiony_dip_switch");
				break;
			case 0x44:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_testu_obcinacza");
				break;
			case 0x45:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_ROM");
				break;
			case 0x46:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_szyny_danych");
				break;
			case 0x47:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_szyny_adresowej");
				break;
			case 0x48:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_zewnetrznego");
				break;
			case 0x49:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_sumy_kontrolnej_ROM");
				break;
			// 0x4A to 0x4D are the codes 74 to 77 that executeCommand resends before giving up.
			case 0x4A:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Bledna_suma_kontrolna");
				break;
			case 0x4B:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Za_dlugi_rozkaz");
				break;
			case 0x4C:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieznany_rozkaz");
				break;
			case 0x4D:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zbyt_wiele_parametrow_w_rozkazie");
				break;
			case 0x4E:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nie_bylo_autoryzacji");
				break;
			case 0x4F:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Spodziewany_parametr_numeryczny");
				break;
			case 0x51:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blokada_sprzedazy_wynikajaca_z_przekroczenia_daty_autoryzacji");
				break;
			case 0x54:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_dzielenia_przez_0");
				break;
			case 0x74:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_formatu_kodu_kreskowego");
				break;
			case 0x75:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Baza_transakcji_w_pralni_zostala_zapelniona");
				break;
			case 0x76:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nie_ustalono_stawki_PTU_dla_uslug_pralniczych");
				break;
			case 0x77:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nie_znaleziono_takiego_numeru_z_pralni");
				break;
			case 0x78:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_WYSWIETLACZA");
				break;
			case 0x79:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_LEDOW");
				break;
			case 0x7A:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_BUZZERA");
				break;
			case 0x7B:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_DRUKARKI");
				break;
			case 0x7C:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_CZUJNIKOW");
				break;
			case 0x7D:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_DIPSWITCH");
				break;
			case 0x7E:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ZEGARA");
				break;
			case 0x7F:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ZASILANIA");
				break;
			case 0x80:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ZASILANIA_URZ.");
				break;
			case 0x81:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.DATA_PRZEGL.NIEZAPR.");
				break;
			case 0x82:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.WYKONAJ_RAP.DOBOWY");
				break;
			case 0x83:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_JEDNOSTKI_MIARY");
				break;
			case 0x84:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PARAMETRU_KWOTA");
				break;
			case 0x85:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_DLUGOSCI_TEKSTU");
				break;
			case 0x86:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_WARTOSCI_LICZBY");
				break;
			case 0x87:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.KWOTA_FAKTURY_ZERO");
				break;
			case 0x88:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.TRYB_TESTOW_DRUKARKI");
				break;
			case 0x89:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.WYSW._NUMERYCZNY");
				break;
			case 0x8A:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.WYSW._ALFANUMERYCZNY");
				break;
			case 0x8B:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_TESTU_FM");
				break;
			case 0x8C:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_TESTU_SZUFLADY");
				break;
			case 0x8D:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NIE_MA_TRYBU_SERWIS.");
				break;
			case 0x8E:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.MSG_RS_Port_Init_Error");
				break;
			case 0x8F:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Modyfikacja_wyswietlacza_niemozliwa");
				break;
			case 0x90:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_liczbe_dopuszczalnych_zmian_tresci_wyswietlacza");
				break;
			case 0x91:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_autoryzacji");
				break;
			case 0x92:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Autoryzcja_juz_dokonana");
				break;
			case 0x93:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niezgodnosc_kodu_autoryzacji");
				break;
			case 0x96:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_odczytu_daty_i_czasu");
				break;
			case 0x97:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_formatu_daty_i_czasu");
				break;
			case 0x98:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PROGR._ZEGARA");
				break;
			case 0x99:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Brak_zaprogramowanego_naglowka_w_trybie_fiskalnym");
				break;
			case 0x9A:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DLUGI_KOMUNIKAT");
				break;
			case 0x9B:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLEDNY_FORMAT_DATY");
				break;
			case 0x9C:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_w_sekwencji_daty_(czasu)");
				break;
			case 0x9D:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niezerowe_totalizery");
				break;
			case 0x9E:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niezainicjalizowany_zegar_systemowy");
				break;
			case 0x9F:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_numer_stawki_PTU");
				break;
			case 0xA0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_data");
				break;
			case 0xA1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Szuflada_jest_juz_otwarta");
				break;
			case 0xA2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PARAMETRU");
				break;
			case 0xA3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_KWOTY_WYPLATY");
				break;
			case 0xA4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_SUMY_KONTR.RAM");
				break;
			case 0xA5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Dwie_jednakowe_stawki_PTU_niedozwolone");
				break;
			case 0xA7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zbyt_duza_zmiana_czasu");
				break;
			case 0xA8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Operacja_zaniechana");
				break;
			case 0xA9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_liczbe_zmian_PTU");
				break;
			case 0xAA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Rozpoczecie_faktury_niemozliwe_(drukarka_w_trybie_niefiskalnym)");
				break;
			case 0xAB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Konflikt_programowania_daty_i_czasu_z_zapisem_do_pamieci_fiskalnej_(nie_mozna_zmienic_daty_na_wczesniejsza,_niz_ostatni_raport_fisk.)");
				break;
			case 0xAC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.CZAS_ZAPROGRAMOWANY");
				break;
			case 0xAD:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ZAPISU_DO_FM");
				break;
			case 0xAE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BL._ZAPR._1_OBSZ.FM");
				break;
			case 0xAF:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BL._ZAPR._2_OBSZ.FM");
				break;
			case 0xB0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BL._ZAP._NUMERU_UN.");
				break;
			case 0xB1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ZAPISU_NIP");
				break;
			case 0xB2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BRAK_TRYBU_SERWIS.");
				break;
			case 0xB3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Bledny_format_numeru_NIP");
				break;
			case 0xB4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLEDNY_FORMAT_NU");
				break;
			case 0xB5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DUZO_ZEROWAN_RAM");
				break;
			case 0xB6:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Raport_niefiskalny_zle_rozpoczety_(juz_rozpoczety_lub_jeszcze_nie_rozpoczety");
				break;
			case 0xB7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Raport_nierozpoczety");
				break;
			case 0xB8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.SEKTOR_POMP_ZAKONCZ.");
				break;
			case 0xB9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NIE_ZNALEZIONO_REK.");
				break;
			case 0xBA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_NUMERU_RAPORTU");
				break;
			case 0xBB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_PARAM._TRANS.");
				break;
			case 0xBC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Za_dluga_linia_nagowka");
				break;
			case 0xBD:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_nazwa_zmiany");
				break;
			case 0xBE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_nazwa_kasjera");
				break;
			case 0xBF:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_numer_kasy");
				break;
			case 0xC0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZLA_SEKWENCJA_DAT");
				break;
			case 0xC1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.CENA_LUB_ILOSC__0");
				break;
			case 0xC2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.PRZEKR._MAX_KW._PAR.");
				break;
			case 0xC3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NIEAKTYWNA_ST._PTU");
				break;
			case 0xC4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_ILOSCI_OPAKOWAN");
				break;
			case 0xC5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_CENY_OPAKOWANIA");
				break;
			case 0xC6:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DLUGI_TEKST");
				break;
			case 0xC7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Bledny_numer_opakowania");
				break;
			case 0xC8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Transakcja_juz_rozpoczeta");
				break;
			case 0xC9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BRAK_NAGLOWKA");
				break;
			case 0xCA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_max._liczbe_pozycji_paragonu");
				break;
			case 0xCB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zbyt_wiele_opakowan");
				break;
			case 0xCC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Transakcja_nierozpoczeta");
				break;
			case 0xCD:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_brutto");
				break;
			case 0xCE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_STAWKI_PTU");
				break;
			case 0xCF:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_kwoty_WPLATA");
				break;
			case 0xD0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_KWOTY_RESZTA");
				break;
			case 0xD1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_kwoty_TOTAL");
				break;
			case 0xD2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieaktywne_stawki_PTU");
				break;
			case 0xD3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DUZA_WYPLATA");
				break;
			case 0xD4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.TRYB_FISKALNY");
				break;
			case 0xD5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.WYSWIETLACZ_ODL.");
				break;
			case 0xD6:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.FMEM_ODLACZONA");
				break;
			case 0xD7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.MECH.DR._ODLACZONY");
				break;
			case 0xD8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zapelniona_baza_towarowa._Sprzedaz_nowych_towarow_niemozliwa");
				break;
			case 0xD9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Towar_zablokowany._Sprzedaz_tego_towaru_niemozliwa");
				break;
			case 0xDA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_dopuszczalna_liczbe_towarow_zablokowanych__50");
				break;
			case 0xDB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Operacja_storno_niemozliwa");
				break;
			case 0xDC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Wymagana_sekwencja_transakcji_opakowan");
				break;
			case 0xDD:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BRAK_TRANSAKCJI");
				break;
			case 0xDE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLEDNY_NUM._REK._FM");
				break;
			case 0xDF:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLEDNA_DATA_RAPORTU");
				break;
			case 0xE0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_numeru_formy_platnosci");
				break;
			case 0xE1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Transakcja_tylko_z_opakowaniami");
				break;
			case 0xE2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Faktura_nierozpoczeta");
				break;
			case 0xE3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Faktura_juz_rozpoczeta");
				break;
			case 0xE4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NIEZGODNOSC_PARAM.");
				break;
			case 0xE5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru");
				break;
			case 0xE6:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieprawidlowa_lub_zbyt_dluga_nazwa_PLU");
				break;
			case 0xE7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niewlasciwa_wartosc_stawki_PTU");
				break;
			case 0xE8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_kwoty_BRUTTO");
				break;
			case 0xE9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_typ_rabatu_(doplaty)");
				break;
			case 0xEA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_wartosc_rabatu_(doplaty)");
				break;
			case 0xEB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_flaga_storno");
				break;
			case 0xEC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zbyt_duza_wartosc_liczbowa");
				break;
			// 0xED shares its message key with 0xE5.
			case 0xED:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru");
				break;
			case 0xEE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Operacja_niedozwolona");
				break;
			case 0xEF:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZMIANA_PAM.FISK.");
				break;
			case 0xF0:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DLUGI_NUM.SYS.");
				break;
			case 0xF1:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niewlasciwa_funkcja");
				break;
			case 0xF2:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.PONOWNA_OPERACJA");
				break;
			case 0xF3:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Niewlasciwa_sekwencja");
				break;
			case 0xF4:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_NUMERU_FAKTURY");
				break;
			case 0xF5:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.NUMER_FAKTURY_OK");
				break;
			case 0xF6:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Drukarka_w_stanie_tylko_do_odczytu");
				break;
			case 0xF7:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.CZAS_TRANS.__20_min");
				break;
			case 0xF8:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.BLAD_RAP._ROZLICZ.");
				break;
			case 0xF9:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Zbyt_duza_wartosc_kwoty");
				break;
			case 0xFA:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Przekroczono_liczbe_zapisow");
				break;
			case 0xFB:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.DATA_PRZED_FISKALIZ.");
				break;
			case 0xFC:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Blad_parametru_typ_transakcji");
				break;
			case 0xFD:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Storno_opakowan_niemozliwe");
				break;
			case 0xFE:
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.ZA_DUZO_KOPII_FAKT.");
				break;
			default:
				// The unknown code is appended in decimal, so code 0x50 shows as 80 and the
				// driver's own code 0 shows as 0.
				errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterFasyShamal100.Nieznany_kod_bledu_") + aErrorCodeHex;
				break;
		}
		// The result carries the caller's category, the raw device code and the chosen message.
		return new ReceiptLineItem(aErrorCode, aErrorCodeHex, errorMessage);
	}
}
