/*
 * Drives a fiscal printer over a serial port by building text commands that start with ESC P,
 * wrapping each with wrapWithChecksum and passing it to writeLine, printAndWait or sendWithRetry
 * from FiscalPrinterBase. createReport closes a receipt. It turns the sale and return buffers, the
 * discount and the payments into delimited strings, then sends one command per payment item, one
 * trailer command and the footer lines, and finally calls reset(). The card-terminal confirmation
 * methods use command type 41 and follow one order: header command, card block, numbered codes,
 * then endSection. createReport reads shared base-class state (total, discountTotal,
 * receiptBuffer, slipBuffer, currentTransaction), and it clears currentTransaction on success or
 * cancellation.
 */
package unnamed;

import java.util.Calendar;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sterownik drukarki fiskalnej Andros
 *
 */
public class Andros100Printer extends FiscalPrinterBase implements FiscalPrinter3 {

  /**
   * Passes the header, footer, log and port straight to FiscalPrinterBase; nothing
   * printer-specific is set up here.
   */
  public Andros100Printer(SectionParams header,
                    SectionParams extraFooterLines,
                    Logger2 transactionLog,
                    ISerialPort sp) {
    super(header, extraFooterLines, transactionLog, sp);
  }
    
  /**
   * Fixed answer for this printer: zeroed totalizers are never allowed.
   */
  @Override
  public boolean isZeroTotalizersAllowed() {
    return false;
  }
    
  /**
   * Always throws ReceiptHandledException, whatever the arguments, and sends nothing to the
   * printer.
   */
  @Override
  public void addPayments(Receipt15 transaction, LineDiscount[] discounts, boolean markAllItems, boolean forAllLines) throws ReceiptHandledException {
    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach"));
  }
    
  /**
   * With printLineDiscount set, discounts are reported per line as DISCOUNT_IN_VALUE_2, otherwise
   * as DISCOUNT_IN_PRICE; printExtraLines tests the same flag to decide whether to print the
   * discount summary.
   */
  @Override
  public DiscountMode3 getDiscountType() {  
    if (printLineDiscount) {
      return DiscountMode3.DISCOUNT_IN_VALUE_2;
    }
    return DiscountMode3.DISCOUNT_IN_PRICE;
  }

  /**
   * Preconditions: the transaction passes checkTransactionOwner, and currentTransaction is a
   * TransactionRecord4, because its systemNumber goes into the trailer. The total argument is only
   * logged; the amounts sent come from this.total and the two buffers.
   */
  @Override
  public PrintResult createReport(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraInfo) throws ReceiptHandledException {
    // Counts the non-empty additional header lines (0 to 3); it becomes the trailer's first number
    // and must equal the number of CR-terminated lines in headerLines.
    int trailerSegmentIndex = 0;

    String headerLines = "";
    String vatDescrs = "";
    String costDescrs = "";
    String slaveCommand = "";
    String saleNumbers = "";
    String returnNumbers = "";
    String saleQuantities = "";
    String returnQuantities = "";
    String saleValues = "";
    String returnValues = "";
    String trailerArgs;
    String finalResultDescr;

    int paymentItems = 0;
    // Cash of the first default-currency payment; it stays 0 when that payment has no cash, and
    // goes both into the trailer and to printPayments.
    INumber gotowka = TNumbersFactory.createNumber(0);

    checkTransactionOwner(transaction);

    // A cancelled transaction prints nothing: it only releases currentTransaction and returns an
    // empty result. The cast assumes a TransactionRecord4.
    if (transaction != null && ((TransactionRecord4)transaction).cancelled) {
      currentTransaction = null;
      return PrinterFactory3.createEmptyResult();
    }

    // Both totals are only logged; a difference between them does not stop the print.
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAndros.###_TOTAL_przyslany_z_paragonu_") + total, 0);
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAndros.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);

