/*
 * Drives a fiscal printer over a serial port by assembling command strings and sending them
 * through the inherited sendCommand. Sale lines, line and receipt discounts, payments and receipt
 * extras go out as separate numbered commands. The running total in the current InvoiceContext is
 * adjusted after each item or line discount. Card-payment slips, coupons, prepaid confirmations
 * and most non-fiscal printouts (kitchen orders, bills, invoices, shift and terminal reports) are
 * each built in one StringBuilder as coded lines ending in ESC 'Q' and sent in one command 115.
 * Closing a receipt ends with command 36 and resetReceipt, after which a new receipt can start.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Extends the base printer and overrides its receipt steps and document printouts. Apart from
 * payload, the only state it reads is inherited: currentTransaction, configuration flags such as
 * printBdo, printLineDiscount or printTransactionsOnSpReport, and the helper methods for encoding
 * numbers and applying variables.
 */
public class ElzabMera301Printer2 extends ElzabOmegaPrinter {

    /** NIP line as a footer text line (command 9) instead of the NIP field (command 75); nothing sets it. */
    private boolean payload = false;

    /**
     * Passes every argument to the base constructor unchanged. The only state added here is
     * payload, which starts as false.
     */
    ElzabMera301Printer2(SectionParams config, SectionParams configOther, Logger2 logger, ISerialPort port) {
        super(config, configOther, logger, port);
    }

    /**
     * Sends one sale line: like the base item line (printItemLine), the printer's state is checked
     * after the ACK and a VAT-rate error is reported.
     */
    protected void printLine(int cmd, String line) throws ReceiptHandledException {
        // Only printItemLine and printItemLineSimple call this helper, with command 5. Other sends
        // in this class call sendCommand with their own flag sets.
        sendCommand(cmd, line, false, true, true, false);
    }

    /**
     * Prints a positive sale line at its undiscounted unit price and gross amount. Any discount
     * follows as its own command 24. The receipt total is increased by the discounted line value,
     * so the total matches what the printer ends up charging for the line.
     */
    @Override
    protected void printItemLine(Receipt15 transaction, String name, String code, TaxGroup vat, INumber quantity, INumber unitPrice, Discount3 discount, boolean negative) throws ReceiptHandledException {
                
        // Negative lines take the simpler path, which folds the discount into the unit price and
        // sends no separate discount command.
        if (negative) {
            printItemLineSimple(transaction, name, code, vat, quantity, unitPrice, discount, negative);
            return;
        }

        // The owner check runs before the simulation test, so a foreign transaction fails even
        // when it is simulated. A simulated transaction sends nothing and leaves the total
        // unchanged.
        checkTransactionOwner(transaction);
        if (transaction != null && ((InvoiceContext) transaction).simulated) {
            return;
        }
        
        // value is the line amount after discount, worked out by calculateLineAmount with the
        // configured discount type. sum is quantity times unit price rounded to 2 decimals: for
        // example, 3 x 1.99 gives 5.97.
        INumber value = calculateLineAmount(quantity, unitPrice, discount, getDiscountType());
        INumber sum = quantity.multiply(unitPrice).round(2);

        INumber discountAmount;
        // For a rate discount, the amount is the gap between gross and discounted value: if value
        // came to 5.37 against a sum of 5.97, the discount is 0.60. For a value discount, the
        // discount's own value is used as it is.
        if (discount.getType() == DiscountType5.NONE) {
            discountAmount = TNumbersFactory.ZERO;
        } else {
            if (discount.getType() == DiscountType5.RATE) {
                discountAmount = sum.subtract(value);
            } else {
                discountAmount = discount.getValue();
            }
        }

        // formatTextLine receives width 40 and '.' as its fill argument, and %-40s then
        // left-justifies the result in 40 columns.
        name = formatTextLine(name, vat, 1, 40, '.');
        // Field order: sign character, 40-column name, discount flag, quantity with 3 decimals,
        // the character with code 3 (%c given the int 3), a 4-column left-justified code, unit
        // price, ESC, the VAT character from getFontCode, and the gross amount. Because negative
        // lines returned earlier, the sign here is a space. The flag is '1' only when a discount
        // exists and its value is not negative.
        String command = String.format("%c%-40s%c%s%c%-4s%s\u001b%c%s",
                negative ? '-' : ' ',
                name,
                (discount.getType() != DiscountType5.NONE && !discount.getValue().isNegative()) ? '1' : '0',
                encodeNumber(quantity, 3),
                3,
                TextUtils2.padRight(applyVariables(code), 4),
                encodeNumber(unitPrice, 2),
                getFontCode(vat),
                encodeNumber(sum, 2)
            );

        // The item line goes out first, and its discount or markup follows as a separate command.
        printLine(5, command);
        // A zero discount sends no command 24. A positive discount goes out as '-' plus the
        // amount, for example "-" with 0.60 encoded. A markup (negative amount) goes out as a
        // space plus its absolute value, so -0.50 becomes " " with 0.50 encoded.
        if (!discountAmount.isZero()) {
            String disLine;
            if (discountAmount.isPositive()) {
                disLine = String.format("-%s", encodeNumber(discountAmount, 2));
            } else {
                disLine = String.format(" %s", encodeNumber(discountAmount.negate(), 2));
            }
            // All four flags are false for the discount command, unlike the item line, which asks
            // for the post-ACK status check.
            sendCommand(24, disLine, false, false, false, false);
        }

        // The total changes only after the print and discount commands have returned. If either
        // throws, the total is left as it was. Only the add branch can run here, because negative
        // lines left the method earlier.
        if (negative) {
            ((InvoiceContext) currentTransaction).total = ((InvoiceContext) currentTransaction).total.subtract(value);
        } else {
            ((InvoiceContext) currentTransaction).total = ((InvoiceContext) currentTransaction).total.add(value);
        }
    }

    /**
     * Sends one line whose unit price already includes the discount, with the discounted line
     * value as its amount. No separate discount command is sent.
     */
    protected void printItemLineSimple(Receipt15 transaction, String name, String code, TaxGroup vat, INumber quantity, INumber unitPrice, Discount3 discount, boolean negative) throws ReceiptHandledException {
        checkTransactionOwner(transaction);
        if (transaction != null && ((InvoiceContext) transaction).simulated) {
            return;
        }

        // The same discounted line value as in printItemLine is used both for the printed amount
        // and for the total.
        INumber value = calculateLineAmount(quantity, unitPrice, discount, getDiscountType());
        INumber price;
        if (discount.getType() == DiscountType5.NONE) {
            price = unitPrice;
        } else {
            // The unit price is derived as value divided by quantity to 2 decimals. The line
            // amount printed is value itself, not price times quantity: value 5.00 over quantity 3
            // prints a price of 1.67 with an amount of 5.00.
            price = value.divideStd(quantity, 2);
        }
        
        name = formatTextLine(name, vat, 1, 40, '.');
        // The layout matches printItemLine. Here the discount flag is '1' for any discount type
        // other than NONE, including negative values, and the sign follows the negative argument.
        String command = String.format("%c%-40s%c%s%c%-4s%s\u001b%c%s",
                negative ? '-' : ' ',
                name,
                (discount.getType() == DiscountType5.NONE ? '0' : '1'),
                encodeNumber(quantity, 3),
                3,
                TextUtils2.padRight(applyVariables(code), 4),
                encodeNumber(price, 2),
                getFontCode(vat),
                encodeNumber(value, 2)
            );
        printLine(5, command);
        // Here the total is updated after the line is printed. If printing fails, the total does
        // not include this item.
        if (negative) {
            ((InvoiceContext) currentTransaction).total = ((InvoiceContext) currentTransaction).total.subtract(value);
        } else {
            ((InvoiceContext) currentTransaction).total = ((InvoiceContext) currentTransaction).total.add(value);
        }
    }
	
