/*
 * Drives a fiscal receipt printer over a serial port. It builds ESC-prefixed command strings,
 * wraps each with a checksum and sends it under a timeout. Sale lines update the inherited total
 * and discountTotal as they are sent. Packaging deposits go into receiptBuffer for sales or
 * slipBuffer for returns and are printed at once; corrections are matched back against those
 * ledgers by price and quantity. createReport then closes the receipt with one long command built
 * from comment lines, the global discount, both ledgers and the payments. All six
 * transaction-record operations, both prepaid-style handlers and addPayments throw instead of
 * printing, while setConfig, printPayments and exportReport send standalone report commands.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InnovaMarket492Printer extends PosnetThermalPrinter2 implements FiscalPrinter3 {

	/**
	 * The superclass sets up the port, logger and ledgers first; both packaging ledgers are then
	 * switched off with setEnabled(false), although addDiscount and addFee still add to and
	 * subtract from them.
	 */
	public InnovaMarket492Printer(SectionParams params, SectionParams section, Logger2 logger, ISerialPort port) {
		super(params, section, logger, port);
		
		receiptBuffer.setEnabled(false);
		slipBuffer.setEnabled(false);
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
	 * Returning false here is what makes addDiscount and addFee reject fractional packaging
	 * quantities.
	 */
	@Override
	public boolean isPackageFractionalQuantityAllowed() {
		return false;
	}

	@Override
	public boolean isZeroTotalizersAllowed() {
		return false;
	}

	@Override
	public boolean supportsLongText() {
		return true;
	}

	/**
	 * This mode is passed to calculateLineAmount wherever addSaleLine derives a line amount.
	 */
	@Override
	public DiscountMode3 getDiscountType() {
		return DiscountMode3.DISCOUNT_IN_VALUE_2;
	}

	/**
	 * Each transaction-record operation throws the same localized FiscalException3 whatever its
	 * arguments, so nothing reaches the port for these records.
	 */
	@Override
	public void addTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}
	
	@Override
	public void updateTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}

	@Override
	public void printTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}

	@Override
	public void reprintTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}

	@Override
	public void cancelTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}

	@Override
	public void closeTransaction(TransactionRecord3 transaction, boolean reprint)
			throws FiscalException3 {
		throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
	}

	/**
	 * Both prepaid-style printouts fail with ProcessException rather than FiscalException3, each
	 * with its own message.
	 */
	@Override
	public void handleTelekod(TelekodPrintout receipt, boolean reprint)
			throws ProcessException {
		throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_wydrukow_doladowan_pre-paid"));
	}

	@Override
	public void handlePrepaid(ExtendedTransactionInfo transaction, boolean reprint) throws ProcessException {
		throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_wydrukow_zaplaty_za_rachunek"));
	}

	/**
	 * Sends one sale or return line and then moves the running totals: the discounted line amount
	 * goes into total and the discount into discountTotal, both subtracted for returns.
	 */
	@Override
	protected void addSaleLine(Receipt15 transaction, String description,
								String productCode, TaxGroup taxGroup, INumber quantity,
								INumber amount, Discount3 discount, boolean isReturn,
								boolean firstLine) throws ReceiptHandledException {

		String ean = "";
		String plu = "";
		INumber vatRate = TNumbersFactory.ZERO;
		INumber totalDiscount = TNumbersFactory.ZERO;

		checkTransactionOwner(transaction);
		
		// The description and tax group are fitted into one 40-character text field by
		// formatTextLine.
		String fitted = formatTextLine(description, taxGroup, 1, 40, ' ');
		
		// Przesylaj do drukarki dane w odpowiedniej postaci.
		String text = "";
		INumber priceInLine;
		INumber priceInTotal;
		INumber discountSum;
		// With printLineDiscount the line carries the undiscounted unit price and total, and the
		// discount travels as a separate value; otherwise the discount is folded into the total
		// and unit price. Example: 3 x 2.50 with 10% off gives 7.50 in total and 0.75 of discount.
		if(printLineDiscount) {
			priceInLine = amount;
			priceInTotal = quantity.multiply(amount).round(2);
			// discountSum is the undiscounted total minus the discounted line amount, so a
			// surcharge makes it negative.
			discountSum = quantity.multiply(amount).round(2).subtract(calculateLineAmount(quantity, amount, discount, getDiscountType()));
		}
		else {
			priceInTotal = calculateLineAmount(quantity, amount, discount, getDiscountType());
			// The unit price is re-derived from the discounted total only when a discount is
			// really present. If calculateLineAmount returns 6.75 for 3 x 2.50, the line shows
			// 2.25 per unit.
			if(discount.getType() != DiscountType5.NONE && !discount.getValue().isZero())
				priceInLine = priceInTotal.divideStd(quantity, 2);
			else
				priceInLine = amount;
			// discountSum is taken from the rounded unit price here, so divideStd rounding shows
			// up in it: 4.00 x 3 discounted to 10.00 gives 3.33 per unit, 9.99 back, and a
			// discount of 2.01.
			discountSum = quantity.multiply(amount).round(2).subtract(quantity.multiply(priceInLine).round(2));
		}
		
		// The short form without a discount field is used when per-line discounts are off, or when
		// the discount is absent, zero or comes out as zero. Returns send 0 in place of the line
		// number.
		if(!printLineDiscount || discount.getType() == DiscountType5.NONE || discount.getValue().isZero()
			|| discountSum.isZero())
			text = String.format("\u001bP%d$l%s\r%s\r%c/%s/%s/",
								isReturn ? 0 : printLineNo, fitted,
								quantity.toStringFormatted("0.000"),
								getFontCode(taxGroup),
								priceInLine.toStringFormatted("0.00"),
								priceInTotal.toStringFormatted("0.00"));
		else {
			int discountMode;
			// The mode code follows the kind and sign of the discount: a positive rate gives 2, a
			// negative rate 4, a positive value 1 and a negative value 3. Any other kind gives 0.
			// The value itself is always sent unsigned.
			switch(discount.getType()) {
			case RATE:
				discountMode = discount.getValue().signum() > 0 ? 2 : 4;
				break;
			case VALUE:
				discountMode = discount.getValue().signum() > 0 ? 1 : 3;
				break;
			default:
				discountMode = 0;
				break;
			}
			text = String.format("\u001bP%d;%d$l%s\r%s\r%c/%s/%s/%s/",
								isReturn ? 0 : printLineNo,
								discountMode,
								fitted,
								quantity.toStringFormatted("0.000"),
								getFontCode(taxGroup),
								priceInLine.toStringFormatted("0.00"),
								priceInTotal.toStringFormatted("0.00"),
								discount.getValue().signum() < 0 ?
									discount.getValue().negate().toStringFormatted("0.00") :
									discount.getValue().toStringFormatted("0.00"));
		}
		// printLineNo advances for every line sent, returns included.
		printLineNo++;
		printUnderTimeout(wrapWithChecksum(text), 4000);

		// The totals use calculateLineAmount again rather than priceInTotal, so with
		// printLineDiscount the running total still holds the discounted amount.
		if(isReturn) {
			total = total.subtract(calculateLineAmount(quantity, amount, discount, getDiscountType()));
			discountTotal = discountTotal.subtract(discountSum);
		}
		else {
			total = total.add(calculateLineAmount(quantity, amount, discount, getDiscountType()));
			discountTotal = discountTotal.add(discountSum);
		}
	}

	/**
	 * Sends one packaging command. cmd is 6 or 10 from addDiscount and 7 or 11 from addFee. The
	 * command carries the rounded subtotal, the packaging number and the quantity to two decimals;
	 * for example, 4 x 0.50 sends 2.00.
	 */
	protected void printPackagingLine(int cmd, INumber quantity, INumber amount, int pluNumber) throws ReceiptHandledException {
		INumber subTotal = amount.multiply(quantity).round(2);
		String text = String.format("\u001bP%d;1$d%s/%d\r%s\r",
									cmd,
									subTotal.toStringFormatted("0.00"),
									pluNumber,
									quantity.toStringFormatted("0.00"));
		printUnderTimeout(wrapWithChecksum(text), 4000);
	}

	/**
	 * Returns the key of the first ledger entry whose price and quantity both equal the given
	 * ones, so a correction has to repeat an earlier deposit exactly. Keys are the itemCounter
	 * strings written by addDiscount. If nothing matches and assertions are disabled, 1 is
	 * returned.
	 */
	private int findPackagingId(INumber quantity, INumber amount, Ledger packaging) {
		for(int i=0; i<packaging.size(); i++) {
			LedgerEntry entry = packaging.getEntry(i);
			if(entry.getPrice().compareTo(amount) == 0 &&
				entry.getQuantity().compareTo(quantity) == 0)
				return new Integer(entry.getKey());
		}
		assert false : MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Nie_znaleziono_opakowania_na_liscie");
		return 1;
	}

	/**
	 * Records and prints a packaging deposit. A positive quantity is a packaging sale kept in
	 * receiptBuffer; a negative one is a packaging return kept in slipBuffer.
	 */
	@Override
	public void addDiscount(Receipt15 transaction, String name,
							INumber quantity, INumber amount, Discount3 discount)
								throws ReceiptHandledException {

		// Cancelled transactions are skipped silently, before the ownership check.
		if(transaction != null && ((TransactionRecord4) transaction).cancelled)
			return;

		checkTransactionOwner(transaction);
		
		// The price is rounded before it is stored, so later findPackagingId matches compare
		// two-decimal values.
		amount = amount.round(2);
		
		// A negative getPrecission() is treated as a fractional quantity and refused with
		// OPERATION_NOT_POSSIBLE.
		if(!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0)
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"), 
					createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));

		int cmd;
		// Every deposit takes a fresh key from itemCounter, so two identical deposits are added
		// under different keys and are printed with different packaging numbers.
		int id = itemCounter++;
		String key = new Integer(id).toString();
		if(quantity.signum() > 0) {
			cmd = 6; // sprzedaz opakowan
			receiptBuffer.add(key, quantity.abs(), amount);
		}
		else {
			cmd = 10; // zwrot opakowan
			slipBuffer.add(key, quantity.abs(), amount);
		}
		// The quantity is always sent unsigned; only cmd carries the direction.
		printPackagingLine(cmd, quantity.abs(), amount, new Integer(key).intValue());
	}

	/**
	 * Corrects an earlier packaging deposit: a positive quantity corrects a sale and a negative
	 * one corrects a return. The matching entry's key is reduced in its ledger and sent as the
	 * packaging number.
	 */
	@Override
	public void addFee(Receipt15 transaction, String name,
										INumber quantity, INumber amount)
											throws ReceiptHandledException {

		int index = -1;

		if(transaction != null && ((TransactionRecord4) transaction).cancelled)
			return;
		
		checkTransactionOwner(transaction);
		
		amount = amount.round(2);

		if(!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0)
			throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"), 
					createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
		int cmd;

		if(quantity.signum() > 0) {
			cmd = 7; // korekta sprzedazy opakowan
			index = findPackagingId(quantity.abs(), amount, receiptBuffer);
			receiptBuffer.subtract(new Integer(index).toString(), quantity.abs(), amount);
		}
		else {
			cmd = 11; // korekta zwrotu opakowan
			index = findPackagingId(quantity.abs(), amount, slipBuffer);
			slipBuffer.subtract(new Integer(index).toString(), quantity.abs(), amount);
		}
		printPackagingLine(cmd, quantity.abs(), amount, index);
	}

	/**
	 * Closes the receipt with a single command. total_ from the caller is only logged and used to
	 * detect an empty receipt; the printed totals come from the driver's own total and the
	 * packaging ledgers.
	 */
	@Override
	public PrintResult createReport(Receipt15 transaction, INumber total_,
									Discount3 globalDiscount, Payment4[] payments,
									ReceiptExtra[] extraFields)
										throws ReceiptHandledException {

		int textLineCount = 0;
		String textLines = "";
		int paymentCount = 0;
		String paymentTypes = "";
		String paymentAmounts = "";
		String paymentDescriptions = "";
		int discountType;

		String packTypes = "";
		String packReturnTypes = "";
		String packCounts = "";
		String packReturnCounts = "";
		String packAmounts = "";
		String packReturnAmounts = "";

		INumber subValue;
		INumber paymentTotal = TNumbersFactory.createNumber(0);
		INumber defaultTotal = TNumbersFactory.createNumber(0);
		INumber tempTotal = TNumbersFactory.createNumber(0);
		INumber changeValue = TNumbersFactory.createNumber(0);

		// Ownership is checked before the cancelled test here, unlike in addDiscount and addFee.
		checkTransactionOwner(transaction);
		
		if(transaction != null && ((TransactionRecord4) transaction).cancelled)
			return PrinterFactory3.createEmptyResult();

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_TOTAL_przyslany_z_paragonu_") + total_, 0);
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);
		if(!slipBuffer.isEmpty()) logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
		if(!receiptBuffer.isEmpty())	logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);

		// A zero caller total aborts the receipt on the printer instead of closing it.
		if(total_.isZero()) {
			abortReceipt();
			return PrinterFactory3.createEmptyResult();
		}

		// Przygotuj komentarze
		if(additionalLines[0].length() != 0) {
			textLineCount++;
			textLines += StringUtils.fit(applyVariables(additionalLines[0]), 40) + '\r';
		}
		if(additionalLines[1].length() != 0) {
			textLineCount++;
			textLines += StringUtils.fit(applyVariables(additionalLines[1]), 40) + '\r';
		}
		if(additionalLines[2].length() != 0) {
			textLineCount++;
			textLines += StringUtils.fit(applyVariables(additionalLines[2]), 40) + '\r';
		}

		// Przygotuj rodzaj rabatu
		switch(globalDiscount.getType()) {
		case RATE:
			discountType = globalDiscount.getValue().signum() > 0 ? 1 : 2;
			break;
		case VALUE:
			discountType = globalDiscount.getValue().signum() > 0 ? 3 : 4;
			break;
		case NONE:
			if(globalDiscount.getValue().isZero())
				discountType = 0;
			else
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Niezdefiniowany_rodzaj_rabatu"), 
						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
			break;
		default:
			discountType = 0;
			break;
		}

		// Przygotuj dane o opakowaniach
		for(int i=0; i<receiptBuffer.size(); i++) {
			subValue = receiptBuffer.getEntry(i).getPrice().multiply(receiptBuffer.getEntry(i).getQuantity()).round(2);
			packTypes += new Integer(receiptBuffer.getEntry(i).getKey()) + "\r";
			packCounts += receiptBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + '\r';
			packAmounts += subValue.toStringFormatted("0.00") + '/';
		}

		for(int i=0; i<slipBuffer.size(); i++) {
			subValue = slipBuffer.getEntry(i).getPrice().multiply(slipBuffer.getEntry(i).getQuantity()).round(2);
			packReturnTypes += new Integer(slipBuffer.getEntry(i).getKey()) + "\r";
			packReturnCounts += slipBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + '\r';
			packReturnAmounts += subValue.toStringFormatted("0.00") + '/';
		}

		// Przygotuj dane o platnosci
		for(Payment4 payment : payments) {
			if(payment.isDefaultCurrency()) {
				if(!payment.getCash().isZero())
					paymentTotal = payment.getCash();

				if(!payment.getCard().isZero()) {
					CardEntry2[] cardEntries = payment.getCardDescriptions();
					// Each card entry becomes its own type-1 payment. The name is lowercased, a
					// leading "karta " is removed and the rest is fitted to 16 characters.
					for(int k=0; k<cardEntries.length; k++) {
						paymentCount++;
						paymentTypes += "1;";
						String name = cardEntries[k].getName().toLowerCase();
						if(name.startsWith("karta "))
							name = name.replaceFirst("karta ", "");
						paymentDescriptions += String.format("%s\r",
								StringUtils.fit(applyVariables(name), 16));
						paymentAmounts += cardEntries[k].getAmount().toStringFormatted("0.00") + '/';
					}
				}
				
				if(!payment.getCheck().isZero()) {
					paymentCount++;
					paymentTypes += "2;";
					paymentDescriptions += StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + '\r';
					paymentAmounts += payment.getCheck().toStringFormatted("0.00") + '/';
				}

				if(!payment.getCoupon().isZero()) {
					CardEntry2[] cardEntries = payment.getCouponDescriptions();
					// Coupons follow the card pattern with type 3 and a leading "bon " removed.
					for(int k=0; k<cardEntries.length; k++) {
						paymentCount++;
						paymentTypes += "3;";
						String name = cardEntries[k].getName().toLowerCase();
						if(name.startsWith("bon "))
							name = name.replaceFirst("bon ", "");
						paymentDescriptions += String.format("%s\r",
								StringUtils.fit(applyVariables(name), 16));
						paymentAmounts += cardEntries[k].getAmount().toStringFormatted("0.00") + '/';
					}
				}

				if(!payment.getMoneyTransfer().isZero()) {
					paymentCount++;
					paymentTypes += "4;";
					// The transfer description ends with a CR, like the other payment descriptions.
					paymentDescriptions += MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.przelew") + '\r';
					paymentAmounts += payment.getMoneyTransfer().toStringFormatted("0.00") + '/';
				}

				// A residual amount is sent as type 4, like a transfer, but with an empty
				// description.
				if(!payment.getResidual().isZero()) {
					paymentCount++;
					paymentTypes += "4;";
					paymentDescriptions += "\r";	// bez nazwy
					paymentAmounts += payment.getResidual().toStringFormatted("0.00") + '/';
				}

				if(!payment.getCredit().isZero()) {
					paymentCount++;
					paymentTypes += "5;";
					paymentDescriptions += StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + '\r';
					paymentAmounts += payment.getCredit().toStringFormatted("0.00") + '/';
				}

				// Change comes from the same payment; a non-zero value sets field 10 to 1.
				changeValue = payment.getChange();
				break;
			}
		}

		// platnosci nieaktywne
		for(Payment4 payment : payments) {

			// Each foreign-currency payment with a non-zero amount becomes a type-4 entry
			// described as amount, code and rate, for example 10.5EURx4.3215, with the amount
			// given in the default currency.
			if(!payment.isDefaultCurrency() && !payment.getTotalInCurrency().isZero()) {
				paymentCount++;
				paymentTypes += "4;";
				paymentDescriptions += StringUtils.fit(String.format("%s%sx%s",
						payment.getTotalInCurrency().toStringFormatted("#.##"),
						payment.getCurrencyCode(),
						payment.getCurrencyRate().toStringFormatted("#.####")), 16) + '\r';
				paymentAmounts += payment.getTotal().toStringFormatted("0.00") + '/';
			}
		}

		INumber TotalFromReceipt = null;
		if(TotalFromReceipt != null && !TotalFromReceipt.isZero()) {
			defaultTotal = TNumbersFactory.createNumber(TotalFromReceipt);
		}
		else {
			// defaultTotal is copied from this.total, the sum built up by addSaleLine.
			defaultTotal = TNumbersFactory.createNumber(this.total);
		}

		String particulars = "";
		// With printNipNumberOnCashierField, an extra field of type 17 replaces the cashier name in field 14.
		// Otherwise the cashier name is fitted to 17 characters.
		if(this.printNipNumberOnCashierField) {
			if(findNipLine(extraFields, 17, true) != null) {
				particulars = findNipLine(extraFields, 17, true);
			}
			else
				particulars = StringUtils.fit(applyVariables(formatCashierName(this.cashier)), 17);
		}
		else
			particulars = StringUtils.fit(applyVariables(formatCashierName(this.cashier)), 17);

		// diffie is the net amount: sales plus sold packaging minus returned packaging. Its sign
		// sets field 4 and its absolute value fills field 24. For example, sales of 5.00, deposits
		// of 1.00 and returns of 8.00 give -2.00, so field 4 is 1 and field 24 is 2.00.
		INumber diffie = defaultTotal.add(receiptBuffer.getTotal()).subtract(this.slipBuffer.getTotal());
		// Wyslij polecenia do drukarki
		String text = String.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%s0$y%s\r%s\r%s%s%s%s%s%s%s%s%s/%s/%s/%s/%s%s/%s%s",
										textLineCount,													// 1 ilosc linii komentarzy
										0,																// 2
										0,																// 3
										diffie.signum() == -1 ? 1 : 0,									// 4 czy zwrot
		   								discountType,													// 5 rodzaj rabatu
		   								receiptBuffer.size(),											// 6 ilosc opakowan sprzedazy
		   								slipBuffer.size(),										// 7 ilosc opakowan zwrotu
		   								1,																// 8
		   								paymentCount,													// 9 ilosc platnosci
		   								changeValue.isZero() ? 0 : 1,									// 10 czy reszta
		   								1,																// 11
		   								paymentTypes,													// 12 sposoby platnosci
		   								StringUtils.fit(operatorCode, 8),								// 13 identyfikator operatora
		   								particulars,													// 14
		   								((TransactionRecord4) transaction).systemNumber + "\r",			// 15
		   								textLines,														// 16 linie komentarzy
		   								paymentDescriptions, 											// 17 opis platnosci
		   								packTypes,														// 18 opakowania sprzedawane
		   								packCounts,														// 19
		   								packReturnTypes,												// 20
		   								packReturnCounts,												// 21
		   								"",																// 22
		   								defaultTotal.toStringFormatted("0.00"),							// 23
		   								diffie.abs().toStringFormatted("0.00"),							// 24
		   								globalDiscount.getValue().abs().toStringFormatted("0.00"),				// 25 rabat 
		   								paymentTotal.toStringFormatted("0.00"),							// 26 kwota zaplacona
		   								paymentAmounts,													// 27 kwoty platnosci
		   								changeValue.toStringFormatted("0.00"),							// 28 kwota reszty
		   								packAmounts,													// 29 wartosci opakowan sprzedawanych
		   								packReturnAmounts);												// 30 wartosci zwrotu
		// The extra lines are printed only after the closing command, with any TRANSACTION_NUMBER
		// field dropped.
		printTransactionLine(text);

		// wydrukuj linie extra
		printExtraLines(this.removeTransactionNumber(extraFields));

		reset();

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_Zakonczono_poprawnie"), 0);

		this.currentTransaction = null;	// usun liste sprzedazy

		return PrinterFactory3.createEmptyResult();
	}

	/**
	 * Returns the fields without their TRANSACTION_NUMBER entries, or the same array when there
	 * are none. The new array is sized for exactly one removal, so it expects at most one such
	 * field.
	 */
	private ReceiptExtra[] removeTransactionNumber(ReceiptExtra[] extraFields) {

		ReceiptExtra[] fieldList;
		boolean removeField = false;
		for(ReceiptExtra field : extraFields) {
			if(field.getFieldType() == ReceiptFieldType.TRANSACTION_NUMBER) {
				removeField = true;
			}
		}
		if(removeField) {
			int index = 0;
			fieldList = new ReceiptExtra[extraFields.length-1];
			for(int i=0; i<extraFields.length; i++) {
				if(extraFields[i].getFieldType() != ReceiptFieldType.TRANSACTION_NUMBER) {
					fieldList[index++] = extraFields[i];
				}
			}
		}
		else {
			fieldList = extraFields;
		}

		return fieldList;
	}

	/**
	 * Cancels the open receipt on the printer with zero amounts, unless the current transaction is
	 * already marked cancelled.
	 */
	protected void abortReceipt() throws ReceiptHandledException {
		int operator = 0;

		if(currentTransaction != null && ((TransactionRecord4) currentTransaction).cancelled)
			return;

		// The operator code is capped at 99 and padded to three digits, so "7" is sent as 007; a
		// code that does not parse leaves 0.
		try {
			operator = new Integer(operatorCode).intValue();
			if(operator > 99) operator = 99;
		}
		catch(Exception e) {
		}
		// wyslij polecenia do drukarki
		String text = wrapWithChecksum(
			String.format(
						  "\u001bP1;0;0;0$e%03d\r%s/%s/",
						  operator,
						  TNumbersFactory.ZERO.toStringFormatted("0.00"),
						  TNumbersFactory.ZERO.toStringFormatted("0.00")));
		sendWithRetry(text);

		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.###_Zakonczono_poprawnie"), 0);

		currentTransaction = null;	// usun liste sprzedazy
	}

	/**
	 * Sends the shift report. Payment sums come from default-currency payments; each one
	 * overwrites the previous sums, so if several exist the last wins. Card and credit are summed
	 * into one card amount.
	 */
	@Override
	public void setConfig(ShiftReport report) throws ReceiptHandledException {
		
		INumber cardPayments = TNumbersFactory.ZERO;
		INumber checkPayments = TNumbersFactory.ZERO;
		INumber bonPayments = TNumbersFactory.ZERO;
		INumber transferPayments = TNumbersFactory.ZERO;
		Payment4[] payments = report.getPayments();
		String dateFrom = report.getStartTime().format2("yy-MM-dd HH:mm");
		String dateTo = report.getEndTime().format2("yy-MM-dd HH:mm");
		for(Payment4 payment : payments) {
			if(payment.isDefaultCurrency()) {
				cardPayments = payment.getCard().add(payment.getCredit());
				checkPayments = payment.getCheck();
				bonPayments = payment.getCoupon();
				transferPayments = payment.getResidual();
			}
		}
		// A negative cash total is sent as zero.
		INumber zReportAmount = report.getTotalCash().signum() == -1 ? TNumbersFactory.ZERO : report.getTotalCash();
		// czy wydrukowac blok karty, czeki, blok bony
		int cardsBlockInfo = cardPayments.isZero() ? 0 : 1;
		int checkBlockInfo = checkPayments.isZero() ? 0 : 1;
		// blockInfo counts which of the coupon and residual blocks are present, giving 0, 1 or 2.
		int blockInfo = (bonPayments.isZero() ? 0 : 1) +
						(transferPayments.isZero() ? 0 : 1);
		String cashierName = StringUtils.fit(applyVariables(formatCashierName(report.getCashier())), 32);

		String other = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.INNA");
		String capt1 = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.kasjera");
		// wyslij dane
		String text = wrapWithChecksum(
			String.format("\u001bP%d;%d;%d#f%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s\r%s\r%s\r",
			cardsBlockInfo,
			checkBlockInfo,
			blockInfo,	
			capt1,
			cashierName,
			"\r\r\r\r\r\r\r",
			"\r\r\r",
			other,
			dateFrom,
			dateTo,
			report.getTotalSale().toStringFormatted("0.00"),			// sprzedaz
			report.getReturnsGross().toStringFormatted("0.00"),
			cardPayments.toStringFormatted("0.00"),
			"0.00/0.00/0.00/0.00/0.00/0.00/0.00",
			checkPayments.toStringFormatted("0.00"),
			"0.00/0.00/0.00",
			bonPayments.toStringFormatted("0.00"),
			transferPayments.toStringFormatted("0.00"),
			"0.00/0.00",
			report.getStornoTotal().toStringFormatted("0.00"),
			report.getTotalDiscount().toStringFormatted("0.00"),
			report.getCancelledTotal().toStringFormatted("0.00"),
			report.getTotalExtra().toStringFormatted("0.00"),
			zReportAmount.toStringFormatted("0.00"),
			report.getReceiptCount(),									// licznik paragonow
			report.getVatInvoiceCount(),									// licznik faktur
			report.getPrintCount()));									// licznik wydrukow
		sendWithRetry(text);
	}
	
	/**
	 * Extra line discounts are always refused with ReceiptHandledException.
	 */
	@Override
	public void addPayments(Receipt15 transaction, LineDiscount[] lineDiscounts,
            								boolean firstFlag, boolean secondFlag)
            									throws ReceiptHandledException {
            		throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach"));
    }
	
    /**
     * Sends a command stamped with the printer's own clock, with the year sent as year % 2000. The
     * timeout is raised to 30000 for it and restored both on success and when
     * ReceiptHandledException is thrown. The clock is synchronized afterwards, and a failure there
     * is only logged as a warning.
     */
    @Override
    public void printPayments(Totalizer[] totalizers, Cashier cashier, String authorization) throws ReceiptHandledException {
    	openPort();
		int originalTimeout = serialPort.getTimeout();
		CalendarDate dateTime = getPrinterClock();
		
		try {
			serialPort.setTimeout(30000);
			String text = wrapWithChecksum(
					String.format("\u001bP1;%d;%d;%d#r",
								dateTime.getYear() % 2000,									// rok
								dateTime.getMonth(),										// miesiac
								dateTime.getDayOfMonth()));									// dzien
			sendWithRetry(text);
			serialPort.setTimeout(originalTimeout);
		}
		catch(ReceiptHandledException exception) {
			serialPort.setTimeout(originalTimeout);
			throw exception;
		}
		try {
			synchronizeClock(true);
		}
		catch(ReceiptHandledException e) {
			logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaProfit451.Nie_powiodla_sie_korekta_czasu_na_drukarce._") + e.getMessage());
		}
	}

	/**
	 * Requests a periodic report between two dates. FULL sends type 0 and any other option sends
	 * 1. The timeout is raised to 300000 for the call and restored both on success and on
	 * ReceiptHandledException.
	 */
	@Override
	public void exportReport(CalendarDate dateFrom, CalendarDate dateTo, PeriodicReportOptions range)
			throws ReceiptHandledException {
		
		openPort();
		
		int originalTimeout = serialPort.getTimeout();
		int reportType = (range == PeriodicReportOptions.FULL ? 0 : 1);
		
		try {
			serialPort.setTimeout(300000);
			
			String text = wrapWithChecksum(String.format("\u001bP%d;%d;%d;%d;%d;%d;%d#o",
					dateFrom.getYear() % 2000,
					dateFrom.getMonth(),
					dateFrom.getDayOfMonth(),
					dateTo.getYear() % 2000,
					dateTo.getMonth(),
					dateTo.getDayOfMonth(),
					reportType));
			
			sendWithRetry(text);
			serialPort.setTimeout(originalTimeout);
		}
		catch(ReceiptHandledException exception) {			
			serialPort.setTimeout(originalTimeout);
			throw exception;
		}
	}
	
	/**
	 * Maps device error codes to localized messages. Codes listed here are recoverable except 99;
	 * any unlisted code gets an empty message and is not recoverable.
	 */
	@Override
	protected ErrorCode4 getErrorDetail(int errorCode) {
		boolean recoverable = true;
		String errorMessage;
		switch(errorCode) { 
		case 83:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Nieokreslone_stawki_PTU._Blad_moze_wystapic_z_zasady_tylko_w_trybie_niefiskalnym_gdy_stawki_sa_ustawione_w_trybie_FSK_lub_w_przypadku_zlej_fiskalizacji_uzadzenia.");
			break;
		case 84:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Przekroczenie_dopuszczalnej_ilosci_zmian_stawek_PTU_(30)");
			break;
		case 85:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Zapelnienie_bazy_towarowej.");
			break;
		case 86:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Zapelnienie_Pamieci_Podrecznej_drukarki");
			break;
		case 90:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Operacja_tylko_z_kaucjami_–_nie_mozna_wysylac_towarow");
			break;
		case 91:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Byla_wyslana_forma_platnosci_–_nie_mozna_wysylac_towarow");
			break;
		case 92:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Przepelnienie_bazy_towarowej");
			break;			
		case 93:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Blad_anulowania_formy_platnosci");
			break;
		case 94:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Przekroczenie_maksymalnej_kwoty_sprzedazy");
			break;
		case 95:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Drukarka_w_trybie_transakcji_–_operacja_niedozwolona");
			break;			
		case 96:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Przekroczony_limit_czasu_na_wydruk_paragonu_(15_minut)");
			break;
		case 98:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Blokada_sprzedazy_z_powodu_zalozenia_zwory_serwisowej");
			break;
		case 99:
			errorMessage = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaMarket492.Rozkaz_nierozpoznany_lub_tryb_tylko_do_odczytu_lub_wyslano_powtornie_sekwencje_rozpoczecia_transakcji");
			// nieodwracalny, jak w obsludze domyslnej
			recoverable = false;
			break;
		default:
			errorMessage = "";
			recoverable = false;
			break;
		}
		return new PrinterErrorInfo(this, errorMessage, recoverable);
	}

}