    if (!slipBuffer.isEmpty())
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAndros.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);

    if (!receiptBuffer.isEmpty())
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAndros.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);

    // Each non-empty line is variable-expanded, fitted to 40 characters and ended with CR, and
    // empty ones leave no gap: the lines 'A', '' and 'C' give two header lines and a count of 2.
    if (additionalLines[0].length() != 0) {
      trailerSegmentIndex++;
      headerLines += StringUtils.fit(applyVariables(additionalLines[0]), 40) + "\r";
    }
    if (additionalLines[1].length() != 0) {
      trailerSegmentIndex++;
      headerLines += StringUtils.fit(applyVariables(additionalLines[1]), 40) + "\r";
    }
    if (additionalLines[2].length() != 0) {
      trailerSegmentIndex++;
      headerLines += StringUtils.fit(applyVariables(additionalLines[2]), 40) + "\r";
    }
    
    // Maps type and sign to the printer's discount code. RATE gives 1 for a positive amount and 2
    // otherwise; VALUE gives 3 or 4 the same way; NONE gives 0 but throws if the amount is not
    // zero. For example VALUE -5.00 gives 4, and the amount is later sent as its absolute value.
    int discountMode;
    switch (discount.getType()) {
      case RATE:
          discountMode = discount.getAmount().signum() > 0 ? 1 : 2;
      break;
      case VALUE:
          discountMode = discount.getAmount().signum() > 0 ? 3 : 4;
      break;
      case NONE:
          if (!discount.getAmount().isZero()) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
          }
          discountMode = 0;
      break;
        default:
          discountMode = 0;
    }
 
    // Builds three parallel lists from the sale buffer: 1-based numbers and quantities separated
    // by CR, and totals separated by '/'. Two entries with quantities 1 and 2.5 and totals 0.50
    // and 1.25 give '1\r2\r', '1.00\r2.50\r' and '0.50/1.25/'.
    for (int saleIndex = 0; saleIndex < receiptBuffer.size(); saleIndex++) {
      saleNumbers += (saleIndex + 1) + "\r";
      saleQuantities += receiptBuffer.getEntry(saleIndex).getQuantity().toStringFormatted("0.00") + "\r";
      saleValues += receiptBuffer.getEntry(saleIndex).getTotal().toStringFormatted("0.00") + "/";
    }

    // Same lists for the return buffer; its size is sent as the trailer's return count, so the
    // list and the count stay in step.
    for (int returnIndex = 0; returnIndex < slipBuffer.size(); returnIndex++) {
      returnNumbers += (returnIndex + 1) + "\r";
      returnQuantities += slipBuffer.getEntry(returnIndex).getQuantity().toStringFormatted("0.00") + "\r";
      returnValues += slipBuffer.getEntry(returnIndex).getTotal().toStringFormatted("0.00") + "/";
    }

    // only the first included payment is printed
    for (Payment4 payment : payments) {
      // Foreign-currency records are skipped here; the next loop adds them as separate items.
      if (!payment.isDefaultCurrency()) {
        continue;
      }

      // gotowka is overwritten only by a non-zero cash amount.
      if (!payment.getCash().isZero()) {
        gotowka = payment.getCash();
      }
      // Each payment item adds exactly one token to each of vatDescrs (';'), costDescrs (CR) and
      // slaveCommand ('/') and raises paymentItems by one. printPayments pairs the tokens by
      // index, so a branch that fed only some lists would shift every later item. Card 'Karta
      // Visa' 50.00 plus a check of 20.00 gives '1;2;', 'visa\r<check no>\r' and '50.00/20.00/'.
      if (!payment.getCard().isZero()) {
          for (CardEntry2 item : payment.getCardDescriptions()) {
                paymentItems++;
                vatDescrs += "1;";
                // The name is lower-cased before the 'karta ' prefix is stripped, so 'Karta Visa'
                // becomes 'visa'; it is then fitted to 16 characters.
                String cardName = item.getName().toLowerCase();
                if(cardName.startsWith("karta ")){
                    cardName = cardName.replaceFirst("karta ", "");
                }
                costDescrs += String.format("%s\r", StringUtils.fit(applyVariables(cardName), 16));
                slaveCommand += item.getAmount().toStringFormatted("0.00") + "/";
          }
      }
      if (!payment.getCheck().isZero()) {
          paymentItems++;
          vatDescrs += "2;";
          costDescrs += StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + "\r";
          slaveCommand += payment.getCheck().toStringFormatted("0.00") + "/"; 
      }
      if (!payment.getCoupon().isZero()) {
          for (CardEntry2 item : payment.getCouponDescriptions()) {
                paymentItems++;
                vatDescrs += "3;";
                String bonName = item.getName().toLowerCase();
                // Coupons get the same treatment with the 'bon ' prefix.
                if(bonName.startsWith("bon ")){
                    bonName = bonName.replaceFirst("bon ", "");
                }
                costDescrs += String.format("%s\r", StringUtils.fit(applyVariables(bonName), 16));
                slaveCommand += item.getAmount().toStringFormatted("0.00") + "/";
          }
      }
      if (!payment.getMoneyTransfer().isZero()) {
          paymentItems++;
          vatDescrs += "4;";
          costDescrs += "przelew\r";
          slaveCommand += payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
      }
      // Residual uses code 4, like a transfer, with an empty description token that still keeps
      // the three lists aligned.
      if (!payment.getResidual().isZero()) {
          paymentItems++;
          vatDescrs += "4;";
          costDescrs += "\r";
          slaveCommand += payment.getResidual().toStringFormatted("0.00") + "/";
      }
      if (!payment.getCredit().isZero()) {
          paymentItems++;
          vatDescrs += "5;";
          costDescrs += StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + "\r";
          slaveCommand += payment.getCredit().toStringFormatted("0.00") + "/";
      }
      break;
    }

    // Each non-default-currency payment with a non-zero foreign amount becomes its own code-4
    // item. Its description is the amount, the currency code, 'x' and the rate, fitted to 16: 12.5
    // EUR at 4.3215 gives '12.5EURx4.3215'. The amount sent is getTotal() to two decimals.
    for (Payment4 payment : payments) {
        if (!payment.isDefaultCurrency() && !payment.getTotalInCurrency().isZero()) {
            paymentItems++;
            vatDescrs += "4;";
            costDescrs += StringUtils.fit(String.format("%s%sx%s", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
            slaveCommand += payment.getTotal().toStringFormatted("0.00") + "/";
        }
    }

    INumber cardPaymentAmount = null;
    INumber utarg;
    if (cardPaymentAmount != null && !cardPaymentAmount.isZero()) {
      utarg = TNumbersFactory.createNumber(cardPaymentAmount);
    } else {
      utarg = TNumbersFactory.createNumber(this.total);
    }

    // Adds the sale buffer and subtracts the return buffer: 100.00 + 2.00 - 5.00 = 97.00. When the
    // result is negative, e.g. 3.00 - 5.00 = -2.00, the trailer gets flag 1 and the absolute value
    // '2.00'.
    INumber amountDue = utarg.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

    // With printNipNumberOnCashierField set, the cashier field shows the NIP line from extraInfo
    // (17 wide) if one is found, else the cashier name; without the flag it always shows the
    // cashier name fitted to 17.
    String cashierDisplayName = printNipNumberOnCashierField ? "" : StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
    if (printNipNumberOnCashierField) {
      if (findNipLine(extraInfo, 17, true) != null) {
        cashierDisplayName = findNipLine(extraInfo, 17, true);
      } else {
        cashierDisplayName = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
      }
    }

    // Trailer layout: eleven ';'-separated numbers (header count, 3, 0, negative flag, discount
    // code, sale count, return count, 0, payment item count, 0, 1) and the payment codes. Then
    // come '0$y' and the operator code (8), cashier (17) and system number, each ended by CR. Then
    // the header lines, payment descriptions, sale and return numbers and quantities, and finally
    // the '/'-separated amount, amount due, discount, cash, payment amounts, '0.00', sale values
    // and return values. Each count must match its list.
    trailerArgs = String.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%s0$y%s\r%s\r%s\r%s%s%s%s%s%s%s%s/%s/%s/%s/%s%s/%s%s",
              trailerSegmentIndex,
              3,
              0,
              (amountDue.signum() == -1) ? 1 : 0,
              discountMode,
              receiptBuffer.size(),
              slipBuffer.size(),
              0,
              paymentItems,
              0,
              1,
              vatDescrs,
              StringUtils.fit(operatorCode, 8),
              cashierDisplayName,
              ((TransactionRecord4) currentTransaction).systemNumber,
              headerLines,
              costDescrs,
              saleNumbers,
              saleQuantities,
              returnNumbers,
              returnQuantities,
              "",
              utarg.toStringFormatted("0.00"),
              amountDue.abs().toStringFormatted("0.00"),
              discount.getAmount().abs().toStringFormatted("0.00"),
              gotowka.toStringFormatted("0.00"),
              slaveCommand,
              "0.00",
              saleValues,
              returnValues);

    // Payment items go out before the trailer. printExtraLines only logs its write failures, so
    // reset() runs once the trailer succeeds. A failure in printPayments or the trailer sends the
    // fixed command P0$e and rethrows; reset() is then skipped and currentTransaction stays set.
    try {
      printPayments(vatDescrs, costDescrs, slaveCommand, gotowka);
      printTransactionLine(trailerArgs);
      printExtraLines(extraInfo);
      reset();
    } catch (ReceiptHandledException ex) {
      finalResultDescr = "\u001bP0$e";
      writeLine(wrapWithChecksum(finalResultDescr));
      throw ex;
    }

    finalResultDescr = MessageBundle13.getInstance().getString("TFiscalPrinterAndros.###_Zakonczono_poprawnie");
    logMessage("", finalResultDescr, 0);
    // Cleared only here and in the cancelled path.
    currentTransaction = null;

    return PrinterFactory3.createEmptyResult();
  }

  /**
   * Sends one command per item, ESC P1;<code>$b<amount>/<description> CR, built from token i of
   * each list; the item count comes from vatDescrs alone. Tokens '1', '50.00' and 'visa' give ESC
   * P1;1$b50.00/visa CR.
   */
  @Override
  protected void printPayments(String vatDescrs, String costDescrs, String slaveCommand, INumber gotowkaZPay) throws ReceiptHandledException {
    String vatDescr;
    String costDescr;
    String commands;
    String finalResult;
    
    int count = StringUtils.countTokens(vatDescrs, ";");
    for (int index = 0; index < count; index++) {
      vatDescr = StringUtils.getToken(vatDescrs, index, ";");
      costDescr = StringUtils.getToken(costDescrs, index, "\r");
      commands = StringUtils.getToken(slaveCommand, index, "/");

      finalResult = String.format("\u001bP1;%s$b%s/%s\r", vatDescr, commands, costDescr);
      writeLine(wrapWithChecksum(finalResult));
    }
  }

  /**
   * Footer sequence: an opening P12$z, one P20 command per recognised extra-info field, an
   * optional discount summary, and a closing P28;0$z. Each write is wrapped so that a failure is
   * logged as a warning and the next command is still tried.
   */
  @Override
  protected void printExtraLines(ReceiptExtra[] extraInfo) throws ReceiptHandledException {
    int lineNumber;

    try {
        writeLine(wrapWithChecksum("\u001bP12$z"));
    } catch (ReceiptHandledException ex) {
        logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_drukowania_linii_platnosci"), ex);
    }
    // Field types map to printer codes: transaction number 0, LS points 1, LS points total 2,
    // customer card 6, NIP 25. Values are fitted to 25 characters, and any other type is skipped
    // by continue.
    for (ReceiptExtra info : extraInfo) {
      lineNumber = -1;

      switch (info.getFieldType()) {
        case TRANSACTION_NUMBER:
          lineNumber = 0;
        break;
        case CUSTOMER_CARD:    
            lineNumber = 6;
        break;
        case LS_POINTS:
            lineNumber = 1;
        break;
        case LS_POINTS_TOTAL:        
            lineNumber = 2;
        break;
        // NIP keeps code -1, and so is not printed here, when createReport already put it in the
        // cashier field.
        case NIP_NUMBER:
          if (!printNipNumberOnCashierField) {
            lineNumber = 25;
          }
        break;
        default:
          continue;
      }

      try {
        if (lineNumber >= 0) {
            String finalResult = String.format("\u001bP20;%d$z%s\r", lineNumber, StringUtils.fit(info.getValue(), 25));
            writeLine(wrapWithChecksum(finalResult));
        }
      } catch (ReceiptHandledException ex) {
        logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
      }
    }

    // Runs only when discounts are not shown per line and some discount was given: code 24 carries
    // the message fitted to 40, and code 17 carries the discount total.
    if (!printLineDiscount) {
      if (!discountTotal.isZero()) {
        try {
            String finalResult = String.format("\u001bP20;%d$z%s\r", 24, StringUtils.fit(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.UDZIELONO_RABATU")), 40));
            writeLine(wrapWithChecksum(finalResult));
            String finalResult2 = String.format("\u001bP20;%d$z%s\r", 17, discountTotal.toStringFormatted("0.00"), 25);
            writeLine(wrapWithChecksum(finalResult2));
        } catch (ReceiptHandledException ex) {
          logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
        }
      }
    }

    // The closing command goes through printAndWait; the commands before it use writeLine.
    String finalResult = String.format("\u001bP28;0$z");
    try {
        printAndWait(wrapWithChecksum(finalResult));
    } catch (ReceiptHandledException ex) {
      logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
    }
  }
    
  /**
   * Confirmation after a card transaction: header variant 3 for type 'R' and 0 otherwise, the card
   * block, code 22 for 'R' and 21 otherwise, another setTimeout, then codes 25 and 26 and
   * endSection. Any ReceiptHandledException is rethrown as FiscalException3.
   */
  @Override
  public void addTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    int commandType = 41;
    try {
      if (transaction.getTransactionType().compareTo("R") == 0) {
        printHeaderCommand(commandType, 3);
      } else {
          printHeaderCommand(commandType, 0);
      }
      printCardHeader(commandType, transaction);
      if (transaction.getTransactionType().compareTo("R") == 0) {
          printLines(commandType, 22, new String[0]);
      } else {
          printLines(commandType, 21, new String[0]);
      }
      setTimeout(commandType);
      printLines(commandType, 25, new String[0]);
      printLines(commandType, 26, new String[0]);
      endSection(commandType);
    } catch (ReceiptHandledException  ex) {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_wydruku_potwierdzenia"), ex);
    }
  }
  /**
   * Same as addTransaction up to code 22/21, then code 24 instead of 25 and 26, with no second
   * setTimeout.
   */
  @Override
  public void updateTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    int commandType = 41;
    try {
        if (transaction.getTransactionType().compareTo("R") == 0) {
            printHeaderCommand(commandType, 3);
        } else {
            printHeaderCommand(commandType, 0);
        }
        printCardHeader(commandType, transaction);
        if (transaction.getTransactionType().compareTo("R") == 0) {
          printLines(commandType, 22, new String[0]);
        } else {
          printLines(commandType, 21, new String[0]);
        }
        printLines(commandType, 24, new String[0]);
        endSection(commandType);
    } catch (ReceiptHandledException  ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_wydruku_potwierdzenia"), ex);
    }
  }
  /**
   * Shortest variant: header, card block, code 22 or 21, endSection.
   */
  @Override
  public void printTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    int commandType = 41;
    try {
        if (transaction.getTransactionType().compareTo("R") == 0) {
           printHeaderCommand(commandType, 3);
        } else {
          printHeaderCommand(commandType, 0);
        }
        
        printCardHeader(commandType, transaction);
        if (transaction.getTransactionType().compareTo("R") == 0) {
          printLines(commandType, 22, new String[0]);
        } else {
          printLines(commandType, 21, new String[0]);
        }
      endSection(commandType);
    } catch (ReceiptHandledException  ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_wydruku_potwierdzenia"), ex);
    }
  }
  /**
   * Header variant 4 and code 23 whatever the transaction type.
   */
  @Override
  public void reprintTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    int commandType = 41;
    try {
        printHeaderCommand(commandType, 4);
        printCardHeader(commandType, transaction);
        printLines(commandType, 23, new String[0]);
        endSection(commandType);
    } catch (ReceiptHandledException  ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_wydruku_potwierdzenia"), ex);
    }
  }
  /**
   * Skips printCardHeader. It prints the POS id and the state (fitted to 7) under code 0, the
   * transaction number under code 5 (printCardHeader puts it under code 1), then code 23.
   */
  @Override
  public void cancelTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    int commandType = 41;
    try {
        printHeaderCommand(commandType, 4);
        String line1 = new Integer(transaction.getPosId()).toString();
        String line2 = StringUtils.fit(applyVariables(String.valueOf(transaction.getStan())), 7);
        printLines(commandType, 0, new String[]{line1, line2});
        printLineWith(commandType, 5, new Integer(transaction.getTransactionNumber()).toString());
        printLines(commandType, 23, new String[0]);
        endSection(commandType);
    } catch (ReceiptHandledException  ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterAndros.Blad_podczas_wydruku_potwierdzenia"), ex);
    }
  }
  /**
   * Closing prints exactly what reprintTransaction prints.
   */
  @Override
  public void closeTransaction(TransactionRecord3 transaction, boolean repeat) throws FiscalException3 {
    reprintTransaction(transaction, false);
  }
  /**
   * Card block shared by the confirmation methods; the caller sends the header command before it
   * and endSection after it. Codes: 0 POS id and state, 1 transaction number, 2 POS transaction
   * number, 4 merchant and terminal ids, 8 card number, 9 card name with commercial code plus
   * month and year, then the amount and the optional codes, ending with setTimeout.
   */
  @Override
  protected void printCardHeader(int commandType, TransactionRecord3 transaction) throws ReceiptHandledException {
  String line1 = new Integer(transaction.getPosId()).toString();
  String line2 = StringUtils.fit(applyVariables(String.valueOf(transaction.getStan())), 7);
  printLines(commandType, 0, new String[]{line1, line2});
  printLineWith(commandType, 1, new Integer(transaction.getTransactionNumber()).toString());
  printLineWith(commandType, 2, new Integer(transaction.getPosTransactionNumber()).toString());
  printLines(commandType, 4, new String[]{transaction.getMerchantId(), transaction.getTerminalId()});
  printLineWith(commandType, 8, transaction.getCardNumber());
  // MONTH is zero-based; March 2031 gives "03" and "31". A
  // year ending in 00 masks both as "**".
  int yy = transaction.getTransactionDate().get(Calendar.YEAR) % 100;
  int mm = transaction.getTransactionDate().get(Calendar.MONTH) + 1;
  String yyS = String.format("%02d", new Object[]{Integer.valueOf(yy)});
  String mmS = String.format("%02d", new Object[]{Integer.valueOf(mm)});
  if(yyS.equals("00")) {
      mmS = "**";
      yyS = "**";
  }
  printLines(commandType, 9, new String[]{transaction.getCardName() + " (" + transaction.getCommercialCode() + ")", mmS, yyS});
  // The amount is held in cents and divided by 100 at scale 2, so 12345 becomes 123.45; type 'R'
  // prints it under code 11 and any other type under code 10.
  INumber number = TNumbersFactory.createNumber(transaction.getAmountInCents());
  INumber amount = number.divideStd(TNumbersFactory.createNumber(100), 2);
  printLineWith(commandType, transaction.getTransactionType().equals("R") ? 11 : 10, amount.toStringFormatted("0.00"));
  // Optional codes: cashback (12) only when non-zero, reference code (14) with the 'Kod ref.: '
  // prefix only when non-null and non-empty, receipt message (17) only when non-empty.
  if(!transaction.getCashback().isZero()) {
      printLineWith(commandType, 12, transaction.getCashback().toStringFormatted("0.00"));
  }
  if(transaction.getReferenceCode() != null && transaction.getReferenceCode().length()>0) {
      printLineWith(commandType, 14, "Kod ref.: " + transaction.getReferenceCode());
  }
  if(transaction.getMessageReceipt().length()>0) {
      printLineWith(commandType, 17, transaction.getMessageReceipt());
  }
  setTimeout(commandType);
  }
