/*
 * Drives a serial fiscal receipt printer with one-byte commands that follow ESC, as a
 * FiscalPrinter implementation. sendCommand is the main write path. It opens the port on first use
 * through openPort, which also runs initialize to synchronize the clock and load the seven VAT
 * slots. It can poll the two status bytes through checkPrinterStatus before and after a command,
 * and it writes data in 120-character pieces; sendCommandForResponse adds fixed-length replies on
 * top of it. A receipt runs openDocument, then addItem, addLine, addDiscount or addFee, then
 * createReport, while currentTransaction holds the running total, the printer receipt number and a
 * simulated flag that stops a receipt already printed from being sent again. Amounts go to the
 * printer as scaled little-endian four-byte integers, and text goes through applyVariables to
 * become Latin II.
 */
package unnamed;

import java.text.ParseException;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.CommunicationConstants;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Each instance keeps its own connection state: initialize fills the initialized flag and the VAT
 * slot table, and getTotalizerReport, findRateSlot and getFontCode read them.
 */
class ElzabOmegaPrinter extends AbstractPrinter implements FiscalPrinter {

   /**
    * After every successful open this value goes to serialPort.setTimeout, so each later read on
    * the port is bounded by it.
    */
   protected final int responseTimeout = 10000;
   /**
    * Set at the start of initialize rather than the end, so the commands initialize sends do not
    * re-enter it through openPort. It goes back to false when the VAT table cannot be read, so the
    * next open tries again.
    */
   private boolean initialized = false;
   /**
    * Seven printer VAT slots, index 0 to 6, each in hundredths of a percent as loadVatRates reads
    * them (2300 becomes 23.00 in getTotalizerReport). 0x8000 marks an empty slot and 0x4000 an
    * exempt one.
    */
   private int[] vatRates = new int[7];

   ElzabOmegaPrinter(SectionParams sectionParams, SectionParams printerParams, Logger2 logger, ISerialPort serialPort) {
      super(sectionParams, printerParams, logger, serialPort);
      // Every slot starts at 32768, which is 0x8000, so until loadVatRates runs getTotalizerReport
      // counts no defined rates.
      for (int i = 0; i < vatRates.length; i++) {
         vatRates[i] = 32768; // brak wpisanej stawki VAT
      }
   }

   @Override
   public int getLineCount() {
      return 100;
   }

