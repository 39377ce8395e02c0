/*
 * Turns remote fiscal-printer requests into calls on one shared FiscalPrinter3 and packs each
 * outcome into a reply struct. execute reads the Function name and dispatches to one private
 * handler per command. Each handler reads its Params struct, converts values through
 * RemoteFpMapper and TNumbersFactory, calls the printer, and returns Result plus an optional
 * Return or Exception struct. Unreadable parameters become ReceiptException3, while printer
 * failures caught by a handler are reported inside the reply. Receipts opened by
 * beginFiscalReceipt are kept in a map under integer ids, which later item and closing commands
 * pass back as ReceiptId.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 *  Obsługuje polecenia przekazywane przez zdalne drukarki fiskalne
 *  i wykonuje je na udostępnionej drukarce fiskalnej.
 */
public class ShareableFiscalPrinterHandler implements CommandExecutor {

    /**
     * Used only by printKitchenDoc, which runs each kitchen document through processDocument
     * before handing the result to the printer.
     */
    private OrderCache helper = new OrderCache();
    ValueConverter config = UdrXmlConverter.createConverter();

//   udostępniona drukarka
    private FiscalPrinter3 printer = null;
//  licznik identyfikatorów paragonów
    private int receiptIdCounter = 0;
//  otwarte paragony według identyfikatora
    private ConcurrentHashMap receipts = new ConcurrentHashMap();
//  bieżące żądanie (dla drukarek zdalnych)
    private StatusHolder currentRequest = null;

    /**
     * Tworzy obiekt TShareableFiscalPrinterHandler
     *
     * Rejestruje w drukarce słuchacza zdarzeń powiązanego z tym obiektem.
     *
     * @param printer interfejs drukarki z którym komunikuje się serwer komunikacji
     */
    public ShareableFiscalPrinterHandler(FiscalPrinter3 printer) {

        // Stored before the listener is registered; every handler below calls methods on this same
        // instance, so every command this handler executes goes to the same device object.
        this.printer = printer;
        // The listener receives this handler, which gives it access to getCurrentRequest. A null
        // printer makes this call throw NullPointerException, so the constructor needs a real
        // printer.
        printer.setListener(new DialogStringListener(this));

    }

