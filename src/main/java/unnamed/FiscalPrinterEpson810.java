/*
 * Drives a fiscal printer over a serial port by building checksum-wrapped text commands and
 * sending them with the inherited writeLine, sendWithRetry and printAndWait, or with
 * sendAndConfirm here. A document starts in openReceipt, which stores the cashier and operator
 * code and creates the current transaction record. printLine adds items to that record, and the
 * document is closed either by createReport, which sends payment lines, a transaction line and
 * extra lines, or by printPayment, which sends one confirmed closing command. Card slip methods
 * build type 22 print sections from numbered lines and pass DCC transactions to separate slip
 * methods. readStatus parses the printer's two status replies into the shared status object, and
 * getTotalizerReport turns those into per-rate report items.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adds this printer's receipt, invoice, card slip, cash slip and status protocol on top of
 * Andros100Printer, whose inherited buffers, totals, configuration flags and line I/O are used
 * throughout; the class declares no fields of its own.
 */
public class FiscalPrinterEpson810
    extends Andros100Printer
    implements FiscalPrinter3 {

  /**
   * Passes all configuration, the logger and the serial port straight to the parent.
   */
  public FiscalPrinterEpson810(SectionParams deviceConfig, SectionParams driverConfig, Logger2 logger, ISerialPort serialPort) {
    super(deviceConfig, driverConfig, logger, serialPort);
  }

// <editor-fold defaultstate="collapsed" desc="finishReceipt()">
  @Override
  public PrintResult createReport(Receipt15 receipt, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extra) throws ReceiptHandledException {
    // Discount mode codes placed in the transaction line: 0 none, 1 percentage discount, 2
    // percentage surcharge, 3 value discount, 4 value surcharge.
    int DOS_DISC_PERCENTAGE = 1, DOS_DISC_VALUE = 3, DOS_SURCH_PERCENTAGE = 2, DOS_SURCH_VALUE = 4;
    int DOS_NONE = 0;
    // Three parallel token lists: IDs end with ';', amounts with '/', and printPaymentLines splits
    // names on '\r'. It pairs the i-th token of each list, so every payment entry must add one
    // token to all three in the same order, or names and amounts shift against their IDs.
    String paymentOperationIDs = "", paymentAmounts = "", paymentNames = "";
    // Sum of every amount appended below; it is sent in the transaction line next to the driver
    // total.
    INumber paymentsTotal = TNumbersFactory.createNumber(0);

    int discountMode = DOS_NONE;
    TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);
    checkTransactionOwner(receipt);
    // A cancelled receipt sends nothing to the printer: the current transaction is dropped and an
    // empty result is returned.
    if (receipt != null && (((TransactionRecord4) receipt).cancelled)) {
      currentTransaction = null;
      return PrinterFactory3.createEmptyResult();
    }

    // The caller's total is only logged, next to the driver's own accumulated total, so a mismatch
    // can be traced; printing uses this.total alone.
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_przyslany_z_paragonu_") + total, 0);
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);

    if (!slipBuffer.isEmpty())
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
    if (!receiptBuffer.isEmpty())
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);

    // Maps discount type and sign to a mode: a positive value is a discount, zero or negative a
    // surcharge. For example, RATE with -5 gives mode 2 and VALUE with 10 gives mode 3. The amount
    // itself goes into the transaction line as an absolute value.
    switch (discount.getType()) {
      case NONE:
        // NONE must carry a zero value; otherwise the receipt is refused with
        // OPERATION_NOT_POSSIBLE before any command is sent.
        if (!discount.getValue().isZero())
          throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Niezdefiniowany_rodzaj_rabatu"),
                  createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));

        discountMode = DOS_NONE;
        break;

      case RATE:
        if (discount.getValue().signum() > 0) {
          discountMode = DOS_DISC_PERCENTAGE;
        } else {
          discountMode = DOS_SURCH_PERCENTAGE;
        }
        break;

      case VALUE:
        if (discount.getValue().signum() > 0) {
          discountMode = DOS_DISC_VALUE;
        } else {
          discountMode = DOS_SURCH_VALUE;
        }
        break;

      default:
        discountMode = DOS_NONE;
        break;
    }

    // Only the first payment in default currency is expanded, because the break at the end of its
    // block stops the loop; later default-currency entries are ignored, and foreign-currency
    // entries are handled by the next loop.
    for (Payment4 payment : payments) {

      // only the first primary payment entry is processed here
      if (!payment.isDefaultCurrency()) {
        // not a primary entry
      } else
      // Cash
      {
        if (!payment.getCash().isZero()) {
          // Cash gets ID 0 and a single entry for its whole amount.
          paymentOperationIDs = paymentOperationIDs + "0;";
          paymentNames = paymentNames + String.format("", applyVariables("GOT"));
          // Amounts are written with two decimals and a '/' separator, so 12.5 becomes "12.50/".
          paymentAmounts = paymentAmounts + payment.getCash().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getCash());
        }

        // Credit Cards
        if (!payment.getCard().isZero()) {
          // Each card description becomes its own ID 1 entry, so one payment split over two cards
          // yields two payment lines.
          for (CardEntry2 entry : payment.getCardDescriptions()) {
            paymentOperationIDs = paymentOperationIDs + "1;";
            // we drop "karta " from the name
            String paymentType = entry.getName().toLowerCase();
            // The name is lowercased first, so the prefix test matches whatever its case was; the
            // result is cut to 16 characters after variable substitution.
            if (paymentType.startsWith("karta "))
              paymentType = paymentType.replaceFirst("karta ", "");
            paymentNames = paymentNames + String.format(
                    "", StringUtils.truncate(applyVariables(paymentType), 16));
            paymentAmounts = paymentAmounts + entry.getAmount().toStringFormatted("0.00") + "/";
            paymentsTotal = paymentsTotal.add(entry.getAmount());
          }
        }

        // Vouchers
        if (!payment.getCheck().isZero()) {
          paymentOperationIDs = paymentOperationIDs + "2;";
          // The voucher entry is named by the check number, cut to 16 characters and closed with
          // '\r' as the name separator.
          paymentNames = paymentNames + StringUtils.truncate(applyVariables(payment.getCheckNumber()), 16) + '\r';
          paymentAmounts = paymentAmounts + payment.getCheck().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getCheck());
        }

        // Credits
        if (!payment.getCoupon().isZero()) {
          // Each coupon description adds its own ID 3 entry, named and sized like the card entries
          // above.
          for (CardEntry2 entry : payment.getCouponDescriptions()) {
            paymentOperationIDs = paymentOperationIDs + "3;";
            String paymentType = entry.getName().toLowerCase();
            if (paymentType.startsWith(""))
              paymentType = paymentType.replaceFirst("", "");
            paymentNames = paymentNames + String.format(
                    "", StringUtils.truncate(applyVariables(paymentType), 16));
            paymentAmounts = paymentAmounts + entry.getAmount().toStringFormatted("0.00") + "/";
            paymentsTotal = paymentsTotal.add(entry.getAmount());
          }
        }

        // Transfer
        if (!payment.getMoneyTransfer().isZero()) {
          // Transfer entries share ID 4 with the debit card and currency entries below.
          paymentOperationIDs = paymentOperationIDs + "4;";
          paymentNames = paymentNames + MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.przelew");
          paymentAmounts = paymentAmounts + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
        }

        // Debit Cards
        if (!payment.getCard().isZero()) {
          paymentOperationIDs = paymentOperationIDs + "4;";
          paymentNames = paymentNames + '\r';
          paymentAmounts = paymentAmounts + payment.getCard().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getCard());
        }

        // Alternative
        if (!payment.getCredit().isZero()) {
          paymentOperationIDs = paymentOperationIDs + "5;";
          // The alternative payment is named by the credit card code, cut to 16 characters.
          paymentNames = paymentNames + StringUtils.truncate(applyVariables(payment.getCreditCardCode()), 16) + '\r';
          paymentAmounts = paymentAmounts + payment.getCredit().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getCredit());
        }

        break;
      }
    }

    // Currency payments - each one is a separate operation
    for (Payment4 payment : payments) {
      // Each foreign-currency payment with a non-zero currency total becomes a separate ID 4
      // entry. The printed amount is its total in base currency. The name combines the currency
      // amount, the code and the rate, cut to 16 characters.
      if (!payment.isDefaultCurrency()) {
        if (!payment.getTotalInCurrency().isZero()) {
          paymentOperationIDs = paymentOperationIDs + "4;";
          paymentNames = paymentNames + StringUtils.truncate(
                  String.format("",
                          payment.getTotalInCurrency().toStringFormatted("#.##"),
                          payment.getCurrencyCode(),
                          payment.getCurrencyRate().toStringFormatted("#.####")), 16) + '\r';
          paymentAmounts = paymentAmounts + payment.getTotal().toStringFormatted("0.00") + "/";
          paymentsTotal = paymentsTotal.add(payment.getTotal());
        }
      }
    }

    Object emptyString = null;
    String id;
    String buyerId;

    // Copy of the driver's accumulated total; it is the receipt value, and it decides whether
    // extra lines are printed.
    INumber donTotal = TNumbersFactory.createNumber(this.total);

    String copies = "";
    // With printBarcodeSystemNo set, the transaction number is built from the system number and
    // operator code and ends with '#'; otherwise the raw system number is sent.
    if (printBarcodeSystemNo) {
      id = "" + buildDocumentNumber(((TransactionRecord4) receipt).systemNumber, operatorCode, (String) null, (String) null) + "#";
    } else {
      id = ((TransactionRecord4) receipt).systemNumber;
    }

    String buyerName = "";
    // When printNipNumberOnCashierField is set and findNipLine finds a tax number in the extra
    // lines, that number fills the buyer field; otherwise the cashier's formatted name does. Both
    // are limited to 17 characters.
    if (printNipNumberOnCashierField)
      if (findNipLine(extra, 17, true) != null)
        buyerId = findNipLine(extra, 17, true);
      else
        buyerId = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17);
    else
      buyerId = StringUtils.truncate(applyVariables(formatCashierName(cashier)), 17);

    // Net amount with packaging: sold packaging is added and returned packaging subtracted, e.g.
    // 100.00 + 2.00 - 0.50 = 101.50. Its sign sets the negative flag, and only its absolute value
    // is sent.
    INumber totalSale = donTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

    // Fields go in the order the command expects. Packaging flags, separators and totals appear
    // only when the matching buffer has entries. The operator is cut to 8 characters.
    String transactionLine = String.format("",
            0,
            3,
            0,
            totalSale.signum() == -1 ? 1 : 0,
            discountMode, // discount mode
            receiptBuffer.size() > 0 ? 1 : 0,
            slipBuffer.size() > 0 ? 1 : 0,
            1,
            0,
            0,
            totalSale.isPositive() ? 1 : 0,
            0,
            StringUtils.truncate(operatorCode, 8), // operator name
            buyerId, // buyer ID
            id, // transaction number
            receiptBuffer.size() > 0 ? "\r" : "",
            receiptBuffer.size() > 0 ? "\r" : "",
            slipBuffer.size() > 0 ? "\r" : "",
            slipBuffer.size() > 0 ? "\r" : "",
            donTotal.toStringFormatted("0.00"),
            totalSale.abs().toStringFormatted("0.00"),
            discount.getValue().abs().toStringFormatted("0.00"),
            paymentsTotal.toStringFormatted("0.00"),
            "0.00",
            receiptBuffer.size() > 0 ? receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
            slipBuffer.size() > 0 ? slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "");

    // Payment lines are sent before the transaction line. Extra lines, which end with the closing
    // command, follow only for a non-zero driver total. reset runs only after all of these steps
    // succeed.
    try {
      printPaymentLines(paymentOperationIDs, paymentNames, paymentAmounts);
      printTransactionLine(transactionLine);
      if (!donTotal.isZero()) {
        printExtraLines(extra);
      }

      reset();
    } catch (ReceiptHandledException ex) {
      // When a step fails, a wrapped line is written before the exception is rethrown, and
      // currentTransaction stays set, unlike on the success path.
      writeLine(wrapWithChecksum(""));
      throw ex;
    }

    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_Zakonczono_poprawnie"), 0);
    // Clearing currentTransaction marks the document as finished for this driver.
    currentTransaction = null;
    return PrinterFactory3.createEmptyResult();
  }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printPaymentLines()">
  protected void printPaymentLines(String paymentOperationIDs, String paymentNames, String paymentAmounts) throws ReceiptHandledException {
    String translatedID, receiptLine;
    // The ID list decides how many lines are sent. Name and amount tokens are taken at the same
    // index, so the three lists must stay aligned.
    int idCount = StringUtils.countTokens(paymentOperationIDs, ";");
    for (int i = 0; i < idCount; i++) {
      translatedID = StringUtils.getToken(paymentOperationIDs, i, ";");
      String name = StringUtils.getToken(paymentNames, i, "\r");
      String value = StringUtils.getToken(paymentAmounts, i, "/");
      receiptLine = String.format("", translatedID, value, name);
      // Each payment is its own checksum-wrapped line; a failure propagates to createReport and
      // stops the remaining lines.
      writeLine(wrapWithChecksum(receiptLine));
    }
  }

  /**
   * Sends the optional lines that follow the transaction line: packaging entries, mapped extra
   * fields, a discount total, up to three footer lines, then the closing command. Each step
   * catches and logs its own failure, so one bad line does not stop the rest, and the closing
   * command is attempted even after earlier failures.
   */
  @Override
  protected void printExtraLines(ReceiptExtra[] extraInfo) throws ReceiptHandledException {
    String info;
    String data = "";
    int code = -1;

    // sale packaging lines
    for (int j = 0; j < receiptBuffer.size(); j++) {
      try {
        // Packaging entries are numbered from 1, with a whole-number quantity and a two-decimal
        // total; entry 0 with quantity 3 and total 1.5 is sent as number 1, "3", "1.50".
        info = String.format("", j + 1, receiptBuffer.getEntry(j).getQuantity().toStringFormatted("0"), receiptBuffer.getEntry(j).getTotal().toStringFormatted("0.00"));
        writeLine(wrapWithChecksum(info));
      } catch (ReceiptHandledException ex) {
        logger.log(Level.WARNING,
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                ex);
      }
    }

    // return packaging lines
    for (int j = 0; j < slipBuffer.size(); j++) {
      try {
        info = String.format("", j + 1, slipBuffer.getEntry(j).getQuantity().toStringFormatted("0"), slipBuffer.getEntry(j).getTotal().toStringFormatted("0.00"));
        writeLine(wrapWithChecksum(info));
      } catch (ReceiptHandledException ex) {
        logger.log(Level.WARNING,
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                ex);
      }
    }

    // check if we have other extra lines
    for (ReceiptExtra pair : extraInfo) {
      // Only the listed field types get a code; any other type keeps -1 and produces no line.
      // Values are cut to 25 characters.
      code = -1;
      data = pair.getValue();

      switch (pair.getFieldType()) {
        case TRANSACTION_NUMBER:
          code = 0;
          break;
        case LS_POINTS:
          code = 1;
          break;
        case LS_POINTS_TOTAL:
          code = 2;
          break;
        case BDO_NUMBER:
          // The BDO number is printed only when printBdo is set; otherwise the code stays -1 and
          // nothing is sent for it.
          if (printBdo) {
            code = 31;
            data = String.format("", pair.getValue().replaceAll("", ""));
          }
          break;
        case CUSTOMER_CARD:
          code = 6;
          break;
        default:
          code = -1;
          break;
      }

      try {
        // The code check comes first, so skipped field types never reach the printer.
        if (code >= 0) {
          info = String.format("", code, StringUtils.truncate(data, 25));
          writeLine(wrapWithChecksum(info));
        }
      } catch (ReceiptHandledException e) {
        logger.log(Level.WARNING,
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                e);
      }
    }

    // additional amount line
    if (!printLineDiscount && !discountTotal.isZero())
      try {
        // The discount total is sent as one summary line only when discounts are not printed per
        // line, which matches the mode getDiscountType reports.
        info = String.format(
                "",
                29, discountTotal.toStringFormatted("0.00"));
        writeLine(wrapWithChecksum(info));
      } catch (ReceiptHandledException e) {
        logger.log(Level.WARNING,
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                e);
      }

    // footer lines
    int lineCount = 0;
    data = "";
    // Each non-empty configured footer line is cut to 40 characters and ended with '\r', and
    // lineCount tells the printer how many follow. additionalLines must hold at least three
    // non-null strings, because length() is called on each.
    if (additionalLines[0].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[0]), 40) + '\r';
    }
    if (additionalLines[1].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[1]), 40) + '\r';
    }
    if (additionalLines[2].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[2]), 40) + '\r';
    }

    if (lineCount != 0) {
      try {
        info = String.format("", lineCount, data);
        writeLine(wrapWithChecksum(info));
      } catch (ReceiptHandledException e) {
        logger.log(Level.WARNING,
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
                e);
      }
    }

    // transaction end
    info = String.format("");
    try {
      // The closing command goes through printAndWait rather than writeLine. If it fails, the
      // failure is only logged, so createReport still completes and clears the transaction.
      printAndWait(wrapWithChecksum(info));
    } catch (ReceiptHandledException e) {
      logger.log(Level.WARNING,
              MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"),
              e);
    }
  }
  // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printVatInvoice()">
  @Override
  public Receipt15 openReceipt(Cashier cashier, String operatorName, String invoiceNumber,
          Company company,
          String taxid,
          String description,
          CalendarDate date,
          InvoiceParty buyer,
          InvoiceParty receiver, String regNumber)
          throws ReceiptHandledException {

    if (isPrinterReady())
      writeLine(wrapWithChecksum(""));

    // cashier and operatorCode are kept for the closing calls: createReport and printPayment print
    // them when the document ends.
    this.cashier = cashier;
    this.operatorCode = operatorName;

    // The buyer address is reduced to three '\r'-separated lines of at most 44 characters, with
    // the zip code and post office joined by a space.
    String fullBuyerData = formatAddress(buyer.getStreet(), buyer.getCity(), buyer.getZipCode() + " " + buyer.getPostOffice(), 44);

    // Header fields are cut to fixed widths: seller tax id 15, buyer tax id 20, buyer and cashier
    // names 26, invoice number 30. The date is sent as dd-MM-yyyy, and the signature flag is
    // inverted, so it is 0 when vatInvoiceSignature is set.
    String header = String.format(
            "",
            1,
            0,
            0,
            0,
            0,
            0,
            0,
            vatInvoiceSignature ? 0 : 1,
            StringUtils.truncate(taxid, 15),
            fullBuyerData, // buyer data
            StringUtils.truncate(buyer.getTaxId(), 20), // buyer tax id
            date.format("dd-MM-yyyy"), // date
            applyVariables(description),
            applyVariables(StringUtils.truncate(buyer.getName(), 26)),
            applyVariables(StringUtils.truncate(formatCashierName(cashier), 26)), // cashier name
            StringUtils.truncate(invoiceNumber, 30)
            );

    // The record is created only after sendWithRetry returns, so a failed header leaves
    // currentTransaction as it was.
    sendWithRetry(wrapWithChecksum(header));

    currentTransaction = new TransactionRecord4(this, invoiceNumber, 0);
    return currentTransaction;

  }

  /**
   * Folds the discount into the line amount, adds that amount to the record's total and passes the
   * item to addItem with no further discount.
   */
  @Override
  public void printLine(Receipt15 invoice, String index, String name, TaxGroup taxGroup, INumber price, INumber quantity, Discount3 discount, String[] notes, String pkwiu)
          throws ReceiptHandledException {
    // make sure the discount is applied before passing to addItem()
    INumber lineValue =
            calculateLineAmount(price, quantity, discount, DiscountMode3.DISCOUNT_IN_PRICE);

    // The discounted line value divided by the unit price, to two decimals, is what addItem
    // receives after the price. For example, price 10.00, quantity 3 and 10% off give 27.00 /
    // 10.00 = 2.70.
    INumber lineUnityPrice = lineValue.divideStd(price, 2);

    // add it to the transaction total as sale
    TransactionRecord4 record = (TransactionRecord4) invoice;
    // The record's total grows by the discounted value, matching what addItem is given.
    record.total = record.total.add(lineValue);
    // add the line
    addItem(invoice, index, name, taxGroup, price, lineUnityPrice, new DiscountValue(DiscountValue.toCode(DiscountType5.NONE), TNumbersFactory.ZERO.asBigDecimal()), null, null, false);
  }

  /**
   * Closes a document with one confirmed command carrying the footer lines, operator, cashier,
   * payments total and driver total. Unlike createReport, it sends no per-payment lines and leaves
   * currentTransaction untouched.
   */
  @Override
  public void printPayment(Receipt15 duplicate, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extra)
          throws ReceiptHandledException {

    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_przyslany_z_paragonu_") + total, 0);
    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);

    INumber paymentsTotal = TNumbersFactory.createNumber(0);

    // Payments are summed by the same rules as in createReport: only the first default-currency
    // payment is expanded, and each foreign-currency payment adds its base-currency total.
    for (Payment4 payment : payments) {

      // only the first primary payment entry is processed here
      if (!payment.isDefaultCurrency()) {
        // not a primary entry
      } else {
        // Cash
        if (!payment.getCash().isZero()) {
          paymentsTotal = paymentsTotal.add(payment.getCash());
        }

        // Credit Cards
        if (!payment.getCard().isZero()) {
          for (CardEntry2 entry : payment.getCardDescriptions()) {
            paymentsTotal = paymentsTotal.add(entry.getAmount());
          }
        }

        // Vouchers
        if (!payment.getCheck().isZero()) {
          paymentsTotal = paymentsTotal.add(payment.getCheck());
        }

        // Credits
        if (!payment.getCoupon().isZero()) {
          for (CardEntry2 entry : payment.getCouponDescriptions()) {
            paymentsTotal = paymentsTotal.add(entry.getAmount());
          }
        }

        // Transfer
        if (!payment.getMoneyTransfer().isZero()) {
          paymentsTotal = paymentsTotal.add(payment.getMoneyTransfer());
        }

        // Debit Cards
        if (!payment.getCard().isZero()) {
          paymentsTotal = paymentsTotal.add(payment.getCard());
        }

        // Alternative
        if (!payment.getCredit().isZero()) {
          paymentsTotal = paymentsTotal.add(payment.getCredit());
        }

        break;

      }
    }

    for (Payment4 payment : payments) {
      if (!payment.isDefaultCurrency())
        if (!payment.getTotalInCurrency().isZero())
          paymentsTotal = paymentsTotal.add(payment.getTotal());
    }

    String data = "";
    int lineCount = 0;
    // Footer lines follow the same rules as in printExtraLines: non-empty entries only, 40
    // characters each, ended with '\r'.
    if (additionalLines[0].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[0]), 40) + '\r';
    }
    if (additionalLines[1].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[1]), 40) + '\r';
    }
    if (additionalLines[2].length() != 0) {
      lineCount++;
      data = data + StringUtils.truncate(applyVariables(additionalLines[2]), 40) + '\r';
    }
    String command = String.format(
            "",
            1,
            0,
            lineCount,
            2,
            StringUtils.pad(operatorCode, 1, 1, '0'), // operator index
            StringUtils.pad(applyVariables(cashier.getTitle()), 2, 2, '0'), // cashier index
            data,
            paymentsTotal.toStringFormatted("0.00"),
            this.total.toStringFormatted("0.00"));
    // sendAndConfirm resends once when the printer reports a retryable code and throws on any
    // other failure.
    sendAndConfirm(wrapWithChecksum(command));
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="formatAddress()">

  private String formatAddress(String street, String city, String zip, int width) {
    // Builds at most three address lines: up to two for city and zip, and the street takes what
    // remains. The street comes first in the result.
    String line1 = "";
    String line2 = "";
    String line3 = "";
    try {
      String[] tmp;

      // City and zip are wrapped at the given width, and only the first two wrapped lines are
      // kept.
      line1 = city + ", " + zip;
      tmp = StringUtils.splitLines(line1, width);
      switch (tmp.length) {
        case 0:
          line1 = "";
          break;
        case 1:
          line1 = tmp[0];
          break;
        default:
          line1 = tmp[0] + '\r' + tmp[1];
          break;
      }
      // line2 holds the raw street until its split succeeds. If any step throws, the catch only
      // logs, and the lines keep whatever was assigned so far.
      line2 = street;
      String[] tmpStreet = StringUtils.splitLines(line2, width);
      if (tmp.length > 1) {
        // if the city line takes 2 lines, only the first line of the street is used
        line2 = tmpStreet[0];
      } else {
        switch (tmpStreet.length) {
          case 0:
            line2 = "";
            break;
          case 1:
            line2 = tmpStreet[0];
            break;
          default:
            line2 = tmpStreet[0] + '\r' + tmpStreet[1];
            break;
        }
      }
    } catch (Throwable ex) {
      logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_formatowania_danych_odbiorcy_") + street + ", " + city + ", " + zip + '"', ex);
    }

    // prepare output, padded to three lines
    String result = applyVariables(line2 + '\r' + line1);
    for (int i = StringUtils.countTokens(result, "\r"); i < 3; i++) {
      result += '\r';
    }

    return result;
  }

  /**
   * Sends a command and waits until the printer accepts it. It makes up to two attempts, each
   * followed by a status poll. It returns on acceptance, tries again once on code 0x02 or 0x04,
   * and throws on any other result.
   */
  public void sendAndConfirm(String command) throws ReceiptHandledException {
    int attempts = 2;
    // hangTime marks when waiting began; it decides when the busy message is shown, and it
    // restarts after the operator confirms.
    long hangTime = System.currentTimeMillis();
    int status = 0;

    for (int i = 0; i < attempts; i++) {
      writeLine(command);

      StringUtils.sleep(100);
      // longer timeout while waiting for the printer
      serialPort.setTimeout(30000);
      waitForPrinter();
      serialPort.setTimeout(5000);

      // poll the printer until it answers; it can be busy printing the receipt
      byte bits = 0;
      try {
        // The poll has no attempt limit: it repeats until a byte arrives or the port throws. While
        // nothing arrives, the operator is asked to wait each time more than 30 seconds pass
        // without an answer.
        while (true) {
          logMessage("", "", 0);
          serialPort.writeByte((byte) 5, true);
          // we absorb and discard all the coming SYNs
          do {
            // Bytes equal to 17 are discarded, and the first other byte read becomes the status
            // checked below.
            bits = serialPort.readByte();
          } while (bits == 17);

          // see what we have finally received
          if (serialPort.getBytesReceived() == 0) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.(drukarka_nie_odpowiada)"), 0);
            if (!waitForPrinter())
              if (System.currentTimeMillis() > hangTime + 30000L) {
                // printer does not answer for long; show window to the operator
                logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.(okienko_DRUKARKA_ZAJETA)"), 0);
                listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_jest_zajeta._Poczekaj_chwile_i_nacisnij_OK"));
                // the user clicked OK so we restart hanging time
                hangTime = System.currentTimeMillis();
              }
          } else // printer answer
          {
            break;
          }
        }
      } catch (ESerialPortException e) {
        // Any serial port error while polling ends the whole call with IO_ERROR; the second
        // attempt is not tried.
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_nie_odpowiada"),
                createPrinterError(ErrorCode3.IO_ERROR, 0));
      }

      // bit 2 set means the command was accepted
      boolean cmd = (bits & (1 << 2)) != 0;
      logMessage("", String.format("%s (CMD=%b)", Integer.toString(bits, 2), cmd), 0);
      if (cmd)
        return;

      // the command failed, let's check why
      status = getErrorCode2();
      // Codes 0x02 and 0x04 move on to the next attempt. A zero code and any other code both fail
      // at once with TRANSACTION_ERROR, and the error carries the code.
      switch (status) {
        case 0x02:
        case 0x04:
          // try to send again
          continue;
      }

      if (status == 0)
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Drukarka_zglasza_blad,_lecz_kod_bledu_to_0"),
                createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));

      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"),
              createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));
    }

    // all attempts failed
    if (status != 0) {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, status));
    } else {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
    }

  }


// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Reports">

  /**
   * Prints card transaction paper confirmation.
   *
   * @param info information about card transaction
   * @param repeat repeat printing confirmation paper
   * @throws FiscalException3
   */
  @Override
  public void addTransaction(TransactionRecord3 info, boolean repeat) throws FiscalException3 {
    // A slip with a DCC amount and an exchange rate, both present and non-zero, goes to
    // printDccSignatureSlip; any other slip prints the standard type 22 layout below.
    if (info.getDccAmount() == null || info.getDccAmount().isZero() ||
        info.getExchangeRate() == null || info.getExchangeRate().isZero()) {

      int type = 22;
      try {
        if (info.getTransactionType().compareTo("") == 0) {
          printHeaderCommand(type, 3);
        } else {
          printHeaderCommand(type, 0);
        }
        printCardHeader(type, info);

        if (info.getTransactionType().compareTo("") == 0) {
          printLines(type, 22);
        } else {
          printLines(type, 21);
        }
        endSection(type);
        endSection(type);
        printLines(type, 25);
        printLines(type, 26);
        endSection(type);

        if (repeat) {
          printLines(type, 30);
        } else {
          printLines(type, 29);
        }
        printCardData(info, type); // Contact information


        finishDocument(type);
      } catch(ReceiptHandledException ex) {
        // Any printer error is rethrown as FiscalException3 with the original attached.
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), ex);
      }

    } else {
      printDccSignatureSlip(info, repeat);
    }
  }

  /**
   * Prints card transaction paper confirmation.
   *
   * @param info information about card transaction
   * @param repeat repeat printing confirmation paper
   * @throws FiscalException3
   */
  @Override
  public void updateTransaction(TransactionRecord3 info, boolean repeat) throws FiscalException3 {
    if (info.getDccAmount() == null || info.getDccAmount().isZero() ||
        info.getExchangeRate() == null || info.getExchangeRate().isZero()) {

      int type = 22;
      try {
        if (info.getTransactionType().compareTo("") == 0) {
          printHeaderCommand(type, 3);
        } else {
          printHeaderCommand(type, 0);
        }
        printCardHeader(type, info);
        if (info.getTransactionType().compareTo("") == 0) {
          printLines(type, 22);
        } else {
          printLines(type, 21);
        }
        endSection(type);
        printLines(type, 24);
        endSection(type);
        if (repeat) {
          printLines(type, 30);
        } else {
          printLines(type, 29);
        }
        printCardData(info, type); // Contact information
        finishDocument(type);
      } catch(ReceiptHandledException ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), ex);
      }
    } else {
      printDccPinSlip(info, repeat);
    }
  }

  /**
   * Prints card transaction paper confirmation.
   *
   * @param info information about card transaction
   * @param repeat repeat printing confirmation paper
   * @throws FiscalException3
   */
  @Override
  public void printTransaction(TransactionRecord3 info, boolean repeat) throws FiscalException3 {
    // Same branching again: DCC slips go to printDccContactlessSlip, and the standard slip has
    // only the header, the body line and the copy line before the card data.
    if (info.getDccAmount() == null || info.getDccAmount().isZero() ||
        info.getExchangeRate() == null || info.getExchangeRate().isZero()) {

      int type = 22;
      try {
        if (info.getTransactionType().compareTo("") == 0) {
          printHeaderCommand(type, 3);
        } else {
          printHeaderCommand(type, 0);
        }
        printCardHeader(type, info);
        if (info.getTransactionType().compareTo("") == 0) {
          printLines(type, 22);
        } else {
          printLines(type, 21);
        }
        endSection(type);
        if (repeat) {
          printLines(type, 30);
        } else {
          printLines(type, 29);
        }
        printCardData(info, type); // Contact information
        finishDocument(type);
      } catch(ReceiptHandledException ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), ex);
      }
    } else {
      printDccContactlessSlip(info, repeat);
    }
  }

  /**
   * Prints card transaction paper confirmation.
   *
   * @param info information about card transaction
   * @param repeat repeat printing confirmation paper
   * @throws FiscalException3
   */
  @Override
  public void reprintTransaction(TransactionRecord3 info, boolean repeat) throws FiscalException3 {
    if (info.getDccAmount() == null || info.getDccAmount().isZero() ||
        info.getExchangeRate() == null || info.getExchangeRate().isZero()) {

      int type = 22;
      try {
        printHeaderCommand(type, 4);
        printCardHeader(type, info);
        printLines(type, 23);
        endSection(type);
        if (repeat) {
          printLines(type, 30);
        } else {
          printLines(type, 29);
        }
        printCardData(info, type); // Contact information
        finishDocument(type);
      } catch(ReceiptHandledException ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), ex);
      }

    } else {
      printDccVoidSlip(info, repeat);
    }
  }

  /**
   * Prints card transaction paper confirmation with charge and terminal data.
   *
   * @param info information about card transaction
   * @param repeat repeat printing confirmation paper
   * @throws FiscalException3
   */
  @Override
  public void cancelTransaction(TransactionRecord3 info, boolean repeat) throws FiscalException3 {
    if (info.getDccAmount() == null || info.getDccAmount().isZero() ||
        info.getExchangeRate() == null || info.getExchangeRate().isZero()) {

      int type = 22;
      try {
        printHeaderCommand(type, 4);
        String chargeStr = new Integer(info.getPosId()).toString();
        String terminalIdStr = StringUtils.truncate(applyVariables(info.getTerminalId()), 7);
        printLines(type, 0,  chargeStr, terminalIdStr);
        endSection(type);
        printLineWith(type, 5, new Integer(info.getStan()).toString());
        printLines(type, 23);
        endSection(type);
        if (repeat) {
          printLines(type, 30);
        } else {
          printLines(type, 29);
        }
        printCardData(info, type); // Contact information
        finishDocument(type);
      } catch(ReceiptHandledException ex) {
        throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), ex);
      }
    } else {
      printDccVoidSlip(info, repeat);
    }
  }

  /**
   * Subprint card transaction details.
   *
   * @param info information about card transaction
   * @param type type of report
   */
  @Override
  protected void printCardData(TransactionRecord3 info, int type) throws ReceiptHandledException {

    // Contact information
    if (info.getEmvTc().length() != 0) {
      // Each non-empty EMV field is printed with its own line code and width; ATC and ARQC both
      // use code 37. All fields must be non-null, because length() is called on each.
      printLineWith(type, 36, StringUtils.truncate(info.getEmvTc(), 33));
    }
    if (info.getEmvAtc().length() != 0) {
      printLineWith(type, 37, StringUtils.truncate(info.getEmvAtc(), 35));
    }
    if (info.getEmvAac().length() != 0) {
      printLineWith(type, 38, StringUtils.truncate(info.getEmvAac(), 35));
    }
    if (info.getEmvArqc().length() != 0) {
      printLineWith(type, 37, "" + StringUtils.truncate(info.getEmvArqc(), 29));
    }
    if (info.getAid().length() != 0) {
      printLineWith(type, 40, StringUtils.truncate(info.getAid(), 35));
    }

    // print feed end info if any extra lines
    if (info.getEmvTc().length() != 0 || info.getEmvAtc().length() != 0 || info.getEmvAac().length() != 0 || info.getAid().length() != 0 || info.getEmvArqc().length() != 0) {
      endSection(type);
    }
  }


  @Override
  public int getLineCount() {
    // Reports a fixed count of 145, whatever the configuration.
    return 145;
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Accessors">
  @Override
  public DiscountMode3 getDiscountType() {
    // With printLineDiscount set, discounts are reported per line by value. Otherwise they are
    // folded into the price, as printLine does, and printExtraLines sends their total as one
    // summary line.
    if (printLineDiscount == true)
      return DiscountMode3.DISCOUNT_IN_VALUE_1;
    else
      return DiscountMode3.DISCOUNT_IN_PRICE;
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printPayNote()">

  /**
   * Prints payment note.
   *
   * @param info payment note information
   * @param repeat repeat printing confirmation paper
   * @throws ProcessException
   */
  @Override
  public void handlePrepaid(ExtendedTransactionInfo info, boolean repeat) throws FiscalPrintException {
    // Only accepted bills are printed; any other action returns without sending anything.
    if (info.getAction() != ErrorAction.ACCEPT_BILL) {
      return;
    }

    try {
      int type = 22;
      // Slip type 22 with header subtype 1; the first line carries the line count and the terminal
      // id cut to 7 characters.
      printHeaderCommand(type, 1);
      String chargeStr = String.valueOf(info.getLineCount());
      String terminalIdStr = StringUtils.truncate(applyVariables(info.getTerminalId()), 7);
      printLines(type, 0, chargeStr, terminalIdStr);
      printLineWith(type, 2, StringUtils.truncate(info.getCardType(), 15) + "\n");
      // Card type names longer than 15 characters continue on a second line, so a 20-character
      // name prints 15 and then 5 characters.
      if (info.getCardType().length() > 15)     // remaining part of the name
      {
        printLineWith(type, 2, info.getCardType().substring(15) + "\n");
      }
      // The terminal and serial line is printed only when a terminal id is present.
      if (info.getTerminalId().length() != 0) {
        printLines(type, 3, StringUtils.truncate(info.getTerminalId(), 8), StringUtils.truncate(info.getSerial(), 16));
      }
      printLineWith(type, 5, StringUtils.truncate(applyVariables(info.getOperator()), 19));
      printLineWith(type, 6, StringUtils.truncate(applyVariables(info.getDateText()), 35));

      // print charges
      printLineWith(type, 10, String.format("", info.getAmount().toStringFormatted("0.00")));
      if (!info.getFee().isZero()) {
        printLineWith(type, 15, String.format("", info.getFee().toStringFormatted("0.00")));
      }
      if (!info.getInterest().isZero()) {
        printLineWith(type, 15, String.format("", info.getInterest().toStringFormatted(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.(odsetki)_0.00"))));
      }
      printLineWith(type, 16, String.format("", info.getTotal().toStringFormatted("0.00")));

      if (repeat) {
        printLines(type, 30);
      } else {
        printLines(type, 29);
      }

      // print confirmation data
      if (info.getTimestamp() != null) {
        // The due date is printed only when a timestamp exists, using the pattern from the message
        // bundle.
        printLineWith(type, 37, applyVariables(
                String.format(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Termin_platn_%-21tF"), info.getTimestamp())));
      }
      printLineWith(type, 37, StringUtils.truncate(info.getMessage() + "\n", 35));
      // After substitutions, the auth code is split into lines of at most 35 characters, and each
      // line is fitted to width 35.
      String[] autParts = StringUtils.splitLines(applyVariables(info.getAuthCode()).replace("", "\n").replace("", ""), 35);
      if (autParts.length != 0) {
        for (String authLine : autParts)
          printLineWith(type, 37, StringUtils.fit(authLine, 35));
      }
      finishDocument(type);
    } catch (ReceiptHandledException e) {
      // Printer errors become FiscalPrintException with the cause attached.
      throw new FiscalPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Blad_podczas_wydruku_potwierdzenia"), e);
    }
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printDeposit()">
  @Override
  public void printInvoicePayments(Cashier cashier, String amount, String currencyCode, String currencyRate, CashMovement[] otherCurrencies) throws ReceiptHandledException {
    // Prints a deposit slip through printCashSlip.
    printCashSlip(true, cashier, amount, currencyCode, currencyRate, otherCurrencies);
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printWithdrawal()">
  @Override
  public void printReceiptPayments(Cashier cashier, String amount, String currencyCode, String currencyRate, CashMovement[] otherCurrencies) throws ReceiptHandledException {
    // Prints a withdrawal slip through printCashSlip.
    printCashSlip(false, cashier, amount, currencyCode, currencyRate, otherCurrencies);
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="printCashSlip()">

  /**
   * Prints cash deposit or withdrawal slip.
   *
   * @param deposit if <code>true</code> method will print a deposit slip, else a withdrawal slip
   * @param cashier current cashier info
   * @param otherCurrencyCodes currency-value list
   * @throws ReceiptHandledException
   */
  @Override
  protected void printCashSlip(boolean deposit, Cashier cashier, String total,
          String currencyCode, String exchange, CashMovement[] otherCurrencyCodes)
          throws ReceiptHandledException {
        // Cash slips use document type 18 with header subtype 0, and each printed text is cut to
        // 31 characters.
        int type = 18;

        // The BILL section header
        printHeaderCommand(type, 0);

        // cash register and cashier
        printLines(type, 0, "",  applyVariables(StringUtils.truncate("Kasa: " + total, 31)));
        printLines(type, 0, "",  applyVariables(StringUtils.truncate("Kasjer: " + cashier.getTitle(), 31)));
        // Currency movements are numbered from 1. Each shows the deposit or withdrawal word, the
        // two-decimal amount and a code cut to 3 characters, so a second entry of 50 prints number
        // 2 and amount 50.00.
        int i = 1;
        for (CashMovement exch : otherCurrencyCodes) {
          String num = String.format("", i++);
          String code = StringUtils.truncate(exch.getCode(), 3);
          String line = (deposit ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WPLATA") :
                             MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WYPLATA"))
                             + " " +
                             exch.getAmount().toStringFormatted("0.00") + " " +
                             code;
          printLines(type, 0, num, applyVariables(line));
        }

        // comment lines
        String[] comments = StringUtils.splitLines(exchange, 31);
        // The exchange argument is printed as comment text wrapped at 31 characters; the heading
        // line appears only when there is at least one wrapped line.
        if (comments.length > 0) {
          printLines(type, 0,  "", "Komentarz:");
        }

        for (int i2=0;i2<comments.length;i2++) {
          printLines(type, 0,  "", applyVariables(comments[i2]));
        }

        // transaction end
        finishDocument(type);
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="getTotalizerReport()">

  /**
   * Reads totalizers from the printer status.
   *
   * @param reportType bit mask of the requested report parts
   * @return report data object
   * @throws ReceiptHandledException if the totalizers cannot be read
   */
  @Override
  public ReceiptSettings2 getTotalizerReport(int reportType) throws ReceiptHandledException {
    Object report = null;
    int j = 0;
    INumber tax;
    INumber rate2;
    INumber value2;
    TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);

    // The status is read fresh first; every part below uses fields that readStatus fills.
    readStatus();

     int  taxCount = 0;
     // Slots whose rate equals 101 are not counted, and the count is passed to the report's
     // constructor.
     for (INumber taxid : status.totalizerValues) {
     if (taxid.compareTo(TNumbersFactory.createNumber(101)) != 0)
     taxCount++;
     }
     ReceiptSettings2 result = new ReceiptSettings2(this, taxCount, "Posnet Thermal 1.02");

    // Each bit of reportType selects one part: 1 the receipt and last report numbers, 2 the cash
    // balance, 4 the per-rate totals, 0x10 the period totals, 8 the print width, header and mode.
    // For example, reportType 5 fills parts 1 and 4, and each filled part also sets its own flag
    // on the result.
    if ((reportType & 1) > 0) {
      result.fontSize = status.receiptNumber;
      result.doubleHeight = true;

      result.rightMargin = status.lastReportNumber;
      result.underline = true;
    }

    if ((reportType & 2) > 0) {
      result.amount = TNumbersFactory.createNumber(status.cashBalance);
      result.centered = true;
    }

    if ((reportType & 4) > 0) {
      // Slots with rate 101 are skipped. The item letter comes from the slot index, so slot 0 is
      // 'A', and a skipped slot still uses up its letter.
      for (int i = 0; i < status.totalizerValues.length; i++) {
         if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0){


                boolean exemptMethod = false;

                // rate 100 marks the exempt group
                tax = status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0 ? TNumbersFactory.createNumber(0) : TNumbersFactory.createNumber(status.totalizerValues[i]);

                exemptMethod = status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0;
                // The net value is the gross divided by 1 + rate/100, with the divisor kept to
                // four decimals and the result rounded to two. For example, 123.00 at rate 23
                // gives 123.00 / 1.2300 = 100.00. The exempt slot, reported as rate 0, has divisor
                // 1, so its net equals its gross.
                rate2 = tax.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
                value2 = status.vatValues[i].divideStd(rate2, 2);
                result.addItem(j++, tax, exemptMethod,
                        (char) (65 + i),
                        value2, status.vatValues[i]);
        }
      }
      result.inverted = true;
    }

    // Same conversion as part 4, applied to periodTotals and added as secondary items with their
    // own counter.
    if ((reportType & 0x10) > 0) {
      int m = 0;

      for (int i = 0; i < status.totalizerValues.length; i++) {
        if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(101)) != 0){
                boolean exemptMethod = false;

                tax = status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0 ? TNumbersFactory.createNumber(0) : TNumbersFactory.createNumber(status.totalizerValues[i]);

                exemptMethod = status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0;
                rate2 = tax.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
                value2 = status.periodTotals[i].divideStd(rate2, 2);
                result.addSecondaryItem(m++, tax, exemptMethod,
                        (char) (65 + i),
                        value2, status.periodTotals[i]);
        }
      }
      result.wide = true;
    }

    if ((reportType & 8) > 0) {
      result.printWidth = status.printWidth;
      result.header = status.header;
      result.footer = "";
      // printMode 1 is reported as fiscal, and any other value as training.
      result.mode = (status.printMode == 1) ? FiscalMode.FISCAL : FiscalMode.TRAINING;

      result.cut = true;
      result.openDrawer = true;
      result.printLogo = true;
      result.reversed = true;

    }

    return result;
  }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="readStatus()">

  @Override
  protected void readStatus() throws ReceiptHandledException {

    try {
      // The first reply holds the base status, and its field count decides how many tax rates it
      // carries.
      String command = "";
      writeLine(command);
      String rawData = readResponse();
      String data;
      int index = 0;
      int numberOfTaxes = 0;
      boolean exemptTaxable = false;

      status.clear();

      // an odd number of fields means an additional exempt tax group
      int cnt = StringUtils.countTokens(rawData, "/");
      // Twelve fields give (12-4)/2 = 4 rates; thirteen give (13-3)/2-1 = 4 rates plus an exempt
      // slot. Replies with 2 or 3 fields give -1 and are rejected.
      if (cnt % 2 == 1) {
        numberOfTaxes = (cnt - 3) / 2 - 1;
        exemptTaxable = true;
      } else {
        numberOfTaxes = (cnt - 4) / 2;
        exemptTaxable = false;
      }

      if (numberOfTaxes == -1)
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));

      // Fields are read by position in a fixed order: status code, print mode, flags C and D,
      // print width, one ignored field, then F, G and H.
      data = StringUtils.getToken(rawData, index++, ";/");
      data = data.replace("", "");
      status.statusCode = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.printMode = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.statusFlagC = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.statusFlagD = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.printWidth = Integer.valueOf(data);

      index++; // skip one field

      data = StringUtils.getToken(rawData, index++, ";/");
      status.statusF = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.statusG = Integer.valueOf(data);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.statusH = Integer.valueOf(data);

      // Rates fill totalizerValues from slot 0. When there is an exempt group, the next slot is
      // set to 100, which getTotalizerReport reports as exempt.
      for (int i = index; i < index + numberOfTaxes; i++) {
        data = StringUtils.getToken(rawData, i, ";/");
        status.totalizerValues[i - index] = TNumbersFactory.createNumber(data);
      }
      index += numberOfTaxes;
      if (exemptTaxable)
        status.totalizerValues[numberOfTaxes] = TNumbersFactory.createNumber(100);

      data = StringUtils.getToken(rawData, index++, ";/");
      status.receiptNumber = Integer.valueOf(data);

      // VAT totals follow the receipt number, one per rate plus one more for the exempt slot.
      int end = index + numberOfTaxes;
      if (exemptTaxable)
        end++;
      for (int i = index; i < end; i++) {
        data = StringUtils.getToken(rawData, i, ";/");
        status.vatValues[i - index] = TNumbersFactory.createNumber(data);
      }

      // The cash balance and header are the last two fields counted from the end, so any fields
      // between the VAT totals and them are not read.
      cnt = StringUtils.countTokens(rawData, ";/");
      data = StringUtils.getToken(rawData, cnt - 2, ";/");
      status.cashBalance = TNumbersFactory.createNumber(data);
      data = StringUtils.getToken(rawData, cnt - 1, ";/");
      status.header = data;

      // second status part
      command = "";
      // The second reply is requested with a wrapped command followed by a bare one. The last
      // report number is the text two characters past the marker's position in the first field,
      // and fields 1 to 7 fill periodTotals slots 0 to 6.
      writeLine(wrapWithChecksum(command));
      command = "";
      writeLine(command);
      rawData = readResponse();
      data = StringUtils.getToken(rawData, 0, ";/");
      index = data.indexOf("");
      status.lastReportNumber = Integer.valueOf(data.substring(index + 2, data.length()));

      for (int i = 1; i <= 7; i++) {
        data = StringUtils.getToken(rawData, i, ";/");
        status.periodTotals[i - 1] = TNumbersFactory.createNumber(data);
      }

      // A final wrapped command is sent after both replies are parsed.
      command = wrapWithChecksum("");
      writeLine(command);
    } catch (NumberFormatException e) {
      throw new ReceiptHandledException(e.getMessage(), e);
    }
  }
// </editor-fold>

}
