/*
 * Prints fiscal receipt item lines and a card terminal's day-close report over the printer link
 * inherited from ComboFiscalPrinter. printSaleLine turns one item into a single "trline" command.
 * It either folds the discount into the unit price or sends it as separate discount parameters,
 * then adjusts running totals on the current FiscalItem. printOrder lays out the day-close report
 * as narrow fixed-width lines inside form 3, opened with startForm and closed with endForm once
 * open. Report printer errors leave as CardPrintException, sale-line errors as
 * ReceiptHandledException.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 Drukarka fiskalna - druk pozycji paragonu oraz raportu
 zamknięcia dnia terminala płatniczego.
*/

class FiscalLinePrinter
extends ComboFiscalPrinter {

    /**
     tworzy drukarkę fiskalną

     @param slog - logger do którego formanty drukarki adresuja komunikaty
     @param serialport - obsługa portu szeregowego do którego przylaczona
     jest kasa fiskalna
    */
    FiscalLinePrinter(
                      SectionParams params,
                      SectionParams paramso,
                      Logger2 slog,
                      ISerialPort serialport
             ) {
      // Only passes its arguments on; this class declares no fields of its own.
      super(params,paramso,slog,serialport);
    } // FiscalLinePrinter


    // ---------------------------------------------------------- //
    //                 Transakcja                                 //
    // ---------------------------------------------------------- //

    /**
      Drukuje pozycję

      @param receipt - paragon
      @param name - nazwa pozycji
      @param unit - jednostka miary
      @param taxRate - symbol stawki VAT
      @param quantity - liczba sztuk
      @param price - cena jednostkowa
      @param discount - rabat
      @param cancel - jeśli <b>true</b> wydaje polecenie stornowania pozycji
      @param useDiscountLine - jeśli <b>true</b> rabat drukowany jest osobno w linii pozycji
    */
    @Override
    protected void printSaleLine(
       Receipt15 receipt,
       String name, String unit, TaxGroup taxRate,
       INumber quantity, INumber price,
       Discount3 discount,
       boolean cancel, boolean useDiscountLine) throws ReceiptHandledException {

        INumber discountAmount = TNumbersFactory.ZERO;
        INumber amountAfterDiscount = TNumbersFactory.ZERO;
        ArrayList cparams = new ArrayList();

        // A FiscalItem receipt with enabled set is skipped: nothing is sent and no totals change.
        // A receipt of another class fails the cast, and a null receipt goes straight to the owner
        // check.
        if (receipt != null) {
            if (((FiscalItem)receipt).enabled) return;
        }
        // Runs before any parameter is built, so a rejected call sends nothing to the printer.
        checkTransactionOwner(receipt);

        String txt1 = formatTextLine(name, taxRate, 1, 40, ' ');

        // "na" carries the text built from the name and tax rate, and "vt" the index
        // findVatRateIndex gives for that rate.
        cparams.add(new CommandParameter(this, "na", txt1));
        cparams.add(new CommandParameter(this, "vt", findVatRateIndex(taxRate)));

        INumber newprice;
        INumber sumWithOutDiscount;
        INumber discountVal;
        // Folded mode: with neither printLineDiscount nor useDiscountLine set, the discount is
        // hidden in a lowered unit price. newprice is the calculateLineAmount result divided by
        // quantity at two decimals, and discountVal is the rounded gross minus the rounded
        // quantity × newprice. Example: 3 × 10.00 with a line amount of 25.00 gives newprice 8.33,
        // a discounted sum of 24.99 and discountVal 5.01, so rounding of the unit price shows up
        // in discountVal.
        if (!printLineDiscount && !useDiscountLine) {
            // rabat wliczony w cenę jednostkową
            discountAmount = calculateLineAmount(quantity, price, discount, getDiscountMode());

            // discount is dereferenced here and again at the discount-parameter check, so it must
            // not be null; a NONE type or zero amount keeps the original price, which makes
            // discountVal 0.
            if (discount.getType() != DiscountType5.NONE && !discount.getAmount().isZero()) {
                newprice = discountAmount.divideStd(quantity, 2);
            } else {
                newprice = price;
            }
            sumWithOutDiscount = quantity.multiply(price).round(2);
            INumber sumWithDiscount = quantity.multiply(newprice).round(2);
            discountVal = sumWithOutDiscount.subtract(sumWithDiscount);
        } else {
            // Line-discount mode keeps the unit price and takes discountVal as the rounded gross
            // minus the calculateLineAmount result; 3 × 10.00 with a line amount of 25.00 gives
            // 5.00.
            newprice = price;
            quantity.multiply(price).round(2);
            discountVal = quantity.multiply(price).round(2).subtract(calculateLineAmount(quantity, price, discount, getDiscountMode()));
        }

        // "pr" is newprice with two decimals, so in folded mode the printer receives the lowered
        // price.
        cparams.add(new CommandParameter(this, "pr", StringUtils.formatAmount(newprice, 2)));
        cparams.add(new CommandParameter(this, "il", quantity, 3));

        // rabat (rp - procentowy, rw - kwotowy) drukowany w linii pozycji
        if ((printLineDiscount || useDiscountLine) &&
            discount.getType() != DiscountType5.NONE && !discount.getAmount().isZero() && !discountVal.isZero()) {
            // Any type other than RATE is sent under "rw".
            String fdiscountType = discount.getType() == DiscountType5.RATE ?
                "rp":
                "rw";
            // "rd" carries the sign and the amount is always sent positive: an amount of 5 gives
            // rd true with "5.00", and -5 gives rd false with "5.00".
            if (discount.getAmount().signum() > 0) {
                cparams.add(new CommandParameter(this, "rd", true));
                cparams.add(new CommandParameter(this, fdiscountType, StringUtils.formatAmount(discount.getAmount(), 2)));
            } else {
                cparams.add(new CommandParameter(this, "rd", false));
                cparams.add(new CommandParameter(this, fdiscountType, StringUtils.formatAmount(discount.getAmount().negate(), 2)));
            }
            // A non-empty description is cut to 25 characters before applyVariables and sent as
            // "rn".
            if (discount.getDescription() != null && discount.getDescription().length() > 0) {
                String txt2 = StringUtils.fitWidth(discount.getDescription(), 25);
                cparams.add(new CommandParameter(this, "rn", applyVariables(txt2)));
            }
        }
        // The unit is fitted to 4 characters, and "st" carries the cancel flag, so one command
        // serves both a sale and a cancelled line.
        cparams.add(new CommandParameter(this, "jm", applyVariables(StringUtils.fitWidth(unit, 4))));
        cparams.add(new CommandParameter(this, "st", cancel));
        // The raw ArrayList becomes a typed array for CommandFrame2, keeping the order of the add
        // calls above.
        CommandParameter[] commandsArr = (CommandParameter[]) cparams.toArray(new CommandParameter[cparams.size()]);
        // If sending throws, the exception leaves before the totals below are touched, so they
        // change only for lines sent without error.
        sendCommand(new CommandFrame2(this, "trline", commandsArr));
        // Totals are kept on currentTransaction, which must be a FiscalItem; it is read after the
        // send, not taken from the receipt argument.
        FiscalItem traransaction = (FiscalItem)currentTransaction;

        // A cancel subtracts what a sale adds: the item's quantity total moves by the
        // calculateLineAmount result and its value total by discountVal.
        if (cancel) {
            traransaction.quantity = traransaction.quantity.subtract(calculateLineAmount(quantity, price, discount, getDiscountMode()));
            traransaction.value = traransaction.value.subtract(discountVal);
        } else {
            traransaction.quantity = traransaction.quantity.add(calculateLineAmount(quantity, price, discount, getDiscountMode()));
            traransaction.value = traransaction.value.add(discountVal);
        }

    } // printSaleLine


    /**
      Drukuje raport zamknięcia dnia terminala płatniczego

      @param pars dane raportu
      @param reportType - rodzaj raportu (zakres drukowanych transakcji)
    */
    @Override
    public void printOrder(CardPaymentReport pars, ReceiptType2 reportType) throws CardPrintException {
        // Every call uses form 3 with 0 as the second argument. startForm sits outside the inner
        // try, so endForm is not called if it fails, while any failure after it still closes the
        // form in the finally block.
        int formNumber = 3;
        try {
            startForm(formNumber, 0);
            try {
                sendFormCommand(formNumber, 0);
                printLines(formNumber, 0,
                              new String[] { "", applyVariables("     ZAMKNIĘCIE DNIA      ") });
                printLines(formNumber, 0,
                              new String[] { "", "    " + pars.getTime().format2("dd.MM.yyyy HH:mm") });
                printLines(formNumber, 0,
                              new String[] { "", "" });
                printLines(formNumber, 0,
                              new String[] { "", "od rach.: " + pars.getReceiptNumberBegin() });
                printLines(formNumber, 0,
                              new String[] { "", "do rach.: " + pars.getReceiptNumberEnd() });
                printLines(formNumber, 0,
                              new String[] { "", "TID: " + pars.getTerminalID() });
                printLines(formNumber, 0,
                              new String[] { "", "MID: " + pars.getStoreID() });
                printLines(formNumber, 0,
                              new String[] { "", "" });

                printLines(formNumber, 0,
                              new String[] { "", applyVariables("            ilość   kwota")});
                // Summary rows are a 13-character label, the count padded to 3, a space and the
                // two-decimal amount padded to 8, which is 25 characters while the values fit
                // their widths.
                printLines(formNumber, 0,
                              new String[] { "", applyVariables("Sprzedaż     ")+
                                              StringUtils.padWidth(Integer.toString(pars.getPaymentCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getPaymentValue().toStringFormatted("0.00"), 8, ' ') });
                printLines(formNumber, 0,
                              new String[] { "", applyVariables("Sprzedaż anul") +
                                              StringUtils.padWidth(Integer.toString(pars.getPaymentCancelCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getPaymentCancelValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(formNumber, 0,
                              new String[] { "", "Zwrot        "+
                                              StringUtils.padWidth(Integer.toString(pars.getRefundCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getRefundValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(formNumber, 0,
                              new String[] { "", "Zwrot anul.  " + StringUtils.padWidth(Integer.toString(pars.getRefundCancelCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getRefundCancelValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(formNumber, 0,
                              new String[] { "", "--------------------------"});
                // The total row prints the report's own transaction count and total value; nothing
                // here sums the rows above.
                printLines(formNumber, 0,
                              new String[] { "", "Razem        "+
                                              StringUtils.padWidth(Integer.toString(pars.getTransactionCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getTotalValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(formNumber, 0,
                              new String[] { "", "" });
                printLines(formNumber, 0,
                              new String[] { "", applyVariables("Wypłata got. ")+
                                              StringUtils.padWidth(Integer.toString(pars.getCashBackCount()), 3, ' ')+
                                              " "+
                                              StringUtils.padWidth(pars.getCashBackValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(formNumber, 0,
                              new String[] { "", "" });
                // The DCC block appears when either DCC count is non-zero, whatever the DCC values
                // are.
                if ((pars.getDccPaymentCount() != 0) || (pars.getDccRefundCount() != 0)) {
                    printLines(formNumber, 0,
                                  new String[] { "", "W tym DCC:" });
                    printLines(formNumber, 0,
                                  new String[] { "", applyVariables("Sprzedaż:    ")+
                                                  StringUtils.padWidth(Integer.toString(pars.getDccPaymentCount()), 3, ' ')+
                                                  " "+
                                                  StringUtils.padWidth(pars.getDccPaymentValue().toStringFormatted("0.00"), 8, ' ')});
                    printLines(formNumber, 0,
                                  new String[] { "", applyVariables("Zwrot:       ") + StringUtils.padWidth(Integer.toString(pars.getDccRefundCount()), 3, ' ')+
                                                  " "+
                                                  StringUtils.padWidth(pars.getDccRefundValue().toStringFormatted("0.00"), 8, ' ')});
                    printLines(formNumber, 0,
                                  new String[] { "", "" });
                }

                // The transaction list is skipped only for a SIMPLIFIED report without
                // printTransactionsOnSpReport. An UNKNOWN report with the flag off still enters
                // here but matches neither branch below, so only the two rule lines print.
                if (printTransactionsOnSpReport || reportType != ReceiptType2.SIMPLIFIED) {
                    printLines(formNumber, 0,
                                  new String[] { "", "--------TRANSAKCJE--------" });

                    // The unchecked cast assumes getTransactions() holds ReportTransactionEntry items;
                    // another element type fails with ClassCastException.
                    for (ReportTransactionEntry transaction : (ArrayList<ReportTransactionEntry>) pars.getTransactions()) {
                        String transactionType;
                        // A null type makes this enum switch throw NullPointerException.
                        switch (transaction.getType()) {
                            case SALE:
                                transactionType = "S";
                                break;
                            case SALE_CANCEL:
                                transactionType = "SC";
                                break;
                            case REFUND:
                                transactionType = "R";
                                break;
                            case REFUND_CANCEL:
                                transactionType = "RC";
                                break;
                            default:
                                transactionType = "UN";
                                break;
                        }

                        // The full multi-line entry is used for EXTENDED reports, or for SIMPLIFIED
                        // and UNKNOWN when printTransactionsOnSpReport is set.
                        if (reportType == ReceiptType2.EXTENDED ||
                            ((reportType == ReceiptType2.SIMPLIFIED || reportType == ReceiptType2.UNKNOWN) && printTransactionsOnSpReport)) {

                            // In the full entry each line is fitted to 26. The format "%-2s %7s
                            // %14s" is 2+1+7+2+14 = 26 characters, matching the 14-character HH:mm
                            // dd.MM.yy date.
                            printLines(formNumber, 0,
                                          new String[] { "", StringUtils.fitWidth(String.format("%-2s %7s  %14s", transactionType,
                                                                             transaction.getTransactionNumber(),
                                                                             transaction.getDate().format2("HH:mm dd.MM.yy")), 26)});
                            // The card number is cut to 16 before formatting, so with an amount of
                            // up to 9 characters the line is exactly 26.
                            printLines(formNumber, 0,
                                          new String[] { "", StringUtils.fitWidth(String.format("%16s %9s",
                                                                             StringUtils.fitWidth(transaction.getCardNumber(), 16),
                                                                             transaction.getAmount().toStringFormatted("0.00")), 26)});
                            // The card name is not cut beforehand; a name over 15 characters
                            // pushes the cash-back column right, and only the outer fitWidth
                            // bounds the line.
                            printLines(formNumber, 0,
                                          new String[] { "", StringUtils.fitWidth(String.format("%-15s  %9s",
                                                                             transaction.getCardName(),
                                                                             transaction.getCashBack().toStringFormatted("0.00")), 26)});
                            // The authorization line prints when any of the three strings is
                            // non-empty; none of these getters may return null, since length() is
                            // called on each.
                            if (transaction.getAuthorizationCode().length() > 0 ||
                                transaction.getAuthorizationMethod().length() > 0 ||
                                transaction.getCardReadMethod().length() > 0) {
                                printLines(formNumber, 0,
                                              new String[] { "", StringUtils.fitWidth(String.format("%-16s %-4s %4s",
                                                                                 StringUtils.fitWidth(transaction.getAuthorizationCode(),16),
                                                                                 StringUtils.fitWidth(transaction.getAuthorizationMethod(),4),
                                                                                 StringUtils.fitWidth(transaction.getCardReadMethod(),4)), 26)});
                            }
                            // DCC details print only for a non-zero DCC amount, with the
                            // conversion rate at three decimals.
                            if (!transaction.getDccAmount().isZero()) {
                                printLines(formNumber, 0,
                                              new String[] { "", StringUtils.fitWidth(String.format("%3s   %10s%10s",
                                                                                 transaction.getCurrencyName(),
                                                                                 transaction.getDccConversionRate().toStringFormatted("0.000"),
                                                                                 transaction.getDccAmount().toStringFormatted("0.00")), 26)});
                            }
                            printLines(formNumber, 0,
                                          new String[] { "", "" });
                        }
                        else if (reportType == ReceiptType2.NORMAL) {
                            // NORMAL reports get one line per transaction: type, number, cash-back
                            // and amount in 2+1+7+8+8 = 26 columns.
                            printLines(formNumber, 0,
                                          new String[] { "", StringUtils.fitWidth(String.format("%-2s %7s%8s%8s", transactionType,
                                                                             transaction.getTransactionNumber(),
                                                                             transaction.getCashBack().toStringFormatted("0.00"),
                                                                             transaction.getAmount().toStringFormatted("0.00")), 26)});
                        }
                    }

                    // Closes the list with the same rule line used above the total row.
                    printLines(formNumber, 0,
                                  new String[] { "", "--------------------------" });
                }
            } finally {
                endForm(formNumber);
            }
        } catch (ReceiptHandledException e) {
            // Printer errors are rethrown as CardPrintException with the same message and cause.
            throw new CardPrintException(e.getMessage(), e);
        }
    } // printDayClose
} // FiscalLinePrinter
