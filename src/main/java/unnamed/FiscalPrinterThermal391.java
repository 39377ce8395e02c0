/*
 * Drives a thermal fiscal printer that closes a whole receipt with one combined command and
 * refuses several other jobs. createReport checks the receipt, logs the totals, maps the discount
 * to a mode and takes the first default-currency payment as the main payment. It then collects up
 * to five footer text lines and sends one formatted command; if that fails, it writes a further
 * command and rethrows. The capability methods return fixed answers. Shift reports wait five
 * seconds after printing, and bill-payment, top-up and card-transaction slips always throw.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FiscalPrinterThermal391 extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    public FiscalPrinterThermal391(SectionParams sp, SectionParams sps, Logger2 logger, ISerialPort serialPort) {
        super(sp, sps, logger, serialPort);
    }

    /**
     * Empty override: no counter lines are printed for this model.
     */
    @Override
    protected void printCounterLine(int line, INumber value, INumber quantity) {
    }

    @Override
    public boolean isCashCalculated() {
        return false;
    }

    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        return false;
    }

    @Override
    public boolean isDepositInFirstLineAllowed() {
        return true;
    }

    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return false;
    }

    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        return true;
    }

    @Override
    public boolean isZeroTotalizersAllowed() {
        return false;
    }

    @Override
    public boolean supportsLongText() {
        return true;
    }

    @Override
    public DiscountMode3 getDiscountType() {
        // The mode follows printLineDiscount, which createReport also checks before adding its
        // "discount given" footer line, so that line appears only in the DISCOUNT_IN_PRICE mode.
        return this.printLineDiscount
                ? DiscountMode3.DISCOUNT_IN_VALUE_2
                : DiscountMode3.DISCOUNT_IN_PRICE;
    }

    @Override
    public PrintResult createReport(
            Receipt15 receipt,
            INumber printedTotal,
            Discount3 discount,
            Payment4[] payments,
            ReceiptExtra[] receiptInfos
    ) throws ReceiptHandledException {
        // Counts the filled entries of textLines and is sent as the first numeric field of the
        // command, so the printer learns how many of the five slots hold text; unused slots stay
        // empty strings.
        int textLineCount = 0;
        String[] textLines = new String[]{"", "", "", "", ""};
        // parametry platnosci
        INumber mainPayment = TNumbersFactory.ZERO;
        INumber mainCash = TNumbersFactory.ZERO;
        INumber mainCard = TNumbersFactory.ZERO;
        INumber mainGiro = TNumbersFactory.ZERO;
        INumber mainCredit = TNumbersFactory.ZERO;
        String mainInfoLine1 = "";
        String mainInfoLine2 = "";
        String mainInfoLine3 = "";
        INumber mainChange = TNumbersFactory.ZERO;

        // A cancelled receipt prints nothing: the current transaction is dropped and an empty
        // result is returned before the owner check.
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            // transakcja anulowana
            this.currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }
        this.checkTransactionOwner(receipt);

        this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.###_TOTAL_przyslany_z_paragonu_") + printedTotal, 0);
        // The driver's total is total plus receiptBuffer minus slipBuffer; for example 100.00 +
        // 2.00 - 1.50 logs 100.50, shown next to printedTotal for comparison.
        this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.###_TOTAL_obliczony_przez_sterownik_") + this.total.add(this.receiptBuffer.getTotal()).subtract(this.slipBuffer.getTotal()), 0);
        if (!this.slipBuffer.isEmpty()) {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.###_OPAK_ZWR._obliczone_przez_sterownik_") + this.slipBuffer.getTotal(), 0);
        }
        if (!this.receiptBuffer.isEmpty()) {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.###_OPAK_SPRZ._obliczone_przez_sterownik_") + this.receiptBuffer.getTotal(), 0);
        }

        INumber totalToPrint = null;
        if (totalToPrint == null || totalToPrint.isZero()) {
            totalToPrint = TNumbersFactory.createNumber(this.total);
        } else {
            totalToPrint = TNumbersFactory.createNumber(totalToPrint);
        }

        int discountMode = 0;
        // Sets the command's discount-mode field: NONE gives 0 and must carry a zero amount, RATE
        // gives 1 or 2, and VALUE is rejected.
        switch (discount.getType()) {
            case NONE:
                if (!discount.getAmount().isZero()) {
                    throw new ReceiptHandledException(
                            MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Niezdefiniowany_rodzaj_rabatu"),
                            this.createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)
                    );
                }
                discountMode = 0;
                break;
            case RATE:
                // A positive rate such as 10 gives mode 1, while 0 or -10 gives mode 2; the amount
                // itself is later sent as its absolute value.
                if (discount.getAmount().signum() > 0) {
                    discountMode = 1;
                } else {
                    discountMode = 2;
                }
                break;
            case VALUE:
                throw new ReceiptHandledException(
                        MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Drukarka_nie_obsluguje_rabatu_kwotowego_od_transakcji"),
                        this.createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)
                );
        }

        // przetworz linie platnosci w poszukiwaniu platnosci glownej
        for (final Payment4 payment : payments) {
            // Only the first default-currency payment is used, because the loop breaks there.
            if (payment.isDefaultCurrency()) {
                mainPayment = payment.getTotal();
                // The cash field includes the change, so cash 50.00 with change 7.50 is sent as
                // 57.50.
                mainCash = payment.getCash().add(payment.getChange());
                mainCard = payment.getCard();
                // Check and money-transfer amounts are combined into one field.
                mainGiro = payment.getCheck().add(payment.getMoneyTransfer());
                mainCredit = payment.getChange();

                mainInfoLine1 = this.applyVariables(payment.getCardCode());
                mainInfoLine2 = this.applyVariables(payment.getCheckNumber());
                break;
            }
        }
        // dla pozostalych platnosci z reszta
        for (final Payment4 payment : payments) {
            // Each non-default-currency payment that gave change adds one exchange line, up to
            // five lines.
            if (!payment.isDefaultCurrency() && !payment.getChange().isZero() && textLineCount < 5) {
                // Total minus change, so a total of 120.00 with change of 20.00 shows 100.00 on
                // the exchange line.
                INumber paymentAmount = payment.getTotal().subtract(payment.getChange());

                // linia wymiany: ilosc x cena = kwota
                String text = String.format(
                        MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Wymiana_%s%s_x_%s__%szl"),
                        payment.getTotalInCurrency().toStringFormatted("0.00"),
                        StringUtils.fit(payment.getCurrencyCode(), 3),
                        payment.getCurrencyRate().toStringFormatted("0.0000"),
                        paymentAmount.toStringFormatted("0.00")
                );

                // Left-pads to 40 characters so the line is right-aligned; a 30-character line
                // gets 10 leading spaces.
                while (text.length() < 40) {
                    text = " " + text;
                }
                // Guards the array index; with five slots it is the same bound as textLineCount <
                // 5.
                if (textLineCount < textLines.length) {
                    textLines[textLineCount++] = StringUtils.fit(
                            this.applyVariables(text),
                            40
                    );
                }
            }
        }

        // drukuj info o udzielonym rabacie
        if (!this.printLineDiscount && !this.discountTotal.isZero()) {
            // drukuj kwote rabatu
            String text = String.format(
                    MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.UDZIELONO_RABATU_%20szl"),
                    this.discountTotal.toStringFormatted("0.00")
            );
            // Shares the five slots with the exchange lines, so this line is dropped once they are
            // full.
            if (textLineCount < textLines.length) {
                textLines[textLineCount++] = StringUtils.fit(
                        this.applyVariables(text),
                        40
                );
            }
        }
        // nr systemowy
        if (textLineCount < textLines.length) {
            // The system number is appended without StringUtils.fit, so its length is not limited
            // to 40.
            textLines[textLineCount++] = MessageBundle13.getInstance().getString("TFiscalPrinterThermal391._________Nr_systemowy_") + ((TransactionRecord4) receipt).systemNumber;
        }

        // dolacz dodatkowe 3 linie
        if (this.additionalLines[0].length() != 0 && textLineCount < textLines.length) {
            textLines[textLineCount++] = StringUtils.fit(
                    this.applyVariables(this.additionalLines[0]),
                    40
            );
        }
        if (this.additionalLines[1].length() != 0 && textLineCount < textLines.length) {
            textLines[textLineCount++] = StringUtils.fit(
                    this.applyVariables(this.additionalLines[1]),
                    40
            );
        }
        if (this.additionalLines[2].length() != 0 && textLineCount < textLines.length) {
            textLines[textLineCount++] = StringUtils.fit(
                    this.applyVariables(this.additionalLines[2]),
                    40
            );
        }

        // Field order: line count, two zeros, discount mode, flags (1 when non-zero) for payment,
        // cash, card, giro, receipt buffer and slip buffer, a constant 1, then the operator code
        // followed by "x", five text lines, three info lines and nine slash-terminated amounts.
        // For example, a cash-only sale with no discount and two text lines starts with ESC
        // P2;0;0;0;1;1;0;0;0;0;1$x.
        String command = String.format(
                "\u001BP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d$x%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s/%s/%s/%s/%s/%s/%s/%s/%s/",
                textLineCount,
                0,
                0,
                discountMode,
                mainPayment.isZero() ? 0 : 1,
                mainCash.isZero() ? 0 : 1,
                mainCard.isZero() ? 0 : 1,
                mainGiro.isZero() ? 0 : 1,
                this.receiptBuffer.getTotal().isZero() ? 0 : 1,
                this.slipBuffer.getTotal().isZero() ? 0 : 1,
                1,
                String.format(
                        "%2s%s",
                        StringUtils.fit(this.operatorCode, 2),
                        "x"
                ),
                textLines[0],
                textLines[1],
                textLines[2],
                textLines[3],
                textLines[4],
                mainInfoLine1,
                mainInfoLine2,
                mainInfoLine3,
                totalToPrint.toStringFormatted("0.00"),
                discount.getAmount().abs().toStringFormatted("0.00"),
                mainPayment.toStringFormatted("0.00"),
                mainCash.toStringFormatted("0.00"),
                mainCard.toStringFormatted("0.00"),
                mainGiro.toStringFormatted("0.00"),
                this.receiptBuffer.getTotal().toStringFormatted("0.00"),
                this.slipBuffer.getTotal().toStringFormatted("0.00"),
                mainCredit.toStringFormatted("0.00")
        );
        try {
            // reset runs only after the command is accepted. On failure the driver state is kept,
            // the extra command is written and the exception is rethrown, so currentTransaction is
            // cleared only on success.
            this.printTransactionLine(command);
            this.reset();
        } catch (final ReceiptHandledException e) {
            this.writeLine(wrapWithChecksum("\u001BP0$e"));
            throw e;
        }
        this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.###_Zakonczono_poprawnie"), 0);
        this.currentTransaction = null;
        return PrinterFactory3.createEmptyResult();
    }

    @Override
    public void setConfig(ShiftReport report) throws ReceiptHandledException {
        // removeConfig calls this method too, so both print the same shift totals and then wait.
        this.printShiftTotals(report);
        try {
            // Gives the printer five seconds after the report; an interrupt cuts the wait
            // short and the interrupt flag is restored.
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void removeConfig(ShiftReport report) throws ReceiptHandledException {
        this.setConfig(report);
    }

    @Override
    public void handlePrepaid(ExtendedTransactionInfo info, boolean indepentendTransaction) throws ProcessException {
        // Always throws, because this model cannot print bill-payment receipts.
        throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_zaplaty_za_rachunki"));
    }

    @Override
    public void handleTelekod(TelekodPrintout slip, boolean startNewTransaction) throws ProcessException {
        throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_doladowan_GSM"));
    }

    @Override
    public void addTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        // This method and every other card-transaction method below throw the same
        // FiscalException3, so none of them reaches the printer.
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void updateTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void printTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void reprintTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void cancelTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void closeTransaction(TransactionRecord3 info, boolean startNewTransaction) throws FiscalException3 {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_potrafi_drukowac_pokwitowan_kart_platniczych"));
    }

    @Override
    public void addPayments(
            Receipt15 receipt,
            LineDiscount[] discountedLines,
            boolean markAsForgotten,
            boolean printLater
    ) throws ReceiptHandledException {
        // Always throws, so extra line discounts are never added on this model.
        throw new ReceiptHandledException(
                MessageBundle13.getInstance().getString("TFiscalPrinterThermal391.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach")
        );
    }

    @Override
    public void printInvoicePayments(Cashier cashier, String decimalText, String currencyName, String operatorName, CashMovement[] movements) throws ReceiptHandledException {
        // Invoice payments print through printSimplePayment and receipt payments through
        // printSimpleChange, both using the amount of the movement returned by findMainPayment.
        printSimplePayment(cashier, decimalText, findMainPayment(movements).getAmount(), currencyName, operatorName);
    }

    @Override
    public void printReceiptPayments(Cashier cashier, String decimalText, String currencyName, String operatorName, CashMovement[] movements) throws ReceiptHandledException {
        printSimpleChange(cashier, decimalText, findMainPayment(movements).getAmount(), currencyName, operatorName);
    }

}