//----------------------------------
  @Override
  public void printInvoicePayments(Cashier cashier, String merchant, String coinTypeCode, String date, CashMovement[] payments) throws ReceiptHandledException {
  // Each cash movement becomes its own printPaymentItem command with its amount and direction; an
  // empty array prints nothing.
  for(CashMovement payment : payments) {
      printPaymentItem(cashier, merchant, payment.getAmount(), coinTypeCode, date, payment.isIncoming());
  }
  }
  @Override
  public void printReceiptPayments(Cashier cashier, String merchant, String coinTypeCode, String date, CashMovement[] payments) throws ReceiptHandledException {
  // Same per-movement loop through printChangeItem, which sends the '#d' commands.
  for(CashMovement payment : payments) {
      printChangeItem(cashier, merchant, payment.getAmount(), coinTypeCode, date, payment.isIncoming());
  }
  }


  /**
   * Sends ESC P0#i for incoming or ESC P1#i for outgoing, then the amount to two decimals and '/',
   * then, unless printCashierLogins is set, the operator id (8) and name (17), each ended by CR.
   * The operator part is empty when operatorId or operator is null, so incoming 150 gives ESC
   * P0#i150.00/.
   */
  public void printPaymentItem(Cashier cashier, String merchant, INumber amount, String coinTypeCode, String date, boolean inc) throws ReceiptHandledException {
    String custom = "";
    
    if (operatorId != null && operator != null) {
      custom = String.format("%s\r%s\r",
                   StringUtils.fit(operatorId, 8),
                   StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
    }

    if (inc) {
      sendWithRetry(wrapWithChecksum("\u001bP0#i" + amount.toStringFormatted("0.00") + "/" +
              (printCashierLogins ? "" : custom)));
    } else {
      sendWithRetry(wrapWithChecksum("\u001bP1#i" + amount.toStringFormatted("0.00") + "/" +
              (printCashierLogins ? "" : custom)));
    }
  }

  /**
   * Mirrors printPaymentItem with '#d' in place of '#i'.
   */
  public void printChangeItem(Cashier cashier, String merchant, INumber amount, String coinTypeCode, String date, boolean inc) throws ReceiptHandledException {
    String custom = "";

    if (operatorId != null && operator != null) {
      custom = String.format("%s\r%s\r",
                   StringUtils.fit(operatorId, 8),
                   StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
    }

    if (inc) {
      sendWithRetry(wrapWithChecksum("\u001bP0#d" + amount.toStringFormatted("0.00") + "/" +
               (printCashierLogins ? "" : custom)));
    } else {
      sendWithRetry(wrapWithChecksum("\u001bP1#d" + amount.toStringFormatted("0.00") + "/" +
               (printCashierLogins ? "" : custom)));
    }
  }
}
