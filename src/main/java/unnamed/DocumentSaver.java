/*
 * Turns incoming document records into stored database documents and returns a payload describing
 * what was saved. Most save methods follow the same path: resolve the document id when the record
 * is an update, collect the items' ExternalIds, look up stock with and without warehouse, fill
 * header fields, build a document object, load its stored parts when the id is positive, then run
 * persister prepare, distributeLists and save. The write phase runs in a transaction only when
 * receiptState is enabled. Any failure is rolled back under the same condition and rethrown as
 * SqlParseException. buildPriceChanges works apart from this path: it updates product prices and
 * returns change records, and it swallows errors.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.pcm72.pcmrepl.Counterparty;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Only static methods and no fields; every transaction goes through the DbConnection passed in, so
 * caller and callee share one connection's transaction.
 */
public class DocumentSaver {

  /**
   * Saves a sales document. The header's brutto flag comes from the first item's
   * issourceretailvaluebrutto, or from configuration when the record lacks that field.
   */
  public static FieldAccessor saveDocument(DbConnection db, FieldAccessor rec, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels, boolean keepStatus) throws SqlParseException, DbConnectionException, DataException {
    int docId = -1;
    // docId stays -1 unless IsDokUpdate is present and true; -1 makes every docId > 0 block below
    // skip loading stored parts. A non-numeric DocId throws here, outside the try, so it is not
    // wrapped.
    if (rec.hasField("IsDokUpdate") && rec.getBoolean("IsDokUpdate")) {
      docId = getDocumentId(rec);
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      // A nullable Boolean so "field absent" differs from false; only the first item is consulted,
      // and an empty item list leaves it null.
      Boolean detectedBrutto = null;
      if (items.size() > 0) {
        FieldAccessor first = (FieldAccessor) items.getItem(0);
        if (first.hasField("issourceretailvaluebrutto")) {
          detectedBrutto = first.getBoolean("issourceretailvaluebrutto");
        }
      }
      // isParamEnabled falls back to false when the parameter cannot be read or parsed.
      if (detectedBrutto == null) {
        detectedBrutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);
      }

      // The set drops duplicate ExternalIds so each product is looked up once; a non-numeric id
      // throws here and ends up wrapped as SqlParseException by the catch below.
      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor item = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(item.getString("ExternalId")));
      }
      // stockMap is tied to the receipt's warehouse index, while stockMapNoMag does not depend on
      // a warehouse.
      HashMap stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
      HashMap stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);

      FieldStruct fields = new FieldStruct();
      // fillDocumentFields writes the header values first; the three fixed values are set
      // afterwards, so they are the last writes to those keys.
      DocumentService3.fillDocumentFields(receiptState, db, rec, fields, receiptState.getIndex(), receiptState.getSale().getCode(), false);
      fields.setInteger("Opcja1", 0);
      fields.setInteger("PoziomCen", 1);
      fields.setInteger("CenySpBrutto", detectedBrutto ? 1 : 0);

      FormulaDocument2 saleDoc = new FormulaDocument2(docId, rec, fields, stockMap, stockMapNoMag, receiptState, receiptState.getDocumentType(), keepStatus);

      // For an update the builder is given the stored secondary header, recipient, texts and rows
      // before initHeader runs.
      if (docId > 0) {
        saleDoc.setSecondaryHeader(DepositDocument.loadById(docId, db, false));
        saleDoc.setRecipient(DocContractor.findByDocId(db, docId, false));
        saleDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        saleDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
      }

      // initHeader must run before buildDocument, and both run before the transaction opens, so
      // the reads and building above are outside it.
      saleDoc.initHeader();
      saleDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, saleDoc);
      // beginTransaction does nothing when receiptState is disabled, and the steps then write
      // without a transaction.
      beginTransaction(db, receiptState);
      persister.prepare();
      // The write flag is set only when labels are disabled and lockUpdate is true; it sits inside
      // the transaction and is rolled back with the document.
      if (!labels.isEnabled() && lockUpdate) {
        DocumentQueries.setWriteFlag(db, true, labels.getName(), saleDoc.index, receiptState.getLogger(), false);
      }
      // distributeLists runs between prepare and save, the order every save method uses.
      saleDoc.distributeLists();
      persister.save();
      endTransaction(db, receiptState);

      return saleDoc.buildPayload(receiptState.getSale().getCode());
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Saves a VAT invoice. It differs from saveDocument in several ways: it skips invalid records,
   * links a connected deposit document, loads payments and totals on update, can deactivate a
   * pay-in document and can mark a connected order.
   */
  public static FieldAccessor saveVatInvoice(DbConnection db, FieldAccessor rec, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels, boolean keepStatus) throws SqlParseException, DbConnectionException, DataException {
    int docId = -1;
    if (rec.hasField("IsDokUpdate") && rec.getBoolean("IsDokUpdate")) {
      docId = getDocumentId(rec);
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      Boolean detectedBrutto = null;
      if (items.size() > 0) {
        FieldAccessor item = (FieldAccessor) items.getItem(0);
        if (item.hasField("issourceretailvaluebrutto")) {
          detectedBrutto = item.getBoolean("issourceretailvaluebrutto");
        }
      }
      // A record with no items or no issuedatetime is logged and answered with an empty payload,
      // without any database writes or a transaction.
      if (items.size() == 0 || rec.getObject("issuedatetime") == null) {
        receiptState.getLogger().log(Level.INFO, "[Zapis faktury VAT] Pominieto bledny dokument o NrSystemowy=" + rec.getInteger("SystemNumber"));
        return InvoiceWithZReport.emptyPayload(receiptState.getSale().getCode());
      }
      if (detectedBrutto == null) {
        detectedBrutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);
      }

      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor line = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(line.getString("ExternalId")));
      }
      HashMap stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
      HashMap stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);

      FieldStruct fields = new FieldStruct();
      DocumentService3.fillDocumentFields(receiptState, db, rec, fields, receiptState.getIndex(), receiptState.getSale().getCode(), false);
      fields.setInteger("Opcja1", 0);
      fields.setInteger("PoziomCen", 1);
      fields.setInteger("CenySpBrutto", detectedBrutto ? 1 : 0);

      // Only the first ConnectedDocumentTable entry whose Type is 22 is used; its DocId becomes
      // the deposit and its DocumentType is kept for the checks after the save.
      DepositDocument deposit = null;
      Integer depositType = null;
      String tableName = "ConnectedDocumentTable";
      if (rec.hasField(tableName) && rec.getTable(tableName).size() > 0) {
        ValueList3 connectedItems = rec.getTable(tableName);
        for (int i = 0; i < connectedItems.size(); i++) {
          FieldAccessor continuationDoc = (FieldAccessor) connectedItems.getItem(i);
          if (continuationDoc.getInteger("Type").intValue() == 22) {
            deposit = DepositDocument.loadById(Integer.valueOf(continuationDoc.getString("DocId")).intValue(), db, false);
            depositType = continuationDoc.getInteger("DocumentType");
            break;
          }
        }
      }

      // deposit is null when no connected entry matched.
      InvoiceWithZReport invoiceDoc = new InvoiceWithZReport(docId, rec, fields, stockMap, stockMapNoMag, receiptState, deposit, receiptState.getDocumentType(), keepStatus);

      if (docId > 0) {
        invoiceDoc.setSecondaryHeader(DepositDocument.loadById(docId, db, false));
        invoiceDoc.setPayments(RozliczaRecord.loadAllForDocument(docId, db, false));
        invoiceDoc.setRecipient(DocContractor.findByDocId(db, docId, false));
        invoiceDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        invoiceDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
        // Totals are the additional-contractor entries with meaning 1 for this document.
        invoiceDoc.setTotals(DocAdditionalContractor.findByDocIdAndMeaning(docId, 1, db, false));
      }

      invoiceDoc.initHeader();
      invoiceDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, invoiceDoc);
      beginTransaction(db, receiptState);
      persister.prepare();
      invoiceDoc.distributeLists();
      persister.save();
      String inactivePayInKey = "InvoiceVatConnectedToInactivePayInExternalId";
      // A named pay-in document has its Dok row set to Aktywny 0 after the invoice is saved and
      // inside the same transaction. Its string id must parse as an Integer, or the whole save
      // rolls back.
      if (rec.hasField(inactivePayInKey) && rec.getObject(inactivePayInKey) != null) {
        String payInDocId = rec.getString(inactivePayInKey);
        ArrayList<StringParameter> deactivationParams = new ArrayList<>();
        deactivationParams.add(SqlDbQueries.paramInt("Aktywny", 0));
        deactivationParams.add(SqlDbQueries.paramInteger("Dokid", Integer.valueOf(payInDocId)));
        SqlDbQueries.executeWrite(db, "UPDATE Dok SET Aktywny=:Aktywny, zmiana=getdate() WHERE dokid = :Dokid", deactivationParams, "", false);
      }
      // a connected customer order (type 35) is marked as fulfilled
      if (deposit != null && depositType.intValue() == 35) {
        ArrayList<StringParameter> orderStatusParams = new ArrayList<>();
        orderStatusParams.add(SqlDbQueries.paramInt("Opcja1", 5));
        orderStatusParams.add(SqlDbQueries.paramInt("Dokid", deposit.getDokId()));
        // Both direct updates stamp zmiana with the database's own getdate(), not the
        // application's clock.
        SqlDbQueries.executeWrite(db, "UPDATE Dok SET Opcja1=:Opcja1, zmiana=getdate() WHERE dokid = :Dokid", orderStatusParams, "", false);
      }
      // Here the write flag is set after persister.save, unlike the other save methods, where it
      // comes before distributeLists.
      if (!labels.isEnabled() && lockUpdate) {
        DocumentQueries.setWriteFlag(db, true, labels.getName(), invoiceDoc.index, receiptState.getLogger(), false);
      }
      endTransaction(db, receiptState);
      // Logged only after endTransaction returns, so a failed commit never produces this success
      // line.
      receiptState.getLogger().log(Level.INFO, "[Zapis faktury VAT] Zapisano poprawnie fakture VAT: " + invoiceDoc.getDocumentNumber() + " dokid = " + invoiceDoc.index);
      if (deposit != null && depositType.intValue() == 35) {
        receiptState.getLogger().log(Level.INFO, "[Zapis faktury VAT] Ustawiono status zamowienia od odbiorcy na 'zrealizowane' (dokid = " + deposit.getDokId() + ") ");
      }

      return invoiceDoc.buildPayload(receiptState.getSale().getCode());
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Saves an order that may arrive in several parts. docId is always read from the record, without
   * an IsDokUpdate check, and docType defaults to 0 when DocumentType is absent.
   */
  public static FieldAccessor saveOrder(DbConnection db, FieldAccessor rec, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels) throws SqlParseException, DbConnectionException, DataException2, DbException, DataException {
    int docId = getDocumentId(rec);
    Integer docType = 0;
    if (rec.hasField("DocumentType")) {
      docType = rec.getInteger("DocumentType");
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      // The brutto flag always comes from configuration here; item flags are not read.
      boolean brutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);
      DepositDocument deposit = null;
      DocContractor recipient = null;
      // The stored deposit and recipient are loaded up front because the warehouse choice and the
      // shop comparison use them before the builder exists.
      if (docId > 0) {
        deposit = DepositDocument.loadById(docId, db, false);
        recipient = DocContractor.findByDocId(db, docId, false);
      }

      FieldStruct fields = new FieldStruct();
      // Only the first part (Part absent or 0) fills header fields; later parts pass a FieldStruct
      // holding just the three fixed values.
      boolean isFirstPart = !rec.hasField("Part") || rec.getInteger("Part").intValue() == 0;
      if (isFirstPart) {
        // The warehouse starts as the receipt's index, and for a docType other than 33 it is
        // replaced. With CustomerExternalId, the stored deposit's MagId is used, or the customer
        // shop's magId for a new order. Without CustomerExternalId, the central shop's warehouse
        // is used.
        int warehouseIndex = receiptState.getIndex();
        if (docType.intValue() != 33) {
          if (rec.hasField("CustomerExternalId")) {
            int externalId = Integer.valueOf(rec.getString("CustomerExternalId")).intValue();
            FieldAccessor customer = SklepQueries.findSklepById(externalId, db, false);
            // The customer must be found as a shop and must have a warehouse; otherwise the save
            // aborts before any write.
            if (customer == null) {
              throw new SqlParseException("Odbiorca zamówienia " + rec.getString("DocNumber") + " , kontrId = " + externalId + " nie jest sklepem. Zapis dokumentu zostaje przerwany. ");
            }
            if (customer.getInteger("magid") == null) {
              throw new SqlParseException("Odbiorca zamówienia " + rec.getString("DocNumber") + " , kontrId = " + externalId + " nie ma przypisanego magazynu. Zapis dokumentu zostaje przerwany. ");
            }
            if (deposit != null) {
              warehouseIndex = deposit.getMagId();
            } else {
              warehouseIndex = customer.getInteger("magId").intValue();
            }
          } else {
            warehouseIndex = getCentralShopId(db);
          }
        }
        // When OperatorExtId is missing, it is taken from the stored deposit's UzId. rec is
        // replaced by the mutable result so the fill, builder and payload all see the added field.
        if (!rec.hasField("OperatorExtId") && deposit != null) {
          FieldStruct updatedRec = DataUtils.toMutable(rec);
          updatedRec.setString("OperatorExtId", String.valueOf(deposit.getUzId()));
          rec = updatedRec;
        }
        DocumentService3.fillDocumentFields(receiptState, db, rec, fields, warehouseIndex, receiptState.getSale().getCode(), false);
      }

      // Works as a 0/1 flag. It becomes 1 when shopNumber is given and a stored recipient's
      // contractor id differs from that shop's sklepid, e.g. contractor 7 against sklepid 12.
      int currentShopId = 0;
      Integer orderShopId = null;
      if (rec.hasField("shopNumber")) {
        orderShopId = SklepQueries.findSklepByNumber(rec.getInteger("shopNumber").intValue(), db, false).getBigDecimal("sklepid").intValue();
        if (recipient != null && recipient.getContractorId() != orderShopId.intValue()) {
          currentShopId = 1;
        }
      }
      // In this case no document is built. Only the stored status is synced from Status and a
      // minimal result is returned, so this branch relies on deposit having been loaded for a
      // positive docId.
      if (currentShopId != 0 && docType.intValue() == 1003) {
        if (rec.hasField("Status")) {
          Integer newStatus = rec.getInteger("Status");
          // The status is saved and logged only when it changes; the old value is captured before
          // setAktywny overwrites it.
          if (deposit.getAktywny() != newStatus.intValue()) {
            int oldStatus = deposit.getAktywny();
            deposit.setAktywny(newStatus.intValue());
            deposit.setEnumZmiana(DateFactory.now());
            deposit.saveRecord(db, false, receiptState.getLogger());
            receiptState.getLogger().log(Level.INFO, "Zmiana statusu zamowienia " + deposit.getNrDok() + " dokId = " + deposit.getDokId() + " z " + oldStatus + " na " + newStatus);
          }
        }
        // The reply carries Aktywny, the stored DokId under both DocId and ExtDokId, and the sale
        // code as TypDok.
        FieldStruct statusFields = new FieldStruct();
        statusFields.setInteger("Aktywny", Integer.valueOf(deposit.getAktywny()));
        statusFields.setString("DocId", String.valueOf(deposit.getDokId()));
        statusFields.setString("ExtDokId", String.valueOf(deposit.getDokId()));
        statusFields.setInteger("TypDok", Integer.valueOf(receiptState.getSale().getCode()));
        return statusFields;
      }

      // Records both that text positions were deleted and that a transaction is already open, so
      // the later beginTransaction is not repeated.
      boolean removedStockPlaceholders = false;
      // Trimming applies only to the last part, and only for ExtType 1, for docType 33 flagged
      // IsOrderFromCustomerPcm2www, or for docType 1003.
      if (rec.hasField("LastPart") && rec.getBoolean("LastPart") && (rec.getInteger("ExtType").intValue() == 1 || (docType.intValue() == 33 && rec.hasValue("IsOrderFromCustomerPcm2www") && rec.getBoolean("IsOrderFromCustomerPcm2www")) || docType.intValue() == 1003)) {
        // Each meaning-21 text position holds a number in Tekst that is compared numerically with
        // MaxReceiptitemId.
        INumber maxId = TNumbersFactory.createNumber(rec.getBigDecimal("MaxReceiptitemId"));
        ArrayList<DocumentTextPosition> options = DocumentTextPosition.loadByDocAndMeaning(docId, 21, db, false);
        // positions beyond the highest receipt item id of this transfer are removed
        for (DocumentTextPosition pos : options) {
          INumber posId = TNumbersFactory.createNumber(pos.getTekst());
          // With a maximum of 40 and positions reading 38, 41 and 45, positions 41 and 45 are
          // removed, together with the Category2 entries at the same Kolejnosc.
          if (posId.compareTo(maxId) > 0) {
            if (!removedStockPlaceholders) {
              // The transaction opens lazily on the first deletion, so a run with nothing to
              // delete opens none here.
              beginTransaction(db, receiptState);
            }
            DocumentTextPosition.deleteByDocIdAndPosition(db, docId, pos.getKolejnosc(), false);
            Category2.deleteChecked(db, docId, pos.getKolejnosc(), false);
            removedStockPlaceholders = true;
          }
        }
      }

      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor item = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(item.getString("ExternalId")));
      }
      // With no items the maps stay empty and both stock lookups are skipped.
      HashMap stockMap = new HashMap<>();
      HashMap stockMapNoMag = new HashMap<>();
      if (externalIds.size() > 0) {
        stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
        stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);
      }

      fields.setInteger("Opcja1", 0);
      fields.setInteger("PoziomCen", 1);
      fields.setInteger("CenySpBrutto", brutto ? 1 : 0);

      // orderShopId is null when the record has no shopNumber.
      WebOrderReservation orderDoc = new WebOrderReservation(docId, rec, fields, stockMap, stockMapNoMag, receiptState, orderShopId, docType);

      if (docId > 0) {
        orderDoc.setSecondaryHeader(deposit);
        orderDoc.setRecipient(recipient);
        orderDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        orderDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
        orderDoc.setOptions(Category2.findAllSorted(docId, db, false));
      }

      orderDoc.initHeader();
      // The stock adjustments of buildDocument belong to the save's transaction.
      if (!removedStockPlaceholders) {
        beginTransaction(db, receiptState);
      }
      orderDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, orderDoc);
      persister.prepare();
      orderDoc.distributeLists();
      persister.save();

      // Pending stock is released only on the last part when nothing was trimmed, for ExtType 1 or
      // flagged docType 33 (not 1003), and only when the builder holds items.
      if (rec.hasField("LastPart") && rec.getBoolean("LastPart") && !removedStockPlaceholders && (rec.getInteger("ExtType").intValue() == 1 || (docType.intValue() == 33 && rec.hasValue("IsOrderFromCustomerPcm2www") && rec.getBoolean("IsOrderFromCustomerPcm2www")))) {
        if (orderDoc.getItems() != null && orderDoc.getItems().size() > 0) {
          persister.releasePendingStock(docId);
        }
      } else if (removedStockPlaceholders) {
        // Clears static state shared through AbstractDocumentPart, so it affects any later
        // document built in the same process.
        AbstractDocumentPart.registry = null;
      }

      endTransaction(db, receiptState);

      FieldStruct result = orderDoc.buildPayload(receiptState.getSale().getCode());
      // isUpdatedStockOrderCancellation is added only when true; otherwise the key is absent
      // rather than false.
      if (orderDoc.isReserved()) {
        result.setBoolean("isUpdatedStockOrderCancellation", Boolean.valueOf(orderDoc.isReserved()));
      }

      return result;
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Saves a stock document with price level 5. lockUpdate and labels are accepted but not read
   * here.
   */
  public static FieldAccessor saveStockDocument(DbConnection db, FieldAccessor rec, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels) throws SqlParseException, DbConnectionException, DataException {
    int docId = -1;
    if (rec.hasField("IsDokUpdate") && rec.getBoolean("IsDokUpdate")) {
      docId = getDocumentId(rec);
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      boolean brutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);

      FieldStruct fields = new FieldStruct();
      boolean isFirstPart = !rec.hasField("Part") || rec.getInteger("Part").intValue() == 0;
      if (isFirstPart) {
        DocumentService3.fillDocumentFields(receiptState, db, rec, fields, receiptState.getIndex(), receiptState.getSale().getCode(), false);
      } else if (docId == -1) {
        docId = getDocumentId(rec);
      }

      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor item = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(item.getString("ExternalId")));
      }
      HashMap stockMap = new HashMap<>();
      HashMap stockMapNoMag = new HashMap<>();
      if (externalIds.size() > 0) {
        stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
        stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);
      }

      fields.setInteger("Opcja1", 0);
      // Price level is fixed at 5 for this document kind.
      fields.setInteger("PoziomCen", 5);
      fields.setInteger("CenySpBrutto", brutto ? 1 : 0);

      PlainDocument2 stockDoc = new PlainDocument2(docId, rec, fields, stockMap, stockMapNoMag, receiptState);

      if (docId > 0) {
        stockDoc.setSecondaryHeader(DepositDocument.loadById(docId, db, false));
        stockDoc.setRecipient(DocContractor.findByDocId(db, docId, false));
        stockDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        stockDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
        stockDoc.setOptions(Category2.findAllSorted(docId, db, false));
      }

      stockDoc.initHeader();
      stockDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, stockDoc);
      beginTransaction(db, receiptState);
      persister.prepare();
      stockDoc.distributeLists();
      persister.save();
      endTransaction(db, receiptState);

      return stockDoc.buildPayload(receiptState.getSale().getCode());
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Saves a purchase document; its price level and the write flag depend on lockUpdate and the
   * receipt count.
   */
  public static FieldAccessor savePurchaseDocument(DbConnection db, FieldAccessor rec, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels) throws SqlParseException, DbConnectionException, DataException {
    int docId = -1;
    if (rec.hasField("IsDokUpdate") && rec.getBoolean("IsDokUpdate")) {
      docId = getDocumentId(rec);
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      boolean brutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);

      FieldStruct fields = new FieldStruct();
      boolean isFirstPart = !rec.hasField("Part") || rec.getInteger("Part").intValue() == 0;
      if (isFirstPart) {
        DocumentService3.fillDocumentFields(receiptState, db, rec, fields, receiptState.getIndex(), receiptState.getSale().getCode(), false);
      } else if (docId == -1) {
        docId = getDocumentId(rec);
      }

      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor item = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(item.getString("ExternalId")));
      }
      HashMap stockMap = new HashMap<>();
      HashMap stockMapNoMag = new HashMap<>();
      if (externalIds.size() > 0) {
        stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
        stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);
      }

      int priceLevelOverride = 5;
      // With count 1 or lockUpdate, for example, PoziomCen becomes 6 and PriceLevelFromCustomer is
      // set; otherwise PoziomCen is 5 and that flag is not set.
      if (receiptState.getCount() == 1 || lockUpdate) {
        priceLevelOverride = 6;
        fields.setBoolean("PriceLevelFromCustomer", Boolean.valueOf(true));
      }

      fields.setInteger("Opcja1", 0);
      fields.setInteger("PoziomCen", priceLevelOverride);
      fields.setInteger("CenySpBrutto", brutto ? 1 : 0);

      SimpleDocumentBuilder purchaseDoc = new SimpleDocumentBuilder(docId, rec, fields, stockMap, stockMapNoMag, receiptState);

      if (docId > 0) {
        purchaseDoc.setSecondaryHeader(DepositDocument.loadById(docId, db, false));
        purchaseDoc.setRecipient(DocContractor.findByDocId(db, docId, false));
        purchaseDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        purchaseDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
      }

      purchaseDoc.initHeader();
      purchaseDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, purchaseDoc);
      beginTransaction(db, receiptState);
      persister.prepare();
      if (!labels.isEnabled() && lockUpdate) {
        DocumentQueries.setWriteFlag(db, true, labels.getName(), purchaseDoc.index, receiptState.getLogger(), false);
      }
      purchaseDoc.distributeLists();
      persister.save();
      endTransaction(db, receiptState);

      return purchaseDoc.buildPayload(receiptState.getSale().getCode());
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Applies prices from a purchase record to products and collects Counterparty entries describing
   * stock affected by retail price changes. Any failure outside the inner catches returns an empty
   * list, but product saves made before the failure stay written.
   */
  public static ArrayList buildPriceChanges(DbConnection db, FieldAccessor rec, int docId) {
    ArrayList<Counterparty> changes = new ArrayList<>();
    try {
      boolean autoReprice = false;
      boolean updateSalePrices = false;
      boolean expandToWholeNetwork = false;

      int receiverStockMode = 0;
      // A missing or non-numeric mode reaches the outer catch and yields an empty list.
      receiverStockMode = Integer.valueOf(Config.getParamValue(db, ConfigParameter.pcmparZakupyAutomatycznePrzeceny)).intValue();

      try {
        // autoReprice needs the Zakupy key to equal "1" and the purchase-price parameter to be
        // enabled. Any failure while reading these settings returns an empty list at once.
        autoReprice = Config.getOrCreate(db, "Zakupy", "AktualizacjaCenyEwPrzyPotwWDrodze", false).getValue().equalsIgnoreCase("1");
        if (autoReprice) {
          autoReprice = isParamEnabled(db, ConfigParameter.pcmparZakupyAktualizacjaCenZakupu, false);
        }
        updateSalePrices = Config.getOrCreate(db, "Zakupy", "ZakupyAktualizacjaCenSprzedazy", false).getValue().equalsIgnoreCase("1");
      } catch (Exception autoEx) {
        return new ArrayList<>();
      }
      try {
        if (autoReprice) {
          // Network mode applies only with autoReprice, a positive store number and a positive
          // IleSklepowWSieci; any failure leaves it false and processing continues.
          int storeNumber2 = Integer.valueOf(Config.getParamValue(db, ConfigParameter.pcmparFirmaNrSklepu)).intValue();
          Config netCfg = Config.getOrCreate(db, "_ModulyDod", "IleSklepowWSieci", false);
          if (netCfg != null && Integer.valueOf(netCfg.getValue()).intValue() > 0 && storeNumber2 > 0) {
            expandToWholeNetwork = true;
          }
        }
      } catch (Exception networkEx) {
        expandToWholeNetwork = false;
        networkEx.printStackTrace();
      }

      // Items are processed only when IsPending is 0, 2 or 4; any other value leaves the loop
      // doing nothing and returns an empty list.
      int isPending = rec.getInteger("IsPending").intValue();
      ValueList3 items = rec.getTable("DocItems");
      for (int i = 0; i < items.size(); i++) {
        if (isPending == 0 || isPending == 2 || isPending == 4) {
          FieldAccessor line = (FieldAccessor) items.getItem(i);
          INumber retailNet = TNumbersFactory.createNumber(line.getBigDecimal("RETAILPRICENETTO"));
          INumber purchaseNet = TNumbersFactory.createNumber(line.getBigDecimal("CORRECTEDPURCHASEPRICENETTO"));
          int externalId = Integer.parseInt(line.getString("EXTERNALID"));
          CodeRepository code = CodeRepository.findByExternalId(db, externalId, false, false);
          // The stock price is captured before any change so the Counterparty entries can carry
          // the original value.
          INumber originalStockPrice = code.getStockPrice();

          if (updateSalePrices) {
            INumber reappliedRetailPrice = null;
            try {
              int storeNumber = rec.getInteger("SHOPNUMBER").intValue();
              int myShopId = Shop.findByStoreNumberLocked(db, storeNumber, false, false).getId();
              // A corrected retail price is looked up only when both EXTERNALPOSSITION and DOCID
              // have values, using the text position with meaning 7.
              if (line.hasValue("EXTERNALPOSSITION") && rec.hasValue("DOCID")) {
                int positionId = Integer.valueOf(line.getString("EXTERNALPOSSITION")).intValue();
                DocumentTextPosition details = DocumentTextPosition.findByKey(Integer.valueOf(rec.getString("DOCID")).intValue(), positionId, 7, db, false);
                if (details != null) {
                  // the stored price is kept in ten-thousandths
                  INumber correctedRetailPrice = TNumbersFactory.createNumber(details.getTekst());
                  // For example, a stored text of 123450 gives 12.3450, rounded to 4 decimals.
                  reappliedRetailPrice = correctedRetailPrice.divideStd(TNumbersFactory.createNumber(10000), 4);
                }
              }
              // Without a corrected price the old prices stay empty and reservation stays null, so
              // control reaches the final else with a null price override.
              INumber[] oldPrices = new INumber[0];
              ShopProduct reservation = null;
              if (reappliedRetailPrice != null) {
                oldPrices = NoteQuery.getOldPrices(externalId, db, false);
                reservation = ShopProduct.find(db, Integer.valueOf(myShopId), Integer.valueOf(externalId), false);
              }
              // Three paths follow: a shop product entry updates its resource text or its amount;
              // otherwise existing old prices get their note rewritten; with neither, the
              // product's override is set and stock is collected by mode.
              if ((oldPrices != null && oldPrices.length != 0) || reservation != null) {
                if (reservation != null) {
                  Resource resourceText = Resource.findByTableIdAndType(db, externalId, myShopId, 1023, false);
                  if (resourceText != null) {
                    try {
                      // the second ';'-separated field holds the price
                      String path = resourceText.getSciezka();
                      String newPath = "";
                      // The split limit of 5 leaves any further ';' inside the last field. For
                      // example, "a;b;c" becomes "a;12.3450;c", while text with no ';' gives one
                      // field and is written back unchanged.
                      String[] lines = path.split(";", 5);
                      for (int j = 0; j < lines.length; j++) {
                        if (j == 1) {
                          newPath = newPath + reappliedRetailPrice.toStringFormatted("0.0000");
                        } else {
                          newPath = newPath + lines[j];
                        }
                        if (j < lines.length - 1) {
                          newPath = newPath + ";";
                        }
                      }
                      if (newPath.length() > 0) {
                        resourceText.setSciezka(newPath);
                        resourceText.save(true, db, false);
                      }
                    } catch (Exception noteEx) {
                      noteEx.printStackTrace();
                    }
                  } else {
                    // Without a resource text the reservation amount takes the price, and a single
                    // stock level read for the code id and docId becomes a change entry.
                    reservation.setAmount(reappliedRetailPrice);
                    reservation.save(true, db, false);
                    ArrayList<Pcm72Istw> stock = new ArrayList<>();
                    stock.add(Pcm72Istw.wczytajDlaTowMagId(db, code.getId().intValue(), docId, false));
                    if (stock.size() > 0) {
                      changes.add(new Counterparty(code.getId().intValue(), code.getName(), code.getPriceLevel().intValue(), code.getPriceLevel().intValue(), stock, code.getStockPrice(), purchaseNet, originalStockPrice, retailNet, true, false, false));
                    }
                  }
                } else if (oldPrices != null && oldPrices.length > 0) {
                  // newNotes stays empty if parsing fails, and then nothing is saved. For example,
                  // parts x, y, 9.9, z become "x;y;12.3450;z".
                  String newNotes = "";
                  try {
                    // the third ';'-separated field of the old-prices note holds the price
                    String[] oldPricesFormatted = NoteQuery.parseOldPriceParts(externalId, NoteKind.kolnotStareCeny.getValue(), db, false);
                    for (int j = 0; j < oldPricesFormatted.length; j++) {
                      if (j == 2) {
                        newNotes = newNotes + reappliedRetailPrice.toStringFormatted("0.0000");
                      } else {
                        newNotes = newNotes + oldPricesFormatted[j];
                      }
                      if (j < oldPricesFormatted.length - 1) {
                        newNotes = newNotes + ";";
                      }
                    }
                  } catch (Exception noteEx) {
                    noteEx.printStackTrace();
                  }
                  if (newNotes.length() > 0) {
                    NoteQuery.saveNote(externalId, NoteKind.kolnotStareCeny.getValue(), newNotes, db, false);
                  }
                }
              } else {

                code.setPriceOverride(reappliedRetailPrice);
                ArrayList<Pcm72Istw> stock = new ArrayList<>();
                // Modes: 1 takes one stock level, 2 takes it only when positive, 3 takes all
                // levels of the product, 4 takes all positive levels. Any other value collects
                // nothing, so no entry is added.
                switch (receiverStockMode) {
                  case 1:
                    stock.add(Pcm72Istw.wczytajDlaTowMagId(db, code.getId().intValue(), docId, false));
                    break;
                  case 2:
                    Pcm72Istw tempLevel = Pcm72Istw.wczytajDlaTowMagId(db, code.getId().intValue(), docId, false);
                    if (tempLevel.getStanMag().isPositive()) {
                      stock.add(tempLevel);
                    }
                    break;
                  case 3:
                    stock.addAll(Pcm72Istw.wczytajDlaTow(db, code.getId().intValue(), false));
                    break;
                  case 4:
                    ArrayList<Pcm72Istw> stockLevels = Pcm72Istw.wczytajDlaTow(db, code.getId().intValue(), false);
                    for (Pcm72Istw sl : stockLevels) {
                      if (sl.getStanMag().isPositive()) {
                        stock.add(sl);
                      }
                    }
                    break;
                }
                if (stock.size() > 0) {
                  changes.add(new Counterparty(code.getId().intValue(), code.getName(), code.getPriceLevel().intValue(), code.getPriceLevel().intValue(), stock, code.getStockPrice(), purchaseNet, originalStockPrice, retailNet, true, false, false));
                }
              }
            } catch (Exception exReserv) {
              // A failure in the sale-price step is only printed; the purchase-price step below
              // still runs for this item.
              exReserv.printStackTrace();
            }
          }
          // priceDelta is the absolute difference between the stock price and the corrected
          // purchase net.
          INumber priceDelta = code.getStockPrice().subtract(purchaseNet).abs();

          // The threshold is 0.008. For example, a stock price of 10.00 against a purchase of
          // 10.005 differs by 0.005 and is left alone, while 10.01 differs by 0.01 and is applied.
          if (autoReprice && priceDelta.compareTo(TNumbersFactory.createNumber(0.008)) > 0) {
            if (expandToWholeNetwork) {
              // In network mode the price changes only for products with an empty note and flag 0.
              if ((code.getNote() == null || code.getNote().length() == 0) && code.getFlag() == 0) {
                code.setPrice(purchaseNet);
              }
            } else {
              code.setPrice(purchaseNet);
            }
          }
          // Every processed product is saved, whether or not a price changed.
          code.save(true, db, false);
        }
      }
      return changes;
    } catch (Exception ex) {
      ex.printStackTrace();
      return new ArrayList<>();
    }
  }

  /**
   * Saves a retail document. When isOnline, the first part also gets a newly generated document
   * number.
   */
  public static FieldAccessor saveRenumberedDocument(DbConnection db, FieldAccessor rec, boolean isOnline, ReceiptState2 receiptState, boolean lockUpdate, Labeled2 labels) throws SqlParseException, DbConnectionException, DataException {
    int docId = -1;
    if (rec.hasField("IsDokUpdate") && rec.getBoolean("IsDokUpdate")) {
      docId = getDocumentId(rec);
    }
    try {
      ValueList3 items = rec.getTable("DocItems");
      boolean brutto = isParamEnabled(db, ConfigParameter.pcmparSprzedazPodatekOdBrutto, false);

      FieldStruct fields = new FieldStruct();
      boolean isFirstPart = !rec.hasField("Part") || rec.getInteger("Part").intValue() == 0;
      if (isFirstPart) {
        DocumentService3.fillDocumentFields(receiptState, db, rec, fields, receiptState.getIndex(), receiptState.getSale().getCode(), false);
        if (isOnline) {
          // The number is generated for kind 2 at the receipt's warehouse on the issue date. When
          // TargetShopId is given, that shop's warehouse id is passed as well.
          CalendarDate issueDate = DateFactory.fromDate(rec.getDate("issuedatetime"));
          Integer targetShopId = null;
          if (rec.hasField("TargetShopId") && rec.getString("TargetShopId") != null) {
            targetShopId = SklepQueries.getMagIdForSklep(Integer.parseInt(rec.getString("TargetShopId")), db, false, UdrIdFactoryProvider.create());
          }
          fields.setString("NowyNumerDokumentu", DocumentService3.nextDocumentNumber(db, 2, receiptState.getIndex(), issueDate.toJavaDate(), targetShopId));
        }
      } else if (docId == -1) {
        docId = getDocumentId(rec);
      }

      HashSet<Object> externalIds = new HashSet<>();
      for (int i = 0; i < items.size(); i++) {
        FieldAccessor item = (FieldAccessor) items.getItem(i);
        externalIds.add(Integer.valueOf(item.getString("ExternalId")));
      }
      HashMap stockMap = new HashMap<>();
      HashMap stockMapNoMag = new HashMap<>();
      if (externalIds.size() > 0) {
        stockMap = StockService.findStockByIds(externalIds, receiptState.getIndex(), db, false);
        stockMapNoMag = StockService.findTowaryByIds(externalIds, db, false);
      }

      int priceLevelOverride = 5;
      // With count 1 the price level comes from the customer found by the receipt total; if no
      // customer is found, the save fails and rolls back.
      if (receiptState.getCount() == 1) {
        FieldAccessor customer = CustomerDao.findCustomer(receiptState.getTotal(), db, false);
        priceLevelOverride = customer.getInteger("poziomcensprzedazy").intValue();
        fields.setBoolean("PriceLevelFromCustomer", Boolean.valueOf(true));
      }
      fields.setInteger("Opcja1", 0);
      fields.setInteger("PoziomCen", priceLevelOverride);
      fields.setInteger("CenySpBrutto", brutto ? 1 : 0);

      // Opcja3 is set only when the flag is true; otherwise the key is not written.
      if (rec.hasField("isSourceRetailVatFromValue") && rec.getBoolean("isSourceRetailVatFromValue")) {
        fields.setInteger("Opcja3", 1);
      }

      // CenyZakBrutto is set only for new documents, from the first item's
      // issourcepurchasevaluebrutto when that field exists.
      if (docId == -1 && rec.hasField("DocItems") && rec.getTable("DocItems").size() > 0) {
        FieldAccessor first = (FieldAccessor) rec.getTable("DocItems").getItem(0);
        if (first.hasField("issourcepurchasevaluebrutto")) {
          fields.setInteger("CenyZakBrutto", first.getBoolean("issourcepurchasevaluebrutto").booleanValue() ? 1 : 0);
        }
      }

      RetailDocument retailDoc = new RetailDocument(docId, rec, fields, stockMap, stockMapNoMag, receiptState, isOnline);

      if (docId > 0) {
        retailDoc.setSecondaryHeader(DepositDocument.loadById(docId, db, false));
        retailDoc.setRecipient(DocContractor.findByDocId(db, docId, false));
        retailDoc.setDiscounts(DocumentText.loadByDocId(docId, db, false));
        retailDoc.setRows(RozbicieDokRecord.loadAllForDocument(docId, db, false));
        retailDoc.setOptions(Category2.findAllSorted(docId, db, false));
      }

      retailDoc.initHeader();
      retailDoc.buildDocument(db);

      DocumentPersister persister = new DocumentPersister(db, retailDoc);
      beginTransaction(db, receiptState);
      persister.prepare();
      if (!labels.isEnabled() && lockUpdate) {
        DocumentQueries.setWriteFlag(db, true, labels.getName(), retailDoc.index, receiptState.getLogger(), false);
      }
      retailDoc.distributeLists();
      persister.save();
      endTransaction(db, receiptState);

      return retailDoc.buildPayload(receiptState.getSale().getCode());
    } catch (Exception ex) {
      if (receiptState.isEnabled()) {
        rollbackTransaction(db);
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Resolves the id by preferring DocId, parsed from a string, over the integer DokId, and returns
   * -1 when neither exists. A non-numeric DocId throws NumberFormatException to the caller.
   */
  private static int getDocumentId(FieldAccessor rec) throws DataException {
    int docId = -1;
    if (rec.hasField("DocId")) {
      docId = new Integer(rec.getString("DocId")).intValue();
    } else if (rec.hasField("DokId")) {
      docId = rec.getInteger("DokId").intValue();
    }
    return docId;
  }

  /**
   * Returns true only when the value parses to exactly 1, so 0 or 2 give false. An unreadable or
   * non-numeric value returns fallback, which every caller passes as false.
   */
  private static boolean isParamEnabled(DbConnection db, ConfigParameter param, boolean fallback) {
    boolean result = false;
    try {
      if (Integer.parseInt(Config.getParamValue(db, param)) == 1) {
        result = true;
      }
      return result;
    } catch (Exception ex) {
      ex.printStackTrace();
      return fallback;
    }
  }

  /**
   * Does nothing when receiptState is disabled. Database and connection failures are wrapped twice
   * and surface as SqlParseException.
   */
  private static void beginTransaction(DbConnection db, ReceiptState2 receiptState) throws SqlParseException, DatabaseException, DbConnectionException {
    if (receiptState.isEnabled()) {
      try {
        try {
          db.beginTransaction();
        } catch (DatabaseException ex) {
          throw new ImportException(ex.getMessage(), ex);
        } catch (DbConnectionException ex1) {
          throw new ImportException(ex1.getMessage(), ex1);
        }
      } catch (ImportException ex) {
        throw new SqlParseException("Nie mozna otworzyć wymaganej transakcji", ex);
      }
    }
  }

  /**
   * A commit failure is rethrown unchecked, so the callers' generic catch still rolls back and
   * wraps it.
   */
  private static void endTransaction(DbConnection db, ReceiptState2 receiptState) throws DbConnectionException {
    if (receiptState.isEnabled()) {
      try {
        db.commit();
      } catch (SQLException | DatabaseException ex) {
        throw new IllegalStateException(ex.getMessage(), ex);
      }
    }
  }

  /**
   * Rollback failures are only printed and not thrown, so the caller goes on to rethrow the
   * original exception.
   */
  private static void rollbackTransaction(DbConnection db) throws DbConnectionException {
    try {
      db.rollback();
    } catch (SQLException ex) {
      ex.printStackTrace();
    } catch (DbConnectionException ex1) {
      ex1.printStackTrace();
    }
  }

  /**
   * Reads the central shop number from Firma/CentralaDlaMiniMarketa and converts it to that shop's
   * warehouse id. A missing value throws SqlParseException, and a non-numeric value throws
   * NumberFormatException.
   */
  public static int getCentralShopId(DbConnection db) throws SqlParseException, DataException {
    String centralShopNumberStr = KonfigRepository.readKonfigValue("Firma", "CentralaDlaMiniMarketa", db, false);
    if (centralShopNumberStr == null) {
      throw new SqlParseException("Brak parametru konfiguracji Pc Market : CentralaDlaMiniMarketa");
    }
    int centralShopNumber = new Integer(centralShopNumberStr).intValue();
    return SklepQueries.getMagIdForSklep(centralShopNumber, db, false, UdrIdFactoryProvider.create());
  }
}