   /**
    * Opening the port can start more printer traffic: cancel and initialize both call
    * sendCommand, and sendCommand calls openPort again. That nested call returns at the isOpen
    * check, because the port is already open by then.
    */
   protected void openPort() throws ReceiptHandledException {
      // The early return when the port is already open is what stops the nested calls from cancel
      // and initialize, which come back through sendCommand, from reopening the port or looping.
      if (serialPort.isOpen()) {
         return;
      }
      try {
         // A name containing a colon goes whole to openFromConfig. Any other name is opened at a
         // fixed 9600 baud with 8 data bits, 1 stop bit and even parity.
         if (portName.contains(":")) {
            serialPort.openFromConfig(portName);
         } else {
            serialPort.open(portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8,
                    ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_EVEN);
         }
         serialPort.setTimeout(responseTimeout);
      } catch (ESerialPortException ex) {
         // Only serial errors from open or setTimeout become this exception. The cancel and
         // initialize steps below run outside the try block and throw their own errors.
         throw new ReceiptHandledException(
                 MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_otwarcia_portu_komunikacyjnego"),
                 createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
      }
      // jesli drukarka wisi w trakcie wydruku paragonu, to przerwac wydruk
      if (currentTransaction == null && isPrinterReady()) {
         cancel();
      }
      // inicjalizacja drukarki
      if (!initialized) {
         // Runs after the port is open, so the clock and VAT reads inside initialize find an open
         // port. If the VAT read fails, the flag has been reset, and the next sendCommand attempts
         // initialize again.
         initialize();
      }
   }

   @Override
   public void reset() {
      // Only closes the port. initialized, vatRates and the current transaction are kept, so the
      // next openPort reopens the port without reading the VAT table again.
      if (serialPort != null) {
         serialPort.close();
      }
   }

   @Override
   public void initialize() throws ReceiptHandledException {
      if (initialized) {
         return;
      }
      initialized = true;
      try {
         // A failed clock synchronization is logged as a warning and does not stop initialization.
         // The log text is the handler's details when a handler exists, otherwise the exception
         // message.
         synchronizeClock(false);
      } catch (ReceiptHandledException ex) {
         ErrorDetails error = ex.getHandler();
         logger.log(Level.WARNING, error != null ? ex.getHandler().getDetails() : ex.getMessage(), ex);
      }
      try {
         // A failed VAT read is fatal. The flag returns to false and the error propagates, because
         // findRateSlot and getTotalizerReport need the slot table.
         loadVatRates();
      } catch (ReceiptHandledException ex) {
         initialized = false;
         throw ex;
      }
   }

   @Override
   public void setPrinterClock(CalendarDate date) throws ReceiptHandledException {
      // The printer clock is read first because the command below carries only a shift computed
      // from the difference, not an absolute time.
      CalendarDate current = getPrinterClock();
      long diff = date.toCalendar().getTimeInMillis() - current.toCalendar().getTimeInMillis();
      // side stays 0 when the target time is later than the printer clock and becomes 1 when it is
      // earlier; in that case diff is made positive.
      int side = 0;
      if (diff < 0) {
         diff *= -1;
         side++;
      }
      // Whole minutes are truncated and capped at 60. A target 25 minutes ahead gives diff
      // 1,500,000 ms, minutes 25 and data bytes 1, 2, 5. A target 90 minutes behind gives side 1,
      // minutes 60 and bytes 0, 6, 0.
      long minutes = diff / 60000L;
      // ograniczenie przesuniecia do 60 minut
      if (minutes > 60) {
         minutes = 60;
      }

      // The two values after the direction byte are the tens and the units of the minute count,
      // each sent as a raw byte value rather than an ASCII digit.
      int hour = (int) minutes / 10;
      int min = (int) minutes % 10;
      String data = String.format("%c%c%c", (side == 0) ? 1 : 0, hour, min);
      // Sent with the status check before, the ACK read and the status check after. A false return
      // means the command was not acknowledged and turns into the exception below.
      boolean ok = sendCommand(0x36, data, true, true, false, false);
      if (!ok) {
         throw new ReceiptHandledException(
                 MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Drukarka_nie_zezwala_na_zmiane_czasu._Sprawdz,_czy_wykonano_raport_dobowy_itp."));
      }
      logger.log(Level.INFO, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Skorygowano_czas_na_drukarce_fiskalnej"));
   }

   /**
    * Rozpoczyna paragon. Jesli istnieje obiekt poprzedniej transakcji o tym samym numerze systemowym, a numer
    * paragonu na drukarce sie nie zmienil, to poprzedni paragon sie nie wydrukowal i zaczynamy od nowa. Jesli numer
    * paragonu sie zmienil, to paragon jest juz wydrukowany i dalsza praca odbywa sie w trybie symulacji.
    */
   @Override
   public Receipt15 openDocument(Cashier cashier, String number, String transactionNumber,
           boolean openDrawer,
           AirTicket airTicket, String selectedPayment) throws ReceiptHandledException {
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.###_Rozpoczecie_transakcji_nr_sys._")
              + transactionNumber, 3);
      if (!initialized) {
         initialize();
      }

      // The printer's receipt count from the totalizer report is the reference for deciding
      // whether an earlier attempt at this same system transaction was printed.
      int lastFiscalNumber = getTotalizerReport(1).getReceiptCount();
      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.###_Rozpoczecie_transakcji_nr_sys._###_Numer_ostatniego_par._na_drukarce_") + lastFiscalNumber, 1);
      if (currentTransaction != null) {
         logMessage("",
                 MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"), 0);
         // compareTo needs a non-null transactionNumber, and the casts assume the kept context is
         // an InvoiceContext. A different system number drops the old context without looking at
         // the count.
         if (transactionNumber.compareTo(((InvoiceContext) currentTransaction).transactionNumber) == 0) {
            logMessage("",
                    MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
            if (lastFiscalNumber == ((InvoiceContext) currentTransaction).receiptNumber) {
               logMessage("",
                       MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
               currentTransaction = null;
            } else {
               logMessage("",
                       MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___#_-_zmiana_numeru_paragonu_na_drukarce_") + ((InvoiceContext) currentTransaction).receiptNumber + MessageBundle13.getInstance().getString("TFiscalPrinterOmega14._na_") + lastFiscalNumber, 0);
               logMessage("",
                       MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
               ((InvoiceContext) currentTransaction).simulated = true;
            }
         } else {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.___#_-_numer_systemowy_sie_nie_zgadza"), 0);
            currentTransaction = null;
         }
      }

      if (currentTransaction == null) {
         // Passing true as the second argument keeps bit 3 of the first status byte from being
         // cleared before masking, unlike every other status check. The VAT bit is still cleared
         // here.
         this.checkPrinterStatus(false, true); // uwzgledniamy tez flage WYKONAJ_FISKALNY
         // The receipt is opened on the printer before the context object exists, so if this send
         // throws, currentTransaction stays null.
         sendCommand(0x21, "", true, true, false, false);
         // The new context stores lastFiscalNumber as its receipt number. cancel and later
         // openDocument calls compare that number with the printer's count.
         currentTransaction = new InvoiceContext(this, cashier, number, transactionNumber, lastFiscalNumber);
      }

      // When a simulated context was kept, the same object is returned, so the caller goes on
      // without anything being printed.
      return currentTransaction;
   }

   /**
    * Command order on the printer: total (0x07), extra lines (0x09), payments (0x81/0x82), then
    * print and confirm (0x24). The total sent is the running sum that printItemLine kept.
    */
   @Override
   public PrintResult createReport(Receipt15 receipt, INumber round, Discount3 discount, Payment4[] paymentList,
           ReceiptExtra[] extras) throws ReceiptHandledException {
      // sprawdzenie, czy otwarty jest paragon
      checkTransactionOwner(currentTransaction);

      // A simulated receipt was already printed, so only the local state is cleared and an empty
      // result is returned without sending any command.
      if ((receipt != null)
              && ((InvoiceContext) receipt).simulated) { // tryb symulacji - paragon zostal juz wydrukowany
         resetReceipt();
         return PrinterFactory3.createEmptyResult();
      }
      // Encoded at two decimals, so a total of 45.60 goes out as the integer 4560 in four
      // little-endian bytes.
      sendCommand(0x7, encodeNumber(((InvoiceContext) currentTransaction).total, 2), false, false, false, false); // suma

      // Each extra becomes one 0x09 line, with its value cut to the width of its format field.
      // Field types not listed in the switch are skipped.
      for (ReceiptExtra e : extras) {
         switch (e.getFieldType()) {
            case CUSTOMER_CARD:
               sendCommand(0x9, String.format(">%31s\n", StringUtils.truncate(e.getValue(), 31)), false, false, false, false);
               break;
            case LS_POINTS:
               sendCommand(0x9, applyVariables(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14._PKT._BIEZ_TRAN.%8s"), StringUtils.truncate(e.getValue(), 8))), false,
                       false, false, false);
               break;
            case LS_POINTS_TOTAL:
               sendCommand(0x9, applyVariables(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14._PKT._RAZEM%13s"), StringUtils.truncate(e.getValue(), 13))), false,
                       false, false, false);
               break;
            case TRANSACTION_NUMBER:
               sendCommand(0x9, String.format(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14._SYSTEMOWY%22s"), StringUtils.truncate(e.getValue(), 22)), false, false,
                       false, false);
               break;
            case NIP_NUMBER:
               // The value is cut to 22 characters but padded to 28, so it sits right-aligned
               // behind at least six spaces.
               sendCommand(0x9, String.format("< NIP%28s\n", StringUtils.truncate(e.getValue(), 22)), false, false, false, false);
               break;
            case CAR_LICENSE_PLATE:
               sendCommand(0x9, String.format(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14._REJESTR.%23"), StringUtils.truncate(e.getValue(), 23)), false, false, false,
                       false);
               break;
            case CAR_MILEAGE:
               sendCommand(0x9, String.format("=%24s\n", StringUtils.truncate(e.getValue(), 24)), false, false, false, false);
               break;
            case BDO_NUMBER: {
               if (printBdo) {
                  // Printed only when printBdo is set. replaceAll keeps only digits and dots, so
                  // 'BDO 000123' becomes '000123' before the 28-character cut.
                  sendCommand(0x9, String.format("< BDO%28s\n", StringUtils.truncate((e.getValue()).replaceAll("[^\\d.]", ""), 28)), false,
                          false, false, false);
               }
               break;
            }
            default:
               break;
         }
      }

      // counter numbers payment lines from 1 across both loops, and printPaymentLine drops any
      // number above 4. With cash, card, check, coupon and credit all nonzero, the credit line is
      // number 5 and is not sent.
      int counter = 1;
      // płatnosci w walucie podstawowej
      for (Payment4 p : paymentList) {
         if (p.isDefaultCurrency()) {
            // Cash is sent for every default-currency payment, even when it is zero, and takes the
            // next number, so it is type 1 for the first such payment.
            printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.GOTOWKA_"), p.getCash(), false);
            if (!p.getCard().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.KARTA"), p.getCard(), false);
            }
            if (!p.getCheck().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.CZEKIEM"), p.getCheck(), false);
            }
            if (!p.getCoupon().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BONEM"), p.getCoupon(), false);
            }
            if (!p.getCredit().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.KARTA_KRED."), p.getCredit(), false);
            }
            if (!p.getMoneyTransfer().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.PRZELEWEM"), p.getMoneyTransfer(), false);
            }
            if (!p.getResidual().isZero()) {
               printPaymentLine(counter++, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.INNA_FORMA"), p.getResidual(), false);
            }
            // reszta
            if (!p.getChange().isZero()) {
               // Change is sent with command 0x82 and a fixed type 1, without taking a number from
               // counter.
               printPaymentLine(1, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.GOTOWKA"), p.getChange(), true);
            }
         }
      }
      // platnosci w innych walutach
      for (Payment4 p : paymentList) {
         // A foreign payment prints its foreign amount and currency code as the label and the
         // converted total as the value. It continues the same numbering, so it is dropped once
         // four lines are used.
         if (!p.isDefaultCurrency() && !p.getTotalInCurrency().isZero()) {
            String line1 = String.format("%s %s", p.getTotalInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
            printPaymentLine(counter++, line1, p.getTotal(), false);
            if (!p.getChangeInCurrency().isZero()) {
               // reszta
               String line4 = String.format("%s %s", p.getChangeInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
               // Foreign change takes the next counter number, unlike default-currency change,
               // which is fixed at 1.
               printPaymentLine(counter++, line4, p.getChange(), true);
            }
         }
      }
      // wydruk i zatwierdzanie
      boolean err = false;
      // Only this final 0x24 uses the ACK and status checks. The earlier 0x07, 0x09, 0x81 and 0x82
      // commands are sent without reading any reply.
      err = !sendCommand(0x24, "", true, true, false, false);

      if (err) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_podczas_wydruku_paragonu"));
      }

      logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.###_Zakonczono_poprawnie"), 0);
      // The context and buffers are cleared only after a successful print. After the exception
      // above the receipt stays in memory, so cancel can still see it.
      resetReceipt();
      return PrinterFactory3.createEmptyResult();
   }

   protected void printPaymentLine(int type, String name, INumber amount, boolean change) throws ReceiptHandledException {
      // Type numbers above 4 send nothing. The data is the type as a decimal digit, the name cut
      // to 13 characters and left-justified in 13, then the amount in four bytes at two decimals.
      if (type > 4) {
         // drukarka przyjmuje najwyzej 4 formy platnosci
      } else {
         sendCommand(change ? 0x82 : 0x81, String.format("%d%-13s%s",
                 type, StringUtils.truncate(applyVariables(name), 13), encodeNumber(amount, 2)), false, false, false, false);
      }
   }

   @Override
   public void addItem(Receipt15 receipt, String description, String refrence, TaxGroup taxRate,
           INumber quantity, INumber price, Discount3 discount, String[] detailedTaxInfo, String indexer,
           boolean showIndexer) throws ReceiptHandledException {
      printItemLine(receipt, description, refrence, taxRate, quantity, price, discount, false);
   }

   @Override
   public void addLine(Receipt15 receipt, String description, String refrence, TaxGroup taxRate,
           INumber quantity, INumber netPrice, Discount3 discount) throws ReceiptHandledException {
      printItemLine(receipt, description, refrence, taxRate, quantity, netPrice, discount, true);
   }

   /**
    * sprzedaz lub storno pozycji
    */
   protected void printItemLine(Receipt15 receipt, String description, String refrence, TaxGroup taxRate,
           INumber quantity, INumber price, Discount3 discount, boolean storno) throws ReceiptHandledException {
      // sprawdzenie, czy otwarty jest paragon
      checkTransactionOwner(receipt);
      if (receipt != null && ((InvoiceContext) receipt).simulated) { // tryb symulacji - nic nie wysylamy
         return;
      }
      // The discount is folded into the price, as getDiscountType says.
      INumber value = calculateLineAmount(quantity, price, discount, getDiscountType());
      // With no discount the given price is the unit price. Otherwise the discounted line value is
      // divided by the quantity at two decimals, so quantity 3 and value 27.00 give 9.00, and a
      // discounted line needs a nonzero quantity.
      INumber unitPrice = discount.getType() == DiscountType5.NONE ? price : value.divideStd(quantity, 2); // cena jednostkowa po rabacie

      String line2 = formatTextLine(description, taxRate, 10, 28, '.');
      // Field order: '-' for storno or a space, the description padded to 28, '1' when a
      // non-negative discount applies, the quantity at three decimals (1.5 goes as 1500), the
      // value 3, the reference cut to 4, the unit price, ESC, the slot digit and the line value.
      // findRateSlot throws before anything is sent when no slot matches.
      String line2_1 = String.format("%c%-28s%c%s%c%-4s%s\u001B%c%s",
              storno ? '-' : ' ',
              line2,
              (discount.getType() != DiscountType5.NONE && !discount.getValue().isNegative()) ? '1' : '0',
              encodeNumber(quantity, 3), // ilosc
              3,
              StringUtils.truncate(applyVariables(refrence), 4),
              encodeNumber(unitPrice, 2),
              findRateSlot(taxRate),
              encodeNumber(value, 2)); // wartosc pozycji

      // The running total lives on currentTransaction, not on the receipt argument, and it changes
      // before the command is sent. Storno lines subtract their value, so createReport sends the
      // net sum.
      if (storno) {
         ((InvoiceContext) currentTransaction).total = (((InvoiceContext) currentTransaction).total.subtract(value)); // suma
      } else {
         ((InvoiceContext) currentTransaction).total = (((InvoiceContext) currentTransaction).total.add(value)); // suma
      }
      // Sent without an ACK read but with a status check that keeps the VAT bit. A rate the
      // printer rejects therefore surfaces as the VAT message from createBitError.
      sendCommand(0x6, line2_1, false, true, true, false);
   }

   /**
    * sprzedaz opakowan
    */
   @Override
   public void addDiscount(Receipt15 receipt, String description, INumber packageTax, INumber price, Discount3 discount) throws ReceiptHandledException {
      checkTransactionOwner(receipt);
      if ((receipt != null)
              && ((InvoiceContext) receipt).simulated) { // tryb symulacji - nic nie wysylamy
         return;
      }
      // The packageTax argument is passed on as the quantity of a package sale line.
      writePackageLine(description, packageTax, price, false);
   }

   /**
    * storno opakowan
    */
   @Override
   public void addFee(Receipt15 receipt, String description, INumber packageTax, INumber price) throws ReceiptHandledException {
      checkTransactionOwner(receipt);
      if ((receipt != null)
              && ((InvoiceContext) receipt).simulated) { // tryb symulacji - nic nie wysylamy
         return;
      }
      // Same path as addDiscount but as a refund, which looks up the id of an earlier package sale
      // with the same price and quantity.
      writePackageLine(description, packageTax, price, true);
   }

   protected void writePackageLine(String description, INumber quantity, INumber price, boolean refund) throws ReceiptHandledException {
      // Rejected, with no command sent, when isPackageFractionalQuantityAllowed is false (as this
      // class returns) and getPrecission is below zero.
      if (!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"),
                 createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
      }
      // A negative quantity selects 'Z' and any other quantity 'S'. The quantity itself is sent as
      // its absolute value, so the letter carries the sign.
      int quantityTypeCom = (quantity.signum() == -1) ? 'Z' : 'S';

      short fid = 0;
      // A refund takes the id of the first buffered entry with equal price and quantity. If none
      // matches, fid stays 0 and is sent as 0.
      if (refund) { // storno
         for (int i = 0; i < receiptBuffer.size(); i++) {
            LedgerEntry entry = receiptBuffer.getEntry(i);

            if (entry.getPrice().compareTo(price) == 0 && entry.getQuantity().compareTo(quantity) == 0) { // porownanie ceny i ilosci z poprzednim opakowaniem
               fid = Integer.valueOf(entry.getKey()).shortValue();
               break;
            }
         }
      } else {
         // A sale takes a fresh id from the transaction and records it with its quantity and
         // price, which is how a later refund finds it. resetReceipt clears this buffer.
         fid = ((InvoiceContext) currentTransaction).nextPackageId();
         receiptBuffer.add(Integer.valueOf(fid).toString(), quantity, price);
      }

      // The layout is '-' or a space, the Z/S letter, the id as two little-endian bytes, the
      // absolute quantity as a two-byte short, then the price in four bytes. Id 3, quantity 2 and
      // price 0.50 give ' S', 03 00, 02 00, 32 00 00 00.
      String commandData = String.format("%c%c%s%s%s",
              refund ? '-' : ' ',
              (char) quantityTypeCom,
              encodeShort(fid),
              encodeShort((short) quantity.abs().asInt()),
              encodeNumber(price, 2));
      // Sent without the built-in ACK read. The ACK is read here instead, so a serial failure is
      // rewrapped with its own message, and checkAck throws on NAK or any other byte.
      sendCommand(0x17, commandData, false, false, false, false);
      try {
         boolean responce = checkAck();

         if (!responce) {
            checkPrinterStatus(false, false);
         }
      } catch (ESerialPortException ex) {
         throw new ReceiptHandledException(ex.getMessage());
      }
   }

   @Override
   @SneakyThrows
   public void cancel() {
      // A transaction in memory is checked against the printer's receipt count first, so a receipt
      // the printer already finished is not cancelled.
      if (currentTransaction != null) {
         int receiptNumberOnPrinter = -1;
         try {
            PrinterStatusInfo periodicTotalStatus = getTotalizerReport(1);
            receiptNumberOnPrinter = periodicTotalStatus.getReceiptCount();
         } catch (Exception ex) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_podczas_proby_odczytu_numeru_paragonu"), 0);
         }

         // The stored number is the count when the receipt was opened, so a count one higher means
         // a receipt was printed since then. Opened at 41 with the printer now at 42, the cancel
         // is refused. If the read failed, the fallback -1 makes the comparison against -2.
         if (((InvoiceContext) currentTransaction).receiptNumber == receiptNumberOnPrinter - 1) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.###_proba_anulacji_na_drukarce_paragonu_wczesniej_wydrukowanego"), 0);
            throw new ReceiptHandledException(
                    MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
         }
      }
      // Reached when there is no transaction or it was not printed. Status errors afterwards are
      // swallowed, so cancel throws only the refusal above or errors from cancelTransaction, which
      // @SneakyThrows lets through undeclared.
      cancelTransaction();
      try {
         checkPrinterStatus(false, false);
      } catch (ReceiptHandledException ex) {
      }
   }

   public void cancelTransaction() throws ReceiptHandledException {
      // Local state is cleared before anything goes to the printer, so the receipt is forgotten
      // even if the cancel command fails.
      resetReceipt();
      // Sent without ACK or status checks, so this path never calls checkPrinterStatus. That
      // matters because checkPrinterStatus itself calls this method for some status patterns.
      sendCommand(0x23, "", false, false, false, false);
      try {
         // One reply byte is read and logged. A serial exception from the read is ignored, but if
         // the read returns with no bytes received, checkResponse throws.
         byte b = serialPort.readByte();
         checkResponse();
         logBytes("DF:", "", CommunicationConstants.getControlCharName(b), 0);
      } catch (ESerialPortException ex) {
      }// jesli nie ma paragonu
   }

   @Override
   public boolean isPrinterReady() throws ReceiptHandledException {
      return currentTransaction != null; //tylko jesli mamy transakcje w pamieci, nie można sprawdzic
   }

   @Override
   public void printPayments(Totalizer[] arr, Cashier cashier, String name) throws ReceiptHandledException {
      sendCommand(0x25, "", true, false, false, false);
   }

   @Override
   public void exportReport(CalendarDate dateFrom, CalendarDate dateTo, PeriodicReportOptions rangeType) throws ReceiptHandledException {
      // Thirteen raw byte values: a range code (0 for FULL, 3 otherwise), then two digits each of
      // year, month and day for the start date and the end date. The digits are byte values, not
      // ASCII, so month 11 gives 1, 1 and day 5 gives 0, 5; a year keeps only its last two digits.
      String data = String.format("%c%c%c%c%c%c%c"
              + "%c%c%c%c%c%c",
              (rangeType == PeriodicReportOptions.FULL) ? 0 : 3,
              dateFrom.getYear() % 100 / 10,
              dateFrom.getYear() % 10,
              dateFrom.getMonth() / 10,
              dateFrom.getMonth() % 10,
              dateFrom.getDayOfMonth() / 10,
              dateFrom.getDayOfMonth() % 10,
              dateTo.getYear() % 100 / 10,
              dateTo.getYear() % 10,
              dateTo.getMonth() / 10,
              dateTo.getMonth() % 10,
              dateTo.getDayOfMonth() / 10,
              dateTo.getDayOfMonth() % 10);

      sendCommand(0x31, data, true, false, false, false);
      // After the ACK the printer sends one status byte. 0 is success, 1, 2 and 4 have their own
      // messages, and any other value is reported with its number.
      int responce = readStatusByte();
      switch (responce) {
         case 0: // OK
            break;
         case 1:
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blednie_podane_daty"));
         case 2:
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Brak_raportow_w_podanym_okresie"));
         case 4:
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Dany_miesiac_nie_jest_zakonczony"));
         default:
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Nieznany_blad_odeslany_przez_drukarke_") + responce);
      }
      return;
   }

   @Override
   public PrinterStatusInfo getTotalizerReport(int stateRequest) throws ReceiptHandledException {
      int count = 0;
      // Makes sure the VAT slots are loaded. After the first successful run, initialize returns at
      // once.
      initialize();
      // count is the number of slots not holding 0x8000, so exempt slots are counted too.
      for (int rate : vatRates) {
         if (rate != 0x8000) {
            count++;
         }
      }

      ReceiptSettings2 settings = new ReceiptSettings2(this, count, "Elzab Omega 1.4");

      // stateRequest is a bit mask: 1 reads commands 0x66 and 0xD9, 8 reads 0x71 and 0xFF, and 4
      // reads the seven totalizers. openDocument and cancel pass 1.
      if (0 != (stateRequest & 1)) {
         byte[] fontSizeData = sendCommandForResponse(0x66, "", 2);
         // combineBytes takes its first argument as the high byte, so the second reply byte is
         // high here: a reply 2A 01 gives 0x012A, which is 298.
         settings.fontSize = combineBytes(fontSizeData[1], fontSizeData[0]);
         settings.doubleHeight = true;

         byte[] rightMarginData = sendCommandForResponse(0xD9, "", 2);
         settings.rightMargin = combineBytes(rightMarginData[1], rightMarginData[0]);
         settings.underline = true;
      }
      if (0 != (stateRequest & 8)) {
         byte[] headerData = sendCommandForResponse(0x71, "", 11);
         // The String(byte[], int) constructor makes one char per byte with a zero high byte, so
         // the 11 bytes come through unchanged whatever the platform charset.
         settings.header = new String(headerData, 0);
         settings.openDrawer = true;
         byte[] footerData = sendCommandForResponse(0xFF, "", 1);
         // The single byte is stored as two hex digits, so 0x1F becomes 1F.
         settings.footer = String.format("%02X", footerData[0]);
         settings.printLogo = true;
      }
      if (0 != (stateRequest & 4)) {
         int k = 0;
         byte[] data = new byte[5];
         // The 35 bytes hold seven 5-byte little-endian amounts, one per VAT slot in slot order,
         // and each amount is divided by 100 to give two decimals.
         byte[] rozmiar = sendCommandForResponse(0xDA, "", 35);
         for (int z = 0; z < 7; z++) {
            for (int i = 0; i < 5; i++) {
               data[i] = rozmiar[i + 5 * z];
            }
            INumber netto = bytesToNumber(data).divideStd(TNumbersFactory.HUNDRED, 2);
            INumber rate;
            boolean free = false;
            // Exempt slots get rate 0 and the free flag. Empty slots are skipped without using an
            // index k, so item indexes stay consecutive while the letter still follows the slot.
            if (vatRates[z] == 0x4000) {
               rate = TNumbersFactory.ZERO;
               free = true;
            } else if (vatRates[z] == 0x8000) {
               continue;
            } else {
               rate = TNumbersFactory.createNumber(vatRates[z]).divideStd(TNumbersFactory.HUNDRED, 2);
            }
            INumber vat = TNumbersFactory.HUNDRED.add(rate);
            // The tax part, netto × rate / (100 + rate), is removed from the amount read. A slot
            // value of 2300 gives rate 23.00, and an amount of 123.00 gives 123.00 × 23 / 123 =
            // 23.00, so brutto is 100.00.
            INumber brutto = netto.subtract(netto.multiply(rate).divideStd(vat, 2));
            // The letter is 'A' plus the slot index, so slot 0 is A and slot 6 is G, the same
            // letters getFontCode gives.
            settings.addItem(k++, rate, free, (char) (65 + z), brutto, netto);
         }
         settings.inverted = true;
      }
      return settings;
   }

   @Override
   public void setConfig(ShiftReport shiftReport) throws ReceiptHandledException {
      String payments = "";
      // The period shows the end time's date as yy-mm-dd, then the start and end times as HH:MM,
      // so a shift crossing midnight shows only the end date.
      String period = String.format("%2$ty-%2$tm-%2$td %1$tR-%2$tR", shiftReport.getStartTime().toCalendar(),
              shiftReport.getEndTime().toCalendar());
      // Each nonzero default-currency form adds one summary block. Coupons also add one block per
      // voucher, with an empty label and the voucher name in the currency field.
      for (Payment4 p : shiftReport.getPayments()) {
         if (p.isDefaultCurrency()) {
            if (!p.getCash().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.GOTOWKA__"), p.getCurrencyCode(), p.getCash());
            }
            if (!p.getCheck().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.CZEKI"), p.getCurrencyCode(), p.getCheck());
            }
            if (!p.getCoupon().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BONY"), p.getCurrencyCode(), p.getCoupon());
               for (CardEntry2 voucher : p.getCouponDescriptions()) {
                  payments = payments + formatSummaryLine("", " - " + voucher.getName(), voucher.getAmount());
               }
            }
            if (!p.getCard().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.KARTY_PLATNICZE"), p.getCurrencyCode(), p.getCard());
            }
            if (!p.getCredit().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.KARTY_KREDYTOWE"), p.getCurrencyCode(), p.getCredit());
            }
            if (!p.getMoneyTransfer().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.PRZELEWY"), p.getCurrencyCode(), p.getMoneyTransfer());
            }
            if (!p.getResidual().isZero()) {
               payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.INNE"), p.getCurrencyCode(), p.getResidual());
            }
         }
      }
      // gotowka w innych walutach
      for (Payment4 p : shiftReport.getPayments()) {
         // Other currencies contribute only their cash amount to the summary.
         if (!p.isDefaultCurrency() && !p.getCash().isZero()) {
            payments = payments + formatSummaryLine(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.GOT\u00d3WKA"), p.getCurrencyCode(), p.getCash());
         }
      }
      // Every total uses the pattern with up to seventeen integer digits and two fixed decimals,
      // right-aligned in 20 columns. The payment blocks go in unpadded, the cashier name is cut to
      // 20 after applyVariables, and the text ends with ESC Q, like the other 0x73 printouts.
      sendCommand(0x73, String.format("01203060%20s\n80%20s\n2131%20s\n5181%20s\n2232%20s\n52%s\n53%20s\n63%20s\n\u001bQ",
              shiftReport.getTotalSale().toStringFormatted("################0.00"),
              shiftReport.getReturnsGross().toStringFormatted("################0.00"),
              shiftReport.getTotalCashIn().toStringFormatted("################0.00"),
              shiftReport.getTotalCashOut().toStringFormatted("################0.00"),
              shiftReport.getTotalCash().toStringFormatted("################0.00"),
              payments, period,
              StringUtils.truncate(applyVariables(formatCashierName(shiftReport.getCashier())), 20)), true, true, false, false);
   }

   protected String formatSummaryLine(String label, String currency, INumber amount) {
      // Returns three prefixed lines: the label and the currency are each cut and right-aligned to
      // 30, the amount is in 20, and the block ends with 23 and no newline.
      return String.format("62%30s\n72%30s\n82%20s\n23", StringUtils.truncate(applyVariables(label), 30),
              StringUtils.truncate(applyVariables(currency), 30), amount.toStringFormatted("################0.00"));
   }

   @Override
   public void printSimplePayment(Cashier cashier, String label, INumber amount, String message, String columns)
           throws ReceiptHandledException {
      // Differs from printSimpleChange only in its first two characters, 20 here and 30 there. The
      // cashier and message are cut to 20, and the send uses the status check before and the ACK
      // but no status check afterwards.
      sendCommand(0x73, String.format("2020%20s\n40%20s\n5060%20s\n70\u001bQ",
              StringUtils.truncate(applyVariables(formatCashierName(cashier)), 20),
              amount.toStringFormatted("################0.00"),
              StringUtils.truncate(applyVariables(message), 20)), true, false, false, false);
   }

   @Override
   public void printSimpleChange(Cashier cashier, String label, INumber amount, String message, String columns)
           throws ReceiptHandledException {
      sendCommand(0x73, String.format("3020%20s\n40%20s\n5060%20s\n70\u001bQ",
              StringUtils.truncate(applyVariables(formatCashierName(cashier)), 20),
              amount.toStringFormatted("################0.00"),
              StringUtils.truncate(applyVariables(message), 20)), true, false, false, false);
   }

   @Override
   public void printInvoicePayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException {
      printCashSlip(true, cashier, title, description, sign, cms);
   }

   @Override
   public void printReceiptPayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException {
      printCashSlip(false, cashier, title, description, sign, cms);
   }

   /**
    * Wydruk potwierdzenia wplaty lub wyplaty.
    */
   private void printCashSlip(boolean invoice, Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException {
      StringBuilder buffer = new StringBuilder();

      buffer.append("31");
      // The heading label depends on the invoice flag and is right-aligned in 30 columns after
      // applyVariables.
      buffer.append(String.format("10%30s\n", applyVariables(invoice ? MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WPLATA") : MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WYPLATA"))));

      for (CashMovement movement : cms) {
         // Each movement's amount and description are joined with no separator and right-aligned
         // in 20 columns. They do not go through applyVariables, so the text is sent as given.
         buffer.append(String.format("40%20s\n", (movement.getAmount().toStringFormatted("0.00") + movement.getDescription())));
      }

      buffer.append("\u001BQ");

      // Sent with the ACK read but no status check afterwards.
      sendCommand(0x73, buffer.toString(), true, false, false, false);

   }

   @Override
   public DiscountMode3 getDiscountType() {
      // printItemLine passes this mode to calculateLineAmount and then derives the unit price from
      // the discounted value.
      return DiscountMode3.DISCOUNT_IN_PRICE;
   }

   @Override
   public void displayTotal() throws ReceiptHandledException {
      sendCommand(0x80, "", false, false, false, false);
   }

   @Override
   public boolean isSalesReportable() {
      return true;
   }

   @Override
   public boolean isRecordingEnabled() {
      return true;
   }

   @Override
   public boolean isSimulationMode() {
      return false;
   }

   @Override
   public boolean isAmountInWords() {
      return true;
   }

   @Override
   public boolean isPackageFractionalQuantityAllowed() {
      return false;
   }

   @Override
   public boolean isBdoSupported() {
      return false;
   }

   /**
    * Coupons are printed by process, so the coupon printer is always there.
    */
   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public boolean isAutoRoundingEnabled() {
      return true;
   }

   @Override
   public void openDrawer() {
      try {
         sendCommand(0x57, "", true, false, false, false);
      } catch (ReceiptHandledException ex) {
         // bledu nie zgłaszamy
      }
   }

   @Override
   public void addTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      // Each card-receipt operation in this class (add, update, print, reprint, cancel, close and
      // printOrder) throws FiscalException3 with this same message.
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void process(PromotionEntry promotion, String mode) throws CouponException {
      String minDate = "-";
      String maxDate = "-";
      try {
         StringBuilder buffer = new StringBuilder();
         buffer.append("71");
         // After the 71 prefix, a bon rule writes 10 and any other rule writes 20.
         if (promotion.getRule().equals(CouponKind2.bon)) {
            buffer.append("10");
         } else {
            buffer.append("20");
         }
         // Percent rewards print the amount with a percent sign. Other rewards use the reference
         // as the unit, or PLN when the reference is null or empty.
         if (promotion.getType() == RewardType.procent) {
            buffer.append(String.format("70%30s\n", (promotion.getAmount().toStringFormatted("0.00") + " %")));
         } else {
            String rewardUnit = promotion.getReference() != null && promotion.getReference().length() > 0 ? promotion.getReference() : "PLN";
            buffer.append(String.format("70%30s\n", (promotion.getAmount().toStringFormatted("0.00") + " " + rewardUnit)));
         }
         if (promotion.getNote() != null && promotion.getNote().length() > 0) {
            // Line breaks in the note become spaces so it fits a single 30-column field, and the
            // cut to 30 happens after that.
            String msg = applyVariables(promotion.getNote()).replaceAll("\n", " ");
            buffer.append(String.format("01%30s\n", StringUtils.truncate(msg, 30)));
         }
         if (promotion.getStartDate() != null) {
            minDate = promotion.getStartDate().format("dd-MM-yyyy");
         }
         if (promotion.getEndDate() != null) {
            maxDate = promotion.getEndDate().format("dd-MM-yyyy");
         }
         // A missing start or end date prints as a dash, giving for example '- / dd-MM-yyyy',
         // right-aligned in 23 columns.
         buffer.append(String.format("71%23s\n", minDate + " / " + maxDate));
         // The code is cut to 16 characters without applyVariables and without padding.
         buffer.append(String.format("81%s\n", StringUtils.truncate(promotion.getCode(), 16)));

         buffer.append("\u001BQ");
         // Any printer error during this send is rethrown as a CouponException that wraps the
         // original exception.
         sendCommand(0x73, buffer.toString(), true, true, false, false);
      } catch (ReceiptHandledException ex) {
         throw new CouponException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera302.Blad_podczas_wydruku_bonu"), ex, false);
      }
   }

   @Override
   public void updateTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void printTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void reprintTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void cancelTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void closeTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void printOrder(CardPaymentReport report, ReceiptType2 type) throws FiscalException3 {
      throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_pokwitowan_kart_platniczych"));
   }

   @Override
   public void handleTelekod(TelekodPrintout topUp, boolean printForCustomerOnly) throws ProcessException {
      throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_wydrukow_doladowan_pre-paid"));
   }

   @Override
   public void handlePrepaid(ExtendedTransactionInfo payment, boolean printForCustomerOnly) throws ProcessException {
      throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_wydrukow_zaplaty_za_rachunek"));
   }

   @Override
   public void printText(boolean printDuplicate, boolean printSlip, String text) {
   }

   @Override
   public void removeConfig(ShiftReport shiftReport) throws ReceiptHandledException {
      // Prints the same shift summary as setConfig.
      setConfig(shiftReport);
   }

   @Override
   public void beginDocument(Cashier cashier, String cashdeskID) throws ReceiptHandledException {
      String name = applyVariables(formatCashierName(cashier));
      // The desk id and the cashier name are each cut to 2 characters and right-aligned in
      // 2-character fields, so a name 'A' becomes ' A'.
      name = StringUtils.truncate(name, 2);

      sendCommand(0x43, String.format("%2s%2s", StringUtils.truncate(cashdeskID, 2), name), true, false, false, false);
   }

   @Override
   public void endDocument(Cashier cashier, String cashdeskID) {
   }

   @Override
   public CalendarDate getPrinterClock() throws ReceiptHandledException {
      // The 12 bytes are digit values in tens/units pairs for year, month, day, hour, minute and
      // second, so values 1 and 7 at positions 4 and 5 give day 17. The year is 2000 plus its
      // two-digit value.
      byte[] timeStruct = sendCommandForResponse(0x40, "", 12);

      int sec = timeStruct[11] + 10 * timeStruct[10];
      int min = timeStruct[9] + 10 * timeStruct[8];
      int hour = timeStruct[7] + 10 * timeStruct[6];
      int day = timeStruct[5] + 10 * timeStruct[4];
      int month = timeStruct[3] + 10 * timeStruct[2];
      int year = 2000 + timeStruct[1] + 10 * timeStruct[0];

      try {
         // A combination that DateFactory rejects is turned into a ReceiptHandledException.
         return DateFactory.ofFull(year, month, day, hour, min, sec);
      } catch (DateException ex) {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public void flush() {
      // nic
   }

   @Override
   public void setTimeout(int mode) {
      // nic
   }

   @Override
   public void setFlag(String text, boolean displayMode) {
      // nic
   }

   @Override
   public void handleEvent(ReceiptData c, ReceiptType eventLogActor) throws FiscalException {
      // nic
   }

   @Override
   protected ErrorDetails createPrinterError(ErrorCode3 code, int printerCode) {
      String msg;
      final String[] msgTable = new String[]{
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.(brak_szczegolow)"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Wydruk_paraognu_zostal_anulowany_na_drukarce_fiskalnej")
      };
      String lePrefix = "";
      String defaultMsg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.nieznany_blad_przeslany_przez_drukarke");

      // The reader from createStatusReader is asked first. Otherwise codes 0 and 1 use the two
      // fixed messages, and higher codes use the generic unknown-error text.
      ErrorCode4 reader = createStatusReader(printerCode);
      if (reader.isRecoverable()) {
         msg = reader.getDescription();
      } else if (printerCode < msgTable.length) {
         msg = msgTable[printerCode];
      } else {
         msg = defaultMsg;
      }

      // The code is logged as three digits with the chosen message, so 7 appears as 007.
      logMessage("DF:", "### errno: " + lePrefix + String.format("%03d ", printerCode) + "(" + msg + ")"
              + "", 0);

      return new ReceiptLineItem(code, printerCode, msg);
   }

   protected ErrorDetails createBitError(ErrorCode3 code, NamedBitSet printerCode, NamedBitSet printerCode2) {
      String msg;
      // Bit 5 of the first status byte gets the VAT-rate message, and any other combination lists
      // both bit sets. The numeric code puts the first byte low and the second high, so 0x20 and
      // 0x02 give 0x0220, which is 544.
      if (printerCode.get(5)) {
         msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Nieprawidlowa_stawka_VAT_towaru._Zmien_stawke_lub_nazwe_temu_towarowi.");
      } else {
         msg = printerCode.toString() + ',' + printerCode2.toString();
      }
      return new ReceiptLineItem(code, printerCode.toInt() + 0x100 * printerCode2.toInt(), msg);
   }

   protected ErrorCode4 createStatusReader(int printerCode) {
      return new NullErrorCode(this);
   }

   /**
    * Wysyla rozkaz (ESC + kod) wraz z danymi.
    *
    * @param cmd - komenda do wysłania
    * @param data - dane do wysłania
    * @param checkAckRequired - czy sprawdzamy stan przed wysłaniem i ACK po wysłaniu komendy
    * @param checkStatusAfterAck - czy sprawdzamy stan drukarki po wysłaniu danych
    * @param reportVatError - czy przy sprawdzaniu stanu zglaszany jest blad stawki PTU
    * @param retryAck - nie używane
    * @return false tylko jesli drukarka nie potwierdzila komendy
    * @throws ReceiptHandledException
    */
   protected boolean sendCommand(int cmd, String data, boolean checkAckRequired, boolean checkStatusAfterAck, boolean reportVatError, boolean retryAck)
           throws ReceiptHandledException {
      // Opening here means the first command of a session can trigger initialize, which sends its
      // own commands back through this method.
      openPort();

      try {
         // The status check before sending runs only when an ACK is expected, so commands sent
         // without an ACK skip the extra 0x94/0x95 round trip.
         if (checkAckRequired) {
            checkPrinterStatus(false, false);
         }
         String prefix = String.format("\u001B%c", (char) cmd);
         logBytes("PC:", prefix, describeCommand(cmd), 1);
         // ESC and the command code are written first and on their own, so the ACK below answers
         // the command before any data is written.
         serialPort.writeString(prefix, true);

         if (checkAckRequired) {
            boolean ok = checkAck();
            if (!ok) {
               return false;
            }
         }

         int MAX_DATA_SEGMENT = 120;
         if (data.length() != 0) {
            logBytes("PC:", data, "", 0);
            // Data shorter than 120 characters goes in one write. Longer data is split into
            // 120-character pieces with StringUtils.sleep(120) after each, so 250 characters go as
            // 120, 120 and 10.
            if (data.length() < MAX_DATA_SEGMENT) {
               serialPort.writeString(data, true);
            } else {
               for (int p = 0; p < data.length(); p += MAX_DATA_SEGMENT) {
                  int p1 = p + MAX_DATA_SEGMENT;
                  if (p1 > data.length()) {
                     p1 = data.length();
                  }
                  String str = data.substring(p, p1);
                  serialPort.writeString(str, true);

                  StringUtils.sleep(MAX_DATA_SEGMENT);
               }
            }

         }

         // This status check after the data is the one that can report the VAT bit, when
         // reportVatError is true.
         if (checkStatusAfterAck) {
            checkPrinterStatus(reportVatError, false);
         }
      } catch (ESerialPortException ex) {
         // Only serial exceptions are wrapped here. A ReceiptHandledException from the status
         // checks or from checkAck passes through unchanged.
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0), ex);
      }

      return true;
   }

   /**
    * Oczekuje 1 bajtu i sprawdza czy to ACK (0x06); przy NAK (0x15) lub innym bajcie zglasza blad
    * @return true - komenda przyjeta
    * @throws ESerialPortException
    * @throws ReceiptHandledException
    */
   protected boolean checkAck() throws ESerialPortException, ReceiptHandledException {
      int status = -1;
      byte ack = serialPort.readByte();
      // checkResponse turns an empty read into a printer-not-responding error before the byte is
      // judged.
      checkResponse();
      logBytes("DF:", "", CommunicationConstants.getControlCharName(ack), 0);

      if (ack == 0x15) {
         // On NAK the status is read first, so a specific status error takes precedence; the
         // generic rejection below is thrown only if the status is clean.
         checkPrinterStatus(false, false);
         logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Drukarka_zwrocila_NAK,_lecz_brak_kodu_bledu"));
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Rozkaz_odrzucony_Sprawdz_drukare"));
      }
      // Any byte other than ACK is handled the same way, so the method either returns true or
      // throws.
      if (ack != 0x06) {
         checkPrinterStatus(false, false);
         logger.log(Level.WARNING, "Drukarka nie potwierdzi\u0142a rozkazu");
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Rozkaz_odrzucony_Sprawdz_drukare"));
      }

      return true;
   }

   /**
    * Oczekuje na status - 1 bajt
    * @throws ReceiptHandledException
    */
   protected byte readStatusByte() throws ReceiptHandledException {
      int status = -1;
      try {
         byte b = serialPort.readByte();
         checkResponse();
         // The byte is logged as two hex digits and returned as a signed byte, so values above
         // 0x7F arrive negative. exportReport compares it against small codes.
         logMessage("DF:", String.format("%02X", (int) b), 0);
         return b;
      } catch (ESerialPortException ex) {
         throw new ReceiptHandledException(ex.getMessage());
      }
   }

   protected void checkPrinterStatus(boolean reportVatError, boolean reportFiscalReportDue) throws ReceiptHandledException {
      // 2 bajty stanu drukarki i znaczenie bitow
      NamedBitSet flags1 = new NamedBitSet(new String[]{
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BRAK_PAM"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.DOK"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.FISKALNE<30"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WYKONAJ_FISKALNY"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BLAD_CMOS"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BLAD_PTU"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BRAK_WYSWIETLACZA"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BRAK_DRUKARKI")
      }, 0);
      NamedBitSet flags2 = new NamedBitSet(new String[]{
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BUF"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BRAK_PAPIERU"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.AWARIA_DRUKARKI"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.ZA_NISKIE_NAP_AKKU"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.PARAGON_ANULOWANY"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.<1kB_PAM_PARAGONU"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.WYDRUK_ZATRZYMANY_BRAK_PAPIERU"),
         MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.BRAK_KOM_Z_KONTR_DRUKARKI")
      }, 0);

      // retryCommand lets the first pass start at once and makes every later pass wait 200 ms
      // before asking again.
      boolean retryCommand = false;

      // openPort can reach this method through cancel and initialize. By then the port is open, so
      // the nested call does not reopen it.
      openPort();

      try {
         // Polling repeats while flags2 bit 1, 6 or 0 is set, so when no error bit is raised this
         // returns only once all three are clear.
         do {
            if (retryCommand) {
               StringUtils.sleep(200);
            } else {
               retryCommand = true;
            }

            // The status is read with raw writes rather than sendCommand, so no ACK is expected
            // and this method does not call itself. Command 0x94 returns the first status byte and
            // 0x95 the second, one byte each.
            String cmd = String.format("%c%c", 0x1B, 0x94);
            logBytes("PC:", cmd, describeCommand(0x94), 0);
            serialPort.writeString(cmd, true);
            flags1.setValue(serialPort.readByte());
            checkResponse();
            logBytes("DF:", "", flags1.toString(), 0);
            String cmd1 = String.format("%c%c", 0x1B, 0x95);
            logBytes("PC:", cmd1, describeCommand(0x95), 0);
            serialPort.writeString(cmd1, true);
            flags2.setValue(serialPort.readByte());
            checkResponse();
            logBytes("DF:", "", flags2.toString(), 0);

            // brak papieru - komunikat
            if (flags2.get(1)) {
               // While flags2 bit 1 is set, the operator is shown the paper message on every pass.
               // In scoMode the method throws instead of waiting.
               logMessage("PC:", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.(okienko_SPRAWDZ_PAPIER)"), 0);
               listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.SPRAWDZ_PAPIEROdblokuj_papier_i_nacisnij_ENTER_na_drukarce."));
               if (scoMode) {
                  throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.SPRAWDZ_PAPIEROdblokuj_papier_i_nacisnij_ENTER_na_drukarce."));
               }
            } else {
               // The mask is flags1 bit 1, flags2 bit 0 and flags2 bit 6, in that order. The
               // patterns 011, 100 and 111 cancel the receipt and send 0x2A, whose reply byte is
               // read and logged.
               String warningMask = String.format("%c%c%c", flags1.get(1) ? '1' : '0', flags2.get(0) ? '1' : '0', flags2.get(6) ? '1' : '0');
               boolean printerError = warningMask.equals("011") || warningMask.equals("100") || warningMask.equals("111");
               if (printerError) {
                  // cancelTransaction also clears currentTransaction and the buffers, so a receipt
                  // in progress is dropped from memory as well.
                  cancelTransaction();
                  // wznowienie wydruku
                  sendCommand(0x2A, "", false, false, false, false);
                  try {
                     byte b = serialPort.readByte();
                     checkResponse();
                     logBytes("DF:", "", CommunicationConstants.getControlCharName(b), 0);
                  } catch (ESerialPortException ex) {
                  }
               }

               int errorCode1 = 0;
               int errorCode2 = 0;
               try {
                  // The VAT bit 5 and the fiscal-report bit 3 are cleared unless the caller asks
                  // for them, so they count as errors only for printItemLine and openDocument
                  // respectively.
                  if (!reportVatError) {
                     flags1.clear(5);
                  }
                  if (!reportFiscalReportDue) {
                     flags1.clear(3);
                  }
                  // Both bytes are ANDed with masks parsed from the fixed bit strings, and any bit
                  // left in either one throws. createBitError gets the sets after the clears above
                  // but without this masking.
                  errorCode1 = flags1.toInt() & (new NamedBitSet("11111001")).toInt();
                  errorCode2 = flags2.toInt() & (new NamedBitSet("10101100")).toInt();
               } catch (ParseException ex) {
               }

               if (errorCode1 + errorCode2 != 0) {
                  throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Drukarka_zwrocila_bledy"),
                          createBitError(ErrorCode3.TRANSACTION_ERROR, flags1, flags2));
               }
            }
         } while (flags2.get(1) // brak papieru
                 || flags2.get(6) // wydruk zatrzymany
                 || flags2.get(0)); // bufor drukarki nie jest pusty
      } catch (ESerialPortException ex) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka"),
                 createPrinterError(ErrorCode3.IO_ERROR, 0));
      }
   }

   protected byte[] sendCommandForResponse(int command, String data, int expectedBytes) throws ReceiptHandledException {
      openPort();
      try {
         // Two attempts. Each sends the command with the status check before and the ACK read,
         // then reads expectedBytes. A reply of exactly that length returns at once, a short reply
         // repeats the command, and two short replies end in the bad-responses exception.
         for (int retryCount = 0; retryCount < 2; retryCount++) {
            sendCommand(command, data, true, false, false, false);
            byte[] packet = serialPort.readBytes(expectedBytes);

            // The packet is logged even when it is short, so a short reply shows in the log before
            // the retry.
            logBytes("DF:", new String(packet, 0), "", 0);
            if (serialPort.getBytesReceived() == expectedBytes) {
               return packet;
            }
         }
      } catch (ESerialPortException ex) {
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Blad_komunikcji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
      }
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Bledne_odpowiedzi_drukarki"), createPrinterError(ErrorCode3.IO_ERROR, 0));
   }

   protected void logBytes(String msgCode, String s, String suffix, int indent) {
      StringBuilder buffer = new StringBuilder();
      // Each char of s is shown as two hex digits of the byte at the same index, which requires
      // toBytes to give at least one byte per character. The suffix follows the dump.
      byte[] bytes = StringUtils.toBytes(s);
      for (int i = 0; i < s.length(); i++) {
         buffer.append(String.format("%02X ", bytes[i]));
      }

      super.logMessage(msgCode, buffer.toString() + suffix, indent);
   }

   protected String describeCommand(int cmd) {
      String msg;
      // The labels feed only the logBytes calls, and an unknown code shows as ???. The result is
      // wrapped in parentheses.
      switch (cmd) {
         case 0x06:
         case 0x05:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.sprzedaz_towaru");
            break;
         case 0x07:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.koniec_linii_sprzedazy");
            break;
         case 0x09:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.drukuj_dodatkowe_linie");
            break;
         case 0x17:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.sprzedaz/zwrot/storno_opakowania");
            break;
         case 0x21:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.rozpoczecie_transakcji");
            break;
         case 0x23:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.anulowanie_paragonu");
            break;
         case 0x24:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.rozkaz_dokonczenia_wydruku");
            break;
         case 0x25:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.raport_fiskalny");
            break;
         case 0x2A:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.wznowienie_wydruku");
            break;
         case 0x2F:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczyt_logo");
            break;
         case 0x35:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczyt_daty/czasu");
            break;
         case 0x36:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.programowanie_daty/czasu");
            break;
         case 0x40:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczyt_czasu");
            break;
         case 0x43:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.logowanie_kasjera");
            break;
         case 0x4b:
            msg = "NIP klienta";
            break;
         case 0x4D:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.rozpoczecie_faktury_(20_znakow_numeru)");
            break;
         case 0x4E:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.dane_kontrahenta_(6x240_znakow)");
            break;
         case 0x4F:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.NIP_kontrahneta_(13_znakow)");
            break;
         case 0x50:
         case 0x90:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczyt_przyczyny_uniewaznienia_paragonu");
            break;
         case 0x54:
         case 0x94:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odcz._bity_1");
            break;
         case 0x55:
         case 0x95:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odcz._bity_2");
            break;
         case 0x56:
         case 0x96:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odcz._bity_3");
            break;
         case 0x57:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.otwarcie_szuflady_1");
            break;
         case 0x5f:
         case 0x9f:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odcz._bity_4");
            break;
         case 0x66:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_il._paragonow");
            break;
         case 0x71:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_nr_unikatowy");
            break;
         case 0x73:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.wydruk_formatowany");
            break;
         case 0x80:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.wywietl_sume");
            break;
         case 0x81:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.forma_platnosci");
            break;
         case 0x82:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.reszta");
            break;
         case 0xD1:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_stawki_VAT");
            break;
         case 0xD9:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_il._rap._fisk.");
            break;
         case 0xDA:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_totalizery");
            break;
         case 0xF3:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczyt._bity_5");
            break;
         case 0xFF:
            msg = MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.odczytaj_wer._firmware");
            break;
         default:
            msg = "???";
            break;
      }

      return "(" + msg + ")";
   }

   protected String encodeShort(short value) {
      // Little-endian: 0x0102 becomes the chars 0x02 then 0x01, each char carrying one byte value
      // for writeString.
      char[] bytes = new char[2];
      bytes[0] = (char) ((value & 0x00ff));
      bytes[1] = (char) ((value & 0xff00) >> 8);

      return new String(bytes);
   }

   protected String encodeInt(int value) {
      // Four little-endian byte chars: 1234, which is hex 04D2, becomes D2 04 00 00.
      char[] bytes = new char[4];
      bytes[0] = (char) ((value & 0x000000FF));
      bytes[1] = (char) ((value & 0x0000FF00) >> 8);
      bytes[2] = (char) ((value & 0x00FF0000) >> 16);
      bytes[3] = (char) ((value & 0xFF000000) >> 24);

      return new String(bytes);
   }

   protected String encodeNumber(INumber value, int precision) {
      INumber scale;
      // Precision 0 to 3 picks scale 1, 10, 100 or 1000. Any other precision gives scale 0, so the
      // value is encoded as zero.
      switch (precision) {
         case 0:
            scale = TNumbersFactory.createNumber(1);
            break;
         case 1:
            scale = TNumbersFactory.createNumber(10);
            break;
         case 2:
            scale = TNumbersFactory.createNumber(100);
            break;
         case 3:
            scale = TNumbersFactory.createNumber(1000);
            break;
         default:
            scale = TNumbersFactory.createNumber(0);
            break;
      }
      // The value is rounded to three decimals before scaling, and asInt gives the integer sent,
      // so 12.34 at precision 2 becomes 1234.
      value = value.round(3);
      value = value.multiply(scale);

      return encodeInt(value.asInt());
   }

   /** Value discount: '-' for a positive value, ' ' otherwise, then the absolute amount. */
   protected String encodeValueDiscount(INumber value) {
      // A value of 5.00 gives '-' followed by 500 in four bytes; 0.00 gives a space and zero.
      return String.format("%c%s", value.isPositive() ? '-' : ' ', encodeNumber(value.abs(), 2));
   }

   protected int combineBytes(byte b1, byte b2) {
      // b1 is the high byte, and both bytes are taken unsigned, so (0x08, 0xFC) gives 2300.
      return ((b1 & 0xff) * 0x100) + (b2 & 0xff);
   }

   // liczba zapisana w bajtach, mlodszy bajt najpierw
   protected INumber bytesToNumber(byte[] bytes) {
      // Each byte is taken unsigned and weighted by 256 to the power of its index, low byte first,
      // so 10 27 00 00 00 gives 0x2710, which is 10000.
      long result = 0L;
      long multiplier = 0L;
      assert bytes.length <= 5 : MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Na_razie_tylko_tablice_do_5_bajtow");
      for (int i = 0, l = bytes.length; i < l; i++) {
         switch (i) {
            case 0:
               multiplier = 1;
               break;
            case 1:
               multiplier = 0x100;
               break;
            case 2:
               multiplier = 0x10000L;
               break;
            case 3:
               multiplier = 0x1000000L;
               break;
            case 4:
               multiplier = 0x100000000L;
               break;
            default:
               assert false;
               break;
         }
         result += (bytes[i] & 0xFF) * multiplier;
      }

      return TNumbersFactory.createNumber(result);
   }

   protected void checkResponse() throws ReceiptHandledException {
      // Called right after each read. Zero bytes received is reported as the printer not
      // responding and logged first.
      if (serialPort.getBytesReceived() == 0) {
         logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.drukarka_nie_odpowiada"), 0);
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
      }
   }

   @Override
   protected String applyVariables(String text) {
      // Converts the text to Latin II, then replaces every character outside 0x20–0xFF, except LF
      // and CR, with an underscore. ESC would also become '_', so this is applied to text fields
      // and not to whole commands that contain ESC.
      String coded = StringUtils.convert(text, Encoding.UTF8, Encoding.LATINII);
      coded = coded.replaceAll("[^\\x20-\\xFF^\\x0A^\\x0D]", "_"); // tylko czytelne latin II
      return coded;
   }

   protected void resetReceipt() {
      // The context and both buffers are cleared together, so package ids recorded by
      // writePackageLine do not carry into the next receipt.
      currentTransaction = null;
      receiptBuffer.clear();
      slipBuffer.clear();
   }

   protected void loadVatRates() throws ReceiptHandledException {
      // The 14 bytes give seven pairs, first byte high, one pair per slot in order. 08 FC stores
      // 2300, and 40 00 stores 0x4000, the exempt marker.
      byte[] rates = sendCommandForResponse(0xD1, "", 14);
      for (int i = 0; i < 7; i++) {
         vatRates[i] = combineBytes(rates[2 * i], rates[2 * i + 1]);
      }
   }

   @Override
   protected char getFontCode(TaxGroup taxRate) throws ReceiptHandledException {
      char idx = findRateSlot(taxRate);
      // Maps slot codes back to letters so that slots 0 to 6 give A to G. slotToVatCode sends
      // slots 4, 5 and 6 as '6', '7' and '5', and these map to E, F and G.
      switch (idx) {
         case '1':
            return 'A';
         case '2':
            return 'B';
         case '3':
            return 'C';
         case '4':
            return 'D';
         case '5':
            return 'G';
         case '6':
            return 'E';
         case '7':
            return 'F';
         default:
            return '?';
      }
   }

   protected char findRateSlot(TaxGroup taxRate) throws ReceiptHandledException {
      int rate;
      // Exempt groups take the first slot holding 0x4000. Taxable groups take the first slot equal
      // to the rate times 100 as an int, so a rate of 23 matches a slot holding 2300. With
      // duplicate slots the lowest index wins, and no match throws before any line is sent.
      if (taxRate.isExempt()) { // zwolniony
         for (int i = 0; i < vatRates.length; i++) {
            if (vatRates[i] == 0x4000) {
               return slotToVatCode(i);
            }
         }
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Na_drukarce_nie_ma_zdefiniowanej_stawki_dla_tego_towaru"));
      } else {
         for (int i = 0; i < vatRates.length; i++) {
            rate = taxRate.getRate().multiply(TNumbersFactory.HUNDRED).asInt();
            if (vatRates[i] == rate) {
               return slotToVatCode(i);
            }
         }
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Na_drukarce_nie_ma_zdefiniowanej_stawki_dla_tego_towaru"));
      }
   }

   protected char slotToVatCode(int slot) {
      char c;
      // Slots 0 to 3 keep their order as '1' to '4', while slots 4, 5 and 6 become '6', '7' and
      // '5'. findRateSlot passes only indexes 0 to 6.
      switch (slot) {
         case 0:
            c = '1';
            break;
         case 1:
            c = '2';
            break;
         case 2:
            c = '3';
            break;
         case 3:
            c = '4';
            break;
         case 4:
            c = '6';
            break;
         case 5:
            c = '7';
            break;
         case 6:
            c = '5';
            break;
         default:
            c = 1;
            break;
      }
      return c;
   }

   @Override
   public void addPayments(Receipt15 receipt, LineDiscount[] discounts, boolean fullList, boolean forReturn) throws ReceiptHandledException {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterOmega14.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach"));
   }

   @Override
   public void printBill(BillData e) throws ReceiptHandledException {
   }

   @Override
   public boolean isSupported(String VATid, TaxGroup taxGroup) {
      return true;
   }
}
