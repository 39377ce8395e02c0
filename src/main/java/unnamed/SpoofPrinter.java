/*
 * Stands in for a fiscal printer with no device behind it. Most operations write a bracketed tag,
 * and often the call's arguments, as text lines to standard output through the private
 * printLine(String) helper; the status queries return fixed values instead. The only state shared
 * between calls is the transaction field. openDocument or openReceipt set it to a fresh receipt
 * object, and createReport, printPayment and close clear it. addItem, addDiscount, addLine, addFee
 * and createReport require it to be set and to be the very object the caller passes in. Output
 * failures are rewrapped as the exception type each interface method declares, and closeReceipt
 * lays out a whole VAT invoice as 38-column text.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SpoofPrinter extends AbstractPrinter implements FiscalPrinter3
{

   /**
    * Set by openDocument and openReceipt. Cleared by createReport, closeInvoice and close. While
    * it is null, the receipt methods reject calls, and isPrinterReady returns false.
    */
   private Receipt15 transaction = null;
   /**
    * Increments on every getTotalizerReport call, whatever the argument, and is never reset, so it
    * counts calls over the object's lifetime. It is handed to the returned state only when bit 0
    * of the argument is set.
    */
   private int transactionCounter = 0;

   /**
    * Hands the section parameters, logger and serial port to AbstractPrinter. transaction starts
    * null, so addItem, addDiscount, addLine, addFee and createReport reject calls until
    * openDocument or openReceipt has run.
    */
   SpoofPrinter(SectionParams bills, SectionParams itemsAndPackages, Logger2 logger, ISerialPort comm, boolean useCommandPorts)
   {
      super(bills, itemsAndPackages, logger, comm);
   }

   /**
    * A fixed value. Nothing in this class queries a device for it.
    */
   @Override
   public int getProtocolVersion()
   {
      return 100;
   }

   /**
    * A fixed count that does not drive any layout here. printDocumentText splits at
    * getPrinterStatus() (26), and closeReceipt and print use 38 columns.
    */
   @Override
   public int getLineCount()
   {
      return 100;
   }

   /** It keeps no sale counters: the daily report runs on its zero counters (summed from the database). */
   @Override
   public boolean isZeroTotalizersAllowed()
   {
      return true;
   }

   /**
    * Every log line in the class goes through this helper, one println per call. Changing it
    * redirects all output at once. The public printLine overload further down calls this one,
    * because its single String argument selects this signature.
    */
   private void printLine(String line) throws IOException
   {
      System.out.println(line);
   }

   @Override
   public void reset()
   {
      // Any IOException from printLine is swallowed, so reset ends quietly. It leaves transaction
      // as it was, so an open document survives a reset.
      try
      {
         printLine("[CLOSE CONNECTION]");
      }
      catch (IOException ex)
      {
      }
   }

   @Override
   public void initialize() throws ReceiptHandledException
   {
      try
      {
         printLine("[INITIALIZE]");
      }
      catch (IOException ex)
      {
         // Only the message of the IOException is carried over. The original exception is not
         // passed as a cause, and the error code is OPERATION_NOT_POSSIBLE.
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public Receipt15 openDocument(
      Cashier operator,
      String EcrNumber,
      String systemNumber,
      boolean secondCut,
      AirTicket flightInfo,
      String omitRecDenom) throws ReceiptHandledException
   {
      try
      {
         // The text is built with one label after another on a single line, so the whole document
         // header comes out as one printLine call.
         String text = "";
         text += "[RECEIPT BEGIN] ";
         // Labels and getters are paired as written: FirstName comes from getSubtitle, FamilyName
         // from getFooter, Name from getTitle. Further on, the ShopNumber label shows
         // omitRecDenom. A null operator throws NullPointerException before anything prints.
         text += "Operator.FirstName: " + operator.getSubtitle();
         text += ", Operator.FamilyName: " + operator.getFooter();
         text += ", Operator.Name: " + operator.getTitle();
         text += ", EcrNumber: " + EcrNumber;
         text += ", SystemNumber: " + systemNumber;
         text += ", ShopNumber: " + omitRecDenom;
         // Flight details are added only when flightInfo is non-null, and only legs[0] is read. A
         // flightInfo whose legs array is empty throws ArrayIndexOutOfBoundsException, which the
         // IOException catches below do not handle.
         if (flightInfo != null)
         {
            text += ", StartingAirportCode: " + flightInfo.getStartingAirportCode();
            text += ", DestinationAirportCode: " + flightInfo.getDestinationPort();
            text += ", FlightNumber: " + flightInfo.getLegs()[0].getFlightNumber();
            text += ", BoardingPassNo: " + flightInfo.getLegs()[0].getBoardingPass();
            text += ", TicketNo: " + flightInfo.getLegs()[0].getTicketNumber();
         }
         // The header is printed before transaction is replaced. If printing fails, the previous
         // transaction, or null, stays in place and no new receipt object is returned.
         printLine(text);

         // tworze nowa, pusta transakcje
         transaction = new FiscalStateListenerG(this);
      }
      catch (UnsupportedEncodingException ex)
      {
         // UnsupportedEncodingException is a subclass of IOException. Both branches therefore
         // build the same ReceiptHandledException, from the message only, with no cause attached.
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      // Callers must keep this exact reference and pass it back to the item, package, storno and
      // closing methods. The guards there compare identity.
      return transaction;
   }

   @Override
   public PrintResult createReport(
      Receipt15 fiscalTransaction,
      INumber bigDecimalValue,
      Discount3 discount,
      Payment4[] paymentArray,
      ReceiptExtra[] extraLines) throws ReceiptHandledException
   {
      // The no-document case is rejected first, for example after an earlier createReport or close
      // has already cleared transaction. It uses a different message key from the mismatch check
      // that follows.
      if (transaction == null)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      // The check compares references, not equality. Only the exact object returned by the last
      // openDocument or openReceipt is accepted. A transaction object from an earlier document is
      // rejected even if it looks equal.
      if (transaction != fiscalTransaction)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      try
      {
         // The summary is collected into one string, so the discount and every payment end up on a
         // single output line.
         String text = "";
         // dodaje info o rabacie
         text += "[RECEIPT END] ";
         text += "Discount type: ";
         // Only NONE, RATE and VALUE append text. Any other constant appends nothing after the
         // label. A null discount, or a null getTaxInfo(), throws NullPointerException, because
         // Java cannot switch on a null enum.
         switch (discount.getTaxInfo())
         {
            case NONE:
               text += "none";
               break;
            case RATE:
               text += " rate";
               break;
            case VALUE:
               text += "value";
               break;
         }
         // The discount amount is formatted with argument 3. The payment amounts below use 2.
         text += ", value: " + discount.getQuantity().toStringFormattedNoTrailingZeros(3);
         text += " Payment: ";

         // Payments are appended one after another, each starting with " Currency: " and with no
         // other separator. An empty paymentArray leaves the line ending at " Payment: ", and a
         // null one throws NullPointerException.
         for (int i = 0; i < paymentArray.length; i++)
         {
            text += " Currency: " + paymentArray[i].getCurrencyCode();
            text += ", Total: " + paymentArray[i].getTotal().toStringFormattedNoTrailingZeros(2);
            text += ", Change: " + paymentArray[i].getChange().toStringFormattedNoTrailingZeros(2);
            text += ", Cash: " + paymentArray[i].getCash().toStringFormattedNoTrailingZeros(2);
            text += ", MoneyTransfer: " + paymentArray[i].getMoneyTransfer().toStringFormattedNoTrailingZeros(2);
            text += ", Check: " + paymentArray[i].getCheck().toStringFormattedNoTrailingZeros(2);

            // Coupon entries are gathered apart first, so the coupon label from MessageBundle13 is
            // added only when at least one coupon exists. Each entry is written as name, " - ",
            // amount, ", ". Two coupons give "n1 - a1, n2 - a2, " with the separator kept after
            // the last one as well.
            String temporaryText = "";
            for (int k = 0; k < paymentArray[i].getCouponDescriptions().length; k++)
            {
               temporaryText += paymentArray[i].getCouponDescriptions()[k].getName();
               temporaryText += " - ";
               temporaryText += paymentArray[i].getCouponDescriptions()[k].getAmount().toStringFormattedNoTrailingZeros(2);
               temporaryText += ", ";
            }
            if ( temporaryText.length() > 0 )
               text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.,_Bony_") + temporaryText;

            // Cleared before the card pass so coupon text is not printed a second time under the
            // card label. Cards then follow the same gather-then-label pattern.
            temporaryText = "";
            for (int k = 0; k < paymentArray[i].getCardDescriptions().length; k++)
            {
               temporaryText += paymentArray[i].getCardDescriptions()[k].getName();
               temporaryText += " - ";
               temporaryText += paymentArray[i].getCardDescriptions()[k].getAmount().toStringFormattedNoTrailingZeros(2);
               temporaryText += ", ";
            }
            if ( temporaryText.length() > 0 )
               text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.,_Karty_") + temporaryText;
         }
         // The summary line goes out before the extra-info line. A failure here skips the extra
         // line and leaves transaction set.
         printLine(text);

         // Starts a second line by reusing text. Extra lines are appended in array order. Field
         // types other than the five listed add nothing, so an empty or unmatched array prints the
         // bare tag.
         text = "[RECEIPT EXT INFO] ";
         // drukuje doplenienie paragonu
         for (int i = 0; i < extraLines.length; i++)
         {
            switch (extraLines[i].getFieldType())
            {
               case CUSTOMER_CARD:
                  text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter._Karta_") + extraLines[i].getLabel();
                  break;
               case LS_POINTS:
                  text += " LS Pts:"+extraLines[i].getLabel();
                  break;
               case LS_POINTS_TOTAL:
                  text += " LS Tot Pts: "+extraLines[i].getLabel();
                  break;
               case TRANSACTION_NUMBER:
                  text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter._Trans_nr_")
                     + extraLines[i].getLabel();
                  break;
               case NIP_NUMBER:
                  text += " NIP: " + extraLines[i].getLabel();
                  break;
            }
         }
         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      // Cleared only after both lines have printed. If either printLine throws, the document stays
      // open and can be ended later by createReport or close.
      transaction = null;
      // The result comes from PrinterFactory3.createEmptyResult and carries nothing derived from
      // the printed receipt.
      return PrinterFactory3.createEmptyResult();
   }

   @Override
   public void addItem(Receipt15 fiscalTransaction, 
                       String itemName, 
                       String unitName, 
                       TaxGroup vatRate, 
                       INumber bigDecimalValue1, 
                       INumber bigDecimalValue2, 
                       Discount3 discount, 
                       String[] additionalLines, 
                       String mode1, boolean isService) throws ReceiptHandledException
   {
      // The same two guards as in createReport: first no open transaction, then a reference
      // mismatch. Both reject before any output, so a rejected item leaves no log line.
      if (transaction == null)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      if (transaction != fiscalTransaction)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      try
      {
         String text = "";
         text += "[RECEIPT ITEM] ";
         text += "ProductName: " + itemName;
         text += ", UnitName: " + unitName;
         // A default tax group prints as zw instead of a rate. Any other group prints getRate()
         // formatted with argument 2. A null vatRate throws NullPointerException.
         text += ", VatRate: " + (vatRate.isDefault() ? "zw" : vatRate.getRate().toStringFormattedNoTrailingZeros(2));
         // Quantity and price use format argument 4 here, while addDiscount and addLine use 3 for
         // quantity and 2 for price.
         text += ", Quantity: " + bigDecimalValue1.toStringFormattedNoTrailingZeros(4);
         text += ", Price: " + bigDecimalValue2.toStringFormattedNoTrailingZeros(4);
         text += ", Discount {type: ";
         switch (discount.getTaxInfo())
         {
            case NONE:
               text += "none";
               break;
            case RATE:
               text += " rate";
               break;
            case VALUE:
               text += "value";
               break;
         }
         text += ", value: " + discount.getQuantity().toStringFormattedNoTrailingZeros(3);
         text += "}";

         // Only prints. addItem neither changes transaction nor keeps any running total, so totals
         // exist only in what the caller later passes to createReport.
         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }

   }

   @Override
   public void addDiscount(Receipt15 fiscalTransaction, 
                           String packageName, 
                           INumber discountQty, 
                           INumber packagePrice, 
                           Discount3 discount) throws ReceiptHandledException
   {
      // Guarded like the other receipt methods: a closed transaction or a foreign receipt object
      // is rejected before printing.
      if (transaction == null)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      if (transaction != fiscalTransaction)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      try
      {
         String text = "";
         // packageName, discountQty and packagePrice fill the ProductName, Quantity and Price
         // slots of the package tag. The discount block that follows has the same layout as in
         // addItem.
         text += "[RECEIPT PACKAGE] ";
         text += "ProductName: " + packageName;
         text += ", Quantity: " + discountQty.toStringFormattedNoTrailingZeros(3);
         text += ", Price: " + packagePrice.toStringFormattedNoTrailingZeros(2);
         text += ", Discount {type: ";
         switch (discount.getTaxInfo())
         {
            case NONE:
               text += "none";
               break;
            case RATE:
               text += " rate";
               break;
            case VALUE:
               text += "value";
               break;
         }
         text += ", value: " + discount.getQuantity().toStringFormattedNoTrailingZeros(3);
         text += "}";
         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void addLine(Receipt15 fiscalTransaction, 
                       String itemName, 
                       String unitName, 
                       TaxGroup vatRate, 
                       INumber quantity, 
                       INumber price, 
                       Discount3 discount) throws ReceiptHandledException
   {
      // The same null-then-identity guards as addItem, so a storno line can only be logged inside
      // the currently open document.
      if (transaction == null)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      if (transaction != fiscalTransaction)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      try
      {
         String text = "";
         // The tag for this method is STORNO ITEM. Anything reading the log for storno lines will
         // therefore pick up addLine calls.
         text += "[STORNO ITEM] ";
         text += "ProductName: " + itemName;
         text += ", UnitName: " + unitName;
         text += ", VatRate: " + (vatRate.isDefault() ? "zw" : vatRate.getRate().toStringFormattedNoTrailingZeros(2));
         text += ", Quantity: " + quantity.toStringFormattedNoTrailingZeros(3);
         text += ", Price: " + price.toStringFormattedNoTrailingZeros(2);
         text += ", Discount {type: ";
         switch (discount.getTaxInfo())
         {
            case NONE:
               text += "none";
               break;
            case RATE:
               text += " rate";
               break;
            case VALUE:
               text += "value";
               break;
         }
         text += ", value: " + discount.getQuantity().toStringFormattedNoTrailingZeros(3);
         text += "}";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }

   }

   @Override
   public void addFee(Receipt15 fiscalTransaction, 
                      String packageName, 
                      INumber quantity, 
                      INumber price) throws ReceiptHandledException
   {
      // Guarded like the other receipt methods before anything is printed.
      if (transaction == null)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      if (transaction != fiscalTransaction)
         throw new ReceiptHandledException(
            MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"),
            new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      try
      {
         String text = "";
         // Logged under the STORNO PACKAGE tag. Unlike addDiscount, no discount block is printed.
         text += "[STORNO PACKAGE] ";
         text += "ProductName: " + packageName;
         text += ", Quantity: " + quantity.toStringFormattedNoTrailingZeros(3);
         text += ", Price: " + price.toStringFormattedNoTrailingZeros(2);

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   @SneakyThrows
   public void close()
   {
      try
      {
         String text = "";
         // Needs no open document. With transaction already null, it still prints the cancel tag
         // and sets null again.
         text += "[CANCEL RECEIPT]";

         printLine(text);
         // Cleared only after the cancel tag has printed. A print failure leaves the document
         // open.
         transaction = null;
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public boolean isPrinterReady()
   {
      if (transaction != null)
         return true;
      else
         return false;
   }

   /**
    * Writes only the daily-report tag. No totals are computed from paymentInfo.
    */
   @Override
   public void printPayments(Totalizer[] paymentInfo, Cashier operator, String message) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[PRINT DAILY REPORT]";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void exportReport(CalendarDate date1, CalendarDate date2, PeriodicReportOptions options) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[PRINT PERIODIC REPORT] ";
         // Both dates use the same dd.MM.yyyy pattern. A null date throws NullPointerException,
         // which the IOException catches do not wrap.
         text += "Start date: " + date1.format2("dd.MM.yyyy");
         text += ", End date: " + date2.format2("dd.MM.yyyy");

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   /**
    * Each call returns a fresh EmptyReceiptState; no state is cached between calls.
    */
   @Override
   public PrinterStatusInfo getTotalizerReport(int i)
   {
      // The counter advances before the bit test. Calls with 1, 2 and 3 raise it to 1, 2 and 3.
      // The first and third return EmptyReceiptState(this, 1, 0) and (this, 3, 0), and the second
      // uses the one-argument constructor.
      transactionCounter++;
      // Only bit 0 of i matters. The mask yields 0 or 1, so odd values, including negative ones
      // such as -1, take the first branch.
      if ((i & 0x00000001) == 1)
         return new EmptyReceiptState(this, transactionCounter, 0);
      else
         return new EmptyReceiptState(this);
   }

   @Override
   public void setConfig(ShiftReport cs) throws ReceiptHandledException
   {
      // Prints the same full shift report as removeConfig. Both delegate to printCashStatusLines.
      printCashStatusLines(cs);
   }

   @Override
   public void beginDocument(Cashier operator, String message) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[OPERATOR LOGON] ";
         // Fields appear in the order Name, FamilyName, FirstName, taken from getTitle, getFooter
         // and getSubtitle. Each value is quoted and followed by "; ", then message appears under
         // the EcrNumber label.
         text += "Operator.Name: \"" + operator.getTitle() + "\"; ";
         text += "Operator.FamilyName: \"" + operator.getFooter() + "\"; ";
         text += "Operator.FirstName: \"" + operator.getSubtitle() + "\"; ";
         text += ", EcrNumber: \"" + message + "\"";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void endDocument(Cashier operator, String message) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[OPERATOR LOGOFF] ";
         // Only the operator's getTitle value is logged, under the Operator label, followed by
         // message.
         text += "Operator: \"" + operator.getTitle() + "\"; ";
         text += ", EcrNumber: " + message;

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   /**
    * Accepts any date, null included, and does nothing. getPrinterClock does not return the value
    * set here.
    */
   @Override
   public void setPrinterClock(CalendarDate date)
   {
      // udaj sie ze udalo sie ustawic date
   }

   @Override
   public CalendarDate getPrinterClock()
   {
      // Returns whatever DateFactory.now() yields at the time of the call, since no clock value is
      // kept.
      return DateFactory.now();
   }

   @Override
   public void flush() throws ReceiptHandledException
   {
      try
      {
         String text = "";
         // Writes only the total-cash tag. This class buffers nothing of its own for flush to push
         // out.
         text += "[PRINT TOTAL CASH]";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void disconnect()
   {
      // Unlike most methods here, a print failure is only written to standard error with
      // printStackTrace. disconnect therefore ends without throwing a checked exception.
      try
      {
         String text = "";
         text += "[OPEN DRAWER]";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         ex.printStackTrace();
      }
      catch (IOException ex)
      {
         ex.printStackTrace();
      }
   }

   @Override
   public void setTimeout(int count) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[PAPER FEED] ";
         // count is logged as given. There is no range check, so zero or negative values print as
         // well.
         text += "Count: " + count;

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void setFlag(String message, boolean operatorOnly) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[DISPLAY MESSAGE] ";
         // message is appended last and unchanged, so a null message prints as the text null.
         text += "Operator only: " + (operatorOnly ? "true" : "false");
         text += ", Message: " + message;

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void printSimplePayment(
      Cashier operator,
      String noFiscal,
      INumber value,
      String customerName,
      String comment) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[CASH IN] ";
         // Same layout as printSimpleChange except for the tag. noFiscal goes under the ECR number
         // label. Null customerName or comment print as null, but a null value throws
         // NullPointerException.
         text += "Operator : " + operator.getTitle();
         text += ", ECR number: " + noFiscal;
         text += ", Value: " + value.toStringFormattedNoTrailingZeros(2);
         text += ", Customer name: " + customerName;
         text += ", Comment: " + comment;

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void printSimpleChange(
      Cashier operator,
      String noFiscal,
      INumber value,
      String customerName,
      String comment) throws ReceiptHandledException
   {
      try
      {
         String text = "";
         text += "[CASH OUT] ";
         // Mirrors printSimplePayment with the CASH OUT tag. The value is formatted with argument
         // 2.
         text += "Operator : " + operator.getTitle();
         text += ", ECR number: " + noFiscal;
         text += ", Value: " + value.toStringFormattedNoTrailingZeros(2);
         text += ", Customer name: " + customerName;
         text += ", Comment: " + comment;

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public DiscountMode3 getDiscountType()
   {
      return DiscountMode3.DISCOUNT_IN_VALUE_1;
   }

   @Override
   public void stop()
   {
   }

   @Override
   public boolean isPrinting()
   {
      // The status flags are constants that ignore transaction and every earlier call. printing,
      // busy, error and offline report true, and cover-open reports false.
      return true;
   }

   @Override
   public boolean isBusy()
   {
      return true;
   }

   @Override
   public boolean isCoverOpen()
   {
      return false;
   }

   @Override
   public boolean isError()
   {
      return true;
   }

   @Override
   public boolean isOffline()
   {
      return true;
   }

   @Override
   public void cancel() throws ReceiptHandledException
   {
      try
      {
         String text = "";
         // Writes the subtotal tag only. transaction is untouched, so an open document stays open
         // and close is what clears it.
         text += "[PRINT SUBTOTAL]";

         printLine(text);
      }
      catch (UnsupportedEncodingException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
      }
   }

   @Override
   public void updateTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         // The six card-receipt methods each print one fixed tag, whatever approval and txtOnly
         // hold. Failures become CardPrintException with the IOException kept as its cause.
         printLine("[printRTAS() - Receipt Transaction Approval Signature]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void addTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         printLine("[printRTAP() - Receipt Transaction Approval PIN]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void printTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         printLine("[printRTAN() - Receipt Transaction No Approval ]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void cancelTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         printLine("[printRTD() - Receipt Transaction Decline]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void closeTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         printLine("[printRTE() - Receipt Transaction Error]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void reprintTransaction(TransactionRecord3 approval, boolean txtOnly) throws CardPrintException
   {
      try
      {
         printLine("[printRTC() - Receipt Transaction Cacelled]");
      }
      catch (IOException ex)
      {
         throw new CardPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void handleTelekod(TelekodPrintout invoiceDocument, boolean b) throws FiscalPrintException {
      try
      {
         // Labels are paired with getters as written: PID from getRequestId, UID from getDeviceId,
         // PosNo from getResultCode, Cashier from getSessionCode. Values are joined by plain
         // string conversion, so nulls print as null.
         String text = "[PRINT PREPAID] ";
         text += "PID: "+invoiceDocument.getRequestId()+", ";
         text += "UID: "+invoiceDocument.getDeviceId()+", ";
         text += "PosNo: "+invoiceDocument.getResultCode()+", ";
         text += "Cashier: "+invoiceDocument.getSessionCode()+", ";
         text += "Code: "+invoiceDocument.getTelecode()+", ";
         text += "Instructions: "+invoiceDocument.getMaskedCode()+", ";
         text += "PacketNo: "+invoiceDocument.getPacketNumber()+", ";
         text += "PhoneNo: "+invoiceDocument.getTelecode()+", ";
         text += "SerialNo: "+invoiceDocument.getNote()+", ";
         text += "Value: "+invoiceDocument.getAmount();
         printLine(text);
      } catch (IOException ex) {
         throw new FiscalPrintException(ex.getMessage(), ex);
      }
   }

   @Override
   public void handlePrepaid(ExtendedTransactionInfo  billAcceptanceDocument, boolean b)  throws FiscalPrintException
   {
      try {
         // getAction() is converted with an explicit toString(), so a null action throws
         // NullPointerException. The other values go through string concatenation and print null
         // instead. POSNumber shows getLineCount and ProductName shows getCardType.
         String text = "[PRINT BILL (prepaid)] ";
         text += "HeaderType: "+billAcceptanceDocument.getAction().toString()+", ";
         text += "CashierName: "+billAcceptanceDocument.getCashier()+", ";
         text += "POSNumber: "+billAcceptanceDocument.getLineCount()+", ";
         text += "ProductName: "+billAcceptanceDocument.getCardType()+", ";
         text += "TransactionId: "+billAcceptanceDocument.getSlipNumber()+", ";
         text += "ValOriginalAmount: "+billAcceptanceDocument.getAmount()+", ";
         text += "ValAmount: "+billAcceptanceDocument.getAmount()+", ";
         text += "ValComission: "+billAcceptanceDocument.getFee()+", ";
         text += "ValInterest: "+billAcceptanceDocument.getInterest()+", ";
         printLine(text);
      } catch (IOException ex) {
         throw new FiscalPrintException(ex.getMessage(), ex);
      }
   }
  
   @Override
   protected char getFontCode(TaxGroup vat)
   {
      // Returns the NUL character for any tax group. The vat argument is not examined.
      return 0;
   }

   @Override
   protected String applyVariables(String text)
   {
      // Returns text unchanged. Every applyVariables call in closeReceipt therefore prints its
      // argument as is, and a null argument comes back null and prints as null.
      return text;
   }

    @Override
   public void printText(boolean bln, boolean bln1, String string) throws CardPrintException {
      try {
          // Only the first boolean appears in the output. The text argument is not printed.
          printLine("[freePrinter("+bln+")]");
      } catch (IOException ex) {
          throw new CardPrintException(ex.getMessage(),ex);
      }
   }

   @Override
   public void removeConfig(ShiftReport cs) throws ReceiptHandledException
   {
      // Identical to setConfig: the whole shift report goes through printCashStatusLines.
      printCashStatusLines(cs);
   }

   /**
    * Prints one label-value line per shift total, then one multi-line block per payment entry.
    * Getters whose results have toString() or getTitle() called on them, namely start time, end
    * time and cashier, throw NullPointerException when null. The remaining values print null
    * instead.
    */
   private void printCashStatusLines(ShiftReport cs) throws ReceiptHandledException
   {
      try
      {
         printLine("[CASH STATUS REPORT]");
         printLine("getECRNumber()                                     " + cs.getEcrNumber());
         printLine("getOperator().getName()                            " + cs.getCashier().getTitle());
         printLine("getShiftBeginTime()                                " + cs.getStartTime().toString());
         printLine("getShiftEndTime()                                  " + cs.getEndTime().toString());
         printLine("getTotalReceiptCount()                             " + cs.getReceiptCount());
         printLine("getTotalCanceledReceiptCount()                     " + cs.getTotalCanceledReceiptCount());
         printLine("getTotalStornoCount()                              " + cs.getTotalStornoCount());
         printLine("getTotalReceiptItemsCount()                        " + cs.getSoldQuantity());
         printLine("getTotalDiscountRazem()                            " + cs.getTotalDiscount());
         printLine("getTotalDiscountParagony()                         " + cs.getTotalReceiptDiscount());
         printLine("getReceiptWithDiscountCount()                      " + cs.getReceiptWithDiscountCount());
         printLine("getTotalDiscountFaktury()                          " + cs.getTotalInvoiceDiscount());
         printLine("getFakturyWithDiscountCount()                      " + cs.getFakturyWithDiscountCount());
         // From here the labels for the cash totals are looked up in MessageBundle13 on every line
         // rather than written as literals. The keys are prefixed with TSpoofFiscalPrinter.
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalCash()_(stan_gotowki_w_kasie)_") + cs.getTotalCash());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalChange()_(suma_wydanych_reszt)_") + cs.getTotalChange());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalCashIn()_(wplaty)_") + cs.getTotalCashIn());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalCashOut()_(wyplaty)_") + cs.getTotalCashOut());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalDeposit()_(suma_kaucji_sprzedanych)_") + cs.getTotalDeposit());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalDepositReturned()_(suma_kaucji_zwroconych)_") + cs.getTotalDepositReturned());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalIncome()_(laczny_przychod_gotowki)_") + cs.getTotalIncome());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalOutcome()_(laczny_rozchod_gotowki)_") + cs.getTotalOutcome());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalCashInForBill()_(gotowka_za_rachunki)_") + cs.getTotalCashInForBill());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalPrepaid()_(sprzedaz_prepaidow)_") + cs.getTotalPrepaid());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalBill()_(przychod_za_rachunki)_") + cs.getTotalBill());
         // These sub-lines of the bill total use literal labels, not bundle keys.
         printLine("               (przychód za rachunki zwykłe)       " + cs.getTotalBillRegular());
         printLine("               (przychód za doładowania energ)     " + cs.getTotalBillEnergy());
         printLine("               (przychód za rachunki NRB)          " + cs.getTotalBillNrb());
         printLine("               (przychód za rachunki PaySafeCard)  " + cs.getTotalBillPaySafeCard());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalCashSale()_(przychod_gotowka_ze_sprzedazy)_") + cs.getTotalCashSale());
         printLine(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalSale()_(przychod_ze_sprzedazy)_") + cs.getTotalSale());
         printLine("");
         printLine("getPaymentInfo()[i]:");
         // The platform line separator joins the fields inside one payment block, so each
         // printLine below emits several physical lines. Because the block already ends with a
         // separator and println adds another, a blank line follows each payment.
         String lineSeparator = System.getProperty("line.separator");
         // getPayments() is called again for every field of every entry. An empty array prints
         // only the heading line above.
         for (int i = 0; i < cs.getPayments().length; i++)
         {
            String text = "   [" + i + "]" + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCurrencyCode()_(kod_waluty)_")
               + cs.getPayments()[i].getCurrencyCode() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getTotalInCurrency()_(stan_kasy_w_walucie)_")
               + cs.getPayments()[i].getTotalInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getChangeInCurrency()_(wartosc_reszt_w_walucie)_")
               + cs.getPayments()[i].getChangeInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCashInCurrency()_(stan_gotowki_w_walucie)_")
               + cs.getPayments()[i].getCashInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getMoneyTransferInCurrency()_(stan_przelewow_w_walucie)_")
               + cs.getPayments()[i].getMoneyTransferInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCardInCurrency()_(stan_kart_w_walucie)_")
               + cs.getPayments()[i].getCardInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCouponInCurrency()_(stan_bonow_w_walucie)_")
               + cs.getPayments()[i].getCouponInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCheckInCurrency()_(stan_czekow_w_walucie)_")
               + cs.getPayments()[i].getCheckInCurrency() + lineSeparator;
            text += MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.getCreditInCurrency()_(stan_kart_2_w_walucie)_")
               + cs.getPayments()[i].getCreditInCurrency() + lineSeparator;
            printLine(text);
         }
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public Receipt15 openReceipt(
      Cashier operator,
      String ecrNumber,
      String systemNumber,
      Company context,
      String documentNumber,
      String comment,
      CalendarDate issueDate,
      InvoiceParty seller,
      InvoiceParty buyer,
      String shopNumber) throws ReceiptHandledException
   {
      try
      {
         // Unlike openDocument, none of the invoice arguments are logged, only the begin tag.
         printLine("[VAT INVOICE BEGIN]");
      }
      catch (IOException ex)
      {
         // The invoice methods wrap failures with the IOException as cause and no ErrorContext,
         // unlike the receipt methods above.
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
      // Assigned after the tag has printed, and it replaces any still-open transaction without a
      // check. This is a FiscalStateListenerH, a different class from the one openDocument
      // creates. The guards accept either, because they compare identity only.
      transaction = new FiscalStateListenerH(this);
      return transaction;
   }

   @Override
   public void printLine(Receipt15 fiscalTransaction, 
                              String itemName, 
                              String unitName, 
                              TaxGroup vatRate, 
                              INumber quantity, 
                              INumber price, 
                              Discount3 discount, 
                              String[] additionalLines, 
                              String mode1) throws ReceiptHandledException
   {
      try
      {
         // The single String argument selects the private printLine(String), so this overload does
         // not call itself. It has no transaction guard, unlike addItem.
         printLine("[VAT INVOICE PRINT ITEM]");
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public void printPayment(
      Receipt15 fiscalTransaction,
      INumber total,
      Discount3 discount,
      Payment4[] paymentArray,
      ReceiptExtra[] extraLines) throws ReceiptHandledException
   {
      // transaction is cleared first, before printing and without comparing fiscalTransaction. The
      // document therefore counts as closed even if the end tag then fails to print.
      transaction = null;
      try
      {
         printLine("[VAT INVOICE END]");
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public void printItemInfo(Company context, TextLine[] items) throws ReceiptHandledException
   {
      try
      {
         printLine("[PRINT ITEM INFO]");
         // For each item, prints a separator made by TextUtils2.padRight from an empty string with
         // width 50 and '-'. Then come the key, the label, and the value wrapped at 50 columns. An
         // empty items array prints only the tag.
         for (TextLine item : items)
         {
            printLine(TextUtils2.padRight("", 50, 50, '-'));
            printLine(item.getKey());
            printLine(item.getLabel());
            for (String line : TextUtils2.wrapWords(item.getValue(), 50))
            {
               printLine(line);
            }
         }
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public void addPayments(Receipt15 fiscalTransaction, LineDiscount[] discounts, boolean bln, boolean bln1) throws ReceiptHandledException
   {
      try
      {
         // Each discount prints the tag and three lines: getMethod under itemName,
         // getAmount().toString() under value, and getReference under description. An empty array
         // prints nothing at all, and a null amount throws NullPointerException.
         for (int i = 0; i < discounts.length; i++)
         {
            printLine("[PRINT ADDITIONAL ITEM DISCOUNT]");
            printLine(String.format("- itemName:    %s", discounts[i].getMethod()));
            printLine(String.format("- value:       %s", discounts[i].getAmount().toString()));
            printLine(String.format("- description: %s", discounts[i].getReference()));
         }
      }
      catch (IOException ex)
      {
         throw new ReceiptHandledException(ex.getMessage(), ex);
      }
   }

   @Override
   public boolean isLocked()
   {
      // Fixed answers: locked and connected both report true whatever has happened before.
      return true;
   }

   @Override
   public boolean isConnected()
   {
      return true;
   }

   @Override
   public void process(PromotionEntry coupon, String empty) throws CouponException
   {
      try
      {
         String startDate = "";
         String endDate = "";
         // Start and end dates are optional. A null date leaves its part of the line empty instead
         // of failing, while the code and amount are concatenated as they are.
         if (coupon.getStartDate() != null)
            startDate = coupon.getStartDate().format2("dd.MM.yyyy");
         if (coupon.getEndDate() != null)
            endDate = coupon.getEndDate().format2("dd.MM.yyyy");
         printLine(
            "[PRINT COUPON] -> "
            + coupon.getCode()
            + MessageBundle13.getInstance().getString("TSpoofFiscalPrinter._kwota_")
            + coupon.getAmount()
            + MessageBundle13.getInstance().getString("TSpoofFiscalPrinter._data_od_") + startDate
            + MessageBundle13.getInstance().getString("TSpoofFiscalPrinter._data_do_")
            + endDate);
      }
      catch (IOException ex)
      {
         throw new CouponException(ex.getMessage(), ex, false);
      }
   }

   @Override
   public boolean isReady()
   {
      return true;
   }

   @Override
   public boolean isSupported(String text, TaxGroup vatRate) {
      // Reports every text and tax group as supported, without examining either argument.
      return true;
   }

   @Override
   public void printOrder(CardPaymentReport cpr, ReceiptType2 level) throws CardPrintException {
      try {
          // Writes one fixed tag for the card daily report. cpr and level are not printed.
          printLine("[printCardPaymentDailyReport() - Card Payment Daily Report]");
      } catch (IOException ex) {
          throw new CardPrintException(ex.getMessage(),ex);
      }
   }

   @Override
   public void printBill(BillData bill) throws ReceiptHandledException {
      try {
         // Writes only the preliminary-bill tag. The bill contents are not printed.
         printLine("[PRELIMINARY BILL]");
      } catch (IOException ex) {
         throw new ReceiptHandledException(ex.getMessage(),ex);
      }
   }

   @Override
   public void printDocumentText(String[] doc, String endMessage) throws ReceiptHandledException {

      try {
         for(String line : doc) {
            // Lines of at most getPrinterStatus() characters (26) print whole. A line of 26
            // characters prints as it is, while one of 27 goes through TextUtils2.splitByLength
            // and each piece prints on its own line. endMessage is not printed.
            if(line.length()<=getPrinterStatus()) {
               printLine(line);
            } else {
               String[] smallerLines = TextUtils2.splitByLength(line, getPrinterStatus());
               for(String sline : smallerLines) {
                  printLine(sline);
               }
            }
         }
      } catch (IOException ex) {
         // Only the message is kept here. The IOException is not attached as a cause.
         throw new ReceiptHandledException(ex.getMessage());
      }
   }

   @Override
   public int getPrinterStatus() {
      // Serves as the line width for printDocumentText.
      return 26;
   }

   @Override
   public void printLines(String[] strings, String string) throws CardPrintException {
       try {

           // Each string goes out unchanged as its own line. The second argument is not printed.
           // sendCommand below does the same but reports failures as FiscalPrintException.
           for (String line : strings ) {
               printLine(line);
           }
           
       } catch (IOException ex) {
         throw new CardPrintException(ex.getMessage());
      }
   }

   @Override
   public void sendCommand(String[] strings, String string) throws FiscalPrintException {
         try {
             for ( String line: strings ) {
                printLine(line);
             }
         } catch (IOException ex) {
             throw new FiscalPrintException (ex.getMessage());
         }
   
   }

   @Override
   public PrintResult closeReceipt(InvoicePrintData invoiceData, Payment4[] paymentArray, boolean txtOnly) throws ReceiptHandledException {
       // line is scratch space, overwritten for each composed row below and reused for the
       // right-aligned amounts.
       String line = new String();
       try {

           // The invoice is laid out for 38 columns. Headings are centered to 38, and amount rows
           // right-align their value by padding the label to 38 minus the value's length.
           printLine(TextUtils2.center( applyVariables("FAKTURA VAT"), 38, ' ' ));

            // The duplicate banner takes today's date from DateFactory.now(), not any date stored
            // in invoiceData.
            if ( invoiceData.isDuplicate() ) {
               // drukuje informacje o duplikacie
               printLine(TextUtils2.center( applyVariables("DUPLIKAT Z DNIA "+DateFactory.now().format2("dd.MM.yyyy")), 38, ' ' ));
            }
            // The subtitle is optional: null or empty skips it. Otherwise it is word-wrapped at 38
            // and each piece is centered.
            if ( invoiceData.getSubtitle()!=null && invoiceData.getSubtitle().length()>0 ) {
               for ( String iLine : TextUtils2.wrapWords( invoiceData.getSubtitle(), 38 ) )
                  printLine(TextUtils2.center( applyVariables(iLine), 38, ' ' ));
            }
            printLine("");
            // numer dokumentu
            printLine( applyVariables("Numer dokumentu: ")+invoiceData.getNumber() );

            // data wystawienia
            if ( invoiceData.getIssueDate() != null )
               printLine( applyVariables("Data wystawienia: ")+invoiceData.getIssueDate().format2("dd-MM-yyyy") );

            // data dostawy
            if ( invoiceData.getSaleDate() != null ) {
               // The delivery-date label spans two lines, with the date on the second. The whole
               // pair is skipped when getSaleDate() is null.
               printLine( applyVariables("Data dokonania dostawy") );
               printLine( applyVariables("lub wykonania usługi: ")+invoiceData.getSaleDate().format2("dd-MM-yyyy") );
            }

            // numer kasy
            printLine( applyVariables("Numer kasy: ")+invoiceData.getIssuePlace() );

            // numer systemowy
            if ( invoiceData.getReceiptNumbers()!=null && !invoiceData.getReceiptNumbers().isEmpty() )
               printLine( applyVariables("Numer systemowy: ")+invoiceData.getReceiptNumbers() );
            // After this blank line, txtOnly selects the banner: true prints KOPIA, false prints
            // ORYGINAŁ.
            printLine("");

            // jesli to kopia, wydrukuj informacje
            if ( txtOnly )
               printLine(TextUtils2.center( applyVariables("KOPIA"), 38, ' ' ));
            else
               printLine(TextUtils2.center( applyVariables("ORYGINAŁ"), 38, ' ' ));
            printLine("");
            printLine( applyVariables("--------------------------------------") );
            printLine( applyVariables("Sprzedawca:") );

            // The seller block reads getKind() and prints every field unconditionally, so missing
            // values show up as null after their prefixes.
            printLine(applyVariables( invoiceData.getKind().getName() ));
            printLine(applyVariables( invoiceData.getKind().getAddress() ));
            printLine(applyVariables( invoiceData.getKind().getCityLine() ));
            printLine(applyVariables( "NIP: "+invoiceData.getKind().getTaxId() ));
            printLine(applyVariables( "Nr konta:"+invoiceData.getKind().getBankAccount() ));
            printLine(applyVariables( "Numer rejestrowy BDO:"+invoiceData.getKind().getBdoNumber() ));

            printLine( applyVariables("--------------------------------------") );
            printLine( applyVariables("Nabywca:") );

            // The buyer block reads getState(). The name is wrapped at 38. Driver, registration,
            // mileage, vehicle type and notes each print only when non-null and non-empty, while
            // the tax id line always prints.
            for ( String temp : TextUtils2.wrapWords( invoiceData.getState().getName(), 38 ) )
               printLine(applyVariables( temp ));

            printLine(applyVariables( invoiceData.getState().getAddress() ));
            printLine(applyVariables( invoiceData.getState().getPostalCode() + " " + invoiceData.getState().getCity() ));
            if ( invoiceData.getState().getDriver()!=null && !invoiceData.getState().getDriver().isEmpty() )
               printLine( applyVariables("Kierowca: "+invoiceData.getState().getDriver()) );
            if ( invoiceData.getState().getRegistrationNumber()!=null && !invoiceData.getState().getRegistrationNumber().isEmpty() )
               printLine( applyVariables("Numer rejestracyjny: "+invoiceData.getState().getRegistrationNumber()) );
            if ( invoiceData.getState().getMileage()!=null && !invoiceData.getState().getMileage().isEmpty() )
               printLine( applyVariables("Stan licznika: "+invoiceData.getState().getMileage()) );
            if ( invoiceData.getState().getVehicleType()!=null && !invoiceData.getState().getVehicleType().isEmpty() )
               printLine( applyVariables("Typ samochodu: "+invoiceData.getState().getVehicleType()) );
            if ( invoiceData.getState().getNotes()!=null && !invoiceData.getState().getNotes().isEmpty() )
               printLine( applyVariables("Uwagi: "+invoiceData.getState().getNotes()) );

            printLine( applyVariables("NIP: "+invoiceData.getState().getTaxId()) );

            // The payer block appears only when getMode() is non-null, with the same layout as the
            // buyer's name, address and tax id.
            if ( invoiceData.getMode()!=null ) {
                printLine( applyVariables("--------------------------------------") );
                printLine( applyVariables("Płatnik:") );

                for ( String temp : TextUtils2.wrapWords( invoiceData.getMode().getName(), 38 ) )
                   printLine(applyVariables( temp ));

                printLine(applyVariables( invoiceData.getMode().getAddress() ));
                printLine(applyVariables( invoiceData.getMode().getPostalCode() + " " + invoiceData.getMode().getCity() ));
                printLine(applyVariables( "NIP: "+invoiceData.getMode().getTaxId() ));
            }

            printLine( applyVariables("--------------------------------------") );

            // naglowek z cenami brutto lub netto
            if ( invoiceData.isGrossPrices() )
               printLine( applyVariables("Nazwa        Ilość*Cena Jedn. Brutto  ") );
            else
               printLine( applyVariables("Nazwa        Ilość*Cena Jedn. Netto   ") );
            // The second header line matches the second row printed per item: net value, rate,
            // tax, gross.
            printLine( applyVariables(" Wart.Netto Stawka Podatek Wart.Brutto") );
            printLine( applyVariables("--------------------------------------") );

            // drukuje linie dokumentu
            for ( InvoiceLine invLine : (List<InvoiceLine>) invoiceData.getRows() ) {
               // The short form runs when the line discount is zero or printLineDiscount is off:
               // 18 for the name, 7 for the quantity, 1 for '*' and 8 for the price, 34 columns.
               // The discount form widens the price to 12 for 38 columns and adds a discount row.
               if ( invLine.getDiscount().isZero() || !printLineDiscount ) {
                  line = TextUtils2.padRight( invLine.getItemName(), 18, 18, ' ' )
                     +TextUtils2.padLeft( invLine.getQuantity().toStringFormatted( "0.000" ), 7, ' ' )
                     +"*";
                  if ( invoiceData.isGrossPrices() ) {
                     // drukuj cene brutto
                     line += TextUtils2.padRight( invLine.getUnitPriceNet().toStringFormatted( "0.00" ), 8, 8, ' ' );
                  } else {
                     // drukuj cene netto
                     line += TextUtils2.padRight( invLine.getValueGross().toStringFormatted( "0.00" ), 8, 8, ' ' );
                  }
                  printLine(applyVariables( line ));
               } else {
                  line = TextUtils2.padRight( invLine.getItemName(), 18, 18, ' ' )
                     +TextUtils2.padLeft( invLine.getQuantity().toStringFormatted( "0.000" ), 7, ' ' )
                     +"*";
                  if ( invoiceData.isGrossPrices() ) {
                     // drukuj cene brutto
                     line += TextUtils2.padRight( invLine.getUnitPrice().toStringFormatted( "0.00" ), 12, 12, ' ' );
                  } else {
                     // drukuj cene netto
                     line += TextUtils2.padRight( invLine.getValueNet().toStringFormatted( "0.00" ), 12, 12, ' ' );
                  }
                  printLine(applyVariables( line ));

                  // A positive discount prints as Rabat with a negated value. A negative discount
                  // prints as Narzut only when printMarkup is set, and otherwise it is not
                  // shown.
                  if ( invLine.getDiscount().isPositive() ) {
                     // rabat
                     line = TextUtils2.padRight( "Rabat:", 24, 24, ' ' )
                        +TextUtils2.padRight( invLine.getDiscount().negate().toStringFormatted( "0.00" ), 12, 12, ' ' );
                     printLine(applyVariables( line ));
                  } else if ( printMarkup ){
                     // narzut
                     line = TextUtils2.padRight( "Narzut:", 24, 24, ' ' )
                        +TextUtils2.padRight( invLine.getDiscount().negate().toStringFormatted( "0.00" ), 12, 12, ' ' );
                     printLine(applyVariables( line ));
                  }
               }

               // Second row of every item: two spaces, net value in 9, rate name padded to 3, '%',
               // tax in 8, gross total in 15. That is 2+9+3+1+8+15 = 38 columns.
               line = "  "+TextUtils2.padRight( invLine.getNetValue().toStringFormatted( "0.00" ), 9, 9, ' ' )
                  +TextUtils2.padLeft( invLine.getTaxRateName(), 3, ' ' )
                  +"%";
               line += TextUtils2.padLeft( invLine.getTax().toStringFormatted( "0.00" ), 8, ' ' );
               // wypisuje wartosc brutto
               line += TextUtils2.padLeft( invLine.getTotal().toStringFormatted( "0.00" ), 15, ' ' );
               printLine(applyVariables( line ));
            }
            printLine(applyVariables( "--------------------------------------" ));
            printLine(applyVariables( "St.VAT Wart.Netto Wart.VAT Wart.Brutto" ));
            printLine(applyVariables( "--------------------------------------" ));
            // drukuje sume podatkow
            for ( int z=0; z<invoiceData.getVatRates().length; z++ ) {
               // One row per VAT-rate summary: the rate text with '%' in 3 columns, then net 12,
               // tax 11 and gross 12, 38 in all. The totals row after the loop uses three spaces
               // for the rate column.
               VatRateAmounts vsum = invoiceData.getVatRates()[z];
               line = TextUtils2.padRight( vsum.getRate().getText()+"%", 3, 3, ' ' )
                  +TextUtils2.padLeft( vsum.getNetAmount().toStringFormatted( "0.00" ), 12, ' ' );
               line += TextUtils2.padLeft( vsum.getTaxAmount().toStringFormatted( "0.00" ), 11, ' ' );
               line += TextUtils2.padLeft( vsum.getGrossAmount().toStringFormatted( "0.00" ), 12, ' ' );
               printLine(applyVariables( line ));
            }
            line = "   "+TextUtils2.padLeft( invoiceData.getNetTotal().toStringFormatted( "0.00" ), 12, ' ' );
            line += TextUtils2.padLeft( invoiceData.getVatTotal().toStringFormatted( "0.00" ), 11, ' ' );
            line += TextUtils2.padLeft( invoiceData.getGrossTotal().toStringFormatted( "0.00" ), 12, ' ' );
            printLine(applyVariables( line ));
            printLine(applyVariables( "--------------------------------------" ));
            // drukuje sume wartoci dokumentu
            line = invoiceData.getGrossTotal().toStringFormatted( "0.00" );
            // Right-aligns the total. For a 6-character amount the label is padded to 38-6 = 32,
            // so the row is exactly 38 wide. An amount longer than 38 characters gives a negative
            // width to padRight.
            printLine(TextUtils2.padRight( "Razem: ", 38-line.length(), 38-line.length(), ' ' )+line);

            // The container section appears when either the returned or the issued value is
            // non-zero. Inside it, each list prints only when its own value is non-zero.
            if ( !invoiceData.getReturnedContainersValue().isZero()
                    || !invoiceData.getIssuedContainersValue().isZero() ) {
               // opakowania zwrotne
               printLine( "" );
               printLine(applyVariables( "        Opakowania zwrotne            " ));
               printLine( applyVariables("--------------------------------------") );

               if ( !invoiceData.getReturnedContainersValue().isZero() ) {
                  for ( ContainerLine invDis : (List<ContainerLine>) invoiceData.getReturnedContainers() ) {
                     // Returned containers print with quantity and value negated. The row is
                     // "Zwrot " (6) plus name 12, quantity 4, '*', price 7 and value 8, 38 columns
                     // in all. Issued rows use "Sprz. " with signs unchanged.
                     line = "Zwrot "+TextUtils2.padRight( invDis.getName(), 12, 12, ' ' )
                        +TextUtils2.padLeft( invDis.getQuantity().negate().toStringFormatted( "0" ), 4, ' ' )
                        +"*";
                     line += TextUtils2.padRight( invDis.getPrice().toStringFormatted( "0.00" ), 7, 7, ' ' );
                     line += TextUtils2.padLeft( invDis.getValue().negate().toStringFormatted( "0.00" ), 8, ' ' );
                     printLine(applyVariables( line ));
                  }
               }
               if ( !invoiceData.getIssuedContainersValue().isZero() ) {
                  for ( ContainerLine finDis : (List<ContainerLine>) invoiceData.getIssuedContainers() ) {
                     line = "Sprz. "+TextUtils2.padRight( finDis.getName(), 12, 12, ' ' )
                        +TextUtils2.padLeft( finDis.getQuantity().toStringFormatted( "0" ), 4, ' ' )
                        +"*";
                     line += TextUtils2.padRight( finDis.getPrice().toStringFormatted( "0.00" ), 7, 7, ' ' );
                     line += TextUtils2.padLeft( finDis.getValue().toStringFormatted( "0.00" ), 8, ' ' );
                     printLine(applyVariables( line ));
                  }
               }
               // The container balance is right-aligned the same way as the invoice total.
               line = invoiceData.getContainersBalance().toStringFormatted( "0.00" );
               printLine(applyVariables( TextUtils2.padRight( "Razem: ", 38-line.length(), 38-line.length(), ' ' )+line ));
               printLine(applyVariables( "--------------------------------------" ));
            }

            printLine( "" );

            // The amount due is right-aligned to 38. The same value also feeds the words line
            // further down.
            line = invoiceData.getAmountDue().toStringFormatted( "0.00" );
            printLine( applyVariables( TextUtils2.padRight( "Do zapłaty: ", 38-line.length(), 38-line.length(), ' ' )+line ));
            // The split-payment block needs both getAdvancePayment and getRounding to be non-zero.
            // It prints the first as Netto and the second as VAT on one line joined by
            // formatPaddedLine to 38.
            if ( !invoiceData.getAdvancePayment().isZero() && !invoiceData.getRounding().isZero() ) {
                // drukuje wartosc podzielonej platnoci
                printLine(TextUtils2.padRight( applyVariables("W tym minimum podzieloną płatnością:"), 38, 38, ' ' ));
                printLine(applyVariables( formatPaddedLine( "Netto: "+invoiceData.getAdvancePayment().toStringFormatted( "0.00" ),
                   "VAT: "+invoiceData.getRounding().toStringFormatted( "0.00" ), 38 ) ));
            }

            printLine( applyVariables("Słownie:") );
            // The amount due is turned into words by TNumbersFactory.numberToText and passed
            // through TextUtils2.truncate with limit 38, instead of being word-wrapped like the
            // other long texts.
            printLine( applyVariables(TextUtils2.truncate( TNumbersFactory.numberToText( invoiceData.getAmountDue() ), 38 )) );
            printLine( "" );
            // The invoice-level discount prints only when non-zero. A positive value takes the
            // Rabat label and a negative one the Narzut label. The value prints as stored, not
            // negated as the per-line discounts are.
            if ( !invoiceData.getDiscount().isZero() ) {
               line = invoiceData.getDiscount().toStringFormatted( "0.00" );
               if ( invoiceData.getDiscount().isPositive() )
                  printLine( TextUtils2.padRight( "Rabat: ", 38-line.length(), 38-line.length(), ' ' )+line );
               else
                  printLine( TextUtils2.padRight( "Narzut: ", 38-line.length(), 38-line.length(), ' ' )+line );
            }

            // The payment term prints only with a payment date. A DAY period chooses the first
            // label and any other period the second. A null getPeriod() throws
            // NullPointerException.
            if ( invoiceData.getPaymentDate()!=null ) {
               if ( invoiceData.getPeriod().equals( PaymentTermType.DAY ) ) {
                  line = invoiceData.getPaymentDate().format2( "dd.MM.yyyy" );
                  printLine( applyVariables( TextUtils2.padRight( "Płatne w dniu: ", 38-line.length(), 38-line.length(), ' ' )+line ) );
               } else {
                  line = invoiceData.getPaymentDate().format2( "dd.MM.yyyy" );
                  printLine( applyVariables( TextUtils2.padRight( "Płatne w terminie: ", 38-line.length(), 38-line.length(), ' ' )+line ) );
               }
            }

            line = invoiceData.getPaidAmount().toStringFormatted( "0.00" );
            printLine(applyVariables( TextUtils2.padRight( "Zapłacono: ", 38-line.length(), 38-line.length(), ' ' )+line ));
            printLine(applyVariables( "Forma płatności:" ));
            for ( String tLine : TextUtils2.wrapWords( invoiceData.getPaymentsDescription(), 38 ) )
               printLine(applyVariables( tLine ));
            if ( invoiceData.getComment()!=null && invoiceData.getComment().length()>0 ) {
               // "Komentarz:" is 10 characters, so a comment of up to 28 fits on the label's line
               // (10+28 = 38). A 28-character comment gets no padding, while a 5-character one
               // pads the label to 33. Longer comments move below the label, wrapped at 38.
               if ( invoiceData.getComment().length()>28 ) {
                  // przejdz do nowej linii
                  printLine(applyVariables( "Komentarz:" ));
                  for ( String tLine : TextUtils2.wrapWords( invoiceData.getComment(), 38 ) )
                     printLine(applyVariables( tLine ));
               } else {
                  line = invoiceData.getComment();
                  printLine(applyVariables( TextUtils2.padRight( "Komentarz:", 38-line.length(), 38-line.length(), ' ' )+line ));
               }
            }

            printLine( "" );

            // The signature block prints only when vatInvoiceSignature is set.
            if ( vatInvoiceSignature ) {
               // drukuj miejsca na podpisy
               printLine(applyVariables( TextUtils2.center( invoiceData.getIssuerName(), 38, ' ' ) ));
               printLine("");
               printLine("");
               printLine(applyVariables( "  ..................................  " ));
               printLine(applyVariables( "     imię, nazwisko, podpis osoby     " ));
               printLine(applyVariables( " upoważnionej do wystaw. faktury VAT  " ));
               printLine("");
               printLine("");
               printLine(applyVariables( "  ..................................  " ));
               printLine(applyVariables( "     imię, nazwisko, podpis osoby     " ));
               printLine(applyVariables( " upoważnionej do odbioru faktury VAT  " ));
            }


       } catch (IOException ex) {
         // Any output failure becomes a ReceiptHandledException with a fixed message and the
         // IOException as cause. Lines already printed stay printed.
         throw new ReceiptHandledException("Błąd podczas wydruku faktury",ex);
      }
      // closeReceipt does not touch transaction, so it neither needs nor ends an open document.
      return PrinterFactory3.createEmptyResult();
   }

   @Override
   public void print(ReceiptData5 issue) throws PaymentException5 {
      try
      {
         // Prints the card-issue confirmation with the current time from DateFactory.now().
         // Header, content and footer are each wrapped at 38 and followed by a blank line only
         // when wrapWords returns at least one line.
         printLine("");
         printLine("POTWIERDZENIE WYDANIA KARTY");
         printLine("NR: " + issue.getCardCode());
         printLine(DateFactory.now().format2("dd.MM.yyyy HH:mm"));
         printLine("");
         String[] header = TextUtils2.wrapWords(issue.getHeader(), 38);
         if (header.length > 0) {
            for (String line : header) {
               printLine(line);
            }
            printLine("");
         }
         String[] content = TextUtils2.wrapWords(issue.getContent(), 38);
         if (content.length > 0) {
            for (String line : content) {
               printLine(line);
            }
            printLine("");
         }
         String[] footer = TextUtils2.wrapWords(issue.getFooter(), 38);
         if (footer.length > 0) {
            for (String line : footer) {
               printLine(line);
            }
            printLine("");
         }
      }
      catch (IOException ex)
      {
         throw new PaymentException5(ex.getMessage(), ex);
      }
   }

   public boolean isPrintServerTCP()
   {
      return false;
   }

   @Override
   public void handle(Document2 document) throws KitchenOrderException
   {
      // The cast happens outside the try, so a Document2 that is not a KitchenOrder throws
      // ClassCastException unwrapped. Inside, any Throwable, errors included, is printed to
      // standard error and rewrapped as KitchenOrderException.
      KitchenOrder ko = (KitchenOrder) document;
      try
      {
         printLine("=== TSpoofFiscalPrinter - wydruk zlecenia kuchennego: ===");
         printLine(ko.toString());
      }
      catch (Throwable th)
      {
         th.printStackTrace();
         throw new KitchenOrderException("Niepowodzenie wydruku zlecenia kuchennego",th);
      }
   }
}
