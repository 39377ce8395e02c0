package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik drukarki Combo.
 */
class ComboFiscalPrinter extends FiscalPaymentPrinter {

    protected final boolean couponSpecialMode;
    /**
     * Kept as the raw ImgHeader text, empty by default. printImageHeaderFooter parses it, with 0
     * as the fallback, every time a coupon is printed, and a parsed 0 means no header image is
     * set.
     */
    protected final String imageHeader;
    /**
     * Raw ImgFooter text, handled like imageHeader: a non-zero parsed value is sent with
     * imgfooterset before the coupon form and reset to 0 after it.
     */
    protected final String imageFooter;

    /**
     * ff supplies this class's own settings; all four arguments also go to the superclass
     * constructor, which runs before any field here is set.
     */
    ComboFiscalPrinter(SectionParams ff, SectionParams paramGroup, Logger2 log, ISerialPort serialPort) {
        super(ff, paramGroup, log, serialPort);
        // A missing CouponPrintSpecialMode entry gives false through the getBooleanOr default, so
        // the normal coupon layout is the default.
        couponSpecialMode = (ff.getBooleanOr("CouponPrintSpecialMode", false)) ? true : false;
        
        // Missing ImgHeader or ImgFooter entries become empty strings, which later parse to the 0
        // fallback and so disable the images.
        this.imageHeader=ff.getStringOr("ImgHeader", "");
        this.imageFooter=ff.getStringOr("ImgFooter", "");
    }

    
    
    
    /**
     * Sends a single formstart frame with descr as fn, noLines as fh and noSeparators as al.
     * process calls it instead of startForm when couponSpecialMode is set, passing form 200, 84
     * and a heading after applyVariables, and the later endForm(200) closes that form.
     */
    protected void printFormStart(int descr, int noLines, String noSeparators) throws ReceiptHandledException {

        CommandParameter fn = new CommandParameter(this, "fn", descr);
        CommandParameter fh = new CommandParameter(this, "fh", noLines);
        CommandParameter al = new CommandParameter(this, "al", noSeparators);

        sendCommand(new CommandFrame2(this, "formstart", fn, fh, al));
    }

    
    /**
     * Drukuje linię sprzedaży.
     *
     * @param transactionOwner obiekt transakcji, w której drukujemy linię
     * @param name nazwa towaru
     * @param unitName nazwa jednostki miary
     * @param rate stawka vat dla sprzedawanego towaru
     * @param quantity ilość sprzedawana
     * @param amount cena brutto za jednostkę
     * @param lineDiscount rabat dla sprzedawanej pozycji
     * @param inReturn true - zwrot, false - sprzedaż
     * @throws PrinterException2
     */
    @Override
    protected void printSaleLine(Receipt15 transactionOwner, String name, String unitName, TaxGroup rate, INumber quantity, INumber amount, Discount3 lineDiscount, boolean inReturn, boolean inVoid) throws ReceiptHandledException {

        INumber totalGross = TNumbersFactory.ZERO;
        INumber quantityGross = TNumbersFactory.ZERO;

        // Parameters are collected in a list because the rd, rp/rw and rn entries are optional;
        // the order of the adds is the order of the parameters in the trline frame.
        ArrayList<CommandParameter> commandParams = new ArrayList();

        // Only a non-null owner is tested for the enabled flag; a null owner goes straight on to
        // checkTransactionOwner.
        if (transactionOwner != null) {
            final FiscalItem totals = (FiscalItem) transactionOwner;
            if (totals.enabled) {
                // transakcja była wycofana jako nierozpoczęta: pomijamy sprzedaż
                return;
            }
        }

        // Runs after the enabled check, so a sale skipped above never reaches it.
        checkTransactionOwner(transactionOwner);

        String sname = formatTextLine(name, rate, 1, 56, ' ');

        // The formatted name is the first parameter, followed by vt, the index that
        // findVatRateIndex returns for the rate.
        commandParams.add(new CommandParameter(this, "na", sname));

        commandParams.add(new CommandParameter(this, "vt", findVatRateIndex(rate)));

        INumber unitValue = TNumbersFactory.ZERO;
        INumber lineGross = TNumbersFactory.ZERO;

        // Two pricing modes. With printLineDiscount off and no void, the discount is folded into
        // the unit price sent as pr and no discount parameters follow. Otherwise pr is the list
        // price and the discount is described separately by rd and rp/rw below.
        if (printLineDiscount == false && inVoid==false) {
            // The calculateLineAmount result is used only when the discount has a type other than
            // NONE and a non-zero value; without one, the list price is the unit value.
            INumber lineDiscountValue = calculateLineAmount(quantity, amount, lineDiscount, getDiscountMode());
            if (lineDiscount.getType() != DiscountType5.NONE && !lineDiscount.getValue().isZero()) {
                // For example, quantity 3, amount 10.00 and a calculateLineAmount result of 20.00
                // give unitValue 20.00 / 3 = 6.67, rounded to two decimals.
                unitValue = lineDiscountValue.divideStd(quantity, 2);
            } else {
                unitValue = amount;
            }

            // lineGross is the undiscounted line minus the line rebuilt from the rounded unit
            // price. Continuing the example, 30.00 − 20.01 = 9.99, so the running value follows
            // the unit price actually sent and not the exact 10.00. Without a discount both terms
            // are equal and lineGross is 0.
            lineGross = quantity.multiply(amount).round(2).subtract(quantity.multiply(unitValue).round(2));
        } else {
            // In this mode the printer gets the list price, and lineGross is the line value minus
            // calculateLineAmount: 3 × 10.00 with a result of 27.00 gives 3.00.
            unitValue = amount;
            quantityGross = quantity.multiply(amount).round(2);
            lineGross = quantity.multiply(amount).round(2).subtract(calculateLineAmount(quantity, amount, lineDiscount, getDiscountMode()));
        }

        commandParams.add(new CommandParameter(this, "pr", TextUtils2.formatNumber(unitValue, 2)));

        commandParams.add(new CommandParameter(this, "il", quantity, 3));
        // Discount parameters are sent only in the second mode, only for a typed, non-zero
        // discount and only when lineGross is not zero, so a discount that works out to nothing on
        // the line is not announced.
        if ((printLineDiscount || inVoid) && lineDiscount.getType() != DiscountType5.NONE && !lineDiscount.getValue().isZero() && !lineGross.isZero()) {
            String prpc = "";
            // RATE discounts are sent under the key rp, every other type under rw.
            prpc = lineDiscount.getType() == DiscountType5.RATE ? "rp" : "rw";
            // rd holds the sign, and the amount is always sent positive. A value of 5.00 gives
            // rd=true and 5.00; a value of −5.00 gives rd=false and also 5.00.
            if (lineDiscount.getValue().signum() > 0) {
                commandParams.add(new CommandParameter(this, "rd", true));
                commandParams.add(new CommandParameter(this, prpc, TextUtils2.formatNumber(lineDiscount.getValue(), 2)));
            } else {
                commandParams.add(new CommandParameter(this, "rd", false));
                String fmt = TextUtils2.formatNumber(lineDiscount.getValue().negate(), 2);
                commandParams.add(new CommandParameter(this, prpc, fmt));
            }
            
            // rn is optional. The name is cut to 25 characters before applyVariables runs on it,
            // so the width limit applies to the raw name.
            if(lineDiscount.getName()!=null && lineDiscount.getName().length()>0){
                String dname = TextUtils2.fitToWidth(lineDiscount.getName(),25);
                commandParams.add(new CommandParameter(this, "rn", applyVariables(dname)));
            }
        }
        // The unit name is cut to 4 characters and always sent as jm, with applyVariables applied
        // after the cut.
        String jm = TextUtils2.fitToWidth(unitName, 4);
        commandParams.add(new CommandParameter(this, "jm", applyVariables(jm)));

        // st is set from inReturn for every line, sale or return.
        commandParams.add(new CommandParameter(this, "st", inReturn));

        CommandParameter[] cp = commandParams.toArray(new CommandParameter[commandParams.size()]);

        // Totals are updated only after trline is sent, so when sendCommand throws, the running
        // values in currentTransaction stay as they were.
        sendCommand(new CommandFrame2(this, "trline", cp));
        // The totals live in currentTransaction, not in transactionOwner. Its quantity accumulates
        // the calculateLineAmount result and its value accumulates lineGross; both are subtracted
        // for returns and added otherwise. printFooterLines later prints a non-zero value.
        FiscalItem rt = (FiscalItem) currentTransaction;
        if (inReturn) {
            rt.quantity = rt.quantity.subtract(calculateLineAmount(quantity, amount, lineDiscount, getDiscountMode()));
            rt.value = rt.value.subtract(lineGross);
        } else {
            rt.quantity = rt.quantity.add(calculateLineAmount(quantity, amount, lineDiscount, getDiscountMode()));
            rt.value = rt.value.add(lineGross);
        }

    }


