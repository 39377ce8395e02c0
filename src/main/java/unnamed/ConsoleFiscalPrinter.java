/*
 * Implements the fiscal printer interface by writing one bracketed text line to standard output
 * for each operation, with no device traffic. The receipt operations share the transaction field:
 * openDocument or openReceipt create it, addItem, addDiscount, addLine, addFee and createReport
 * require the caller to pass back that same object, and createReport or cancel clear it. The
 * itemCount field is reset by openDocument and a successful createReport, and drives a prompt
 * through the inherited listener once a receipt has more than six items. Print failures become
 * ReceiptHandledException, FiscalException3, ProcessException or ConfigException3 depending on
 * each method's signature; cancel rethrows its wrapped exception through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Testowy sterownik drukarki który wypisuje wszystkie operacje na konsolę.
 */
class ConsoleFiscalPrinter extends AbstractPrinter implements FiscalPrinter3 {

    //--------------------------------------------------------------------------------------
    private int itemCount = 0;
    //--------------------------------------------------------------------------------------
    private Receipt15 transaction = null;
    //--------------------------------------------------------------------------------------
    private int sessionCounter = 0;
//--------------------------------------------------------------------------------------

    /**
     * Konstruktor klasy
     *
     * @param general
     * @param serial
     * @param logger
     * @param port
     */
    ConsoleFiscalPrinter(SectionParams general, SectionParams serial, Logger2 logger, ISerialPort port) {
        // Hands all four objects unchanged to AbstractPrinter. No method in this class writes to
        // the port; every output line goes to System.out through print.
        super(general, serial, logger, port);
    }
//--------------------------------------------------------------------------------------

    /**
     * Zwraca wielkość bufora (100 znaków)
     *
     * @return
     */
    @Override
    public int getLineCount() {
        // A fixed value that does not depend on any configuration, so every call returns 100.
        return 100;
    }
//--------------------------------------------------------------------------------------

    /**
     * Wypisuje string na konsolę
     *
     * @param buffer
     */
    private void print(String buffer) throws IOException {
        // Every operation's output passes through here. System.out.println does not throw
        // IOException, but because this method declares it, each caller needs the catch blocks
        // seen throughout the class; callers list UnsupportedEncodingException first because it is
        // a subclass of IOException and would be unreachable after it.
        System.out.println(buffer);
    }
//--------------------------------------------------------------------------------------

