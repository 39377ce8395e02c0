/*
 * Drives a fiscal printer by sending escape commands, each wrapped with wrapWithChecksum, on top
 * of the InnovaMarket492Printer base. openDocument starts a receipt or resumes one left from an
 * earlier attempt, and stores a TransactionRecord4 in currentTransaction. createReport then closes
 * that receipt with one payment command built from the driver's total, receiptBuffer, slipBuffer,
 * the discount and the first default-currency payment, and clears currentTransaction. process
 * prints a coupon slip, and printPayments sends a date command and corrects the printer clock
 * through the ENQ polling in sendCommandAndWait.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik dla oferty Profit 451
 */

class InnovaProfit451Printer extends InnovaMarket492Printer implements FiscalPrinter3 {

	/**
	 * Konstruktor
	 * 
	 * @param pConfigObject
	 * @param pQueriesContext
	 * @param pLogger
	 * @param pSerialPort
	 */
	public InnovaProfit451Printer(SectionParams pConfigObject,
			SectionParams pQueriesContext, Logger2 pLogger, ISerialPort pSerialPort) {

		super(pConfigObject, pQueriesContext, pLogger, pSerialPort);

	}

	/* (non-Javadoc)
	 * @see unnamed.InnovaMarket492Printer#openDocument(unnamed.Cashier, java.lang.String, java.lang.String, boolean, unnamed.FlightInfo, java.lang.String)
	 */
	@Override
	public Receipt15 openDocument(Cashier Cashier,
			String cashierPassword, String RegisterNumber, boolean offline,
			AirTicket FlightInfo, String ReceiptNumber)
					throws ReceiptHandledException {

		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterInnovaProfit451.#############_Rozpoczecie_transakcji_nr_sys._")
						+ RegisterNumber
						+ " #################",
						1);

		// The first command is sent only when isPrinterReady returns true; otherwise openDocument
		// goes on without it.
		if (isPrinterReady()) {
			writeLine(wrapWithChecksum("\u001bP0$e"));
		}

		// Przepisz parametry:
		this.cashier = Cashier;
		// operatorCode is stored before any command is built, because buildRegisterNumber below
		// and the three-character operator field in createReport both read it.
		this.operatorCode = cashierPassword;
		this.receiptRef = ReceiptNumber;

		// Pobiera stan drukarki, m.in. numer ostatniego paragonu
		readStatus();

