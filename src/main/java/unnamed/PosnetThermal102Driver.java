/*
 * Drives a serial-port receipt printer: it opens receipts and documents, sends sale lines,
 * per-rate discounts, deposits, payments and closing commands, reads and parses the printer's
 * status, and prints invoices as fixed-width text. Most methods build a command string, wrap it
 * with wrapWithChecksum and send it through an inherited helper (sendWithRetry, writeLine,
 * printAndWait, sendChecked, printUnderTimeout) or through sendItemCommand, which polls a status
 * byte after each sale line. Inherited state (total, discountTotal, currentTransaction, cashier,
 * operatorCode, printLineNo, status and the two deposit buffers) is built up as lines are added
 * and read again when the receipt closes. A typical flow is openDocument or openReceipt, then
 * printLine per item, optional addPayments, then createReport; readStatus refreshes the status
 * fields that openDocument and getTotalizerReport read.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik drukarek Posnet Thermal 1.02
 */
public class PosnetThermal102Driver extends FiscalPrinterBase implements FiscalPrinter3  {

	/**
	 * Adds no state of its own; all configuration, the logger and the serial port are handed to
	 * the base class.
	 */
	public PosnetThermal102Driver(SectionParams printerDef, SectionParams printerDiscountesDef, Logger2 logger, ISerialPort serialPortDef) 
	{
	    super(printerDef, printerDiscountesDef, logger, serialPortDef);
	}

	/**
	 * The returned mode is passed to calculateLineAmount by printLine and addSaleLine, so
	 * switching printLineDiscount changes how every line amount is computed, not just how it is
	 * printed.
	 */
	@Override
	public DiscountMode3 getDiscountType() {
		if(printLineDiscount) {
			return DiscountMode3.DISCOUNT_IN_VALUE_2;
		} else {
			return DiscountMode3.DISCOUNT_IN_PRICE;
		}
		
	}

	/**
	 * Opens the port, reads the printer clock and sends one dated command. It then calls
	 * synchronizeClock. The date is sent as the year minus whole multiples of 2000, so years 2000
	 * to 2099 become 0 to 99.
	 */
	@Override
	public void printPayments(Totalizer[] dailyReportData, Cashier operator,
			String password) throws ReceiptHandledException {
		
		openPort();

		CalendarDate pcDateTime = getPrinterClock();

		// Stays empty unless both operatorId and operator are set. In that case it holds
		// operatorId cut to 8 characters and the converted cashier name cut to 17.
		String yearMonth = "";
		if (this.operatorId != null && this.operator != null) {
			yearMonth = String.format("", 
					TextUtils2.cut(this.operatorId, 8), TextUtils2.cut(applyVariables(formatCashierName(this.operator)), 17));
		}
		StringUtils.sleep(2000);

		// When printCashierLogins is true, an empty string is sent in place of the cashier text
		// built above.
		sendWithRetry(
				wrapWithChecksum(String.format("", pcDateTime.getYear()%2000,
						pcDateTime.getMonth(), pcDateTime.getDayOfMonth(),
						printCashierLogins ? "" : yearMonth)));

		// A failed clock correction is logged at WARNING and swallowed, so the dated command
		// already sent still counts as done.
		try {
			synchronizeClock(true);
		} catch (PrinterException2 y) { // problem z korektą czasu jest tylko logowany
			logger.log(Level.WARNING,
					MessageBundle13.getInstance().
					getString("TFiscalPrinterThermal202.Nie_powiodla_sie_korekta_czasu_na_drukarce._")
							+ y.getMessage());
		}
		
	}

	/**
	 * Opens a receipt variant that carries buyer and reference data. Unlike openDocument, it does
	 * not read the status or check for a leftover transaction, and the record it creates always
	 * has sequence number 0.
	 */
	@Override
	public Receipt15 openReceipt(Cashier operator,
			String fiscalNo, String operatorId, Company buyerData,
			String referenceInvoiceNo, String referenceReceiptNo,
			CalendarDate referenceInvoiceIssueDate,
			InvoiceParty buyer,
			InvoiceParty seller,
			String invoiceNo)
			throws ReceiptHandledException {
		// The extra command goes out only when isPrinterReady reports true, and it is sent with
		// writeLine rather than with retries.
		if (isPrinterReady()) { 
			writeLine(wrapWithChecksum("")); 
		}
		cashier = operator;
		this.operatorCode = fiscalNo;
	
		// Street and building number are joined with one space and wrapped at 40 columns. buyer
		// and referenceInvoiceIssueDate are dereferenced without null checks, so a null for either
		// throws NullPointerException.
		String receiverFormatted = formatReceiver(buyer.getName(), buyer.getCity(),
				buyer.getStreet() + " " + buyer.getBuildingNo(), 40);

		
		// The second argument is inverted: vatInvoiceSignature true sends 0, false sends 1. Each
		// text field is cut to its own limit: 15 for the invoice number, 20 for the tax id and
		// receipt number, 16 for the date, 30 for operatorId.
		sendWithRetry(wrapWithChecksum(String.format("",
				0,
				vatInvoiceSignature ? 0 : 1,
				TextUtils2.cut(referenceInvoiceNo, 15),
				receiverFormatted,
				TextUtils2.cut(buyer.getTaxId(), 20),
				TextUtils2
				.cut(referenceInvoiceIssueDate.format("dd-MM-yyyy"), 16),
				TextUtils2.cut(referenceReceiptNo, 20),
				TextUtils2.cut(operatorId, 30))));

		// Replacing currentTransaction here discards any earlier record without the leftover check
		// that openDocument performs.
		currentTransaction = new TransactionRecord4(this, operatorId, 0);
		return currentTransaction;
	}

	/**
	 * Silently skips receipts that openDocument marked as cancelled. Otherwise it folds the
	 * discount into the unit value and forwards the line to addSaleLine with a zero NONE discount.
	 */
	@Override
	public void printLine(Receipt15 fiscalTransaction, String cashRegisterNo,
			String labelNo, TaxGroup vatRate, INumber number,
			INumber quantity, Discount3 discount, String[] discountDescription, String lineToback)
			throws ReceiptHandledException {
		if ((fiscalTransaction != null) && (((TransactionRecord4) fiscalTransaction).cancelled)) {
			return;
		}
		
		
		// The discounted line amount is divided by number to 2 decimals. For example, a line
		// amount of 10.00 over 3 units gives 3.33 under ordinary rounding, and addSaleLine then
		// recomputes the total as 9.99. labelNo, discountDescription and lineToback are not
		// forwarded.
		addSaleLine(fiscalTransaction, cashRegisterNo, labelNo, vatRate, number, calculateLineAmount(number, quantity, discount, getDiscountType()).divideStd(number, 2), new DiscountValue(DiscountValue.toCode(DiscountType5.NONE), TNumbersFactory.ZERO.asBigDecimal()), false, false);
	}

	/**
	 * Sends a single payment total with a 10-second timeout and then forgets the current
	 * transaction.
	 */
	@Override
	public void printPayment(Receipt15 fiscalTransaction
			, INumber sumOfPayments
			, Discount3 docRebate
			, Payment4[] payments
			, ReceiptExtra[] additionalFields) throws ReceiptHandledException
	{
		// A null sumOfPayments falls back to the running total. A VALUE rebate is then added back:
		// a total of 50.00 with a rebate of 5.00 sends 55.00. A null docRebate throws.
		INumber sumaWplat = sumOfPayments == null ? total : sumOfPayments;

		if (docRebate.getType() == DiscountType5.VALUE)
			sumaWplat = sumaWplat.add(docRebate.getValue());
		String totalForCashRegister = sumaWplat.toStringFormatted("0.00");

		printUnderTimeout(wrapWithChecksum(String.format("", 
				1,
				0,
				"",
				0,
				totalForCashRegister
			)), 10000);
		
		// Clearing the record means the next openDocument will not treat this receipt as
		// unfinished.
		currentTransaction = null;
		
	}

	/**
	 * Reports availability unconditionally, without touching the port.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Builds a report object from a fresh status read. reportFlags is a bitmask: 1 adds receipt
	 * and report counters, 2 adds the cash balance, 4 adds per-rate data from vatValues, 16 adds
	 * per-rate data from periodTotals, and 8 adds printer settings. Bits can be combined.
	 */
	@Override
	public PrinterStatusInfo getTotalizerReport(int reportFlags)
			throws ReceiptHandledException {
		INumber receiptsDone = TNumbersFactory.createNumber(0);
		INumber receiptsNotDone = TNumbersFactory.createNumber(0);
		INumber receiptsTotal = TNumbersFactory.createNumber(0);

		// odswiezamy totalizery drukarki
		readStatus();

		// Counts the rate slots that are in use. Slots holding 101 are treated as unused, and this
		// count sizes the report.
		int receiptLines = 0;
		
		// liczymy stawki VAT uzywane przez drukarke
		for (INumber tax : status.totalizerValues) {
			if (tax.compareTo(TNumbersFactory.createNumber(101)) != 0)
				receiptLines++;
		}
		

		// inicjalizujemy raport
		ReceiptSettings2 report = new ReceiptSettings2(
				this,
				receiptLines,
				"Posnet Thermal 1.02");

		// wypelniamy raport danymi

		if ((reportFlags & 1) > 0) {
			// receiptNumber and reportCount are copied into the report's fontSize and leftMargin
			// fields, and doubleHeight and bold are set as markers that this section was filled.
			report.fontSize = status.receiptNumber;
			report.doubleHeight = true;
			report.leftMargin = status.reportCount;
			report.bold = true;
		} 

		if ((reportFlags & 2) > 0) {
			// A new number is created from cashBalance, so the report does not share the status
			// object's instance.
			receiptsTotal = TNumbersFactory.createNumber(status.cashBalance);
		
			report.amount = receiptsTotal;
			report.centered = true;
		} 

		// Informacje o stawkach vat z odcięciem
		if ((reportFlags & 4) > 0) {
			// index counts only the items added, while the letter follows the array position. For
			// example, rate values 23, 101, 8 produce items 0 'A' and 1 'C'.
			int index = 0;
			for(int i = 0; i < status.totalizerValues.length; i++) {
				if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
					boolean taxFree;
					INumber taxFactor;
					// A slot value of 100 marks a tax-free rate. It is reported with a factor of
					// 0, so its net amount equals its gross amount.
					if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
						taxFree = true;
						taxFactor = TNumbersFactory.createNumber(0);
					} else {
						taxFree = false;
						taxFactor = TNumbersFactory.createNumber(status.totalizerValues[i]);
					}
				
					// Converts a percentage to a multiplier: 23 becomes 0.2300 + 1 = 1.23. A gross
					// amount of 123.00 then gives a net of 100.00.
					INumber singleVatRate = taxFactor.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
					INumber amountNet = 
							status.vatValues[i].divideStd(
									singleVatRate, 2);
					
					// Gross comes from vatValues here. The branch for bit 16 below uses
					// periodTotals with the same slot rules.
					report.addItem(index++,
							taxFactor,
							taxFree,
							(char) ((int) 'A' + i),
							amountNet,
							status.vatValues[i]);
				}
			}