    /**
     * Wykonuje polecenie drukarki.
     *
     * @return obiekt zawierający status i wartość zwracaną przez
     * polecenie lub informację o wyjątku, jeśli nastąpił
     */
    @Override
    public FieldAccessor execute(final StatusHolder holder) throws ReceiptException3 {

        // Starts empty so it is definitely assigned; it only matters in the default branch, where
        // the function name already read is appended to the error message.
        String cmd = "";
        // The status accessor is the whole request: Function names the command, and every handler
        // reads its arguments from the Params struct inside it.
        final FieldAccessor fa = holder.getStatus();

        // The outer try exists only for the finally block, so the current request is cleared
        // however the inner block ends.
        try {
            try {
                // Set before any printer call so getCurrentRequest returns this holder for the
                // whole command; it is set back to null in the finally block below.
                setCurrentRequest(holder);

                // A missing Function field throws DataException, which the catch below turns into
                // ReceiptException3 with the missing-function-code message.
                cmd = fa.getString("Function");

                // parseCommand maps the function name to an enum constant; each case delegates to
                // the handler of the same name and returns its reply directly, so no case falls
                // through.
                switch (RemoteFpMapper.parseCommand(cmd)) {

                    case beginFiscalReceipt:
                        return beginFiscalReceipt(fa);
                    case endFiscalReceipt:
                        return endFiscalReceipt(fa);
                    case operatorLogOn:
                        return operatorLogOn(fa);
                    case operatorLogOff:
                        return operatorLogOff(fa);
                    case cancelReceipt:
                        return cancelReceipt(fa);
                    case cashIn:
                        return cashIn(fa);
                    case cashOut:
                        return cashOut(fa);
                    case displayMessage:
                        return displayMessage(fa);
                    case getDeviceDateTime:
                        return getDeviceDateTime(fa);
                    case getMaxLinesCount:
                        return getMaxLinesCount(fa);
                    case isPackageFractionalQuantityAllowed:
                        return isPackageFractionalQuantityAllowed(fa);
                    case isDepositReturnedInFirstLineAllowed:
                        return isDepositReturnedInFirstLineAllowed(fa);
                    case isDepositInFirstLineAllowed:
                        return isDepositInFirstLineAllowed(fa);
                    case isDepositAsOnlyItemAllowed:
                        return isDepositAsOnlyItemAllowed(fa);
                    case isCashCalculated:
                        return isCashCalculated(fa);
                    case isInTransaction:
                        return isInTransaction(fa);
                    case paperFeed:
                        return paperFeed(fa);
                    case printDailyReport:
                        return printDailyReport(fa);
                    case printSubTotal:
                        return printSubTotal(fa);
                    case printTotalCash:
                        return printTotalCash(fa);
                    case openDrawer:
                        return openDrawer(fa);
                    case getPrinterStatus:
                        return getPrinterStatus(fa);
                    case getRecItemRoundupMethod:
                        return getRecItemRoundupMethod(fa);
                    case initialize:
                        return initialize(fa);
                    case printCustomReport:
                        return printCustomReport(fa);
                    case printPeriodicReport:
                        return printPeriodicReport(fa);
                    case printRecItem:
                        return printRecItem(fa);
                    case printRecPackage:
                        return printRecPackage(fa);
                    case stornoRecItem:
                        return stornoRecItem(fa);
                    case stornoRecPackage:
                        return stornoRecPackage(fa);
                    case printRTAP:
                        return printRTAP(fa);
                    case printRTAN:
                        return printRTAN(fa);
                    case printRTAS:
                        return printRTAS(fa);
                    case printRTC:
                        return printRTC(fa);
                    case printRTD:
                        return printRTD(fa);
                    case printRTE:
                        return printRTE(fa);
                    case isZeroTotalizersAllowed:
                        return isZeroTotalizersAllowed(fa);
                    case printKitchenDoc:
                        return printKitchenDoc(fa);
                    case printPreliminaryBill:
                        return printPreliminaryBill(fa);
                    case printOrderNumber:
                        return printOrderNumber(fa);
                    default:
                        // Reached for any constant that has no case here; the raw function name is
                        // appended after the localized unsupported-function text.
                        throw new ReceiptException3(MessageBundle13.getInstance().
                          getString("TShareableFiscalPrinter.Funkcja_nie_obslugiwana_") + cmd);
                }
            } catch (DataException ex) {
                // Besides a missing Function field, this also catches any DataException that
                // escapes a handler, and reports it with the same missing-function-code message.
                throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_kodu_funkcji"), ex);
            }
        } finally {
            // Runs after a normal return and after any exception, so a request never stays
            // registered once execute has left.
            setCurrentRequest(null);
        }
    }

    /**
     * Wykonuje metodę beginFiscalReceipt.
     *
     *
     * @return obiekt zawierający status i wartość zwracaną przez
     * polecenie lub informację o wyjątku jeśli nastąpił
     */
    private FieldAccessor beginFiscalReceipt(FieldAccessor in) throws ReceiptException3, DataException {

        // out is the reply: Result, plus Return on success or Exception on a printer failure; ret
        // carries only the new receipt id.
        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();
        String operatorFamilyName;
        String operatorFirstName;
        String operatorName;
        String ecrNumber;
        String systemNo;
        String shopNo;

        try {
            // All six strings must be present; the first missing one throws DataException, which
            // is rethrown as ReceiptException3 before the printer is touched.
            FieldAccessor params = in.getStruct("Params");
            operatorName = params.getString("OperatorName");
            operatorFirstName = params.getString("OperatorFirstName");
            operatorFamilyName = params.getString("OperatorFamilyName");
            ecrNumber = params.getString("EcrNumber");
            systemNo = params.getString("SystemNo");
            shopNo = params.getString("ShopNo");

        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_beginFiscalReceipt"), ex);
        }

        // The mapper combines the three name parts into one Cashier; the same helper is used by
        // the log-on, log-off and cash handlers.
        Cashier operator = RemoteFpMapper.createOperator(operatorName,
          operatorFirstName,
          operatorFamilyName);

        try {
            // openDocument returns the receipt object that later item and closing commands operate
            // on; the fourth and fifth arguments are passed as the constants false and null.
            Receipt15 receipt = printer.openDocument(operator,
              ecrNumber,
              systemNo,
              false,
              null,
              shopNo);
            // storeReceipt hands out the next counter value, so the first receipt opened by this
            // handler is reported as 0 and the next as 1; later commands look this value up under
            // the parameter name ReceiptId.
            ret.setInteger("TransactionId", storeReceipt(receipt));
            out.setBoolean("Result", true);
            out.setStruct("Return", ret);
        } catch (ReceiptHandledException ex) {
            // When opening fails, storeReceipt is never reached, so no map entry is created and no
            // id is used up.
            out.setBoolean("Result", false);
            // fiscalExceptionToStruct turns the printer error into the Exception struct; the error
            // is not rethrown, so execute returns normally with Result false.
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }

        return out;
    }

