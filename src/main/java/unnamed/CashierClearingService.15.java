/*
 * Serves a cash register's data exchange with a database reached through transactionManager:
 * payment forms, weighed-product codes, discount levels, dictionaries, consents, product sets,
 * code definitions, receipt lines and corrected delivery documents. Most public methods open their
 * own session with openSession, read or write rows, pack the answer into FieldStruct and
 * StructValue tables keyed by string names, and close the session in a finally block. Several
 * imports page their output (500 consent rows, 100 sets) and return a last-page flag with a cursor
 * the next call passes back. Document saving runs through saveDocument2, which builds receipt
 * state from magazineId and cashRegister and a key from createDocumentKey. Failures either leave
 * as SqlParseException or are wrapped and rethrown unchecked through sneakyThrow.
 */
package unnamed;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

public class CashierClearingService {
   private static CustomerProductBuffer cacheLogger = null;
   private static StockChangeBuffer configHolder = null;
   private CashSession settings = null;
   Thread worker = null;
   private String statusText = "";
   private String cachedKey = "";
   private String docTitle = "";
   /**
    * Source of every session in this class; also pings, reconnects, disconnects, commits and rolls
    * back.
    */
   private RemoteDbConnection transactionManager = null;
   private FieldAccessor currentDocument = null;
   /**
    * Passed as the index of the receipt state built by saveDocument2.
    */
   private int magazineId = -1;
   /**
    * Register id written into the CashRegisterPaymentMethod row created for a new payment form.
    */
   private int cashRegisterId = -1;
   private String lastOperator = "";
   /**
    * When true, getSetsUpdate refuses to run and throws before opening a session.
    */
   private boolean communicationSuspended = false;
   private boolean flag = false;
   /**
    * Supplies role and id to the receipt state; when null, saveDocument2 uses 0 for both.
    */
   private Shop cashRegister = null;
   private Logger2 logger = null;
   private boolean refreshEnabled = true;
   /**
    * Earliest date loadPriceLevels will query; null means no lower bound.
    */
   private CalendarDate closedPeriodDate = null;
   private boolean busy = false;
   private ReceiptMode3 connectionMode = ReceiptMode3.Online;
   private CashStateUpdater printer = null;
   private boolean active = true;
   private boolean closed2 = false;
   /**
    * Prefix of the document key built while not connected.
    */
   private int printerNumber = -1;
   FiscalDocumentHandler ackTracker;
   private String companyName;
   /**
    * Turns a BarcodeFormatId of IDENTIFIER type into an int in saveWeighedProduct.
    */
   private UdrIdFactory clock = UdrIdFactoryProvider.create();
   private boolean cloudMode = false;
   private ValueList3 pendingItems = null;
   public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

