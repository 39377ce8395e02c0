/*
 * Formats cashier events as readable text lines with Polish captions and hands each one to the
 * abstract printLine, which subclasses use to queue and send it. Every line ends with the
 * separator from LineSeparator (by default a single byte 10). That separator is converted to text
 * once in the constructor. SendBarcode adds a barcode line before sale, packaging-return and void
 * lines, and SendMessages enables printMessage. setCashier, startReceipt and updateReceipt print
 * nothing.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Encoding;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SaleTotals;
import unnamed.SectionParams;
import unnamed.StringUtils;
import unnamed.VatRate5;

abstract class TextReceiptEvents implements CashierEventListener {
	protected final SectionParams settings;
	protected final Logger2 textConverter;
	protected final Encoding charset;
	protected final boolean sendBarcode;
	protected final boolean sendMessages;
	/**
	 * Raw separator bytes, by default { 10 }. lineSeparatorText holds the same value as text and
	 * is appended to every printed line.
	 */
	private byte[] lineSeparator;
	private String lineSeparatorText;

	TextReceiptEvents(SectionParams settings, Logger2 parentLogger) {
		this.settings = settings;
		textConverter = LoggerFactory.createChildLogger("CET", parentLogger);
		charset = StringUtils.toEncoding(settings.getStringOr("CharSet", "ASCII"));
		sendBarcode = settings.getBooleanOr("SendBarcode", false);
		sendMessages = settings.getBooleanOr("SendMessages", false);
		lineSeparator = settings.getBytesOr("LineSeparator", new byte[] { 10 });
		lineSeparatorText = StringUtils.toText(lineSeparator);
	}

	protected abstract void printLine(String line);

	@Override
	public void openDrawer(String cashier) {
		printLine(">> Otwarcie szuflady <<" + lineSeparatorText);
	}

	@Override
	public void cashIn(String cashier, SaleTotals[] paymentMethods) {
		// Prints a header, then one line per payment method with the amount at 0.00 and the
		// currency abbreviation, then a closing ">> <<". An empty array prints only the header and
		// the closing line.
		printLine(">> Wpłata <<" + lineSeparatorText);

		for (int i = 0; i < paymentMethods.length; ++i)
			printLine(String.format(">>    %s %s <<%s", paymentMethods[i].getAmount().toStringFormatted("0.00"),
					paymentMethods[i].getCurrency().getAbbreviation(), lineSeparatorText));

		printLine(">> <<" + lineSeparatorText);
	}

	@Override
	public void cashOut(String cashier, SaleTotals[] paymentMethods) {
		printLine(">> Wypłata <<" + lineSeparatorText);

		for (int i = 0; i < paymentMethods.length; ++i)
			printLine(String.format(">>    %s %s <<%s", paymentMethods[i].getAmount().toStringFormatted("0.00"),
					paymentMethods[i].getCurrency().getAbbreviation(), lineSeparatorText));

		printLine(">> <<" + lineSeparatorText);
	}

	@Override
	public void dailyFiscalReport(String cashier) {
		printLine(String.format(">> Raport dobowy fiskalny <<" + lineSeparatorText));
	}

	@Override
	public void endReceipt(String transactionID, INumber total, INumber paid, String paymentName, int paymentMethodNo,
			String cardNumber, Receipt2 receipt) {
		// The rule is 36 dashes. "Razem:" (6 characters) plus a 27-wide right-aligned amount plus
		// "zł." also makes 36, as does "Reszta:" (7) with 26. "Reszta" shows the paid argument.
		printLine("------------------------------------" + lineSeparatorText);
		printLine(String.format("Razem:%27sz" + "\u0142" + ".%s", total.toStringFormatted("0.00"), lineSeparatorText));
		printLine(String.format("Reszta:%26sz" + "\u0142" + ".%s", paid.toStringFormatted("0.00"), lineSeparatorText));

		// The payment-method line is printed only for a non-empty name. It ends with two
		// separators, which leaves a blank line after the receipt.
		if (!paymentName.isEmpty())
			printLine(String.format("Forma p" + "\u0142" + "atn.:%23s%s", paymentName,
					lineSeparatorText + lineSeparatorText));
	}

	@Override
	public void addSale(int lineNo, String code, String ean, String name, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt) {

		if (sendBarcode)
			printLine("BARCODE: " + ean + lineSeparatorText);

		// Example: quantity 2 and price 3.5 give "2.000 x 3.50zł.", 15 characters. The name is
		// then padded with 35-15=20 as both width arguments, and a space and the quantity text
		// follow.
		String quantityText = quantity.toStringFormatted("0.000");
		String priceText = price.toStringFormatted("0.00");
		String quantityAndPriceText = String.format("%s x %sz\u0142.", quantityText, priceText);
		printLine(StringUtils.pad(name, 35 - quantityAndPriceText.length(), 35 - quantityAndPriceText.length(), ' ') + ' '
				+ quantityAndPriceText + lineSeparatorText);
	}

	@Override
	public void changeSale(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt) {

		// Reuses addSale with "(ZMIANA) " before the name. beforeName is passed in the ean
		// position, so with SendBarcode the barcode line shows beforeName.
		addSale(lineNo, code, beforeName, "(ZMIANA) " + name, quantity, price, amount, prefPercent, vatRate, isReturn, receipt);
	}

	@Override
	public void cancelReceipt(String transactionID, INumber paid, Receipt2 receipt) {
		printLine(">> Paragon anulowany <<" + lineSeparatorText);
	}

	@Override
	public void freezeBill(String message) {
		// %-2s left-justifies the message to at least two characters, so "5" becomes "5 ". Longer
		// values are not cut. openBill does the same with a width of 4.
		printLine(String.format(">> Zamrożenie rachunku, stolik %-2s <<", message) + lineSeparatorText);
	}

	@Override
	public void openBill(String message) {
		printLine(String.format(">> Otwarcie rachunku, stolik %-4s <<", message) + lineSeparatorText);
	}

	@Override
	public void setCustomerCard(String transactionID, String cardNumber, Receipt2 receipt) {
		printLine(">> Karta klienta: " + cardNumber + " <<" + lineSeparatorText);
	}

	@Override
	public void attachInvoice(String code, int receiptNo, String name, INumber quantity) {
		printLine(">> Faktura do paragonu <<" + lineSeparatorText);
	}

	@Override
	public void returnPackaging(int lineNo, String code, String ean, String name, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt) {

		if (sendBarcode)
			printLine("BARCODE: " + ean + lineSeparatorText);

		// The quantity is negated for display, so 1 is printed as "-1.000". Layout and widths
		// follow addSale, with "(ZWR.OP.) " before the name.
		String quantityText = quantity.negate().toStringFormatted("0.000");
		String priceText = price.toStringFormatted("0.00");
		String quantityAndPriceText = String.format("%s x %sz\u0142.", quantityText, priceText);
		printLine(StringUtils.pad("(ZWR.OP.) " + name, 35 - quantityAndPriceText.length(), 35 - quantityAndPriceText.length(), ' ')
				+ ' ' + quantityAndPriceText + lineSeparatorText);
	}

	@Override
	public void changePackaging(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt) {

		// Goes through returnPackaging, so the quantity is negated here as well, and beforeName
		// again lands in the barcode slot.
		returnPackaging(lineNo, code, beforeName, "(ZMIANA) " + name, quantity, price, amount, prefPercent, vatRate, receipt);
	}

	@Override
	public void applyPercentDiscount(String transactionID, INumber percent, INumber amount, Receipt2 receipt) {
		// A percentage discount is printed with a "%" sign. The amount discount below prints the
		// bare value with no currency.
		printLine(">> Rabat na paragon: " + percent.toStringFormatted("0.00") + "% <<" + lineSeparatorText);
	}

	@Override
	public void applyAmountDiscount(String transactionID, INumber amount, INumber percent, Receipt2 receipt) {
		printLine(">> Rabat na paragon: " + amount.toStringFormatted("0.00") + " <<" + lineSeparatorText);
	}

	@Override
	public void returnToReceipt(String code, int lineNo, String name, INumber quantity) {
		printLine(">> Zwrot do paragonu <<" + lineSeparatorText);
	}

	@Override
	public void voidSale(int lineNo, String code, String name, String ean, INumber quantity, INumber price,
			INumber amount, Receipt2 receipt) {

		if (sendBarcode)
			printLine("BARCODE: " + ean + lineSeparatorText);

		// As with packaging returns, the quantity is negated and the name gets a prefix, here
		// "(STORNO) ".
		String quantityText = quantity.negate().toStringFormatted("0.000");
		String priceText = price.toStringFormatted("0.00");
		String quantityAndPriceText = String.format("%s x %sz\u0142.", quantityText, priceText);
		printLine(StringUtils.pad("(STORNO) " + name, 35 - quantityAndPriceText.length(), 35 - quantityAndPriceText.length(), ' ')
				+ ' ' + quantityAndPriceText + lineSeparatorText);
	}

	@Override
	public void setCashier(String cashier) {
	}

	@Override
	public void closeShift(String cashier) {
		// The cashier name goes through StringUtils.fit with 10, as in openShift and suspendWork.
		// resumeWork uses 11.
		printLine(">> Zamknięcie zmiany: " + StringUtils.fit(cashier, 10) + " <<" + lineSeparatorText);
	}

	@Override
	public void openShift(String cashier) {
		printLine(">> Otwarcie zmiany: " + StringUtils.fit(cashier, 10) + " <<" + lineSeparatorText);
	}

	@Override
	public void resumeWork(String cashier) {
		printLine(String.format(">> Wznowienie pracy - %s <<", StringUtils.fit(cashier, 11)) + lineSeparatorText);
	}

	@Override
	public void suspendWork(String cashier) {
		printLine(String.format(">> Wstrzymanie pracy - %s <<", StringUtils.fit(cashier, 10)) + lineSeparatorText);
	}

	@Override
	public void startReceipt(Receipt2 receipt) {
	}

	@Override
	public void updateReceipt(Receipt2 receipt) {
	}

	@Override
	public void printMessage(String message) {

		// Prints only when SendMessages is set. The message is wrapped at 30 and each piece is
		// numbered from 1, as in "!![1] text !!".
		if (sendMessages) {

			String lines[] = StringUtils.wrap(message, 30);

			for (int i = 0; i < lines.length; ++i)
				printLine(String.format("!![%d] %s !!%s", i + 1, lines[i], lineSeparatorText));
		}
	}

	
}