    private FieldAccessor endFiscalReceipt(FieldAccessor in) throws ReceiptException3 {

        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");
            // ReceiptId must match a TransactionId returned earlier by beginFiscalReceipt. A null
            // value makes findReceipt throw NullPointerException, which the RuntimeException catch
            // below converts.
            Integer receiptId = params.getInteger("ReceiptId");

            // An id that was never issued, or was already removed, yields null, which is passed to
            // createReport as is.
            Receipt15 receipt = findReceipt(receiptId);

            // Total arrives as BigDecimal and is converted to the INumber type the printer API
            // uses.
            INumber total = TNumbersFactory.createNumber(params.getBigDecimal("Total"));
            // Discount, PaymentInfo and ExtTransInfo are all read as required fields; a failure
            // reading any of them is reported as missing parameters.
            Discount3 discount = RemoteFpMapper.structToPayment(params.getStruct("Discount"));
            Payment4[] currencyArray = RemoteFpMapper.structToCurrencies(params.getTable("PaymentInfo"));
            ReceiptExtra[] extra = RemoteFpMapper.structToInfos(params.getTable("ExtTransInfo"));
            try {
                // createReport closes the receipt with the total, discount, payment list and extra
                // info in one call.
                printer.createReport(receipt, total, discount, currencyArray, extra);
                out.setBoolean("Result", true);
                // Removed only after createReport returns, so a receipt whose closing failed stays
                // stored under the same id.
                removeReceipt(receiptId);
            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException | DataException2 ex) {
            // Both parameter exception types map to the same endFiscalReceipt missing-parameters
            // message.
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_endFiscalReceipt"), ex);
        } catch (RuntimeException ex) {
            // Any unchecked exception, from the mapping or the printer call, is wrapped, and its
            // own message becomes the ReceiptException3 text.
            throw new ReceiptException3(ex.getMessage(), ex);
        }

        return out;
    }

    private FieldAccessor operatorLogOn(FieldAccessor in) throws ReceiptException3, DataException {

        final FieldStruct out = new FieldStruct();
        String operatorFamilyName;
        String operatorFirstName;
        String operatorName;
        String ecrNumber;

        try {
            // All four fields are required; unlike beginFiscalReceipt, no SystemNo or ShopNo is
            // read.
            FieldAccessor params = in.getStruct("Params");

            operatorName = params.getString("OperatorName");
            operatorFirstName = params.getString("OperatorFirstName");
            operatorFamilyName = params.getString("OperatorFamilyName");
            ecrNumber = params.getString("EcrNumber");

        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_operatorLogOn"), ex);
        }

        Cashier operator = RemoteFpMapper.createOperator(operatorName,
          operatorFirstName,
          operatorFamilyName);

        try {
            // beginDocument takes only the cashier and ECR number; no receipt is stored, so this
            // command never touches the receipts map.
            printer.beginDocument(operator, ecrNumber);
            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }

        return out;
    }

    private FieldAccessor operatorLogOff(FieldAccessor in) throws ReceiptException3, DataException {

        final FieldStruct out = new FieldStruct();
        String operatorFamilyName;
        String operatorFirstName;
        String operatorName;
        String ecrNumber;

        try {
            // Reads the same four fields as operatorLogOn, so both commands accept an identical
            // parameter set.
            FieldAccessor params = in.getStruct("Params");

            operatorName = params.getString("OperatorName");
            operatorFirstName = params.getString("OperatorFirstName");
            operatorFamilyName = params.getString("OperatorFamilyName");
            ecrNumber = params.getString("EcrNumber");

        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_operatorLogOff"), ex);
        }

        Cashier cashier = RemoteFpMapper.createOperator(operatorName,
          operatorFirstName,
          operatorFamilyName);

        try {
            // endDocument takes the same two arguments as beginDocument in operatorLogOn.
            printer.endDocument(cashier, ecrNumber);

            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }

        return out;
    }

