package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.serialport.CommunicationConstants;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class UposFpt260Printer extends AbstractPrinter implements FiscalPrinter3 {

   protected final PrinterCommand2 openByte = new PrinterCommand2(this, (byte)128);
   protected final PrinterCommand2 closeByte = new PrinterCommand2(this, (byte)131);
   protected final PrinterCommand2 fieldSeparator = new PrinterCommand2(this, (byte)129);
   protected final PrinterCommand2 fieldSeparator2 = new PrinterCommand2(this, (byte)130);
   protected final PrinterCommand2 zeroByte = new PrinterCommand2(this, (byte)0);
   protected final PrinterCommand2 escapeByte = new PrinterCommand2(this, (byte)27);
   protected boolean initialized = false;
   protected Cashier operator;
   protected String sessionId;
   protected String documentRef;
   protected INumber saleTotal = TNumbersFactory.ZERO;
   protected INumber netTotal = TNumbersFactory.ZERO;
   // -2 = rate not defined, -1 = exempt rate, otherwise the rate in hundredths of a percent
   protected int[] vatRateCodes = new int[7];


   UposFpt260Printer(SectionParams settings, SectionParams defaults, Logger2 logger, ISerialPort port) {
      super(settings, defaults, logger, port);

      for(int i = 0; i < this.vatRateCodes.length; ++i) {
         this.vatRateCodes[i] = -2;
      }

   }

   @Override
   public boolean isDepositInFirstLineAllowed() {
      return false;
   }

   @Override
   public boolean isDepositReturnedInFirstLineAllowed() {
      return false;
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
   public boolean isPrinterReady() throws ReceiptHandledException {
      byte[] status = this.sendAndReadResponse(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), (new PrinterCommand2(this, "+")).getBytes(), (new PrinterCommand2(this, (byte)1)).getBytes()}));

      try {
         if(status[1] == 8) {
            this.logMessage("PC:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.anulowanie_wydruku_predefiniowanego_raportu"), 0);
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 ignored) {
         ;
      }

      return status[0] != 0 || status[1] != 0;
   }

   @Override
   public boolean isPackageFractionalQuantityAllowed() {
      return true;
   }

   @Override
   public boolean isZeroTotalizersAllowed() {
      return true;
   }

   @Override
   public boolean supportsLongText() {
      return true;
   }

   @Override
   public int getLineCount() {
      return 300;
   }

   @Override
   public DiscountMode3 getDiscountType() {
      return this.printLineDiscount?DiscountMode3.DISCOUNT_IN_VALUE_1:DiscountMode3.DISCOUNT_IN_PRICE;
   }

   @Override
   public void initialize() throws ReceiptHandledException {
      if(!this.initialized) {
         this.initialized = true;
         this.openPort();
         this.readVatRates();

         try {
            this.synchronizeClock(false);
         } catch (PrinterException2 e) {
            this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_korygowania_czasu_na_drukarce"), 0);
         }

      }
   }

   @Override
   public void closePort() {
      if(this.serialPort != null) {
         this.serialPort.close();
      }

      this.initialized = false;
   }

   @Override
   public PrinterStatusInfo getTotalizerReport(int flags) throws ReceiptHandledException {
      int vatRates = 0;
      this.initialize();

      for(int code : this.vatRateCodes) {
         if(code != -2) {
            ++vatRates;
         }
      }

      ReceiptSettings2 report = new ReceiptSettings2(this, vatRates, "UPOS FP-T260FV");
      if((flags & 1) > 0) {
         try {
            report.fontSize = this.readCounter("day_n.rcpt_clos");
            report.doubleHeight = true;
         } catch (PrinterException2 e) {
            this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_odczytu_licznika_day_n.rcpt_clos"), 0);
         }

         try {
            report.leftMargin = this.readCounter("day_n.inv_clos");
            report.bold = true;
         } catch (PrinterException2 e) {
            this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_odczytu_licznika_day_n.inv_clos"), 0);
         }

         try {
            report.rightMargin = this.readCounter("grn_n.day_clos");
            report.underline = true;
         } catch (PrinterException2 e) {
            this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_odczytu_licznika_grn_n.day_clos"), 0);
         }
      }

      if((flags & 2) > 0) {
         report.centered = false;
      }

      if((flags & 4) > 0) {
         INumber[] grossTotals = this.readTotalizerValues("day.tot.v");
         INumber[] vatTotals = this.readTotalizerValues("day.vat.v");
         int index = 0;

         for(int j = 0; j < this.vatRateCodes.length; ++j) {
            if(this.vatRateCodes[j] != -2) {
               INumber rate;
               if(this.vatRateCodes[j] == -1) {
                  rate = TNumbersFactory.ZERO;
               } else {
                  rate = TNumbersFactory.createNumber(this.vatRateCodes[j]).divideStd(TNumbersFactory.HUNDRED, 2);
               }
               INumber gross = grossTotals[j];
               INumber net = gross.subtract(vatTotals[j]);
               report.addItem(index++, rate, this.vatRateCodes[j] == -1, (char)(65 + j), net, gross);
            }
         }

         report.inverted = true;
      }

      if((flags & 16) > 0) {
         INumber[] grossTotals = this.readTotalizerValues("day.inv_tot.v");
         INumber[] vatTotals = this.readTotalizerValues("day.inv_vat.v");
         int index = 0;

         for(int j = 0; j < this.vatRateCodes.length; ++j) {
            if(this.vatRateCodes[j] != -2) {
               INumber rate;
               if(this.vatRateCodes[j] == -1) {
                  rate = TNumbersFactory.ZERO;
               } else {
                  rate = TNumbersFactory.createNumber(this.vatRateCodes[j]).divideStd(TNumbersFactory.HUNDRED, 2);
               }
               INumber gross = grossTotals[j];
               INumber net = gross.subtract(vatTotals[j]);
               report.addSecondaryItem(index++, rate, this.vatRateCodes[j] == -1, (char)(65 + j), net, gross);
            }
         }

         report.wide = true;
      }

      if((flags & 8) > 0) {
         String step = "?";

         try {
            step = "grn_n.fm_serv";
            report.printWidth = this.readCounter(step);
            step = "uniueNumber";
            String uniqueNumber = new String(this.queryBytes("LP"));
            report.header = uniqueNumber.substring(0, uniqueNumber.indexOf(10));
            step = "firmwareVersion";
            report.footer = TextUtils2.fieldAt(new String(this.queryBytes("Lcsoftware.version")), 1, "\n");
            step = "fiscalMode";
            report.mode = this.isFlagSet(3, 0)?FiscalMode.FISCAL:FiscalMode.TRAINING;
            report.cut = true;
            report.openDrawer = true;
            report.printLogo = true;
            report.reversed = true;
         } catch (PrinterException2 e) {
            this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_odczytu_tiotalizera/licznika_") + step, 0);
         }
      }

      return report;
   }

   @Override
   public Receipt15 openDocument(Cashier operator, String sessionId, String transactionId, boolean printerSimulation, AirTicket flightInfo, String docRef) throws ReceiptHandledException {
      this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.#############_Rozpoczecie_transakcji_nr_sys._") + transactionId + " #################", 1);
      this.closePendingTransaction();
      this.operator = operator;
      this.sessionId = sessionId;
      this.documentRef = docRef;
      int rcpNumber = this.readCounter("day_n.rcpt_clos");
      this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.###_Licznik_zakonczonych_paragonow_na_drukarce_") + rcpNumber, 1);
      if(this.currentTransaction != null) {
         this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"), 0);
         if(transactionId.compareTo(((SimpleTransactionRecord)this.currentTransaction).systemNumber) == 0) {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
            if(rcpNumber == ((SimpleTransactionRecord)this.currentTransaction).sequenceNumber) {
               this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
               this.currentTransaction = null;
            } else {
               this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___#_-_zmiana_numeru_paragonu_na_drukarce_") + ((SimpleTransactionRecord)this.currentTransaction).sequenceNumber + MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV._na_") + rcpNumber, 0);
               this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
               ((SimpleTransactionRecord)this.currentTransaction).cancelled = true;
            }
         } else {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.___#_-_numer_systemowy_sie_nie_zgadza"), 0);
            this.currentTransaction = null;
         }
      }

      if(this.currentTransaction == null) {
         this.sendStandardPacket(new String[]{"C"});
         this.currentTransaction = new SimpleTransactionRecord(this, transactionId, rcpNumber);
      }

      this.resetTotals();
      return this.currentTransaction;
   }

   @Override
   public void addItem(Receipt15 transaction, String name, String code, TaxGroup rate, INumber qty, INumber price, Discount3 discount, String[] description, String detailedPricing, boolean isMultiline) throws ReceiptHandledException {
      this.addSaleLine(transaction, name, code, rate, qty, price, discount, false);
   }

   @Override
   public void addLine(Receipt15 transaction, String name, String code, TaxGroup rate, INumber qty, INumber price, Discount3 discount) throws ReceiptHandledException {
      this.addSaleLine(transaction, name, code, rate, qty, price, discount, true);
   }

   protected void addSaleLine(Receipt15 transaction, String name, String code, TaxGroup rate, INumber qty, INumber unitPrice, Discount3 discount, boolean reverse) throws ReceiptHandledException {
      this.checkTransactionOwner(transaction);
      if(transaction == null || !((SimpleTransactionRecord)transaction).cancelled) {
         INumber linePrice;
         Discount3 calculatedDiscount;
         INumber lineAmount;
         if(this.printLineDiscount) {
            if(discount.getType() == DiscountType5.RATE) {
               linePrice = unitPrice;
               calculatedDiscount = new SaleDiscount(this, unitPrice, qty, discount);
            } else {
               linePrice = unitPrice;
               calculatedDiscount = discount;
            }

            lineAmount = calculatedDiscount.getAmount();
         } else {
            linePrice = this.calculateLineAmount(TNumbersFactory.ONE, unitPrice, discount, DiscountMode3.DISCOUNT_IN_PRICE);
            calculatedDiscount = new SaleDiscount(this);
            lineAmount = qty.multiply(unitPrice).round(2).subtract(qty.multiply(linePrice).round(2));
         }

         String convertedName = this.applyVariables(name);
         String namePtu = String.format("%s\u0000", new Object[]{this.formatTextLine(convertedName, rate, 1, 40, ' ')});
         String quantity = String.format("%s%s * %s", new Object[]{qty.toStringFormattedNoTrailingZeros(3), code, linePrice.toStringFormatted("0.00")});
         INumber lineTotal = qty.multiply(linePrice).round(2);
         if(reverse) {
            lineTotal = lineTotal.negate();
            lineAmount = lineAmount.negate();
         }

         String amountText = lineTotal.toStringFormatted("0.00");
         String rateCode = String.valueOf(this.getRateCode(rate)).toUpperCase();
         String direction = reverse?"c":"a";
         if(this.printLineDiscount && reverse) {
            if(calculatedDiscount.getType() == DiscountType5.VALUE) {
               String discountDirection = reverse?"c":"a";
               if(discount.getAmount().signum() > 0) {
                  String value = calculatedDiscount.getAmount().toStringFormatted("0.00");
                  this.sendStandardPacket(new String[]{"d" + namePtu + discountDirection, "A" + value, rateCode});
               } else {
                  String value = calculatedDiscount.getAmount().negate().toStringFormatted("0.00");
                  this.sendStandardPacket(new String[]{"d" + namePtu + discountDirection, "U" + value, rateCode});
               }
            }

            lineTotal = this.calculateLineAmount(qty, linePrice, calculatedDiscount, this.getDiscountType()).negate();
         }

         this.sendStandardPacket(new String[]{"D" + namePtu + quantity, direction + amountText, rateCode});
         if(this.printLineDiscount && !reverse) {
            if(calculatedDiscount.getType() == DiscountType5.VALUE) {
               String discountDirection = reverse?"c":"a";
               if(discount.getAmount().signum() > 0) {
                  String value = calculatedDiscount.getAmount().toStringFormatted("0.00");
                  this.sendStandardPacket(new String[]{"d" + namePtu + discountDirection, "A" + value, rateCode});
               } else {
                  String value = calculatedDiscount.getAmount().negate().toStringFormatted("0.00");
                  this.sendStandardPacket(new String[]{"d" + namePtu + discountDirection, "U" + value, rateCode});
               }
            }

            lineTotal = this.calculateLineAmount(qty, linePrice, calculatedDiscount, this.getDiscountType());
         }

         this.saleTotal = this.saleTotal.add(lineTotal);
         this.netTotal = this.netTotal.add(lineAmount);
      }
   }

   @Override
   public void addDiscount(Receipt15 transaction, String name, INumber quantity, INumber price, Discount3 vat) throws ReceiptHandledException {
      this.checkTransactionOwner(transaction);
      if(transaction == null || !((SimpleTransactionRecord)transaction).cancelled) {
         boolean positive = quantity.signum() >= 0;
         if(positive) {
            this.receiptBuffer.add(name, quantity, price);
         } else {
            this.slipBuffer.add(name, quantity.abs(), price);
         }

         if(this.showPackagesOnDisplay) {
            INumber amount = quantity.abs().multiply(price).round(2);

            try {
               this.sendStandardPacket(new String[]{"O", positive?"a":"c", amount.toStringFormatted("0.00")});
            } catch (PrinterException2 e) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_drukowania_linii_opakowania"), 0);
            }

         }
      }
   }

   @Override
   public void addFee(Receipt15 transaction, String name, INumber quantity, INumber price) throws ReceiptHandledException {
      this.checkTransactionOwner(transaction);
      if(transaction == null || !((SimpleTransactionRecord)transaction).cancelled) {
         boolean positive = quantity.signum() >= 0;
         if(positive) {
            this.receiptBuffer.subtract(name, quantity, price);
         } else {
            this.slipBuffer.subtract(name, quantity.abs(), price);
         }

         if(this.showPackagesOnDisplay) {
            INumber amount = quantity.abs().multiply(price).round(2);

            try {
               this.sendStandardPacket(new String[]{"O", positive?"c":"a", amount.toStringFormatted("0.00")});
            } catch (PrinterException2 e) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_drukowania_linii_opakowania"), 0);
            }

         }
      }
   }

   @Override
   public PrintResult createReport(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
      String mainCurrency = "PLN";
      this.checkTransactionOwner(transaction);
      if(transaction != null && ((SimpleTransactionRecord)transaction).cancelled) {
         this.currentTransaction = null;
         return PrinterFactory3.createEmptyResult();
      } else {
         int totalReceiptsStart = this.readCounter("day_n.rcpt_clos");
         boolean printPackaging = !this.showPackagesOnDisplay && this.receiptBuffer.size() + this.slipBuffer.size() != 0;
         String totalPaid = (total == null?this.saleTotal:total).toStringFormatted("0.00");
         this.sendStandardPacket(new String[]{"T", "a" + totalPaid});
         this.sendFooterText('f', new String[]{""});
         if(!this.netTotal.isZero()) {
            this.sendFooterLine('k', new INumber[]{this.netTotal});
         }

         for(ReceiptExtra line : extraLines) {
            switch(line.getFieldType()) {
            case CUSTOMER_CARD:
               this.sendFooterText('o', new String[]{line.getValue()});
               break;
            case LS_POINTS:
               this.sendFooterText('q', new String[]{line.getValue()});
               break;
            case LS_POINTS_TOTAL:
               this.sendFooterText('n', new String[]{line.getValue()});
               break;
            case TRANSACTION_NUMBER:
               this.sendFooterText('R', new String[]{line.getValue()});
               break;
            case NIP_NUMBER:
               this.sendFooterText('L', new String[]{"NIP " + line.getValue()});
               break;
            case BDO_NUMBER:
               if(this.printBdo) {
                  this.sendFooterText('L', new String[]{"BDO " + line.getValue().replaceAll("[^\\d.]", "")});
               }
               break;
            default:
               break;
            }
         }

         this.sendFooterText('f', new String[]{""});

         for(Payment4 payment : payments) {
            if(payment.isDefaultCurrency()) {
               mainCurrency = payment.getCurrencyCode();
               this.sendFooterLine('E', new INumber[]{payment.getCash()});
               if(!payment.getCard().isZero()) {
                  this.sendFooterLine('t', new INumber[]{payment.getCard()});
               }

               if(!payment.getCheck().isZero()) {
                  this.sendFooterLine('F', new INumber[]{payment.getCheck()});
               }

               if(!payment.getCoupon().isZero()) {
                  this.sendFooterLine('a', new INumber[]{payment.getCoupon()});
               }

               if(!payment.getCredit().isZero()) {
                  this.sendFooterLine('G', new INumber[]{payment.getCredit()});
               }

               if(!payment.getMoneyTransfer().isZero()) {
                  this.sendFooterLine('a', new INumber[]{payment.getMoneyTransfer()});
               }

               if(!payment.getResidual().isZero()) {
                  this.sendFooterLine('a', new INumber[]{payment.getResidual()});
               }

               if(!payment.getChange().isZero()) {
                  this.sendFooterLine('B', new INumber[]{payment.getChange()});
               }
            }
         }

         for(Payment4 payment : payments) {
            if(!payment.isDefaultCurrency() && !payment.getTotal().isZero()) {
               String rate = payment.getCurrencyRate().toStringFormatted("0.0000");
               String currency = mainCurrency + "-" + payment.getCurrencyCode();
               this.sendStandardPacket(new String[]{"c" + rate + "\n" + currency});
            }
         }

         if(printPackaging) {
            if(this.receiptBuffer.size() + this.slipBuffer.size() != 0) {
               this.sendFooterText('f', new String[]{""});
            }

            for(int i = 0; i < this.receiptBuffer.size(); ++i) {
               LedgerEntry line = this.receiptBuffer.getEntry(i);
               this.sendStandardPacket(new String[]{"ra", line.getQuantity().toStringFormatted("0.00") + " x " + line.getPrice().toStringFormatted("0.00"), line.getTotal().toStringFormatted("0.00")});
            }

            for(int i = 0; i < this.slipBuffer.size(); ++i) {
               LedgerEntry line = this.slipBuffer.getEntry(i);
               this.sendStandardPacket(new String[]{"rc", line.getQuantity().toStringFormatted("0.00") + " x " + line.getPrice().toStringFormatted("0.00"), line.getTotal().toStringFormatted("0.00")});
            }
         }

         if(!this.additionalLines[0].isEmpty()) {
            this.sendFooterText('h', new String[]{this.additionalLines[0]});
         }

         if(!this.additionalLines[1].isEmpty()) {
            this.sendFooterText('h', new String[]{this.additionalLines[1]});
         }

         if(!this.additionalLines[2].isEmpty()) {
            this.sendFooterText('h', new String[]{this.additionalLines[2]});
         }

         this.sendStandardPacket(new String[]{"E"});
         if(this.readCounter("day_n.rcpt_clos") != totalReceiptsStart + 1) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_drukowania_zakonczenia_transakcji"));
         } else {
            this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.###_Zakonczono_poprawnie"), 0);
            this.currentTransaction = null;

            try {
               this.printMarketingText(extraLines);
            } catch (Exception ignored) {
               ;
            }

            return PrinterFactory3.createEmptyResult();
         }
      }
   }

   @Override
   public void cancel() {
      try {
         if(this.currentTransaction != null) {
            int totalReceiptsNow = this.readCounter("day_n.rcpt_clos");
            if(((SimpleTransactionRecord)this.currentTransaction).sequenceNumber == totalReceiptsNow - 1) {
               this.logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.###_proba_anulacji_na_drukarce_paragonu_wczesniej_wydrukowanego"), 0);
               throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."), this.createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
            }
         }

         this.closePendingTransaction();
         this.resetTotals();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   protected void closePendingTransaction() throws ReceiptHandledException {
      if(this.isPrinterReady()) {
         this.sendStandardPacket(new String[]{"T", "c"});
      }

   }

   @Override
   public void printSimplePayment(Cashier operator, String session, INumber amount, String label, String orderNumber) throws ReceiptHandledException {
      this.printPaymentLine(operator, amount, orderNumber, true, "");
   }

   @Override
   public void printSimpleChange(Cashier operator, String session, INumber amount, String label, String orderNumber) throws ReceiptHandledException {
      this.printPaymentLine(operator, amount, orderNumber, false, "");
   }

   @Override
   public void printInvoicePayments(Cashier operator, String cashInSession, String cashInDocNumber, String orderNumber, CashMovement[] payments) throws ReceiptHandledException {
      for(CashMovement payment : payments) {
         this.printPaymentLine(operator, payment.getAmount(), orderNumber, true, payment.getName());
      }

   }

   @Override
   public void printReceiptPayments(Cashier operator, String session, String docNumber, String orderNumber, CashMovement[] payments) throws ReceiptHandledException {
      for(CashMovement payment : payments) {
         this.printPaymentLine(operator, payment.getAmount(), orderNumber, false, payment.getName());
      }

   }

   protected void printPaymentLine(Cashier operator, INumber amount, String orderNumber, boolean plus, String label) throws ReceiptHandledException {
      this.sendCommand(8, 1, "");
      this.sendCommand(8, plus?2:3, "");
      this.sendCommand(8, 4, String.format("%1$tF %1$tR", new Object[]{new GregorianCalendar()}));
      this.sendCommand(8, 4, "");
      String operatorId;
      if(orderNumber.length() != 0) {
         operatorId = String.format("%s (%s)", new Object[]{TextUtils2.fitWidth(this.formatCashierName(operator), 3), TextUtils2.fitWidth(orderNumber, 19)});
      } else {
         operatorId = String.format("%25s", new Object[]{TextUtils2.fitWidth(this.formatCashierName(operator), 25)});
      }

      this.sendCommand(8, 6, this.applyVariables(operatorId));
      String amountLine;
      if(label.length() == 0) {
         amountLine = String.format("%25s", new Object[]{amount.toStringFormatted("0.00")});
      } else {
         amountLine = String.format("%22s%3s", new Object[]{amount.toStringFormatted("0.00"), this.applyVariables(TextUtils2.fitWidth(label, 3))});
      }

      this.sendCommand(8, 7, amountLine);
      this.sendCommand(8, 8, "");
      this.sendStandardPacket(new String[]{"N"});
   }

   @Override
   public CalendarDate getPrinterClock() throws ReceiptHandledException {
      String clock = new String(this.queryBytes("LG"));
      int hour = Integer.valueOf(clock.substring(0, 2));
      int minute = Integer.valueOf(clock.substring(2, 4));
      int day = Integer.valueOf(clock.substring(4, 6));
      int month = Integer.valueOf(clock.substring(6, 8));
      int year = Integer.valueOf(clock.substring(8, 10)).intValue() + 2000;
      int second = Integer.valueOf(clock.substring(10, 12));

      try {
         return DateFactory.ofFull(year, month, day, hour, minute, second);
      } catch (DateException e) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_odczytu_czasu_z_drukarki"), e);
      }
   }

   @Override
   public void beginDocument(Cashier operator, String cashierNumber) throws ReceiptHandledException {
      int numCashier = 0;

      try {
         numCashier = Integer.valueOf(cashierNumber);
      } catch (NumberFormatException ignored) {
         ;
      }

      String name = TextUtils2.fitWidth(this.applyVariables(this.formatCashierName(operator)), 21);
      String command = String.format("J%03d%s", new Object[]{Integer.valueOf(numCashier), name});
      this.sendStandardPacket(new String[]{command});
      if(this.printCashierLogins) {
         this.printOperatorLine(operator, cashierNumber, true);
      }

   }

   @Override
   public void endDocument(Cashier operator, String cashierNumber) throws ReceiptHandledException {
      if(this.printCashierLogins) {
         this.printOperatorLine(operator, cashierNumber, false);
      }

   }

   protected void printOperatorLine(Cashier operator, String cashierNumber, boolean clockIn) throws ReceiptHandledException {
      this.sendCommand(6, 1, "");
      this.sendCommand(6, clockIn?2:3, "");
      this.sendCommand(6, 4, "");
      this.sendCommand(6, 7, String.format("%15s", new Object[]{cashierNumber}));
      this.sendCommand(6, 10, String.format("%15s", new Object[]{TextUtils2.fitWidth(this.applyVariables(this.formatCashierName(operator)), 15)}));
      this.sendStandardPacket(new String[]{"N"});
   }

   @Override
   public void openDrawer() {
      try {
         this.sendStandardPacket(new String[]{"X00"});
      } catch (PrinterException2 e) {
         this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_otwierania_szuflady"), 0);
      }

   }

   @Override
   public void setTimeout(int lines) throws ReceiptHandledException {
      this.sendStandardPacket(new String[]{"sFR1"});
   }

   @Override
   public void setConfig(ShiftReport status) throws ReceiptHandledException {
      String operatorName = TextUtils2.fitWidth(this.applyVariables(this.formatFullName(status.getCashier())), 20);

      try {
         this.sendCommand(11, 1, "");
         this.sendCommand(11, 3, "");
         this.sendCommand(11, 4, String.format("%1$tF %1$tR", new Object[]{new GregorianCalendar()}));
         this.sendCommand(11, 5, "");
         this.sendCommand(11, 7, operatorName);
         this.sendCommand(11, 8, String.format("%1$tF %1$tR", new Object[]{status.getStartTime().toCalendar()}));
         this.sendCommand(11, 9, String.format("%1$tF %1$tR", new Object[]{status.getEndTime().toCalendar()}));
         this.sendCommand(11, 16, "");
         this.sendCommand(11, 23, "-----------------------");
         this.sendCommand(11, 23, MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.|______OPERACJE_______|"));
         this.sendCommand(11, 23, "-----------------------");
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.ILOSC_PARAGONOW")));
         this.sendCommand(11, 25, String.valueOf(status.getReceiptCount()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.ILOSC_PAR._ANULOWANYCH")));
         this.sendCommand(11, 25, String.valueOf(status.getTotalCanceledReceiptCount()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.ILOSC_STORNO")));
         this.sendCommand(11, 25, String.valueOf(status.getTotalStornoCount()));
         this.sendCommand(11, 23, "-----------------------");
         this.sendCommand(11, 23, MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.|_______OBROTY________|"));
         this.sendCommand(11, 23, "-----------------------");
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.SPRZEDAZ_CALKOWITA")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalSale()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.SPRZEDAZ_GOTOWKOWA")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalCashSale()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.ZAPLATY_ZA_RACHUNKI")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalBill()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.GOTOWKA_ZA_RACHUNKI")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalCashInForBill()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.ZAKUP_DOLADOWAN")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalPrepaid()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.OPAKOWANIA_SPRZEDANE")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalDeposit()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.OPAKOWANIA_ZWROCONE")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalDepositReturned()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.WPLATY")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalCashIn()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.WYPLATY")));
         this.sendCommand(11, 25, this.formatAmount(status.getTotalCashOut()));
         this.sendCommand(11, 23, "-----------------------");
         this.sendCommand(11, 23, MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.|______STAN_KASY______|"));
         this.sendCommand(11, 23, "-----------------------");

         for(Payment4 payment : status.getPayments()) {
            if(payment.isDefaultCurrency()) {
               this.printCashDrawer(payment);
            }
         }

         for(Payment4 payment : status.getPayments()) {
            if(!payment.isDefaultCurrency()) {
               this.printCashDrawer(payment);
            }
         }

         this.sendCommand(11, 18, "");
      } finally {
         this.sendStandardPacket(new String[]{"N"});
      }

   }

   private void printCashDrawer(Payment4 payment) throws ReceiptHandledException {
      this.sendCommand(11, 23, String.format("--------- %s ---------", new Object[]{TextUtils2.fitPadded(this.applyVariables(payment.getCurrencyCode()), 3, 3, ' ')}));
      this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.STAN_KASY_GOTOWKA")));
      this.sendCommand(11, 25, this.formatAmount(payment.getCash()));
      if(!payment.isDefaultCurrency()) {
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.AKTUALNY_KURS")));
         this.sendCommand(11, 25, this.formatAmount(payment.getCurrencyRate()));
      }

      if(payment.isDefaultCurrency()) {
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.KARTY_PLATNICZE")));
         this.sendCommand(11, 25, this.formatAmount(payment.getCard()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.KARTY_KREDYTOWE")));
         this.sendCommand(11, 25, this.formatAmount(payment.getCredit()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.CZEKI")));
         this.sendCommand(11, 25, this.formatAmount(payment.getCheck()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.BONY")));
         this.sendCommand(11, 25, this.formatAmount(payment.getCoupon()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.PRZELEWY")));
         this.sendCommand(11, 25, this.formatAmount(payment.getMoneyTransfer()));
         this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.INNE_FORMY_PLATN.")));
         this.sendCommand(11, 25, this.formatAmount(payment.getResidual()));
      }

      this.sendCommand(11, 23, this.applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.WYDANA_RESZTA_GOT.")));
      this.sendCommand(11, 25, this.formatAmount(payment.getChange()));
   }

   @Override
   public void printPayments(Totalizer[] report, Cashier operator, String session) throws ReceiptHandledException {
      this.openPort();
      int timeout = this.serialPort.getTimeout();

      // this command can take long, so the port timeout is raised temporarily
      try {
         this.serialPort.setTimeout(30000);
         this.sendStandardPacket(new String[]{"B"});
         this.serialPort.setTimeout(timeout);
      } catch (PrinterException2 e) {
         this.serialPort.setTimeout(timeout);
         throw e;
      }
   }

   @Override
   public void exportReport(CalendarDate fromDate, CalendarDate toDate, PeriodicReportOptions options) throws ReceiptHandledException {
      String from = "Hi" + fromDate.format2("dd-MM-yy");
      String to = toDate.format2("dd-MM-yy");
      this.sendStandardPacket(new String[]{from, to});
   }

   @Override
   public void setFlag(String powerFailFlag, boolean lidOpenedFlag) {
      ;
   }

   @Override
   public void flush() {
      try {
         if(this.isPrinterReady()) {
            this.sendStandardPacket(new String[]{"Q", this.saleTotal.toStringFormatted("0.00")});
         }
      } catch (PrinterException2 ignored) {
         ;
      }

   }

   // always ready, as ElzabOmegaPrinter and PosnetThermalPrinter2; isPrinterReady reads the device status
   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public void reset() {
      this.closePort();
   }

   public void printDateLine() {
      ;
   }

   @Override
   public void addTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      try {
         try {
            this.sendCommand(7, 1, "");
            this.printCardCommonHeader(transaction);
            INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
            this.sendCommand(7, transaction.getTransactionType().equals("R")?37:23, amount.toStringFormatted("0.00"));
            if(!transaction.getCashback().isZero()) {
               this.sendCommand(7, 37, TNumbersFactory.createNumber(transaction.getCashback()).toStringFormatted("0.00"));
            }

            this.sendCommand(7, 40, "");
            this.sendCommand(7, 52, "");
            this.sendCommand(7, 56, "");
            this.sendCommand(7, 71, "");
            this.sendCommand(7, 80, "");
            this.sendCommand(7, 82, this.fixedWidth(transaction.getReferenceCode(), 13) + this.fixedWidth(String.valueOf(transaction.getStan()), 6));
            this.sendCommand(7, 88, "");
            this.sendCommand(7, 89, "");
            this.sendCommand(7, 96, "");
            this.sendCommand(7, 97, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void updateTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      try {
         try {
            this.sendCommand(7, 1, "");
            this.printCardCommonHeader(transaction);
            INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
            this.sendCommand(7, transaction.getTransactionType().equals("R")?37:23, amount.toStringFormatted("0.00"));
            if(!transaction.getCashback().isZero()) {
               this.sendCommand(7, 37, TNumbersFactory.createNumber(transaction.getCashback()).toStringFormatted("0.00"));
            }

            this.sendCommand(7, 40, "");
            this.sendCommand(7, 52, "");
            this.sendCommand(7, 56, "");
            this.sendCommand(7, 82, this.fixedWidth(transaction.getReferenceCode(), 13) + this.fixedWidth(String.valueOf(transaction.getStan()), 6));
            this.sendCommand(7, 88, "");
            this.sendCommand(7, 89, "");
            this.sendCommand(7, 96, "");
            this.sendCommand(7, 97, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void printTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      try {
         try {
            this.sendCommand(7, 1, "");
            this.printCardCommonHeader(transaction);
            INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
            this.sendCommand(7, transaction.getTransactionType().equals("R")?37:23, amount.toStringFormatted("0.00"));
            if(!transaction.getCashback().isZero()) {
               this.sendCommand(7, 37, TNumbersFactory.createNumber(transaction.getCashback()).toStringFormatted("0.00"));
            }

            this.sendCommand(7, 40, "");
            this.sendCommand(7, 52, "");
            this.sendCommand(7, 56, "");
            this.sendCommand(7, 56, "");
            this.sendCommand(7, 68, "");
            this.sendCommand(7, 69, "");
            this.sendCommand(7, 80, "");
            this.sendCommand(7, 82, this.fixedWidth(transaction.getReferenceCode(), 13) + this.fixedWidth(String.valueOf(transaction.getStan()), 6));
            this.sendCommand(7, 88, "");
            this.sendCommand(7, 89, "");
            this.sendCommand(7, 96, "");
            this.sendCommand(7, 97, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void reprintTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      this.printCardSlipBody(transaction, true);
   }

   @Override
   public void cancelTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      this.printCardSlipBody(transaction, false);
   }

   protected void printCardSlipBody(TransactionRecord3 transaction, boolean signatureRequired) throws CardPrintException {
      try {
         try {
            this.sendCommand(7, 1, "");
            this.printCardCommonHeader(transaction);
            INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
            this.sendCommand(7, transaction.getTransactionType().equals("R")?37:23, amount.toStringFormatted("0.00"));
            if(!transaction.getCashback().isZero()) {
               this.sendCommand(7, 37, TNumbersFactory.createNumber(transaction.getCashback()).toStringFormatted("0.00"));
            }

            this.sendCommand(7, 40, "");
            if(signatureRequired) {
               this.sendCommand(7, 67, "");
            } else {
               this.sendCommand(7, 65, "");
               this.sendCommand(7, 72, "");
               this.sendCommand(7, 73, TextUtils2.fitWidth(this.applyVariables(transaction.getDescription()), 33));
               this.sendCommand(7, 80, "");
               this.sendCommand(7, 87, this.fixedWidth(transaction.getReferenceCode(), 9) + this.fixedWidth(String.valueOf(transaction.getStan()), 6));
            }

            this.sendCommand(7, 88, "");
            this.sendCommand(7, 89, "");
            this.sendCommand(7, 96, "");
            this.sendCommand(7, 97, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void closeTransaction(TransactionRecord3 transaction, boolean cancellation) throws FiscalException3 {
      try {
         try {
            this.sendCommand(7, 1, "");
            this.sendCommand(7, 2, String.format("%1$ty-%1$tm-%1$td %1$tR", new Object[]{new GregorianCalendar()}));
            this.sendCommand(7, 3, "");
            this.sendCommand(7, 9, this.fixedWidth(String.valueOf(transaction.getSerialNumber()), 12) + this.fixedWidth(String.valueOf(transaction.getCardSeqNo()), 4));
            this.sendCommand(7, 17, TextUtils2.fitWidth(this.applyVariables(transaction.getShopInfo().getName()), 32));
            this.sendCommand(7, 18, "");
            INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.HUNDRED, 2);
            this.sendCommand(7, transaction.getTransactionType().equals("R")?37:23, amount.toStringFormatted("0.00"));
            if(!transaction.getCashback().isZero()) {
               this.sendCommand(7, 37, TNumbersFactory.createNumber(transaction.getCashback()).toStringFormatted("0.00"));
            }

            this.sendCommand(7, 40, "");
            this.sendCommand(7, 66, "");
            this.sendCommand(7, 72, "");
            this.sendCommand(7, 73, TextUtils2.fitWidth(this.applyVariables(transaction.getDescription()), 33));
            this.sendCommand(7, 88, "");
            this.sendCommand(7, 89, "");
            this.sendCommand(7, 96, "");
            this.sendCommand(7, 97, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   protected void printCardCommonHeader(TransactionRecord3 transaction) throws ReceiptHandledException {
      this.sendCommand(7, 2, String.format("%1$ty-%1$tm-%1$td %1$tR", new Object[]{transaction.getTransactionDate()}));
      this.sendCommand(7, 3, "");
      this.sendCommand(7, 6, this.fixedWidth(transaction.getTerminalId(), 8) + this.fixedWidth(transaction.getMerchantId(), 15));
      this.sendCommand(7, 7, this.fixedWidth(String.valueOf(transaction.getBatchNumber()), 12) + this.fixedWidth(String.valueOf(transaction.getPosTransactionNumber()), 6));
      this.sendCommand(7, 9, this.fixedWidth(String.valueOf(transaction.getSerialNumber()), 12) + this.fixedWidth(String.valueOf(transaction.getCardSeqNo()), 4));
      this.sendCommand(7, 17, TextUtils2.fitWidth(this.applyVariables(transaction.getShopInfo().getName()), 32));
      this.sendCommand(7, 18, "");
      this.sendCommand(7, 19, TextUtils2.fitWidth(this.applyVariables(String.format("%s (%s)", new Object[]{transaction.getCardName(), transaction.getCardDataInputMode()})), 32));
      String holder = this.fixedWidth(transaction.getCardNumber(), 25);
      String expMasked;
      if(String.format("%02d", new Object[]{Integer.valueOf(transaction.getExpiryDate().get(Calendar.YEAR) % 100)}).equals("00")) {
         expMasked = String.format("****", new Object[]{transaction.getExpiryDate()});
      } else {
         expMasked = String.format("%1$ty%1$tm", new Object[]{transaction.getExpiryDate()});
      }
      this.sendCommand(7, 20, holder + expMasked);
      this.sendCommand(7, 22, "");
   }

   @Override
   public void handlePrepaid(ExtendedTransactionInfo document, boolean cancellation) throws FiscalPrintException {
      try {
         try {
            this.sendCommand(12, 1, "");
            if(document.getAction() == ErrorAction.ACCEPT_BILL) {
               this.sendCommand(12, 4, "");
            } else {
               this.sendCommand(12, 7, "");
            }

            this.sendCommand(12, 16, String.format("%1$ty-%1$tm-%1$td %1$tR", new Object[]{document.getDate()}));
            this.sendCommand(12, 17, this.fixedWidth(document.getSerial(), 15) + this.fixedWidth(document.getTerminalId(), 8));
            this.sendCommand(12, 20, String.valueOf(document.getTotalCount()));
            this.sendCommand(12, 21, String.valueOf(document.getAcceptedCount()));
            this.sendCommand(12, 23, TextUtils2.fitWidth(this.applyVariables(document.getCashier()), 22));
            if(document.getTimestamp() != null) {
               this.sendCommand(12, 34, String.format("%1$tF", new Object[]{document.getTimestamp()}));
            }

            this.sendCommand(12, 35, document.getAmount().toStringFormatted("0.00"));
            if(!document.getFee().isZero()) {
               this.sendCommand(12, 36, document.getFee().toStringFormatted("0.00"));
            }

            if(!document.getInterest().isZero()) {
               this.sendCommand(12, 38, document.getInterest().toStringFormatted("0.00"));
            }

            this.sendCommand(12, 39, document.getTotal().toStringFormatted("0.00"));
            this.sendCommand(12, 69, TextUtils2.fitWidth(this.applyVariables(document.getDateText()), 40));
            this.sendCommand(12, 80, "");
            this.sendCommand(12, 81, "");
            this.sendCommand(12, 84, "");
            this.sendCommand(12, 85, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }

         if(document.getMessage().length() > 0) {
            this.printWrappedLines(document.getMessage());
         }
      } catch (PrinterException2 e) {
         throw new FiscalPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void handleTelekod(TelekodPrintout topUpSlip, boolean cancellation) throws FiscalPrintException {
      try {
         try {
            this.sendCommand(13, 1, "");
            this.sendCommand(13, 2, "");
            this.sendCommand(13, 81, "");
            this.sendCommand(13, 86, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }

         if(topUpSlip.getFooter().length() > 0) {
            this.printWrappedLines(topUpSlip.getFooter());
         }
      } catch (PrinterException2 e) {
         throw new FiscalPrintException(e.getMessage(), e);
      }

   }

   // "$n" and "$l" break the text into lines; lines containing "$d" are skipped
   protected void printWrappedLines(String text) throws ReceiptHandledException {
      int charsPerLine = 26;
      String[] lines = TextUtils2.split(this.applyVariables(text).replace("$n", "\n").replace("$l", "\n$l\n"), "\n");
      String msg = "";

      for(String line : lines) {
         if(!line.contains("$d")) {
            msg = msg + line + "\n";
         }
      }

      String[] wrapped = TextUtils2.wrapText(msg, charsPerLine);

      try {
         this.sendCommand(11, 1, "");

         for(String line : wrapped) {
            this.sendCommand(11, 23, TextUtils2.fitWidth(this.expandTemplate(line, charsPerLine), 23));
         }
      } finally {
         this.sendStandardPacket(new String[]{"N"});
      }

   }

   @Override
   public void printText(boolean printerHurry, boolean transactionFinished, String configSection) {
      ;
   }

   @Override
   public void removeConfig(ShiftReport status) throws ReceiptHandledException {
      Payment4[] pays = status.getPayments();
      INumber plnAmount = null;
      INumber eurAmount = null;
      INumber usdAmount = null;
      INumber gbpAmount = null;

      for(Payment4 p : pays) {
         if(!p.isDefaultCurrency() && !p.getCurrencyCode().equals("PLN")) {
            if(p.getCurrencyCode().equals("EUR")) {
               eurAmount = p.getTotal();
            } else if(p.getCurrencyCode().equals("USD")) {
               usdAmount = p.getTotal();
            } else if(p.getCurrencyCode().equals("GBP")) {
               gbpAmount = p.getTotal();
            }
         } else {
            plnAmount = p.getTotal();
         }
      }

      try {
         try {
            this.sendCommand(0, 1, "");
            if(plnAmount != null) {
               this.sendCommand(0, 34, this.formatHundredths(plnAmount));
            }

            if(eurAmount != null) {
               this.sendCommand(0, 38, this.formatHundredths(eurAmount));
            }

            if(usdAmount != null) {
               this.sendCommand(0, 42, this.formatHundredths(usdAmount));
            }

            if(gbpAmount != null) {
               this.sendCommand(0, 45, this.formatHundredths(gbpAmount));
            }

            this.sendCommand(0, 58, "");
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new ReceiptHandledException(e.getMessage(), e);
      }

   }

   protected void resetTotals() {
      this.saleTotal = TNumbersFactory.ZERO;
      this.netTotal = TNumbersFactory.ZERO;
      this.receiptBuffer.clear();
      this.slipBuffer.clear();
   }

   protected void openPort() throws ReceiptHandledException {
      if(!this.serialPort.isOpen()) {
         try {
            if(this.portName.contains(":")) {
               this.serialPort.openFromConfig(this.portName);
            } else {
               this.serialPort.open(this.portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8, ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_NONE);
            }

            this.serialPort.setTimeout(5000);
         } catch (ESerialPortException e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_otwarcia_portu_komunikacyjnego"), this.createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
         }

         if(this.currentTransaction == null) {
            this.closePendingTransaction();
         }

         this.initialize();
      }
   }

   // 6 = ACK; anything else makes the printer report its error
   protected boolean checkAcknowledge() throws ESerialPortException, ReceiptHandledException {
      byte b = this.serialPort.readByte();
      this.checkPrinterResponding();
      this.logBytes("DF:", (new PrinterCommand2(this, b)).getBytes(), 0);
      if(b != 6) {
         this.readErrorResponse();
      }

      return b == 6;
   }

   protected void readErrorResponse() throws ReceiptHandledException {
      byte[] bCode = this.sendAndReadResponse(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), (new PrinterCommand2(this, "+e")).getBytes()}));
      int code = (bCode[0] & 255) * 256 + (bCode[1] & 255);
      byte[] bMsg = this.sendAndReadResponse(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), (new PrinterCommand2(this, "+o")).getBytes()}));
      String msg = TextUtils2.convertCharset(new String(bMsg, 0), Encoding.LATINII, Encoding.UTF8);
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Drukarka_zwrocila_blad"), new ReceiptLineItem(ErrorCode3.TRANSACTION_ERROR, code, msg));
   }

   protected void checkPrinterResponding() throws ReceiptHandledException {
      if(this.serialPort.getBytesReceived() == 0) {
         this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.drukarka_nie_odpowiada"), 0);
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Drukarka_nie_odpowiada"));
      }
   }

   @Override
   protected String applyVariables(String text) {
      return TextUtils2.convertCharset(text, Encoding.UTF8, Encoding.LATINII);
   }

   @Override
   public void setPrinterClock(CalendarDate newDateTime) throws ReceiptHandledException {
      String timeText = String.format("I%1$tS,%1$tM,%1$tH;%1$td,%1$tm,%1$ty", new Object[]{newDateTime.toCalendar()});
      this.sendPacket(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), this.openByte.getBytes(), (new PrinterCommand2(this, timeText)).getBytes(), this.escapeByte.getBytes(), this.closeByte.getBytes()}), true);
   }

   @Override
   protected char getFontCode(TaxGroup vat) throws ReceiptHandledException {
      int code;
      if(vat.isExempt()) {
         code = -1;
      } else {
         code = vat.getRate().multiply(TNumbersFactory.HUNDRED).asInt();
      }

      for(int i = 0; i < this.vatRateCodes.length; ++i) {
         if(this.vatRateCodes[i] == code) {
            return (char)(i + 65);
         }
      }

      String rateText;
      if(vat.isExempt()) {
         rateText = "zw";
      } else {
         rateText = vat.getRate().toStringFormatted("0.00") + "%";
      }

      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Brak_zdefiniowanej_stawki_VAT_na_drukarce_") + rateText);
   }

   protected void logBytes(String prefix, byte[] message, int flow) {
      super.logMessage(prefix, this.escapeControlChars(message), flow);
   }

   protected String escapeControlChars(byte[] message) {
      return (new String(message, 0)).replaceAll("\u001b", "<ESC>").replaceAll("\r", "<CR>").replaceAll("\n", "<LF>").replaceAll("\u0080", "<MFB>").replaceAll("\u0083", "<MFE>").replaceAll("\u0081", "<MFB1>").replaceAll("\u0082", "<MFB2>").replaceAll("\u0082", "<MFB2>").replaceAll("\u0006", "<ACK>").replaceAll("\u0015", "<NAK>");
   }

   // the record holds 7 rates of 4 characters each: "????" = undefined, "====" = exempt
   protected void readVatRates() throws ReceiptHandledException {
      for(int attempt = 0; attempt < 2; ++attempt) {
         for(int i = 0; i < this.vatRateCodes.length; ++i) {
            this.vatRateCodes[i] = -2;
         }

         String rates = (new String(this.queryBytes("LN"))).substring(1);
         if(rates.length() == 28) {
            for(int j = 0; j < 7; ++j) {
               String s = rates.substring(j * 4, j * 4 + 4);
               if(s.equals("????")) {
                  this.vatRateCodes[j] = -2;
               } else if(s.equals("====")) {
                  this.vatRateCodes[j] = -1;
               } else {
                  try {
                     this.vatRateCodes[j] = Integer.valueOf(s);
                  } catch (NumberFormatException ignored) {
                     ;
                  }
               }
            }

            return;
         }
      }

      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Odczytano_z_drukarki_nieprawidlowy_rekord_z_definicja_stawek_VAT"));
   }

   protected void sendCommand(int section, int field, String parameters) throws ReceiptHandledException {
      PrinterCommand2 command = new PrinterCommand2(this, String.format("Z%02X%02X", new Object[]{Integer.valueOf(section), Integer.valueOf(field)}));
      this.sendStandardPacket(new String[]{command + parameters});
   }

   protected void sendPacket(CompositeCommand packet, boolean waitForAcknowledge) throws ReceiptHandledException {
      this.openPort();

      try {
         byte[] bytes = packet.getBytes();
         this.logBytes("PC:", bytes, 1);

         for(int i = 0; i < bytes.length; ++i) {
            this.serialPort.writeByte(bytes[i], true);
         }

         if(waitForAcknowledge) {
            this.checkAcknowledge();
         }

      } catch (ESerialPortException e) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_komunikacji_z_drukarka_") + e.getMessage());
      }
   }

   protected byte[] queryBytes(String command) throws ReceiptHandledException {
      return this.sendAndReadResponse(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), this.openByte.getBytes(), (new PrinterCommand2(this, command)).getBytes(), this.escapeByte.getBytes(), this.closeByte.getBytes()}));
   }

   // the answer is ESC, a 3-byte header whose last two bytes give the length, and the data
   protected byte[] sendAndReadResponse(CompositeCommand packet) throws ReceiptHandledException {
      for(int attempt = 0; attempt < 2; ++attempt) {
         this.sendPacket(packet, false);

         try {
            byte b = this.serialPort.readByte();
            this.logMessage("DF:", CommunicationConstants.getControlCharName(b), 0);
            if(this.serialPort.getBytesReceived() == 0) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.drukarka_nie_odpowiada"), 0);
               continue;
            }

            // NAK
            if(b == 21) {
               continue;
            }

            // ESC
            if(b != 27) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.(drukarka_powinna_przeslac_ESC)"), 0);
               continue;
            }

            byte[] header = this.serialPort.readBytes(3);
            this.logBytes("DF:", header, 0);
            if(this.serialPort.getBytesReceived() != 3) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.(drukarka_przeslala_za_malo_znakow)"), 0);
               continue;
            }

            int length = (header[1] & 255) * 256 + (header[2] & 255);
            byte[] report = this.serialPort.readBytes(length);
            this.logBytes("DF:", report, 0);
            if(this.serialPort.getBytesReceived() != length) {
               this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.(drukarka_przeslala_za_malo_znakow)"), 0);
               continue;
            }

            return report;
         } catch (ESerialPortException e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_komunikacji_z_drukarka_") + e.getMessage());
         }
      }

      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_komunikacji_z_drukarka"));
   }

   protected void sendStandardPacket(String... params) throws ReceiptHandledException {
      CompositeCommand packet;
      if(params.length == 1) {
         packet = new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), this.openByte.getBytes(), (new PrinterCommand2(this, params[0])).getBytes(), this.escapeByte.getBytes(), this.closeByte.getBytes()});
      } else if(params.length == 2) {
         packet = new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), this.openByte.getBytes(), (new PrinterCommand2(this, params[0])).getBytes(), this.escapeByte.getBytes(), this.fieldSeparator.getBytes(), (new PrinterCommand2(this, params[1])).getBytes(), this.escapeByte.getBytes(), this.closeByte.getBytes()});
      } else {
         if(params.length != 3) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Nieprawidlowa_ilosc_rekordow__order_w_funkcji_sendStandardPacket()"));
         }

         packet = new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), this.openByte.getBytes(), (new PrinterCommand2(this, params[0])).getBytes(), this.escapeByte.getBytes(), this.fieldSeparator.getBytes(), (new PrinterCommand2(this, params[1])).getBytes(), this.escapeByte.getBytes(), this.fieldSeparator2.getBytes(), (new PrinterCommand2(this, params[2])).getBytes(), this.escapeByte.getBytes(), this.closeByte.getBytes()});
      }

      this.sendPacket(packet, true);
   }

   protected void sendFooterLine(char type, INumber ... val) {
      String cmd = String.format("R%c", new Object[]{Character.valueOf(type)});
      String params;
      if(val.length == 0) {
         params = "";
      } else if(val.length == 1) {
         params = val[0].toStringFormatted("0.00");
      } else {
         params = String.format("%s\n%s", new Object[]{val[0].toStringFormatted("0.00"), val[1].toStringFormatted("0.00")});
      }

      try {
         this.sendStandardPacket(new String[]{cmd + params});
      } catch (PrinterException2 e) {
         this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_drukowania_linii_stopki"), 0);
      }

   }

   protected void sendFooterText(char type, String ... val) {
      String cmd = String.format("R%c", new Object[]{Character.valueOf(type)});
      String params;
      if(val.length == 0) {
         params = "";
      } else if(val.length == 1) {
         params = val[0];
      } else {
         params = String.format("%s\n%s", new Object[]{val[0], val[1]});
      }

      try {
         this.sendStandardPacket(new String[]{cmd + params});
      } catch (PrinterException2 e) {
         this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_drukowania_linii_stopki"), 0);
      }

   }

   protected boolean isFlagSet(int byteIndex, int bit) throws ReceiptHandledException {
      byte[] data = this.sendAndReadResponse(new CompositeCommand(this, new byte[][]{this.escapeByte.getBytes(), (new PrinterCommand2(this, "+\f")).getBytes()}));
      return new NamedBitSet(data[byteIndex - 1]).get(bit);
   }

   protected int readCounter(String name) throws ReceiptHandledException {
      INumber[] val = this.readTotalizerValues(name);
      if(val.length != 0) {
         return val[0].asInt();
      } else {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Drukarka_nie_przeslala_zero_licznikow_o_nazwie_") + name);
      }
   }

   protected INumber[] readTotalizerValues(String name) {
      try {
         PrinterException2 lastException = null;

         for(int attempt = 0; attempt < 2; ++attempt) {
            String text = (new String(this.queryBytes("LT" + name))).substring(1);

            // the field width depends on whether the values contain a comma
            try {
               if(text.contains(",")) {
                  return this.parseTotalizers(text, 19);
               }
               return this.parseTotalizers(text, 11);
            } catch (PrinterException2 e) {
               lastException = e;
            }
         }

         if(lastException != null) {
            throw lastException;
         }
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Blad_podczas_komunikacji_z_drukarka"));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   protected INumber[] parseTotalizers(String text, int chars) throws ReceiptHandledException {
      if(text.length() % chars != 0) {
         this.logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.(rozmiar_totalizerow_niepodzielny_przez_") + chars + ")", 0);
         throw new ReceiptHandledException("");
      } else {
         INumber[] result = new INumber[text.length() / chars];

         for(int i = 0; i < result.length; ++i) {
            String s = text.substring(i * chars, i * chars + chars);

            try {
               result[i] = TNumbersFactory.createNumber(s);
            } catch (NumberFormatException e) {
               this.logMessage("DF:", String.format(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.nieprawidlowy_format_totalizera_nr_%d_%s)"), new Object[]{Integer.valueOf(i + 1), s}), 0);
               throw new ReceiptHandledException("");
            }
         }

         return result;
      }
   }

   protected char getRateCode(TaxGroup vat) throws ReceiptHandledException {
      if(vat.isExempt()) {
         for(byte i = 0; i < this.vatRateCodes.length; ++i) {
            if(this.vatRateCodes[i] == -1) {
               return Character.forDigit(i + 10, 20);
            }
         }

         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Na_drukarce_nie_ma_zdefiniowanej_stawki_zwolnionej_dla_tego_towaru"));
      } else {
         for(int i = 0; i < this.vatRateCodes.length; ++i) {
            if(this.vatRateCodes[i] == vat.getRate().multiply(TNumbersFactory.HUNDRED).asInt()) {
               return Character.forDigit(i + 10, 20);
            }
         }

         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterUposFPT260FV.Na_drukarce_nie_ma_zdefiniowanej_stawki_dla_tego_towaru"));
      }
   }

   protected String fixedWidth(String text, int width) throws ReceiptHandledException {
      String s;
      for(s = TextUtils2.fitWidth(text, width); s.length() < width; s = " " + s) {
         ;
      }

      return s;
   }

   protected String formatHundredths(INumber value) {
      return value.multiply(TNumbersFactory.HUNDRED).toStringFormatted("000");
   }

   protected String formatAmount(INumber value) {
      return value.toStringFormatted("0.00");
   }

   @Override
   public void addPayments(Receipt15 transaction, LineDiscount[] discounts, boolean printImmediately, boolean showDiscountPerItem) throws ReceiptHandledException {
      HashMap<String, TaxSummary> totals = new HashMap<>();

      for(LineDiscount d : discounts) {
         if(!d.getAmount().isZero()) {
            String vatCode = String.valueOf(this.getRateCode(d.getCurrency())).toUpperCase();
            if(this.printLineDiscountMode.equals("SEPARATE")) {
               String name = this.applyVariables(TextUtils2.fitWidth(TextUtils2.joinWords(new String[]{d.getMethod(), d.getReference()}), 20));
               String label = String.format("%s\u0000", new Object[]{this.formatTextLine(name, d.getCurrency(), 1, 40, ' ')});
               String direction = d.getAmount().signum() < 0?"c":"a";
               String amountText = d.getAmount().toStringFormatted("0.00");
               this.sendStandardPacket(new String[]{"d" + label + direction, "A" + amountText, vatCode});
            } else {
               TaxSummary previous = totals.get(vatCode);
               TaxSummary summary;
               if(previous != null) {
                  INumber tax = previous.getAmount().add(d.getAmount());
                  summary = new TaxSummary("", "", tax, d.getCurrency());
               } else {
                  summary = new TaxSummary("", "", d.getAmount(), d.getCurrency());
               }

               totals.put(vatCode, summary);
            }

            this.netTotal = this.netTotal.add(d.getAmount());
            this.saleTotal = this.saleTotal.subtract(d.getAmount());
         }
      }

      if(!this.printLineDiscountMode.equals("SEPARATE")) {
         for(String vatCode : totals.keySet()) {
            String name = this.applyVariables("towar\u00f3w");
            if(totals.size() > 1) {
               name = this.applyVariables("towar\u00f3w w stawce ") + totals.get(vatCode).getTaxGroup().getRate().toStringFormatted("0") + "%";
            }

            String label = String.format("%s\u0000", new Object[]{name});
            String direction = totals.get(vatCode).getAmount().signum() < 0?"c":"a";
            String amountText = totals.get(vatCode).getAmount().toStringFormatted("0.00");
            this.sendStandardPacket(new String[]{"d" + label + direction, "A" + amountText, vatCode});
         }
      }

   }

   @Override
   public Receipt15 openReceipt(Cashier operator, String session, String docNumber, Company buyer, String buyerVatId, String paymentDesc, CalendarDate saleDate, InvoiceParty buyerParty, InvoiceParty buyerAddress, String orderNumber) throws ReceiptHandledException {
      this.closePendingTransaction();
      if(this.currentTransaction == null) {
         this.sendStandardPacket(new String[]{"C" + buyerVatId});
         this.currentTransaction = new SimpleTransactionRecord(this, docNumber, 0);
      }

      String buyerInfo = String.format("%s\n%s\n%s", new Object[]{this.applyVariables(TextUtils2.fitWidth(buyerParty.getName(), 40)), this.applyVariables(TextUtils2.fitWidth(buyerParty.getCity(), 40)), this.applyVariables(TextUtils2.fitWidth(buyerParty.getStreet() + " " + buyerParty.getHouse(), 40))});
      this.sendStandardPacket(new String[]{"i" + buyerInfo});
      this.sendStandardPacket(new String[]{"j" + buyerParty.getPostalCode()});
      this.sendStandardPacket(new String[]{"Ra" + paymentDesc});
      this.sendStandardPacket(new String[]{"RITP: " + saleDate.format2("dd-MM-yyyy")});
      this.resetTotals();
      return this.currentTransaction;
   }

   @Override
   public void printLine(Receipt15 transaction, String name, String code, TaxGroup rate, INumber qty, INumber price, Discount3 discount, String[] note, String detailedPricing) throws ReceiptHandledException {
      this.addSaleLine(transaction, name, code, rate, qty, this.calculateLineAmount(qty, price, discount, DiscountMode3.DISCOUNT_IN_PRICE).divideStd(qty, 2), new DiscountValue(DiscountValue.toCode(DiscountType5.NONE), TNumbersFactory.ZERO.asBigDecimal()), false);
   }

   @Override
   public void printPayment(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
      INumber invoiceTotal = total == null?this.saleTotal:total;
      if(discount.getType() == DiscountType5.VALUE) {
         invoiceTotal = invoiceTotal.add(discount.getAmount());
      }

      String totalText = invoiceTotal.toStringFormatted("0.00");
      this.sendStandardPacket(new String[]{"T", "a" + totalText});
      this.sendStandardPacket(new String[]{"E"});
      this.currentTransaction = null;
   }

   @Override
   public boolean isAvailable() {
      return true;
   }

   @Override
   public boolean isSupported(String country, TaxGroup vat) {
      return true;
   }

   @Override
   public void printOrder(CardPaymentReport report, ReceiptType2 level) throws CardPrintException {
      try {
         try {
            this.sendCommand(44, 1, "");
            this.sendCommand(44, 3, "");
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, this.applyVariables("        ZAMKNI\u0118CIE DNIA         "));
            this.sendCommand(44, 24, "       " + report.getTime().format2("dd.MM.yyyy HH:mm") + "         ");
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, "od rach.: " + report.getReceiptNumberBegin());
            this.sendCommand(44, 24, "do rach.: " + report.getReceiptNumberEnd());
            this.sendCommand(44, 24, "TID: " + report.getTerminalID());
            this.sendCommand(44, 24, "MID: " + report.getStoreID());
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, this.applyVariables("              ilo\u015b\u0107       kwota"));
            this.sendCommand(44, 24, this.applyVariables("Sprzeda\u017c       ") + TextUtils2.padLeft(Integer.toString(report.getPaymentCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getPaymentValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, this.applyVariables("Sprzeda\u017c anul. ") + TextUtils2.padLeft(Integer.toString(report.getPaymentCancelCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getPaymentCancelValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, "Zwrot          " + TextUtils2.padLeft(Integer.toString(report.getRefundCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getRefundValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, "Zwrot anul.    " + TextUtils2.padLeft(Integer.toString(report.getRefundCancelCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getRefundCancelValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, "--------------------------------");
            this.sendCommand(44, 24, "Razem          " + TextUtils2.padLeft(Integer.toString(report.getTransactionCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getTotalValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, this.applyVariables("Wyp\u0142ata got\u00f3wki") + TextUtils2.padLeft(Integer.toString(report.getCashBackCount()), 3, ' ') + "  " + TextUtils2.padLeft(report.getCashBackValue().toStringFormatted("0.00"), 11, ' '));
            this.sendCommand(44, 24, "                                ");
            if(report.getDccPaymentCount() != 0 || report.getDccRefundCount() != 0) {
               this.sendCommand(44, 24, this.applyVariables("W tym DCC:"));
               this.sendCommand(44, 24, this.applyVariables("Sprzeda\u017c:") + TextUtils2.padLeft(Integer.toString(report.getDccPaymentCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getDccPaymentValue().toStringFormatted("0.00"), 11, ' '));
               this.sendCommand(44, 24, this.applyVariables("Zwrot:") + TextUtils2.padLeft(Integer.toString(report.getDccRefundCount()), 3, ' ') + " " + TextUtils2.padLeft(report.getDccRefundValue().toStringFormatted("0.00"), 11, ' '));
               this.sendCommand(44, 24, "                                ");
            }

            if(this.printTransactionsOnSpReport || level != ReceiptType2.SIMPLIFIED) {
               this.sendCommand(44, 24, "----------TRANSAKCJE------------");

               for(ReportTransactionEntry tx : (ArrayList<ReportTransactionEntry>) report.getTransactions()) {
                  String mode;
                  switch(tx.getType()) {
                  case SALE:
                     mode = "S";
                     break;
                  case SALE_CANCEL:
                     mode = "SC";
                     break;
                  case REFUND:
                     mode = "R";
                     break;
                  case REFUND_CANCEL:
                     mode = "RC";
                     break;
                  default:
                     mode = "UN";
                     break;
                  }

                  if(level == ReceiptType2.EXTENDED || (level == ReceiptType2.SIMPLIFIED || level == ReceiptType2.UNKNOWN) && this.printTransactionsOnSpReport) {
                     this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%-2s %7s  %20s", new Object[]{mode, tx.getTransactionNumber(), tx.getDate().format2("HH:mm dd.MM.yy")}), 32));
                     this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%-20s %11s", new Object[]{tx.getCardNumber(), tx.getAmount().toStringFormatted("0.00")}), 32));
                     this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%-15s  %15s", new Object[]{tx.getCardName(), tx.getCashBack().toStringFormatted("0.00")}), 32));
                     if(tx.getAuthorizationCode().length() > 0 || tx.getAuthorizationMethod().length() > 0 || tx.getCardReadMethod().length() > 0) {
                        this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%-18s %-6s %6s", new Object[]{TextUtils2.fitWidth(tx.getAuthorizationCode(), 18), TextUtils2.fitWidth(tx.getAuthorizationMethod(), 6), TextUtils2.fitWidth(tx.getCardReadMethod(), 6)}), 32));
                     }

                     if(!tx.getDccAmount().isZero()) {
                        this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%3s         %10s%10s", new Object[]{tx.getCurrencyName(), tx.getDccConversionRate().toStringFormatted("0.000"), tx.getDccAmount().toStringFormatted("0.00")}), 32));
                     }

                     this.sendCommand(44, 24, "                                ");
                  }

                  if(level == ReceiptType2.NORMAL) {
                     this.sendCommand(44, 24, TextUtils2.fitWidth(String.format("%-2s %9s %9s %9s", new Object[]{mode, tx.getTransactionNumber(), tx.getCashBack().toStringFormatted("0.00"), tx.getAmount().toStringFormatted("0.00")}), 32));
                  }
               }

               this.sendCommand(44, 24, "--------------------------------");
            }
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }

   }

   @Override
   public void handleEntry(TransactionContext received, String kitchenOrder, String driverName, boolean selfPickup, boolean changed) throws ConnectionException {
      try {
         try {
            this.sendCommand(44, 1, "");
            this.sendCommand(44, 3, "");
            this.sendCommand(44, 24, "                                ");
            if(selfPickup) {
               this.sendCommand(44, 24, "          ODBI\u00d3R W\u0141ASNY         ");
            } else {
               this.sendCommand(44, 24, "      ZLECENIE TRANSPORTU       ");
            }

            if(changed) {
               this.sendCommand(44, 24, "        NAST\u0104PI\u0141Y ZMIANY        ");
            }

            this.sendCommand(44, 24, "       " + DateFactory.now().format2("dd.MM.yyyy HH:mm") + "         ");
            this.sendCommand(44, 24, "                                ");
            if(received.getCustomerName() != null) {
               this.sendCommand(44, 24, "Nazwa klienta:");
               this.sendCommand(44, 24, TextUtils2.fitWidth(this.applyVariables(received.getCustomerName()), 32));
            }

            if(driverName != null && driverName.length() > 0) {
               this.sendCommand(44, 24, "Nazwa kierowcy:");
               this.sendCommand(44, 24, TextUtils2.fitWidth(this.applyVariables(driverName), 32));
            }

            Customer2 contractor = received.getCustomer();
            if(contractor != null) {
               if(contractor.getPhone() != null) {
                  this.sendCommand(44, 24, "Numer telefonu:");
                  this.sendCommand(44, 24, contractor.getPhone());
               }

               String address = "";
               if(contractor.getAddressLine1() != null) {
                  address = address + contractor.getAddressLine1() + "\n";
               }

               if(contractor.getAddressLine2() != null) {
                  address = address + contractor.getAddressLine2();
               }

               this.sendCommand(44, 24, "Adres:");

               for(String addressLine : TextUtils2.wrapText(address, 32)) {
                  this.sendCommand(44, 24, this.applyVariables(addressLine));
               }
            }

            if(kitchenOrder != null && kitchenOrder.length() > 0) {
               this.sendCommand(44, 24, "                                ");
               this.sendCommand(44, 24, this.applyVariables(String.format("Zam\u00f3wienie kuchenne:%-12s", new Object[]{kitchenOrder})));
            }
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new ConnectionException(e.getMessage(), e);
      }

   }

   @Override
   public void printBill(BillData bill) throws ReceiptHandledException {
      try {
         this.sendCommand(44, 1, "");
         this.sendCommand(44, 3, "");
         this.sendCommand(44, 24, "                                ");
         this.sendCommand(44, 24, "             RACHUNEK            ");
         this.sendCommand(44, 24, "                                ");
         INumber totalGross = TNumbersFactory.ZERO;
         INumber totalDiscount = TNumbersFactory.ZERO;

         for(BillItem line : (ArrayList<BillItem>) bill.getItems()) {
            INumber unitPrice = line.getPrice();
            INumber qty = line.getQuantity();
            Discount3 discount = line.getDiscount();
            INumber grossPrice = unitPrice.multiply(qty).round(2);
            INumber netPrice = this.calculateLineAmount(qty, unitPrice, discount, this.getDiscountType());
            INumber discountCut = grossPrice.subtract(netPrice);
            totalDiscount = totalDiscount.add(discountCut);
            this.sendCommand(44, 24, TextUtils2.fitPadded(this.applyVariables(line.getName()), 32, 32, ' '));
            if(!line.getDiscount().getAmount().isZero()) {
               if(this.printLineDiscount) {
                  this.sendCommand(44, 24, String.format("     %5s x %7s     %7s", new Object[]{qty.toStringFormatted("0.00"), unitPrice.toStringFormatted("0.00"), grossPrice.toStringFormatted("0.00")}));
                  if(line.getDiscount().getAmount().isPositive()) {
                     this.sendCommand(44, 24, String.format("RABAT%27s", new Object[]{discountCut.negate().toStringFormatted("0.00")}));
                  } else {
                     this.sendCommand(44, 24, String.format("NARZUT%26s", new Object[]{discountCut.negate().toStringFormatted("0.00")}));
                  }
               } else {
                  INumber discountedUnitPrice = netPrice.divideStd(qty, 2);
                  this.sendCommand(44, 24, String.format("     %5s x %7s     %7s", new Object[]{qty.toStringFormatted("0.00"), discountedUnitPrice.toStringFormatted("0.00"), netPrice.toStringFormatted("0.00")}));
               }
            } else {
               this.sendCommand(44, 24, String.format("     %5s x %7s     %7s", new Object[]{qty.toStringFormatted("0.00"), unitPrice.toStringFormatted("0.00"), grossPrice.toStringFormatted("0.00")}));
            }

            totalGross = totalGross.add(netPrice);
         }

         INumber totalTax = TNumbersFactory.ZERO;
         this.sendCommand(44, 24, "________________________________");

         for(BillTaxRow taxLine : (ArrayList<BillTaxRow>) bill.getDiscounts()) {
            this.sendCommand(44, 24, String.format("SP. OP.    %2s%% %7s    %6s", new Object[]{taxLine.getTaxGroup().getRate().toStringFormatted("0"), taxLine.getNetAmount().toStringFormatted("0.00"), taxLine.getTaxAmount().toStringFormatted("0.00")}));
            totalTax = totalTax.add(taxLine.getTaxAmount());
         }

         this.sendCommand(44, 24, String.format("              Suma PTU: %8s", new Object[]{totalTax.toStringFormatted("0.00")}));
         this.sendCommand(44, 24, "________________________________");
         this.sendCommand(44, 24, String.format("              Suma PLN: %8s", new Object[]{totalGross.toStringFormatted("0.00")}));
         if(!totalDiscount.isZero() && !this.printLineDiscount) {
            this.sendCommand(44, 24, "");
            this.sendCommand(44, 24, this.applyVariables(String.format("Udzielono rabat\u00f3w%15s", new Object[]{totalDiscount.toStringFormatted("0.00")})));
         }
      } finally {
         this.sendStandardPacket(new String[]{"N"});
      }

   }

   @Override
   public void handle(Document2 document) throws KitchenOrderException {
      KitchenOrder order = (KitchenOrder) document;
      try {
         this.sendCommand(44, 1, "");
         this.sendCommand(44, 3, "");
         this.sendCommand(44, 24, "                                ");
         this.sendCommand(44, 24, this.applyVariables("       ZAM\u00d3WIENIE KUCHENNE      "));
         this.sendCommand(44, 24, "                                ");
         boolean kitchenOrder = order.getCount() == -1;
         this.sendCommand(44, 24, "Kasa: " + (!kitchenOrder?"" + order.getCount():"Kuchnia"));
         this.sendCommand(44, 24, "Dok.: " + order.getTitle());
         this.sendCommand(44, 24, "Czas: " + order.getDate().format2("HH:mm:ss"));
         if(order.getPrinterName() != null && order.getPrinterName().length() > 0) {
            if(order.getPrinterName().toLowerCase().equals("customerpickup")) {
               this.sendCommand(44, 24, this.applyVariables("Odbi\u00f3r w\u0142asny"));
            } else {
               this.sendCommand(44, 24, this.applyVariables("Kierowca: " + order.getPrinterName()));
            }
         }

         this.sendCommand(44, 24, "");
         boolean anulowane = false;
         this.sendCommand(44, 24, !kitchenOrder?this.applyVariables("Zlecenie nr ") + order.getCashier():this.applyVariables("Wszystkie zam\u00f3wienia"));
         if(order.getCustomerName() != null && order.getCustomerName().length() > 0 && !order.getCustomerName().equals("-1")) {
            this.sendCommand(44, 24, "Stolik nr " + order.getCustomerName());
         }

         this.sendCommand(44, 24, order.getFooter() != null && order.getFooter().length() > 0?this.applyVariables(order.getFooter()):"");
         if(order.isClosed()) {
            this.sendCommand(44, 24, "Anulowano");
            anulowane = true;
         }

         if(order.isOpen() && !order.isClosed()) {
            this.sendCommand(44, 24, this.applyVariables("Zaktualizowano nr stolika"));
         }

         if(order.isFinished() && !order.isClosed()) {
            this.sendCommand(44, 24, this.applyVariables("Nast\u0105pi\u0142y zmiany"));
         }

         if(order.isModified()) {
            this.sendCommand(44, 24, this.applyVariables("Przerwa w \u0142\u0105czno\u015bci"));
         }

         this.sendCommand(44, 24, "");
         this.sendCommand(44, 24, TextUtils2.fitPadded("", 32, 32, '-'));
         this.sendCommand(44, 24, this.applyVariables("LP | PRODUKT            | ILO\u015a\u0106 "));
         this.sendCommand(44, 24, TextUtils2.fitPadded("", 32, 32, '-'));
         order.refresh();

         for(int i = 0; i < order.getItemCount(); ++i) {
            boolean wykonane = false;

            for(int j = 0; j < order.getItems().length; ++j) {
               if(order.getItem(i).getUuid() != null && order.getItem(i).getUuid().equals(order.getItems()[j].getUuid())) {
                  wykonane = true;
               }
            }

            String[] modifiers = order.getItem(i).getLines();
            String ilosc = order.getItem(i).getPosition() == 999?"":Integer.toString(order.getItem(i).getPosition());
            String nazwa = this.applyVariables(order.getItem(i).getCode());
            if(order.getItem(i).isGift() && !wykonane) {
               nazwa = "# " + nazwa;
            }

            if(order.getItem(i).isVoid()) {
               nazwa = "-" + nazwa;
            } else if(order.getItem(i).isDiscounted()) {
               nazwa = "-" + nazwa;
            }

            String operacje = "";
            String operacje_plusminus = "";
            if(order.getItem(i).getPrice() != null) {
               if(order.getItem(i).isDiscounted() && "Normal".equals(order.getItem(i).getSku()) || anulowane) {
                  operacje = "anu.";
               } else if(wykonane) {
                  operacje = "wyk.";
               } else if(order.getItem(i).getQuantity() == -6) {
                  operacje = "";
                  operacje_plusminus = "";
               } else {
                  INumber amount = order.getItem(i).getPrice();
                  if(order.isFinished()) {
                     operacje_plusminus = amount.isPositive()?"+":"-";
                     if(amount.isNegative()) {
                        amount = amount.negate();
                     }
                  }

                  operacje = amount.toStringFormatted("0.00");
               }
            }

            nazwa = TextUtils2.fitPadded(nazwa.trim(), 20, 20, ' ');
            String ilosc_ok = "" + TextUtils2.fitPadded(ilosc, 3, 3, ' ') + "|";
            ilosc_ok = ilosc_ok + nazwa + "|";
            ilosc_ok = ilosc_ok + operacje_plusminus;
            this.sendCommand(44, 24, this.applyVariables(ilosc_ok + TextUtils2.padLeft(operacje, 32 - ilosc_ok.length(), ' ')));
            String comment = order.getItem(i).getNote();
            if(comment != null && comment.length() > 0) {
               String[] split = TextUtils2.wrapText(comment, 12);
               String prefiks = "   |  * ";

               for(int j = 0; j < split.length; ++j) {
                  this.sendCommand(44, 24, TextUtils2.fitPadded(prefiks + this.applyVariables(split[j].replaceAll("(\\r|\\n)", "")), 24, 24, ' ') + "|       ");
                  prefiks = "   |    ";
               }
            }

            if(!order.getItem(i).isDiscounted() && modifiers != null) {
               for(int j = 0; j < modifiers.length; ++j) {
                  this.sendCommand(44, 24, TextUtils2.fitPadded("   |  * " + this.applyVariables(modifiers[j].replaceAll("(\\r|\\n)", "")), 24, 24, ' ') + "|       ");
               }
            }
         }

         this.sendCommand(44, 24, TextUtils2.fitPadded("", 32, 32, '-'));
         if(order.getHeader() != null && order.getHeader().length() > 0) {
            if(order.isPaid()) {
               this.sendCommand(44, 24, "# Komentarz");
            } else {
               this.sendCommand(44, 24, "Komentarz");
            }

            for(String commentLine : TextUtils2.wrapText(this.applyVariables(order.getHeader()), 32)) {
               this.sendCommand(44, 24, commentLine);
            }
         }

         this.sendCommand(44, 24, "");
         this.sendStandardPacket(new String[]{"N"});
      } catch (PrinterException2 e) {
         throw new KitchenOrderException("B\u0142\u0105d podczas wydruku zam\u00f3wienia kuchennego", e);
      }

   }

   @Override
   public void handleRecord(int orderNumber, String operator, String tableNumber) throws OrderNumberPrintException {
      try {
         try {
            this.sendCommand(44, 1, "");
            this.sendCommand(44, 3, "");
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, "         NUMER ZLECENIA         ");
            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, "Data:           " + DateFactory.now().format2("dd.MM.yyyy HH:mm"));
            this.sendCommand(44, 24, "Kasjer:" + TextUtils2.padLeft(operator, 25, ' '));
            if(tableNumber != null && tableNumber.length() > 0) {
               this.sendCommand(44, 24, "Numer stolika:" + TextUtils2.padLeft(tableNumber, 18, ' '));
            }

            this.sendCommand(44, 24, "");
            String[] lines = TextUtils2.fitNumberLines(orderNumber, this.orderNumberLimit?2:-1, 7);

            for(int i = 0; i < lines.length; ++i) {
               this.sendCommand(44, 24, TextUtils2.padRight(lines[i], 32, ' '));
            }

            this.sendCommand(44, 24, "");
            String orderNumberStr = Integer.toString(orderNumber);
            if(this.orderNumberLimit) {
               orderNumberStr = orderNumberStr.substring(orderNumberStr.length() > 2?orderNumberStr.length() - 2:0);
            }

            this.sendCommand(44, 24, "Numer:" + TextUtils2.padLeft(orderNumberStr, 26, ' '));
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new OrderNumberPrintException("B\u0142\u0105d podczas wydruku numeru zlecenia", e);
      }

   }

   @Override
   public void process(PromotionEntry coupon, String shopCode) throws CouponException {
      try {
         try {
            this.sendCommand(44, 1, "");
            this.sendCommand(44, 3, "");
            this.sendCommand(44, 24, "                                ");
            if(coupon.getRule().equals(CouponKind2.bon)) {
               this.sendCommand(44, 24, "              BON               ");
            } else {
               this.sendCommand(44, 24, "             KUPON              ");
            }

            this.sendCommand(44, 24, "                                ");
            if(coupon.getType() == RewardType.procent) {
               this.sendCommand(44, 24, this.formatPaddedLine("Warto\u015b\u0107:", coupon.getAmount().toStringFormatted("0.00") + " %", 32));
            } else {
               this.sendCommand(44, 24, this.formatPaddedLine("Warto\u015b\u0107:", coupon.getAmount().toStringFormatted("0.00") + (coupon.getReference() != null && coupon.getReference().length() > 0?" " + coupon.getReference():" PLN"), 32));
            }

            this.sendCommand(44, 24, "                                ");
            this.sendCommand(44, 24, this.formatPaddedLine("Kasa:", shopCode, 32));
            String validityRange = new String();
            if(coupon.getStartDate() != null) {
               validityRange = validityRange + "od " + coupon.getStartDate().format2("dd-MM-yyyy") + " ";
            }

            if(coupon.getEndDate() != null) {
               validityRange = validityRange + "do " + coupon.getEndDate().format2("dd-MM-yyyy");
            }

            this.sendCommand(44, 24, this.formatPaddedLine("Wa\u017cny:", validityRange, 32));
            this.sendCommand(44, 24, "                                ");
            if(coupon.getNote() != null && coupon.getNote().length() > 0) {
               String note = this.applyVariables(coupon.getNote());
               this.sendCommand(44, 24, this.formatPaddedLine("Opis:", "", 32));

               for(String line : TextUtils2.wrapText(note, 32)) {
                  this.sendCommand(44, 24, this.formatPaddedLine(line, "", 32));
               }
            }

            this.sendCommand(44, 24, this.formatPaddedLine("Kod:", coupon.getCode(), 32));
         } finally {
            this.sendStandardPacket(new String[]{"N"});
         }
      } catch (PrinterException2 e) {
         throw new CouponException("B\u0142\u0105d podczas wydruku kuponu", e, false);
      }

   }

   @Override
   public int getLineLimit() {
      return 32;
   }

   @Override
   public void printDocumentText(String[] lines, String lineFormat) throws ReceiptHandledException {
      this.sendCommand(44, 1, "");
      this.sendCommand(44, 3, "");

      try {
         List<String> wrappedLines = new ArrayList<>();
         int nChars = this.getLineWidth();

         for(String line : lines) {
            wrappedLines.addAll(Arrays.asList(TextUtils2.wrapWords(line, nChars)));
         }

         for(String line : wrappedLines) {
            this.sendCommand(44, 24, TextUtils2.fitPadded(this.applyVariables(line), nChars, nChars, ' '));
         }
      } finally {
         this.sendStandardPacket(new String[]{"N"});
      }

   }

   @Override
   public int getLineWidth() {
      return 32;
   }

   @Override
   public void sendCommand(String[] lines, String lineFormat) throws FiscalPrintException {
      try {
         this.printDocumentText(lines, lineFormat);
      } catch (PrinterException2 e) {
         throw new FiscalPrintException(e.getMessage(), e);
      }
   }

   @Override
   public void printLines(String[] lines, String lineFormat) throws CardPrintException {
      try {
         this.printDocumentText(lines, lineFormat);
      } catch (PrinterException2 e) {
         throw new CardPrintException(e.getMessage(), e);
      }
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