   /**
    * Returns a PaymentFormTab table that maps each requested PaymentFormId to the numeric name of
    * a stored PosPaymentForm config entry, creating entries for forms that have no match by Type
    * and Name.
    */
   public FieldAccessor syncPaymentForms(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            ArrayList existingForms = new ArrayList();
            // Highest numeric form name seen, so new forms continue after it; stored names 1, 2
            // and 5 give new forms 6, then 7.
            int maxFormNumber = 0;
            RefreshableView rows = KonfigRepository.loadPaymentForms(connection, false);

            while(rows.next()) {
               FieldAccessor row = rows.getModel();
               FieldStruct form = new FieldStruct();
               String formNumber = row.getString("parnazwa");
               // Each stored name must parse as an integer, otherwise NumberFormatException ends
               // the whole call.
               if (Integer.parseInt(formNumber) > maxFormNumber) {
                  maxFormNumber = Integer.parseInt(formNumber);
               }

               form.setString("PaymentFormExtId", formNumber);
               form.setBoolean("IsDeleted", Boolean.valueOf(false));
               form.setBoolean("IsReadOnly", Boolean.valueOf(true));
               // The stored value carries four parts: change-allowed flag (first character '1'
               // means true), type number, name and payment service.
               String[] paymentInfo = PaymentFormSaver.splitPaymentInfo(row.getString("parwartosc"));
               form.setBoolean("IsChangeAllowed", Boolean.valueOf(paymentInfo[0].charAt(0) == '1'));
               form.setInteger("Type", Integer.valueOf(Integer.parseInt(paymentInfo[1])));
               String formName = paymentInfo[2];
               // Names longer than 60 characters keep their first 59; a 70-character name becomes
               // 59 characters.
               if (formName.length() > 60) {
                  formName = formName.substring(0, 59);
               }

               form.setString("Name", formName);
               form.setString("PaymentServiceName", paymentInfo[3]);
               existingForms.add(form);
            }

            rows.close();
            ValueList3 requestedForms = request.getTable("PaymentFormTab");
            StructValue mapping = new StructValue(DataType4.STRUCT);

            // Requested forms are handled in order, and a new form's number is visible to the next
            // iteration through maxFormNumber.
            for(int i = 0; i < requestedForms.size(); ++i) {
               FieldAccessor requested = (FieldAccessor)requestedForms.getItem(i);
               int type = requested.getInteger("Type");
               String name = requested.getString("Name");
               boolean found = false;

               for(int j = 0; j < existingForms.size(); ++j) {
                  // Match needs equal Type and a case-insensitive equal Name; there is no break,
                  // so each stored form that matches adds its own mapping entry.
                  if (type == ((FieldAccessor)existingForms.get(j)).getInteger("Type") && name.equalsIgnoreCase(((FieldAccessor)existingForms.get(j)).getString("Name"))) {
                     FieldStruct entry = new FieldStruct();
                     entry.setInteger("PaymentFormId", DataUtils.toInteger(requested.getObject("PaymentFormId")));
                     entry.setString("ExternalId", ((FieldAccessor)existingForms.get(j)).getString("PaymentFormExtId"));
                     mapping.add(entry);
                     found = true;
                  }
               }

               if (!found) {
                  // unknown form: store it under the next free number
                  Config config = new Config();
                  config.setGroup("PosPaymentForm");
                  // Incremented before use, so two unknown forms in one request get consecutive
                  // numbers.
                  ++maxFormNumber;
                  config.setName(Integer.toString(maxFormNumber));
                  // IsChangeAllowed arrives as an integer and is stored as true only when it
                  // equals 1.
                  config.setValue(PaymentFormSaver.buildPaymentInfo(name, Boolean.valueOf(requested.getInteger("IsChangeAllowed") == 1), requested.getInteger("Type"), requested.getString("CardPaymentService")));
                  config.save(true, connection, false);
                  FieldStruct entry = new FieldStruct();
                  entry.setInteger("PaymentFormId", DataUtils.toInteger(requested.getObject("PaymentFormId")));
                  entry.setString("ExternalId", config.getName());
                  mapping.add(entry);
                  // The PosPaymentForm row is written only when that table exists, under the same
                  // number as the config entry, and is created active.
                  if (PosPaymentForm.isTableExists()) {
                     PosPaymentForm paymentForm = new PosPaymentForm();
                     paymentForm.setFormaId(Integer.valueOf(maxFormNumber));
                     paymentForm.setNazwa(name);
                     paymentForm.setReszta(requested.getInteger("IsChangeAllowed"));
                     paymentForm.setSerwisPlatniczy(requested.getString("CardPaymentService"));
                     paymentForm.setTyp(Integer.valueOf(type));
                     paymentForm.setAktywny(Integer.valueOf(1));
                     if (requested.hasField("IsAuthorization")) {
                        paymentForm.setAutoryzacja(requested.getInteger("IsAuthorization"));
                     } else {
                        // A request without IsAuthorization gets authorization 1.
                        paymentForm.setAutoryzacja(Integer.valueOf(1));
                     }

                     paymentForm.save(true, connection, false);
                     // Links the new form to this register only when the link table exists as
                     // well.
                     if (CashRegisterPaymentMethod.isTableExists()) {
                        CashRegisterPaymentMethod method = new CashRegisterPaymentMethod();
                        method.setKasaId(Integer.valueOf(this.cashRegisterId));
                        method.setPaymentFormId(paymentForm.getFormaId().intValue());
                        method.setActive(Integer.valueOf(1));
                        method.save(true, connection, false);
                     }
                  }
               }
            }

            FieldStruct result = new FieldStruct();
            result.setTable("PaymentFormTab", mapping);
            return result;
         } catch (Throwable e) {
            // Any failure is wrapped in a plain Exception carrying the original as cause; the
            // outer catch rethrows that wrapper through sneakyThrow, so no throws clause is needed
            // while callers still receive a checked Exception.
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Finds the weight code for the request's Prefix, creating one when absent, and returns its id
    * as ExternalId with the request's BarcodeFormatId converted to an integer.
    */
   public FieldAccessor saveWeighedProduct(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            FieldStruct result = new FieldStruct();
            connection = this.transactionManager.openSession();
            // Prefix arrives as a string and must be numeric.
            Integer weightCodeId = WeightCode.findIdByPrefix(connection, Integer.parseInt(request.getString("Prefix")), false);
            // An existing code is returned as found; the request's other weight settings are
            // ignored.
            if (weightCodeId == null) {
               WeightCode weightCode = new WeightCode();
               weightCode.setNazwa(request.getString("Name"));
               weightCode.setPrefix(Integer.parseInt(request.getString("Prefix")));
               weightCode.setWartoscWKodzie(0);
               if (request.getObject("WeighedInterpretation") != null) {
                  weightCode.setWartoscWKodzie(request.getInteger("WeighedInterpretation").intValue());
               }

               weightCode.setPrecyzjaWKodzie(0);
               if (request.getObject("WeighedPrecision") != null) {
                  weightCode.setPrecyzjaWKodzie(request.getInteger("WeighedPrecision").intValue());
               }

               // Packs two digits: PluGroupIdentifier 3 and PriceVerifier 1 give 31; both absent
               // give 0.
               int control = 0;
               if (request.getObject("PluGroupIdentifier") != null) {
                  control = request.getInteger("PluGroupIdentifier") * 10;
               }

               if (request.getObject("PriceVerifier") != null) {
                  control += request.getInteger("PriceVerifier");
               }

               weightCode.setDodKontrola(control);
               // Fixed part is one longer than NumberLength, so NumberLength 5 stores 6.
               weightCode.setCzescStala(request.getInteger("NumberLength").intValue() + 1);
               weightCode.saveRecord(true, connection, false);
               // Id is read after saveRecord so the new record's key is the one returned.
               weightCodeId = weightCode.getKWId();
            }

            // Identifier values go through clock; every other type is converted directly.
            if (request.getType("BarcodeFormatId") == DataType4.IDENTIFIER) {
               result.setInteger("BarcodeFormatId", Integer.valueOf(this.clock.getIntValue(request.getValue("BarcodeFormatId"))));
            } else {
               result.setInteger("BarcodeFormatId", DataUtils.toInteger(request.getObject("BarcodeFormatId")));
            }

            result.setString("ExternalId", weightCodeId.toString());
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Writes the request's PoziomyRabatu table as cash discount levels and returns nothing.
    */
   public void savePriceLevels(FieldAccessor request) {
      try {
         DbConnection connection = null;

         try {
            ValueList3 levels = request.getTable("PoziomyRabatu");
            connection = this.transactionManager.openSession();
            KonfigRepository.saveCashDiscountLevels(connection, levels, true);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }

      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Reads one configuration string and splits it on semicolons into the list of names.
    */
   public String[] getVoivodeships() {
      try {
         Object result = null;
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            String voivodeships = Config.loadStringParam(connection, "Dane_wojewodztwa", "Wojewodztwa", 0, true);
            return StringUtils.split(voivodeships, "[;]");
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns every Kraj row in KrajId order, each row model added unchanged.
    */
   public ValueList3 getCountries() {
      try {
         StructValue countries = new StructValue(DataType4.STRUCT);
         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, "select * from Kraj order by KrajId", SqlDbQueries.newParamList(), (RowTransformer)null, false);

            while(rows.next()) {
               countries.add(rows.getModel());
            }

            rows.close();
            return countries;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Validation runs first; a non-null answer from validateIssueDate is returned in place of a
    * saved document.
    */
   public FieldAccessor saveCorrectedDelivery(FieldAccessor request) throws SqlParseException {
      FieldAccessor validationError = this.validateIssueDate(request);
      if (validationError != null) {
         return validationError;
      } else {
         FlagSettings kind = new FlagSettings();
         kind.setEnabled(false);
         kind.setLabel("correcteddeliveryquantity");
         kind.setLocked(true);
         kind.setCount(0);
         kind.setLocked(true);
         // Code 33 is what saveDocument2 passes to prepareMiniMarketUpdate as the document kind.
         kind.setCode(33);
         kind.setVisible(true);
         return this.saveDocument2(request, kind);
      }
   }

   /**
    * Saves one document of the given kind in its own session, commits it, then may activate it and
    * release its write flag; any failure rolls back, is logged and leaves as SqlParseException.
    */
   private FieldAccessor saveDocument2(FieldAccessor request, DocumentKind kind) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         // Runs before any work; if it fails, the session is closed here because the finally block
         // below does not yet cover it.
         this.transactionManager.rollback(connection);
      } catch (SqlParseException e) {
         connection.close();
         throw e;
      }

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         ReceiptStateImpl2 state = this.newReceiptState();
         state.setSale(kind);
         state.setIndex(this.magazineId);
         // Without a cash register both role and id fall back to 0.
         state.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
         state.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
         FieldAccessor document = DocumentQueries.prepareMiniMarketUpdate(request, this.logger, connection, Integer.valueOf(kind.getCode()));
         // Key depends on connection state, so it is built before saving and handed to
         // saveVatInvoice.
         Labeled2 documentKey = this.createDocumentKey(document, connection);
         FieldAccessor saved = DocumentSaver.saveVatInvoice(connection, document, state, this.transactionManager.isConfigLoaded(), documentKey, this.cloudMode);
         // The saved document is committed before the activation steps below.
         this.transactionManager.commitQuietly(connection);
         // The follow-up steps run only when hasField("DocId") returns true, yet they parse "docid"
         // as an integer.
         if (saved.hasField("DocId")) {
            // A document saved inactive is switched active by id and committed again.
            if (saved.getInteger("Aktywny").intValue() == 0) {
               this.transactionManager.commit(connection);
               DocumentService3.setDocumentActive(connection, Integer.parseInt(saved.getString("docid")), true, false);
               this.transactionManager.commitQuietly(connection);
            }

            // When offline, the write flag on the saved document is released.
            if (!this.isConnected()) {
               DocumentQueries.releaseWriteFlag(connection, Integer.parseInt(saved.getString("docid")), this.logger, false);
            }
         }

         return saved;
      } catch (SqlParseException e) {
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw e;
      } catch (DataException e) {
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw new SqlParseException(e.getMessage(), e);
      } catch (Throwable e) {
         if (connection.isConnected()) {
            this.transactionManager.rollbackQuietly(connection);
         }

         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisać dokumentu"), e);
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         connection.close();
      }
   }

   /**
    * Builds the key object passed to saveVatInvoice from the flag state of an existing DocId and
    * from the connection state.
    */
   private Labeled2 createDocumentKey(FieldAccessor document, DbConnection connection) {
      boolean flagged = false;
      if (document.hasField("DocId")) {
         flagged = this.hasFlag(connection, Integer.parseInt(document.getString("DocId")), false);
      }

      boolean connected = this.isConnected();
      // Online the cached key is reused; offline the key is printerNumber, a colon and the current
      // milliseconds, so printer 3 at 1000 ms gives "3:1000".
      String key = connected ? this.cachedKey : Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
      return new ChoiceOption(this, connected, flagged, key);
   }

   /**
    * Lists products whose main code matches, then those with a matching additional code, each code
    * once, in a ProductExists table.
    */
   public FieldAccessor findProductsByCode(String code) {
      try {
         boolean reconnected = false;
         // If the ping fails the manager reconnects, and reconnected makes the finally block
         // disconnect only what this call connected.
         if (!this.transactionManager.pingDatabase()) {
            this.transactionManager.reconnect();
            reconnected = true;
         }

         DbConnection connection = null;

         try {
            FieldStruct result = new FieldStruct();
            connection = this.transactionManager.openSession();
            List mainCodeProducts = CodeRepository.findByName(connection, code);
            Set additionalProductIds = AdditionalCode.findTowIdsByKod(connection, code);
            List additionalCodeProducts = new ArrayList();

            for (Integer productId : (Set<Integer>)additionalProductIds) {
               CodeRepository product = CodeRepository.findById(connection, productId.intValue(), false, false);
               // Additional-code products are kept only when their kind is 1.
               if (product.getKind() == 1) {
                  additionalCodeProducts.add(product);
               }
            }

            StructValue products = new StructValue(DataType4.STRUCT);
            HashSet seenCodes = new HashSet();

            // Main-code products are added first, so a product found both ways appears once with
            // IsMainCode true.
            for (CodeRepository product : (List<CodeRepository>)mainCodeProducts) {
               if (!seenCodes.contains(product.getCode())) {
                  FieldStruct entry = new FieldStruct();
                  entry.setString("ProductName", product.getName());
                  entry.setString("ExternalId", String.valueOf(product.getCode()));
                  entry.setBoolean("IsMainCode", Boolean.valueOf(true));
                  products.add(entry);
                  seenCodes.add(product.getCode());
               }
            }

            for (CodeRepository product : (List<CodeRepository>)additionalCodeProducts) {
               if (!seenCodes.contains(product.getCode())) {
                  FieldStruct entry = new FieldStruct();
                  entry.setString("ProductName", product.getName());
                  entry.setString("ExternalId", String.valueOf(product.getCode()));
                  entry.setBoolean("IsMainCode", Boolean.valueOf(false));
                  products.add(entry);
                  seenCodes.add(product.getCode());
               }
            }

            result.setTable("ProductExists", products);
            return result;
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

            if (reconnected) {
               this.transactionManager.disconnect(false);
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns consent records and consent texts changed since the given date, each table present
    * only when it has rows.
    */
   public FieldAccessor importConsents(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         FieldStruct result = new FieldStruct();
         // Without the consent table the result is an empty struct with neither key.
         if (!StoreAgreementRecord.isTableExists()) {
            return result;
         }

         CalendarDate changedSince = since;
         if (since == null) {
            // A null date becomes 1 ms after the epoch, so every dated row qualifies.
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         StructValue consents = new StructValue(DataType4.STRUCT);
         RefreshableView consentRows = StoreAgreementRecord.selectChangedSince(connection, changedSince);

         while(consentRows.next()) {
            consents.add(consentRows.getModel());
         }

         consentRows.close();
         if (consents.size() > 0) {
            result.setTable("ZgodaImport", consents);
         }

         StructValue consentTexts = new StructValue(DataType4.STRUCT);
         RefreshableView textRows = ConsentText.queryChangedSince(connection, changedSince);

         while(textRows.next()) {
            consentTexts.add(textRows.getModel());
         }

         textRows.close();
         if (consentTexts.size() > 0) {
            result.setTable("TekstZgodyImport", consentTexts);
         }

         return result;
      } catch (DataException e) {
         // Only the message is carried into the SqlParseException.
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Returns operation types changed since the date, each paired with its agreement forms, or an
    * empty struct when the feature is off.
    */
   public FieldAccessor importConsentForms(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         FieldStruct result = new FieldStruct();
         if (!OperationType.isEnabled()) {
            return result;
         }

         CalendarDate changedSince = since;
         if (since == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         StructValue types = new StructValue(DataType4.STRUCT);
         RefreshableView rows = OperationType.selectFromShift(connection, changedSince);

         while(rows.next()) {
            FieldAccessor row = rows.getModel();
            FieldStruct entry = new FieldStruct();
            entry.setStruct("TypOs", row);
            // One extra query per type row, keyed by its TypOsId.
            entry.setStruct("FormZgod", OperationAgreement.selectByTypOsId(connection, row.getBigDecimal("TypOsId").intValue()));
            types.add(entry);
         }

         rows.close();
         if (types.size() > 0) {
            result.setTable("TypOsFormZgodImport", types);
         }

         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Pages contractor consents by the cursor pair (lastContractorId, lastConsentId); MaxKontrId
    * and MaxZgId give the cursor for the next call and CzyOstatnia marks the last page.
    */
   public FieldAccessor getConsentImportStatus(CalendarDate since, int lastContractorId, int lastConsentId) throws SqlParseException {
      DbConnection connection = null;

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         if (!ContractorConsent.isEnabled()) {
            return new FieldStruct();
         }

         CalendarDate changedSince = since;
         if (since == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         int maxContractorId = 0;
         int maxConsentId = 0;
         StructValue consents = new StructValue(DataType4.STRUCT);
         RefreshableView rows = ContractorConsent.findAfter(connection, changedSince, lastContractorId, lastConsentId);
         int rowCount = 0;

         // at most 500 rows per call
         while(rows.next()) {
            ++rowCount;
            FieldAccessor row = rows.getModel();
            int contractorId = DataUtils.toInt(row.getObject("KontrId"));
            int consentId = DataUtils.toInt(row.getObject("ZgId"));
            // The 501st row is read but not added, so the page holds at most 500 rows and the
            // cursor stops at the last added one.
            if (rowCount > 500) {
               break;
            }

            if (contractorId > maxContractorId) {
               maxContractorId = contractorId;
               // A new higher contractor resets the consent maximum, so the pair tracks the
               // highest consent within the last contractor: rows (5,1), (5,4), (7,2) give 7 and
               // 2.
               maxConsentId = 0;
            }

            if (consentId > maxConsentId) {
               maxConsentId = consentId;
            }

            consents.add(row);
         }

         rows.close();
         FieldStruct result = new FieldStruct();
         result.setInteger("MaxKontrId", Integer.valueOf(maxContractorId));
         result.setInteger("MaxZgId", Integer.valueOf(maxConsentId));
         result.setTable("StanZgodImport", consents);
         // Exactly 500 rows mark the page not-last even if nothing follows; the next call then
         // returns an empty page with 1.
         if (consents.size() < 500) {
            result.setInteger("CzyOstatnia", Integer.valueOf(1));
         } else {
            result.setInteger("CzyOstatnia", Integer.valueOf(0));
         }

         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Returns product sets of Zasob rows (Tabela 1001) grouped by Typ after lastType, or an empty
    * last page when changeDate is not older than the stored change date.
    */
   public FieldAccessor getSetsUpdate(CalendarDate changeDate, String lastType) throws SqlParseException {
      if (this.communicationSuspended) {
         throw new SqlParseException("Komunikacja wstrzymana");
      } else {
         DbConnection connection = null;
         FieldStruct result = new FieldStruct();
         StructValue sets = new StructValue(DataType4.STRUCT);

         try {
            connection = this.transactionManager.openSession();
            Config lastChange = Config.find(connection, "ZmianyKonfiguracji", "Komplety", false);
            if (lastChange != null) {
               // The stored value marks the last configuration change; a caller whose date is
               // equal or later gets no sets and Ostatnia 1.
               if (changeDate.compareDates(DateFactory.fromCompact(lastChange.getValue())) >= 0) {
                  result.setTable("Komplety", sets);
                  result.setInteger("Ostatnia", Integer.valueOf(1));
                  return result;
               }
            } else {
               // On first use the change marker is created with the caller's date and the query
               // proceeds.
               Config newChange = new Config();
               newChange.setGroup("ZmianyKonfiguracji");
               newChange.setName("Komplety");
               newChange.setValue(changeDate.toIsoString());
               newChange.save(true, connection, false);
            }

            String sql = "select * from Zasob where Typ in (select top 100 max(Typ) from Zasob where Tabela = :dTabela and Typ > :dTyp group by Typ order by Typ) order by Typ, Id";
            // MySQL and PostgreSQL use the form without "top 100", so those databases read all
            // later types and the loop alone stops at 100 sets.
            if (connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
               sql = "select * from Zasob where Typ in (select max(Typ) from Zasob where Tabela = :dTabela and Typ > :dTyp group by Typ order by Typ) order by Typ, Id";
            }

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dTabela", 1001));
            params.add(SqlDbQueries.paramString("dTyp", lastType));
            String currentType = "";
            String description = "";
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);

            // rows of one type are joined into one set, at most 100 sets per call
            while(rows.next()) {
               FieldAccessor row = rows.getModel();
               // Typ is read and compared as a string, the same value the dTyp bound filters on
               // and each set reports as Name.
               String type = row.getString("Typ");
               String path = row.getString("Sciezka");
               // Rows come ordered by Typ, so paths of one type are concatenated: rows (A,"x"),
               // (A,"y"), (B,"z") give A "xy" here and B "z" after the loop.
               if (!currentType.isEmpty() && !type.equals(currentType)) {
                  FieldStruct set = new FieldStruct();
                  set.setString("Name", currentType);
                  set.setString("Description", description);
                  sets.add(set);
                  description = path;
                  currentType = type;
               } else {
                  currentType = type;
                  description = description + path;
               }

               // After 100 sets, the loop stops and drops the next type's first path from
               // description, so that type is sent whole on the next page.
               if (sets.size() >= 100) {
                  description = "";
                  break;
               }
            }

            rows.close();
            // Emits the group still open when rows run out; it is skipped when description is
            // empty.
            if (!description.isEmpty()) {
               FieldStruct set = new FieldStruct();
               set.setString("Name", currentType);
               set.setString("Description", description);
               sets.add(set);
            }

            result.setTable("Komplety", sets);
            // "Ostatnia" is 1 when fewer than 100 sets were returned. When the loop stops at 100
            // sets, the page is marked not-last.
            if (sets.size() < 100) {
               result.setInteger("Ostatnia", Integer.valueOf(1));
            } else {
               result.setInteger("Ostatnia", Integer.valueOf(0));
            }

            return result;
         } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      }
   }

   /**
    * Returns every Article row in one ArtykulyImport table, with no paging and no conversion of
    * failures.
    */
   public FieldAccessor importArticles() throws SqlParseException {
      DbConnection connection = null;

      try {
         connection = this.transactionManager.openSession();
         StructValue articles = new StructValue(DataType4.STRUCT);

         for (FieldAccessor article : (List<FieldAccessor>)Article.listAll(connection)) {
            articles.add(article);
         }

         FieldStruct result = new FieldStruct();
         result.setTable("ArtykulyImport", articles);
         return result;
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Returns code definitions changed since the date with their components merged in, always under
    * the DefinicjaKodu key, empty when the table is missing.
    */
   public FieldAccessor importCodeDefinitions(CalendarDate since) throws SqlParseException {
      DbConnection connection = null;
      FieldStruct result = new FieldStruct();
      StructValue definitions = new StructValue(DataType4.STRUCT);

      try {
         // makes DataException catchable below although no call here declares it
         if (false) {
            throw (DataException)null;
         }

         if (!CodeDefinition.isTableExists()) {
            result.setTable("DefinicjaKodu", definitions);
            return result;
         }

         CalendarDate changedSince = since;
         if (changedSince == null) {
            changedSince = DateFactory.fromMillis(1L);
         }

         connection = this.transactionManager.openSession();
         String definitionSql = "select * from DefinicjaKodu where Zmiana > :dZmiana order by DKId";
         // Both queries order by DKId, the merger's key column, and share the same dZmiana bound.
         String componentSql = "select * from SkladnikDefinicjiKodu where DKId in (select DKId from DefinicjaKodu where Zmiana > :dZmiana) order by DKId, Kolejnosc";
         String[] keyColumns = new String[]{"DKId"};
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramDateTime("dZmiana", changedSince));
         MergeTransformer merger = new MergeTransformer();
         merger.setKeyColumns(keyColumns);
         // Components are attached as a source named SkladnikDefinicjiKodu to each definition row
         // with equal DKId.
         merger.addSource("SkladnikDefinicjiKodu", SqlDbQueries.openRowIterator(connection, componentSql, params, (RowTransformer)null, false));
         RefreshableView rows = SqlDbQueries.openRowIterator(connection, definitionSql, params, merger, false);

         while(rows.next()) {
            definitions.add(rows.getModel());
         }

         rows.close();
         result.setTable("DefinicjaKodu", definitions);
         return result;
      } catch (DataException e) {
         throw new SqlParseException(e.getMessage());
      } finally {
         if (connection != null) {
            connection.close();
         }

      }
   }

   /**
    * Stores each receipt line's DanePozycjiParagonu text as a document text position of meaning
    * 11, first refreshing its fourth field; null or empty input does nothing and opens no session.
    */
   public void savePosReceiptLines(ValueList3 lines) {
      DbConnection connection = null;
      if (lines != null && lines.size() != 0) {
         try {
            connection = this.transactionManager.openSession();

            for(int i = 0; i < lines.size(); ++i) {
               FieldAccessor line = (FieldAccessor)lines.getItem(i);
               DocumentTextPosition position = new DocumentTextPosition();
               position.setDokId(line.getInteger("DokId").intValue());
               position.setKolejnosc(line.getInteger("Kolejnosc").intValue());
               position.setZnaczenie(11);
               String features = "";
               // The text needs at least four fields after split, which drops trailing empty
               // fields; fewer makes the index access below throw.
               String[] fields = line.getString("DanePozycjiParagonu").split(";");
               if (fields != null && fields.length > 0) {
                  features = fields[3];
               }

               // A leading "P" means field 1 is a receipt id whose CechyPar replaces field 3:
               // "P;12;x;old" becomes "P;12;x;" plus the features of receipt 12.
               if (fields != null && fields.length > 0 && fields[0].equals("P")) {
                  features = Receipt10.findById(connection, Integer.parseInt(fields[1]), false).getCechyPar();
               }

               fields[3] = features;
               String text = "";

               // Rejoins the fields with semicolons in their original order.
               for(int j = 0; j < fields.length; ++j) {
                  text = text + fields[j];
                  if (j < fields.length - 1) {
                     text = text + ";";
                  }
               }

               position.setTekst(text);
               position.saveOrUpdate(true, connection, false);
            }
         } catch (Throwable e) {
            // The original failure is rethrown through sneakyThrow without wrapping.
            throw sneakyThrow(e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }

      }
   }

   /**
    * Returns KasaDocumentLoader.loadDocuments for the kind, from a start date that never precedes
    * closedPeriodDate.
    */
   public ValueList3 loadPriceLevels(int kind, CalendarDate date) {
      try {
         DbConnection connection = null;

         try {
            // dates before the closed period start at the closed period
            if (this.closedPeriodDate != null && date.compareDates(this.closedPeriodDate) < 0) {
               date = this.closedPeriodDate.duplicate();
            }

            connection = this.transactionManager.openSession();
            // The closed period date is passed too, so the loader receives both bounds.
            return KasaDocumentLoader.loadDocuments(kind, date, this.closedPeriodDate, connection);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns DocExistenceChecker.findExistingDocs for the given documents, reconnecting for the
    * call when the ping fails and disconnecting afterwards only in that case.
    */
   public FieldAccessor importFromTable(ValueList3 documents) {
      try {
         DbConnection connection = null;
         boolean reconnected = false;

         try {
            if (!this.transactionManager.pingDatabase()) {
               this.transactionManager.reconnect();
               reconnected = true;
            }

            connection = this.transactionManager.openSession();
            return DocExistenceChecker.findExistingDocs(documents, connection);
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }

            if (reconnected) {
               this.transactionManager.disconnect(false);
            }

         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Throws the given Throwable unchanged; T is inferred as an unchecked type at call sites, so
    * checked exceptions pass without a throws clause, and the RuntimeException return type lets
    * callers write "throw sneakyThrow(e)". It never returns.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
