/*
 * Converts fiscal printer commands, errors and domain objects to and from generic field structs
 * (FieldStruct, read through FieldAccessor) and struct lists (ValueList3), so they can be sent in
 * remote calls and rebuilt on the other side. Most data types come in pairs: a ...ToStruct method
 * writes fixed string keys, and a structTo... method reads the same keys back or hands the whole
 * struct to a wrapper class. Errors round-trip the same way: the ...ToStruct error methods write
 * an "Exception" layout, and throwExceptionFrom rebuilds a ReceiptHandledException from it and
 * throws it through sneakyThrow. All methods are static and keep no state between calls, so they
 * can be called in any order.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Has no fields and only static methods, so no instance is needed and calls share nothing. Each
 * key string is used by a writer and its reader, so renaming a key means changing both methods of
 * the pair.
 */
class RemoteFpMapper
{

    RemoteFpMapper()
    {
    }

    /**
     * Gives the remote function name for a command, spelled the way parseCommand accepts it, so
     * parseCommand(getCommandName(c)) returns c for every listed constant. A constant with no case
     * leaves the switch and raises ReceiptException3. A null command throws NullPointerException
     * at the switch.
     */
    static String getCommandName(PrinterCommand command)
        throws ReceiptException3
    {
        switch (command)
        {
        // Each case returns the constant's name with its first letter upper-cased:
        // beginFiscalReceipt gives "BeginFiscalReceipt", and printRTAP gives "PrintRTAP".
        case beginFiscalReceipt:
            return "BeginFiscalReceipt";

        case cancelReceipt:
            return "CancelReceipt";

        case cashIn:
            return "CashIn";

        case cashOut:
            return "CashOut";

        case closeConnection:
            return "CloseConnection";

        case displayMessage:
            return "DisplayMessage";

        case endFiscalReceipt:
            return "EndFiscalReceipt";

        case getDeviceDateTime:
            return "GetDeviceDateTime";

        case getMaxLinesCount:
            return "GetMaxLinesCount";

        case getPrinterStatus:
            return "GetPrinterStatus";

        case getRecItemRoundupMethod:
            return "GetRecItemRoundupMethod";

        case initialize:
            return "Initialize";

        case isCashCalculated:
            return "IsCashCalculated";

        case isDepositAsOnlyItemAllowed:
            return "IsDepositAsOnlyItemAllowed";

        case isDepositInFirstLineAllowed:
            return "IsDepositInFirstLineAllowed";

        case isDepositReturnedInFirstLineAllowed:
            return "IsDepositReturnedInFirstLineAllowed";

        case isInTransaction:
            return "IsInTransaction";

        case isPackageFractionalQuantityAllowed:
            return "IsPackageFractionalQuantityAllowed";

        case openDrawer:
            return "OpenDrawer";

        case operatorLogOff:
            return "OperatorLogOff";

        case operatorLogOn:
            return "OperatorLogOn";

        case paperFeed:
            return "PaperFeed";

        case printCustomReport:
            return "PrintCustomReport";

        case printDailyReport:
            return "PrintDailyReport";

        case printPeriodicReport:
            return "PrintPeriodicReport";

        case printRecItem:
            return "PrintRecItem";

        case printRecPackage:
            return "PrintRecPackage";

        case printRTAP:
            return "PrintRTAP";

        case printRTAS:
            return "PrintRTAS";

        case printRTC:
            return "PrintRTC";

        case printRTD:
            return "PrintRTD";

        case printRTE:
            return "PrintRTE";

        case printSubTotal:
            return "PrintSubTotal";

        case printTotalCash:
            return "PrintTotalCash";

        case setParams:
            return "SetParams";

        case stornoRecItem:
            return "StornoRecItem";

        case stornoRecPackage:
            return "StornoRecPackage";

        case isZeroTotalizersAllowed:
            return "IsZeroTotalizersAllowed";

        case printKitchenDoc:
            return "PrintKitchenDoc";

        case printPreliminaryBill:
            return "PrintPreliminaryBill";

        case printOrderNumber:
            return "PrintOrderNumber";
        }
        // Reached only by a constant that no case covers. The message is a localized text looked
        // up by key in MessageBundle13 and does not include the command.
        throw new ReceiptException3(MessageBundle13.getInstance().getString("TRemoteFPWorker.Nieprawidlowy_typ_rozkazu"));
    }

    /**
     * Reverse of getCommandName, ignoring case. Each test uses compareToIgnoreCase and the first
     * match returns, so "printrecitem", "PrintRecItem" and "PRINTRECITEM" all give printRecItem. A
     * null name throws NullPointerException at the first comparison.
     */
    static PrinterCommand parseCommand(String executeCommand)
        throws ReceiptException3
    {
        // The first name is tested on its own and the else block carries on the same chain of
        // tests. No two accepted names are equal when case is ignored, so the order of the tests
        // never changes the result.
        if (executeCommand.compareToIgnoreCase("BeginFiscalReceipt") == 0)
        {
            return PrinterCommand.beginFiscalReceipt;
        } else
        {
            if (executeCommand.compareToIgnoreCase("CancelReceipt") == 0)
                return PrinterCommand.cancelReceipt;
            if (executeCommand.compareToIgnoreCase("CashIn") == 0)
                return PrinterCommand.cashIn;
            if (executeCommand.compareToIgnoreCase("CashOut") == 0)
                return PrinterCommand.cashOut;
            if (executeCommand.compareToIgnoreCase("CloseConnection") == 0)
                return PrinterCommand.closeConnection;
            if (executeCommand.compareToIgnoreCase("DisplayMessage") == 0)
                return PrinterCommand.displayMessage;
            if (executeCommand.compareToIgnoreCase("EndFiscalReceipt") == 0)
                return PrinterCommand.endFiscalReceipt;
            if (executeCommand.compareToIgnoreCase("GetDeviceDateTime") == 0)
                return PrinterCommand.getDeviceDateTime;
            if (executeCommand.compareToIgnoreCase("GetMaxLinesCount") == 0)
                return PrinterCommand.getMaxLinesCount;
            if (executeCommand.compareToIgnoreCase("GetPrinterStatus") == 0)
                return PrinterCommand.getPrinterStatus;
            if (executeCommand.compareToIgnoreCase("GetRecItemRoundupMethod") == 0)
                return PrinterCommand.getRecItemRoundupMethod;
            if (executeCommand.compareToIgnoreCase("Initialize") == 0)
                return PrinterCommand.initialize;
            if (executeCommand.compareToIgnoreCase("IsCashCalculated") == 0)
                return PrinterCommand.isCashCalculated;
            if (executeCommand.compareToIgnoreCase("IsDepositAsOnlyItemAllowed") == 0)
                return PrinterCommand.isDepositAsOnlyItemAllowed;
            if (executeCommand.compareToIgnoreCase("IsDepositInFirstLineAllowed") == 0)
                return PrinterCommand.isDepositInFirstLineAllowed;
            if (executeCommand.compareToIgnoreCase("IsDepositReturnedInFirstLineAllowed") == 0)
                return PrinterCommand.isDepositReturnedInFirstLineAllowed;
            if (executeCommand.compareToIgnoreCase("IsInTransaction") == 0)
                return PrinterCommand.isInTransaction;
            if (executeCommand.compareToIgnoreCase("IsPackageFractionalQuantityAllowed") == 0)
                return PrinterCommand.isPackageFractionalQuantityAllowed;
            if (executeCommand.compareToIgnoreCase("OpenDrawer") == 0)
                return PrinterCommand.openDrawer;
            if (executeCommand.compareToIgnoreCase("OperatorLogOff") == 0)
                return PrinterCommand.operatorLogOff;
            if (executeCommand.compareToIgnoreCase("OperatorLogOn") == 0)
                return PrinterCommand.operatorLogOn;
            if (executeCommand.compareToIgnoreCase("PaperFeed") == 0)
                return PrinterCommand.paperFeed;
            if (executeCommand.compareToIgnoreCase("PrintCustomReport") == 0)
                return PrinterCommand.printCustomReport;
            if (executeCommand.compareToIgnoreCase("PrintDailyReport") == 0)
                return PrinterCommand.printDailyReport;
            if (executeCommand.compareToIgnoreCase("PrintPeriodicReport") == 0)
                return PrinterCommand.printPeriodicReport;
            if (executeCommand.compareToIgnoreCase("PrintRecItem") == 0)
                return PrinterCommand.printRecItem;
            if (executeCommand.compareToIgnoreCase("PrintRecPackage") == 0)
                return PrinterCommand.printRecPackage;
            if (executeCommand.compareToIgnoreCase("PrintRTAP") == 0)
                return PrinterCommand.printRTAP;
            if (executeCommand.compareToIgnoreCase("PrintRTAS") == 0)
                return PrinterCommand.printRTAS;
            if (executeCommand.compareToIgnoreCase("PrintRTC") == 0)
                return PrinterCommand.printRTC;
            if (executeCommand.compareToIgnoreCase("PrintRTD") == 0)
                return PrinterCommand.printRTD;
            if (executeCommand.compareToIgnoreCase("PrintRTE") == 0)
                return PrinterCommand.printRTE;
            if (executeCommand.compareToIgnoreCase("PrintSubTotal") == 0)
                return PrinterCommand.printSubTotal;
            if (executeCommand.compareToIgnoreCase("PrintTotalCash") == 0)
                return PrinterCommand.printTotalCash;
            if (executeCommand.compareToIgnoreCase("SetParams") == 0)
                return PrinterCommand.setParams;
            if (executeCommand.compareToIgnoreCase("StornoRecItem") == 0)
                return PrinterCommand.stornoRecItem;
            if (executeCommand.compareToIgnoreCase("StornoRecPackage") == 0)
                return PrinterCommand.stornoRecPackage;
            if (executeCommand.compareToIgnoreCase("IsZeroTotalizersAllowed") == 0)
                return PrinterCommand.isZeroTotalizersAllowed;
            if (executeCommand.compareToIgnoreCase("PrintKitchenDoc") == 0)
                return PrinterCommand.printKitchenDoc;
            if (executeCommand.compareToIgnoreCase("PrintPreliminaryBill") == 0)
                return PrinterCommand.printPreliminaryBill;
            if (executeCommand.compareToIgnoreCase("PrintOrderNumber") == 0)
                return PrinterCommand.printOrderNumber;
        }
        // Any name that matches no test ends here, the empty string included. The rejected name is
        // appended to the localized text, so the exception message shows what was received.
        throw new ReceiptException3(MessageBundle13.getInstance().getString("TRemoteFPWorker.Nieprawidlowa_nazwa_rozkazu_") + executeCommand);
    }

