/*
 * Turns receipt, invoice, deposit, slip and report operations into checksummed text commands for a
 * fiscal printer on a serial port. Each command is built with String.format and passed through
 * wrapWithChecksum before it goes to writeLine, sendWithRetry, printAndWait or printUnderTimeout.
 * Sale lines add to the inherited total and discountTotal, packages go into receiptBuffer and
 * slipBuffer, and flight data goes into airTicket. createReport reads all of these, prints the
 * closing lines and then calls reset, so items must be added between opening a transaction and
 * createReport. readStatus parses three status replies into status, and getTotalizerReport copies
 * that into a ReceiptSettings2.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Each capability query here returns a constant true; only getDiscountType depends on
 * configuration, through printLineDiscount.
 */
class FiscalPrinterAldelinQuarto2 extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    /**
     * Flight data queued by printFlightData. createReport prints it with printAirTicket after the
     * receipt lines and then sets it back to null. sendTextLine and cancel also clear it, so data
     * left from an earlier transaction is not printed.
     */
    protected AirTicket airTicket = null;

    FiscalPrinterAldelinQuarto2(SectionParams sectionParams, SectionParams printerParams,
                                Logger2 logger, ISerialPort serialPort)
    {
        // The base constructor runs first so that receiptBuffer and slipBuffer exist; disabling
        // them afterwards overrides whatever state the base class gave them. addDiscount and
        // addFee still call add and addItemNumbered on them.
        super(sectionParams, printerParams, logger, serialPort);
        receiptBuffer.setEnabled(false);
        slipBuffer.setEnabled(false);
    }

    @Override
    public boolean isCashCalculated() {
        return true;
    }

    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        return true;
    }

    @Override
    public boolean isDepositInFirstLineAllowed() {
        return true;
    }

    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return true;
    }

    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        // Because this returns true, the fractional-quantity checks in addDiscount and addFee can
        // never throw for this printer.
        return true;
    }

    @Override
    public boolean supportsLongText() {
        return true;
    }

    @Override
    public DiscountMode3 getDiscountType() {
        // With printLineDiscount set, value mode is used: addSaleLine keeps the original price and
        // sends the discount beside the line. Otherwise the discount is folded into the unit
        // price. The same mode goes to every calculateLineAmount call in addSaleLine, so the line
        // values and the running totals are computed the same way.
        if (printLineDiscount) {
            return DiscountMode3.DISCOUNT_IN_VALUE_2;
        } else {
            return DiscountMode3.DISCOUNT_IN_PRICE;
        }
    }

    @Override
    public void initialize() throws ReceiptHandledException {
        // The extra checksummed line goes out with writeLine after the base initialization, not
        // with sendWithRetry as most other commands here.
        super.initialize();
        writeLine(wrapWithChecksum(""));
    }

    @Override
    protected void sendTextLine(String aText) throws ReceiptHandledException {
        // Clearing airTicket here drops any flight data queued earlier whenever a text line is
        // sent; printFlightData depends on this order.
        airTicket = null;

        // The single format argument is 0 when fiscalOnLineByPrinter is set and 1 otherwise.
        sendWithRetry(wrapWithChecksum(String.format("", fiscalOnLineByPrinter ? 0 : 1)));
    }

    @Override
    protected void printFlightData(AirTicket aFlightData) throws ReceiptHandledException {
        // sendTextLine resets airTicket to null, so the flight data must be stored after it;
        // storing it first would lose it. The data is printed only when createReport finishes the
        // transaction.
        sendTextLine(null);
        airTicket = aFlightData;  // this will cause printing of flight data when transaction is finished
    }

    /**
     * Sends one sale or returned-item line and updates the running totals. total grows by the
     * discounted line amount and discountTotal by the discount part; for a returned line (aCored)
     * both are reduced instead. The quantity and gross value carry the sign, while unitPrice is
     * not multiplied by it. printLineNo advances by one per line.
     */
    @Override
    protected void addSaleLine(Receipt15 aTransaction, String aName,
                               String aEanCode, TaxGroup aTaxGroup,
                               INumber aAmount, INumber aPrice,
                               Discount3 aDiscount, boolean aCored,
               boolean aPriceChanged3)
            throws ReceiptHandledException
    {
        String actualBarcode = "";
        String additionalBarcode = "";
        INumber grossValue = TNumbersFactory.ZERO;
        INumber netValue = TNumbersFactory.ZERO;

        // Runs before any counter or total is touched, so if it throws nothing has changed.
        checkTransactionOwner(aTransaction);

        // formatTextLine combines the name and tax group into a 40-column text.
        String formattedName = formatTextLine(aName, aTaxGroup, 1, 40, ' ');

        // returned items are sent with a negative quantity
        INumber fiscalAmount;
        // The factor is -1 for a returned item and 1 otherwise. It multiplies the quantity and the
        // gross value passed to the printer, so a return of 2 with a line value of 10.00 gives
        // quantity -2 and value -10.00.
        if (aCored) {
            fiscalAmount = TNumbersFactory.createNumber(-1);
        } else {
            fiscalAmount = TNumbersFactory.createNumber(1);
        }

        INumber unitPrice;
        INumber grossLineValue;
        INumber netLineValue;
        // In value mode grossLineValue is the undiscounted amount times price, and netLineValue is
        // the discount taken off it. Example: amount 2, price 10.00 and a discounted line amount
        // of 17.00 give gross 20.00 and net 3.00.
        if (printLineDiscount) {
            unitPrice = aPrice;
            grossLineValue = aAmount.multiply(aPrice).round(2);
            netLineValue = grossLineValue.subtract(calculateLineAmount(aAmount, aPrice, aDiscount, getDiscountType()));
        } else  {
            // In price mode the discounted amount becomes the gross value, and the discount is
            // hidden in a recomputed unit price.
            grossLineValue = calculateLineAmount(aAmount, aPrice, aDiscount, getDiscountType());
            if(aDiscount.getType()==DiscountType5.NONE || aDiscount.getValue().isZero()) {
                // no discount - use original price
                unitPrice = aPrice;
            } else {
                // The unit price is rounded to two places, so the line may not split evenly.
                // Example: amount 3 and a discounted line of 25.00 give 8.33; with an original
                // price of 10.00, netLineValue then becomes 30.00 - 24.99 = 5.01.
                unitPrice = grossLineValue.divideStd(aAmount, 2);
            }
            netLineValue = aAmount.multiply(aPrice).round(2).subtract(aAmount.multiply(unitPrice).round(2));
        }

        String line;
        // A separate discount description is built only in value mode, and only when the discount
        // has a type and a nonzero value; every other line uses the plain format below.
        if(printLineDiscount && aDiscount.getType()!=DiscountType5.NONE && !aDiscount.getValue().isZero()) {
            int discountMode;
            switch (aDiscount.getType()) {
                // Positive values are discounts and negative ones surcharges. Value maps to 1 or
                // 3, rate to 2 or 4, and anything else to 0. createReport numbers its
                // whole-receipt discount the other way round: rate 1 or 2, value 3 or 4.
                case VALUE:     discountMode = aDiscount.getValue().signum() > 0 ? 1 : 3; break;
                case RATE:      discountMode = aDiscount.getValue().signum() > 0 ? 2 : 4; break;
                default:        discountMode = 0; break;
            }
            // The discount name is cut to 40 characters. An empty name switches the third argument
            // from 16 to 0, and the discount value is always passed as its absolute amount.
            String truncatedDiscountName = StringUtils.truncate(aDiscount.getName(), 40);
            line = String.format(
                "",
                printLineNo,
                discountMode,
                truncatedDiscountName.isEmpty() ? 0 : 16,
                formattedName,
                aAmount.multiply(fiscalAmount).toStringFormatted("#.###"),
                getFontCode(aTaxGroup),
                unitPrice.toStringFormatted("0.00"),
                grossLineValue.multiply(fiscalAmount).toStringFormatted("0.00"),
                aDiscount.getValue().signum()<0?aDiscount.getValue().negate().toStringFormatted("0.00"):aDiscount.getValue().toStringFormatted("0.00"),
                applyVariables(truncatedDiscountName));
        } else {
            line = String.format(
                "",
                printLineNo,
                formattedName,
                aAmount.multiply(fiscalAmount).toStringFormatted("#.###"),
                getFontCode(aTaxGroup),
                unitPrice.toStringFormatted("0.00"),
                grossLineValue.multiply(fiscalAmount).toStringFormatted("0.00"));
        }
        // The line number advances before sending, so it also moves on when sendWithRetry throws.
        printLineNo++;
        sendWithRetry(wrapWithChecksum(line));

        // total changes by a fresh calculateLineAmount with the same inputs rather than by
        // grossLineValue. So in value mode total holds the discounted amount while the printer
        // gets the undiscounted one; returned lines reduce both totals.
        if (aCored) {
            total = total.subtract(calculateLineAmount(aAmount, aPrice, aDiscount, getDiscountType()));
            discountTotal = discountTotal.subtract(netLineValue);
        } else {
            total = total.add(calculateLineAmount(aAmount, aPrice, aDiscount, getDiscountType()));
            discountTotal = discountTotal.add(netLineValue);
        }
    }

    /**
     * Prints the block after the receipt: a leading line, one line per supported extra field, an
     * optional discount summary and a closing line sent with printAndWait. Each write failure is
     * logged as a warning and the method moves on, so no ReceiptHandledException reaches
     * createReport.
     */
    @Override
    protected void printExtraLines(ReceiptExtra[] aExtraData) {
        try {
            // A failure of this first line is only logged; the extra fields are still attempted.
            writeLine(wrapWithChecksum(""));
        } catch (ReceiptHandledException exc) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString(
                "TFiscalPrinterAldelinQuarto.Blad_podczas_drukowania_linii_platnosci"), exc);
        }

        // now print customer card number or transaction number etc
        for (ReceiptExtra data : aExtraData) {
            // mappedId picks the printer field for each extra type, and options marks the BDO
            // variant of field 25. Every case either assigns an id or skips the entry with
            // continue.
            int mappedId = -1;
            int options = 0;
            switch (data.getFieldType()) {
                case CUSTOMER_CARD:         mappedId =  6; break;
                case TRANSACTION_NUMBER:    mappedId =  0; break;
                case LS_POINTS:             mappedId =  1; break;
                case LS_POINTS_TOTAL:       mappedId =  2; break;
                // The tax number goes into field 25 only when it is not shown in the cashier
                // field. createReport puts it there through findNipLine when
                // printNipNumberOnCashierField is set, so it is not printed twice.
                case NIP_NUMBER:
                    if (!printNipNumberOnCashierField) {
                        mappedId = 25;
                        break;
                    } else {
                        continue;
                    }
                case CAR_LICENSE_PLATE:     mappedId =  3; break;
                case CAR_DRIVER_NAME:       mappedId =  4; break;
                case CAR_MILEAGE:           mappedId = 12; break;
                // BDO numbers share field 25 with the tax number and are told apart by options =
                // 1, which selects the replaceAll branch below; without printBdo they are skipped.
                case BDO_NUMBER:
                    if(printBdo) {
                        mappedId = 25;
                        options = 1;
                        break;
                    } else {
                        continue;
                    }
                // Invoice comments use field 131 and, unlike the other fields, are not cut to 25
                // characters.
                case INVOICE_COMMENT:
                    mappedId = 131;
                    break;
                // Any other field type has no printer field and is skipped.
                default:
                    continue;
            }

            try {
                if(mappedId>=0) {
                    String formattedLine;
                    switch(mappedId) {
                        // Field 25 values are cut to 25 characters and, unlike every other field
                        // here, are not passed through applyVariables.
                        case 25:
                            if (options == 0) {
                                formattedLine = String.format("", mappedId, StringUtils.truncate("" + data.getValue(), 25));
                            } else {
                                formattedLine = String.format("", mappedId, StringUtils.truncate("" + data.getValue().replaceAll("", ""), 25));
                            }
                            break;
                        case 131:
                            formattedLine = String.format("", mappedId, applyVariables(data.getValue()));
                            break;
                        default:
                            // Other fields are cut to 25 characters before applyVariables converts
                            // them.
                            formattedLine = String.format("", mappedId, applyVariables(StringUtils.truncate(data.getValue(), 25)));

                    }
                    writeLine(wrapWithChecksum(formattedLine));
                }
            } catch (ReceiptHandledException exc) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), exc);
                // continue despite exception here.
            }
        }

        // if a discount was given, also print discount lines on receipt
        if (!discountTotal.isZero()) {
            // The discount summary appears only when addSaleLine built up a nonzero discountTotal.
            // Field 24 carries the bundle header, converted and cut to 40 characters, and field 17
            // the amount, for example 5.01 from the price-mode example in addSaleLine.
            try {
                // discount header
                String line = String.format("", 24,
                    StringUtils.truncate(applyVariables(MessageBundle13.getInstance().getString(
                        "TFiscalPrinterAldelinQuarto.UDZIELONO_RABATU")), 40));
                writeLine(wrapWithChecksum(line));

                // discount value
                line = String.format("", 17,
                    discountTotal.toStringFormatted("0.00"));
                writeLine(wrapWithChecksum(line));
            } catch (ReceiptHandledException exc) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterAldelinQuarto.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), exc);
            }
        }

        String line = String.format("");
        try {
            // The closing line goes through printAndWait, unlike the writeLine calls above; a
            // failure is again only logged.
            printAndWait(wrapWithChecksum(line));
        } catch (ReceiptHandledException exc) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), exc);
        }
    }

    /**
     * Prints a flight section of line type 170: a header, the passenger name, and the first leg's
     * departure, arrival and carrier. A second leg adds its flight number plus the same three
     * fields, then endSection closes the section. Legs after the second are ignored, empty strings
     * skip their field, and the first leg's flight number is never printed. Any
     * ReceiptHandledException, including the empty-leg check, is logged as severe without the
     * exception and stops the section before endSection.
     */
    protected void printAirTicket(AirTicket aData) {
        int lineType = 170;
        try {
            // At least one leg is required; throwing here jumps straight to the catch block, so
            // nothing is printed for a ticket without legs.
            if (aData.getLegs().length == 0) {
                throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString(
                        "TFiscalPrinterAldelinQuarto.Lista_elementow_podrozy_(getFlightLegs)_musi_zawierac_co_najmniej_jeden_element"));
            }

            printHeaderCommand(lineType, 1);

            // passenger name
            printLineWith(lineType, 3, applyVariables(StringUtils.truncate(aData.getPassengerName(), 29)));

            // data about flight
            if (aData.getLegs()[0].getDeparture().length() != 0) {
                printLineWith(lineType, 4, applyVariables(StringUtils.truncate(aData.getLegs()[0].getDeparture(), 20)));
            }
            if (aData.getLegs()[0].getArrival().length() != 0) {
                printLineWith(lineType, 5, applyVariables(StringUtils.truncate(aData.getLegs()[0].getArrival(), 20)));
            }
            if (aData.getLegs()[0].getCarrier().length() != 0) {
                printLineWith(lineType, 6, applyVariables(StringUtils.truncate(aData.getLegs()[0].getCarrier(), 20)));
            }

            // optional second leg
            if (aData.getLegs().length > 1) {
                // The second leg always sends its flight number in field 7, even when empty, while
                // its other fields depend on being non-empty.
                printLineWith(lineType, 7, applyVariables(StringUtils.truncate(aData.getLegs()[1].getFlightNumber(), 27)));
                if (aData.getLegs()[1].getDeparture().length() != 0) {
                    printLineWith(lineType, 8, applyVariables(StringUtils.truncate(aData.getLegs()[1].getDeparture(), 20)));
                }
                if (aData.getLegs()[1].getArrival().length() != 0) {
                    printLineWith(lineType, 9, applyVariables(StringUtils.truncate(aData.getLegs()[1].getArrival(), 20)));
                }
                if (aData.getLegs()[1].getCarrier().length() != 0) {
                    printLineWith(lineType, 10, applyVariables(StringUtils.truncate(aData.getLegs()[1].getCarrier(), 20)));
                }
            }

            endSection(lineType);
        } catch (ReceiptHandledException exc) {
            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString(
                "TFiscalPrinterAldelinQuarto.Blad_przy_wydruku_danych_biletu_lotniczego"));
        }
    }

    /**
     * Adds a deposit package. A positive quantity is a sold package, recorded in receiptBuffer and
     * printed with inventory id 6. Zero or a negative quantity is a returned one, recorded in
     * slipBuffer with id 10. The quantity is stored and printed as its absolute value, and the
     * price is rounded to two places.
     */
    @Override
    public void addDiscount(Receipt15 aTransaction, String aName,
                             INumber aPackage, INumber aVisiblePrice,
                             Discount3 aDiscount)
            throws ReceiptHandledException {
        // A cancelled transaction returns before logging or the ownership check; the cast requires
        // the receipt to be a TransactionRecord4.
        if (aTransaction != null && ((TransactionRecord4) aTransaction).cancelled) {
            return;
        }

        logMessage("", MessageBundle13.getInstance().getString(
                "TFiscalPrinterAldelinQuarto.###_Opakowanie_") + aName, 1);
        checkTransactionOwner(aTransaction);

        // The visible price is rounded once here, and the rounded value is both buffered and
        // printed, so the package values createReport recomputes from the buffer match what was
        // printed.
        INumber totalPackageValue = aVisiblePrice.round(2);

        if (!isPackageFractionalQuantityAllowed() && aPackage.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                    createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }

        int inventoryId;
        // Zero falls into the returned branch, because only a strictly positive quantity counts as
        // sold.
        if (aPackage.signum() > 0) {
            inventoryId = 6;
            receiptBuffer.add(aName, itemCounter, aPackage.abs(), totalPackageValue);
        } else {
            inventoryId = 10;
            slipBuffer.add(aName, itemCounter, aPackage.abs(), totalPackageValue);
        }

        // itemCounter++ passes the current number and then advances it, so the printed number
        // matches the one buffered above and the next package gets a new one.
        printQuantityLine(inventoryId, itemCounter++, aPackage.abs(), totalPackageValue);
    }

    /**
     * Same flow as addDiscount for fee packages, with ids 7 for sold and 11 for returned. The
     * number printed is the one returned by addItemNumbered on the chosen buffer rather than
     * itemCounter.
     */
    @Override
    public void addFee(Receipt15 aTransaction, String aName,
                                       INumber aPackage, INumber aVisiblePrice)
            throws ReceiptHandledException {
        int skuCode=0;
        if (aTransaction != null && ((TransactionRecord4) aTransaction).cancelled) {
            return;
        }
        checkTransactionOwner(aTransaction);
        INumber totalPackageValue = aVisiblePrice.round(2);
        if (!isPackageFractionalQuantityAllowed() && aPackage.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                    createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }
        int invId;
        // As in addDiscount, only a strictly positive quantity counts as sold, and the buffer
        // keeps the absolute quantity.
        if (aPackage.signum() > 0) {
            invId = 7;
            skuCode = receiptBuffer.addItemNumbered(aName, aPackage.abs(), totalPackageValue);

        } else {
            invId = 11;
            skuCode = slipBuffer.addItemNumbered(aName, aPackage.abs(), totalPackageValue);

        }

        printQuantityLine(invId, skuCode, aPackage.abs(), totalPackageValue);
    }

    /**
     * Multiplies price by count and rounds to two places; for example, 0.50 for 3 packages gives
     * 1.50. The command goes through printUnderTimeout with 4000 as its timeout argument instead
     * of sendWithRetry.
     */
    protected void printQuantityLine(int inventoryId, int skuCode, INumber packageCount, INumber price) throws ReceiptHandledException {
        INumber value = price.multiply(packageCount).round(2);

        printUnderTimeout(wrapWithChecksum(
                String.format(
                        "",
                        inventoryId, value.toStringFormatted("0.00"),
                        skuCode, packageCount.toStringFormatted("0.00"))),
                4000);
    }

    /**
     * Closes the receipt. It builds CR-separated and slash-terminated lists of sold and returned
     * packages and of payments, a discount code and the grand total. It then sends the payments,
     * the transaction line and the extra lines, prints any queued air ticket, resets the driver
     * state and clears currentTransaction and airTicket. When any package is buffered, the payment
     * and extra-line steps are left out. It always returns an empty result; a cancelled receipt
     * returns it at once without reset.
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber amountReceived,
                                     Discount3 discount,
                                     Payment4[] payments,
                                     ReceiptExtra[] additionalLines)
            throws ReceiptHandledException
    {
        int textLineCount = 0;
        String linesString = "";
        int paymentCount = 0;
        String paymentTypes = "";
        String paymentValues = "";
        String mainListString = "";
        INumber changeValue = TNumbersFactory.createNumber(0);
        String soldNumbers = "";
        String returnedNumbers = "";
        String soldQuantities = "";
        String returnedQuantities = "";
        String soldValues = "";
        String returnedValues = "";
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        // True whenever any package was buffered, sold or returned, not only on returns. It is set
        // before the cancel check and later drives both the 0-or-3 argument and whether payments
        // and extra lines are printed.
        boolean returnOccured = receiptBuffer.size()==0 && slipBuffer.size()==0?false:true;

        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return PrinterFactory3.createEmptyResult();
        }
        checkTransactionOwner(receipt);

        // Logs the total sent by the caller next to the one built up by addSaleLine, so mismatches
        // can be traced; printPayment passes null here.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.###_TOTAL_przyslany_z_paragonu_") + amountReceived, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.###_TOTAL_obliczony_przez_sterownik_") + total, 0);
        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }
        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // this.additionalLines is the configured footer array, hidden by the parameter of the same
        // name, and must hold at least three entries. Each non-empty entry is converted, cut to 40
        // characters, ended with CR and counted in textLineCount.
        if (this.additionalLines[0].length() != 0) {
            textLineCount++;
            linesString = linesString + StringUtils.truncate(applyVariables(this.additionalLines[0]), 40) + "\r";
        }
        if (this.additionalLines[1].length() != 0) {
            textLineCount++;
            linesString = linesString + StringUtils.truncate(applyVariables(this.additionalLines[1]), 40) + "\r";
        }
        if (this.additionalLines[2].length() != 0) {
            textLineCount++;
            linesString = linesString + StringUtils.truncate(applyVariables(this.additionalLines[2]), 40) + "\r";
        }

        int discountCode;
        // Receipt-wide discount codes: rate gives 1 for a discount and 2 for a surcharge, value
        // gives 3 and 4. A discount of type NONE must have a zero value, or the receipt is refused
        // with OPERATION_NOT_POSSIBLE before anything is printed.
        switch (discount.getType()) {
            case RATE:
                discountCode = discount.getValue().signum() > 0 ? 1 : 2;
                break;
            case VALUE:
                discountCode = discount.getValue().signum() > 0 ? 3 : 4;
                break;
            case NONE:
                if (discount.getValue().isZero()) {
                    discountCode = 0;
                } else {
                    throw new ReceiptHandledException(
                            MessageBundle13.getInstance().getString(
                                    "TFiscalPrinterAldelinQuarto.Niezdefiniowany_rodzaj_rabatu"),
                            createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                break;
            default:
                discountCode = 0;
                break;
        }

        // sold packages
        for (int i = 0; i < receiptBuffer.size(); i++) {
            // Sold packages are numbered from 1 in buffer order, with CR-terminated quantities and
            // slash-terminated values. Example: 3 x 0.50 and 2 x 1.00 give numbers 1 and 2,
            // quantities 3.00 and 2.00, and values 1.50/2.00/.
            INumber packageValue = receiptBuffer.getEntry(i).getPrice().multiply(receiptBuffer.getEntry(i).getQuantity()).round(2);
            soldNumbers = soldNumbers + (i + 1) + "\r";
            soldQuantities = soldQuantities + receiptBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + "\r";
            soldValues = soldValues + packageValue.toStringFormatted("0.00") + "/";
        }
        // returned packages
        for (int i = 0; i < slipBuffer.size(); i++) {
            // Returned packages are listed the same way, with their own numbering from 1.
            INumber packageValue = slipBuffer.getEntry(i).getPrice().multiply(slipBuffer.getEntry(i).getQuantity()).round(2);
            returnedNumbers = returnedNumbers + (i + 1) + "\r";
            returnedQuantities = returnedQuantities + slipBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + "\r";
            returnedValues = returnedValues + packageValue.toStringFormatted("0.00") + "/";
        }

        // only the first enabled payment is taken into account
        for (Payment4 payment : payments) {
            // Only the first default-currency payment contributes here; the break at the end of
            // this block stops the loop after it. Each nonzero component adds one to paymentCount,
            // a type code followed by a semicolon, a label in mainListString and a
            // slash-terminated value.
            if (payment.isDefaultCurrency()) {
                // Change is taken only when nonzero; otherwise changeValue stays 0.
                if (!payment.getChange().isZero()) {
                    changeValue = payment.getChange();
                }
                if (!payment.getCard().isZero()) {
                    // Every card description becomes its own type 1 entry. The name is lowercased
                    // and a leading "karta " is removed, so "Karta Premium" becomes "premium"; it
                    // is then converted and cut to 16 characters.
                    for (CardEntry2 cardEntry : payment.getCardDescriptions()) {
                        paymentCount++;
                        paymentTypes = paymentTypes + "1;";
                        String name = cardEntry.getName().toLowerCase();
                        if (name.startsWith("karta ")) {
                            name = name.replaceFirst("karta ", "");
                        }
                        mainListString = mainListString + String.format("", StringUtils.truncate(applyVariables(name), 16));
                        paymentValues = paymentValues + cardEntry.getAmount().toStringFormatted("0.00") + "/";
                    }
                }

                // Cheques are type 2, labelled with the cheque number cut to 16 characters.
                if (!payment.getCheck().isZero()) {
                    paymentCount++;
                    paymentTypes = paymentTypes + "2;";
                    mainListString = mainListString + StringUtils.truncate(applyVariables(payment.getCheckNumber()), 16) + "\r";
                    paymentValues = paymentValues + payment.getCheck().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCoupon().isZero()) {
                    // Coupons are listed per description as type 3, with amounts taken from each
                    // description rather than from the coupon total.
                    for (CardEntry2 cardEntry : payment.getCouponDescriptions()) {
                        paymentCount++;
                        paymentTypes = paymentTypes + "3;";
                        String name = cardEntry.getName().toLowerCase();
                        if (name.startsWith("")) {
                            name = name.replaceFirst("", "");
                        }
                        mainListString = mainListString + String.format("", StringUtils.truncate(applyVariables(name), 16));
                        paymentValues = paymentValues + cardEntry.getAmount().toStringFormatted("0.00") + "/";
                    }
                }
                // Transfers and the residual amount share type 4; the residual gets an empty
                // label.
                if (!payment.getMoneyTransfer().isZero()) {
                    paymentCount++;
                    paymentTypes = paymentTypes + "4;";
                    mainListString = mainListString + MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.przelew") + "\r";
                    paymentValues = paymentValues + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                }
                if (!payment.getResidual().isZero()) {
                    paymentCount++;
                    paymentTypes = paymentTypes + "4;";
                    mainListString = mainListString + "\r";
                    paymentValues = paymentValues + payment.getResidual().toStringFormatted("0.00") + "/";
                }
                // Credit is type 5, labelled with the credit card code.
                if (!payment.getCredit().isZero()) {
                    paymentCount++;
                    paymentTypes = paymentTypes + "5;";
                    mainListString = mainListString + StringUtils.truncate(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                    paymentValues = paymentValues + payment.getCredit().toStringFormatted("0.00") + "/";
                }
                break;
            }

        }

        for (Payment4 payment : payments) {
            // Every foreign-currency payment with a nonzero total adds one more type 4 entry. Its
            // label is built from the amount, currency code and rate and cut to 16 characters, and
            // the value passed is the total in that currency.
            if (!payment.isDefaultCurrency()) {
                if (!payment.getTotalInCurrency().isZero()) {
                    paymentCount++;
                    paymentTypes = paymentTypes + "4;";
                    mainListString = mainListString + StringUtils.truncate(String.format("",
                            payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                    paymentValues = paymentValues + payment.getTotalInCurrency().toStringFormatted("0.00") + "/";
                }
            }
        }

        // receivedTotal is a local null here, so totalValue is always a copy of the running total
        // from addSaleLine.
        INumber receivedTotal = null;
        INumber totalValue;
        if (receivedTotal != null && !receivedTotal.isZero()) {
            totalValue = TNumbersFactory.createNumber(receivedTotal);
        } else {
            totalValue = TNumbersFactory.createNumber(total);
        }

        // The grand total adds sold packages and subtracts returned ones: total 20.00, sold 1.50
        // and returned 3.00 give 18.50. A negative result sets the sign argument to 1 and is
        // passed as its absolute value.
        INumber receiptTotal = totalValue.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

        String lsBonLine = "";
        String receiptNumber;
        // The receipt must be a TransactionRecord4. Its system number is passed either as is or,
        // when printBarcodeSystemNo is set, as built by buildDocumentNumber with a leading #.
        if (printBarcodeSystemNo) {
            receiptNumber = "#" + buildDocumentNumber(((TransactionRecord4) receipt).systemNumber,
                    operatorCode, null, null);
        } else {
            receiptNumber = ((TransactionRecord4) receipt).systemNumber;
        }
        String lsBonValue = "";

        String fullName = "";

        // With printNipNumberOnCashierField set, the tax number line found by findNipLine for 17
        // characters takes the cashier slot. Without such a line, or without the setting, the
        // cashier name is cut to 17 characters.
        if (printNipNumberOnCashierField) {
            if (findNipLine(additionalLines, 17, true) != null) {
                fullName = findNipLine(additionalLines, 17, true);
            } else {
                fullName = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17);
            }
        } else {
            fullName = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17);
        }

        // The arguments combine the counts and joined lists built above; the resulting line goes
        // out later through printTransactionLine.
        String line = String.format(
                "",
                textLineCount,
                returnOccured ? 0 : 3,
                0,
                receiptTotal.signum() == -1 ? 1 : 0,
                discountCode,
                receiptBuffer.size(),
                slipBuffer.size(),
                1,
                paymentCount,
                0,
                1,
                paymentTypes,
                StringUtils.truncate(operatorCode, 8),
                fullName,
                receiptNumber,
                linesString,
                mainListString,
                soldNumbers,
                soldQuantities,
                returnedNumbers,
                returnedQuantities,
                "",
                totalValue.toStringFormatted("0.00"),
                receiptTotal.abs().toStringFormatted("0.00"),
                discount.getValue().abs().toStringFormatted("0.00"),
                changeValue.toStringFormatted("0.00"),
                paymentValues,
                "0.00",
                soldValues,
                returnedValues);
        // The steps run in a fixed order: payments, then the transaction line, then the extra
        // lines, then the air ticket. reset comes only after all of them, so the totals and
        // buffers read above are not cleared before they are used.
        if (!returnOccured) {
            printPayments(paymentTypes, mainListString, paymentValues, TNumbersFactory.ZERO);
        }
        printTransactionLine(line);
        if (!returnOccured) {
            printExtraLines(additionalLines);
        }

        if (airTicket != null) {
            printAirTicket(airTicket);
        }

        reset();

        logMessage("", MessageBundle13.getInstance().getString(
            "TFiscalPrinterAldelinQuarto.###_Zakonczono_poprawnie"), 0);
        // Clearing currentTransaction and airTicket ends the transaction; the next receipt starts
        // from a new openReceipt.
        currentTransaction = null;
        airTicket = null;
        return PrinterFactory3.createEmptyResult();
    }

  /**
   * Prints a shift summary: formatSummary sends the summary command, printSalesSummary follows
   * with false, and when printResetCustomReport is set one more checksummed command is sent.
   */
  @Override
  public void setConfig(ShiftReport aCashStatus) throws ReceiptHandledException {
      formatSummary(aCashStatus);
      printSalesSummary(aCashStatus, false);
      if(printResetCustomReport) {
        String report = "";
        sendWithRetry(wrapWithChecksum(report));
      }
  }

    /**
     * Builds and sends the shift summary command from a ShiftReport. Payments are gathered as in
     * createReport, but type codes are prefixed with a semicolon and cards and coupons are single
     * entries taken from the payment totals. Foreign currencies are added without a zero check,
     * and the bill and prepaid totals add two more type 4 entries. The cancelled and storno totals
     * each set a flag and a slash-terminated value only when nonzero.
     */
    protected void formatSummary(ShiftReport aCashStatus) throws ReceiptHandledException {
        String linesString = "";
        String voidZamSum2 = "";
        String AllSums ="";
        int paymentCount = 0;
        // mainListString and x04 hold the shift's start and end times as formatted by format2.
        String mainListString = aCashStatus.getStartTime().format2("");
        String x04 = aCashStatus.getEndTime().format2("");

        // only the first enabled payment is taken into account
        for( Payment4 payment : aCashStatus.getPayments()) {
            // Non-default currencies are skipped here and handled by the next loop.
            if( !payment.isDefaultCurrency()) {
                continue;
            }

                if (!payment.getCard().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";1";
                    linesString = linesString + StringUtils.truncate(applyVariables(payment.getCardCode()), 16) + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getCard().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCheck().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";2";
                    linesString = linesString + StringUtils.truncate(applyVariables(payment.getCheckNumber()), 16) + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getCheck().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCoupon().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";3";
                    linesString = linesString + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getCoupon().toStringFormatted("0.00") + "/";
                }
                if (!payment.getMoneyTransfer().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";4";
                    linesString = linesString + MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.przelew") + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                }
                if (!payment.getResidual().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";4";
                    linesString = linesString + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getResidual().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCredit().isZero()) {
                    paymentCount++;
                    AllSums = AllSums+";5";
                    linesString = linesString + StringUtils.truncate(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                    voidZamSum2 = voidZamSum2 + payment.getCredit().toStringFormatted("0.00") + "/";
                }
                // Only one default-currency payment is summarised; the loop ends after the first.
                break;
            }

        // Unlike createReport, every non-default payment is added, even one whose total in
        // currency is zero.
        for( Payment4 payment : aCashStatus.getPayments()) {
            if( !payment.isDefaultCurrency()) {

                        paymentCount++;
                        AllSums = AllSums+";4";
                        linesString = linesString + StringUtils.truncate(String.format("",
                                payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                        voidZamSum2 = voidZamSum2 + payment.getTotalInCurrency().toStringFormatted("0.00") + "/";

            }
        }

        // The bill and prepaid totals from the report become extra type 4 entries with fixed
        // labels, each only when nonzero.
        if (!aCashStatus.getTotalBill().isZero()) {
            paymentCount++;
            AllSums = AllSums+";4";
            linesString = linesString + "(Moje Rachunki)\r";
            voidZamSum2 = voidZamSum2 + aCashStatus.getTotalBill().toStringFormatted("0.00") + "/";
        }
        if (!aCashStatus.getTotalPrepaid().isZero()) {
            paymentCount++;
            AllSums = AllSums+";4";
            linesString = linesString + "(Moje Do\u0142adowania)\r";
            voidZamSum2 = voidZamSum2 + aCashStatus.getTotalPrepaid().toStringFormatted("0.00") + "/";
        }

        int voidedFlag = 0;
        int stornoFlag = 0;
        String anulled;
        // A zero cancelled total leaves anulled empty and voidedFlag at 0, while 12.50 gives
        // 12.50/ and flag 1. The storno pair below works the same way, and each flag also selects
        // a CR separator argument.
        if (aCashStatus.getCancelledTotal().isZero()) {
            anulled = "";
        } else {
            anulled = aCashStatus.getCancelledTotal().toStringFormatted("0.00") + "/";
            voidedFlag = 1;
        }
        String anulledCnt;
        if (aCashStatus.getStornoTotal().isZero()) {
            anulledCnt = "";
        } else {
            anulledCnt = aCashStatus.getStornoTotal().toStringFormatted("0.00") + "/";
            stornoFlag = 1;
        }

        // The ECR number is cut to 2 characters and the cashier name to 32. The cancelled and
        // storno totals are each passed twice: once always with a slash, and once only when
        // nonzero.
        String line = String.format(
                "",
                voidedFlag,
                stornoFlag,
                paymentCount,
                1,
                AllSums,
                StringUtils.truncate(aCashStatus.getEcrNumber(), 2),
                StringUtils.truncate(applyVariables(formatCashierName(aCashStatus.getCashier())), 32),
                mainListString,
                x04,
                linesString,
                voidedFlag == 0 ? "" : "\r",
                stornoFlag == 0 ? "" : "\r",
                aCashStatus.getTotalCashIn().toStringFormatted("0.00"),
                aCashStatus.getTotalOtherIn().toStringFormatted("0.00"),
                aCashStatus.getTotalCashOut().toStringFormatted("0.00"),
                aCashStatus.getOtherPayOutsTotal().toStringFormatted("0.00"),
                aCashStatus.getTotalCorrections().toStringFormatted("0.00"),
                voidZamSum2,
                aCashStatus.getCancelledTotal().toStringFormatted("0.00") + "/",
                anulled,
                aCashStatus.getStornoTotal().toStringFormatted("0.00") + "/",
                anulledCnt,
                aCashStatus.getTotalCash().toStringFormatted("0.00"),
                aCashStatus.getReceiptCount(),
                aCashStatus.getTotalCanceledReceiptCount(),
                aCashStatus.getTotalStornoCount());
        sendWithRetry(wrapWithChecksum(line));
    }

    /**
     * Runs a daily report command. It opens the port, saves the timeout, reads the printer clock
     * and raises the timeout to 30000. It then sends the command, waits, reads the totalizers and
     * finally synchronises the clock. The finally block restores the old timeout on every path,
     * including failures.
     */
    @Override
    public void printPayments(Totalizer[] aDailyReports, Cashier ncashier,
                         String nNumber)
            throws ReceiptHandledException {
        openPort();
        int oldTimeout = serialPort.getTimeout();
        CalendarDate localClock = getPrinterClock();

        try {
            serialPort.setTimeout(30000);

            String operatorField = "";
            // The operator field comes from the driver's operator and operatorId. It is replaced
            // by the passed cashier and number when both are given and the number is non-empty;
            // ids are cut to 8 characters and names to 17.
            if(operator!=null && operatorId!=null) {
                operatorField = String.format("", StringUtils.truncate(operatorId, 8),
                        StringUtils.truncate(applyVariables(formatCashierName(operator)), 17));
            }
            if(ncashier!=null && nNumber!=null && nNumber.length()>0) {
                operatorField = String.format("", StringUtils.truncate(nNumber, 8),
                    StringUtils.truncate(applyVariables(formatCashierName(ncashier)), 17));
            }

            // The date arguments come from the clock read before the timeout change; year % 2000
            // gives a two-digit year. The operator field is left out when printCashierLogins is
            // set.
            String command = String.format(
                    "",
                    localClock.getYear() % 2000, localClock.getMonth(), localClock.getDayOfMonth(),
                    (printCashierLogins ? "" : operatorField));
            sendWithRetry(wrapWithChecksum(command));

            try {
                // After a five-second pause the totalizers are read and the result is discarded.
                // Failures in either step are ignored, so the clock sync still runs.
                Thread.sleep(5000);
                this.getTotalizerReport(0);
            } catch (InterruptedException exc) {
            } catch (ReceiptHandledException exc) {
            }

            try {
                // A failed clock synchronisation is only logged as a warning with its message.
                synchronizeClock(true);
            } catch (ReceiptHandledException exc) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterAldelinQuarto.Nie_powiodla_sie_korekta_czasu_na_drukarce._")
                        + exc.getMessage());
            }
        } finally {
            serialPort.setTimeout(oldTimeout);
        }
    }

    /**
     * Prints a confirmation slip of line type 102. The accept mode picks header variant 0 to 3.
     * Fields carry the result and session codes, timestamp, note and status, position, title, copy
     * mark, amount, telecode, payment date, masked code and request id. Fields with empty text are
     * skipped. Any ReceiptHandledException becomes a ProcessException and leaves the section
     * without endSection.
     */
    @Override
    public void handleTelekod(TelekodPrintout aSlipData,
        boolean aCopy)
            throws ProcessException
    {
        int lineType = 102;
        try {
            int thermalType;
            // Unsupported modes throw before any header is sent, so nothing is printed for them.
            switch (aSlipData.getAcceptMode()) {
                case CANCEL_TELEKOD:    thermalType = 1; break;
                case ACCEPT_TELEKOD:    thermalType = 0; break;
                case CANCEL_PREPAID:    thermalType = 3; break;
                case ACCEPT_PREPAID:    thermalType = 2; break;
                default:
                    throw new ProcessException(MessageBundle13.getInstance().getString(
                            "TFiscalPrinterAldelinQuarto.Ta_drukarka_nie_obsluguje_wydrukow_pre-paid_tego_typu."));
            }

            printHeaderCommand(lineType, thermalType);

            // Field 1 pairs the numeric result code with the converted session code.
            printLines(lineType, 1, new String[]{new Integer(aSlipData.getResultCode()).toString(), applyVariables(aSlipData.getSessionCode())});

            // time stamp
            GregorianCalendar date = aSlipData.getIssueDate();
            // GregorianCalendar months are zero-based, hence the +1 for the date part.
            String datePart =
                    String.format("",
                            date.get(GregorianCalendar.YEAR),
                            date.get(GregorianCalendar.MONTH)+1,
                            date.get(GregorianCalendar.DAY_OF_MONTH));
            String timePart =
        String.format("",
                date.get(GregorianCalendar.HOUR_OF_DAY),
                date.get(GregorianCalendar.MINUTE),
                date.get(GregorianCalendar.SECOND));
            printLines(lineType, 2, new String[] { datePart, timePart });

            // manual and terminal number fields
            if( aSlipData.getNote().length()!=0 || aSlipData.getStatusText().length()!=0 ) {
                // Note and status text share field 3 and are sent when either one is non-empty.
                printLines(lineType, 3, new String[]
                    { aSlipData.getNote(), aSlipData.getStatusText() });
            }

            // card operator field
            if( aSlipData.getPositionName().length()!=0 ) {
                printLineWith(lineType, 4, aSlipData.getPositionName());
            }

            if( aSlipData.getTitle().length()!=0 ) {
                printLineWith(lineType, 5, StringUtils.truncate(applyVariables(aSlipData.getTitle()), 35));
            }

            String copyMark = aCopy ? MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.KOPIA") : MessageBundle13.getInstance().getString(
                            "TFiscalPrinterAldelinQuarto.ORYGINAL");
            // The copy mark and device id are converted and cut to 76 characters.
            printLineWith(lineType, 6, StringUtils.truncate(
                    applyVariables(String.format("", copyMark, aSlipData.getDeviceId())), 76));

            printLineWith(lineType, 7, aSlipData.getAmount().toStringFormatted("0.00"));

            // The telecode goes out twice, as field 14 and field 22, each followed by a setTimeout
            // call.
            if(aSlipData.getTelecode().length()!=0) {
                printLineWith(lineType, 14, aSlipData.getTelecode()   );
            }

            setTimeout(lineType);

            if(aSlipData.getTelecode().length()!=0) {
                printLineWith(lineType, 22, aSlipData.getTelecode());
                setTimeout(lineType);
            }

            // The payment date is optional and is printed as field 23 when present.
            if( aSlipData.getPaymentDate()!=null ) {
                date = aSlipData.getPaymentDate();
                String idString = String.format("", date.get(GregorianCalendar.YEAR),
                        date.get(GregorianCalendar.MONTH) + 1, date.get(GregorianCalendar.DAY_OF_MONTH));
                printLineWith(lineType, 23, idString);
            }

            // remarks are filtered line by line, then word-wrapped
            if(aSlipData.getMaskedCode().length()>0) {
                // The masked code is converted and split into lines, then wrapped again at 32
                // characters. Each wrapped line is passed through fit with width 26 and sent as
                // field 24.
                String[] lines = StringUtils.split(
                        applyVariables(aSlipData.getMaskedCode()).replace("", "\n").replace("",""), "\n");
                StringBuilder filteredRemarks = new StringBuilder();
                for(String line: lines) {
                    if(!line.contains("")) {
                        filteredRemarks.append(line).append("\n");
                    }
                }
                lines = StringUtils.wrapText(filteredRemarks.toString(), 32);
                for(String line: lines) {
                    printLineWith(lineType, 24, StringUtils.fit(line,26));
                }
            }

            // A request id adds field 29 and, after it, the empty fields 31, 32 and 33, with
            // setTimeout calls between them.
            if(aSlipData.getRequestId().length()!=0) {
                printLineWith(lineType, 29, aSlipData.getRequestId());
            }

            if( aSlipData.getRequestId().length()!=0 ) {
                setTimeout(lineType);
                printLines(lineType, 31, new String[0] );
                setTimeout(lineType);
                printLines(lineType, 32, new String[0] );
                printLines(lineType, 33, new String[0] );
                setTimeout(lineType);
            }

            // Only an original slip with a telecode gets the extra line of type 254; copies never
            // do.
            if (!aCopy && aSlipData.getTelecode().length() > 0) {
                printLineWith(254, 0, aSlipData.getTelecode());
            }

            // endSection closes the section of type 102 opened by printHeaderCommand.
            endSection(lineType);
        } catch(ReceiptHandledException exc) {
            throw new ProcessException(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Blad_podczas_wydruku_potwierdzenia"), exc);
        }
    }

    /**
     * Prints a free-text footer as its own section of line type 3. The text is converted and
     * wrapped at 26 characters, and each line is sent as field 0 with an empty string as the first
     * entry.
     */
    private void printFooter(String aFooter) throws ReceiptHandledException {
        int lineType = 3;

       String[] additionalComments =
            StringUtils.wrapText(applyVariables(aFooter).replace("", "\n").replace("",""), 26);
        printHeaderCommand(lineType, 0);

        for(String line: additionalComments) {
            printLines(lineType, 0, new String[] { "", StringUtils.fit(line,26) });
        }

        endSection(lineType);
    }

    /**
     * Prints a bill-payment confirmation of line type 103. Accept actions use header 0 and cancel
     * actions 1; any other action throws before printing. Fields cover the line count and cashier,
     * timestamp, terminal and serial, card type, date text with operator, copy mark with receipt
     * number, amount, fee, interest, total and a barcode label. The footer message, when present,
     * is printed as a separate section after endSection.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo aSlipData,
        boolean aCopy)
            throws ProcessException {

        int lineType = 103;
        try {
            int thermalType;
            switch (aSlipData.getAction()) {
                case ACCEPT_BILL:
                case ACCEPT_ERROR:
                    thermalType = 0;
                    break;
                case CANCEL_BILL:
                case CANCEL_ERROR:
                    thermalType = 1;
                    break;
            default:
                throw new ProcessException(MessageBundle13.getInstance().getString(
                        "TFiscalPrinterAldelinQuarto.Ta_drukarka_nie_obsluguje_naglowkow_tego_typu."));
            }

            printHeaderCommand(lineType, thermalType);

            // Field 1 pairs the line count from the slip data with the converted cashier text.
            printLines(lineType, 1, new String[]{new Integer(aSlipData.getLineCount()).toString(), applyVariables(aSlipData.getCashier())});

            // time stamp
            GregorianCalendar date = aSlipData.getDate();
            String datePart =
                    String.format("",
                            date.get(GregorianCalendar.YEAR),
                            date.get(GregorianCalendar.MONTH)+1,
                            date.get(GregorianCalendar.DAY_OF_MONTH));
            String timePart =
                    String.format("",
                            date.get(GregorianCalendar.HOUR_OF_DAY),
                            date.get(GregorianCalendar.MINUTE),
                            date.get(GregorianCalendar.SECOND));
            printLines(lineType, 2, new String[] { datePart, timePart });

            // manual and terminal number fields
            if( aSlipData.getTerminalId().length()!=0 || aSlipData.getSerial().length()!=0 ) {
                printLines(lineType, 3, new String[]
                        { aSlipData.getTerminalId(), aSlipData.getSerial() });
            }

            // card operator field
            if( aSlipData.getCardType().length()!=0 ) {
                printLineWith(lineType, 4, aSlipData.getCardType());
            }

            setTimeout(lineType);

           // Field 5 joins the date text, a separator from the message bundle and the operator,
           // with both parts converted; it is always sent.
           printLineWith(lineType, 5, applyVariables(aSlipData.getDateText())+MessageBundle13.getInstance().getString(
                   "TFiscalPrinterAldelinQuarto._dla_")+
                   applyVariables(aSlipData.getOperator()));

            setTimeout(lineType);

            String copyMark = aCopy ? MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.KOPIA") : MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.ORYGINAL");
            // The bundle pattern receives the copy mark and receipt number through its %s
            // placeholders, and the result is converted and cut to 76 characters.
            printLineWith(lineType, 6, StringUtils.truncate(
                    applyVariables(String.format(MessageBundle13.getInstance().getString(
                            "TFiscalPrinterAldelinQuarto.%s_POTWIERDZENIA_ZAPLATY_nr"), copyMark, aSlipData.getReceiptNumber())), 76));

            setTimeout(lineType);

            // Amount, fee and interest are printed only when nonzero, while the total in field 13
            // is always printed.
            if( !aSlipData.getAmount().isZero() ) {
                printLineWith(lineType, 7, aSlipData.getAmount().toStringFormatted("0.00"));
            }
            if( !aSlipData.getFee().isZero() ) {
                printLineWith(lineType, 9, aSlipData.getFee().toStringFormatted("0.00"));
            }
            if( !aSlipData.getInterest().isZero() ) {
                printLineWith(lineType, 10, aSlipData.getInterest().toStringFormatted("0.00"));
            }

            printLineWith(lineType, 13, aSlipData.getTotal().toStringFormatted("0.00"));

            setTimeout(lineType);

            // The barcode field joins a bundle label and the slip number, aligned to 40 characters
            // by alignToWidth.
            printLineWith(lineType, 17, StringUtils.alignToWidth(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterAldelinQuarto.Kod_kreskowy") + aSlipData.getSlipNumber(), 40));

            endSection(lineType);

            // The footer comes after endSection because printFooter opens its own section.
            if( aSlipData.getMessage().length()>0 ) {
                printFooter(aSlipData.getMessage());
            }
        } catch(ReceiptHandledException exc) {
            throw new ProcessException(MessageBundle13.getInstance().getString(
                "TFiscalPrinterAldelinQuarto.Blad_podczas_wydruku_potwierdzenia"), exc);
        }
    }

    /**
     * Opens an invoice. It writes a preparatory line when the printer is ready, and stores cashier
     * and operatorCode for createReport. It formats the buyer into CR-separated lines and sends
     * the opening command with the tax id cut to 13 characters, the date as dd-MM-yyyy and the
     * signature flag. address must not be null.
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String operatorCode, String transactionInfo,
                                   Company id, String cashierIdentifier, String contractNumber,
                                   CalendarDate invoiceDate, InvoiceParty address, InvoiceParty address2,
                                   String invoiceType)
            throws ReceiptHandledException {

        if (isPrinterReady()) {
            writeLine(wrapWithChecksum(""));
        }

        this.cashier = cashier;
        this.operatorCode = operatorCode;
        String customerId = formatRecipient(address.getName(), address.getStreet(),
                address.getPostalCode() + " " + address.getCity(), 44);
        // formatRecipient joins at most three lines with CR, so this normally counts 1 or 2
        // separators.
        int nipLines = StringUtils.countOccurrences(customerId, "\r");
        String invoiceDateString = invoiceDate.format2("dd-MM-yyyy");


        // The buyer block uses 44 characters per line; vatInvoiceSignature gives 0 and its absence
        // gives 1.
        String command = String.format(
            "",
            0,
            nipLines,
            1,
            2,
            0,
            0,
            (vatInvoiceSignature ? 0 : 1),
            StringUtils.truncate(cashierIdentifier, 15),
            customerId,
            StringUtils.truncate(address.getTaxId(), 13),
            invoiceDateString,
            applyVariables(contractNumber),
            applyVariables(StringUtils.truncate(address.getShortName(), 26)),
            applyVariables(StringUtils.truncate(formatCashierName(cashier), 26)),
            "");
        sendWithRetry(wrapWithChecksum(command));

        // A new TransactionRecord4 becomes currentTransaction, which createReport clears after
        // printing.
        currentTransaction = new TransactionRecord4(this, transactionInfo, 0);

        return currentTransaction;
    }

    /**
     * Adds an item with its discount folded into the price. The line amount is computed in price
     * mode, and the unit price is that amount divided by the quantity to two places. The receipt's
     * own total grows by the full line amount. addItem then gets a zero NONE discount, so the
     * discount is not applied twice. Example: quantity 3 and a discounted amount of 25.00 give a
     * unit price of 8.33, while the receipt total grows by 25.00.
     */
    @Override
    public void printLine(Receipt15 fiscalReceipt, String name,
                                    String eanCode, TaxGroup taxGroup, INumber amount,
                                    INumber price, Discount3 discount, String[] flags,
                                    String discountCodeId)
            throws ReceiptHandledException {
        INumber lineAmount = calculateLineAmount(amount, price, discount, DiscountMode3.DISCOUNT_IN_PRICE);
        INumber lineUnitPrice = lineAmount.divideStd(amount, 2);
	    ((TransactionRecord4)fiscalReceipt).total = ((TransactionRecord4)fiscalReceipt).total.add(lineAmount);

        // the discount is already included in the unit price
        addItem(fiscalReceipt, name, eanCode, taxGroup, amount, lineUnitPrice,
	        new DiscountValue(DiscountValue.toCode(DiscountType5.NONE), TNumbersFactory.ZERO.asBigDecimal()),
            flags, discountCodeId, false);
    }

    @Override
    public void printPayment(Receipt15 receipt, INumber amountReceived, Discount3 discount,
		                      Payment4[] payments, ReceiptExtra[] additionalLines)
            throws ReceiptHandledException {
        // Delegates to createReport with a null received amount, so only the driver's running
        // total is used; the returned result is dropped.
        createReport((receipt), null, discount, payments, additionalLines);
    }

    @Override
    public boolean isAvailable()
    {
        // Reports the printer as available without any port check.
        return true;
    }

    @Override
    public void cancel() throws ReceiptHandledException {
        // airTicket is cleared before the base cancel, so a flight queued for the cancelled
        // transaction is not printed on the next receipt, even if super.cancel throws.
        airTicket = null;
        super.cancel();
    }

    /**
     * Formats the buyer into at most three CR-separated lines of MAX_TEXT_LENGTH. soruceStr, held
     * in homeStreet, takes up to two lines. street and city, held in homeCity and homePostcode,
     * are joined with a comma into up to two lines. soruceStr is cut to one line when the address
     * needs two. Text whose first MAX_TEXT_LENGTH characters hold no space is cut hard beforehand,
     * and text with spaces is left to wrapText.
     */
    protected String formatRecipient(String soruceStr, String street, String city, int MAX_TEXT_LENGTH) {

        //output text
        String homeAddress="!";
        String officeAddress="!";
        String homeStreet = soruceStr;
        String homeCity = street;
        String homePostcode = city;

        try {

            // With a limit of 44, a 50-character name with no space in its first 44 characters is
            // cut to 44; one with a space there is left for wrapText.
            if(homeStreet.length()>MAX_TEXT_LENGTH && !(homeStreet.substring(0,MAX_TEXT_LENGTH).contains(" ")))
                homeStreet = homeStreet.substring(0,MAX_TEXT_LENGTH);

            // Street and city lines are cut two characters shorter, which leaves room for the
            // comma and space added when they are joined; a 50-character street without spaces
            // becomes 42 characters.
            if(homeCity.length()>MAX_TEXT_LENGTH-2 && !(homeCity.substring(0,MAX_TEXT_LENGTH-2).contains(" ")))
                homeCity = homeCity.substring(0,MAX_TEXT_LENGTH-2);

            if(homePostcode.length()>MAX_TEXT_LENGTH-2 && !(homePostcode.substring(0,MAX_TEXT_LENGTH-2).contains(" ")))
                homePostcode = homePostcode.substring(0,MAX_TEXT_LENGTH-2);

            // A second cap keeps the city line within the full limit even when it contains spaces.
            if(homePostcode.length()>MAX_TEXT_LENGTH)
                homePostcode = homePostcode.substring(0,MAX_TEXT_LENGTH);

            officeAddress = homeCity+", "+homePostcode;

            String[] officeLines = StringUtils.wrapText(officeAddress, MAX_TEXT_LENGTH);
            // Only the first two wrapped address lines are kept; any further lines are dropped.
            switch (officeLines.length) {
                case 0:
                    officeAddress = "";
                    break;
                case 1:
                    officeAddress = officeLines[0];
                    break;
                default:
                    officeAddress = officeLines[0] + "\r" + officeLines[1];
                    break;
            }

            homeAddress = homeStreet;
            String[] threecity = StringUtils.wrapText(homeAddress, MAX_TEXT_LENGTH);
            // When the address already uses two lines, the name is limited to its first line, so
            // the block stays at three lines. An empty wrap result there ends in the catch block,
            // with homeAddress still holding homeStreet.
            if (officeLines.length > 1) {
                homeAddress = threecity[0];
            } else {
                switch (threecity.length) {
                    case 0:
                        homeAddress = "";
                        break;
                    case 1:
                        homeAddress = threecity[0];
                        break;
                    default:
                        homeAddress = threecity[0] + "\r" + threecity[1];
                        break;
                }
            }

        } catch(Throwable exc) {
            // Any error is logged with the input values, and the method then returns whatever
            // homeAddress and officeAddress hold, which start as "!".
            logger.log(Level.SEVERE,
                    MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.Blad_podczas_formatowania_danych_odbiorcy_")+
                            soruceStr+", "+street+", "+city+"\"", exc);
        }
        // The two parts are always joined with one CR and converted by applyVariables.
        return applyVariables(homeAddress+"\r"+officeAddress);
    }

    @Override
    protected ErrorCode4 getErrorDetail(int errorValue) {
        // Wraps the raw error number in a driver-specific ErrorCode4 that also receives this
        // printer.
        return new AldelinErrorCode(this, errorValue);
    }

    @Override
    public void printReceiptPayments(Cashier aCashier, String aCardNumber,
                                     String aAuthCode,
                                     String aCardSchemeName,
                                     CashMovement[] aSalesPayments)
                                     throws ReceiptHandledException {
        // findMainPayment picks one movement; only its amount and direction reach the printed
        // line, passed as amount and clear.
        CashMovement mainPayment = findMainPayment(aSalesPayments);

        printCardVoidLine(aCashier, aCardNumber, mainPayment.getAmount(),
            aAuthCode, aCardSchemeName, mainPayment.isIncoming());
    }

    @Override
    public void printInvoicePayments(Cashier aCashier, String aCardNumber,
                                     String aAuthCode,
                                     String aCardSchemeName,
                                     CashMovement[] aSalesPayments)
                                     throws ReceiptHandledException {
        // Same as printReceiptPayments, but the line goes out through printCardPaymentLine.
        CashMovement mainPayment = findMainPayment(aSalesPayments);

        printCardPaymentLine(aCashier, aCardNumber, mainPayment.getAmount(),
            aAuthCode, aCardSchemeName, mainPayment.isIncoming());
    }

    /**
     * Sends one command with the amount to two places, a slash and, unless printCashierLogins is
     * set, an operator field. That field is built from operator and operatorId, with the id cut to
     * 8 characters and the name to 17.
     */
    public void printCardVoidLine(Cashier cashier, String cardName,
                                  INumber amount, String reference,
                                  String cardSchemeId, boolean clear) throws ReceiptHandledException
    {
        String operatorField = "";
        if(operator!=null && operatorId!=null) {
            operatorField = String.format("", StringUtils.truncate(operatorId, 8),
                StringUtils.truncate(applyVariables(formatCashierName(operator)),17));
        }

        if(clear) {
            sendWithRetry(wrapWithChecksum(
                  "" +amount.toStringFormatted("0.00")+"/"+
                 (printCashierLogins?"":
                  operatorField)));
        } else {
            sendWithRetry(wrapWithChecksum(
                  "" +amount.toStringFormatted("0.00")+
                 "/"+(printCashierLogins?"":operatorField)));
        }
    }

    /**
     * Builds its command as printCardVoidLine does: the amount to two places, a slash, and the
     * operator field unless printCashierLogins is set.
     */
    public void printCardPaymentLine(Cashier cashier, String cardName,
                                     INumber amount, String reference,
                                     String cardScheme, boolean clear) throws ReceiptHandledException {
        String operatorField = "";
        if(operator!=null && operatorId!=null) {
            operatorField = String.format("", StringUtils.truncate(operatorId, 8),
                StringUtils.truncate(applyVariables(formatCashierName(operator)),17));
        }

        if(clear) {
            sendWithRetry(wrapWithChecksum(
                    "" +amount.toStringFormatted("0.00")+"/"+
                            (printCashierLogins?"":operatorField)));
        } else {
            sendWithRetry(wrapWithChecksum(
                  ""+amount.toStringFormatted("0.00")
                + "/"+(printCashierLogins?"":operatorField)));
        }
    }

    /**
     * Reads fresh status with readStatus and copies it into a ReceiptSettings2. reportOptions is
     * fixed at 0xFF, so every bit-tested block below runs.
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int options) throws ReceiptHandledException {
        int reportOptions = 0xFF;

        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0);

        readStatus();

        // code 101 marks an unused tax slot
        int itemCount = 0;
        // Slots holding 101 are unused and are left out of the count passed to ReceiptSettings2;
        // the tax-free marker 100 that readStatus may add is counted.
        for(INumber itemCode: status.totalizerValues) {
            if(itemCode.compareTo(TNumbersFactory.createNumber(101))!=0) {
                itemCount++;
            }
        }

        ReceiptSettings2 reportData =
            new ReceiptSettings2(this,
                itemCount, "Posnet Thermal 1.02");

        // font size and left margin
        if((reportOptions & 0x01)>0) {
            // fontSize takes receiptNumber from the status reply, and leftMargin takes
            // reportCount. readStatus sets reportCount to -1 when the third reply did not have six
            // slashes; leftMargin and bold are then left unset.
            reportData.fontSize = status.receiptNumber;
            reportData.doubleHeight = true;

            if (status.reportCount != -1) {
                reportData.leftMargin = status.reportCount;
                reportData.bold = true;
            }
        }

        // cash amount
        if((reportOptions & 0x02)>0) {
            // The cash balance parsed from the status reply becomes the report amount.
            reportData.amount =
                    TNumbersFactory.createNumber(status.cashBalance);
            reportData.centered = true;
        }

        // tax rates, code 100 marks the tax-free rate
        if((reportOptions & 0x04)>0) {
            int taxEnumId=0;
            for(int i=0; i<status.totalizerValues.length; i++) {

                // For each used slot, 100 marks the tax-free rate, which is reported as rate 0.
                // The gross total is divided by 1 + rate/100: rate 23 and 123.00 give 1.2300 and a
                // net value of 100.00.
                if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101))!=0) {
                    boolean taxFree;
                    INumber taxRateNumber;
                    if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100))==0) {
                        taxRateNumber = TNumbersFactory.createNumber(0);
                        taxFree = true;
                    } else {
                        taxRateNumber = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        taxFree = false;
                    }
                    INumber taxRateValue = taxRateNumber.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
                    INumber netminTaxValue = status.vatValues[i].divideStd(taxRateValue, 2);
                    // taxEnumId counts only used slots, while the letter comes from the slot index
                    // i, so a skipped slot leaves a gap in the letters but not in the ids.
                    reportData.addItem(taxEnumId++, taxRateNumber, taxFree, (char) ('A'+i), netminTaxValue, status.vatValues[i]);
                }

            }

            reportData.inverted = true;
        }

        // alternative tax rate values
        if((reportOptions & 0x10)>0) {
            // The secondary list repeats the same rate logic on the periodTotals read from the
            // second status reply.
            int itemId = 0;
            for(int i=0; i<status.totalizerValues.length; i++) {

                if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101))!=0) {
                    boolean taxFree;
                    INumber taxRate;
                    if(status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100))==0) {
                        taxRate = TNumbersFactory.createNumber(0);
                        taxFree = true;
                    } else {
                        taxRate = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        taxFree = false;
                    }
                    INumber taxRateValue = taxRate.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
                    INumber netminTaxValue = status.periodTotals[i].divideStd(taxRateValue, 2);
                    reportData.addSecondaryItem(itemId++, taxRate, taxFree, (char) ('A'+i), netminTaxValue, status.periodTotals[i]);
		        }
	        }

            reportData.wide = true;
        }

        // print width, header, footer and fiscal mode
        if((reportOptions & 0x08)>0) {
            reportData.printWidth = status.printWidth;

            reportData.header = status.header;
            reportData.footer = "";
            // printMode 1 from the status line means fiscal mode; any other value is reported as
            // training.
            reportData.mode = status.printMode == 1 ? FiscalMode.FISCAL : FiscalMode.TRAINING;

            reportData.cut = true;
            reportData.openDrawer = true;
            reportData.printLogo = true;
            reportData.reversed = true;
        }

        return reportData;
    }

    /**
     * Sends three queries and fills status from the replies. The first gives flags, tax codes with
     * their totals, cash balance and header. The second gives seven period totals from fields 9 to
     * 15. The third gives reportCount when it has exactly six slashes. Fields are read by
     * StringUtils.field with ;/ as separators, and any NumberFormatException becomes a
     * ReceiptHandledException.
     */
    @Override
    protected void readStatus() throws ReceiptHandledException {
        try {

            String statusMessage = sendAndRead("");
            int loggedOpId=-1;
            int loggedOpMode=0;
            status.clear();

            // the number of delimiters tells how many tax rates the status line contains
            int delimiterCount = StringUtils.countOccurrences(statusMessage, "/");
            int taxCodeCount;
            boolean ifTrailingSlash;
            // An odd slash count means there is a trailing tax-free slot. 17 slashes give
            // (17-3)/2-1 = 6 tax codes plus the tax-free one; 18 slashes give (18-4)/2 = 7 codes
            // without it.
            if(delimiterCount % 2 == 1) {
                taxCodeCount = (delimiterCount-3)/2-1;
                ifTrailingSlash = true;
            } else {
                taxCodeCount = (delimiterCount-4)/2;
                ifTrailingSlash = false;
            }

            // sanity check
            if(taxCodeCount == -1) {
                // A count of -1, for example from 2 or 3 slashes, means the line is too short, and
                // parsing stops here.
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));
            }

            // Fields 0 to 8 hold the status flags, with field 5 skipped; field 0 passes through a
            // replace before parsing.
            status.statusCode = Integer.valueOf(StringUtils.field(statusMessage, 0, ";/").replace("",""));
            status.printMode = Integer.valueOf(StringUtils.field(statusMessage, 1, ";/"));
            status.statusFlagC = Integer.valueOf(StringUtils.field(statusMessage, 2, ";/"));
            status.statusFlagD = Integer.valueOf(StringUtils.field(statusMessage, 3, ";/"));
            status.printWidth = Integer.valueOf(StringUtils.field(statusMessage, 4, ";/"));
            status.statusF = Integer.valueOf(StringUtils.field(statusMessage, 6, ";/"));
            status.statusG = Integer.valueOf(StringUtils.field(statusMessage, 7, ";/"));
            status.statusH = Integer.valueOf(StringUtils.field(statusMessage, 8, ";/"));

            // Tax codes occupy fields 9 onward, one per code, stored from slot 0.
            for (int i = 9; i < 9 + taxCodeCount; i++) {
                status.totalizerValues[i - 9] =
                        TNumbersFactory.createNumber(StringUtils.field(statusMessage, i, ";/"));
            }
            // add the tax-free rate as the last item
            if (ifTrailingSlash && taxCodeCount < 7) {
                // The tax-free marker 100 fills the slot after the last code, only when the
                // trailing slot exists and fewer than seven codes were read.
                status.totalizerValues[taxCodeCount] = TNumbersFactory.createNumber(100);
            }

            // The receipt number follows the tax codes. The totals start one field later and
            // include one more field when the tax-free slot was added, so each used slot in
            // totalizerValues has a matching vatValues entry.
            status.receiptNumber = Integer.valueOf(StringUtils.field(statusMessage, 9+taxCodeCount, ";/"));
            int priceCodeStart = 9+taxCodeCount+1, priceCodeEnd = priceCodeStart + taxCodeCount;
            if( ifTrailingSlash && (taxCodeCount < 7) ) {
                priceCodeEnd++;
            }
            for (int i = priceCodeStart; i < priceCodeEnd; i++) {
                status.vatValues[i - priceCodeStart] =
                        TNumbersFactory.createNumber(StringUtils.field(statusMessage, i, ";/"));
            }

            // lastFieldNo counts the ;/ occurrences in the reply, and the cash balance and header
            // are read from the two fields before that index.
            int lastFieldNo = StringUtils.countOccurrences(statusMessage, ";/");

            status.cashBalance =
                    TNumbersFactory.createNumber(StringUtils.field(statusMessage, lastFieldNo-2, ";/"));
            status.header = StringUtils.field(statusMessage, lastFieldNo-1, ";/");

            // Each further query is preceded by a writeLine of a checksummed line before
            // sendAndRead.
            writeLine(wrapWithChecksum(""));
            String altPricesMessage = sendAndRead("");
            // Exactly seven period totals are read, from fields 9 to 15, whatever taxCodeCount is.
            for (int i = 9; i <= 15; i++) {
                status.periodTotals[i - 9] =
                        TNumbersFactory.createNumber(StringUtils.field(altPricesMessage, i, "/"));
            }

            writeLine(wrapWithChecksum(""));
            String marginMessage = sendAndRead("");
            // Only a reply with exactly six slashes yields reportCount from field 1; anything else
            // stores -1, which getTotalizerReport treats as no margin.
            if (StringUtils.countOccurrences(marginMessage, "/") == 6) {
                status.reportCount = Integer.valueOf(StringUtils.field(marginMessage, 1, ";/"));
            } else {
                status.reportCount = -1;
            }
        } catch(NumberFormatException exc) {
            throw new ReceiptHandledException(exc.getMessage(), exc);
        }
    }

    /**
     * Converts text from UTF8 to the MAZOVIA code page with StringUtils.convert, then applies a
     * replaceAll with an underscore replacement. Most printable strings above pass through here
     * before being sent.
     */
    @Override
    protected String applyVariables(String sourceString) {
        return StringUtils.convert(sourceString, Encoding.UTF8, Encoding.MAZOVIA).replaceAll("","_");
    }
}
