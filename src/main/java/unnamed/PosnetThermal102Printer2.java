/*
 * Drives a serial thermal fiscal printer and also implements a four-row text display, turning
 * receipts, VAT invoices, card slips, kitchen orders, cash slips, terminal reports and configured
 * documents into printer commands. Most commands get a 16-bit check value from wrapWithChecksum
 * and go out through inherited writeLine-style methods. A fiscal sale runs openReceipt, then
 * printLine or addSaleLine for each item (addSaleLine adds each line to total and discountTotal),
 * then createReport or printPayment, which send the closing line through printTransactionLine and
 * clear currentTransaction. Non-fiscal layouts call printHeaderCommand, then printLineWith and
 * endSection on a 38-column line, then finishDocument. Port and link state are handled by openPort
 * and by waitForPrinter, which polls a status byte until the printer reports ready.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds on inherited members such as writeLine, printLineWith, endSection, finishDocument, total,
 * currentTransaction and the container buffers, and adds this device's framing, polling and
 * document layouts. Most layouts below repeat 38 as a literal line width instead of calling
 * getLineWidth.
 */
public class PosnetThermal102Printer2 extends AldelinDelioReceiptPrinter2
		implements Printer, FiscalPrinter3, Display2 {

	/**
	 * Read from the UseFsThread setting in the constructor with a default of true, and final, so
	 * it cannot change for the life of the instance.
	 */
	private final boolean useFsThread;

	/**
	 * Set from the PrintQR setting; when true, createReport and printPayment put the expanded
	 * qrCode template into the closing line in place of the barcode or plain system number.
	 */
	boolean printQr = false;

	/**
	 * Dodatkowe linie drukowane po zamknięciu paragonu; nic ich jeszcze nie ustawia.
	 */
	protected ReceiptExtra[] receiptId = null;

	/**
	 * Wartość kodu QR pobrana z konfiguracji.
	 */
	protected String qrCode;

	/**
	 * Numer rachunku sprzedawcy pobrany z danych firmy.
	 */
	protected String sellerAccount;

	/**
	 * Komentarz pobrany z danych faktury.
	 */
	protected String comment2;

	/**
	 * Guards initialize so its command sequence runs once per instance; it is set after all four
	 * setup commands were attempted, even if some of them failed.
	 */
	boolean initialized = false;

	/**
	 * When null, addSaleLine and printItemSummaryLine send their commands at once through
	 * printUnderTimeout; when set, the same checksummed commands are queued as PrintRecordTask
	 * entries instead.
	 */
	protected PrintQueue2 fsSink = null;

	/**
	 * Stored by setCursor; which row print fills and when the display is sent depend only on
	 * cursorRow.
	 */
	private int cursorColumn = 0;

	/**
	 * Row written by the next print(String, boolean) call: rows 0 to 3 are stored in the buffer,
	 * and row 3 or any higher row triggers sending the whole display.
	 */
	private int cursorRow = 0;

	/**
	 * Text of the four display rows, always sent together by sendAllLinesToDisplay; initialize
	 * fills every entry with spaces so the first send never fits a null row.
	 */
	private String[] displayLines = new String[4];

	/**
	 * Per-row scroll flags stored by print; sendAllLinesToDisplay packs them into a mask with row
	 * 0 as 1, row 1 as 2, row 2 as 4 and row 3 as 8.
	 */
	private boolean[] displayFlags = new boolean[4];

	/**
	 * Number of display rows, returned by getRows and used as the upper bound in clearLine and
	 * print.
	 */
	private final int displayLineCount = 4;

	/**
	 * Columns per display row; every row is fitted to this width before the display command is
	 * built.
	 */
	private final int displayColumnCount = 21;

	/**
	 * Hands both setting sections, the logger and the port to the superclass, then reads four
	 * options from p, each with the default given next to its key.
	 */
	PosnetThermal102Printer2(SectionParams p, SectionParams p2, Logger2 l, ISerialPort port) {
		super(p, p2, l, port);

		// fiscalOnLineByPrinter is an inherited field; here it is true unless the
		// FiscalOnLineByPrinterK17 key turns it off.
		fiscalOnLineByPrinter = p.getBooleanOr("FiscalOnLineByPrinterK17", true);
		useFsThread = p.getBooleanOr("UseFsThread", true);
		printQr = p.getBooleanOr("PrintQR", false);
		// The template stored here is expanded later by formatPlaceholders when a receipt is
		// closed with printQr on.
		qrCode = p.getStringOr("QRCode", "");
	}

	/**
	 * Gives finalize an empty body, so any inherited finalize logic does not run when the object
	 * is collected.
	 */
	@Override
	protected void finalize() {
		// no hide
	}

	/**
	 * One-time setup: the inherited initialize, then four checksummed configuration commands with
	 * a 150 ms pause after each. Every step has its own catch that only logs a warning, so a
	 * rejected command never stops the later ones and initialized is still set at the end.
	 */
	@Override
	public void initialize() {
		if (!initialized) {
			try {
				super.initialize();
			} catch (PrinterException2 y) {
				logger.log(Level.WARNING, "Błąd podczas inicjalizacji drukarki", y);
			}

			try {
				writeLine(wrapWithChecksum(String.format("", Integer.valueOf(1))));
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
			// Pause between setup commands; the same 150 ms gap follows each of the four commands.
			StringUtils.sleep(150);

			// inicjalizacja rodzaju obcinacza, domyślnie wył.
			try {
				// The configured cutter mode becomes a number for the command: DISABLED 0, FULL 1,
				// PARTIAL 2, and any other value keeps the starting 0.
				int cutterMode = 0;
				// If the inherited cutterMode is null, equals throws and the catch below logs it,
				// so no cutter command is sent on that run.
				if (this.cutterMode.equals(CutterMode.DISABLED)) {
					cutterMode = 0;
				} else if (this.cutterMode.equals(CutterMode.FULL)) {
					cutterMode = 1;
				} else if (this.cutterMode.equals(CutterMode.PARTIAL)) {
					cutterMode = 2;
				}
				writeLine(wrapWithChecksum(String.format("", Integer.valueOf(cutterMode))));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Błąd inicjalizacji parametrów obcinacza", e);
			}
			StringUtils.sleep(150);

			try {
				writeLine(wrapWithChecksum(String.format("", Integer.valueOf(0))));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Błąd inicjalizacji numeru unikatowego", e);
			}
			StringUtils.sleep(150);

			// inicjalizacja opcji wydruku faktury
			try {
				writeLine(wrapWithChecksum(String.format("", Integer.valueOf(0))));
			} catch (Exception e) {
				logger.log(Level.WARNING, "Błąd inicjalizacji opcji wydruku faktury", e);
			}
			StringUtils.sleep(150);

			// clear DisplayLines
			for (int i = 0; i < displayLines.length; i++) {
				displayLines[i] = "                      ";
			}

			initialized = true;
		}
	}

	/**
	 * Adds a 16-bit check value to a command. The sum starts at 0xFFFF and ignores the first two
	 * bytes; each later byte at index i is shifted left by (0xAA + i - 2) mod 9 and XORed in.
	 * Index 2 gives 170 mod 9 = 8, index 3 gives 0, index 4 gives 1, so the shifts cycle 8, 0, 1,
	 * ..., 7 every nine bytes. The command and the value are then passed to String.format.
	 */
	@Override
	protected String wrapWithChecksum(String s) throws ReceiptHandledException {
		// The sum covers the bytes produced by StringUtils.toBytes, not Java chars; a command of
		// two bytes or fewer leaves the value at 0xFFFF.
		byte[] b = StringUtils.toBytes(s);
		// FFFFh poczatkowe
		int crc = 0xFFFF;
		// XOR od trzeciego bajtu
		int temp;
		for (int i = 2; i < b.length; i++) {
			// przesuniecia
			temp = 0xAA + i - 2;
			temp = temp % 9;

			// The & 0xff mask removes Java's sign extension so bytes above 0x7F count with their
			// unsigned value; with a shift of at most 8 one byte contributes at most 0xFF00.
			crc = (crc ^ ((b[i] & 0xff) << temp));
		}
		// Bounds the result to 0..0xFFFF before formatting; since the start value is 0xFFFF and
		// every term fits in 16 bits, the XOR already stays inside that range.
		crc = crc & 0xFFFF;
		return String.format("", s, Integer.valueOf(crc));
	}

	@Override
	@SneakyThrows
	protected void openPort() {
		// An already open port returns at once, so the idle command and the timed initialize run
		// only on calls that had to open the port.
		if (serialPort.isOpen()) {
			return;
		}

		try {
			// A name containing a colon is handed whole to openFromConfig; any other name is
			// opened at 9600 baud, 8 data bits, 1 stop bit and no parity.
			if (portName.contains(":")) {
				serialPort.openFromConfig(portName);
			} else {
				serialPort.open(portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8, ISerialPort.EStopBits.STOPBITS_1,
						ISerialPort.EParity.PARITY_NONE);
			}
			// RTS and DTR are raised and a 5000 timeout set after every successful open, whichever
			// branch opened the port.
			serialPort.setRts(true);
			serialPort.setDtr(true);
			serialPort.setTimeout(5000);
		} catch (ESerialPortException e) {
			// A port failure is reported as ReceiptHandledException with OPERATION_NOT_POSSIBLE,
			// so callers only see printer errors, never ESerialPortException.
			throw new ReceiptHandledException(MessageBundle13.getInstance()
					.getString("TFiscalPrinterThermal102.Blad_otwarcia_portu_komunikacyjnego"),
					createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
		}

		// Gdy drukarka gotowa i brak bieżącej transakcji, wysyłamy komendę
		if (isPrinterReady()) {
			// Sent only when no receipt is in progress, so an open transaction is never
			// interrupted by this command.
			if (currentTransaction == null) {
				writeLine(wrapWithChecksum(""));
			}
		}

		long currentTimeMillis = System.currentTimeMillis();
		// lastInitMillis is inherited; 600000 ms lets one initialize call through per ten minutes.
		// After the first full run initialize returns at once because initialized stays true, so
		// later passes only move the timestamp.
		if (currentTimeMillis - 600000L > lastInitMillis) {
			lastInitMillis = currentTimeMillis;
			initialize();
		}
	}

	/**
	 * Odpytuje rejestr informacyjny drukarki aż do gotowości. Przy błędzie ponawia odczyt do 10 razy, potem rzuca wyjątek IO_ERROR.
	 *
	 * @return true, jeśli pokazano komunikat dla użytkownika
	 * @throws ReceiptHandledException
	 */
	@Override
	protected boolean waitForPrinter() throws ReceiptHandledException {
		int error = 0;
		int info = 0;
		int status = 0;
		int count = 0;
		boolean aborting = false;
		int retries = 0;

		// The port is opened first, so a closed port is reopened, and possibly initialized, before
		// polling starts.
		openPort();

		// Start time for the 3000 ms grace period before the unlock prompt is shown.
		long start = System.currentTimeMillis();
		try {
			boolean errorFlag;
			boolean spool;
			boolean printing;
			do {
				logMessage("", "", 1);
				// Each pass sends byte 0x10 and then reads until a byte other than 0x11 arrives;
				// the 0x11 bytes are skipped and never decoded as status.
				serialPort.writeByte((byte) 0x10, true);
				byte infoByte;
				while ((infoByte = serialPort.readByte()) == 0x11) {
				}
				// A read that received no bytes is taken as no answer, and the wait ends with
				// IO_ERROR instead of polling again.
				if (serialPort.getBytesReceived() == 0) {
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"),
							createPrinterError(ErrorCode3.IO_ERROR, 0));
				}

				// Bit 0 sets errorFlag, bit 1 spool and bit 2 printing; for example 0b100 ends the
				// loop, while 0b110 shows the paper and battery message and keeps polling.
				errorFlag = (infoByte & 1) != 0;
				spool = (infoByte & 2) != 0;
				printing = (infoByte & 4) != 0;
				logMessage("", String.format("", Integer.toString(infoByte, 2), Boolean.valueOf(printing), Boolean.valueOf(spool),
						Boolean.valueOf(errorFlag)), 0);

				// Error bit: the poll repeats after 300 ms. count is never reset within one call,
				// so the eleventh error reading (count 11 > 10) throws IO_ERROR even if other
				// states came between the errors.
				if (errorFlag) {
					// eventSink may be null; when present it is touched on every pass that goes
					// round the loop again, whichever bit caused the wait.
					if (eventSink != null) {
						eventSink.touch();
					}

					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(ponowie_odczyt_DLE_z_powodu_ERRtrue)"), 0);

					StringUtils.sleep(300);

					if (++count > 10) {
						logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(wyjatek_z_powodu_ERRtrue)"), 0);
						throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""),
								createPrinterError(ErrorCode3.IO_ERROR, 0));
					}
				} else if (spool) {
					// Spool bit: the message is shown and polling repeats every 500 ms with no
					// retry limit, so this state ends only when the printer clears the bit or the
					// port fails.
					if (eventSink != null) {
						eventSink.touch();
					}

					logMessage("", MessageBundle13.getInstance()
							.getString("TFiscalPrinterThermal102.(okienko_SPRAWDZ_PAPIER_LUB_BATERIE_AKUMULATOROW)"), 0);
					// Once set, aborting stays true for the rest of the call, so the caller learns
					// that a message was shown even if the printer recovered later.
					aborting = true;

					listener.showMessage(MessageBundle13.getInstance()
							.getString("TFiscalPrinterThermal102.SPRAWDZ_PAPIER_LUB_BATERIE_AKUMULATOROW"),
							aborting);
					StringUtils.sleep(500);
				} else if (!printing) {
					if (eventSink != null) {
						eventSink.touch();
					}

					// oczekiwanie na odblokowanie drukarki
					if (System.currentTimeMillis() > start + 3000L) {
						logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(okienko_ODBLOKUJ_DRUKARKE)"), 0);
						aborting = true;

						listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Odblokuj_drukarke"), aborting);
					}

					// This 500 ms sleep runs whether or not the prompt was shown; the unlock
					// prompt itself starts only after 3000 ms and then repeats on each pass.
					StringUtils.sleep(500);
				}
			} while (!printing || spool || errorFlag);
			// The loop exits only with printing set and both spool and errorFlag clear; the return
			// value tells whether any user message was shown during this wait.
			return aborting;
		} catch (ESerialPortException e) {
			// Every serial exception raised while polling is reported as IO_ERROR with the
			// not-responding message.
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"),
					createPrinterError(ErrorCode3.IO_ERROR, 0));
		}
	}

	/**
	 * Sends cmd and returns the reply, resending with no retry limit: each PrinterException2 from
	 * readResponse is followed by waitForPrinter and the same command again. The loop ends only
	 * with a reply or with an exception from writeLine or waitForPrinter, for example after eleven
	 * error readings or a silent port.
	 */
	@Override
	protected String sendAndRead(String cmd) throws ReceiptHandledException {
		for (;;) {
			writeLine(cmd);

			try {
				return readResponse();
			} catch (PrinterException2 y) {
				waitForPrinter();
			}
		}
	}

	/**
	 * Prints a VAT invoice as a non-fiscal document: header, parties, item table, VAT summary,
	 * totals, containers, discount, payments, amount due in figures and words, comment and
	 * optional signature blocks. Every line goes through printLineWith with the same first
	 * argument 200 and is laid out for 38 columns. A PrinterException2 anywhere aborts the rest
	 * and is rethrown as ReceiptHandledException.
	 */
	@Override
	public PrintResult closeReceipt(InvoicePrintData pdata, Payment4[] pPayments, boolean pCorrection) throws ReceiptHandledException {
		final int l = 200;
		String printLineDesc = "";
		String printLineTxt = "";
		new String();
		try {
			printHeaderCommand(l, 1);

			// first brief section
			printLineWith(l, 0, applyVariables("FAKTURA"), true, false, 0, true, 0);
			printLineWith(l, 0, applyVariables("Numer dokumentu: ") + pdata.getNumber(), false, false, 0, false, 0);
			// Issue and sale dates are optional; a null date drops its whole line instead of
			// printing an empty value.
			if (pdata.getIssueDate() != null) {
				printLineWith(l, 0, applyVariables("Data wystawienia: ") + pdata.getIssueDate().format2("dd-MM-yyyy"), false, false, 0, false, 0);
			}
			if (pdata.getSaleDate() != null) {
				printLineWith(l, 0, applyVariables("Data sprzedaży: ") + pdata.getSaleDate().format2("dd-MM-yyyy"), false, false, 0, false, 0);
			}
			printLineWith(l, 0, applyVariables("Numer kasy: ") + pdata.getIssuePlace(), false, false, 0, false, 0);
			String preceipt = pdata.getReceiptNumbers();
			// The receipt reference line appears only when the receipt-number text is non-null and
			// non-empty.
			if (preceipt != null && !preceipt.isEmpty()) {
				printLineWith(l, 0, applyVariables("Do paragonu nr: ") + preceipt, false, false, 0, false, 0);
			}
			// separator
			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			// next brief section - seller
			printLineWith(l, 0, applyVariables("Sprzedawca:"), false, false, 0, false, 0);
			// Party names are wrapped to 38 columns and printed centered; the seller's address and
			// postal lines are passed whole, while the buyer and recipient blocks below cut theirs
			// to 38 characters.
			String[] lines = StringUtils.wrapText(pdata.getSeller().getName(), 38);
			for (int i = 0; i < lines.length; i++) {
				printLineWith(l, 0, applyVariables(lines[i]), false, false, 0, true, 0);
			}
			printLineWith(l, 0, applyVariables(pdata.getSeller().getAddress()), false, false, 0, true, 0);
			printLineWith(l, 0, applyVariables(pdata.getSeller().getPostalCode() + " " + pdata.getSeller().getCity()), false, false, 0, true, 0);
			printLineWith(l, 0, applyVariables("" + pdata.getSeller().getTaxId()), false, false, 0, true, 0);
			// The bank account heading and number print only when the seller has a non-empty
			// account.
			if (pdata.getSeller().getBankAccount() != null && pdata.getSeller().getBankAccount().length() > 0) {
				printLineWith(l, 0, applyVariables("Numer rachunku bankowego:"), false, false, 0, true, 0);
				printLineWith(l, 0, applyVariables(pdata.getSeller().getBankAccount()), false, false, 0, true, 0);
			}

			// separator
			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			// next brief section - buyer
			printLineWith(l, 0, applyVariables(""), false, false, 0, false, 0);
			lines = StringUtils.wrapText(pdata.getBuyer().getName(), 38);
			for (int i = 0; i < lines.length; i++) {
				printLineWith(l, 0, applyVariables(lines[i]), false, false, 0, true, 0);
			}
			// Buyer address and postal line are cut with StringUtils.truncate, not wrapped, so
			// only their first 38 characters print.
			printLineWith(l, 0, applyVariables(StringUtils.truncate(pdata.getBuyer().getAddress(), 38)), false, false, 0, true, 0);
			printLineWith(l, 0, applyVariables(StringUtils.truncate(pdata.getBuyer().getPostalCode() + " " + pdata.getBuyer().getCity(), 38)), false, false, 0, true, 0);
			// Each optional vehicle or note field prints only when non-null and non-empty; the
			// buyer tax id line further down prints in every case.
			if (pdata.getBuyer().getDriver() != null && !pdata.getBuyer().getDriver().isEmpty()) {
				printLineWith(l, 0, applyVariables("Kierowca: " + pdata.getBuyer().getDriver()), false, false, 0, true, 0);
			}
			if (pdata.getBuyer().getRegistrationNumber() != null && !pdata.getBuyer().getRegistrationNumber().isEmpty()) {
				printLineWith(l, 0, applyVariables("Numer rejestracyjny: " + pdata.getBuyer().getRegistrationNumber()), false, false, 0, true, 0);
			}
			if (pdata.getBuyer().getMileage() != null && !pdata.getBuyer().getMileage().isEmpty()) {
				printLineWith(l, 0, applyVariables("" + pdata.getBuyer().getMileage()), false, false, 0, true, 0);
			}
			if (pdata.getBuyer().getVehicleType() != null && !pdata.getBuyer().getVehicleType().isEmpty()) {
				printLineWith(l, 0, applyVariables("Typ samochodu: " + pdata.getBuyer().getVehicleType()), false, false, 0, true, 0);
			}
			if (pdata.getBuyer().getNotes() != null && !pdata.getBuyer().getNotes().isEmpty()) {
				printLineWith(l, 0, applyVariables("" + pdata.getBuyer().getNotes()), false, false, 0, true, 0);
			}
			printLineWith(l, 0, applyVariables("" + pdata.getBuyer().getTaxId()), false, false, 0, true, 0);

			// The recipient block appears only when the invoice has a separate recipient, with the
			// same wrapping and truncation as the buyer block.
			if (pdata.getRecipient() != null) {
				printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);
				printLineWith(l, 0, applyVariables("Odbiorca:"), false, false, 0, false, 0);
				lines = StringUtils.wrapText(pdata.getRecipient().getName(), 38);
				for (int i = 0; i < lines.length; i++) {
					printLineWith(l, 0, applyVariables(lines[i]), false, false, 0, true, 0);
				}
				printLineWith(l, 0, applyVariables(StringUtils.truncate(pdata.getRecipient().getAddress(), 38)), false, false, 0, true, 0);
				printLineWith(l, 0, applyVariables(StringUtils.truncate(pdata.getRecipient().getPostalCode() + " " + pdata.getRecipient().getCity(), 38)), false, false, 0, true, 0);
				printLineWith(l, 0, applyVariables("" + pdata.getRecipient().getTaxId()), false, false, 0, true, 0);
			}

			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);
			// The two header rows describe the two-row layout each item uses below: name with
			// quantity*price, then net, rate, tax and gross values.
			String line = "Nazwa";
			line += "        ";
			line += "Ilość";
			line += "*";
			line += "Cena";
			line += " ";
			line += "Jedn.";
			line += " ";
			line += "Brutto";
			line += "  ";
			printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
			line = "";
			line += " ";
			line += "Wart.";
			line += "Netto";
			line += " ";
			line += "Stawka";
			line += " ";
			line += "Podatek" + " ";
			line += "Wart." + "Brutto";
			printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			// Pause of 40 ms after each item row; an invoice with 20 items adds 800 ms.
			final int break_ms = 40;

			String line1;
			String line2;
			for (InvoiceLine pInvoiceLine : (List<InvoiceLine>) pdata.getRows()) {
				// printLineDescription is inherited; its upper-cased value must name a
				// ReceiptTextLineType constant, otherwise Enum.valueOf throws
				// IllegalArgumentException, which the catch below does not handle. The same case
				// is taken for every row, so at most one of printLineDesc and printLineTxt is ever
				// filled.
				switch (ReceiptTextLineType.valueOf(printLineDescription.toUpperCase())) {
				case DESC1: {
					printLineDesc = pInvoiceLine.getDescription1();
					break;
				}
				case DESC2: {
					printLineDesc = pInvoiceLine.getDescription2();
					break;
				}
				case DESC3: {
					printLineDesc = pInvoiceLine.getDescription3();
					break;
				}
				case DESC4: {
					printLineDesc = pInvoiceLine.getDescription4();
					break;
				}
				case DESC5: {
					printLineDesc = pInvoiceLine.getDescription5();
					break;
				}
				case TEXT: {
					printLineTxt = pInvoiceLine.getCode();
					break;
				}
				default:
					break;
				}

				// With a non-zero discount and printLineDiscount on, a discount row follows the
				// item row; otherwise only the item row prints and the discount shows only in the
				// values row.
				if (!pInvoiceLine.getDiscount().isZero() && printLineDiscount) {
					line = " ";
					line += pInvoiceLine.getQuantity().toStringFormatted("0.000");
					line += "*";
					line += pInvoiceLine.getUnitPrice().toStringFormatted("0.00");

					line1 = pInvoiceLine.getItemName();
					// The name gets whatever the quantity*price suffix leaves of 38 columns: an
					// 11-character suffix such as " 2.000*3.50" leaves 27 columns for the name.
					line = StringUtils.fit(line1, 38 - line.length(), 38 - line.length(), ' ') + line;
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					if (pInvoiceLine.getDiscount().isPositive()) {
						// Label of 26 plus value of 12 fills 38 columns; the discount is negated,
						// so a positive discount of 5.00 prints as -5.00 and a negative one prints
						// as a positive amount.
						line = StringUtils.fit("Rabat:", 26, 26, ' ');
						line += StringUtils.fit(pInvoiceLine.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
					} else {
						line = StringUtils.fit("", 26, 26, ' ');
						line += StringUtils.fit(pInvoiceLine.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
					}
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
				} else {
					line = " ";
					line += pInvoiceLine.getQuantity().toStringFormatted("0.000");
					line += "*";
					line += pInvoiceLine.getUnitPrice().toStringFormatted("0.00");

					line1 = pInvoiceLine.getItemName();
					line = StringUtils.fit(line1, 38 - line.length(), 38 - line.length(), ' ') + line;
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
				}

				if (printLineDesc.length() > 0) {
					// Up to 32 characters the description fits behind the six-character "Opis: "
					// label (6 + 32 = 38); longer text gets the label on its own row and is
					// wrapped at 38.
					if (printLineDesc.length() <= 32) {
						line1 = applyVariables("Opis: ") + printLineDesc;
						printLineWith(l, 0, line1, false, false, 0, false, 0);
					} else {
						line1 = "Opis: ";
						printLineWith(l, 0, applyVariables(line1), false, false, 0, false, 0);

						lines = StringUtils.wrapText(printLineDesc, 38);
						for (int i = 0; i < lines.length; i++) {
							printLineWith(l, 0, applyVariables(lines[i]), false, false, 0, false, 0);
						}
					}
				}

				// printLineTxt holds the item code only in TEXT mode and is printed on its own
				// row.
				if (printLineTxt.length() > 0) {
					line1 = applyVariables("") + printLineTxt;
					printLineWith(l, 0, line1, false, false, 0, false, 0);
				}

				// Values row: one space, net fitted to 9, rate name padded to 5, tax padded to 8
				// and gross padded to 14, 37 columns when no value overflows its field.
				line = " ";
				line += StringUtils.fit(pInvoiceLine.getNetValue().toStringFormatted("0.00"), 9, 9, ' ');
				line += StringUtils.padLeft(pInvoiceLine.getTaxRateName(), 5, ' ');
				line += StringUtils.padLeft(pInvoiceLine.getTax().toStringFormatted("0.00"), 8, ' ');
				line += StringUtils.padLeft(pInvoiceLine.getTotal().toStringFormatted("0.00"), 14, ' ');
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				StringUtils.sleep(break_ms);
			}
			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			line = "St.VAT";
			line += " ";
			line += "Wart.Netto";
			line += " ";
			line += "Wart.VAT";
			line += " ";
			line += "Wart.Brutto";
			printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			// One row per VAT rate: symbol in 3 columns, then net, tax and gross right-aligned in
			// 12, 11 and 12 columns, 38 in all.
			for (int k = 0; k < pdata.getVatRates().length; k++) {
				final VatRateAmounts amnt = pdata.getVatRates()[k];
				line = StringUtils.fit(amnt.getVatRate().getSymbol(), 3, 3, ' ');
				line += StringUtils.padLeft(amnt.getNetAmount().toStringFormatted("0.00"), 12, ' ');
				line += StringUtils.padLeft(amnt.getTaxAmount().toStringFormatted("0.00"), 11, ' ');
				line += StringUtils.padLeft(amnt.getGrossAmount().toStringFormatted("0.00"), 12, ' ');
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
			}

			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			// Grand totals use the same 12, 11 and 12 columns behind three spaces, so they line up
			// under the per-rate values.
			line = "   ";
			line += StringUtils.padLeft(pdata.getNetTotal().toStringFormatted("0.00"), 12, ' ');
			line += StringUtils.padLeft(pdata.getVatTotal().toStringFormatted("0.00"), 11, ' ');
			line += StringUtils.padLeft(pdata.getGrossTotal().toStringFormatted("0.00"), 12, ' ');
			printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

			printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);

			line = pdata.getGrossTotal().toStringFormatted("0.00");
			// The total row is 19 columns wide, half the normal width, and printed bold: a total
			// of 123.45 has 6 characters and leaves 13 columns for the label.
			line = StringUtils.fit("Suma: ", 19 - line.length(), 19 - line.length(), ' ') + line;
			printLineWith(l, 0, line, true, false, 0, false, 0);

			// The container section appears when either returned or issued containers have a
			// value; each list prints only when its own value is non-zero.
			if (!pdata.getReturnedContainersValue().isZero() || !pdata.getIssuedContainersValue().isZero()) {
				endSection(l);

				printLineWith(l, 0, applyVariables(""), false, false, 0, false, 0);
				printLineWith(l, 0, applyVariables("--------------------------------------"), false, false, 0, false, 0);
				String dsc = "";
				if (!pdata.getReturnedContainersValue().isZero()) {
					for (ContainerLine d : (List<ContainerLine>) pdata.getReturnedContainers()) {
						line = dsc;
						line += StringUtils.fit(d.getName(), 12, 12, ' ');
						// Returned containers print with quantity and value negated; each row is
						// name 12, quantity 4, "*", price 7 and value 8, 32 columns.
						line += StringUtils.padLeft(d.getQuantity().negate().toStringFormatted("0"), 4, ' ') + "*";
						line += StringUtils.fit(d.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
						line += StringUtils.padLeft(d.getValue().negate().toStringFormatted("0.00"), 8, ' ');
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}
				}

				if (!pdata.getIssuedContainersValue().isZero()) {
					for (ContainerLine d : (List<ContainerLine>) pdata.getIssuedContainers()) {
						line = dsc;
						line += StringUtils.fit(d.getName(), 12, 12, ' ');
						line += StringUtils.padLeft(d.getQuantity().toStringFormatted("0"), 4, ' ') + "*";
						line += StringUtils.fit(d.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
						line += StringUtils.padLeft(d.getValue().toStringFormatted("0.00"), 8, ' ');
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}
				}

				// The container balance uses the same 19-column total layout as the invoice total
				// but without the bold flag.
				line = pdata.getContainersBalance().toStringFormatted("0.00");
				line = StringUtils.fit("Suma: ", 19 - line.length(), 19 - line.length(), ' ') + line;
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
				printLineWith(l, 0, applyVariables("--------------------------------------"));
			}

			// The invoice discount is right-aligned to 38 columns; only a positive discount gets
			// the "Rabat: " label.
			if (!pdata.getDiscount().isZero()) {
				line = pdata.getDiscount().toStringFormatted("0.00");
				if (pdata.getDiscount().isPositive()) {
					line = StringUtils.fit("Rabat: ", 38 - line.length(), 38 - line.length(), ' ') + line;
				} else {
					line = StringUtils.fit("", 38 - line.length(), 38 - line.length(), ' ') + line;
				}
				printLineWith(l, 0, line, false, false, 0, false, 0);
			}

			// The payment description from the invoice is appended after a label padded to 38
			// characters.
			String paymentInfo = pdata.getPaymentsDescription();
			line = "Formy płatności" + ": ";
			line = StringUtils.fit(line, 38, 38, ' ') + paymentInfo;
			printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

			Payment4 sAdvancePayment;
			sAdvancePayment = null;
			String value;
			// Only the first default-currency payment is itemised: the break at the end of its
			// block leaves the loop, so later default-currency payments print nothing here.
			for (final Payment4 pPayment : pPayments) {
				if (pPayment.isDefaultCurrency()) {
					// rozliczenie z faktura zaliczkową
					if (!pPayment.getAdvance().isZero()) {
						sAdvancePayment = pPayment;
					}

					if (!pPayment.getCash().isZero()) {
						line = "";
						value = pPayment.getCash().toStringFormatted("0.00");
						line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}
					if (!pPayment.getCard().isZero()) {
						// Each card entry is its own row: the name is lower-cased, a leading
						// "karta " removed and "Karta " put in front, so "KARTA DEBETOWA" prints
						// as "Karta debetowa", with the amount right-aligned.
						for (final CardEntry2 pPaymentItem : pPayment.getCardDescriptions()) {
							line = pPaymentItem.getName().toLowerCase();
							if (line.startsWith("karta ")) {
								line = line.replaceFirst("karta ", "");
							}
							line = "Karta " + line;
							value = pPaymentItem.getAmount().toStringFormatted("0.00");
							line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
							printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
						}
					}

					if (!pPayment.getCheck().isZero()) {
						line = "" + applyVariables(pPayment.getCheckNumber());
						value = pPayment.getCheck().toStringFormatted("0.00");
						line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}

					if (!pPayment.getCoupon().isZero()) {
						for (final CardEntry2 pPaymentItem : pPayment.getCouponDescriptions()) {
							line = pPaymentItem.getName().toLowerCase();
							if (line.startsWith("")) {
								line = line.replaceFirst("", "");
							}
							line = "" + line;
							value = pPaymentItem.getAmount().toStringFormatted("0.00");
							line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
							printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
						}
					}

					if (!pPayment.getMoneyTransfer().isZero()) {
						line = "Przelew" + " ";
						value = pPayment.getMoneyTransfer().toStringFormatted("0.00");
						line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}

					if (!pPayment.getCredit().isZero()) {
						line = "Karta k." + " " + applyVariables(pPayment.getCreditCardCode());
						value = pPayment.getCredit().toStringFormatted("0.00");
						line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}

					if (!pPayment.getResidual().isZero()) {
						line = "Inne" + " ";
						value = pPayment.getResidual().toStringFormatted("0.00");
						line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}

					// liczy się tylko pierwsza płatność główna
					break;
				}
			}

			// Every non-default-currency payment with a non-zero foreign amount gets a row, not
			// just the first; the currency text is cut to 38 and the domestic total right-aligned
			// after it.
			for (final Payment4 pPayment : pPayments) {
				if (!pPayment.isDefaultCurrency() && !pPayment.getTotalInCurrency().isZero()) {
					line = pPayment.getTotal().toStringFormatted("0.00");
					line2 = StringUtils.truncate(String.format("", pPayment.getTotalInCurrency().toStringFormatted("#.##"), pPayment.getCurrencyCode(),
							pPayment.getCurrencyRate().toStringFormatted("#.####")), 38);
					line = StringUtils.fit(line2, 38 - line.length(), 38 - line.length(), ' ') + line;
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
				}
			}

			// Wiersz rozliczenia zaliczki, drukowany tylko gdy istnieje płatność zaliczkowa
			if (sAdvancePayment != null) {
				line = "";
				value = sAdvancePayment.getAdvance().toStringFormatted("0.00");
				line = StringUtils.fit(line, 38 - value.length(), 38 - value.length(), ' ') + value;
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
			}

			// inv is the same object as pdata; formatPaddedLine right-aligns the due date within
			// 38 columns.
			if (pdata.getPaymentDate() != null) {
				InvoicePrintData inv;
				inv = pdata;
				String data = inv.getPaymentDate().format2("dd-MM-yyyy");
				line = formatPaddedLine(applyVariables("Termin płatności: "), data, 38);
				printLineWith(l, 0, line, false, false, 0, false, 0);
			}

			line = pdata.getAmountDue().toStringFormatted("0.00");
			// The amount due uses the 19-column total layout and the bold flag, like the invoice
			// total.
			line = StringUtils.fit("Do zapłaty: ", 19 - line.length(), 19 - line.length(), ' ') + line;
			printLineWith(l, 0, applyVariables(line), true, false, 0, false, 0);

			printLineWith(l, 0, applyVariables("Słownie:"), false, false, 0, false, 0);
			// TNumbersFactory.numberToText spells the amount in words; applyVariables runs before
			// wrapping at 38, so the wrapped rows are printed as they are.
			final String wine[] = StringUtils.wrapText(applyVariables(TNumbersFactory.numberToText(pdata.getAmountDue())), 38);
			for (final String lines1 : wine) {
				printLineWith(l, 0, lines1, false, false, 0, false, 0);
			}
			endSection(l);

			// This is the invoice's own comment; the comment2 field stored by openReceipt is
			// printed by printAdditionalInfo instead.
			String comment = pdata.getComment();
			if (comment != null && comment.length() > 0) {
				printLineWith(l, 0, applyVariables("Komentarz:"), false, false, 0, false, 0);
				lines = StringUtils.wrapText(pdata.getComment(), 38);
				for (int i = 0; i < lines.length; i++) {
					printLineWith(l, 0, applyVariables(lines[i]), false, false, 0, false, 0);
				}
				endSection(l);
			}

			/*
			 * Miejsca na podpisy wystawcy i odbiorcy
			 */
			if (vatInvoiceSignature) {
				// With vatInvoiceSignature on, the issuer name is followed by two endSection
				// calls, a dotted line and a caption for the issuer, then the same block for the
				// receiver.
				printLineWith(l, 0, applyVariables(pdata.getIssuerName()), false, false, 0, true, 0);
				endSection(l);
				endSection(l);

				line = "  ..................................  ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				line = "     imię, nazwisko, podpis osoby     ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				line = " upoważnionej do wystaw. faktury VAT  ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				endSection(l);
				endSection(l);

				line = "  ..................................  ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				line = "     imię, nazwisko, podpis osoby     ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

				line = " upoważnionej do odbioru faktury VAT  ";
				printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);

			}
			// finishDocument runs only after every row was sent; unlike the card slip methods it
			// is not in a finally block.
			finishDocument(l);
		} catch (PrinterException2 y) {
			throw new ReceiptHandledException("Błąd podczas wydruku faktury VAT", y);
		}

		return PrinterFactory3.createEmptyResult();
	}

	/**
	 * Closes a fiscal receipt: checks ownership, turns the discount and the first default-currency
	 * payment into protocol codes, works out the amount to pay including the container buffers,
	 * and sends the closing sequence. The order is fixed: advance summary, payments, tax-id row,
	 * closing transaction line, footer extras, receiptId extras, then reset. currentTransaction is
	 * cleared only after all of these succeed, so an exception leaves it set.
	 */
	@Override
	public PrintResult createReport(Receipt15 xReceipt, INumber pCurrentTotal, Discount3 pDiscount, Payment4[] pPayments, ReceiptExtra[] pFooter)
			throws ReceiptHandledException {
		int payResults = 0;
		String t = "";
		int payMethod = 0;
		String payMethods = "";
		String payResultCodes = "";
		String payResultText = "";

		INumber paymentValue = TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);

		Payment4 sAdvancePayment;
		sAdvancePayment = null;
		TNumbersFactory.createNumber(0);

		// A receipt already marked cancelled returns an empty result and sends nothing; a null
		// xReceipt passes this check.
		if (xReceipt != null && ((TransactionRecord4) xReceipt).cancelled) {
			return PrinterFactory3.createEmptyResult();
		}

		// Ownership is checked before anything is logged or sent.
		checkTransactionOwner(xReceipt);

		// pCurrentTotal is only logged next to the driver's own total; the closing line is built
		// from total, not from the caller's value.
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + pCurrentTotal, 0);
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

		if (!slipBuffer.isEmpty()) {
			logMessage("", MessageBundle13.getInstance()
					.getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
		}

		if (!receiptBuffer.isEmpty()) {
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_")
					+ receiptBuffer.getTotal(), 0);
		}

		// Discount code for the closing line: NONE gives 0 and rejects a non-zero value, RATE
		// gives 1 when positive and 2 otherwise, VALUE 3 when positive and 4 otherwise, so a zero
		// RATE or VALUE gives 2 or 4.
		int discType2;
		switch (pDiscount.getType()) {
		case NONE:
			if (!pDiscount.getValue().isZero()) {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"),
						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
			}
			discType2 = 0;
			break;

		case RATE:
			if (pDiscount.getValue().signum() > 0) {
				discType2 = 1;
			} else {
				discType2 = 2;
			}
			break;

		case VALUE:
			if (pDiscount.getValue().signum() > 0) {
				discType2 = 3;
			} else {
				discType2 = 4;
			}
			break;

		default:
			discType2 = 0;
			break;
		}

		// Three parallel strings come from the first default-currency payment: payMethods gets a
		// code per entry ("1;" card, "2;" check, "3;" coupon, "4;" transfer and residual, "5;"
		// credit), payResultCodes the matching amounts each ending in "/", payResultText the
		// labels. A card of 50.00 and a check of 20.00 give "1;2;" and "50.00/20.00/". Cash goes
		// only into paymentValue.
		for (final Payment4 pPayment : pPayments) {
			if (pPayment.isDefaultCurrency()) {
				if (!pPayment.getCash().isZero()) {
					paymentValue = pPayment.getCash();
				}
				if (!pPayment.getCard().isZero()) {
					for (final CardEntry2 pPaymentItem : pPayment.getCardDescriptions()) {
						payMethod++;
						payMethods += "1;";

						t = pPaymentItem.getName().toLowerCase();
						if (t.startsWith("karta ")) {
							t = t.replaceFirst("karta ", "");
						}
						payResultText += String.format("", StringUtils.truncate(applyVariables(t), 16));
						payResultCodes += pPaymentItem.getAmount().toStringFormatted("0.00") + "/";
					}
				}

				if (!pPayment.getCheck().isZero()) {
					payMethod++;
					payMethods += "2;";
					payResultText += StringUtils.truncate(applyVariables(pPayment.getCheckNumber()), 16) + "\r";
					payResultCodes += pPayment.getCheck().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getCoupon().isZero()) {
					for (final CardEntry2 pPaymentItem : pPayment.getCouponDescriptions()) {
						payMethod++;
						payMethods += "3;";

						t = pPaymentItem.getName().toLowerCase();
						if (t.startsWith("")) {
							t = t.replaceFirst("", "");
						}
						payResultText += String.format("", StringUtils.truncate(applyVariables(t), 16));
						payResultCodes += pPaymentItem.getAmount().toStringFormatted("0.00") + "/";
					}
				}

				if (!pPayment.getMoneyTransfer().isZero()) {
					payMethod++;
					payMethods += "4;";
					payResultText += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew");
					payResultCodes += pPayment.getMoneyTransfer().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getResidual().isZero()) {
					payMethod++;
					payMethods += "4;";
					payResultText += "\r";
					payResultCodes += pPayment.getResidual().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getCredit().isZero()) {
					payMethod++;
					payMethods += "5;";
					payResultText += StringUtils.truncate(applyVariables(pPayment.getCreditCardCode()), 16) + "\r";
					payResultCodes += pPayment.getCredit().toStringFormatted("0.00") + "/";
				}
				// liczy się tylko pierwsza płatność główna
				break;
			}
		}

		// Foreign-currency payments are appended as "4;" with their domestic total, except one
		// whose currency code matches the compared code, which is kept as sAdvancePayment for
		// printItemSummary; a later match replaces an earlier one.
		for (final Payment4 pPayment : pPayments) {
			if (!pPayment.isDefaultCurrency() && !pPayment.getTotalInCurrency().isZero()) {
				if (pPayment.getCurrencyCode().equalsIgnoreCase("")) {
					sAdvancePayment = pPayment;
				} else {
					payMethod++;
					payMethods += "4;";
					payResultText += StringUtils.truncate(String.format("", pPayment.getTotalInCurrency().toStringFormatted("#.##"), pPayment.getCurrencyCode(),
							pPayment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
					payResultCodes += pPayment.getTotal().toStringFormatted("0.00") + "/";
				}
			}
		}

		// prepaidTotal is null, so receiptTotal is always a copy of the inherited running total.
		INumber prepaidTotal = null;
		INumber receiptTotal;
		if (prepaidTotal != null && !prepaidTotal.isZero()) {
			receiptTotal = TNumbersFactory.createNumber(prepaidTotal);
		} else {
			receiptTotal = TNumbersFactory.createNumber(total);
		}

		// Amount to pay adds the receiptBuffer containers and subtracts the slipBuffer ones: total
		// 100.00 with 5.00 in receiptBuffer and 2.00 in slipBuffer gives 103.00. A negative result
		// sets the sign flag in the closing line, and its absolute value is sent.
		INumber paymentTotal = receiptTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

		String paymentRef, t3 = "";
		// The reference in the closing line is, in this order of priority, the expanded QR
		// template, "#" plus the built document number when printBarcodeSystemNo is set, or the
		// plain system number.
		if (printQr) {
			paymentRef = formatPlaceholders(qrCode, ((TransactionRecord4) xReceipt).systemNumber, operatorCode, receiptRef);
		} else if (printBarcodeSystemNo) {
			paymentRef = "#" + buildDocumentNumber(((TransactionRecord4) xReceipt).systemNumber, operatorCode, (String) null, (String) null);
		} else {
			paymentRef = ((TransactionRecord4) xReceipt).systemNumber;
		}

		// Container flags among the format arguments are 1 only for non-empty buffers, and the
		// container amounts, each ending in "/", are included only then.
		String xReceipt1 = String.format("", Integer.valueOf(0), Integer.valueOf(paymentTotal.signum() == -1 ? 1 : 0), Integer.valueOf(discType2),
				Integer.valueOf(receiptBuffer.size() > 0 ? 1 : 0), Integer.valueOf(slipBuffer.size() > 0 ? 1 : 0), Integer.valueOf(1),
				Integer.valueOf(0), StringUtils.truncate(operatorCode, 8), StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17), paymentRef,
				t3, receiptBuffer.size() > 0 ? "\r\r" : "", slipBuffer.size() > 0 ? "\r\r" : "", t3, receiptTotal.toStringFormatted("0.00"),
				paymentTotal.abs().toStringFormatted("0.00"), pDiscount.getValue().abs().toStringFormatted("0.00"), paymentValue.toStringFormatted("0.00"),
				"0.00", receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
				slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "");

		// printItemSummary returns at once when no advance payment was found, so for most receipts
		// the payments block is the first command sent.
		printItemSummary(sAdvancePayment, paymentTotal);
		printPayments(payMethods, payResultText, payResultCodes, paymentValue);
		printTaxIdLine(pFooter);
		printTransactionLine(xReceipt1);
		printExtraLines(pFooter);

		// receiptId extras print after the footer only when the field is non-null.
		if (receiptId != null) {
			printExtraLines(receiptId);
		}
		// reset runs before currentTransaction is cleared, so an exception from reset leaves the
		// transaction recorded.
		reset();

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_Zakonczono_poprawnie"), 0);

		currentTransaction = null;

		return PrinterFactory3.createEmptyResult();
	}

	/**
	 * Wysyła linię zamykającą transakcję, maksymalnie dwie próby przy błędach komunikacji.
	 *
	 * @param lines
	 * @throws ReceiptHandledException
	 */
	@Override
	protected void printTransactionLine(String lines) throws ReceiptHandledException {
		boolean isSent = false;

		// At most two rounds. A round succeeds when the printer is ready before the closing line
		// and not ready after it; a printer still ready afterwards gets the same line again in the
		// next round. Not being ready beforehand is reported as a receipt cancelled by the
		// printer, with TRANSACTION_ERROR.
		for (int i = 0; i < 2; i++) {
			try {
				if (isPrinterReady()) {
					sendCommandWithRetry(wrapWithChecksum(lines));

					boolean readyAfterTransation = isPrinterReady();
					if (!readyAfterTransation) {
						isSent = true;
						break;
					}
				} else {
					throw new ReceiptHandledException(MessageBundle13.getInstance()
							.getString("TFiscalPrinterThermal102.Paragon_zostal_samoczynnie_zaanulowany_przez_drukarke"),
							createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
				}
			} catch (ReceiptHandledException y) {
				// Only IO_ERROR failures lead to another round; every other type, including the
				// TRANSACTION_ERROR thrown above, leaves the method at once.
				if (y.getHandler().getType() != ErrorCode3.IO_ERROR) {
					throw y;
				}
			}
		}

		// Two rounds without the change from ready to not ready end as IO_ERROR.
		if (!isSent) {
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.IO_ERROR, 0));
		}
	}

	/**
	 * Wysyła polecenie nagłówka z trzema parametrami liczbowymi (np. otwarcie wydruku niefiskalnego 200).
	 */
	protected void sendSimpleCommand(int section, int mode, int option) throws ReceiptHandledException {
		// Formats the three numbers into one command, adds the check value and writes it with
		// writeLine, without polling the printer afterwards.
		writeLine(wrapWithChecksum(String.format("", section, mode, option)));
	}

	/**
	 * Writes a command and confirms it in up to two rounds: after waitForPrinter it sends byte
	 * 0x5, skips 0x11 bytes and takes bit 2 of the reply as acceptance. Without bit 2 the printer
	 * error code is fetched; any code other than 0, 2 and 4 ends at once with TRANSACTION_ERROR
	 * after one extra command whose failure is ignored, while 0, 2 and 4 allow the second round.
	 */
	protected void sendCommandWithRetry(String command) throws ReceiptHandledException {
		int errorCode = 0;

		for (int i = 0; i < 2; i++) {
			writeLine(command);
			waitForPrinter();

			byte info;
			try {
				while (true) {
					logMessage("", "", 0);
					// A silent query is not counted as a failure: the method waits for the printer
					// and asks again, with no limit on the number of queries.
					serialPort.writeByte((byte) 0x5, true);
					while ((info = serialPort.readByte()) == 0x11) {
					}

					if (serialPort.getBytesReceived() != 0) {
						break;
					}
					logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
					waitForPrinter();
				}
			} catch (ESerialPortException e) {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"),
						createPrinterError(ErrorCode3.IO_ERROR, 0));
			}

			// A reply of 0b100 confirms the command and returns; 0b000 goes on to read the error
			// code.
			boolean isCommandSent = ((info & 4) != 0);
			logMessage("", String.format("%s (CMD=%b)", Integer.toString(info, 2), Boolean.valueOf(isCommandSent)), 0);

			if (isCommandSent) {
				return;
			}

			errorCode = getErrorCode2();
			if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
				try {
					// Any PrinterException2 from this send is ignored, so the TRANSACTION_ERROR
					// carrying the printer's code is thrown either way.
					writeLine(wrapWithChecksum(""));
				} catch (PrinterException2 y) {
				}

				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
						createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
			}
		}

		// After two rounds, a last code of 2 or 4 is reported as TRANSACTION_ERROR carrying that
		// code, and a code of 0 as IO_ERROR.
		if (errorCode != 0) {
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
					createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
		}
		throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
				createPrinterError(ErrorCode3.IO_ERROR, 0));
	}

	/**
	 * Wysyła informację o płatności walutowej przed zamknięciem paragonu.
	 *
	 * @param sAdvancePayment
	 * @param paymentTotal
	 */
	protected void printItemSummary(Payment4 sAdvancePayment, INumber paymentTotal) throws ReceiptHandledException {
		if (sAdvancePayment == null) {
			return;
		}

		String line1;
		String line2;
		line1 = sAdvancePayment.getCurrencyRate().toStringFormatted("#.####");
		// Converts the amount to pay into the advance currency: 100.00 at a rate of 4.0 gives
		// 25.00, rounded to two places by divideStd.
		line2 = paymentTotal.divideStd(sAdvancePayment.getCurrencyRate(), 2).toStringFormatted("#.##");
		String line3 = sAdvancePayment.getTotalInCurrency().toStringFormatted("#.###");
		String line4 = "0.00";

		line1 = String.format("", line1, line2, line3, line4);
		writeLine(wrapWithChecksum(line1));
	}

	/**
	 * Sends one command stamped with the printer's own clock and an operator part, then tries to
	 * bring the printer clock in line. The operator part comes from operatorId and the cashier
	 * name, a non-empty reference replaces it, and a null operator leaves it empty. The year is
	 * reduced with % 2000, so a year in the 2000s keeps its last two digits.
	 */
	@Override
	public void printPayments(Totalizer[] totalizers, Cashier operator, String reference) throws ReceiptHandledException {
		openPort();
		CalendarDate clock = getPrinterClock();
		String line = "";

		if (operatorId != null && operator != null) {
			line = String.format("", StringUtils.truncate(operatorId, 8),
					StringUtils.truncate(applyVariables(formatCashierName(operator)), 17));
		}
		if (operator != null && reference != null && reference.length() > 0) {
			line = String.format("", StringUtils.truncate(reference, 8),
					StringUtils.truncate(applyVariables(formatCashierName(operator)), 17));
		}
		line = String.format("", Integer.valueOf(clock.getYear() % 2000), Integer.valueOf(clock.getMonth()), Integer.valueOf(clock.getDayOfMonth()), line);
		sendWithRetry(wrapWithChecksum(line));

		try {
			// A clock-sync failure only logs a warning; the command above has already been sent
			// and stays sent.
			synchronizeClock(true);
		} catch (PrinterException2 y) {
			logger.log(Level.WARNING,
					MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Nie_powiodla_sie_korekta_czasu_na_drukarce._") + y.getMessage());
		}
	}

	/**
	 * Starts an invoice-style receipt: sends a command when the printer is idle, stores the
	 * cashier, operator code, seller account and comment for the closing methods, builds the party
	 * block, and sends the header and a date command. owner and seller are dereferenced directly
	 * and must be non-null; buyer may be null.
	 */
	@Override
	public Receipt15 openReceipt(Cashier operator, String operatorId, String orderNumber, Company owner, String id, String payKind, CalendarDate saleDate,
			InvoiceParty seller, InvoiceParty buyer, String comment) throws ReceiptHandledException {
		if (isPrinterReady()) {
			writeLine(wrapWithChecksum(""));
		}

		cashier = operator;
		this.operatorCode = operatorId;
		this.sellerAccount = owner.getBankAccount();
		this.comment2 = comment;

		// Dane nabywcy w formacie protokołu
		String recipient;
		String taxId;
		// A buyer whose name differs from the seller's gets the combined seller-and-buyer block
		// and the buyer's tax id; a missing buyer, or one with the same name, prints the seller
		// alone with the seller's tax id. Both layouts use 42-character rows.
		if (buyer != null && !seller.getName().equals(buyer.getName())) {
			recipient = formatAddresses(seller, buyer, 42);
			taxId = buyer.getTaxId();
		} else {
			recipient = formatRecipient(seller.getName(), seller.getStreet(), seller.getPostalCode() + " " + seller.getCity(), 42);
			taxId = seller.getTaxId();
		}

		// The row count sent to the printer is the number of "\r"-separated tokens; the combined
		// block from formatAddresses always gives 8.
		int lines_nr = StringUtils.countTokens(recipient, "\r");

		String saleDateText = saleDate.format2("dd-MM-yyyy");
		String line = String.format("", Integer.valueOf(0), Integer.valueOf(lines_nr),
				Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(vatInvoiceSignature ? 0 : 1), id, recipient,
				StringUtils.truncate(taxId, 13), saleDateText, applyVariables(payKind), "", applyVariables(StringUtils.truncate(formatCashierName(operator), 26)),
				orderNumber);

		// The header goes through sendWithRetry, while the date command after it uses plain
		// writeLine.
		sendWithRetry(wrapWithChecksum(line));

		writeLine(wrapWithChecksum(String.format("" + saleDateText + "\r\r\r\r\r\r")));

		// The returned record is also stored as currentTransaction, which createReport and
		// printPayment clear at the end.
		currentTransaction = new TransactionRecord4(this, orderNumber, 0);
		return currentTransaction;
	}

	@Override
	public void printLine(Receipt15 c, String orderNumber, String pGTU, TaxGroup vatCode, INumber count, INumber unitPrice, Discount3 pDiscParams, String[] pCodes,
			String unit) throws ReceiptHandledException {
		// Passes every argument to the inherited addItem, with false as the last one.
		super.addItem(c, orderNumber, pGTU, vatCode, count, unitPrice, pDiscParams, pCodes, unit, false);
	}

	/**
	 * Formatuje dane odbiorcy: najwyżej 8 wierszy, wiersze adresu mają pierwszeństwo przed nazwą.
	 */
	protected String formatRecipient(String name, String address, String city, int maxLength) {
		String recipient = new String();
		try {
			String[] name2 = StringUtils.wrapText(name, maxLength);
			String[] address2 = StringUtils.wrapText(address + ",\n" + city, maxLength);
			// Address rows take priority: if address and city wrap into 3 rows, at most 5 name
			// rows are kept and any further name rows are dropped.
			int lines = 8 - address2.length;
			for (int i = 0; i < lines && i < name2.length; i++) {
				recipient += name2[i] + "\r";
			}
			for (String line : address2) {
				recipient += line + "\r";
			}
			// The trailing "\r" is removed, so rows are separated, not terminated, by "\r".
			if (recipient.endsWith("\r")) {
				recipient = recipient.substring(0, recipient.length() - 1);
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.Blad_podczas_formatowania_danych_odbiorcy_")
					+ name + ", " + address + ", " + city + "\"", e);
		}
		return applyVariables(recipient);
	}

	/**
	 * Formatuje dane sprzedawcy i odbiorcy do jednego bloku wierszy rozdzielonych znakiem \r.
	 *
	 * @param pSeller
	 * @param pBuyer
	 * @param maxLength
	 * @return
	 */
	protected String formatAddresses(InvoiceParty pSeller, InvoiceParty pBuyer, int maxLength) throws ReceiptHandledException {
		String recipient = new String();
		List<String> recStrings = new ArrayList<>();
		String address = pSeller.getStreet() + ", " + pSeller.getPostalCode() + " " + pSeller.getCity();
		// A long name with a short one-line address is laid out as two wrapped name rows and the
		// address; only name2[0] and name2[1] are used, so a name wrapping into three or more rows
		// loses the rest. Otherwise name, street with a comma and the postal line each get one row
		// fitted to maxLength. With maxLength 42, a 50-character name and a 30-character address
		// take the first path.
		if (pSeller.getName().length() > maxLength && address.length() <= maxLength) {
			String[] name2 = StringUtils.wrapText(pSeller.getName(), maxLength);
			recStrings.add(name2[0]);
			recStrings.add(name2[1]);
			recStrings.add(address);
		} else {
			recStrings.add(StringUtils.fit(pSeller.getName(), maxLength, maxLength, ' '));
			recStrings.add(StringUtils.fit(pSeller.getStreet() + ",", maxLength, maxLength, ' '));
			recStrings.add(StringUtils.fit(pSeller.getPostalCode() + " " + pSeller.getCity(), maxLength, maxLength, ' '));
		}

		// The seller tax id and the recipient label sit as fixed rows between the two party
		// blocks, so the result always has 3 + 2 + 3 = 8 rows.
		recStrings.add(StringUtils.fit("" + pSeller.getTaxId(), maxLength, maxLength, ' '));
		recStrings.add(StringUtils.fit(" Odbiorca:", maxLength, maxLength, ' '));

		address = pBuyer.getStreet() + ", " + pBuyer.getPostalCode() + " " + pBuyer.getCity();
		if (pBuyer.getName().length() > maxLength && address.length() <= maxLength) {
			String[] name2 = StringUtils.wrapText(pBuyer.getName(), maxLength);
			recStrings.add(name2[0]);
			recStrings.add(name2[1]);
			recStrings.add(address);
		} else {
			recStrings.add(StringUtils.fit(pBuyer.getName(), maxLength, maxLength, ' '));
			recStrings.add(StringUtils.fit(pBuyer.getStreet() + ",", maxLength, maxLength, ' '));
			recStrings.add(StringUtils.fit(pBuyer.getPostalCode() + " " + pBuyer.getCity(), maxLength, maxLength, ' '));
		}

		for (String recString : recStrings) {
			recipient += recString + "\r";
		}

		if (recipient.endsWith("\r")) {
			recipient = recipient.substring(0, recipient.length() - 1);
		}

		return applyVariables(recipient);
	}

	/*
	 * Wariant finishReceipt dla faktur VAT
	 */
	@Override
	public void printPayment(Receipt15 xReceipt, INumber current_Total, Discount3 pDiscount, Payment4[] pPayments, ReceiptExtra[] pFooter) throws ReceiptHandledException {
		int payResults = 0;
		String t = "";
		int payMethod = 0;
		String payMethods = "";
		String payResultCodes = "";
		String payResultText = "";

		INumber paymentValue = TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);

		Payment4 sAdvancePayment;
		sAdvancePayment = null;

		// A receipt already marked cancelled returns silently without sending anything.
		if (xReceipt != null && ((TransactionRecord4) xReceipt).cancelled) {
			return;
		}

		checkTransactionOwner(xReceipt);

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + current_Total, 0);
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

		if (!slipBuffer.isEmpty()) {
			logMessage("", MessageBundle13.getInstance()
					.getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
		}

		if (!receiptBuffer.isEmpty()) {
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_")
					+ receiptBuffer.getTotal(), 0);
		}

		int discType2;

		// Same discount codes as in createReport: NONE 0, RATE 1 or 2, VALUE 3 or 4, chosen by the
		// sign of the value.
		switch (pDiscount.getType()) {
		case NONE:
			if (!pDiscount.getValue().isZero()) {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"),
						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
			}
			discType2 = 0;
			break;

		case RATE:
			if (pDiscount.getValue().signum() > 0) {
				discType2 = 1;
			} else {
				discType2 = 2;
			}
			break;

		case VALUE:
			if (pDiscount.getValue().signum() > 0) {
				discType2 = 3;
			} else {
				discType2 = 4;
			}
			break;

		default:
			discType2 = 0;
			break;
		}

		for (final Payment4 pPayment : pPayments) {
			if (pPayment.isDefaultCurrency()) {
				if (!pPayment.getCash().isZero()) {
					paymentValue = pPayment.getCash();
				}
				if (!pPayment.getCard().isZero()) {
					for (final CardEntry2 pPaymentItem : pPayment.getCardDescriptions()) {
						payMethod++;
						payMethods += "1;";

						t = pPaymentItem.getName().toLowerCase();
						if (t.startsWith("karta ")) {
							t = t.replaceFirst("karta ", "");
						}
						payResultText += String.format("", StringUtils.truncate(applyVariables(t), 16));
						payResultCodes += pPaymentItem.getAmount().toStringFormatted("0.00") + "/";
					}
				}

				if (!pPayment.getCheck().isZero()) {
					payMethod++;
					payMethods += "2;";
					payResultText += StringUtils.truncate(applyVariables(pPayment.getCheckNumber()), 16) + "\r";
					payResultCodes += pPayment.getCheck().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getCoupon().isZero()) {
					for (final CardEntry2 pPaymentItem : pPayment.getCouponDescriptions()) {
						payMethod++;
						payMethods += "3;";

						t = pPaymentItem.getName().toLowerCase();
						if (t.startsWith("")) {
							t = t.replaceFirst("", "");
						}
						payResultText += String.format("", StringUtils.truncate(applyVariables(t), 16));
						payResultCodes += pPaymentItem.getAmount().toStringFormatted("0.00") + "/";
					}
				}

				if (!pPayment.getMoneyTransfer().isZero()) {
					payMethod++;
					payMethods += "4;";
					payResultText += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew");
					payResultCodes += pPayment.getMoneyTransfer().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getResidual().isZero()) {
					payMethod++;
					payMethods += "4;";
					payResultText += "\r";
					payResultCodes += pPayment.getResidual().toStringFormatted("0.00") + "/";
				}

				if (!pPayment.getCredit().isZero()) {
					payMethod++;
					payMethods += "5;";
					payResultText += StringUtils.truncate(applyVariables(pPayment.getCreditCardCode()), 16) + "\r";
					payResultCodes += pPayment.getCredit().toStringFormatted("0.00") + "/";
				}
				// liczy się tylko pierwsza płatność główna
				break;
			}
		}

		for (final Payment4 pPayment : pPayments) {
			if (!pPayment.isDefaultCurrency() && !pPayment.getTotalInCurrency().isZero()) {
				payMethod++;
				payMethods += "4;";
				payResultText += StringUtils.truncate(String.format("", pPayment.getTotalInCurrency().toStringFormatted("#.##"), pPayment.getCurrencyCode(),
						pPayment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
				payResultCodes += pPayment.getTotal().toStringFormatted("0.00") + "/";
			}
		}

		INumber prepaidTotal = null;
		INumber receiptTotal;
		if (prepaidTotal != null && !prepaidTotal.isZero()) {
			receiptTotal = TNumbersFactory.createNumber(prepaidTotal);
		} else {
			receiptTotal = TNumbersFactory.createNumber(total);
		}

		INumber paymentTotal = receiptTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

		String paymentRef, t3 = "";
		if (printQr) {
			paymentRef = formatPlaceholders(qrCode, ((TransactionRecord4) xReceipt).systemNumber, operatorCode, receiptRef);
		} else if (printBarcodeSystemNo) {
			paymentRef = "#" + buildDocumentNumber(((TransactionRecord4) xReceipt).systemNumber, operatorCode, (String) null, (String) null);
		} else {
			paymentRef = ((TransactionRecord4) xReceipt).systemNumber;
		}

		String xReceipt1 = String.format("", Integer.valueOf(0), Integer.valueOf(paymentTotal.signum() == -1 ? 1 : 0), Integer.valueOf(discType2),
				Integer.valueOf(receiptBuffer.size() > 0 ? 1 : 0), Integer.valueOf(slipBuffer.size() > 0 ? 1 : 0), Integer.valueOf(1),
				Integer.valueOf(0), StringUtils.truncate(operatorCode, 8), StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17), paymentRef,
				t3, receiptBuffer.size() > 0 ? "\r\r" : "", slipBuffer.size() > 0 ? "\r\r" : "", t3, receiptTotal.toStringFormatted("0.00"),
				paymentTotal.abs().toStringFormatted("0.00"), pDiscount.getValue().abs().toStringFormatted("0.00"), paymentValue.toStringFormatted("0.00"),
				"0.00", receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
				slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "");

		// Order matters: payments, then the closing line through printTransactionLine, and only
		// then the non-fiscal extras, which therefore come after the fiscal part.
		printPayments(payMethods, payResultText, payResultCodes, paymentValue);
		printTransactionLine(xReceipt1);
		printMarketingLines(pFooter);
		printAdditionalInfo();
		reset();

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_Zakonczono_poprawnie"), 0);

		currentTransaction = null;
	}

	/**
	 * Prints only MARKETING_TEXT footer entries, with each entry's bold, inverted and centered
	 * flags; the first exception stops the remaining entries and is only logged, so closing the
	 * receipt carries on.
	 */
	private void printMarketingLines(ReceiptExtra[] pFooter) {
		try {
			for (ReceiptExtra pl : pFooter) {
				if (pl.getFieldType() == ReceiptFieldType.MARKETING_TEXT) {
					printLineWith(200, 0, applyVariables(pl.getLabel()), pl.isBold(), pl.isInverted(), 0, pl.isCentered(), 0);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING,
					MessageBundle13.getInstance()
							.getString("TFiscalPrinterAldelinDelio403.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
					ex);
		}
	}

	/**
	 * Prints the comment and seller account stored by openReceipt, then sends one final
	 * checksummed command with printAndWait. Each part has its own catch that only logs, so the
	 * final command is attempted even when the text rows failed.
	 */
	private void printAdditionalInfo() {
		try {
			if (comment2 != null && comment2.length() > 0) {
				printLineWith(200, 0, applyVariables("Komentarz:"), false, false, 0, false, 0);

				String[] lines = StringUtils.wrapText(comment2, 38);
				for (String line : lines) {
					printLineWith(200, 0, applyVariables(line), false, false, 0, false, 0);
				}
			}

			if (sellerAccount != null && sellerAccount.length() > 0) {
				printLineWith(200, 0, applyVariables("Numer rachunku sprzedawcy:"), false, false, 0, false, 0);
				printLineWith(200, 0, applyVariables(sellerAccount), false, false, 0, false, 0);
			}

		} catch (Exception ex) {
			logger.log(Level.WARNING,
					MessageBundle13.getInstance()
							.getString("TFiscalPrinterAldelinDelio403.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
					ex);
		}

		String line = String.format("");

		try {
			printAndWait(wrapWithChecksum(line));
		} catch (PrinterException2 y) {
			logger.log(Level.WARNING,
					MessageBundle13.getInstance()
							.getString("TFiscalPrinterAldelinDelio403.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
					y);
		}
	}

	/**
	 * Wyrównuje tekst lewy do lewej, a prawy do prawej krawędzi wiersza o podanej szerokości.
	 */
	@Override
	public String formatPaddedLine(String pLeft, String pRight, int pCharacterSize) {
		// The right part is cut to the width first and the left part is fitted into what remains:
		// left "Kasa", right "12" and width 38 give the label padded to 36 followed by "12". A
		// right part as wide as the line leaves no columns for the left.
		String times = StringUtils.truncate(pRight, pCharacterSize);
		return applyVariables(
				StringUtils.fit(pLeft, pCharacterSize - times.length(), pCharacterSize - times.length(), ' ') + times);
	}

	/**
	 * @param pWithdrawal
	 * @param pOperator
	 * @param pCash
	 * @param pClient
	 * @param pComment
	 * @param pOperations
	 * @throws ReceiptHandledException
	 */
	@Override
	protected void printCashSlip(boolean pWithdrawal, Cashier pOperator, String pCash, String pClient, String pComment, CashMovement[] pOperations)
			throws ReceiptHandledException {
		final int l = 200;
		try {
			printHeaderCommand(l, 1);
			if (pWithdrawal) {
				printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.WPLATA")), true, false, 0, true, 0);
			} else {
				printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.WYPLATA")), true, false, 0, true, 0);
			}
			printLineWith(l, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Kasjer"), pOperator.getCashier(), 38), false, false, 0, false,
					0);
			printLineWith(l, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Kasa"), pCash, 38), false, false, 0, false, 0);
			if (pClient != null && pClient.length() > 0) {
				printLineWith(l, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Klient"), pClient, 38), false, false, 0, false, 0);
			}
			for (CashMovement curOp : pOperations) {
				String desc = applyVariables(pWithdrawal ? MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Wplata_srodkow")
						: MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Wyplata_srodkow"));
				// Each movement row right-aligns the amount and its description after the movement
				// label, so a long description shortens the label through formatPaddedLine.
				String wart = curOp.getAmount().toStringFormatted("0.00") + " " + curOp.getDescription();
				String line = formatPaddedLine(desc, wart, 38);
				printLineWith(l, 0, line, false, false, 0, false, 0);
			}
			if (pComment != null && pComment.length() > 0) {
				// Comments of up to 25 characters go on one row beside the label; longer ones get
				// a label row and are split into 38-character rows by splitToLines.
				if (pComment.length() <= 25) {
					printLineWith(l, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Komentarz"), pComment, 38), false, false, 0,
							false, 0);
				} else {
					printLineWith(l, 0, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Komentarz"), false, false, 0, false, 0);
					String[] lines = StringUtils.splitToLines(pComment, 38);
					for (String line : lines) {
						printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					}
				}
			}

			finishDocument(l);
		} catch (PrinterException2 e) {
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Blad_podczas_wydruku_raportu"), e);
		}
	}

	/**
	 * @param report
	 * @param mode
	 * @throws CardPrintException
	 */
	@Override
	public void printOrder(CardPaymentReport report, ReceiptType2 mode) throws CardPrintException {
		final int l = 200;
		String line = "";
		try {
			printHeaderCommand(l, 1);

			printLineWith(l, 0, applyVariables(""), true, false, 0, true, 0);
			printLineWith(l, 0, report.getTime().format2("dd.MM.yyyy HH:mm"), true, false, 0, true, 0);

			endSection(l);
			printLineWith(l, 0, formatPaddedLine("od rach.:", report.getReceiptNumberBegin(), 38), false, false, 0, false, 0);
			printLineWith(l, 0, formatPaddedLine("do rach.:", report.getReceiptNumberEnd(), 38), false, false, 0, false, 0);
			printLineWith(l, 0, formatPaddedLine("", report.getTerminalID(), 38), false, false, 0, false, 0);
			printLineWith(l, 0, formatPaddedLine("MID:", report.getStoreID(), 38), false, false, 0, false, 0);

			endSection(l);
			printLineWith(l, 0, formatPaddedLine("", "", 38), false, false, 0, false, 0);
			// The count is padded to 3 and the value to 8, a 12-character block that
			// formatPaddedLine right-aligns: count 7 with 123.45 gives "  7   123.45".
			line = StringUtils.padLeft(Integer.toString(report.getPaymentCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getPaymentValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("Sprzedaż", line, 38), false, false, 0, false, 0);

			line = StringUtils.padLeft(Integer.toString(report.getPaymentCancelCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getPaymentCancelValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("Sprzedaż anul", line, 38), false, false, 0, false, 0);

			line = StringUtils.padLeft(Integer.toString(report.getRefundCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getRefundValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("", line, 38), false, false, 0, false, 0);

			line = StringUtils.padLeft(Integer.toString(report.getRefundCancelCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getRefundCancelValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("", line, 38), false, false, 0, false, 0);

			printLineWith(l, 0, "-------------------------------------", false, false, 0, false, 0);

			line = StringUtils.padLeft(Integer.toString(report.getTransactionCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getTotalValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("Razem", line, 38), false, false, 0, false, 0);

			endSection(l);
			line = StringUtils.padLeft(Integer.toString(report.getCashBackCount()), 3, ' ');
			line += " " + StringUtils.padLeft(report.getCashBackValue().toStringFormatted("0.00"), 8, ' ');
			printLineWith(l, 0, formatPaddedLine("Wypłata got.", line, 38), false, false, 0, false, 0);
			endSection(l);

			// The list prints when printTransactionsOnSpReport is set or the mode is not
			// SIMPLIFIED; with UNKNOWN and the flag off only the two separator rows appear,
			// because no entry branch below matches.
			if (printTransactionsOnSpReport || mode != ReceiptType2.SIMPLIFIED) {

				printLineWith(l, 0, "--------------TRANSAKCJE-------------", false, false, 0, false, 0);

				for (ReportTransactionEntry e : (ArrayList<ReportTransactionEntry>) report.getTransactions()) {
					String type;
					switch (e.getType()) {
					case SALE:
						type = "";
						break;
					case SALE_CANCEL:
						type = "";
						break;
					case REFUND:
						type = "";
						break;
					case REFUND_CANCEL:
						type = "";
						break;
					default:
						type = "";
						break;
					}

					// EXTENDED entries, and SIMPLIFIED or UNKNOWN entries when the flag is set,
					// take three rows and a section break; NORMAL entries take one row. Every row
					// is cut to 38 characters.
					if (mode == ReceiptType2.EXTENDED || (mode == ReceiptType2.SIMPLIFIED || mode == ReceiptType2.UNKNOWN) && printTransactionsOnSpReport) {
						line = String.format("", type, e.getTransactionNumber(), e.getDate().format2(""));
						printLineWith(l, 0, StringUtils.truncate(line, 38), false, false, 0, false, 0);

						line = String.format("", StringUtils.truncate(e.getAuthorizationMethod(), 16), StringUtils.truncate(e.getCardNumber(), 11),
								e.getAmount().toStringFormatted("0.00"));
						printLineWith(l, 0, StringUtils.truncate(line, 38), false, false, 0, false, 0);

						if (e.getCardName().length() > 0 || e.getAuthorizationCode().length() > 0 || e.getCardReadMethod().length() > 0) {
							line = String.format("", StringUtils.truncate(e.getCardName(), 16), StringUtils.truncate(e.getAuthorizationCode(), 4),
									StringUtils.truncate(e.getCardReadMethod(), 4));
						}
						printLineWith(l, 0, StringUtils.truncate(String.format("", line, e.getCashBack().toStringFormatted("0.00")), 38), false, false,
								0, false, 0);
						endSection(l);
					} else if (mode == ReceiptType2.NORMAL) {
						line = String.format("", type, StringUtils.truncate(e.getCardNumber(), 7), e.getTransactionNumber(),
								e.getCashBack().toStringFormatted("0.00"), e.getAmount().toStringFormatted("0.00"));
						printLineWith(l, 0, StringUtils.truncate(line, 38), false, false, 0, false, 0);
					}
				}

				printLineWith(l, 0, "-------------------------------------", false, false, 0, false, 0);
			}

			finishDocument(l);
		} catch (PrinterException2 e) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Blad_podczas_wydruku_raportu"), e);
		}
	}

	/**
	 * Print a signature slip
	 *
	 * @param slip
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void addTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		// z danymi przewalutowania drukujemy wariant angielski
		if (!(slip.getDccAmount() == null || slip.getDccAmount().isZero() || slip.getExchangeRate() == null || slip.getExchangeRate().isZero())) {
			printDccSignatureSlip(slip, refund);
		} else {
			final int l = 200;
			try {
				printHeaderCommand(l, 0);
				try {
					printSlipHeader(l, slip, false);
					endSection(l);
					if (slip.getTransactionType().compareTo("") == 0) {
						printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Prosze_uznac_moje_konto")), false, false, 0, true, 0);
					} else {
						printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Prosze_obciazyc_moje_konto")), false, false, 0, true, 0);
					}
					endSection(l);
					endSection(l);
					String line = "  ..................................  ";
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					line = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.podpis");
					printLineWith(l, 0, applyVariables(line), false, false, 0, true, 0);

					printSlipFooter(l, slip, refund);
				} finally {
					// finishDocument sits in a finally block, so it is still called when a row
					// fails; the failure is then wrapped in CardPrintException with the same
					// message.
					finishDocument(l);
				}
			} catch (PrinterException2 y) {
				throw new CardPrintException(y.getMessage(), y);
			}
		}
	}

	/**
	 * @param data
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void printDccSignatureSlip(TransactionRecord3 data, boolean refund) throws CardPrintException {
		String line;

		final int l = 200;
		try {
			printHeaderCommand(l, 0);
			try {
				printCardDetails(l, data, false);
				endSection(l);
				if (refund) {
					line = "Signature is correct";
					printLineWith(l, 0, applyVariables(line), false, false, 0, true, 0);
					endSection(l);
				} else {
					endSection(l);
					endSection(l);
					line = "  ..................................  ";
					printLineWith(l, 0, applyVariables(line), false, false, 0, false, 0);
					line = "Cardholder signature";
					printLineWith(l, 0, applyVariables(line), false, false, 0, true, 0);
					endSection(l);
				}

				printCardFooter(l, data, refund);
			} finally {
				finishDocument(l);
			}
		} catch (PrinterException2 y) {
			throw new CardPrintException(y.getMessage(), y);
		}
	}

	/**
	 * Print an authorization slip
	 *
	 * @param slip
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void updateTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		// z danymi przewalutowania drukujemy wariant angielski
		if (!(slip.getDccAmount() == null || slip.getDccAmount().isZero() || slip.getExchangeRate() == null || slip.getExchangeRate().isZero())) {
			printDccPinSlip(slip, refund);
		} else {
			final int l = 200;
			try {
				printHeaderCommand(l, 0);
				try {
					printSlipHeader(l, slip, false);
					endSection(l);
					printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Transakcja_potwierdzona")), false, false, 0, true, 0);
					printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Kod_PIN_zgodny")), false, false, 0, true, 0);
					printSlipFooter(l, slip, refund);
				} finally {
					finishDocument(l);
				}
			} catch (PrinterException2 y) {
				throw new CardPrintException(y.getMessage(), y);
			}
		}
	}

	/**
	 * Print PIN verified slip
	 *
	 * @param slip
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void printDccPinSlip(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		final int l = 200;
		try {
			printHeaderCommand(l, 0);
			try {
				printCardDetails(l, slip, false);
				endSection(l);

				if (slip.getTransactionType().compareTo("") == 0) {
					printLineWith(l, 0, applyVariables("Signature not required"), false, false, 0, true, 0);
				}

				printLineWith(l, 0, applyVariables("PIN Verified"), false, false, 0, true, 0);

				endSection(l);
				printCardFooter(l, slip, refund);
			} finally {
				finishDocument(l);
			}
		} catch (PrinterException2 y) {
			throw new CardPrintException(y.getMessage(), y);
		}
	}

	/**
	 * Print card slip
	 *
	 * @param slip
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void printTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		if (!(slip.getDccAmount() == null || slip.getDccAmount().isZero() || slip.getExchangeRate() == null || slip.getExchangeRate().isZero())) {
			printDccContactlessSlip(slip, refund);
		} else {
			final int l = 200;

			try {
				printHeaderCommand(l, 0);

				try {
					printSlipHeader(l, slip, false);

					if (slip.getFooterText() != null && slip.getFooterText().length() > 0) {
						endSection(l);

						String[] lines = StringUtils.wrapText(slip.getFooterText(), getLineWidth());
						for (String line : lines) {
							printLineWith(l, 0, applyVariables(line), false, false, 0, true, 0);
						}
					}
					endSection(l);
					printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Transakcja_potwierdzona")), false, false, 0, true, 0);

					if (slip.getEntryMode() == CardVerificationMethod.CONTACTLESS) {
						printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Karta_bezstykowa")), false, false, 0, true, 0);
					}
					printSlipFooter(l, slip, refund);
				} finally {
					finishDocument(l);
				}
			} catch (PrinterException2 y) {
				throw new CardPrintException(y.getMessage(), y);
			}
		}
	}

	/**
	 * Print a contactless slip
	 *
	 * @param slip
	 * @param refund
	 * @throws CardPrintException
	 */
	@Override
	public void printDccContactlessSlip(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		final int l = 200;
		try {
			printHeaderCommand(l, 0);
			try {
				printCardDetails(l, slip, false);

				if (slip.getFooterText() != null && slip.getFooterText().length() > 0) {
					endSection(l);
					final String[] lines = StringUtils.wrapText(slip.getFooterText(), getLineWidth());
					for (String line2 : lines) {
						printLineWith(l, 0, applyVariables(line2), false, false, 0, true, 0);
					}
					endSection(l);
				}

				endSection(l);

				if (slip.getTransactionType().compareTo("") == 0) {
					printLineWith(l, 0, applyVariables("Signature not required"), false, false, 0, true, 0);
				}

				if (slip.getEntryMode() == CardVerificationMethod.CONTACTLESS) {
					printLineWith(l, 0, applyVariables("Contactless"), false, false, 0, true, 0);
				}

				endSection(l);
				printCardFooter(l, slip, refund);
			} finally {
				finishDocument(l);
			}
		} catch (PrinterException2 y) {
			throw new CardPrintException(y.getMessage(), y);
		}
	}

	@Override
	public void reprintTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		final int l = 200;
		try {
			printHeaderCommand(l, 0);
			try {
				printSlipHeader(l, slip, true);

				endSection(l);
				printLineWith(l, 0, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Transakcja_uniewazniona")), false, false, 0, true, 0);

				printSlipFooter(l, slip, refund);
			} finally {
				finishDocument(l);
			}
		} catch (PrinterException2 y) {
			throw new CardPrintException(y.getMessage(), y);
		}
	}

	@Override
	public void cancelTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		reprintTransaction(slip, refund);
	}

	@Override
	public void closeTransaction(TransactionRecord3 slip, boolean refund) throws CardPrintException {
		reprintTransaction(slip, refund);
	}

	/**
	 * Print the header of the credit card slip
	 *
	 * @param line
	 * @param transactionInfo
	 * @param printSimple
	 * @throws ReceiptHandledException
	 */
	protected void printSlipHeader(int line, TransactionRecord3 transactionInfo, boolean printSimple) throws ReceiptHandledException {
		endSection(line);

		String info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.POTWIERDZENIE");
		printLineWith(line, 0, applyVariables(info), true, false, 0, true, 0);

		if (transactionInfo.getTransactionType().compareTo("") == 0) {
			info = MessageBundle13.getInstance().getString("");
			printLineWith(line, 0, applyVariables(info), true, false, 0, true, 0);
		} else {
			info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.ZAPLATY_KARTA");
			printLineWith(line, 0, applyVariables(info), true, false, 0, true, 0);
		}

		endSection(line);
		if (transactionInfo.getTransactionDate() != null) {
			info = String.format("", transactionInfo.getTransactionDate());
			printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Data_transakcji"), info, 38), false, false, 0,
					false, 0);
		}

		info = String.valueOf(transactionInfo.getPosId());
		printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Kasa") + " " + info,
				MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Kasjer") + " " + transactionInfo.getCashierName(), 38), false, false, 0, false, 0);
		info = String.valueOf(transactionInfo.getPosTransactionNumber());
		printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString(""), info, 38), false, false, 0, false, 0);
		// Terminal and merchant parts are built at 17 and 21 columns and then joined across 38.
		info = formatPaddedLine(applyVariables(""), transactionInfo.getTerminalId(), 17);
		String info2 = formatPaddedLine(applyVariables(" MID:"), transactionInfo.getMerchantId(), 21);

		printLineWith(line, 0, formatPaddedLine(info, info2, 38), false, false, 0, false, 0);

		info = String.valueOf(transactionInfo.getTransactionNumber());
		printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Nr_rachunku"), info, 38), false, false, 0, false,
				0);

		if (transactionInfo.getCardNumber().length() > 0) {
			// The card number is cut to 26 characters before it is right-aligned.
			info = StringUtils.truncate(transactionInfo.getCardNumber(), 26);
			printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Karta"), info, 38), false, false, 0, false, 0);
		}

		if (transactionInfo.getCardName().length() > 0) {
			// Expiry rows appear only when the card name is non-empty; the year is year % 100 and
			// the month is Calendar.MONTH + 1, since that field counts from 0. A formatted year of
			// "00" replaces both parts with "**".
			String year = String.format("", Integer.valueOf(transactionInfo.getExpiryDate().get(Calendar.YEAR) % 100));
			String month = String.format("", Integer.valueOf(transactionInfo.getExpiryDate().get(Calendar.MONTH) + 1));

			if (year.equals("00")) {
				month = "**";
				year = "**";
			}
			info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Wazna_do") + String.format("", month, year);

			printLineWith(line, 0, formatPaddedLine(transactionInfo.getCardName() + " (" + transactionInfo.getAid() + ")", info, 38), false, false, 0, false, 0);
		}

		endSection(line);

		if (printSimple) {
			return;
		}

		// The amount arrives in cents and is divided by 100 to two places, so 12345 prints as
		// 123.45 in a 19-column bold row; a zero amount prints no row.
		INumber amount = TNumbersFactory.createNumber(transactionInfo.getAmountInCents());
		amount = amount.divideStd(TNumbersFactory.createNumber(100), 2);
		if (!amount.isZero()) {
			if (!transactionInfo.getTransactionType().equals("")) {
				info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Sprzedaz");
				printLineWith(line, 0, formatPaddedLine(info, amount.toStringFormatted("0.00"), 19), true, false, 0, false, 0);
			} else {
				info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.Uznanie");
				printLineWith(line, 0, formatPaddedLine(info, amount.toStringFormatted("0.00"), 19), true, false, 0, false, 0);
			}
		}

		// The cash back row appears only for a non-zero amount, in the same 19-column bold layout.
		if (!transactionInfo.getCashback().isZero()) {
			info = "Cashback:";
			printLineWith(line, 0, formatPaddedLine(applyVariables(info), transactionInfo.getCashback().toStringFormatted("0.00"), 19), true, false, 0, false, 0);
		}

		if (transactionInfo.getAuthCode().length() > 0) {
			printLineWith(line, 0, formatPaddedLine(MessageBundle13.getInstance().getString(""), transactionInfo.getAuthCode(), 38), false, false, 0, false, 0);
		}

	}

	/**
	 * Print a common trailer for the printed slip
	 *
	 * @param line
	 * @param slip
	 * @param refund
	 * @throws ReceiptHandledException
	 */
	protected void printSlipFooter(int line, TransactionRecord3 slip, boolean refund) throws ReceiptHandledException {
		String info;

		endSection(line);

		if (refund) {
			info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.KOPIA");
			printLineWith(line, 0, applyVariables(info), true, false, 0, true, 0);
		} else {
			info = MessageBundle13.getInstance().getString("TFiscalPrinterAldelinK17.ORYGINAL");
			printLineWith(line, 0, applyVariables(info), true, false, 0, true, 0);
		}

		endSection(line);

		if (slip.getShopInfo().getName().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), slip.getShopInfo().getName(), 38), false, false, 0, false, 0);
		}

		if (slip.getShopInfo().getAddressLine().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), slip.getShopInfo().getAddressLine(), 38), false, false, 0, false, 0);
		}

		if (slip.getEmvAac().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), slip.getEmvAac(), 38), false, false, 0, false, 0);
		}

		if (slip.getShopInfo().getPhoneNumber().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), slip.getShopInfo().getPhoneNumber(), 38), false, false, 0, false, 0);
		}

		if (slip.getFooterText() != null && slip.getFooterText().length() > 0) {
			endSection(line);
			String[] lines = StringUtils.wrapText(slip.getFooterText(), getLineWidth());
			for (String line2 : lines) {
				printLineWith(line, 0, applyVariables(line2), false, false, 0, false, 0);
			}
		}
	}

	/**
	 * Print the details of a card transaction with currency conversion
	 *
	 * @param line
	 * @param transactionInfo
	 * @param refund
	 * @throws ReceiptHandledException
	 */
	@Override
	protected void printCardDetails(int line, TransactionRecord3 transactionInfo, boolean refund) throws ReceiptHandledException {
		printLineWith(line, 0, formatPaddedLine(applyVariables("POS ID:"), String.valueOf(transactionInfo.getPosId()), 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables("Cashier:"), applyVariables(transactionInfo.getCashierName()), 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables("Slip number:"), String.valueOf(transactionInfo.getPosTransactionNumber()), 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables("Tran. number:"), String.valueOf(transactionInfo.getTransactionNumber()), 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables(""), transactionInfo.getTerminalId(), 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables("MID:"), transactionInfo.getMerchantId(), 38), false, false, 0, false, 0);
		printLineWith(line, 0, formatPaddedLine(applyVariables("Card:"), transactionInfo.getCardNumber(), 38), false, false, 0, false, 0);

		String year = String.format("", Integer.valueOf(transactionInfo.getExpiryDate().get(Calendar.YEAR) % 100));
		String month = String.format("", Integer.valueOf(transactionInfo.getExpiryDate().get(Calendar.MONTH) + 1));

		if (year.equals("00")) {
			month = "**";
			year = "**";
		}

		printLineWith(line, 0, formatPaddedLine(applyVariables("Valid to:"), String.format("", month, year), 38), false, false, 0, false, 0);
		printLineWith(line, 0, formatPaddedLine(transactionInfo.getCardName() + " (" + transactionInfo.getAid() + ")", "", 38), false, false, 0, false, 0);
		endSection(line);

		// refund selects the TRANSACTION VOIDED row; otherwise the transaction type chooses REFUND
		// or SALE.
		if (refund) {
			printLineWith(line, 0, formatPaddedLine(applyVariables("TRANSACTION VOIDED"), "", 38), false, false, 0, true, 0);
		} else {
			if (transactionInfo.getTransactionType().compareTo("") == 0) {
				printLineWith(line, 0, formatPaddedLine(applyVariables("REFUND"), "", 38), false, false, 0, true, 0);
			} else {
				printLineWith(line, 0, formatPaddedLine(applyVariables("SALE"), "", 38), false, false, 0, true, 0);
			}

		}

		INumber amount = TNumbersFactory.createNumber(transactionInfo.getAmountInCents());
		amount = amount.divideStd(TNumbersFactory.createNumber(100), 2);
		printLineWith(line, 0, formatPaddedLine(applyVariables("Transaction Amount:"), amount.toStringFormatted("0.00") + "", 38), false, false, 0, false, 0);

		if (!transactionInfo.getCashback().isZero()) {
			printLineWith(line, 0, formatPaddedLine(applyVariables("Cashback:"), transactionInfo.getCashback().toStringFormatted("0.00"), 38), false, false, 0, false, 0);
		}

		printLineWith(line, 0, formatPaddedLine(applyVariables("Exchange Rate:"), "", 38), false, false, 0, false, 0);

		printLineWith(line, 0, formatPaddedLine(applyVariables(""), transactionInfo.getExchangeRate().toStringFormatted("0.0000") + " " + transactionInfo.getCurrencyCode(), 38),
				false, false, 0, false, 0);

		if (!transactionInfo.getCommission().isZero()) {
			printLineWith(line, 0, formatPaddedLine(applyVariables("Commision:"), transactionInfo.getCommission().toStringFormatted("0.00"), 38), false, false, 0, false, 0);
		}

		// Markup prints only when set: without a label the value is right-aligned alone, with a
		// label and value longer than 38 in total both are wrapped, otherwise the label sits left
		// and the value right.
		if (transactionInfo.getMarkup() != null && transactionInfo.getMarkup().length() != 0) {
			if (transactionInfo.getMarkupLabel() == null || transactionInfo.getMarkupLabel().length() == 0) {
				printLineWith(line, 0, formatPaddedLine(applyVariables(""), transactionInfo.getMarkup() + "%", 38), false, false, 0, false, 0);
			} else {
				String tmp = transactionInfo.getMarkupLabel() + " " + transactionInfo.getMarkup() + "%";
				if (tmp.length() > 38) {
					String[] lines = StringUtils.wrapText(applyVariables(tmp), 38);
					for (String line2 : lines) {
						printLineWith(line, 0, applyVariables(line2), false, false, 0, false, 0);
					}
				} else {
					printLineWith(line, 0, formatPaddedLine(applyVariables(transactionInfo.getMarkupLabel()), transactionInfo.getMarkup() + "%", 38), false, false, 0,
							false, 0);
				}
			}
		}

		printLineWith(line, 0, formatPaddedLine(applyVariables("Transaction currency:"), transactionInfo.getCurrencyCode(), 38), false, false, 0, false, 0);
		endSection(line);

		printLineWith(line, 0, applyVariables("Total Transaction Amount"), false, false, 0, true, 0);
		printLineWith(line, 0, applyVariables(transactionInfo.getDccAmount().toStringFormatted("0.00") + " " + transactionInfo.getCurrencyCode()), true, false, 0, true, 0);

		endSection(line);
		new String();
		String info;
		// A disclaimer supplied with the slip is used in place of the built-in text, which names
		// the conversion provider from the slip; either text is wrapped at 38 and centered.
		if (transactionInfo.getDisclaimer() != null && transactionInfo.getDisclaimer().length() > 0) {
			info = transactionInfo.getDisclaimer().replace("", "\n");
		} else {
			info = "This currency conversion is provided by " + transactionInfo.getConversionProvider() + "\n";
			info += "I have chosen not to use card issuer currency conversion method and I will have no recourse against card issuer concerning the currency conversion or its disclosure";
		}
		String[] lines = StringUtils.wrapText(applyVariables(info), 38);
		for (String line2 : lines) {
			printLineWith(line, 0, applyVariables(line2), false, false, 0, true, 0);
		}

		if (!refund) {
			endSection(line);

			if (transactionInfo.getTransactionType().compareTo("") == 0) {
				info = "Please credit my account";
				printLineWith(line, 0, info, false, false, 0, true, 0);
			} else {
				info = "Please charge my account";
				printLineWith(line, 0, info, false, false, 0, true, 0);
			}
		}
	}

	/**
	 * Print a common trailer for the card details slip
	 *
	 * @param line
	 * @param data
	 * @param refund
	 * @throws ReceiptHandledException
	 */
	@Override
	protected void printCardFooter(int line, TransactionRecord3 data, boolean refund) throws ReceiptHandledException {

		if (data.getShopInfo().getName().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), data.getShopInfo().getName(), 38), false, false, 0, false, 0);
		}

		if (data.getShopInfo().getAddressLine().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), data.getShopInfo().getAddressLine(), 38), false, false, 0, false, 0);
		}

		if (data.getShopInfo().getCityLine().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), data.getShopInfo().getCityLine(), 38), false, false, 0, false, 0);
		}

		if (data.getEmvAac().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), data.getEmvAac(), 38), false, false, 0, false, 0);
		}

		if (data.getShopInfo().getPhoneNumber().length() != 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables(""), data.getShopInfo().getPhoneNumber(), 38), false, false, 0, false, 0);
		}

		if (data.getAuthCode().length() > 0) {
			printLineWith(line, 0, formatPaddedLine(applyVariables("Auth. code:"), data.getAuthCode(), 38), false, false, 0, false, 0);
		}
		printLineWith(line, 0, formatPaddedLine(applyVariables("Date:"), String.format("", data.getTransactionDate()), 38), false, false, 0, false, 0);

		if (refund) {
			printLineWith(line, 0, "CARDHOLDER COPY", true, false, 0, true, 0);
		} else {
			printLineWith(line, 0, "ORIGINAL", true, false, 0, true, 0);
		}
		endSection(line);

		printLineWith(line, 0, "Please retain receipt", false, false, 0, true, 0);

		if (data.getFooterText() != null && data.getFooterText().length() > 0) {
			endSection(line);
			String[] lines = StringUtils.wrapText(data.getFooterText(), getLineWidth());
			for (String line2 : lines) {
				printLineWith(line, 0, applyVariables(line2), false, false, 0, false, 0);
			}
		}
	}

	@Override
	public void handle(Document2 document) throws KitchenOrderException {
		KitchenOrder kOrder = (KitchenOrder) document;
		final int l = 200;
		try {
			printHeaderCommand(l, 1);

			String hdr = (kOrder.getCustomerName().length() > 0) ? "ZAMÓWIENIE KUCHENNE" : "ZAMÓWIENIE";
			printLineWith(l, 0, hdr, true, false, 0, true, 0);
			endSection(l);

			// A count of -1 blanks both the till number and the order-number row.
			boolean isHeaderCreated = kOrder.getCount() == -1;

			hdr = "Kasa: " + StringUtils.padLeft(!isHeaderCreated ? "" + kOrder.getCount() : "", 32, ' ');
			printLineWith(l, 0, hdr, false, false, 0, false, 0);

			if (kOrder.getCustomerName().length() > 0) {
				hdr = "Dokument: " + StringUtils.padLeft(kOrder.getTitle(), 30, ' ');
				printLineWith(l, 0, hdr, false, false, 0, false, 0);
			}
			hdr = "Czas: " + StringUtils.padLeft(kOrder.getDate().format2(""), 32, ' ');
			printLineWith(l, 0, hdr, false, false, 0, false, 0);

			endSection(l);

			boolean cancelDrawn = false;
			String orderNumber;
			if (kOrder.getCustomerName().length() > 0) {
				orderNumber = !isHeaderCreated ? "Zlecenie nr " + kOrder.getCashier() : "";
				printLineWith(l, 0, orderNumber, true, false, 0, true, 0);
				orderNumber = (kOrder.getCustomerName() != null && kOrder.getCustomerName().length() > 0) ? "Stolik nr " + kOrder.getCustomerName() : "";
				printLineWith(l, 0, orderNumber, false, false, 0, true, 0);
			}

			orderNumber = (kOrder.getFooter() != null && kOrder.getFooter().length() > 0) ? kOrder.getFooter() : "";
			printLineWith(l, 0, orderNumber, false, false, 0, true, 0);

			// A closed order gets its label and sets cancelDrawn, which makes every priced item
			// print "anul." in inverse; a finished order that is not closed gets the changes label
			// instead.
			if (kOrder.isClosed()) {
				printLineWith(l, 0, "Anulowano", false, false, 1, true, 0);
				cancelDrawn = true;
			}
			if (kOrder.isFinished() && !kOrder.isClosed()) {
				printLineWith(l, 0, "Nastąpiły zmiany", false, false, 1, true, 0);
			}

			if (kOrder.isRefund()) {
				printLineWith(l, 0, "", false, false, 1, true, 0);
			}

			endSection(l);

			String separator = StringUtils.fit("", 38, 38, '-');
			String content;
			int i, j, k, m, s;

			printLineWith(l, 0, separator);
			printLineWith(l, 0, "LP | PRODUKT                   | " + applyVariables(""));
			printLineWith(l, 0, separator);

			kOrder.refresh();

			for (i = 0; i < kOrder.getItemCount(); i++) {
				s = 0;
				// s becomes 1 when the item's uuid also appears in getItems(); such items skip the
				// gift prefix and print no price.
				for (j = 0; j < kOrder.getItems().length; j++) {
					if (kOrder.getItem(i).getUuid() != null && kOrder.getItem(i).getUuid().equals(kOrder.getItems()[j].getUuid())) {
						s = 1;
					}
				}
				String[] mods = kOrder.getItem(i).getLines();

				// Position 999 prints as an empty position cell.
				hdr = kOrder.getItem(i).getPosition() == 999 ? "" : Integer.toString(kOrder.getItem(i).getPosition());
				orderNumber = applyVariables(kOrder.getItem(i).getCode());

				if (kOrder.getItem(i).isGift() && s == 0) {
					orderNumber = "## " + orderNumber;
				}
				// Void and discounted items get a "-" prefix on top of any gift prefix, so a gift
				// missing from getItems that is also void prints as "-## name".
				if (kOrder.getItem(i).isVoid()) {
					orderNumber = "-" + orderNumber;
				} else if (kOrder.getItem(i).isDiscounted()) {
					orderNumber = "-" + orderNumber;
				}

				String priceText = "";
				String sign = "";
				if (kOrder.getItem(i).getPrice() != null) {
					// Price rules, in order: "anul." for a discounted item with SKU "Normal" or
					// any item on a closed order; blank for items found in getItems or with
					// quantity -6; otherwise the price to three decimals, except that on a
					// finished order only gifts keep a price, shown with "+" or "-" and its
					// absolute value.
					if (kOrder.getItem(i).isDiscounted() && "Normal".equals(kOrder.getItem(i).getSku()) || cancelDrawn) {
						priceText = "anul.";
					} else if (s != 0) {
						priceText = "";
					} else if (kOrder.getItem(i).getQuantity() == -6) {
						priceText = "";
						sign = "";
					} else {
						INumber val = kOrder.getItem(i).getPrice();
						if (kOrder.isFinished()) {
							if (kOrder.getItem(i).isGift()) {
								sign = val.isPositive() ? "+" : "-";
								if (val.isNegative()) {
									val = val.negate();
								}
							} else {
								val = null;
							}
						}

						priceText = (val == null) ? "" : val.toStringFormatted("0.000");
					}
				}

				content = orderNumber.trim();
				String[] noLines = new String[0];
				String[] ss;
				// Names over 27 characters wrap into extra table rows; only the first row carries
				// position, sign and price, and continuation rows keep an empty position cell.
				if (content.length() > 27) {
					ss = StringUtils.wrapText(content, 27);
				} else {
					ss = new String[] { StringUtils.fit(content, 27, 27, ' ') };
				}
				for (k = 0; k < ss.length; k++) {
					StringBuilder stringBuilder = new StringBuilder("");
					if (k == 0) {
						stringBuilder.append(StringUtils.fit(hdr, 3, 3, ' '));
					} else {
						stringBuilder.append(StringUtils.fit("", 3, 3, ' '));
					}
					stringBuilder.append("|");
					stringBuilder.append(StringUtils.fit(ss[k], 27, 27, ' '));
					stringBuilder.append("|");
					if (k == 0) {
						stringBuilder.append(sign);
						// The price is right-aligned in what is left of 38 after 3 + 1 + 27 + 1
						// columns and the sign; with no sign, "12.500" fills the last 6 columns
						// exactly.
						stringBuilder.append(StringUtils.padLeft(priceText, 38 - stringBuilder.length(), ' '));
					}

					// Rows of items with a "-" sign or an "anul." price print inverted, wrapped
					// continuation rows included.
					if (!"-".equals(sign) && !"anul.".equals(priceText)) {
						printLineWith(l, 0, stringBuilder.toString());
					} else {
						printLineWith(l, 0, stringBuilder.toString(), false, true, 0, false, 0);
					}
				}

				content = kOrder.getItem(i).getNote();
				if (content != null && content.length() > 0) {
					// Notes wrap at 20 characters; the first row carries the "*" marker and later
					// rows are indented to match, each fitted to 28 columns and closed by the
					// price-column border.
					String[] noteLines = StringUtils.wrapText(content, 20);
					String prefix = "   |  * ";
					for (j = 0; j < noteLines.length; j++) {
						printLineWith(l, 0, StringUtils.fit(prefix + applyVariables(noteLines[j].replaceAll("", "")), 28, 28, ' ') + "|        ");
						prefix = "   |    ";
					}
				}

				// Modifier rows are skipped for discounted items.
				if (!kOrder.getItem(i).isDiscounted() && mods != null) {
					for (j = 0; j < mods.length; j++) {
						printLineWith(l, 0, StringUtils.fit("   |  * " + applyVariables(mods[j].replaceAll("", "")), 28, 28, ' ') + "|        ");
					}
				}
			}

			printLineWith(l, 0, separator);

			String header = kOrder.getComment();
			String footer = kOrder.getCashier();

			if (header != null && header.length() > 0) {
				printLineWith(l, 0, "", false, false, 0, false, 0);
				String[] ss = StringUtils.wrapText(applyVariables(header), 38);
				for (String line : ss) {
					printLineWith(l, 0, line);
				}
			}
			endSection(l);
			// The getCashier value prints in big digits only when it has at most three characters,
			// none of them in StringUtils.NON_DIGIT_CHARS, and parses to more than 0; "42" prints
			// 42. orderNumberLimit passes 3 as the limit argument, otherwise -1.
			if (footer != null && footer.length() <= 3 && !StringUtils.containsAny(footer, StringUtils.NON_DIGIT_CHARS)) {
				m = StringUtils.toInt(footer, 0);
				if (m > 0) {
					String[] bigDigitLines = StringUtils.toBigDigits(m, this.orderNumberLimit ? 3 : -1, 5);
					for (k = 0; k < bigDigitLines.length; k++) {
						printLineWith(l, 0, bigDigitLines[k], true, false, 0, true, 0);
					}
				}
			}
			endSection(l);
			finishDocument(l);
		} catch (PrinterException2 e) {
			throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", e);
		}
	}

	@Override
	public void printLines(FormatSpec parameters, Barcode[] records) throws ReceiptHandledException {
		final int l = 200;

		int i = 0;
		int page = 1;
		printHeaderCommand(l, 1);

		for (Barcode r : records) {
			if (parameters != null && parameters.isCancelled()) {
				printLineWith(l, 1, applyVariables("WYDRUK ANULOWANY"), true, false, 0, true, 0);
				break;
			}

			boolean bold = r.isBold();
			boolean centered = r.isCentered();
			// Only an inverse value of exactly 1 turns inversion on.
			boolean inverse = r.getInverse() == 1;
			int fontSize = r.getFontSize();
			int fontType = r.getFontType();

			String[] lines = StringUtils.splitToLines(r.getText(), 38);
			for (String line : lines) {
				// Long output is split: when the counter passes 990, a page-end row with the page
				// number prints, the document is finished and a new one opened with a continuation
				// row. The first document holds 990 rows; the row that triggers the split prints
				// after the reset, so later documents hold 991.
				if (++i > 990) {
					i = 0;
					printLineWith(l, 1, applyVariables("KONIEC " + page + ""), true, false, 0, true, 0);

					finishDocument(l);
					printHeaderCommand(l, 1);
					printLineWith(l, 1, applyVariables("KONTYNUACJA WYDRUKU"), true, false, 0, true, 0);

					page++;
				}

				printLineWith(l, 0, applyVariables(line), bold, inverse, fontSize, centered, fontType);
			}
		}

		finishDocument(l);
	}

	@Override
	public int getLineWidth() {
		return 38;
	}

	@Override
	public int getProtocolVersion() {
		// Half the line width, so this returns 19.
		return getLineWidth() / 2;
	}

	@Override
	protected void logMessage(String data, String character, int justificationMode) {
		// Every log message goes through maskCardNumber before reaching the inherited logger, so
		// masking applies to all of this driver's logging.
		super.logMessage(data, maskCardNumber(character), justificationMode);
	}

	/*
	 * Maskuje cztery znaki przed końcową sekwencją ESC \ w liniach ze sterownika banku
	 */
	private String maskCardNumber(String line) {
		int lineLen = line.length();

		if (lineLen > 6) {
			if (line.charAt(0) == 0x1B && line.charAt(lineLen - 1) == 0x5C && line.charAt(lineLen - 2) == 0x1B
					&& !StringUtils.containsAny(line.substring(lineLen - 6, lineLen - 2), StringUtils.MASK_CHARS)) {

				StringBuffer lineBuff = new StringBuffer(line);
				lineBuff.replace(lineLen - 6, lineLen - 2, "xxxx");
				return lineBuff.toString();
			}
		}
		return line;
	}

	/**
	 * @param dataMask
	 *            maska bitowa żądanych danych
	 * @return
	 * @throws ReceiptHandledException
	 */
	@Override
	public PrinterStatusInfo getTotalizerReport(int dataMask) throws ReceiptHandledException {
		PrinterStatusInfo result = null;
		int numberCount = 0;
		int ptuNumber = 0;
		TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);
		TNumbersFactory.createNumber(0);

		readStatus();
		// numberCount is the number of rate slots whose value is not 101 and is passed to the
		// ReceiptSettings2 constructor.
		for (INumber p : status.totalizerValues) {
			if (p.compareTo(TNumbersFactory.createNumber(101)) != 0) {
				numberCount++;
			}
		}

		ReceiptSettings2 fr = new ReceiptSettings2(this, numberCount, "Posnet Thermal 1.02");

		if ((dataMask & 1) > 0) {
			fr.fontSize = status.receiptNumber;
			fr.doubleHeight = true;

			// readStatus sets both counters to -1 when the third reply cannot be parsed, so -1
			// leaves these fields unset.
			if (status.lastReportNumber != -1) {
				fr.lineSpacing = status.lastReportNumber;
				fr.pulse = true;
			}

			if (status.reportCount != -1) {
				fr.leftMargin = status.reportCount;
				fr.bold = true;
			}
		}

		if ((dataMask & 0x20) > 0) {
			// Token 6 of the "\r"-separated reply goes to Integer.valueOf outside any catch, so a
			// non-numeric token throws NumberFormatException out of this method.
			fr.rightMargin = Integer.valueOf(StringUtils.getToken(sendAndRead(""), 6, "\r"));
			fr.underline = true;
		}

		if ((dataMask & 2) > 0) {
			fr.amount = TNumbersFactory.createNumber(status.cashBalance);
			fr.centered = true;
		}

		if ((dataMask & 4) > 0) {
			for (int i1 = 0; i1 < status.totalizerValues.length; i1++) {
				if (status.totalizerValues[i1].compareTo(TNumbersFactory.createNumber(101)) != 0) {
					INumber rate;
					boolean exempt;
					if (status.totalizerValues[i1].compareTo(TNumbersFactory.createNumber(100)) == 0) {
						rate = TNumbersFactory.createNumber(0);
						exempt = true;
					} else {
						rate = TNumbersFactory.createNumber(status.totalizerValues[i1]);
						exempt = false;
					}

					// wyznaczamy netto
					INumber factor = rate.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
					INumber net = status.vatValues[i1].divideStd(factor, 2);
					// The letter follows the slot index ('A' + i1) while the item number counts
					// only added slots, so a skipped slot leaves a gap in the letters but not in
					// the numbers.
					fr.addItem(ptuNumber++, rate, exempt, (char) ('A' + i1), net, status.vatValues[i1]);
				}
			}

			fr.inverted = true;
		}

		if ((dataMask & 0x10) > 0) {
			int index = 0;
			for (int i1 = 0; i1 < status.totalizerValues.length; i1++) {
				if (status.totalizerValues[i1].compareTo(TNumbersFactory.createNumber(101)) != 0) {
					INumber rate;
					boolean exempt;
					if (status.totalizerValues[i1].compareTo(TNumbersFactory.createNumber(100)) == 0) {
						rate = TNumbersFactory.createNumber(0);
						exempt = true;
					} else {
						rate = TNumbersFactory.createNumber(status.totalizerValues[i1]);
						exempt = false;
					}

					// wyznaczamy netto
					INumber factor = rate.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
					INumber net = status.periodTotals[i1].divideStd(factor, 2);
					fr.addSecondaryItem(index++, rate, exempt, (char) ('A' + i1), net, status.periodTotals[i1]);
				}
			}

			fr.wide = true;
		}

		if ((dataMask & 8) > 0) {
			fr.printWidth = status.printWidth;
			fr.header = status.header;
			fr.footer = "";
			// printMode 1 is reported as FISCAL and any other value as TRAINING.
			fr.mode = status.printMode == 1 ? FiscalMode.FISCAL : FiscalMode.TRAINING;
			fr.cut = true;
			fr.openDrawer = true;
			fr.printLogo = true;
			fr.reversed = true;
		}
		result = fr;

		return result;
	}

	/**
	 * Odczytuje stan drukarki i totalizery.
	 *
	 * @throws ReceiptHandledException
	 */
	@Override
	protected void readStatus() throws ReceiptHandledException {
		try {
			status.clear();

			writeLine(wrapWithChecksum(""));
			String data = sendAndRead("");

			// Positions depend on the separator set: flag fields are ";/" tokens 0 to 8, while
			// rate slots are "/" tokens 1 to 7 and VAT totals "/" tokens 9 to 15 of the same
			// reply.
			String temp = StringUtils.getToken(data, 0, ";/");
			temp = temp.replace("", "");
			status.statusCode = Integer.valueOf(temp);
			status.printMode = Integer.valueOf(StringUtils.getToken(data, 1, ";/"));
			status.statusFlagC = Integer.valueOf(StringUtils.getToken(data, 2, ";/"));
			status.statusFlagD = Integer.valueOf(StringUtils.getToken(data, 3, ";/"));
			status.printWidth = Integer.valueOf(StringUtils.getToken(data, 4, ";/"));

			// pole 5 jest pomijane
			status.statusF = Integer.valueOf(StringUtils.getToken(data, 6, ";/"));
			status.statusG = Integer.valueOf(StringUtils.getToken(data, 7, ";/"));
			status.statusH = Integer.valueOf(StringUtils.getToken(data, 8, ";/"));

			for (int i = 1; i <= 7; i++) {
				status.totalizerValues[i - 1] = TNumbersFactory.createNumber(StringUtils.getToken(data, i, "/"));
			}

			status.receiptNumber = Integer.valueOf(StringUtils.getToken(data, 16, ";/"));

			for (int i = 9; i <= 15; i++) {
				status.vatValues[i - 9] = TNumbersFactory.createNumber(StringUtils.getToken(data, i, "/"));
			}

			int numberCount = StringUtils.countTokens(data, ";/");
			// Cash balance is the second-to-last ";/" token and the header is the last token
			// without its final four characters; a last token shorter than four characters throws
			// StringIndexOutOfBoundsException, which is not converted.
			status.cashBalance = TNumbersFactory.createNumber(StringUtils.getToken(data, numberCount - 2, ";/"));
			String readString = StringUtils.getToken(data, numberCount - 1, ";/");
			status.header = readString.substring(0, readString.length() - 4);

			writeLine(wrapWithChecksum(""));
			data = sendAndRead("");

			for (int i = 9; i <= 15; i++) {
				status.periodTotals[i - 9] = TNumbersFactory.createNumber(StringUtils.getToken(data, i, "/"));
			}

			writeLine(wrapWithChecksum(""));
			data = sendAndRead("");
			try {
				// Two reply shapes: with 7 "/" tokens the report number is token 2 and the count
				// is the number after the first five characters of token 0; otherwise the number
				// is token 1 and the count is that number plus the parsed tail, so 10 and 5 give
				// 15.
				if (StringUtils.countTokens(data, "/") == 7) {
					status.lastReportNumber = Integer.valueOf(StringUtils.getToken(data, 2, ";/\r"));
					String last = StringUtils.getTokenOrDefault(data, 0, ";/\r", "");
					last = last.substring(5);
					status.reportCount = Integer.valueOf(last);
				} else {
					status.lastReportNumber = Integer.valueOf(StringUtils.getToken(data, 1, ";/\r"));
					String last = StringUtils.getTokenOrDefault(data, 0, ";/\r", "");
					last = last.substring(5);
					status.reportCount = status.lastReportNumber + Integer.valueOf(last).intValue();
				}
			} catch (Exception e) {
				status.lastReportNumber = -1;
				status.reportCount = -1;
			}
		} catch (NumberFormatException y) {
			throw new ReceiptHandledException(y.getMessage(), y);
		}
	}

	@Override
	protected ErrorCode4 getErrorDetail(int code) {
		// Wraps the numeric code in a PrinterError bound to this printer.
		return new PrinterError(this, code);
	}

	@Override
	public int getLineCount() {
		return 255;
	}

	@Override
	public void close() {
		try {
			writeLine(wrapWithChecksum(""));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected String formatPlaceholders(String message, String systemNumber, String operator_code, String system_ref_ID) {
		String msg = "@" + message;

		if (msg.contains("@systemNo")) {
			msg = msg.replaceAll("@systemNo", systemNumber != null ? systemNumber : "");
		}

		if (msg.contains("@accountName")) {
			msg = msg.replaceAll("@accountName", operator_code != null ? operator_code : "");
		}

		if (msg.contains("")) {
			msg = msg.replaceAll("", system_ref_ID != null ? system_ref_ID : "");
		}

		return StringUtils.convertEncoding(StringUtils.truncate(msg, 120).toUpperCase(), Encoding.UTF8, Encoding.ASCII);
	}

	@Override
	public void open() {

	}

	@Override
	public void clear() {
		String name = "clear()";
		try {
			logger.log(Level.FINER, "-> " + name);
			writeLine(String.format(""));

			logger.log(Level.FINER, "<- " + name);
		} catch (PrinterException2 e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			logger.log(Level.FINER, "<-! " + name);
			e.printStackTrace();
		}

	}

	@Override
	public void clearLine(int line) {
		if (line < displayLineCount) {
			displayLines[line] = "";
		}
		sendAllLinesToDisplay();
	}

	@Override
	public void print(String text, boolean scroll) {

		if (cursorRow < displayLineCount) {
			displayLines[cursorRow] = applyVariables(text);
			displayFlags[cursorRow] = scroll;
		}
		if (cursorRow >= displayLineCount - 1) {
			sendAllLinesToDisplay();
		}

	}

	@Override
	public void setCursor(int column, int row) {
		this.cursorColumn = column;
		this.cursorRow = row;
	}

	@Override
	public int getColumns() {
		return displayColumnCount;
	}

	@Override
	public int getRows() {
		return displayLineCount;
	}

	private void sendAllLinesToDisplay() {
		// Sends all four rows and their scroll flags as one checksummed command; flags true,
		// false, true, false give mask 1 + 4 = 5. Each row is fitted to 21 columns, and send
		// failures are logged, not thrown.
		String name = "sendAllLinesToDisplay()";
		try {
			logger.log(Level.FINER, "-> " + name);

			int mask = 0;

			if (displayFlags[0]) {
				mask += 1;
			}

			if (displayFlags[1]) {
				mask += 2;
			}

			if (displayFlags[2]) {
				mask += 4;
			}

			if (displayFlags[3]) {
				mask += 8;
			}

			int maxLength = getColumns();

			String lineStr1 = StringUtils.fit(displayLines[0], maxLength, maxLength, ' ');
			String lineStr2 = StringUtils.fit(displayLines[1], maxLength, maxLength, ' ');
			String lineStr3 = StringUtils.fit(displayLines[2], maxLength, maxLength, ' ');
			String lineStr4 = StringUtils.fit(displayLines[3], maxLength, maxLength, ' ');

			String command = String.format("", Integer.valueOf(mask), lineStr1, lineStr2, lineStr3, lineStr4);

			writeLine(wrapWithChecksum(command));

			logger.log(Level.FINER, "<- " + name);

		} catch (PrinterException2 e) {

			logger.log(Level.SEVERE, e.getMessage(), e);
			logger.log(Level.FINER, "<-! " + name);
		}
	}

	@Override
	public void print(PrintDocument _configuration, DataSource6 _data) throws PrintException {
		final int b = 200;
		try {
			sendSimpleCommand(b, 1, 8);
			this.pageFooter = null;
			for (int page = 0; page < _configuration.getCopies().length; page++) {
				// kolejne strony dokumentu
				this.copyName = _configuration.getCopies()[page];
				for (PrintSection2 section : _configuration.getSections()) {
					switch (section.getType()) {
					case Basic: {
						// Basic and TableHeader sections print once with row -1 and only when
						// their table has rows; TableLine prints once per row; TableFooter prints
						// with row 0 when rows exist.
						if (_data.getRowCount(section.getTableId()) != 0) {
							printRow(b, section, -1, _data);
						}
						break;
					}
					case PageFooter: {
						// A PageFooter section is saved rather than printed in place and prints
						// after all sections of the copy; pageFooter is reset only before the
						// first copy, so once found it stays set for later copies.
						this.pageFooter = section;
						break;
					}
					case TableHeader: {
						if (_data.getRowCount(section.getTableId()) != 0) {
							printRow(b, section, -1, _data);
						}
						break;
					}
					case TableLine: {
						for (int row = 0; row < _data.getRowCount(section.getTableId()); row++) {
							printRow(b, section, row, _data);
						}
						break;
					}
					case TableFooter: {
						if (_data.getRowCount(section.getTableId()) != 0) {
							printRow(b, section, 0, _data);
						}
						break;
					}
					default:
						break;
					}
				}

				// Page footer
				if (this.pageFooter != null) {
					printRow(b, this.pageFooter, -1, _data);
				}
			}

			finishDocument(b);
		} catch (PrinterException2 y) {
			throw new PrintException("Błąd wydruku dokumentu niefiskalnego", y);
		} catch (Throwable e) {
			throw new PrintException("Błąd wydruku dokumentu niefiskalnego", e);
		}

	}

	/**
	 * @param pLineAddress
	 * @param pSection
	 * @param pRowIndex
	 * @param pDataSource
	 */
	private void printRow(int pLineAddress, PrintSection2 pSection, int pRowIndex, DataSource6 pDataSource) throws ReceiptHandledException {
		// Prints each template row of the section against one table row.
		final String[] rows = pSection.getRows();
		for (final String row : rows) {
			printRow(pLineAddress, row, pSection.getTableId(), pRowIndex, pDataSource);
		}
	}

	/**
	 * @param pLineAddress
	 * @param pRow
	 * @param pTableId
	 * @param pRowIndex
	 * @param pDataSource
	 */
	private void printRow(int pLineAddress, String pRow, String pTableId, int pRowIndex, DataSource6 pDataSource) throws ReceiptHandledException {
		// Each template row is expanded for the table row, stripped of format tags, cut to 38
		// characters and printed with the inherited boldMode.
		String variable = expandTag(pRow, pTableId, pRowIndex, pDataSource);
		variable = stripFormatTags(variable);
		variable = StringUtils.truncate(variable, 38);
		printLineWith(pLineAddress, 0, applyVariables(variable), boldMode, false, 0, false, 0);
	}

	/**
	 * Sends one sale line and updates the running totals. It picks an extra code or text according
	 * to printLineDescription, computes price, gross and discount according to printLineDiscount,
	 * chooses one of four command layouts, and either sends it at once or queues it on fsSink.
	 * Refund lines subtract from total and discountTotal; all others add.
	 */
	public void addSaleLine(Receipt15 transaction, String name, String pGTU, TaxGroup vatCode, INumber count, INumber unitPrice, Discount3 pDiscount,
			boolean pRefund, String[] pCodes, String text) throws ReceiptHandledException {
		String price = "";
		String productRecipient = "";
		String productSymbol = "";
		String productText = "";

		try {
			// DESC1 to DESC5 take pCodes[0] to pCodes[4] plus "\r"; TEXT adds a space after text
			// and CODE puts "#" in front. Any Throwable here, such as an unknown mode name or a
			// short pCodes array, is swallowed and both extras stay empty.
			switch (ReceiptTextLineType.valueOf(printLineDescription.toUpperCase())) {
			case DESC1:
				productSymbol = pCodes[0] + "\r";
				break;
			case DESC2:
				productSymbol = pCodes[1] + "\r";
				break;
			case DESC3:
				productSymbol = pCodes[2] + "\r";
				break;
			case DESC4:
				productSymbol = pCodes[3] + "\r";
				break;
			case DESC5:
				productSymbol = pCodes[4] + "\r";
				break;
			case TEXT:
				productText = text + " ";
				break;
			case CODE:
				productText = "#" + text;
				break;
			default:
				break;
			}
		} catch (Throwable e) {
		}

		checkTransactionOwner(transaction);
		// The item name is formatted by the inherited formatTextLine with the VAT code and a width
		// of 40.
		String itemName = formatTextLine(name, vatCode, 1, 40, ' ');

		INumber priceNet10;
		INumber priceBrutto10;
		INumber discountValue;
		// With printLineDiscount the undiscounted price and gross are sent and discountValue is
		// the gap to the discounted amount: count 3, price 10.00 and a discounted amount of 27.00
		// give 10.00, 30.00 and 3.00. Without it the discount goes into the price: the same
		// numbers give price 9.00, gross 27.00 and discountValue 30.00 - 27.00 = 3.00.
		if (printLineDiscount) {
			priceNet10 = unitPrice;
			priceBrutto10 = count.multiply(unitPrice).round(2);
			discountValue = count.multiply(unitPrice).round(2).subtract(calculateLineAmount(count, unitPrice, pDiscount, getDiscountType()));
		} else {
			priceBrutto10 = calculateLineAmount(count, unitPrice, pDiscount, getDiscountType());
			if (pDiscount.getType() != DiscountType5.NONE && !pDiscount.getValue().isZero()) {
				priceNet10 = priceBrutto10.divideStd(count, 2);
			} else {
				priceNet10 = unitPrice;
			}
			discountValue = count.multiply(unitPrice).round(2).subtract(count.multiply(priceNet10).round(2));
		}

		String productPackaging;
		// The discount layout is used only with printLineDiscount, a type other than NONE, a
		// non-zero value and a non-zero computed discount. Its codes differ from the closing-line
		// codes: RATE 2 when positive and 4 otherwise, VALUE 1 when positive and 3 otherwise.
		if (printLineDiscount && pDiscount.getType() != DiscountType5.NONE && !pDiscount.getValue().isZero() && !discountValue.isZero()) {
			int discType;
			switch (pDiscount.getType()) {
			case RATE:
				if (pDiscount.getValue().signum() > 0) {
					discType = 2;
					break;
				}
				discType = 4;
				break;
			case VALUE:
				if (pDiscount.getValue().signum() > 0) {
					discType = 1;
					break;
				}
				discType = 3;
				break;
			default:
				discType = 0;
				break;
			}
			String productPackagingDescription = StringUtils.truncate(pDiscount.getDescription(), 40);
			// The discount is sent as its absolute value; the sign is carried by the type code.
			String discountText = pDiscount.getValue().signum() < 0 ? pDiscount.getValue().negate().toStringFormatted("0.00")
					: pDiscount.getValue().toStringFormatted("0.00");
			if (productText.length() != 0) {
				// Refund lines send 0 in the line-number field, and printLineNo still moves on for
				// them below.
				productPackaging = String.format("", Integer.valueOf(pRefund ? 0 : printLineNo), Integer.valueOf(discType),
						Integer.valueOf(productPackagingDescription.isEmpty() ? 0 : 16), itemName, productText, count.toStringFormattedNoTrailingZeros(3),
						Character.valueOf(getFontCode(vatCode)), priceNet10.toStringFormatted("0.00"), priceBrutto10.toStringFormatted("0.00"), discountText,
						applyVariables(productPackagingDescription));
			} else {
				productPackaging = String.format("", Integer.valueOf(pRefund ? 0 : printLineNo), Integer.valueOf(discType),
						Integer.valueOf(productPackagingDescription.isEmpty() ? 0 : 16), Integer.valueOf(productSymbol.length() > 0 ? 1 : 0), itemName,
						count.toStringFormattedNoTrailingZeros(3), Character.valueOf(getFontCode(vatCode)), priceNet10.toStringFormatted("0.00"),
						priceBrutto10.toStringFormatted("0.00"), discountText, applyVariables(productPackagingDescription), applyVariables(productSymbol));
			}
		} else if (productText.length() != 0) {
			productPackaging = String.format("", Integer.valueOf(pRefund ? 0 : printLineNo), Integer.valueOf(0), Integer.valueOf(0), itemName, productText,
					count.toStringFormattedNoTrailingZeros(3), Character.valueOf(getFontCode(vatCode)), priceNet10.toStringFormatted("0.00"),
					priceBrutto10.toStringFormatted("0.00"), pDiscount.getValue().toStringFormatted("0.00"), "");
		} else {
			productPackaging = String.format("", Integer.valueOf(pRefund ? 0 : printLineNo), Integer.valueOf(0), Integer.valueOf(0),
					Integer.valueOf(productSymbol.length() > 0 ? 1 : 0), itemName, count.toStringFormattedNoTrailingZeros(3),
					Character.valueOf(getFontCode(vatCode)), priceNet10.toStringFormatted("0.00"), priceBrutto10.toStringFormatted("0.00"),
					applyVariables(productSymbol));
		}

		// printLineNo grows by one for every line, refunds included.
		printLineNo++;
		String productPackagingString = wrapWithChecksum(productPackaging);

		// Without a queue the command is sent at once with a 4000 timeout; with fsSink it is
		// queued as an fs_RecItem task labelled with the item name.
		if (fsSink == null) {
			printRaw(productPackagingString);
		} else {
			fsSink.enqueue(new PrintRecordTask(FsRecordType.fs_RecItem, productPackagingString, name));
		}
		// The totals use calculateLineAmount again, not priceBrutto10, so with printLineDiscount
		// on the discounted amount is added even though the undiscounted gross was sent.
		if (pRefund) {
			total = total.subtract(calculateLineAmount(count, unitPrice, pDiscount, getDiscountType()));
			discountTotal = discountTotal.subtract(discountValue);
		} else {
			total = total.add(calculateLineAmount(count, unitPrice, pDiscount, getDiscountType()));
			discountTotal = discountTotal.add(discountValue);
		}

	}

	/**
	 * Sends a package line: the stake is vat times price rounded to two places, so 0.23 and 10.00
	 * give 2.30, formatted with quantity, index and price. It goes out at once with a 4000 timeout
	 * or is queued as fs_RecPackage labelled with the index.
	 */
	protected void printItemSummaryLine(int qty, int index, INumber price, INumber vat) throws ReceiptHandledException {
		INumber packageStake = vat.multiply(price).round(2);
		String cmd = wrapWithChecksum(String.format("", Integer.valueOf(qty), packageStake.toStringFormatted("0.00"), Integer.valueOf(index),
				price.toStringFormatted("0.00")));

		if (fsSink == null) {
			printUnderTimeout(cmd, 4000);
		} else {
			fsSink.enqueue(new PrintRecordTask(FsRecordType.fs_RecPackage, cmd, "Opakowanie nr " + index));
		}
	}

	/**
	 * Sends data at once with the same 4000 timeout used for package lines.
	 */
	protected void printRaw(String data) throws ReceiptHandledException {
		printUnderTimeout(data, 4000);
	}

}