    /**
     * Returns a new struct with the single field "Function", set to the command's remote name. For
     * a command that has no name, the ReceiptException3 from getCommandName passes straight out.
     */
    static FieldStruct buildCommandRequest(PrinterCommand command)
        throws ReceiptException3, RemoteCallException, ResponseException, DataException, ReceiptHandledException
    {
        FieldStruct reqMap = new FieldStruct();
        reqMap.setString("Function", getCommandName(command));
        return reqMap;
    }

    /**
     * Reads the "Result" boolean of a response struct. If that read raises DataException2, the
     * method returns false instead of failing, so an unreadable flag is treated the same as a
     * false result.
     */
    static boolean readResult(FieldAccessor rspMap) throws DataException
    {
        try
        {
            if(false)
                throw (DataException2)null;
            return rspMap.getBoolean("Result");
        }
        catch(DataException2 exc)
        {
            return false;
        }
    }

    /**
     * Rebuilds the ReceiptHandledException described by the "Exception" struct of a response and throws
     * it unchecked through sneakyThrow, so callers get a checked exception their signatures do not
     * declare. If the struct has no "Message", or reading it raises DataException2, the method
     * returns normally.
     */
    static void throwExceptionFrom(FieldAccessor rspMap) throws DataException
    {
        try
        {
            if(false)
                throw (DataException2)null;
            // Every field starts as null, so a field that is absent can be told apart from a zero
            // code or an empty text when choosing how to rebuild the exception.
            String message = null;
            String causeMessage = null;
            Integer type = null;
            Integer nativeCode = null;
            String nativeMessage = null;

            // The "Exception" struct is fetched without a hasField check. Inside it, each field is
            // optional and is read only when present.
            FieldAccessor exceptionStruct = rspMap.getStruct("Exception");

            if(exceptionStruct.hasField("Message"))
                message = exceptionStruct.getString("Message");
            if(exceptionStruct.hasField("CauseMessage"))
                causeMessage = exceptionStruct.getString("CauseMessage");
            if(exceptionStruct.hasField("Type"))
                type = exceptionStruct.getInteger("Type");
            if(exceptionStruct.hasField("NativeCode"))
                nativeCode = exceptionStruct.getInteger("NativeCode");
            if(exceptionStruct.hasField("NativeMessage"))
                nativeMessage = exceptionStruct.getString("NativeMessage");

            if(message != null)
            {
                ReceiptHandledException exc = null;
                // Three shapes are rebuilt: Message only; Message plus CauseMessage; and Message,
                // CauseMessage and Type, which also attaches a ReceiptLineItem. Because the Type
                // test sits inside the CauseMessage test, a Type that arrives without a
                // CauseMessage is ignored.
                if(causeMessage != null)
                {
                    if(type != null)
                    {
                        // When they are absent, NativeCode becomes 0 and NativeMessage the empty
                        // string, so ReceiptLineItem never receives null for them. For example,
                        // Type 2 with neither field gives TRANSACTION_ERROR through toErrorType,
                        // code 0 and message "".
                        int nCode = 0;
                        if(nativeCode != null)
                            nCode = nativeCode.intValue();
                        // The cause is rebuilt as a plain Exception that holds only the cause
                        // text. The class and stack of the sender's cause do not travel in the
                        // struct.
                        exc = new ReceiptHandledException(message, new ReceiptLineItem(toErrorType(type), nCode, nativeMessage == null ? "" : nativeMessage), new Exception(causeMessage));
                    } else
                    {
                        exc = new ReceiptHandledException(message, new Exception(causeMessage));
                    }
                } else
                {
                    exc = new ReceiptHandledException(message);
                }
                // sneakyThrow never returns. The throw keyword in front of the call only tells the
                // compiler that this path ends here.
                throw sneakyThrow(exc);
            }
        }
        catch(DataException2 exc)
        {
        }

    }

    /**
     * Serialises a ReceiptHandledException into the struct that throwExceptionFrom reads back: Message,
     * optional CauseMessage, Type, NativeCode and NativeMessage. The handler must not be null.
     */
    static FieldAccessor fiscalExceptionToStruct(ReceiptHandledException exc)
    {
        FieldStruct result = new FieldStruct();
        String causeMessage = "";
        result.setString("Message", exc.getMessage());
        // The loop walks the whole cause chain, but the joined text only decides whether
        // CauseMessage is written. Each step adds a non-empty line separator, even when
        // getMessage() is null, so the length is above zero exactly when getCause() is non-null.
        for(Throwable cause = exc.getCause(); cause != null; cause = cause.getCause())
            causeMessage = causeMessage + cause.getMessage() + System.getProperty("line.separator");

        if(causeMessage.length() > 0)
            result.setString("CauseMessage", exc.getCause().getMessage());
        ErrorDetails handler = exc.getHandler();
        // Type, NativeCode and NativeMessage come from the handler. When a cause exists, a struct
        // built here therefore takes the fullest branch of throwExceptionFrom. Without a cause,
        // these fields are still written, but that method then uses only Message.
        result.setInteger("Type", fromErrorType(handler.getType()));
        result.setInteger("NativeCode", new Integer(handler.getCode()));
        result.setString("NativeMessage", handler.getMessage());
        return result;
    }

    /**
     * Writes only Message and, when a cause exists, the direct cause's message as CauseMessage. No
     * Type fields are written, so throwExceptionFrom rebuilds such a struct as a
     * ReceiptHandledException without a ReceiptLineItem. The loop over the cause chain only
     * decides whether CauseMessage is present.
     */
    static FieldAccessor errorToStruct(FiscalException3 exc)
    {
        FieldStruct result = new FieldStruct();
        String causeMessage = "";
        result.setString("Message", exc.getMessage());
        for(Throwable cause = exc.getCause(); cause != null; cause = cause.getCause())
            causeMessage = causeMessage + cause.getMessage() + System.getProperty("line.separator");

        if(causeMessage.length() > 0)
            result.setString("CauseMessage", exc.getCause().getMessage());
        return result;
    }