    private FieldAccessor cancelReceipt(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();

        try {
            // No parameters are read and no ReceiptId is taken, so the receipts map keeps any
            // stored entry.
            printer.cancel();
            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor cashIn(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();
        String operatorFamilyName;
        String operatorFirstName;
        String operatorName;
        String ecrNumber;
        String customerName;
        String comment;

        try {
            FieldAccessor params = in.getStruct("Params");
            // The hasField("Value") test selects between the single-amount cashIn call and the
            // per-payment cashInPayments call built from the PaymentInfo table. Both paths read
            // the same operator, ECR, customer and comment fields.
            if (params.hasField("Value")) {

                operatorName = params.getString("OperatorName");
                operatorFirstName = params.getString("OperatorFirstName");
                operatorFamilyName = params.getString("OperatorFamilyName");
                ecrNumber = params.getString("EcrNumber");
                customerName = params.getString("CustomerName");
                comment = params.getString("Comment");
                // Value is the single amount of the movement, converted from BigDecimal to
                // INumber.
                INumber value = TNumbersFactory.createNumber(params.getBigDecimal("Value"));

                Cashier operator = RemoteFpMapper.createOperator(operatorName,
                  operatorFirstName,
                  operatorFamilyName);

                try {
                    // printSimplePayment records one amount for the cashier; a printer failure
                    // lands in the Exception struct.
                    printer.printSimplePayment(operator,
                      ecrNumber,
                      value,
                      customerName,
                      comment);

                    out.setBoolean("Result", true);

                } catch (ReceiptHandledException ex) {
                    out.setBoolean("Result", false);
                    out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
                }
            } else {

                // Without Value the amounts come from the PaymentInfo table instead, so that table
                // is required in this branch.
                operatorName = params.getString("OperatorName");
                operatorFirstName = params.getString("OperatorFirstName");
                operatorFamilyName = params.getString("OperatorFamilyName");
                ecrNumber = params.getString("EcrNumber");
                customerName = params.getString("CustomerName");
                comment = params.getString("Comment");

                // The mapper turns each PaymentInfo row into a CashMovement entry; reading the
                // table may fail with DataException.
                CashMovement[] exchangeRateArray = RemoteFpMapper.structToExchangeRates(params.getTable("PaymentInfo"));

                Cashier operator = RemoteFpMapper.createOperator(operatorName,
                  operatorFirstName,
                  operatorFamilyName);

                try {
                    // printInvoicePayments receives the whole array in one call rather than one
                    // call per row.
                    printer.printInvoicePayments(operator,
                      ecrNumber,
                      customerName,
                      comment,
                      exchangeRateArray);

                    out.setBoolean("Result", true);

                } catch (ReceiptHandledException ex) {
                    out.setBoolean("Result", false);
                    out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
                }
            }

        } catch (final DataException | DataException2 ex) {
            // Covers both branches; a missing field in either one gives the cashIn
            // missing-parameters message.
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_cashIn"), ex);
        }

        return out;
    }

    private FieldAccessor cashOut(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();
        String operatorFamilyName;
        String operatorFirstName;
        String operatorName;
        String ecrNumber;
        String customerName;
        String comment;

        try {
            FieldAccessor params = in.getStruct("Params");
            // The hasField("Value") test selects between the single-amount cashOut call and the
            // per-payment cashOutPayments call built from the PaymentInfo table.
            if (params.hasField("Value")) {

                operatorName = params.getString("OperatorName");
                operatorFirstName = params.getString("OperatorFirstName");
                operatorFamilyName = params.getString("OperatorFamilyName");
                ecrNumber = params.getString("EcrNumber");
                customerName = params.getString("CustomerName");
                comment = params.getString("Comment");
                INumber value = TNumbersFactory.createNumber(params.getBigDecimal("Value"));

                Cashier operator = RemoteFpMapper.createOperator(operatorName,
                  operatorFirstName,
                  operatorFamilyName);

                try {
                    // printSimpleChange is the single-amount call for cash out and takes the same
                    // arguments as printSimplePayment in cashIn.
                    printer.printSimpleChange(operator,
                      ecrNumber,
                      value,
                      customerName,
                      comment);

                    out.setBoolean("Result", true);

                } catch (ReceiptHandledException ex) {
                    out.setBoolean("Result", false);
                    out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
                }
            } else {

                operatorName = params.getString("OperatorName");
                operatorFirstName = params.getString("OperatorFirstName");
                operatorFamilyName = params.getString("OperatorFamilyName");
                ecrNumber = params.getString("EcrNumber");
                customerName = params.getString("CustomerName");
                comment = params.getString("Comment");

                // PaymentInfo rows are mapped exactly as in cashIn.
                CashMovement[] exchangeRateArray = RemoteFpMapper.structToExchangeRates(params.getTable("PaymentInfo"));

                Cashier operator = RemoteFpMapper.createOperator(operatorName,
                  operatorFirstName,
                  operatorFamilyName);

                try {
                    // printReceiptPayments takes the same argument list as printInvoicePayments in
                    // cashIn.
                    printer.printReceiptPayments(operator,
                      ecrNumber,
                      customerName,
                      comment,
                      exchangeRateArray);

                    out.setBoolean("Result", true);

                } catch (ReceiptHandledException ex) {
                    out.setBoolean("Result", false);
                    out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
                }
            }

        } catch (final DataException | DataException2 ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_cashIn"), ex);
        }

        return out;
    }

    private FieldAccessor displayMessage(FieldAccessor in) throws ReceiptException3, DataException {

        final FieldStruct out = new FieldStruct();
        String message;
        Boolean operatorOnly;

        try {
            FieldAccessor params = in.getStruct("Params");

            message = params.getString("Message");
            // OperatorOnly is required and is passed unchanged to the printer together with the
            // text.
            operatorOnly = params.getBoolean("OperatorOnly");

        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_displayMessage"), ex);
        }

        try {
            // setFlag receives the message and the OperatorOnly flag; a failure is reported in the
            // reply rather than thrown.
            printer.setFlag(message, operatorOnly);
            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor getDeviceDateTime(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        try {

            // The printer clock value is converted with toDate so it can be stored as a DateTime
            // field; a failed clock read gives Result false and no Return struct.
            ret.setDate("DateTime", printer.getPrinterClock().toDate());
            out.setBoolean("Result", true);
            out.setStruct("Return", ret);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor getMaxLinesCount(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        // MaxLinesCount is filled from getLineWidth; nothing here is caught, so Result is set true
        // whenever the call returns.
        ret.setInteger("MaxLinesCount", printer.getLineWidth());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isPackageFractionalQuantityAllowed(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        // The capability queries below share one pattern: no parameters, the printer's answer
        // copied into a boolean Return field, and Result true because no printer exception is
        // caught.
        ret.setBoolean("IsPackageFractionalQuantityAllowed", printer.isPackageFractionalQuantityAllowed());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isDepositInFirstLineAllowed(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        ret.setBoolean("IsDepositInFirstLineAllowed", printer.isDepositInFirstLineAllowed());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isDepositReturnedInFirstLineAllowed(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        ret.setBoolean("IsDepositReturnedInFirstLineAllowed", printer.isDepositReturnedInFirstLineAllowed());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isDepositAsOnlyItemAllowed(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        ret.setBoolean("IsDepositAsOnlyItemAllowed", printer.isDepositAsOnlyItemAllowed());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isZeroTotalizersAllowed(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        ret.setBoolean("IsZeroTotalizersAllowed", printer.isZeroTotalizersAllowed());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isCashCalculated(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        ret.setBoolean("IsCashCalculated", printer.isCashCalculated());
        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor isInTransaction(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        try {
            // IsInTransaction is taken from isPrinterReady; unlike the other capability queries
            // this one can fail, and then Result is false with an Exception struct.
            ret.setBoolean("IsInTransaction", printer.isPrinterReady());
            out.setBoolean("Result", true);
            out.setStruct("Return", ret);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }

        return out;
    }

    private FieldAccessor paperFeed(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();
        Integer i;

        try {
            FieldAccessor params = in.getStruct("Params");

            // LineCount is the only parameter; a missing one is reported with the paperFeed
            // missing-parameters message.
            i = params.getInteger("LineCount");

        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_paperFeed"), ex);
        }

        try {
            // The LineCount value is handed to setTimeout on the printer.
            printer.setTimeout(i);
            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor printDailyReport(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();

        // No request parameters are read; the cashier and ECR number are fixed at null for this
        // call.
        Cashier operator = null;
        String ecrNumber = null;

        try {
            // All three arguments of printPayments are null here.
            printer.printPayments(null,
              operator,
              ecrNumber);

            out.setBoolean("Result", true);

        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor printSubTotal(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();

        try {
            // No parameters or receipt id are read; only Result and, on failure, Exception are
            // set.
            printer.printSubTotal();
            out.setBoolean("Result", true);
        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor printTotalCash(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();

        try {
            // Same shape as printSubTotal: no parameters, and the printer error is reported rather
            // than thrown.
            printer.printTotalCash();
            out.setBoolean("Result", true);
        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        }
        return out;
    }

    private FieldAccessor openDrawer(FieldAccessor in) throws ReceiptException3, DataException {

        final FieldStruct out = new FieldStruct();
        // Not wrapped in a try, so any exception from openDrawer propagates to execute; Result
        // true is set only after the call returns.
        printer.openDrawer();
        out.setBoolean("Result", true);

        return out;
    }

    private FieldAccessor getRecItemRoundupMethod(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();
        final FieldStruct ret = new FieldStruct();

        // Queried without a try, so this command answers Result true unless getDiscountType
        // throws.
        DiscountMode3 discountMode = printer.getDiscountType();

        // Maps the three known modes to InPrice, InValue1 and InValue2; any other constant leaves
        // RoundupMethod unset while Result is still true, and a null mode makes the switch throw
        // NullPointerException.
        switch (discountMode) {
            case DISCOUNT_IN_PRICE:
                ret.setString("RoundupMethod", new String("InPrice"));
                break;
            case DISCOUNT_IN_VALUE_1:
                ret.setString("RoundupMethod", new String("InValue1"));
                break;
            case DISCOUNT_IN_VALUE_2:
                ret.setString("RoundupMethod", new String("InValue2"));
                break;
        }

        out.setBoolean("Result", true);
        out.setStruct("Return", ret);

        return out;
    }

    private FieldAccessor getPrinterStatus(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // StatusRequest is read as an int and passed unchanged to getTotalizerReport.
            int requiredStatus = params.getInteger("StatusRequest");

            // Printer and parameter errors share one try here, but only the parameter error is
            // thrown; the printer error becomes the Exception struct.
            PrinterStatusInfo status = printer.getTotalizerReport(requiredStatus);
            out.setBoolean("Result", true);
            // deviceInfoToStruct turns the status object into the Return struct.
            out.setStruct("Return", RemoteFpMapper.deviceInfoToStruct(status));
        } catch (ReceiptHandledException ex) {
            out.setBoolean("Result", false);
            out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_getPrinterStatus"), ex);
        }

        return out;
    }

    private FieldAccessor initialize(FieldAccessor in) {

        final FieldStruct out = new FieldStruct();

        try {
            printer.initialize();
            out.setBoolean("Result", true);
        } catch (ReceiptHandledException ex) {
            // On failure only Result false is set; unlike the other handlers, no Exception struct
            // describes the error.
            out.setBoolean("Result", false);
        }
        return out;
    }

    private FieldAccessor printCustomReport(FieldAccessor in) throws ReceiptException3 {

        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            try {
                // The whole Params struct is mapped into a ShiftReport; a DataException from the
                // mapping escapes to the outer catch.
                ShiftReport report = RemoteFpMapper.structToShiftReport(params);

                // setConfig is given the report object built from the request.
                printer.setConfig(report);
                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_printCustomShiftReport"), ex);
        }
        return out;
    }

    private FieldAccessor printPeriodicReport(FieldAccessor in) throws ReceiptException3 {

        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // StartDate and EndDate are both required and are converted through DateFactory into
            // the printer's date type.
            CalendarDate startDate = DateFactory.fromDate(params.getDate("StartDate"));
            CalendarDate endDate = DateFactory.fromDate(params.getDate("EndDate"));
            PeriodicReportOptions defaultRange = PeriodicReportOptions.FULL;

            // Type 0 selects FULL and any other value selects SUMMARY; for example, Type 1 and
            // Type 2 both give SUMMARY. A missing Type throws DataException.
            final PeriodicReportOptions range = params.getInteger("Type") == 0 ? PeriodicReportOptions.FULL : PeriodicReportOptions.SUMMARY;

            try {
                // exportReport receives the date range and the chosen report kind.
                printer.exportReport(startDate, endDate, range);
                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_printPeriodicReport"), ex);
        }
        return out;
    }

    private FieldAccessor printRecItem(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // The receipt is looked up first; an id that is not stored gives null, which is passed
            // on to the printer unchanged.
            Receipt15 receipt = findReceipt(params.getInteger("ReceiptId"));
            String name = params.getString("Name");
            String unitName = params.getString("UnitName");
            // VatRate is a nested struct mapped to TaxGroup; Amount and Price are converted from
            // BigDecimal to INumber.
            TaxGroup vat = RemoteFpMapper.structToVatRateInfo(params.getStruct("VatRate"));
            INumber sellQuantity = TNumbersFactory.createNumber(params.getBigDecimal("Amount"));
            INumber sellPrice = TNumbersFactory.createNumber(params.getBigDecimal("Price"));
            Discount3 discount = RemoteFpMapper.structToPayment(params.getStruct("Discount"));

            try {
                // addItem gets the seven values read above, followed by null, null and false for
                // its last three arguments.
                printer.addItem(receipt,
                  name,
                  unitName,
                  vat,
                  sellQuantity,
                  sellPrice,
                  discount,
                  null,
                  null,
                  false);

                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_printRecItem"), ex);
        }
        return out;
    }

    private FieldAccessor stornoRecItem(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // Reads exactly the same fields as printRecItem, so the parameter set used for
            // printRecItem is accepted here too.
            Receipt15 receipt = findReceipt(params.getInteger("ReceiptId"));
            String name = params.getString("Name");
            String unitName = params.getString("UnitName");
            TaxGroup vat = RemoteFpMapper.structToVatRateInfo(params.getStruct("VatRate"));
            INumber sellQuantity = TNumbersFactory.createNumber(params.getBigDecimal("Amount"));
            INumber sellPrice = TNumbersFactory.createNumber(params.getBigDecimal("Price"));
            Discount3 discount = RemoteFpMapper.structToPayment(params.getStruct("Discount"));

            try {
                // The values go to addLine, which takes no further arguments after the discount.
                printer.addLine(receipt,
                  name,
                  unitName,
                  vat,
                  sellQuantity,
                  sellPrice,
                  discount);

                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_printRecItem"), ex);
        }
        return out;
    }

    private FieldAccessor printRecPackage(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // Besides the receipt id, only name, amount, price and discount are read; no unit or
            // VAT rate is taken.
            Receipt15 receipt = findReceipt(params.getInteger("ReceiptId"));
            String name = params.getString("Name");
            INumber sellQuantity = TNumbersFactory.createNumber(params.getBigDecimal("Amount"));
            INumber sellPrice = TNumbersFactory.createNumber(params.getBigDecimal("Price"));
            Discount3 discount = RemoteFpMapper.structToPayment(params.getStruct("Discount"));

            try {
                // addDiscount receives the package values together with the looked-up receipt.
                printer.addDiscount(receipt,
                  name,
                  sellQuantity,
                  sellPrice,
                  discount);

                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_printRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor stornoRecPackage(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // Unlike printRecPackage, no Discount struct is read.
            Receipt15 receipt = findReceipt(params.getInteger("ReceiptId"));
            String name = params.getString("Name");
            INumber sellQuantity = TNumbersFactory.createNumber(params.getBigDecimal("Amount"));
            INumber sellPrice = TNumbersFactory.createNumber(params.getBigDecimal("Price"));

            try {
                // addFee takes just the receipt, name, amount and price.
                printer.addFee(receipt,
                  name,
                  sellQuantity,
                  sellPrice);

                out.setBoolean("Result", true);

            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTAP(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            // The whole Params struct is mapped to a TransactionRecord3; the six RT handlers share
            // this mapping and differ only in the printer method they call.
            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                // Copy is optional: any exception while reading it, including a missing field,
                // leaves isCopy false.
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Failures here are FiscalException3 and are converted with errorToStruct rather
                // than fiscalExceptionToStruct.
                printer.addTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTAN(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Same request handling as printRTAP; only the printer call differs, here
                // printTransaction.
                printer.printTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTAS(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Same request handling as printRTAP; the printer call here is updateTransaction.
                printer.updateTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTC(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Same request handling as printRTAP; the printer call here is reprintTransaction.
                printer.reprintTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTD(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Same request handling as printRTAP; the printer call here is cancelTransaction.
                printer.cancelTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    private FieldAccessor printRTE(FieldAccessor in) throws ReceiptException3 {
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");

            TransactionRecord3 remoteTransaction = RemoteFpMapper.structToCardTransaction(params);

            boolean isCopy = false;

            try {
                isCopy = params.getBoolean("Copy");
            } catch (Exception ex) {
            }

            try {
                // Same request handling as printRTAP; the printer call here is closeTransaction.
                printer.closeTransaction(remoteTransaction, isCopy);
                out.setBoolean("Result", true);

            } catch (FiscalException3 ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.errorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji_stornoRecPackage"), ex);
        }
        return out;
    }

    /**
     * Wykonuje wydruk dokumentu kuchni.
     *
     * @return obiekt zawierający informację czy operacja udała się
     * @throws ReceiptException3 błąd aplikacji
     */
    private FieldAccessor printKitchenDoc(FieldAccessor in) throws ReceiptException3 {

        final FieldStruct out = new FieldStruct();

        try {
            // Params is converted to a Document2; a DataException from the conversion is rethrown
            // with the handler name execPrintKitchenDoc appended to the message.
            Document2 doc = RemoteFpMapper.structToKitchenDoc(in.getStruct("Params"));

            try {
                // The document passes through processDocument on the shared OrderCache before
                // printing; a ValidationException from this line becomes Result false with a
                // cancelErrorToStruct exception.
                printer.handle(helper.processDocument(doc));
                out.setBoolean("Result", true);
            } catch (ValidationException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.cancelErrorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji") + "execPrintKitchenDoc", ex);
        }

        return out;
    }

    /**
     * Wykonuje wydruk rachunku wstępnego.
     *
     * @return obiekt zawierający informację czy operacja udała się
     * @throws ReceiptException3 błąd aplikacji
     */
    private FieldAccessor printPreliminaryBill(FieldAccessor in) throws ReceiptException3 {

        final FieldStruct out = new FieldStruct();

        try {
            // wrapStruct builds the BillData from the whole Params struct.
            BillData data = RemoteFpMapper.wrapStruct(in.getStruct("Params"));

            try {
                // printBill receives the wrapped data; a printer failure is reported in the reply
                // as in the other handlers.
                printer.printBill(data);
                out.setBoolean("Result", true);
            } catch (ReceiptHandledException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.fiscalExceptionToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji") + "execPreliminaryBill", ex);
        }

        return out;
    }

    private FieldAccessor printOrderNumber(FieldAccessor in) throws ReceiptException3 {

        int number;
        String cashierName;
        String tableNo;
        final FieldStruct out = new FieldStruct();

        try {
            FieldAccessor params = in.getStruct("Params");
            // Number, Cashier and TableNo are all required; the cashier here is a plain name
            // string, not a Cashier built by the mapper.
            number = params.getInteger("Number");
            cashierName = params.getString("Cashier");
            tableNo = params.getString("TableNo");

            try {
                // A PrintException from handleRecord is converted with dataErrorToStruct.
                printer.handleRecord(number, cashierName, tableNo);

                out.setBoolean("Result", true);

            } catch (PrintException ex) {
                out.setBoolean("Result", false);
                out.setStruct("Exception", RemoteFpMapper.dataErrorToStruct(ex));
            }
        } catch (final DataException ex) {
            throw new ReceiptException3(MessageBundle13.getInstance().getString("TShareableFiscalPrinter.Brak_parametrow_dla_funkcji") + "execPrintOrderNumber", ex);
        }
        return out;
    }

    private Integer storeReceipt(Receipt15 receipt) throws ReceiptHandledException {

        // Post-increment hands out the current value and then advances it, so the first call
        // returns 0 and the second 1. Past Integer.MAX_VALUE the int wraps to Integer.MIN_VALUE.
        Integer id = receiptIdCounter++;

        // Ids are stored as decimal strings, so 7 is kept under the key "7"; findReceipt and
        // removeReceipt convert the same way, so lookups match.
        receipts.put(id.toString(), receipt);

        return id;
    }

    private Receipt15 findReceipt(Integer id) throws DataException {
        // Returns null when no receipt is stored under the id; the raw map needs the cast back to
        // Receipt15.
        return (Receipt15) receipts.get(id.toString());
    }

    private void removeReceipt(Integer id) throws ReceiptHandledException {
        // Removing an id that is not present leaves the map unchanged.
        receipts.remove(id.toString());
    }

    final StatusHolder getCurrentRequest() {
        // Non-null only while execute is running a command; outside that window it is null.
        return currentRequest;
    }

    private void setCurrentRequest(final StatusHolder value) {
        // Called only from execute, once with the holder on entry and once with null in the
        // finally block.
        currentRequest = value;
    }

}
