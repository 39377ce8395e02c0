/*
 * Builds escape-sequence commands for a fiscal receipt printer, each starting with ESC P and
 * passed through wrapWithChecksum, sends them through the superclass's serial connection, and
 * turns the printer's replies and error codes into status fields and messages. During a receipt,
 * each addSaleLine call sends one item and updates the shared fields total, discountTotal and
 * printLineNo. createReport then combines total with receiptBuffer, slipBuffer, the payments and
 * the extra text lines into one closing sequence, sends it and clears currentTransaction.
 * readStatus parses the status reply into status, and getFontCode reads status.totalizerValues
 * from the last such read to choose each item's tax letter. Card-terminal, telecode and prepaid
 * slips print as numbered sections: a header command, numbered lines, then endSection.
 */
package unnamed;

import java.util.Calendar;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BasePrinter extends DuoPro310FiscalPrinter implements FiscalPrinter3 {

	public BasePrinter(SectionParams printerconfiguration,
			SectionParams printer, Logger2 logger, ISerialPort serialPort) {
		super(printerconfiguration, printer, logger, serialPort);
	}

	@Override
	public boolean isCashCalculated() {
		return true;
	}

	@Override
	public boolean isDepositAsOnlyItemAllowed() {
		return true;
	}
	
	@Override
	public boolean isDepositInFirstLineAllowed() {
		return true;
	}

	@Override
	public boolean isDepositReturnedInFirstLineAllowed() {
		return true;
	}

	/**
	 * Only this capability answers false; the four flags above are constant true, whatever the
	 * configuration.
	 */
	@Override
	public boolean isPackageFractionalQuantityAllowed() {
		return false;
	}

	@Override
	public void initialize() throws ReceiptHandledException {
		super.initialize();
		// Runs only after the superclass initialization has returned, so this extra sequence goes
		// to a printer that the superclass has already prepared; a throw from super.initialize
		// means it is never sent.
		writeLine(wrapWithChecksum("\u001bP0$r"));
	}

	// Drukuje pozycje paragonu
	// receipt - otwarty paragon
	// nazwa - nazwa towaru
	// StkwotaVat - stawka podatku
	// iloscJedProd - ilosc towaru
	// StCenaNetto - cena jednostkowa towaru
	// upust - rabat lub narzut pozycji
	// zwroconytowar - flaga zwrotu towaru
	@Override
	protected void addSaleLine(Receipt15 receipt, String nazwa,
			String StOznaczenie, TaxGroup StkwotaVat, INumber iloscJedProd,
			INumber StCenaNetto, Discount3 upust, boolean zwroconytowar,boolean ksiazka)
			throws ReceiptHandledException {
		String kodGtu = "";
		String oznaczenie = "";
		// prItemPrice is the line value sent and kwota the unit price sent. wartoscvat holds the
		// gap between the undiscounted value (quantity times price, rounded to 0.01) and the
		// discounted value, and it is later added to discountTotal.
		INumber prItemPrice = TNumbersFactory.ZERO;
		INumber prItemAmount = TNumbersFactory.ZERO;
		String CommandBuffer = "";
		INumber kwota = TNumbersFactory.ZERO;
		INumber wartoscvat = TNumbersFactory.ZERO;

		// Runs before any command is built, so if it throws, nothing is sent and total,
		// discountTotal and printLineNo stay unchanged.
		checkTransactionOwner(receipt);

		// The name is prepared through formatTextLine with width 40 and a space fill before it
		// goes into either command format below.
		nazwa = formatTextLine(nazwa, StkwotaVat, 1, 40, ' ');

		// With printLineDiscount, the price sent is the undiscounted value, rounded to 0.01, and the
		// line discount travels in a separate discount field. Without it, the price sent already
		// has the discount applied.
		if (printLineDiscount) {
			// Oblicz.wartosc na podstawie ceny i ilosci.
			prItemPrice = iloscJedProd.multiply(StCenaNetto).round(2);

			// Oblicz.kw.vat.ze wzr.S=C*I-(R*I).
			wartoscvat = iloscJedProd
					.multiply(StCenaNetto)
					.round(2)
					.subtract(
							calculateLineAmount(iloscJedProd, StCenaNetto,
									upust, getDiscountType()));

			// Example: quantity 2, price 10.00 and a discount for which calculateLineAmount
			// returns 18.00 give prItemPrice 20.00, wartoscvat 2.00 and unit price 10.00.
			kwota = StCenaNetto;

		} else {
			// Here the value sent is already discounted, and the unit price is derived from it
			// below.
			prItemPrice = calculateLineAmount(iloscJedProd, StCenaNetto,
					upust, getDiscountType());

			// Oblicz.cene z wartosci za pomoca dzielenia.
			if ((upust.getType() == DiscountType5.NONE)
					|| (upust.getValue().isZero())) {
				// With no discount, the original unit price is kept, so no rounding from division
				// is added.
				kwota = StCenaNetto;
			} else {
				// The unit price is rounded to 2 places, so the gap below reflects that rounding.
				// Example: quantity 3, price 3.50 and a discounted amount of 10.00 give kwota
				// 3.33, so the gap is 10.50 - 9.99 = 0.51, not 0.50.
				kwota = prItemPrice.divideStd(iloscJedProd, 2);
			}

			// Oblicz.kw.vat.ze wzr.S=C*I-(R*I).
			wartoscvat = iloscJedProd.multiply(StCenaNetto).round(2)
					.subtract(iloscJedProd.multiply(kwota).round(2));

		}
		// Operacje zwiazane z upustem
		if ((printLineDiscount) && (upust.getType() != DiscountType5.NONE)
				&& (!upust.getValue().isZero()) && (!wartoscvat.isZero())) {

			// The discount form of the command is used only when printLineDiscount is set, a
			// discount type and a non-zero value exist, and the computed gap is non-zero.
			// Otherwise the plain form is sent, with no discount fields.
			int kodrabat = 0;
			String opisrabat = "";

			// Discount codes sent to the printer: RATE positive 2, RATE negative 4, VALUE positive
			// 1, VALUE negative 3. This numbering differs from the rextra table in createReport.
			switch (upust.getType()) {
			case RATE:
				if (upust.getValue().signum() > 0) {
					kodrabat = 2;
				} else {
					kodrabat = 4;
				}
				break;

			case VALUE:
				if (upust.getValue().signum() > 0) {
					kodrabat = 1;
				} else {
					kodrabat = 3;
				}
				break;
			case NONE:
				kodrabat = 0;
				break;
			}

			// The description is cut to 20 characters, and the third numeric parameter becomes 16
			// when any description text remains, else 0.
			opisrabat = StringUtils.fit(upust.getDescription(), 20);

			// Fields in order: line number (0 for a returned item), discount code, description
			// flag, name, quantity to 3 decimals, tax letter, unit price, line value, the discount
			// value without its sign, and the description. The plain form sends the same fields up
			// to the line value.
			CommandBuffer = String
					.format("\u001bP%d;%d;%d$l%s\r%s\r%c/%s/%s/%s/%s\r",
							(zwroconytowar) ? 0 : printLineNo,
							kodrabat,
							(opisrabat.isEmpty()) ? 0 : 16,
							nazwa,
							iloscJedProd.toStringFormatted("0.000"),
							getFontCode(StkwotaVat),
							kwota.toStringFormatted("0.00"),
							prItemPrice.toStringFormatted("0.00"),
							(upust.getValue().signum() < 0 ? (upust.getValue().negate())
									.toStringFormatted("0.00") : upust.getValue()
									.toStringFormatted("0.00")),
							applyVariables(opisrabat));

		} else {
			// Operacje proste
			CommandBuffer = String
					.format("\u001bP%d$l%s\r%s\r%c/%s/%s/",
							(zwroconytowar) ? 0 : printLineNo,
							nazwa,
							iloscJedProd.toStringFormatted("0.000"),
							getFontCode(StkwotaVat),
							kwota.toStringFormatted("0.00"),
							prItemPrice.toStringFormatted("0.00"));
		}

		// Incremented for every line, returns included, after its value has been placed in the
		// command. It advances even when the send below throws.
		printLineNo++;

		// The running totals are updated only after this send returns, so a failed send leaves
		// total and discountTotal unchanged.
		printUnderTimeout(wrapWithChecksum(CommandBuffer), 4000);

		// calculateLineAmount is called again instead of reusing prItemPrice, because with
		// printLineDiscount prItemPrice holds the undiscounted value. Returns subtract from both
		// totals, so total stays the net sum of the receipt.
		if (zwroconytowar) {
			total = total.subtract(calculateLineAmount(iloscJedProd,
					StCenaNetto, upust, getDiscountType())); // wartosc
																// pozycji
																// fisk.
			discountTotal = discountTotal.subtract(wartoscvat);
		} else {
			total = total.add(calculateLineAmount(iloscJedProd,
					StCenaNetto, upust, getDiscountType())); // wartosc
																// pozycji
																// fisk.
			discountTotal = discountTotal.add(wartoscvat);
		}
	}

	@Override
	public PrintResult createReport(Receipt15 receipt, INumber receiptTotal,
			Discount3 globalupust, Payment4[] formplatn,
			ReceiptExtra[] reclienta) throws ReceiptHandledException {
		// lineCount counts the filled slots of daneklienta and is sent as the first numeric
		// parameter; only slots 0 to 4 go into the command, and unused ones are sent as empty
		// lines.
		int lineCount = 0;
		String[] daneklienta = {"", "", "", "", "", "" };
		INumber wartosczwrotowbezopakowania = TNumbersFactory.createNumber(0);
		INumber wartoscvat = TNumbersFactory.createNumber(0);
		INumber warobtoscbruttoZwrotow = TNumbersFactory.createNumber(0);
		String formtext = "";
		String temprest = "";
		INumber zwrotopakowan = TNumbersFactory.createNumber(0);
		INumber sprzedazopakowan = TNumbersFactory.createNumber(0);
		String bufor;
		String tmps;

		INumber wartoscpl;
		INumber wartoscpl2;

		// A cancelled receipt sends nothing to the printer and only drops currentTransaction. A null
		// receipt gets past this check but fails on the cast used for the system number further
		// down.
		if (receipt != null)
			if (((TransactionRecord4) receipt).cancelled) {
				currentTransaction = null;
				return PrinterFactory3.createEmptyResult();
			}

		// Checked after the cancel branch, so a cancelled receipt is dropped without this
		// ownership check.
		checkTransactionOwner(receipt);

		logMessage(
				"",
				MessageBundle13.getInstance().getString(
						"TFiscalPrinterEmarPrinto57T.###_TOTAL_przyslany_z_paragonu_")
						+ receiptTotal, 0);
		logMessage(
				"",
				MessageBundle13
						.getInstance()
						.getString(
								"TFiscalPrinterEmarPrinto57T.###_TOTAL_obliczony_przez_sterownik_")
						+ total.add(receiptBuffer.getTotal())
								.subtract(slipBuffer.getTotal()), 0);
		if (!slipBuffer.isEmpty())
			logMessage(
					"",
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.###_OPAK_ZWR._obliczone_przez_sterownik_")
							+ slipBuffer.getTotal(), 0);

		if (!receiptBuffer.isEmpty())
			logMessage(
					"",
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.###_OPAK_SPRZ._obliczone_przez_sterownik_")
							+ receiptBuffer.getTotal(), 0);

		TaxGroup prdbvatcode = null;

		// The expected receipt sum is the line total plus receiptBuffer minus slipBuffer,
		// the same value logged above as the driver's total.
		INumber suma = TNumbersFactory.createNumber(total)
				.add(receiptBuffer.getTotal())
				.subtract(slipBuffer.getTotal());

		// Opis paragonu.
		daneklienta[lineCount++] = "#" + ((TransactionRecord4) receipt).systemNumber;

		// buildCardLines returns the discount-gap entry and the card entries joined as one string,
		// and that string takes a single slot only when it is non-empty.
		tmps = buildCardLines(reclienta);
		if (tmps.length() > 0)
			daneklienta[lineCount++] = tmps;

		// Niestandardowa stopka
		for (int i = 0; i < 3; i++) { // kilka pozycji
			if (additionalLines[i].length() != 0) {
				daneklienta[lineCount++] = StringUtils
						.fit(applyVariables(additionalLines[i]), 80);
			}
		}

		// Caps the count at the five slots that the command sends.
		if (lineCount > 5)
			lineCount = 5;

		// Kontrola i informacje o upuscie.
		int rextra = 0;
		// Maps the receipt discount to rextra. A RATE or VALUE discount with value 0 has signum 0
		// and falls to the discount codes 2 or 4.
		switch (globalupust.getType()) {

		case RATE:
			if (globalupust.getValue().signum() > 0) {
				rextra = 1; // narzut procentowy
			} else {
				rextra = 2; // rabat procentowy
			}
			break;

		case VALUE:
			if (globalupust.getValue().signum() > 0) {
				rextra = 3; // narzut kwotowy
			} else {
				rextra = 4; // rabat kwotowy
			}
			break;

		// NONE with a non-zero value throws OPERATION_NOT_POSSIBLE before anything is sent,
		// leaving currentTransaction and the totals in place.
		case NONE: {
			if (!(globalupust.getValue().isZero())) {
				throw new ReceiptHandledException(
						MessageBundle13
								.getInstance()
								.getString(
										"TFiscalPrinterEmarPrinto57T.Niezdefiniowany_rodzaj_rabatu"),
						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
			} else {
				rextra = 0;
			}
		}
			break;
		}

		Payment4 prclientform = null;

		// The first payment marked as default currency supplies the amount fields of the command;
		// any later default-currency payments are ignored here and skipped in the loop below.
		for (Payment4 pl2 : formplatn) {
			if (pl2.isDefaultCurrency()) {
				prclientform = pl2;
				break;
			}
		}

		if (prclientform != null) {
			wartoscpl = prclientform.getTotal();
			wartoscpl2 = prclientform.getChange();

			// The card and credit amounts are summed into one field, as are the coupon and
			// residual amounts. The check amount, card code and check number each fill their own
			// field.
			wartosczwrotowbezopakowania = prclientform.getCard().add(
					prclientform.getCredit());
			wartoscvat = prclientform.getCheck();
			warobtoscbruttoZwrotow = prclientform.getCoupon().add(
					prclientform.getResidual());
			formtext = applyVariables(prclientform.getCardCode());
			temprest = applyVariables(prclientform.getCheckNumber());
		} else {
			// Without a default-currency payment, all these amounts are zero, so their presence
			// flags in the command are 0 and the two text fields are empty.
			wartoscpl = TNumbersFactory.createNumber(0);
			wartoscpl2 = TNumbersFactory.createNumber(0);

			wartosczwrotowbezopakowania = wartoscvat = TNumbersFactory
					.createNumber(0);
			warobtoscbruttoZwrotow = TNumbersFactory.createNumber(0);
			formtext = "";
			temprest = "";

		}

		// Each remaining payment with a non-zero total becomes a "$16" line while free slots
		// remain; later ones are dropped without error.
		for (Payment4 pl : formplatn) {

			// Pomin.formy spec.
			if (pl.isDefaultCurrency()) {
				continue;
			}

			// Pomin.forme o wart, 0.
			if (pl.getTotal().isZero()) {
				continue;
			}

			if (lineCount < 5) {

				// The line carries paid minus change, the total, the change, the constant 1, the
				// currency code cut to 3 characters, the rate to 4 decimals, and the receipt sum
				// converted by the rate. Example: paid 30.00, change 5.00, rate 4.2500 and suma
				// 100.00 give 25.00 and 23.53.
				INumber tmpl = pl.getTotal().subtract(pl.getChange());

				INumber kod = suma.divideStd(pl.getCurrencyRate(), 2);

				daneklienta[lineCount++] = String.format(
						"$16 %s %s %s 1 %s %s %s", tmpl
								.toStringFormatted("0.00"), pl.getTotal()
								.toStringFormatted("0.00"), pl.getChange()
								.toStringFormatted("0.00"), StringUtils
								.fit(applyVariables(pl.getCurrencyCode()), 3), pl.getCurrencyRate()
								.toStringFormatted("0.0000"), kod
								.toStringFormatted("0.00")
				);

			}
		}

		// The cashier name is cut to 24 characters; the command later prefixes it with
		// operatorCode cut to 2 characters and a space.
		tmps = "";
		tmps = applyVariables(formatCashierName(cashier));
		tmps = StringUtils.fit(tmps, 24);

		// Eleven numeric parameters: the line count, two zeros, rextra, six presence flags (1 when
		// the matching amount below is non-zero), then a constant 1. Ten text fields follow:
		// operator and cashier, five slots, the two payment texts and two empty fields. Nine
		// amounts close the command: suma, the global discount without its sign, six amounts, and
		// change last.
		bufor = String
				.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d$x%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s/%s/%s/%s/%s/%s/%s/%s/%s/",
						lineCount, // liczba
									// tekstow
									// linii
						0,
						0,
						rextra, (wartoscpl.isZero()) ? 0 : 1,
						(wartosczwrotowbezopakowania.isZero()) ? 0 : 1,
						(wartoscvat.isZero()) ? 0 : 1,
						(warobtoscbruttoZwrotow.isZero()) ? 0 : 1,
						(receiptBuffer.getTotal().isZero()) ? 0 : 1,
						(slipBuffer.getTotal().isZero()) ? 0 : 1,
						1,
						String.format(
								"%s %s",
								StringUtils.fit(operatorCode, 2),
								tmps), daneklienta[0], daneklienta[1],
						daneklienta[2], daneklienta[3], daneklienta[4],
						formtext, temprest,
						"",
						"",
						suma.toStringFormatted("0.00"), // calkowita
						globalupust.getValue().abs().toStringFormatted("0.00"), // kwotarabat
						wartoscpl.toStringFormatted("0.00"),
						wartosczwrotowbezopakowania
								.toStringFormatted("0.00"),
						wartoscvat.toStringFormatted("0.00"),
						warobtoscbruttoZwrotow.toStringFormatted("0.00"),
						receiptBuffer.getTotal().toStringFormatted(
								"0.00"),
						slipBuffer.getTotal().toStringFormatted(
								"0.00"),
						wartoscpl2.toStringFormatted("0.00")
				);

		// If the send or reset throws, the closing sequence "ESC P0$e" is written before the
		// exception is rethrown, and currentTransaction stays set because the lines below are
		// skipped.
		try {
			// Send and reset
			printTransactionLine(wrapWithChecksum(bufor));
			reset();
		} catch (ReceiptHandledException dex) {
			writeLine(wrapWithChecksum("\u001bP0$e"));
			throw dex;
		}

		logMessage(
				"",
				MessageBundle13.getInstance().getString(
						"TFiscalPrinterEmarPrinto57T.###_Zakonczono_poprawnie"),
				0);
		// Cleared only after a successful send and reset.
		currentTransaction = null;
		return PrinterFactory3.createEmptyResult();
	}

	@Override
	public void printSimpleChange(Cashier cashier, String tytul, INumber kwota,
			String dodtext1, String dodtext2) throws ReceiptHandledException {

		printHeaderCommand(28, 1); // rozpocznij wydruk

		String Imie = formatCashierName(cashier);

		// Nazwa operatora - liczba znakow ograniczona
		Imie = StringUtils.fit(Imie, 29);
		// Variables are substituted after the name is cut to 29 characters, so the substituted
		// text is not cut again.
		Imie = applyVariables(Imie);

		String tmp = Imie;
		printLineWith(28, 4, tmp); // nazwa

		tmp = kwota.toStringFormatted("0.00");
		printLineWith(28, 6, tmp); // wartosc

		setTimeout(28);
		printLineWith(28, 8, "");

		endSection(28); // zakoncz sekcje
	}

	// Wysyla linie z numerem klawisza, iloscia i cena za sztuke.
	@Override
	protected void printLine(int lineNo, String klawisz, INumber quantity,
			INumber kwota) throws ReceiptHandledException {

		// The quantity is rounded to a whole number for display, but the value uses the unrounded
		// quantity. Example: quantity 2.4 at 1.50 sends quantity 2 and value 3.60.
		INumber iintmp = quantity.round(0);
		INumber cintmp = quantity.multiply(kwota).round(2);

		// Numer klawisza poza zakresem 1-9999 nie jest wysylany
		Integer num;
		try {
			// Any key that is not a number parses as 0 and is sent blank, as is any number above
			// 9999. A numeric key loses leading zeros, so "0042" is sent as "42".
			num = Integer.valueOf(klawisz);
		} catch (NumberFormatException e) {
			num = 0;
		}

		if ((num == 0) || (num > 9999)) {
			klawisz = "";
		} else {
			klawisz = num.toString();
		}
		klawisz = applyVariables(klawisz);
		klawisz = StringUtils.fit(klawisz, 4);

		// The letter P stands where addSaleLine puts the tax letter. The line number comes from
		// the caller, and printLineNo is left untouched.
		printUnderTimeout(
				wrapWithChecksum(String.format("\u001bP%d$l%s\r%s\rP/%s/%s/",
						lineNo, klawisz,
						iintmp.toStringFormatted("0"),
						kwota.toStringFormatted("0.00"),
						cintmp.toStringFormatted("0.00"))), 4000);
	}

	@Override
	protected String buildCardLines(ReceiptExtra[] reclienta) throws ReceiptHandledException {
		StringBuilder tmp = new StringBuilder();
		int ncod = 0;
		String ntmp;

		// The discount-gap entry "^W amount" goes first and is the only entry added without the
		// 80-character check.
		if (!discountTotal.isZero()) {
			ntmp = String.format("^%c %s", 'W',
					discountTotal.toStringFormatted("0.00"));
			tmp.append(ntmp); // kwota calkowita vat
		}
		// Entry types: CUSTOMER_CARD 6, LS_POINTS_TOTAL 42 and LS_POINTS 41. Every other field
		// type keeps ncod -1 and adds nothing.
		for (ReceiptExtra recl : reclienta) {
			ncod = -1;
			ntmp = recl.getValue();

			switch (recl.getFieldType()) {
			case CUSTOMER_CARD: {
				ncod = 6;
				break;
			}
			case LS_POINTS_TOTAL: {
				ncod = 42;
				break;
			}
			case LS_POINTS: {
				ncod = 41;
				break;
			}
			case NIP_NUMBER: {
				ncod = 99;
				break;
			}
			}

			// For NIP, two entries are added: a fixed label under code 4 and the value under code
			// 26. Each is added separately and only if it keeps the text under 80 characters.
			if (ncod >= 0) {
				if (ncod == 99) {
					ntmp = String.format("^%d .%s", 4,
							"NIP-klienta");
					if (tmp.length() + ntmp.length() < 80) {
						tmp.append(ntmp);
					}
					ntmp = String.format("^%d .%s", 26,
							StringUtils.fit(recl.getValue(), 25));
					if (tmp.length() + ntmp.length() < 80) {
						tmp.append(ntmp);
					}
				} else {
					// The code becomes one character by adding 0x30: 6 gives '6', 41 gives 'Y' and
					// 42 gives 'Z'. The value is cut to 25 characters.
					ntmp = String.format("^%c %s",
							(char) ((char) ncod + 0x30),
							StringUtils.fit(recl.getValue(), 25));
					if (tmp.length() + ntmp.length() < 80) {
						tmp.append(ntmp);
					}
				}
			}
		}
		return tmp.toString();
	}

	@Override
	public void setConfig(ShiftReport record)
			throws ReceiptHandledException {
		// Both printouts run before clearPrinterTotalizers2, so they are made from the totalizers
		// before they are cleared; a throw from either one skips the clearing.
		printSalesSummary(record, false);
		printTotalsFooter(record);
		clearPrinterTotalizers2();
	}

	@Override
	protected void readStatus() throws ReceiptHandledException {
		try {
			// The status request goes out as a literal string, without wrapWithChecksum, and the
			// reply is read right after.
			writeLine("\u001bP#s\u001b\\");
			String buffer = readResponse();
			int delimiterCount = -1;

			status.clear();
			int itemCount = StringUtils.countOf(buffer, "/");
			// The number of rate fields comes from the count of '/' characters. Example: 17 gives
			// (17-3)/2-1 = 6. A count of 3 or 4 gives -1 and is rejected.
			int powodypaara = (itemCount - 3) / 2 - 1;

			if (powodypaara == -1)
				throw new ReceiptHandledException(
						MessageBundle13
								.getInstance()
								.getString(
										"TFiscalPrinterInnovaDF1.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24_lub_25."));

			// Fields are taken with the delimiter argument ";/". The first field has the prefix
			// "P1#X" stripped before it is parsed as the status code.
			String value = StringUtils.fieldAt(buffer, 0, ";/");
			value = value.replace("P1#X", "");
			status.statusCode = Integer.valueOf(value);

			status.printMode = Integer.valueOf(StringUtils.fieldAt(buffer, 1, ";/"));
			status.statusFlagC = Integer.valueOf(StringUtils.fieldAt(buffer, 2, ";/"));
			status.statusFlagD = Integer.valueOf(StringUtils.fieldAt(buffer, 3, ";/"));
			status.printWidth = Integer.valueOf(StringUtils.fieldAt(buffer, 4, ";/"));
			// Field 5 is not read.
			status.statusF = Integer.valueOf(StringUtils.fieldAt(buffer, 6, ";/"));
			status.statusG = Integer.valueOf(StringUtils.fieldAt(buffer, 7, ";/"));
			status.statusH = Integer.valueOf(StringUtils.fieldAt(buffer, 8, ";/"));

			int j = 0;
			// The rate fields start at field 9, and j counts the rates that are zero. When more
			// than one is zero and the last rate read is zero, that rate is set to 100, the value
			// getFontCode treats as the exempt rate.
			for (int k = 9; k < 9 + powodypaara; k++) {
				INumber number = TNumbersFactory.createNumber(StringUtils.fieldAt(
						buffer, k, ";/"));
				status.totalizerValues[k - 9] = number;
				if (status.totalizerValues[k - 9].compareTo(TNumbersFactory.ZERO) == 0) {
					j++;
				}
			}
			if (j > 1) {
				if (status.totalizerValues[powodypaara - 1].compareTo(TNumbersFactory.ZERO) == 0) {
					status.totalizerValues[powodypaara - 1] = TNumbersFactory.createNumber(100);
				}
			}

			// Slot 6 is always set to 100 after parsing, overwriting a seventh rate if one was
			// read, so totalizerValues must hold at least seven entries.
			status.totalizerValues[6] = TNumbersFactory.createNumber(100);
			status.receiptNumber = Integer.valueOf(StringUtils.fieldAt(buffer, 9
					+ powodypaara, ";/"));

			// After the receipt number come as many fields for vatValues as there are rates.
			// Example: with 6 rates, the rates are fields 9 to 14, the receipt number is field 15
			// and vatValues are fields 16 to 21.
			int powodycha = 9 + powodypaara + 1;
			int powodybzwr = powodycha + powodypaara;

			for (int k2 = powodycha; k2 < powodybzwr; k2++) {
				status.vatValues[k2 - powodycha] = TNumbersFactory.createNumber(StringUtils
						.fieldAt(buffer, k2, ";/"));
			}

			// The cash balance and header are taken from the end of the reply, by position counted
			// with the same delimiter argument, so they do not depend on the number of rates.
			delimiterCount = StringUtils.countOf(buffer, ";/");
			status.cashBalance = TNumbersFactory.createNumber(StringUtils.fieldAt(
					buffer, delimiterCount - 2, ";/"));
			status.header = StringUtils.fieldAt(buffer, delimiterCount - 1, ";/");

		} catch (NumberFormatException nfex) {
			// Only number-parsing failures are converted to ReceiptHandledException here.
			throw new ReceiptHandledException(nfex.getMessage(), nfex);
		}

	}

	@Override
	protected char getFontCode(TaxGroup code) {

		// Uses the slots filled by readStatus and returns letter 'A' plus the matching slot index.
		// An exempt group takes the first slot holding 100; after readStatus, slot 6 ('G') always
		// matches at the latest.
		if (code.isExempt()) {

			for (char c = 0; c < 7; c++) {
				// 100 oznacza stawke specjalna
				if (status.totalizerValues[c].compareTo(TNumbersFactory.createNumber("100")) == 0) {
					return (char) ('A' + c);
				}
			}
		} else {
			// A taxed group takes the first slot whose rate compares equal. Example: slots 23, 8,
			// 5 and a rate of 8 give 'B'. A rate with no match falls through to 'A'.
			for (char c = 0; c < 7; c++) {
				if (code.getRate().compareTo(status.totalizerValues[c]) == 0) {
					return (char) ('A' + c);
				}
			}
		}
		return 'A';
	}

	@Override
	public void addTransaction(TransactionRecord3 transaction,
			boolean duplicate) throws FiscalException3 {
		// A non-zero DCC amount with a non-zero exchange rate sends the slip to
		// printDccSignatureSlip instead. That call sits before the try, so its exceptions are not
		// wrapped here.
		if ((transaction.getDccAmount() != null) && (!transaction.getDccAmount().isZero()))
			if ((transaction.getExchangeRate() != null) && (!transaction.getExchangeRate().isZero())) {
				printDccSignatureSlip(transaction, duplicate);
				return;
			}

		int section = 22;
		try {
			// Zacznij wydruk podliczenia.
			if (transaction.getTransactionType().compareTo("R") == 0) {
				printHeaderCommand(section, 3);
			} else {
				printHeaderCommand(section, 0);
			}

			// Przekazujemy dane o systemie, transakcji, karcie platniczej.
			printCardHeader(section, transaction);

			if (transaction.getTransactionType().compareTo("R") == 0) {
				printLines(section, 22, new String[0]);
			} else {
				printLines(section, 21, new String[0]);
			}

			setTimeout(section);
			setTimeout(section);

			printLines(section, 25, new String[0]);

			printLines(section, 26, new String[0]);

			setTimeout(section);

			if (duplicate)
				printLines(section, 30, new String[0]); // kopia
			else
				printLines(section, 29, new String[0]); // oryginał

			endSection(section);

		} catch (ReceiptHandledException e) {
			// Any ReceiptHandledException from the section calls is rethrown as FiscalException3
			// with a localized message, the original kept as its cause.
			throw new FiscalException3(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void updateTransaction(TransactionRecord3 transaction,
			boolean duplicate) throws FiscalException3 {
		if ((transaction.getDccAmount() != null) && (!transaction.getDccAmount().isZero()))
			if ((transaction.getExchangeRate() != null) && (!transaction.getExchangeRate().isZero())) {
				// DCC slips in this method go to printDccPinSlip.
				printDccPinSlip(transaction, duplicate);
				return;
			}

		int section = 22;
		try {
			// Zacznij wydruk podliczenia.
			if (transaction.getTransactionType().compareTo("R") == 0) {

				printHeaderCommand(section, 3);

			} else {
				printHeaderCommand(section, 0);
			}

			// Przekazujemy dane o systemie, transakcji, karcie platniczej.
			printCardHeader(section, transaction);

			if (transaction.getTransactionType().compareTo("R") == 0) {
				printLines(section, 22, new String[0]);
			} else {
				printLines(section, 21, new String[0]);
			}

			setTimeout(section);

			printLines(section, 24, new String[0]);

			setTimeout(section);

			if (duplicate)
				printLines(section, 30, new String[0]); // kopia
			else
				printLines(section, 29, new String[0]); // oryginał

			endSection(section);

		} catch (ReceiptHandledException e) {
			throw new FiscalException3(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void printTransaction(TransactionRecord3 transaction,
			boolean duplicate) throws FiscalException3 {
		if ((transaction.getDccAmount() != null) && (!transaction.getDccAmount().isZero()))
			if ((transaction.getExchangeRate() != null) && (!transaction.getExchangeRate().isZero())) {
				// DCC slips in this method go to printDccContactlessSlip.
				printDccContactlessSlip(transaction, duplicate);
				return;
			}

		int section = 22;
		try {
			// Zacznij wydruk podliczenia.
			if (transaction.getTransactionType().compareTo("R") == 0) {

				printHeaderCommand(section, 3);

			} else {
				printHeaderCommand(section, 0);
			}

			// Przekazujemy dane o systemie, transakcji, karcie platniczej.
			printCardHeader(section, transaction);

			if (transaction.getTransactionType().compareTo("R") == 0) {
				printLines(section, 22, new String[0]);
			} else {
				printLines(section, 21, new String[0]);
			}

			setTimeout(section);

			if (duplicate)
				printLines(section, 30, new String[0]); // kopia
			else
				printLines(section, 29, new String[0]); // oryginał

			endSection(section);

		} catch (ReceiptHandledException e) {
			throw new FiscalException3(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void reprintTransaction(TransactionRecord3 transaction,
			boolean duplicate) throws FiscalException3 {
		if ((transaction.getDccAmount() != null) && (!transaction.getDccAmount().isZero()))
			if ((transaction.getExchangeRate() != null) && (!transaction.getExchangeRate().isZero())) {
				// DCC slips go to printDccVoidSlip, as in cancelTransaction.
				printDccVoidSlip(transaction, duplicate);
				return;
			}

		int section = 22;
		try {
			// Zacznij wydruk podliczenia.
			printHeaderCommand(section, 4);

			// Przekazujemy dane o systemie, transakcji, karcie platniczej.
			printCardHeader(section, transaction);

			printLines(section, 23, new String[0]);

			setTimeout(section);

			if (duplicate)
				printLines(section, 30, new String[0]); // kopia
			else
				printLines(section, 29, new String[0]); // oryginał

			endSection(section);

		} catch (ReceiptHandledException e) {
			throw new FiscalException3(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void cancelTransaction(TransactionRecord3 transaction,
			boolean duplicate) throws FiscalException3 {
		if ((transaction.getDccAmount() != null) && (!transaction.getDccAmount().isZero()))
			if ((transaction.getExchangeRate() != null) && (!transaction.getExchangeRate().isZero())) {
				// DCC slips go to printDccVoidSlip, the same routine reprintTransaction uses.
				printDccVoidSlip(transaction, duplicate);
				return;
			}

		int section = 22;
		try {

			String tmp;

			// Zacznij wydruk podliczenia.
			printHeaderCommand(section, 4);

			// Przekazujemy dane o systemie, transakcji, karcie platniczej.
			tmp = Integer.valueOf(transaction.getPosId()).toString();
			String tmp2 = StringUtils.fit(applyVariables(transaction
					.getCashierName()), 7);

			printLines(section, 0, new String[] { tmp, tmp2 }); // nr.
																// systemowy i
																// kasjer

			setTimeout(section);
			tmp = Integer.valueOf(transaction.getTransactionNumber()).toString();

			printLineWith(section, 5, tmp);
			printLines(section, 23, new String[0]);

			setTimeout(section);

			if (duplicate)
				printLines(section, 30, new String[0]); // kopia
			else
				printLines(section, 29, new String[0]); // oryginał

			endSection(section);

		} catch (ReceiptHandledException e) {
			throw new FiscalException3(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void closeTransaction(TransactionRecord3 transaction, boolean duplicate)
			throws FiscalException3 {
		// Prints the same slip as reprintTransaction, including its DCC routing.
		reprintTransaction(transaction, duplicate);
	}

	@Override
	protected void printCardHeader(int section, TransactionRecord3 transaction)
			throws ReceiptHandledException {

		String tmp;
		String tmp2;

		// Identyfikatory systemowy i kasjera
		tmp = Integer.valueOf(transaction.getPosId()).toString();
		tmp2 = StringUtils.fit(applyVariables(transaction.getCashierName()), 7);

		printLines(section, 0, new String[] { tmp, tmp2 });

		// Nr. transakcji
		tmp = Integer.valueOf(transaction.getTransactionNumber()).toString();
		printLineWith(section, 1, tmp);

		// Nr terminala
		try {
			// A numeric terminal id is sent without leading zeros ("00012" becomes "12"); any
			// other value is sent as is.
			tmp = Integer.valueOf(transaction.getTerminalId()).toString();
		} catch (NumberFormatException e) {
			tmp = transaction.getTerminalId();
		}
		printLineWith(section, 2, tmp);

		printLines(section, 4, new String[] { transaction.getTerminalId(),
				transaction.getMerchantId() });

		setTimeout(section);

		// Numer uzyskanego kodu.
		printLineWith(section, 8, transaction.getAuthCode());

		// Sends the two-digit year and the month, with 1 added because Calendar months start at 0.
		// When the year modulo 100 is 0, both are replaced by "**".
		String dExp1 = String.format("%02d", transaction.getExpiryDate().get(
				Calendar.YEAR) % 100);
		String dExp2 = String.format("%02d",
				transaction.getExpiryDate().get(Calendar.MONTH) + 1);
		if (dExp1.equals("00")) {
			dExp1 = dExp2 = "**";
		}
		tmp2 = transaction.getCardNumber()
				+ "(" + transaction.getCardName() + ")";

		printLines(section, 9, new String[] { tmp2, dExp2, dExp1 });

		setTimeout(section);

		INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents());
		amount = amount.divideStd(TNumbersFactory.createNumber(100), 2);

		// Wyslanie kwoty
		printLineWith(section, transaction.getTransactionType().equals("R") ? 11 : 10,
				amount.toStringFormatted("0.00") + " PLN");

		// Ewentualne wyslanie dodatkowej kwoty
		if (!transaction.getCashback().isZero()) {
			printLineWith(section, 12, transaction.getCashback()
					.toStringFormatted("0.00")
					+ " PLN");
		}

		if ((transaction.getReferenceCode() != null) && (transaction.getReferenceCode().length() > 0)) {
			printLineWith(section, 14, "Kod ref.: " + transaction.getReferenceCode());
		}

		if (transaction.getCommercialCode().length() > 0) {
			printLineWith(section, 17, transaction.getCommercialCode());
		}

		setTimeout(section);

	}

	@Override
	public void handleTelekod(TelekodPrintout slip, boolean duplicate)
			throws ProcessException {

		// Section 3 opens with header mode 0, and the whole slip body is then sent as one text
		// block through printText.
		int section = 3;
		int number = 0;
		try {

			// Zacznij wydruk potwierdzenia wplacania na karte.
			printHeaderCommand(section, number);

			StringBuilder tmp = new StringBuilder();

			tmp.append("\n");

			tmp.append(MessageBundle13.getInstance().getString(
					"TFiscalPrinterThermal102.$cPOTWIERDZENIE_DOLADOWANIA"));
			tmp.append(String
					.format("$c%s NR:\n",
							(duplicate ? MessageBundle13.getInstance().getString(
									"TFiscalPrinterThermal102.KOPIA")
									: MessageBundle13.getInstance().getString(
											"TFiscalPrinterThermal102.ORYGINAL"))));

			tmp.append("$c" + StringUtils.fit(slip.getDeviceId(), 26)
					+ "\n");

			tmp.append(" " + "\n");

			// The bundle text is used as the format pattern, so it must carry a specifier matching
			// the argument: an integer here, a string for the cashier, and date/time conversions
			// for the two dates.
			tmp.append(String
					.format(MessageBundle13.getInstance().getString(
							"TFiscalPrinterThermal102.Kasa__%19d"), Integer
							.valueOf(slip.getResultCode())));

			// nazwa kasjera
			tmp.append(String
					.format(MessageBundle13.getInstance().getString(
							"TFiscalPrinterThermal102.Kasjer%19s"), StringUtils
							.fit(formatCashierName(slip.getCashier()), 19)));

			tmp.append(String
					.format(MessageBundle13.getInstance().getString(
							"TFiscalPrinterThermal102.Data_trans.___%1$tF_%1$tT"),
							slip.getIssueDate()));

			if (slip.getPaymentDate() != null)
				tmp.append(String
						.format(MessageBundle13.getInstance().getString(
								"TFiscalPrinterThermal102.Data_waznosci_%tF"),
								slip.getPaymentDate()));

			if (slip.getStatusText().length() != 0)
				tmp.append(String.format("TID: %21s\n", StringUtils
						.fit(slip.getStatusText(), 21)));
			if (slip.getNote().length() != 0)
				tmp.append(String.format("SN:  %21s\n", StringUtils
						.fit(slip.getNote(), 21)));

			if (slip.getTitle().length() != 0)
				tmp.append(String
						.format(
								MessageBundle13.getInstance().getString(
										"TFiscalPrinterThermal102.Tytulem_%17s"),
								StringUtils.fit(
										applyVariables(slip.getTitle()), 17)));

			tmp
					.append(String
							.format(
									MessageBundle13
											.getInstance()
											.getString(
													"TFiscalPrinterThermal102.Wartosc_PLN_%13s"),
									slip
											.getAmount()
											.toStringFormatted(
													"0.00")));

			if (slip.getTelecode().length() != 0) {

				// The telecode is split into 17-character pieces, each printed on its own
				// "TELEKOD:" line.
				String[] telecodelines = StringUtils.split(slip.getTelecode(),
						17);
				for (int i = 0; i < telecodelines.length; i++) {
					tmp.append(String.format("\nTELEKOD: %17s",
							telecodelines[i]));
				}
			}
			tmp.append("$l");
			tmp.append(slip.getFooter());

			printText(tmp.toString(), 26, false);

			// przekazanie telekodu sekwencja $w
			if (!duplicate)
				if (slip.getTelecode().length() > 0) {
					// Only an original with a non-empty telecode also sends the raw telecode in a
					// separate "$w" sequence for this section, and it does so before endSection; a
					// copy prints the text only.
					writeLine(wrapWithChecksum(String.format("\u001bP%d;254;0$w%s\r",
							section, slip.getTelecode())));
				}

			endSection(section);

		} catch (ReceiptHandledException e) {
			throw new ProcessException(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	public void handlePrepaid(ExtendedTransactionInfo timeout, boolean duplicate)
			throws ProcessException {
		// Any action other than ACCEPT_BILL returns without printing anything.
		if (timeout.getAction() != ErrorAction.ACCEPT_BILL)
			return;

		try {
			int section = 22;

			// Zacznij wydruk rozwiniętego potwierdzenia.
			printHeaderCommand(section, 1);

			String Imie = timeout.getCashier();
			String temp = String.valueOf(timeout.getLineCount());
			Imie = StringUtils.fit(Imie, 7);

			printLines(section, 0, new String[] { temp, Imie });
			temp = Integer.toString(timeout.getNumber());

			printLineWith(section, 1, StringUtils.fit(temp, 15));
			printLineWith(section, 2, StringUtils.fit(timeout
					.getCardType(), 15));

			// A card type longer than 15 characters is sent as two line-2 commands: the first 15
			// characters, then the entire rest. Example: 20 characters give parts of 15 and 5.
			if (timeout.getCardType().length() > 15)
				printLineWith(section, 2, timeout.getCardType()
						.substring(15));

			if (timeout.getTerminalId().length() != 0)
				printLines(section, 3, new String[] {
						StringUtils.fit(timeout.getTerminalId(), 8),
						StringUtils.fit(timeout.getSerial(), 16) });

			printLineWith(section, 5, StringUtils.fit(
					applyVariables(timeout.getOperator()), 19));
			printLineWith(section, 6, StringUtils.fit(
					applyVariables(timeout.getDateText()), 35));
			printLineWith(section, 10, String.format("%22s", timeout
					.getAmount().toStringFormatted("0.00")));

			if (!timeout.getFee().isZero())
				printLineWith(section, 15, String.format("%18s", timeout
						.getFee().toStringFormatted("0.00")));
			if (!timeout.getInterest().isZero())
				printLineWith(section, 15, String.format("%18s", timeout.getInterest()
						.toStringFormatted(
								MessageBundle13.getInstance().getString(
										"TFiscalPrinterThermal102.(odsetki)_0.00"))));
			printLineWith(section, 16, String.format("%18s", timeout.getTotal()
					.toStringFormatted("0.00")));

			if (duplicate)
				printLines(section, 30, new String[0]);
			else
				printLines(section, 29, new String[0]);

			endSection(section);

			// The auth code and message are sent as separate text after the section has ended.
			printText("Kod: " + timeout.getAuthCode() + "\n"
					+ timeout.getMessage(), 26, true);

		} catch (ReceiptHandledException e) {
			throw new ProcessException(
					MessageBundle13
							.getInstance()
							.getString(
									"TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"),
					e);
		}
	}

	@Override
	protected ErrorCode4 getErrorDetail(int errorcode) {

		String tmp = "";
		boolean error = true;

		// Maps a numeric printer error code to localized text. Codes not listed fall to the
		// default case.
		switch (errorcode) {
		case 82:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Rozkaz_$n_nie_moze_byc_przyjety_w_tym_stanie_drukarki");
			break;

		case 83:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Blad_parametru_przyslanego_w_sekwencji_$z");
			break;
		case 90:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Jest_drukowany_wydruk_rozliczaia_kaucji._Mozna_wyslac_tylko_pozycje_kaucji");
			break;
		case 91:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Blad_zwiazany_z_obsluga_form_platnosci_(prawdopoodbnie_zbyt_duzo_form_platnosci)");
			break;
		case 92:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Nastapilo_przepelnienie_bazy_towarowej");
			break;
		case 93:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Nie_mozna_anulowac_danej_formy_platnosci");
			break;
		case 127:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Aby_wydrukowac_ten_wydruk,_nalezy_wyslac_w_sekwencji_sterujacej_numer_paragonu,_z_ktorym_ten_wydruk_jest_powiazany");
			break;
		case 128:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Ten_kod_autoryzacyjny_byl_juz_wykorzystany._Dany_kod_moze_byc_uzyty_tylko_raz");
			break;
		case 129:
			tmp = MessageBundle13.getInstance().getString(
					"TFiscalPrinterEmarPrinto57T.Korekta_zegara_nie_wiecej,_niz_o_70_minut");
			break;
		case 130:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Przekroczono_maksymalna_ilosc_zerowan_pamieci_RAM");
			break;
		case 131:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Przy_programowaniu_stawek,_nowe_stawki_sa_identyczne_z_juz_zapisanymi_w_drukarce");
			break;
		case 132:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Przekroczono_liczbe_pozycji_paragonu_dla_trybu_off-line");
			break;
		case 133:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Proba_wydryku_raportu_miesiecznego_za_miesiac,_ktory_nie_zostal_jeszcze_zakonczony");
			break;
		case 134:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Niezaprogramowane_stawki_PTU");
			break;
		case 135:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Bledny_format_daty_(np._30_luty)");
			break;
		case 136:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Korekta_zegara_jest_mozliwa_tylko_po_raporcie_dobowym");
			break;
		case 137:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Bledny_kod_autoryzacyjny");
			break;
		case 138:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Przekroczono_ilosc_prob_zapisu_kodu_autoryzacyjnego._Po_raporcie_dobowym_mozliwe_sa_tylko_3_proby");
			break;
		case 139:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Drukarka_byla_odblokowana_kodem_autoryzacyjnym._Nie_mozna_po_raz_drugi_jej_zablokowac");
			break;
		case 140:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Operacja_niedozwolona_w_czasie_trwania_transakcji.");
			break;
		case 141:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Niedozwolona_zmiana_stawki_PTU_dla_danej_nazwy_towaru._Wystapilo_zmniejszenie_stawki_a_nastepnie_jej_zwiekszenie.");
			break;
		case 142:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Zapelniony_rejestr_stawek_PTU_(zapisano_30_zmian_stawek).");
			break;
		case 143:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Bledny_NIP_lub_numer_unikatowy.");
			break;
		case 144:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Proba_zaprogramowania_NIP_lub_numeru_unikatowego_w_przypadku,_gdy_byl_juz_zaprogramowany.");
			break;
		case 145:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_niemozliwe_z_powodu_nie_zaprogramowania_numeru_unikatowego.");
			break;
		case 146:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_niemozliwe_z_powodu_niezaprogramowania_numeru_NIP.");
			break;
		case 147:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_niemozliwe_z_powodu_niezaprogramowania_naglowka_firmowego_(nazwy_i_adresu_podatnika).");
			break;
		case 148:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_niemozliwe_-_drukarka_jest_w_trybie_serwisowym.");
			break;
		case 149:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_niemozliwe_-_pamiec_fiskalna_znajduje_sie_w_stanie_tylko_do_odczytu.");
			break;
		case 150:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wystapil_blad_pamieci_flash.");
			break;
		case 151:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wystapil_blad_pamieci_EEPROM");
			break;
		case 152:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Blad_bazy_towarowej.");
			break;
		case 153:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Baza_towarowa_zostala_skasowana._Aby_kontynuowac_prace,_nalezy_wykonac_raport_fiskalny_dobowy.");
			break;
		case 154:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wystapilo_zerowanie_pamieci_RAM._Aby_kontynuowac_prace,_nalezy_wykonac_raport_fiskalny_dobowy.");
			break;
		case 155:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Nastapila_zmiana_daty,_a_nie_wykonano_raportu_fiskalnego_dobowego_-_nalezy_wykonac_raport_dobowy.");
			break;
		case 156:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Totalizer_jest_zapelniony_-_nalezy_wykonac_raport_dobowy");
			break;
		case 157:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Bledny_klucz_pamieci_fiskalnej");
			break;
		case 158:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Bledny_parametr_klucz");
			break;
		case 159:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Wykonanie_operacji_wymaga_wlaczenia_trybu_serwisowego");
			break;
		case 160:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Brak_wyswietlacza_klienta");
			break;

		case 161:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Aktualnie_w_drukarce_zapisany_jest_poprawny_klucz_i_nie_mozna_go_zmienic");
			break;
		case 255:
			tmp = MessageBundle13
					.getInstance()
					.getString(
							"TFiscalPrinterEmarPrinto57T.Rozkaz_nierozpoznany");
			break;
		// An unknown code yields empty text with error false, so callers receive a ReceiptText
		// object even for unknown codes.
		default:
			tmp = "";
			error = false;
			break;
		}

		// The printer instance itself is passed along with the text and the error flag.
		return new ReceiptText(this, tmp, error);
	}

}
