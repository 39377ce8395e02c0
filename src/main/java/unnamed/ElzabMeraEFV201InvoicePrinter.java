/*
 * Prints a VAT invoice as a sequence of calls: openReceipt, then printLine for each item, then
 * printPayment. openReceipt stores the invoice number and date in fields, sends bank account,
 * buyer address and tax id with a status check after each, and makes the new InvoiceContext the
 * currentTransaction. printLine folds any discount into the unit price. printPayment reads those
 * fields and currentTransaction, so it depends on openReceipt having run first, and it ends the
 * document with command 0x24 before resetting receipt state.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Invoice printer: openReceipt sends bank account, buyer address and tax id, and printPayment
 * adds discount, total, extra lines, invoice number, date and payments, then closes with command
 * 0x24.
 */
public class ElzabMeraEFV201InvoicePrinter extends ElzabOmegaPrinter {

    /**
     * Kept from openReceipt for the number and date lines printed at the end of the invoice body.
     */
    String invoiceNumber;
    /**
     * Null until openReceipt runs; printPayment calls format on it, so calling printPayment first
     * ends in a NullPointerException.
     */
    CalendarDate invoiceDate;

    ElzabMeraEFV201InvoicePrinter(SectionParams up, SectionParams pp, Logger2 logger, ISerialPort serialPort) {
        super(up, pp, logger, serialPort);
    }

