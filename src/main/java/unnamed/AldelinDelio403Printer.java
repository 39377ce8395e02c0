/*
 * Extends the EmarTempo3Printer driver to close a fiscal receipt. It builds escape-sequence
 * commands from the receipt total, the discount, the tenders and the receipt and slip buffers,
 * then sends the payments, the transaction line and optional trailer lines. createReport collects
 * tender codes, names and amounts into three parallel strings that it passes to printPayments.
 * printExtraLines then writes customer, points, BDO, discount-total and additional info lines.
 * Pay-in and pay-out cash slips share one section routine that differs only in its label.
 * Inherited state read or changed here includes total, currentTransaction, receiptBuffer,
 * slipBuffer and discountTotal.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AldelinDelio403Printer extends EmarTempo3Printer implements FiscalPrinter3
{
  public AldelinDelio403Printer(SectionParams printerDef, SectionParams section, Logger2 logger, ISerialPort comPort)
  {
    super(printerDef, section, logger, comPort);
  }

  @Override
  public PrintResult createReport(Receipt15 transaction, INumber receiptTotal, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException
  {
    // Discount code for the transaction line: 0 means none, 1 or 2 a rate that is positive or not,
    // and 3 or 4 a value that is positive or not.
    int discountType = 0;

    // s1 collects tender codes, each followed by ';'. s3 collects tender names, each ended by
    // '\r'. s2 collects amounts, each followed by '/'. Every tender appends to all three, so the
    // i-th entries describe one tender.
    String s1 = "";

    String s2 = "";

    String s3 = "";

    // n0 ends up holding the cash of the chosen payment and goes to printPayments separately. n2
    // sums every tender and is sent as the paid amount.
    INumber n0 = TNumbersFactory.createNumber(0);
    INumber n2 = TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);

    // A cancelled transaction returns before any logging or printer output. The cast requires
    // transaction to be a TransactionRecord4.
    if (transaction != null && ((TransactionRecord4) transaction).cancelled) {
      return PrinterFactory3.createEmptyResult();
    }

    checkTransactionOwner(transaction);
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + receiptTotal, 0);

    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + total, 0);
    if (!slipBuffer.isEmpty()) {
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
    }

    if (!receiptBuffer.isEmpty()) {
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
    }

    // A zero-total receipt is closed with a single command. The operator code is parsed and capped
    // at 99, so "123" is printed as 099. A non-numeric or missing code leaves 0.
    if (receiptTotal.isZero()) {
      int i0 = 0;
      try {
        i0 = new Integer(operatorCode).intValue();
        if (i0 > 99) {
          i0 = 99;
        }
      } catch (Exception e00) {
      }

      String s = String.format("\u001bP1;0;0;0$e%03d\r%s/%s/", i0, TNumbersFactory.ZERO.toStringFormatted("0.00"), TNumbersFactory.ZERO.toStringFormatted("0.00"));

      sendWithRetry(wrapWithChecksum(s));
      logMessage("", "### Zakonczono poprawnie", 0);

      // Cleared here as on the normal path, so the driver no longer holds this transaction.
      currentTransaction = null;
      return PrinterFactory3.createEmptyResult();
    }

    // NONE with a non-zero value is rejected. There is no default branch, so any other type keeps
    // discountType 0.
    switch (discount.getType()) {
      case NONE:
        if (!discount.getValue().isZero())
          throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        discountType = 0;
        break;
      case RATE:
        // For example, a rate of -5 has signum -1 and gives code 2. A value of zero also gives 2.
        discountType = discount.getValue().signum() > 0 ? 1 : 2;
        break;
      case VALUE:
        discountType = discount.getValue().signum() > 0 ? 3 : 4;
        break;
    }

    // only the first active payment is sent to the printer
    for (Payment4 payment : payments) {
      // Within the chosen payment, each non-zero tender adds one code/name/amount triple. Cards
      // and coupons add one triple per description entry, so their amounts come from the entries
      // rather than from the getCard() or getCoupon() totals.
      if (payment.isDefaultCurrency()) {
        if (!payment.getCash().isZero()) {
          // Cash never enters s1, s2 or s3. It reaches the printer only through n0 and the sum in
          // n2.
          n0 = payment.getCash();
          n2 = n2.add(payment.getCash());
        }

        if (!payment.getCard().isZero()) {
          for (CardEntry2 cardEntry : payment.getCardDescriptions()) {
            s1 = s1 + "1;";
            String s4 = cardEntry.getName().toLowerCase();
            // The name is lowercased and a leading "karta " is stripped before fitting to 16
            // characters, so "Karta VISA" becomes "visa".
            if (s4.startsWith("karta ")) {
              s4 = s4.replaceFirst("karta ", "");
            }

            s3 = s3 + String.format("%s\r", new Object[] { StringUtils.fit(applyVariables(s4), 16) });
            s2 = s2 + cardEntry.getAmount().toStringFormatted("0.00") + "/";
            n2 = n2.add(cardEntry.getAmount());
          }
        }

        if (!payment.getCheck().isZero()) {
          s1 = s1 + "2;";
          s3 = s3 + StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + "\r";
          s2 = s2 + payment.getCheck().toStringFormatted("0.00") + "/";
          n2 = n2.add(payment.getCheck());
        }

        if (!payment.getCoupon().isZero()) {
          for (CardEntry2 bonEntry : payment.getCouponDescriptions()) {
            s1 = s1 + "3;";
            String s5 = bonEntry.getName().toLowerCase();
            if (s5.startsWith("bon ")) {
              s5 = s5.replaceFirst("bon ", "");
            }

            s3 = s3 + String.format("%s\r", new Object[] { StringUtils.fit(applyVariables(s5), 16) });
            s2 = s2 + bonEntry.getAmount().toStringFormatted("0.00") + "/";
            n2 = n2.add(bonEntry.getAmount());
          }
        }

        if (!payment.getMoneyTransfer().isZero()) {
          s1 = s1 + "4;";
          s3 = s3 + MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew") + "\r";
          s2 = s2 + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
          n2 = n2.add(payment.getMoneyTransfer());
        }

        if (!payment.getResidual().isZero()) {
          s1 = s1 + "4;";
          // The other tenders get an empty name, but still need '\r' so s3 stays aligned with
          // s1 and s2.
          s3 = s3 + "\r";
          s2 = s2 + payment.getResidual().toStringFormatted("0.00") + "/";
          n2 = n2.add(payment.getResidual());
        }

        if (!payment.getCredit().isZero()) {
          s1 = s1 + "5;";
          s3 = s3 + StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + "\r";
          s2 = s2 + payment.getCredit().toStringFormatted("0.00") + "/";
          n2 = n2.add(payment.getCredit());
        }
        break;
      }
    }

    // Non-default-currency payments with a non-zero currency amount are appended after the
    // domestic tenders. The name is the currency amount, the currency code and the rate joined
    // with 'x'. The amount sent in s2 is getTotal(), not the currency amount.
    for (Payment4 payment : payments) {
      if ((!payment.isDefaultCurrency()) && (!payment.getTotalInCurrency().isZero())) {
        s1 = s1 + "4;";
        s3 = s3 + StringUtils.fit(String.format("%s%sx%s", new Object[] { payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####") }), 16) + "\r";

        s2 = s2 + payment.getTotal().toStringFormatted("0.00") + "/";
        n2 = n2.add(payment.getTotal());
      }
    }

    // Uses the driver's accumulated total, not the receiptTotal passed in, which is only logged.
    INumber totalN = TNumbersFactory.createNumber(total);

    String s6 = "";

    // With the system number printed as a barcode, the document number is built and prefixed
    // with '#'. Otherwise the raw system number is sent.
    if (printBarcodeSystemNo) {
      s6 = "#" + buildDocumentNumber(((TransactionRecord4) transaction).systemNumber, operatorCode, (String) null, (String) null);
    }
    else {
      s6 = ((TransactionRecord4) transaction).systemNumber;
    }

    String operatorInfo = StringUtils.fit(applyVariables(formatCashierName(cashier)), 24);

    String s8 = "";

    // When a NIP line is found, it is sent before the transaction line. A failure is only logged
    // and the receipt continues.
    s8 = findNipLine(extraLines, 20, false);
    if (s8 != null) {
      try {
        writeLine(wrapWithChecksum(String.format("\u001bP100;1$z%s\r", new Object[] { s8 })));
      }
      catch (ReceiptHandledException e0) {
        logger.log(Level.WARNING, "Błąd podczas drukowania NIP klienta", e0);
      }
    }

    // The discount goes out as an absolute value, so its sign reaches the printer only through
    // discountType. The amounts are separated by '/': total, 0.00, discount, paid sum n2, 0.00,
    // then the receipt and slip buffer totals, with 0.00 for an empty buffer.
    String s9 = String.format("\u001bP0;3;0;%d;%d;1;1;%d;0;0;1;%d$y%s\r%s\r%s\r%s%s%s%s\r%s/%s/%s/%s/%s/%s%s", new Object[] { Integer.valueOf(0), Integer.valueOf(discountType), Integer.valueOf(1), Integer.valueOf(0), StringUtils.fit(operatorCode, 8), operatorInfo, s6, "", receiptBuffer.size() > 0 ? "\r\r" : "\r\r", slipBuffer.size() > 0 ? "\r\r" : "\r\r", "", totalN.toStringFormatted("0.00"), "0.00", discount.getValue().abs().toStringFormatted("0.00"), n2.toStringFormatted("0.00"), "0.00", receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "0.00/", slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "0.00/" });
    try
    {
      // Payments are sent before the transaction line, and trailer lines are printed only for a
      // non-zero total. On a ReceiptHandledException a further command is written and the
      // exception rethrown, so reset() and the final log are skipped and currentTransaction stays
      // set. If that write fails, its own exception propagates instead.
      printPayments(s1, s3, s2, n0);
      printTransactionLine(s9);

      if (!totalN.isZero()) {
        printExtraInfoLines();
        printExtraLines(extraLines);
      }

      reset();
    } catch (ReceiptHandledException err) {
      String s20 = String.format("\u001bP0$e", new Object[0]);
      writeLine(wrapWithChecksum(s20));
      throw err;
    }

    logMessage("", "### Zakonczono poprawnie", 0);

    currentTransaction = null;
    return PrinterFactory3.createEmptyResult();
  }

  /**
   * Each write is wrapped in its own try, so a failed line is logged and the following ones are
   * still attempted, including the closing command at the end.
   */
  @Override
  protected void printExtraLines(ReceiptExtra[] extraLines) throws ReceiptHandledException {
    String errorPrefix = "";

    try {
      String s0 = String.format("\u001bP12$z", new Object[0]);
      writeLine(wrapWithChecksum(s0));
    } catch (ReceiptHandledException e0) {
      logger.log(Level.WARNING, "Błąd podczas drukowania linii platnosci", e0);
    }

    // CUSTOMER_CARD goes to position 20, LS_POINTS to 1 and LS_POINTS_TOTAL to 2. Other unlisted
    // types are skipped by continue.
    for (ReceiptExtra line : extraLines) {
      int pos = -1;
      String s0 = line.getValue();

      switch (line.getFieldType()) {
        case CUSTOMER_CARD:
          pos = 20;
          break;
        case LS_POINTS:
          pos = 1;
          break;
        case LS_POINTS_TOTAL:
          pos = 2;
          break;
        case BDO_NUMBER:
          // BDO writes its own label and number lines and leaves pos at -1, so the generic write
          // below is skipped. Only digits and dots are kept, so "ABC-12.3" is sent as "12.3".
          if (printBdo == true) {
            pos = -1;
            try {
              String s2 = String.format("\u001bP20;%d$z%s\r", new Object[] { Integer.valueOf(33), "Numer rej. BDO" });
              writeLine(wrapWithChecksum(s2));
              String s3 = String.format("\u001bP20;%d$z%s\r", new Object[] { Integer.valueOf(31), line.getValue().replaceAll("[^\\d.]", "") });
              writeLine(wrapWithChecksum(s3));
            } catch (ReceiptHandledException e1) {
              logger.log(Level.WARNING, "Błąd podczas drukowania dodatkowej linii info pod paragonem", e1);
            }
          }
          break;
        default:
          continue;
      }
      try
      {
        if (pos >= 0) {
          // The value is cut or padded to 25 characters.
          String s2 = String.format("\u001bP20;%d$z%s\r", new Object[] { Integer.valueOf(pos), StringUtils.fit(s0, 25) });
          writeLine(wrapWithChecksum(s2));
        }
      }
      catch (ReceiptHandledException e1) {
        logger.log(Level.WARNING, "Błąd podczas drukowania dodatkowej linii info pod paragonem", e1);
      }

    }

    // The summed discount is printed only when discounts are not printed per line and the sum is
    // non-zero. The label goes to position 33 and the amount to 34.
    if ((!printLineDiscount) && (!discountTotal.isZero()))
    {
      try
      {
        String s2 = String.format("\u001bP20;%d$z%s\r", new Object[] { Integer.valueOf(33), applyVariables("Łączny rabat:") });
        writeLine(wrapWithChecksum(s2));
        String s3 = String.format("\u001bP20;%d$z%s\r", new Object[] { Integer.valueOf(34), discountTotal.toStringFormatted("0.00") });
        writeLine(wrapWithChecksum(s3));
      } catch (ReceiptHandledException e1) {
        logger.log(Level.WARNING, "Bład podczas drukowania dodatkowej linii info pod paragonem", e1);
      }

    }

    try
    {
      String s3 = "";
      // Empty entries are skipped and the count of non-empty ones is sent with their concatenated
      // text, so ["A", "", "C"] sends a count of 2. additionalLines needs at least three non-null
      // entries.
      int validLinesCounter = 0;

      if (additionalLines[0].length() != 0) {
        s3 = s3 + formatInfoLine(additionalLines[0]);
        validLinesCounter++;
      }

      if (additionalLines[1].length() != 0) {
        s3 = s3 + formatInfoLine(additionalLines[1]);
        validLinesCounter++;
      }

      if (additionalLines[2].length() != 0) {
        s3 = s3 + formatInfoLine(additionalLines[2]);
        validLinesCounter++;
      }

      if (validLinesCounter > 0) {
        String s2 = String.format("\u001bP24;%d$z%s", new Object[] { Integer.valueOf(validLinesCounter), s3 });
        writeLine(wrapWithChecksum(s2));
      }
    } catch (ReceiptHandledException e1) {
      logger.log(Level.WARNING, "Błąd podczas drukowania dodatkowej linii info pod paragonem", e1);
    }
    String s6 = String.format("\u001bP28;0$z", new Object[0]);
    try {
      writeLine(wrapWithChecksum(s6));
    } catch (ReceiptHandledException e1) {
      logger.log(Level.WARNING, "Błąd podczas drukowania dodatkowej linii info pod paragonem", e1);
    }
  }

  @Override
  public void printInvoicePayments(Cashier cashier, String cashRegister, String advance, String subtract, CashMovement[] movements) throws ReceiptHandledException {
    // Invoice payments are printed as pay-ins.
    printCashSlip(true, cashier, cashRegister, advance, subtract, movements);
  }

  @Override
  public void printReceiptPayments(Cashier cashier, String cashRegister, String advance, String subtract, CashMovement[] movements) throws ReceiptHandledException {
    // Receipt payments are printed as pay-outs.
    printCashSlip(false, cashier, cashRegister, advance, subtract, movements);
  }

  @Override
  protected void printCashSlip(boolean payIn, Cashier cashier, String cashRegister, String advance, String subtract, CashMovement[] movements) throws ReceiptHandledException
  {
    // Every line of the slip goes to section 18, opened by printHeaderCommand and closed by
    // endSection.
    int direction = 18;

    printHeaderCommand(direction, 0);
    printLines(direction, 0, new String[] { "", applyVariables(StringUtils.fit("Kasa: " + cashRegister, 26)) });
    printLines(direction, 0, new String[] { "", applyVariables(StringUtils.fit("Kasjer: " + cashier.getCashier(), 26)) });

    int counter = 1;
    for (CashMovement entry : movements) {
      // Movements are numbered from 01, so the third one is "03". The name is fitted to 3
      // characters after the amount.
      String s1 = String.format("%02d", new Object[] { Integer.valueOf(counter++) });
      String s2 = StringUtils.fit(entry.getName(), 3);
      String s3 = (payIn ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WPLATA") : MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WYPLATA")) + " " + entry.getAmount().toStringFormatted("0.00") + " " + s2;

      printLines(direction, 0, new String[] { s1, applyVariables(s3) });
    }

    // subtract is wrapped to 26-column lines. The "Komentarz:" heading is printed only when at
    // least one line results.
    String[] comments = StringUtils.wrapLines(subtract, 26);

    if (comments.length > 0) {
      printLines(direction, 0, new String[] { "", "Komentarz:" });
      for (int i1 = 0; i1 < comments.length; i1++) {
        printLines(direction, 0, new String[] { "", applyVariables(comments[i1]) });
      }
    }
    endSection(direction);
  }
}