    /**
     * Zamknięcie transakcji. W razie błędu drukarki transakcja jest
     * przerywana (prncancel).
     *
     * @param transactionOwner obiekt transakcji zamykanej
     * @param totalAmount suma do zapłaty
     * @param totalDiscount rabat liczony dla całego paragonu.
     * @param payments płatności, które zostaną wydrukowane na paragonie
     * fiskalnym
     * @param extraLines linie dodatkowe
     * @return
     * @throws PrinterException2 błąd sterownika
     */
    @Override
    public PrintResult createReport(Receipt15 transactionOwner, INumber totalAmount, Discount3 totalDiscount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {

        // Same enabled check as printSaleLine, but here the method returns the empty result
        // without sending any frame.
        if (transactionOwner != null) {
            final FiscalItem totals = (FiscalItem) transactionOwner;
            if (totals.enabled) {
                // transakcja była wycofana jako nierozpoczęta: pomijamy sprzedaż
                return PrinterFactory3.createEmptyResult();
            }
        }

        checkTransactionOwner(transactionOwner);

        // If the prncancel frame in the catch also fails, its exception propagates instead of the
        // original one.
        try {

            CommandParameter bc = null;
            CommandParameter cc = null;

            // system no
            if (printBarcodeSystemNo) {
                // With printBarcodeSystemNo set, the document number is built from the owner's
                // name and cashierCode. It is sent as bc in the same ftrcfg frame as the cashier
                // field.
                String sysNo = this.buildDocumentNumber(((FiscalItem) transactionOwner).name, cashierCode, null, null);
                bc = new CommandParameter(this, "bc", sysNo);
            }

            // cashier
            String cc_str = "";
            // printNipNumberOnCashierField puts the NIP found in extraLines into the 17-character
            // cashier field, and falls back to the cashier name when no NIP is found. In that mode
            // printNipLines is skipped below, so the NIP is sent only once.
            if(printNipNumberOnCashierField){
                if(findNipLine(extraLines, 17, true) !=null)
                    cc_str = findNipLine(extraLines, 17, true);
                else
                    cc_str = TextUtils2.fitToWidth(applyVariables(formatCashierName(cashier)),17);
            }
            else
                cc_str = TextUtils2.fitToWidth(applyVariables(formatCashierName(cashier)),17);
            
            // cc is always sent; the ftrcfg frame carries bc as well only when a barcode was
            // built.
            cc = new CommandParameter(this, "cc", cc_str);

            if (bc != null) {
                sendCommand(new CommandFrame2(this, "ftrcfg", cc, bc));
            } else {
                sendCommand(new CommandFrame2(this, "ftrcfg", cc));
            }

            // iOtherTotals collects the values that printPaymentLines and printCurrencyPayments
            // return. It is passed to printTransactionEnd along with whether the total is zero.
            INumber iOtherTotals = TNumbersFactory.ZERO;
			// The document discount is printed before any payment line.
			printDocumentDiscount(totalDiscount);

			iOtherTotals = printPaymentLines(payments);

            iOtherTotals = iOtherTotals.add(printCurrencyPayments(payments));

            
            // In NIP-on-cashier mode the separate NIP frames are left out.
            if(!printNipNumberOnCashierField)
                printNipLines(extraLines);

			// zamknięcie transakcji musi być przed liniami dodatkowymi stopki

            printTransactionEnd(iOtherTotals, totalAmount.isZero());

            // For a zero total, printItemEnds, the footer lines and trftrend are all skipped. Only
            // the non-zero path ends with trftrend, sent after the footer lines.
            if (!totalAmount.isZero()) {
                printItemEnds();
                printFooterLines(extraLines);

                sendCommand(new CommandFrame2(this, "trftrend"));
            }

        } catch (PrinterException2 ex) {
            sendCommand(new CommandFrame2(this, "prncancel"));
            throw ex;
        }

        // The success message is logged only after every printer step above has succeeded.
        String m = MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.###_Zakonczono_poprawnie");

        logMessage("", m, 0);
        // currentTransaction is cleared here and nowhere else in this method, so after a printer
        // error it still holds the FiscalItem.
        currentTransaction = null;
        // Marketing text comes after the transaction is cleared, and any exception from it is
        // ignored, so it cannot turn a finished receipt into a failure.
        try {
            printMarketingText(extraLines);
        } catch (Exception ex) {
        }
        // Every normal exit returns an empty result from PrinterFactory3.
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Sends one trnipset frame for each NIP_NUMBER entry whose value is not empty, cut to 20
     * characters as ni. Entries of other types leave text empty and send nothing.
     */
    protected void printNipLines(ReceiptExtra[] extraLines) throws ReceiptHandledException {
        try {

			for (ReceiptExtra ln : extraLines) {
                String text = "";
                switch (ln.getFieldType()) {
                    case NIP_NUMBER:
                        text = ln.getValue();
                        break;
                }
                if (text.length() > 0) {
                    CommandParameter ni = new CommandParameter(this, "ni", TextUtils2.fitToWidth(text, 20));
                    sendCommand(new CommandFrame2(this, "trnipset", ni));
                }
            }

        } catch (PrinterException2 ex) {
            // A printer error is logged at SEVERE and not rethrown, so createReport still closes
            // the transaction. The catch sits outside the loop, so entries after the failing one
            // are not sent.
            this.logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_podczas_drukowania_linii_dodatkowych_stopki"), ex);
        }
    }

    
    /**
     * Drukuje linie dodatkowe stopki paragonu fiskalnego.
     * @param extraLines 
     */
    protected void printFooterLines(ReceiptExtra[] extraLines) throws ReceiptHandledException {

        // The running totals are read from currentTransaction, which createReport clears only
        // after this method returns.
        final FiscalItem totals = (FiscalItem) currentTransaction;

        try {

            // Each recognised field type maps to a footer line id. Any other type leaves type at
            // −1 and is skipped. Values are cut to 40 characters for the na parameter.
            for (ReceiptExtra ln : extraLines) {
                int type = -1;
                String text = "";
                switch (ln.getFieldType()) {
                    case CUSTOMER_CARD:
                        type = 6;
                        text = ln.getValue();
                        break;
                    case LS_POINTS:
                        type = 1;
                        text = ln.getValue();
                        break;
                    case LS_POINTS_TOTAL:
                        type = 2;
                        text = ln.getValue();
                        break;
                    case TRANSACTION_NUMBER:
                        type = 0;
                        text = ln.getValue();
                        break;
                    case CAR_LICENSE_PLATE:
                        type = 3;
                        text = ln.getValue();
                        break;
                    case CAR_DRIVER_NAME:
                        type = 4;
                        text = ln.getValue();
                        break;
                    case CAR_MILEAGE:
                        type = 34;
                        text = ln.getValue();
                        break;
                    case BDO_NUMBER:
                        // BDO entries print only when printBdo is set; otherwise type stays −1 and
                        // the entry is skipped.
                        if (printBdo) {
                        type = 30;
                        // Everything except digits and dots is removed and the BDO prefix is
                        // added: 'nr 123-45.6' becomes 'BDO 12345.6'.
                        text = "BDO "+ln.getValue().replaceAll("[^\\d.]", "");
                        }
                        break;
                    case ORDER_FROM_CUSTOMER_NUMBER:
                        // Customer order numbers use the same id 30 as BDO, with their own prefix.
                        type = 30;
                        text = "zamówienia "+ln.getValue();
                        break;
                }
                if (type != -1) {
                    CommandParameter d = new CommandParameter(this, "id", type);
                    CommandParameter ni = new CommandParameter(this, "na", TextUtils2.fitToWidth(text, 40));
                    sendCommand(new CommandFrame2(this, "trftrln", d, ni));
                }
            }
            // A non-zero running value accumulated by printSaleLine adds a final line with id 29,
            // formatted to two decimals; the earlier example gives 9.99.
            if (!totals.value.isZero()) {

                CommandParameter d = new CommandParameter(this, "id", 29);
                CommandParameter ni = new CommandParameter(this, "na", totals.value.toStringFormatted("0.00"));
                sendCommand(new CommandFrame2(this, "trftrln", d, ni));
            }

        } catch (PrinterException2 ex) {
            // As in printNipLines, a failure here is only logged, so createReport goes on to send
            // trftrend.
            this.logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_podczas_drukowania_linii_dodatkowych_stopki"), ex);
        }
    }

    
    
    /**
     * Prints a telecode confirmation on form 200, started with 41. The content is a title line,
     * the device id, the result and session codes, dates, an optional status, note and title, the
     * amount, the telecode and a formatted footer. endForm is reached only when every earlier step
     * succeeds; a PrinterException2 skips it.
     */
    @Override
    public void handleTelekod(TelekodPrintout doc, boolean copy) throws FiscalPrintException {

        int form_descr = 200;

        try {

            startForm(form_descr, 41);

            // Only the original gets the telecode as a barcode, and only when the telecode is not
            // empty.
            if (!copy) {
                if (doc.getTelecode().length() != 0) {
                    CommandParameter bc = new CommandParameter(this, "bc", doc.getTelecode());
                    sendCommand(new CommandFrame2(this, "ftrcfg", bc));
                }
            }
            printSeparator();

            if (copy) {
                printLines(form_descr, 199, new String[0]);
            } else {
                printLines(form_descr, 198, new String[0]);
            }

            printSeparator();

            String[] ln = TextUtils2.chunkLines(doc.getDeviceId(), 26);

            for (int i = 0; i < ln.length; i++) {
                printLines(form_descr, 637, new String[]{ln[i]});
            }

            printSeparator();

            printLines(form_descr, 0, new String[]{Integer.toString(doc.getResultCode())});

            // The session code is cut to 32 characters after applyVariables.
            printLines(form_descr, 110, new String[]{TextUtils2.fitToWidth(applyVariables(doc.getSessionCode()), 32)});

            // %1$tF %1$tT formats the issue date as an ISO date plus 24-hour time (19 characters),
            // padded left to 29 next to the bundle label.
            printLines(form_descr, 709, new String[]{
                MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.Data_tr."),
                TextUtils2.padLeft(String.format("%1$tF %1$tT", doc.getIssueDate(), 29), 29, ' ')
            });

            // The payment date row is added only when a payment date exists, and it shows the date
            // part alone.
            if (doc.getPaymentDate() != null) {
                printLines(form_descr, 709, new String[]{
                    applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.Data_waz.")),
                    TextUtils2.padLeft(String.format("%1$tF", doc.getPaymentDate(), 29), 29, ' ')
                });
            }
            
            // Status text, note and title are each optional. Each is cut and then left-padded to
            // its width (35, 34 or 32), so it ends at the right edge of its field.
            if(doc.getStatusText().length() != 0){
                printLines(form_descr, 680, 
                        new String[]{
                            TextUtils2.padLeft(TextUtils2.fitToWidth(doc.getStatusText(), 35), 35, ' ')
                        }
                );
            }
            
            if(doc.getNote().length() != 0){
                printLines(form_descr, 706, 
                        new String[]{
                            "SN:",
                            TextUtils2.padLeft(TextUtils2.fitToWidth(doc.getNote(), 34), 34, ' ')
                        }
                );
            }
            
            if (doc.getTitle().length() != 0) {
                printLines(form_descr, 580, new String[]{
                    TextUtils2.padLeft(TextUtils2.fitToWidth(applyVariables(doc.getTitle()), 32), 32, ' ')
                });
            }

            // The amount always prints, with two decimals, right-aligned in 11 characters.
            printLines(form_descr, 289, new String[]{
                TextUtils2.padLeft(doc.getAmount().toStringFormatted("0.00"), 11, ' ')
            });

            if (doc.getTelecode().length() != 0) {
                if (doc.getTelecode().length() > 22) {
                    String[] lnn = TextUtils2.chunkLines(doc.getTelecode(), 22);
                    
                    for(String s : lnn){
                        printLines(form_descr, 268, new String[]{
                            TextUtils2.padLeft(TextUtils2.fitToWidth(s, 22), 22, ' ')
                        });
                    }
                } else {
                    printLines(form_descr, 268, new String[]{
                        TextUtils2.padLeft(TextUtils2.fitToWidth(doc.getTelecode(), 22), 22, ' ')
                    });
                }
            }

            printSeparator();

            // The footer text goes through printFormattedLines, which handles the $n, $l and $d
            // markers.
            printFormattedLines(doc.getFooter());

            printSeparator();

            endForm(form_descr);

        } catch (PrinterException2 ex) {
            // Any PrinterException2 becomes a FiscalPrintException with the same message and
            // cause.
            throw new FiscalPrintException(ex.getMessage(), ex);
        }
    }

    
    /**
     * Prints a prepaid top-up confirmation on form 200, started with 30. It follows the same
     * pattern as handleTelekod, with card type, cashier, terminal, operator text, dates, amounts,
     * a message and the auth code.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo doc, boolean copy) throws FiscalPrintException {

        // Only ACCEPT_BILL documents are printed. For any other action no frame is sent and the
        // method returns normally.
        if (doc.getAction() != ErrorAction.ACCEPT_BILL) {
            return;
        }

        int form_descr = 200;

        try {

            startForm(form_descr, 30);

            printSeparator();

            if (copy) {
                printLines(form_descr, 199, new String[0]);
            } else {
                printLines(form_descr, 198, new String[0]);
            }

            printSeparator();

            String[] ln = TextUtils2.chunkLines(doc.getCardType(), 26);

            for (int i = 0; i < ln.length; i++) {
                printLines(form_descr, 637, new String[]{ln[i]});
            }

            String facnNo = String.valueOf(doc.getLineCount());
            String facnVal = TextUtils2.fitToWidth(applyVariables(doc.getCashier()), 7);
            printLines(form_descr, 285, new String[]{
                facnNo, facnVal
            });

            // Terminal id and serial, cut to 8 and 16 characters, print only when the terminal id
            // is not empty.
            if (doc.getTerminalId().length() != 0) {
                printLines(form_descr, 172, new String[]{
                    TextUtils2.fitToWidth(doc.getTerminalId(), 8),
                    TextUtils2.fitToWidth(doc.getSerial(), 16)
                });
            }

            printSeparator();

            printLines(form_descr, 174, new String[]{""});
            printFormattedLines(doc.getOperator());
            printLines(form_descr, 175, new String[]{
                TextUtils2.fitToWidth(applyVariables(doc.getDateText()), 35)
            });
            // The due-date row is optional and, like the payment date on the telecode slip, shows
            // only the ISO date.
            if (doc.getTimestamp() != null) {
                printLines(form_descr, 709, new String[]{
                    applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.Termin_pl.")),
                    TextUtils2.padLeft(String.format("%1$tF", doc.getTimestamp(), 29), 29, ' ')
                });
            }

            printSeparator();

            String vStr;

            if (!doc.getAmount().isZero()) {
                vStr = String.format("%22s", doc.getAmount().toStringFormatted("0.00"));
                printLines(form_descr, 179, new String[]{
                    vStr
                });

            }
            if (!doc.getFee().isZero()) {
                vStr = String.format("%18s", doc.getFee().toStringFormatted("0.00"));
                printLines(form_descr, 184, new String[]{
                    vStr
                });
            }
            if (!doc.getInterest().isZero()) {
                // The interest format pattern comes from the message bundle, not the fixed 0.00
                // used for the other amounts.
                vStr = String.format("%18s", doc.getInterest().toStringFormatted(
                        MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.(odsetki)_0.00")));
                printLines(form_descr, 184, new String[]{
                    vStr
                });
            }

            vStr = String.format("%18s", doc.getTotal().toStringFormatted("0.00"));
            printLines(form_descr, 185, new String[]{
                vStr
            });

            printSeparator();

            // notatka krótka drukowana osobną linią formatki, dłuższa jako zwykły tekst
            if (TextUtils2.containsOnlyChars(doc.getMessage(), TextUtils2.ALLOWED_CHARS)) {
                // The length limit depends on the characters: 15 when the message holds only
                // ALLOWED_CHARS, 30 otherwise. Both short paths go through printNoteLine, which
                // applies applyVariables; the long paths print the message cut to 38 without it.
                if (doc.getMessage().length() <= 15) {
                    printNoteLine(form_descr, doc.getMessage());
                } else {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.fitToWidth(doc.getMessage(), 38)
                    });
                }
            } else {
                if (doc.getMessage().length() <= 30) {
                    printNoteLine(form_descr, doc.getMessage());
                } else {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.fitToWidth(doc.getMessage(), 38)
                    });

                }
            }

            printSeparator();

            // The auth code text is printed through printFormattedLines, between two separators.
            printFormattedLines(doc.getAuthCode());

            printSeparator();

            endForm(form_descr);

        } catch (PrinterException2 ex) {
            // A PrinterException2 is converted as in handleTelekod, and endForm is skipped on that
            // path.
            throw new FiscalPrintException(ex.getMessage(), ex);
        }

    }

    
    /**
     * Drukowanie potwierdzenia transakcji jako dokument niefiskalny.
     * Drukuje bez otwierania i kończenia formatki, dodaje tylko kolejne
     * linie z datą transakcji.
     * 
     * @param form_descr
     * @param trn
     * @throws PrinterException2 
     */
    @Override
	protected void printTransactionHeader(int form_descr, TransactionRecord3 trn) throws ReceiptHandledException {

		sendFormCommand(form_descr, 0);
		
		printLines(form_descr, 132, new String[]{
					applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.Data")),
					TextUtils2.padLeft(String.format("%1$tF  %1$tT", trn.getTransactionDate(), 29), 29, ' ')
				});

		sendFormCommand(form_descr, 0);

	}
    
    
    
    /**
     * Krótka notatka w osobnej linii: numer linii formatki dla niej nie jest znany w tym
     * sterowniku, więc notatka idzie zwykłą linią tekstu 711.
     */
    protected void printNoteLine(int form_descr, String note) throws ReceiptHandledException {
        // applyVariables runs before the 38-character cut, so the cut applies to the substituted
        // text.
        printLines(form_descr, 711, new String[]{
            TextUtils2.fitToWidth(applyVariables(note), 38)
        });
    }

    protected void printFormattedLines(String sin) throws ReceiptHandledException {
        int form_descr = 200;

        int line_len = 38;

        sin = applyVariables(sin);
        sin = sin.replace("$n", "\n");
        // Surrounding $l with breaks isolates it after the split: 'A$lB' becomes the lines 'A',
        // '$l' and 'B'.
        sin = sin.replace("$l", "\n$l\n");

        String sins[] = TextUtils2.splitBy(sin, "\n");

        // linie zawierające $d są pomijane
        sin = "";
        // Each kept line is appended with a trailing newline. For example, 'x$n$dy$nz' splits into
        // 'x', '$dy' and 'z'; the middle one is dropped and the text becomes 'x', newline, 'z',
        // newline before wrapping.
        for (String s : sins) {
            if (s.contains("$d")) {

            } else {
                sin += s + "\n";
            }
        }

        String lines[] = TextUtils2.wrapLines(sin, line_len);

        // When wrapping yields no rows, nothing is sent, not even an empty line.
        if (lines.length == 0) {
            return;
        }

        for (String s : lines) {
            // expandTemplate gets the row and the width 38 before the result is sent as the row's
            // single field.
            printLines(form_descr, 711, new String[]{
                expandTemplate(s, line_len)
            });
        }
    }

    
    private void printSeparator() throws ReceiptHandledException {
        int form_descr = 200;

        sendFormCommand(form_descr, 0);
    }
    
    /**
     * With header true, sends imgheaderset and imgfooterset for each image number that parses to
     * non-zero. With header false, resets both to 0. When both settings parse to 0, nothing is
     * sent in either mode. For example, ImgHeader '3' and an empty ImgFooter send only
     * imgheaderset no=3 before the coupon, and both resets after it.
     */
    private void printImageHeaderFooter(boolean header) throws ReceiptHandledException {
        int image_header = TextUtils2.parseIntOr(imageHeader,0);
        int image_footer = TextUtils2.parseIntOr(imageFooter,0);
        
        if(image_header==0 && image_footer==0)
            return;
        
        if(header){
            if(image_header != 0){
                CommandParameter p1 = new CommandParameter(this, "no", image_header);
                sendCommand(new CommandFrame2(this, "imgheaderset", p1));
            }
            if(image_footer != 0){
                CommandParameter p1 = new CommandParameter(this, "no", image_footer);
                sendCommand(new CommandFrame2(this, "imgfooterset", p1));
            }
        }
        else{
            // One parameter with no=0 is reused for both reset frames.
            CommandParameter p1 = new CommandParameter(this, "no", 0);
            sendCommand(new CommandFrame2(this, "imgheaderset", p1));
            sendCommand(new CommandFrame2(this, "imgfooterset", p1));
        }
            
    }
    
    
    /**
     * Drukowanie kuponu
     * @param coupon
     * @param counterStr
     * @throws CouponException 
     */
    @Override
	public void process(PromotionEntry coupon, String counterStr) throws CouponException {
        
        // Form 200 is used for every coupon kind; fl starts as a 7-space indent for the validity
        // row.
        int form_descr = 200;
        String fl = "       ";
        
        try{
            // The images are set before the form starts and reset after it ends; on a printer
            // error they are reset before the exception is passed on.
            printImageHeaderFooter(true);
            
            // In special mode the form opens through printFormStart with 84 and a heading,
            // followed by a separator. Otherwise startForm uses 77 for the bon rule and 16 for any
            // other rule.
            if(couponSpecialMode==true){
                printFormStart(form_descr, 84, applyVariables("KUPON LOTERYJNY"));
                printSeparator();
            }
            else{
                if (coupon.getRule().equals(CouponKind2.bon)) {
                    // bon
                    startForm(form_descr, 77);
                } else {
                    // kupon rabatowy
                    startForm(form_descr, 16);
                }
            }

            // The coupon code is always configured as the barcode right after the form opens, in
            // both modes.
            CommandParameter bc = new CommandParameter(this, "bc", coupon.getCode());
                sendCommand(new CommandFrame2(this, "ftrcfg", bc));

            if(couponSpecialMode==false){
                printLines(form_descr, 563, new String[0]);

                // Percent coupons print the amount followed by ' %'. Other coupons append the
                // reference when it is non-empty, and ' PLN' otherwise, so 5.00 with the reference
                // 'EUR' prints '5.00 EUR'.
                if (coupon.getType() == RewardType.procent) {
                    printFormLine2(form_descr, 706, new String[]{
                        "",
                       coupon.getAmount().toStringFormatted("0.00") + " %"
                    });
                } else {
                    printFormLine2(form_descr, 706, new String[]{
                        "",
                       coupon.getAmount().toStringFormatted("0.00") + ((coupon.getReference() != null && coupon.getReference().length() > 0) ? " " + coupon.getReference() : " PLN")
                    });
                }


                printLines(form_descr, 563, new String[0]);
            }
            
            printLines(form_descr, 91, new String[]
                {
                    "",counterStr
                });
            
            // The validity row is the indent, then the bundle's od_ text and the start date, then
            // the _do_ text and the end date, each as dd-MM-yyyy. A missing date drops its part,
            // and with neither date the row holds only spaces.
            if (coupon.getStartDate() != null) {
                fl+=MessageBundle13.getInstance().getString("TFiscalPrinterComboHD.od_")+ coupon.getStartDate().format("dd-MM-yyyy");
            }
            if (coupon.getEndDate() != null) {
                fl+=MessageBundle13.getInstance().getString("TFiscalPrinterComboHD._do_")+ coupon.getEndDate().format("dd-MM-yyyy");
            }
            
            printLines(form_descr, 299, new String[]
                {
                    fl
                });

			// drukowanie opisu
			printSeparator();
			if (coupon.getNote() != null && coupon.getNote().length() > 0) {
				this.formatLabelValue("", coupon.getNote());
			}

			printSeparator();

			this.endForm(form_descr);

            // Images are reset only after endForm, so they stay set for the whole coupon.
            printImageHeaderFooter(false);
            
		} catch (PrinterException2 ex) {
			// On failure the images are reset as well. An error from that reset is ignored, so the
			// CouponException carries the original message and cause, with false as its third
			// argument.
			try {
				printImageHeaderFooter(false);
			} catch (PrinterException2 ex2) {
			}
			throw new CouponException(ex.getMessage(), ex, false);
		}
    }
    
    
    
            
    
    
    /**
     * Reports kitchen-order support; handle(Document2) is the method that prints the orders.
     */
    @Override
    public boolean supportsKitchenOrders(){
        return true;
    }
    
    
    /**
     * Prints a label with a wrapped value on two-field rows of form 200, with the label only on
     * the first row. The $n and $l markers are handled as in printFormattedLines, but lines
     * containing $d are kept. The label length is measured before applyVariables.
     */
    protected void formatLabelValue(String label, String value) throws ReceiptHandledException {
        int form_descr = 200;
        int labelWidth = 5;
        int valueWidth = 34;
        int formLine = 706;

        // dłuższa etykieta wymaga innej linii formatki
        if (label.length() > 5) {
            labelWidth = 10;
            valueWidth = 29;
            formLine = 709;
        }

        String labelText = TextUtils2.fitToWidth(applyVariables(label), labelWidth);
        String[] lines = TextUtils2.wrapLines(applyVariables(value).replace("$n", "\n").replace("$l", "\n$l\n"), valueWidth);

        // An empty value prints nothing, not even the label.
        if (lines.length == 0) {
            return;
        }

        boolean first = true;
        for (String line : lines) {
            if (first) {
                printLines(form_descr, formLine, new String[]{labelText, expandTemplate(line, valueWidth)});
                first = false;
            } else {
                printLines(form_descr, formLine, new String[]{"", expandTemplate(line, valueWidth)});
            }
        }
    }
    
    
    /**
     * Sends a formline frame directly, without printLines. Empty values become a single space so
     * each one keeps its slot: {'', '5.00 %'} becomes a space, a newline and then '5.00 %'. sw and
     * sh are always '1', and with no values only fn and fl are sent.
     */
    private void printFormLine2(int form_descr, int line, String... values) throws ReceiptHandledException {
        // wartości pól przekazywane w jednym parametrze, oddzielone znakiem nowej linii
        StringBuilder builder = new StringBuilder();
        for (String s : values) {
            if (s.length() != 0) {
                builder.append(s);
            } else {
                builder.append(" ");
            }
            builder.append("\n");
        }
        // Removes the separator added after the last value, so n values give n − 1 newlines.
        if (builder.toString().endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }

        CommandParameter s1 = new CommandParameter(this, "s1", builder.toString());
        CommandParameter fn = new CommandParameter(this, "fn", form_descr);
        CommandParameter fl = new CommandParameter(this, "fl", line);
        CommandParameter sw = new CommandParameter(this, "sw", "1");
        CommandParameter sh = new CommandParameter(this, "sh", "1");

        if (values.length == 0) {
            sendCommand(new CommandFrame2(this, "formline", fn, fl));
        } else {
            sendCommand(new CommandFrame2(this, "formline", s1, fn, fl, sw, sh));
        }
    }
    
    
    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        KitchenOrder orderInfo = (KitchenOrder) document;

        int form_descr = 200;

        try {

            startForm(form_descr, 74);
            printSeparator();

            boolean cname = false;

            // A count of −1 marks a kitchen-wide printout: the Kasa row then shows 'Kuchnia', and
            // the order row shows 'Wszystkie zamówienia' instead of the count and the order
            // number.
            if (orderInfo.getCount() == -1) {
                cname = true;
            }

            printLines(form_descr, 709, new String[]{
                "Kasa:",
                ((cname == false) ? ("" + orderInfo.getCount()) : ("Kuchnia"))
            });

            printLines(form_descr, 709, new String[]{
                "Dokument:",
                orderInfo.getTitle()
            });
            
            printLines(form_descr, 709, new String[]{
                "Czas:",
                orderInfo.getDate().format("HH:mm:ss")
            });
            
            // A getPrinterName equal to 'customerpickup', in any letter case, prints an unlabeled
            // pickup row. Any other non-empty value is printed under 'Kierowca:'.
            if(orderInfo.getPrinterName()!=null && orderInfo.getPrinterName().length()>0){
                if(orderInfo.getPrinterName().toLowerCase().equals("customerpickup")){
                    printLines(form_descr, 709, new String[]{
                    "",applyVariables("Odbiór własny")
                    });
                }else{
                    printLines(form_descr, 709, new String[]{
                    "Kierowca:",applyVariables(orderInfo.getPrinterName())
                    });
                    }
            }

            printSeparator();

            // ca is set when the order is closed; it makes every priced item show 'anul.' in the
            // table below.
            boolean ca=false;
                    
            printLines(form_descr, 709, new String[]{
                "",
                    applyVariables(cname==false?("Zlecenie nr "+orderInfo.getCashier()) : "Wszystkie zamówienia")
                });
            // The table row is skipped for a null, empty or '-1' customer name.
            if (orderInfo.getCustomerName() != null
                && orderInfo.getCustomerName().length() > 0
                && !orderInfo.getCustomerName().equals("-1")) {
                printLines(form_descr, 709, new String[]{
                    "", "Stolik nr "+orderInfo.getCustomerName()
                });

            }

            // The footer row is always sent, with an empty value when the order has no footer.
            printLines(form_descr, 709, new String[]{
                "",
                (orderInfo.getFooter() != null && orderInfo.getFooter().length() > 0) ? orderInfo.getFooter() : ""
            });
            

            // Status rows: a closed order prints 'Anulowano'. The open and finished rows print
            // only for orders that are not closed, and the modified row is independent of the
            // other flags.
            if (orderInfo.isClosed()) {
                printLines(form_descr, 709, new String[]{
                    "",
                    applyVariables("Anulowano")
                });
                ca=true;
            }
            if (orderInfo.isOpen() && !orderInfo.isClosed()) {
                printLines(form_descr, 709, new String[]{
                    "",
                    applyVariables("Zaktualizowano nr stolika")
                });
            }
            if (orderInfo.isFinished() && !orderInfo.isClosed()) {
                printLines(form_descr, 709, new String[]{
                    "",
                    applyVariables("Nastąpiły zmiany")
                });
            }
            if (orderInfo.isModified()) {
                printLines(form_descr, 709, new String[]{
                    "",
                    applyVariables("Przerwa w łączności")
                });
            }

            printSeparator();

            // The table is framed by dashed rules, made by padding an empty string to 38 with '-'.
            printLines(form_descr, 711, new String[]{
                TextUtils2.padRight("", 38, 38, '-')
            });
            
            printLines(form_descr, 711, new String[]{
                "LP | PRODUKT                | "+applyVariables("ILOŚĆ")+"  "
            });
            
            printLines(form_descr, 711, new String[]{
                TextUtils2.padRight("", 38, 38, '-')
            });
            
            // Items are read only after refresh(). getItemCount and getItem drive the rows, while
            // getItems is searched for matches.
            orderInfo.refresh();
            
            // acnt becomes 1 when the item's non-null uuid equals the uuid of any entry in
            // getItems. Such items show 'wyk.' in the price column and never get the gift prefix.
            for (int i = 0; i < orderInfo.getItemCount(); i++) {

                int acnt = 0;
                
                for (int j = 0; j < orderInfo.getItems().length; j++) {
                    if (orderInfo.getItem(i).getUuid() != null && orderInfo.getItem(i).getUuid().equals(orderInfo.getItems()[j].getUuid())) {
                        acnt = 1;
                    }
                }


                String mdf[] = orderInfo.getItem(i).getLines();
                // A quantity of 999 leaves the quantity column blank.
                String quantity = (orderInfo.getItem(i).getQuantity() == 999) ? ("") : (Integer.toString(orderInfo.getItem(i).getQuantity()));
                String name = applyVariables(orderInfo.getItem(i).getCode());

                // Gift items without a match get '## ' in front of the name.
                if (orderInfo.getItem(i).isGift() && acnt == 0) {
                    name = "## " + name;
                }

                // Void and discounted items both get '-' in front; the else-if keeps it to a
                // single dash when both flags are set.
                if (orderInfo.getItem(i).isVoid()) {
                    name = "-" + name;
                } else if (orderInfo.getItem(i).isDiscounted()) {
                    name = "-" + name;
                }

                // Etykieta 
                String fprice = "";
                String label = "";
                // Price column precedence for items with a price: 'anul.' for a cancelled order or
                // for a discounted item with sku 'Normal', then 'wyk.' for matched items, then
                // nothing for quantity −6, and otherwise the price to three decimals. Items
                // without a price get an empty column.
                if (orderInfo.getItem(i).getPrice() != null) {
                    if (((orderInfo.getItem(i).isDiscounted() && "Normal".equals(orderInfo.getItem(i).getSku())) || ca)) {
                        fprice = "anul.";
                    } else if (acnt != 0) {
                        fprice = "wyk.";
                    } else if(orderInfo.getItem(i).getQuantity()==-6) {
                        fprice ="";
                        label ="";
                    } else {
                        INumber iprice = orderInfo.getItem(i).getPrice();
                        
                        // Finished orders print the sign as a separate label followed by the
                        // absolute price: −2.5 shows '-' and '2.500'. Only positive prices get
                        // '+', so zero gets '-'.
                        if (orderInfo.isFinished()) {
                            label = (iprice.isPositive()) ? ("+") : ("-");

                            if (iprice.isNegative()) {
                                iprice = iprice.negate();
                            }
                        }
                        fprice = iprice.toStringFormatted("0.000");
                    }
                }

                // Names over 24 characters after trimming become 21 characters plus '...', which
                // is exactly 24; shorter names are padded to 24.
                String sn = name.trim();

                if (sn.length() > 24) {
                    name = sn.substring(0, 21);
                    name = name.concat("...");
                } else {
                    name = TextUtils2.padRight(sn, 24, 24, ' ');
                }

                // The quantity is padded to 3 characters before the first '|'.
                quantity = "" + TextUtils2.padRight(quantity, 3, 3, ' ');

                String row = quantity + "|";
                row += name;
                row += "|";
                row += label;
                // With the 3- and 24-character columns the row is 29 characters, plus one for a
                // sign label. The price is therefore right-aligned in the remaining 9 or 8
                // characters so the row reaches 38.
                row += TextUtils2.padLeft(fprice, 38 - row.length(), ' ');

                printLines(form_descr, 711, new String[]{
                    row
                });

                String comment = orderInfo.getItem(i).getNote();

                if (comment != null && comment.length() > 0) {
                    // Item notes wrap to 20 characters, and CR and LF are removed from each row.
                    // The first row gets '  * ' after the '   |' indent, and later rows get spaces
                    // in its place. Each row is padded to 28 and ends with '|' and eight spaces.
                    String lx[] = TextUtils2.wrapLines(comment, 20);
                    String prefix = "   |  * ";

                    for (int j = 0; j < lx.length; j++) {

                        String s = TextUtils2.padRight(prefix + applyVariables(lx[j].replaceAll("(\\r|\\n)", "")), 28, 28, ' ') + "|        ";
                        printLines(form_descr, 711, new String[]{s});

                        prefix = "   |    ";
                    }
                }

                boolean pst = true;
                
                // Modifier lines from getLines print only for items that are not discounted and
                // only when getLines is non-null, in the same layout as the notes.
                pst=!orderInfo.getItem(i).isDiscounted();
                
                if (pst && mdf != null) {
                    for (int j = 0; j < mdf.length; j++) {

                        String s = TextUtils2.padRight("   |  * " + applyVariables(mdf[j].replaceAll("(\\r|\\n)", "")), 28, 28, ' ') + "|        ";

                        printLines(form_descr, 711, new String[]{s});
                    }
                }
            }
            
            printLines(form_descr, 711, new String[]{
                TextUtils2.padRight("", 38, 38, '-')
            });

            // A non-empty header prints after the closing rule as a comment block wrapped to 38;
            // for a paid order the heading gets '## ' in front.
            if (orderInfo.getHeader() != null && orderInfo.getHeader().length() > 0) {

                if (orderInfo.isPaid()) {
                    printLines(form_descr, 709, new String[]{
                        "", "## Komentarz"
                    });

                } else {
                    printLines(form_descr, 709, new String[]{
                        "", "Komentarz"
                    });
                }

                String lines[] = TextUtils2.wrapLines(applyVariables(orderInfo.getHeader()), 38);

                for (String s : lines) {
                    printLines(form_descr, 711, new String[]{
                        s
                    });
                }
            }

            printSeparator();

            endForm(form_descr);

        } catch (PrinterException2 ex) {
            throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", ex);
        }

    }

    /**
     * Drukuje wynik zamknięcia dnia w systemie terminali kartowych.
     *
     * @param report zamknięcie dnia
     * @param reportLevel poziom szczegółowości raportu
     * @throws CardPrintException
     */
    @Override
    public void printOrder(CardPaymentReport report, ReceiptType2 reportLevel) throws CardPrintException {
        
        int form_descr = 17;

        try {

            startForm(form_descr, 0);

            // The inner finally closes form 17 even when a line fails; the outer catch then
            // converts the error into a CardPrintException.
            try {

                sendFormCommand(form_descr, 0);

                // The title is centered by hand in 34 characters: 9 spaces, 15 letters and 10
                // spaces.
                String s = "         ZAMKNIĘCIE DNIA          ";
                printLines(form_descr, 0, new String[]{applyVariables(s)});

                printLines(form_descr, 0, new String[]{"        "+report.getTime().format("dd.MM.yyyy HH:mm")});

                sendFormCommand(form_descr, 0);

                printLines(form_descr, 0, new String[]{"od rach.: "+report.getReceiptNumberBegin()});
                printLines(form_descr, 0, new String[]{"do rach.: "+report.getReceiptNumberEnd()});
                printLines(form_descr, 0, new String[]{"TID: "+report.getTerminalID()});
                printLines(form_descr, 0, new String[]{"MID: "+report.getStoreID()});

                sendFormCommand(form_descr, 0);

                s = "                ilość       kwota";
                printLines(form_descr, 0, new String[]{applyVariables(s)});
                
                // Each summary row is a 17-character label, the count right-aligned in 3, two
                // spaces and the value right-aligned in 11, 33 characters in all. For example, 5
                // sales worth 123.40 give '  5' and '     123.40' after the label.
                s = applyVariables("Sprzedaż         ")+TextUtils2.padLeft(Integer.toString(report.getPaymentCount()),3,' ')+"  "+TextUtils2.padLeft(report.getPaymentValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                s = applyVariables("Sprzedaż anul.   ")+TextUtils2.padLeft(Integer.toString(report.getPaymentCancelCount()),3,' ')+"  "+TextUtils2.padLeft(report.getPaymentCancelValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                
                s = "Zwrot            "+TextUtils2.padLeft(Integer.toString(report.getRefundCount()),3,' ')+"  "+TextUtils2.padLeft(report.getRefundValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                s = "Zwrot anul.      "+TextUtils2.padLeft(Integer.toString(report.getRefundCancelCount()),3,' ')+"  "+TextUtils2.padLeft(report.getRefundCancelValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                s = "----------------------------------";
                printLines(form_descr, 0, new String[]{s});
                
                
                // Razem uses getTransactionCount and getTotalValue as the report provides them;
                // they are not summed from the rows above.
                s = "Razem            "+TextUtils2.padLeft(Integer.toString(report.getTransactionCount()),3,' ')+"  "+TextUtils2.padLeft(report.getTotalValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                
                sendFormCommand(form_descr, 0);
                
                s = applyVariables("Wypłata gotówki  ")+TextUtils2.padLeft(Integer.toString(report.getCashBackCount()),3,' ')+"  "+TextUtils2.padLeft(report.getCashBackValue().toStringFormatted("0.00"),11,' ');
                printLines(form_descr, 0, new String[]{s});
                
                sendFormCommand(form_descr, 0);

                // The DCC subtotal block appears only when there were DCC sales or refunds. It is
                // a two-field heading row followed by two summary rows and a blank form line.
                if (report.getDccPaymentCount()!=0 || report.getDccRefundCount()!=0) {
                   
                    printLines(form_descr, 0, new String[]{"","W tym DCC:"});
                    
                    s = applyVariables("Sprzedaż         ")+TextUtils2.padLeft(Integer.toString(report.getDccPaymentCount()),3,' ')+"  "+TextUtils2.padLeft(report.getDccPaymentValue().toStringFormatted("0.00"),11,' ');
                    printLines(form_descr, 0, new String[]{s});
                    
                    s = applyVariables("Zwrot            ")+TextUtils2.padLeft(Integer.toString(report.getDccRefundCount()),3,' ')+"  "+TextUtils2.padLeft(report.getDccRefundValue().toStringFormatted("0.00"),11,' ');
                    printLines(form_descr, 0, new String[]{s});
                    
                    sendFormCommand(form_descr, 0);
                }

                // The transaction list is printed when the extended report is enabled or the level
                // is not SIMPLIFIED. In this block, EXTENDED, or SIMPLIFIED or UNKNOWN with the
                // extended flag, gives the multi-line layout; NORMAL gives one line; other levels
                // print only the frame.
                if (extendedCardReport || reportLevel != ReceiptType2.SIMPLIFIED) {

                    // The transaction list is framed by 34-character rules.
                    printLines(form_descr, 0, new String[]{"------------TRANSAKCJE------------"});

                    List<ReportTransactionEntry> trl = report.getTransactions();

                    for (ReportTransactionEntry tr : trl) {

                        // Types outside the four cases print as 'UN'.
                        String type = "UN";
                        switch (tr.getType()) {
                            case SALE:
                                type = "S";
                                break;
                            case SALE_CANCEL :
                                type = "SC";
                                break;
                            case REFUND  :
                                type = "R";
                                break;
                            case REFUND_CANCEL:
                                type = "RC";
                                break;
                        }

                        if (reportLevel == ReceiptType2.EXTENDED || reportLevel == ReceiptType2.SIMPLIFIED || (reportLevel == ReceiptType2.UNKNOWN && extendedCardReport)) {
                            // First extended row: the type left-aligned in 2, the transaction
                            // number cut to 6, time and date as 'HH:mm dd.MM.yy' in 14, and the
                            // amount in 9. That gives 2+1+6+1+14+1+9 = 34, so the final cut to 34
                            // only matters for longer values.
                            s = String.format("%-2s %6s %14s %9s", type, TextUtils2.fitToWidth(tr.getTransactionNumber(), 6), tr.getDate().format("HH:mm dd.MM.yy"), tr.getAmount().toStringFormatted("0.00"));
                            printLines(form_descr, 0, new String[]{TextUtils2.fitToWidth(s, 34)});

                            // Second row: the card number in 16, the auth code left-aligned in 8
                            // and the cashback in 8, which also totals 34.
                            s = String.format("%16s %-8s %8s", TextUtils2.fitToWidth(tr.getCardNumber(), 16), TextUtils2.fitToWidth(tr.getAuthorizationCode(), 8), tr.getCashBack().toStringFormatted("0.00"));
                            printLines(form_descr, 0, new String[]{TextUtils2.fitToWidth(s, 34)});

                            // A third row, sent as the second field of a two-field line, appears
                            // when the card name, authorization method or read method is
                            // non-empty; its widths give 20+1+6+1+6 = 34.
                            if (tr.getCardName().length() > 0 || tr.getAuthorizationMethod().length() > 0 || tr.getCardReadMethod().length() > 0) {
                                String s1 = String.format("%-20s %-6s %6s", TextUtils2.fitToWidth(tr.getCardName(), 20), TextUtils2.fitToWidth(tr.getAuthorizationMethod(), 6), TextUtils2.fitToWidth(tr.getCardReadMethod(), 6));
                                printLines(form_descr, 0, new String[]{"", TextUtils2.fitToWidth(s1, 34)});
                            }
                            // DCC transactions add a row with the currency, 11 spaces, the rate to
                            // three decimals in 10 and the DCC amount in 10, again 34 for a
                            // 3-letter currency.
                            if (!tr.getDccAmount().isZero()) {
                                s = String.format("%3s           %10s%10s", tr.getCurrencyName(), tr.getDccConversionRate().toStringFormatted("0.000"), tr.getDccAmount().toStringFormatted("0.00"));
                                printLines(form_descr, 0, new String[]{TextUtils2.fitToWidth(s, 34)});
                            }

                            // A blank row separates transactions in this layout.
                            printLines(form_descr, 0, new String[]{
                                ""
                            });

                        } else if (reportLevel == ReceiptType2.NORMAL) {
                            
                            // NORMAL gives one row per transaction: type in 2, the auth code cut
                            // to 7 inside 8, the number in 7, cashback in 8 and amount in 8, 34 in
                            // all. The transaction number is not cut, so a long one pushes the row
                            // past 34 before the final cut.
                            s = String.format("%-2s %8s%7s%8s%8s", type, TextUtils2.fitToWidth(tr.getAuthorizationCode(), 7), tr.getTransactionNumber(), tr.getCashBack().toStringFormatted("0.00"), tr.getAmount().toStringFormatted("0.00"));
                            printLines(form_descr, 0, new String[]{TextUtils2.fitToWidth(s, 34)});
                        }
                    }

                    printLines(form_descr, 0, new String[]{"----------------------------------"});
                }
            } finally {
                endForm(form_descr);
            }

        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }
    
    
    
    
    @Override
    public PrintResult closeReceipt(InvoicePrintData idata, Payment4[] payments, boolean copy) throws ReceiptHandledException {
        
        String fl="";
        
        int form_descr = 200;

        try {
            
            startForm(form_descr, 84);
            String col1 = "";
            String col2 = "";
            List<InvoiceLine> bl=null;
            
            
            String cnr = "";
            
            // The title and number may wrap onto several centered 38-character rows.
            String[] ils = TextUtils2.wrapLines(idata.getTitle()+" "+ idata.getNumber(), 38);
            
            
            // Each wrapped part of the title and number is centered in 38 after applyVariables.
            for (String minvoice : ils) {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables(minvoice), 38, ' ') });
            }
            
            // A duplicate gets an extra centered line carrying the current date as dd.MM.yyyy.
            if(idata.isDuplicate()){
                cnr="DUPLIKAT Z DNIA "+DateFactory.now().format("dd.MM.yyyy");
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables(cnr), 38, ' ') });
            }
                    
            
            // The subtitle is optional, and it is wrapped and centered like the title.
            if(idata.getSubtitle()!=null && idata.getSubtitle().length()>0){
                String[] notes = TextUtils2.wrapLines(idata.getSubtitle(), 38);
                
                for (String snote : notes) {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables(snote), 38, ' ') });
                }
            }

