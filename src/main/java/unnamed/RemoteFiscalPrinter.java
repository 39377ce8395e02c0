/*
 * Adapts the fiscal printer interface to a remote service: each supported operation builds a
 * command request through RemoteFpMapper, fills a Params struct, sends it with
 * connection.exchange, and turns a failed result or a caught transport, response, receipt or data
 * error into the exception type its interface method declares. Receipts follow a fixed order:
 * openDocument connects and registers the returned transaction id under a new receipt object in
 * receiptIds, the per-receipt item and storno calls look that id up, and createReport or cancel
 * ends the transaction, disconnects and drops the id. Device capabilities are fetched once and
 * cached in paired loaded/value fields, falling back to a default on failure. Operations with no
 * remote command here either throw a localized message or return without doing anything.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Holds one connection for its whole lifetime; every command, the capability queries included,
 * goes through it, and a receipt object handed out by openDocument is only recognized by the
 * receiptIds map of the same instance.
 */
class RemoteFiscalPrinter implements FiscalPrinter3
{
   // Transakcja zdalnej drukarki
   private RemoteConfig connection = null;

   // Mapa lokalnych obiektow wydruku do transakcji zdalnej drukarki
   private ConcurrentHashMap receiptIds = new ConcurrentHashMap();

   /**
    * Cached result of the getMaxLinesCount query that getLineWidth returns; it is 0 both before
    * loading and after any failed query.
    */
   private int maxLinesCount = 0;

   /**
    * Set after the first getLineWidth call that completes, whether the query succeeded or fell
    * back to 0, so a failure is not retried and the 0 stays cached for the life of this instance.
    */
   private boolean maxLinesLoaded = false;

   /**
    * Loaded/value pair behind isPackageFractionalQuantityAllowed; the value only becomes true when
    * the remote side answers true.
    */
   private boolean packageFractionalLoaded = false;
   private boolean packageFractionalAllowed = false;

   /**
    * Loaded/value pair behind isCashCalculated, filled by the first call and never refreshed
    * afterwards.
    */
   private boolean cashCalculatedLoaded = false;
   private boolean cashCalculated = false;

   /**
    * Loaded/value pair behind isDepositAsOnlyItemAllowed; false is both the initial value and the
    * failure fallback.
    */
   private boolean depositAsOnlyItemLoaded = false;
   private boolean depositAsOnlyItemAllowed = false;

   /**
    * Loaded/value pair behind isZeroTotalizersAllowed, following the same fetch-once rule as the
    * other capability pairs.
    */
   private boolean zeroTotalizersLoaded = false;
   private boolean zeroTotalizersAllowed = false;

   /**
    * Loaded/value pair behind isDepositInFirstLineAllowed, independent of the returned-deposit
    * pair below.
    */
   private boolean depositInFirstLineLoaded = false;
   private boolean depositInFirstLineAllowed = false;

   /**
    * Loaded/value pair behind isDepositReturnedInFirstLineAllowed, with its own flag so it is
    * queried separately from the deposit-in-first-line pair.
    */
   private boolean depositReturnedLoaded = false;
   private boolean depositReturnedAllowed = false;

   /**
    * Set once getDiscountType has resolved roundupMethod; the initial DISCOUNT_IN_PRICE is also
    * what that method stores on any failure or unrecognized answer.
    */
   private boolean roundupLoaded = false;
   private DiscountMode3 roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;

   // Instalator listenera drukarki
   PrinterMode listener = null;

   // Czy handler komunikatow zostal juz podpiety do konfiguracji
   private boolean subscriberAttached = false;


   /**
    * A null config selects RemoteFiscalPrinterStub, built with this instance, and isConnected
    * later reports false for it; with a real config the message handler is attached right away,
    * while for the stub it is attached only on the first setListener call.
    */
   public RemoteFiscalPrinter(final Logger2 logger, RemoteConfig config)
   {
      // Zapisz parametry transakcji
      // Jezeli podano null - uzyjemy transakcji stub
      if (config == null)
         connection = new RemoteFiscalPrinterStub(this);
      else
      {
         connection = config;

         // Podepnij do konfiguracji handler komunikatow
         connection.addSubscriber(new MessageDialogHandler(this));
         // Marks the handler as attached so setListener does not add a second MessageDialogHandler
         // to the same config.
         subscriberAttached = true;
      }

   }


