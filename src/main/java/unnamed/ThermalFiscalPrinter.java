/*
 * Drives a fiscal printer over a serial port by building escape-sequence frames, wrapping them
 * with wrapWithChecksum and sending them through writeLine, printAndWait or sendWithRetry.
 * createReport closes a receipt: it returns early for a cancelled transaction, turns the discount
 * into a mode number, gathers payment names and values, builds the closing frame and then calls
 * startReceipt, printPayments, printTransactionLine, printExtraLines and endReceipt in that order.
 * setConfig prints a shift report as one header frame followed by a footer section of payment
 * lines. sendWithRetry is the common path for frames that must be confirmed: it polls the printer
 * with ENQ and turns bad status codes into ReceiptHandledException. Totals, buffers, flags and the
 * logger are inherited fields shared by these methods.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ThermalFiscalPrinter extends BasePrinter implements FiscalPrinter3 {

    public ThermalFiscalPrinter(
            final SectionParams largeSection,
            final SectionParams smallSection,
            final Logger2 logger,
            final ISerialPort serialPort
    ) {
        super(largeSection, smallSection, logger, serialPort);
    }

    /**
     * Every frame here is written inside its own try block, and a ReceiptHandledException is only
     * logged as a warning, so one failed line does not stop the lines after it. The order on the
     * wire is: the opening ESC P 12 frame, one frame per mapped extra line, the two discount
     * lines, the footer text lines and finally the ESC P 28 frame.
     */
    @Override
    protected void printExtraLines(ReceiptExtra[] extraLines) throws ReceiptHandledException {
        String paymentLines = "";

        try {
            writeLine(wrapWithChecksum("\033P12$z"));
        } catch (ReceiptHandledException eh) {
            logger.log(
                    Level.WARNING,
                    MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_linii_platnosci"),
                    eh);
        }

        for (ReceiptExtra extraLine : extraLines) {
            // -1 means no line is printed. The NIP and BDO cases leave it at -1 when their flag
            // does not allow printing, and the check before the write then skips them.
            int extraLineIndex = -1;
            String extraLineValue = extraLine.getValue();

            switch (extraLine.getFieldType()) {
                case CUSTOMER_CARD:
                    extraLineIndex = 6;
                    break;
                case LS_POINTS:
                    extraLineIndex = 1;
                    break;
                case LS_POINTS_TOTAL:
                    extraLineIndex = 2;
                    break;
                case NIP_NUMBER:
                    // When printNipNumberOnCashierField is set, the NIP goes into the cashier
                    // field of the closing frame instead, so it is not printed again here.
                    // Example: the value 1234567890 is printed as "NIP 1234567890".
                    if (printNipNumberOnCashierField == false) {
                        extraLineIndex = 30;
                        extraLineValue = String.format("NIP %s",
                                extraLine.getValue());
                    }
                    break;

                case BDO_NUMBER:
                    if (printBdo) {
                        extraLineIndex = 30;
                        // The regex keeps only digits and dots. Example: "BDO: 000-12.3" becomes
                        // "00012.3", which is sent as "BDO 00012.3".
                        extraLineValue = String.format("BDO %s",
                                extraLine.getValue().replaceAll("[^\\d.]", ""));
                    }
                    break;
                default:
                    // Unlike break, continue skips the write block entirely, so field types that
                    // are not listed never reach the printer.
                    continue;
            }

            try {
                if (extraLineIndex >= 0) {
                    // Frame layout: ESC P 20;<slot>$z, then the value cut to 25 characters, then
                    // CR. Slot 6 takes the customer card, 1 and 2 the two point values, and 30 the
                    // NIP or BDO line.
                    writeLine(wrapWithChecksum(String.format("\033P20;%d$z%s\r"
                            , extraLineIndex
                            , StringUtils.fit(extraLineValue, 25)
                    )));
                }
            } catch (ReceiptHandledException eh) {
                logger.log(
                        Level.WARNING,
                        MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                        eh);
            }
        }

        // Runs only when discounts are not printed per line and the accumulated discountTotal is
        // non-zero. A label fitted to 40 characters goes to slot 24 and the amount to slot 17; for
        // example, a discountTotal of 12.5 is printed as "12.50".
        if (!printLineDiscount) { // dzielimy rabat na dwie linie
            if (!discountTotal.isZero()) {
                try {
                    // linia rabat
                    writeLine(wrapWithChecksum(String.format("\033P20;%d$z%s\r"
                            , 24
                            , StringUtils.fit(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.UDZIELONO_RABATU")), 40)
                    )));

                    // linia z kwotą rabatu
                    writeLine(wrapWithChecksum(String.format("\033P20;%d$z%s\r"
                            , 17
                            , discountTotal.toStringFormatted("0.00")
                            , 25
                    )));
                } catch (ReceiptHandledException eh) {
                    logger.log(
                            Level.WARNING,
                            MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                            eh);
                }
            }
        }

        // This local counter hides the additionalLines field. Each non-empty entry of the field is
        // fitted to 40 characters and ended with CR. Example: with entries 0 and 2 set to "A" and
        // "C", the frame becomes ESC P 24;2$z followed by "A\rC\r". The field must hold at least
        // three non-null strings.
        int additionalLines = 0;
        String text = "";

        if (this.additionalLines[0].length() != 0) {
            additionalLines++;
            text += StringUtils.fit(applyVariables(this.additionalLines[0]), 40) + "\r";
        }
        if (this.additionalLines[1].length() != 0) {
            additionalLines++;
            text += StringUtils.fit(applyVariables(this.additionalLines[1]), 40) + "\r";
        }
        if (this.additionalLines[2].length() != 0) {
            additionalLines++;
            text += StringUtils.fit(applyVariables(this.additionalLines[2]), 40) + "\r";
        }

        if (additionalLines > 0) {
            String command = String.format("\033P24;%d$z%s", additionalLines, text);
            try {
                writeLine(wrapWithChecksum(command));
            } catch (ReceiptHandledException eh) {
                logger.log(
                        Level.WARNING,
                        MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                        eh);
            }
        }
        // This closing frame goes through printAndWait, whereas the frames before it use
        // writeLine; its failure is only logged.
        String command = String.format("\033P28;0$z");
        try {
            printAndWait(wrapWithChecksum(command));

        } catch (ReceiptHandledException eh) {
            logger.log(
                    Level.WARNING,
                    MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                    eh);
        }
    }

    /**
     * Prints the report header first and the totals footer second; an exception from the header
     * stops the footer from being sent.
     */
    @Override
    public void setConfig(
            ShiftReport report)
            throws ReceiptHandledException {
        printHeader(report);

        printTotalsFooter(report);
    }

    @Override
    public PrintResult createReport(
            Receipt15 transaction,
            INumber total,
            Discount3 discount,
            Payment4[] accounts,
            ReceiptExtra[] extraLines)
            throws ReceiptHandledException {
        // subcode collects one type code per payment entry: "1;" card, "2;" check, "3;" voucher,
        // "4;" transfer, residual or foreign currency, "5;" credit. paymentNames holds CR-ended
        // names and paymentValues holds slash-ended amounts, and all three stay in the same order.
        int items = 0;
        String subcode = "";
        String paymentNames = "";
        String paymentValues = "";
        // wyzerowanie używanych zmiennych
        INumber cashPayment = TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);

        // jeśli anulowano to nie drukuj
        if (transaction != null && ((TransactionRecord4) transaction).cancelled) {
            return PrinterFactory3.createEmptyResult();
        }

        checkTransactionOwner(transaction);

        // Logs the total sent with the receipt next to the total computed here, so that a mismatch
        // is visible in the log.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.###_TOTAL_przyslany_z_paragonu_") + total, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);
        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }
        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // NONE with a non-zero amount throws OPERATION_NOT_POSSIBLE. RATE gives 1 when the amount
        // is positive and 2 otherwise (zero included), VALUE gives 3 or 4 in the same way, and any
        // other type gives 0. Example: VALUE with -5.00 gives mode 4, and the frame carries 5.00
        // because the amount is printed through abs().
        int discountMode;
        switch (discount.getType()) {
            case NONE:
                if (!discount.getAmount().isZero()) {
                    throw new ReceiptHandledException(
                            MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.Niezdefiniowany_rodzaj_rabatu"),
                            createPrinterError(
                                    ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                discountMode = 0;
                break;
            case RATE:
                if (discount.getAmount().signum() > 0) {
                    discountMode = 1;
                } else {
                    discountMode = 2;
                }
                break;
            case VALUE:
                if (discount.getAmount().signum() > 0) {
                    discountMode = 3;
                } else {
                    discountMode = 4;
                }
                break;
            default:
                discountMode = 0;
                break;
        }

        // szczegóły płatności brane są z pierwszej płatności gotówkowej
        for (Payment4 account : accounts) {
            // Only the first default-currency account is read, because the break at the end of the
            // loop body exits after it. Its cash amount, when non-zero, becomes the cash field of
            // the closing frame.
            if (!account.isDefaultCurrency()) {
                continue;
            }
            if (!account.getCash().isZero()) {
                cashPayment = account.getCash();
            }
            if (!account.getCard().isZero()) {
                for (CardEntry2 card : account.getCardDescriptions()) {
                    items++;
                    subcode += "1;";
                    // Card and voucher names are lower-cased, a leading prefix taken from the
                    // message bundle is removed once, and the result is fitted to 16 characters.
                    String cardName = card.getName().toLowerCase();
                    if (cardName.startsWith(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.karta_"))) {
                        cardName = cardName.replaceFirst(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.karta_"), "");
                    }
                    paymentNames += String.format("%s\r", StringUtils.fit(applyVariables(cardName), 16));
                    paymentValues += card.getAmount().toStringFormatted("0.00") + "/";
                }
            }
            if (!account.getCheck().isZero()) {
                items++;
                subcode += "2;";
                paymentNames += StringUtils.fit(applyVariables(account.getCheckNumber()), 16) + "\r";
                paymentValues += account.getCheck().toStringFormatted("0.00") + "/";
            }
            if (!account.getCoupon().isZero()) {
                for (CardEntry2 voucher : account.getCouponDescriptions()) {
                    items++;
                    subcode += "3;";
                    String voucherName = voucher.getName().toLowerCase();
                    if (voucherName.startsWith(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.bon_"))) {
                        voucherName = voucherName.replaceFirst(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.bon_"), "");
                    }
                    paymentNames += String.format("%s\r", StringUtils.fit(applyVariables(voucherName), 16));
                    paymentValues += voucher.getAmount().toStringFormatted("0.00") + "/";
                }
            }
            if (!account.getMoneyTransfer().isZero()) {
                items++;
                subcode += "4;";
                // Unlike the other names, the transfer name is added without fitting. It is ended
                // with a CR like the other names.
                paymentNames += MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.przelew") + "\r";
                paymentValues += account.getMoneyTransfer().toStringFormatted("0.00") + "/";
            }
            if (!account.getResidual().isZero()) {
                items++;
                subcode += "4;";
                paymentNames += "\r";
                paymentValues += account.getResidual().toStringFormatted("0.00") + "/";
            }
            if (!account.getCredit().isZero()) {
                items++;
                subcode += "5;";
                paymentNames += StringUtils.fit(applyVariables(account.getCreditCardCode()), 16) + "\r";
                paymentValues += account.getCredit().toStringFormatted("0.00") + "/";
            }
            break;
        }
        // Each foreign-currency account with a non-zero amount adds a "4;" entry. Example: 10 EUR
        // at rate 4.3 gives the name "10EURx4.3", and the value is that account's getTotal()
        // formatted with two decimals.
        for (Payment4 account : accounts) {
            if (!account.isDefaultCurrency() && !account.getTotalInCurrency().isZero()) {
                items++;
                subcode += "4;";
                paymentNames += StringUtils.fit(String.format("%s%sx%s",
                        account.getTotalInCurrency().toStringFormatted("#.##"),
                        account.getCurrencyCode(),
                        account.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                paymentValues += account.getTotal().toStringFormatted("0.00") + "/";
            }
        }

        INumber totalOverride = null;
        INumber receiptTotal;
        if (totalOverride != null && !totalOverride.isZero()) {
            receiptTotal = TNumbersFactory.createNumber(totalOverride);
        } else {
            receiptTotal = TNumbersFactory.createNumber(this.total);
        }
        // Packaging sold is added and packaging returned is subtracted. Example: 20.00 + 1.50 -
        // 30.00 = -8.50, which sets the first flag of the closing frame to 1 and prints the amount
        // as 8.50.
        INumber totalWithPackaging = receiptTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());
        String extraText = "";
        String cashierText;
        // numer NIP drukowany w polu kasjera
        if (printNipNumberOnCashierField) {
            // The cashier field falls back to the cashier name fitted to 17 characters whenever
            // findNipLine returns null or the flag is off.
            if (findNipLine(extraLines, 17, true) != null) {
                cashierText = findNipLine(extraLines, 17, true);
            } else {
                cashierText = StringUtils.fit(this.applyVariables(this.formatCashierName(cashier)), 17);
            }
        } else {
            cashierText = StringUtils.fit(this.applyVariables(this.formatCashierName(cashier)), 17);
        }

        // Zakończenie paragonu
        String command_x0x1x2x3x4x5x6x7x8x9x10x11x12x13x14x15x16x17x18 =
                String.format("\033P0;3;0;%d;%d;%d;%d;%d;0;0;1;%d$y%s\r%s\r%s\r%s%s%s%s/%s/%s/%s/%s/%s%s",
                        totalWithPackaging.signum() == -1 ? 1 : 0, // jezeli z opakowaniami zwrotnymi kwota wychodzi ujemna to nalezy przeprowadzic zwrot
                        discountMode,
                        receiptBuffer.size() > 0 ? 1 : 0,
                        slipBuffer.size() > 0 ? 1 : 0,
                        1,
                        0,
                        StringUtils.fit(operatorCode, 8),
                        cashierText,
                        ((TransactionRecord4) transaction).systemNumber,
                        receiptBuffer.size() > 0 ? "\r\r" : "",
                        slipBuffer.size() > 0 ? "\r\r" : "",
                        "",
                        receiptTotal.toStringFormatted("0.00"),
                        totalWithPackaging
                        .abs()
                        .toStringFormatted("0.00"),
                        discount
                        .getAmount()
                        .abs()
                        .toStringFormatted("0.00"),
                        cashPayment
                        .toStringFormatted("0.00"),
                        "0.00",
                        receiptBuffer.size() > 0 ?
                        receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
                        slipBuffer.size() > 0 ?
                        slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "");

        // The closing frame built above holds six numeric flags (the negative-total flag,
        // discountMode, a flag for each non-empty packaging buffer, then 1 and 0). After these
        // come the operator code cut to 8 characters, the cashier field, the system number, two
        // CRs for each non-empty buffer, and slash-separated amounts: receipt total, absolute
        // total with packaging, absolute discount, cash, 0.00 and the optional buffer totals. The
        // frame is sent only by printTransactionLine, after the payment details.
        this.startReceipt();

        printPayments(subcode, paymentNames, paymentValues, cashPayment);
        printTransactionLine(command_x0x1x2x3x4x5x6x7x8x9x10x11x12x13x14x15x16x17x18);
        printExtraLines(extraLines);
        this.endReceipt();
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMeraTE.###_Zakonczono_poprawnie"), 0);

        // currentTransaction is cleared only on this success path; an exception from the calls
        // above leaves it set.
        this.currentTransaction = null;
        StringUtils.sleep(1500);

        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Opens the closing part of the receipt: waits until the printer has taken the sale lines and
     * reports ready for the payment frames (waitForPrinter, as sendWithRetry does before a frame).
     */
    protected void startReceipt() throws ReceiptHandledException {
        waitForPrinter();
    }

    /**
     * Waits until the printer has issued the receipt, as the Mera TE driver PosnetThermal102Driver
     * does after its extra lines.
     */
    protected void endReceipt() throws ReceiptHandledException {
        waitForPrinter();
    }

    public void printHeader(ShiftReport report) throws ReceiptHandledException {
        // Start and end times use the pattern yy-MM-dd HH:mm. A negative change total is printed
        // as 0.00; for example, -3.20 becomes 0.00.
        String sh = report.getStartTime().format2("yy-MM-dd HH:mm");
        String eh = report.getEndTime().format2("yy-MM-dd HH:mm");
        INumber pr = report.getChangeTotal().signum() == -1 ? TNumbersFactory.ZERO : report.getChangeTotal();
        String op = StringUtils.fit(
                this.applyVariables(
                this.formatCashierName(report.getCashier())), 32);

        // One frame carries the whole report. It opens with ESC P 0;0;0#f, then a label, the
        // cashier name fitted to 32 characters, blank CR fillers, and the two times. Fifteen
        // slash-separated fields follow: sales, income, fixed 0.00 groups, the cash, check, card
        // and other totals, the clamped change and the first receipt number. The last receipt
        // number and the receipt count come after it on their own CR-ended lines.
        String command = String.format(""
                + "\033P%d;%d;%d"
                + "#f%s"
                + "\r%s"
                + "\r%s"
                + "\r%s"
                + "\r%s"
                + "\r%s"
                + "\r%s"
                + "\r%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s"
                + "\r%s"
                + "\r%s"
                + "\r"
                , 0
                , 0
                , 0
                , MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.kasjera")
                , op
                , "\r\r\r\r\r\r\r"
                , "\r\r\r"
                , "\r\r\r"
                , sh
                , eh
                , report.getTotalSale().toStringFormatted("0.00")
                , report.getTotalIncome().toStringFormatted("0.00")
                , "0.00"
                , "0.00/0.00/0.00/0.00/0.00/0.00/0.00"
                , "0.00"
                , "0.00/0.00/0.00"
                , "0.00"
                , "0.00"
                , "0.00/0.00"
                , report.getCashTotal().toStringFormatted("0.00")
                , report.getCheckTotal().toStringFormatted("0.00")
                , report.getCardTotal().toStringFormatted("0.00")
                , report.getOtherValue().toStringFormatted("0.00")
                , pr.toStringFormatted("0.00")
                , report.getFirstReceiptNumber()
                , report.getLastReceiptNumber()
                , report.getReceiptCount());

        this.sendWithRetry(this.wrapWithChecksum(command));
    }

    @Override
    protected void printTotalsFooter(ShiftReport report)
            throws ReceiptHandledException {
        // Section 4 is opened here and closed by endSection at the end, so every line in between
        // belongs to it.
        int holder = 4;
        this.printHeaderCommand(holder, 0);

        String payments = "";
        String funds = "";
        // podział płatności brany jest z pierwszej płatności gotówkowej
        for (Payment4 payment : report.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getCard().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.karty_platnicze"),
                    /*3*/ payment.getCard().toStringFormatted("0.00")
                });
            }
            if (!payment.getCheck().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.czeki"),
                    /*3*/ payment.getCheck().toStringFormatted("0.00")
                });
            }
            if (!payment.getCoupon().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.bony"),
                    /*3*/ payment.getCoupon().toStringFormatted("0.00")
                });
            }
            if (!payment.getMoneyTransfer().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.przelewy"),
                    /*3*/ payment.getMoneyTransfer().toStringFormatted("0.00")
                });
            }
            if (!payment.getResidual().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.inne"),
                    /*3*/ payment.getResidual().toStringFormatted("0.00")
                });
            }
            if (!payment.getCredit().isZero()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.karty_kredytowe"),
                    /*3*/ payment.getCredit().toStringFormatted("0.00")
                });
            }
            break;
        }
        INumber x = TNumbersFactory.createNumber(0);
        // Each foreign-currency payment prints a description fitted to 12 characters with its
        // total, and x sums those totals for the cash line below.
        for (Payment4 payment : report.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                String description = StringUtils.fit(
                        String.format("%s%sx%s",
                        payment.getTotalInCurrency().toStringFormatted("#.##"),
                        payment.getCurrencyCode(),
                        payment.getCurrencyRate().toStringFormatted("#.####")), 12);
                String amount = payment.getTotal().toStringFormatted("0.00");
                x = x.add(payment.getTotal());
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ description,
                    /*3*/ amount
                });
            }
        }
        // gotówka to suma pomniejszona o pozostałe płatności
        for (Payment4 payment : report.getPayments()) {
            // Every default-currency payment, not only the first, prints income minus the foreign
            // totals. Example: an income of 500.00 with foreign totals of 43.00 and 20.00 gives x
            // = 63.00 and a line of 437.00.
            if (payment.isDefaultCurrency()) {
                this.printLines(holder, 30, new String[]{
                    /*0*/ "",
                    /*1*/ "",
                    /*2*/ payment.getCurrencyCode(),
                    /*3*/ report.getTotalIncome().subtract(x).toStringFormatted("0.00")
                });
            }
        }
        this.endSection(holder);
    }

    @Override
    protected void endSection(int sectionNo)
            throws ReceiptHandledException {
        // Closing frame ESC P 1;<section>;0;0$w, sent with confirmation and followed by a
        // one-second pause before the next command.
        String command = String.format("\033P1;%d;0;0$w",
                sectionNo);

        this.sendWithRetry(this.wrapWithChecksum(command));
        StringUtils.sleep(1000);
    }

    @Override
    public void printPayments(Totalizer[] totalizers, Cashier cashier, String comment)
            throws ReceiptHandledException {
        openPort();
        CalendarDate pc = this.getPrinterClock();

        String operator = "";

        // The operator block needs both operatorId and operator. It is left out of the frame when
        // printCashierLogins is set, because endDocument sends the logins in its own #q frame in
        // that case.
        if (operatorId != null && this.operator != null) {
            operator = String.format("%s\r%s\r"
                    , StringUtils.fit(this.operatorId, 8)
                    , StringUtils.fit(
                    this.applyVariables(
                    this.formatCashierName(
                    this.operator)), 17)
            );
        }

        StringUtils.sleep(1500);
        // The printer's own date is sent with the year reduced modulo 2000, so 2024 is sent as 24,
        // followed by the month and day.
        this.sendWithRetry(this.wrapWithChecksum(
                String.format("\033P1;%d;%d;%d#r%s"
                        , pc.getYear() % 2000
                        , pc.getMonth()
                        , pc.getDayOfMonth()
                        , this.printCashierLogins ? "" : operator
                )
                ));

        StringUtils.sleep(5000);

        try {
            // A failed clock correction is logged as a warning and not thrown, so the method still
            // completes.
            synchronizeClock(true);
        } catch (ReceiptHandledException eh) {
            logger.log(
                    Level.WARNING,
                    MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Nie_powiodla_sie_korekta_czasu_na_drukarce._")
                    + eh.getMessage()
            );
        }
    }

    /**
     * Wysłanie komendy i oczekiwanie na odpowiedź gotowości drukarki. Jeżeli
     * drukarka jest zajęta dłużej niż 30 sekund, użytkownik dostaje komunikat
     * i oczekiwanie trwa dalej.
     *
     * @param command Komenda do wysłania do drukarki.
     * @throws ReceiptHandledException
     */
    @Override
    @SneakyThrows
    protected void sendWithRetry(String command) {
        // The loop allows two attempts, and each attempt writes the command again. lastTimeBusy
        // limits the busy message to one every 30 seconds.
        int status = 0;
        // Czas w ktorym ostatni raz drukarka informowala o tym, ze jest zajeta
        long lastTimeBusy = System.currentTimeMillis();

        int timeout = serialPort.getTimeout();
        int busyReportRetries = 0;

        for (int tries = 0; tries < 2; tries++) {
            writeLine(command);
            StringUtils.sleep(100);

            // Zwiększamy tymczasowo czas oczekiwania, bo drukarke mozemy dopiero ocknac.
            serialPort.setTimeout(30000);
            // The timeout is raised to 30 s only around waitForPrinter and then set back, so the
            // ENQ reads below use the port's normal timeout.
            waitForPrinter();
            // Przywracamy czas oczekiwania sprzed ewentualnego zastoju drukarki
            serialPort.setTimeout(timeout);

            try {
                while (true) {
                    logMessage("PC:", "<ENQ>", 0);
                    // Wysylamy zapytanie o status (ENQ)
                    serialPort.writeByte((byte) 5, true);
                    // Oczekujemy na odpowiedź, pomijając znaki DC1
                    while ((status = serialPort.readByte()) == 17) {
                        // DC1 bytes (17) are skipped, and status holds the first byte that is not
                        // DC1.
                        ;
                    }

                    // If any byte arrived, polling stops. Otherwise ENQ is sent again, and the
                    // busy message is shown only when waitForPrinter returns false and more than
                    // 30 s have passed since the last warning.
                    if (serialPort.getBytesReceived() != 0) {
                        break;
                    }
                    logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.(drukarka_nie_odpowiada)"), 0);
                    if (!(waitForPrinter()) && (System.currentTimeMillis() > (lastTimeBusy + 30000))) {// drukarka jest zajeta przez ponad 30 sekund
                        logMessage("PC:", MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.(okienko_DRUKARKA_ZAJETA_RAPORTEM)"), 0);
                        listener.showMessage(
                                MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OK"));
                        lastTimeBusy = System.currentTimeMillis(); // Ostrzegamy ponownie dopiero po 30 sekundach kolejnego zastoju drukarki.
                    }
                }

            } catch (ESerialPortException eh) {
                throw new ReceiptHandledException(
                        MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.71"),
                        createPrinterError(ErrorCode3.IO_ERROR, 0));
            }

            // Bit 0x04 of the status byte is read as "command finished". Example: status 6 (binary
            // 110) has that bit set, so the method returns.
            boolean isFinished = (status & 0x04) != 0;

            logMessage("DF:", String.format("%s (CMD=%b)", Integer.toString(status, 2), isFinished), 0);

            if (isFinished) {
                return;
            }

            status = getErrorCode2();

            // Error 0x04 resets tries to 0; the loop increment then makes it 1, which gives
            // exactly one more attempt each time, with a one-second pause, up to five times. Error
            // 0x02, or 0x04 once the five retries are used up, falls through to the next normal
            // attempt.
            if (status == 0x02 || status == 0x04) {
                if (status == 0x04 && busyReportRetries < 5) { // drukarka wykonuje raport
                    ++busyReportRetries;
                    tries = 0;
                    StringUtils.sleep(1000);
                    continue;
                }
            } else {
                // Any error code other than 0x02 and 0x04 ends the method at once. Code 0x00 is
                // reported as the printer not answering, and every other code as a communication
                // error that carries the code.
                if (status == 0x00) {
                    throw new ReceiptHandledException(
                            MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Drukarka_nie_odpowiada"),
                            createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));
                } else {
                    throw new ReceiptHandledException(
                            MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"),
                            createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));
                }
            }
        }

        // Reached when both attempts end without a finished status: a non-zero last status is
        // reported as a transaction error, and zero is reported as an I/O error.
        if (status != 0x00) {
            throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));
        } else {
            throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.IO_ERROR, 0));
        }

    }

    /**
     * Konwersja tekstu z UTF-8 do kodowania Mazovia z usunięciem znaków spoza
     * obsługiwanego zakresu.
     */
    @Override
    protected String applyVariables(String text) {
        // After conversion, the regex removes every character above 0xFF. The ^, LF and CR listed
        // in the class already fall inside 0x00 to 0xFF. Example: a character such as U+0105 that
        // is still present after conversion is dropped.
        return StringUtils.convert(text, Encoding.UTF8, Encoding.MAZOVIA)
                .replaceAll("[^\\x00-\\xFF^\\x0A^\\x0D]", "");

    }

    @Override
    public void endDocument(
            Cashier cashier,
            String operatorId)
            throws ReceiptHandledException {
        // Sends the #q frame only when printCashierLogins is set. It carries the cashier name
        // fitted to 32 characters and the operator id fitted to 8, each ended with CR.
        if (this.printCashierLogins) {
            String command = String.format("\033P0#q%s\r%s\r"
                    , StringUtils.fit(
                    this.applyVariables(
                    this.formatCashierName(
                    cashier)), 32)
                    , StringUtils.fit(operatorId, 8)
            );
            this.sendWithRetry(this.wrapWithChecksum(command));
        }
    }

}