            printLines(form_descr, 711, new String[]{
                ""});
            
            // Issue and sale dates print only when present, both as dd-MM-yyyy; the sale date
            // takes two rows.
            if(idata.getIssueDate()!=null){
                printLines(form_descr, 711, new String[]{
                applyVariables("Data wystawienia: ")+idata.getIssueDate().format("dd-MM-yyyy")
                });
            }
            
            if(idata.getSaleDate()!=null){
                printLines(form_descr, 711, new String[]{
                applyVariables("Data dokonania dostawy")
                });
                printLines(form_descr, 711, new String[]{
                applyVariables("lub wykonania usługi: ")+idata.getSaleDate().format("dd-MM-yyyy")
                });
            }
            
            // The issue place follows 'Numer kasy: ' with no width limit.
            printLines(form_descr, 711, new String[]{
                applyVariables("Numer kasy: ")+idata.getIssuePlace()
                });
            // Receipt numbers get a space after each comma and are wrapped to 21, so each row fits
            // after the 17-character 'Numer systemowy: ' label. Only the first row carries the
            // label; continuation rows use 17 spaces instead.
            if(idata.getReceiptNumbers()!=null && !idata.getReceiptNumbers().isEmpty()){
                String sysNums = idata.getReceiptNumbers().replace(",", ", ");
                String[] numbersSystem = TextUtils2.wrapLines(sysNums, 21);
                for(int i = 0;i<numbersSystem.length;i++){
                    if(i==0)
                        printLines(form_descr, 711, new String[]{
                applyVariables("Numer systemowy: ")+numbersSystem[i]
                });
                    else
                        printLines(form_descr, 711, new String[]{
                applyVariables("                 ")+numbersSystem[i]
                });
                }
            }
            
            
            
