/*
 * Drives a fiscal receipt printer over a serial port by sending escape-sequence commands that are
 * built with String.format and wrapped with a checksum. initialize reads the printable line width
 * into the static lineWidth and sets up the link protocol. openReceipt sends two invoice header
 * commands and stores a new TransactionRecord4 in currentTransaction. createReport turns the
 * driver's own total, the two packaging buffers, the discount and the first default-currency
 * payment into the final transaction command, then resets state and clears currentTransaction.
 * formatRecipient wraps a party name and address to lineWidth for the header.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The send, read, checksum, buffer and transaction members used below are inherited, because none
 * of them is declared in this class.
 */
public class AldelinDelio403Printer2 extends EscPosReceiptPrinter implements FiscalPrinter3 {

    /**
     * This field is static, so a width read by one instance's initialize is seen by every
     * instance. It stays 42 until a width reply is parsed.
     */
    private static int lineWidth = 42;

    /**
     * Extra lines printed after the closed receipt, as the Delio 403 sibling PosnetThermal102Printer2
     * keeps them (receiptId); nothing sets them yet.
     */
    protected ReceiptExtra[] cachedId = null;

    /**
     * Prints the lines kept for after the closed receipt, as PosnetThermal102Printer2 does with
     * printExtraLines at the same step.
     */
    protected void printTransactionId(ReceiptExtra[] lines) throws ReceiptHandledException {
        printExtraLines(lines);
    }

    // ************************************************************************
    // konstruktor
    // ************************************************************************
    AldelinDelio403Printer2(SectionParams printerSection, SectionParams localSection, Logger2 logger, ISerialPort port) {
        super(printerSection, localSection, logger, port);
        // This is assigned after super returns, so any code that runs inside the superclass
        // constructor still sees the earlier value of model.
        model = "COMPACT";
    }

    // ************************************************************************
    // inicjowanie komunikacja z drukarka
    // ************************************************************************
    @Override
    public void initialize() throws ReceiptHandledException {
        // The base initialization runs first. The two steps below catch every Exception
        // themselves, so only this base step can make initialize throw one.
        super.initialize();

        try {
            // pobierz szerokosc wydruku
            String widthStr = StringUtils.getField(sendAndRead("\33P3$i\33\\"), 1, "\r");
            // Field 1 of the reply, split on \r, is measured against 44 and reduced by 2. Any
            // exception, including an empty or missing reply, leaves lineWidth unchanged.
            lineWidth = StringUtils.measureWidth(widthStr, 44) - 2;
        } catch (Exception ex) {
        }

        try {
            // The setup command is formatted with 1 and 0 and sent with its checksum. The code
            // then waits one second and reads the answer with a 15-second timeout. A failure is
            // only logged as a warning, so initialize still completes.
            writeLine(wrapWithChecksum(String.format("\33P2^c5\r%d\r8\r%d\r", 1, 0)));
            StringUtils.sleep(1000);
            readWithTimeout(15000);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Błąd inicjalizacji protokołu komunikacyjnego", ex);
        }
    }

    // ***********************************************************************
    // zwraca dlugosc wydruku
    // ***********************************************************************
    @Override
    public int getPrinterStatus() {
        // Returns the cached line width rather than a device status: 42 by default, or the value
        // set by initialize.
        return lineWidth;
    }