			report.inverted = true;
		} 

		// Informacje o stawkach vat bez odcięcia
		if ((reportFlags & 16) > 0) {
			// Same slot filtering, letter assignment and net calculation as the bit 4 branch, but
			// with amounts from periodTotals and addSecondaryItem instead.
			int index = 0;
			for(int i = 0; i < status.totalizerValues.length; i++) {
				if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
					boolean taxFree;
					INumber taxFactor;
					if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
						taxFree = true;
						taxFactor = TNumbersFactory.createNumber(0);
					} else {
						taxFree = false;
						taxFactor = TNumbersFactory.createNumber(status.totalizerValues[i]);
					}
				
					INumber singleVatRate = taxFactor.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
					INumber amountNet = 
							status.periodTotals[i].divideStd(
									singleVatRate, 2);
					
					report.addSecondaryItem(index++,
							taxFactor,
							taxFree,
							(char) ((int) 'A' + i),
							amountNet,
							status.periodTotals[i]);
				}
			}

			// wide and inverted act as markers that the bit 16 and bit 4 sections were filled.
			report.wide = true;
		} 
		
		// printMode 1 maps to FISCAL; any other value maps to TRAINING.
		if ((reportFlags & 8) > 0) {
			report.printWidth = status.printWidth;
			report.header = status.header;
			report.footer = "";
			report.mode = 
					status.printMode == 1
					? FiscalMode.FISCAL 
					: FiscalMode.TRAINING;
			
			report.cut = true;
			report.openDrawer = true;
			report.printLogo = true;
			report.reversed = true;
		}

		return report;
	}
	
	/**
	 * Sends a request and parses one status line into status. It then sends two more commands and
	 * parses the second reply into the report counter and seven period totals. A
	 * NumberFormatException from any field becomes a ReceiptHandledException.
	 */
	@Override
	protected void readStatus() throws ReceiptHandledException {
		int receiptVatInfoSize;
		boolean oddLines = false;
		
		try {
			String statusLine;

			writeLine("");

			// pobieramy status drukarki, jednocześnie dzieląc go na pola
			statusLine = readResponse();
			String substring = statusLine;

			// status is cleared before parsing, so a failure part-way through leaves it partly
			// filled rather than holding the previous values.
			status.clear();

			// na podstawie ilości pól wyliczamy liczbę stawek VAT
			int receiptVatInfoNo = 
					StringUtils.countFields(substring, "/");
			// The rate count comes from the number of '/' fields. For example, 18 fields give
			// (18-4)/2 = 7 rates. 17 fields give ((17-3)/2)-1 = 6 rates read from the line, plus a
			// seventh tax-free slot added below. Both 2 and 3 fields give -1, which is rejected.
			if (receiptVatInfoNo % 2 == 1) {
				oddLines = true;
				receiptVatInfoSize = ((receiptVatInfoNo - 3) / 2) - 1;
			} else {
				oddLines = false;
				receiptVatInfoSize = (receiptVatInfoNo - 4) / 2;
			}

			// sprawdzenie, czy wyliczyliśmy poprawną ilość pól
			if (receiptVatInfoSize == -1)
				throw new ReceiptHandledException(
						MessageBundle13
						.getInstance()
						.getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));

			String receiptNoGiven = 
					StringUtils.fieldAt
					(substring, 0, ";/")
					.replace("", "");

			// ustawiamy odpowiednie informacje w strukturze
			status.statusCode = Integer
					.valueOf(receiptNoGiven);
			status.printMode = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 1, ";/"));
			status.statusFlagC = 
					Integer.valueOf(
							StringUtils.fieldAt(
									substring, 2, ";/"));
			status.statusFlagD = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 3, ";/"));
			status.printWidth = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 4, ";/"));
			// pomijamy element 5
			status.statusF = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 6, ";/"));
			status.statusG = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 7, ";/"));
			status.statusH = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 8, ";/"));
			// Rates start at field 9, because fields 0 to 8 hold fixed flags and field 5 is
			// skipped.
			for (int i = 9; i < 9 + receiptVatInfoSize; i++) {
				status.totalizerValues[i - 9] = TNumbersFactory
						.createNumber(
								StringUtils.fieldAt
								(substring, i, ";/"));
			}
			// dla nieparzystej liczby pól dodajemy jako ostatni element 100
			if (oddLines)
				status.totalizerValues[receiptVatInfoSize] = TNumbersFactory
						.createNumber(100);

			// The receipt number follows the rates directly. With 7 rates it is field 16.
			status.receiptNumber = Integer.valueOf(
					StringUtils.fieldAt(
							substring, 9 + receiptVatInfoSize, ";/"));
			// Per-rate amounts follow the receipt number. With 7 rates they are fields 17 to 23.
			// In the odd case one extra amount is read so that the implied tax-free slot also gets
			// a value.
			int i = 9 + receiptVatInfoSize + 1;
			int s = i + receiptVatInfoSize;
			if (oddLines)
				s++;
			for (; i < s; i++) {
				status.vatValues[i - (9 + receiptVatInfoSize + 1)] = TNumbersFactory
						.createNumber(
								StringUtils.fieldAt(
										substring, i, ";/"));
			}
			// cashBalance and header are taken from the last two fields, counted with the ';/'
			// separators, so their position does not depend on the rate count.
			int z = 
					StringUtils.countFields
					(substring, ";/");
			status.cashBalance = TNumbersFactory.createNumber(
					StringUtils.fieldAt
					(substring, z - 2, ";/"));
			status.header = 
					StringUtils.fieldAt(
							substring, z - 1, ";/");
			// Only the reply read after the second of these commands is parsed.
			writeLine("");
			writeLine("");
			statusLine = 
					readResponse();
			
			substring = 
					(statusLine);
			String dayMonthYearHourMinute = 
					StringUtils.fieldAt(
							substring, 0, ";/");
			// The report counter is the text that starts two characters after the located marker
			// within field 0.
			String dateInfo = 
				dayMonthYearHourMinute.substring(
						dayMonthYearHourMinute.indexOf("") + 2,
						dayMonthYearHourMinute.length());
			status.reportCount = 
					Integer.valueOf(dateInfo);
			// Exactly seven period totals are read from fields 1 to 7, whatever the rate count
			// above was.
			for (int r = 1; r <= 7; r++) {
				status.periodTotals[r - 1] = TNumbersFactory.createNumber(
						StringUtils.fieldAt(
								substring, r, ";/"));
			}
			writeLine("");
		} catch (NumberFormatException y) {
			throw new ReceiptHandledException(y.getMessage(), y);
		}

	}

	/**
	 * Builds a receiver block of three '\r'-separated segments that fits the given width. The
	 * address takes up to two wrapped lines. The name takes one line when the address needs two,
	 * and up to two lines otherwise.
	 */
	private String formatReceiver(String receiverCompanyName, String receiverCity,
			String receiverAddress, int receiptWidth) {
		
		// These '!' defaults are returned if an exception occurs before the variables are
		// reassigned.
		String receiver = "!";
		String receiverDisplay = "!";

		try {
			// With two null parts this still concatenates to "null, null", because string
			// concatenation turns null into text.
			receiver = 
					receiverCity + ", "
							+ receiverAddress;

			String[] lines = 
					TextUtils2.wrap(receiver, receiptWidth);

			// Address lines beyond the second are dropped.
			switch (lines.length) {
			case 0:
				receiver = "";
				break;
			case 1:
				receiver = lines[0];
				break;
			default:
				receiver = lines[0] + "\r" + lines[1];
				break;
			}

			receiverDisplay = receiverCompanyName;

			String[] nameLines = 
					TextUtils2.wrap(receiverDisplay,
							receiptWidth);

			// gdy adres zajmuje dwie linie, nazwa dostaje tylko jedna
			if (lines.length > 1
					) {
				receiverDisplay = nameLines[0];
			} else {
				switch (nameLines.length) {
				case 0:
					receiverDisplay = "";
					break;
				case 1:
					// A one-line name is followed by an empty segment. For example, "ABC" with the
					// one-line address "City, Street 1" gives "ABC", "", "City, Street 1".
					receiverDisplay = nameLines[0] + "\r";
					break;
				default:
					receiverDisplay = nameLines[0] + "\r" + nameLines[1];
					break;
				}
			}
		} catch (Throwable y) {
			// Any failure, including an out-of-range index when the name wraps to nothing, is
			// logged at SEVERE. The method still returns whatever the two variables hold.
			logger.log(Level.SEVERE,
					MessageBundle13
							.getInstance()
							.getString("TFiscalPrinterElzabMeraTE.Blad_podczas_formatowania_danych_odbiorcy_")
							+ receiverCompanyName
							+ ", "
							+ receiverCity + ", " + receiverAddress + "\"", y);
		}

		// The name block comes before the address, and the whole text is converted by
		// applyVariables.
		return applyVariables(receiverDisplay + "\r" + receiver);
	}
	
	/**
	 * Closes a receipt. It returns an empty result for a cancelled receipt. Otherwise it turns the
	 * rebate into a type code and collects payments into three parallel strings: method codes
	 * ending in ';', labels ending in '\r', and amounts ending in '/'. It then sends deposits,
	 * payments, the closing command and extra lines, waits for the printer, and clears the current
	 * transaction.
	 */
	@Override
	public PrintResult createReport(Receipt15 fiscalTransaction
			, INumber sumOfPayments
			, Discount3 docRebate
			, Payment4[] payments
			, ReceiptExtra[] additionalFields) throws ReceiptHandledException {
		// Counts each payment entry as it is appended to the three strings.
		int platnosci = 0;
		String metodaPlatnosci = "";
		String etykietaPlatnosci = "";
		String wysokoscPlatnosci = "";
		INumber receiptDiscountVal = 
				TNumbersFactory.createNumber(0);
		INumber totalInPrinter = TNumbersFactory.createNumber(0);
		INumber categoryRebate = 
				TNumbersFactory.createNumber(0);
		
		if ( (fiscalTransaction != null) && (((TransactionRecord4) fiscalTransaction).cancelled) ) {
			return PrinterFactory3.createEmptyResult();
		}
		checkTransactionOwner(fiscalTransaction);

		logMessage(				
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterElzabMeraTE.###_TOTAL_przyslany_z_paragonu_")
						+ sumOfPayments, 0);
		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterElzabMeraTE.###_TOTAL_obliczony_przez_sterownik_")
						+ total, 0);

		if (!slipBuffer.isEmpty())
			logMessage("",
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterElzabMeraTE.###_OPAK_ZWR._obliczone_przez_sterownik_")
							+ slipBuffer.getTotal(), 0);
		if (!receiptBuffer.isEmpty())
			logMessage("",
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterElzabMeraTE.###_OPAK_SPRZ._obliczone_przez_sterownik_")
							+ receiptBuffer.getTotal(), 0);

		// Rebate codes: NONE with value 0 gives 0, and NONE with a non-zero value throws
		// OPERATION_NOT_POSSIBLE. RATE gives 1 when positive and 2 otherwise, so a zero RATE gives
		// 2. VALUE gives 3 when positive and 4 otherwise.
		int docRebateType = 0;
		switch (docRebate.getType()) {
		case NONE:
			// niezdefiniowany rodzaj rabatu
			if (!docRebate.getValue().isZero()) {
				throw new ReceiptHandledException(
						MessageBundle13
						.getInstance()
						.getString("TFiscalPrinterElzabMeraTE.Niezdefiniowany_rodzaj_rabatu"),
						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
			} else
				// zero
				docRebateType = 0;

			break;
		case RATE:
			if (docRebate.getValue().signum() > 0) {
				// transaction rebate
				docRebateType = 1;
			} else {
				// transaction charge
				docRebateType = 2;
			}
			break;
		case VALUE:
			if (docRebate.getValue().signum() > 0) {
				// value rebate
				docRebateType = 3;
			} else {
				// value charge
				docRebateType = 4;
			}
			break;
		default:
			docRebateType = 0;
			break;
		}

		// przetwarzamy tylko pierwsza glowna platnosc
		for (Payment4 payment : payments) {
			if (!payment.isDefaultCurrency())
				continue;
			
			// Only a non-zero payment discount replaces the default of 0, and it is sent both in
			// the closing command and to printPayments.
			if(!payment.getDiscount().isZero()) {
				receiptDiscountVal = payment.getDiscount();
			}
			
			// Each card description adds one entry with code 1. For example, two cards for 20.00
			// and 30.00 append "1;1;" and "20.00/30.00/".
			if (!payment.getCard().isZero()) {
				for(CardEntry2 cashPayment : payment.getCardDescriptions()) {
					platnosci++;
					metodaPlatnosci += "1;";
					// The name is lower-cased before the prefix test. replaceFirst treats the
					// bundle prefix as a regular expression and removes its first match.
					String label = cashPayment.getName().toLowerCase();
					if (label
							.startsWith(MessageBundle13
										.getInstance()
										.getString(
											"TFiscalPrinterElzabMeraTE.karta_")))
						label = label
								.replaceFirst(
										MessageBundle13
										.getInstance()
										.getString(
											"TFiscalPrinterElzabMeraTE.karta_"),
										"");
					etykietaPlatnosci += String.format("",
							TextUtils2.cut(applyVariables(label), 16));
					wysokoscPlatnosci += 
							cashPayment.getAmount().toStringFormatted("0.00") + "/";
				}
			}
			
			// A check adds a single entry with code 2, labelled with the check number cut to 16
			// characters.
			if (!payment.getCheck().isZero()) {
				platnosci++;
				metodaPlatnosci += "2;";
				etykietaPlatnosci += TextUtils2.cut(
						applyVariables(payment.getCheckNumber()), 16) + "\r";
				wysokoscPlatnosci += payment.getCheck()
						.toStringFormatted("0.00") + "/";
			}
			
			// Each coupon description adds an entry with code 3, with its bundle prefix removed
			// the same way as card names.
			if (!payment.getCoupon().isZero()) {
				for(CardEntry2 changePayment : payment.getCouponDescriptions()) {
					platnosci++;
					metodaPlatnosci += "3;";
					String label = changePayment.getName().toLowerCase();
					if (label
							.startsWith(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.bon_")))
						label = label
								.replaceFirst(
										MessageBundle13
										.getInstance()
										.getString(
											"TFiscalPrinterElzabMeraTE.bon_"),
										"");
					etykietaPlatnosci += String.format("",
							TextUtils2.cut(applyVariables(label), 16));
					wysokoscPlatnosci += changePayment.getAmount()
							.toStringFormatted("0.00") + "/";
				}
			}
			
			// A transfer and a residual both use code 4. The residual's label is just the line
			// break.
			if (!payment.getMoneyTransfer().isZero()) {
				platnosci++;
				metodaPlatnosci += "4;";
				etykietaPlatnosci += MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterElzabMeraTE.przelew") + "\r";
				wysokoscPlatnosci += payment.getMoneyTransfer()
						.toStringFormatted("0.00") + "/";
			}
			
			if (!payment.getResidual().isZero()) {
				platnosci++;
				metodaPlatnosci += "4;";
				etykietaPlatnosci += "\r";
				wysokoscPlatnosci += payment.getResidual()
						.toStringFormatted("0.00") + "/";
			}
			
			// Credit uses code 5, labelled with the credit card code cut to 16 characters.
			if (!payment.getCredit().isZero()) {
				platnosci++;
				metodaPlatnosci += "5;";
				etykietaPlatnosci += TextUtils2.cut(
						applyVariables(payment.getCreditCardCode()), 16) + "\r";
				wysokoscPlatnosci += payment.getCredit()
						.toStringFormatted("0.00") + "/";
			}
			
			break;
		}
		
		// platnosci w walutach obcych
		for(Payment4 payment : payments) {
			if(payment.isDefaultCurrency())
				continue;
			if(payment.getTotalInCurrency().isZero())
				continue;
			platnosci++;
			metodaPlatnosci += "4;";
			etykietaPlatnosci += TextUtils2.cut(
					String.format(
							"",
							payment.getTotalInCurrency().toStringFormatted("#.##"),
							payment.getCurrencyCode(),
							payment.getCurrencyRate().toStringFormatted("#.####")),
					16) + "\r";
			wysokoscPlatnosci += payment.getTotal()
					.toStringFormatted("0.00") + "/";
		}

		INumber amountPaidInPosTerminal = 
				null;

		INumber totalAmount = null;
		if (amountPaidInPosTerminal == null
				|| amountPaidInPosTerminal.isZero()) {
			// With amountPaidInPosTerminal null, totalAmount is a fresh copy of the running total.
			totalAmount = TNumbersFactory.createNumber(total);
		} else {
			totalAmount = TNumbersFactory
					.createNumber(amountPaidInPosTerminal);
		}
		// Adds issued deposits and subtracts returned ones. For example, a total of 50.00 with
		// 2.00 issued and 5.00 returned gives 47.00. A negative result sets the first flag to 1
		// and its absolute value is sent.
		INumber totalWithDeposits = totalAmount.add(receiptBuffer.getTotal())
				.subtract(slipBuffer.getTotal());

		String buyerData = "";
		
		// When printNipNumberOnCashierField is set, the cashier slot carries the NIP line from
		// findNipLine at width 17. If there is none, or the flag is off, it carries the cashier
		// name cut to 17.
		if(printNipNumberOnCashierField) {
			if(findNipLine(additionalFields, 17, true) != null) {
				buyerData = findNipLine(additionalFields, 17, true);
			} else {
				buyerData = TextUtils2.cut(
						applyVariables(
								formatCashierName(cashier)), 17);
			}
		} else {
			buyerData = TextUtils2.cut(
					applyVariables(
							formatCashierName(cashier)), 17);
		}
		
		// The deposit flags and totals are included only when the matching buffer has entries. The
		// system number is sent only when printBarcodeSystemNo is false. operatorCode is the
		// fiscalNo stored when the document was opened.
		String receiptClosingCmd = String.format(
				"",
				totalWithDeposits.signum() == -1 ? 1 : 0,
				docRebateType,
				receiptBuffer.size() > 0 ? 1 : 0,
				slipBuffer.size() > 0 ? 1 : 0,
				printBarcodeSystemNo ? 0 : 1,
				0,
				TextUtils2.cut(operatorCode, 8),
				buyerData,
				printBarcodeSystemNo ? "" : ((TransactionRecord4) fiscalTransaction).systemNumber,
				receiptBuffer.size() > 0 ? "\r\r" : "",
				slipBuffer.size() > 0 ? "\r\r" : "",
				"",
				totalAmount.toStringFormatted("0.00"),
				totalWithDeposits.abs().toStringFormatted("0.00"),
				docRebate.getValue().abs()
						.toStringFormatted("0.00"),
				receiptDiscountVal.toStringFormatted("0.00"),
				"0.00",
				receiptBuffer.size() > 0 ? receiptBuffer.getTotal()
						.toStringFormatted("0.00") + "/" : "",
				slipBuffer.size() > 0 ? slipBuffer.getTotal()
						.toStringFormatted("0.00") + "/" : "");
			
			// The closing command is sent after deposits and payments and before the extra lines,
			// and printExtraLines ends with printAndWait, so this order determines what appears
			// below the total.
			printDeposits();		// drukuje informacje o kaucjach
			printPayments(metodaPlatnosci,			// kolejne cyfry określające metody platnosci
				etykietaPlatnosci,		// etykiety poszczególnych platnosci
				wysokoscPlatnosci,		// wysokosci platnosci oddzielone '/'
				receiptDiscountVal);	// wysokosc rabatu udzielonego w platnosciach
			printTransactionLine(receiptClosingCmd);
			printExtraLines(additionalFields);
			waitForPrinter();	// czekam, az drukarka wyda paragon

			logMessage(							
					"",
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterElzabMeraTE.###_Zakonczono_poprawnie"), 0);
			
			// Clearing the record means a later openDocument starts a new receipt instead of
			// inspecting this one.
			this.currentTransaction = null;
			return PrinterFactory3.createEmptyResult();
	}

	/**
	 * Sends one command per deposit entry: issued ones from receiptBuffer first, then returned
	 * ones from slipBuffer. The value is price times quantity to 2 decimals, so 0.50 x 3 gives
	 * 1.50. A failed send is logged and the loop continues.
	 */
	protected void printDeposits() {
		String cmd;

		for(int i = 0; i < receiptBuffer.size(); i++) {
			String tenderPrice = receiptBuffer.getEntry(i).getPrice()
					.multiply(receiptBuffer.getEntry(i).getQuantity())
					.round(2)
					.toStringFormatted("0.00");
			
			cmd = String.format("",
					tenderPrice);
			
			try {
				writeLine(wrapWithChecksum(cmd));
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING, MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_lini_kaucji_pobranych_pod_paragonem"), y);
			}
		}
		
		for(int i = 0; i < slipBuffer.size(); i++) {
			String tenderPrice = 
				slipBuffer.getEntry(i).getPrice()
						.multiply(slipBuffer.getEntry(i).getQuantity())
						.round(2).toStringFormatted("0.00");
			
			cmd = String.format("",
					tenderPrice);
			
			try {
				writeLine(wrapWithChecksum(cmd));
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING, MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_lini_kaucji_zwroconych_pod_paragonem"), y);
			}
		}
	}
	
	/**
	 * Sends the lines printed under the receipt: an opening command, one line per supported extra
	 * field, an optional discount summary, up to three configured info lines and a final command.
	 * Every PrinterException2 is logged at WARNING rather than thrown. A null extraLines array
	 * throws.
	 */
	@Override
	protected void printExtraLines(ReceiptExtra[] extraLines) throws ReceiptHandledException 
	{
		String cmd; 
		
		String data = "";
		try{
			writeLine(wrapWithChecksum(""));
		} catch (PrinterException2 y) {
			logger.log(Level.WARNING, MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_linii_platnosci"), y);

		}
		for(ReceiptExtra extraLine : extraLines)
		{
			// -1 means "send nothing". It is left unchanged when a NIP or BDO field is suppressed
			// by its flag.
			int optLineTypeId = -1;						// typ linii dodatkowej
			
			data = extraLine.getValue();
			
			switch (extraLine.getFieldType()) {
			
			// numer karty klienta
			case CUSTOMER_CARD:
				// Field types map to line codes: customer card 6, transaction number 0, points 1,
				// points total 2, NIP and BDO 30. Any other type is skipped by continue.
				optLineTypeId = 6;
				break;
				
			// numer transakcji
			case TRANSACTION_NUMBER:
				optLineTypeId = 0;
				break;
				
			// liczba punktów w programie lojalnościowym
			case LS_POINTS:
				optLineTypeId = 1;
				break;
				
			// stan punktów w programie lojalnościowym
			case LS_POINTS_TOTAL:
				optLineTypeId = 2;
				break;
			
			// numer NIP
			case NIP_NUMBER:
				if(!printNipNumberOnCashierField) {
					optLineTypeId = 30;
					data = String.format("", extraLine.getValue());
				}
				break;
			
			// numer BDO
			case BDO_NUMBER:
				if(printBdo) {
					optLineTypeId = 30;
					data = String.format("", extraLine.getValue()
							.replaceAll("", ""));
				}
				break;
				
			default:
				continue;
			}
			
			try {
				if(optLineTypeId >= 0) {
					cmd = String.format("", 
							optLineTypeId, 
							TextUtils2.cut(data, 25));

					writeLine(wrapWithChecksum(cmd));
				}
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING, MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), y);
			}
		}
					
		// wartosc rabatu, udzielonego w ramach paragonu
		if (	!printLineDiscount && !discountTotal.isZero()) {		
			try {
				cmd = String.format("", 24,
						TextUtils2.cut(
								applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.UDZIELONO_RABATU")),
								40));
				writeLine(wrapWithChecksum(cmd));
				cmd = String.format("", 17, 
						discountTotal.toStringFormatted("0.00"), 25);
				writeLine(wrapWithChecksum(cmd));
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING,
						MessageBundle13
								.getInstance()
								.getString(
										"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
						y);
			}
		}
		// Collects each non-empty entry of additionalLines, cut to 40 characters and ending in
		// '\r', and counts them. The array must hold at least three non-null entries.
		int infoLine = 0;
		String receiptBody = "";
		
		if (additionalLines[0].length() != 0) {
			infoLine++;
			receiptBody += TextUtils2.cut(
					applyVariables(additionalLines[0]), 40) + "\r";
		}
		if (additionalLines[1].length() != 0) {
			infoLine++;
			receiptBody += TextUtils2.cut(
					applyVariables(additionalLines[1]), 40) + "\r";
		}
		if (additionalLines[2].length() != 0) {
			infoLine++;
			receiptBody += TextUtils2.cut(
					applyVariables(additionalLines[2]), 40) + "\r";
		}
		
		if (infoLine > 0) {
			cmd = String.format("",
					infoLine, receiptBody);
			
			try {
				writeLine(wrapWithChecksum(cmd));
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING,	MessageBundle13.getInstance().getString(
						"TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), 
						y);
			}
		}

		// Sent with printAndWait, so the method returns only after the printer has handled the
		// final command, which createReport relies on before waitForPrinter.
		cmd = String.format("");
		try {
			printAndWait(wrapWithChecksum(cmd));
		} catch (PrinterException2 y) {
			logger.log(Level.WARNING, MessageBundle13.getInstance()
					.getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), y);
		}
	}
		
	

	/**
	 * Applies item discounts per VAT rate against the printer's totalizers. In SEPARATE mode each
	 * discount is checked and sent on its own. In any other mode, amounts are summed per rate
	 * index and one command per rate is sent after the loop. Each discount lowers total and raises
	 * discountTotal.
	 */
	@Override
	public void addPayments(Receipt15 fiscalTransaction, LineDiscount[] itemDiscounts, boolean isRebate, boolean addToPartialTotal)
			throws ReceiptHandledException {
		TotalizerRegistry totalizersElzabMeraTE = readTotalizers();// pobieramy
		// totalizery drukarki
		HashMap<Integer, TaxSummary> reports = new HashMap<>();

		for (LineDiscount rebate : itemDiscounts) {
			// Zero discounts are skipped entirely, so they change neither the totalizers nor
			// total.
			if (rebate.getAmount().isZero())
				continue;
			int vatRateId = totalizersElzabMeraTE.getIndex(rebate
					.getCurrency());

			if(this.printLineDiscountMode.equals("SEPARATE")) {
				// sprawdzamy kwotę na totalizerze drukarki
				INumber oldTotalizerValue = totalizersElzabMeraTE.getTotal(rebate
						.getCurrency());
				
				// totalizer po odjeciu rabatu musi pozostac dodatni
				if (!oldTotalizerValue.subtract(rebate.getAmount()).isPositive())
					throw new ReceiptHandledException(
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));

				// od starej wartości totalizera w danej stawce odejmujemy rabat
				totalizersElzabMeraTE.setTotal(
						rebate.getCurrency(),
						oldTotalizerValue.subtract(rebate
								.getAmount()));

				// A negative amount is a charge (code 4) and a positive one a rebate (code 3). The
				// absolute value is sent either way.
				int rebateTypeId = rebate.getAmount()
						.isNegative() ? 4 : 3;

				String cmd = String.format("",
						vatRateId,
						rebateTypeId,
						oldTotalizerValue.toStringFormatted("0.00"),
						rebate.getAmount()
						.abs()
						.toStringFormatted("0.00"),
						applyVariables(TextUtils2
								.cut(
										TextUtils2
										.join(
												new String[] { rebate.getMethod(), rebate.getReference() }),
												20)));
				sendChecked(wrapWithChecksum(cmd));
			}
			else {
				// Amounts are summed per rate index. For example, discounts of 30.00 and 20.00 at
				// the same rate become one entry of 50.00, which is checked and sent once below.
				TaxSummary tempTaxSummary = reports.get(vatRateId);
				TaxSummary summary;
				if(tempTaxSummary != null) {
					INumber sum = tempTaxSummary.getAmount().add(rebate.getAmount());
					summary = new TaxSummary("", "", sum, rebate.getCurrency());
				}
				else summary = new TaxSummary("", "", rebate.getAmount(), rebate.getCurrency());
				
				reports.put(vatRateId, summary);
			}
			// These running values are changed before the aggregated checks after the loop run, so
			// an exception there leaves total and discountTotal already reduced.
			total = total.subtract(rebate.getAmount());// modyfikujemy total drukarki
			discountTotal = discountTotal.add(rebate.getAmount());
		}
		
		if(!this.printLineDiscountMode.equals("SEPARATE")) {
			// HashMap iteration order is unspecified, so with several rates the order of the
			// discount commands is not defined.
			for(Integer vatRate: reports.keySet()) {
				INumber oldTotalizerValue = totalizersElzabMeraTE.getTotal(
						reports.get(vatRate).getTaxGroup());
				
				if (!oldTotalizerValue.subtract(reports.get(vatRate).getAmount()).isPositive())
					throw new ReceiptHandledException(
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
				
				// modyfikujemy totalizer
				totalizersElzabMeraTE.setTotal(reports.get(vatRate).getTaxGroup(), oldTotalizerValue.subtract(reports.get(vatRate).getAmount()));

				int rebateTypeId = reports.get(vatRate).getAmount()
						.isNegative() ? 4 : 3;
				
				
				String comment = applyVariables("towarów");
				// With more than one rate the description names the rate, for example "towarów w
				// stawce 23%". With a single rate it is just the plain word.
				if (reports.size() > 1) {
					comment = applyVariables("towarów w stawce ")
							+ reports.get(vatRate).getTaxGroup().getRate().toStringFormatted("0") + "%";
				}
				
				String cmd = String.format("",
				vatRate,
				rebateTypeId,
				oldTotalizerValue.toStringFormatted("0.00"),
				reports.get(vatRate).getAmount()
				.abs()
				.toStringFormatted("0.00"),
				comment);
				sendChecked(wrapWithChecksum(cmd));
			}
		}
	}

	/**
	 * Prints an invoice as a non-fiscal text document. After a header command, every row goes
	 * through printLineWith with width 42 and code 19, built from 38-character text. A
	 * PrinterException2 from any step becomes a ReceiptHandledException.
	 */
	@Override
	public PrintResult closeReceipt(InvoicePrintData data, Payment4[] paymentDetails, boolean copy)
			throws ReceiptHandledException {
		int charWidth = 42;
		String separatorLine = new String();
		
		// faktura będzie w zasadzie zwykłym wydrukiem niefiskalnym
		try {
			// A copy waits 3 seconds before starting, which separates it from the document printed
			// just before it.
			if(copy) StringUtils.sleep(3000);
			
			printHeaderCommand(charWidth, 1);
		
			String titleLine = data.getTitle() + " " + data.getNumber();
			
			// The title is wrapped and centred at 38 columns, and so are the duplicate note and
			// the subtitle.
			String[] titleLineChunks = TextUtils2.wrap(titleLine, 38);
			for (String line : titleLineChunks) {
				printLineWith(charWidth, 19, TextUtils2.center(applyVariables(line), 38, ' '));
			}
			
			if(data.isDuplicate()) {
				printLineWith(charWidth, 19, TextUtils2.center(applyVariables("DUPLIKAT Z DNIA " + DateFactory.now().format("dd.MM.yyyy")), 38, ' '));
			}
			
			if(data.getSubtitle() != null && data.getSubtitle().length() > 0) {
				String[] titleComments = TextUtils2.wrap(data.getSubtitle(), 38);
				for (String line : titleComments) {
					printLineWith(charWidth, 19, TextUtils2.center(applyVariables(line), 38, ' '));
				}
			}
			
			// pusta linia
			printLineWith(charWidth, 19, "");
			
			// daty
			if(data.getIssueDate() != null) {
				// The issue and sale dates print only when present. The sale date label and its
				// value take two rows.
				printLineWith(charWidth, 19, formatLine("Data wystawienia: " + data.getIssueDate().format("dd-MM-yyyy")));
			}
			
			if(data.getSaleDate() != null) {
				printLineWith(charWidth, 19, formatLine("Data dokonania dostawy"));
				printLineWith(charWidth, 19, formatLine("" + data.getSaleDate().format("dd-MM-yyyy")));
			}
			
			printLineWith(charWidth, 19, formatLine("Numer kasy: " + data.getIssuePlace()));
			
			
			if(data.getReceiptNumbers() != null && !data.getReceiptNumbers().isEmpty()) {
				// Wrapping at 21 makes each row fit 38 columns after the 17-character label "Numer
				// systemowy: ". Continuation rows are indented by 17 spaces to line up.
				String[] fiscalIds = TextUtils2.wrap(data.getReceiptNumbers().replace(",", ", "), 21);
				for(int i = 0; i < fiscalIds.length; i++) {
					if(i == 0) {
						printLineWith(charWidth, 19, formatLine("Numer systemowy: " + fiscalIds[i]));
					} else {
						printLineWith(charWidth, 19, formatLine("                 " + fiscalIds[i]));
					}
				}
			}
			

			// pusta linia
			printLineWith(charWidth, 19, "");
			
			// The copy marker row is always printed. It is empty text for an original, so the
			// layout keeps the same height.
			if (copy) {
				printLineWith(charWidth, 19, TextUtils2.center(applyVariables("KOPIA"), 38, ' '));
			} else {
				printLineWith(charWidth, 19, TextUtils2.center(applyVariables(""), 38, ' '));			
			}

			// pusta linia
			printLineWith(charWidth, 19, "");

			// separator
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			
			// sprzedawca
			printLineWith(charWidth, 19, formatCenteredLine("Sprzedawca:"));
			
			// The seller name is wrapped at 38 columns. The address, city and tax id are centred
			// without being cut.
			String[] sellerNames = TextUtils2.wrap(data.getSeller().getName(), 38);
			for(int i = 0; i < sellerNames.length; i++) {
				printLineWith(charWidth, 19, formatCenteredLine(sellerNames[i]));
			}
			printLineWith(charWidth, 19, formatCenteredLine(data.getSeller().getAddress()));
			printLineWith(charWidth, 19, formatCenteredLine(data.getSeller().getCity()));
			
			printLineWith(charWidth, 19, formatCenteredLine("" + data.getSeller().getTaxId()));
			
			if(data.getSeller().getBankAccount() != null && data.getSeller().getBankAccount().length() > 0) {
				printLineWith(charWidth, 19, formatCenteredLine("Numer konta bankowego:"));
				printLineWith(charWidth, 19, formatCenteredLine(data.getSeller().getBankAccount()));
			}
			
			if(data.getSeller().getBdoNumber() != null && data.getSeller().getBdoNumber().length() > 0) {
				printLineWith(charWidth, 19, formatCenteredLine("Numer rejestrowy BDO: " + data.getSeller().getBdoNumber()));
			}
						
			// dodatkowy kontrahent
			if(data.getRecipient() != null) {
				printLineWith(charWidth, 19, formatLine("--------------------------------------"));
				printLineWith(charWidth, 19, formatCenteredLine(""));
				String[] payerNames = TextUtils2.wrap(data.getRecipient().getName(), 38);
				for(int i = 0; i < payerNames.length; i++) {
					printLineWith(charWidth, 19, formatCenteredLine(payerNames[i]));
				}
				printLineWith(charWidth, 19, formatCenteredLine(TextUtils2.cut(data.getRecipient().getAddress(), 38)));
				printLineWith(charWidth, 19, formatCenteredLine(TextUtils2.cut(data.getRecipient().getCity(), 38)));
				
				printLineWith(charWidth, 19, formatCenteredLine("" + data.getRecipient().getTaxId()));
			}

			// separator
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			
			// odbiorca
			if(data.getRecipient() == null) {
				printLineWith(charWidth, 19, formatCenteredLine(""));	
			} else {
				printLineWith(charWidth, 19, formatCenteredLine("Odbiorca:"));
			}
			
			String[] buyerNames = TextUtils2.wrap(data.getBuyer().getName(), 38);
			for(int i = 0; i < buyerNames.length; i++) {
				printLineWith(charWidth, 19, formatCenteredLine(buyerNames[i]));
			}			
			printLineWith(charWidth, 19, formatCenteredLine(data.getBuyer().getAddress()));
			printLineWith(charWidth, 19, formatCenteredLine(data.getBuyer().getCity()));
			// Each optional buyer detail prints only when it is non-null and non-empty.
			if(data.getBuyer().getDriver() != null && !data.getBuyer().getDriver().isEmpty()) printLineWith(charWidth, 19, formatCenteredLine("Kierowca: " + data.getBuyer().getDriver()));
			if(data.getBuyer().getRegistrationNumber() != null && !data.getBuyer().getRegistrationNumber().isEmpty()) printLineWith(charWidth, 19, formatCenteredLine("Numer rejestracyjny: " + data.getBuyer().getRegistrationNumber()));
			if(data.getBuyer().getMileage() != null && !data.getBuyer().getMileage().isEmpty()) printLineWith(charWidth, 19, formatCenteredLine("" + data.getBuyer().getMileage()));
			if(data.getBuyer().getVehicleType() != null && !data.getBuyer().getVehicleType().isEmpty()) printLineWith(charWidth, 19, formatCenteredLine("Typ samochodu: " + data.getBuyer().getVehicleType()));
			if(data.getBuyer().getNotes() != null && !data.getBuyer().getNotes().isEmpty()) printLineWith(charWidth, 19, formatCenteredLine("" + data.getBuyer().getNotes()));
			
			printLineWith(charWidth, 19, formatCenteredLine("" + data.getBuyer().getTaxId()));
			
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			
			
			if(data.isGrossPrices()) printLineWith(charWidth, 19, formatLine("Nazwa     Ilość JM *Cena Jedn. Brutto "));
			else printLineWith(charWidth, 19, formatLine("Nazwa      Ilość JM *Cena Jedn. Netto "));

			printLineWith(charWidth, 19, formatLine(" Wart.Netto Stawka Podatek Wart.Brutto"));
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			String lineBody;
			// The raw rows are cast to List<InvoiceLine>, so a row of another type fails with
			// ClassCastException when it is read.
			for(InvoiceLine line : (List<InvoiceLine>) data.getRows()) {
				String rawName = line.getItemName();
				
				// dluga nazwa drukowana jest w osobnej linii
				if(rawName.length() > 18) {
					printLineWith(charWidth, 19, formatLine(TextUtils2.pad(rawName, 38, 38, ' ')));
					rawName = rawName.length() > 38 ? rawName.substring(38) : "";
				}
				
				// A per-line discount row is printed only when the line has a discount and
				// printLineDiscount is set. The first row uses the same 38-column layout in both
				// branches.
				if(!line.getDiscount().isZero() && printLineDiscount) {
				
					lineBody = 
							TextUtils2.pad(
									rawName, 18, 18, ' ');										// nazwa
					// Column widths are name 18, quantity 6 (up to 3 decimals, trailing zeros
					// dropped), unit 4, " *" 2 and price 8, which adds up to 38.
					lineBody += TextUtils2.alignRight(
							line.getQuantity().toStringFormattedNoTrailingZeros(3),		// ilość towaru
							6, ' ');
					lineBody += TextUtils2.alignRight(
							line.getUnitName(),									// jednostka miary
							4, ' ');
					lineBody += " *";
					if(data.isGrossPrices()) lineBody += TextUtils2.pad(line.getUnitPrice().toStringFormatted("0.00"), 8, 8, ' ');	// jednostkowa brutto			
					else lineBody += TextUtils2.pad(line.getValueNet().toStringFormatted("0.00"), 8, 8, ' ');	// jednostkowa netto
					printLineWith(charWidth, 19, formatLine(lineBody));
					
					
					// wiersz z rabatem
					if(line.getDiscount().isPositive()) {
						printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Rabat:", 24, 24, ' ') +  TextUtils2.pad(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ')));
					} else {
						if(printMarkup) {
							printLineWith(charWidth, 19, formatLine(TextUtils2.pad("", 24, 24, ' ') +  TextUtils2.pad(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ')));
						}
					}
				} else {
					lineBody = 
							TextUtils2.pad(
									rawName, 18, 18, ' ');										// nazwa
					lineBody += TextUtils2.alignRight(
							line.getQuantity().toStringFormattedNoTrailingZeros(3),		// ilość towaru
							6, ' ');
					lineBody += TextUtils2.alignRight(
							line.getUnitName(),									// jednostka miary
							4, ' ');
					lineBody += " *";
					if(data.isGrossPrices()) lineBody += TextUtils2.pad(line.getUnitPriceNet().toStringFormatted("0.00"), 8, 8, ' ');	// jednostkowa brutto			
					else lineBody += TextUtils2.pad(line.getValueGross().toStringFormatted("0.00"), 8, 8, ' ');	// jednostkowa netto
					printLineWith(charWidth, 19, formatLine(lineBody));
				}
				
				
				// The value row is 2 spaces, net 9, rate 3 plus "%", tax 8 and gross 15, which
				// adds up to 38.
				lineBody = "  ";
				lineBody += TextUtils2.pad(line.getNetValue().toStringFormatted("0.00"), 9, 9, ' ');
				lineBody += TextUtils2.alignRight(line.getTaxRateName(), 3, ' ') + "%";
				lineBody += TextUtils2.alignRight(line.getTax().toStringFormatted("0.00"), 8, ' ');
				lineBody += TextUtils2.alignRight(line.getTotal().toStringFormatted("0.00"), 15, ' ');
				printLineWith(charWidth, 19, formatLine(lineBody));
			}
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			printLineWith(charWidth, 19, formatLine("St.VAT Wart.Netto Wart.VAT Wart.Brutto"));
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			for(int i = 0; i < data.getVatRates().length; i++) {
				VatRateAmounts rateSummary = data.getVatRates()[i];
				// Summary rows use rate 3, net 12, VAT 11 and gross 12, which adds up to 38. The
				// totals row below leaves out the rate column.
				lineBody = TextUtils2.pad(rateSummary.getRate().getText() + "%", 3, 3, ' ');
				lineBody += TextUtils2.alignRight(rateSummary.getNetAmount().toStringFormatted("0.00"), 12, ' ');
				lineBody += TextUtils2.alignRight(rateSummary.getTaxAmount().toStringFormatted("0.00"), 11, ' ');
				lineBody += TextUtils2.alignRight(rateSummary.getGrossAmount().toStringFormatted("0.00"), 12, ' ');
				printLineWith(charWidth, 19, formatLine(lineBody));
			}
			
			lineBody = "";
			lineBody += TextUtils2.alignRight(data.getNetTotal().toStringFormatted("0.00"), 12, ' ');
			lineBody += TextUtils2.alignRight(data.getVatTotal().toStringFormatted("0.00"), 11, ' ');
			lineBody += TextUtils2.alignRight(data.getGrossTotal().toStringFormatted("0.00"), 12, ' ');
			printLineWith(charWidth, 19, formatLine(lineBody));
			
			printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			String totalValue = data.getGrossTotal().toStringFormatted("0.00");
			
			// Right-aligns the amount by padding the label to 38 minus the amount's length. For
			// example, "123.45" pads "Razem: " to 32 characters. The same pattern is used for the
			// later label-plus-value rows.
			printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Razem: ", 38 - totalValue.length(),  38 - totalValue.length(), ' ') + totalValue));
			
			
			// The container section prints only when either value is non-zero. Returned containers
			// are shown with negated quantity and value.
			if(!data.getReturnedContainersValue().isZero() || !data.getIssuedContainersValue().isZero()) {
				// puste linie
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine("--------------------------------------"));
				if(!data.getReturnedContainersValue().isZero()) {
					for(ContainerLine rabat : (List<ContainerLine>) data.getReturnedContainers()) {
						lineBody = "";
						lineBody += TextUtils2.pad(rabat.getName(), 12, 12, ' ');
						lineBody += TextUtils2.alignRight(rabat.getQuantity().negate().toStringFormatted("0"), 4, ' ') + "*";
						lineBody += TextUtils2.pad(rabat.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
						lineBody += TextUtils2.alignRight(rabat.getValue().negate().toStringFormatted("0.00"), 8, ' ');
						printLineWith(charWidth, 19, formatLine(lineBody));
					}
				}
				if(!data.getIssuedContainersValue().isZero()) {
					for(ContainerLine rabat : (List<ContainerLine>) data.getIssuedContainers()) {
						lineBody = "";
						lineBody += TextUtils2.pad(rabat.getName(), 12, 12, ' ');
						lineBody += TextUtils2.alignRight(rabat.getQuantity().toStringFormatted("0"), 4, ' ') + "*";
						lineBody += TextUtils2.pad(rabat.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
						lineBody += TextUtils2.alignRight(rabat.getValue().toStringFormatted("0.00"), 8, ' ');
						printLineWith(charWidth, 19, formatLine(lineBody));
					}
				}
				String discountValue = data.getContainersBalance().toStringFormatted("0.00");				
				printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Razem: ", 38 - discountValue.length(),  38 - discountValue.length(), ' ') + discountValue));
				printLineWith(charWidth, 19, formatLine("--------------------------------------"));
			}		
			
			// pusta linia
			printLineWith(charWidth, 19, "");
			
			String sumToPay = data.getAmountDue().toStringFormatted("0.00");
			printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Do zapłaty: ", 38 - sumToPay.length(),  38 - sumToPay.length(), ' ') + sumToPay));
			
			// The split-payment note prints only when both the advance payment and the rounding
			// value are non-zero.
			if(!data.getAdvancePayment().isZero() && !data.getRounding().isZero()) {
				printLineWith(charWidth, 19, TextUtils2.pad(applyVariables("W tym minimum podzieloną płatnością:"), 38, 38, ' '));
				printLineWith(charWidth, 19, applyVariables(formatPaddedLine("Netto: " + data.getAdvancePayment().toStringFormatted("0.00"), "" + data.getRounding().toStringFormatted("0.00"), 38)));
			}
				
			printLineWith(charWidth, 19, formatLine("Słownie:"));
			// The amount in words is cut to 38 characters, so a long text loses its end.
			printLineWith(charWidth, 19, formatLine(TextUtils2.cut(TNumbersFactory.numberToText(data.getAmountDue()), 38)));
			
			printLineWith(charWidth, 19, "");
			
			if(!data.getDiscount().isZero()) {
				String totalDiscount = data.getDiscount().toStringFormatted("0.00");
				
				String totalDiscountString = "";
				
				if(data.getDiscount().isPositive()) {		// wartosci dodatnie -> rabat
					totalDiscountString = TextUtils2.pad("Rabat: ", 38 - totalDiscount.length(),  38 - totalDiscount.length(), ' ') + totalDiscount;
				} else {						// wartosci ujemne -> narzut
					totalDiscountString = TextUtils2.pad("", 38 - totalDiscount.length(),  38 - totalDiscount.length(), ' ') + totalDiscount;
				}
				
				printLineWith(charWidth, 19, formatLine(totalDiscountString));
			}
			
			// For a DAY term the date is printed right-aligned with an empty label. Any other term
			// type uses the "Płatne w terminie:" label.
			if(data.getPaymentDate() != null) {
				if(data.getPaymentTermType().equals(PaymentTermType.DAY)) {
					String paymentTermDate = data.getPaymentDate().format("dd.MM.yyyy");
					printLineWith(charWidth, 19, formatLine(TextUtils2.pad("", 38 - paymentTermDate.length(),  38 - paymentTermDate.length(), ' ') + paymentTermDate));					
				} else {
					String paymentTermDate = data.getPaymentDate().format("dd.MM.yyyy");
					printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Płatne w terminie: ", 38 - paymentTermDate.length(),  38 - paymentTermDate.length(), ' ') + paymentTermDate));
				}
			} 
			
			String priceSummary = data.getPaidAmount().toStringFormatted("0.00");
			printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Zapłacono: ", 38 - priceSummary.length(),  38 - priceSummary.length(), ' ') + priceSummary));
			printLineWith(charWidth, 19, formatLine("Forma płatności:"));
			// forma płatności
			String[] paymentDescriptionParts = TextUtils2.wrap(data.getPaymentsDescription(), 38);
			for(String part : paymentDescriptionParts) {
				printLineWith(charWidth, 19, formatLine(part));
			}
			
			if(data.getGtuGroups() != null && data.getGtuGroups().length() > 0) {
				// 28 is 38 minus the 10-character label "Grupy GTU:". Longer text moves to its own
				// rows, split by breakLines at 38 columns.
				if(data.getGtuGroups().length() > 28) {				// nie zmiesci sie w jednej linii z etykieta
					printLineWith(charWidth, 19, formatLine("Grupy GTU:"));
					String[] gtuParts = TextUtils2.breakLines(data.getGtuGroups(), 38);
					for(String part : gtuParts) {
						printLineWith(charWidth, 19, formatLine(part));
					}
				} else {
					String gtu = data.getGtuGroups();
					printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Grupy GTU:", 38 - gtu.length(),  38 - gtu.length(), ' ') + gtu));
				}
			}
			
			if(data.getComment() != null && data.getComment().length() > 0) {
				// The same 28-character limit applies to the 10-character label "Komentarz:".
				// Longer comments are wrapped at 38 columns on their own rows.
				if(data.getComment().length() > 28) {				// nie zmiesci sie w jednej linii z etykieta
					printLineWith(charWidth, 19, formatLine("Komentarz:"));
					String[] extractParts = TextUtils2.wrap(data.getComment(), 38);
					for(String part : extractParts) {
						printLineWith(charWidth, 19, formatLine(part));
					}
				} else {
					String extract = data.getComment();
					printLineWith(charWidth, 19, formatLine(TextUtils2.pad("Komentarz:", 38 - extract.length(),  38 - extract.length(), ' ') + extract));
				}
			}
			
			// puste linie
			printLineWith(charWidth, 19, "");
			// Two signature blocks (issuer and receiver) print only when vatInvoiceSignature is
			// set.
			if(vatInvoiceSignature) {

				printLineWith(charWidth, 19, formatLine(TextUtils2.center(data.getIssuerName(), 38, ' ')));
				
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine("  ..................................  "));
				printLineWith(charWidth, 19, formatLine("     imię, nazwisko, podpis osoby     "));
				printLineWith(charWidth, 19, formatLine(" upoważnionej do wystaw. faktury VAT  "));
				
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine(""));
				printLineWith(charWidth, 19, formatLine("  ..................................  "));
				printLineWith(charWidth, 19, formatLine("     imię, nazwisko, podpis osoby     "));
				printLineWith(charWidth, 19, formatLine(" upoważnionej do odbioru faktury VAT  "));
			}
			
			// charWidth (42) is passed on as finishDocument's argument, and finishDocument waits
			// for the printer and then pauses.
			finishDocument(charWidth);
		} catch (PrinterException2 y) {
			throw new ReceiptHandledException(
					"Błąd podczas wydruku faktury", y);
		}

		return PrinterFactory3.createEmptyResult();
	}
	
	/**
	 * Converts the text, removes '\n' characters so a row cannot break, and pads the result to the
	 * 38-column body width.
	 */
	private String formatLine(String line) {
		return TextUtils2.pad(
				applyVariables(line).replace("\n", ""), 38, 38, ' ');
	}
	
	/**
	 * Like formatLine, but centres the text within 38 columns instead of padding it.
	 */
	private String formatCenteredLine(String line) throws ReceiptHandledException {
		return TextUtils2.center(
				applyVariables(line).replace("\n", ""), 38, ' ');
	}
	

	/**
	 * Starts a receipt after reading the status. A leftover record is kept only when it carries
	 * the same system number and the printer's receipt number has moved on since it was stored. In
	 * that case the receipt was already printed, so the record is returned marked cancelled and
	 * later printLine and createReport calls skip it.
	 */
	@Override
	public Receipt15 openDocument(Cashier operator,
			String fiscalNo, String operatorId,
			boolean simulation, 
			AirTicket flightInfo, 
			String declarationId) throws ReceiptHandledException {
		logMessage("",MessageBundle13.getInstance().getString("")
						+ operatorId
						+ " #################", 1);
		if (isPrinterReady())
			writeLine(wrapWithChecksum(""));
		cashier = operator;
		this.operatorCode = fiscalNo;
		this.receiptRef = declarationId;
		// Must run before the leftover check, because that check compares status.receiptNumber
		// with the stored sequence number.
		readStatus(); // od razu pobieramy dane o drukarce
		logMessage("",			
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterThermal102.###_Numer_ostatniego_par._na_drukarce_")
								+ status.receiptNumber, 1);
		
		// sprawdzamy, czy poprzedni paragon zostal wydrukowany
		if (currentTransaction != null) {
			logMessage("", MessageBundle13
					.getInstance()
					.getString("TFiscalPrinterThermal102.___###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"),
					0);
			if (operatorId.compareTo(((TransactionRecord4) currentTransaction).systemNumber) == 0) {
				logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
				// An unchanged receipt number means the earlier attempt never printed, so the
				// record is dropped and the receipt starts fresh below.
				if (status.receiptNumber == ((TransactionRecord4) currentTransaction).sequenceNumber) {
					logMessage("", MessageBundle13
							.getInstance()
							.getString("TFiscalPrinterThermal102.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"),
							0);
					currentTransaction = null;
				} else {
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_zmiana_numeru_paragonu_na_drukarce_")
							+ ((TransactionRecord4) currentTransaction).sequenceNumber
							+ MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._na_") + status.receiptNumber, 0);
					logMessage("", MessageBundle13
							.getInstance()
							.getString("TFiscalPrinterThermal102.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"),
							0);
					((TransactionRecord4) currentTransaction).cancelled = true;
				}
			} else {
				logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_numer_systemowy_sie_nie_zgadza"), 0);
				currentTransaction = null;
			}
		}
		
		// A new receipt sends either the system-number line or, when flight data is given, the
		// flight block. The new record stores the current printer receipt number for the next
		// comparison.
		if (currentTransaction == null) {
			String iPar = buildDocumentNumber(operatorId, fiscalNo, null, null);
			
			if(flightInfo == null) sendTextLine(iPar);
			else printFlightData(flightInfo);
			currentTransaction = new TransactionRecord4(this, operatorId, status.receiptNumber);
		}
		waitForPrinter();
		return currentTransaction;		
	}

	/**
	 * The receipt number and a "#\r" terminator are included only when printBarcodeSystemNo is
	 * set. Otherwise the command carries no number.
	 */
	@Override
	protected void sendTextLine(String receiptNo) throws ReceiptHandledException
	{
		if(printBarcodeSystemNo) {
			sendWithRetry(wrapWithChecksum("" + receiptNo + "#\r"));
		} 
		else {
			sendWithRetry(wrapWithChecksum(""));
		}
	}

	/**
	 * The amount and VAT are each formatted to 2 decimals, and the command is sent with a 4-second
	 * timeout.
	 */
	@Override
	protected void printCounterLine(int depId, INumber vat, INumber amount) throws ReceiptHandledException
	{		
		String depositReceipt = String.format("",
				depId, 
				amount
				.toStringFormatted("0.00"),
				vat
				.toStringFormatted("0.00"));
		printUnderTimeout(wrapWithChecksum(depositReceipt), 4000);
	}

	/**
	 * Sends one sale line and updates total and discountTotal. When discounts print per line,
	 * price is the undiscounted unit value and itemTotal is number x quantity. Otherwise itemTotal
	 * is the discounted line amount and price is derived from it. vatBaseAmount always holds the
	 * gap between the undiscounted and the sent amount.
	 */
	@Override
	protected void addSaleLine(Receipt15 fiscalTransaction, String cashRegisterNo, String labelNo, TaxGroup vatRate, INumber number, INumber quantity, Discount3 discount, boolean isReturn, boolean isCorrection) 
			throws ReceiptHandledException {	
		String itemInfo = "";
		String itemRebateInfo = "";
		
		String cashRegisterString = "";
		INumber oldQuantity = TNumbersFactory.ZERO;
		INumber oldAmount = TNumbersFactory.ZERO;
		
		checkTransactionOwner(fiscalTransaction);
		

		cashRegisterString = formatTextLine(cashRegisterNo, vatRate,
				1, 40, ' '
				);
	
		
		INumber price = null;
		INumber itemTotal = 
				null;
		INumber vatBaseAmount = 
				null;
		
		// Per-line path example: number 2, quantity 10.00 and a discounted amount of 18.00 give
		// itemTotal 20.00 and vatBaseAmount 2.00.
		if(printLineDiscount && !isReturn) {
			price = quantity;	
			itemTotal = number.multiply(quantity).round(2);
			vatBaseAmount = number.multiply(quantity).round(2)
					.subtract(calculateLineAmount(number, quantity, discount, getDiscountType()));
		}
		else {
			itemTotal = calculateLineAmount(
					number,
					quantity,
					discount,
					getDiscountType());
			
			// Other-path example: the same line gives price 18.00/2 = 9.00 and vatBaseAmount 20.00
			// - 18.00 = 2.00. With no discount, price stays equal to quantity.
			if(discount.getType() == DiscountType5.NONE || discount.getValue().isZero()) {
				price = quantity;		
			} else {
				price = itemTotal.divideStd(number, 2);
			}
			vatBaseAmount = number.multiply(quantity)
					.round(2)
					.subtract(
						number.multiply(price).round(2));
		}
		
		// obsluga dodatkowej linii z rabatem
		if (	printLineDiscount && !isReturn
			&&	discount.getType() != DiscountType5.NONE
			&&	!discount.getValue().isZero()
			&&	!vatBaseAmount.isZero()) 
		{
			
			// Per-line discount codes: a positive RATE gives 2 and any other RATE 4; a positive
			// VALUE gives 1 and any other VALUE 3. The discount value is always sent as an
			// absolute amount.
			int discountId = 0;
			switch (discount.getType()) {
			case RATE:
				if(discount.getValue().signum() > 0) {
					discountId = 2;
				} else discountId = 4;
				break;
			case VALUE:
				if(discount.getValue().signum() > 0) {
					discountId = 1;
				} else discountId = 3;
				
				break;
			default:
				discountId = 0;
				break;
			}
			
			String rabat_opis = 
					TextUtils2.cut(
							discount.getDescription(),
							20);
			
			// A return sends line number 0. printLineNo still advances after every line, returns
			// included.
			itemInfo = String.format("",
					(isReturn ? 0 : printLineNo),
					discountId,
					rabat_opis.isEmpty() ? 0 : 16,
					cashRegisterString,
					number.toStringFormatted("0.000"),
					getFontCode(vatRate), // stawka vat
					price.toStringFormatted("0.00"),
					itemTotal.toStringFormatted("0.00"),
					discount.getValue().signum() < 0 ? discount.getValue().negate().toStringFormatted("0.00") : discount.getValue().toStringFormatted("0.00"),
					applyVariables(rabat_opis));
		} else {
			itemInfo = String.format("",
					(isReturn ? 0 : printLineNo), 
					cashRegisterString,
					number.toStringFormatted("0.000"),
					getFontCode(vatRate), // stawka vat
					price.toStringFormatted("0.00"),
					itemTotal.toStringFormatted("0.00"));
		}
		
		printLineNo++;

		// Sent through sendItemCommand, which throws if the printer does not confirm the line. In
		// that case total and discountTotal below are left unchanged.
		sendItemCommand(wrapWithChecksum(itemInfo));
		
		// A return subtracts the discounted line amount from total and vatBaseAmount from
		// discountTotal. A sale adds both.
		if(isReturn) {						// w przypadku zwrotów wartosc odejmujemy
			total = total.subtract(
					calculateLineAmount(number, quantity, discount, getDiscountType()));
			
			discountTotal = discountTotal.subtract(vatBaseAmount);
		}
		else {
			total = total.add(
					calculateLineAmount(number, quantity, discount, getDiscountType()));
			
			discountTotal = discountTotal.add(vatBaseAmount);
		}
	}

	/**
	 * Waits for the printer to handle the closing command and then pauses 1.5 seconds before the
	 * port is used again.
	 */
	@Override
	protected void finishDocument(int depId) throws ReceiptHandledException {
		String takeDepositCmd;			
		takeDepositCmd = String.format("",
				depId);
		
		printAndWait(wrapWithChecksum(takeDepositCmd));
		
		StringUtils.sleep(1500);
	}
	
	@Override
	protected String applyVariables(String description) {
		// Most text-building code in this class runs through here before cutting or sending, so
		// new printed text should go through it too to keep the printer's character set.
		return TextUtils2
				.convert(description, Encoding.UTF8,
						Encoding.MAZOVIA)
				.replaceAll("", "_"); // zamiana polskich znaków na kodowanie Mazovia
	}
	
	/**
	 * Wysylamy komende - jednokrotnie.
	 * 
	 * @param cmd
	 *            komenda
	 * @throws PrinterException2
	 */

	protected void sendRaw(String cmd) throws ReceiptHandledException {
		// Opens the port and writes the command once, without reading any status. A serial write
		// error becomes an IO_ERROR exception.
		openPort();

		logMessage("", cmd, 0);

		try {			
			serialPort.writeString(cmd, true);
		} catch (ESerialPortException y) {
			throw new ReceiptHandledException(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterThermal102.Blad_wyslania_znakow_na_port"),
					createPrinterError(ErrorCode3.IO_ERROR, 0));
		}
	}
	
	/**
	 * Wysylamy komende - bywa jednokrotnie a bywa i dwukrotnie.
	 * 
	 * @param command
	 *            komenda
	 * @throws PrinterException2
	 */
	protected void sendItemCommand(String command) throws ReceiptHandledException {
		// Holds the last error code read. After both sends fail, a non-zero code throws
		// TRANSACTION_ERROR with that code, and 0 throws IO_ERROR.
		int r2 = 0;
		
		// The command is sent at most twice, and each send allows up to two status polls.
		for (int repeatHandling = 0; repeatHandling < 2; repeatHandling++) {
			sendRaw(command);

			int attempt = 0;
			while (attempt < 2) {
				byte r0;

				// pobieramy status drukarki
				try {
					logMessage("", "", 0);
				
					// requestStatus
					serialPort.writeByte((byte) 5, true);	

					// Bytes equal to 17 are discarded until another byte arrives, which becomes
					// the status byte.
					while ((r0 = serialPort.readByte()) == 17) {}					
					
					// No reply sends the loop to waitForPrinter. If it reports false, the loop
					// breaks and the command is resent; otherwise the status is polled again, up
					// to two times.
					if (serialPort.getBytesReceived() == 0) {
						logMessage("", MessageBundle13
								.getInstance()
								.getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"),
								0);
						if (!waitForPrinter()) {
							break;
						}
						attempt++;
						continue;
					}
				} catch (ESerialPortException y) {
					throw new ReceiptHandledException(
							MessageBundle13
									.getInstance()
									.getString(
											"TFiscalPrinterThermal102.Drukarka_nie_odpowiada"),
							createPrinterError(ErrorCode3.IO_ERROR, 0));
				}
				
				// ustawiony bit 2 statusu oznacza wykonanie komendy
				boolean isSuccess = (r0 & 4) != 0;
				
				// For example, status 6 (binary 110) has bit 2 set and confirms the command, while
				// 2 (binary 10) does not.
				logMessage("", String.format("%s (CMD=%b)",
								Integer.toString(r0, 2), isSuccess), 0);
				if (isSuccess)
					return;
				
				// pobieramy kod bledu
				r2 = getErrorCode2();

				// dla kodow 0, 2 i 4 komenda jest wysylana ponownie
				if (r2 != 2 && r2 != 4 && r2 != 0) {
					// anulacja rozpoczetego paragonu
					try {
						writeLine(wrapWithChecksum("")); 
					} catch (PrinterException2 y) {
					}
					throw new ReceiptHandledException(
							MessageBundle13.getInstance()
									.getString(
											"TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
							createPrinterError(ErrorCode3.TRANSACTION_ERROR, r2));
				}
				// Error codes 0, 2 and 4 end polling for this send, so the outer loop resends the
				// command. Any other code has already sent the receipt-cancel command (its failure
				// ignored) and thrown.
				break;
			}
		}

		if (r2 != 0)
			throw new ReceiptHandledException(
					MessageBundle13.getInstance().
					getString(
							"TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.TRANSACTION_ERROR, r2));
		throw new ReceiptHandledException(
				MessageBundle13
						.getInstance()
						.getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
				createPrinterError(ErrorCode3.IO_ERROR, 0));
	}
}