    /**
     * The invoice number and date are stored before any command is sent, so they are updated even
     * when the printer rejects the header. Each of the three data commands is checked through its
     * status byte before the next is sent.
     */
    @Override
    public Receipt15 openReceipt(Cashier operator, String cashier, String password, Company company, String bankAccount, String invoiceNumber, CalendarDate dateGenerated, InvoiceParty buyer, InvoiceParty seller, String remarks) throws ReceiptHandledException {

        // Numer ID faktury
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = dateGenerated;

        try {

            // The bank account is sent through pad(…, 20, 20, ' '). A false return from
            // sendCommand is reported as the printer refusing a VAT invoice.
            if (!sendCommand(0x4d, StringUtils.pad(bankAccount, 20, 20, ' '), true, false, false, true)) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Drukarka_nie_pozwala_na_wystawienie_faktury_VAT"));
            }
            if (readStatusByte() != 0) {
                readStatusByte(); // Ponowny odczyt kodu bledu
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Nieprawidlowe_znaki_w_numerze_faktury"));
            }

            // Dane adresowe nabywcy: 6 linii po 40 znakow
            if (!sendCommand(0x4e, formatAddress(applyVariables(buyer.getName()), applyVariables(buyer.getAddress()), applyVariables(buyer.getPostalCode() + " "
                            + buyer.getCity())), false, false, false, false)) {
                // The buyer block joins postal code and city with a space for the third field.
                // applyVariables runs on each part before formatAddress splits it into lines.
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Drukarka_nie_pozwala_na_wystawienie_faktury_VAT"));
            }
            if (readStatusByte() != 0) {
                readStatusByte(); // Ponowny odczyt kodu bledu
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Nieprawidlowe_znaki_w_danych_adresowych"));
            }

            if (!sendCommand(0x4f, StringUtils.pad(buyer.getTaxId(), 13, 13, ' '), false, false, false, false)) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Drukarka_nie_pozwala_na_wystawienie_faktury_VAT"));
            }
            // Status 0x6c gets its own message and no second read; any other non-zero status is
            // read again before the address-error message is thrown.
            byte err = readStatusByte();
            if (err != 0) {
                if (err == 0x6c) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Drukarka_odrzucila_NIP"));
                } else {
                    readStatusByte(); // Ponowny odczyt kodu bledu
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraEFV201.Nieprawidlowe_znaki_w_danych_adresowych"));
                }
            }

        } catch (PrinterException2 ee) {
            // Any PrinterException2 from the header commands triggers command 0x23 with an empty
            // payload before the exception is rethrown.
            sendCommand(0x23, "", false, false, false, false);
            throw ee;
        }

        // The new context becomes currentTransaction, which later checks and the slip id read from.
        return (currentTransaction = new InvoiceContext(this, operator, cashier, password, 0));
    }

    /**
     * Each of the three strings is split into chunks of at most 40 characters, each padded with
     * pad(…, 40, 40, ' '), and the list is then forced to exactly six entries. Blank lines are
     * appended, or lines are dropped from the end; a name of five lines plus a two-line address
     * keeps only the first address line and loses the city.
     */
    private String formatAddress(String s1, String s2, String s3) {
        ArrayList<String> ll = new ArrayList<>();
        String[] line1 = StringUtils.splitLines(s1, 40);
        String[] line2 = StringUtils.splitLines(s2, 40);
        String[] line3 = StringUtils.splitLines(s3, 40);
        for (String s : line1) {
            ll.add(StringUtils.pad(s, 40, 40, ' '));
        }
        for (String s : line2) {
            ll.add(StringUtils.pad(s, 40, 40, ' '));
        }
        for (String s : line3) {
            ll.add(StringUtils.pad(s, 40, 40, ' '));
        }
        while (ll.size() < 6) {
            ll.add(StringUtils.pad("", 40, 40, ' '));
        }
        while (ll.size() > 6) {
            ll.remove(ll.size() - 1);
        }
        // The capacity of 240 matches six 40-column lines.
        StringBuilder ss = new StringBuilder(6 * 40);
        for (String s : ll) {
            ss.append(s);
        }
        return ss.toString();
    }

    /**
     * The discounted line amount is divided by units to two decimals and sent with a NONE
     * discount. If calculateLineAmount gives 27.00 for 3 units, the unit price is 9.00, while
     * 10.00 over 3 units rounds to 3.33.
     */
    @Override
    public void printLine(Receipt15 openTransaction, String ipAddress,
        String operationCode, TaxGroup vatRate, INumber units, INumber netPrice,
            Discount3 discount, String[] extraPrinterParam, String segregationType)
            throws ReceiptHandledException {
        // Cene podajemy taka, jaka ma byc za jednostke (z uwzglednionym rabatem)
        addItem(openTransaction, ipAddress, operationCode, vatRate, units,
                calculateLineAmount(units, netPrice, discount, DiscountMode3.DISCOUNT_IN_PRICE)
                .divideStd(units, 2),
                new DiscountValue(DiscountValue.toCode(DiscountType5.NONE),
                        TNumbersFactory.ZERO.asBigDecimal()), null, null, false);
    }

    /**
     * The flow matches the receipt path, but the tax id prints as a text line, INVOICE_COMMENT is
     * handled, and invoice number and date lines come before the payments. Marketing text is not
     * printed.
     */
    @Override
    public void printPayment(Receipt15 openTransaction, INumber total,
        Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines)
            throws ReceiptHandledException {

        // Same guard as the receipt path: currentTransaction is validated and a cancelled transaction
        // only ends the session.
        checkTransactionOwner(currentTransaction);

        if (openTransaction != null && ((InvoiceContext) openTransaction).simulated) {

            resetReceipt();

            return;

        }

        // Obsluga rabatu
        if (discount.getType() == DiscountType5.RATE && discount.getValue().isZero() == false) {
            // 0x19 is the same command as the decimal 25 used on the receipt path.
            sendCommand(0x19, String.format("\u001b%c", discount.getValue().asInteger()), false, false, false, false);
        }
        if (discount.getType() == DiscountType5.VALUE && discount.getValue().isZero() == false) {
            sendCommand(0x19, encodeValueDiscount(discount.getValue()), false, false, false, false);
        }

        // Podsumowanie transakcji
        sendCommand(7, encodeNumber(total, 2), false, false, false, false);

        // Linie dodatkowe na dole paragonu
        for (ReceiptExtra el : extraLines) {
            switch (el.getFieldType()) {
                case CUSTOMER_CARD:
                    sendCommand(0x9, String.format(">%31s\n", StringUtils.truncate(el.getLabel(), 31)), false, false, false, false);
                    break;
                case LS_POINTS:
                    sendCommand(0x9, applyVariables(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._pkt._biez_tran.%8s"), StringUtils.truncate(el.getLabel(), 8))), false, false, false, false);
                    break;
                case LS_POINTS_TOTAL:
                    sendCommand(0x9, applyVariables(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._pkt._razem%13s"), StringUtils.truncate(el.getLabel(), 13))), false, false, false, false);
                    break;
                case TRANSACTION_NUMBER:
                    sendCommand(0x9, String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._systemowy%22s"), StringUtils.truncate(el.getLabel(), 22)), false, false, false, false);
                    break;
                case NIP_NUMBER:
                    // Here the tax id is an ordinary text line, "< NIP" followed by the label
                    // right-aligned in 28 columns.
                    sendCommand(0x9, String.format("< NIP%28s\n", StringUtils.truncate(el.getLabel(), 28)), false, false, false, false);
                    break;
                case CAR_LICENSE_PLATE:
                    sendCommand(0x9, String.format(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301._rejestr.%23s"), StringUtils.truncate(el.getLabel(), 23)), false, false, false, false);
                    break;
                case CAR_MILEAGE:
                    sendCommand(0x9, String.format("=%24s\n", StringUtils.truncate(el.getLabel(), 24)), false, false, false, false);
                    break;
                case BDO_NUMBER:
                    if (printBdo) {
                        sendCommand(0x9, String.format("< BDO%28s\n", StringUtils.truncate(el.getLabel().replaceAll("[^\\d.]", ""), 28)), false, false, false, false);
                    }
                    break;
                case INVOICE_COMMENT:
                    // The comment is split into chunks of 26 characters, each right-aligned after
                    // "6 ". applyVariables runs per chunk after splitting, so a substitution can
                    // make a line longer than 26.
                    sendCommand(0x9, String.format("6 Komentarz:\n"), false, false, false, false);
                    for (String line : StringUtils.splitLines(el.getLabel(), 26)) {
                        sendCommand(0x9, String.format("6 %26s\n", applyVariables(line)), false, false, false, false);
                    }
                    break;
            }
        }

        // Numer faktury
        sendCommand(0x9, applyVariables(String.format("2%22s\n", StringUtils.truncate(invoiceNumber, 22))), false, false, false, false);

        // Data faktury
        sendCommand(0x9, applyVariables(String.format("0%28s\n", StringUtils.truncate(invoiceDate.format("dd.MM.yyyy"), 28))), false, false, false, false);

        if (printBarcodeSystemNo) {
            // Dodatkowy identyfikator dokumentu
            String invoiceId
                    = buildDocumentNumber(((InvoiceContext) currentTransaction).number,
                            ((InvoiceContext) currentTransaction).transactionNumber, null, null);
            // The same id as on the receipt path, but right-aligned in 16 columns.
            sendCommand(9, String.format("A%16s\n", invoiceId), false, false, false, false);
        }
        // Platnosci w walucie podstawowej
        int line = 1;
        // Numbering follows the receipt path: the cash line always prints, other forms only when
        // non-zero, change uses number 1, and foreign lines continue the shared counter.
        for (Payment4 p : payments) {
            if (p.isDefaultCurrency()) {
                printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.GOTOWKA_"), p.getCash(), false);
                if (!p.getCard().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.KARTA"), p.getCard(), false);
                }
                if (!p.getCheck().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.CZEKIEM"), p.getCheck(), false);
                }
                if (!p.getCoupon().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.BONEM"), p.getCoupon(), false);
                }
                if (!p.getCredit().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.KARTA_KRED."), p.getCredit(), false);
                }
                if (!p.getMoneyTransfer().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.PRZELEWEM"), p.getMoneyTransfer(), false);
                }
                if (!p.getResidual().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.INNA_FORMA"), p.getResidual(), false);
                }
                if (!p.getChange().isZero()) {
                    printPaymentLine(1, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.GOTOWKA"), p.getChange(), true);
                }
            }
        }
        // Platnosci w walutach obcych
        for (Payment4 p : payments) {
            if (p.isDefaultCurrency() == false && p.getTotalInCurrency().isZero() == false) {
                // Kwota
                String info = String.format("%s %s", p.getTotalInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
                printPaymentLine(line++, info, p.getTotal(), false);
                // Ewentualne odliczenie
                if (!p.getChangeInCurrency().isZero()) {
                    info = String.format("%s %s", p.getChangeInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
                    printPaymentLine(line++, info, p.getChange(), true);
                }
            }
        }

        // Zakonczenie wydruku dokumentu
        if (!sendCommand(0x24, "", true, true, false, false)) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.Blad_podczas_wydruku_paragonu"));
        }

        // Podsumowanie zakonczenia
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie"), 0);

        // Zamkniecie wydruku fiskalnego
        resetReceipt();

    }

    @Override
    public boolean isAvailable() {
        // Reports true without contacting the printer.
        return true;
    }

    @Override
    public int getLineCount() {
        // A fixed capacity, independent of the connected device.
        return 500;
    }

}