    /**
     * Closes a receipt in a fixed order: the receipt discount (command 25), the amount paid
     * (command 7), the extras lines, the optional system number, the payment lines with
     * default-currency lines before foreign ones, and finally command 36. Only after command 36
     * succeeds is the receipt reset and marketing text printed.
     */
    @Override
    public PrintResult createReport(Receipt15 transaction, INumber paid, Discount3 discount, Payment4[] payments, ReceiptExtra[] extras) throws ReceiptHandledException {
        // This checks the printer's own currentTransaction context, not the transaction argument.
        checkTransactionOwner(currentTransaction);
        // The simulation test uses the argument, not currentTransaction. A simulated receipt is
        // only reset locally, and an empty result is returned without sending anything.
        if (transaction != null && ((InvoiceContext) transaction).simulated) {
            resetReceipt();
            return PrinterFactory3.createEmptyResult();
        }

        // A rate discount is sent as ESC followed by the character whose code is the integer rate,
        // so 10 becomes ESC plus the character with code 10.
        if (discount.getType() == DiscountType5.RATE && !discount.getValue().isZero()) { // discount
            String rate = String.format("\u001b%c", discount.getValue().asInteger());
            sendCommand(25, rate, false, false, false, false);
        }
        // A value discount gets a '-' sign when positive and a space when negative. The amount
        // itself is formatted as its absolute value.
        if (discount.getType() == DiscountType5.VALUE && !discount.getValue().isZero()) { // discount
            String amount = encodeValueDiscount(discount.getValue());
            sendCommand(25, amount, false, false, false, false);
        }

        // The paid amount is encoded with 2 decimals and sent before any extras or payment lines.
        sendCommand(7, encodeNumber(paid, 2), false, false, false, false);

        // Each extra is mapped to at most one text line. Types not listed here fall to default and
        // print nothing. Most types use command 9 with a right-justified field ending in a
        // newline.
        for (ReceiptExtra extra : extras) {
            switch (extra.getFieldType()) {
                case CUSTOMER_CARD: {
                    // The card label is padded to 31 and then right-justified by %31s after a '>'
                    // prefix.
                    String command = String.format(">%31s\n", TextUtils2.padRight(extra.getLabel(), 31));
                    sendCommand(9, command, false, false, false, false);
                    break;
                }
                case LS_POINTS:
                    // Here the bundle string itself is the format pattern, with the padded label
                    // as its one argument. Both points lines then go through applyVariables.
                    String line1 = String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._pkt._biez_tran.%8s"), TextUtils2.padRight(extra.getLabel(), 8));
                    line1 = applyVariables(line1);
                    sendCommand(9, line1, false, false, false, false);
                    break;
                    
                case LS_POINTS_TOTAL:
                    String line2 = String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._pkt._razem%13s"), TextUtils2.padRight(extra.getLabel(), 13));
                    line2 = applyVariables(line2);
                    sendCommand(9, line2, false, false, false, false);
                    break;
                    
                case TRANSACTION_NUMBER:
                    // Unlike the two points lines, the transaction-number line is sent without
                    // applyVariables.
                    String line3 = String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._systemowy%22s"), TextUtils2.padRight(extra.getLabel(), 22));
                    sendCommand(9, line3, false, false, false, false);
                    break;
                        
                case NIP_NUMBER: {
                    // The payload flag selects between two ways to print the NIP line. When it is
                    // set, the NIP goes out as a footer text line with command 9. When it is not
                    // set, it is sent as a 42-byte NUL-padded field with command 75, after which the
                    // printer's status byte is read.
                    if (this.payload) {
                        String nip = String.format("< NIP%28s\n", TextUtils2.padRight(extra.getLabel(), 28));
                        sendCommand(9, nip, false, false, false, false);
                    } else {
                        String nip = TextUtils2.padRight(extra.getLabel(), 42, 42, '\0');
                        sendCommand(75, nip, false, false, false, false);
                        readStatusByte();
                    }
                    break;
                }
                
                case CAR_LICENSE_PLATE: {
                    // The plate line also uses a bundle string as its format pattern, with the
                    // label padded to 23.
                    String rega = String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._rejestr.%23s"), TextUtils2.padRight(extra.getLabel(), 23));
                    sendCommand(9, rega, false, false, false, false);
                    break;
                }
                case CAR_MILEAGE: {
                    // The mileage line uses the '=' prefix and a 24-column field.
                    String mileage = String.format("=%24s\n", TextUtils2.padRight(extra.getLabel(), 24));
                    sendCommand(9, mileage, false, false, false, false);
                    break;
                }
                
                case BDO_NUMBER:
                    // The BDO line is printed only when printBdo is set. replaceAll keeps only
                    // digits and dots, so "BDO 12-34.5" becomes "1234.5" before padding to 28.
                    if (this.printBdo) {
                        String nip = String.format("< BDO%28s\n", TextUtils2.padRight(extra.getLabel().replaceAll("[^\\d.]", ""), 28));
                        sendCommand(9, nip, false, false, false, false);
                    }
                    break;
                // Unhandled extra types are skipped silently.
                default:
                    break;
            }
        }

        // When printBarcodeSystemNo is set, the document number built from the register number and
        // document number is printed with the 'A' prefix.
        if (this.printBarcodeSystemNo) {
            String num = buildDocumentNumber(((InvoiceContext) currentTransaction).number, ((InvoiceContext) currentTransaction).transactionNumber, null, null);
            String line = String.format("A%15s\n", num);
            sendCommand(9, line, false, false, false, false);
        }

        // One counter numbers the payment lines across both loops, so foreign-currency lines
        // continue after the default ones. Each default-currency payment always prints its cash
        // line, even when the cash is zero, while the other forms print only when nonzero.
        int paymentNumber = 1;
        for (Payment4 payment : payments) {
            if (payment.isDefaultCurrency()) {
                printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.GOTOWKA_"), payment.getCash(), false);
              
                if (!payment.getCard().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.KARTA"), payment.getCard(), false);
                }
                if (!payment.getCheck().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.CZEKIEM"), payment.getCheck(), false);
                }
                if (!payment.getCoupon().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.BONEM"), payment.getCoupon(), false);
                }
                
                if (!payment.getCredit().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.KARTA_KRED."), payment.getCredit(), false);
                }

                if (!payment.getMoneyTransfer().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.PRZELEWEM"), payment.getMoneyTransfer(), false);
                }
                
                if (!payment.getResidual().isZero()) {
                    printPaymentLine(paymentNumber++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.INNA_FORMA"), payment.getResidual(), false);
                }
                
                // The change line uses the fixed number 1 and the true flag, and it does not
                // advance the counter.
                if (!payment.getChange().isZero())
                    printPaymentLine(1, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.GOTOWKA"), payment.getChange(), true);
            
            }
        }
        
        // Foreign currencies print only when their amount in that currency is nonzero. The label
        // shows that amount and the currency code, for example "20.00" followed by the code, while
        // the amount argument is getTotal.
        for (Payment4 payment : payments) {
            if (!payment.isDefaultCurrency()) {
                if (!payment.getTotalInCurrency().isZero()) {
                    String mess = String.format("%s %s", payment.getTotalInCurrency().toStringFormatted("0.00"), payment.getCurrencyCode());
                    printPaymentLine(paymentNumber++, mess, payment.getTotal(), false);
                    
                    // Change in a foreign currency advances the counter, unlike change in the
                    // default currency.
                    if (!payment.getChange().isZero()) {
                        String mess2 = String.format("%s %s", payment.getChange().toStringFormatted("0.00"), payment.getCurrencyCode());
                        printPaymentLine(paymentNumber++, mess2, payment.getChange(), true);
                    }
                }
            }
        }
       
        // The closing command asks for the first two flags. A false result throws with the bundle
        // message before resetReceipt, so the receipt state is kept.
        if (!sendCommand(36, "", true, true, false, false)) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.Blad_podczas_wydruku_paragonu"));
        }
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie"), 0);

        // The reset comes before the marketing text, so a failed marketing printout cannot leave
        // the receipt open.
        resetReceipt();
        
        // Any exception from the marketing text is swallowed, and the method returns the same
        // empty result either way.
        try {
            printMarketingText(extras);
        } catch (Exception e) {
            // ignored
        }
        return PrinterFactory3.createEmptyResult();
    }

	/**
	 * Builds a card-payment slip as one command 115. It starts with "54" and a type code, adds the
	 * shared header, the DCC amount lines when the DCC amount is positive, a fixed set of codes,
	 * the reprint marker, the customer lines and "D8", then the card lines for DCC.
	 */
	@Override
	public void addTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		try {
			StringBuilder s = new StringBuilder();
			// The prefix "54" and the following two-character code come before any newline. The
			// first newline-ended line is the one from buildReceiptHeader.
			s.append("54");
			// Any type other than exactly "R" (compareTo is case-sensitive) gets "10", and "R"
			// gets "30". The same test chooses "95" or "A5" further down.
			if (tx.getTransactionType().compareTo("R") != 0)
				s.append("10");
			else
				s.append("30");
			
			// The finally block only appends the ESC 'Q' terminator. If a builder throws, the
			// exception still leaves the method before sendCommand, so a partial slip is never
			// sent.
			try {
				s.append(buildReceiptHeader(tx));
				if (tx.getDccAmount().isPositive())
					s.append(buildAmountLines(tx));
				s.append("85\n");
				if (tx.getTransactionType().compareTo("R") != 0)
					s.append("95\n");
				else
					s.append("A5\n");

				s.append("D5\n");
				s.append("E5\n");
				s.append("F5\n");
				
				s.append("46\n");
				if (reprint)
					s.append("A6\n");
				else
					s.append("96\n");
				s.append("B6\n");
				s.append(buildCustomerLines(tx));
				s.append("D8\n");
				if (tx.getDccAmount().isPositive())
					s.append(buildCardLines(tx));
			} finally {
				s.append("\u001bQ");
			}

			// The whole slip goes out in one command. A PrinterException2 is wrapped in
			// CardPrintException with a fixed bundle message.
			sendCommand(115, s.toString(), true, true, false, false);
		} catch (PrinterException2 ex) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_pokwitowania_zaplaty_na_drukarce"), ex);
		}
	}
	
	/**
	 * Same frame as addTransaction, but the fixed codes after the header are "05", "55" and "65".
	 * The type-dependent code and "D5", "E5" and "F5" are left out.
	 */
	@Override
	public void updateTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		try {
			StringBuilder s = new StringBuilder();
			s.append("54");
			if (tx.getTransactionType().compareTo("R") != 0)
				s.append("10");
			else
				s.append("30");
			
			try {
				s.append(buildReceiptHeader(tx));
				if (tx.getDccAmount().isPositive())
					s.append(buildAmountLines(tx));
				// These three codes replace "85", the type line and "D5" to "F5" from
				// addTransaction. The "46" line and the reprint marker follow as in
				// addTransaction.
				s.append("05\n");
				s.append("55\n");
				s.append("65\n");
				
				s.append("46\n");
				if (reprint)
					s.append("A6\n");
				else
					s.append("96\n");
				s.append("B6\n");
				s.append(buildCustomerLines(tx));
				s.append("D8\n");
				if (tx.getDccAmount().isPositive())
					s.append(buildCardLines(tx));
			} finally {
				s.append("\u001bQ");
			}

			sendCommand(115, s.toString(), true, true, false, false);
		} catch (PrinterException2 ex) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_pokwitowania_zaplaty_na_drukarce"), ex);
		}
	}

	/**
	 * Like updateTransaction, but without "65" and without the "46" line before the reprint
	 * marker.
	 */
	@Override
	public void printTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		try {
			StringBuilder s = new StringBuilder();
			s.append("54");
			if (tx.getTransactionType().compareTo("R") != 0)
				s.append("10");
			else
				s.append("30");
			
			try {
				s.append(buildReceiptHeader(tx));
				if (tx.getDccAmount().isPositive())
					s.append(buildAmountLines(tx));
				// Only "05" and "55" follow the header, and the reprint marker comes next
				// directly.
				s.append("05\n");
				s.append("55\n");
				
				if (reprint)
					s.append("A6\n");
				else
					s.append("96\n");
				s.append("B6\n");
				s.append(buildCustomerLines(tx));
				s.append("D8\n");
				if (tx.getDccAmount().isPositive())
					s.append(buildCardLines(tx));
			} finally {
				s.append("\u001bQ");
			}

			sendCommand(115, s.toString(), true, true, false, false);
		} catch (PrinterException2 ex) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_pokwitowania_zaplaty_na_drukarce"), ex);
		}
	}

	/**
	 * Always uses "40" as the type code, whatever the transaction type. It never adds DCC amount
	 * or card lines, even for a DCC transaction.
	 */
	@Override
	public void reprintTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		try {
			StringBuilder s = new StringBuilder();
			s.append("54");
			// The fixed "40" replaces the "10" or "30" choice of the other slip builders.
			s.append("40");
			
			try {
				s.append(buildReceiptHeader(tx));
				// The card number is right-justified in 33 columns after "C3", without the
				// padRight step used in the header.
				s.append(String.format("C3%33s\n", tx.getCardNumber()));
				s.append("05\n");
				s.append("18\n");
				s.append("46\n");
				
				if (reprint)
					s.append("A6\n");
				else
					s.append("96\n");
				s.append("B6\n");
				s.append(buildCustomerLines(tx));
				s.append("D8\n");
			} finally {
				s.append("\u001bQ");
			}

			sendCommand(115, s.toString(), true, true, false, false);
		} catch (PrinterException2 ex) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_pokwitowania_zaplaty_na_drukarce"), ex);
		}		
	}
	
	/**
	 * Builds a shorter slip with only terminal, merchant and batch lines in place of the full
	 * header. The terminator is appended directly, with no finally block.
	 */
	@Override
	public void cancelTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		try {
			StringBuilder s = new StringBuilder();
			s.append("54");
			s.append("40");
			
			// The merchant name goes through applyVariables, is padded to 17 and is
			// right-justified to 17 by %17s, the same as in buildReceiptHeader.
			String merchantName = TextUtils2.padRight(applyVariables(tx.getShopInfo().getName()), 17);
			s.append(String.format("C0%10s\n", String.valueOf(tx.getTerminalId())));
			s.append(String.format("D0%17s\n", merchantName));
			s.append(String.format("B1%18s\n", String.valueOf(tx.getBatchNumber())));

			// Codes "05", "45" and "46" mark this slip before the reprint marker.
			s.append("05\n");
			s.append("45\n");
			s.append("46\n");
			
			if (reprint)
				s.append("A6\n");
			else
				s.append("96\n");
			s.append("B6\n");
			s.append(buildCustomerLines(tx));
			s.append("D8\n");
			s.append("\u001bQ");

			sendCommand(115, s.toString(), true, true, false, false);
		} catch (PrinterException2 ex) {
			throw new CardPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_pokwitowania_zaplaty_na_drukarce"), ex);
		}
	}

	/**
	 * Closing prints exactly the reprint layout, including its fixed "40" type code.
	 */
	@Override
	public void closeTransaction(TransactionRecord3 tx, boolean reprint) throws CardPrintException {
		reprintTransaction(tx, reprint);
	}
	
	/**
	 * Returns the newline-ended header lines shared by the slip builders. Each line is a
	 * two-character code followed by a right-justified field. It covers date, merchant and card
	 * data, expiry, reference, service, amount and optional cashback.
	 */
	protected String buildReceiptHeader(TransactionRecord3 tx) throws ReceiptHandledException {
		StringBuilder s = new StringBuilder();
		
		// Date & Time
		String dateString = String.format("%1$ty-%1$tm-%1$td %1$tR", tx.getTransactionDate());
		// The date is two-digit year, month and day joined by '-', then 24-hour HH:MM,
		// right-justified in 22 columns.
		s.append(String.format("A0%22s\n", dateString));
		
		// Header
		s.append("B0\n");
		
		// Merchant
		String merchantName = TextUtils2.padRight(applyVariables(tx.getShopInfo().getName()), 17);
		s.append(String.format("C0%10s\n", String.valueOf(tx.getTerminalId())));
		s.append(String.format("D0%17s\n", merchantName));
		s.append(String.format("21%25s\n", String.valueOf(tx.getPosTransactionNumber())));
		// Card number and holder are padded to 8 and 16 here, then right-justified to 11 and 18 by
		// the formats below.
		String cardNumber = TextUtils2.padRight(tx.getCardNumber(), 8);
		String cardHolder = TextUtils2.padRight(tx.getCardName(), 16);
		s.append(String.format("51%11s\n", cardNumber));
		s.append(String.format("61%18s\n", cardHolder));
		s.append(String.format("71%8s\n", String.valueOf(tx.getStan())));
		s.append(String.format("81%20s\n", String.valueOf(tx.getPosTransactionNumber())));
		s.append(String.format("B1%18s\n", String.valueOf(tx.getBatchNumber())));
		s.append(String.format("F1%32s\n", TextUtils2.padRight(tx.getCardName(), 32)));
		
		// Card circuit
		String cardType = tx.getCardName() + " (" + tx.getCardDataInputMode() + ")";
		
		// Expiry date
		String year = String.format("%02d", (tx.getExpiryDate().get(Calendar.YEAR) % 100));
		String month = String.format("%02d", (tx.getExpiryDate().get(Calendar.MONTH) + 1));
		if (year.equals("00")) {
			year = "**";
			month = "**";
		}
		
		// The card type line joins the card name and the input mode in parentheses, for example a
		// name followed by " (C)", padded to 20.
		s.append(String.format("02%20s\n", TextUtils2.padRight(cardType, 20)));
		s.append(String.format("12%8s\n", year + "/" + month));
		s.append("22\n");
		// The reference line is skipped when the reference is null or empty. getService is not
		// null-checked.
		if (tx.getReferenceCode() != null && tx.getReferenceCode().length() > 0)
			s.append(String.format("32%23s\n", TextUtils2.padRight("Ref:" + tx.getReferenceCode(), 23)));
		if (tx.getService().length() > 0)
			s.append(String.format("62%22s\n", TextUtils2.padRight(tx.getService(), 22)));
		
		// Amount
		INumber sum = TNumbersFactory.createNumber(tx.getAmountInCents());
		sum = sum.divideStd(TNumbersFactory.createNumber(100), 2);
		// Type "R" uses prefix "23", and every other type uses "E2".
		String amountPrefix = (tx.getTransactionType().equals("R")) ? "23" : "E2";
		s.append(String.format("%s%29s\n", amountPrefix, sum.toStringFormatted("0.00") + " PLN"));
		
		// Cashback
		if (!tx.getCashback().isZero()) {
			s.append(String.format("A8%15s\n", tx.getCashback().toStringFormatted("0.00") + " PLN"));
		}
				
		return s.toString();
	}
	
	/**
	 * Appends one line per nonempty EMV value in a fixed order, then the cashier line. The AID and
	 * the four EMV values are tested only with length(), so they must be non-null. The cashier
	 * name may be null or empty, and then it is skipped.
	 */
	protected String buildCustomerLines(TransactionRecord3 tx) throws ReceiptHandledException {
		StringBuilder s = new StringBuilder();
		
		// Customer lines
		if (tx.getAid().length() != 0)
			s.append(String.format("C6%33s\n", TextUtils2.padRight(tx.getAid(), 33)));
		if (tx.getEmvAtc().length() != 0)
			s.append(String.format("E6%33s\n", TextUtils2.padRight(tx.getEmvAtc(), 33)));
		if (tx.getEmvAac().length() != 0)
			s.append(String.format("F6%33s\n", TextUtils2.padRight(tx.getEmvAac(), 33)));
		if (tx.getEmvTc().length() != 0)
			s.append(String.format("07%33s\n", TextUtils2.padRight(tx.getEmvTc(), 33)));
		if (tx.getEmvArqc().length() != 0)
			s.append(String.format("27%33s\n", TextUtils2.padRight(tx.getEmvArqc(), 33)));
		// The cashier line joins "Operator: " and the name, then pads the result to 22.
		if (tx.getCashierName() != null && tx.getCashierName().length() > 0)
			s.append(String.format("D7%22s\n", TextUtils2.padRight("Operator: " + tx.getCashierName(), 22)));
		
		return s.toString();
	}
	
	/**
	 * Like the header, the amount here comes in minor units. The F4 line uses
	 * the DCC amount directly with its currency code.
	 */
	protected String buildAmountLines(TransactionRecord3 tx) throws ReceiptHandledException {
		StringBuilder s = new StringBuilder();
		
		// The same minor-unit conversion as the header, using TNumbersFactory.HUNDRED as the
		// divisor.
		INumber sum = TNumbersFactory.createNumber(tx.getAmountInCents());
		sum = sum.divideStd(TNumbersFactory.HUNDRED, 2);
		// Type "R" uses "24", and any other type uses "34".
		String amountPrefix = (tx.getTransactionType().equals("R")) ? "24" : "34";

		// Amount
		s.append("F3\n");
		s.append("04\n");
		s.append(String.format("%s%11s\n", amountPrefix, sum.toStringFormatted("0.00")));
		// The exchange rate is formatted with up to 6 decimals through
		// toStringFormattedNoTrailingZeros, right-justified to 11.
		s.append(String.format("44%11s\n", tx.getExchangeRate().toStringFormattedNoTrailingZeros(6)));
		// Commission and markup lines are optional. Markup may be null or empty, and when present
		// it gets a '%' suffix.
		if (!tx.getCommission().isZero()) {
			s.append(String.format("64%11s\n", tx.getCommission().toStringFormatted("0.00")));
		}
		// The markup is appended as text, so whatever string the record holds is printed before
		// the '%'.
		if (tx.getMarkup() != null && tx.getMarkup().length() != 0) {
			s.append(String.format("74%11s\n", tx.getMarkup() + "%"));
		}
		s.append("C4\n");
		s.append("E4\n");
		s.append(String.format("F4%38s\n", tx.getDccAmount().toStringFormatted("0.00") + " " + tx.getCurrencyCode()));
		
		return s.toString();
	}
	
	/**
	 * Chooses the card lines by testing the uppercased card name for two substrings in turn, and
	 * only the first match applies. A name matching neither gets only "E8" and the two common
	 * lines. Inside each match, the branch is picked by comparing the local emvTag against two
	 * values.
	 */
	protected String buildCardLines(TransactionRecord3 tx) {
		StringBuilder s = new StringBuilder();
		String emvTag = "CARDPOINT";
				
		// "E8" is always first, whichever card group matches.
		s.append("E8\n");
		// VISA
		if (tx.getCardName().toUpperCase().contains("VISA")) {
			// CARDPOINT or POLCARD?
			if (emvTag.toUpperCase().equals("CARDPOINT")) {
				// VISA, CARDPOINT
				s.append("F8\n");
				s.append("09\n");
				s.append(String.format("19%4s\n", ""));
				s.append("29\n");
				s.append("39\n");
				s.append("49\n");
				s.append(String.format("59%4s\n", ""));
				s.append("79\n");
				s.append(String.format("89%6s\n", tx.getCurrencyCode()));
				s.append("99\n");
				s.append("A9\n");
				s.append("3A\n");
				s.append("4A\n");
				s.append("5A\n");
				s.append("6A\n");
				s.append("7A\n");
				s.append(String.format("8A%6s\n", ""));
				s.append("9A\n");
				s.append("AA\n");
				s.append("BA\n");
				s.append("CA\n");
				s.append(String.format("DA%6s\n", tx.getCurrencyCode()));
			} else if (emvTag.toUpperCase().equals("POLCARD")) {
				// VISA, POLCARD
				s.append("6B\n");
				s.append("7B\n");
				s.append("8B\n");
				s.append("9B\n");
				s.append("AB\n");
				s.append("BB\n");
				s.append("CB\n");
				s.append("DB\n");
				s.append(String.format("EB%5s\n", ""));
			}
		} 
		// MASTERCARD
		else if (tx.getCardName().toUpperCase().contains("MASTERCARD")) {
			// CARDPOINT or POLCARD?
			if (emvTag.toUpperCase().equals("CARDPOINT")) {
				// MASTERCARD, CARDPOINT
				s.append("B9\n");
				s.append(String.format("C9%4s\n", ""));
				s.append("D9\n");
				s.append("E9\n");
				s.append("F9\n");
				s.append("0A\n");
				s.append("1A\n");
				s.append("2A\n");
				s.append("3A\n");
				s.append("BA\n");
				s.append("CA\n");
				s.append(String.format("DA%4s\n", ""));
				s.append("EA\n");
				s.append("FA\n");
				s.append("0B\n");
				s.append("1B\n");
				s.append("2B\n");
				s.append("3B\n");
				s.append("4B\n");
				s.append("5B\n");
			} else if (emvTag.toUpperCase().equals("POLCARD")) {
				// MASTERCARD, POLCARD
				s.append("FB\n");
				s.append("0C\n");
				s.append("1C\n");
				s.append("2C\n");
				s.append("3C\n");
			}
		}

		// Common		
		s.append("4C\n");
		s.append("5C\n");
		return s.toString();
	}
	
    /**
     * Prints a coupon as one command 115 with "93" and "30" as its prefix, followed by the SWID
     * line, the value, an optional note of up to four lines, the validity dates and the code line.
     */
    @Override
    public void process(PromotionEntry coupon, String swidCode) throws CouponException {
        // Missing start or end dates print as "-".
        String startDate = "-";
        String endDate = "-";
        try {
            StringBuilder s = new StringBuilder();
            s.append("93");
            s.append("30");
            s.append(String.format("81%14s\n", ""));
            s.append(String.format("91%13s\n", swidCode));
            // Percent coupons show the amount with " %". Others use the reference as the unit when
            // it is non-empty, and fall back to " PLN" otherwise.
            if (coupon.getType() == RewardType.procent) s.append(String.format("52%34s\n", coupon.getAmount().toStringFormatted("0.00") + " %")); 
            else if (coupon.getReference() != null && coupon.getReference().length() > 0) s.append(String.format("52%34s\n", coupon.getAmount().toStringFormatted("0.00") + " " + coupon.getReference())); 
            else s.append(String.format("52%34s\n", coupon.getAmount().toStringFormatted("0.00") + " PLN")); 
            // The note may be null or empty, and then no note lines are printed.
            if (coupon.getNote() != null && coupon.getNote().length() > 0) {
                String note = applyVariables(coupon.getNote());
                // A note under 34 characters fits on the "56" line. A longer one puts its first 33
                // characters there and passes the rest to splitText in 40-column pieces.
                if (note.length() < 34) {
                    s.append(String.format("56%34s\n", note.replaceAll("\n", " ")));
                }
                else {
                    s.append(String.format("56%34s\n", note.substring(0, 33).replaceAll("\n", " ")));
                    // Only the first three pieces are printed, on lines "66", "76" and "86". If
                    // splitText returns a fourth piece, the default branch sets index to the
                    // length and ends the loop.
                    String[] split = TextUtils2.splitText(note.substring(33), 40);
                    for (int index = 0; index < split.length; index += 1) {
                        switch (index) {
                        case 0:
                            s.append(String.format("66%40s\n", split[index].replaceAll("\n", " ")));
                            break;
                        case 1:
                            s.append(String.format("76%40s\n", split[index].replaceAll("\n", " ")));
                            break;
                        case 2:
                            s.append(String.format("86%40s\n", split[index].replaceAll("\n", " ")));
                            break;
                        default:
                            index = split.length;
                            break;
                        }
                    }
                }
            }
            s.append(String.format("96%27s\n", applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.DATA_WAZNOSCI_BONU"))));
            // Dates are formatted as dd-MM-yyyy and joined with the bundle's "from" and "to" texts
            // into one 40-column line.
            if (coupon.getStartDate() != null) startDate = coupon.getStartDate().format("dd-MM-yyyy");
            if (coupon.getEndDate() != null) endDate = coupon.getEndDate().format("dd-MM-yyyy");
            s.append(String.format("07%40s\n", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.OD_") + startDate + MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302._DO_") + endDate));
            // The code is padded to 16 after "09", with no width in the format.
            s.append(String.format("09%s\n", TextUtils2.padRight(coupon.getCode(), 16)));
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            // Printer failures are wrapped in CouponException with the bundle message and false as
            // the third argument.
            throw new CouponException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_bonu"), ex, false);
        }
    }

    /**
     * Readiness is not queried from the device here; this method always returns true.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Prints a confirmation slip with prefix "04" and "30". It holds the result and session codes,
     * device and title lines, the amount and note, the dates, the transaction number, a reprint
     * marker, the wrapped masked-code text and the telecode.
     */
    @Override
    public void handleTelekod(TelekodPrintout slip, boolean reprint) throws FiscalPrintException {
        try {
            StringBuilder s = new StringBuilder();
            s.append("04");
            s.append("30");
            // The result code is printed in a 3-column field, and the session code is padded to 17
            // but given an 11-column format.
            String number = String.valueOf(slip.getResultCode());
            String cardHolder = TextUtils2.padRight(applyVariables(slip.getSessionCode()), 17);
            s.append(String.format("01%3s\n", number));
            s.append(String.format("11%11s\n", cardHolder));
          
            // A device ID adds its "41" line and an empty "51" line. An empty ID skips both, but
            // it is still used later for the transaction-number line.
            if (slip.getDeviceId().length() != 0) {
                String cardNumber = TextUtils2.padRight(slip.getDeviceId(), 10);
                s.append(String.format("41%10s\n", cardNumber));
                s.append(String.format("51%s\n", ""));
            }
            // The title line is optional and padded to 31 after applyVariables.
            if (slip.getTitle().length() != 0) {
                String address = TextUtils2.padRight(applyVariables(slip.getTitle()), 31);
                s.append(String.format("71%31s\n", address));
            }
            s.append(String.format("02%20s\n", slip.getAmount().toStringFormatted("0.00")));
            if (slip.getNote().length() != 0) {
                String note = TextUtils2.padRight(slip.getNote(), 20);
                s.append(String.format("72%20s\n", note));
            }
            // "82" has no field, and "92" carries the bundle label with the issue date as ISO date
            // and time (%tF %tT) appended.
            s.append(String.format("82\n"));
            s.append(String.format("92%s", applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Data_transakcji_"))));
            s.append(String.format("%1$tF %1$tT\n", slip.getIssueDate()));
            // With a payment date, a "03" validity line is printed and the transaction number uses
            // the "13" bundle template. Without one, the transaction number takes the "03"
            // template.
            if (slip.getPaymentDate() != null) {
                s.append(String.format("03%s", applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Data_waznosci___"))));
                s.append(String.format("%1$tF %1$tT\n", slip.getPaymentDate()));
                s.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.13Nr_trans._%29s"), slip.getDeviceId()));
            }
            else s.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.03Nr_trans._%29s"), slip.getDeviceId()));
            // "33" marks a reprint and "23" an original.
            s.append(String.format("%s\n", (reprint) ? "33" : "23"));
            // "$n" becomes a newline, and "$l" becomes its own line between newlines. The text is
            // then split on newlines, and lines containing "$d" are dropped: "A$nB$dX" leaves only
            // "A".
            String[] lines = TextUtils2.splitByDelimiter(applyVariables(slip.getMaskedCode()).replace("$n", "\n").replace("$l", "\n$l\n"), "\n");
            String text = "";

            for (String line : lines) {
                if (!line.contains("$d")) {
                    text += line + "\n";
                }
            }

            // The remaining text is wrapped to 28 columns, and each line goes through
            // expandTemplate at width 28 on a "14" line.
            lines = TextUtils2.wrapText(text, 28);
            if (lines.length != 0) {
                for (String line : lines) {
                    s.append(String.format("14%28s\n", expandTemplate(line, 28)));
                }
            }
            // The telecode line closes the slip body before the terminator.
            s.append(String.format("44%22s\n", slip.getTelecode()));
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new FiscalPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_potwierdzenia"), ex);
        }

    }

    /**
     * Prints a prepaid or bill-payment confirmation, with prefix "54" and "20", and then for
     * originals the authorisation code as a second printout. Any action other than ACCEPT_BILL
     * returns without printing.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo doc, boolean reprint) throws FiscalPrintException {
        // Other actions print nothing and raise nothing.
        if (doc.getAction() != ErrorAction.ACCEPT_BILL) {
            return;
        }
        
        try {
            StringBuilder s = new StringBuilder();
            s.append("54");
            s.append("20");
            String number = String.valueOf(doc.getLineCount());
            String name = TextUtils2.padRight(applyVariables(doc.getCashier()), 17);
            s.append(String.format("C0%10s\n", number));
            s.append(String.format("D0%17s\n", name));
            // The card type is padded to 25 on the first "21" line.
            s.append(String.format("21%25s\n", TextUtils2.padRight(doc.getCardType(), 25)));
            // Characters from position 25 on also go on a second "21" line, so a 30-character type
            // gives a second line of 5 characters.
            if (doc.getCardType().length() > 25) {
                s.append(String.format("21%25s\n", doc.getCardType().substring(25)));
            }
            if (doc.getTerminalId().length() != 0) {
                s.append(String.format("31%11s\n", TextUtils2.padRight(doc.getTerminalId(), 11)));
                s.append(String.format("41%18s\n", TextUtils2.padRight(doc.getSerial(), 18)));
            }
            // The operator text goes through applyVariables and is padded to 34 for the "C1" line.
            s.append(String.format("C1%34s\n", TextUtils2.padRight(applyVariables(doc.getOperator()), 34)));
            s.append(String.format("E2%29s\n", doc.getAmount().toStringFormatted("0.00")));
            s.append(String.format("33%29s\n", doc.getFee().toStringFormatted("0.00")));
            // The interest line keeps "33" with "(ods.)" as literal text, so its field width drops
            // to 23 to stay aligned with the other 29-column amounts.
            s.append(String.format("33(ods.)%23s\n", doc.getInterest().toStringFormatted("0.00")));
            s.append(String.format("43%29s\n", doc.getTotal().toStringFormatted("0.00")));
            String[] lines = TextUtils2.wrapText(applyVariables(doc.getMessage()), 33);
            // Detail lines get the prefixes C3, D3 and E3 for indexes 0, 1 and 2, and "A3" comes
            // before the first one. Anything past 2 is not printed.
            for (int index = 0; index < lines.length; index++) {
                String itemPrefix;
                switch (index) {
                    case 0:
                        itemPrefix = "C3";
                        s.append(String.format("A3\n"));
                        break;
                    case 1:
                        itemPrefix = "D3";
                        break;
                    case 2:
                        itemPrefix = "E3";
                        break;
                    default:
                        itemPrefix = null;
                        break;
                }
                if (itemPrefix != null) {
                    s.append(String.format("%s%33s\n", itemPrefix, lines[index]));
                }
            }
            s.append(String.format("F3\n"));
            // The due-date lines are added only when a timestamp exists.
            if (doc.getTimestamp() != null) {
                s.append(String.format("B4%38s\n", applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Termin_platnosci_faktury"))));
                // The inner format writes the date as %-20tF plus a newline, so the "F4" field
                // itself ends with an embedded newline before the outer one.
                s.append(String.format("F4%38s\n", String.format("%-20tF\n", doc.getTimestamp())));
            }
            // The "86" line, the reprint marker and "B6" come before the footer note, which is
            // padded to 16.
            s.append(String.format("86\n"));
            s.append(String.format("%s\n", reprint ? "A6" : "96"));
            s.append(String.format("B6\n"));
            s.append(String.format("AC%16s\n", TextUtils2.padRight(doc.getFooterNote(), 16)));
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
            // The authorisation code is printed as a separate command only for originals, after
            // the main slip has been sent.
            if (!reprint) printTextBlock(doc.getAuthCode());
        } catch (PrinterException2 ex) {
            throw new FiscalPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_bonu"), ex);
        }
    }
	
	/**
	 * Sends free text as one command 115 in the 35-column "83" line format. Placeholders are
	 * expanded the same way as in handleTelekod, but without dropping "$d" lines.
	 */
	private void printTextBlock(String text) throws ReceiptHandledException {
		// "$n" and "$l" are replaced before wrapping to 35, so each replacement starts a new
		// wrapped line.
		String[] lines = TextUtils2.wrapText(applyVariables(text).replace("$n", "\n").replace("$l", "\n$l\n"), 35);
		
		// Empty text sends nothing at all.
		if (lines.length == 0)
			return;

		StringBuilder s = new StringBuilder();
		// Appending the int 93 writes the two characters "93", the same prefix that process adds
		// as a string.
		s.append(93);
		for (String line : lines) {
			// Each line is "83" followed by expandTemplate's result right-justified to 35 columns.
			s.append(String.format("%d%35s\n", 83, expandTemplate(line, 35)));
		}
		s.append("\u001bQ");
		sendCommand(115, s.toString(), true, true, false, false);
	}
	
	/**
	 * A fixed value of 200 is returned, not read from the device.
	 */
	@Override
	public int getLineCount()
	{
		return 200;
	}
	
	@Override
	public boolean isAvailable()
	{
		return true;
	}
	
	/**
	 * Prints line discounts with command 26. In SEPARATE mode each item is sent at once. In any
	 * other mode the amounts are summed per VAT symbol and sent after the loop. Either way the
	 * receipt total is reduced by each item's amount.
	 */
	@Override
	public void addPayments(Receipt15 transaction, LineDiscount[] items, boolean fiscal, boolean fillLine) throws ReceiptHandledException {
		HashMap<String, TaxSummary> amounts = new HashMap<>();
		
		for (LineDiscount item : items) {
			// Zero amounts are skipped entirely and do not change the total.
			if (item.getAmount().isZero())
				continue;
			
			// The VAT symbol is the character from getFontCode, turned into a string so it can
			// serve as the map key.
			String vatSymbol = String.valueOf(getFontCode(item.getCurrency()));
			// The mode string is compared exactly, so any other value, including other letter
			// cases, takes the summing path.
			if (printLineDiscountMode.equals("SEPARATE")) {
				// Print direct
				String name = formatTextLine(item.getMethod(), item.getCurrency(), 1, 40, '.');
				// Layout: a space, 'N' for a negative amount or 'R' otherwise, the 40-column name,
				// a character whose code is the VAT digit (symbol '2' gives the character with
				// code 2), the absolute amount, and the reference padded to exactly 22.
				String command = String.format("%c%c%-40s%c%s%s",
						0x20,
						(item.getAmount().isNegative() ? 'N' : 'R'),
						name,
						(char)((int)vatSymbol.charAt(0) - (int)'0'),
						encodeNumber(item.getAmount().abs(), 2),
						TextUtils2.padRight(applyVariables(item.getReference()), 22, 22, ' ')
					);
				sendCommand(26, command, false, true, false, true);
			} else {
				// Accumulate per VAT symbol
				TaxSummary i = amounts.get(vatSymbol);
				if (i != null) {
					INumber newAmount = i.getAmount().add(item.getAmount());
					i = new TaxSummary("", "", newAmount, item.getCurrency());
				} else {
					i = new TaxSummary("", "", item.getAmount(), item.getCurrency());
				}
				amounts.put(vatSymbol, i);
			}		

			((InvoiceContext) currentTransaction).total = ((InvoiceContext) currentTransaction).total.subtract(item.getAmount());
		}

		// Print accumulated amounts
		if (!printLineDiscountMode.equals("SEPARATE")) {
			// HashMap iteration order is unspecified, so the order of the summed lines across VAT
			// symbols is not fixed.
			for (String vatSymbol : amounts.keySet()) {
				// With only one VAT symbol, the generic text is used. With more than one, each
				// line names its rate as a whole-number percent.
				String desc = "towarów";
				// The number of summed groups, not the number of items, decides whether the rate
				// is shown.
				if (amounts.size() > 1) {
					desc = "towarów w stawce " + amounts.get(vatSymbol).getTaxGroup().getRate().toStringFormatted("0") + "%";
				}
		        
				// Summed lines use the same layout as direct ones, but their reference field is 22
				// spaces.
				String command = String.format("%c%c%-40s%c%s%s",
						0x20,
						(amounts.get(vatSymbol).getAmount().isNegative() ? 'N' : 'R'),
						applyVariables(desc),
						(char)((int)vatSymbol.charAt(0) - (int)'0'),
						encodeNumber(amounts.get(vatSymbol).getAmount().abs(), 2),
						TextUtils2.padRight("", 22, 22, ' ')
					);
				sendCommand(26, command, false, true, false, true);
			}
		}
	}
   
    /**
     * Prints a delivery or pickup order as "83" lines in one command 115. It contains the mode
     * heading, an optional change marker, the current time, then customer, driver, phone, address
     * and kitchen order number as far as each is present.
     */
    @Override
    public void handleEntry(TransactionContext data, String kitchenOrder, String driver, boolean pickup, boolean afterShift) throws ConnectionException {
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            // pickup chooses between the two heading texts, and afterShift adds a third line.
            if (pickup) s.append(String.format("%d%35s\n", 83, applyVariables("ODBIÓR WŁASNY")));
            else s.append(String.format("%d%35s\n", 83, applyVariables("ZLECENIE TRANSPORTU")));
            if (afterShift) s.append(String.format("%d%35s\n", 83, applyVariables("NASTĄPIŁY ZMIANY")));
            s.append(String.format("%d%35s\n", 83, DateFactory.now().format("dd.MM.yyyy HH:mm")));
            s.append(String.format("%d%35s\n", 83, ""));
            // The customer name is skipped only when null. An empty name still prints its label
            // and an empty line.
            if (data.getCustomerName() != null) {
                s.append(String.format("%d%35s\n", 83, "Nazwa klienta:"));
                s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(applyVariables(data.getCustomerName()), 35)));
            }
            if (driver != null && driver.length() > 0) {
                s.append(String.format("%d%35s\n", 83, "Nazwa kierowcy:"));
                s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(applyVariables(driver), 35)));
            }
            // The customer block needs a non-null customer. The address label always prints inside
            // it, even when both address lines are null and the wrapped address is empty.
            Customer2 contr = data.getCustomer();
            if (contr != null) {
                if (contr.getPhone() != null) {
                    s.append(String.format("%d%35s\n", 83, "Numer telefonu:"));
                    s.append(String.format("%d%35s\n", 83, contr.getPhone()));
                }
                String adres = "";
                if (contr.getAddressLine1() != null) {
                    adres += contr.getAddressLine1() + "\n";
                }
                if (contr.getAddressLine2() != null) {
                    adres += contr.getAddressLine2();
                }
                s.append(String.format("%d%35s\n", 83, "Adres:"));
                for (String line : TextUtils2.wrapText(adres, 35)) {
                    s.append(String.format("%d%35s\n", 83, applyVariables(line)));
                }
            }
            if (kitchenOrder != null && kitchenOrder.length() > 0) {
                s.append(String.format("%d%35s\n", 83, ""));
                // The kitchen order number is left-justified in 15 columns after its label.
                s.append(String.format("%d%35s\n", 83, String.format("Zamówienie kuchenne:%-15s", kitchenOrder)));
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new ConnectionException(ex.toString(), ex);
        }
    }

    /**
     * Prints a non-fiscal bill in "83" lines. Each item has a name line and a quantity x price
     * line, with an optional discount line. Then come the tax rows, the tax total and the bill
     * total, and finally an overall discount line when discounts are not shown per line.
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException {
        INumber discountTotal = TNumbersFactory.ZERO;
        StringBuilder s = new StringBuilder();
        s.append(93);
        s.append(String.format("%d%35s\n", 83, applyVariables(TextUtils2.center("RACHUNEK", 35, ' '))));
        s.append(String.format("%d%35s\n", 83, ""));
        INumber sum = TNumbersFactory.ZERO;
        for (BillItem line : (ArrayList<BillItem>) bill.getItems()) {
            s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(applyVariables(line.getName()), 35, 35, ' ')));
            INumber price = line.getPrice();
            INumber quantity = line.getQuantity();
            Discount3 discount = line.getDiscount();
            // Gross is price times quantity to 2 decimals. The net amount comes from
            // calculateLineAmount with the configured discount type, the same way as on receipts.
            INumber sumBeforeDiscounts = price.multiply(quantity).round(2);
            INumber sumAfterDiscounts = calculateLineAmount(quantity, price, discount, getDiscountType());
            // The difference is positive for a discount and negative for a markup: 5.97 gross
            // against 5.37 net adds 0.60 to discountTotal.
            INumber difference = sumBeforeDiscounts.subtract(sumAfterDiscounts);
            discountTotal = discountTotal.add(difference);
            if (!(line.getDiscount().getValue().isZero())) {
                // With printLineDiscount, the original price and a RABAT or NARZUT line are printed.
                // Without it, the discounted unit price is derived. For example, 5.37 / 3 = 1.79.
                if (this.printLineDiscount) {
                    String all = String.format("      %5s x %7s       %7s", quantity.toStringFormatted("0.00"), price.toStringFormatted("0.00"), sumBeforeDiscounts.toStringFormatted("0.00"));
                    s.append(String.format("%d%35s\n", 83, all));
                    // The sign of the discount value picks RABAT (30-column amount) or NARZUT
                    // (29-column amount), so both lines fill 35 columns. The amount is printed
                    // with its sign reversed, so a 0.60 discount shows as -0.60.
                    String format = line.getDiscount().getValue().isPositive() ? "RABAT%30s" : "NARZUT%29s";
                    s.append(String.format("%d%35s\n", 83, String.format(format, difference.negate().toStringFormatted("0.00"))));
                } else {
                    // Without per-line discount lines, the shown unit price is the discounted
                    // amount divided back by quantity.
                    INumber price2 = sumAfterDiscounts.divideStd(quantity, 2);
                    String all = String.format("      %5s x %7s       %7s", quantity.toStringFormatted("0.00"), price2.toStringFormatted("0.00"), sumAfterDiscounts.toStringFormatted("0.00"));
                    s.append(String.format("%d%35s\n", 83, all));
                }
            } else {
                String all = String.format("      %5s x %7s       %7s", quantity.toStringFormatted("0.00"), price.toStringFormatted("0.00"), sumBeforeDiscounts.toStringFormatted("0.00"));
                s.append(String.format("%d%35s\n", 83, all));
            }
            // The bill total adds the discounted amounts, so it matches the last column of each
            // line.
            sum = sum.add(sumAfterDiscounts);
        }
        INumber sumVat = TNumbersFactory.ZERO;
        s.append(String.format("%d%35s\n", 83, "___________________________________"));
        // Tax rows come from bill.getDiscounts as BillTaxRow entries. Rate, net amount and tax
        // amount are printed in fixed columns, and the tax amounts are summed.
        for (BillTaxRow line : (ArrayList<BillTaxRow>) bill.getDiscounts()) {
            String lineOfTax = String.format("SP. OP.   %2s%%   %7s      %6s", line.getTaxGroup().getRate().toStringFormatted("0"), line.getNetAmount().toStringFormatted("0.00"), line.getTaxAmount().toStringFormatted("0.00"));
            s.append(String.format("%d%35s\n", 83, lineOfTax));
            sumVat = sumVat.add(line.getTaxAmount());
        }
        s.append(String.format("%d%35s\n", 83, String.format("                 Suma PTU: %8s", sumVat.toStringFormatted("0.00"))));
        s.append(String.format("%d%35s\n", 83, "___________________________________"));
        s.append(String.format("%d%35s\n", 83, String.format("                 Suma PLN: %8s", sum.toStringFormatted("0.00"))));
        // The overall discount line is printed only when per-line discounts were not printed and
        // the sum of differences is nonzero.
        if (!discountTotal.isZero() && !this.printLineDiscount) {
            s.append(String.format("%d%35s\n", 83, ""));
            String line = String.format("Udzielono łącznie rabatów%10s", discountTotal.toStringFormatted("0.00"));
            s.append(String.format("%d%35s\n", 83, applyVariables(line)));
        }
        s.append("\u001bQ");
        sendCommand(115, s.toString(), true, true, false, false);
    }

    /**
     * Prints a kitchen order as "83" lines. Header lines (register, document, time, driver or
     * pickup, title, table, instructions and status markers) come first, then a numbered item
     * table with notes and modifiers, and then the order comment.
     */
    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        // The cast sits before the try block, so a document of another type fails with a
        // ClassCastException instead of KitchenOrderException.
        KitchenOrder order = (KitchenOrder) document;
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, applyVariables("   ZAMÓWIENIE KUCHENNE    ")));
            s.append(String.format("%d%35s\n", 83, ""));
            // A count of -1 marks the main kitchen order. It changes both the register label and
            // the order title.
            boolean isMainKitchenOrder = order.getCount() == -1;
            String register = "Kasa: " + (!isMainKitchenOrder ? "" + order.getCount() : "Kuchnia");
            s.append(String.format("%d%35s\n", 83, register));
            String documentNumber = "Dok.: " + order.getTitle();
            s.append(String.format("%d%35s\n", 83, documentNumber));
            String time = "Czas: " + order.getDate().format("HH:mm:ss");
            s.append(String.format("%d%35s\n", 83, time));
            if (order.getPrinterName() != null && order.getPrinterName().length() > 0) {
                if (order.getPrinterName().toLowerCase().equals("customerpickup")) {
                    s.append(String.format("%d%35s\n", 83, applyVariables("Odbiór własny")));
                } else {
                    s.append(String.format("%d%35s\n", 83, applyVariables("Kierowca: " + order.getPrinterName())));
                }
            }
            s.append(String.format("%d%35s\n", 83, ""));
            // discard becomes true for a closed order and then forces "anu." for every priced
            // item.
            boolean discard = false;
            String kitchenTitle = isMainKitchenOrder ? applyVariables("Wszystkie zamówienia") : applyVariables("Zlecenie nr ") + order.getCashier();
            s.append(String.format("%d%35s\n", 83, kitchenTitle));
            String table = order.getCustomerName();
            // An empty table or the value "-1" prints no table line.
            if (table != null && table.length() > 0 && !table.equals("-1")) {
                String tableNumber = "Stolik nr " + order.getCustomerName();
                s.append(String.format("%d%35s\n", 83, tableNumber));
            }
            String specialInstructions = "";
            if (order.getFooter() != null && order.getFooter().length() > 0) {
                specialInstructions = applyVariables(order.getFooter());
            }
            s.append(String.format("%d%35s\n", 83, specialInstructions));
            // A closed order prints the cancellation marker. The open and finished markers below
            // are suppressed when the order is closed.
            if (order.isClosed()) {
                s.append(String.format("%d%35s\n", 83, "Anulowano"));
                discard = true;
            }
            if (order.isOpen() && !order.isClosed()) {
                s.append(String.format("%d%35s\n", 83, applyVariables("Zaktualizowano nr stolika")));
            }
            if (order.isFinished() && !order.isClosed()) {
                s.append(String.format("%d%35s\n", 83, applyVariables("Nastąpiły zmiany")));
            }
            if (order.isModified()) {
                s.append(String.format("%d%35s\n", 83, applyVariables("Przerwa w łączności")));
            }
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, TextUtils2.padRight("", 35, 35, '-')));
            s.append(String.format("%d%35s\n", 83, applyVariables("LP | PRODUKT               | ILOŚĆ ")));
            s.append(String.format("%d%35s\n", 83, TextUtils2.padRight("", 35, 35, '-')));
            // The order is refreshed before the item loop, so item count and items reflect its
            // state after refresh.
            order.refresh();
            for (int i = 0; i < order.getItemCount(); i++) {
                boolean print = false;
                // print becomes true when the item's UUID is non-null and equal to the UUID of any
                // entry in getItems(). It marks the item as done and suppresses the "# " gift
                // prefix.
                for (int k = 0; k < order.getItems().length; k++) {
                    if (order.getItem(i).getUuid() != null && order.getItem(i).getUuid().equals(order.getItems()[k].getUuid())) print = true;
                }
                 
                String[] modifiers = order.getItem(i).getLines();
                // Position 999 prints an empty LP column.
                String lp = order.getItem(i).getPosition() == 999 ? "" : Integer.toString(order.getItem(i).getPosition());
                String name = applyVariables(order.getItem(i).getCode());
                // Gift items not matched above get "# ", and void or discounted items get a
                // leading '-'.
                if (order.getItem(i).isGift() && !print) {
                    name = "# " + name;
                }
                if (order.getItem(i).isVoid()) {
                    name = "-" + name;
                } else if (order.getItem(i).isDiscounted()) {
                    name = "-" + name;
                }

                String quantity = "";
                String symbol = "";
                if (order.getItem(i).getPrice() != null) {
                    // The quantity column is checked in order: cancelled gives "anu.", matched
                    // gives "wyk.", quantity -6 gives an empty column, and otherwise the price is
                    // shown. Items with a null price leave the column empty.
                    if (discard || ((order.getItem(i).isDiscounted() && "Normal".equals(order.getItem(i).getSku())))) {
                        quantity = "anu.";
                    }
                    else if (print)
                    {
                        quantity = "wyk.";
                    }
                    else if (order.getItem(i).getQuantity() == -6)
                    {
                        quantity = "";
                        symbol = "";
                    }
                    else {
                        // For a finished order, the price gets a '+' or '-' symbol and is printed
                        // as its absolute value. A zero price gets '-', because isPositive is
                        // false.
                        INumber amount = order.getItem(i).getPrice();                    
                        if (order.isFinished()) {
                            symbol = amount.isPositive() ? "+" : "-";
                            if (amount.isNegative()) {
                                amount = amount.negate();
                            }
                        }
                        quantity = amount.toStringFormatted("0.00");
                    }
                }

                // Row layout: LP padded to 3 plus '|', name in 23 columns plus '|', then the
                // symbol, and the quantity padded left to fill the rest of the 35 columns. With LP
                // "1" the prefix is 28 characters, leaving 7 for the quantity.
                name = TextUtils2.padRight(name.trim(), 23, 23, ' ');
                lp = "" + TextUtils2.padRight(lp, 3, 3, ' ');
                lp += "|";
                String productNameString = lp + name;
                productNameString += "|";
                productNameString += symbol;
                // The fill width is computed from the row built so far, so a symbol character
                // takes one column from the quantity.
                productNameString += TextUtils2.padLeft(quantity, 35 - productNameString.length(), ' ');
                s.append(String.format("%d%35s\n", 83, applyVariables(productNameString)));

                String comment = order.getItem(i).getNote();
                if (comment != null && comment.length() > 0) {
                    // The note is wrapped to 15. The first line gets the "*" marker and later
                    // lines get spaces instead, each padded to 27 and closed with "|" plus 7
                    // spaces to reach 35 columns.
                    String[] comments = TextUtils2.wrapText(comment, 15);
                    String starPrefix = "   |  * ";
                    for (int x = 0; x < comments.length; x++) {
                        String prefix = TextUtils2.padRight(starPrefix + applyVariables(comments[x].replaceAll("(\\r|\\n)", "")), 27, 27, ' ');
                        starPrefix = "   |    ";
                        s.append(String.format("%d%35s\n", 83, prefix + "|       "));
                    }
                }

                // Modifiers are printed only for items that are not discounted, each with the "*"
                // marker and the same 35-column frame.
                if (!order.getItem(i).isDiscounted() && modifiers != null) {
                    for (int x = 0; x < modifiers.length; x++) {
                        String prefix = TextUtils2.padRight("   |  * " + applyVariables(modifiers[x].replaceAll("(\\r|\\n)", "")), 27, 27, ' ');
                        s.append(String.format("%d%35s\n", 83, prefix + "|       "));
                    }
                }
            }
            s.append(String.format("%d%35s\n", 83, TextUtils2.padRight("", 35, 35, '-')));
            // getHeader holds the order comment. A paid order labels it with a '#' prefix.
            String comment = order.getHeader();
            if (comment != null && comment.length() > 0) {
                // Only the label differs between paid and unpaid. The comment text is wrapped to
                // 35 in both cases.
                if (order.isPaid())
                    s.append(String.format("%d%35s\n", 83, "# Komentarz"));
                else
                    s.append(String.format("%d%35s\n", 83, "Komentarz"));
                for (String commentLine : TextUtils2.wrapText(applyVariables(order.getHeader()), 35)) {
                    s.append(String.format("%d%35s\n", 83, commentLine));
                }
            }
            s.append(String.format("%d%35s\n", 83, ""));
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (Exception e) {
            throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", e);
        }
    }

    @Override
    public PrintResult closeReceipt(InvoicePrintData invoice, Payment4[] changes, boolean rePrint) throws ReceiptHandledException {
        new String();
        try {
            StringBuilder s = new StringBuilder();
            
            s.append(93);
            
            // Title and number are joined, wrapped to 38 and centred, so a long number can
            // continue on the next line.
            String[] lines = TextUtils2.wrapText(invoice.getTitle() + " " + invoice.getNumber(), 38);
            for (String line : lines) {
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(line), 38, ' ')));
            }
           
            // A duplicate is labelled with today's date from DateFactory.now(), not the invoice
            // date.
            if (invoice.isDuplicate()) {
                String duplicate = "DUPLIKAT Z DNIA " + DateFactory.now().format("dd.MM.yyyy");
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(duplicate), 38, ' ')));
            }
            if (invoice.getSubtitle() != null && invoice.getSubtitle().length() > 0) {
                for (String line : TextUtils2.wrapText(invoice.getSubtitle(), 38)) {
                    s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(line), 38, ' ')));
                }
            }
            s.append(String.format("%d%38s\n", 77, ""));
            if (invoice.getIssueDate() != null) {
                String issueDate = applyVariables("Data wystawienia: ") + invoice.getIssueDate().format("dd-MM-yyyy");
                s.append(String.format("%d%38s\n", 77, issueDate));
            }
            if (invoice.getSaleDate() != null) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Data dokonania dostawy")));
                s.append(String.format("%d%38s\n", 77, applyVariables("lub wykonania usługi: ") + invoice.getSaleDate().format("dd-MM-yyyy")));
            }

            // The register line uses getIssuePlace as the register number.
            String register = applyVariables("Numer kasy: ") + invoice.getIssuePlace();
            s.append(String.format("%d%38s\n", 77, register));
             
            if (invoice.getReceiptNumbers() != null && !invoice.getReceiptNumbers().isEmpty()) 
            {
                // A space is added after each comma before wrapping to 21. Later lines are
                // indented by 17 spaces, the length of the "Numer systemowy: " label, so the
                // numbers line up.
                lines = TextUtils2.wrapText(invoice.getReceiptNumbers().replace(",", ", "), 21);
                for (int i = 0; i < lines.length; i++) {
                    if (i == 0) {
                        register = applyVariables("Numer systemowy: ") + lines[i];
                        s.append(String.format("%d%38s\n", 77, register));
                    }
                    else
                    {
                        // The indent string goes through applyVariables like the label does, so
                        // both stay the same width.
                        register = applyVariables("                 ") + lines[i];
                        s.append(String.format("%d%38s\n", 77, register));
                    }
                }
            }
            s.append(String.format("%d%38s\n", 77, ""));

            // rePrint chooses the copy marker, and otherwise the original marker is printed.
            if (rePrint) {
                String text = "KOPIA";
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(text), 38, ' ')));
            } else {
                String text = "ORYGINAŁ";
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(text), 38, ' ')));
            }          
            s.append(String.format("%d%38s\n", 77, ""));
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            s.append(String.format("%d%38s\n", 77, applyVariables("Sprzedawca:")));
            String sellerCompany = invoice.getSeller().getName();
            // Long seller names wrap to 38 columns. Address, city line and NIP follow on single
            // lines.
            lines = TextUtils2.wrapText(sellerCompany, 38);
            for (int i = 0; i < lines.length; i++) {
                s.append(String.format("%d%38s\n", 77, applyVariables(lines[i])));
            }
            s.append(String.format("%d%38s\n", 77, applyVariables(invoice.getSeller().getAddress())));
            s.append(String.format("%d%38s\n", 77, applyVariables(invoice.getSeller().getCityLine())));
            s.append(String.format("%d%38s\n", 77, applyVariables("NIP: " + invoice.getSeller().getTaxId())));
            
            if (invoice.getSeller().getBankAccount() != null && invoice.getSeller().getBankAccount().length() > 0) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Numer konta bankowego:")));
                s.append(String.format("%d%38s\n", 77, applyVariables(invoice.getSeller().getBankAccount())));
            }
            
            if (invoice.getSeller().getBdoNumber() != null && invoice.getSeller().getBdoNumber().length() > 0) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Numer rejestrowy BDO: " + invoice.getSeller().getBdoNumber())));
            }

            // A recipient adds a block under the buyer/payer heading, and the buyer section then
            // gets the receiver heading. Without a recipient, the buyer section itself uses the
            // buyer/payer heading.
            if (invoice.getRecipient() != null) {
                s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
                s.append(String.format("%d%38s\n", 77, applyVariables("Nabywca / Płatnik:")));
                String buyerCompany = invoice.getRecipient().getName();
                lines = TextUtils2.wrapText(buyerCompany, 38);
                for (int i = 0; i < lines.length; i++) {
                    s.append(String.format("%d%38s\n", 77, applyVariables(lines[i])));
                }
                s.append(String.format("%d%38s\n", 77, applyVariables(TextUtils2.padRight(invoice.getRecipient().getAddress(), 38))));
                s.append(String.format("%d%38s\n", 77, applyVariables(TextUtils2.padRight(invoice.getRecipient().getPostalCode() + " " + invoice.getRecipient().getCity(), 38))));
                s.append(String.format("%d%38s\n", 77, applyVariables("NIP: " + invoice.getRecipient().getTaxId())));
            } 
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            // This heading choice depends only on whether a recipient is present.
            if (invoice.getRecipient() == null) { s.append(String.format("%d%38s\n", 77, applyVariables("Nabywca / Płatnik:"))); }
            else {
                s.append(String.format("%d%38s\n", 77, applyVariables("Odbiorca:")));
            }
            String carrierCompany = invoice.getBuyer().getName();
            lines = TextUtils2.wrapText(carrierCompany, 38);
            for (int i = 0; i < lines.length; i++) {
                s.append(String.format("%d%38s\n", 77, applyVariables(lines[i])));
            }
            s.append(String.format("%d%38s\n", 77, applyVariables(invoice.getBuyer().getAddress())));
            s.append(String.format("%d%38s\n", 77, applyVariables(invoice.getBuyer().getPostalCode() + " " + invoice.getBuyer().getCity())));
            
            if (invoice.getBuyer().getDriver() != null && !invoice.getBuyer().getDriver().isEmpty()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Kierowca: " + invoice.getBuyer().getDriver())));
            }
            if (invoice.getBuyer().getRegistrationNumber() != null && !invoice.getBuyer().getRegistrationNumber().isEmpty()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Numer rejestracyjny: " + invoice.getBuyer().getRegistrationNumber())));
            }
            if (invoice.getBuyer().getMileage() != null && !invoice.getBuyer().getMileage().isEmpty()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Stan licznika: " + invoice.getBuyer().getMileage())));
            }
            if (invoice.getBuyer().getVehicleType() != null && !invoice.getBuyer().getVehicleType().isEmpty()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Typ samochodu: " + invoice.getBuyer().getVehicleType())));
            }
            if (invoice.getBuyer().getNotes() != null && !invoice.getBuyer().getNotes().isEmpty()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Uwagi: " + invoice.getBuyer().getNotes())));
            }
            s.append(String.format("%d%38s\n", 77, applyVariables("NIP: " + invoice.getBuyer().getTaxId())));
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            
            // The column header names the gross or net unit price, matching the gross-prices flag.
            if (invoice.isGrossPrices()) {
                s.append(String.format("%d%38s\n", 77, applyVariables("Nazwa     Ilość JM *Cena Jedn. Brutto ")));
            }
            else
            {
                s.append(String.format("%d%38s\n", 77, applyVariables("Nazwa      Ilość JM *Cena Jedn. Netto ")));
            }
            s.append(String.format("%d%38s\n", 77, applyVariables(" Wart.Netto Stawka Podatek Wart.Brutto")));
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            // Each invoice row prints a name and quantity line, an optional discount or markup
            // line, and a line with net value, rate, tax and total.
            for (InvoiceLine line : (List<InvoiceLine>) invoice.getRows()) {
                String itemName = line.getItemName();
                // A name over 18 characters goes on its own 38-column line, and only the part
                // after character 38 stays for the 18-column name field. A 45-character name
                // leaves 7 characters there, and a 20-character name leaves the field empty.
                if (itemName.length() > 18) {
                    s.append(String.format("%d%38s\n", 77, applyVariables(TextUtils2.padRight(itemName, 38, 38, ' '))));
                    itemName = itemName.length() > 38 ? itemName.substring(38) : "";
                }
                // Discounted prices are shown only when printLineDiscount is set. A markup line also
                // needs extraAmount1.
                if (!line.getDiscount().isZero() && this.printLineDiscount) {
                    // Name 18, quantity up to 3 decimals in 6, unit 4, then " *" and an 8-column
                    // price, for 38 columns in all.
                    String product = TextUtils2.padRight(itemName, 18, 18, ' ');
                    product += TextUtils2.padLeft(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    product += TextUtils2.padLeft(line.getUnitName(), 4, ' ');
                    product += " *";
                    product += (invoice.isGrossPrices()) ? TextUtils2.padRight(line.getUnitPrice().toStringFormatted("0.00"), 8, 8, ' ') : TextUtils2.padRight(line.getValueNet().toStringFormatted("0.00"), 8, 8, ' ');
                    s.append(String.format("%d%38s\n", 77, applyVariables(product)));

                    // A positive discount prints a "Rabat:" line. A negative one prints "Narzut:"
                    // only when printMarkup is set. Both show the amount negated.
                    if (line.getDiscount().isPositive()) {
                        String rabat = TextUtils2.padRight("Rabat:", 24, 24, ' ');
                        rabat += TextUtils2.padRight(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        s.append(String.format("%d%38s\n", 77, applyVariables(rabat)));
                    } else if (this.printMarkup) {
                        String rabat = TextUtils2.padRight("Narzut:", 24, 24, ' ');
                        rabat += TextUtils2.padRight(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        s.append(String.format("%d%38s\n", 77, applyVariables(rabat)));
                    }
                } else {
                    String product = TextUtils2.padRight(itemName, 18, 18, ' ');
                    product += TextUtils2.padLeft(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    product += TextUtils2.padLeft(line.getUnitName(), 4, ' ');
                    product += " *";
                    product += (invoice.isGrossPrices()) ? TextUtils2.padRight(line.getUnitPriceNet().toStringFormatted("0.00"), 8, 8, ' ') : TextUtils2.padRight(line.getValueGross().toStringFormatted("0.00"), 8, 8, ' ');
                    s.append(String.format("%d%38s\n", 77, applyVariables(product)));
                }
                // The row takes two spaces, net value in 9, rate in 3 plus '%', tax in 8 and total
                // in 15, for 38 columns.
                String prices = "  " + TextUtils2.padRight(line.getNetValue().toStringFormatted("0.00"), 9, 9, ' ');
                prices += TextUtils2.padLeft(line.getTaxRateName(), 3, ' ') + "%";
                prices += TextUtils2.padLeft(line.getTax().toStringFormatted("0.00"), 8, ' ');
                prices += TextUtils2.padLeft(line.getTotal().toStringFormatted("0.00"), 15, ' ');
                s.append(String.format("%d%38s\n", 77, applyVariables(prices)));
            }
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            s.append(String.format("%d%38s\n", 77, applyVariables("St.VAT Wart.Netto Wart.VAT Wart.Brutto")));
            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            // Each VAT row takes the rate with '%' in 3, then net in 12, VAT in 11 and gross in
            // 12, for 38 columns.
            for (int i = 0; i < invoice.getVatRates().length; i++) {
                VatRateAmounts vs = invoice.getVatRates()[i];
                String vats = TextUtils2.padRight(vs.getRate().getText() + "%", 3, 3, ' ');
                vats += TextUtils2.padLeft(vs.getNetAmount().toStringFormatted("0.00"), 12, ' ');
                vats += TextUtils2.padLeft(vs.getTaxAmount().toStringFormatted("0.00"), 11, ' ');
                vats += TextUtils2.padLeft(vs.getGrossAmount().toStringFormatted("0.00"), 12, ' ');
                s.append(String.format("%d%38s\n", 77, applyVariables(vats)));
            }
            // The totals row starts with 3 spaces in place of the rate, so its columns line up
            // with the VAT rows.
            String summary = "   " + TextUtils2.padLeft(invoice.getNetTotal().toStringFormatted("0.00"), 12, ' ');
            summary += TextUtils2.padLeft(invoice.getVatTotal().toStringFormatted("0.00"), 11, ' ');
            summary += TextUtils2.padLeft(invoice.getGrossTotal().toStringFormatted("0.00"), 12, ' ');
            s.append(String.format("%d%38s\n", 77, applyVariables(summary)));

            s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            String total = invoice.getGrossTotal().toStringFormatted("0.00");
            // The label is padded so the total ends at column 38: a 6-character total such as
            // "123.45" pads "Razem: " to 32.
            summary = TextUtils2.padRight("Razem: ", 38 - total.length(), 38 - total.length(), ' ') + total;
            s.append(String.format("%d%38s\n", 77, summary));
            
            // The containers section appears when either returned or issued containers have a
            // nonzero value. Each list is printed only when its own value is nonzero.
            if (!invoice.getReturnedContainersValue().isZero() || !invoice.getIssuedContainersValue().isZero()) {
                s.append(String.format("%d%38s\n", 77, ""));
                s.append(String.format("%d%38s\n", 77, applyVariables("        Opakowania zwrotne            ")));
                s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
                if (!invoice.getReturnedContainersValue().isZero()) {
                    for (ContainerLine disc : (List<ContainerLine>) invoice.getReturnedContainers()) {
                        String line = "Zwrot " + TextUtils2.padRight(disc.getName(), 12, 12, ' ');
                        // Returned quantities and values are negated for printing, and issued ones
                        // are printed as they are.
                        line += TextUtils2.padLeft(disc.getQuantity().negate().toStringFormatted("0"), 4, ' ') + "*";
                        line += TextUtils2.padRight(disc.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        line += TextUtils2.padLeft(disc.getValue().negate().toStringFormatted("0.00"), 8, ' ');
                        s.append(String.format("%d%38s\n", 77, applyVariables(line)));
                    }
                }
                if (!invoice.getIssuedContainersValue().isZero()) {
                    for (ContainerLine disc : (List<ContainerLine>) invoice.getIssuedContainers()) {
                        String line = "Sprz. " + TextUtils2.padRight(disc.getName(), 12, 12, ' ');
                        line += TextUtils2.padLeft(disc.getQuantity().toStringFormatted("0"), 4, ' ') + "*";
                        line += TextUtils2.padRight(disc.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        line += TextUtils2.padLeft(disc.getValue().toStringFormatted("0.00"), 8, ' ');
                        s.append(String.format("%d%38s\n", 77, applyVariables(line)));
                    }
                }
                // The containers total uses getContainersBalance with the same right-aligned
                // layout as the other totals.
                total = invoice.getContainersBalance().toStringFormatted("0.00");
                summary = TextUtils2.padRight("Razem: ", 38 - total.length(), 38 - total.length(), ' ') + total;
                s.append(String.format("%d%38s\n", 77, applyVariables(summary)));

                s.append(String.format("%d%38s\n", 77, applyVariables("--------------------------------------")));
            }
            s.append(String.format("%d%38s\n", 77, ""));

            // The amount due uses the same right-aligned layout and is also printed in words
            // below.
            total = invoice.getAmountDue().toStringFormatted("0.00");
            summary = TextUtils2.padRight("Do zapłaty: ", 38 - total.length(), 38 - total.length(), ' ') + total;
            s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
             
            // The split-payment lines are printed only when both getAdvancePayment and getRounding
            // are nonzero. They are labelled as net and VAT respectively.
            if (!invoice.getAdvancePayment().isZero() && !invoice.getRounding().isZero()) {
                s.append(String.format("%d%38s\n", 77, TextUtils2.padRight(applyVariables("W tym minimum podzieloną płatnością:"), 38, 38, ' ')));
                total = "Netto: " + invoice.getAdvancePayment().toStringFormatted("0.00");
                String total2 = "VAT: " + invoice.getRounding().toStringFormatted("0.00");
                summary = formatPaddedLine(total, total2, 38);
                s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
            } 
            s.append(String.format("%d%38s\n", 77, applyVariables("Słownie:")));
            // numberToText spells the amount due, and the result is padded to 38.
            s.append(String.format("%d%38s\n", 77, applyVariables(TextUtils2.padRight(TNumbersFactory.numberToText(invoice.getAmountDue()), 38))));
            s.append(String.format("%d%38s\n", 77, ""));
            // A positive invoice discount prints under "Rabat:" and a negative one under
            // "Narzut:", with the amount keeping its sign.
            if (!invoice.getDiscount().isZero()) {
                total = invoice.getDiscount().toStringFormatted("0.00");
                if (invoice.getDiscount().isPositive()) {
                    summary = TextUtils2.padRight("Rabat: ", 38 - total.length(), 38 - total.length(), ' ') + total;
                } else {
                    summary = TextUtils2.padRight("Narzut: ", 38 - total.length(), 38 - total.length(), ' ') + total;
                }
                s.append(String.format("%d%38s\n", 77, summary));
            }
            if (invoice.getPaymentDate() != null) {
                // A DAY term prints the date as a day of payment, and any other term type as a
                // payment deadline. Both use dd.MM.yyyy.
                if (invoice.getPaymentTermType().equals(PaymentTermType.DAY)) {
                    total = invoice.getPaymentDate().format("dd.MM.yyyy");
                    summary = TextUtils2.padRight("Płatne w dniu: ", 38 - total.length(), 38 - total.length(), ' ') + total;
                    s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
                } else {
                    total = invoice.getPaymentDate().format("dd.MM.yyyy");
                    summary = TextUtils2.padRight("Płatne w terminie: ", 38 - total.length(), 38 - total.length(), ' ') + total;
                    s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
                }
            }
            total = invoice.getPaidAmount().toStringFormatted("0.00");
            summary = TextUtils2.padRight("Zapłacono: ", 38 - total.length(), 38 - total.length(), ' ') + total;
            s.append(String.format("%d%38s\n", 77, applyVariables(summary)));

            s.append(String.format("%d%38s\n", 77, applyVariables("Forma płatności:")));
            for (String line : TextUtils2.wrapText(invoice.getPaymentsDescription(), 38)) {
                s.append(String.format("%d%38s\n", 77, applyVariables(line)));
            }

            if (invoice.getGtuGroups() != null && invoice.getGtuGroups().length() > 0) {
                // The limit of 28 is 38 minus the 10 characters of "Grupy GTU:". Longer text gets
                // a heading and is split into 38-column lines, and shorter text shares one line
                // with the label.
                if (invoice.getGtuGroups().length() > 28) {
                    s.append(String.format("%d%38s\n", 77, applyVariables("Grupy GTU:")));
                    for (String text : TextUtils2.splitText(invoice.getGtuGroups(), 38)) {
                        s.append(String.format("%d%38s\n", 77, applyVariables(text)));
                    }
                } else {
                    total = invoice.getGtuGroups();
                    summary = TextUtils2.padRight("Grupy GTU:", 38 - total.length(), 38 - total.length(), ' ') + total;
                    s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
                }
            }

            if (invoice.getComment() != null && invoice.getComment().length() > 0) {
                // The comment uses the same 28-character limit for its 10-character label, but
                // wraps long text with wrapText where the GTU groups use splitText.
                if (invoice.getComment().length() > 28) {
                    s.append(String.format("%d%38s\n", 77, applyVariables("Komentarz:")));
                    for (String text : TextUtils2.wrapText(invoice.getComment(), 38)) {
                        s.append(String.format("%d%38s\n", 77, applyVariables(text)));
                    }
                } else {
                    total = invoice.getComment();
                    summary = TextUtils2.padRight("Komentarz:", 38 - total.length(), 38 - total.length(), ' ') + total;
                    s.append(String.format("%d%38s\n", 77, applyVariables(summary)));
                }
            }
            s.append(String.format("%d%38s\n", 77, ""));
            // vatInvoiceSignature adds the issuer's name centred, followed by two blank signature
            // blocks.
            if (vatInvoiceSignature) {
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(invoice.getIssuerName(), 38, ' ')));
                s.append(String.format("%d%38s\n", 77, ""));
                s.append(String.format("%d%38s\n", 77, ""));
                s.append(String.format("%d%38s\n", 77, applyVariables("  ..................................  ")));
                s.append(String.format("%d%38s\n", 77, applyVariables("     imię, nazwisko, podpis osoby     ")));
                s.append(String.format("%d%38s\n", 77, applyVariables(" upoważnionej do wystaw. faktury VAT  ")));
                s.append(String.format("%d%38s\n", 77, ""));
                s.append(String.format("%d%38s\n", 77, ""));
                s.append(String.format("%d%38s\n", 77, applyVariables("  ..................................  ")));
                s.append(String.format("%d%38s\n", 77, applyVariables("     imię, nazwisko, podpis osoby     ")));
                s.append(String.format("%d%38s\n", 77, applyVariables(" upoważnionej do odbioru faktury VAT  ")));
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new ReceiptHandledException("Błąd podczas wydruku faktury", ex);
        }
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Prints an order-number ticket in "83" lines: heading, the current time twice, cashier,
     * optional table, the number in large split form, and the plain number.
     */
    @Override
    public void handleRecord(int number, String cashier, String table) throws OrderNumberPrintException {
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            s.append(String.format("%d%35s\n", 83, applyVariables("NUMER ZLECENIA")));
            s.append(String.format("%d%35s\n", 83, DateFactory.now().format("dd.MM.yyyy HH:mm")));
         
            s.append(String.format("%d%35s\n", 83, ""));
            // The current time is printed again here with a "Data: " label, after the heading line
            // that already shows it.
            String date = "Data: " + DateFactory.now().format("dd.MM.yyyy HH:mm");
            s.append(String.format("%d%35s\n", 83, date));
            String cashierName = "Kasjer: " + cashier;
            s.append(String.format("%d%35s\n", 83, cashierName));
            if (table != null && table.length() > 0) {
                String tableText = "Numer stolika: " + table;
                s.append(String.format("%d%35s\n", 83, tableText));
            }
          
            s.append(String.format("%d%35s\n", 83, ""));
            // When orderNumberLimit is set, the large digits use only the last 2 digits. For example,
            // 1234 prints as "34".
            String[] split = TextUtils2.splitNumber(number, orderNumberLimit ? 2 : -1, 5);
            
            for (int i = 0; i < split.length; i++) {
                s.append(String.format("%d%35s\n", 83, TextUtils2.center(split[i], 35, ' ')));
            }
           
            s.append(String.format("%d%35s\n", 83, ""));
            String orderNumer = Integer.toString(number);
            // The plain number gets the same two-digit cut as the large one: 1234 prints "34", and
            // 7 stays "7".
            if (orderNumberLimit) orderNumer = orderNumer.substring(orderNumer.length() > 2 ? orderNumer.length() - 2 : 0);
            s.append(String.format("%d%35s\n", 83, "Numer: " + orderNumer));
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new OrderNumberPrintException(ex.toString(), ex);
        }

    }

    /**
     * In EXTENDED mode, prints a detailed cashier shift report as "77" lines in one command 115.
     * Any other report type goes to the base class.
     */
    @Override
    public void removeConfig(ShiftReport status) throws ReceiptHandledException {
        // Only the exact string "EXTENDED" selects the detailed report.
        if (!this.cashierShiftReportType.equals("EXTENDED")) {
            super.removeConfig(status);
        } else {
            // level is true for a full report. It then forces every line below to print, including
            // zero values. Otherwise most lines appear only when their value is nonzero.
            boolean level = status.isFullReport();

            INumber sum = TNumbersFactory.ZERO;

            INumber cardsAmount = sum;
            INumber creditCardsAmount = sum;
            INumber chequesAmount = sum;
            INumber vouchersAmount = sum;
            INumber transfersAmount = sum;
            INumber otherAmount = sum;
            INumber cashierChanges = sum;
            INumber cashierTotal = sum;

            // The default locale's language chooses English names for cash-in and cash-out types
            // when it is "en", and Polish names otherwise.
            String lang = Locale.getDefault().getLanguage();

            StringBuilder s = new StringBuilder();
            s.append(93);
            s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables("RAPORT KASJERA"), 38, ' ')));
          
            if (status.getDescription() != null && status.getDescription().length() > 0) {
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(status.getDescription()), 38, ' ')));
            }
            s.append(String.format("%d%38s\n", 77, ""));
            // formatPaddedLine places the label on the left and the value on the right of a
            // 38-column line.
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Kasjer:", applyVariables(formatCashierName(status.getCashier())), 38)));
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Data:", DateFactory.now().format("dd.MM.yyyy HH:mm"), 38)));
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Numer kasy:", status.getEcrNumber(), 38)));
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Zmianę otwarto:", status.getStartTime().format("yyyy-MM-dd HH:mm:ss"), 38)));
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Zmianę zamknięto:", status.getEndTime().format("yyyy-MM-dd HH:mm:ss"), 38)));
            s.append(String.format("%d%38s\n", 77, ""));
            s.append(String.format("%d%38s\n", 77, "--------------------------------------"));
            // Shift duration and receipts per hour are computed by TimeUtils from the shift start
            // and end.
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Czas trwania zmiany:", TimeUtils.formatDuration(status.getStartTime(), status.getEndTime()), 38)));
            s.append(String.format("%d%38s\n", 77, formatPaddedLine("Paragonów/godz.:", TimeUtils.formatHourlyAmount(status.getReceiptCount(), status.getStartTime(), status.getEndTime()), 38)));
            // The counters section prints each count when the report is full or when that count is
            // above zero.
            if (level || status.getReceiptCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość parg. wystawionych:", String.valueOf(status.getReceiptCount()), 38)));
            }
            if (level || status.getTotalCanceledReceiptCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość parg. anulowanych:", String.valueOf(status.getTotalCanceledReceiptCount()), 38)));
            }
            if (level || status.getTotalStornoCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość pozycji wystornowanych:", String.valueOf(status.getTotalStornoCount()), 38)));
            }
            if (level || !status.getSoldQuantity().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość sprz. sztuk na parg.:", status.getSoldQuantity().toStringFormattedNoTrailingZeros(4), 38)));
            }
            if (level || status.getVatInvoiceCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość faktur VAT wyst.:", String.valueOf(status.getVatInvoiceCount()), 38)));
            }
            s.append(String.format("%d%38s\n", 77, "--------------------------------------"));
            // The cash-in section also appears when there are typed entries, even if the total is
            // zero. Each entry shows its count and amount after its type name.
            if (level || !status.getTotalCashIn().isZero() || status.getCashInByExtType().length > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wpłaty (ilość/wartość):", status.getTotalCashIn().toStringFormatted("0.00"), 38)));
                for (PaymentEntry3 line : status.getCashInByExtType()) {
                    String name;
                    // The language test repeats for each entry, comparing without regard to case.
                    if (lang.equalsIgnoreCase("en")) {
                        name = " - " + TransactionTypeNames.englishTypeName(line.getType());
                    } else {
                        name = " - " + TransactionTypeNames.polishTypeName(line.getType());
                    }
                    String entity = Integer.toString(line.getCount()) + " / " + line.getAmount().toStringFormatted("0.00");
                    s.append(String.format("%d%38s\n", 77, formatPaddedLine(name, entity, 38)));
                }
            }

            if (level || !status.getTotalCashOut().isZero() || status.getCashOutByExtType().length > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wypłaty (ilość/wartość):", status.getTotalCashOut().toStringFormatted("0.00"), 38)));
                for (PaymentEntry3 line : status.getCashOutByExtType()) {
                    String name;
                    if (lang.equalsIgnoreCase("en")) {
                        name = " - " + TransactionTypeNames.englishTypeName(line.getType());
                    } else {
                        name = " - " + TransactionTypeNames.polishTypeName(line.getType());
                    }
                    String entity = Integer.toString(line.getCount()) + " / " + line.getAmount().toStringFormatted("0.00");
                    s.append(String.format("%d%38s\n", 77, formatPaddedLine(name, entity, 38)));
                }
            } 
            if (level || !status.getTotalCashSale().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Gotówka ze sprzedaży det.:", status.getTotalCashSale().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalChange().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wydane reszty (sprzed. det.):", status.getTotalChange().toStringFormatted("0.00"), 38)));
            }
            if (level || status.getTotalPrepaidCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość sprz. doładowań:", String.valueOf(status.getTotalPrepaidCount()), 38)));
            }
            if (level || !status.getTotalPrepaid().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wartość doładowań:", status.getTotalPrepaid().toStringFormatted("0.00"), 38)));
            }
            if (level || status.getTotalBillCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość sprz. rachunków:", String.valueOf(status.getTotalBillCount()), 38)));
            }
            if (level || !status.getTotalBill().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wartość rachunków:", status.getTotalBill().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalCashInForBill().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Gotówka z rachunków:", status.getTotalCashInForBill().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalDeposit().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Opakowania sprzedane:", status.getTotalDeposit().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalDepositReturned().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Opakowania zwrócone:", status.getTotalDepositReturned().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalSale().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Sprzedaż cał. det.:", status.getTotalSale().toStringFormatted("0.00"), 38)));
            }
            // Sales without packaging take the total sale, subtract deposits sold and add deposits
            // returned: 100.00 - 10.00 + 4.00 = 94.00.
            if (level || !status.getTotalSale().subtract(status.getTotalDeposit()).add(status.getTotalDepositReturned()).isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Sprzedaż cał.(bez opk) det.:", status.getTotalSale().subtract(status.getTotalDeposit()).add(status.getTotalDepositReturned()).toStringFormatted("0.00"), 38)));
            }
            // Revenue without returns is the total sale minus getReturnsGross.
            if (level || !status.getTotalSale().subtract(status.getReturnsGross()).isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Utarg bez zwrotów:", status.getTotalSale().subtract(status.getReturnsGross()).toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalDiscount().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Rabaty łącznie:", status.getTotalDiscount().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalReceiptDiscount().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Rabaty łącznie (sprz. det.):", status.getTotalReceiptDiscount().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalValueDiscount().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Rabaty kwotowe (sprz. det.):", status.getTotalValueDiscount().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalPercentDiscount().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Rabaty procentowe (sprz. det.):", status.getTotalPercentDiscount().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getTotalInvoiceDiscount().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Rabaty łącznie (faktury):", status.getTotalInvoiceDiscount().toStringFormatted("0.00"), 38)));
            }
            if (level || status.getReceiptWithDiscountCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość paragonów z rabatami:", String.valueOf(status.getReceiptWithDiscountCount()), 38)));
            }
            if (level || status.getFakturyWithDiscountCount() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość faktur z rabatami:", String.valueOf(status.getFakturyWithDiscountCount()), 38)));
            }
            if (level || !status.getInvoiceTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wartość faktur VAT:", status.getInvoiceTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getCashTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine(" - zapłacone gotówką", status.getCashTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getCardTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine(" - zapłacone kartą", status.getCardTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getCardOnlyTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("    - Karta płat.", status.getCardOnlyTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getCreditTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("    - Karta kred.", status.getCreditTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || !status.getMoneyTransferTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine(" - zapłacone przelewem", status.getMoneyTransferTotal().toStringFormatted("0.00"), 38)));
            }
            // WZ entries are listed under the WZ line only when that line prints, each showing its
            // code and unit.
            if (level || status.getWzCount().intValue() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("WZ (ilość / wartość):", status.getWzCount().toString() + " / " + status.getWzTotal().toStringFormatted("0.00"), 38)));
                for (WzEntry wz : status.getWzEntries()) {
                    s.append(String.format("%d%38s\n", 77, formatPaddedLine(" " + wz.getCode(), wz.getUnit(), 38)));
                }
            }
            if (level || status.getWzReceiptCount().intValue() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość WZ parag.", status.getWzReceiptCount().toString(), 38)));
            }
            if (level || !status.getWzReceiptTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wartość WZ parg.", status.getWzReceiptTotal().toStringFormatted("0.00"), 38)));
            }
            if (level || status.getRwCount().intValue() > 0) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Ilość RW", status.getRwCount().toString(), 38)));
            }		
            if (level || !status.getRwTotal().isZero()) {
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wartość RW", status.getRwTotal().toStringFormatted("0.00"), 38)));
            }
               
            s.append(String.format("%d%38s\n", 77, "--------------------------------------"));
            // Every default-currency payment gets its own block. In a non-full report, a block
            // whose eight amounts are all zero is skipped.
            for (Payment4 payment : status.getPayments()) {
                if (payment.isDefaultCurrency()) {
                    cardsAmount = payment.getCard();
                    creditCardsAmount = payment.getCredit();
                    chequesAmount = payment.getCheck();
                    vouchersAmount = payment.getCoupon();
                    transfersAmount = payment.getMoneyTransfer();
                    otherAmount = payment.getResidual();
                    cashierChanges = payment.getChange();
                    cashierTotal = payment.getCash();
                    // The skip test covers all eight amounts at once, so one nonzero amount prints
                    // the block header.
                    if (!(level) && (cardsAmount.isZero()) && (creditCardsAmount.isZero()) && (chequesAmount.isZero()) && (vouchersAmount.isZero()) && (transfersAmount.isZero()) && 
                        (otherAmount.isZero()) && (cashierChanges.isZero()) && (cashierTotal.isZero())) continue;
                    s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables("Waluta domyślna"), 38, ' ')));
                    if (level || !cardsAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Karty płatnicze:", cardsAmount.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !creditCardsAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Karty kredytowe:", creditCardsAmount.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !chequesAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Czeki:", chequesAmount.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !vouchersAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Bony:", vouchersAmount.toStringFormatted("0.00"), 38)));
                        for (CardEntry2 item : payment.getCouponDescriptions()) {
                            s.append(String.format("%d%38s\n", 77, formatPaddedLine(" - " + item.getName(), item.getAmount().toStringFormatted("0.00"), 38)));
                        }
                    }
                    if (level || !transfersAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Przelewy (paragony):", transfersAmount.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !otherAmount.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Inne f. płat.:", otherAmount.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !cashierChanges.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wydane reszty gotówką:", cashierChanges.toStringFormatted("0.00"), 38)));
                    }
                    if (level || !cashierTotal.isZero()) {
                        s.append(String.format("%d%38s\n", 77, formatPaddedLine("STAN KASY:", cashierTotal.toStringFormatted("0.00"), 38)));
                    }
                }
            }
            // Foreign-currency blocks show the code, the rate with 4 decimals, the change and the
            // cash state. They are skipped when both change and cash are zero and the report is
            // not full.
            for (Payment4 payment : status.getPayments()) {
                if (payment.isDefaultCurrency()) continue;
                cashierChanges = payment.getChange();
                cashierTotal = payment.getCash();
                // Only change and cash are tested here, not the other payment forms.
                if (!(level) && (cashierChanges.isZero()) && (cashierTotal.isZero())) continue;
                s.append(String.format("%d%38s\n", 77, TextUtils2.center(applyVariables(payment.getCurrencyCode()), 38, ' ')));
                // The rate is formatted with 4 decimals, while the amounts use 2.
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Aktualny kurs:", payment.getCurrencyRate().toStringFormatted("0.0000"), 38)));
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("Wydane reszty tą walutą:", cashierChanges.toStringFormatted("0.00"), 38))); 
                s.append(String.format("%d%38s\n", 77, formatPaddedLine("STAN KASY:", cashierTotal.toStringFormatted("0.00"), 38)));
            }
            s.append("\u001bQ");
            // No catch surrounds this send, so a printer error leaves as a ReceiptHandledException
            // from the method.
            sendCommand(115, s.toString(), true, true, false, false);
        }

    }

    /**
     * Prints a card issue confirmation in "83" lines: heading, card code, current time, then
     * header, content and footer, each wrapped to 35 and followed by a blank line only when it
     * produced lines.
     */
    @Override
    public void print(ReceiptData5 issue) throws PaymentException5 {
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, applyVariables("POTWIERDZENIE WYDANIA KARTY")));
            
            s.append(String.format("%d%35s\n", 83, applyVariables("NR: ") + issue.getCardCode()));
            s.append(String.format("%d%35s\n", 83, DateFactory.now().format("dd.MM.yyyy HH:mm")));
            s.append(String.format("%d%35s\n", 83, ""));
                   
            // An empty header produces no lines and so no blank separator.
            String[] lines = TextUtils2.wrapText(issue.getHeader(), 35);
            if (lines.length > 0)
            {
                for (String line : lines) {
                    s.append(String.format("%d%35s\n", 83, applyVariables(line)));
                }
                s.append(String.format("%d%35s\n", 83, ""));
            }
           
            lines = TextUtils2.wrapText(issue.getContent(), 35);
            if (lines.length > 0)
            {
                for (String line : lines) {
                    s.append(String.format("%d%35s\n", 83, applyVariables(line)));
                }
                s.append(String.format("%d%35s\n", 83, ""));
            }
            
            lines = TextUtils2.wrapText(issue.getFooter(), 35);
            if (lines.length > 0)
            {
                for (String line : lines) {
                    s.append(String.format("%d%35s\n", 83, applyVariables(line)));
                }
                s.append(String.format("%d%35s\n", 83, ""));
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new PaymentException5(ex.toString(), ex);
        }
    }

    /**
     * 35 matches the field width of the "83" lines used by the text printouts.
     */
    @Override
    public int getLineWidth() {
        return 35;
    }
		
    /**
     * Splits every input line to the line limit, then prints each piece as an "83" line padded to
     * that limit.
     */
    @Override
    public void printDocumentText(String[] lines, String title) throws ReceiptHandledException {
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            List<String> result = new ArrayList<>();
            // The limit comes from getLineLimit, which returns 35, matching the %35s field.
            int length = getLineLimit();
            for (String line : lines) {
                String newLine = line;
                String[] splitLine = TextUtils2.splitText(newLine, length);
                for (String aLine : splitLine) {
                    result.add(aLine);
                }
            }
            for (String aLine : result) {
                // Each piece goes through applyVariables before padding. A piece that grows past
                // 35 after substitution is passed to padRight with 35 as both bounds.
                s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(applyVariables(aLine), length, length, ' ')));
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new ReceiptHandledException("Błąd podczas wydruku dokumentu", ex);
        }
    }

    /**
     * Invoice payments are printed as deposits (deposit = true).
     */
    @Override
    public void printInvoicePayments(Cashier operator, String balanceText, String variant, String description, CashMovement[] amounts) throws ReceiptHandledException {
        printCashMovement(true, operator, balanceText, variant, description, amounts);
    }

    @Override
    public void printReceiptPayments(Cashier operator, String balanceText, String variant, String description, CashMovement[] amounts) throws ReceiptHandledException {
        printCashMovement(false, operator, balanceText, variant, description, amounts);
    }

    /**
     * deposit picks the deposit or withdrawal bundle label, used both for the heading and at the
     * start of each amount line. register fills the register line, and the operator's cashier name
     * fills the cashier line.
     */
    private void printCashMovement(boolean deposit, Cashier operator, String register, String title, String description, CashMovement[] amounts) throws ReceiptHandledException {
        try { 
            StringBuilder s = new StringBuilder();
            s.append(93);
            if (deposit)
                s.append(String.format("%d%35s\n", 83, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WPLATA"))));
            else s.append(String.format("%d%35s\n", 83, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WYPLATA"))));
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, applyVariables(TextUtils2.padRight("Kasa: " + register, 35))));
            s.append(String.format("%d%35s\n", 83, applyVariables(TextUtils2.padRight("Kasjer: " + operator.getCashier(), 35))));

            for (CashMovement amount : amounts) {
                // The currency code is padded to 3 and placed after the amount, for example
                // "10.00" followed by a 3-character code.
                String currency = TextUtils2.padRight(amount.getCode(), 3);
                String line = (deposit) ? MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WPLATA") + " " + amount.getAmount().toStringFormatted("0.00") + " " + currency : MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WYPLATA") + " " + amount.getAmount().toStringFormatted("0.00") + " " + currency;
                s.append(String.format("%d%35s\n", 83, applyVariables(line)));
            } 
            // The comment heading appears only when the description wraps to at least one line.
            String[] lines = TextUtils2.wrapText(description, 35);
            if (lines.length > 0)
            {
                s.append(String.format("%d%35s\n", 83, "Komentarz:"));
                for (int i = 0; i < lines.length; i++) {
                    s.append(String.format("%d%35s\n", 83, applyVariables(lines[i])));
                }
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
        } catch (PrinterException2 ex) {
            throw new ReceiptHandledException("Błąd podczas wydruku dokumentu", ex);
        }
    }

    @Override
    public int getLineLimit() {
        return 35;
    }
    
    /**
     * Text sent through this overload is printed by printDocumentText, and its printer errors are
     * rewrapped as FiscalPrintException.
     */
    @Override
    public void sendCommand(String[] lines, String title) throws FiscalPrintException
    {
        try {
            this.printDocumentText(lines, title);
        } catch (PrinterException2 ex)
        {
            throw new FiscalPrintException(ex.getMessage(), ex);
        }
    }
	
    /**
     * Same delegation as the overload above, but errors become CardPrintException.
     */
    @Override
    public void printLines(String[] lines, String title) throws CardPrintException
    {
        try {
            this.printDocumentText(lines, title);
        } catch (PrinterException2 ex)
        {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Prints a card terminal day-close report in "83" lines. It shows the receipt range and
     * terminal IDs, count and amount rows for sales, refunds and cancellations, the total and
     * cashback, an optional DCC section, and a transaction list whose layout depends on the report
     * level.
     */
    @Override
    public void printOrder(CardPaymentReport report, ReceiptType2 reportLevel) throws CardPrintException {
        try {
            StringBuilder s = new StringBuilder();
            s.append(93);
            s.append(String.format("%d%35s\n", 83, applyVariables("          ZAMKNIĘCIE DNIA          ")));
            s.append(String.format("%d%35s\n", 83, report.getTime().format("dd.MM.yyyy HH:mm")));
         
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("od rach.:", report.getReceiptNumberBegin(), 35)));
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("do rach.:", report.getReceiptNumberEnd(), 35)));
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("TID:", report.getTerminalID(), 35)));
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("MID:", report.getStoreID(), 35)));    
            s.append(String.format("%d%35s\n", 83, ""));
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("", "ilość   kwota", 35)));
              
            // Each value column is the count padded to 3, a space and the amount padded to 8,
            // placed on the right by formatPaddedLine.
            String line = TextUtils2.padLeft(Integer.toString(report.getPaymentCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getPaymentValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Sprzedaż", line, 35)));
             
            line = TextUtils2.padLeft(Integer.toString(report.getPaymentCancelCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getPaymentCancelValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Sprzedaż anul", line, 35)));            
 
            line = TextUtils2.padLeft(Integer.toString(report.getRefundCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getRefundValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Zwrot", line, 35)));
              
            line = TextUtils2.padLeft(Integer.toString(report.getRefundCancelCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getRefundCancelValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Zwrot anul.", line, 35)));
              
            s.append(String.format("%d%35s\n", 83, "-----------------------------------"));
             
            line = TextUtils2.padLeft(Integer.toString(report.getTransactionCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getTotalValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Razem", line, 35)));

            s.append(String.format("%d%35s\n", 83, ""));
            line = TextUtils2.padLeft(Integer.toString(report.getCashBackCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getCashBackValue().toStringFormatted("0.00"), 8, ' ');
            s.append(String.format("%d%35s\n", 83, formatPaddedLine("Wypłata got.", line, 35)));

            s.append(String.format("%d%35s\n", 83, ""));
            // The DCC section prints when either the DCC payment count or the DCC refund count is
            // nonzero.
            if (report.getDccPaymentCount() != 0 || report.getDccRefundCount() != 0) {
                s.append(String.format("%d%35s\n", 83, formatPaddedLine("W tym DCC:", "", 35)));
                line = TextUtils2.padLeft(Integer.toString(report.getDccPaymentCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getDccPaymentValue().toStringFormatted("0.00"), 8, ' ');
                s.append(String.format("%d%35s\n", 83, formatPaddedLine("Sprzedaż", line, 35)));
                line = TextUtils2.padLeft(Integer.toString(report.getDccRefundCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getDccRefundValue().toStringFormatted("0.00"), 8, ' ');
                s.append(String.format("%d%35s\n", 83, formatPaddedLine("Zwrot", line, 35)));
                s.append(String.format("%d%35s\n", 83, ""));
            }
            // The transaction list is printed when printTransactionsOnSpReport is set or the level is
            // not SIMPLIFIED. Within it, EXTENDED, or SIMPLIFIED or UNKNOWN with the flag set, gives a
            // multi-line layout, and NORMAL gives one line per entry.
            if (this.printTransactionsOnSpReport || reportLevel != ReceiptType2.SIMPLIFIED) {
                String typeName;
                s.append(String.format("%d%35s\n", 83, "-------------TRANSAKCJE------------"));
                for (ReportTransactionEntry entry : (ArrayList<ReportTransactionEntry>) report.getTransactions()) {
                    // Entry types map to short codes: S, SC, R and RC, with UN for anything else.
                    switch (entry.getType()) {
                    case SALE:
                        typeName = "S";
                        break;
                    case SALE_CANCEL:
                        typeName = "SC";
                        break;
                    case REFUND:
                        typeName = "R";
                        break;
                    case REFUND_CANCEL:
                        typeName = "RC";
                        break;
                    default:
                        typeName = "UN";
                        break;
                    }
                    // The multi-line layout prints three or four lines per entry and a blank line
                    // after it.
                    if (reportLevel == ReceiptType2.EXTENDED || ((reportLevel == ReceiptType2.SIMPLIFIED || reportLevel == ReceiptType2.UNKNOWN) && this.printTransactionsOnSpReport)) {
                        // Type 2, number 10 and date 21, with single spaces between them, fill 35
                        // columns.
                        line = String.format("%-2s %10s %21s", typeName, entry.getTransactionNumber(), entry.getDate().format("HH:mm dd.MM.yy"));
                        s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(line, 35)));
                        // Card number 16, authorisation method 10 and amount 8, with one space,
                        // make 35 columns.
                        line = String.format("%16s %10s%8s", TextUtils2.padRight(entry.getCardNumber(), 16), TextUtils2.padRight(entry.getAuthorizationMethod(), 10), entry.getAmount().toStringFormatted("0.00"));
                        s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(line, 35)));
                        // When card name, authorisation code and read method are all empty, this
                        // line holds only the cashback. Otherwise the three values come first,
                        // right-justified to 24, followed by a space and the cashback in 10.
                        line = (entry.getCardName().length() <= 0 && entry.getAuthorizationCode().length() <= 0 && entry.getCardReadMethod().length() <= 0) ? "" : String.format("%-16s %-3s %3s", TextUtils2.padRight(entry.getCardName(), 16), TextUtils2.padRight(entry.getAuthorizationCode(), 4), TextUtils2.padRight(entry.getCardReadMethod(), 4));
                        line = String.format("%24s %10s", line, entry.getCashBack().toStringFormatted("0.00"));
                        s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(line, 35)));
                        if (!entry.getDccAmount().isZero()) {
                            // A nonzero DCC amount adds a line with the currency name in 3, 12
                            // spaces, the rate with 3 decimals in 10 and the amount in 10.
                            line = String.format("%3s            %10s%10s", entry.getCurrencyName(), entry.getDccConversionRate().toStringFormatted("0.000"), entry.getDccAmount().toStringFormatted("0.00"));
                            s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(line, 35)));
                        }
                        s.append(String.format("%d%35s\n", 83, ""));
                    } else if (reportLevel == ReceiptType2.NORMAL) {
                        // The one-line layout has type 2, method 6, number 8, cashback 8 and
                        // amount 8, for 35 columns with its spaces.
                        line = String.format("%-2s %6s%8s %8s %8s", typeName, TextUtils2.padRight(entry.getAuthorizationMethod(), 6), entry.getTransactionNumber(), entry.getCashBack().toStringFormatted("0.00"), entry.getAmount().toStringFormatted("0.00"));
                        s.append(String.format("%d%35s\n", 83, TextUtils2.padRight(line, 35)));
                    }
                }
                s.append(String.format("%d%35s\n", 83, "-----------------------------------"));
            }
            s.append("\u001bQ");
            sendCommand(115, s.toString(), true, true, false, false);
              
        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.toString(), ex);
        }

    }
}
