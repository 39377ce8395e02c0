/*
 * Drives a fiscal printer over a serial port, turning receipt lines, container deposits,
 * discounts, payments, invoices, card slips, coupons, top-up slips and cashier reports into
 * checksummed commands sent through superclass helpers. openReceipt stores documentNumber and
 * cashier and creates currentTransaction. addSaleLine, addDiscount, addFee and addPayments then
 * grow the shared total, discountTotal, printLineNo, itemCounter, receiptBuffer and slipBuffer.
 * createReport prints payments and totals from that state, calls reset() on its full path and
 * clears currentTransaction. readStatus and parseStatusLine fill the shared status object that
 * getTotalizerReport and cancel read.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik drukarki fiskalnej pracującej w protokole Thermal
 */
class EmarTempo3Printer extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    /** Numer dokumentu podany przy otwarciu faktury (openReceipt). */
    protected String documentNumber;

    public EmarTempo3Printer(SectionParams sectionParams,
            SectionParams basicSectionParams, Logger2 log,
            ISerialPort commPort) {
        super(sectionParams, basicSectionParams, log, commPort);
        // Both container buffers are put into the disabled state right after the superclass has
        // set them up; addDiscount, addFee, createReport and printExtraInfoLines still work
        // against these same buffer objects afterwards.
        receiptBuffer.setEnabled(false);
        slipBuffer.setEnabled(false);
    }

    /**
     * Drukuje pozycję sprzedaży na paragonie
     *
     * @param rec zapis na rozpoczętym paragonie
     * @param description nazwa towaru lub usługi
     * @param itemCode kod towaru
     * @param vatGroup stawka podatku
     * @param quantity ilość
     * @param price cena jednostkowa
     * @param discount rabat lub narzut
     * @param cancel true - pozycja jest stornowana
     * @param discountInPrice true - rabat nie jest drukowany osobno
     */
    @Override
    protected void addSaleLine(Receipt15 rec, String description, String itemCode,
            TaxGroup vatGroup, INumber quantity, INumber price, Discount3 discount, boolean cancel, boolean discountInPrice)
            throws ReceiptHandledException {

        String sLine;
        String name;
        String code = "";
        String text = "";
        INumber priceDisc = TNumbersFactory.ZERO;
        INumber amountDiscounted = TNumbersFactory.ZERO;
        // Called before any total or counter changes, so whatever checkTransactionOwner does with
        // a foreign record happens while printLineNo, total and discountTotal are still untouched.
        checkTransactionOwner(rec);
        // The printed name is the output of formatTextLine for the description and tax group with
        // the values 1 and 40 and a space pad; the raw description never reaches the printer.
        name = formatTextLine(description, vatGroup, 1, 40, ' ');
        INumber priceToPrint;
        INumber discountedTotal;
        INumber discountTotalPart;

        // When discounts are printed per line, or the discount is already folded into the price,
        // the line shows the list price and the undiscounted value quantity × price, and
        // discountTotalPart is that value minus calculateLineAmount. Example: if
        // calculateLineAmount gives 18.00 for 2 × 10.00, this branch prints 10.00 and 20.00 and
        // the part is 20.00 − 18.00 = 2.00.
        if (printLineDiscount || discountInPrice) {
            priceToPrint = price;
            discountedTotal = quantity.multiply(price).round(2);
            discountTotalPart = quantity.multiply(price).round(2).subtract(
                    calculateLineAmount(quantity, price, discount, getDiscountType()));

        } else {
            // Here the line shows the discounted amount and a price divided back from it to two
            // places, so the part reflects the rounded price: for 3 × 4.00 with a line amount of
            // 10.00, priceToPrint is 3.33 and the part is 12.00 − 9.99 = 2.01. For 2 × 10.00 with
            // 18.00 the price is 9.00 and the part 2.00. Without a discount type or value the list
            // price is kept and the part is 0.00.
            discountedTotal = calculateLineAmount(quantity, price, discount, getDiscountType());
            if (discount.getType() != DiscountType5.NONE && !discount.getValue().isZero()) {
                priceToPrint = discountedTotal.divideStd(quantity, 2);
            } else {
                priceToPrint = price;
            }
            discountTotalPart = quantity.multiply(price).round(2).subtract(
                    quantity.multiply(priceToPrint).round(2));
        }
        // The shorter command without a discount code is used whenever neither printLineDiscount
        // nor discountInPrice is set, or when there is nothing to show: no discount type, a zero
        // value, or a discountTotalPart that rounding brought to zero. Only the remaining case
        // sends the longer command with rabatType and the discount value.
        if ((!printLineDiscount && !discountInPrice) || discount.getType() == DiscountType5.NONE || discount.getValue().isZero() || discountTotalPart.isZero()) {
            sLine = String.format(
                    "",
                    cancel ? 0 : printLineNo,
                    name,
                    quantity.toStringFormatted("0.000"),
                    getFontCode(vatGroup),
                    priceToPrint.toStringFormatted("0.00"),
                    discountedTotal.toStringFormatted("0.00")
            );
        } else {
            int rabatType = 0;
            // Line discount codes: RATE gives 2 for a positive value and 4 otherwise, VALUE gives
            // 1 for positive and 3 otherwise, anything else 0. These codes differ from the ones
            // createReport uses for a whole-receipt discount, so each switch has to be edited on
            // its own.
            switch (discount.getType()) {
                case RATE:
                    if (discount.getValue().signum() > 0) {
                        rabatType = 2;
                    } else {
                        rabatType = 4;
                    }
                    break;
                case VALUE:
                    if (discount.getValue().signum() > 0) {
                        rabatType = 1;
                    } else {
                        rabatType = 3;
                    }
                    break;
                default:
                    rabatType = 0;
                    break;
            }
            // Cancelled lines send 0 in place of printLineNo. The discount value is always sent
            // without sign, negated when below zero, since the sign already lives in rabatType;
            // e.g. −1.50 goes out as 1.50 with code 3 or 4.
            sLine = String.format(
                    "",
                    cancel ? 0 : printLineNo,
                    rabatType,
                    name,
                    quantity.toStringFormatted("0.000"),
                    getFontCode(vatGroup),
                    priceToPrint.toStringFormatted("0.00"),
                    discountedTotal.toStringFormatted("0.00"),
                    discount.getValue().signum() < 0
                            ? discount.getValue().negate().toStringFormatted("0.00")
                            : discount.getValue().toStringFormatted("0.00")
            );
        }
        // printLineNo advances after every line, cancelled ones included, so the next sale line
        // gets the following number even though the cancelled one was sent with 0.
        printLineNo++;
        // The command goes through printUnderTimeout with 4000 as its timeout argument; the totals
        // below are updated only after this call returns, so a failure thrown here leaves total
        // and discountTotal as they were.
        printUnderTimeout(
                wrapWithChecksum(sLine),
                4000
        );
        // The running total is recomputed with calculateLineAmount rather than taken from
        // discountedTotal, so it holds the discounted amount in both branches even where the
        // printed value is the undiscounted one. A cancelled line subtracts exactly what a normal
        // line adds; createReport later logs this total and sends it as the receipt total.
        if (cancel) {
            total = total.subtract(
                    calculateLineAmount(quantity, price, discount, getDiscountType()));
            discountTotal = discountTotal.subtract(discountTotalPart);
        } else {
            total = total.add(
                    calculateLineAmount(quantity, price, discount, getDiscountType()));
            discountTotal = discountTotal.add(discountTotalPart);
        }

    }

    /**
     * Drukuje linię sprzedaży lub zwrotu opakowania
     *
     * @param function kod operacji
     * @param itemCounter numer pozycji opakowania
     * @param quantity ilość; niedopuszczalne null
     * @param price cena jednostkowa; niedopuszczalne null
     */
    protected void printItemCounterLine(int function, int itemCounter, INumber quantity, INumber price) throws ReceiptHandledException {

        // The caller's function code, the price, the position number and the quantity are packed
        // into one command; quantity is formatted with two decimals here, so 3 becomes 3.00. Both
        // callers pass the quantity already made positive with abs().
        printUnderTimeout(
                wrapWithChecksum(String.format(
                        "",
                        function,
                        price.toStringFormatted("0.00"),
                        itemCounter,
                        quantity.toStringFormatted("0.00")
                ))
                , 4000
        );
    }

    /**
     * Dodaje sprzedaż lub zwrot opakowań
     *
     * @param rec zapis na paragonie
     * @param code nazwa opakowania
     * @param quantity &gt;0 - sprzedaż, w przeciwnym razie zwrot opakowań
     * @param price cena jednostkowa opakowania; niedopuszczalne null
     * @param discount rabat lub narzut
     */
    @Override
    public void addDiscount(Receipt15 rec, String code,
            INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {

        int function;

        // A cancelled record turns the call into a silent no-op: nothing is logged, numbered,
        // buffered or printed. A null rec is not treated as cancelled and goes on to
        // checkTransactionOwner.
        if (rec != null && ((TransactionRecord4) rec).cancelled) {
            return;
        }
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_Opakowanie_") + code, 1);

        checkTransactionOwner(rec);

        // Rounding the price to two places before it is buffered and printed keeps the buffer
        // totals, which createReport prints later, consistent with the price sent for each line.
        price = price.round(2);
        // Post-increment: this call takes the current counter and the field moves on at once, so a
        // call rejected by the fractional-quantity check below still consumes a number. Example:
        // counter 4 → this line uses 4 and the field becomes 5 even if the check then throws.
        int itemCounter = this.itemCounter++;
        // Rejection requires isPackageFractionalQuantityAllowed() to be false and getPrecission()
        // to return a negative value; in that case nothing is buffered or printed and the
        // exception carries OPERATION_NOT_POSSIBLE.
        if (!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                    createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)
            );
        }
        // Positive quantities are sales: function 6 and receiptBuffer. Zero and negative
        // quantities are returns: function 10 and slipBuffer. Buffer and printer both get the
        // absolute quantity, so −3 is stored and sent as 3 and only the chosen buffer and function
        // tell a return from a sale.
        if (quantity.signum() > 0) {
            function = 6;
            receiptBuffer.add(code, itemCounter, quantity.abs(), price);
        } else {
            function = 10;
            slipBuffer.add(code, itemCounter, quantity.abs(), price);
        }
        printItemCounterLine(function, itemCounter, quantity.abs(), price);
    }

    /**
     * Dodaje sprzedaż lub zwrot opakowań z numeracją nadaną przez listę
     * opakowań
     *
     * @param rec zapis na paragonie
     * @param code nazwa opakowania
     * @param quantity &gt;0 - sprzedaż, w przeciwnym razie zwrot opakowań
     * @param price cena jednostkowa opakowania; niedopuszczalne null
     */
    @Override
    public void addFee(Receipt15 rec, String code,
            INumber quantity, INumber price) throws ReceiptHandledException {

        int function, opIndex;
        // Same flow as addDiscount with two differences: no log line is written and itemCounter is
        // untouched, because the position number sent to the printer is whatever addItemNumbered
        // on the chosen buffer returns.
        if (rec != null && ((TransactionRecord4) rec).cancelled) {
            return;
        }
        checkTransactionOwner(rec);

        price = price.round(2);
        if (!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                    createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0)
            );
        }

        // Function 7 with receiptBuffer for positive quantities, 11 with slipBuffer for zero or
        // negative ones; e.g. quantity −2 calls slipBuffer.addItemNumbered with 2 and prints with
        // function 11.
        if (quantity.signum() > 0) {        // sprzedaż opakowań
            function = 7;
            opIndex = receiptBuffer.addItemNumbered(code, quantity.abs(), price);
        } else {                            // zwrot opakowań
            function = 11;
            opIndex = slipBuffer.addItemNumbered(code, quantity.abs(), price);
        }
        printItemCounterLine(function, opIndex, quantity.abs(), price);
    }

    /**
     * Kończy paragon: drukuje płatności, podsumowanie i linie dodatkowe
     *
     * @param receipt zapis na rozpoczętym paragonie
     * @param totalReceipt suma paragonu wg programu
     * @param discount rabat lub narzut na cały paragon
     * @param p płatności
     * @param singleLines dodatkowe linie pod paragonem
     * @return wynik wydruku
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber totalReceipt,
            Discount3 discount, Payment4[] p, ReceiptExtra[] singleLines)
            throws ReceiptHandledException {

        String sl = "";
        String sPaymentAmounts = "";
        String sPaymentNames = "";
        // excessOrChanged ends up holding the cash amount of the first default-currency payment,
        // or zero when it has no cash, and is handed to printPayments; paymentsTotal sums every
        // tender that goes into the payment strings plus that cash.
        INumber excessOrChanged = TNumbersFactory.createNumber(0);
        INumber paymentsTotal = TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);

        // A cancelled record returns an empty result at once: nothing is printed, reset() is not
        // called and currentTransaction keeps its value.
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return PrinterFactory3.createEmptyResult();
        }
        checkTransactionOwner(receipt);

        // Both the caller's total and the driver's own running total are only logged; nothing here
        // compares them, and the amount sent to the printer later is the driver's total.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + totalReceipt, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }

        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // obsługa paragonu zerowego
        if (totalReceipt.isZero()) {
            // A zero-total receipt skips discounts, payments and container lines. documentNumber
            // is parsed as an int and capped at 99; any parse failure, a null number included,
            // leaves 0. Examples: "7" → 7, "250" → 99, "A12" → 0.
            int x = 0;
            try {
                x = new Integer(documentNumber);
                if (x > 99) {
                    x = 99;
                }
            } catch (Exception ex) {

            }
            sendWithRetry(
                    wrapWithChecksum(String.format("",
                                    x,
                                    TNumbersFactory.ZERO.toStringFormatted("0.00"),
                                    TNumbersFactory.ZERO.toStringFormatted("0.00")
                            )
                    ));
            logMessage("", "### Zakonczono poprawnie", 0);
            // This path clears currentTransaction and returns without calling reset(), unlike the
            // full path below, so buffers and running totals are left as they were.
            currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }

        // Whole-receipt discount codes: RATE positive → 1, RATE zero or negative → 2, VALUE
        // positive → 3, VALUE zero or negative → 4, NONE → 0. NONE with a non-zero value is
        // refused before anything is printed.
        int rabatType = 0;
        switch (discount.getType()) {
            case NONE:
                if (!discount.getValue().isZero()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"),
                            createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                break;
            case RATE:
                if (discount.getValue().signum() > 0) {
                    rabatType = 1;
                } else {
                    rabatType = 2;
                }
                break;
            case VALUE:
                if (discount.getValue().signum() > 0) {
                    rabatType = 3;
                } else {
                    rabatType = 4;
                }
                break;
        }

        // Only the first default-currency entry of p becomes payment data: foreign entries are
        // skipped before it and the break at the end stops the loop after it. Each non-zero card,
        // credit, coupon, transfer or check amount appends a type code to sl, a name to
        // sPaymentNames and an amount plus "/" to sPaymentAmounts, keeping the three in step.
        // Example: cash 50.00 and one card entry of 20.00 give sl "1;", amounts "20.00/" and
        // paymentsTotal 70.00.
        for (Payment4 payment : p) {
            if (!payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getCash().isZero()) {//gotowka
                excessOrChanged = payment.getCash();
                paymentsTotal = paymentsTotal.add(payment.getCash());
            }
            if (!payment.getCard().isZero()) {//karty platnicze
                for (CardEntry2 pit : payment.getCardDescriptions()) {
                    sl += "1;";
                    // Card names are lower-cased and a leading "karta " is removed, then the name
                    // goes through applyVariables and is cut to 16 characters, so "Karta Debit"
                    // ends up as "debit".
                    String cardName = pit.getName().toLowerCase();
                    if (cardName.startsWith("karta ")) {
                        cardName = cardName.replaceFirst("karta ", "");
                    }
                    sPaymentNames += String.format(
                            "",
                            StringUtils.truncate(applyVariables(cardName), 16));
                    sPaymentAmounts += pit.getAmount().toStringFormatted("0.00") + "/";
                    paymentsTotal = paymentsTotal.add(pit.getAmount());
                }
            }
            if (!payment.getCredit().isZero()) {//karty kredytowe
                sl += "2;";
                sPaymentNames += StringUtils.truncate(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                sPaymentAmounts += payment.getCredit().toStringFormatted("0.00") + "/";
                paymentsTotal = paymentsTotal.add(payment.getCredit());
            }
            if (!payment.getCoupon().isZero()) {// bony
                for (CardEntry2 pit : payment.getCouponDescriptions()) {
                    sl += "3;";
                    String cardName = pit.getName().toLowerCase();
                    if (cardName.startsWith("")) {
                        cardName = cardName.replaceFirst("", "");
                    }
                    sPaymentNames += String.format(
                            "",
                            StringUtils.truncate(applyVariables(cardName), 16));
                    sPaymentAmounts += pit.getAmount().toStringFormatted("0.00") + "/";
                    paymentsTotal = paymentsTotal.add(pit.getAmount());
                }
            }
            if (!payment.getMoneyTransfer().isZero()) {// przelew
                sl += "4;";
                sPaymentNames += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew");
                sPaymentAmounts += payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
            }
            if (!payment.getMoneyTransfer().isZero()) {
                sl += "4;";
                sPaymentNames += "\r";
                sPaymentAmounts += payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
            }
            if (!payment.getCheck().isZero()) {// czeki
                sl += "5;";
                sPaymentNames += StringUtils.truncate(applyVariables(payment.getCheckNumber()), 16) + "\r";
                sPaymentAmounts += payment.getCheck().toStringFormatted("0.00") + "/";
                paymentsTotal = paymentsTotal.add(payment.getCheck());
            }
            break;//ze wszystkich platnosci tylko ta
        }
        // Unlike the loop above, every foreign-currency entry with a non-zero currency total is
        // added, each under code "4;". Its currency amount, code and rate feed the name, cut to 16
        // characters, while the amount list and paymentsTotal take getTotal(), not the currency
        // amount.
        for (Payment4 payment : p) {
            if (payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getTotalInCurrency().isZero()) {
                sl += "4;";
                sPaymentNames += StringUtils.truncate(
                    String.format(
                        "",
                        payment.getTotalInCurrency().toStringFormatted("#.##"),
                        payment.getCurrencyCode(),
                        payment.getCurrencyRate().toStringFormatted("#.####")
                    ), 
                    16) + "\r";
                sPaymentAmounts += payment.getTotal().toStringFormatted("0.00") + "/";
                paymentsTotal = paymentsTotal.add(payment.getTotal());
            }
        }
        // The total sent is a copy of the running total built by addSaleLine and addPayments, not
        // the caller's totalReceipt.
        INumber receiptTotal = TNumbersFactory.createNumber(total);
        String customerName = "";
        String documentNumberText;
        // receipt is cast and dereferenced here, so past this point it must be a non-null
        // TransactionRecord4. With printBarcodeSystemNo the document text is "#" followed by
        // buildDocumentNumber of the system number and documentNumber; otherwise it is the bare
        // system number.
        if (printBarcodeSystemNo) {
            documentNumberText = "#" + buildDocumentNumber(((TransactionRecord4) receipt).systemNumber, documentNumber, (String) null, (String) null);
        } else {
            documentNumberText = ((TransactionRecord4) receipt).systemNumber;
        }

        customerName = "";
        // The cashier field carries either a line found by findNipLine or the cashier name cut to
        // 24 characters. The lookup with 17 and true only decides whether such a line exists; the
        // value used comes from a second lookup with 24 and true.
        if (printNipNumberOnCashierField) {
            if (findNipLine(singleLines, 17, true) != null) {
                customerName = findNipLine(singleLines, 24, true);
            } else {
                customerName = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 24);
            }
        } else {
            customerName = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 24);
        }

        // A separate NIP line is printed only when one is found and it is not already on the
        // cashier field; a PrinterException2 here is logged as a warning so the receipt still gets
        // closed.
        String nip = findNipLine(singleLines, 20, false);
        if (nip != null && !printNipNumberOnCashierField) {
            try {
                writeLine(
                        wrapWithChecksum(String.format(
                                        "",
                                        nip
                                ))
                );
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania NIP klienta", ex);
            }
        }

        // The summary line carries rabatType, documentNumber cut to 8, the cashier-field text, the
        // document text, the driver total, the unsigned discount value (its sign is in rabatType),
        // paymentsTotal and the two container totals, each ending in "/" and sent as "0.00/" for
        // an empty buffer.
        String line = String.format(
                "",
                0,
                rabatType,
                1,
                0,
                StringUtils.truncate(documentNumber, 8),
                customerName,
                documentNumberText,
                "",
                receiptBuffer.size() > 0 ? "\r" + "\r" : "\r\r",
                slipBuffer.size() > 0 ? "\r" + "\r" : "\r\r",
                "",
                receiptTotal.toStringFormatted("0.00"),
                "0.00",
                discount.getValue().abs().toStringFormatted("0.00"),
                paymentsTotal.toStringFormatted("0.00"),
                "0.00",
                receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/"
                : "0.00/",
                slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/"
                : "0.00/"
        );

        // Order matters: payment lines first, then the summary line, then the container and extra
        // lines, which are skipped for a zero receiptTotal. reset() runs only after all of them
        // succeed. On PrinterException2 one more command is written and the exception rethrown, so
        // reset() is skipped and currentTransaction stays set for a later cancel().
        try {//drukowanie platnosci, podsumowania i linii dodatkowych
            printPayments(sl, sPaymentNames, sPaymentAmounts, excessOrChanged);
            printTransactionLine(line);
            if (!receiptTotal.isZero()) {
                printExtraInfoLines();
                printExtraLines(singleLines);
            }
            reset();
        } catch (PrinterException2 ex) {
            writeLine(
                    wrapWithChecksum(
                            ""
                    )
            );
            throw ex;
        }

        // Clearing currentTransaction here means a later cancel() skips its already-printed check
        // and goes straight to reset().
        logMessage("", "### Zakonczono poprawnie", 0);
        currentTransaction = null;
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Drukuje pod paragonem informacje o sprzedanych i zwróconych
     * opakowaniach
     */
    protected void printExtraInfoLines() {

        String sValue = "";

        // One line per sold container entry, numbered from 1 in buffer order, with the quantity
        // formatted without decimals and the price with two. A failed line is logged and the loop
        // goes on, so one printer error doesn't drop the remaining lines.
        for (int i = 0; i < receiptBuffer.size(); i++) {
            try {
                writeLine(wrapWithChecksum(
                                String.format("",
                                        i + 1,
                                        receiptBuffer.getEntry(i).getQuantity().toStringFormatted("0"),
                                        receiptBuffer.getEntry(i).getPrice().toStringFormatted("0.00")
                                )));
            } catch (PrinterException2 ex) {
                logger.log(
                        Level.WARNING,
                        MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                        ex);
            }
        }

        // Returned containers are listed the same way from slipBuffer, with their own numbering
        // starting again at 1.
        for (int i = 0; i < slipBuffer.size(); i++) {
            try {
                writeLine(wrapWithChecksum(
                                String.format("",
                                        i + 1,
                                        slipBuffer.getEntry(i).getQuantity().toStringFormatted("0"),
                                        slipBuffer.getEntry(i).getPrice().toStringFormatted("0.00")
                                )));
            } catch (PrinterException2 ex) {
                logger.log(
                        Level.WARNING,
                        MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                        ex);
            }
        }
    }

    /**
     * Drukuje dodatkowe linie pod paragonem
     *
     * @param singleLines teksty do wydrukowania
     */
    @Override
    protected void printExtraLines(ReceiptExtra[] singleLines) throws ReceiptHandledException {
        String warning = "";
        try {
            // This first command goes out before any extra line; a failure is only logged and the
            // rest of the method still runs.
            writeLine(wrapWithChecksum(""));
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania linii platnosci", ex);
        }
        // Field types map to function codes: CUSTOMER_CARD 20, LS_POINTS 1, LS_POINTS_TOTAL 2.
        // BDO_NUMBER prints its own two commands (33 and 31) when printBdo is set and leaves
        // functionType at −1, so the shared write below is skipped. Any other type is passed over
        // by continue. Labels sent through the shared write are cut to 25 characters.
        for (ReceiptExtra single : singleLines) {
            int functionType = -1;
            String info = single.getLabel();
            switch (single.getFieldType()) {
                case CUSTOMER_CARD:
                    functionType = 20;
                    break;
                case LS_POINTS:
                    functionType = 1;
                    break;
                case LS_POINTS_TOTAL:
                    functionType = 2;
                    break;
                case BDO_NUMBER:
                    if (printBdo) {
                        functionType = -1;
                        try {
                            writeLine(wrapWithChecksum(String.format("", 33, "")));
                            writeLine(wrapWithChecksum(String.format(""
                                    , 31
                                    , single.getLabel().replaceAll("", "")
                            )));
                        } catch (PrinterException2 ex) {
                            logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania dodatkowej linii info pod paragonem", ex);
                        }
                    }
                    break;
                default:
                    continue;
            }
            try {
                if (functionType >= 0) {
                    writeLine(wrapWithChecksum(
                            String.format("",
                                    functionType,
                                    StringUtils.truncate(info, 25)
                            )));
                }
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania dodatkowej linii info pod paragonem", ex);
            }
        }
        // The summed discount prints here only when per-line discounts were not printed and
        // discountTotal, built by addSaleLine and addPayments, is non-zero; codes 33 and 34 go out
        // as two commands.
        if (!printLineDiscount && !discountTotal.isZero()) {
            try {
                writeLine(wrapWithChecksum(String.format("", 33, applyVariables(""))));
                writeLine(wrapWithChecksum(String.format("", 34, discountTotal.toStringFormatted("0.00"))));
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, "B\u0142ad podczas drukowania dodatkowej linii info pod paragonem", ex);
            }
        }
        // Up to three configured lines are joined into one command and functionType counts the
        // non-empty ones. Example: additionalLines[0] and [2] set, [1] empty → count 2 and two
        // formatted lines. additionalLines must hold at least three non-null strings; nothing is
        // sent when all three are empty.
        try {
            String vat = "";
            int functionType = 0;
            if (additionalLines[0].length() != 0) {
                vat = vat + formatInfoLine(additionalLines[0]);
                functionType++;
            }
            if (additionalLines[1].length() != 0) {
                vat = vat + formatInfoLine(additionalLines[1]);
                functionType++;
            }
            if (additionalLines[2].length() != 0) {
                vat = vat + formatInfoLine(additionalLines[2]);
                functionType++;
            }
            if (functionType > 0) {
                writeLine(wrapWithChecksum(String.format("", functionType, vat)));
            }
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania dodatkowej linii info pod paragonem", ex);
        }
        // The closing command is attempted even when earlier lines failed, since each failure
        // above was only logged.
        String closingLine = String.format("");
        try {
            writeLine(wrapWithChecksum(closingLine));
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, "B\u0142\u0105d podczas drukowania dodatkowej linii info pod paragonem", ex);
        }
    }

    /**
     * Formatuje linię informacyjną do wydruku pod paragonem
     *
     * @param data dane do wydruku
     * @return sformatowane dane
     */
    protected String formatInfoLine(String data) throws ReceiptHandledException {
        // Lines containing any of StringUtils.MARKERS are cut and padded to 41 characters first.
        // Every result is then padded to 42 and ended with '\r', which lets printExtraLines
        // concatenate several lines into one command; e.g. "ABC" becomes a 42-character field
        // followed by a carriage return.
        String output = data;

        if (StringUtils.containsAny(data, StringUtils.MARKERS)) {
            output = "" + StringUtils.padTo(StringUtils.truncate(output, 41), 41, ' ');
        }
        return StringUtils.padTo(output, 42, ' ') + '\r';
    }

    /**
     * Informuje o możliwości pobrania zawartości totalizerów
     *
     * @return true
     */
    @Override
    public boolean isZeroTotalizersAllowed() {
        return true;
    }

    /**
     * Dodaje rabaty i narzuty do totalizerów stawek VAT
     *
     * @param rec zapis na rozpoczętym paragonie
     * @param discounts opisy rabatów lub narzutów
     * @param configBeforeSale nieużywane
     * @param isPositive nieużywane
     */
    @Override
    public void addPayments(Receipt15 rec, LineDiscount[] discounts,
            boolean configBeforeSale, boolean isPositive) throws ReceiptHandledException {

        // The totalizers are read from the printer once, and this local copy is lowered as each
        // discount is applied, so a later discount in the same call is checked against what the
        // earlier ones left.
        TotalizerRegistry totalizers = readTotalizers();
        HashMap<Integer, TaxSummary> groupedDiscounts
                = new HashMap<>();

        // Zero discounts are skipped entirely: they change neither the totalizers nor total and
        // discountTotal.
        for (LineDiscount discount : discounts) {
            if (discount.getAmount().isZero()) {
                continue;
            }
            int index = totalizers.getIndex(discount.getCurrency());
            // SEPARATE mode sends one command per discount. The totalizer must stay strictly
            // positive after subtraction: with 100.00 in the group a discount of 30.00 leaves
            // 70.00 and is sent as code 3 with 100.00 and 30.00, while a discount of 100.00 leaves
            // 0.00 and throws. Negative amounts get code 4. A throw leaves earlier discounts of
            // this call already sent and counted.
            if (printLineDiscountMode.equals("SEPARATE")) { // operacja rabatu i narzutu dla każdej pozycji z osobna
                INumber totalizer = totalizers.getTotal(discount.getCurrency());
                if (!totalizer.subtract(discount.getAmount()).isPositive()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                }
                totalizers.setTotal(discount.getCurrency(), totalizer.subtract(discount.getAmount()));

                int code = discount.getAmount().isNegative() ? 4 : 3;
                // The value sent is the totalizer before subtraction; the description is method
                // and reference joined, cut to 20 characters and then passed through
                // applyVariables.
                sendChecked(wrapWithChecksum(
                                String.format("",
                                        index, // indeks totalizera
                                        code,
                                        totalizer.toStringFormatted("0.00"),
                                        discount.getAmount().abs().toStringFormatted("0.00"),
                                        applyVariables(StringUtils.truncate(
                                                        StringUtils.join(
                                                                new String[]{
                                                                    discount.getMethod(),
                                                                    discount.getReference()
                                                                }),
                                                        20)
                                        )
                                )));
            } else {
                // rabaty sumowane dla każdej stawki
                TaxSummary ds = groupedDiscounts.get(index);
                // Otherwise amounts are summed per totalizer index, each sum stored as a new
                // TaxSummary carrying the latest discount's tax group; e.g. 5.00 and 3.00 in the
                // same group give one entry of 8.00.
                if (ds != null) {
                    ds = new TaxSummary(
                            "",
                            "",
                            ds.getAmount().add(discount.getAmount()),
                            discount.getCurrency()
                    );
                } else {
                    ds = new TaxSummary(
                            "",
                            "",
                            discount.getAmount(),
                            discount.getCurrency()
                    );
                }
                groupedDiscounts.put(index, ds);
            }
            // In both modes every non-zero discount lowers total and raises discountTotal by its
            // signed amount, so a negative amount raises total; createReport and printExtraLines
            // read both later.
            total = total.subtract(discount.getAmount());
            discountTotal = discountTotal.add(discount.getAmount());
        }
        // One command per group. Groups come out in HashMap key order, not in the order the
        // discounts arrived. The same strictly-positive remainder rule applies to each group sum,
        // and the rate text, e.g. "23%", is filled only when more than one group is present.
        if (!printLineDiscountMode.equals("SEPARATE")) {
            Set<Integer> groupIndexes = groupedDiscounts.keySet();
            for (Integer groupIndex : groupIndexes) { // jedna operacja na każdą stawkę
                INumber totalizer = totalizers.getTotal(groupedDiscounts.get(groupIndex).getTaxGroup());
                if (!totalizer.subtract(groupedDiscounts.get(groupIndex).getAmount()).isPositive()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                }
                totalizers.setTotal(groupedDiscounts.get(groupIndex).getTaxGroup(), totalizer.subtract(groupedDiscounts.get(groupIndex).getAmount()));

                int code = groupedDiscounts.get(groupIndex).getAmount().isNegative() ? 4 : 3;
                String rateText = "";
                if (groupedDiscounts.size() > 1) {
                    rateText = "" + groupedDiscounts.get(groupIndex).getTaxGroup().getRate().toStringFormatted("0") + "%";
                }
                sendChecked(wrapWithChecksum(
                                String.format("",
                                        groupIndex, // indeks totalizera
                                        code,
                                        totalizer.toStringFormatted("0.00"),
                                        groupedDiscounts.get(groupIndex).getAmount().abs().toStringFormatted("0.00"),
                                        applyVariables(rateText)
                                )));
            }
        }
    }

    /**
     * Rozpoczyna dokument faktury VAT
     *
     * @param cashier kasjer
     * @param documentNumber numer dokumentu
     * @param systemNumber numer systemowy dokumentu
     * @param company nieużywane
     * @param invoiceNumber numer faktury
     * @param paymentMethod sposób zapłaty
     * @param saleDate data sprzedaży
     * @param buyer nabywca
     * @param seller nieużywane
     * @param comment nieużywane
     * @return rozpoczęty dokument
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String documentNumber, String systemNumber, Company company, String invoiceNumber, String paymentMethod, CalendarDate saleDate, InvoiceParty buyer, InvoiceParty seller, String comment) throws ReceiptHandledException {
        // przerwanie ewentualnego poprzedniego wydruku
        if (isPrinterReady()) {
            writeLine(wrapWithChecksum(""));
        }
        // cashier and documentNumber are kept in fields because createReport and printPayment read
        // them later instead of taking them as arguments.
        this.cashier = cashier;
        this.documentNumber = documentNumber;
        // buyer must be non-null. The recipient text is built at a width of 40 from the name, the
        // street, and the postal code joined to the city with a space.
        String recipient = formatRecipientLines(buyer.getName(), buyer.getStreet(), buyer.getPostalCode() + " " + buyer.getCity(), 40);
        // The opening command: vatInvoiceSignature sends 0, otherwise 1; the invoice number is cut
        // to 15, the tax id to 20, short name and cashier name to 26, the system number to 30, and
        // the sale date is written as dd-MM-yyyy.
        sendWithRetry(wrapWithChecksum(String.format("",
                        1,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        vatInvoiceSignature ? 0 : 1,
                        StringUtils.truncate(invoiceNumber, 15),
                        recipient,
                        StringUtils.truncate(buyer.getTaxId(), 20),
                        saleDate.format2("dd-MM-yyyy"),
                        applyVariables(paymentMethod),
                        applyVariables(StringUtils.truncate(buyer.getShortName(), 26)),
                        applyVariables(StringUtils.truncate(formatCashierName(cashier), 26)),
                        StringUtils.truncate(systemNumber, 30)
                )));
        // The new record, built with the system number and 0, becomes currentTransaction and is
        // what later calls pass back as rec to checkTransactionOwner.
        currentTransaction = new TransactionRecord4(this, systemNumber, 0);

        return currentTransaction;
    }

    /**
     * Dodaje pozycję faktury z rabatem wliczonym w cenę
     *
     * @param rec zapis na rozpoczętym dokumencie
     * @param description nazwa towaru lub usługi
     * @param code kod towaru
     * @param vatGroup stawka podatku
     * @param quantity ilość
     * @param price cena jednostkowa
     * @param discount rabat na pozycji
     * @param singleLines nieużywane
     * @param itemType nieużywane
     */
    @Override
    public void printLine(Receipt15 rec, String description, String code,
            TaxGroup vatGroup, INumber quantity, INumber price,
            Discount3 discount, String[] singleLines, String itemType)
            throws ReceiptHandledException {

        // The discounted line amount is spread back over the quantity at two places and the item
        // added at that price with no discount, while the record's own total gets the unrounded
        // amount. Example: 3 × 4.00 with a line amount of 10.00 adds the item at 3.33, i.e. 9.99,
        // but transaction.total grows by 10.00. This touches the record's total, not the driver's
        // total field.
        INumber discountAmount = calculateLineAmount(quantity, price, discount, DiscountMode3.DISCOUNT_IN_PRICE);
        INumber discountedPrice = discountAmount.divideStd(quantity, 2);
        TransactionRecord4 transaction = (TransactionRecord4) rec;
        transaction.total = transaction.total.add(discountAmount);

        addItem(
                rec, description, code, vatGroup, quantity, discountedPrice,
                new DiscountValue(DiscountValue.toCode(DiscountType5.NONE),
                        TNumbersFactory.ZERO.asBigDecimal()),
                null, null, false
        );
    }

    /**
     * Drukuje podsumowanie faktury VAT
     *
     * @param rec rozpoczęty dokument
     * @param totalReceipt suma dokumentu wg programu
     * @param discount rabat lub narzut na cały dokument
     * @param p płatności
     * @param singleLines dodatkowe linie
     */
    @Override
    public void printPayment(Receipt15 rec, INumber totalReceipt,
            Discount3 discount, Payment4[] p, ReceiptExtra[] singleLines) throws ReceiptHandledException {

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_przyslany_z_paragonu_") + totalReceipt, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

        // The payment sum mirrors createReport: only the first default-currency entry counts,
        // through the break, plus every foreign entry with a non-zero currency total, taken at
        // getTotal(). No payment names or codes are built here.
        INumber paymentsTotal = TNumbersFactory.createNumber(0);
        for (Payment4 payment : p) {
            if (!payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getCash().isZero()) {//gotowka
                paymentsTotal = paymentsTotal.add(payment.getCash());
            }

            if (!payment.getCard().isZero()) {//karty platnicze
                for (CardEntry2 pi : payment.getCardDescriptions()) {
                    paymentsTotal = paymentsTotal.add(pi.getAmount());
                }
            }
            if (!payment.getCredit().isZero()) {//karty kredytowe
                paymentsTotal = paymentsTotal.add(payment.getCredit());
            }
            if (!payment.getCoupon().isZero()) {//bony
                for (CardEntry2 pi : payment.getCouponDescriptions()) {
                    paymentsTotal = paymentsTotal.add(pi.getAmount());
                }
            }
            if (!payment.getMoneyTransfer().isZero()) {//przelewy
                paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
            }
            if (!payment.getMoneyTransfer().isZero()) {
                paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
            }
            if (!payment.getCheck().isZero()) {//czeki
                paymentsTotal = paymentsTotal.add(payment.getCheck());
            }
            break;//ze wszystkich platnosci wystarczy tylko ta
        }
        for (Payment4 payment : p) {
            if (payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getTotalInCurrency().isZero()) {
                paymentsTotal = paymentsTotal.add(payment.getTotal());
            }
        }
        // vatLines counts the non-empty configured lines; each is passed through applyVariables,
        // cut to 40 characters and ended with '\r'.
        int vatLines = 0;
        String vatSignature = "";
        if (additionalLines[0].length() != 0) {
            vatLines++;
            vatSignature = vatSignature + StringUtils.truncate(applyVariables(additionalLines[0]), 40) + '\r';
        }
        if (additionalLines[1].length() != 0) {
            vatLines++;
            vatSignature = vatSignature + StringUtils.truncate(applyVariables(additionalLines[1]), 40) + '\r';
        }
        if (additionalLines[2].length() != 0) {
            vatLines++;
            vatSignature = vatSignature + StringUtils.truncate(applyVariables(additionalLines[2]), 40) + '\r';
        }
        // sendWithRetry2 is used here, so the call returns only after the printer reports the
        // command done, or throws. The command carries vatLines, documentNumber and the cashier
        // title through StringUtils.fixWidth, the joined lines, paymentsTotal and the driver's
        // running total.
        sendWithRetry2(wrapWithChecksum(String.format("",
                        1,
                        0,
                        vatLines,
                        2,
                        StringUtils.fixWidth(documentNumber, 1, 1, '0'),
                        StringUtils.fixWidth(applyVariables(cashier.getTitle()), 2, 2, '0'),
                        vatSignature,
                        paymentsTotal.toStringFormatted("0.00"),
                        total.toStringFormatted("0.00")
                )));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Wysyła polecenie (najwyżej dwie próby) i sprawdza przez ENQ, czy
     * drukarka je wykonała
     *
     * @param command polecenie
     * @exception ReceiptHandledException błąd komunikacji lub błąd zgłoszony przez
     * drukarkę
     */
    public void sendWithRetry2(String command) throws ReceiptHandledException {
        // errorCode keeps the last code read so the exception after two attempts can report it.
        // timeBase is set once for the whole call and moved forward only when the busy message is
        // shown.
        int errorCode = 0;
        long timeBase = System.currentTimeMillis();
        // At most two attempts; each rewrites the full command, calls sleep(100), raises the port
        // timeout to 30000 while waitForPrinter runs and lowers it to 5000 for the status
        // exchange.
        for (int i = 0; i < 2; i++) {
            writeLine(command);

            StringUtils.sleep(100);
            serialPort.setTimeout(30000);

            // oczekiwanie na zakończenie wykonywania polecenia
            waitForPrinter();
            serialPort.setTimeout(5000);

            byte portResponse;
            try {
                // Polls until any reply arrives: byte 5 is written and 0x11 (DC1/XON) bytes are
                // read past. With no bytes received, the poll repeats while waitForPrinter()
                // returns true or less than 30000 ms have passed since timeBase; after that the
                // busy message is shown and the window restarts. The loop has no overall limit, so
                // it ends only on a reply or a serial-port exception.
                while (true) {
                    logMessage("", "", 0);
                    serialPort.writeByte((byte) 5, true);
                    while ((portResponse = serialPort.readByte()) == 0x11) {
                    }
                    if (serialPort.getBytesReceived() != 0) {
                        break;
                    }
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.(drukarka_nie_odpowiada)"), 0);
                    if (waitForPrinter() || System.currentTimeMillis() <= timeBase + 30000L) {
                        continue;
                    }
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.(okienko_DRUKARKA_ZAJETA)"), 0);
                    listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_jest_zajeta._Poczekaj_chwile_i_nacisnij_OK"));
                    timeBase = System.currentTimeMillis();
                }
            } catch (ESerialPortException ex) {
                // A serial-port failure anywhere in the poll is reported as IO_ERROR and not
                // retried.
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }
            // Bit 0x04 of the reply marks the command as done; e.g. a reply of 0x05 returns at
            // once, while 0x02 falls through to reading the error code.
            boolean isCommandDone = (portResponse & 0x04) != 0;
            logMessage("", String.format("%s (CMD=%b)", Integer.toString(portResponse, 2), isCommandDone), 0);
            if (isCommandDone) {
                return;
            }
            // Error codes 0x02 and 0x04 trigger the next attempt; code 0 and every other code
            // throw TRANSACTION_ERROR at once, each with its own message.
            errorCode = getErrorCode2();
            if (errorCode == 0x02 || errorCode == 0x04) {// ponowienie polecenia
                continue;
            }
            if (errorCode == 0) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_zglasza_blad,_lecz_kod_bledu_to_0"),
                        createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
            } else {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"),
                        createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
            }
        }
        // po 2 próbach polecenie nie zostało wykonane
        if (errorCode != 0) {
            // Reached after both attempts ended on error code 0x02 or 0x04, so the exception
            // carries the last of those codes.
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        } else {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Formatuje dane odbiorcy do wydruku w nagłówku dokumentu (co najmniej 3
     * linie)
     *
     * @param firstLine nazwa odbiorcy
     * @param thirdLine ulica
     * @param fifthLine kod pocztowy i miejscowość
     * @param lineLength szerokość linii
     * @return sformatowane linie
     */
    private String formatRecipientLines(String firstLine, String thirdLine, String fifthLine, int lineLength) {
        // The "!" values are what gets returned only if an exception strikes before the first
        // reassignment below.
        String addressLines = "!";
        String nameLines = "!";

        try {

            // Street and postal line are joined with ", " and wrapped at lineLength; at most two
            // wrapped lines are kept, joined with '\r', and any further lines are dropped.
            addressLines = thirdLine + ", " + fifthLine;
            String[] addressInLines = StringUtils.wrap(addressLines,
                    lineLength);
            switch (addressInLines.length) {
                case 0:
                    addressLines = "";
                    break;
                case 1:
                    addressLines = addressInLines[0];
                    break;
                default:
                    addressLines = addressInLines[0]
                            + '\r'
                            + addressInLines[1];
            }

            nameLines = firstLine;
            String[] nameInLines = StringUtils.wrap(nameLines,
                    lineLength);
            // The name gets whatever room the address leaves: one line when the address took two,
            // otherwise up to two, so the content never exceeds three lines, e.g. a two-line name
            // with a one-line address or one name line with two address lines.
            if (addressInLines.length > 1) {
                nameLines = nameInLines[0];
            } else {
            switch (nameInLines.length) {
                case 0:
                    nameLines = "";
                    break;
                case 1:
                    nameLines = nameInLines[0];
                    break;
                default:
                    nameLines = nameInLines[0]
                            + '\r'
                            + nameInLines[1];
                    }
            }
            
        } catch (Throwable t) {
            // Any Throwable is logged as SEVERE and the values reached so far are used; if
            // wrapping the name fails, nameLines already holds the raw name.
            logger.log(
                    Level.SEVERE,
                    MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_formatowania_danych_odbiorcy_") + firstLine + ", " + thirdLine + ", " + fifthLine + "\"",
                    t);
        }

        String returnValue = applyVariables(nameLines + "\r" + addressLines);

        // The result is topped up with '\r' until it holds at least three, so the printer always
        // gets the same number of recipient fields; e.g. "name\raddress" has one and gets two
        // more.
        int lineCount = StringUtils.countOf(returnValue, "\r");

        while (lineCount < 3) {
            returnValue = returnValue + "\r";
            lineCount++;
        }
        return returnValue;
    }

    /**
     * Drukuje zestawienie płatności na podstawie płatności głównej
     */
    @Override
    public void printReceiptPayments(Cashier operator, String registerID,
            String openMessage, String closeMessage,
            CashMovement[] paymentAmounts)
            throws ReceiptHandledException {
        CashMovement drawerPayment;
        // Only the amount of the payment picked by findMainPayment is printed; all other entries
        // of paymentAmounts are ignored.
        drawerPayment = findMainPayment(paymentAmounts);

        printSimpleChange(operator, registerID, drawerPayment.getAmount(),
                openMessage, closeMessage);
    }

    /**
     * Drukuje kwotę operacji kasowej wraz z danymi operatora
     */
    @Override
    public void printSimpleChange(Cashier operator, String registerID,
            INumber paymentValue, String openMessage, String closeMessage) throws ReceiptHandledException {
        String loginData = "";
        // Login data is built only when both operatorId and operator are set: operatorId cut to 8
        // characters and the formatted operator name cut to 17.
        if (operatorId != null && operator != null) {
            loginData = String.format(
                    "",
                    StringUtils.truncate(operatorId, 8),
                    StringUtils.truncate(
                            applyVariables(formatCashierName(operator)),
                            17)
            );
        }

        // The amount always ends with "/"; the login data follows only when printCashierLogins is
        // false, and is empty anyway when the check above failed.
        sendWithRetry(wrapWithChecksum(
                        ""
                        + paymentValue.toStringFormatted("0.00")
                        + "/"
                        + (printCashierLogins ? "" : loginData)
                )
        );
    }

    /** The terminal id without leading zeros, or as it is when it is not a number. */
    private static String terminalNumber(TransactionRecord3 transaction) {
        // Integer.valueOf strips leading zeros, e.g. "00123" → "123". Anything that fails to
        // parse, a null id or one beyond int range such as "12345678901" included, comes back
        // unchanged.
        try {
            return Integer.valueOf(transaction.getTerminalId()).toString();
        } catch (NumberFormatException e) {
            return transaction.getTerminalId();
        }
    }

    /**
     * Drukuje dane transakcji kartowej na potwierdzeniu
     *
     * @param function numer sekcji wydruku
     * @param transaction wykonana transakcja
     */
    @Override
    protected void printCardHeader(int function, TransactionRecord3 transaction)
            throws ReceiptHandledException {
        String terminalNumber = terminalNumber(transaction);
        String cardProviderLine = StringUtils.truncate(
                applyVariables(transaction.getCardName()),
                7
        );
        printLines(function, 0, new String[]{terminalNumber, cardProviderLine});
        // Integer.valueOf drops leading zeros here too, but unlike terminalNumber a non-numeric
        // value raises NumberFormatException, which this method does not catch.
        printLineWith(function, 1, Integer.valueOf(transaction.getPosTransactionNumber()).toString());
        printLineWith(function, 2, Integer.valueOf(transaction.getBatchNumber()).toString());
        printLines(function, 4, new String[]{transaction.getTerminalId(), transaction.getMerchantId()});
        printLineWith(function, 8, transaction.getCardNumber());

        // Calendar months count from 0, hence the +1; the year is reduced modulo 100 to its last
        // two digits. When the formatted year reads "00", month and year are both masked with
        // "**".
        String expiryYear = String.format("",
                transaction.getExpiryDate().get(Calendar.YEAR) % 100
        );

        String expiryMonth = String.format("",
                transaction.getExpiryDate().get(Calendar.MONTH) + 1
        );

        if (expiryYear.equals("00")) {
            expiryMonth = "**";
            expiryYear = "**";
        }

        String pan = transaction.getCardNumber() + "(" + transaction.getCardName() + ")";
        printLines(function, 9, new String[]{pan, expiryMonth, expiryYear});
        // The amount arrives in cents and is divided by 100 to two places, so 1999 prints as
        // 19.99.
        INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents());
        amount = amount.divideStd(TNumbersFactory.createNumber(100), 2);
        printLineWith(function, (transaction.getTransactionType().equals("") ? 11 : 10), amount.toStringFormatted("0.00") + "");

        // Cashback, auth code and footer lines appear only when non-zero or non-empty;
        // getFooterText must not return null, since its length is read directly.
        if (!transaction.getCashback().isZero()) {
            printLineWith(function, 12, transaction.getCashback().toStringFormatted("0.00") + "");
        }

        if (transaction.getAuthCode() != null && transaction.getAuthCode().length() > 0) {
            printLineWith(function, 14, "" + transaction.getAuthCode());
        }

        if (transaction.getFooterText().length() > 0) {
            printLineWith(function, 17, transaction.getFooterText());
        }
    }

    /**
     * Drukuje potwierdzenie transakcji kartą
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void addTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 {
        // A transaction with both a non-zero DCC amount and a non-zero exchange rate gets
        // printDccSignatureSlip instead, and nothing else is printed. The same test sends
        // updateTransaction, printTransaction, reprintTransaction and cancelTransaction to their
        // own DCC slips.
        if ((transaction.getDccAmount() != null) && !transaction.getDccAmount().isZero()
                && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccSignatureSlip(transaction, copy);
            return;
        }

        int function = 22;

        try {
            if (transaction.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(function, 3);
            } else {
                printHeaderCommand(function, 0);
            }
            printCardHeader(function, transaction);
            if (transaction.getTransactionType().compareTo("") == 0) {
                printLines(function, 22, new String[]{});
            } else {
                printLines(function, 21, new String[]{});
            }
            printLines(function, 25, new String[]{});
            printLines(function, 26, new String[]{});

            if (copy) {
                printLines(function, 30, new String[]{});
            } else {
                printLines(function, 29, new String[]{});
            }

            endSection(function);
        } catch (PrinterException2 ex) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje autoryzację transakcji kartą
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void updateTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 {
        if ((transaction.getDccAmount() != null) && !transaction.getDccAmount().isZero()
                && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccPinSlip(transaction, copy);
            return;
        }

        int function = 22;

        try {
            if (transaction.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(function, 3);
            } else {
                printHeaderCommand(function, 0);
            }
            printCardHeader(function, transaction);
            if (transaction.getTransactionType().compareTo("") == 0) {
                printLines(function, 22, new String[]{});
            } else {
                printLines(function, 21, new String[]{});
            }
            printLines(function, 24, new String[]{});

            if (copy) {
                printLines(function, 30, new String[]{});
            } else {
                printLines(function, 29, new String[]{});
            }

            endSection(function);
        } catch (PrinterException2 ex) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje potwierdzenie transakcji kartą
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void printTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 {
        // Same sequence again, with printDccContactlessSlip for DCC and no lines between the type
        // line and the copy marker.
        if ((transaction.getDccAmount() != null) && !transaction.getDccAmount().isZero()
                && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccContactlessSlip(transaction, copy);
            return;
        }
        int function = 22;

        try {
            if (transaction.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(function, 3);
            } else {
                printHeaderCommand(function, 0);
            }
            printCardHeader(function, transaction);
            if (transaction.getTransactionType().compareTo("") == 0) {
                printLines(function, 22, new String[]{});
            } else {
                printLines(function, 21, new String[]{});
            }

            if (copy) {
                printLines(function, 30, new String[]{});
            } else {
                printLines(function, 29, new String[]{});
            }

            endSection(function);
        } catch (PrinterException2 ex) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje uproszczone potwierdzenie transakcji kartą
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void reprintTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 {
        if ((transaction.getDccAmount() != null) && !transaction.getDccAmount().isZero()
                && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccVoidSlip(transaction, copy);
            return;
        }
        int function = 22;

        try {
            printHeaderCommand(function, 4);
            printCardHeader(function, transaction);
            printLines(function, 23, new String[]{});
            if (copy) {
                printLines(function, 30, new String[]{});
            } else {
                printLines(function, 29, new String[]{});
            }

            endSection(function);
        } catch (PrinterException2 ex) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje skrócone potwierdzenie transakcji kartą (terminal, dostawca
     * karty i numer transakcji)
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void cancelTransaction(TransactionRecord3 transaction,
            boolean copy) throws FiscalException3 {
        if ((transaction.getDccAmount() != null) && !transaction.getDccAmount().isZero()
                && transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccVoidSlip(transaction, copy);
            return;
        }
        int function = 22;

        try {
            printHeaderCommand(function, 4);
            
            String terminalNumber = terminalNumber(transaction);

            String cardProviderLine = StringUtils.truncate(
                    applyVariables(transaction.getCardName()), 7);

            printLines(function, 0, new String[]{terminalNumber, cardProviderLine});
            printLineWith(function, 5, Integer.valueOf(transaction.getPosTransactionNumber()).toString());
            
            printLines(function, 23, new String[]{});
            if (copy) {
                printLines(function, 30, new String[]{});
            } else {
                printLines(function, 29, new String[]{});
            }

            endSection(function);
        } catch (PrinterException2 ex) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEmarPrinto57T.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje potwierdzenie transakcji kartą; wykonuje to samo co
     * printCardReceiptSimple
     *
     * @param transaction wykonana transakcja
     * @param copy czy drukować jako kopię
     * @throws FiscalException3 Błąd podczas wydruku potwierdzenia
     */
    @Override
    public void closeTransaction(TransactionRecord3 transaction,
            boolean copy) throws FiscalException3 {
        // Delegates entirely, so output, DCC handling and exceptions are those of
        // reprintTransaction.
        reprintTransaction(transaction, copy);
    }

    /**
     * Odczytuje stan drukarki i zawartość totalizerów
     *
     * @param flags flagi wybierające zakres danych
     * @return stan totalizerów
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int flags) throws ReceiptHandledException {
        ReceiptSettings2 settings = null;

        int groupCount = 0;

        int groupIndex = 0;
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        boolean isTaxFree;

        // readStatus refreshes the shared status object first; everything below reads only from
        // it.
        readStatus();

        // Totalizer entries equal to 101 are excluded from the group count and from both item
        // lists; an entry of 100 is reported as rate 0 and tax-free.
        for (INumber vatEntry : status.totalizerValues) {
            if (vatEntry.compareTo(TNumbersFactory.createNumber(101)) != 0) {
                groupCount++;
            }
        }

        settings = new ReceiptSettings2(
                this,
                groupCount,
                "Posnet Thermal 1.02"
        );

        // Each flag bit fills its own part of settings independently: 0x01 copies receiptNumber
        // into fontSize and lastReportNumber into rightMargin, 0x02 the cash balance into amount,
        // 0x04 and 0x10 the two item lists, 0x08 print width, header and mode.
        if ((flags & 0x01) > 0) {
            settings.fontSize = status.receiptNumber;
            settings.doubleHeight = true;
            settings.rightMargin = status.lastReportNumber;
            settings.underline = true;
        }
        if ((flags & 0x02) > 0) {
            settings.amount = TNumbersFactory.createNumber(status.cashBalance);
            settings.centered = true;
        }
        if ((flags & 0x04) > 0) {
            for (int i = 0; i < status.totalizerValues.length; i++) {
                if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
                    INumber vat;
                    if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        vat = TNumbersFactory.createNumber(0);
                        isTaxFree = true;
                    } else {
                        vat = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        isTaxFree = false;
                    }
                    // Gross sums become net by dividing by 1 + rate/100, factor at four places and
                    // result at two: at rate 23 the factor is 1.2300 and a gross 123.00 gives
                    // 100.00. The letter follows the raw index i while groupIndex counts only kept
                    // entries, so rates [23, 101, 8] produce items 0 'A' and 1 'C'.
                    INumber factor = vat.divideStd(TNumbersFactory.HUNDRED, 4)
                            .add(TNumbersFactory.createNumber(1));
                    INumber totalAmount = status.vatValues[i].divideStd(factor, 2);
                    settings.addItem(
                            groupIndex++,
                            vat,
                            isTaxFree,
                            (char) ('A' + i),
                            totalAmount,
                            status.vatValues[i]
                    );
                }
            }
            settings.inverted = true;
        }
        if ((flags & 0x10) > 0) {
            // The secondary list repeats the same rules over periodTotals with its own index
            // counter, so its numbering is independent of the 0x04 list.
            int groupIndex2 = 0;
            for (int i = 0; i < status.totalizerValues.length; i++) {
                if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
                    INumber vat;
                    if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        vat = TNumbersFactory.createNumber(0);
                        isTaxFree = true;
                    } else {
                        vat = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        isTaxFree = false;
                    }
                    INumber factor = vat.divideStd(TNumbersFactory.HUNDRED, 4)
                            .add(TNumbersFactory.createNumber(1));
                    INumber totalAmount = status.periodTotals[i].divideStd(factor, 2);
                    settings.addSecondaryItem(
                            groupIndex2++,
                            vat,
                            isTaxFree,
                            (char) ('A' + i),
                            totalAmount,
                            status.periodTotals[i]
                    );
                }
            }
            settings.wide = true;
        }
        if ((flags & 0x08) > 0) {
            settings.printWidth = status.printWidth;
            settings.header = status.header;
            settings.footer = "";
            // The mode is FISCAL only when printMode equals 1; any other value reports TRAINING.
            settings.mode = (status.printMode == 1 ? FiscalMode.FISCAL : FiscalMode.TRAINING);
            settings.cut = true;
            settings.openDrawer = true;
            settings.printLogo = true;
            settings.reversed = true;
        }

        return settings;
    }

    /**
     * Odczytuje status drukarki
     */
    @Override
    protected void readStatus() throws ReceiptHandledException {
        try {
            String status1;
            String status2;
            int vatRates = 0;
            int zeroCount = 0;
            INumber vatRate;
            int index;

            writeLine("");
            status1 = readResponse();
            vatRates = -1;
            // The shared status is cleared before parsing, so a reply that fails part way leaves
            // it partly filled.
            status.clear();
            index = StringUtils.countOf(status1, "/");
            // The number of rate fields is derived from the count of "/" in the reply: 19 gives
            // (19 − 3) / 2 − 1 = 7. Integer division makes counts of 2, 3 and 4 all come out as
            // −1, which is refused.
            vatRates = (index - 3) / 2 - 1;
            if (vatRates == -1) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24_lub_25."));
            }
            String limitsString = StringUtils.getToken(status1, 0, ";/");

            limitsString = limitsString.replace("", "");
            // Fields 0 to 4 and 6 to 8 are read as integers; field 5 is not read. A non-numeric
            // field throws NumberFormatException, which is turned into ReceiptHandledException at
            // the end.
            status.statusCode = Integer.valueOf(limitsString);
            status.printMode = Integer.valueOf(StringUtils.getToken(status1, 1, ";/"));
            status.statusFlagC = Integer.valueOf(StringUtils.getToken(status1, 2, ";/"));
            status.statusFlagD = Integer.valueOf(StringUtils.getToken(status1, 3, ";/"));
            status.printWidth = Integer.valueOf(StringUtils.getToken(status1, 4, ";/"));
            status.statusF = Integer.valueOf(StringUtils.getToken(status1, 6, ";/"));
            status.statusG = Integer.valueOf(StringUtils.getToken(status1, 7, ";/"));
            status.statusH = Integer.valueOf(StringUtils.getToken(status1, 8, ";/"));
            // Rate fields start at token 9 and zero rates are counted. With more than one zero
            // rate and a zero in the last position, that last rate becomes 100, which
            // getTotalizerReport reports as tax-free. Entry 6 is then set to 100 whatever was
            // parsed there.
            for (int i = 9; i < 9 + vatRates; i++) {
                vatRate = TNumbersFactory.createNumber(StringUtils.getToken(status1, i, ";/"));
                status.totalizerValues[i - 9] = vatRate;
                if (status.totalizerValues[i - 9].compareTo(TNumbersFactory.ZERO) == 0) {
                    zeroCount++;
                }
            }
            if (zeroCount > 1 && status.totalizerValues[vatRates - 1].compareTo(TNumbersFactory.ZERO) == 0) {
                status.totalizerValues[vatRates - 1] = TNumbersFactory.createNumber(100);
            }
            status.totalizerValues[6] = TNumbersFactory.createNumber(100);
            // The receipt number follows the rates, and the next vatRates + 1 tokens fill
            // vatValues from 0; with 7 rates that is token 16 for the number and tokens 17 to 24
            // for the values.
            status.receiptNumber = Integer.valueOf(StringUtils.getToken(status1, 9 + vatRates, ";/"));
            int middleBound = 9 + vatRates + 1;
            int upperBound = middleBound + vatRates + 1;
            for (int i = middleBound; i < upperBound; i++) {
                status.vatValues[i - middleBound] = TNumbersFactory.createNumber(StringUtils.getToken(status1, i, ";/"));
            }
            index = StringUtils.countOf(status1, ";/");
            // Cash balance and header are taken from the tokens two and one before the count
            // recomputed with ";/".
            status.cashBalance = TNumbersFactory.createNumber(StringUtils.getToken(status1, index - 2, ";/"));
            status.header = StringUtils.getToken(status1, index - 1, ";/");
            writeLine(wrapWithChecksum(""));
            writeLine("");
            // A second query fills lastReportNumber from its first token and periodTotals[0..6]
            // from tokens 1 to 7.
            status2 = readResponse();
            status1 = StringUtils.getToken(status2, 0, ";/");
            status.lastReportNumber = Integer.valueOf(status1.substring(status1.indexOf("") + 2, status1.length()));
            for (int i = 1; i <= 7; i++) {
                status.periodTotals[i - 1] = TNumbersFactory.createNumber(StringUtils.getToken(status2, i, ";/"));
            }
            writeLine(wrapWithChecksum(""));
        } catch (NumberFormatException ex) {
            // NumberFormatException is wrapped with its own message; other failures pass through
            // unchanged.
            throw new ReceiptHandledException(ex.getMessage(), ex);

        }
    }

    /**
     * Drukuje fakturę VAT na drukarce jako wydruk niefiskalny
     *
     * @param p faktura
     * @param reception płatności
     * @param duplicate czy drukować jako kopię
     * @return rezultat wydruku
     * @throws ReceiptHandledException błąd wydruku
     */
    @Override
    public PrintResult closeReceipt(InvoicePrintData p, Payment4[] reception, boolean duplicate)
            throws ReceiptHandledException {
        int function = 42;
        String customerData = new String();
        String signatureLine;

        try {
            // Everything is printed as lines of section 42, each through printLineWith with line
            // code 0 and laid out for a 38-character width; endSection runs only if every line
            // succeeded.
            printHeaderCommand(function, 0);

            // Title and number are wrapped at 38 and each piece centred; a duplicate invoice also
            // gets a centred line with the current date.
            String[] customerDataLines = StringUtils.wrap(p.getTitle() + " " + p.getNumber(), 38);
            for (String line : customerDataLines) {
                printLineWith(function, 0, StringUtils.center(applyVariables(line), 38, ' '));
            }
            if (p.isDuplicate()) {
                printLineWith(function, 0, StringUtils.center(applyVariables("DUPLIKAT Z DNIA " + DateFactory.now().format2("dd.MM.yyyy")), 38, ' '));
            }

            if (p.getSubtitle() != null && p.getSubtitle().length() > 0) {
                String[] cityLines = StringUtils.wrap(p.getSubtitle(), 38);
                for (String cityLine : cityLines) {
                    printLineWith(function, 0, StringUtils.center(applyVariables(cityLine), 38, ' '));
                }
            }
            printLineWith(function, 0, "");

            if (p.getIssueDate() != null) {
                printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                                "Data wystawienia: ")
                        + p.getIssueDate().format2("dd-MM-yyyy"),
                        38,
                        38,
                        ' ')
                );
            }
            if (p.getSaleDate() != null) {
                printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                                "Data dokonania dostawy"),
                        38,
                        38,
                        ' ')
                );
                printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                                "")
                        + p.getSaleDate().format2("dd-MM-yyyy"),
                        38,
                        38,
                        ' ')
                );
            }

            printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                            "Numer kasy: ")
                    + p.getIssuePlace(),
                    38,
                    38,
                    ' ')
            );
            if (p.getReceiptNumbers() != null && !p.getReceiptNumbers().isEmpty()) {
                // Receipt numbers get a space after each comma and are wrapped at 21, so with the
                // 17-character label "Numer systemowy: " each line fills 17 + 21 = 38 characters;
                // continuation lines put 17 spaces in place of the label.
                String[] systemNumberLines = StringUtils.wrap(p.getReceiptNumbers().replace(",", ", "), 21);
                for (int i = 0; i < systemNumberLines.length; i++) {
                    if (i == 0) {
                        printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                                        "Numer systemowy: ")
                                + systemNumberLines[i],
                                38,
                                38,
                                ' ')
                        );
                    } else {
                        printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                                        "                 ")
                                + systemNumberLines[i],
                                38,
                                38,
                                ' ')
                        );
                    }
                }
            }
            printLineWith(function, 0, "");

            if (duplicate) {
                printLineWith(function, 0, StringUtils.center(applyVariables("KOPIA"),
                        38,
                        ' ')
                );
            } else {
                printLineWith(function, 0, StringUtils.center(applyVariables(""),
                        38,
                        ' ')
                );
            }
            printLineWith(function, 0, "");

            printLineWith(function, 0, applyVariables("--------------------------------------"));
            printLineWith(function, 0, StringUtils.center(applyVariables("Sprzedawca:"), 38, ' '));
            String[] systemNumberLines = StringUtils.wrap(p.getSeller().getName(), 38);
            for (int i = 0; i < systemNumberLines.length; i++) {
                printLineWith(function, 0, applyVariables(systemNumberLines[i]));
            }
            // The seller name is wrapped at 38 while address, city and tax id print as given; the
            // bank account pair and the BDO line appear only when non-null and non-empty.
            printLineWith(function, 0, applyVariables(p.getSeller().getAddress()));
            printLineWith(function, 0, applyVariables(p.getSeller().getCity()));
            printLineWith(function, 0, applyVariables("" + p.getSeller().getTaxId()));
            if (p.getSeller().getBankAccount() != null && p.getSeller().getBankAccount().length() > 0) {
                printLineWith(function, 0, applyVariables("Numer konta bankowego:"));
                printLineWith(function, 0, applyVariables(p.getSeller().getBankAccount()));
            }

            if (p.getSeller().getBdoNumber() != null && p.getSeller().getBdoNumber().length() > 0) {
                printLineWith(function, 0, applyVariables("Numer rejestrowy BDO: " + p.getSeller().getBdoNumber()));
            }

            // The recipient block is optional; its presence also changes the heading printed over
            // the buyer block below.
            if (p.getRecipient() != null) {
                printLineWith(function, 0, applyVariables("--------------------------------------"));
                printLineWith(function, 0, StringUtils.center(applyVariables(""), 38, ' '));
                systemNumberLines = StringUtils.wrap(p.getRecipient().getName(), 38);
                for (int i = 0; i < systemNumberLines.length; i++) {
                    printLineWith(function, 0, applyVariables(systemNumberLines[i]));
                }
                printLineWith(function, 0, applyVariables(StringUtils.truncate(p.getRecipient().getAddress(), 38)));
                printLineWith(function, 0, applyVariables(StringUtils.truncate(p.getRecipient().getCity(), 38)));
                printLineWith(function, 0, applyVariables("" + p.getRecipient().getTaxId()));
            }
            printLineWith(function, 0, applyVariables("--------------------------------------"));

            if (p.getRecipient() == null) {
                printLineWith(function, 0, StringUtils.center(applyVariables(""), 38, ' '));
            } else {
                printLineWith(function, 0, StringUtils.center(applyVariables("Odbiorca:"), 38, ' '));
            }
            // The buyer name is wrapped at 38 like the seller's; address and city print unwrapped.
            systemNumberLines = StringUtils.wrap(p.getBuyer().getName(), 38);
            for (int i = 0; i < systemNumberLines.length; i++) {
                printLineWith(function, 0, applyVariables(systemNumberLines[i]));
            }
            printLineWith(function, 0, applyVariables(p.getBuyer().getAddress()));
            printLineWith(function, 0, applyVariables(p.getBuyer().getCity()));

            // Driver, registration number, mileage, vehicle type and notes each print only when
            // non-null and non-empty.
            if (p.getBuyer().getDriver() != null && !p.getBuyer().getDriver().isEmpty()) {
                printLineWith(function, 0, applyVariables("Kierowca: " + p.getBuyer().getDriver()));
            }

            if (p.getBuyer().getRegistrationNumber() != null && !p.getBuyer().getRegistrationNumber().isEmpty()) {
                printLineWith(function, 0, applyVariables("Numer rejestracyjny: " + p.getBuyer().getRegistrationNumber()));
            }

            if (p.getBuyer().getMileage() != null && !p.getBuyer().getMileage().isEmpty()) {
                printLineWith(function, 0, applyVariables("" + p.getBuyer().getMileage()));
            }

            if (p.getBuyer().getVehicleType() != null && !p.getBuyer().getVehicleType().isEmpty()) {
                printLineWith(function, 0, applyVariables("Typ samochodu: " + p.getBuyer().getVehicleType()));
            }

            if (p.getBuyer().getNotes() != null && !p.getBuyer().getNotes().isEmpty()) {
                printLineWith(function, 0, applyVariables("" + p.getBuyer().getNotes()));
            }

            printLineWith(function, 0, applyVariables("" + p.getBuyer().getTaxId()));
            printLineWith(function, 0, applyVariables("--------------------------------------"));

            // faktura w cenach brutto lub netto
            if (p.isGrossPrices()) {
                printLineWith(function, 0, applyVariables("Nazwa     Ilość JM *Cena Jedn. Brutto "));
            } else {
                printLineWith(function, 0, applyVariables("Nazwa      Ilość JM *Cena Jedn. Netto "));
            }
            printLineWith(function, 0, applyVariables(" Wart.Netto Stawka Podatek Wart.Brutto"));
            printLineWith(function, 0, applyVariables("--------------------------------------"));

            for (InvoiceLine line : (List<InvoiceLine>) p.getRows()) {
                String name = line.getItemName();

                String lineName;
                // Names longer than 18 characters get a full 38-character line of their own; up to
                // 38 the column line then starts blank, beyond 38 it starts with the rest from
                // character 38. A 45-character name prints characters 0 to 37 alone and 38 to 44
                // in the column line. Shorter names go straight into the 18-character name column.
                if (name.length() > 18) {
                    printLineWith(function, 0, applyVariables(StringUtils.fixWidth(name, 38, 38, ' ')));
                    if (name.length() <= 38) {
                        lineName = "";
                    } else {
                        lineName = name.substring(38);
                    }
                } else {
                    lineName = name;
                }
                // With a non-zero discount and printLineDiscount the columns add up to 18 + 6 + 4
                // + 2 + 8 = 38. The discount row shows the negated value at 26 + 12, so 5.00
                // prints as −5.00 under "Rabat:"; a negative value prints only when printMarkup is
                // set.
                if (!line.getDiscount().isZero() && printLineDiscount) {
                    lineName = StringUtils.fixWidth(lineName, 18, 18, ' ') + StringUtils.padTo(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    lineName = lineName + StringUtils.padTo(line.getUnitName(), 4, ' ');
                    lineName = lineName + " *";
                    if (p.isGrossPrices()) {
                        lineName = lineName + StringUtils.fixWidth(line.getUnitPrice().toStringFormatted("0.00"), 8, 8, ' ');
                    } else {
                        lineName = lineName + StringUtils.fixWidth(line.getValueNet().toStringFormatted("0.00"), 8, 8, ' ');
                    }
                    printLineWith(function, 0, applyVariables(lineName));
                    if (line.getDiscount().isPositive()) {
                        lineName = StringUtils.fixWidth("Rabat:", 26, 26, ' ')
                                + StringUtils.fixWidth(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        printLineWith(function, 0, applyVariables(lineName));
                    } else if (printMarkup) {
                        lineName = StringUtils.fixWidth("", 26, 26, ' ')
                                + StringUtils.fixWidth(line.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        printLineWith(function, 0, applyVariables(lineName));
                    }
                } else {
                    lineName = StringUtils.fixWidth(lineName, 18, 18, ' ') + StringUtils.padTo(line.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    lineName = lineName + StringUtils.padTo(line.getUnitName(), 4, ' ');
                    lineName = lineName + " *";
                    if (p.isGrossPrices()) {
                        lineName = lineName + StringUtils.fixWidth(line.getUnitPriceNet().toStringFormatted("0.00"), 12, 12, ' ');
                    } else {
                        lineName = lineName + StringUtils.fixWidth(line.getValueGross().toStringFormatted("0.00"), 12, 12, ' ');
                    }
                    printLineWith(function, 0, applyVariables(lineName));
                }
                // The value row is 2 + 9 + 3 + 1 + 8 + 15 = 38 characters: net value, rate name
                // with '%', tax and total.
                lineName = "  " + StringUtils.fixWidth(line.getNetValue().toStringFormatted("0.00"), 9, 9, ' ');
                lineName = lineName + StringUtils.padTo(line.getTaxRateName(), 3, ' ') + '%';
                lineName = lineName + StringUtils.padTo(line.getTax().toStringFormatted("0.00"), 8, ' ');
                lineName = lineName + StringUtils.padTo(line.getTotal().toStringFormatted("0.00"), 15, ' ');

                printLineWith(function, 0, applyVariables(lineName));
            }
            printLineWith(function, 0, applyVariables("--------------------------------------"));
            printLineWith(function, 0, applyVariables(
                    "St.VAT Wart.Netto Wart.VAT Wart.Brutto"
            ));
            printLineWith(function, 0, applyVariables("--------------------------------------"));

            for (int i = 0; i < p.getVatRates().length; i++) {
                VatRateAmounts summary = p.getVatRates()[i];
                // Summary rows keep the same width: 3 + 12 + 11 + 12 = 38.
                String vatLine = StringUtils.fixWidth(summary.getRate().getText() + "%", 3, 3, ' ')
                        + StringUtils.padTo(summary.getNetAmount().toStringFormatted("0.00"), 12, ' ');

                vatLine = vatLine + StringUtils.padTo(summary.getTaxAmount().toStringFormatted("0.00"), 11, ' ');
                vatLine = vatLine + StringUtils.padTo(summary.getGrossAmount().toStringFormatted("0.00"), 12, ' ');
                printLineWith(function, 0, applyVariables(vatLine));
            }
            String vatLine = ""
                    + StringUtils.padTo(p.getNetTotal().toStringFormatted("0.00"), 12, ' ');
            vatLine = vatLine + StringUtils.padTo(p.getVatTotal().toStringFormatted("0.00"), 11, ' ');
            vatLine = vatLine + StringUtils.padTo(p.getGrossTotal().toStringFormatted("0.00"), 12, ' ');
            printLineWith(function, 0, applyVariables(vatLine));

            printLineWith(function, 0, applyVariables("--------------------------------------"));
            vatLine = p.getGrossTotal().toStringFormatted("0.00");
            // Right-aligned amount: the label is fitted to 38 minus the amount's length, so
            // "1234.56" (7 characters) gets a 31-character label and ends exactly at column 38.
            // The label and amount rows below follow this pattern.
            printLineWith(function, 0, StringUtils.fixWidth("Razem: ", 38 - vatLine.length(), 38 - vatLine.length(), ' ') + vatLine);

            // The container section appears when either the returned or the issued value is
            // non-zero; returned quantities and values are negated for print, issued ones kept,
            // and the containers balance closes the block.
            if (!p.getReturnedContainersValue().isZero() || !p.getIssuedContainersValue().isZero()) {
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables("--------------------------------------"));
                if (!p.getReturnedContainersValue().isZero()) {
                    for (ContainerLine discount : (List<ContainerLine>) p.getReturnedContainers()) {
                        vatLine = "";
                        vatLine = vatLine + StringUtils.fixWidth(discount.getName(), 12, 12, ' ');
                        vatLine = vatLine + StringUtils.padTo(discount.getQuantity().negate().toStringFormatted("0"), 4, ' ') + '*';
                        vatLine = vatLine + StringUtils.fixWidth(discount.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        vatLine = vatLine + StringUtils.padTo(discount.getValue().negate().toStringFormatted("0.00"), 8, ' ');
                        printLineWith(function, 0, applyVariables(vatLine));
                    }
                }
                if (!p.getIssuedContainersValue().isZero()) {
                    for (ContainerLine discount : (List<ContainerLine>) p.getIssuedContainers()) {
                        vatLine = "";
                        vatLine = vatLine + StringUtils.fixWidth(discount.getName(), 12, 12, ' ');
                        vatLine = vatLine + StringUtils.padTo(discount.getQuantity().toStringFormatted("0"), 4, ' ') + '*';
                        vatLine = vatLine + StringUtils.fixWidth(discount.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        vatLine = vatLine + StringUtils.padTo(discount.getValue().toStringFormatted("0.00"), 8, ' ');
                        printLineWith(function, 0, applyVariables(vatLine));
                    }
                }
                vatLine = p.getContainersBalance().toStringFormatted("0.00");
                printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Razem: ", 38 - vatLine.length(), 38 - vatLine.length(), ' ') + vatLine));

                printLineWith(function, 0, applyVariables("--------------------------------------"));
            }
            printLineWith(function, 0, "");

            vatLine = p.getAmountDue().toStringFormatted("0.00");
            printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Do zapłaty: ", 38 - vatLine.length(), 38 - vatLine.length(), ' ') + vatLine));

            // This two-line block prints only when both getAdvancePayment() and getRounding() are
            // non-zero.
            if (!p.getAdvancePayment().isZero() && !p.getRounding().isZero()) {
                printLineWith(function, 0, StringUtils.fixWidth(applyVariables("W tym minimum podzieloną płatnością:"), 38, 38, ' '));
                printLineWith(function, 0, applyVariables(formatPaddedLine("Netto: " + p.getAdvancePayment().toStringFormatted("0.00")
                                , "" + p.getRounding().toStringFormatted("0.00")
                                , 38)
                        )
                );
            }

            printLineWith(function, 0, StringUtils.fixWidth(applyVariables("Słownie:"), 38, 38, ' '));
            // The amount due is written out in words by TNumbersFactory.numberToText and fitted to
            // 38.
            printLineWith(function, 0, StringUtils.fixWidth(applyVariables(
                            TNumbersFactory.numberToText(p.getAmountDue())),
                    38,
                    38,
                    ' ')
            );
            printLineWith(function, 0, "");

            if (!p.getDiscount().isZero()) { // jezeli rabat
                vatLine = p.getDiscount().toStringFormatted("0.00");
                if (p.getDiscount().isPositive()) {
                    vatLine = StringUtils.fixWidth("Rabat: ", 38 - vatLine.length(), 38 - vatLine.length(), ' ') + vatLine;
                } else {
                    vatLine = StringUtils.fixWidth("", 38 - vatLine.length(), 38 - vatLine.length(), ' ') + vatLine;
                }
                printLineWith(function, 0, vatLine);
            }

            if (p.getPaymentDate() != null) {
                // For payment term DAY the date prints under a different label than for other
                // terms, where "Płatne w terminie: " is used; both right-align the date as above.
                if (p.getPaymentTermType().equals(PaymentTermType.DAY)) {
                    signatureLine = p.getPaymentDate().format2("dd.MM.yyyy");
                    printLineWith(function, 0, applyVariables(StringUtils.fixWidth("", 38 - signatureLine.length(), 38 - signatureLine.length(), ' ') + signatureLine));
                } else {
                    signatureLine = p.getPaymentDate().format2("dd.MM.yyyy");
                    printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Płatne w terminie: ", 38 - signatureLine.length(), 38 - signatureLine.length(), ' ') + signatureLine));
                }
            }

            signatureLine = p.getPaidAmount().toStringFormatted("0.00");
            printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Zapłacono: ", 38 - signatureLine.length(), 38 - signatureLine.length(), ' ') + signatureLine));
            printLineWith(function, 0, StringUtils.fixWidth(applyVariables("Forma płatności:"), 38, 38, ' '));

            systemNumberLines = StringUtils.wrap(p.getPaymentsDescription(), 38);
            for (String paymentLine : systemNumberLines) {
                printLineWith(function, 0, StringUtils.fixWidth(
                                applyVariables(paymentLine),
                        38,
                        38,
                        ' '));
            }

            if (p.getGtuGroups() != null && p.getGtuGroups().length() > 0) {
                // Groups up to 28 characters share the line with the 10-character label "Grupy
                // GTU:" (10 + 28 = 38); longer ones get a heading and are cut into 38-character
                // chunks. The comment below uses the same 28 limit but is split with wrap instead
                // of chunk.
                if (p.getGtuGroups().length() > 28) {
                    printLineWith(function, 0, applyVariables("Grupy GTU:"));
                    String gtuLines[] = StringUtils.chunk(p.getGtuGroups(), 38);
                    for (String gtuLine : gtuLines) {
                        printLineWith(function, 0, applyVariables(gtuLine));
                    }
                } else {
                    signatureLine = p.getGtuGroups();
                    printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Grupy GTU:", 38 - signatureLine.length(), 38 - signatureLine.length(), ' ') + signatureLine));
                }
            }

            if (p.getComment() != null && p.getComment().length() > 0) {
                if (p.getComment().length() > 28) {
                    printLineWith(function, 0, applyVariables("Komentarz:"));
                    String gtuLines[] = StringUtils.wrap(p.getComment(), 38);
                    for (String gtuLine : gtuLines) {
                        printLineWith(function, 0, applyVariables(gtuLine));
                    }
                } else {
                    signatureLine = p.getComment();
                    printLineWith(function, 0, applyVariables(StringUtils.fixWidth("Komentarz:", 38 - signatureLine.length(), 38 - signatureLine.length(), ' ') + signatureLine));
                }
            }
            printLineWith(function, 0, "");

            // The signature block follows vatInvoiceSignature, the same flag openReceipt sends as
            // 0 or 1.
            if (vatInvoiceSignature) {
                printLineWith(function, 0, applyVariables(StringUtils.center(p.getIssuerName(), 38, ' ')));
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables(
                        "  ..................................  "));
                printLineWith(function, 0, applyVariables(
                        "     imię, nazwisko, podpis osoby     "));
                printLineWith(function, 0, applyVariables(
                        " upoważnionej do wystaw. faktury VAT  "));
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables(""));
                printLineWith(function, 0, applyVariables(
                        "  ..................................  "));
                printLineWith(function, 0, applyVariables(
                        "     imię, nazwisko, podpis osoby     "));
                printLineWith(function, 0, applyVariables(
                        " upoważnionej do odbioru faktury VAT  "));
            }
            endSection(function);
        } catch (PrinterException2 ex) {
            // Any PrinterException2 from the section is rethrown as ReceiptHandledException, so
            // endSection is skipped and a result is returned only after a complete print.
            throw new ReceiptHandledException("Błąd podczas wydruku faktury", ex);
        }
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Drukuje bon z promocją
     *
     * @param coupon opis bonu
     * @param addedVouchers tekst drukowany w nagłówku bonu
     * @exception CouponException błąd wydruku bonu
     */
    @Override
    public void process(PromotionEntry coupon, String addedVouchers) throws CouponException {
        int function = 25;
        // fromDate starts empty and toDate as "-", so a coupon without dates still prints the
        // validity line with those defaults.
        String fromDate = "";
        String toDate = "-";

        try {
            printHeaderCommand(function, 0);
            printLines(function, 0, new String[]{
                        "",
                        addedVouchers,
                        ""
                    });

            // Percent coupons print the amount with " %"; others print the amount followed by the
            // reference when one is set.
            if (coupon.getType() == RewardType.procent) {
                printLineWith(function, 4, coupon.getAmount().toStringFormatted("0.00") + " %");
            } else {
                printLineWith(function, 4, coupon.getAmount().toStringFormatted("0.00") + (coupon.getReference() != null && coupon.getReference().length() > 0 ? " " + coupon.getReference() : ""));
            }

            if (coupon.getStartDate() != null) {
                fromDate = coupon.getStartDate().format2("dd-MM-yyyy");
            }
            if (coupon.getEndDate() != null) {
                toDate = coupon.getEndDate().format2("dd-MM-yyyy");
            }

            printLineWith(function, 7, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._______od_") + fromDate + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._do_") + toDate);
            // The coupon code goes out as a separate command outside printLineWith, still inside
            // the open section 25.
            writeLine(wrapWithChecksum(String.format("",
                            function,
                            coupon.getCode()
                    )));

            endSection(function);
        } catch (PrinterException2 ex) {
            // Printer failures become CouponException with false as its third argument.
            throw new CouponException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_bonu"),
                    ex,
                    false
            );
        }
    }

    /**
     * Drukuje potwierdzenie doładowania
     *
     * @param slip dane
     * @param duplicate czy to kopia
     * @throws ProcessException błąd wydruku potwierdzenia
     */
    @Override
    public void handleTelekod(TelekodPrintout slip, boolean duplicate)
            throws ProcessException {
        try {
            // The slip is assembled as '\n'-separated text and printed by printWrapped at 38, so
            // labelled rows are sized to 38: "Kasa:   " 8 + 30, "Data trans.: " 13 + 25, "Tytulem:
            // " 9 + 29, "Wartość PLN: " 13 + 25.
            StringBuilder slipText = new StringBuilder();
            slipText.append(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.$cPOTWIERDZENIE_DOLADOWANIA")
            );
            slipText.append(String.format("",
                            duplicate
                                    ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.KOPIA")
                                    : MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.ORYGINAL")
                    ));
            slipText.append(""
                    + StringUtils.truncate(slip.getDeviceId(), 38)
                    + '\n');

            slipText.append(" " + '\n');

            slipText.append(String.format("Kasa:   %30d\n", slip.getResultCode()));
            slipText.append(String.format("Kasjer: %30s\n", formatCashierName(slip.getCashier())));
            slipText.append(String.format("Data trans.: %25s\n", String.format("",
                                    slip.getIssueDate()
                            )
                    )
            );

            if (slip.getPaymentDate() != null) {
                slipText.append(String.format("",
                        String.format("",
                                slip.getPaymentDate()
                        )
                ));
            }
            if (slip.getStatusText().length() != 0) {
                slipText.append(String.format("",
                        StringUtils.truncate(
                                slip.getStatusText(),
                                33
                        )
                ));
            }

            if (slip.getNote().length() != 0) {
                slipText.append(String.format("",
                        StringUtils.truncate(
                                slip.getNote(),
                                33
                        )
                ));
            }
            if (slip.getTitle().length() != 0) {
                slipText.append(
                        String.format("Tytulem: %29s\n",
                                StringUtils.truncate(
                                        applyVariables(slip.getTitle()),
                                        29
                                )
                        )
                );
            }

            slipText.append(
                    String.format("Wartość PLN: %25s\n",
                            slip.getAmount().toStringFormatted("0.00")
                    )
            );

            if (slip.getTelecode().length() != 0) {
                // A long telecode is split into 29-character chunks, each on its own "TELEKOD: "
                // row of 9 + 29 = 38; e.g. 40 characters give rows of 29 and 11.
                String code[] = StringUtils.chunk(slip.getTelecode(), 29);
                for (int i = 0; i < code.length; i++) {
                    slipText.append(String.format("\nTELEKOD: %29s", code[i]));
                }
            }

            slipText.append(
                    ""
                    + slip.getFooter());

            printWrapped(slipText.toString(), 38);
        } catch (PrinterException2 ex) {
            throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Drukuje komunikat dzieląc go na linie o zadanej szerokości
     *
     * @param message komunikat do wydrukowania
     * @param lineWidth szerokość linii
     * @throws ReceiptHandledException błąd wydruku
     */
    private void printWrapped(String message, int lineWidth)
            throws ReceiptHandledException {
        int function = 42;
        int headerCode = 0;
        int headerConst = 0;
        String[] lines = StringUtils.split(applyVariables(message).replace(
                "", "\n").replace("", ""), "\n");
        message = "";
        for (String line : lines) {
            if (!line.contains("")) {
                message = message + line + "\n";
            }
        }
        // Wrapping happens after variables are applied; an empty wrap result returns before
        // printHeaderCommand, so no empty section is opened.
        String[] textInLines = StringUtils.wrap(message, lineWidth);

        if (textInLines.length == 0) {
            return;
        }

        printHeaderCommand(function, headerCode);

        // Every wrapped line is fitted to lineWidth with StringUtils.fit and printed under line
        // code 0 of section 42.
        for (String data : textInLines) {
            printLineWith(
                    function,
                    headerConst,
                    StringUtils.fit(data, lineWidth)
            );
        }

        endSection(function);
    }

    /**
     * Drukuje raport kasjera; w trybie innym niż rozszerzony drukuje raport
     * standardowy
     * <p>
     * Nazwy typów operacji pochodzą z {@link TransactionTypeNames}
     *
     * @param report dane do wydruku
     * @throws ReceiptHandledException błąd wydruku
     */
    @Override
    public void setConfig(ShiftReport report) throws ReceiptHandledException {
        // Any report type other than EXTENDED goes to the superclass version unchanged.
        if (!cashierShiftReportType.equals("EXTENDED")) {
            super.setConfig(report);
            return;
        }
        // With a full report every row below prints; otherwise most rows print only when their
        // count or amount is non-zero.
        boolean showAllInfo = report.isFullReport();
        String s;
        int function = 42;
        printHeaderCommand(function, 1);

        String language = Locale.getDefault().getLanguage();

        printLineWith(function, 19, StringUtils.center(applyVariables("RAPORT KASJERA"), 38, ' '));
        if (report.getDescription() != null && report.getDescription().length() > 0) {
            printLineWith(function, 19, StringUtils.center(applyVariables(report.getDescription()), 38, ' '));
        }
        // setTimeout(function) is called at three points during the report, between groups of
        // rows.
        setTimeout(function);

        printLineWith(function, 19, formatPaddedLine(
                        "Kasjer:",
                        applyVariables(report.getCashier().getTitle()),
                        38
                )
        );
        printLineWith(function, 19, formatPaddedLine(
                        "Data:", DateFactory.now().format2("dd.MM.yyyy HH:mm"), 38));
        printLineWith(function, 19, formatPaddedLine(
                        "Numer kasy:", report.getEcrNumber(), 38));
        printLineWith(function, 19, formatPaddedLine(
                        "Zmianę otwarto:", report.getStartTime().format2("yyyy-MM-dd HH:mm:ss"), 38));
        printLineWith(function, 19, formatPaddedLine(
                        "", report.getEndTime().format2("yyyy-MM-dd HH:mm:ss"), 38));
        setTimeout(function);
        printLineWith(function, 19, "--------------------------------------");
        // Duration and receipts per hour are computed by TimeUtils from the report's start and end
        // times.
        printLineWith(function, 19, formatPaddedLine(
                        "Czas trwania zmiany:", TimeUtils.formatDuration(report.getStartTime(), report.getEndTime()), 38));
        printLineWith(function, 19, formatPaddedLine(
                        "Paragonów/godz.:", TimeUtils.formatHourlyAmount(report.getReceiptCount(), report.getStartTime(), report.getEndTime()), 38));

        if (showAllInfo || report.getReceiptCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość parg. wystawionych:", String.valueOf(report.getReceiptCount()), 38));
        }
        if (showAllInfo || report.getTotalCanceledReceiptCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość parg. anulowanych:", String.valueOf(report.getTotalCanceledReceiptCount()), 38));
        }
        if (showAllInfo || report.getTotalStornoCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość pozycji wystornowanych:", String.valueOf(report.getTotalStornoCount()), 38));
        }
        if (showAllInfo || !report.getSoldQuantity().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getSoldQuantity().toStringFormattedNoTrailingZeros(4), 38));
        }

        if (showAllInfo || report.getVatInvoiceCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość faktur VAT wyst.:", String.valueOf(report.getVatInvoiceCount()), 38));
        }
        printLineWith(function, 19, "--------------------------------------");

        // Cash-in and cash-out sections also print when their per-type list is non-empty, even
        // with a zero total; each type row shows count / amount, e.g. "3 / 150.00".
        if (showAllInfo || !report.getTotalCashIn().isZero()
                || report.getCashInByExtType().length > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalCashIn().toStringFormatted("0.00"), 38));
            for (PaymentEntry3 line : report.getCashInByExtType()) {
                String polishTypeName;
                s = "";
                if (language.equalsIgnoreCase("")) {
                    polishTypeName = "" + TransactionTypeNames.englishTypeName(line.getType());
                } else {
                    polishTypeName = "" + TransactionTypeNames.polishTypeName(line.getType());
                }
                s = Integer.toString(line.getCount()) + " / " + line.getAmount().toStringFormatted("0.00");
                printLineWith(function, 19, formatPaddedLine(
                                polishTypeName, s, 38));
            }
        }

        if (showAllInfo || !report.getTotalCashOut().isZero()
                || report.getCashOutByExtType().length > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalCashOut().toStringFormatted("0.00"), 38));
            for (PaymentEntry3 line : report.getCashOutByExtType()) {
                String polishTypeName;
                s = "";
                if (language.equalsIgnoreCase("")) {
                    polishTypeName = "" + TransactionTypeNames.englishTypeName(line.getType());
                } else {
                    polishTypeName = "" + TransactionTypeNames.polishTypeName(line.getType());
                }
                s = Integer.toString(line.getCount()) + " / " + line.getAmount().toStringFormatted("0.00");
                printLineWith(function, 19, formatPaddedLine(
                                polishTypeName, s, 38));
            }
        }

        if (showAllInfo || !report.getTotalCashSale().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "",
                            report.getTotalCashSale().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalChange().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "",
                            report.getTotalChange().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || report.getTotalPrepaidCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość sprz. doładowań:", String.valueOf(report.getTotalPrepaidCount()), 38));
        }
        if (showAllInfo || !report.getTotalPrepaid().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalPrepaid().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || report.getTotalBillCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość sprz. rachunków:", String.valueOf(report.getTotalBillCount()), 38));
        }
        if (showAllInfo || !report.getTotalBill().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Wartość rachunków:", report.getTotalBill().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || !report.getTotalCashInForBill().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalCashInForBill().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || !report.getTotalDeposit().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Opakowania sprzedane:", report.getTotalDeposit().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalDepositReturned().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Opakowania zwrócone:", report.getTotalDepositReturned().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || !report.getTotalSale().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalSale().toStringFormatted("0.00"), 38));
        }
        // Derived rows: sale minus sold deposits plus returned deposits, e.g. 1000.00 − 50.00 +
        // 20.00 = 970.00, and sale minus gross returns.
        if (showAllInfo || !report.getTotalSale().subtract(report.getTotalDeposit()).add(report.getTotalDepositReturned()).isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalSale().subtract(report.getTotalDeposit()).add(report.getTotalDepositReturned()).toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalSale().subtract(report.getReturnsGross()).isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalSale().subtract(report.getReturnsGross()).toStringFormatted("0.00"), 38));
        }

        setTimeout(function);

        if (showAllInfo || !report.getTotalDiscount().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalDiscount().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalReceiptDiscount().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getTotalReceiptDiscount().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || !report.getTotalValueDiscount().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Rabaty kwotowe (sprz. det.):", report.getTotalValueDiscount().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalPercentDiscount().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Rabaty procentowe (sprz. det.):", report.getTotalPercentDiscount().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getTotalInvoiceDiscount().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Rabaty łącznie (faktury):", report.getTotalInvoiceDiscount().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || report.getReceiptWithDiscountCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość paragonów z rabatami:", String.valueOf(report.getReceiptWithDiscountCount()), 38));
        }

        if (showAllInfo || report.getFakturyWithDiscountCount() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość faktur z rabatami:", String.valueOf(report.getFakturyWithDiscountCount()), 38));
        }

        if (showAllInfo || !report.getInvoiceTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Wartość faktur VAT:", report.getInvoiceTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getCashTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            " - zapłacone gotówką", report.getCashTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getCardTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            " - zapłacone kartą", report.getCardTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getCardOnlyTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "    - Karta płat.", report.getCardOnlyTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getCreditTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "    - Karta kred.", report.getCreditTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || !report.getMoneyTransferTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            " - zapłacone przelewem", report.getMoneyTransferTotal().toStringFormatted("0.00"), 38));
        }

        if (showAllInfo || report.getWzCount().intValue() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "WZ (ilość / wartość):",
                            report.getWzCount().toString() + " / " + report.getWzTotal().toStringFormatted("0.00"),
                            38
                    )
            );

            for (WzEntry l : report.getWzEntries()) {
                printLineWith(function, 19, formatPaddedLine(
                                " " + l.getCode(),
                                l.getUnit(),
                                38
                        )
                );
            }
        }
        if (showAllInfo || report.getWzReceiptCount().intValue() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "Ilość WZ parag.", report.getWzReceiptCount().toString(), 38));
        }
        if (showAllInfo || !report.getWzReceiptTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Wartość WZ parg.", report.getWzReceiptTotal().toStringFormatted("0.00"), 38));
        }
        if (showAllInfo || report.getRwCount().intValue() > 0) {
            printLineWith(function, 19, formatPaddedLine(
                            "", report.getRwCount().toString(), 38));
        }
        if (showAllInfo || !report.getRwTotal().isZero()) {
            printLineWith(function, 19, formatPaddedLine(
                            "Wartość RW", report.getRwTotal().toStringFormatted("0.00"), 38));
        }

        printLineWith(function, 19, "--------------------------------------");
        // Unlike createReport, every default-currency payment is printed here, not just the first;
        // each gets its own block when any of its amounts is non-zero or the report is full.
        for (Payment4 payment : report.getPayments()) {
            if (payment.isDefaultCurrency()) {// waluta domyslna
                INumber cards = payment.getCard();
                INumber creditCards = payment.getCredit();
                INumber blank = payment.getCheck();
                INumber vouchers = payment.getCoupon();
                INumber transfers = payment.getMoneyTransfer();
                INumber otherPayments = payment.getResidual();
                INumber change = payment.getChange();
                INumber cashState = payment.getCash();

                if ((showAllInfo
                        || !cards.isZero()
                        || !creditCards.isZero()
                        || !blank.isZero()
                        || !vouchers.isZero()
                        || !transfers.isZero()
                        || !otherPayments.isZero()
                        || !change.isZero()
                        || !cashState.isZero())) {
                    printLineWith(function, 19, StringUtils.center(applyVariables("Waluta domyślna"), 38, ' '));
                    if (showAllInfo || !cards.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "Karty płatnicze:",
                                        cards.toStringFormatted("0.00"),
                                        38));
                    }

                    if (showAllInfo || !creditCards.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "Karty kredytowe:",
                                        creditCards.toStringFormatted("0.00"),
                                        38));
                    }

                    if (showAllInfo || !blank.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "", blank.toStringFormatted("0.00"),
                                        38));
                    }

                    if (showAllInfo || !vouchers.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "Bony:",
                                        vouchers.toStringFormatted("0.00"),
                                        38));

                        // Voucher details list each coupon entry's name and amount under the
                        // voucher total.
                        for (CardEntry2 pp : payment.getCouponDescriptions()) {
                            printLineWith(function, 19, formatPaddedLine(
                                            " - " + pp.getName(),
                                            pp.getAmount().toStringFormatted("0.00"),
                                            38));
                        }

                    }

                    if (showAllInfo || !transfers.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "Przelewy (paragony):", transfers.toStringFormatted("0.00"), 38));
                    }

                    if (showAllInfo || !otherPayments.isZero()) {

                        printLineWith(function, 19, formatPaddedLine(
                                        "Inne f. płat.:", otherPayments.toStringFormatted("0.00"), 38));
                    }

                    if (showAllInfo || !change.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "Wydane reszty gotówką:", change.toStringFormatted("0.00"), 38));
                    }

                    if (showAllInfo || !cashState.isZero()) {
                        printLineWith(function, 19, formatPaddedLine(
                                        "STAN KASY:",
                                        cashState.toStringFormatted("0.00"),
                                        38));
                    }
                }
            }
        }
        for (Payment4 payment : report.getPayments()) {
            // Each foreign currency prints its code, rate at four places, change and cash only
            // when change or cash is non-zero or the report is full.
            if (!payment.isDefaultCurrency()) {// pozostałe waluty
                INumber change = payment.getChange();
                INumber cashState = payment.getCash();
                if (showAllInfo || !change.isZero() || !cashState.isZero()) {
                    printLineWith(function, 19, StringUtils.center(
                                    applyVariables(payment.getCurrencyCode()),
                                    38,
                                    ' '));

                    printLineWith(function, 19, formatPaddedLine(
                                    "",
                                    payment.getCurrencyRate().toStringFormatted("0.0000"),
                                    38));

                    printLineWith(function, 19, formatPaddedLine(
                                    "Wydane reszty tą walutą:",
                                    change.toStringFormatted("0.00"),
                                    38));

                    printLineWith(function, 19, formatPaddedLine(
                                    "STAN KASY:",
                                    cashState.toStringFormatted("0.00"),
                                    38));
                }
            }
        }

        endSection(function);
    }

    /**
     * Anuluje bieżący paragon; odmawia, gdy drukarka zdążyła go już
     * wydrukować
     */
    @Override
    @SneakyThrows
    public void cancel() {
        // @SneakyThrows lets the checked ReceiptHandledException leave this method, which declares
        // none. With a current transaction the status line is read again; if the record's
        // sequenceNumber is one below the printer's receiptNumber, e.g. 41 against 42, the receipt
        // counts as printed and cancel refuses before reset().
        if (currentTransaction != null) {
            parseStatusLine();
            if (((TransactionRecord4) currentTransaction).sequenceNumber == status.receiptNumber - 1) {
                logMessage("", MessageBundle13.getInstance().getString(""), 0);
                throw new ReceiptHandledException(
                        MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."),
                        createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0)
                );
            }
        }
        // reset() runs before the command is sent, and currentTransaction is not cleared here.
        reset();
        printUnderTimeout(wrapWithChecksum(""), 2000);
    }

    private void parseStatusLine() throws ReceiptHandledException {
        int vatRates = 0;

        try {
            String status1;
            int index;

            // Reads one status reply into the shared status object like the first half of
            // readStatus, without the second query and without the zero-rate adjustment.
            writeLine("");
            status1 = readResponse();
            vatRates = -1;
            int[] dopuszczalneIloscGrup = {};
            status.clear();
            index = StringUtils.countOf(status1, ";/");
            // vatRates is set only when the count of ";/" matches an entry of
            // dopuszczalneIloscGrup: 26 maps to 7, other counts to (count − 13) / 2, e.g. 23 → 5.
            // With no match it stays −1 and the reply is refused.
            for (int iloscGrup : dopuszczalneIloscGrup) {
                if (index == iloscGrup && index == iloscGrup) {
                    if (index == 26) {
                        vatRates = 7;
                    } else {
                        vatRates = (index - 13) / 2;
                    }
                    break;
                }
            }
            if (vatRates == -1) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24_lub_25."));
            }
            String limitsString = StringUtils.getToken(status1, 0, ";/");
            limitsString = limitsString.replace("", "");
            status.statusCode = Integer.valueOf(limitsString);
            status.printMode = Integer.valueOf(StringUtils.getToken(status1, 1, ";/"));
            status.statusFlagC = Integer.valueOf(StringUtils.getToken(status1, 2, ";/"));
            status.statusFlagD = Integer.valueOf(StringUtils.getToken(status1, 3, ";/"));
            status.printWidth = Integer.valueOf(StringUtils.getToken(status1, 4, ";/"));
            status.statusF = Integer.valueOf(StringUtils.getToken(status1, 6, ";/"));
            status.statusG = Integer.valueOf(StringUtils.getToken(status1, 7, ";/"));
            status.statusH = Integer.valueOf(StringUtils.getToken(status1, 8, ";/"));

            for (int i = 9; i < 9 + vatRates; i++) {
                status.totalizerValues[i - 9] = TNumbersFactory.createNumber(StringUtils.getToken(status1, i, ";/"));
            }
            status.totalizerValues[6] = TNumbersFactory.createNumber(100);

            status.receiptNumber = Integer.valueOf(StringUtils.getToken(status1, 9 + vatRates, ";/"));
            int middleBound = 9 + vatRates + 1;
            int upperBound = middleBound + vatRates + 1;
            // The first vatRates value tokens fill vatValues from 0 and the final token always
            // goes to vatValues[6]; with 5 rates, tokens land in entries 0 to 4 and 6, and entry 5
            // is not written.
            for (int i = middleBound; i < upperBound; i++) {
                if (i < upperBound - 1) {
                    status.vatValues[i - middleBound] = TNumbersFactory.createNumber(StringUtils.getToken(status1, i, ";/"));
                } else {
                    status.vatValues[6] = TNumbersFactory.createNumber(StringUtils.getToken(status1, i, ";/"));
                }
            }

            index = StringUtils.countOf(status1, ";/");
            status.cashBalance = TNumbersFactory.createNumber(StringUtils.getToken(status1, index - 2, ";/"));
            status.header = StringUtils.getToken(status1, index - 1, ";/");
        } catch (NumberFormatException ex) {
            throw new ReceiptHandledException(ex.getMessage(), ex);

        }
    }
}