            printLines(form_descr, 711, new String[]{
                ""
                });
            
            // copy prints KOPIA, otherwise ORYGINAŁ, centered in 38.
            if(copy){
                printLines(form_descr, 711, new String[]{
                TextUtils2.centerText(applyVariables("KOPIA"), 38, ' ')
                });
            }
            else{
                printLines(form_descr, 711, new String[]{
                TextUtils2.centerText(applyVariables("ORYGINAŁ"), 38, ' ')
                });
            }
            
            printLines(form_descr, 711, new String[]{
                ""
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("Sprzedawca:")
                });
            
            // The seller name wraps to 38; street, city and NIP follow on single rows without
            // width checks.
            String[] sinecSeller = TextUtils2.wrapLines(idata.getSeller().getName(),38);
            
            for(int i=0;i<sinecSeller.length;i++){
                printLines(form_descr, 711, new String[]{
                        applyVariables(sinecSeller[i])
                });
            }
            
            printLines(form_descr, 711, new String[]{
                applyVariables(idata.getSeller().getStreet())
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables(idata.getSeller().getCity())
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("NIP: "+idata.getSeller().getNip())
                });
            // Bank account and BDO rows print only when those values are non-empty.
            if(idata.getSeller().getBankAccount() != null && idata.getSeller().getBankAccount().length()>0){
                printLines(form_descr, 711, new String[]{
                applyVariables("Numer konta bankowego:")
                });
                printLines(form_descr, 711, new String[]{
                applyVariables(idata.getSeller().getBankAccount())
                });
            }
            
            if(idata.getSeller().getBdoNumber() != null && idata.getSeller().getBdoNumber().length()>0){
                    printLines(form_descr, 711, new String[]{
                    applyVariables("Numer rejestrowy BDO: ")+idata.getSeller().getBdoNumber()
                    });
            }
            
            // When a recipient is present, it prints first under 'Nabywca / Płatnik:', and the
            // buyer block below gets the 'Odbiorca:' heading. Without one, the buyer block takes
            // 'Nabywca / Płatnik:' itself.
            if(idata.getRecipient() != null){
                printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
                
                printLines(form_descr, 711, new String[]{
                            applyVariables("Nabywca / Płatnik:")});
                    
                    String[] sinecBuyer = TextUtils2.wrapLines(idata.getRecipient().getName(),38);
                    for(int i=0;i<sinecBuyer.length;i++){
                        printLines(form_descr, 711, new String[]{
                                applyVariables(sinecBuyer[i])
                        });
                    }

                    printLines(form_descr, 711, new String[]{
                        applyVariables(idata.getRecipient().getAddress())
                        });

                    printLines(form_descr, 711, new String[]{
                        applyVariables(idata.getRecipient().getCity())
                        });
                    
                    printLines(form_descr, 711, new String[]{
                        applyVariables("NIP: "+idata.getRecipient().getTaxId())
                        });
            }
            
            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            if(idata.getRecipient()==null){
                printLines(form_descr, 711, new String[]{
                    applyVariables("Nabywca / Płatnik:")});
                }
            else{
                printLines(form_descr, 711, new String[]{
                    applyVariables("Odbiorca:")});
                }
            
            // The buyer block is always printed: the wrapped name, address, city, the optional
            // vehicle and note rows, then the NIP.
            String[] sinecRecipient = TextUtils2.wrapLines(idata.getBuyer().getName(),38);
            
            for(int i=0;i<sinecRecipient.length;i++){
                printLines(form_descr, 711, new String[]{
                        applyVariables(sinecRecipient[i])
                });
            }
            
            printLines(form_descr, 711, new String[]{
                applyVariables(idata.getBuyer().getAddress())
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables(idata.getBuyer().getCity())
                });
            
            // Driver, registration number, mileage, vehicle type and notes each print only when
            // non-null and non-empty.
            if(idata.getBuyer().getDriver() !=null && !idata.getBuyer().getDriver().isEmpty()){
                printLines(form_descr, 711, new String[]{
                applyVariables("Kierowca: "+idata.getBuyer().getDriver())
                });
            }
            
            if(idata.getBuyer().getRegistrationNumber() !=null && !idata.getBuyer().getRegistrationNumber().isEmpty()){
                printLines(form_descr, 711, new String[]{
                applyVariables("Numer rejestracyjny: "+idata.getBuyer().getRegistrationNumber())
                });
            }
            
            if(idata.getBuyer().getMileage() !=null && !idata.getBuyer().getMileage().isEmpty()){
                printLines(form_descr, 711, new String[]{
                applyVariables("Stan licznika: "+idata.getBuyer().getMileage())
                });
            }
            
            if(idata.getBuyer().getVehicleType() !=null && !idata.getBuyer().getVehicleType().isEmpty()){
                printLines(form_descr, 711, new String[]{
                applyVariables("Typ samochodu: "+idata.getBuyer().getVehicleType())
                });
            }
            
            if(idata.getBuyer().getNotes() !=null && !idata.getBuyer().getNotes().isEmpty()){
                printLines(form_descr, 711, new String[]{
                applyVariables("Uwagi: "+idata.getBuyer().getNotes())
                });
            }
            
            printLines(form_descr, 711, new String[]{
                applyVariables("NIP: "+idata.getBuyer().getTaxId())
                });

            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            // The column header depends on isGrossPrices. The second header row names the columns
            // of the value row printed under each item.
            if(idata.isGrossPrices())
                printLines(form_descr, 711, new String[]{
                    applyVariables("Nazwa     Ilość JM *Cena Jedn. Brutto ")
                    });
            else
                printLines(form_descr, 711, new String[]{
                    applyVariables("Nazwa      Ilość JM *Cena Jedn. Netto ")
                    });
            
            printLines(form_descr, 711, new String[]{
                applyVariables(" Wart.Netto Stawka Podatek Wart.Brutto")
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            
            
            String nl="";
            String snl="";
            
            // Each invoice line prints one or two description rows, an optional discount or markup
            // row, and a value row.
            bl = idata.getRows();
            if(bl.size()>0){
                
                for(InvoiceLine invLine : bl){
                    nl=invLine.getItemName();
                    // długa nazwa drukowana w osobnej linii, reszta ponad 38 znaków w linii pozycji
                    if(nl.length()>18){
                        snl=nl;
                        printLines(form_descr, 711, new String[]{
                            applyVariables(TextUtils2.padRight(nl, 38, 38, ' '))
                        });
                        if(snl.length()>38)
                            nl=snl.substring(38);
                        else
                            nl="";
                    }   
                    
                    // Without a line discount, or with printLineDiscount off, the row is the name
                    // in 18, the quantity (up to three decimals, no trailing zeros) in 6, the unit
                    // in 4, ' *' and a price in 8: 18+6+4+2+8 = 38. Gross invoices show
                    // getUnitPrice and net ones show getValueNet.
                    if(invLine.getDiscount().isZero() || printLineDiscount==false){
                        col1 = TextUtils2.padRight(nl, 18, 18, ' ');
                        col1 += TextUtils2.padLeft(invLine.getQuantity().toStringFormattedNoTrailingZeros(3),6,' ');
                        col1 += TextUtils2.padLeft(invLine.getUnitName(),4,' ');
                        col1 += " *";
                        if(idata.isGrossPrices())
                            col1 += TextUtils2.padRight(invLine.getUnitPrice().toStringFormatted("0.00"),8,8,' ');
                        else
                            col1 += TextUtils2.padRight(invLine.getValueNet().toStringFormatted("0.00"),8,8,' ');    
                            printLines(form_descr, 711, new String[]{
                                applyVariables(col1)
                            });
                        }
                    else{
                        // With a printed discount the same layout is used, but gross invoices show
                        // getUnitPriceNet and net ones show getValueGross.
                        col1 = TextUtils2.padRight(nl, 18, 18, ' ');
                        col1 += TextUtils2.padLeft(invLine.getQuantity().toStringFormattedNoTrailingZeros(3),6,' ');
                        col1 += TextUtils2.padLeft(invLine.getUnitName(),4,' ');
                        col1 += " *";
                        if(idata.isGrossPrices())
                            col1 += TextUtils2.padRight(invLine.getUnitPriceNet().toStringFormatted("0.00"),8,8,' ');
                        else
                            col1 += TextUtils2.padRight(invLine.getValueGross().toStringFormatted("0.00"),8,8,' ');
                        printLines(form_descr, 711, new String[]{
                            applyVariables(col1)
                        });
                        // A positive discount adds a Rabat row with the value negated, so 2.00
                        // prints as -2.00. A negative discount adds a Narzut row only when
                        // printMarkup is set, also negated, so −2.00 prints as 2.00.
                        if(invLine.getDiscount().isPositive()){
                            col1 = TextUtils2.padRight("Rabat:", 24, 24, ' ');
                            col1 += TextUtils2.padRight(invLine.getDiscount().negate().toStringFormatted("0.00"),12,12,' ');
                            printLines(form_descr, 711, new String[]{
                            applyVariables(col1)
                            });
                        }
                        else{
                            if(printMarkup){
                             col1 = TextUtils2.padRight("Narzut:", 24, 24, ' ');
                             col1 += TextUtils2.padRight(invLine.getDiscount().negate().toStringFormatted("0.00"),12,12,' ');
                             printLines(form_descr, 711, new String[]{
                             applyVariables(col1)
                             });   
                            }
                        }
                    }
                        
                            // Value row: 2 spaces, the net value in 9, the rate name right-aligned
                            // in 3, '%', the tax in 8 and the total in 15, which adds up to 38.
                            col2 = "  ";
                            col2 += TextUtils2.padRight(invLine.getNetValue().toStringFormatted("0.00"),9,9,' ');
                            col2 += TextUtils2.padLeft(invLine.getTaxRateName(), 3, ' ');
                            col2 += "%";
                            col2 += TextUtils2.padLeft(invLine.getTax().toStringFormatted("0.00"),8,' ');
                            col2 += TextUtils2.padLeft(invLine.getTotal().toStringFormatted("0.00"),15,' ');
                            printLines(form_descr, 711, new String[]{
                                applyVariables(col2)
                            });
                }
            }

            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("St.VAT Wart.Netto Wart.VAT Wart.Brutto")
                });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            // One row per VAT rate: the rate text with '%' in 3, then net in 12, VAT in 11 and
            // gross in 12, totalling 38. The totals row below puts 3 spaces in the rate column.
            VatRateAmounts[] vatSummaryTable = idata.getVatRates();
            
            for(int i=0;i<vatSummaryTable.length;i++){
                VatRateAmounts sM = vatSummaryTable[i];
                col1 = TextUtils2.padRight(sM.getRate().getText()+"%",3,3,' ');
                col1 += TextUtils2.padLeft(sM.getNetAmount().toStringFormatted("0.00"),12,' ');
                col1 += TextUtils2.padLeft(sM.getTaxAmount().toStringFormatted("0.00"),11,' ');
                col1 += TextUtils2.padLeft(sM.getGrossAmount().toStringFormatted("0.00"),12,' ');
                printLines(form_descr, 711, new String[]{
                    applyVariables(col1)
                });
            }
            
            col1 = "   ";
            col1 += TextUtils2.padLeft(idata.getNetTotal().toStringFormatted("0.00"),12,' ');
            col1 += TextUtils2.padLeft(idata.getVatTotal().toStringFormatted("0.00"),11,' ');
            col1 += TextUtils2.padLeft(idata.getGrossTotal().toStringFormatted("0.00"),12,' ');
            printLines(form_descr, 711, new String[]{
                applyVariables(col1)
            });
            printLines(form_descr, 711, new String[]{
                applyVariables("--------------------------------------")
                });
            
            // Amount rows pad the label to 38 minus the amount's length, so the amount ends at
            // column 38. For example, '1234.50' has 7 characters, so 'Razem: ' is padded to 31.
            String razem = idata.getGrossTotal().toStringFormatted("0.00");
            
            fl = TextUtils2.padRight("Razem: ", 38-razem.length(), 38-razem.length(), ' ');
            fl += razem;
            
            printLines(form_descr, 711, new String[]{
                fl
                });
            
