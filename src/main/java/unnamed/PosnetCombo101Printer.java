/*
 * Drives the printer with named text commands and tracks one open document in currentTransaction,
 * a FiscalItem holding the system number as name and the printer's receipt count at opening as id.
 * openDocument starts a receipt and createReport finishes it; openReceipt and printPayment start
 * and finish an invoice; cancel aborts. currentTransaction is cleared only after a successful
 * finish, so a leftover object lets openDocument compare receipt counts to tell whether a retried
 * receipt already printed. Such a receipt is flagged enabled, and createReport then prints
 * nothing. getTotalizerReport reads counters, VAT totals and fiscal data selected by a bit mask.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PosnetCombo101Printer extends InnovaProfit451ItemPrinter {

  PosnetCombo101Printer(SectionParams driverSettings, SectionParams portSettings, Logger2 logger, ISerialPort serialPort) {
    super(driverSettings, portSettings, logger, serialPort);
  }

  @Override
  public Receipt15 openDocument(Cashier cashier, String cashierId, String systemNumber, boolean packamus,
          AirTicket truckMoving, String transactionId)
          throws ReceiptHandledException {
    logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#############_Rozpoczecie_transakcji_nr_sys._") + systemNumber + " #################", 1);

    cancelOpenReceipt();

    this.cashier = cashier;
    this.cashierCode = cashierId;
    this.transactionId = transactionId;

    //pobranie z drukarki numeru ostatniego paragonu
    PrinterStatusInfo pstatus = getTotalizerReport(1);
    logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.###_Numer_ostatniego_par._na_drukarce_") + pstatus.getReceiptCount(), 1);

    // A non-null transaction means the previous document was opened but its finish did not
    // complete.
    if (currentTransaction != null) {
      logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu!!!"), 0);
      if (systemNumber.compareTo(((FiscalItem) currentTransaction).name) == 0) {
        logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
        //numer systemowy transakcji jest taki sam jak num. sys. poprzedniej
        if (pstatus.getReceiptCount() == ((FiscalItem) currentTransaction).id) {
          logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
          currentTransaction = null;
        } //na drukarce juz jest nowszy paragon!!!
        else {
          logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#_-_zmiana_numeru_paragonu_na_drukarce_") + ((FiscalItem) currentTransaction).id + Messages.getBundle().getString("TFiscalPrinterCombo101._na") + pstatus.getReceiptCount(), 0);
          logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
          ((FiscalItem) currentTransaction).enabled = true;
        }
      } else {
        // A different system number means the leftover belongs to another sale; it is dropped and
        // a new receipt is opened.
        logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.#_-_numer_systemowy_sie_nie_zgadza"), 0);
        currentTransaction = null;
      }
    }

    if (currentTransaction == null) {
      // packamus selects trpackinit; otherwise trinit is sent with bm set to false.
      sendCommand(packamus ? new CommandFrame2(this, "trpackinit") : new CommandFrame2(this, "trinit", new CommandParameter(this, "bm", false)));
      // The count read before opening becomes the id that openDocument and cancel later compare
      // with the printer's count.
      currentTransaction = new FiscalItem(this, systemNumber, pstatus.getReceiptCount());
    }
    return currentTransaction;
  }

  @Override
  @SneakyThrows
  public void cancel() {

    // With id 57 and a printer count of 58 the receipt has already printed, so cancelling is
    // refused; @SneakyThrows lets the checked ReceiptHandledException leave this method.
    if (currentTransaction != null) {
      PrinterStatusInfo pstatus = getTotalizerReport(1);
      if (((FiscalItem) currentTransaction).id == (pstatus.getReceiptCount() - 1)) {
        logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.###_proba_anulacji_na_drukarce_paragonu_wczesniej_wydrukowanego"), 0);
        throw new ReceiptHandledException(
                Messages.getBundle().getString("TFiscalPrinterCombo101.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."),
                createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
      }
    }
    // This is reached also when no transaction is tracked.
    sendCommand(new CommandFrame2(this, "prncancel"));
  }

  @Override
  public PrintResult createReport(Receipt15 receipt, INumber amountPayed, Discount3 discount, Payment4[] payments,
          ReceiptExtra[] extraLines)
          throws ReceiptHandledException {

    // A receipt flagged enabled by openDocument already printed, so an empty result is returned
    // without sending anything.
    if (receipt != null && ((FiscalItem) receipt).enabled) {
      return PrinterFactory3.createEmptyResult();
    }
    checkTransactionOwner(receipt);

    try {
      CommandParameter barcode = null;
      String post = null;

      if (printBarcodeSystemNo) {
        // When printBarcodeSystemNo is set, the document number built from the system number and
        // cashier code is sent as the bc parameter.
        barcode = new CommandParameter(this, "bc", buildDocumentNumber(((FiscalItem) receipt).name, cashierCode, null, null));
      }

      String fixedCashier = formatCashierName(cashier);
      // Variables are substituted first, then the text is cut to 17 characters.
      fixedCashier = StringUtils.truncate(applyVariables(fixedCashier), 17);
      CommandParameter cashierName = new CommandParameter(this, "cc", fixedCashier);

      if (barcode != null) {
        sendCommand(new CommandFrame2(this, "ftrcfg", cashierName, barcode));
      } else {
        sendCommand(new CommandFrame2(this, "ftrcfg", cashierName));
      }

      printDocumentDiscount(discount);
      // The sum of the payment and currency lines is the amount passed to printTransactionEnd.
      INumber intermediateSum = printPaymentLines(payments).add(printCurrencyPayments(payments));
      printNipLines(extraLines);
      printTransactionEnd(intermediateSum, amountPayed.isZero());  //zakonczenie dokument
      // When nothing was paid, the footer lines and trftrend are skipped.
      if (!amountPayed.isZero()) {
        printItemEnds();
        printFooterLines(extraLines);
        sendCommand(new CommandFrame2(this, "trftrend"));
      }
    } catch (ReceiptHandledException e) {
      // prncancel is sent before the error is rethrown; currentTransaction stays set, so the next
      // openDocument runs the receipt count check.
      sendCommand(new CommandFrame2(this, "prncancel"));
      throw e;
    }

    logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.###_Zakonczono_poprawnie"), 0);
    // Clearing it makes the next openDocument start a fresh receipt without the count check.
    currentTransaction = null;
    try {
      printMarketingText(extraLines);
    } catch (Exception e) {
      ;
    }

    return PrinterFactory3.createEmptyResult();
  }

  @Override
  public Receipt15 openReceipt(Cashier cashier, String cashierId,
          String fskName, Company seller,
          String paymentName, String paymentForm,
          CalendarDate paymentDate, InvoiceParty buyer, InvoiceParty rm,
          String description)
          throws ReceiptHandledException {

    // Kept for printPaymentLines, which checks it for a bank transfer payment form.
    this.priceInfoOther = paymentForm;

    // trfvinit opens the invoice and must come before the buyer, number and free-text commands
    // below. paymentName is cut to 23 characters and sent as nm, with cc 1 and co true.
    CommandParameter buyerName = new CommandParameter(this, "nm", applyVariables(StringUtils.truncate(paymentName, 23)));
    CommandParameter buyerCount = new CommandParameter(this, "cc", 1);
    CommandParameter copies = new CommandParameter(this, "co", true);
    sendCommand(new CommandFrame2(this, "trfvinit", buyerName, buyerCount, copies));

    // The buyer party's name (256 characters), NIP (20) and a two-line address fitted to 40
    // columns, city first and then street and house, go out in trfvbuyer.
    String sellerName = StringUtils.truncate(buyer.getName(), 256);
    String sellerNip = StringUtils.truncate(buyer.getNip(), 20);
    String sellerAddress = StringUtils.fitLines(buyer.getCity() + "\n" + buyer.getStreet() + " " + buyer.getHouse(), 40);
    sellerName = applyVariables(sellerName);
    sellerNip = applyVariables(sellerNip);
    sellerAddress = applyVariables(sellerAddress);

    CommandParameter dataSellerName = new CommandParameter(this, "na", sellerName);
    CommandParameter dataSellerNIP = new CommandParameter(this, "ni", sellerNip);
    CommandParameter dataSellerAddress = new CommandParameter(this, "ad", sellerAddress);
    CommandParameter dataSellerCountry = new CommandParameter(this, "sc", 0);
    sendCommand(new CommandFrame2(this, "trfvbuyer", dataSellerName, dataSellerNIP, dataSellerAddress, dataSellerCountry));

    // fskName, cut to 40 characters, is sent with trfvnumber.
    String customerDetails = StringUtils.truncate(fskName, 40);
    CommandParameter customerWho = new CommandParameter(this, "nb", applyVariables(customerDetails));
    CommandParameter customerCountry = new CommandParameter(this, "sc", 0);
    sendCommand(new CommandFrame2(this, "trfvnumber", customerWho, customerCountry));

    // The payment date is appended as yyyy-MM-dd to a bundle label and printed as one free-text
    // line, and the payment form is printed as a second line.
    CommandParameter dateReceived = new CommandParameter(
            this, "tx", applyVariables(Messages.getBundle().getString("TFiscalPrinterComboOnline.Data_platnosci")
                    + paymentDate.format2("yyyy-MM-dd"))
    );
    sendCommand(new CommandFrame2(this, "trfvfreedata", dateReceived));
    CommandParameter stateReceived = new CommandParameter(
            this, "tx", applyVariables(Messages.getBundle().getString("TFiscalPrinterComboOnline.Forma_platnosci")
                    + paymentForm)
    );
    sendCommand(new CommandFrame2(this, "trfvfreedata", stateReceived));

    // The description is split at 40 characters; the comment header is printed only when there is
    // at least one line.
    String notes[] = StringUtils.splitLines(description, 40);
    if (notes.length > 0) {
      CommandParameter header = new CommandParameter(this, "tx", applyVariables(Messages.getBundle().getString("TFiscalPrinterComboOnline.Komentarz")));
      sendCommand(new CommandFrame2(this, "trfvfreedata", header));
      for (String line : notes) {
        sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(line))));
      }
    }
    // The invoice transaction has an empty name and id 0, so the receipt number checks in
    // beginTransaction and cancel do not match it.
    currentTransaction = new FiscalItem(this, "", 0);
    return currentTransaction;
  }

  @Override
  public void printPayment(Receipt15 fiscalTran, INumber paidAmount,
          Discount3 commission,
          Payment4[] totalizers,
          ReceiptExtra[] linesToPrint)
          throws ReceiptHandledException {

    checkTransactionOwner(fiscalTran);

    try {
      // The paid and extra lines are sent as free text before trend.
      printPaymentLines(totalizers, linesToPrint, paidAmount);

      // The transaction's discount field is sent as the to parameter with two decimals, and trend
      // waits up to 20000 ms.
      CommandParameter dataTransactionTag = new CommandParameter(this, "to", StringUtils.formatAmount(((FiscalItem) fiscalTran).discount, 2));
      sendCommandWithTimeout(new CommandFrame2(this, "trend", dataTransactionTag), 20000);
    } catch (ReceiptHandledException e) {
      // On failure prncancel is sent and the error is rethrown, leaving currentTransaction set.
      sendCommand(new CommandFrame2(this, "prncancel"));
      throw e;
    }

    logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo102.###_Zakonczono_poprawnie"), 0);
    currentTransaction = null;
  }

  @Override
  public void printPaymentLines(Payment4[] payments, ReceiptExtra[] extras, INumber paidAmount) {
    try {
      // upToDate becomes true when any payment has a non-null, non-zero total, or when the payment
      // form saved by openReceipt contains przelew in any case. Only otherwise is a paid line
      // printed: with all totals zero and a form of cash, it shows the label followed by
      // paidAmount in 0.00 format.
      boolean upToDate = false;
      if (payments != null) {
        for (Payment4 payment : payments) {
          if (payment.getTotal() != null && !payment.getTotal().isZero()) {
            upToDate = true;
          }
        }
      }
      if (null != this.priceInfoOther && this.priceInfoOther.toLowerCase().contains("przelew")) {
        upToDate = true;
      }

      if (!upToDate) {
        String paidAmountLabel = applyVariables(Messages.getBundle().getString("TFiscalPrinterCombo102.Zaplacono_")) + paidAmount.toStringFormatted("0.00");
        sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(paidAmountLabel))));
      }

      // Each extra is printed as one free-text line truncated to 40 characters; types not listed
      // are skipped.
      for (ReceiptExtra rc : extras) {
        switch (rc.getFieldType()) {
          case CAR_LICENSE_PLATE:
            String carInfo1 = Messages.getBundle().getString("TFiscalPrinterCombo102.Nr_rejestracyjny_pojazdu_");
            carInfo1 = StringUtils.truncate(applyVariables(carInfo1 + rc.getValue()), 40);

            sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(carInfo1))));
            break;
          case CAR_MILEAGE:
            String carInfo2 = Messages.getBundle().getString("TFiscalPrinterCombo102.Stan_licznika_pojazdu_");
            carInfo2 = StringUtils.truncate(applyVariables(carInfo2 + rc.getValue()), 40);

            sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(carInfo2))));
            break;
          case BDO_NUMBER:
            if (printBdo) {
              String bdo = "BDO ";
              // Only digits and dots are kept, so "ab 12.3-4" prints as "BDO 12.34"; the line is
              // printed only when printBdo is set.
              bdo += rc.getValue().replaceAll("[^\\d.]", "");
              bdo = StringUtils.truncate(applyVariables(bdo), 40);

              sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(bdo))));
            }
            break;
          case GTU_GROUPS:
            String gtu = "GTU ";
            gtu += rc.getValue();
            gtu = StringUtils.truncate(applyVariables(gtu), 40);

            sendCommand(new CommandFrame2(this, "trfvfreedata", new CommandParameter(this, "tx", applyVariables(gtu))));
            break;
          case ORDER_FROM_CUSTOMER_NUMBER:
            String orderNumberLabel = "Numer zamówienia " + rc.getValue();
            orderNumberLabel = StringUtils.truncate(applyVariables(orderNumberLabel), 40);

            CommandParameter orderNumber = new CommandParameter(this, "tx", applyVariables(orderNumberLabel));
            sendCommand(new CommandFrame2(this, "trfvfreedata", orderNumber));
            break;
          default:
            break;
        }
      }

    } catch (ReceiptHandledException e) {
      logger.log(Level.SEVERE, Messages.getBundle().getString("TFiscalPrinterCombo102.Blad_podczas_drukowania_linii_dodatkowych_faktury"), e);
    }
  }

  @Override
  public PrinterStatusInfo getTotalizerReport(int param)
          throws ReceiptHandledException {

    ReceiptSettings2 settings = null;
    ResponseFrame resp = null;
    int vats = 0;

    // Rates are loaded on first use, detected by an empty first slot.
    if (vatRates[0] == null) {
      loadVatRates();
    }

    // Entries equal to 101 are not counted and get no item below; the count goes to
    // ReceiptSettings2.
    for (INumber vr : vatRates) {
      if (vr.compareTo(TNumbersFactory.createNumber(101)) != 0) {
        vats++;
      }
    }

    settings = new ReceiptSettings2(this, vats, "Posnet Combo DF 1.01");

    // param is a bit mask: 0x01 reads scnt, 0x02 only clears centered, 0x04 and 0x10 each read
    // stot, and 0x08 reads sfsk. Each set bit sends its own command, so 0x14 sends stot twice.
    if ((param & 0x01) > 0) {
      resp = sendCommand(new CommandFrame2(this, "scnt"));
      settings.fontSize = resp.findField("bt").asNumber("bt").asInt();
      settings.lineSpacing = resp.findField("bn").asNumber("bn").asInt();
      settings.leftMargin = resp.findField("fn").asNumber("fn").asInt();
      settings.rightMargin = resp.findField("rd").asNumber("rd").asInt();
      settings.doubleHeight = true;
      settings.pulse = true;
      settings.bold = true;
      settings.underline = true;
    }

    if ((param & 0x02) > 0) {
      settings.centered = false;
    }

    if ((param & 0x04) > 0) {
      int idx = 0;
      resp = sendCommand(new CommandFrame2(this, "stot"));

      // The seven totals come in hundredths and are divided by 100 to two decimals, so 12300
      // becomes 123.00.
      INumber amounts[] = new INumber[]{
        resp.findField("pa").asNumber("pa").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pb").asNumber("pb").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pc").asNumber("pc").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pd").asNumber("pd").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pe").asNumber("pe").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pf").asNumber("pf").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("pg").asNumber("pg").divideStd(TNumbersFactory.HUNDRED, 2)
      };

      // Rate i pairs with amounts[i] and the letter 'A' + i, while idx counts only the rates that
      // are added.
      for (int i = 0; i < vatRates.length; i++) {
        if (vatRates[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
          INumber vatRate;
          boolean taxFree = false;

          // A rate equal to 100 is added as tax-free with rate 0.
          if (vatRates[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
            taxFree = true;
            vatRate = TNumbersFactory.createNumber(0);
          } else {
            vatRate = TNumbersFactory.createNumber(vatRates[i]);
          }
          // Example: rate 23 gives a divisor of 0.23 + 1 = 1.23, and a total of 123.00 then gives
          // a vatSum of 100.00.
          INumber vatDivisor = vatRate.divideStd(TNumbersFactory.createNumber(100), 2).add(TNumbersFactory.ONE);

          INumber vatSum = amounts[i].divideStd(vatDivisor, 2);
          settings.addItem(idx++, vatRate, taxFree, (char) ('A' + i), vatSum, amounts[i]);
        }
      }
      settings.inverted = true;
    }

    // Same calculation on the f-prefixed totals, stored with addSecondaryItem.
    if ((param & 0x10) > 0) {
      int idx = 0;
      resp = sendCommand(new CommandFrame2(this, "stot"));

      INumber amounts[] = new INumber[]{
        resp.findField("fa").asNumber("fa").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("fb").asNumber("fb").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("fc").asNumber("fc").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("fd").asNumber("fd").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("fe").asNumber("fe").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("ff").asNumber("ff").divideStd(TNumbersFactory.HUNDRED, 2),
        resp.findField("fg").asNumber("fg").divideStd(TNumbersFactory.HUNDRED, 2)
      };

      for (int i = 0; i < vatRates.length; i++) {
        if (vatRates[i].compareTo(TNumbersFactory.createNumber(101)) != 0) {
          INumber vatRate;
          boolean taxFree = false;

          if (vatRates[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
            taxFree = true;
            vatRate = TNumbersFactory.createNumber(0);
          } else {
            vatRate = TNumbersFactory.createNumber(vatRates[i]);
          }
          INumber vatDivisor = vatRate.divideStd(TNumbersFactory.createNumber(100), 2).add(TNumbersFactory.ONE);

          INumber vatSum = amounts[i].divideStd(vatDivisor, 2);
          settings.addSecondaryItem(idx++, vatRate, taxFree, (char) ('A' + i), vatSum, amounts[i]);
        }
      }
      settings.wide = true;
    }

    if ((param & 0x08) > 0) {
      resp = sendCommand(new CommandFrame2(this, "sfsk"));
      settings.printWidth = resp.findField("cl").asNumber("cl").asInt();
      settings.header = resp.findField("nu").stripPrefix("nu");
      // fs true marks fiscal mode, false marks training.
      settings.mode = resp.findField("fs").asBoolean("fs") ? FiscalMode.FISCAL : FiscalMode.TRAINING;

      settings.cut = true;
      settings.openDrawer = true;
      settings.reversed = true;
      settings.printLogo = false;
    }

    return settings;
  }


}
