package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.OperatorDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pos72db.Pos72DocExt;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.StoreRepository;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds exchange packets for receipt documents from the POS database. All methods are static; the
 * UdrIdFactory splits a document id into an int array where index 0 is the PosId and index 1 is
 * the ReceiptId.
 */
public class ReceiptDocuments {

  /**
   * PremiumController instance.
   */
  private static PremiumController premiumService = null;

  /**
   * Pobiera dokument z bazy danych.
   *
   * @param aDocumentId Identyfikator dokumentu w bazie danych.
   * @param aConnection Połączenie do bazy danych.
   * @return Dokument odczytany z bazy.
   */
  public static FieldAccessor loadReceiptDocument(final Value2 aDocumentId, final DbConnection aConnection, final UdrIdFactory aUdrIdFactory, final boolean aNeedsRestart) throws SqlParseException, DataException {

    // The message is looked up before the query runs so that it is ready to attach to any read
    // failure raised by readStruct.
    final String exceptionMessage = PosPremiumMessages.getInstance().getString("TDbLibDeliveryDocument.Nie_mozna_odczytac_dokumentu_z_bazy");

    final ArrayList sqlParams = new ArrayList();
    // Index 0 holds the PosId and index 1 the ReceiptId. Both are needed because a receipt is
    // keyed by the pair, not by ReceiptId alone.
    final int[] docParts = aUdrIdFactory.getIntArray(aDocumentId);
    sqlParams.add(SqlDbQueries.paramInt("PosId", docParts[0]));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptId", docParts[1]));

    final ReceiptDocumentMapper2 mapper = new ReceiptDocumentMapper2(aUdrIdFactory, aConnection);

    // The aNeedsRestart flag goes straight to readStruct, which decides whether to close the
    // connection afterwards. The internal callers in this class pass false so the shared
    // connection stays open.
    return SqlDbQueries.readStruct(aConnection, selectReceiptWithDocExtSql(), sqlParams, mapper, exceptionMessage, aNeedsRestart);
  }