            // The container block appears when either the returned or the issued containers have a
            // non-zero value.
            if(!idata.getReturnedContainersValue().isZero() || !idata.getIssuedContainersValue().isZero()){
                
                printLines(form_descr, 711, new String[]{
                    ""
                    });
            
                printLines(form_descr, 711, new String[]{
                		applyVariables("        Opakowania zwrotne            ")
                    });
                printLines(form_descr, 711, new String[]{
                		applyVariables("--------------------------------------")
                    });
                
                if(!idata.getReturnedContainersValue().isZero()){
                    // Returned containers show quantity and value negated under 'Zwrot '; issued
                    // ones below show them as stored under 'Sprz. '. The widths 6+12+4+1+7+8 give
                    // 38.
                    for(ContainerLine invDiscount : (List<ContainerLine>) idata.getReturnedContainers()){
                        col1 = "Zwrot ";
                        col1 += TextUtils2.padRight(invDiscount.getName(),12,12,' ');
                        col1 += TextUtils2.padLeft(invDiscount.getQuantity().negate().toStringFormatted("0"), 4, ' ');
                        col1 += "*";
                        col1 += TextUtils2.padRight(invDiscount.getPrice().toStringFormatted("0.00"),7,7,' ');
                        col1 += TextUtils2.padLeft(invDiscount.getValue().negate().toStringFormatted("0.00"),8,' ');
                        printLines(form_descr, 711, new String[]{
                            applyVariables(col1)
                        });
                    }
                }
                if(!idata.getIssuedContainersValue().isZero()){
                    for(ContainerLine invDiscount : (List<ContainerLine>) idata.getIssuedContainers()){
                        col1 = "Sprz. ";
                        col1 += TextUtils2.padRight(invDiscount.getName(),12,12,' ');
                        col1 += TextUtils2.padLeft(invDiscount.getQuantity().toStringFormatted("0"), 4, ' ');
                        col1 += "*";
                        col1 += TextUtils2.padRight(invDiscount.getPrice().toStringFormatted("0.00"),7,7,' ');
                        col1 += TextUtils2.padLeft(invDiscount.getValue().toStringFormatted("0.00"),8,' ');
                        printLines(form_descr, 711, new String[]{
                            applyVariables(col1)
                        });
                    }
                }
                
                // The container subtotal uses getContainersBalance with the same right-aligned
                // layout.
                razem = idata.getContainersBalance().toStringFormatted("0.00");
            
                fl = TextUtils2.padRight("Razem: ", 38-razem.length(), 38-razem.length(), ' ');
                fl += razem;
            
                printLines(form_descr, 711, new String[]{
                    applyVariables(fl)
                    });
                
                printLines(form_descr, 711, new String[]{
                		applyVariables("--------------------------------------")
                    });
            }
            
            printLines(form_descr, 711, new String[]{
                    ""
            });
            
            // The amount due is always printed, right-aligned like the totals.
            razem = idata.getAmountDue().toStringFormatted("0.00");
            
            fl = TextUtils2.padRight("Do zapłaty: ", 38-razem.length(), 38-razem.length(), ' ');
            fl += razem;
            
            printLines(form_descr, 711, new String[]{
                    applyVariables(fl)
            });
            
            // The split-payment rows need both getAdvancePayment and getRounding to be non-zero.
            // They are shown under the Netto: and VAT: labels on one row built by
            // formatPaddedLine.
            if(!idata.getAdvancePayment().isZero() && !idata.getRounding().isZero()){
               
                printLines(form_descr, 711, new String[]{
                    TextUtils2.padRight(applyVariables("W tym minimum podzieloną płatnością:"), 38, 38, ' ')
                    });
                
                fl = formatPaddedLine(
                        "Netto: "+idata.getAdvancePayment().toStringFormatted("0.00"), 
                        "VAT: "+idata.getRounding().toStringFormatted("0.00"), 38);
                
                printLines(form_descr, 711, new String[]{
                    applyVariables(fl)
                    });
            }
            
            
            printLines(form_descr, 711, new String[]{
                applyVariables("Słownie:")
                });
            // The amount due in words comes from TNumbersFactory.numberToText and is cut to 38
            // characters, so a longer text loses its end.
            printLines(form_descr, 711, new String[]{
                applyVariables(TextUtils2.fitToWidth(TNumbersFactory.numberToText(idata.getAmountDue()),38))
                });
            
            printLines(form_descr, 711, new String[]{
                    ""
            });
            