    /**
     * Same two-field layout as errorToStruct, built from a ValidationException. CauseMessage is
     * written only when getCause() is non-null.
     */
    static FieldAccessor cancelErrorToStruct(ValidationException exc)
    {
        FieldStruct result = new FieldStruct();
        String causeMessage = "";
        result.setString("Message", exc.getMessage());
        for(Throwable cause = exc.getCause(); cause != null; cause = cause.getCause())
            causeMessage = causeMessage + cause.getMessage() + System.getProperty("line.separator");

        if(causeMessage.length() > 0)
            result.setString("CauseMessage", exc.getCause().getMessage());
        return result;
    }

    /**
     * Same two-field layout as errorToStruct, built from a PrintException. The message of a deeper
     * cause is never written.
     */
    static FieldAccessor dataErrorToStruct(PrintException exc)
    {
        FieldStruct result = new FieldStruct();
        String causeMessage = "";
        result.setString("Message", exc.getMessage());
        for(Throwable cause = exc.getCause(); cause != null; cause = cause.getCause())
            causeMessage = causeMessage + cause.getMessage() + System.getProperty("line.separator");

        if(causeMessage.length() > 0)
            result.setString("CauseMessage", exc.getCause().getMessage());
        return result;
    }

    /**
     * Decodes the numeric "Type" read by throwExceptionFrom: 0, 1, 2 and 3 give IO_ERROR,
     * LINE_ERROR, TRANSACTION_ERROR and OPERATION_NOT_POSSIBLE. Any other value, such as 7 or -1,
     * falls back to IO_ERROR. A null argument throws NullPointerException at the first intValue
     * call.
     */
    static ErrorCode3 toErrorType(Integer struct)
    {
        if(struct.intValue() == 0)
            return ErrorCode3.IO_ERROR;
        if(struct.intValue() == 1)
            return ErrorCode3.LINE_ERROR;
        if(struct.intValue() == 2)
            return ErrorCode3.TRANSACTION_ERROR;
        if(struct.intValue() == 3)
            return ErrorCode3.OPERATION_NOT_POSSIBLE;
        else
            return ErrorCode3.IO_ERROR;
    }

    /**
     * Encodes an ErrorCode3 as the "Type" number that fiscalExceptionToStruct writes. A constant
     * with no case reaches the final return and is sent as 0. A null code throws
     * NullPointerException at the switch.
     */
    static Integer fromErrorType(ErrorCode3 errorCode)
    {
        switch(errorCode)
        {
        case IO_ERROR:
            return new Integer(0);

        case LINE_ERROR:
            return new Integer(1);

        case TRANSACTION_ERROR:
            return new Integer(3);

        case OPERATION_NOT_POSSIBLE:
            return new Integer(2);
        }
    return new Integer(0);
    }

    /**
     * Builds a Cashier from the three name parts and passes empty strings for the last two
     * PaymentEntryImpl arguments. structToShiftReport builds its operator with the same argument
     * pattern.
     */
    static Cashier createOperator(String name, String firstName, String familyName) throws DataException
    {
        return new PaymentEntryImpl(name, firstName, familyName, "", "");
    }