   /**
    * Starts a fiscal receipt by sending beginFiscalReceipt with the cashier and terminal
    * identifiers, and on success wraps the remote TransactionId in a new receipt object that later
    * item, package, storno and createReport calls must pass back. It is the only method here that
    * calls connection.connect, and the only source of receipt objects that lookupReceiptId can
    * resolve.
    */
   @Override
   public Receipt15 openDocument(Cashier cashier, String ecrNumber, String systemNo, boolean boolean1, AirTicket airTicket, String shopNo) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.beginFiscalReceipt);
         FieldStruct frqstData = new FieldStruct();
         // The cashier's title, subtitle and footer are sent as the operator name, first name and
         // family name; new String on a null value throws NullPointerException while the request
         // is built, and none of the catch blocks below wrap it.
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqstData.setString("SystemNo", new String(systemNo));
         frqstData.setString("ShopNo", new String(shopNo));
         frqst.setStruct("Params", frqstData);

         // Opens the remote transaction before the first exchange of a receipt; cancel and
         // createReport close it again with disconnect.
         connection.connect();
         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn)) {
            // If throwExceptionFrom returns instead of throwing, the next statement still fails
            // the call, so a receipt object is never created for a response without a transaction
            // id.
            RemoteFpMapper.throwExceptionFrom(frspn);
            throw new ReceiptHandledException(
                  MessageBundle13.getInstance().getString(
                        "TRemoteFiscalPrinter.TRemoteFiscalPrinterbeginFiscalReceipt()_Nie_otrzymano_identyfikatora_transakcji_pomimo_braku_zgloszonego_bledu"));
         }
         else {
            // Otrzymalismy identyfikator transakcji - stworz wydruk
            FieldAccessor frspnReturn = frspn.getStruct("Return");
            Integer transactionId = frspnReturn.getInt("TransactionId");
            // The new receipt object becomes the map key holding the id; the caller has to keep
            // and pass this exact object to the later per-receipt calls. If getInt returned null,
            // ConcurrentHashMap.put would reject the null value with NullPointerException, which
            // is not wrapped.
            return registerReceipt(transactionId);

         }
      } catch (RemoteCallException e) {
         // Each failure type is wrapped with the same method prefix and keeps the original as
         // cause, so callers deal with a single checked exception for transport, response, receipt
         // and data errors.
         throw new ReceiptHandledException("TRemoteFiscalPrinter::beginFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::beginFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::beginFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::beginFiscalReceipt(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Cancels the current receipt remotely, closes the transaction with disconnect and then forgets
    * every registered receipt, not just one, so all receipt objects handed out before become
    * unknown to lookupReceiptId. cancel declares no checked exception, so its failures leave
    * through rethrowUnchecked.
    */
   @Override
   public void cancel()
   {
      try {
         // The inner try turns each known failure into ReceiptHandledException; the outer catch
         // then rethrows that exception, or any other Throwable, unchanged.
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.cancelReceipt);
            // Nic nie przesylaj w Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (!RemoteFpMapper.readResult(frspn))
               RemoteFpMapper.throwExceptionFrom(frspn);

            // Reached when readResult succeeded or throwExceptionFrom returned; when the cancel
            // command throws, both disconnect and the clearing of receiptIds are skipped and the
            // receipts stay registered.
            connection.disconnect();

            // Zapomnij identyfikatory transakcji
            receiptIds.clear();

         } catch (RemoteCallException e) {
            throw new ReceiptHandledException("TRemoteFiscalPrinter::cancelReceipt(): "
                  + e.getMessage(), e);
         } catch (ResponseException e) {
            throw new ReceiptHandledException("TRemoteFiscalPrinter::cancelReceipt(): "
                  + e.getMessage(), e);
         } catch (ReceiptException3 e) {
            throw new ReceiptHandledException("TRemoteFiscalPrinter::cancelReceipt(): "
                  + e.getMessage(), e);
         }
      } catch (Throwable undeclared) {
         // rethrowUnchecked never returns; the throw keyword is only there for the compiler's flow
         // analysis, and the original Throwable, a checked ReceiptHandledException included,
         // leaves cancel as it is.
         throw rethrowUnchecked(undeclared);
      }

   }

   /**
    * Sends cashIn with a single Value amount; no open receipt is needed, and neither receiptIds
    * nor the connect/disconnect pair is touched.
    */
   @Override
   public void printSimplePayment(Cashier cashier, String ecrNumber, INumber value, String customerName, String comment) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.cashIn);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         // A null value, customerName or comment throws NullPointerException while Params is
         // built, before anything is sent, and that exception is not among the wrapped types.
         frqstData.setBigDecimal("Value", value.asBigDecimal());
         frqstData.setString("CustomerName", new String(customerName));
         frqstData.setString("Comment", new String(comment));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano wplate bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashIn(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashIn(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashIn(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashIn(): " + e.getMessage(), e);
      }
   }

   /**
    * Mirror of printSimplePayment under the cashOut command, with the identical Params layout and
    * error wrapping.
    */
   @Override
   public void printSimpleChange(Cashier cashier, String ecrNumber, INumber value, String customerName, String comment) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.cashOut);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqstData.setBigDecimal("Value", value.asBigDecimal());
         frqstData.setString("CustomerName", new String(customerName));
         frqstData.setString("Comment", new String(comment));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano wyplate bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashOut(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashOut(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashOut(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashOut(): " + e.getMessage(), e);
      }
   }

   /**
    * Delegates to the connection only; cached capability values and the receipts registered in
    * receiptIds are kept.
    */
   @Override
   public void reset()
   {
      connection.reset();
   }

   /**
    * Sends displayMessage with display as the Message text and accepted as the OperatorOnly flag.
    * Only transport and response failures are wrapped here; ReceiptException3 and DataException,
    * if raised, leave the method unwrapped as its throws clause allows.
    */
   @Override
   public void setFlag(String display, boolean accepted) throws ReceiptHandledException, ReceiptException3, DataException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.displayMessage);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("Message", new String(display));
         frqstData.setBoolean("OperatorOnly", new Boolean(accepted));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::displayMessage(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::displayMessage(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Ends the receipt's remote transaction with endFiscalReceipt, carrying the total, the discount
    * struct, the payment table and the extra transaction info, and returns an empty PrintResult
    * from PrinterFactory3 rather than anything read from the response.
    */
   @Override
   public PrintResult createReport(Receipt15 receiptIn, INumber total, Discount3 discount, Payment4[] payment, ReceiptExtra[] extra) throws ReceiptHandledException
   {
      // Pobierz identyfikator transakcji dla wydruku
      Integer transId = lookupReceiptId(receiptIn);
      // A receipt not returned by openDocument of this instance, or one already ended or
      // cancelled, has no id and fails here before any request is built; a null receiptIn makes
      // ConcurrentHashMap.get throw NullPointerException instead.
      if (transId == null)
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
               "TRemoteFiscalPrinter.Nieprawidlowy_identyfikator_transakcji"));

      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.endFiscalReceipt);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("ReceiptId", transId);
         frqstData.setBigDecimal("Total", total.asBigDecimal());
         frqstData.setStruct("Discount", RemoteFpMapper.paymentToStruct(discount));
         // Payments go as a table while the discount is a single struct; both conversions, and the
         // extra info table below, are done by RemoteFpMapper.
         frqstData.setTable("PaymentInfo", RemoteFpMapper.currenciesToStruct(payment));
         frqstData.setTable("ExtTransInfo", RemoteFpMapper.infosToStruct(extra));
         frqst.setStruct("Params", frqstData);

         // If the end command throws, the disconnect and forgetReceipt below are skipped, so the
         // id stays registered and the same receipt can still be passed to cancel or to
         // createReport again.
         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);

         // Dokonaj commit
         connection.disconnect();

         // Zapomnij identyfikator transakcji
         forgetReceipt(receiptIn);

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::endFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::endFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::endFiscalReceipt(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::endFiscalReceipt(): "
               + e.getMessage(), e);

      }

      // Reached only when no exception was thrown; the response's Return struct is not read.
      return PrinterFactory3.createEmptyResult();
   }

   /**
    * Queries getDeviceDateTime each time; unlike getLineWidth and the other capability getters, a
    * failure here is thrown instead of being replaced by a cached default.
    */
   @Override
   public CalendarDate getPrinterClock() throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.getDeviceDateTime);
         // Nie przekazuj Params

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn)) {
            RemoteFpMapper.throwExceptionFrom(frspn);
            // Same guard as in openDocument: a failed result never yields a date, even when
            // throwExceptionFrom returns normally.
            throw new ReceiptHandledException(
                  MessageBundle13.getInstance().getString(
                        "TRemoteFiscalPrinter.TRemoteFiscalPrintergetDeviceDateTime()_Nie_otrzymano_daty_i_czasu_drukarki_pomimo_braku_zgloszonego_bledu"));
         } else {
            // Otrzymalismy informacje o dacie i czasie drukarki
            FieldAccessor frspnReturn = frspn.getStruct("Return");
            // java.sql.Timestamp extends java.util.Date, so the value goes straight into
            // DateFactory.fromDate.
            java.sql.Timestamp jsDateTime = frspnReturn.getTimestamp("DateTime");
            return DateFactory.copyOf(DateFactory.fromDate(jsDateTime));
         }
      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getDeviceDateTime(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getDeviceDateTime(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getDeviceDateTime(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getDeviceDateTime(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Returns the remote MaxLinesCount, fetched by the first call and cached; a failed result or
    * any of the five caught exceptions caches 0 instead, and later calls return the cached value
    * without contacting the remote side.
    */
   @Override
   public int getLineWidth()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!maxLinesLoaded) {

         Object vatTable = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.getMaxLinesCount);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               // Example: a Return struct with MaxLinesCount 40 makes this and every later call
               // return 40. The Integer is unboxed here; if getInt returned null the
               // NullPointerException would escape the catch list and leave maxLinesLoaded false,
               // so the next call would query again.
               maxLinesCount = frspnReturn.getInt("MaxLinesCount");
            } else
               maxLinesCount = 0;
         } catch (RemoteCallException e) {
            // Ustaw 0 maksymalnych linii w przypadku bledu
            maxLinesCount = 0;
         } catch (ResponseException e) {
            // Ustaw 0 maksymalnych linii w przypadku bledu
            maxLinesCount = 0;
         } catch (DataException e) {
            // Ustaw 0 maksymalnych linii w przypadku bledu
            maxLinesCount = 0;
         } catch (ReceiptException3 e) {
            // Ustaw 0 maksymalnych linii w przypadku bledu
            maxLinesCount = 0;
         } catch (ReceiptHandledException e) {
            // Ustaw 0 maksymalnych linii w przypadku bledu
            maxLinesCount = 0;
         }

         // Oznacz flage pobrania wartosci
         maxLinesLoaded = true;
      }

      return maxLinesCount;
   }

   /**
    * Sends getPrinterStatus with the requested status code as StatusRequest; nothing is cached, so
    * each call queries the remote side again.
    */
   @Override
   public PrinterStatusInfo getTotalizerReport(int requested) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.getPrinterStatus);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("StatusRequest", new Integer(requested));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn)) {
            RemoteFpMapper.throwExceptionFrom(frspn);
            throw new ReceiptHandledException(
                  MessageBundle13.getInstance()
                        .getString(
                              "TRemoteFiscalPrinter.TRemoteFiscalPrintergetPrinterStatus()_Nie_otrzymano_statusu_drukarki_pomimo_braku_zgloszonego_bledu"));
         } else {
            // Otrzymalismy informacje o statusie
            FieldAccessor frspnReturn = frspn.getStruct("Return");
            // The Return struct is mapped into the PrinterStatusInfo result.
            return RemoteFpMapper.structToDeviceInfo(frspnReturn);
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getPrinterStatus(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getPrinterStatus(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getPrinterStatus(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::getPrinterStatus(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Resolves the remote RoundupMethod name once and caches it. Names are compared ignoring case,
    * so inprice, InValue1 and INVALUE2 map to DISCOUNT_IN_PRICE, DISCOUNT_IN_VALUE_1 and
    * DISCOUNT_IN_VALUE_2; any other name, a failed result or a caught exception gives
    * DISCOUNT_IN_PRICE.
    */
   @Override
   public DiscountMode3 getDiscountType()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!roundupLoaded) {

         Object vatTable = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.getRecItemRoundupMethod);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               // If RoundupMethod comes back null, compareToIgnoreCase throws
               // NullPointerException, which no catch below handles; roundupLoaded then stays
               // false and the next call queries again.
               String method = frspnReturn.getString("RoundupMethod");
               if (method.compareToIgnoreCase("InPrice") == 0) {
                  roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
               } else if (method.compareToIgnoreCase("InValue1") == 0) {
                  roundupMethod = DiscountMode3.DISCOUNT_IN_VALUE_1;
               } else if (method.compareToIgnoreCase("InValue2") == 0) {
                  roundupMethod = DiscountMode3.DISCOUNT_IN_VALUE_2;
               } else {
                  // Unrecognized names share the fallback of the field's initial value; for
                  // example InValue3 resolves to DISCOUNT_IN_PRICE.
                  roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
               }
            } else
               roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         } catch (RemoteCallException e) {
            // Ustaw domyslny sposob zaokraglenia w przypadku bledu
            roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         } catch (ResponseException e) {
            // Ustaw domyslny sposob zaokraglenia w przypadku bledu
            roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         } catch (DataException e) {
            // Ustaw domyslny sposob zaokraglenia w przypadku bledu
            roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         } catch (ReceiptException3 e) {
            // Ustaw domyslny sposob zaokraglenia w przypadku bledu
            roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         } catch (ReceiptHandledException e) {
            // Ustaw domyslny sposob zaokraglenia w przypadku bledu
            roundupMethod = DiscountMode3.DISCOUNT_IN_PRICE;
         }

         // Oznacz flage pobrania wartosci
         roundupLoaded = true;
      }

      return roundupMethod;

   }

   /**
    * Sends initialize with no Params; it neither connects nor disconnects and leaves the cached
    * capability values untouched.
    */
   @Override
   public void initialize() throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.initialize);
         // Nie przekazuj Params

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::initialize(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::initialize(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::initialize(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::initialize(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Cached like getLineWidth: the first call asks isCashCalculated and stores IsCashCalculated,
    * any failure stores false, and the loaded flag is set whatever the outcome of the caught
    * cases.
    */
   @Override
   public boolean isCashCalculated()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!cashCalculatedLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isCashCalculated);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               // getBoolean's result is unboxed into the primitive field; a null would throw
               // NullPointerException outside the catch list and leave cashCalculatedLoaded false
               // for a retry.
               cashCalculated = frspnReturn.getBoolean("IsCashCalculated");
            } else
               cashCalculated = false;
         } catch (RemoteCallException e) {
            cashCalculated = false;
         } catch (ResponseException e) {
            cashCalculated = false;
         } catch (DataException e) {
            cashCalculated = false;
         } catch (ReceiptException3 e) {
            cashCalculated = false;
         } catch (ReceiptHandledException e) {
            cashCalculated = false;
         }

         // Oznacz flage pobrania wartosci
         cashCalculatedLoaded = true;
      }

      // Zwroc pobrana wartosc
      return cashCalculated;

   }

   /**
    * Asks once whether a deposit may be the only item of a receipt and caches the answer; a failed
    * result or any of the five caught exceptions caches false, so a single transient error
    * disables the feature until a new instance is created.
    */
   @Override
   public boolean isDepositAsOnlyItemAllowed()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!depositAsOnlyItemLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isDepositAsOnlyItemAllowed);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               depositAsOnlyItemAllowed = frspnReturn.getBoolean("IsDepositAsOnlyItemAllowed");
            } else
               depositAsOnlyItemAllowed = false;
         } catch (RemoteCallException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositAsOnlyItemAllowed = false;
         } catch (ResponseException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositAsOnlyItemAllowed = false;
         } catch (DataException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositAsOnlyItemAllowed = false;
         } catch (ReceiptException3 e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositAsOnlyItemAllowed = false;
         } catch (ReceiptHandledException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositAsOnlyItemAllowed = false;
         }

         // Oznacz flage pobrania wartosci
         depositAsOnlyItemLoaded = true;
      }

      // Zwroc pobrana wartosc
      return depositAsOnlyItemAllowed;

   }

   /**
    * Fetch-once cache for whether zero values are allowed in totalizers; false is both the initial
    * value and the failure fallback, so a caller cannot tell a refusal from an error.
    */
   @Override
   public boolean isZeroTotalizersAllowed()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!zeroTotalizersLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isZeroTotalizersAllowed);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               zeroTotalizersAllowed = frspnReturn.getBoolean("IsZeroTotalizersAllowed");
            } else
               zeroTotalizersAllowed = false;
         } catch (RemoteCallException e) {
            // Ustaw brak dostepnosci wartosci zerowych w totalizerach w
            // przypadku bledu
            zeroTotalizersAllowed = false;
         } catch (ResponseException e) {
            // Ustaw brak dostepnosci wartosci zerowych w totalizerach w
            // przypadku bledu
            zeroTotalizersAllowed = false;
         } catch (DataException e) {
            // Ustaw brak dostepnosci wartosci zerowych w totalizerach w
            // przypadku bledu
            zeroTotalizersAllowed = false;
         } catch (ReceiptException3 e) {
            // Ustaw brak dostepnosci wartosci zerowych w totalizerach w
            // przypadku bledu
            zeroTotalizersAllowed = false;
         } catch (ReceiptHandledException e) {
            // Ustaw brak dostepnosci wartosci zerowych w totalizerach w
            // przypadku bledu
            zeroTotalizersAllowed = false;
         }

         // Oznacz flage pobrania wartosci
         zeroTotalizersLoaded = true;
      }

      // Zwroc rzeczywista dostepnosc wartosci zerowych w totalizerach
      return zeroTotalizersAllowed;
   }

   /**
    * Fetch-once cache for whether a deposit may be on the first line; after the first completed
    * call the remote side is not asked again, even if its answer would change.
    */
   @Override
   public boolean isDepositInFirstLineAllowed()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!depositInFirstLineLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isDepositInFirstLineAllowed);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               depositInFirstLineAllowed = frspnReturn.getBoolean("IsDepositInFirstLineAllowed");
            } else
               depositInFirstLineAllowed = false;
         } catch (RemoteCallException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositInFirstLineAllowed = false;
         } catch (ResponseException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositInFirstLineAllowed = false;
         } catch (DataException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositInFirstLineAllowed = false;
         } catch (ReceiptException3 e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositInFirstLineAllowed = false;
         } catch (ReceiptHandledException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositInFirstLineAllowed = false;
         }

         // Oznacz flage pobrania wartosci
         depositInFirstLineLoaded = true;
      }

      // Zwroc pobrana wartosc
      return depositInFirstLineAllowed;

   }

   /**
    * Fetch-once cache for whether a returned deposit may be on the first line, queried with its
    * own command and flag, separately from isDepositInFirstLineAllowed.
    */
   @Override
   public boolean isDepositReturnedInFirstLineAllowed()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!depositReturnedLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isDepositReturnedInFirstLineAllowed);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               depositReturnedAllowed = frspnReturn.getBoolean("IsDepositReturnedInFirstLineAllowed");
            } else
               depositReturnedAllowed = false;
         } catch (RemoteCallException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositReturnedAllowed = false;
         } catch (ResponseException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositReturnedAllowed = false;
         } catch (DataException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositReturnedAllowed = false;
         } catch (ReceiptException3 e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositReturnedAllowed = false;
         } catch (ReceiptHandledException e) {
            // Ustaw brak dostepnosci w przypadku bledu
            depositReturnedAllowed = false;
         }

         // Oznacz flage pobrania wartosci
         depositReturnedLoaded = true;
      }

      // Zwroc pobrana wartosc
      return depositReturnedAllowed;

   }

   /**
    * Sends isInTransaction and returns the remote IsInTransaction flag as is, so the result is
    * true while the remote side reports an open transaction; failures are thrown, not cached.
    */
   @Override
   public boolean isPrinterReady() throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.isInTransaction);
         // Params jest pusty - nie przekazuj go

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn)) {
            RemoteFpMapper.throwExceptionFrom(frspn);
            throw new ReceiptHandledException(
                  MessageBundle13.getInstance()
                        .getString(
                              "TRemoteFiscalPrinter.TRemoteFiscalPrinterisInTransaction()_Nie_otrzymano_informacji_od_drukarki_pomimo_braku_zgloszonego_bledu"));
         } else {
            // Otrzymalismy informacje o statusie
            FieldAccessor frspnReturn = frspn.getStruct("Return");
            return frspnReturn.getBoolean("IsInTransaction");
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::isInTransaction(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::isInTransaction(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::isInTransaction(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::isInTransaction(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Fetch-once cache for fractional package quantities; only an explicit true from the remote
    * side enables them, and every caught failure leaves them disabled for the life of this
    * instance.
    */
   @Override
   public boolean isPackageFractionalQuantityAllowed()
   {
      // Sprawdz czy rzeczywista wartosc zostala pobrana juz wczesniej
      if (!packageFractionalLoaded) {

         Object packageAllowed = null;
         try {
            // Zbuduj zadanie
            FieldStruct frqst = RemoteFpMapper
                  .buildCommandRequest(PrinterCommand.isPackageFractionalQuantityAllowed);
            // Nie przekazuj Params

            FieldAccessor frspn = connection.exchange(frqst);

            // Sprawdz czy zadanie udalo sie bezblednie
            if (RemoteFpMapper.readResult(frspn)) {
               // Wykonano bez bledu
               FieldAccessor frspnReturn = frspn.getStruct("Return");
               packageFractionalAllowed = frspnReturn.getBoolean("IsPackageFractionalQuantityAllowed");
            } else
               packageFractionalAllowed = false;
         } catch (RemoteCallException e) {
            // Ustaw brak dostepnosci wartosci frakcyjnej dla pakietu w
            // przypadku bledu
            packageFractionalAllowed = false;
         } catch (ResponseException e) {
            // Ustaw brak dostepnosci wartosci frakcyjnej dla pakietu w
            // przypadku bledu
            packageFractionalAllowed = false;
         } catch (DataException e) {
            // Ustaw brak dostepnosci wartosci frakcyjnej dla pakietu w
            // przypadku bledu
            packageFractionalAllowed = false;
         } catch (ReceiptException3 e) {
            // Ustaw brak dostepnosci wartosci frakcyjnej dla pakietu w
            // przypadku bledu
            packageFractionalAllowed = false;
         } catch (ReceiptHandledException e) {
            // Ustaw brak dostepnosci wartosci frakcyjnej dla pakietu w
            // przypadku bledu
            packageFractionalAllowed = false;
         }

         // Oznacz flage pobrania wartosci
         packageFractionalLoaded = true;
      }

      // Zwroc rzeczywista dostepnosc wartosci frakcyjnej dla pakietu
      return packageFractionalAllowed;

   }

   /**
    * Sends operatorLogOff with the same operator and terminal fields as beginDocument; no receipt
    * id is involved and receiptIds is not touched.
    */
   @Override
   public void endDocument(Cashier cashier, String ecrNumber) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.operatorLogOff);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Operator zostal wylogowany bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOff(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOff(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOff(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOff(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Sends operatorLogOn; the cashier's title, subtitle and footer fill the three operator name
    * fields exactly as in openDocument.
    */
   @Override
   public void beginDocument(Cashier cashier, String ecrNumber) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.operatorLogOn);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Operator zostal zalogowany bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOn(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOn(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOn(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::operatorLogOn(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Sends paperFeed with lines as LineCount; the count is passed through without range checks, so
    * 0 or a negative value is left for the remote side to accept or reject.
    */
   @Override
   public void setTimeout(int lines) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.paperFeed);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("LineCount", new Integer(lines));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::paperFeed(): " + e.getMessage(),
               e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::paperFeed(): " + e.getMessage(),
               e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::paperFeed(): " + e.getMessage(),
               e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::paperFeed(): " + e.getMessage(),
               e);
      }
   }

   /**
    * Sends printCustomReport with the whole Params struct built by
    * RemoteFpMapper.shiftReportToStruct from the report.
    */
   @Override
   public void setConfig(ShiftReport report) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printCustomReport);
         frqst.setStruct("Params", RemoteFpMapper.shiftReportToStruct(report));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printCustomReport(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printCustomReport(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printCustomReport(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printCustomReport(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Sends printDailyReport without any Params struct and checks only the result.
    */
   @Override
   public void printPayments(Totalizer[] totalizer, Cashier cashier, String ecrNumber) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printDailyReport);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printDailyReport(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printDailyReport(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printDailyReport(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printDailyReport(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Sends printPeriodicReport for the dates d1 to d2, converted with toJavaDate, with the range
    * option encoded as the numeric Type field.
    */
   @Override
   public void exportReport(CalendarDate d1, CalendarDate d2, PeriodicReportOptions range) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printPeriodicReport);
         FieldStruct frqstData = new FieldStruct();

         frqstData.setDate("StartDate", d1.toJavaDate());
         frqstData.setDate("EndDate", d2.toJavaDate());

         // FULL sends Type 0 and SUMMARY sends 1; any other option leaves Type out of Params, and
         // a null range throws NullPointerException from the switch before anything is sent.
         switch (range) {
         case FULL:
            frqstData.setInteger("Type", new Integer(0));
            break;
         case SUMMARY:
            frqstData.setInteger("Type", new Integer(1));
            break;
         }

         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printPeriodicReport(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printPeriodicReport(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printPeriodicReport(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printPeriodicReport(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Adds a sale line to an open receipt with printRecItem: name, unit name, VAT rate struct,
    * amount, price and discount, tagged with the receipt's transaction id.
    */
   @Override
   public void addItem(Receipt15 receiptIn, String string1,
                             String string2, TaxGroup tax, INumber number1,
                             INumber number2, Discount3 discount, String[] additional,
                             String sTaxGroupSymbol, boolean isReservation) throws ReceiptHandledException
   {
      // Pobierz identyfikator transakcji dla wydruku
      Integer transId = lookupReceiptId(receiptIn);
      // Same guard as createReport: without a registered id the line is refused before any request
      // is built.
      if (transId == null)
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
               "TRemoteFiscalPrinter.Nieprawidlowy_identyfikator_transakcji"));

      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRecItem);
         FieldStruct frqstData = new FieldStruct();
         // ReceiptId is the only reference to the receipt in Params, tying the line to the
         // transaction opened by openDocument.
         frqstData.setInteger("ReceiptId", transId);
         frqstData.setString("Name", new String(string1));
         frqstData.setString("UnitName", new String(string2));
         frqstData.setStruct("VatRate", RemoteFpMapper.vatRateInfoToStruct(tax));
         // number1 is sent as Amount and number2 as Price; for example number1 = 2 and number2 =
         // 3.50 send Amount 2 and Price 3.50.
         frqstData.setBigDecimal("Amount", number1.asBigDecimal());
         frqstData.setBigDecimal("Price", number2.asBigDecimal());
         frqstData.setStruct("Discount", RemoteFpMapper.paymentToStruct(discount));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecItem(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecItem(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecItem(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecItem(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Sends printRecPackage, a package line with name, amount, price and discount but no VAT rate
    * or unit name, against the receipt's transaction id.
    */
   @Override
   public void addDiscount(Receipt15 receiptIn, String string, INumber number1, INumber number2, Discount3 discount) throws ReceiptHandledException
   {
      // Pobierz identyfikator transakcji dla wydruku
      Integer transId = lookupReceiptId(receiptIn);
      if (transId == null)
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
               "TRemoteFiscalPrinter.Nieprawidlowy_identyfikator_transakcji"));

      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRecPackage);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("ReceiptId", transId);
         frqstData.setString("Name", new String(string));
         frqstData.setBigDecimal("Amount", number1.asBigDecimal());
         frqstData.setBigDecimal("Price", number2.asBigDecimal());
         frqstData.setStruct("Discount", RemoteFpMapper.paymentToStruct(discount));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecPackage(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecPackage(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecPackage(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printRecPackage(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Sends printSubTotal with no Params, so no receipt id goes with it.
    */
   @Override
   public void printSubTotal() throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printSubTotal);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printSubTotal(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printSubTotal(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printSubTotal(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printSubTotal(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Sends printTotalCash with no Params and no receipt id; only the result is checked.
    */
   @Override
   public void printTotalCash() throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printTotalCash);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printTotalCash(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printTotalCash(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printTotalCash(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::printTotalCash(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Builds exactly the Params layout addItem uses, receipt id included, but under the
    * stornoRecItem command.
    */
   @Override
   public void addLine(Receipt15 receiptIn, String string1,
                              String string2, TaxGroup tax, INumber number1,
                              INumber number2, Discount3 discount) throws ReceiptHandledException
   {
      // Pobierz identyfikator transakcji dla wydruku
      Integer transId = lookupReceiptId(receiptIn);
      if (transId == null)
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
               "TRemoteFiscalPrinter.Nieprawidlowy_identyfikator_transakcji"));

      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.stornoRecItem);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("ReceiptId", transId);
         frqstData.setString("Name", new String(string1));
         frqstData.setString("UnitName", new String(string2));
         frqstData.setStruct("VatRate", RemoteFpMapper.vatRateInfoToStruct(tax));
         frqstData.setBigDecimal("Amount", number1.asBigDecimal());
         frqstData.setBigDecimal("Price", number2.asBigDecimal());
         frqstData.setStruct("Discount", RemoteFpMapper.paymentToStruct(discount));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecItem(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecItem(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecItem(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecItem(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Sends stornoRecPackage with receipt id, name, amount and price; unlike addDiscount no
    * discount struct is included.
    */
   @Override
   public void addFee(Receipt15 receiptIn, String string, INumber number1, INumber number2) throws ReceiptHandledException
   {
      // Pobierz identyfikator transakcji dla wydruku
      Integer transId = lookupReceiptId(receiptIn);
      if (transId == null)
         throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
               "TRemoteFiscalPrinter.Nieprawidlowy_identyfikator_transakcji"));

      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.stornoRecPackage);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("ReceiptId", transId);
         frqstData.setString("Name", new String(string));
         frqstData.setBigDecimal("Amount", number1.asBigDecimal());
         frqstData.setBigDecimal("Price", number2.asBigDecimal());
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecPackage(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecPackage(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecPackage(): "
               + e.getMessage(), e);
      } catch (DataException e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::stornoRecPackage(): "
               + e.getMessage(), e);
      }

   }

   /**
    * Sends openDrawer without checking the response with readResult, and swallows transport,
    * response and ReceiptHandledException failures; ReceiptException3 and DataException are not
    * caught and leave the method unwrapped.
    */
   @Override
   public void openDrawer() throws ReceiptException3, DataException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.openDrawer);

         FieldAccessor frspn = connection.exchange(frqst);
      } catch (RemoteCallException e) {
         // W przypadku bledu zignoruj
      } catch (ResponseException e) {
         // W przypadku bledu zignoruj
      } catch (ReceiptHandledException e) {
         // W przypadku bledu zignoruj
      }
   }

   /**
    * The card transaction methods addTransaction, updateTransaction, printTransaction,
    * reprintTransaction, cancelTransaction and closeTransaction share this shape: Params built by
    * cardTransactionToStruct from the record and the online flag, and every caught failure
    * rewrapped as FiscalException3.
    */
   @Override
   public void addTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTAP);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         // ReceiptHandledException is converted too, because the method declares only
         // FiscalException3.
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAP(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAP(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAP(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAP(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAP(): " + e.getMessage(), e);
      }

   }

   /**
    * Same pattern as addTransaction, sending printRTAS.
    */
   @Override
   public void updateTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTAS);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAS(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAS(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAS(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAS(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAS(): " + e.getMessage(), e);
      }

   }

   /**
    * Same pattern as addTransaction, sending printRTAN.
    */
   @Override
   public void printTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTAN);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAN(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAN(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAN(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAN(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTAN(): " + e.getMessage(), e);
      }

   }

   /**
    * Same pattern as addTransaction, sending printRTC.
    */
   @Override
   public void reprintTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTC);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTC(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTC(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTC(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTC(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTC(): " + e.getMessage(), e);
      }
   }

   /**
    * Same pattern as addTransaction, sending printRTD.
    */
   @Override
   public void cancelTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTD);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTD(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTD(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTD(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTD(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTD(): " + e.getMessage(), e);
      }
   }

   /**
    * Same pattern as addTransaction, sending printRTE.
    */
   @Override
   public void closeTransaction(TransactionRecord3 rec, boolean isOnline) throws FiscalException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printRTE);
         frqst.setStruct("Params", RemoteFpMapper.cardTransactionToStruct(rec, isOnline));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (ReceiptHandledException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTE(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTE(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTE(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTE(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new FiscalException3("TRemoteFiscalPrinter::printRTE(): " + e.getMessage(), e);
      }
   }

   /**
    * Always fails with a localized ProcessException; no request is sent.
    */
   @Override
   public void handleTelekod(TelekodPrintout rec, boolean isLast) throws ProcessException
   {
      throw new ProcessException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydrukow_doladowan_pre-paid"));
   }

   /**
    * Always fails with a localized ProcessException; no request is sent.
    */
   @Override
   public void handlePrepaid(ExtendedTransactionInfo rec, boolean isLast) throws ProcessException
   {
      throw new ProcessException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydrukow_zaplaty_za_rachunek"));
   }

   /**
    * Does nothing; the text is discarded without a request.
    */
   @Override
   public void printText(boolean isLast, boolean isClosed, String sMsg)
   {
   }

   /**
    * Always throws a localized ReceiptHandledException without contacting the remote side.
    */
   @Override
   public void removeConfig(ShiftReport sreport) throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_stanu_gotowki"));
   }

   /**
    * None of the VAT invoice operations are supported. Each throws, and isAvailable reports
    * false to match.
    */
   @Override
   public Receipt15 openReceipt(Cashier cashier, String ecrNumber, String systemNo, Company company, String shopNo, String msg, CalendarDate dt, InvoiceParty address, InvoiceParty address2, String nip) throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
   }

   @Override
   public void printLine(Receipt15 vatReceipt, String item,
                                   String itemGroup, TaxGroup taxGroup,
                                   INumber quantity, INumber price,
                                   Discount3 discount, String[] additional,
                                   String sTaxGroupSymbol) throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
   }

   @Override
   public void printPayment(Receipt15 transRec, INumber total, Discount3 discount, Payment4[] payment, ReceiptExtra[] extra) throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
   }

   @Override
   public boolean isAvailable()
   {
      return false;
   }

   @Override
   public PrintResult closeReceipt(InvoicePrintData blank, Payment4[] payment, boolean isPay) throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
   }

   /**
    * Always throws; neither the company nor the text lines are sent.
    */
   @Override
   public void printItemInfo(Company company, TextLine[] array)
         throws ReceiptHandledException
   {
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_dodatkowych_informacji_o_towarach"));

   }

   // =====P=R=I=V=A=T=E=================================================

   // Rejestruje lokalny obiekt wydruku i zwraca identyfikator transakcji
   private Receipt15 registerReceipt(Integer identifier)
   {
      // Stworz obiekt wydruku
      DeviceWrapper receipt = new DeviceWrapper(this);

      // Zapisz do mapy
      receiptIds.put(receipt, identifier);

      // Zwroc stworzony obiekt
      return receipt;

   }

   // Pobiera identyfikator transakcji dla obiektu wydruku
   // Jezeli nie jest dostepny - zwraca null
   private Integer lookupReceiptId(Receipt15 receipt)
   {
      // Keys are the receipt objects created by registerReceipt, one new DeviceWrapper per
      // openDocument; an unknown receipt gives null, and a null receipt makes get throw
      // NullPointerException.
      return (Integer) receiptIds.get(receipt);
   }

   // Zapomina identyfikator transakcji dla wydruku
   private void forgetReceipt(Receipt15 receipt)
   {
      // Removes only this receipt's entry, and removing an absent key does nothing; cancel clears
      // the whole map instead.
      receiptIds.remove(receipt);
   }

   // Ustawia listener zdalnej drukarki
   @Override
   public void setListener(PrinterMode newListener)
   {
      // Przypisz listener
      listener = newListener;

      // Podepnij do konfiguracji handler komunikatow
      if (!subscriberAttached) {
         // Only reached when the constructor got a null config and used the stub, since a real
         // config already attached its handler; the flag keeps repeated calls from adding more
         // handlers.
         connection.addSubscriber(new MessageDialogHandler(this));
         subscriberAttached = true;
      }
   }

   @Override
   public void addPayments(Receipt15 receipt, LineDiscount[] discount, boolean auto, boolean isScript) throws ReceiptHandledException
   {
      // Always throws a localized ReceiptHandledException; no request is sent.
      throw new ReceiptHandledException(MessageBundle13.getInstance().getString(
            "TRemoteFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_dodatkowego_rabatu_w_liniach"));
   }

   /**
    * Reported false, consistent with addPayments, which always throws.
    */
   public boolean isDiscountInLinesSupported()
   {
      return false;
   }

   /**
    * Reported true; isFiscalOnly derives its answer from this value.
    */
   public boolean isNonfiscalSupported()
   {
      return true;
   }

   /**
    * Kitchen orders go to the remote side through handle(Document2).
    */
   @Override
   public boolean supportsKitchenOrders()
   {
      return true;
   }

   /**
    * Sends cashIn like printSimplePayment, but with a PaymentInfo table built from the currency
    * movements instead of a single Value. Its catch of Throwable wraps everything,
    * NullPointerException and other runtime errors included, into ReceiptHandledException with the
    * cashIn prefix.
    */
   @Override
   public void printInvoicePayments(Cashier cashier, String ecrNumber, String customerName, String comment, CashMovement[] currencies) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.cashIn);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqstData.setTable("PaymentInfo", RemoteFpMapper.exchangeRatesToStruct(currencies));
         frqstData.setString("CustomerName", new String(customerName));
         frqstData.setString("Comment", new String(comment));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano wplate bez bledu
         }

      } catch (java.lang.Throwable e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashIn(): " + e.getMessage(), e);
      }
   }

   /**
    * Counterpart of printInvoicePayments under cashOut, with the same catch-all wrapping.
    */
   @Override
   public void printReceiptPayments(Cashier cashier, String ecrNumber, String customerName, String comment, CashMovement[] currencies) throws ReceiptHandledException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.cashOut);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setString("OperatorName", new String(cashier.getTitle()));
         frqstData.setString("OperatorFirstName", new String(cashier.getSubtitle()));
         frqstData.setString("OperatorFamilyName", new String(cashier.getFooter()));
         frqstData.setString("EcrNumber", new String(ecrNumber));
         frqstData.setTable("PaymentInfo", RemoteFpMapper.exchangeRatesToStruct(currencies));
         frqstData.setString("CustomerName", new String(customerName));
         frqstData.setString("Comment", new String(comment));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (java.lang.Throwable e) {
         throw new ReceiptHandledException("TRemoteFiscalPrinter::cashOut(): " + e.getMessage(), e);
      }
   }

   /**
    * Promotion events are discarded; no request is sent.
    */
   @Override
   public void process(PromotionEntry entity, String event)
   {
      // ignoruj
      return;
   }

   /**
    * Reported false as a fixed answer, without asking the remote side.
    */
   public boolean isReportSupported()
   {
      return false;
   }

   /**
    * Accepts every group name and tax group, nulls included, since neither argument is examined.
    */
   @Override
   public boolean isSupported(String groupName, TaxGroup taxGroup)
   {
      return true;
   }

   /**
    * Sends printKitchenDoc; kdoc is cast to KitchenOrder, so any other Document2 type throws
    * ClassCastException, which is not among the caught types and leaves unwrapped, while every
    * caught failure becomes ValidationException.
    */
   @Override
   public void handle(Document2 kdoc) throws ValidationException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printKitchenDoc);
         frqst.setStruct("Params", RemoteFpMapper.kitchenDocToStruct((KitchenOrder) kdoc));

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (DataException e) {
         throw new ValidationException("TRemoteFiscalPrinter::printKitchenDoc(): "
               + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new ValidationException("TRemoteFiscalPrinter::printKitchenDoc(): "
               + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ValidationException("TRemoteFiscalPrinter::printKitchenDoc(): "
               + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new ValidationException("TRemoteFiscalPrinter::printKitchenDoc(): "
               + e.getMessage(), e);
      } catch (ReceiptHandledException e) {
         throw new ValidationException("TRemoteFiscalPrinter::printKitchenDoc(): "
               + e.getMessage(), e);
      }
   }

   /**
    * Does nothing; the report is not sent.
    */
   @Override
   public void printOrder(CardPaymentReport rptd, ReceiptType2 prt)
   { /*
       * ignoruj
       */}

   /**
    * Does nothing; none of the arguments are sent.
    */
   @Override
   public void handleEntry(TransactionContext context, String s, String code, boolean bool1, boolean bool2)
   { /*
       * ignoruj
       */}

   /**
    * Sends printPreliminaryBill with four tables: RecItems from getItems, RecPackagesReturned from
    * getComments, RecPackagesSold from getPayments and RecVatTable from getDiscounts, each
    * converted by its own RemoteFpMapper method. ReceiptException3 is not caught and leaves
    * unwrapped as the throws clause allows; the other failures get the printPreliminaryBill
    * prefix.
    */
   @Override
   public void printBill(BillData receipt) throws ReceiptHandledException, ReceiptException3
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printPreliminaryBill);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setTable("RecItems", RemoteFpMapper.receiptItemsToStruct(receipt.getItems()));
         frqstData.setTable("RecPackagesReturned", RemoteFpMapper.saleItemsToStruct(receipt.getComments()));
         frqstData.setTable("RecPackagesSold", RemoteFpMapper.itemsToStruct(receipt.getPayments()));
         frqstData.setTable("RecVatTable", RemoteFpMapper.paymentsToStruct(receipt.getDiscounts()));
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (DataException e) {
         throw new ReceiptHandledException(
               "TRemoteFiscalPrinter::printPreliminaryBill(): " + e.getMessage(), e);
      } catch (RemoteCallException e) {
         throw new ReceiptHandledException(
               "TRemoteFiscalPrinter::printPreliminaryBill(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new ReceiptHandledException(
               "TRemoteFiscalPrinter::printPreliminaryBill(): " + e.getMessage(), e);
      } catch (ReceiptHandledException e) {
         throw new ReceiptHandledException(
               "TRemoteFiscalPrinter::printPreliminaryBill(): " + e.getMessage(), e);
      }

   };

   /**
    * Returns a new EmptyDeviceInfo on every call; no remote query is made.
    */
   @Override
   public DeviceDescriptor getPrinterInfo()
   {
      return new EmptyDeviceInfo(this);
   }

   /**
    * Sends printOrderNumber with the number, cashier name and table number; unlike the other
    * builders these strings go in without new String, so null values reach setString as they are.
    */
   @Override
   public void handleRecord(int orderNumber, String cashierName,
                                 String nrStolika) throws PrintException
   {
      try {
         // Zbuduj zadanie
         FieldStruct frqst = RemoteFpMapper.buildCommandRequest(PrinterCommand.printOrderNumber);
         FieldStruct frqstData = new FieldStruct();
         frqstData.setInteger("Number", Integer.valueOf(orderNumber));
         frqstData.setString("Cashier", cashierName);
         frqstData.setString("TableNo", nrStolika);
         frqst.setStruct("Params", frqstData);

         FieldAccessor frspn = connection.exchange(frqst);

         // Sprawdz czy zadanie udalo sie bezblednie
         if (!RemoteFpMapper.readResult(frspn))
            RemoteFpMapper.throwExceptionFrom(frspn);
         else {
            // Wykonano bez bledu
         }

      } catch (RemoteCallException e) {
         throw new PrintException("TRemoteFiscalPrinter::printOrderNumber(): " + e.getMessage(), e);
      } catch (ResponseException e) {
         throw new PrintException("TRemoteFiscalPrinter::printOrderNumber(): " + e.getMessage(), e);
      } catch (ReceiptException3 e) {
         throw new PrintException("TRemoteFiscalPrinter::printOrderNumber(): " + e.getMessage(), e);
      } catch (DataException e) {
         throw new PrintException("TRemoteFiscalPrinter::printOrderNumber(): " + e.getMessage(), e);
      } catch (ReceiptHandledException e) {
         throw new PrintException("TRemoteFiscalPrinter::printOrderNumber(): " + e.getMessage(), e);
      }

   }

   /**
    * Ignored; like printDocumentText, sendCommand, both printLines overloads and printBarcodes
    * below, it returns without sending anything.
    */
   @Override
   public void print(ReceiptData5 barcodes)
   { /*
       * ignoruj
       */
   }

   @Override
   public void printDocumentText(String[] header, String fontName)
   { /*
       * ignoruj
       */
   }

   /**
    * Fixed 0 without a query; getTotalizerReport is the method that asks the remote side for its
    * status.
    */
   @Override
   public int getPrinterStatus()
   {
      return 0;
   }

   @Override
   public void sendCommand(String[] footer, String fontName)
   { /*
       * ignoruj
       */
   }

   @Override
   public void printLines(String[] lines, String fontName)
   { /*
       * ignoruj
       */
   }

   @Override
   public void printLines(FormatSpec receipt, Barcode[] barcodes)
   { /*
       * ignoruj
       */
   }

   /**
    * Fixed 0, independent of the value cached by getLineWidth.
    */
   @Override
   public int getLineCount()
   {
      return 0;
   }

   @Override
   public void printBarcodes(Barcode[] barcodes)
   { /*
       * ignoruj
       */
   }

   /**
    * Fixed 0; the remote side is not asked for any version.
    */
   @Override
   public int getProtocolVersion()
   {
      return 0;
   }

   /**
    * Fixed 0, the same constant as getPrinterStatus.
    */
   @Override
   public int getStatus()
   {
      return 0;
   }

   /**
    * Always throws; getPrinterClock can read the remote clock, but no command here sets it.
    */
   @Override
   public void setPrinterClock(CalendarDate dateTime) throws ReceiptHandledException
   {
      throw new ReceiptHandledException("setDeviceDateTime() nie jest oprogramowana dla drukarki zdalnej");

   }

   /**
    * Does nothing; the monitor is not stored, so no events are reported to it.
    */
   @Override
   public void setEventSink(OperationMonitor monitor)
   { /*
       * ignoruj
       */}

   /**
    * Does nothing; the document and data source are not sent.
    */
   @Override
   public void print(PrintDocument document, DataSource6 result)
   { /*
       * ignoruj
       */}

   /**
    * Does nothing; the remote connection is released by disconnect, not here.
    */
   @Override
   public void close()
   { /*
       * ignoruj
       */}

   /**
    * The remote protocol has no query for these device states. The remote side reports a fault
    * through the exception of the command that failed, and nothing is printed, buffered or locked
    * on this side, so the states below describe an idle device.
    */
   @Override
   public boolean isPrinting()
   {
      return false;
   }

   @Override
   public boolean isBusy()
   {
      return false;
   }

   @Override
   public boolean isCoverOpen()
   {
      return false;
   }

   @Override
   public boolean isError()
   {
      return false;
   }

   @Override
   public boolean isLocked()
   {
      return false;
   }

   /**
    * Non-fiscal documents are supported, as isNonfiscalSupported says.
    */
   @Override
   public boolean isFiscalOnly()
   {
      return !isNonfiscalSupported();
   }

   /**
    * Connected whenever a real remote configuration was given; the stub used without one fails
    * every request.
    */
   @Override
   public boolean isConnected()
   {
      // The check is by type only: with a real RemoteConfig this is true from construction on,
      // even before openDocument has called connect and after disconnect has reset the connection.
      return !(connection instanceof RemoteFiscalPrinterStub);
   }

   @Override
   public boolean isOffline()
   {
      // Derived from isConnected, so the two always give opposite answers.
      return !isConnected();
   }

   /**
    * Ready for the next command whenever a real remote connection is in use.
    */
   @Override
   public boolean isReady()
   {
      return isConnected();
   }

   /**
    * Every command is sent at once, so there is nothing to flush.
    */
   @Override
   public void flush()
   {
   }

   /**
    * Nothing runs on this side that could be stopped; a receipt in progress is ended with cancel.
    */
   @Override
   public void stop()
   {
   }

   /**
    * Releases the remote connection.
    */
   @Override
   public void disconnect()
   {
      // Same call as reset; receiptIds and the cached capability values are left as they are, so a
      // receipt opened before can still be looked up afterwards.
      connection.reset();
   }

   // Przekazuje wyjatek dalej bez deklarowania go w sygnaturze metody
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
   {
      // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; at the
      // call site in cancel, T is inferred as an unchecked type, so the compiler demands no throws
      // clause, and the RuntimeException return type lets callers write throw
      // rethrowUnchecked(...).
      throw (T) thrown;
   }

}