  /**
   * Reads every matching row and keeps only the last one. The result is null when the query
   * returns no rows.
   */
  static FieldAccessor loadLastReceiptItem(final DbConnection conn, int aPosId, int aReceiptId, final int aReceiptItemId) {
    final ArrayList sqlParams = new ArrayList();
    FieldAccessor item = null;
    RefreshableView rows = null;
    sqlParams.add(SqlDbQueries.paramInt("PosId", aPosId));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptId", aReceiptId));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptItemId", aReceiptItemId));

    rows = SqlDbQueries.openRowIterator(conn, selectDocItemExtSql(), sqlParams, new PurchaseCorrectionMapper(), false);
    // Each pass overwrites item, so after the loop it holds the final row returned by the
    // iterator.
    while (rows.isReady()) {
      item = rows.getModel();
    }
    // The refresh call runs only after a normal loop exit. An exception from the iterator skips
    // it, because there is no finally block here.
    if (rows != null) {
      rows.refresh();
    }
    return item;
  }

  /**
   * Returns the receipt row with the highest ReceiptItemId, or null when the receipt has no items.
   * Any failure, including a runtime exception, is rethrown as SqlParseException.
   */
  static FieldAccessor loadLatestReceiptItem(DbConnection conn, int aPosId, int aReceiptId, final boolean aCloseConnection) throws SqlParseException {
    FieldAccessor item = null;
    try {
      // "top 1" is the default form. MySQL and PostgreSQL do not accept it, so they get the
      // equivalent "limit 1" query below.
      String selectSql = "select top 1 * from ReceiptItem where PosId=:dPosId and ReceiptId=:dReceiptId order by ReceiptItemId desc";
      if (conn.getDatabaseType() == DatabaseType.MYSQL || conn.getDatabaseType() == DatabaseType.POSTGRESQL) {
        selectSql = "select * from ReceiptItem where PosId=:dPosId and ReceiptId=:dReceiptId order by ReceiptItemId desc limit 1";
      }
      final ArrayList sqlParams = new ArrayList();
      sqlParams.add(SqlDbQueries.paramInt("dPosId", aPosId));
      sqlParams.add(SqlDbQueries.paramInt("dReceiptId", aReceiptId));
      item = SqlDbQueries.readStructOrNull(conn, selectSql, sqlParams, null, false);
    } catch (Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      // Closing happens in finally, so when the caller asks for it the connection is closed on
      // both success and failure.
      if (aCloseConnection) {
        conn.close();
      }
    }

    return item;
  }

  /**
   * Returns the receipt's payments with payment form and currency names. On a DataException it
   * returns the rows read so far instead of throwing, so an empty list can mean either no payments
   * or a failed read.
   */
  public static ValueList3 loadPayments(final Value2 docId, final DbConnection conn, final UdrIdFactory aUdrIdFactory, final boolean aCloseConnection) {
    final StructValue items = new StructValue(DataType4.STRUCT);
    RefreshableView rows = null;
    try {
      final ArrayList sqlParams = new ArrayList();
      int[] docAIdParts = aUdrIdFactory.getIntArray(docId);
      sqlParams.add(SqlDbQueries.paramInt("PosId", docAIdParts[0]));
      sqlParams.add(SqlDbQueries.paramInt("ReceiptId", docAIdParts[1]));
      // Both joins are left joins, so a payment with no matching form or currency still appears,
      // with a null name.
      final String sql = "select PaymentForm.Name, Currency.Name as CurrencyName, ReceiptPayment.ValueInCurrency as Value from ReceiptPayment left join PaymentForm on (ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId) left join Currency on (ReceiptPayment.CurrencyId = Currency.CurrencyId) where ReceiptId=:ReceiptId and posId=:PosId";
      rows = SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PaymentFormNameMapper(), aCloseConnection);
      while (rows.isReady()) {
        items.add(rows.getModel());
      }
    } catch (final DataException e) {
      return items;
    } finally {
      if (rows != null) {
        rows.refresh();
      }
    }
    return items;
  }

  /**
   * Groups payment rows by a "PosId:ReceiptId" key. Each value is a StructValue holding that
   * receipt's payments in read order. The caller's sqlWhere is appended verbatim after the joins,
   * so it must begin with WHERE and use the names bound in sqlParams.
   */
  public static HashMap queryReceiptPayments(DbConnection conn, final String sqlWhere, final ArrayList sqlParams, final boolean aCloseConnection) {
    final HashMap result = new HashMap();
    RefreshableView rows = null;
    try {
      // This branch never runs. It lets the catch of DataException below compile even though
      // nothing in the try visibly declares that exception.
      if (false) {
        throw (DataException) null;
      }
      String sql = "select PaymentForm.Name, Currency.Name as CurrencyName, ReceiptPayment.ValueInCurrency as Value, Receipt.ReceiptId as ReceiptId, Receipt.PosId as PosId from ReceiptPayment ";
      sql += " left join PaymentForm on (ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId) ";
      sql += " left join Currency on (ReceiptPayment.CurrencyId = Currency.CurrencyId) ";
      // The DocExt join lets the caller's WHERE clause filter on DocExt columns.
      sql += " LEFT JOIN DocExt ON ReceiptPayment.ReceiptId = DocExt.ReceiptId AND ReceiptPayment.PosId = DocExt.PosId ";
      sql += " LEFT JOIN Receipt ON ReceiptPayment.ReceiptId = Receipt.ReceiptId AND ReceiptPayment.PosId = Receipt.PosId ";
      sql += sqlWhere;
      rows = SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PaymentFormWithReceiptMapper(), aCloseConnection);
      while (rows.isReady()) {
        final FieldAccessor model = rows.getModel();
        // Example: PosId 3 and ReceiptId 120 give the key "3:120". The separator keeps pairs such
        // as 1:23 and 12:3 apart.
        final String key = model.getObject("PosId").toString() + ":" + model.getObject("ReceiptId").toString();
        StructValue item = (StructValue) result.get(key);
        if (item == null) {
          item = new StructValue(DataType4.STRUCT);
        }
        item.add(model);
        // The put is repeated on every row. It is only needed the first time, when a new list is
        // created, but it is harmless afterwards.
        result.put(key, item);
      }
    } catch (final DataException e) {
      // Błąd odczytu: zwracane są dotychczas odczytane płatności.
      return result;
    } finally {
      if (rows != null) {
        rows.refresh();
      }
    }
    return result;
  }

  /**
   * Builds one part of a document packet for exchange. aPart selects the item page, and
   * header-level data such as totals, currencies, operator and connected documents is added only
   * when aPart is 0. LastPart is true only when the page has no items, so the caller keeps asking
   * for parts until it gets an empty one. aNeedsRestart closes the connection once everything is
   * read.
   */
  public static FieldAccessor buildDocument(final Value2 aDocId, final int aPart, final int aMaxItems, int aLimit, final DbConnection aConnection, final UdrIdFactory aUdrIdFactory, final boolean aNeedsRestart) throws DetailedException, SqlParseException, DataException {
    try {
      FieldAccessor docData = loadReceiptDocument(aDocId, aConnection, aUdrIdFactory, false);
      final int documentType = docData.getInteger("DocumentType");
      final Integer extType = docData.getInteger("ExtType");
      ValueList3 relatedDocuments = null;
      // Linked receipts are read here only for these types, because the relatedDocuments loop
      // below runs only when they were read. Part 0 reads them later for every type.
      if (documentType == 1010 || documentType == 1002 || documentType == 31) {
        relatedDocuments = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, false, false);
      }
      boolean isSaleDocument = false;
      boolean isOdr = false;
      boolean isInvoiceVat = false;
      if (documentType == 1008 || documentType == 1004 || documentType == 1010 || documentType == 1002) {
        isSaleDocument = true;
      } else if (documentType == 1003 || documentType == 33) {
        isOdr = true;
      } else if (documentType == 31){
        isInvoiceVat = true;
      }
      // The flags choose how the item page is read. Types 1008, 1004, 1010 and 1002 count as sale,
      // 1003 and 33 as isOdr, and 31 as isInvoiceVat.
      ValueList3 items = getReceiptItemsPage(aDocId, aPart, aMaxItems, aLimit, isSaleDocument, isOdr, isInvoiceVat, documentType, aConnection, aUdrIdFactory, false);
      final FieldStruct pkt = new FieldStruct();
      if (docData.getString("ExternalId").length() > 0) {
        pkt.setString("DocId", docData.getString("ExternalId"));
      }
      // This block runs when isNull returns true. The same isNull-then-read pattern is repeated
      // for several fields below.
      if(docData.isNull("NotChangeStockOnPcmSynchronization")){
        pkt.setBoolean("NotChangeStockOnPcmSynchronization", docData.getBoolean("NotChangeStockOnPcmSynchronization"));
      }
      final int[] docIdArray = aUdrIdFactory.getIntArray(docData.getValue("DocId"));
      // MiniMarketId and SystemNumber both carry the ReceiptId, and MMid joins both parts.
      // Example: PosId 3 and ReceiptId 120 give MMid "3;120".
      pkt.setString("MiniMarketId", docIdArray[1] + "");
      pkt.setInteger("SystemNumber", docIdArray[1]);
      pkt.setInteger("PosNumber", docIdArray[0]);
      pkt.setInteger("PosId", docIdArray[0]);
      pkt.setTable("DocItems", items);
      pkt.setInteger("Part", aPart);
      pkt.setInteger("DocumentSource", docData.getInteger("DocumentSource"));
      pkt.setInteger("IsPending", docData.getInteger("IsPending"));
      pkt.setInteger("PriceLevel", docData.getInteger("PriceLevel"));
      pkt.setString("DocNumberPart", docData.getString("DocNumber"));
      pkt.setString("MMid", docIdArray[0] + ";" + docIdArray[1]);
      pkt.setInteger("isActive", docData.getInteger("isActive"));
      pkt.setInteger("ExtType", extType);

      // LastUpdate is sent only with a page that is not full, meaning the last page with items or
      // the empty closing part.
      if (items.size() < aMaxItems) {
        pkt.setDate("LastUpdate", docData.getDate("LastUpdate"));
      }

      // An empty page marks the final part. The order-origin data and MaxReceiptitemId are
      // attached only to that part.
      if (items.size() == 0) {
        pkt.setBoolean("LastPart", true);
        boolean isOrderFromPcm2www = false;
        try{
          // With type 33 and ExtType 0, an empty or missing description of type 139 means the
          // order counts as coming from pcm2www. A read error is printed and the order is treated
          // as not from pcm2www.
          if (documentType == 33 && extType == 0){

            String isNotOrderFromPcm2www = ReceiptDocumentBuilder.readDescriptionText(aConnection, aDocId, 139, aUdrIdFactory, false);

            if(isNotOrderFromPcm2www == null || isNotOrderFromPcm2www.length() == 0){
              isOrderFromPcm2www = true;
            }
          }
        } catch (Exception e){
          e.printStackTrace();
          isOrderFromPcm2www = false;
        }
        // The && binds before ||, so this reads as (33 with ExtType 1) or pcm2www or type 1003.
        // Note that loadLatestReceiptItem returns null for a receipt with no items.
        if (documentType == 33 && extType == 1 || isOrderFromPcm2www || documentType == 1003) {
          pkt.setBoolean("IsOrderFromCustomerPcm2www", isOrderFromPcm2www);
          final int[] adocIdArray = aUdrIdFactory.getIntArray(aDocId);
          final FieldAccessor latestReceiptItem = loadLatestReceiptItem(aConnection, adocIdArray[0], adocIdArray[1], false);
          pkt.setBigDecimal("MaxReceiptitemId", latestReceiptItem.getBigDecimal("receiptitemid"));
        }
      } else {
        // The retail VAT source flags are taken from the first item on the page only.
        final FieldAccessor item = (FieldAccessor) items.getItem(0);
        if (item.isNull("isSourceRetailVatFromValue")) {
          pkt.setBoolean("isSourceRetailVatFromValue", item.getBoolean("isSourceRetailVatFromValue"));
        }
        if (item.isNull("issourceretailvaluebrutto")) {
          pkt.setBoolean("issourceretailvaluebrutto", item.getBoolean("issourceretailvaluebrutto"));
        }

        pkt.setBoolean("LastPart", false);
      }
      pkt.setDate("IssueDateTime", docData.getDate("IssueDateTime"));
      pkt.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
      pkt.setDate("CreationDateTime", docData.getDate("CreationDateTime"));
      pkt.setString("ExternalDocNumber", (String) docData.getString("ExternalDocNumber"));
      pkt.setInteger("DocumentType", docData.getInteger("DocumentType"));
      // The customer is sent either as an external id or, when there is none, as the full customer
      // record.
      if (docData.isNull("CustomerId") && docData.getValue("CustomerId") != null) {
        final String externalId = CustomerDbFactory.readExternalId(docData.getValue("CustomerId"), aConnection, aUdrIdFactory, false);
        if (externalId == null || externalId.length() == 0) {
          final FieldAccessor value = CustomerDbFactory.readCustomerByIdForExchange(docData.getValue("CustomerId"), aConnection, false, aUdrIdFactory);
          pkt.setStruct("Customer", value);
        } else {
          pkt.setString("CustomerExternalId", externalId);
        }
      }
      if (docData.isNull("TaxPayerId") && docData.getValue("TaxPayerId") != null) {
        // When the taxpayer is the customer, the customer's external id already set on pkt is
        // reused instead of reading it again.
        if (docData.getValue("CustomerId").compareTo(docData.getValue("TaxPayerId")) == 0) {
          pkt.setString("TaxPayerExternalId", pkt.getString("CustomerExternalId"));
        } else {
          String externalId = CustomerDbFactory.readExternalId(docData.getValue("TaxPayerId"), aConnection, aUdrIdFactory, false);
          if (externalId != null && externalId.length() != 0) {
            pkt.setString("TaxPayerExternalId", externalId);
          }
        }
      }

      /**
          Sprawdzanie opisow dokumentu
       */
      String ORecztText = ReceiptDocumentBuilder.readDescriptionText(aConnection, aDocId, 0, aUdrIdFactory, false);
      if (ORecztText != null) {
        pkt.setString("Description", ORecztText);
      }

      final ValueList3 docDescriptionsTable = ReceiptDocumentBuilder.readDescriptions(aConnection, aDocId,aUdrIdFactory, false);
      // The map is keyed by description type. If a type appears twice, the later row wins. Types
      // consumed below are removed, so they do not reach the generic Descriptions table.
      final HashMap docDescriptions = new HashMap();
      for (int i = 0; i < docDescriptionsTable.size(); i++) {
        final FieldAccessor docDescription = (FieldAccessor) docDescriptionsTable.getItem(i);
        final int type = docDescription.getInteger("Type").intValue();
        final String description = docDescription.getString("Description");
        docDescriptions.put(type, description);
      }

      if (docDescriptions.containsKey(119)) {
        pkt.setString("SklepBankNazwa", (String) docDescriptions.get(119));
        docDescriptions.remove(119);
      }
      if (docDescriptions.containsKey(120)) {
        pkt.setString("SklepKontoBankowe", (String) docDescriptions.get(120));
        docDescriptions.remove(120);
      }

      // Type 52 is copied for type 1009 only when the _pcm parameter is "1". It is not removed, so
      // it still goes out in Descriptions.
      if (docDescriptions.containsKey(52) && documentType == 1009) {
        String isMWDeliveryInTransitAutoAccept = DocFormatConfig.readParamValueByName(aConnection, "SprzedazAutoMPDoMWwMMGdyZatwierdzone", "_pcm", false);
        if(isMWDeliveryInTransitAutoAccept != null && isMWDeliveryInTransitAutoAccept.equalsIgnoreCase("1")){
          pkt.setString("MWDeliveryInTransitAutoAccept", (String) docDescriptions.get(52));
        }
      }

      // The print data is built from the map after 119 and 120 are removed but before 125 to 137
      // are removed, so those later types are still visible to it.
      final FieldAccessor customerPrintData = DocumentFactory4.toPrintDataFromMap(docDescriptions, true);
      pkt.setStruct("CustomerPrintData", customerPrintData);
      if (documentType == 31) {
        final FieldAccessor taxPayerPrintData = DocumentFactory4.toAltPrintDataFromMap(docDescriptions, true);
        pkt.setStruct("TaxPayerPrintData", taxPayerPrintData);
      }
      if (docDescriptions.containsKey(125)) {
        pkt.setString("GrupyGTU", (String) docDescriptions.get(125));
        docDescriptions.remove(125);
      }
      if (docDescriptions.containsKey(135)) {
        pkt.setString("KontrahentPodmiotPowiazany", (String) docDescriptions.get(135));
        docDescriptions.remove(135);
      }
      if (docDescriptions.containsKey(136)) {
        pkt.setString("PlatnikPodmiotPowiazany", (String) docDescriptions.get(136));
        docDescriptions.remove(136);
      }
      if (docDescriptions.containsKey(137)) {
        pkt.setString("StockReservationWebOrderFromCustomer", (String) docDescriptions.get(137));
        docDescriptions.remove(137);
      }
      // Whatever types remain are sent as Type/Description rows, in the map's iteration order.
      final StructValue descriptionsTable = new StructValue(DataType4.STRUCT);
      final Set keys = docDescriptions.keySet();
      final Iterator iter = keys.iterator();
      while (iter.hasNext()) {
        final Integer key = (Integer) iter.next();
        final String value1 = (String) docDescriptions.get(key);
        final FieldStruct row = new FieldStruct();
        row.setInteger("Type", key);
        row.setString("Description", value1);
        descriptionsTable.add(row);
      }
      pkt.setTable("Descriptions", descriptionsTable);

      // Only linked documents that have an ExternalId drive the czyMPBezMW and MWDeliveryInTransit
      // flags. The invoice checks for type 31 apply to all of them.
      if (relatedDocuments != null) {
        boolean czyMPBezMW;
        for (int ri = 0; ri < relatedDocuments.size(); ri++) {
          final FieldAccessor row = (FieldAccessor) relatedDocuments.getItem(ri);
          final Value2 docId = row.getValue("DocId");
          final FieldAccessor docDataFrom = loadReceiptDocument(docId, aConnection, aUdrIdFactory, false);
          final String ercId = docDataFrom.getString("ExternalId");
          final Integer typ = docDataFrom.getInteger("DocumentType");
          if (ercId != null && ercId.length() > 0) {
            final ValueList3 relatedDocuments2 = ReceiptDocumentBuilder.readLinkedReceipts(docId, aConnection, aUdrIdFactory, 0, false, false);
            // For type 1010, czyMPBezMW is set unless the first document linked to the related one
            // is an exported type 1023.
            if (documentType == 1010) {
              czyMPBezMW = true;
              if (relatedDocuments2.size() > 0) {
                FieldAccessor docData2 = loadReceiptDocument(((FieldAccessor) relatedDocuments2.getItem(0)).getValue("DocId"), aConnection, aUdrIdFactory, false);
                if (docData2.getString("ExternalId").length() > 0 && docData2.getInteger("documenttype") == 1023) {
                  czyMPBezMW = false;
                }
              }
              if (czyMPBezMW) {
                pkt.setBoolean("czyMPBezMW", true);
              }
            } else if (documentType == 1002 && typ == 1023) {
              czyMPBezMW = false;
              boolean isDeliveryInTransit = false;
              for (int j = 0; j < docDescriptionsTable.size(); j++) {
                FieldAccessor singleDocDescription = (FieldAccessor) docDescriptionsTable.getItem(j);
                // Integer.valueOf throws NumberFormatException when the type 52 description is not
                // numeric.
                if (singleDocDescription.getInteger("type") == 52 && Integer.valueOf(singleDocDescription.getString("description")) == 1) {
                  czyMPBezMW = true;
                  break;
                }
              }
              if (czyMPBezMW) {
                String docDescriptionIsActive = ReceiptDocumentBuilder.readDescriptionText(aConnection, docId, 52, aUdrIdFactory, false);
                if (docDescriptionIsActive != null && docDescriptionIsActive.length() > 0 && Integer.valueOf(docDescriptionIsActive) == 0) {
                  isDeliveryInTransit = true;
                }
              }
              if (isDeliveryInTransit) {
                final FieldStruct pktBezMMaWW = new FieldStruct();
                pktBezMMaWW.setString("Value", "1");
                // The related document's ExternalId must parse as an int here.
                pktBezMMaWW.setInteger("ExternalId", Integer.valueOf(ercId));
                pktBezMMaWW.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
                pkt.setStruct("MWDeliveryInTransit", pktBezMMaWW);
              }
            }
          }
          if (documentType == 31 && typ == 1015){
            pkt.setBoolean("DisableEditOnPCM", true);
            try{
              // A lookup failure is only printed, so it does not stop the packet from being built.
              final Pos72DocExt docExt = Pos72DocExt.loadByPosReceipt(aConnection, aUdrIdFactory.getIntArray(aDocId)[0], aUdrIdFactory.getIntArray(aDocId)[1], false);
              if(docExt != null && docExt.getStatus() != null && docExt.getStatus() == 1){
                pkt.setBoolean("InvoiceVatCreatedBySaveAsInvoiceVat", true);
              }
            } catch (Exception e){
              e.printStackTrace();
            }

            final ValueList3 codesReceipts = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, true, false);
            for (int v = 0; v < codesReceipts.size(); v++){
              FieldAccessor linkedReceipt = (FieldAccessor) codesReceipts.getItem(v);
              if(linkedReceipt.getInteger("type") == 18){
                final Value2 payInId = linkedReceipt.getValue("docid");
                final String sqlWhere = "WHERE PosId = :PosId AND ReceiptId = :ReceiptId";
                final ArrayList sqlParams = new ArrayList();
                String sql = "SELECT IsActive,ExternalId FROM Receipt ";
                sql += sqlWhere;

                sqlParams.add(SqlDbQueries.paramInt("PosId", aUdrIdFactory.getIntArray(payInId)[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", aUdrIdFactory.getIntArray(payInId)[1]));

                final FieldAccessor connectedPayin = SqlDbQueries.readStructOrNull(aConnection, sql, sqlParams, null, false);
                // readStructOrNull can return null when the linked pay-in row is missing.
                if(connectedPayin.getInteger("isActive") == 0){
                  pkt.setString("InvoiceVatConnectedToInactivePayInExternalId",connectedPayin.getString("ExternalId"));
                }
              }
            }
          }
        }
      }
      if (documentType == 1015) {
        final FieldAccessor structForLoyalty = PointsRuleStore.loadReceiptPointsRules(docIdArray[0], docIdArray[1], aConnection, false);
        pkt.setTable("LoyaltyPointsTable", structForLoyalty.getTable("LoyaltyPointsTable"));
        final ValueList3 formulaConnectedToMWList = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, true, false);
        StructValue formulaConnectedToMW = new StructValue(DataType4.STRUCT);
        for (int mw = 0; mw < formulaConnectedToMWList.size(); mw++) {
          final FieldAccessor mwElement = (FieldAccessor) formulaConnectedToMWList.getItem(mw);
          Integer mwElementDocumentType = mwElement.getInteger("Type");
          // Links of type 20 are collected for ConnectedFormulaTable. Links of type 17 lock PCM
          // editing and are checked for status 1.
          if (mwElementDocumentType == 20) {
            formulaConnectedToMW.add(mwElement);
          } else if(mwElementDocumentType == 17){

            pkt.setBoolean("DisableEditOnPCM", true);
            final Value2 wzId = mwElement.getValue("docId");

            try{
              final Pos72DocExt docExt = Pos72DocExt.loadByPosReceipt(aConnection, aUdrIdFactory.getIntArray(wzId)[0], aUdrIdFactory.getIntArray(wzId)[1], false);
              if(docExt.getStatus() != null && docExt.getStatus() == 1){
                pkt.setBoolean("WZCreatedBySaveAsInvoiceVat", true);
              }
            } catch (Exception e){
              e.printStackTrace();
            }
          }
        }
        // The formula table goes out only with part 0, while the loyalty table is sent with every
        // part.
        if(aPart == 0 && formulaConnectedToMW.size() > 0){

          pkt.setTable("ConnectedFormulaTable", formulaConnectedToMW);
        }
      }
      if (aPart == 0) {
        final ValueList3 currentrys = readCurrencyInfo(aDocId, aConnection, aUdrIdFactory, false);
        final ValueList3 vatRetailRates = readVatRateRetailInfo(aDocId, aConnection, aUdrIdFactory, false);
        // Linked receipts are read here for types not read earlier, so part 0 always gets a
        // connected-documents table.
        if (relatedDocuments == null) {
          relatedDocuments = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, false, false);
        }
        if (docData.getValue("OperatorId") != null && !docData.getValue("OperatorId").isNull()) {
          final FieldAccessor operatorData = OperatorDbController.fetchOperator(aConnection, docData.getValue("OperatorId"), false);
          pkt.setString("OperatorName", operatorData.getString("Name"));
          if(operatorData.getString("ExternalId") != null && operatorData.getString("ExternalId").length() > 0){
            pkt.setString("OperatorExtId", operatorData.getString("ExternalId"));
          }
        }

        pkt.setInteger("StoreNumber", StoreRepository.getStoreNumber(aConnection, docData.getValue("WarehouseId"), aUdrIdFactory, false));
        pkt.setTable("CurrencyInfo", currentrys);
        pkt.setTable("VatRateRetailInfo", vatRetailRates);
        final StructValue connectedDocumentsTable1 = new StructValue(DataType4.STRUCT);
        for (int ri = 0; ri < relatedDocuments.size(); ri++) {
          final FieldAccessor row = (FieldAccessor) relatedDocuments.getItem(ri);
          final FieldStruct singledoc = new FieldStruct();
          singledoc.setInteger("Type", row.getInteger("Type"));
          final FieldAccessor docDataFrom = loadReceiptDocument(row.getValue("DocId"), aConnection, aUdrIdFactory, false);
          final String ercId = docDataFrom.getString("ExternalId");
          // Linked documents without an ExternalId are left out of ConnectedDocumentTable.
          if (ercId != null && ercId.length() > 0) {
            singledoc.setString("DocId", ercId);
            singledoc.setString("ExternalDocNumber", docDataFrom.getString("ExternalDocNumber"));
            singledoc.setInteger("DocumentType", docDataFrom.getInteger("DocumentType"));
            if (documentType == 1010) {
              final ValueList3 MPConnectedToMW = ReceiptDocumentBuilder.readLinkedReceipts(row.getValue("DocId"), aConnection, aUdrIdFactory, 0, false, false);
              if (MPConnectedToMW.size() > 0) {
                FieldAccessor idMp = (FieldAccessor) MPConnectedToMW.getItem(0);
                FieldAccessor mpOb = loadReceiptDocument(idMp.getValue("DocId"), aConnection, aUdrIdFactory, false);
                String mpField = mpOb.getString("ExternalId");
                if (mpField.length() > 0) {
                  singledoc.setString("OrgMWDocId", mpField);
                }
              }
            }
            connectedDocumentsTable1.add(singledoc);
          }
        }
        if (connectedDocumentsTable1.size() > 0) {
          pkt.setTable("ConnectedDocumentTable", connectedDocumentsTable1);
        }
        if (docData.isNull("CustomerId") && docData.getValue("CustomerId") != null) {
          pkt.setIdentifier("CustomerId", docData.getValue("CustomerId"));
        }
        pkt.setDate("IssueDateTime", docData.getDate("IssueDateTime"));
        pkt.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
        pkt.setDate("CreationDateTime", docData.getDate("CreationDateTime"));
        pkt.setBigDecimal("TotalRetailBrutto", docData.getBigDecimal("TotalRetailBrutto"));
        pkt.setBigDecimal("TotalRetailNetto", docData.getBigDecimal("TotalRetailNetto"));
        pkt.setBigDecimal("TotalRetailVat", docData.getBigDecimal("TotalRetailVat"));
        pkt.setString("DocNumber", docData.getString("DocNumber"));
        pkt.setInteger("DocumentType", docData.getInteger("DocumentType"));
        pkt.setString("ExternalDocNumber", docData.getString("ExternalDocNumber"));
        pkt.setBigDecimal("Value1", docData.getBigDecimal("Value1"));
        pkt.setBigDecimal("Value2", docData.getBigDecimal("Value2"));
        // Value3 is reduced to its sign. Example: -4.5 gives -1, 0 gives 0 and 2.1 gives 1.
        if (docData.isNull("Value3") && docData.getBigDecimal("Value3") != null) {
          int value3 = -1;
          if (TNumbersFactory.createNumber(docData.getBigDecimal("value3")).isZero()) {
            value3 = 0;
          } else if (TNumbersFactory.createNumber(docData.getBigDecimal("value3")).isPositive()) {
            value3 = 1;
          }
          pkt.setInteger("Value3", value3);
        }
        pkt.setInteger("Status", docData.getInteger("Status"));
      }
      return pkt;
    } finally {

      // The close runs in finally, so when requested it happens even if building the packet fails.
      if (aNeedsRestart) {
        aConnection.close();
      }
    }
  }
}