    // ***********************************************************************
    // finish receipt
    // ***********************************************************************
    @Override
    public PrintResult createReport(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] impreseLines) throws ReceiptHandledException {
        // These three strings grow as parallel lists, one entry per payment item. payStr gets a
        // code followed by ';', adrStr gets a name ending in \r, and amountStr gets an amount
        // ending in '/'. Entry n therefore lines up across all three.
        String payStr = "";
        String adrStr = "";
        String amountStr = "";
        // Stays zero unless the first default-currency payment reports change.
        INumber change1 = TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);

        // sprawdz czy paragon nie zostal anulowany
        if (transaction != null && ((TransactionRecord4) transaction).cancelled) {
            return PrinterFactory3.createEmptyResult();
        }

        // sprawdz wlasciciela transakcji
        checkTransactionOwner(transaction);

        // debug
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + total, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);

        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }

        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // typ rabatu
        int rabatTyp;
        // Maps the discount to a code. NONE gives 0 when its value is zero and throws otherwise.
        // RATE gives 1 when positive, else 2. VALUE gives 3 when positive, else 4. For example, a
        // VALUE discount of -5.00 has signum -1 and gives 4, and a zero RATE discount gives 2.
        switch (discount.getType()) {
            case NONE:
                if (discount.getValue().isZero()) {
                    rabatTyp = 0;
                    break;
                } else {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
            case RATE:
                rabatTyp = discount.getValue().signum() > 0 ? 1 : 2;
                break;
            case VALUE:
                rabatTyp = discount.getValue().signum() > 0 ? 3 : 4;
                break;
            default:
                rabatTyp = 0;
                break;
        }

        // platnosci - uwzgledniana jest tylko pierwsza aktywna
        for (Payment4 pay : payments) {
            if (!pay.isDefaultCurrency()) {
                continue;
            }

            if (!pay.getChange().isZero()) {
                change1 = pay.getChange();
            }

            // credit card
            if (!pay.getCard().isZero()) {
                // One entry is added per card description, and its amount comes from that
                // description rather than from getCard. For example, 'Karta Visa' for 20.00 is
                // lowercased, loses its 'karta ' prefix and adds '1;', 'visa' fitted to 16 plus
                // \r, and '20.00/'.
                for (CardEntry2 card : pay.getCardDescriptions()) {
                    payStr += "1;";
                    String cardName = card.getName().toLowerCase();
                    if (cardName.startsWith("karta ")) {
                        cardName = cardName.replaceFirst("karta ", "");
                    }
                    adrStr += String.format("%s\r", StringUtils.fit(applyVariables(cardName), 16));
                    amountStr += card.getAmount().toStringFormatted("0.00") + "/";
                }
            }

            // czeki
            if (!pay.getCheck().isZero()) {
                payStr += "2;";
                // A cheque adds code 2, its number fitted to 16 characters as the name line, and
                // the cheque amount.
                adrStr += StringUtils.fit(applyVariables(pay.getCheckNumber()), 16) + "\r";
                amountStr += pay.getCheck().toStringFormatted("0.00") + "/";
            }

            // bony
            if (!pay.getCoupon().isZero()) {
                for (CardEntry2 card : pay.getCouponDescriptions()) {
                    // Coupon names are lowercased and lose a leading 'bon ' in the same way card
                    // names lose 'karta '.
                    payStr += "3;";
                    String cardName = card.getName().toLowerCase();
                    if (cardName.startsWith("bon ")) {
                        cardName = cardName.replaceFirst("bon ", "");
                    }
                    adrStr += String.format("%s\r", StringUtils.fit(applyVariables(cardName), 16));
                    amountStr += card.getAmount().toStringFormatted("0.00") + "/";
                }
            }

            // przelew
            if (!pay.getMoneyTransfer().isZero()) {
                // Transfers and the residual amount both use code 4. The transfer gets a bundle
                // text as its name, while the residual gets an empty name line.
                payStr += "4;";
                adrStr += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew") + "\r";
                amountStr += pay.getMoneyTransfer().toStringFormatted("0.00") + "/";
            }

            // inne
            if (!pay.getResidual().isZero()) {
                payStr += "4;";
                adrStr += "\r";
                amountStr += pay.getResidual().toStringFormatted("0.00") + "/";
            }

            // bonus
            if (!pay.getCredit().isZero()) {
                // Credit adds code 5, with the credit card code fitted to 16 characters as its
                // name.
                payStr += "5;";
                adrStr += StringUtils.fit(applyVariables(pay.getCreditCardCode()), 16) + "\r";
                amountStr += pay.getCredit().toStringFormatted("0.00") + "/";
            }

            break;
        }

        // The amount due below is this.total plus sold packaging minus returned packaging. For
        // example, 100.00 + 2.00 - 5.00 gives 97.00. A result such as 3.00 - 5.00 = -2.00 sets the
        // negative flag to 1 and is sent as 2.00.
        String msg = null;

        // total
        INumber totalInt = TNumbersFactory.createNumber(this.total);

        // total z opakowaniami sprzedanymi, pomniejszony o zwrocone
        INumber totalWithPackaging = totalInt.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

        // numer dokumentu
        String docNumber;
        // With printBarcodeSystemNo set, the document number is '#' followed by
        // buildDocumentNumber of the system number and the operator code. Otherwise the raw system
        // number is used.
        if (printBarcodeSystemNo) {
            docNumber = "#" + buildDocumentNumber(((TransactionRecord4) transaction).systemNumber, operatorCode, (String) null, (String) null);
        } else {
            docNumber = ((TransactionRecord4) transaction).systemNumber;
        }

        // transaction body and footer
        String transLine = String.format(
                "\33P%d;3;0;"
                + "%d;" // kwota do zaplaty ujemna
                + "%d;" // typ rabatu
                + "%d;" // opakowania sprzedane
                + "%d;" // opakowania zwrocone
                + "%d;0;0;1;"
                + "%d$y"
                + "%s\r" // kod operatora
                + "%s\r" // kasjer
                + "%s\r" // numer dokumentu
                + "%s%s%s%s"
                + "%s/" // total
                + "%s/" // kwota do zaplaty
                + "%s/" // rabat
                + "%s/" // zaokraglenie
                + "%s/"
                + "%s%s", // opakowania sprzedane / zwrocone
                0,
                totalWithPackaging.signum() == -1 ? 1 : 0,
                rabatTyp,
                receiptBuffer.size() > 0 ? 1 : 0,
                slipBuffer.size() > 0 ? 1 : 0,
                1,
                0,
                StringUtils.fit(operatorCode, 8),
                StringUtils.fit(applyVariables(formatCashierName(cashier)), 17),
                docNumber,
                "",
                receiptBuffer.size() > 0 ? "\r\r" : "",
                slipBuffer.size() > 0 ? "\r\r" : "",
                "",
                totalInt.toStringFormatted("0.00"),
                totalWithPackaging.abs().toStringFormatted("0.00"),
                discount.getValue().abs().toStringFormatted("0.00"),
                change1.toStringFormatted("0.00"),
                "0.00",
                receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
                slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/" : ""
        );

        // The payment, discount and tax-id lines go out before transLine. Inside transLine, each
        // buffer's flag, its blank-line pair and its trailing amount all depend on the same size()
        // > 0 test, so they appear together or not at all. The operator code is fitted to 8
        // characters and the cashier name to 17.
        printPayments(payStr, adrStr, amountStr, change1);
        printDiscountLines(payments);
        printTaxIdLine(impreseLines);
        printTransactionLine(transLine);

        // print tail
        if (!this.total.isZero()) {
            // Extra lines and any cachedId lines are printed only when the driver's total is
            // non-zero.
            printExtraLines(impreseLines);
            if (cachedId != null) {
                printTransactionId(cachedId);
            }
        }

        // reset and the clearing of currentTransaction happen only on this path. An exception from
        // any earlier step leaves both as they were.
        reset();

        // debug
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_Zakonczono_poprawnie"), 0);

        currentTransaction = null;

        // The cancelled path and the completed path return the same empty result.
        return PrinterFactory3.createEmptyResult();
    }

    @Override
    public Receipt15 openReceipt(Cashier newCashier, String newOperatorCode, String documentNumber, Company buyer, String invoiceData, String extraData, CalendarDate issueDate, InvoiceParty seller, InvoiceParty detailedBuyer, String newComment) throws ReceiptHandledException {
        // drukarka gotowa - rozkaz $e
        if (isPrinterReady()) {
            // The ready command is sent only when isPrinterReady reports true. The header commands
            // below are sent either way.
            writeLine(wrapWithChecksum("\33P0$e"));
        }

        // These fields are kept for createReport, which later reads cashier and operatorCode to
        // build its transaction line.
        cashier = newCashier;
        operatorCode = newOperatorCode;

        // set fields for basic receipt
        accountNumber = buyer.getBankAccount();
        comment = newComment;

        // The party block is built from the seller's name and street plus house number, wrapped to
        // lineWidth. Its count of \r-separated lines goes into the header. The issue date is
        // formatted as day-month-year with dashes.
        String nabywca = formatRecipient( seller.getName(), seller.getStreet() + " " + seller.getHouse(), lineWidth );
        int wiersze = StringUtils.countLines( nabywca, "\r" );
        String dataWystawienia = issueDate.format2( "dd-MM-yyyy" );

        // The header goes through sendWithRetry, while the @c command below uses a single
        // writeLine. vatInvoiceSignature true sends 0 in its slot, and false sends 1. The NIP is
        // fitted to 13 characters. The account and cashier are fitted to 26 characters before
        // applyVariables runs on them.
        sendWithRetry(wrapWithChecksum(String.format(
                "\33P%d"
                        + ";%d"     // liczba linii nabywcy
                        + ";%d"
                        + ";%d"
                        + ";%d"
                        + ";"
                        + ";%d"
                        + ";"
                        + ";"
                        + ";%d"
                        + ";%d"
                        + "$h"
                        + "%s"
                        + "\r"
                        + "%s"     // nabywca
                        + "\r"
                        + "%s"     // nip
                        + "\r"
                        + "%s"     // data wystawienia
                        + "\r"
                        + "%s"
                        + "\r"
                        + "%s"     // konto
                        + "\r"
                        + "%s"     // kasjer
                        + "\r"
                        + "%s"
                        + "\r"
                        + "%s"     // miejsce wystawienia
                        + "\r",
                0,
                wiersze,
                1,
                2,
                0,
                0,
                vatInvoiceSignature ? 0 : 1,
                0,
                invoiceData,
                nabywca,
                StringUtils.fit(seller.getNip(), 13),
                dataWystawienia,
                applyVariables(extraData),
                applyVariables(StringUtils.fit(accountNumber, 26)),
                applyVariables(StringUtils.fit(formatCashierName(newCashier), 26)),
                documentNumber,
                applyVariables(seller.getCityLine())
        )));

        // rozkaz @c: data, numer dokumentu, miejsce wystawienia
        writeLine(wrapWithChecksum(String.format(
                "\33P0"
                        + ";1"
                        + ";1"
                        + ";0"
                        + ";0"
                        + ";0"
                        + ";0"
                        + ";0"
                        + ";128"
                        + ";0"
                        + ";0"
                        + ";0"
                        + "@c"
                        + "%s"
                        + "\r\r\r\r\r"
                        + "%s"
                        + "\r\r"
                        + "%s"
                        + "\r"
                ,
                dataWystawienia,
                documentNumber,
                applyVariables(seller.getCityLine())
        )));

        // create new transaction
        currentTransaction = new TransactionRecord4(this, documentNumber, 0);
        // The record stored in currentTransaction is the one createReport later clears. It is
        // created with 0 as its last argument.
        return currentTransaction;
    }

    // ************************************************************************
    //                     formatowanie pol adresu
    // ************************************************************************
    protected String formatRecipient( String nazwa, String adres, int bufferLen )
    {
        // Starts empty so that, if wrapping throws, whatever was built so far (possibly nothing)
        // still passes through applyVariables and is returned.
        String nabywca = new String();

        try
        {
            // rozdziel na linii
            String[] lines = StringUtils.wrapText( nazwa + ",\n" + adres, bufferLen );
            // Name and address are joined with ',\n' before wrapping to bufferLen. Each wrapped
            // line gets a trailing \r and the last one is removed, so lines A and B become A\rB.
            for (String line : lines)
            {
                nabywca += line + "\r";
            }
            if (nabywca.endsWith("\r"))
            {
                nabywca = nabywca.substring(0, nabywca.length() - 1);
            }
        }
        catch (Throwable ex)
        {
            // The failure is logged at SEVERE level with the name and address, and is not
            // rethrown.
            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.Blad_podczas_formatowania_danych_odbiorcy_") + ", " + nazwa + ", " + adres + "\"", ex);
        }

        return applyVariables( nabywca );
    }

}