            // Rabat
            if(!idata.getDiscount().isZero()){
                // A positive invoice discount prints as Rabat and a negative one as Narzut,
                // keeping the sign as stored; these two rows do not go through applyVariables.
                razem = idata.getDiscount().toStringFormatted("0.00");
                if(idata.getDiscount().isPositive()){
                    fl = TextUtils2.padRight("Rabat: ", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                            fl
                    });
                }
                else
                {
                    fl = TextUtils2.padRight("Narzut: ", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                            fl
                            });
                }
            }
            
            if(idata.getPaymentDate() !=null){
                // A DAY term prints 'Płatne w dniu' and any other term 'Płatne w terminie', each
                // with the date as dd.MM.yyyy right-aligned.
                if(idata.getPaymentTermType().equals(PaymentTermType.DAY)){
                    razem = idata.getPaymentDate().format("dd.MM.yyyy");

                    fl = TextUtils2.padRight("Płatne w dniu: ", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                        applyVariables(fl)
                    });
                }
                else{
                    razem = idata.getPaymentDate().format("dd.MM.yyyy");

                    fl = TextUtils2.padRight("Płatne w terminie: ", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                        applyVariables(fl)
                    });    
                }
            }
            
            // The paid amount and the payment description always print; the description is wrapped
            // to 38.
            razem = idata.getPaidAmount().toStringFormatted("0.00");

            fl = TextUtils2.padRight("Zapłacono: ", 38-razem.length(), 38-razem.length(), ' ');
            fl += razem;

            printLines(form_descr, 711, new String[]{
                applyVariables(fl)
            });
            
            printLines(form_descr, 711, new String[]{
                applyVariables("Forma płatności:")
                });
            
            String[] paymentMethod = TextUtils2.wrapLines(idata.getPaymentsDescription(),38);
            for(String sinec : paymentMethod){
                printLines(form_descr, 711, new String[]{
                    applyVariables(sinec)
                    });
            }
            
            if(idata.getGtuGroups()!=null && idata.getGtuGroups().length()>0){
                // GTU groups over 28 characters get a heading row and are split by chunkLines at
                // 38. Up to 28 characters, they fit on one row after the 10-character 'Grupy GTU:'
                // label (10 + 28 = 38).
                if(idata.getGtuGroups().length()>28){
                    printLines(form_descr, 711, new String[]{
                        applyVariables("Grupy GTU:")
                    });
                    String[] gtuChunk = TextUtils2.chunkLines(idata.getGtuGroups(), 38);
                    for(String sinec :gtuChunk){
                        printLines(form_descr, 711, new String[]{
                        applyVariables(sinec)
                        });
                    }
                }
                else{
                    razem = idata.getGtuGroups();

                    fl = TextUtils2.padRight("Grupy GTU:", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                        applyVariables(fl)
                    });
                    }
            }
            
            if(idata.getComment() !=null && idata.getComment().length()>0){
                // The comment uses the same 28-character threshold, but it is wrapped rather than
                // chunked.
                if(idata.getComment().length()>28){
                    printLines(form_descr, 711, new String[]{
                        applyVariables("Komentarz:")
                    });
                    String[] comment = TextUtils2.wrapLines(idata.getComment(),38);
                    for(String sinec:comment){
                        printLines(form_descr, 711, new String[]{
                        applyVariables(sinec)
                        });
                    }
                }
                else{
                    razem = idata.getComment();

                    fl = TextUtils2.padRight("Komentarz:", 38-razem.length(), 38-razem.length(), ' ');
                    fl += razem;

                    printLines(form_descr, 711, new String[]{
                        applyVariables(fl)
                    });
                }
            }
            
            
            printLines(form_descr, 711, new String[]{
                ""
                });
            
            // The signature boxes depend on vatInvoiceSignature.
            if(vatInvoiceSignature){
                // The issuer name is centered above the first signature line.
                printLines(form_descr, 711, new String[]{
                    applyVariables(TextUtils2.centerText(idata.getIssuerName(),38,' '))
                });

                printLines(form_descr, 711, new String[]{
                    ""
                });

                printLines(form_descr, 711, new String[]{
                    ""
                });
                printLines(form_descr, 711, new String[]{
                    applyVariables("  ..................................  ")
                });
                printLines(form_descr, 711, new String[]{
                    applyVariables("     imię, nazwisko, podpis osoby     ")
                });
                printLines(form_descr, 711, new String[]{
                    applyVariables(" upoważnionej do wystaw. faktury VAT  ")
                });
                printLines(form_descr, 711, new String[]{
                    ""
                    });
                printLines(form_descr, 711, new String[]{
                    ""
                    });
                printLines(form_descr, 711, new String[]{
                    applyVariables("  ..................................  ")
                });
                printLines(form_descr, 711, new String[]{
                    applyVariables("     imię, nazwisko, podpis osoby     ")
                });
                printLines(form_descr, 711, new String[]{
                    applyVariables(" upoważnionej do odbioru faktury VAT  ")
                });
            }
            
            
            endForm(form_descr);

        } catch (PrinterException2 ex) {
            // The error message is fixed and the cause is kept.
            throw new ReceiptHandledException("Błąd podczas wydruku faktury", ex);
        }
        // A successful print returns an empty result.
        return PrinterFactory3.createEmptyResult();
	}

    
    /**
     * Delegates with warehouse set to true, which gives form 82 and 'Wpłata: ' rows.
     */
    @Override
    public void printInvoicePayments(Cashier operator, String message, String id1, String id2, CashMovement[] registry) throws ReceiptHandledException{
        printTextBlock(true, operator, message, id1, id2, registry);
    }
    
    
    
    /**
     * Delegates with warehouse set to false, which gives form 81 and 'Wypłata:' rows.
     */
    @Override
    public void printReceiptPayments(Cashier operator, String message, String id1, String id2, CashMovement[] registry) throws ReceiptHandledException{
        printTextBlock(false, operator, message, id1, id2, registry);
    }
    
    
    
    /**
     * Prints a cash movement confirmation. startForm sits inside the try, so endForm runs in the
     * finally even when startForm itself fails. There is no catch, so printer errors propagate
     * unchanged.
     */
    private void printTextBlock(boolean warehouse, Cashier operator, String message, String id1, String id2, CashMovement[] registry) throws ReceiptHandledException{
        
        int form_descr=200;
        
        try {

            startForm(form_descr, warehouse? 82 : 81);
            printSeparator();

            printLines(form_descr, 0, new String[]{
                message
            });

            printLines(form_descr, 709, new String[]{
                applyVariables("Kasjer:"), applyVariables(TextUtils2.padLeft(operator.getCashier(), 29, ' '))
            });
            
            
            // One row per registry entry: the amount with two decimals, a space and the currency
            // code padded or cut to 3, all right-aligned in 29.
            for(CashMovement record : registry){
                final String currency = TextUtils2.padRight(record.getCode(), 3, 3, ' ');
                printLines(form_descr, 709, new String[]{
                       warehouse?applyVariables("Wpłata: "):applyVariables("Wypłata:") , TextUtils2.padLeft(record.getAmount().toStringFormatted("0.00") + " " + currency, 29, ' ')});
            }

            

            // id2 is printed as the comment, wrapped to 29; the 'Komentarz:' label goes only on
            // the first row.
            String lines[] = TextUtils2.wrapLines(id2, 29);

            if (lines.length > 0) {
                for (int i = 0; i < lines.length; i++) {
                    printLines(form_descr, 709, new String[]{
                        (i == 0) ? applyVariables("Komentarz:") : "", applyVariables(lines[i])
                    });
                }
            }

            printSeparator();

            printLines(form_descr, 439, new String[0]);

            printSeparator();

            printSeparator();

            printLines(form_descr, 440, new String[]{});

            printLines(form_descr, 441, new String[]{});

        } finally {
            endForm(form_descr);
        }
    }
    
    /**
     * Drukuje informacje dla kierowcy
     * @param odata
     * @param note
     * @param operator
     * @param pickup
     * @param updated
     * @throws DeliveryPrintException 
     */
    @Override
    public void handleEntry(TransactionContext odata, String note, String operator, boolean pickup, boolean updated) throws DeliveryPrintException {
        // Form 200 is started with 84. The inner finally closes it, and the outer catch turns a
        // printer error into a DeliveryPrintException.
        int form_descr = 200;
        String s = "";
        try{
            startForm(form_descr, 84);
            
            try{
                // The heading depends on pickup, and updated adds a 'NASTĄPIŁY ZMIANY' line under
                // it.
                if(pickup){
                    s = applyVariables("ODBIÓR WŁASNY");
                    printLines(form_descr, 711, new String[]{
                       TextUtils2.centerText(s, 38, ' ')
                    });
                    }
                else{
                    s = applyVariables("ZLECENIE TRANSPORTU");
                    printLines(form_descr, 711, new String[]{
                       TextUtils2.centerText(s, 38, ' ')
                    });
                }
                if(updated){
                    s = applyVariables("NASTĄPIŁY ZMIANY");
                    printLines(form_descr, 711, new String[]{
                       TextUtils2.centerText(s, 38, ' ')
                    });
                }
                
                // The current time, not any time from odata, is printed centered.
                s = DateFactory.now().format("dd.MM.yyyy HH:mm");
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(s, 38, ' ')
                });
                
                printLines(form_descr, 711, new String[]{
                    ""
                    });
                
                // The customer name is printed whenever it is non-null, cut to 38 after
                // applyVariables.
                if(odata.getCustomerName()!=null){
                    printLines(form_descr, 711, new String[]{
                    applyVariables("Nazwa klienta:")
                    });
                    
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.fitToWidth(applyVariables(odata.getCustomerName()), 38)
                    });
                }
                
                // The operator is printed as the driver name only when it is non-empty.
                if(operator!=null && operator.length()>0){
                    printLines(form_descr, 711, new String[]{
                    applyVariables("Nazwa kierowcy:")
                    });
                    
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.fitToWidth(applyVariables(operator), 38)
                    });
                }
                
                Customer2 contractor=odata.getCustomer();
                if(contractor!=null){
                    // The phone rows print only when the customer has a phone.
                    if(contractor.getPhone()!=null){
                        printLines(form_descr, 711, new String[]{
                            "Numer telefonu:"
                        });
                        printLines(form_descr, 711, new String[]{
                            contractor.getPhone()
                        });
                    }
                    
                    // The address joins the street and the second line with a newline. Over 38
                    // characters the two parts print as separate rows; otherwise the joined text,
                    // newline included, is sent as one value. The 'Adres:' label prints even when
                    // both parts are null.
                    String address="";
                    
                    if(contractor.getStreet()!=null)
                        address+=contractor.getStreet()+"\n";
                    
                    if(contractor.getAddressLine2()!=null)
                        address+=contractor.getAddressLine2();
                    
                    printLines(form_descr, 711, new String[]{
                        "Adres:"
                    });
                    
                    if(address.length()>38){
                        printLines(form_descr, 711, new String[]{
                            applyVariables(contractor.getStreet())
                        });
                        printLines(form_descr, 711, new String[]{
                            contractor.getAddressLine2()
                        });
                    }
                    else if(address.length()>0){
                        
                        printLines(form_descr, 711, new String[]{
                            applyVariables(address)
                        });
                        
                    }
                    String[] splittedNotes=null;
                    
                    // The customer note is wrapped to 38 and printed row by row.
                    if(contractor.getNote()!=null){
                        splittedNotes=TextUtils2.wrapLines(contractor.getNote(), 38);
                        
                        for(String slin : splittedNotes){
                            printLines(form_descr, 711, new String[]{
                                applyVariables(slin)
                                });
                        }
                    }
                }
                
                if(note!=null && note.length()>0){
                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                    
                    // %-18s pads the note to at least 18 characters after the 20-character label,
                    // filling 38; a longer note is not cut here.
                    s = String.format("Zamówienie kuchenne:%-18s", note) ;
                    printLines(form_descr, 711, new String[]{
                        applyVariables(s)
                    });
                }
                
            } finally {

                endForm(form_descr);
            }
        } catch (PrinterException2 ex) {
            throw new DeliveryPrintException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Drukuje rachunek.
     * @param bill
     * @throws PrinterException2 
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException{
        
        // totals sums grossValue per item, which is the line value minus calculateLineAmount,
        // while ivalue sums the calculateLineAmount results. ivalue is printed as 'Suma PLN' and
        // totals as the discount summary.
        INumber totals=TNumbersFactory.ZERO;
        
        String s="";
        
        int form_descr = 200;

        try {
            startForm(form_descr, 84);

            try{
                
                s = applyVariables("RACHUNEK");
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(s, 38, ' ')
                    });
                
                printLines(form_descr, 711, new String[]{
                    ""
                    });
                
                INumber ivalue = TNumbersFactory.ZERO;
                
                    for(BillItem bl : (List<BillItem>) bill.getItems()){
                        
                        // Each item starts with its name, padded or cut to 38.
                        s = TextUtils2.padRight(applyVariables(bl.getName()), 38, 38, ' ');
                        
                        printLines(form_descr, 711, new String[]{
                            s
                            });
                        
                        INumber unitPrice = bl.getPrice();
                        INumber quantity = bl.getQuantity();
                        Discount3 discount = bl.getDiscount();
                        
                        // lineValue is the price times the quantity, rounded to 2 decimals. For 2
                        // × 4.50 it is 9.00, and a calculateLineAmount result of 8.10 then gives a
                        // grossValue of 0.90.
                        INumber lineValue = unitPrice.multiply(quantity).round(2);
                        
                        INumber discountValue = calculateLineAmount(quantity, unitPrice, discount, getDiscountMode());
                        
                        INumber grossValue = lineValue.subtract(discountValue);
                        
                        totals=totals.add(grossValue);

                        // For items with a non-zero discount value, printLineDiscount chooses the
                        // layout. When it is on, the list-price row is followed by RABAT for a
                        // positive discount or NARZUT otherwise, each showing grossValue negated.
                        // When it is off, one row shows the quantity, discountValue per unit and
                        // discountValue.
                        if(!bl.getDiscount().getValue().isZero()){
                            if(printLineDiscount){
                                // The row is 6 spaces, 9, ' x ', 9, two spaces and 9, exactly 38
                                // characters.
                                s = String.format("      %9s x %9s  %9s",
                                        quantity.toStringFormatted("0.00"),
                                        unitPrice.toStringFormatted("0.00"),
                                        lineValue.toStringFormatted("0.00"));

                                printLines(form_descr, 711, new String[]{
                                    s
                                    });
                                
                                if(bl.getDiscount().getValue().isPositive()){
                                    // 'RABAT' plus 33 and 'NARZUT' plus 32 both give 38.
                                    s = String.format("RABAT%33s", grossValue.negate().toStringFormatted("0.00"));

                                    printLines(form_descr, 711, new String[]{
                                        s
                                        });
                                }
                                else{
                                    s = String.format("NARZUT%32s", grossValue.negate().toStringFormatted("0.00"));

                                    printLines(form_descr, 711, new String[]{
                                        s
                                        });
                                }
                            }
                            else{
                                // The per-unit figure is rounded to 2 decimals: 10.00 over a
                                // quantity of 3 shows 3.33, while the row total stays 10.00.
                                INumber unitDiscount = discountValue.divideStd(quantity, 2);
                                s = String.format("      %9s x %9s  %9s",
                                        quantity.toStringFormatted("0.00"),
                                        unitDiscount.toStringFormatted("0.00"),
                                        discountValue.toStringFormatted("0.00"));
                                printLines(form_descr, 711, new String[]{
                                    s
                                    });
                            }
                        }
                        else{
                            s = String.format("      %9s x %9s  %9s",
                                        quantity.toStringFormatted("0.00"),
                                        unitPrice.toStringFormatted("0.00"),
                                        lineValue.toStringFormatted("0.00"));
                            printLines(form_descr, 711, new String[]{
                                    s
                                    });
                            }
                        ivalue=ivalue.add(discountValue);    
                    }
                    
                    INumber taxTotal = TNumbersFactory.ZERO;
                    
                    printLines(form_descr, 711, new String[]{
                        "______________________________________"
                        });
                    
                    
                    // Tax rows come from bill.getDiscounts, read as BillTaxRow. Each shows the
                    // rate without decimals and a literal '%', then the net and tax amounts
                    // (13+4+1+1+10+1+8 = 38), and taxTotal sums the tax amounts.
                    for(BillTaxRow bl : (List<BillTaxRow>) bill.getDiscounts()){
                        
                        s = String.format("SP. OP.      %4s%% %10s %8s", 
                                bl.getTaxGroup().getRate().toStringFormatted("0"),
                                bl.getNetAmount().toStringFormatted("0.00"),
                                bl.getTaxAmount().toStringFormatted("0.00")
                                );
                        
                        printLines(form_descr, 711, new String[]{
                            s
                            });
                        
                        taxTotal = taxTotal.add(bl.getTaxAmount());
                        
                    }
                    
                    // The 26-character label plus the 12-wide amount make 38.
                    s = String.format("                Suma PTU: %12s",taxTotal.toStringFormatted("0.00"));
                    
                    printLines(form_descr, 711, new String[]{
                        s
                        });
                    
                    printLines(form_descr, 711, new String[]{
                        "______________________________________"
                        });
                    
                    // Suma PLN prints ivalue, the sum of the calculateLineAmount results, not
                    // totals.
                    s = String.format("                Suma PLN: %12s",ivalue.toStringFormatted("0.00"));
                    printLines(form_descr, 711, new String[]{
                        s
                        });
                    
                    
                    // The discount summary appears only when totals is non-zero and discounts were
                    // not itemized; it goes in the second field of a two-field line.
                    if(!totals.isZero() && !printLineDiscount){
                        printLines(form_descr, 711, new String[]{
                        ""
                        });
                        
                        s = String.format("Udzielono rabatów łącznie%13s", totals.toStringFormatted("0.00"));
                        
                        printLines(form_descr, 711, new String[]{
                        "", applyVariables(s)
                        });
                    }
                
                    
                
            } 
                finally {
                    endForm(form_descr);
                }
            } catch (Exception ex) {
                throw new ReceiptHandledException(ex.getMessage(), ex);
            }
    }
    

	/**
	 * Prints an order number slip on form 200, started with 84. It holds a heading, the current
	 * date, the cashier, an optional table row, the rows returned by fitNumber and a plain
	 * 'Numer:' row.
	 */
	@Override
	public void handleRecord(int id, String operator, String table) throws OrderNumberPrintException {
		
		int form_descr = 200;
		
		try{
			startForm(form_descr, 84);
			
			try{

				String headline = "NUMER ZLECENIA";
				
				printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables(headline), 38, ' ')
					});
				
				printLines(form_descr, 711, new String[]{""});
				
				String dateStr = DateFactory.now().format("dd.MM.yyyy HH:mm");
				printLines(form_descr, 711, new String[]{
                        "Data:                 "+dateStr
					});
				
				// The cashier is right-aligned in 30 after the 8-character 'Kasjer: ' label, 38 in
				// all.
				printLines(form_descr, 711, new String[]{
                        "Kasjer: "+TextUtils2.padLeft(operator, 30, ' ')
					});
				
				if((table!=null) && (table.length()>0)){
					printLines(form_descr, 0, new String[]{
                            "", "Numer stolika:"+TextUtils2.padLeft(table, 24, ' ')
						});
				}
				
				printLines(form_descr, 711, new String[]{""});
				
				// fitNumber receives id, then 2 when orderNumberLimit is set or −1 otherwise, then
				// 5. Each row it returns is centered in 38.
				String strings[] = TextUtils2.fitNumber(id, (orderNumberLimit ? 2 : -1), 5);
				for(int i=0;i<strings.length;i++){
					printLines(form_descr, 711, new String[]{
                            TextUtils2.centerText(strings[i], 38, ' ')
						});
				}
				
				printLines(form_descr, 711, new String[]{""});
				
				String orderNumber = Integer.toString(id);
				// With orderNumberLimit only the last two digits remain: 1234 prints '34', and 7
				// prints '7'.
				if(orderNumberLimit) {
					orderNumber = orderNumber.substring((orderNumber.length() > 2) ? (orderNumber.length()-2) : 0);
				}
				// 'Numer: ' (7 characters) plus 31 gives 38.
				printLines(form_descr, 711, new String[]{
					 "Numer: "+TextUtils2.padLeft(orderNumber, 31, ' ')
					});
				
				printLines(form_descr, 711, new String[]{""});
				
			} finally {
			
				// endForm runs in the finally; the catch turns printer errors into an
				// OrderNumberPrintException with a bundle message.
				endForm(form_descr);
				
			}
			
		} catch(PrinterException2 ex) {
			
			throw new OrderNumberPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), ex);
			
		}
		
	}

	
    /**
     * Prints the cashier shift report itself only when cashierShiftReportType is 'EXTENDED'; any
     * other value goes to the superclass. In this layout each metric row prints when fullReport is
     * set, or when its value is non-zero (counts above 0). Rows are built by formatPaddedLine at
     * 38.
     */
    @Override
	public void setConfig(ShiftReport cinfo) throws ReceiptHandledException {

        if(!this.cashierShiftReportType.equals("EXTENDED")){
            super.setConfig(cinfo);
        }
            else{
                int form_descr = 200;

                boolean fullReport = cinfo.isFullReport();

                String s = "";

                try {

                    // The default locale's language chooses the type names in the cash-in and
                    // cash-out lists: 'en', in any case, gives English names and anything else
                    // gives Polish.
                    String language = Locale.getDefault().getLanguage();

                    startForm(form_descr, 84);

                    s = applyVariables("RAPORT KASJERA");

                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(s, 38, ' ')});

                    if (cinfo.getDescription() != null && cinfo.getDescription().length() > 0) {
                        printLines(form_descr, 711, new String[]{
                            TextUtils2.centerText(applyVariables(cinfo.getDescription()), 38, ' ')});
                    }

                    printLines(form_descr, 711, new String[]{""});

                    // Header rows: the cashier title, the current time, the ECR number, and the
                    // shift start and end as yyyy-MM-dd HH:mm:ss.
                    s = cinfo.getCashier().getTitle();
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Kasjer:", applyVariables(s), 38)});

                    s = DateFactory.now().format("dd.MM.yyyy HH:mm");
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Data:", s, 38)});

                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Numer kasy:", cinfo.getEcrNumber(), 38)});

                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Zmianę otwarto:", cinfo.getStartTime().format("yyyy-MM-dd HH:mm:ss"), 38)});

                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Zmianę zamknięto:", cinfo.getEndTime().format("yyyy-MM-dd HH:mm:ss"), 38)});

                    printLines(form_descr, 711, new String[]{""});

                    printLines(form_descr, 711, new String[]{
                        "--------------------------------------"
                    });

                    // Duration and receipts per hour are always printed, computed by TimeUtils
                    // from the shift start and end.
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Czas trwania zmiany:", TimeUtils.formatDuration(cinfo.getStartTime(), cinfo.getEndTime()), 38)});
                    
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Paragonów/godz.:", TimeUtils.formatHourlyAmount(cinfo.getReceiptCount(), cinfo.getStartTime(), cinfo.getEndTime()), 38)});

                    if (fullReport || cinfo.getReceiptCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość parg. wystawionych:", String.valueOf(cinfo.getReceiptCount()), 38)});
                    }
                    if (fullReport || cinfo.getTotalCanceledReceiptCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość parg. anulowanych:", String.valueOf(cinfo.getTotalCanceledReceiptCount()), 38)});
                    }
                    if (fullReport || cinfo.getTotalStornoCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość pozycji wystornowanych:", String.valueOf(cinfo.getTotalStornoCount()), 38)});
                    }
                      if (fullReport || cinfo.getSoldQuantity().isZero() == false) {    
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine("Ilość sprz. sztuk na parg.:", cinfo.getSoldQuantity().toStringFormattedNoTrailingZeros(4), 38)});
                      }
                    if (fullReport || cinfo.getVatInvoiceCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość faktur VAT wyst.:", String.valueOf(cinfo.getVatInvoiceCount()), 38)});
                    }
                    printLines(form_descr, 711, new String[]{
                        "--------------------------------------"});

                    // The cash-in section also prints when the total is zero but per-type entries
                    // exist. Each type row shows count / amount, for example '3 / 150.00'.
                    if (fullReport || cinfo.getTotalCashIn().isZero() == false || cinfo.getCashInByExtType().length > 0) {
                        s = "Wpłaty (ilość/wartość):";
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine(s,
                            cinfo.getTotalCashIn().toStringFormatted("0.00"), 38)
                        });

                        PaymentEntry3[] pli = cinfo.getCashInByExtType();
                        for (PaymentEntry3 pi : pli) {

                            if (language.equalsIgnoreCase("en")) {
                            s = " - " + TransactionTypeNames.englishTypeName(pi.getType());
                            } else {
                            s = " - " + TransactionTypeNames.polishTypeName(pi.getType());
                            }
                            String val = Integer.toString(pi.getCount())+" / " + pi.getAmount().toStringFormatted("0.00");

                            printLines(form_descr, 711, new String[]{
                                formatPaddedLine(s, val , 38)});
                        }

                    }

                    // Cash-out follows the same rules and layout as cash-in.
                    if (fullReport || cinfo.getTotalCashOut().isZero() == false || cinfo.getCashOutByExtType().length > 0) {
                        s = "Wypłaty (ilość/wartość):";
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine(s,
                            cinfo.getTotalCashOut().toStringFormatted("0.00"), 38)
                        });

                        PaymentEntry3[] plix = cinfo.getCashOutByExtType();
                        for (PaymentEntry3 pi : plix) {
                            if (language.equalsIgnoreCase("en")) {
                                s = " - " + TransactionTypeNames.englishTypeName(pi.getType());
                            } else {
                                s = " - " + TransactionTypeNames.polishTypeName(pi.getType());
                            }
                           
                            String val = Integer.toString(pi.getCount())+" / " + pi.getAmount().toStringFormatted("0.00");
                            printLines(form_descr, 711, new String[]{
                                formatPaddedLine(s, val , 38)});
                        }
                    }
                    if (fullReport || cinfo.getTotalCashSale().isZero() == false) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Gotówka ze sprzedaży det.:", cinfo.getTotalCashSale().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getChangeTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Wydane reszty (sprzed. det.):", cinfo.getChangeTotal().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getTotalPrepaidCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość sprz. doładowań:", String.valueOf(cinfo.getTotalPrepaidCount()), 38)});
                    }
                    if (fullReport || cinfo.getTotalPrepaid().isZero() == false) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Wartość doładowań:", cinfo.getTotalPrepaid().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getTotalBillCount() > 0) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Ilość sprz. rachunków:", String.valueOf(cinfo.getTotalBillCount()), 38)});
                    }
                    if (fullReport || cinfo.getTotalBill().isZero() == false) {
                        printLines(form_descr, 711, new String[]{
                            formatPaddedLine("Wartość rachunków:", cinfo.getTotalBill().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getTotalCashInForBill().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Gotówka z rachunków:", cinfo.getTotalCashInForBill().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getTotalDeposit().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Opakowania sprzedane:", cinfo.getTotalDeposit().toStringFormatted("0.00"), 38)});
                    }
                    if (fullReport || cinfo.getTotalDepositReturned().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Opakowania zwrócone:", cinfo.getTotalDepositReturned().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getTotalSale().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Sprzedaż cał. det.:", cinfo.getTotalSale().toStringFormatted("0.00"), 38)});
                    }
                    // Sale without deposits is the total sale minus deposits sold plus deposits
                    // returned: 100.00 − 5.00 + 2.00 = 97.00.
                    if (fullReport || cinfo.getTotalSale().subtract(cinfo.getTotalDeposit()).add(cinfo.getTotalDepositReturned()).isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Sprzedaż cał.(bez opk) det.:", cinfo.getTotalSale().subtract(cinfo.getTotalDeposit()).add(cinfo.getTotalDepositReturned()).toStringFormatted("0.00"), 38)});
                    }

                    // Takings without returns are the total sale minus getReturnsGross.
                    if (fullReport || cinfo.getTotalSale().subtract(cinfo.getReturnsGross()).isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Utarg bez zwrotów:", cinfo.getTotalSale().subtract(cinfo.getReturnsGross()).toStringFormatted("0.00"), 38)});
                    }

                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                    if (fullReport || cinfo.getTotalDiscount().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Rabaty łącznie:", cinfo.getTotalDiscount().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getTotalReceiptDiscount().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Rabaty łącznie (sprz. det.):", cinfo.getTotalReceiptDiscount().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getTotalValueDiscount().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Rabaty kwotowe (sprz. det.):", cinfo.getTotalValueDiscount().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getTotalPercentDiscount().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Rabaty procentowe (sprz. det.):", cinfo.getTotalPercentDiscount().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getTotalInvoiceDiscount().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Rabaty łącznie (faktury):", cinfo.getTotalInvoiceDiscount().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getReceiptWithDiscountCount() > 0) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Ilość paragonów z rabatami:", String.valueOf(cinfo.getReceiptWithDiscountCount()), 38)});
                    }

                    if (fullReport || cinfo.getFakturyWithDiscountCount() > 0) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Ilość faktur z rabatami:", String.valueOf(cinfo.getFakturyWithDiscountCount()), 38)});
                    }

                    if (fullReport || cinfo.getInvoiceTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Wartość faktur VAT:", cinfo.getInvoiceTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getCashTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine(" - zapłacone gotówką", cinfo.getCashTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getCardTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine(" - zapłacone kartą", cinfo.getCardTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getCardOnlyTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("    - Karta płat.", cinfo.getCardOnlyTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getCreditTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("    - Karta kred.", cinfo.getCreditTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getMoneyTransferTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine(" - zapłacone przelewem", cinfo.getMoneyTransferTotal().toStringFormatted("0.00"), 38)});
                    }

                    // The WZ row shows count / total, followed by one row per entry with its code
                    // and unit.
                    if (fullReport || cinfo.getWzCount() > 0) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("WZ (ilość / wartość):", cinfo.getWzCount().toString() + " / " + cinfo.getWzTotal().toStringFormatted("0.00"), 38)});

                        WzEntry[] wl = cinfo.getWzEntries();

                        for (WzEntry wi : wl) {

                            printLines(form_descr, 711, new String[]{formatPaddedLine(" " + wi.getCode(), wi.getUnit(), 38)});
                        }
                    }

                    if (fullReport || cinfo.getWzReceiptCount() > 0) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Ilość WZ parag.", cinfo.getWzReceiptCount().toString(), 38)});
                    }

                    if (fullReport || cinfo.getWzReceiptTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Wartość WZ parg.", cinfo.getWzReceiptTotal().toStringFormatted("0.00"), 38)});
                    }

                    if (fullReport || cinfo.getRwCount() > 0) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Ilość RW", cinfo.getRwCount().toString(), 38)});
                    }

                    if (fullReport || cinfo.getRwTotal().isZero() == false) {
                        printLines(form_descr, 711, new String[]{formatPaddedLine("Wartość RW", cinfo.getRwTotal().toStringFormatted("0.00"), 38)});
                    }

                    printLines(form_descr, 711, new String[]{
                        "--------------------------------------"
                    });

                    // This loop handles only default-currency payments. A block headed 'Waluta
                    // domyślna' prints when fullReport is set or any amount is non-zero, and
                    // inside it each row again needs fullReport or a non-zero amount.
                    for (Payment4 payment : cinfo.getPayments()) {
                        if (payment.isDefaultCurrency() == false) {
                            continue;
                        }
                        INumber cardAmount = payment.getCard();
                        INumber bankCardAmount = payment.getCredit();
                        INumber checkAmount = payment.getCheck();
                        INumber voucherAmount = payment.getCoupon();
                        INumber connectorAmount = payment.getMoneyTransfer();
                        INumber otherAmount = payment.getResidual();
                        INumber changeAmount = payment.getChange();
                        INumber drawerAmount = payment.getCash();

                        if (fullReport || cardAmount.isZero() == false || bankCardAmount.isZero() == false || checkAmount.isZero() == false || voucherAmount.isZero() == false
                                || connectorAmount.isZero() == false || otherAmount.isZero() == false
                                || changeAmount.isZero() == false || drawerAmount.isZero() == false) {

                            printLines(form_descr, 711, new String[]{
                                TextUtils2.centerText(applyVariables("Waluta domyślna"), 38, ' ')});

                            if (fullReport || cardAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Karty płatnicze:", cardAmount.toStringFormatted("0.00"), 38)});
                            }

                            if (fullReport || bankCardAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Karty kredytowe:", bankCardAmount.toStringFormatted("0.00"), 38)});
                            }

                            if (fullReport || checkAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Czeki:", checkAmount.toStringFormatted("0.00"), 38)});
                            }

                            // The voucher row is followed by each coupon description with its
                            // amount.
                            if (fullReport || voucherAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Bony:", voucherAmount.toStringFormatted("0.00"), 38)});

                                for (CardEntry2 l : payment.getCouponDescriptions()) {
                                    printLines(form_descr, 711, new String[]{
                                        formatPaddedLine(" - " + l.getName(), l.getAmount().toStringFormatted("0.00"), 38)});
                                }
                            }

                            if (fullReport || connectorAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Przelewy (paragony):", connectorAmount.toStringFormatted("0.00"), 38)});
                            }

                            if (fullReport || otherAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Inne f. płat.:", otherAmount.toStringFormatted("0.00"), 38)});
                            }

                            if (fullReport || changeAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("Wydane reszty gotówką:", changeAmount.toStringFormatted("0.00"), 38)});
                            }

                            if (fullReport || drawerAmount.isZero() == false) {
                                printLines(form_descr, 711, new String[]{
                                    formatPaddedLine("STAN KASY:", drawerAmount.toStringFormatted("0.00"), 38)});
                            }

                        }
                    }

                    // Non-default currencies come next. Once a currency's block prints, its rate
                    // (four decimals), change and drawer rows all print, whether zero or not.
                    for (Payment4 payment : cinfo.getPayments()) {
                        if (payment.isDefaultCurrency() == true) {
                            continue;
                        }

                        INumber changeAmount = payment.getChange();
                        INumber drawerAmount = payment.getCash();

                        if (fullReport || changeAmount.isZero() == false || drawerAmount.isZero() == false) {

                            printLines(form_descr, 711, new String[]{
                                TextUtils2.centerText(applyVariables(payment.getCurrencyCode()), 38, ' ')});

                            printLines(form_descr, 711, new String[]{
                                formatPaddedLine("Aktualny kurs:", payment.getCurrencyRate().toStringFormatted("0.0000"), 38)});

                            printLines(form_descr, 711, new String[]{
                                formatPaddedLine("Wydane reszty tą walutą:", changeAmount.toStringFormatted("0.00"), 38)});

                            printLines(form_descr, 711, new String[]{
                                formatPaddedLine("STAN KASY:", drawerAmount.toStringFormatted("0.00"), 38)});

                        }


                    }
                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                } finally {

                    // endForm is in a finally; there is no catch, so printer errors propagate
                    // unchanged.
                    endForm(form_descr);
                }
            }
        
    }
    
    
    /**
     * Drukowanie potwierdzenia wydania karty lojalnościowej (jako wydruk z kasy)
     * @param cinfo informacje o karcie
     * @throws PaymentException5 
     */
    @Override
    public void print(ReceiptData5 cinfo) throws PaymentException5 {

        int form_descr = 200;

        int line_len = 38;

        String s = "";

        try {

           

            startForm(form_descr, 84);

            try {
                
                
                printLines(form_descr, 711, new String[]{
                    ""
                });
                
                
                s = applyVariables("POTWIERDZENIE WYDANIA KARTY");

                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(s, 38, ' ')
                });
                
                // The card code follows the 'NR: ' label, centered.
                s = applyVariables("NR: ")+cinfo.getCardCode();
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(s, 38, ' ')
                });

                s = DateFactory.now().format("dd.MM.yyyy HH:mm");
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(s, 38, ' ')
                });

                printLines(form_descr, 711, new String[]{
                    ""
                });

                // Header, content and footer are each wrapped to 38, and each adds a blank row
                // after itself only when it produced at least one row.
                String text = cinfo.getHeader();

                String parts[] = TextUtils2.wrapLines(text, line_len);

                if (parts.length > 0) {

                    for (int i = 0; i < parts.length; i++) {

                        printLines(form_descr, 711, new String[]{
                            applyVariables(parts[i])
                        });
                    }

                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                }

                text = cinfo.getContent();

                parts = TextUtils2.wrapLines(text, line_len);

                if (parts.length > 0) {

                    for (int i = 0; i < parts.length; i++) {

                        printLines(form_descr, 711, new String[]{
                            applyVariables(parts[i])
                        });
                    }

                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                }

                text = cinfo.getFooter();

                parts = TextUtils2.wrapLines(text, line_len);

                if (parts.length > 0) {

                    for (int i = 0; i < parts.length; i++) {

                        printLines(form_descr, 711, new String[]{
                            applyVariables(parts[i])
                        });
                    }

                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                }

            } finally {

                endForm(form_descr);
            }
        } catch (PrinterException2 ex) {

            // Printer errors become a PaymentException5; endForm has already run in the finally by
            // then.
            throw new PaymentException5(ex.getMessage(), ex);
        }
    }

    
    /**
     * Fixed width of 38, the same width the form 200 layouts in this class use.
     */
    @Override
    public int getLineLimit() {
        return 38;
    }
    
    /**
     * Drukowanie dokumentu tekstowego.
     *
     * @param paragraphs kolejne akapity dokumentu
     * @param barcodeStr kod kreskowy (pomijany, jeśli null lub pusty)
     * @throws PrinterException2
     */
    @Override
    public void printDocumentText(String[] paragraphs, String barcodeStr) throws ReceiptHandledException {
        int form_descr = 200;

        // The barcode is set after the form starts. A failure there happens inside the try, so
        // endForm is still called.
        startForm(form_descr, 84);
        try {
        if (barcodeStr != null && barcodeStr.length() > 0) {
            CommandParameter bc = new CommandParameter(this, "bc", barcodeStr);
            sendCommand(new CommandFrame2(this, "ftrcfg", bc));
        }
            
            // Each paragraph is chunked separately at the width from getPrinterStatus (38), so
            // every paragraph starts on a new row. All rows are collected before any is sent.
            final List<String> lines = new ArrayList<>();
            final int status = getPrinterStatus();
            for (String s : paragraphs) {
                lines.addAll(Arrays.asList(TextUtils2.chunkLines(s, status)));
            }

            for (String line : lines) {

                // Each row goes through applyVariables and is then padded to the full width.
                printLines(form_descr, 711, new String[]{
                    TextUtils2.padRight(applyVariables(line), status, status, ' ')
                });
            }
        } finally {
            // endForm runs in the finally whether the barcode or a row fails.
            endForm(form_descr);
        }
    }
    
    /**
     * Returns 38. The card-slip and document methods use this value as their line width for
     * centering, wrapping and padding.
     */
    @Override
    public int getPrinterStatus(){
        return 38;
    }
    
    /**
     * Drukowanie dokumentu tekstowego.
     *
     * @param paragraphs kolejne akapity dokumentu
     * @param barcodeStr kod kreskowy (pomijany, jeśli null lub pusty)
     * @throws FiscalPrintException
     */
    @Override
    public void sendCommand(String[] paragraphs, String barcodeStr) throws FiscalPrintException{
        // Delegates to printDocumentText and turns a PrinterException2 into a
        // FiscalPrintException.
        try {
            printDocumentText(paragraphs, barcodeStr);
        } catch (PrinterException2 ex) {
            throw new FiscalPrintException(ex.getMessage(), ex);
        }
    }

    
    /**
     * Drukuje pokwitowanie terminala kartowego w systemie z chipami
     *
     * @param trn parametry podstawowe transakcji
     * @param control true - kopia
     * @throws CardPrintException
     */
    @Override
    public void addTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException {
        
        // A transaction counts as DCC when getDccAmount and getExchangeRate are both non-null and
        // non-zero. DCC transactions go to printDccSignatureSlip, with control passed as its
        // signed flag. The same test routes updateTransaction, printTransaction and
        // reprintTransaction.
        if ((trn.getDccAmount() != null
                && trn.getDccAmount().isZero() == false)
                && (trn.getExchangeRate() != null
                && trn.getExchangeRate().isZero() == false)) {
            printDccSignatureSlip(trn, control);
        } else {

            boolean refund = false;
            // Transaction type 'R' marks a refund and changes the request line below.
            if (trn.getTransactionType().compareTo("R") == 0) {
                refund = true;
            }

            int form_descr = 200;

            try {

                startForm(form_descr, 84);

                try {


                    // printSlipHeader with voided set to false prints the heading, identifiers,
                    // card data and amounts.
                    printSlipHeader(form_descr, trn, false);

                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                    // Refunds ask for the account to be credited; other types ask for it to be
                    // charged.
                    if (refund) {
                        printLines(form_descr, 711, new String[]{
                            TextUtils2.centerText(applyVariables("Proszę uznać moje konto"), getPrinterStatus(), ' ')
                        });
                    } else {
                        printLines(form_descr, 711, new String[]{
                            TextUtils2.centerText(applyVariables("Proszę obciążyć moje konto"), getPrinterStatus(), ' ')
                        });
                    }

                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                    // A dotted line with a 'podpis' caption forms the signature box.
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("  ..................................  "), getPrinterStatus(), ' ')
                    });
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("podpis"), getPrinterStatus(), ' ')
                    });

                    // control chooses KOPIA in the trailer; otherwise it prints ORYGINAL.
                    printSlipTrailer(form_descr, trn, control);

                } finally {
                    // The inner finally closes the form, and the outer catch converts printer
                    // errors into a CardPrintException.
                    endForm(form_descr);
                }
            } catch (PrinterException2 ex) {
                throw new CardPrintException(ex.getMessage(), ex);
            }
        }
    }

    
    /**
     * DCC slip for signature transactions: cardholder details with voided set to false, then
     * either a 'Signature is correct' line (when signed) or a signature box, then printCardFooter.
     * The footer also uses signed to choose CARDHOLDER COPY.
     */
    public void printDccSignatureSlip(TransactionRecord3 trn, boolean signed) throws CardPrintException {

        int form_descr = 200;

        try {

            startForm(form_descr, 84);

            try {

                printCardholderDetails(form_descr, trn, false);

                printLines(form_descr, 711, new String[]{
                    ""
                });

                if (signed) {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Signature is correct"), getPrinterStatus(), ' ')
                    });
                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                } else {
                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("  ..................................  "), getPrinterStatus(), ' ')
                    });
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Cardholder signature"), getPrinterStatus(), ' ')
                    });
                    printLines(form_descr, 711, new String[]{
                        ""
                    });
                }

                printCardFooter(form_descr, trn, signed);

            } finally {
                endForm(form_descr);
            }

        } catch (PrinterException2 ex) {

            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    
    /**
     * Drukuje pokwitowanie terminala kartowego dla transakcji z autoryzacją PIN
     *
     * @param trn parametry podstawowe transakcji
     * @param control true - kopia
     * @throws CardPrintException
     */
    @Override
    public void updateTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException {
       
        // DCC transactions go to printDccPinSlip; the others get a local slip with PIN
        // confirmation lines in place of a signature box.
        if ((trn.getDccAmount() != null
                && trn.getDccAmount().isZero() == false)
                && (trn.getExchangeRate() != null
                && trn.getExchangeRate().isZero() == false)) {
            printDccPinSlip(trn, control);
        } else {


        int form_descr = 200;

        try {

            startForm(form_descr, 84);

            try {

               printSlipHeader(form_descr, trn, false);

                printLines(form_descr, 711, new String[]{
                    ""
                });

                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables("Transakcja potwierdzona"), getPrinterStatus(), ' ')});

                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables("Kod PIN zgodny"), getPrinterStatus(), ' ')});

                printSlipTrailer(form_descr, trn, control);

            } finally {

                endForm(form_descr);

            }
        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }

        }
    }
    
    /**
     * DCC slip for PIN transactions: a refund adds 'Signature not required', and 'PIN Verified' is
     * always printed before the footer.
     */
    public void printDccPinSlip(TransactionRecord3 trn, boolean control) throws CardPrintException {
		
        int form_descr = 200;

        try {

            startForm(form_descr, 84);

            try {

                printCardholderDetails(form_descr, trn, false);

                if (trn.getTransactionType().compareTo("R") == 0) {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Signature not required"), getPrinterStatus(), ' ')
                    });
                }

                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables("PIN Verified"), getPrinterStatus(), ' ')
                });

                printLines(form_descr, 711, new String[]{
                    ""
                });

                printCardFooter(form_descr, trn, control);            
            
            } finally {

                endForm(form_descr);

            }
        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }	
    }
    
    
    /**
     * Drukowanie pokwitowania transakcji z dodatkowym tekstem transakcji.
     *
     * @param trn
     * @param control true - kopia
     * @throws CardPrintException
     */
    @Override
    public void printTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException {

        // DCC transactions go to printDccContactlessSlip; the others get a local slip with an
        // optional message.
        if ((trn.getDccAmount() != null
                && trn.getDccAmount().isZero() == false)
                && (trn.getExchangeRate() != null
                && trn.getExchangeRate().isZero() == false)) {
            printDccContactlessSlip(trn, control);
        } else {

            int form_descr = 200;

            try {

                startForm(form_descr, 84);

                try {
                    
                    printSlipHeader(form_descr, trn, false);

                    // An optional receipt message is wrapped to the line width and printed after a
                    // blank row.
                    if(trn.getMessageReceipt()!=null && trn.getMessageReceipt().length()>0){
                        String[] lines=TextUtils2.wrapLines(trn.getMessageReceipt(), this.getPrinterStatus());
                        
                        printLines(form_descr, 711, new String[]{
                            ""
                        });
                        
                        for(int i=0;i<lines.length;i++){
                        
                        printLines(form_descr, 711, new String[]{
                            applyVariables(lines[i])
                        });
                        
                        }
                    }
                    
                    printLines(form_descr, 711, new String[]{""});
                    
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Transakcja potwierdzona"), getPrinterStatus(), ' ')});
                    
                    // Contactless entry adds a line under the confirmation.
                    if(trn.getEntryMode() == CardVerificationMethod.CONTACTLESS){
                        printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Karta bezstykowa"), getPrinterStatus(), ' ')});
                    }
                    
                    printSlipTrailer(form_descr, trn, control);
                    

                } finally {

                    endForm(form_descr);

                }
            } catch (PrinterException2 ex) {
                throw new CardPrintException(ex.getMessage(), ex);
            }
        }
    }

    
    /**
     * DCC slip with an optional wrapped message framed by blank rows, 'Signature not required' for
     * refunds, and 'Contactless' for contactless entry.
     */
    public void printDccContactlessSlip(TransactionRecord3 transaction, boolean signature) throws CardPrintException {

        int form_descr = 200;

        try {

            startForm(form_descr, 84);

            try {

                printCardholderDetails(form_descr, transaction, false);

                if(transaction.getMessageReceipt()!=null && transaction.getMessageReceipt().length()>0){
                    
                    String[] slines=TextUtils2.wrapLines(transaction.getMessageReceipt(), getPrinterStatus());
                    
                    printLines(form_descr, 711, new String[]{
                    ""
                    });
                    
                    for(int i=0;i<slines.length;i++){
                    printLines(form_descr, 711, new String[]{
                        applyVariables(slines[i])
                    });
                    }
                    
                    printLines(form_descr, 711, new String[]{
                    ""
                    });
                }

                if (transaction.getTransactionType().compareTo("R") == 0) {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Signature not required"), getPrinterStatus(), ' ')
                    });
                }

                if(transaction.getEntryMode() == CardVerificationMethod.CONTACTLESS){
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Contactless"), getPrinterStatus(), ' ')
                    });
                }

                printLines(form_descr, 711, new String[]{
                    ""
                });

                printCardFooter(form_descr, transaction, signature);

            } finally {

                endForm(form_descr);

            }

        } catch (PrinterException2 ex) {

            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    /**
     * Prints a void slip; DCC transactions go to printDccVoidSlip. cancelTransaction and
     * closeTransaction also call this method.
     */
    @Override
    public void reprintTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException {
        
        if ((trn.getDccAmount() != null
                && trn.getDccAmount().isZero() == false)
                && (trn.getExchangeRate() != null
                && trn.getExchangeRate().isZero() == false)) {
            printDccVoidSlip(trn, control);
        } else {

            int form_descr = 200;

            try {

                startForm(form_descr, 84);

                try {

                    // voided set to true gives the UNIEWAŻNIENIA heading, except for refunds,
                    // which keep their own heading.
                    printSlipHeader(form_descr, trn, true);

                    printLines(form_descr, 711, new String[]{
                        ""
                    });

                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables("Transakcja unieważniona"), getPrinterStatus(), ' ')});

                    // The receipt message is centered as one row here rather than wrapped.
                    if (trn.getMessageReceipt() != null && trn.getMessageReceipt().length() > 0) {
                        printLines(form_descr, 711, new String[]{
                            TextUtils2.centerText(applyVariables(trn.getMessageReceipt()), getPrinterStatus(), ' ')
                        });
                    }

                    printSlipTrailer(form_descr, trn, control);

                } finally {

                    endForm(form_descr);

                }
            } catch (PrinterException2 ex) {
                throw new CardPrintException(ex.getMessage(), ex);
            }
        }
    }

    
    /**
     * voided set to true makes printCardholderDetails print TRANSACTION VOIDED and leave out the
     * charge or credit request.
     */
    public void printDccVoidSlip(TransactionRecord3 trn, boolean control) throws CardPrintException {
        int form_descr = 200;

        try {

            startForm(form_descr, 84);

            try {

                printCardholderDetails(form_descr, trn, true);
                
                printLines(form_descr, 711, new String[]{
                    ""
                });
                
                if (trn.getMessageReceipt() != null && trn.getMessageReceipt().length() > 0) {
                    printLines(form_descr, 711, new String[]{
                        TextUtils2.centerText(applyVariables(trn.getMessageReceipt()), getPrinterStatus(), ' ')
                    });
                }
                
                printCardFooter(form_descr, trn, control);
                
            } finally {
                endForm(form_descr);
            }
        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }
    
    
    /**
     * Prints the same void slip as reprintTransaction.
     */
    @Override
    public void cancelTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException {
        reprintTransaction(trn, control);
    }
    
    /**
     * Also delegates to reprintTransaction, so closing a transaction prints a void slip.
     */
    @Override
    public void closeTransaction(TransactionRecord3 trn, boolean control) throws CardPrintException{
        reprintTransaction(trn, control);
    }

    /**
     * Prints the local-currency slip header: heading, date, POS and cashier, numbers, TID/MID,
     * card and expiry, amount, cashback and auth code, all sized to getPrinterStatus.
     */
    protected void printSlipHeader(int form_descr, TransactionRecord3 trn, boolean voided) throws ReceiptHandledException {
        
        boolean refund = false;
        if (trn.getTransactionType().compareTo("R") == 0) {
            refund = true;
        }
        printLines(form_descr, 711, new String[]{
            ""});
        
        printLines(form_descr, 711, new String[]{
            TextUtils2.centerText(applyVariables("POTWIERDZENIE"), getPrinterStatus(), ' ')});

        // The refund heading wins over voided; voided changes the heading only for non-refunds.
        if (refund) {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText(applyVariables("TRANSAKCJI UZNANIA"), getPrinterStatus(), ' ')
            });
        } else {
            if (voided) {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables("UNIEWAŻNIENIA"), getPrinterStatus(), ' ')});

            } else {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText(applyVariables("ZAPŁATY KARTĄ"), getPrinterStatus(), ' ')});

            }
        }
        
        printLines(form_descr, 711, new String[]{
            ""});

        // The date row is skipped when there is no date; otherwise it shows the ISO date and time.
        if (trn.getTransactionDate() != null) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Data transakcji:", String.format("%1$tF %1$tT", trn.getTransactionDate()), getPrinterStatus())
            });
        }

        // POS id and cashier share one row, built by formatPaddedLine.
        String pos = "Kasa: "+String.valueOf(trn.getPosId());
        String cashier = "Kasjer: " + trn.getCashierName();

        printLines(form_descr, 711, new String[]{
            formatPaddedLine(pos, cashier, getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Nr transakcji:", String.valueOf(trn.getTransactionNumber()), getPrinterStatus())
        });

        // TID is laid out in 17 characters and MID in 21, together 38, and the two are then joined
        // on one row.
        String tid = formatPaddedLine("TID:", trn.getTerminalId(), 17);
        String mid = formatPaddedLine(" MID:", trn.getMerchantId(), 21);

        printLines(form_descr, 711, new String[]{
            formatPaddedLine(tid, mid, getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Nr rachunku:", String.valueOf(trn.getPosTransactionNumber()), getPrinterStatus())});
        
        // The card number row is cut to 26 and skipped when the number is empty.
        if (trn.getCardNumber().length() > 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Karta:", TextUtils2.fitToWidth(trn.getCardNumber(), 26), getPrinterStatus())});
        }
        
        // The card name row shows the name with the number in brackets and the expiry as MM/YY.
        if (trn.getCardName().length() > 0) {
            
            // The year is taken modulo 100, and both parts are zero-padded to two digits; for
            // example, a year value of 123 gives '23'. A '00' year turns both parts into '**'.
            String year = String.format("%02d", (trn.getExpiryDate().get(1) % 100));
            String month = String.format("%02d", trn.getExpiryDate().get(2) + 1);
            
            // brak daty ważności
            if(year.equals("00")){
                month="**";
                year="**";
            }
            
            printLines(form_descr, 711, new String[]{
                formatPaddedLine(trn.getCardName()+" ("+trn.getCardNumber()+")", "Ważna do:"+String.format("%s/%s", month,year), getPrinterStatus())
            });
        }

        printLines(form_descr, 711, new String[]{
            ""
        });

        // getAmountInCents is divided by 100 to two decimals, so 12345 gives 123.45.
        INumber amount = TNumbersFactory.createNumber(trn.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        if (!amount.isZero()) {

            // Non-refunds print Sprzedaż and refunds print Uznanie; a zero amount prints neither.
            if (trn.getTransactionType().equals("R") == false) {

                printLines(form_descr, 711, new String[]{
                    formatPaddedLine("Sprzedaż:", amount.toStringFormatted("0.00") + " PLN", getPrinterStatus())
                });
            } else {

                printLines(form_descr, 711, new String[]{
                    formatPaddedLine("Uznanie:", amount.toStringFormatted("0.00") + " PLN", getPrinterStatus())
                });
            }
        }

        // Cashback and auth code rows are optional and print only when present.
        if (!trn.getCashback().isZero()) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Cashback:", trn.getCashback().toStringFormatted("0.00") + " PLN", getPrinterStatus())
            });

        }

        if (trn.getAuthCode().length() > 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Kod autoryzacji:", trn.getAuthCode(), getPrinterStatus())
            });
        }
    }

    
    /**
     * Prints KOPIA when cardholder is true and ORYGINAL otherwise. It then prints each non-empty
     * EMV field (AID, TC, ATC, AAC, ARQC) and an optional footer wrapped to the line width.
     */
    protected void printSlipTrailer(int form_descr, TransactionRecord3 trn, boolean cardholder) throws ReceiptHandledException{
        
        printLines(form_descr, 711, new String[]{
            ""});
        
        if (cardholder) {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText(applyVariables("KOPIA"), getPrinterStatus(), ' ')});
        } else {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText(applyVariables("ORYGINAL"), getPrinterStatus(), ' ')});
        }
        
        printLines(form_descr, 711, new String[]{
            ""
        });

        if (trn.getAid().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("AID:", trn.getAid(), getPrinterStatus())
            });
        }

        if (trn.getEmvTc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("TC:", trn.getEmvTc(), getPrinterStatus())
            });
        }

        if (trn.getEmvAtc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("ATC:", trn.getEmvAtc(), getPrinterStatus())
            });
        }

        if (trn.getEmvAac().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("AAC:", trn.getEmvAac(), getPrinterStatus())
            });
        }

        if (trn.getEmvArqc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("ARQC:", trn.getEmvArqc(), getPrinterStatus())
            });
        }

        // The footer text gets a blank row before it, and applyVariables is applied to every row.
        if (trn.getFooterText() != null && trn.getFooterText().length() > 0) {
            printLines(form_descr, 711, new String[]{
                ""
            });
            String trnfooter[] = TextUtils2.wrapLines(trn.getFooterText(), getPrinterStatus());

            for (int i = 0; i < trnfooter.length; i++) {
                printLines(form_descr, 711, new String[]{
                    applyVariables(trnfooter[i])
                });
            }
        }
    }
    

    /**
     * English DCC block: identifiers, card, expiry, transaction kind, local amount, exchange rate,
     * commission, markup, currency, DCC total, the disclaimer and, unless voided, the charge or
     * credit request.
     */
    protected void printCardholderDetails(int form_descr, TransactionRecord3 trn, boolean voided) throws ReceiptHandledException {

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("POS ID:", String.valueOf(trn.getPosId()), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Cashier:", applyVariables(trn.getCashierName()), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Slip number:", String.valueOf(trn.getPosTransactionNumber()), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Tran. number:", String.valueOf(trn.getTransactionNumber()), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("TID:", trn.getTerminalId(), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("MID:", trn.getMerchantId(), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Card:", trn.getCardNumber(), getPrinterStatus())
        });


        // The expiry is handled as in printSlipHeader, but here the row is always printed.
        String year = String.format("%02d", (trn.getExpiryDate().get(1) % 100));
        String month = String.format("%02d", trn.getExpiryDate().get(2) + 1);
        
        // brak daty ważności
        if(year.equals("00")){
            month="**";
            year="**";
        }
        
        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Valid to:", String.format("%s/%s", month,year), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            formatPaddedLine(trn.getCardName()+" ("+trn.getCardNumber()+")", "", getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            ""
        });

        // voided prints TRANSACTION VOIDED; otherwise type 'R' prints REFUND and any other type
        // prints SALE.
        if (voided) {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText("TRANSACTION VOIDED", getPrinterStatus(), ' ')
            });
        } else {
            if (trn.getTransactionType().compareTo("R") == 0) {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText("REFUND", getPrinterStatus(), ' ')
                });
            } else {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText("SALE", getPrinterStatus(), ' ')
                });
            }
        }

        // The local amount always prints, converted from cents as in printSlipHeader.
        INumber amount = TNumbersFactory.createNumber(trn.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Transaction Amount:", amount.toStringFormatted("0.00") + " PLN", getPrinterStatus())
        });

        if (!trn.getCashback().isZero()) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Cashback:", trn.getCashback().toStringFormatted("0.00"), getPrinterStatus())
            });

        }

        // The rate row reads '1 PLN = ', then the rate with up to eight decimals and no trailing
        // zeros, then the currency code.
        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Exchange Rate:", "1 PLN = " + trn.getExchangeRate().toStringFormattedNoTrailingZeros(8) + " " + trn.getCurrencyCode(), getPrinterStatus())
        });

        if (!trn.getCommission().isZero()) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Commision:", trn.getCommission().toStringFormatted("0.00"), getPrinterStatus())
            });
        }

        // A non-empty markup prints under its label when one is given, wrapped when 'label
        // markup%' is wider than the line. Without a label it prints under 'Fee/Mark-Up:'.
        if (trn.getMarkup() != null
                && trn.getMarkup().length() != 0) {

            if (trn.getMarkupLabel() != null
                    && trn.getMarkupLabel().length() != 0) {

                String mk = trn.getMarkupLabel() + " " + trn.getMarkup() + "%";

                if (mk.length() > getPrinterStatus()) {
                    String[] spl = TextUtils2.wrapLines(mk, getPrinterStatus());

                    for (int i = 0; i < spl.length; i++) {
                        printLines(form_descr, 711, new String[]{
                            applyVariables(spl[i])
                        });
                    }
                } else {
                    printLines(form_descr, 711, new String[]{
                        formatPaddedLine(trn.getMarkupLabel(), trn.getMarkup() + "%", getPrinterStatus())
                    });
                }

            } else{
                printLines(form_descr, 711, new String[]{
                    formatPaddedLine("Fee/Mark-Up:", trn.getMarkup() + "%", getPrinterStatus())
                });
            }
        }

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Transaction currency:", trn.getCurrencyCode(), getPrinterStatus())
        });

        printLines(form_descr, 711, new String[]{
            ""
        });

        printLines(form_descr, 711, new String[]{
            TextUtils2.centerText(applyVariables("Total Transaction Amount"), getPrinterStatus(), ' ')
        });
        printLines(form_descr, 711, new String[]{
            TextUtils2.centerText(applyVariables(trn.getDccAmount().toStringFormatted("0.00") + " " + trn.getCurrencyCode()), getPrinterStatus(), ' ')
        });
        printLines(form_descr, 711, new String[]{
            ""
        });
        
        String spl = new String();
        
        // Literal backslash-n sequences in the disclaimer become line breaks before wrapping.
        // Without a disclaimer, a fixed text naming getConversionProvider is used instead.
        if(trn.getDisclaimer()!= null && trn.getDisclaimer().length() >0){
            spl = trn.getDisclaimer().replace("\\n", "\n");
            
        }
        else{
            spl = "This currency conversion is provided by "+trn.getConversionProvider()+"\n";
            spl +="I have chosen not to use card issuer currency conversion method and I will have no recourse against card issuer concerning the currency conversion or its disclosure";
        }
        
        String split[] = TextUtils2.wrapLines(spl, getPrinterStatus());
        
        for (int i = 0; i < split.length; i++) {
                        printLines(form_descr, 711, new String[]{
                            applyVariables(split[i])
                        });
        }

        // Voided slips leave out the charge or credit request.
        if (!voided) {
            printLines(form_descr, 711, new String[]{
                ""
            });
            if (trn.getTransactionType().compareTo("R") == 0) {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText("Please credit my account", getPrinterStatus(), ' ')
                });
            } else {
                printLines(form_descr, 711, new String[]{
                    TextUtils2.centerText("Please charge my account", getPrinterStatus(), ' ')
                });
            }
        }
    }
    
    
    /**
     * Closes a DCC slip: the non-empty EMV fields and auth code, then the date, which is always
     * printed here, unlike the optional date in printSlipHeader. After that come CARDHOLDER COPY
     * or ORIGINAL, a retain notice and the optional wrapped footer.
     */
    protected void printCardFooter(int form_descr, TransactionRecord3 trn, boolean cardholder) throws ReceiptHandledException {

        if (trn.getAid().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("AID:", trn.getAid(), getPrinterStatus())
            });
        }

        if (trn.getEmvTc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("TC:", trn.getEmvTc(), getPrinterStatus())
            });
        }

        if (trn.getEmvAtc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("ATC:", trn.getEmvAtc(), getPrinterStatus())
            });
        }

        if (trn.getEmvAac().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("AAC:", trn.getEmvAac(), getPrinterStatus())
            });
        }

        if (trn.getEmvArqc().length() != 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("ARQC:", trn.getEmvArqc(), getPrinterStatus())
            });
        }

        if (trn.getAuthCode().length() > 0) {
            printLines(form_descr, 711, new String[]{
                formatPaddedLine("Auth. code:", trn.getAuthCode(), getPrinterStatus())
            });
        }

        printLines(form_descr, 711, new String[]{
            formatPaddedLine("Date:", String.format("%1$tF %1$tT", trn.getTransactionDate()), getPrinterStatus())
        });

        if (cardholder) {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText("CARDHOLDER COPY", getPrinterStatus(), ' ')
            });
        } else {
            printLines(form_descr, 711, new String[]{
                TextUtils2.centerText("ORIGINAL", getPrinterStatus(), ' ')
            });
        }
        
        printLines(form_descr, 711, new String[]{
            ""
        });
        
        printLines(form_descr, 711, new String[]{
            TextUtils2.centerText("Please retain receipt", getPrinterStatus(), ' ')
        });

        if (trn.getFooterText() != null && trn.getFooterText().length() > 0) {
            printLines(form_descr, 711, new String[]{
                ""
            });
            String trnfooter[] = TextUtils2.wrapLines(trn.getFooterText(), getPrinterStatus());

            for (int i = 0; i < trnfooter.length; i++) {
                printLines(form_descr, 711, new String[]{
                    applyVariables(trnfooter[i])
                });
            }
        }
    }
    
}