    /**
     * Zamknij sterownik
     */
    @Override
    public void reset() {
        // Only logs the close marker. No field is touched, so an open transaction and the item
        // count survive a reset. reset declares no checked exception, so an IOException from print
        // is caught and dropped here.
        try {
            print("[CLOSE CONNECTION]");
        } catch (final IOException ex) {

        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Rozpocznij wydruk paragonu
     *
     * @param cashier
     * @param ecrNumber
     * @param systemNumber
     * @param isTrainingMode
     * @param airTicket
     * @param shopNumber
     * @return
     * @throws PrinterException2
     */
    @Override
    public Receipt15 openDocument(Cashier cashier, String ecrNumber, String systemNumber, boolean isTrainingMode, AirTicket airTicket, String shopNumber) throws ReceiptHandledException {
        // The counter restarts for each new receipt so the unblock prompt in addItem counts items
        // per receipt, not across receipts. It is cleared before anything is printed, so even a
        // failed open leaves it at 0.
        itemCount = 0;
        // cashier must be non-null, because getCashier is called on it while the header line is
        // built; the other three values are concatenated as they are, so a null one prints as
        // "null".
        String buffer = "";
        try {
            buffer += "[RECEIPT BEGIN] ";
            buffer += "Operator: " + cashier.getCashier();
            buffer += ", EcrNumber: " + ecrNumber;
            buffer += ", SystemNumber: " + systemNumber;
            buffer += ", ShopNumber: " + shopNumber;
            print(buffer);
            // The handle is created only after the header line printed, so if print throws, the
            // previous transaction value is kept. The returned object is what later calls must
            // pass back: the guards compare it by reference, so a different Receipt15 instance is
            // rejected even if it looks equal.
            transaction = new StateListenerM(this);
        } catch (final UnsupportedEncodingException ex) {
            // Both catch blocks produce the same exception: the IOException message plus a
            // ReceiptLineItem carrying OPERATION_NOT_POSSIBLE, 0 and an empty string. The same
            // pair of wrappers is repeated in most receipt and report methods below.
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
        return transaction;
    }
//--------------------------------------------------------------------------------------

    /**
     * Zakończ wydruk paragonu
     *
     * @param receipt
     * @param amountToPay
     * @param discount
     * @param payments
     * @param extras
     * @return
     * @throws PrinterException2
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber amountToPay, Discount3 discount, Payment4[] payments, ReceiptExtra[] extras) throws ReceiptHandledException {

        // First guard, repeated in addItem, addDiscount, addLine and addFee. A null transaction
        // means nothing has been opened since the last successful createReport or cancel. The
        // message text is read from MessageBundle13 at the moment of the throw.
        if (transaction == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        // Reference comparison with !=, not equals. Example: open receipt A, cancel it, open
        // receipt B, then pass A to this method; transaction now holds B, so A fails here even
        // though a receipt is open.
        if (transaction != receipt) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        String buffer = "";
        try {
            buffer += "[RECEIPT END] ";

            buffer += "Discount type: ";
            // Maps the three discount types to text. A type outside NONE, RATE and VALUE adds
            // nothing after "Discount type: ". The RATE text begins with a space, so that case
            // prints two spaces after the colon. The same switch appears in addItem, addDiscount
            // and addLine.
            switch (discount.getType()) {
                case NONE:
                    buffer += "none";
                    break;
                case RATE:
                    buffer += " rate";
                    break;
                case VALUE:
                    buffer += "value";
                    break;
            }

            // The discount value is printed for every type, NONE included, formatted with argument
            // 3; discount and its value must be non-null because methods are called on both.
            buffer += ", value: " + discount.getValue().toStringFormattedNoTrailingZeros(3);

            buffer += " Payment: ";
            // One block per payment, all appended to the same output line. An empty payments array
            // leaves " Payment: " with nothing after it. Each Payment4 contributes its currency
            // code and five amounts, each formatted with argument 2.
            for (int i = 0; i < payments.length; i++) {
                buffer += " Currency: " + payments[i].getCurrencyCode();
                buffer += ", Total: " + payments[i].getTotalInCurrency().toStringFormattedNoTrailingZeros(2);
                buffer += ", Change: " + payments[i].getChangeInCurrency().toStringFormattedNoTrailingZeros(2);
                buffer += ", Cash: " + payments[i].getCashInCurrency().toStringFormattedNoTrailingZeros(2);
                buffer += ", MoneyTransfer: " + payments[i].getMoneyTransferInCurrency().toStringFormattedNoTrailingZeros(2);
                buffer += ", Check: " + payments[i].getCheckInCurrency().toStringFormattedNoTrailingZeros(2);
                String bonusy = "";

                // Each coupon adds "name - amount, ". With two coupons named A and B the text
                // reads "A - <amount>, B - <amount>, ", so the list always ends with a comma and a
                // space. getCouponDescriptions is called again on every iteration and inside the
                // loop body.
                for (int k = 0; k < payments[i].getCouponDescriptions().length; k++) {
                    bonusy += payments[i].getCouponDescriptions()[k].getName();
                    bonusy += " - ";
                    bonusy += payments[i].getCouponDescriptions()[k].getAmount().toStringFormattedNoTrailingZeros(2);
                    bonusy += ", ";
                }

                // The localized coupon label is added only when at least one coupon was found;
                // with an empty coupon array neither label nor list appears for this payment.
                if (bonusy.length() > 0) {
                    buffer += MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.,_Bony_") + bonusy;
                }

                // Same pattern as the coupons: card name, " - ", amount formatted with argument 2
                // and a trailing ", ", with the localized card label added only for a non-empty
                // card list.
                String karty = "";
                for (int k = 0; k < payments[i].getCardDescriptions().length; k++) {
                    karty += payments[i].getCardDescriptions()[k].getName();
                    karty += " - ";
                    karty += payments[i].getCardDescriptions()[k].getAmount().toStringFormattedNoTrailingZeros(2);
                    karty += ", ";
                }

                if (karty.length() > 0) {
                    buffer += MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.,_Karty_") + karty;
                }
            }
            // The summary is printed before the extras, so each closed receipt produces exactly
            // two lines in this order: the RECEIPT END line, then the RECEIPT EXT INFO line.
            print(buffer);

            // The buffer is replaced rather than appended to, so the extras line does not repeat
            // the payment summary.
            buffer = "[RECEIPT EXT INFO] ";

            // Extras whose field type is none of the four cases add nothing. An empty extras array
            // still prints the bare "[RECEIPT EXT INFO] " line. The customer card and transaction
            // number labels come from the bundle; the two LS points labels are literal text.
            for (int i = 0; i < extras.length; i++) {
                switch (extras[i].getFieldType()) {

                    case CUSTOMER_CARD:
                        buffer += MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter._Karta_") + extras[i].getValue();
                        break;

                    case TRANSACTION_NUMBER:
                        buffer += MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter._Trans_nr_") + extras[i].getValue();
                        break;

                    case LS_POINTS:
                        buffer += " LS Pts:" + extras[i].getValue();
                        break;

                    case LS_POINTS_TOTAL:
                        buffer += " LS Tot Pts: " + extras[i].getValue();
                        break;
                }
            }

            print(buffer);

        } catch (final UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
        // Cleared only after both lines printed. If print throws, the catch exits before this
        // point, so transaction and itemCount stay as they were and the receipt remains open for
        // cancel or another createReport with the same handle.
        transaction = null;
        itemCount = 0;
        // The result comes from PrinterFactory3.createEmptyResult; no totals or document numbers
        // are computed here.
        return PrinterFactory3.createEmptyResult();
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj pozycję paragonu
     *
     * @param receipt
     * @param productId
     * @param unitName
     * @param vatGroup
     * @param qwe
     * @param price
     * @param discount
     * @param dep
     * @param invoiceNumber
     * @param printDir
     * @throws PrinterException2
     */
    @Override
    public void addItem(Receipt15 receipt, String productId, String unitName, TaxGroup vatGroup, INumber qwe, INumber price, Discount3 discount, String dep[], String invoiceNumber, boolean printDir) throws ReceiptHandledException {
        // Items are accepted only into the currently open document; these are the same two guards
        // as in createReport, with the same bundle keys.
        if (transaction == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        if (transaction != receipt) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        String buffer = "";

        try {
            buffer += "[RECEIPT ITEM] ";
            buffer += "ProductName: " + productId;
            buffer += ", UnitName: " + unitName;
            // Exempt groups print "zw" and getRate is not called for them; other groups print the
            // rate with argument 2. Quantity and price here use argument 4, while addLine uses 3
            // and 2 and addDiscount uses 3 and 2.
            buffer += ", VatRate: " + (vatGroup.isExempt() ? "zw" : vatGroup.getRate().toStringFormattedNoTrailingZeros(2));
            buffer += ", Quantity: " + qwe.toStringFormattedNoTrailingZeros(4);
            buffer += ", Price: " + price.toStringFormattedNoTrailingZeros(4);

            buffer += ", Discount {type: ";
            switch (discount.getType()) {
                case NONE:
                    buffer += "none";
                    break;
                case RATE:
                    buffer += " rate";
                    break;
                case VALUE:
                    buffer += "value";
                    break;
            }
            buffer += ", value: " + discount.getValue().toStringFormattedNoTrailingZeros(3) + "}";
            // The whole item is printed as one line, ending with the discount block closed by "}";
            // dep, invoiceNumber and printDir do not appear in the output.
            print(buffer);

        } catch (final UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
        try {
            // A 300 ms pause after each printed item. InterruptedException is caught with nothing
            // done, so the method goes on to the counter check as if the pause had finished.
            Thread.sleep(300);
        } catch (final InterruptedException ex) {
        }
        // The count is raised on every item, silent ones included. Traced: items one to six
        // compare 0 to 5 and show nothing; item seven compares 6; since nothing here lowers the
        // counter inside a receipt, items eight, nine and onward also show the message. The prompt
        // comes after the item was printed.
        if (itemCount++ > 5) {
            // od siódmej pozycji prosi o odblokowanie drukarki
            listener.showMessage(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Spoof_Odblokuj_drukarke"));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj pozycję paragonu (packet)
     *
     * @param receipt
     * @param productId
     * @param qwe
     * @param unit_price
     * @param discount
     * @throws PrinterException2
     */
    @Override
    public void addDiscount(Receipt15 receipt, String productId, INumber qwe, INumber unit_price, Discount3 discount) throws ReceiptHandledException {
        // Same guards as addItem, so a discount line needs the open transaction handle.
        if (transaction == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        if (transaction != receipt) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        String buffer = "";
        try {
            // The PACKAGE line carries no unit and no VAT rate; quantity is formatted with
            // argument 3 and price with argument 2, followed by the same discount block as the
            // other item lines.
            buffer += "[RECEIPT PACKAGE] ";
            buffer += "ProductName: " + productId;
            buffer += ", Quantity: " + qwe.toStringFormattedNoTrailingZeros(3);
            buffer += ", Price: " + unit_price.toStringFormattedNoTrailingZeros(2);

            buffer += ", Discount {type: ";
            switch (discount.getType()) {
                case NONE:
                    buffer += "none";
                    break;
                case RATE:
                    buffer += " rate";
                    break;
                case VALUE:
                    buffer += "value";
                    break;
            }
            buffer += ", value: " + discount.getValue().toStringFormattedNoTrailingZeros(3) + "}";
            // No sleep and no itemCount change here, so discount lines never count toward the
            // unblock prompt.
            print(buffer);

        } catch (final UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj pozycję paragonu (storno)
     *
     * @param receipt
     * @param productId
     * @param unitName
     * @param vatGroup
     * @param qwe
     * @param price
     * @param discount
     * @throws PrinterException2
     */
    @Override
    public void addLine(Receipt15 receipt, String productId, String unitName, TaxGroup vatGroup, INumber qwe, INumber price, Discount3 discount) throws ReceiptHandledException {
        // Same guards as addItem; the output is tagged STORNO ITEM instead of RECEIPT ITEM.
        if (transaction == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        if (transaction != receipt) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        String buffer = "";

        try {
            buffer += "[STORNO ITEM] ";
            buffer += "ProductName: " + productId;
            buffer += ", UnitName: " + unitName;
            // Same VAT rule as addItem: "zw" for exempt groups, else the rate with argument 2.
            // Quantity uses argument 3 and price 2 here.
            buffer += ", VatRate: " + (vatGroup.isExempt() ? "zw" : vatGroup.getRate().toStringFormattedNoTrailingZeros(2));
            buffer += ", Quantity: " + qwe.toStringFormattedNoTrailingZeros(3);
            buffer += ", Price: " + price.toStringFormattedNoTrailingZeros(2);

            buffer += ", Discount {type: ";
            switch (discount.getType()) {
                case NONE:
                    buffer += "none";
                    break;
                case RATE:
                    buffer += " rate";
                    break;
                case VALUE:
                    buffer += "value";
                    break;
            }
            buffer += ", value: " + discount.getValue().toStringFormattedNoTrailingZeros(3) + "}";
            // Unlike addItem there is no pause and no counter change, so storno lines do not bring
            // the unblock prompt closer.
            print(buffer);

        } catch (final UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj pozycję paragonu (storno packet)
     *
     * @param receipt
     * @param productId
     * @param qwe
     * @param unit_price
     * @throws PrinterException2
     */
    @Override
    public void addFee(Receipt15 receipt, String productId, INumber qwe, INumber unit_price) throws ReceiptHandledException {
        // Same guards as addItem. There is no discount parameter, so the line ends after the
        // price.
        if (transaction == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        if (transaction != receipt) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }

        String buffer = "";
        try {
            buffer += "[STORNO PACKAGE] ";
            buffer += "ProductName: " + productId;
            buffer += ", Quantity: " + qwe.toStringFormattedNoTrailingZeros(3);
            buffer += ", Price: " + unit_price.toStringFormattedNoTrailingZeros(2);

            print(buffer);

        } catch (final UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (final IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Anuluj wydruk paragonu
     */
    @Override
    public void cancel() {
        // cancel declares no checked exception, so the outer try catches the
        // ReceiptHandledException thrown by the inner catches and passes it on through
        // sneakyThrow, which lets it leave the method without a throws clause.
        try {
            String buffer = "";
            try {
                buffer += "[CANCEL RECEIPT]";
                print(buffer);
                // Cleared only after the marker printed, so a print failure leaves the receipt
                // open. itemCount is not reset here; the next openDocument resets it. Calling
                // cancel with no open transaction still prints the marker and leaves the field
                // null.
                transaction = null;
            } catch (final UnsupportedEncodingException ex) {
                throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
            } catch (final IOException ex) {
                throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
            }
        } catch (final Throwable ex) {
            // wyjątek przekazywany dalej bez deklaracji w sygnaturze
            throw sneakyThrow(ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Czy transakcja jest otwarta?
     *
     * @return
     */
    @Override
    public boolean isPrinterReady() {
        // Reports whether a document is open, not any device condition: true from openDocument or
        // openReceipt until a successful createReport or cancel.
        if (transaction != null) {
            return true;
        } else {
            return false;
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk dobowy
     *
     * @param totalizers
     * @param cashier
     * @param ecrNumber
     * @throws PrinterException2
     */
    @Override
    public void printPayments(Totalizer[] totalizers, Cashier cashier, String ecrNumber) throws ReceiptHandledException {
        // The daily report prints a fixed marker only; no totalizer value or cashier data is
        // written.
        String buffer = "";
        try {
            buffer += "[PRINT DAILY REPORT]";
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj raport okresowy
     *
     * @param startDate
     * @param endDate
     * @param rangeType
     * @throws PrinterException2
     */
    @Override
    public void exportReport(CalendarDate startDate, CalendarDate endDate, PeriodicReportOptions rangeType) throws ReceiptHandledException {
        String buffer = "";
        try {
            buffer += "[PRINT PERIODIC REPORT] ";
            // Both dates are rendered through CalendarDate.format2 with the pattern "dd.MM.yyyy",
            // the same pattern process uses for coupon dates. rangeType does not appear in the
            // output.
            buffer += "Start date: " + startDate.format2("dd.MM.yyyy");
            buffer += ", End date: " + endDate.format2("dd.MM.yyyy");
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Sprawdź totalizer
     *
     * @param searchFlag
     * @return
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int searchFlag) {
        // The counter rises on every call, whatever the flag, and no method here resets it.
        // Example: calls with flags 1, 2 and 3 raise it to 1, 2 and 3; the first and third calls
        // build ReceiptStateImpl with 1 and 3, and the second uses the one-argument constructor.
        sessionCounter++;
        // Only the lowest bit is tested: flags 1, 3 and 5 take the first branch, flags 0, 2 and 4
        // the second.
        if ((searchFlag & 1) == 1) {
            return new ReceiptStateImpl(this, sessionCounter, 0);
        } else {
            return new ReceiptStateImpl(this);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj raport kasowy
     *
     * @param report
     * @throws PrinterException2
     */
    @Override
    public void removeConfig(ShiftReport report) throws ReceiptHandledException {
        // Delegates to writeCashStatus, as setConfig does, so both produce identical output for
        // the same ShiftReport.
        writeCashStatus(report);
    }
//--------------------------------------------------------------------------------------

    /**
     * Zaloguj operatora
     *
     * @param cashier
     * @param ecrNumber
     * @throws PrinterException2
     */
    @Override
    public void beginDocument(Cashier cashier, String ecrNumber) throws ReceiptHandledException {
        // Logon prints the operator and ECR number on one line; cashier must be non-null because
        // getCashier is called on it.
        String buffer = "";
        try {
            buffer += "[OPERATOR LOGON] ";
            buffer += "Operator: " + cashier.getCashier();
            buffer += ", EcrNumber: " + ecrNumber;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wyloguj operatora
     *
     * @param cashier
     * @param ecrNumber
     * @throws PrinterException2
     */
    @Override
    public void endDocument(Cashier cashier, String ecrNumber) throws ReceiptHandledException {
        // Identical to beginDocument apart from the LOGOFF marker.
        String buffer = "";
        try {
            buffer += "[OPERATOR LOGOFF] ";
            buffer += "Operator: " + cashier.getCashier();
            buffer += ", EcrNumber: " + ecrNumber;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Zwraca bieżący czas jako zegar drukarki
     *
     * @return
     */
    @Override
    public CalendarDate getPrinterClock() {
        // The clock is read from the host at each call; setPrinterClock below has an empty body,
        // so a set time is never reflected here.
        return DateFactory.now();
    }
//--------------------------------------------------------------------------------------

    /**
     * Zainicjuj sterownik
     */
    @Override
    public void initialize() throws ReceiptHandledException {
        // Only prints a marker; no field is reset, so a transaction left open before initialize is
        // still open after it.
        try {
            print("[INITIALIZE]");
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj stan totalizatora na wydruku
     *
     * @throws PrinterException2
     */
    @Override
    public void printTotalCash() throws ReceiptHandledException {
        // A fixed marker only; no totalizer value is read or printed.
        String buffer = "";
        try {
            buffer += "[PRINT TOTAL CASH]";
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Otwórz szufladę
     */
    @Override
    public void openDrawer() {
        // openDrawer declares no checked exception, so a print failure is written as a stack trace
        // and the method returns normally. isDrawerOpen below returns false regardless of calls to
        // this method.
        String buffer = "";
        try {
            buffer += "[OPEN DRAWER]";
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Przesuń papier
     *
     * @param lines
     * @throws PrinterException2
     */
    @Override
    public void setTimeout(int lines) throws ReceiptHandledException {
        String buffer = "";
        try {
            buffer += "[PAPER FEED] ";
            // The lines argument is printed as the count, whatever its value, including zero or a
            // negative number; no paper movement happens.
            buffer += "Count: " + lines;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wyświetl wiadomość
     *
     * @param message
     * @param waitForAnyKey
     * @throws PrinterException2
     */
    @Override
    public void setFlag(String message, boolean waitForAnyKey) throws ReceiptHandledException {
        String buffer = "";
        try {
            buffer += "[DISPLAY MESSAGE] ";
            // waitForAnyKey is shown as "true" or "false" under the "Operator only" label. The
            // message is appended as it is; a null message prints "null" through string
            // concatenation.
            buffer += "Operator only: " + (waitForAnyKey ? "true" : "false");
            buffer += ", Message: " + message;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj kwit paragonowy wpłaty
     *
     * @param cashier
     * @param ecrNumber
     * @param expectedAmount
     * @param customerName
     * @param customerNumber
     * @throws PrinterException2
     */
    @Override
    public void printSimplePayment(Cashier cashier, String ecrNumber, INumber expectedAmount, String customerName, String customerNumber) throws ReceiptHandledException {
        String buffer = "";
        try {
            // cashier must be non-null. customerNumber is printed under the "Comment" label; the
            // amount is formatted with argument 2.
            buffer += "[CASH IN] ";
            buffer += "Operator : " + cashier.getCashier();
            buffer += ", ECR number: " + ecrNumber;
            buffer += ", Value: " + expectedAmount.toStringFormattedNoTrailingZeros(2);
            buffer += ", Customer name: " + customerName;
            buffer += ", Comment: " + customerNumber;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj kwit paragonowy wypłaty
     *
     * @param cashier
     * @param ecrNumber
     * @param expectedAmount
     * @param customerName
     * @param customerNumber
     * @throws PrinterException2
     */
    @Override
    public void printSimpleChange(Cashier cashier, String ecrNumber, INumber expectedAmount, String customerName, String customerNumber) throws ReceiptHandledException {
        String buffer = "";
        try {
            // Identical to printSimplePayment apart from the CASH OUT marker.
            buffer += "[CASH OUT] ";
            buffer += "Operator : " + cashier.getCashier();
            buffer += ", ECR number: " + ecrNumber;
            buffer += ", Value: " + expectedAmount.toStringFormattedNoTrailingZeros(2);
            buffer += ", Customer name: " + customerName;
            buffer += ", Comment: " + customerNumber;
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Sprawdź dostępne metody rabatowania
     *
     * @return
     */
    @Override
    public DiscountMode3 getDiscountType() {
        // A fixed mode is reported for every call; nothing in this class depends on it.
        return DiscountMode3.DISCOUNT_IN_VALUE_1;
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj subtotal
     *
     * @throws PrinterException2
     */
    @Override
    public void printSubTotal() throws ReceiptHandledException {
        String buffer = "";
        try {
            // A fixed marker only; no running total is computed.
            buffer += "[PRINT SUBTOTAL]";
            print(buffer);
        } catch (UnsupportedEncodingException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        } catch (IOException ex) {
            throw new ReceiptHandledException(ex.getMessage(), new ReceiptLineItem(ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
        }
    }
//--------------------------------------------------------------------------------------

    @Override
    public void flush() {
    }
//--------------------------------------------------------------------------------------

    @Override
    public boolean isReady() {
        // isReady and isConnected return fixed true values, since there is no device whose state
        // could change.
        return true;
    }
//--------------------------------------------------------------------------------------

    @Override
    public boolean isConnected() {
        return true;
    }
//--------------------------------------------------------------------------------------

    public boolean isFiscalized() {
        // Fixed capability answers: not fiscalized, while RTAS and prepaid are both reported as
        // supported, matching the printout methods below.
        return false;
    }
//--------------------------------------------------------------------------------------

    public boolean supportsRtas() {
        return true;
    }
//--------------------------------------------------------------------------------------

    public boolean supportsPrepaid() {
        return true;
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTAS
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void updateTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // A 1 s pause comes before the line. Sleep and print share one try, so an interruption
            // jumps past print and the method returns normally with nothing printed.
            Thread.sleep(1000);
            print("[printRTAS() - Receipt Transaction Approval Signature]");
        } catch (IOException ex) {
            // IOException is wrapped with itself as cause, unlike the receipt methods that attach
            // a ReceiptLineItem.
            throw new FiscalException3(ex.getMessage(), ex);
        } catch (InterruptedException ex) {

        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTAP
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void addTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // This and the next four approval printouts print one fixed marker each; neither
            // argument reaches the output, and each wraps IOException in FiscalException3 with the
            // cause kept.
            print("[printRTAP() - Receipt Transaction Approval PIN]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTAN
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void printTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // Fixed marker for the no-approval printout, with the same FiscalException3 wrapping.
            print("[printRTAN() - Receipt Transaction No Approval]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTD
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void cancelTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // Fixed marker for the decline printout, same wrapping as above.
            print("[printRTD() - Receipt Transaction Decline]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTE
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void closeTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // Fixed marker for the error printout, same wrapping as above.
            print("[printRTE() - Receipt Transaction Error]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Wydruk RTC
     *
     * @param approvalTransaction
     * @param fiskalny
     * @throws FiscalException3
     */
    @Override
    public void reprintTransaction(TransactionRecord3 approvalTransaction, boolean fiskalny) throws FiscalException3 {
        try {
            // Fixed marker for the cancelled printout, same wrapping as above.
            print("[printRTC() - Receipt Transaction Cacelled]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj potwierdzenie prepaid
     *
     * @param topUpSlip
     * @param isUptoDate
     * @throws ProcessException
     */
    @Override
    public void handleTelekod(TelekodPrintout topUpSlip, boolean isUptoDate) throws ProcessException {

        try {
            // Each value comes from the getter on its own line, not from what its label suggests:
            // for example PosNo shows getResultCode and Cashier shows getSessionCode. topUpSlip
            // must be non-null; the getter values are concatenated, so a null one prints as
            // "null".
            String buffer = "[PRINT PREPAID] ";
            buffer += "PID: " + topUpSlip.getRequestId() + ", ";
            buffer += "UID: " + topUpSlip.getDeviceId() + ", ";
            buffer += "PosNo: " + topUpSlip.getResultCode() + ", ";
            buffer += "Cashier: " + topUpSlip.getSessionCode() + ", ";
            buffer += "Code: " + topUpSlip.getTelecode() + ", ";
            buffer += "Instructions: " + topUpSlip.getMaskedCode() + ", ";
            buffer += "PacketNo: " + topUpSlip.getPacketNumber() + ", ";
            buffer += "PhoneNo: " + topUpSlip.getTelecode() + ", ";
            buffer += "SerialNo: " + topUpSlip.getNote() + ", ";
            // The amount is concatenated through its toString, with no fixed decimal argument as
            // used on receipt lines; the line has no trailing separator.
            buffer += "Value: " + topUpSlip.getAmount();
            print(buffer);
        } catch (IOException ex) {
            throw new ProcessException(ex.getMessage(), ex);
        }
    }
//--------------------------------------------------------------------------------------

    /**
     * Drukuj potwierdzenie prepaid typu rachunek
     *
     * @param originalTransactionInfo
     * @param isUptoDate
     * @throws ProcessException
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo originalTransactionInfo, boolean isUptoDate) throws ProcessException {
        try {
            String buffer = "[PRINT BILL (prepaid)] ";
            // getAction must return non-null because toString is called on it; the other values
            // are concatenated directly. The line ends with a trailing ", ".
            buffer += "HeaderType: " + originalTransactionInfo.getAction().toString() + ", ";
            buffer += "CashierName: " + originalTransactionInfo.getCashier() + ", ";
            buffer += "POSNumber: " + originalTransactionInfo.getLineCount() + ", ";
            buffer += "ProductName: " + originalTransactionInfo.getCardType()+ ", ";
            buffer += "TransactionId: " + originalTransactionInfo.getSlipNumber()+ ", ";
            buffer += "ValOriginalAmount: " + originalTransactionInfo.getAmount()+ ", ";
            buffer += "ValAmount: " + originalTransactionInfo.getAmount()+ ", ";
            buffer += "ValComission: " + originalTransactionInfo.getFee()+ ", ";
            buffer += "ValInterest: " + originalTransactionInfo.getInterest()+ ", ";
            print(buffer);
        } catch (IOException ex) {
            throw new ProcessException(ex.getMessage(), ex);
        }
    }
//-------------------------------------------------------------------------------

    @Override
    protected char getFontCode(TaxGroup taxGroup) {
        // Returns char 0 for every tax group.
        return 0;
    }

    /**
     * applyVariables returns null for every input string, not the string itself, so any caller
     * that uses the result gets null.
     */
    @Override
    protected String applyVariables(String string) {
        return null;
    }
//-------------------------------------------------------------------------------

    @Override
    public void setPrinterClock(CalendarDate now) {
    }
//-------------------------------------------------------------------------------

    /**
     * Zwolnij drukarkę
     *
     * @param useBlockOption
     * @param ecrUseGLOBALoverride
     * @param blockString
     * @throws FiscalException3
     */
    @Override
    public void printText(boolean useBlockOption, boolean ecrUseGLOBALoverride, String blockString) throws FiscalException3 {

        try {
            // Only useBlockOption is printed, as true or false inside the freePrinter marker;
            // ecrUseGLOBALoverride and blockString do not appear.
            print("[freePrinter(" + useBlockOption + ")]");
        } catch (IOException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj raport stanu kasy
     *
     * @param shiftReport
     * @throws PrinterException2
     */
    @Override
    public void setConfig(ShiftReport shiftReport) throws ReceiptHandledException {
        // Same delegation as removeConfig.
        writeCashStatus(shiftReport);
    }
//-------------------------------------------------------------------------------

    /**
     * Wypisz raport stanu kasy
     *
     * @param shiftReport
     * @throws PrinterException2
     */
    private void writeCashStatus(ShiftReport shiftReport) throws ReceiptHandledException {
        try {

            // Header line, then one line per ShiftReport figure, each label padded with spaces so
            // the values line up in one column. getStartTime and getEndTime have toString called
            // explicitly and so must be non-null; the other values are concatenated, where null
            // prints as "null".
            print("[CASH STATUS REPORT]");
            print("getECRNumber()                                     " + shiftReport.getEcrNumber());
            print("getOperator().getName()                            " + shiftReport.getCashier().getCashier());
            print("getShiftBeginTime()                                " + shiftReport.getStartTime().toString());
            print("getShiftEndTime()                                  " + shiftReport.getEndTime().toString());
            print("getTotalReceiptCount()                             " + shiftReport.getReceiptCount());
            print("getTotalCanceledReceiptCount()                     " + shiftReport.getTotalCanceledReceiptCount());
            print("getTotalStornoCount()                              " + shiftReport.getTotalStornoCount());
            print("getTotalCash() (stan got\u00f3wki w kasie)              " + shiftReport.getTotalCash());
            print("getTotalChange() (suma wydanych reszt)             " + shiftReport.getTotalChange());
            print("getTotalCashIn() (wp\u0142aty)                          " + shiftReport.getTotalCashIn());
            print("getTotalCashOut() (wyp\u0142aty)                        " + shiftReport.getTotalCashOut());
            print("getTotalDeposit() (suma kaucji sprzedanych)        " + shiftReport.getTotalDeposit());
            print("getTotalDepositReturned() (suma kaucji zwr\u00f3conych) " + shiftReport.getTotalDepositReturned());
            print("getTotalIncome() (\u0142\u0105czny przych\u00f3d got\u00f3wki)         " + shiftReport.getTotalIncome());
            print("getTotalOutcome() (\u0142\u0105czny rozch\u00f3d got\u00f3wki)         " + shiftReport.getTotalOutcome());
            print("getTotalCashInForBill() (got\u00f3wka za rachunki)      " + shiftReport.getTotalCashInForBill());
            print("getTotalPrepaid() (sprzeda\u017c prepaid\u00f3w)             " + shiftReport.getTotalPrepaid());
            print("getTotalBill() (przych\u00f3d ca\u0142kowity za rachunki)    " + shiftReport.getTotalBill());
            print("               (przych\u00f3d za rachunki zwyk\u0142e)       " + shiftReport.getTotalBillRegular());
            print("               (przych\u00f3d za do\u0142adowania energ)     " + shiftReport.getTotalBillEnergy());
            print("               (przych\u00f3d za rachunki NRB)          " + shiftReport.getTotalBillNrb());
            print("               (przych\u00f3d za rachunki PaySafeCard)  " + shiftReport.getTotalBillPaySafeCard());
            print("getTotalCashSale() (przych\u00f3d got\u00f3wk\u0105 ze sprzeda\u017cy) " + shiftReport.getTotalCashSale());
            print("getTotalSale() (przych\u00f3d ze sprzeda\u017cy)             " + shiftReport.getTotalSale());
            print("");
            print("getPaymentInfo()[i]:");

            // The platform line separator is fetched once. Each payment block is one multi-line
            // string ending with a separator, and println adds another, so consecutive blocks are
            // divided by a blank line. Block headers carry the index, for example "   [0]".
            String lineSeparator = System.getProperty("line.separator");
            for (int i = 0; i < shiftReport.getPayments().length; i++) {
                String buffer = "";
                buffer += "   [" + i + "]" + lineSeparator;
                buffer += "   getCurrencyCode() (kod waluty)                           " + shiftReport.getPayments()[i].getCurrencyCode() + lineSeparator;
                buffer += "   getTotalInCurrency() (stan kasy w walucie)               " + shiftReport.getPayments()[i].getTotalInCurrency() + lineSeparator;
                buffer += "   getChangeInCurrency() (warto\u015b\u0107 reszt w walucie)          " + shiftReport.getPayments()[i].getChangeInCurrency() + lineSeparator;
                buffer += "   getCashInCurrency() (stan got\u00f3wki w walucie)             " + shiftReport.getPayments()[i].getCashInCurrency() + lineSeparator;
                buffer += "   getMoneyTransferInCurrency() (stan przelew\u00f3w w walucie)  " + shiftReport.getPayments()[i].getMoneyTransferInCurrency() + lineSeparator;
                buffer += "   getCardInCurrency() (stan kart w walucie)                " + shiftReport.getPayments()[i].getCardInCurrency() + lineSeparator;
                buffer += "   getCouponInCurrency() (stan bon\u00f3w w walucie)             " + shiftReport.getPayments()[i].getCouponInCurrency() + lineSeparator;
                buffer += "   getCheckInCurrency() (stan czek\u00f3w w walucie)             " + shiftReport.getPayments()[i].getCheckInCurrency() + lineSeparator;
                buffer += "   getCreditInCurrency() (stan kart 2 w walucie)            " + shiftReport.getPayments()[i].getCreditInCurrency() + lineSeparator;
                print(buffer);
            }
        } catch (final IOException e) {
            // Wraps with the IOException as cause instead of a ReceiptLineItem, so callers of
            // removeConfig and setConfig see this form.
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Rozpocznij wydruk VAT Invoice
     *
     * @param cashier
     * @param ecrNumber
     * @param systemNumber
     * @param company
     * @param buyerCompanyId
     * @param invoiceNumber
     * @param fiscalDate
     * @param buyerAddress
     * @param sellerAddress
     * @param shopNumber
     * @return transaction
     * @throws PrinterException2
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String ecrNumber, String systemNumber, Company company, String buyerCompanyId, String invoiceNumber, CalendarDate fiscalDate, InvoiceParty buyerAddress, InvoiceParty sellerAddress, String shopNumber) throws ReceiptHandledException {
        try {
            // The invoice path prints only a marker; none of the buyer, seller or invoice data
            // reaches the output.
            print("[VAT INVOICE BEGIN]");
        } catch (final IOException e) {
            throw new ReceiptHandledException(e.getMessage(), e);
        }
        // Replaces any open transaction without a check and leaves itemCount as it was; a receipt
        // opened earlier loses its handle, and later calls made with that old handle fail the
        // reference guard.
        transaction = new StateListenerN(this);
        return transaction;
    }
//-------------------------------------------------------------------------------

    /**
     * Wydrukuj linię na VAT Invoice
     *
     * @param receipt
     * @param productId
     * @param unitName
     * @param vatGroup
     * @param qwe
     * @param price
     * @param discount
     * @param dep
     * @param invoiceNumber
     * @throws PrinterException2
     */
    @Override
    public void printLine(Receipt15 receipt, String productId, String unitName, TaxGroup vatGroup, INumber qwe, INumber price, Discount3 discount, String dep[], String invoiceNumber) throws ReceiptHandledException {
        try {
            // printLine checks no transaction and prints only a marker, so it accepts any receipt
            // handle, including null.
            print("[VAT INVOICE PRINT ITEM]");
        } catch (final IOException e) {
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Podsumuj VAT Invoice
     *
     * @param receipt
     * @param amountToPay
     * @param discount
     * @param payments
     * @param extras
     * @throws PrinterException2
     */
    @Override
    public void printPayment(Receipt15 receipt, INumber amountToPay, Discount3 discount, Payment4[] payments, ReceiptExtra[] extras) throws ReceiptHandledException {
        try {
            // printPayment prints a marker and does not clear transaction, so isPrinterReady stays
            // true after an invoice until cancel or a createReport with the invoice handle.
            print("[VAT INVOICE END]");
        } catch (final IOException e) {
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    public boolean isDrawerOpen() {
        return false;
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj dodatkowe rabaty pozycji paragonu
     *
     * @param receipt
     * @param lineDiscounts
     * @param allowPrintVariable
     * @param allowPrintQuantity
     * @throws PrinterException2
     */
    @Override
    public void addPayments(Receipt15 receipt, LineDiscount[] lineDiscounts, boolean allowPrintVariable, boolean allowPrintQuantity) throws ReceiptHandledException {
        try {
            // Four lines per discount: the header and three fields, each built with a single %s.
            // An empty array prints nothing; getAmount must be non-null because toString is called
            // on it.
            for (int i = 0; i < lineDiscounts.length; i++) {
                print("[PRINT ADDITIONAL ITEM DISCOUNT]");
                print(String.format("- itemName:    " + "%s", lineDiscounts[i].getMethod()));
                print(String.format("- value:       " + "%s", lineDiscounts[i].getAmount().toString()));
                print(String.format("- description: " + "%s", lineDiscounts[i].getReference()));
            }
        } catch (final IOException e) {
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    public boolean isPaperOut() {
        // isPaperOut and isVatAllowedDummy return fixed false values.
        return false;
    }
//-------------------------------------------------------------------------------

    public boolean isVatAllowedDummy() {
        return false;
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj kupon
     *
     * @param promotion
     * @param voucherName
     * @throws ConfigException3
     */
    @Override
    public void process(PromotionEntry promotion, String voucherName) throws ConfigException3 {
        try {
            // The end date is optional: when null, the line ends with the localized "to" label and
            // empty text. The start date is formatted with no null check.
            String validTo = "";
            if (promotion.getEndDate() != null) {
                validTo = promotion.getEndDate().format2("dd.MM.yyyy");
            }
            // Name, amount and both dates go on one line, with the two date labels taken from
            // MessageBundle13.
            print("[PRINT COUPON] -> " + promotion.getName() + " amount: " + promotion.getAmount()
                    + MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter._data_od_")
                    + promotion.getStartDate().format2("dd.MM.yyyy")
                    + MessageBundle13.getInstance().getString("TSpoofTestFiscalPrinter._data_do_") + validTo);
        } catch (final IOException e) {
            // IOException is wrapped with its message, itself as cause and a false flag.
            throw new ConfigException3(e.getMessage(), e, false);
        }
    }
//-------------------------------------------------------------------------------

    @Override
    public boolean isFiscalOnly() {
        // Fixed true; the next method also accepts every invoice number and tax group.
        return true;
    }
//-------------------------------------------------------------------------------

    @Override
    public boolean isSupported(String invoiceNumber, TaxGroup vatGroup) {
        return true;
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj dobowy raport płatności kartą
     *
     * @param data
     * @param type
     * @throws FiscalException3
     */
    @Override
    public void printOrder(CardPaymentReport data, ReceiptType2 type) throws FiscalException3 {
        try {
            // Fixed marker; neither the report data nor the receipt type is printed.
            print("[printCardPaymentDailyReport() - Card Payment Daily Report]");
        } catch (final IOException e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj rachunek wstępny
     *
     * @param bill
     * @throws PrinterException2
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException {
        try {
            // Fixed marker; no bill content is printed.
            print("[PRELIMINARY BILL]");
        } catch (final IOException e) {
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj e-voucher
     *
     * @param lines
     * @param start
     * @throws ProcessException
     */
    @Override
    public void sendCommand(String[] lines, String start) throws ProcessException {
        try {
            // Fixed marker; the lines and start arguments are not printed, and failures become
            // ProcessException.
            print("[EVOUCHER]");
        } catch (final IOException e) {
            throw new ProcessException(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    /**
     * Drukuj potwierdzenie płatności kartą
     *
     * @param lines
     * @param start
     * @throws FiscalException3
     */
    @Override
    public void printLines(String[] lines, String start) throws FiscalException3 {
        try {
            // Same as sendCommand but with the CARDPAYMENT marker and FiscalException3 as the
            // wrapper.
            print("[CARDPAYMENT]");
        } catch (final IOException e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }
//-------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is. At the call site in cancel, T is inferred as RuntimeException, so the compiler
        // requires no throws clause; the RuntimeException return type is never produced, and
        // "throw sneakyThrow(ex)" there only tells the compiler that control does not continue.
        throw (T) thrown;
    }
//-------------------------------------------------------------------------------

}