    /**
     * Writes one struct per Totalizer, in array order, with the keys VatRateValue, IsTaxFree,
     * TotalBrutto and TotalVat, which structToVatRate reads back. An empty array gives an empty
     * list of type STRUCT.
     */
    static ValueList3 vatRatesToStruct(Totalizer vatRates[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < vatRates.length; i++)
        {
            FieldStruct vatRateStruct = new FieldStruct();
            vatRateStruct.setBigDecimal("VatRateValue", vatRates[i].getVatRate().getRate().asBigDecimal());
            vatRateStruct.setBoolean("IsTaxFree", Boolean.valueOf(vatRates[i].getVatRate().isExempt()));
            vatRateStruct.setBigDecimal("TotalBrutto", vatRates[i].getTotalGross().asBigDecimal());
            vatRateStruct.setBigDecimal("TotalVat", vatRates[i].getTotalVat().asBigDecimal());
            try
            {
                if(false)
                    throw (DataException2)null;
                result.add(vatRateStruct);
            }
            catch(DataException2 exc)
            {
                // If add raises DataException2, its trace is printed and the loop goes on to the
                // next totalizer. The list then holds fewer entries than the array.
                exc.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the four keys that vatRatesToStruct writes and passes them to ReceiptAmountItem in
     * this order: gross total, VAT total, rate value, tax-free flag.
     */
    static Totalizer structToVatRate(FieldAccessor vatRateStruct) throws DataException
    {
        BigDecimal totalAmount = vatRateStruct.getBigDecimal("TotalBrutto");
        BigDecimal totalVat = vatRateStruct.getBigDecimal("TotalVat");
        BigDecimal vatRateValue = vatRateStruct.getBigDecimal("VatRateValue");
        boolean vatRateIsTaxFree = vatRateStruct.getBoolean("IsTaxFree");
        return new ReceiptAmountItem(totalAmount, totalVat, vatRateValue, vatRateIsTaxFree);
    }

    /**
     * Each status value sits beside an Is... flag. Counters, cash, the unique number and the
     * version strings are written whatever their flag says, so a reader should check the flag
     * before using a value. Every getter that is called must return a usable object, because
     * asBigDecimal and the switch dereference it.
     */
    static FieldAccessor deviceInfoToStruct(PrinterStatusInfo deviceInfo) throws DataException, ReceiptHandledException
    {
        FieldStruct result = new FieldStruct();
        result.setBoolean("IsReceiptCount", Boolean.valueOf(deviceInfo.isReceiptCountEnabled()));
        result.setInteger("ReceiptCount", new Integer(deviceInfo.getReceiptCount()));
        result.setBoolean("IsInvoiceCount", Boolean.valueOf(deviceInfo.isInvoiceCountEnabled()));
        result.setInteger("InvoiceCount", new Integer(deviceInfo.getInvoiceCount()));
        result.setBoolean("IsReportCount", Boolean.valueOf(deviceInfo.isReportCountEnabled()));
        result.setInteger("ReportCount", new Integer(deviceInfo.getReportCount()));
        result.setBoolean("IsTotalizers", Boolean.valueOf(deviceInfo.isTotalizersEnabled()));
        // Totalizers and TotalizersFV are always present. A disabled set is written as an empty
        // STRUCT list, so getTotalizers() and getTotalizersFV() are called only when their flag is
        // on, and a reader can always fetch both tables.
        if(deviceInfo.isTotalizersEnabled())
            result.setTable("Totalizers", vatRatesToStruct(deviceInfo.getTotalizers()));
        else
            result.setTable("Totalizers", new StructValue(DataType4.STRUCT));
        result.setBoolean("IsTotalizersFV", Boolean.valueOf(deviceInfo.isTotalizersFVEnabled()));
        if(deviceInfo.isTotalizersFVEnabled())
            result.setTable("TotalizersFV", vatRatesToStruct(deviceInfo.getTotalizersFV()));
        else
            result.setTable("TotalizersFV", new StructValue(DataType4.STRUCT));
        result.setBoolean("IsCash", Boolean.valueOf(deviceInfo.isCashEnabled()));
        // Cash is converted even when IsCash is false, so getCash() must return a number in that
        // case as well.
        result.setBigDecimal("Cash", deviceInfo.getCash().asBigDecimal());
        result.setBoolean("IsWorkMode", Boolean.valueOf(deviceInfo.isWorkModeEnabled()));
        // Only FISCAL and TRAINING write the WorkMode field, as their own text. Any other mode
        // leaves the field out, and a null mode throws NullPointerException at the switch.
        switch(deviceInfo.getWorkMode())
        {
        case FISCAL:
            result.setString("WorkMode", "FISCAL");
            break;

        case TRAINING:
            result.setString("WorkMode", "TRAINING");
            break;
        }
        result.setBoolean("IsRAMClearCount", Boolean.valueOf(deviceInfo.isRamClearCountEnabled()));
        result.setInteger("RAMClearCount", new Integer(deviceInfo.getRamClearCount()));
        result.setBoolean("IsUniqueNumber", Boolean.valueOf(deviceInfo.isUniqueNumberEnabled()));
        result.setString("UniqueNumber", deviceInfo.getUniqueNumber());
        result.setBoolean("IsVersionInfo", Boolean.valueOf(deviceInfo.isVersionInfoEnabled()));
        result.setString("DeviceType", deviceInfo.getDeviceType());
        result.setString("FirmwareVersion", deviceInfo.getFirmwareVersion());
        return result;
    }

    /**
     * Unlike deviceInfoToStruct, this method reads no field. The whole struct is passed to
     * DeviceStateReport.
     */
    static PrinterStatusInfo structToDeviceInfo(FieldAccessor deviceInfoStruct) throws DataException
    {
        return new DeviceStateReport(deviceInfoStruct);
    }

    /**
     * Writes one struct per currency, in array order, through currencyToStruct. structToCurrencies
     * turns the list back into an array of the same length.
     */
    static ValueList3 currenciesToStruct(Payment4 currencies[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < currencies.length; i++)
            result.add(currencyToStruct(currencies[i]));

        return result;
    }

    /**
     * Writes each payment kind twice: once in the default currency and once in the currency
     * itself, under the ...InCurrency keys. It adds nested lists for card and coupon descriptions.
     * structToCurrency reads exactly these keys, so a new field has to be added to both methods.
     */
    private static FieldAccessor currencyToStruct(Payment4 currency) throws DataException
    {
        FieldStruct result = new FieldStruct();
        result.setString("CurrencyCode", currency.getCurrencyCode());
        result.setBigDecimal("CurrencyRate", currency.getCurrencyRate().asBigDecimal());
        result.setBoolean("IsDefaultCurrency", Boolean.valueOf(currency.isDefaultCurrency()));
        result.setBigDecimal("Cash", currency.getCash().asBigDecimal());
        result.setBigDecimal("CashInCurrency", currency.getCashInCurrency().asBigDecimal());
        result.setBigDecimal("MoneyTransfer", currency.getMoneyTransfer().asBigDecimal());
        result.setBigDecimal("MoneyTransferInCurrency", currency.getMoneyTransferInCurrency().asBigDecimal());
        result.setBigDecimal("Card", currency.getCard().asBigDecimal());
        result.setBigDecimal("CardInCurrency", currency.getCardInCurrency().asBigDecimal());
        result.setTable("CardDescription", amountsToStruct(currency.getCardDescriptions()));
        result.setString("CardCode", currency.getCardCode());
        result.setBigDecimal("Check", currency.getCheck().asBigDecimal());
        result.setBigDecimal("CheckInCurrency", currency.getCheckInCurrency().asBigDecimal());
        result.setString("CheckNumber", currency.getCheckNumber());
        result.setBigDecimal("Credit", currency.getCredit().asBigDecimal());
        result.setBigDecimal("CreditInCurrency", currency.getCreditInCurrency().asBigDecimal());
        result.setString("CreditCardCode", currency.getCreditCardCode());
        result.setBigDecimal("Coupon", currency.getCoupon().asBigDecimal());
        result.setBigDecimal("CouponInCurrency", currency.getCouponInCurrency().asBigDecimal());
        result.setTable("CouponDescription", amountsToStruct(currency.getCouponDescriptions()));
        result.setBigDecimal("Residual", currency.getResidual().asBigDecimal());
        result.setBigDecimal("ResidualInCurrency", currency.getResidualInCurrency().asBigDecimal());
        result.setBigDecimal("Total", currency.getTotal().asBigDecimal());
        result.setBigDecimal("TotalInCurrency", currency.getTotalInCurrency().asBigDecimal());
        result.setBigDecimal("Change", currency.getChange().asBigDecimal());
        result.setBigDecimal("ChangeInCurrency", currency.getChangeInCurrency().asBigDecimal());
        return result;
    }

    /**
     * Builds a nested list of Name, ValueInCurrency and Value structs, one per description. An
     * empty array gives an empty list.
     */
    private static ValueList3 amountsToStruct(CardEntry2 amounts[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < amounts.length; i++)
            result.add(amountToStruct(amounts[i]));

        return result;
    }

    /**
     * Value holds getAmount(). structToAmount reads it back and passes it as the second argument
     * of SimpleDescription, before ValueInCurrency.
     */
    private static FieldAccessor amountToStruct(CardEntry2 amount)
    {
        FieldStruct result = new FieldStruct();
        result.setString("Name", amount.getName());
        result.setBigDecimal("ValueInCurrency", amount.getValueInCurrency().asBigDecimal());
        result.setBigDecimal("Value", amount.getAmount().asBigDecimal());
        return result;
    }

    /**
     * Array length equals the list size. Each item is cast to FieldAccessor, so a non-struct item
     * throws ClassCastException.
     */
    static Payment4[] structToCurrencies(ValueList3 currenciesList)
        throws DataException2, DataException
    {
        Payment4 result[] = new Payment4[currenciesList.size()];
        for(int i = 0; i < currenciesList.size(); i++)
            result[i] = structToCurrency((FieldAccessor)currenciesList.getItem(i));

        return result;
    }

    private static Payment4 structToCurrency(FieldAccessor currencyStruct)
        throws DataException2, DataException
    {
        // Fills a new MutablePayment one field at a time from the keys that currencyToStruct
        // writes, including both nested description lists.
        MutablePayment result = new MutablePayment();
        try
        {
            result.setCurrencyCode(currencyStruct.getString("CurrencyCode"));
            result.setCurrencyRate(currencyStruct.getBigDecimal("CurrencyRate"));
            result.setDefaultCurrency(currencyStruct.getBoolean("IsDefaultCurrency"));
            result.setCash(currencyStruct.getBigDecimal("Cash"));
            result.setCashInCurrency(currencyStruct.getBigDecimal("CashInCurrency"));
            result.setMoneyTransfer(currencyStruct.getBigDecimal("MoneyTransfer"));
            result.setMoneyTransferInCurrency(currencyStruct.getBigDecimal("MoneyTransferInCurrency"));
            result.setCard(currencyStruct.getBigDecimal("Card"));
            result.setCardInCurrency(currencyStruct.getBigDecimal("CardInCurrency"));
            result.setCardDescriptions(structToAmounts(currencyStruct.getTable("CardDescription")));
            result.setCardCode(currencyStruct.getString("CardCode"));
            result.setCheck(currencyStruct.getBigDecimal("Check"));
            result.setCheckInCurrency(currencyStruct.getBigDecimal("CheckInCurrency"));
            result.setCheckNumber(currencyStruct.getString("CheckNumber"));
            result.setCredit(currencyStruct.getBigDecimal("Credit"));
            result.setCreditInCurrency(currencyStruct.getBigDecimal("CreditInCurrency"));
            result.setCreditCardCode(currencyStruct.getString("CreditCardCode"));
            result.setCoupon(currencyStruct.getBigDecimal("Coupon"));
            result.setCouponInCurrency(currencyStruct.getBigDecimal("CouponInCurrency"));
            result.setCouponDescriptions(structToAmounts(currencyStruct.getTable("CouponDescription")));
            result.setResidual(currencyStruct.getBigDecimal("Residual"));
            result.setResidualInCurrency(currencyStruct.getBigDecimal("ResidualInCurrency"));
            result.setTotal(currencyStruct.getBigDecimal("Total"));
            result.setTotalInCurrency(currencyStruct.getBigDecimal("TotalInCurrency"));
            result.setChange(currencyStruct.getBigDecimal("Change"));
            result.setChangeInCurrency(currencyStruct.getBigDecimal("ChangeInCurrency"));
        }
        catch(RuntimeException re)
        {
            // Any RuntimeException raised in the block, including a ClassCastException from
            // structToAmounts, is rethrown as DataException2. The original message is kept and the
            // original exception becomes the cause.
            throw new DataException2(re.getMessage(), re);
        }
        return result;
    }

    /**
     * Items are cast to FieldAccessor; a list of any other kind throws ClassCastException.
     */
    private static CardEntry2[] structToAmounts(ValueList3 amountsList) throws DataException
    {
        CardEntry2 result[] = new CardEntry2[amountsList.size()];
        for(int i = 0; i < amountsList.size(); i++)
            result[i] = structToAmount((FieldAccessor)amountsList.getItem(i));

        return result;
    }

    private static CardEntry2 structToAmount(FieldAccessor amountStruct) throws DataException
    {
        // Reads the three keys that amountToStruct writes and builds a SimpleDescription from
        // name, value and value in currency.
        String Name = amountStruct.getString("Name");
        BigDecimal Value = amountStruct.getBigDecimal("Value");
        BigDecimal ValueInCurrency = amountStruct.getBigDecimal("ValueInCurrency");
        return new SimpleDescription(Name, Value, ValueInCurrency);
    }

    /**
     * Stores the amount and the discount type as the integer code from DiscountValue.toCode.
     * structToPayment passes that code back to the DiscountValue constructor, so both directions
     * depend on the same code table.
     */
    static FieldAccessor paymentToStruct(Discount3 payment)
    {
        FieldStruct result = new FieldStruct();
        result.setBigDecimal("Value", payment.getValue().asBigDecimal());
        result.setInteger("Type", new Integer(DiscountValue.toCode(payment.getType())));
        return result;
    }

    static Discount3 structToPayment(FieldAccessor paymentStruct) throws DataException
    {
        return new DiscountValue(paymentStruct.getInteger("Type"), paymentStruct.getBigDecimal("Value"));
    }

    /**
     * Turns each extra line into Info, its label, and Type, the code from PaymentLine3.typeToCode.
     * structToInfos rebuilds PaymentLine3 objects from the same pair. An empty array gives an
     * empty list.
     */
    static ValueList3 infosToStruct(ReceiptExtra infoList[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < infoList.length; i++)
        {
            FieldStruct infoStruct = new FieldStruct();
            infoStruct.setString("Info", infoList[i].getLabel());
            infoStruct.setInteger("Type", new Integer(PaymentLine3.typeToCode(infoList[i].getFieldType())));
            result.add(infoStruct);
        }

        return result;
    }

    /**
     * The result array has one entry per list item, in list order. Each item is cast to
     * FieldAccessor, so an item that is not a struct throws ClassCastException.
     */
    static ReceiptExtra[] structToInfos(ValueList3 infoList) throws DataException
    {
        ReceiptExtra result[] = new ReceiptExtra[infoList.size()];
        for(int i = 0; i < infoList.size(); i++)
        {
            FieldAccessor infoStruct = (FieldAccessor)infoList.getItem(i);
            result[i] = new PaymentLine3(infoStruct.getInteger("Type"), infoStruct.getString("Info"));
        }

        return result;
    }

    /**
     * Flattens a shift report into single fields plus three nested lists: PaymentInfo through
     * currenciesToStruct, and the cash-in and cash-out breakdowns through extTypeCountsToStruct.
     * The operator name parts come from getTitle, getSubtitle and getFooter, in the order
     * structToShiftReport later passes them to PaymentEntryImpl.
     */
    static FieldAccessor shiftReportToStruct(ShiftReport shiftReport) throws DataException
    {
        FieldStruct result = new FieldStruct();
        result.setString("OperatorName", shiftReport.getCashier().getTitle());
        result.setString("OperatorFirstName", shiftReport.getCashier().getSubtitle());
        result.setString("OperatorFamilyName", shiftReport.getCashier().getFooter());
        result.setString("EcrNumber", shiftReport.getEcrNumber());
        // Start and end times are written through toJavaDate. structToShiftReport turns them back
        // through getTime() and DateFactory.fromMillis.
        result.setDate("ShiftBeginTime", shiftReport.getStartTime().toJavaDate());
        result.setDate("ShiftEndTime", shiftReport.getEndTime().toJavaDate());
        result.setBigDecimal("TotalIncome", shiftReport.getTotalIncome().asBigDecimal());
        result.setBigDecimal("TotalOutcome", shiftReport.getTotalOutcome().asBigDecimal());
        result.setTable("PaymentInfo", currenciesToStruct(shiftReport.getPayments()));
        result.setBigDecimal("TotalCashIn", shiftReport.getTotalCashIn().asBigDecimal());
        result.setBigDecimal("TotalCashOut", shiftReport.getTotalCashOut().asBigDecimal());
        result.setBigDecimal("TotalCash", shiftReport.getTotalCash().asBigDecimal());
        result.setBigDecimal("TotalCashInForBill", shiftReport.getTotalCashInForBill().asBigDecimal());
        result.setBigDecimal("TotalChange", shiftReport.getTotalChange().asBigDecimal());
        result.setInteger("TotalReceiptCount", new Integer(shiftReport.getReceiptCount()));
        result.setInteger("TotalCanceledReceiptCount", new Integer(shiftReport.getTotalCanceledReceiptCount()));
        result.setInteger("TotalStornoCount", new Integer(shiftReport.getTotalStornoCount()));
        result.setBigDecimal("TotalDeposit", shiftReport.getTotalDeposit().asBigDecimal());
        result.setBigDecimal("TotalDepositReturned", shiftReport.getTotalDepositReturned().asBigDecimal());
        result.setBigDecimal("TotalPrepaid", shiftReport.getTotalPrepaid().asBigDecimal());
        result.setInteger("TotalPrepaidCount", new Integer(shiftReport.getTotalPrepaidCount()));
        result.setBigDecimal("TotalBill", shiftReport.getTotalBill().asBigDecimal());
        result.setBigDecimal("TotalSale", shiftReport.getTotalSale().asBigDecimal());
        result.setBigDecimal("TotalDiscountRazem", shiftReport.getTotalDiscount().asBigDecimal());
        result.setBigDecimal("TotalDiscountParagony", shiftReport.getTotalReceiptDiscount().asBigDecimal());
        result.setBigDecimal("TotalDiscountFaktury", shiftReport.getTotalInvoiceDiscount().asBigDecimal());
        result.setBigDecimal("TotalPercentDiscount", shiftReport.getTotalPercentDiscount().asBigDecimal());
        result.setBigDecimal("TotalValueDiscount", shiftReport.getTotalValueDiscount().asBigDecimal());
        result.setInteger("ReceiptWithDiscountCount", shiftReport.getReceiptWithDiscountCount());
        result.setInteger("FakturyWithDiscountCount", shiftReport.getFakturyWithDiscountCount());
        result.setInteger("TotalBillCount", Integer.valueOf(shiftReport.getTotalBillCount()));
        result.setTable("CashInByExtType", extTypeCountsToStruct(shiftReport.getCashInByExtType()));
        result.setTable("CashOutByExtType", extTypeCountsToStruct(shiftReport.getCashOutByExtType()));
        return result;
    }

    /**
     * Rebuilds only the operator and the two shift times here. The struct itself goes to
     * ShiftReport2 together with them, and every other key stays in that struct.
     */
    static ShiftReport structToShiftReport(FieldAccessor shiftReportStruct)
        throws ReceiptHandledException, DataException
    {
        Cashier operator = new PaymentEntryImpl(shiftReportStruct.getString("OperatorName"), shiftReportStruct.getString("OperatorFirstName"), shiftReportStruct.getString("OperatorFamilyName"), "", "");
        // Each date is reduced to its millisecond value and wrapped by DateFactory.fromMillis, the
        // reverse of the toJavaDate step in shiftReportToStruct.
        CalendarDate shiftBeginTime = DateFactory.fromMillis(shiftReportStruct.getDate("ShiftBeginTime").getTime());
        CalendarDate shiftEndTime = DateFactory.fromMillis(shiftReportStruct.getDate("ShiftEndTime").getTime());
        return new ShiftReport2(operator, shiftReportStruct, shiftBeginTime, shiftEndTime);
    }

    /**
     * Writes the same VatRateValue and IsTaxFree keys as the totalizer structs, without any
     * totals. structToVatRateInfo reads them back into a TaxGroupImpl.
     */
    static FieldAccessor vatRateInfoToStruct(TaxGroup vatRateInfo)
    {
        FieldStruct result = new FieldStruct();
        result.setBigDecimal("VatRateValue", vatRateInfo.getRate().asBigDecimal());
        result.setBoolean("IsTaxFree", Boolean.valueOf(vatRateInfo.isExempt()));
        return result;
    }

    static TaxGroup structToVatRateInfo(FieldAccessor vatRateInfoStruct) throws DataException
    {
        BigDecimal vatRateValue = vatRateInfoStruct.getBigDecimal("VatRateValue");
        boolean vatRateIsTaxFree = vatRateInfoStruct.getBoolean("IsTaxFree");
        return new TaxGroupImpl(vatRateValue, vatRateIsTaxFree);
    }

    /**
     * Writes a card payment under fixed keys. The Copy flag comes from the copy argument, not from
     * the transaction. getAmountInCents() is written as the integer TransAmount, while the
     * cashback and DCC figures are written as decimals.
     */
    static FieldAccessor cardTransactionToStruct(TransactionRecord3 transaction, boolean copy)
    {
        FieldStruct result = new FieldStruct();
        result.setBoolean("Copy", Boolean.valueOf(copy));
        result.setString("TransactionType", transaction.getTransactionType());
        // Both dates are written through getTime() on the transaction's date objects, so
        // getTransactionDate() and getExpiryDate() must not be null.
        result.setDate("TransactionDateTime", transaction.getTransactionDate().getTime());
        result.setDate("ExpirationDateTime", transaction.getExpiryDate().getTime());
        result.setString("TermIdent", transaction.getTerminalId());
        result.setString("IdentCodeMID", transaction.getMerchantId());
        result.setInteger("TransNumber", new Integer(transaction.getTransactionNumber()));
        result.setInteger("BatchNumber", new Integer(transaction.getBatchNumber()));
        result.setInteger("Stan", new Integer(transaction.getStan()));
        result.setString("CardName", transaction.getCardName());
        result.setString("CommCode", transaction.getCommercialCode());
        result.setString("CardDataInputMode", transaction.getCardDataInputMode());
        result.setString("PrimaryAccountNumber", transaction.getCardNumber());
        result.setInteger("TransAmount", new Integer(transaction.getAmountInCents()));
        result.setString("CardHolderVerif", transaction.getCardHolderVerificationIndicator());
        result.setString("ApprovalCode", transaction.getAuthCode());
        result.setString("AuthSourceCode", transaction.getAuthorizationSourceCode());
        result.setString("MsgReceipt", transaction.getMessageReceipt());
        result.setString("ResponseCode", transaction.getResponseCode());
        result.setInteger("PosNumber", new Integer(transaction.getPosId()));
        result.setInteger("PosTransNumber", new Integer(transaction.getPosTransactionNumber()));
        result.setString("PosCashierName", transaction.getCashierName());
        result.setBigDecimal("CashbackAmountAuthorized", transaction.getCashback().asBigDecimal());
        result.setBigDecimal("DCC_CurrencyAmount", transaction.getDccAmount().asBigDecimal());
        result.setBigDecimal("DCC_ConversionRate", transaction.getExchangeRate().asBigDecimal());
        result.setString("DCC_CurrencyShortcut", transaction.getCurrencyCode());
        result.setBigDecimal("DCC_ConversionCommision", transaction.getCommission().asBigDecimal());
        result.setString("DCC_ConversionMarkUp", transaction.getMarkup());
        result.setString("DCC_ConversionMarkUpText", transaction.getMarkupLabel());
        result.setString("EMV_AID", transaction.getAid());
        result.setString("EMV_TC", transaction.getEmvTc());
        result.setString("EMV_ATC", transaction.getEmvAtc());
        result.setString("EMV_AAC", transaction.getEmvAac());
        result.setString("EMV_ARQC", transaction.getEmvArqc());
        result.setString("ReferenceCode", new String(transaction.getReferenceCode()));
        result.setString("Service", new String(transaction.getService()));
        result.setString("MarketingText", new String(transaction.getFooterText()));
        return result;
    }

    /**
     * Fills a new TransactionData2 from the struct, one key at a time. BatchNumber is unboxed with
     * intValue(), so a null value there throws NullPointerException. The other integer keys are
     * passed on as objects.
     */
    static TransactionRecord3 structToCardTransaction(FieldAccessor transactionStruct) throws DataException
    {
        TransactionData2 result = new TransactionData2();
        result.setCardToken(transactionStruct.getString("TransactionType"));
        result.setSettlementTime(transactionStruct.getDate("TransactionDateTime"));
        result.setTransactionTime(transactionStruct.getDate("ExpirationDateTime"));
        result.setTerminalId(transactionStruct.getString("TermIdent"));
        result.setCardHolder(transactionStruct.getString("IdentCodeMID"));
        result.setRetryCount(transactionStruct.getInteger("TransNumber"));
        result.setOperationType(transactionStruct.getInteger("BatchNumber").intValue());
        result.setSequenceNumber(transactionStruct.getInteger("Stan"));
        result.setBankName(transactionStruct.getString("CardName"));
        result.setIssuerName(transactionStruct.getString("CommCode"));
        result.setMerchantId(transactionStruct.getString("CardDataInputMode"));
        result.setSchemeName(transactionStruct.getString("PrimaryAccountNumber"));
        result.setQuantity(transactionStruct.getInteger("TransAmount"));
        result.setReceiptText(transactionStruct.getString("CardHolderVerif"));
        result.setPan(transactionStruct.getString("ApprovalCode"));
        result.setExpiryDate(transactionStruct.getString("AuthSourceCode"));
        result.setErrorMessage(transactionStruct.getString("MsgReceipt"));
        result.setDisplayText(transactionStruct.getString("ResponseCode"));
        result.setBatchNumber(transactionStruct.getInteger("PosNumber"));
        result.setTraceNumber(transactionStruct.getInteger("PosTransNumber"));
        result.setReferenceNumber(transactionStruct.getString("PosCashierName"));
        // Decimal keys are turned into the library's number type by TNumbersFactory.createNumber,
        // the reverse of asBigDecimal on the writing side.
        result.setAmount(TNumbersFactory.createNumber(transactionStruct.getBigDecimal("CashbackAmountAuthorized")));
        result.setFeeAmount(TNumbersFactory.createNumber(transactionStruct.getBigDecimal("DCC_CurrencyAmount")));
        result.setTotalAmount(TNumbersFactory.createNumber(transactionStruct.getBigDecimal("DCC_ConversionRate")));
        result.setAuthorizer(transactionStruct.getString("DCC_CurrencyShortcut"));
        result.setBalance(TNumbersFactory.createNumber(transactionStruct.getBigDecimal("DCC_ConversionCommision")));
        result.setCashierName(transactionStruct.getString("DCC_ConversionMarkUp"));
        result.setCashierId(transactionStruct.getString("DCC_ConversionMarkUpText"));
        result.setPrintLine1(transactionStruct.getString("EMV_AID"));
        result.setPrintLine2(transactionStruct.getString("EMV_TC"));
        result.setPrintLine3(transactionStruct.getString("EMV_ATC"));
        result.setPrintLine4(transactionStruct.getString("EMV_AAC"));
        result.setPrintLine5(transactionStruct.getString("EMV_ARQC"));
        result.setAuthResponse(transactionStruct.getString("ReferenceCode"));
        result.setHostMessage(transactionStruct.getString("Service"));
        result.setReceiptFooter(transactionStruct.getString("MarketingText"));
        return result;
    }

    /**
     * Writes one struct per entry with ExtType, Count and Value. shiftReportToStruct uses it for
     * both CashInByExtType and CashOutByExtType, and an empty array gives an empty list.
     */
    static ValueList3 extTypeCountsToStruct(PaymentEntry3 extTypeCounts[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < extTypeCounts.length; i++)
        {
            FieldStruct extTypeCountStruct = new FieldStruct();
            extTypeCountStruct.setInteger("ExtType", Integer.valueOf(extTypeCounts[i].getType()));
            extTypeCountStruct.setInteger("Count", Integer.valueOf(extTypeCounts[i].getCount()));
            extTypeCountStruct.setBigDecimal("Value", extTypeCounts[i].getAmount().asBigDecimal());
            result.add(extTypeCountStruct);
        }

        return result;
    }

    /**
     * Writes each CashMovement through exchangeRateToStruct, in array order. structToExchangeRates
     * reads the same seven keys back.
     */
    static ValueList3 exchangeRatesToStruct(CashMovement exchangeRates[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < exchangeRates.length; i++)
            result.add(exchangeRateToStruct(exchangeRates[i]));

        return result;
    }

    private static FieldAccessor exchangeRateToStruct(CashMovement exchangeRate)
    {
        FieldStruct result = new FieldStruct();
        result.setString("Code", exchangeRate.getCode());
        result.setString("Name", exchangeRate.getName());
        result.setString("NameAbbrev", exchangeRate.getDescription());
        result.setBoolean("IsDefault", Boolean.valueOf(exchangeRate.isIncoming()));
        result.setBigDecimal("Rate", exchangeRate.getFee().asBigDecimal());
        result.setBigDecimal("Value", exchangeRate.getAmount().asBigDecimal());
        result.setBigDecimal("ValueInDefaultCurrency", exchangeRate.getBalance().asBigDecimal());
        return result;
    }

    /**
     * The array has one entry per list item, in list order. The cast to FieldAccessor happens
     * here, outside structToExchangeRate's try, so a non-struct item comes out as
     * ClassCastException rather than DataException2.
     */
    static CashMovement[] structToExchangeRates(ValueList3 exchangeRatesList)
        throws DataException2, DataException
    {
        CashMovement result[] = new CashMovement[exchangeRatesList.size()];
        for(int i = 0; i < exchangeRatesList.size(); i++)
            result[i] = structToExchangeRate((FieldAccessor)exchangeRatesList.getItem(i));

        return result;
    }

    private static CashMovement structToExchangeRate(FieldAccessor exchangeRateStruct)
        throws DataException2, DataException
    {
        try
        {
            // The arguments follow TransactionRecordImpl's constructor order: Name, NameAbbrev,
            // Code, IsDefault, Value, Rate, ValueInDefaultCurrency. This is not the order in which
            // exchangeRateToStruct writes the keys.
            return new TransactionRecordImpl(exchangeRateStruct.getString("Name"), exchangeRateStruct.getString("NameAbbrev"), exchangeRateStruct.getString("Code"), exchangeRateStruct.getBoolean("IsDefault"), TNumbersFactory.createNumber(exchangeRateStruct.getBigDecimal("Value")), TNumbersFactory.createNumber(exchangeRateStruct.getBigDecimal("Rate")), TNumbersFactory.createNumber(exchangeRateStruct.getBigDecimal("ValueInDefaultCurrency")));
        }
        catch(RuntimeException re)
        {
            // A RuntimeException raised while reading or converting is rethrown as DataException2
            // with the original as its cause, as in structToCurrency.
            throw new DataException2(re.getMessage(), re);
        }
    }

    /**
     * Reads no field. The struct is handed to FiscalRecords as it is.
     */
    static BillData wrapStruct(FieldAccessor receiptStruct)
    {
        return new FiscalRecords(receiptStruct);
    }

    /**
     * Reads no field. The item struct is handed to ReceiptItem as it is.
     */
    static BillItem wrapItemStruct(FieldAccessor receiptItemStruct)
    {
        return new ReceiptItem(receiptItemStruct);
    }

    /**
     * Writes one receipt line: quantity as Amount, unit price, name, unit, the discount type as
     * text with the discount amount, and the tax group's symbol, rate and tax-free flag.
     */
    private static FieldAccessor receiptItemToStruct(BillItem receiptItem) throws DataException
    {
        FieldStruct receiptItemStruct = new FieldStruct();
        receiptItemStruct.setBigDecimal("Amount", receiptItem.getQuantity().asBigDecimal());
        receiptItemStruct.setBigDecimal("Price", receiptItem.getPrice().asBigDecimal());
        receiptItemStruct.setString("Name", receiptItem.getName());
        receiptItemStruct.setString("UnitName", receiptItem.getUnitName());
        // DiscountType is written as the text of the type, not as a numeric code, unlike the Type
        // field in paymentToStruct.
        receiptItemStruct.setString("DiscountType", receiptItem.getDiscount().getType().toString());
        receiptItemStruct.setBigDecimal("DiscountValue", receiptItem.getDiscount().getAmount().asBigDecimal());
        // Appending the symbol to an empty string through StringBuilder turns it into a String
        // whatever its type, so a symbol A is stored as the text "A".
        receiptItemStruct.setString("VatRateLetter", (new StringBuilder()).append("").append(receiptItem.getTaxGroup().getSymbol()).toString());
        receiptItemStruct.setBigDecimal("VatRateValue", receiptItem.getTaxGroup().getRate().asBigDecimal());
        receiptItemStruct.setBoolean("VatRateIsTaxFree", Boolean.valueOf(receiptItem.getTaxGroup().isExempt()));
        return receiptItemStruct;
    }

    /**
     * Reads no field. The struct is handed to VatSummary as it is.
     */
    static BillTaxRow wrapPaymentStruct(FieldAccessor paymentStruct)
    {
        return new VatSummary(paymentStruct);
    }

    private static FieldAccessor paymentLineToStruct(BillTaxRow paymentLine)
    {
        FieldStruct paymentLineStruct = new FieldStruct();
        // Brutto is computed here as net plus tax, and Value holds the tax alone. For example, net
        // 10.00 and tax 2.30 give Brutto 12.30 and Value 2.30.
        paymentLineStruct.setBigDecimal("Brutto", paymentLine.getNetAmount().add(paymentLine.getTaxAmount()).asBigDecimal());
        paymentLineStruct.setBigDecimal("Value", paymentLine.getTaxAmount().asBigDecimal());
        paymentLineStruct.setString("RateLetter", (new StringBuilder()).append("").append(paymentLine.getTaxGroup().getSymbol()).toString());
        paymentLineStruct.setBigDecimal("RateValue", paymentLine.getTaxGroup().getRate().asBigDecimal());
        paymentLineStruct.setBoolean("RateIsTaxFree", Boolean.valueOf(paymentLine.getTaxGroup().isExempt()));
        return paymentLineStruct;
    }

    /**
     * Converts a raw list of BillItem objects through receiptItemToStruct, in iteration order. The
     * do/while(true) loop with a break on !hasNext() works like a plain while loop, so an empty
     * list gives an empty STRUCT list. An element that is not a BillItem throws
     * ClassCastException.
     */
    static ValueList3 receiptItemsToStruct(ArrayList receiptItems) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        Iterator iterator = receiptItems.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BillItem receiptItem = (BillItem)iterator.next();
            result.add(receiptItemToStruct(receiptItem));
        } while(true);
        return result;
    }

    /**
     * Writes the same keys as receiptItemToStruct, but builds each struct here. A change to either
     * layout has to be repeated in the other for the two to stay alike.
     */
    static ValueList3 saleItemsToStruct(ArrayList saleItems) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        Iterator iterator = saleItems.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BillItem saleItem = (BillItem)iterator.next();
            FieldStruct saleItemStruct = new FieldStruct();
            saleItemStruct.setBigDecimal("Amount", saleItem.getQuantity().asBigDecimal());
            saleItemStruct.setBigDecimal("Price", saleItem.getPrice().asBigDecimal());
            saleItemStruct.setString("Name", saleItem.getName());
            saleItemStruct.setString("UnitName", saleItem.getUnitName());
            saleItemStruct.setString("DiscountType", saleItem.getDiscount().getType().toString());
            saleItemStruct.setBigDecimal("DiscountValue", saleItem.getDiscount().getAmount().asBigDecimal());
            saleItemStruct.setString("VatRateLetter", (new StringBuilder()).append("").append(saleItem.getTaxGroup().getSymbol()).toString());
            saleItemStruct.setBigDecimal("VatRateValue", saleItem.getTaxGroup().getRate().asBigDecimal());
            saleItemStruct.setBoolean("VatRateIsTaxFree", Boolean.valueOf(saleItem.getTaxGroup().isExempt()));
            result.add(saleItemStruct);
        } while(true);
        return result;
    }

    /**
     * Same conversion as receiptItemsToStruct: each element is cast to BillItem and passed to
     * receiptItemToStruct, in list order.
     */
    static ValueList3 itemsToStruct(ArrayList items) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        Iterator iterator = items.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BillItem item = (BillItem)iterator.next();
            result.add(receiptItemToStruct(item));
        } while(true);
        return result;
    }

    /**
     * Applies the same layout as paymentLineToStruct, built here, to each BillTaxRow in the list,
     * so Brutto is again net plus tax. Elements of any other type throw ClassCastException.
     */
    static ValueList3 paymentsToStruct(ArrayList receiptPayments) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        Iterator iterator = receiptPayments.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BillTaxRow receiptPayment = (BillTaxRow)iterator.next();
            FieldStruct receiptPaymentStruct = new FieldStruct();
            receiptPaymentStruct.setBigDecimal("Brutto", receiptPayment.getNetAmount().add(receiptPayment.getTaxAmount()).asBigDecimal());
            receiptPaymentStruct.setBigDecimal("Value", receiptPayment.getTaxAmount().asBigDecimal());
            receiptPaymentStruct.setString("RateLetter", (new StringBuilder()).append("").append(receiptPayment.getTaxGroup().getSymbol()).toString());
            receiptPaymentStruct.setBigDecimal("RateValue", receiptPayment.getTaxGroup().getRate().asBigDecimal());
            receiptPaymentStruct.setBoolean("RateIsTaxFree", Boolean.valueOf(receiptPayment.getTaxGroup().isExempt()));
            result.add(receiptPaymentStruct);
        } while(true);
        return result;
    }

    /**
     * Writes the kitchen order's header fields, three item lists and a block of further fields.
     * Items comes from getItem(i) for each index below getItemCount(), while ItemsDone and
     * ItemsDoneNoCopy both come from getItems(). The same getters feed several keys, for example
     * getCount() for both PosPrinterId and kasaid.
     */
    static FieldAccessor kitchenDocToStruct(KitchenOrder kitchenOrder) throws DataException
    {
        FieldStruct result = new FieldStruct();
        result.setInteger("PosPrinterId", new Integer(kitchenOrder.getCount()));
        result.setString("DocName", kitchenOrder.getTitle());
        result.setDate("Time", kitchenOrder.getDate().toJavaDate());
        result.setString("OrderNo", kitchenOrder.getCashier());
        result.setString("GastroTableNo", kitchenOrder.getCustomerName());
        result.setString("UserName", kitchenOrder.getFooter());
        result.setBoolean("Deleted", Boolean.valueOf(kitchenOrder.isClosed()));
        result.setBoolean("Changed", Boolean.valueOf(kitchenOrder.isFinished()));
        result.setBoolean("Error", Boolean.valueOf(kitchenOrder.isModified()));
        result.setBigDecimal("Quantity", kitchenOrder.getAmount().asBigDecimal());
        result.setInteger("ItemCount", new Integer(kitchenOrder.getItemCount()));
        result.setString("KitchenComment", kitchenOrder.getHeader());
        result.setBoolean("KitchenCommentChanged", Boolean.valueOf(kitchenOrder.isPaid()));
        // The array is sized from getItemCount() before the loop and the loop reads the count
        // again, so the count must not change while the array is filled.
        OrderItem doneItems[] = new OrderItem[kitchenOrder.getItemCount()];
        for(int i = 0; i < kitchenOrder.getItemCount(); i++)
            doneItems[i] = kitchenOrder.getItem(i);

        result.setTable("Items", kitchenItemsToStruct(doneItems));
        // ItemsDone and ItemsDoneNoCopy are two separately built lists with the same content,
        // because each call to kitchenItemsToStruct creates a new StructValue.
        result.setTable("ItemsDone", kitchenItemsToStruct(kitchenOrder.getItems()));
        result.setTable("ItemsDoneNoCopy", kitchenItemsToStruct(kitchenOrder.getItems()));
        result.setInteger("kasaid", new Integer(kitchenOrder.getCount()));
        result.setIdentifier("dokid", kitchenOrder.getCurrency());
        result.setString("fullPosOrderNo", kitchenOrder.getComment());
        result.setInteger("printerNumber", new Integer(kitchenOrder.getIndex()));
        // A few fields are constant rather than taken from the order: name is always empty, status
        // is always the text of DOC_OPEN, and isClose is always false.
        result.setString("name", "");
        result.setString("status", DocumentState.DOC_OPEN.toString());
        result.setDate("creation", kitchenOrder.getDate().toJavaDate());
        result.setBoolean("sendError", Boolean.valueOf(kitchenOrder.isModified()));
        result.setBoolean("isClose", Boolean.valueOf(false));
        result.setBoolean("isDeleted", Boolean.valueOf(kitchenOrder.isClosed()));
        result.setBoolean("isReturn", Boolean.valueOf(kitchenOrder.isValid()));
        result.setBoolean("isChanged", Boolean.valueOf(kitchenOrder.isValid()));
        result.setInteger("docDayCounter", new Integer(kitchenOrder.getSize()));
        result.setBoolean("IsAllowedReadByKitchenScreen", Boolean.valueOf(kitchenOrder.isTraining()));
        result.setBoolean("locIsAllowedOrderDisplay", Boolean.valueOf(kitchenOrder.isRefund()));
        result.setBoolean("LeavePrintingOrderIfNotChanged", Boolean.valueOf(kitchenOrder.isSigned()));
        result.setInteger("ReceiptContainerId", kitchenOrder.getPrintCount());
        result.setBoolean("isOrderDisplaySerialized", Boolean.valueOf(kitchenOrder.isReturned()));
        result.setString("DeliveryDriverName", kitchenOrder.getPrinterName());
        result.setBoolean("PrintChangesAfterWeightUpdate", Boolean.valueOf(kitchenOrder.isCancelled()));
        result.setString("PagerNumber", kitchenOrder.getSubtitle());
        return result;
    }

    /**
     * Reads no field. The kitchen document struct is handed to ReceiptDocument as it is.
     */
    static Document2 structToKitchenDoc(FieldAccessor kitchenDocStruct)
    {
        return new ReceiptDocument(kitchenDocStruct);
    }

    /**
     * Writes one struct per item through kitchenItemToStruct, in array order. An empty array gives
     * an empty list.
     */
    private static ValueList3 kitchenItemsToStruct(OrderItem doneItems[]) throws DataException
    {
        StructValue result = new StructValue(DataType4.STRUCT);
        for(int i = 0; i < doneItems.length; i++)
            result.add(kitchenItemToStruct(doneItems[i]));

        return result;
    }

    /**
     * Writes the item's text fields, flags and two decimals, then a nested SelectedGastroComments
     * list. UUID is written as its toString text, so getUuid() must not be null.
     */
    private static FieldAccessor kitchenItemToStruct(OrderItem doneItem) throws DataException
    {
        FieldStruct doneItemStruct = new FieldStruct();
        doneItemStruct.setString("CommentsToGastroSetItem", doneItem.getAbbreviation());
        doneItemStruct.setString("CommentsToItem", doneItem.getNote());
        doneItemStruct.setString("Description1", doneItem.getUnit());
        doneItemStruct.setString("Description2", doneItem.getSerialNumber());
        doneItemStruct.setString("Description3", doneItem.getBarcode());
        doneItemStruct.setString("Description4", doneItem.getGroup());
        doneItemStruct.setString("Description5", doneItem.getTaxCode());
        doneItemStruct.setString("GastroSetName", doneItem.getCategory());
        doneItemStruct.setString("ItemName", doneItem.getCode());
        doneItemStruct.setString("ParentUUID", doneItem.getAlias());
        doneItemStruct.setString("StornoType", doneItem.getSku());
        doneItemStruct.setString("UUID", doneItem.getUuid().toString());
        doneItemStruct.setInteger("ItemId", Integer.valueOf(doneItem.getQuantity()));
        doneItemStruct.setInteger("ItemOrder", Integer.valueOf(doneItem.getPosition()));
        doneItemStruct.setBoolean("Changed", Boolean.valueOf(doneItem.isGift()));
        doneItemStruct.setBoolean("ChangedOnlyGastroComment", Boolean.valueOf(doneItem.isManual()));
        doneItemStruct.setBoolean("Finalized", Boolean.valueOf(doneItem.isSplit()));
        doneItemStruct.setBoolean("FirstGastroSetItem", Boolean.valueOf(doneItem.isVoid()));
        doneItemStruct.setBoolean("FormulaItem", Boolean.valueOf(doneItem.isWeighed()));
        doneItemStruct.setBoolean("GastroSetItem", Boolean.valueOf(doneItem.isRefundable()));
        doneItemStruct.setBoolean("ItemStorno", Boolean.valueOf(doneItem.isDiscounted()));
        doneItemStruct.setBigDecimal("ItemQuantity", doneItem.getPrice().asBigDecimal());
        doneItemStruct.setBigDecimal("Price", doneItem.getTotal().asBigDecimal());
        StructValue selectedGastroCommentsStruct = new StructValue(DataType4.STRUCT);
        // Each string from getLines() becomes its own one-field struct under GastroComments.
        // getLines() is called on every pass, so it must not return null and should return the
        // same array each time.
        for(int i = 0; i < doneItem.getLines().length; i++)
        {
            FieldStruct gastroCommentStruct = new FieldStruct();
            gastroCommentStruct.setString("GastroComments", doneItem.getLines()[i]);
            selectedGastroCommentsStruct.add(gastroCommentStruct);
        }

        doneItemStruct.setTable("SelectedGastroComments", selectedGastroCommentsStruct);
        return doneItemStruct;
    }

    /**
     * Reads no field. The item struct is handed to ReceiptItem2 as it is.
     */
    static Item structToKitchenItem(FieldAccessor doneItemStruct)
    {
        return new ReceiptItem2(doneItemStruct);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
        throws T
    {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original exception object is thrown unchanged. The RuntimeException return type is never
        // produced; it lets callers write throw sneakyThrow(e) so that the compiler treats the
        // path as ended.
        throw (T) thrown;
    }
}
