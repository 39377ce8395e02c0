package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {
   private static StockChangeBuffer stockChangeBuffer = null;
   private CashSession settings = null;
   Thread worker = null;
   private String statusText = "";
   private String cachedKey = "";
   private static int instanceNumber = -1;
   private RemoteDbConnection transactionManager = null;
   private HashMap cacheMap;
   private FieldAccessor currentDocument = null;
   private int cachedDocId = -1;
   private int magazineId = -1;
   private int cashRegisterId = -1;
   private String lastOperator = "";
   private boolean communicationSuspended = false;
   private boolean fiscalFlag = false;
   private int lastStatus = -1;
   private Shop cashRegister = null;
   private int priceGroupId = -1;
   private int countryId = -1;
   private int baseCurrencyId = -1;
   private int dayFlag = -1;
   private Logger2 logger = null;
   private boolean closed = false;
   private boolean autoClear = true;
   private boolean allowEdit = true;
   private ReceiptMode3 connectionMode = ReceiptMode3.Online;
   private CashStateUpdater printer = null;
   private boolean active = true;
   private int printerNumber = -1;
   private boolean autoSelect = false;
   FiscalDocumentHandler ackTracker;
   private String adminLogin;
   private String companyName;
   private ValueList3 pendingItems = null;
   private boolean hasPending = false;
   private boolean connectionLost = false;
   private boolean closedPeriodFlag = false;
   public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

   /**
    * Saves a receiving document built from an issue document of a franchise shop. For a central
    * customer, the shop id becomes the external customer id and the deleted flag is cleared.
    * customerId must parse as an integer, or the method fails.
    */
   private FieldAccessor saveMpDocument(FieldAccessor document, String sourceDocId, FlagSettings flags, boolean skipChecks) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         // A failure at this first step closes the connection at once, because the outer
         // try/finally that would close it is not entered yet.
         this.transactionManager.commit(connection);
      } catch (SqlParseException ex) {
         connection.close();
         throw ex;
      }

      try {
         try {
            String customerId = document.getString("CustomerExternalId");
            String contractorText = "" + DocumentService3.loadContractor(connection, 1).getInteger("kontrid");
            int contractorIndex = DocumentService3.mapContractorId(connection, new Integer(contractorText).intValue());
            String customerExternalId = "";
            if(DocumentService3.isCentralCustomer(connection, new Integer(customerId).intValue(), false)) {
               customerExternalId = "" + this.getShopId();
               flags.setDeleted(false);
            }

            FieldStruct customerFields = new FieldStruct();
            customerFields.setString("CustomerExternalId", "" + customerExternalId);
            customerFields.setString("TargetShopId", customerId);
            FieldAccessor merged = DataUtils.merge(document, customerFields);
            ReceiptStateImpl2 state = this.createReceiptState();
            state.setFlags(flags);
            state.setIndex(contractorIndex);
            state.setDone(true);
            state.setCount(this.cashRegister != null?this.cashRegister.getRole().intValue():0);
            state.setTotal(this.cashRegister != null?this.cashRegister.getId().intValue():0);
            boolean flagged = false;
            FieldStruct mutable = DataUtils.toMutable(merged);
            if(mutable.isNull("PrzyjecieDocId")) {
               // Copies the PrzyjecieDocId value into DocId whenever the isNull check on
               // PrzyjecieDocId passes, so the saved document takes that id when one was supplied.
               mutable.setString("DocId", mutable.getString("PrzyjecieDocId"));
            }

            FieldAccessor toSave = mutable;
            if(toSave.isNull("DocId")) {
               flagged = this.hasFlag(connection, Integer.parseInt(toSave.getString("DocId")), false);
            }

            boolean connected = this.isConnected();
            // When connected, the cached key is reused; otherwise a key is built from the printer
            // number and the current time in milliseconds, for example "3:1700000000000".
            String key = connected?this.cachedKey:Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
            ChoiceOption option = new ChoiceOption(this, connected, flagged, key);
            // The central-customer check runs a second time here so the IsForCentral and IsFromWZ
            // flags are merged only after the save options have been built from the unflagged
            // document.
            if(DocumentService3.isCentralCustomer(connection, new Integer(customerId).intValue(), false)) {
               FieldStruct centralFields = new FieldStruct();
               centralFields.setBoolean("IsForCentral", Boolean.valueOf(true));
               centralFields.setBoolean("IsFromWZ", Boolean.valueOf(true));
               toSave = DataUtils.merge(toSave, centralFields);
            }

            // The save runs on the session that was committed at the start, and the result is
            // committed quietly right after, before any activation step.
            FieldAccessor saved = DocumentSaver.save(connection, toSave, true, state, this.transactionManager.isConfigLoaded(), option);
            this.transactionManager.commitQuietly(connection);
            if(saved.isNull("DocId")) {
               int docId = Integer.parseInt(saved.getString("DocId"));
               // A saved document with Aktywny equal to 0 is activated and linked to its source
               // document in a separate unit of work. sourceDocId must parse as an integer, or the
               // save fails after the document is already committed.
               if(saved.getInteger("Aktywny").intValue() == 0) {
                  this.transactionManager.commit(connection);
                  DocumentService3.activateDocument(connection, docId, true, ItemKind2.Nie, true, false);
                  DependencyDao.saveDependency(docId, Integer.parseInt(sourceDocId), connection, false);
                  this.transactionManager.commitQuietly(connection);
               }

               // When not connected, the write flag is released so the saved document is not left
               // marked as being written.
               if(!this.isConnected()) {
                  DocumentQueries.releaseWriteFlag(connection, docId, this.logger, false);
               }
            }

            return saved;
         } catch (SqlParseException ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw ex;
         } catch (DataException ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw new SqlParseException(ex.getMessage(), ex);
         } catch (Throwable ex) {
            this.transactionManager.rollbackQuietly(connection);
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mozna zapisa\u0107 dokumentu PZ tworzonego z dokumentu WZ ze sklepu franczyzowego"), ex);
            throw new SqlParseException(ex.getMessage(), ex);
         }
      } finally {
         connection.close();
      }
   }

   /**
    * Dates are validated first. Any non-null rejection document is returned as it is, and nothing
    * is saved.
    */
   public FieldAccessor saveCorrectedDelivery(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(true);
         flags.setCount(2);
         flags.setRequired(true);
         flags.setCode(1);
         flags.setVisible(true);
         flags.setDeleted(false);
         return this.saveStockDocument(document, flags);
      }
   }

   public FieldAccessor saveDeliveryCode49(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(false);
         flags.setCount(0);
         flags.setRequired(true);
         flags.setCode(49);
         flags.setVisible(false);
         flags.setDeleted(false);
         return this.saveReceivingDocument(document, flags);
      }
   }

   public FieldAccessor saveDeliveryCode50(FieldAccessor document) throws SqlParseException {
      FieldAccessor rejected = this.validateIssueDate(document);
      if(rejected != null) {
         return rejected;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(false);
         flags.setCount(0);
         flags.setRequired(true);
         flags.setCode(50);
         flags.setVisible(false);
         flags.setDeleted(false);
         return this.saveReleasingDocument(document, flags);
      }
   }

   /**
    * Unlike the other save entry points, this one skips issue-date validation.
    */
   public FieldAccessor saveDeliveryCode24(FieldAccessor document) throws SqlParseException {
      FlagSettings flags = new FlagSettings();
      flags.setEnabled(false);
      flags.setLabel("correcteddeliveryquantity");
      flags.setLocked(true);
      flags.setCount(0);
      flags.setRequired(true);
      flags.setCode(24);
      flags.setVisible(true);
      flags.setDeleted(false);
      return this.saveStockDocument(document, flags);
   }

   /**
    * Synchronized so that concurrent callers load the Premium register record only once into
    * currentDocument.
    */
   private synchronized FieldAccessor loadPremiumRegister() throws SqlParseException {
      boolean oneToOneOrOnline = this.connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer || this.connectionMode == ReceiptMode3.Online;
      // in these modes no Premium register record is read
      if(oneToOneOrOnline) {
         return null;
      } else if(this.currentDocument != null) {
         // The cached record is returned without a database read until something clears
         // currentDocument.
         return this.currentDocument;
      } else {
         DbConnection connection = this.transactionManager.openSession();

         try {
            this.currentDocument = CashRegisterQuery.findPcPosPremiumByNumber(this.printerNumber, connection, false);
            if(this.currentDocument == null) {
               // A register number missing from the database is an error rather than a null result
               // in the modes handled here.
               throw new SqlParseException("Brak informacji o kasie Premium nr [" + this.printerNumber + "]");
            }

            return this.currentDocument;
         } catch (DataException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mo\u017cna pobra\u0107 z bazy informacji o kasie Premium nr [" + this.printerNumber + "]"));
            throw new SqlParseException(ex.getMessage(), ex);
         } finally {
            if(connection != null) {
               connection.close();
            }

         }
      }
   }

   /**
    * After the stock document is saved, a separate issue document is created from the same input
    * without its customer print data, and its id is added to the result as WydanieDocId.
    */
   public FieldAccessor saveIssueDocument(FieldAccessor document) throws SqlParseException {
      FieldAccessor result = this.validateIssueDate(document);
      if(result != null) {
         return result;
      } else {
         FlagSettings flags = new FlagSettings();
         flags.setEnabled(false);
         flags.setLabel("correcteddeliveryquantity");
         flags.setLocked(true);
         flags.setCount(4);
         flags.setRequired(true);
         flags.setCode(4);
         flags.setVisible(true);
         flags.setDeleted(false);
         result = this.saveStockDocument(document, flags);

         try {
            if(result.isNull("DocId")) {
               FieldStruct issueSource = DataUtils.toMutable(document);
               issueSource.removeField("CustomerPrintData");
               FieldAccessor issue = this.createIssueDocument(issueSource, result.getString("DocId"));
               // If no issue document is produced, the stock document result is returned without
               // WydanieDocId.
               if(issue != null && issue.isNull("DocId")) {
                  FieldStruct withIssue = DataUtils.toMutable(result);
                  withIssue.setString("WydanieDocId", issue.getString("DocId"));
                  result = withIssue;
               }
            }

            return result;
         } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
         }
      }
   }

   /**
    * Saves one part of a multi-part document. Only when LastPart is set is the saved document
    * activated and flagged, in a second unit of work.
    */
   public FieldAccessor saveLastPartDocument(FieldAccessor document) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();

      try {
         try {
            ReceiptStateImpl2 state = this.createReceiptState();
            state.setDone(false);
            state.setIndex(this.magazineId);
            state.setConfirmed(false);
            this.transactionManager.rollback(connection);
            boolean flagged = false;
            if(document.isNull("DocId")) {
               flagged = this.hasFlag(connection, Integer.parseInt(document.getString("DocId")), false);
            }

            FieldAccessor saved = DocumentService3.saveDocument(state, connection, document, false, flagged, this.transactionManager.isModuleEnabled(), this.transactionManager.isConfigLoaded());
            // The null check reads "Lastpart" while the value reads "LastPart". Both keys are used
            // exactly as written here.
            boolean lastPart = document.isNull("Lastpart") && document.getBoolean("LastPart").booleanValue();
            this.transactionManager.commitQuietly(connection);
            if(lastPart && saved.isNull("DocId")) {
               this.transactionManager.commit(connection);
               int docId = Integer.parseInt(saved.getString("DocId"));
               DocumentService3.activateDocument(connection, docId, true, ItemKind2.Nie, true, false);
               this.setFlag(connection, docId, this.isConnected(), false);
               this.transactionManager.commitQuietly(connection);
            }

            return saved;
         } catch (ReadException ex) {
            // Rollback is attempted only while the connection is still open, so a lost connection
            // does not raise a second error.
            if(connection.isConnected()) {
               this.transactionManager.rollbackQuietly(connection);
            }

            throw new SqlParseException(ex.getMessage(), ex);
         } catch (Exception ex) {
            if(connection.isConnected()) {
               this.transactionManager.rollbackQuietly(connection);
            }

            throw new SqlParseException(ex.getMessage(), ex);
         }
      } finally {
         connection.close();
      }
   }

   /**
    * Collects the ids a document's items refer to, with duplicates removed. When any three-part
    * text reference is found, only those are returned and RelatedReceipts is not read.
    */
   private static ListHolder collectRelatedIds(FieldAccessor document, DbConnection connection) throws SqlParseException {
      ListHolder holder = new ListHolder();
      ValueList3 items = document.getTable("DocItems");

      for(int i = 0; i < items.size(); ++i) {
         FieldAccessor item = (FieldAccessor)items.getItem(i);
         if(item.isNull("BaseItemExtId") && item.getObject("BaseItemExtId") != null) {
            String baseId = item.getString("BaseItemExtId");
            if(baseId.length() > 0) {
               // Splits on colons. For example, "12:5:7" gives three parts and the text "12:5",
               // while "42" gives document id 42.
               String[] parts = baseId.split("[:]");
               // three-part ids refer to document texts, others to document ids
               if(parts.length == 3) {
                  boolean found = false;
                  String text = parts[0] + ":" + parts[1];

                  for(int j = 0; j < holder.second.size(); ++j) {
                     if(((DocumentText)holder.second.get(j)).getTekst().equalsIgnoreCase(text)) {
                        found = true;
                        break;
                     }
                  }

                  if(!found) {
                     DocumentText documentText = new DocumentText();
                     documentText.setTekst(text);
                     holder.second.add(documentText);
                  }
                  continue;
               }

               boolean found = false;
               // A non-numeric first part throws NumberFormatException, which this method does not
               // catch.
               Integer docId = Integer.parseInt(parts[0]);

               for(int j = 0; j < holder.first.size(); ++j) {
                  if(((Integer)holder.first.get(j)).equals(docId)) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  holder.first.add(docId);
               }
            }
         }
      }

      if(holder.second.size() > 0) {
         return holder;
      } else {
         if(document.isNull("RelatedReceipts")) {
            ValueList3 receipts = document.getTable("RelatedReceipts");

            for(int i = 0; i < receipts.size(); ++i) {
               FieldAccessor receipt = (FieldAccessor)receipts.getItem(i);
               int relatedId = -1;
               // Related documents of type 34 are looked up as deposit documents by external id.
               // All others are looked up as receipt text by register, system number and time.
               if(receipt.getInteger("RelatedDocType").intValue() == 34) {
                  DepositDocument deposit = DepositDocument.findByExternalId(Integer.parseInt(receipt.getString("ReleatedExternalId")), connection, false);
                  if(deposit != null) {
                     relatedId = deposit.getDokId();
                  }
               } else {
                  CalendarDate relatedDate = DateFactory.copyOf(receipt.getDate("RelatedDateTime"));
                  relatedId = TekstDokQueries.findDokIdByTekst("RT", receipt.getInteger("RelatedPosNumber").intValue(), relatedDate, receipt.getInteger("RelatedSystemNumber").intValue(), connection, false, -1);
               }

               // Ids that are not found come back as zero or negative and are skipped, so they
               // never reach the list.
               if(relatedId > 0) {
                  holder.first.add(Integer.valueOf(relatedId));
               }
            }
         }

         return holder;
      }
   }

   /**
    * External invoices give their id directly. Other entries are resolved from receipt text, by
    * pattern match when matchLike is set and by exact text otherwise. Ids of zero or below are
    * dropped.
    */
   private static List getRelatedDocIds(ValueList3 related, boolean matchLike, DbConnection connection) throws SqlParseException {
      try {
         ArrayList ids = new ArrayList();

         for(int i = 0; i < related.size(); ++i) {
            FieldAccessor entry = (FieldAccessor)related.getItem(i);
            if(entry.isNull("IsExternalInvoice") && entry.getInteger("IsExternalInvoice").intValue() == 1) {
               int dokId = Integer.parseInt(entry.getString("DokId"));
               if(dokId > 0) {
                  ids.add(Integer.valueOf(dokId));
               }
            } else {
               CalendarDate relatedDate = DateFactory.copyOf(entry.getDate("RelatedDateTime"));
               int posNumber = entry.getInteger("RelatedPosNumber");
               int systemNumber = entry.getInteger("RelatedSystemNumber");
               int dokId;
               if(matchLike) {
                  dokId = TekstDokQueries.findDokIdLike("RT", posNumber, relatedDate, systemNumber, connection, false);
               } else {
                  dokId = TekstDokQueries.findDokIdByTekst("RT", posNumber, relatedDate, systemNumber, connection, false, -1);
               }

               if(dokId > 0) {
                  ids.add(Integer.valueOf(dokId));
               }
            }
         }

         return ids;
      } catch (SqlParseException ex) {
         throw ex;
      } catch (DataException ex) {
         throw new SqlParseException("TPcm72DbxDataSource.getRelatedDocs()", ex);
      }
   }

   /**
    * Reverses a saved document and returns its stock, so it never throws. Any failure is printed,
    * and the result reports Found and Remove as far as the work got.
    */
   public FieldStruct rollbackPcmDocument(PcmObject pcmObject) {
      boolean found = false;
      boolean removed = false;
      int documentId = 0;

      try {
         DocumentType3 linkType = DocumentType3.valueOf(pcmObject.getPcmData().getString("LinkType"));
         int posNumber = Integer.parseInt(pcmObject.getPcmData().getString("PosNumber"));
         int systemNumber = Integer.parseInt(pcmObject.getPcmData().getString("SystemNumber"));
         CalendarDate time = DateFactory.fromMillis(Long.parseLong(pcmObject.getPcmData().getString("TimeUtc")));
         int dokId = TekstDokQueries.findDokIdByTekst(DocumentQueries.docTypeCode(linkType), posNumber, time, systemNumber, this.transactionManager.openSession(), true, -1);
         if(dokId > 0) {
            found = true;
            documentId = dokId;
            DepositDocument deposit = new DepositDocument();
            deposit.load(dokId, this.transactionManager.openSession(), true);
            // Only active documents are reversed. With fiscalFlag set, types 21, 59, 55 and 77 are
            // left in place.
            if(deposit.getActive() == 1 && (!this.fiscalFlag || deposit.getDocType() != 21 && deposit.getDocType() != 59 && deposit.getDocType() != 55 && deposit.getDocType() != 77)) {
               this.logger.log(Level.INFO, "[TPcm72DbxDataSource.rollbackDocument] DokId=" + Integer.toString(dokId));
               DbConnection connection = this.transactionManager.openSession();
               HashMap stockChanges = new HashMap();
               RefreshableView positions = PositionService.loadPositions(documentId, connection, false);

               while(positions.isReady()) {
                  FieldAccessor position = positions.getModel();
                  BigDecimal quantity;
                  // For position type 1 the stock returned is minus minus plus, and for type 4 it
                  // is plus minus minus. For example, IloscMinus 3 with IloscPlus 1 gives 2 for
                  // type 1. Other types give zero and are skipped.
                  if(position.getInteger("TypPoz").intValue() == 1) {
                     quantity = position.getBigDecimal("IloscMinus").subtract(position.getBigDecimal("IloscPlus"));
                  } else if(position.getInteger("TypPoz").intValue() == 4) {
                     quantity = position.getBigDecimal("IloscPlus").subtract(position.getBigDecimal("IloscMinus"));
                  } else {
                     quantity = BigDecimal.ZERO;
                  }

                  BigDecimal price = position.getBigDecimal("CenaMag");
                  if(quantity.compareTo(BigDecimal.ZERO) != 0) {
                     int productId = position.getInteger("TowId");
                     // Quantities are summed per product. The price kept is that of the last
                     // position seen for the product.
                     NumberPair previous = (NumberPair)stockChanges.get(productId);
                     INumber previousQuantity = null;
                     if(previous != null) {
                        previousQuantity = previous.getFirst();
                     }

                     INumber baseQuantity = previousQuantity != null?previousQuantity:TNumbersFactory.createNumber(0);
                     stockChanges.put(productId, new NumberPair(this, baseQuantity.add(TNumbersFactory.createNumber(quantity)), TNumbersFactory.createNumber(price)));
                  }
               }

               deposit.setActive(0);
               this.transactionManager.commit(connection);

               for(Map.Entry change : (Set<Map.Entry>)stockChanges.entrySet()) {
                  StockService.restoreStock(((Integer)change.getKey()).intValue(), deposit.getMagazineId(), ((NumberPair)change.getValue()).getFirst(), ((NumberPair)change.getValue()).getSecond(), 1, connection);
               }

               // The cash state is updated only for types 21 and 75, and only when the service is
               // active and a printer is set.
               if(this.active && this.printer != null && (deposit.getDocType() == 21 || deposit.getDocType() == 75)) {
                  this.printer.updateCashState(SalesTransactionType.sstWycofanieParagonu, deposit.getDocumentDate(), this.cashRegisterId, deposit.getAmount(true), null, connection, this.logger);
               }

               // The deposit is saved inactive after stock is restored, and all of it is committed
               // together.
               deposit.save(false, connection, false, this.logger);
               this.transactionManager.commitQuietly(connection);
               removed = true;
               documentId = dokId;
            }
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
      }

      FieldStruct result = new FieldStruct();
      result.setBoolean("Found", Boolean.valueOf(found));
      result.setBoolean("Remove", Boolean.valueOf(removed));
      result.setString("Documentid", String.valueOf(documentId));
      return result;
   }

   private static SqlParseException stationNotDefinedError() {
      return new SqlParseException("Nie mo\u017cna zapisa\u0107 dokumentu do bazy Pc Market poniewa\u017c to stanowisko nie jest zdefiniowane.");
   }

   /**
    * Builds a key from type code, register, system number and date millis, with the suffix
    * appended only when it is zero or more. For example, with suffix 2 it gives "code;1;5;1000;2",
    * and with suffix -1 it gives "code;1;5;1000".
    */
   public static String buildRecordKey(DocumentType3 type, int posNumber, int systemNumber, int suffix, CalendarDate date) {
      String typeCode = DocumentQueries.docTypeCode(type);
      return suffix >= 0?typeCode + ";" + posNumber + ";" + systemNumber + ";" + date.toJavaDate().getTime() + ";" + suffix:typeCode + ";" + posNumber + ";" + systemNumber + ";" + date.toJavaDate().getTime();
   }

   public int getShopId() {
      // While priceGroupId is -1, the shop id is read from the magazine each time and is not
      // cached. Read errors are logged and give -1.
      if(this.priceGroupId == -1) {
         DbConnection connection = null;

         try {
            int shopId = -1;
            connection = this.transactionManager.openSession();
            FieldAccessor magazine = StockService.findMagazine(this.magazineId, connection, this.logger, false);
            if(magazine != null) {
               shopId = magazine.getInteger("sklepid");
            }

            return shopId;
         } catch (StoreReadException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } catch (SqlParseException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } catch (DataException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu " + ex.getMessage()));
            return -1;
         } finally {
            if(connection != null) {
               connection.close();
            }

         }
      } else {
         return this.priceGroupId;
      }
   }

   public int getPrinterNumber() {
      return this.printerNumber;
   }

   public int getMagazineId() {
      return this.magazineId;
   }

   private boolean isReturnLink(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      int linkType = FieldGetter.getInt(document, "LinkType");
      // A return link is a type 4 document with link type 3.
      return type == 4 && linkType == 3;
   }

   private boolean isIssueLink(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      int linkType = FieldGetter.getInt(document, "LinkType");
      // An issue link is a type 3 document with link type 18.
      return type == 3 && linkType == 18;
   }

   /**
    * Saves the payout linked to a return. The station comes from the cache by register id when
    * none is passed.
    */
   private void savePayoutForReturn(FieldAccessor returnDocument, FieldAccessor register) throws SqlParseException {
      DbConnection connection = this.transactionManager.openSession();
      FieldAccessor linked = DocumentQueries.resolveLinkedDocument(returnDocument, this.logger, connection);

      try {
         CalendarDate dateTime = FieldGetter.getDate(linked, "DateTime");
         int posId = linked.getInteger("PosId");
         int linkedDocNumber = linked.getInteger("linkToAnotherDoc");
         int systemNumber = linked.getInteger("SystemNumber");
         int dokId = FieldGetter.getInt(linked, "DokId", -1);
         FieldStruct payout = new FieldStruct();
         if(dokId > 0) {
            payout.setInteger("DokId", Integer.valueOf(dokId));
         }

         payout.setDate("DateTime", dateTime.toJavaDate());
         payout.setString("OperatorExtId", linked.getString("OperatorExtId"));
         payout.setString("OperatorName", this.formatOperatorName(linked.getString("operatorname")));
         payout.setString("Description", "");
         payout.setString("ReasonDescription", "");
         payout.setTable("PaymentInfo", linked.getTable("CurrencyInfo"));
         payout.setString("DocNumber", linked.getString("DocNumber"));
         if(register == null) {
            // cacheMap is keyed by the register id taken from the linked document.
            register = (FieldAccessor)this.cacheMap.get(posId);
         }

         if(register == null) {
            connection.close();
            // This builds the error but does not throw it. With a null register, the next line
            // then fails and is reported through the catch block.
            stationNotDefinedError();
         }

         PayoutOptions options = this.createPayoutOptions(FieldGetter.getInt(register, "kasaid"), register);
         options.setConfig(this.transactionManager.getConfig());
         this.transactionManager.commit(connection);
         int payoutId = PayoutDocuments.save(connection, payout, options, false).getInteger("Dokid");
         int relatedId = TekstDokQueries.findDokIdByLink("RT", posId, linkedDocNumber, connection, false);
         if(relatedId > 0) {
            FieldAccessor header = DocumentHeaders.findById(relatedId, connection, false);
            // When the related receipt is a type 8 document, its number is stored under both text
            // kinds 17 and 18 on the payout.
            if(header != null && header.getInteger("TypDok").intValue() == 8) {
               String docNumber = header.getString("NrDok");
               this.addDocumentText(connection, payoutId, 17, docNumber);
               this.addDocumentText(connection, payoutId, 18, docNumber);
            }
         }

         // The payout is recorded under the receipt type key so that the same return can be found
         // again by register, system number and time.
         this.saveRecordKey(DocumentType3.Receipt, payoutId, posId, systemNumber, dateTime, connection);
         this.transactionManager.commitQuietly(connection);
      } catch (Throwable ex) {
         this.transactionManager.rollbackQuietly(connection);
         this.logger.log(Level.SEVERE, this.localizeMessage("Nie mo\u017cna zapisa\u0107 wyp\u0142aty powi\u0105zanej z zwrotem na wersji premium"));
         if(ex instanceof SqlParseException) {
            throw (SqlParseException)ex;
         }

         throw new SqlParseException(ex.getMessage(), ex);
      } finally {
         connection.close();
      }
   }

   private boolean isFinancialType(FieldAccessor document) {
      int type = FieldGetter.getInt(document, "Type");
      return type == 4 || type == 3 || type == 5 || type == 6;
   }
}