		// status.receiptNumber was just refreshed by readStatus; the recovery below compares it
		// with the sequence number saved in the previous TransactionRecord4.
		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterInnovaProfit451.###_Numer_ostatniego_par._na_drukarce_")
						+ status.receiptNumber, 1);

		// Basic check...
		if (currentTransaction != null) {
			// A record is still held from an earlier call; the casts below assume
			// currentTransaction is always a TransactionRecord4.
			logMessage(
					"",
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.___###_Istnieje_nie_zniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"),
							0);

			// poprzednia transakcja dotyczyla tego samego paragonu...
			if (RegisterNumber.compareTo(((TransactionRecord4) currentTransaction).systemNumber) == 0) {
				// The same system number means this call repeats a receipt that was already
				// started.
				logMessage(
						"",
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterInnovaProfit451.___#_-_numer_systemowy_zgadza_sie_z_biezacym"),
								0);

				// The record saves the printer's receipt counter from when it was created.
				// Example: saved 57, printer now 57 means the receipt was not printed, so the
				// record is dropped and restarted. Printer now 58 means it was printed, so the
				// record is marked cancelled instead.
				if (status.receiptNumber == ((TransactionRecord4) currentTransaction).sequenceNumber) {
					logMessage(
							"",
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"),
									0);

					// nie wydrukowal sie - usun, aby ponownie go wygenerowal
					this.currentTransaction = null;

				} else {
					logMessage(
							"",
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.___#_-_zmiana_numeru_paragonu_na_drukarce_")
									+ ((TransactionRecord4) currentTransaction).sequenceNumber
									+ MessageBundle13
									.getInstance()
									.getString(
											"TFiscalPrinterInnovaProfit451._na_")
											+ status.receiptNumber, 0);
					// After this, createReport sees the cancelled flag and returns an empty result
					// without sending anything, so the receipt is not printed twice.
					logMessage(
							"",
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"),
									0);

					// wydrukowal sie -> nalezy zignorowac wszystkie operacje
					((TransactionRecord4) currentTransaction).cancelled = true;

				}
			} else {
				// A record for a different system number is discarded so a new receipt is started
				// for this one.
				logMessage(
						"",
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterInnovaProfit451.___#_-_numer_systemowy_sie_nie_zgadza"),
								0);

				currentTransaction = null;
			}

		}

		// This is null here only when no record existed or one was discarded above. A cancelled
		// record skips this block, so no start command is sent for it.
		if (currentTransaction == null) {

			// nowa transkacja...
			String sCommand = ""; //$NON-NLS-1$
			// Both branches use the same command template. The flag only chooses whether the
			// header carries the value built by buildRegisterNumber or the raw RegisterNumber.
			if (printBarcodeSystemNo) {
				sCommand = String.format("\u001bP0;1$h#%s\r", //$NON-NLS-1$
						buildRegisterNumber(RegisterNumber, operatorCode));
			} else {
				sCommand = String.format("\u001bP0;1$h#%s\r", //$NON-NLS-1$
						RegisterNumber);
			}

			// Wyœlij komendê z oczekiwaniem...
			sendWithRetry

			(wrapWithChecksum(sCommand));

			// zapamiêtaj transakcjê...
			currentTransaction = new TransactionRecord4(this, RegisterNumber,
					status.receiptNumber);
		}

		// za³ó¿ transakcjê i wróæ...
		readResponse();
		// readResponse runs even when no command was sent in this call. A cancelled record is
		// returned as is, and its flag makes the later createReport a no-op.
		return currentTransaction;

	}

	@Override
	public PrintResult createReport(final Receipt15 Transaction,
			final INumber Total, final Discount3 Discount,
			final Payment4[] Payments, final ReceiptExtra[] ExtraLines)
					throws ReceiptHandledException {

		// utwórz bufor dla dodatkowych linijek...
		String[] cInfoLines = { "", "", "", "", "" };//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$ //$NON-NLS-5$
		// y counts how many of the five cInfoLines slots are filled and is sent as the first
		// command parameter. Only three slots can be filled here, so the last two always go out as
		// empty strings.
		int y = 0;

		// ... i trochê zmiennych lokalnych:
		INumber PaidByCash = TNumbersFactory.createNumber(0);
		INumber PaidByCard = TNumbersFactory.createNumber(0);
		INumber PaidByVoucher = TNumbersFactory.createNumber(0);
		INumber PaidOther = TNumbersFactory.createNumber(0);
		String PayTypeName = ""; //$NON-NLS-1$
		String CardNumber = ""; //$NON-NLS-1$
		String CardName = ""; //$NON-NLS-1$
		INumber PayCents = TNumbersFactory.createNumber(0);
		INumber finalTotal = TNumbersFactory.createNumber(0);
		INumber PayAmountOther = TNumbersFactory.createNumber(0);

		// SprawdŸ, czy nasza to transakcja
		checkTransactionOwner(Transaction);

		// SprawdŸ, czy transakcja nie zosta³a anulowana
		if ((Transaction != null)
				&& ((TransactionRecord4) Transaction).cancelled) {

			// Only a receipt that openDocument found already printed reaches this point. The
			// record is dropped so the next openDocument starts fresh.
			this.currentTransaction = null;
			return PrinterFactory3.createEmptyResult();
		}

		// debug info...

		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterInnovaProfit451.###_TOTAL_przyslany_z_paragonu_") + Total, 0); //$NON-NLS-1$
		// Both totals are only written to the log so they can be compared; the code itself never
		// checks one against the other.
		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString(
						"TFiscalPrinterInnovaProfit451.###_TOTAL_obliczony_przez_sterownik_") + total.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal()), 0); //$NON-NLS-1$
		if (!slipBuffer.isEmpty())
			logMessage(
					"",
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0); //$NON-NLS-1$
		if (!receiptBuffer.isEmpty())
			logMessage(
					"",
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0); //$NON-NLS-1$

		// sprawdz total podany z parametrów...
		if (Total.isZero()) {
			// Only whether Total is zero is used. A zero total aborts the receipt and sends no
			// payment command, and its value is never sent to the printer.
			abortReceipt();
			return PrinterFactory3.createEmptyResult();
		}

		INumber AdjAmount = null;
		if ((AdjAmount == null) || AdjAmount.isZero())
			finalTotal = TNumbersFactory.createNumber(total);
		else
			finalTotal = TNumbersFactory.createNumber(AdjAmount);

		// finalTotal becomes total plus receiptBuffer minus slipBuffer, as shown in the debug log
		// above.
		finalTotal = finalTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

		// dodaj dodatkowe linijki:
		if (additionalLines[0].length() != 0)
			cInfoLines[y++] = TextUtils2.fit(
					applyVariables(additionalLines[0]), 80); //$NON-NLS-1$
		// Empty configured lines are skipped rather than left as gaps. Example: if [0] is empty
		// and [1] is set, [1] lands in slot 0 and y ends at 1. Each line is cut to 80 characters
		// after variable substitution.
		if (additionalLines[1].length() != 0)
			cInfoLines[y++] = TextUtils2.fit(
					applyVariables(additionalLines[1]), 80); //$NON-NLS-1$
		if (additionalLines[2].length() != 0)
			cInfoLines[y++] = TextUtils2.fit(
					applyVariables(additionalLines[2]), 80); //$NON-NLS-1$

		// Code for the discount field of the payment command: 0 for no discount, 1 for a positive
		// rate, 2 for a zero or negative rate.
		int DiscountType;

		switch (Discount.getType()) {
		case NONE:
			// A NONE discount with a non-zero value is rejected rather than silently dropped.
			if (Discount.getValue().isZero())
				DiscountType = 0;
			else
				throw new ReceiptHandledException(
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterInnovaProfit451.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)); //$NON-NLS-1$
			break;

			// rabat kwotowy od transakcji nie jest realizowany
		case VALUE:
			// A value discount on the whole transaction is always rejected, before any payment
			// command is built.
			throw new ReceiptHandledException(
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.Drukarka_nie_obsluguje_rabatu_kwotowego_od_transakcji"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)); //$NON-NLS-1$

		case RATE:

			// Example: a rate of 5 gives 1, and -5 or 0 give 2. The amount field later sends the
			// absolute value, so the sign travels only in this code.
			if (Discount.getValue().signum() > 0) {
				DiscountType = 1;
			} else
				DiscountType = 2;

			break;

		// Any other type is sent as code 0, but Discount's absolute value still goes into the
		// discount amount field.
		default:
			DiscountType = 0;
			break;

		}

		// Only the first default-currency payment is used; other currencies are skipped. If none
		// is found, every amount stays zero and every flag is 0. Example: cash 50, card 20, credit
		// 10 gives PaidByCash 50 and PaidByCard 30.
		for (Payment4 payment : Payments) {
			if (!payment.isDefaultCurrency())
				continue;

			PaidByCash = payment.getCash();
			PaidByCard = payment.getCard().add(
					payment.getCredit());
			PaidByVoucher = payment.getCoupon();
			PaidOther = payment.getCheck().add(
					payment.getMoneyTransfer());
			PayTypeName = applyVariables(payment.getCheckNumber());
			CardNumber = applyVariables(payment.getCardCode());
			PayCents = payment.getChange();
			break; // uwzglêdniana jest tylko pierwsza aktywna p³atnoœæ
		}

		// Eleven numeric fields come first. Flags 5 to 10 are 1 only for non-zero amounts. Then
		// come nine text fields, each ended by CR, and nine amounts in 0.00 format, each ended by
		// '/'. The operator code is cut to 3 and right-aligned, so "7" becomes "  7".
		String sPayCommand = String
				.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d$x%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s/%s/%s/%s/%s/%s/%s/%s/%s/", //$NON-NLS-1$
						y, // liczba dodatkowych linii
						0,
						0,
						DiscountType, // rodzaj rabatu
						PaidByCash.isZero() ? 0 : 1,
						PaidByCard.isZero() ? 0 : 1,
						PaidByVoucher.isZero() ? 0 : 1,
						PaidOther.isZero() ? 0 : 1,
						receiptBuffer.getTotal().isZero() ? 0 : 1,
						slipBuffer.getTotal().isZero() ? 0 : 1,
						1,
						String.format("%3s", TextUtils2.fit(operatorCode, 3)),
						cInfoLines[0], // dodatkowe linie
						cInfoLines[1], //
						cInfoLines[2], //
						cInfoLines[3], //
						cInfoLines[4], //
						PayTypeName,
						CardNumber,
						CardName,
						finalTotal.toStringFormatted("0.00"),
						Discount.getValue().abs().toStringFormatted("0.00"),
						PaidByCash.toStringFormatted("0.00"),
						PaidByCard.toStringFormatted("0.00"),
						PaidByVoucher.toStringFormatted("0.00"),
						PaidOther.toStringFormatted("0.00"),
						receiptBuffer.getTotal().toStringFormatted("0.00"),
						slipBuffer.getTotal().toStringFormatted("0.00"),
						PayCents.toStringFormatted("0.00")
						);

		// currentTransaction is cleared only after the send and the response succeed. If either
		// throws, the record stays set for the next openDocument to inspect.
		sendWithRetry(wrapWithChecksum(sPayCommand));
		readResponse();

		logMessage(
				"",
				MessageBundle13
				.getInstance()
				.getString("TFiscalPrinterInnovaProfit451.###_Zakonczono_poprawnie"), 0); //$NON-NLS-1$

		// koniec transakcji...
		currentTransaction = null;

		// zwróæ wynik...
		return PrinterFactory3.createEmptyResult();

	}

	@Override
	public void removeConfig(ShiftReport cashStatus)
			throws ReceiptHandledException {
		// Removing the configuration is done by applying the same shift report through setConfig.
		setConfig(cashStatus);
	}

	@Override
	public void printInvoicePayments(Cashier Cashier,
			String RegisterAuthorization, String invoiceNumber,
			String CurrencyName, CashMovement[] CashOpAmounts)
					throws ReceiptHandledException {
		// Only the amount of the payment chosen by findMainPayment is printed. Other entries in
		// CashOpAmounts are not sent.
		CashMovement payment = findMainPayment(CashOpAmounts);
		printSimplePayment(Cashier, RegisterAuthorization, payment.getAmount(),
				invoiceNumber, CurrencyName);
	}

	@Override
	public void printReceiptPayments(Cashier cashier,
			String receiptNumber, String registerNumber, String currencyName,
			CashMovement[] cashOpAmounts) throws ReceiptHandledException {
		CashMovement payment = findMainPayment(cashOpAmounts);
		// Note the argument order: receiptNumber comes before the amount and registerNumber after
		// it, which differs from printInvoicePayments.
		printSimpleChange(cashier, receiptNumber, payment.getAmount(),
				registerNumber, currencyName);
	}

	@Override
	public void process(PromotionEntry Coupon, String registerNumber)
			throws CouponException {

		String cInfo_0 = "-"; //$NON-NLS-1$
		String cInfo_1 = "-"; //$NON-NLS-1$

		// The slip width is passed as the first parameter of each slip command, including the
		// barcode command, and also to setTimeout.
		int SlipWidth = 45;

		try {

			// nagłówek bonu:
			printHeaderCommand(SlipWidth, 0);

			// wydrukuj nagłówek bonu...
			setTimeout(SlipWidth);

			printLines(SlipWidth, 3,
					new String[] {
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.Numer_kasy"),
									registerNumber });

			// The description block is printed only for a non-null, non-empty note, wrapped at 24
			// characters, one printLines call per wrapped line.
			if ((Coupon.getNote() != null) && (Coupon.getNote().length() > 0)) {
				String descr = applyVariables(Coupon.getNote());

				printLines(SlipWidth, 3, new String[] {
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterInnovaProfit451.Opis"), //$NON-NLS-1$
								"" }); //$NON-NLS-1$

				// Linie
				for (String cLine : TextUtils2.wrap(descr, 24))
					printLines(SlipWidth, 3, new String[] { cLine, "" }); //$NON-NLS-1$
			}

			// kwota...
			if (Coupon.getType() == RewardType.procent)
				printLineWith(SlipWidth, 5, Coupon.getAmount().toStringFormatted("0.00") + " %"); //$NON-NLS-1$
			else
				printLineWith(SlipWidth, 5, Coupon.getAmount()
						.toStringFormatted("0.00") //$NON-NLS-1$
						+ (((Coupon.getReference() != null) && (Coupon
								.getReference().length() > 0)) ? (" " + Coupon //$NON-NLS-1$
										.getReference()) : (" PLN"))); //$NON-NLS-1$
			// A missing start or end date prints as the "-" default set above. Present dates are
			// formatted as day-month-year.
			if (Coupon.getStartDate() != null)
				cInfo_0 = Coupon.getStartDate().format2("dd-MM-yyyy"); //$NON-NLS-1$
			if (Coupon.getEndDate() != null)
				cInfo_1 = Coupon.getEndDate().format2("dd-MM-yyyy"); //$NON-NLS-1$

			printLines(SlipWidth, 7, new String[] { cInfo_0, cInfo_1 });

			// drukuj kod bonu
			writeLine(wrapWithChecksum(String.format(
					"\u001bP%d;254;0$w%s\r", //$NON-NLS-1$
					SlipWidth, //
					Coupon.getCode())));

			// zakoñcz bon
			endSection(SlipWidth);
		} catch (PrinterException2 ex) {
			// Any PrinterException2 from the slip commands becomes a CouponException with the
			// original exception attached. A failure partway leaves part of the slip already
			// printed.
			throw new CouponException(
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.Blad_podczas_wydruku_bonu"), ex, false); //$NON-NLS-1$
		}

	}

	@Override
	public boolean supportsKitchenOrders() {
		return true;
	}

	@Override
	public void printPayments(Totalizer[] MyDailyReportData, Cashier Cashier,
			String RegisterAuthorization) throws ReceiptHandledException {

		// otworz port
		openPort();

		CalendarDate printerTime = getPrinterClock();

		// The year is sent modulo 2000, so only its last two digits reach the printer for years
		// 2000 to 2999. If this command throws, the clock correction below is never tried.
		sendCommandAndWait(wrapWithChecksum(String.format("\u001bP1;%d;%d;%d#r", //$NON-NLS-1$
				printerTime.getYear() % 2000, printerTime.getMonth(),
				printerTime.getDayOfMonth())));

		try {
			// A failed clock correction is only logged as a warning, so printPayments still
			// completes normally.
			synchronizeClock(true);

		} catch (PrinterException2 ex) {
			logger.log(
					Level.WARNING,
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.Nie_powiodla_sie_korekta_czasu_na_drukarce._") //$NON-NLS-1$ 
							+ ex.getMessage());
		}

	}

	/**
	 * Umieszcza polecenie na buforze drukarki, czeka (a jak oczekuje za dlugo,
	 * to informuje/eskaluje). Gdy odpowiedz zostanie pobrana, konczy dzialanie.
	 * Wszystkie wyjatki komunikacyjne zwraca jako PrinterException2.
	 *
	 * @param pCommand [in] polecenie z podstawionym CheckSum
	 * @throws PrinterException2 - gdy nie mozna wyslac, albo odebrac polecenia
	 */
	private void sendCommandAndWait(String pCommand) throws ReceiptHandledException {

		int errorCode = 0;
		// The post-decrement allows at most two sends: 2 becomes 1, then 1 becomes 0, and the loop
		// stops. logicTimer measures how long polling has gone unanswered.
		int retryCounter = 2;
		long logicTimer = System.currentTimeMillis();

		// 2 proby...
		while (retryCounter-- != 0) {

			// Wyœlij do drukarki
			writeLine(pCommand);

			// A 100 ms pause after writing gives the printer time before it is polled.
			TextUtils2.sleep(100); 

			// Poczekaj na wznowienie drukarki...
			waitForPrinter();

			byte fromPrinter;
			try {
				while (true) {
					// Each pass sends one ENQ byte. Reply bytes equal to 0x11 are skipped, and the
					// first other byte is kept in fromPrinter.
					logMessage("PC:", "<ENQ>", 0); //$NON-NLS-1$  //$NON-NLS-2$
					serialPort.writeByte((byte) 0x05, true);

					// czeka na odp. (pomija bajty 0x11)
					while (true) {
						fromPrinter = serialPort.readByte();
						if (fromPrinter != 0x11)
							break;
					}

					// A reply counted by the port ends polling. Without one, ENQ is sent again,
					// with no limit on the number of passes.
					if (serialPort.getBytesReceived() != 0)
					{
						break;
					}

					logMessage(
							"DF:", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.(drukarka_nie_odpowiada)"), 0); //$NON-NLS-1$//$NON-NLS-2$

					// Sprawdza, czy drukarka jest gotowa...
					if (!waitForPrinter()) {

						// ...ale jesli bylo dlugo...
						if ((System.currentTimeMillis() > (logicTimer + 30*1000))) {
							// Every 30 seconds of unanswered polling while waitForPrinter returns
							// false, the user is shown a message and the timer restarts. The user
							// sees it again at about 60 seconds, and so on.
							logMessage(
									"PC:", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.(okienko_DRUKARKA_ZAJETA_RAPORTEM)"), 0); //$NON-NLS-1$  //$NON-NLS-2$

							listener.showMessage(
									MessageBundle13
									.getInstance()
									.getString(
											"TFiscalPrinterInnovaProfit451.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OK"));

							logicTimer = System.currentTimeMillis();
						}
					}
				}

			} catch (ESerialPortException ex) {
				// bledy komunikacyjne...
				throw new ReceiptHandledException(
						MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterInnovaProfit451.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OKDrukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0)); //$NON-NLS-1$
			}

			// odpowiedzia³a...
			boolean bOK = (fromPrinter & 0x04) != 0;

			// loguj odpowiedz...
			logMessage(
					"DF:", String.format("%s (CMD=%b)", Integer.toString(fromPrinter, 2), bOK), 0); //$NON-NLS-1$ //$NON-NLS-2$

			// jesli OK, bezpiecznie wysylaj dalej...
			if (bOK)
				return;

			// kody bledow 2 i 4 powoduja ponowienie proby
			errorCode = getErrorCode2();
			// Acceptance is read from bit 2 of the reply byte: 0x04 or 0x0C pass, 0x01 fails. On
			// failure, codes 2 and 4 cause a resend. Any other code throws TRANSACTION_ERROR at
			// once, and so does code 0, under a separate message.
			if ((errorCode != 2) && (errorCode != 4)) {

				// informuj o bledzie...
				if (errorCode != 0)
					throw new ReceiptHandledException(
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode)); //$NON-NLS-1$
				else
					throw new ReceiptHandledException(
							MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterInnovaProfit451.Drukarka_zglasza_blad,_lecz_kod_bledu_to_0"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode)); //$NON-NLS-1$

			}
		}

		// Reached after both attempts fail with code 2 or 4. The last such code is reported with
		// the error.
		if (errorCode != 0)
			throw new ReceiptHandledException(
					MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterInnovaProfit451.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode)); //$NON-NLS-1$

		// informuj o bledzie...
		throw new ReceiptHandledException(
				MessageBundle13
				.getInstance()
				.getString("TFiscalPrinterInnovaProfit451.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0)); //$NON-NLS-1$

	}
}
