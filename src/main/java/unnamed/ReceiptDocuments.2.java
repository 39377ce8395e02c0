package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptDocuments {
  private static PremiumController premiumService = null;


  /**
   * Zapisuje dokument sprzedaży w bazie danych. Zwraca identyfikatory dokumentu, oraz parametry które mogły powstać
   * w wyniku dopisania rekordów do tabeli dokumentu
   *
   * @param document
   * @param oryginalReceiptId        - identyfikator oryginalnego dokumentu sprzedaży
   * @param originalOrderId          - identyfikator oryginalnego zamówienia, używany dla dokumentów typu 33
   * @param recClearDocumentType     - typ dokumentu przekazywany do zapisu nagłówka
   * @param db                       - połączenie z bazą danych
   * @param operatorName
   * @param idFactory
   * @param docNumber                - numer dokumentu
   * @param updateWarehouse          - aktualizacja stanów magazynowych
   * @param startTransaction         rozpoczęcie nowej transakcji
   * @param closeConnectionOnFinnish zamknięcie połączenia po wykonaniu operacji
   * @throws DbException
   * @throws CauseWrappedException
   */
  static FieldAccessor saveDocument(FieldAccessor document, Value2 oryginalReceiptId, Value2 originalOrderId, String recClearDocumentType, DbConnection db, final String operatorName,
                                    final UdrIdFactory idFactory, int receiptType,
                                    String docNumber, boolean updateWarehouse, int priceLevel, boolean startTransaction, boolean closeConnectionOnFinnish, ProgressLogger progressLogger,
                                    int calcType, boolean getItemsFromDatabase, boolean connectToLastOpenReceipt, boolean getExternalId) throws DbException, CauseWrappedException {
    try {
      FieldStruct answer = new FieldStruct();

      int documentType = document.getInteger("DocumentType");

      if (startTransaction) {
        beginTransaction(db);
      }
      // Type 33 documents refer to the original order instead of the original receipt. refId is
      // passed to the header and to the descriptions.
      Value2 refId = oryginalReceiptId;
      if (documentType == 33) {
        refId = originalOrderId;
      }
      FieldAccessor recType = saveReceiptHeader(db, document, receiptType, docNumber, recClearDocumentType, refId, priceLevel, idFactory, operatorName, calcType);

      // WasUpdated oznacza, że dokument już istniał i został zaktualizowany
      boolean INSERT = recType.hasField("WasUpdated") && recType.getBoolean("WasUpdated");
      // INSERT is true when the header already existed and was updated, so the old records are
      // removed here before they are written again. Without this the items would be stored twice.
      if (INSERT && getItemsFromDatabase) {
        deleteReceiptRecords(recType.getValue("DocId"), documentType, db, idFactory);
      }

      try {
        // DocId holds the pair [PosId, ReceiptId].
        int[] doc_id = idFactory.getIntArray(recType.getValue("DocId"));
        int PosId = doc_id[0];
        int ReceiptId = doc_id[1];
        // zapis powiązań między dokumentami
        if (document.hasField("ConnectedDocumentTable")) {
          ValueList3 list = document.getTable("ConnectedDocumentTable");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            linkReceipts(recType.getValue("DocId"), item.getValue("DocId"), item.getInteger("Type").intValue(), db, idFactory);
          }
        }
        if (document.hasField("ConnectedInDocumentTable")) {
          ValueList3 list = document.getTable("ConnectedInDocumentTable");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            linkReceipts(item.getValue("DocId"), recType.getValue("DocId"), item.getInteger("Type").intValue(), db, idFactory);
          }
        }
        pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeVatRateInfo(recType.getValue("DocId"), document.getTable("VatRateRetailInfo"), db, idFactory, false, false);

        if (document.hasField("CurrencyInfo")) {
          ValueList3 list = document.getTable("CurrencyInfo");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            writePaymentForms(item, recType.getValue("DocId"), db, operatorName, idFactory);
          }
        }

        // zapisywanie pozycji dokumentu
        HashMap itemsAssigment = new HashMap();
        HashSet PGTUList = new HashSet();
        FieldStruct recItem = new FieldStruct();
        recItem.setInteger("StoreId", idFactory.getIntValue(document.getValue("WarehouseId")));
        recItem.setString("DocNr", recType.getString("DocNumber"));
        recItem.setDate("OperationDate", document.getDate("OperationDate"));

        // Items are written when the header was newly created, for document types 1018, 1003 and
        // 33, when not attaching to the last open receipt, when the document asks to change its
        // type for this id, or when an updated document's records were cleared from the database
        // first. Only an updated receipt joined to the last open one skips this block.
        if ((!INSERT || (documentType == 1018) || (documentType == 1003) || (documentType == 33) || !connectToLastOpenReceipt)
            || (document.hasField("ChangeDocumentTypeForThisId") && document.getBoolean("ChangeDocumentTypeForThisId"))
            || (INSERT && getItemsFromDatabase)) {

          int licznik = 0;

          boolean disableWriteDocItems = false;
          if (document.hasField("DisableWriteDocItems") && document.getBoolean("DisableWriteDocItems")) {
            disableWriteDocItems = true;
          }
          int maxReceiptItemId = 0;
          INumber recTotalDiscount = TNumbersFactory.ZERO;
          if (document.hasField("DocItems") && !disableWriteDocItems) {
            ValueList3 items = document.getTable("DocItems");
            ArrayList itemsOk = new ArrayList();
            HashMap tmpAssigment = new HashMap();
            for (int i = 0; i < items.size(); i++) {
              FieldAccessor item = (FieldAccessor) items.getItem(i);
              Integer itemDbId = null;
              if (item.hasField("ItemDbId") && !item.getValue("ItemDbId").isNull()) {
                itemDbId = UdrIdFactoryProvider.create().getIntValue(item.getValue("ItemDbId"));
              }
              // GTU groups are gathered into a set, so duplicates collapse. For type 31 the group
              // of the last item that has one stays in recItem and is merged into every following
              // item, including items that have no group of their own.
              if (item.hasValue("ProduktGrupaGTU") && !item.getString("ProduktGrupaGTU").isEmpty()) {
                PGTUList.add(item.getString("ProduktGrupaGTU"));
                if (documentType == 31) {
                  recItem.setString("GroupGTU", item.getString("ProduktGrupaGTU"));
                }
              }
              pl.com.galnolix.pos72db.ReceiptItem2 itemRec = buildItemRecord(DataUtils.merge(item, recItem), recType.getValue("DocId"), documentType, db, operatorName, idFactory, calcType, priceLevel, tmpAssigment, false, itemDbId);
              if (progressLogger != null) {
                progressLogger.setProgress(ProgressUnit.COUNT, licznik++);
              }
              // A ReceiptItemId of 0 or less means the item was not saved. It is then left out of
              // the max id, the UUID map and itemsOk, but its discount still counts below.
              if (itemRec.getReceiptItemId().intValue() > 0) {
                if (itemRec.getReceiptItemId().intValue() > maxReceiptItemId) {
                  maxReceiptItemId = itemRec.getReceiptItemId();
                }
                FieldStruct newItem = DataUtils.toMutable(item);
                newItem.setInteger("SavedReceiptItemId", idFactory.intId(itemRec.getReceiptItemId().intValue()));
                if (item.hasField("ReceiptItemUUID")) {
                  itemsAssigment.put(item.getString("ReceiptItemUUID"), itemRec.getReceiptItemId());
                }
                itemsOk.add(newItem);
              }
              recTotalDiscount = recTotalDiscount.add(itemRec.getTotalDiscount());
            }

            // For an updated document of type 33 or 1003, items with an id above the highest one
            // saved now are left over from the earlier version and are removed here. If no item
            // was saved (max stays 0), nothing is deleted.
            if (INSERT && ((documentType == 33) || (documentType == 1003)) && maxReceiptItemId > 0) {
              deleteReceiptItemsAfter(recType.getValue("DocId"), maxReceiptItemId, db, idFactory);
            }
            // The saved item ids go back to the caller only when every input item got a positive
            // ReceiptItemId. One failed item drops the whole DocItems list from the answer.
            if (itemsOk.size() > 0 && items.size() == itemsOk.size()) {
              StructValue save = new StructValue(DataType4.STRUCT);
              Iterator iter = itemsOk.iterator();
              while (iter.hasNext()) {
                save.add((FieldStruct) iter.next());
              }
              answer.setStruct("DocItems", save);
            }
          }
          // Only type 31 stores the sum of item discounts on the receipt header, and only when the
          // sum is non-zero. A zero total leaves the header value unchanged.
          if (documentType == 31 && !recTotalDiscount.isZero()) {
            pl.com.galnolix.pos72db.Receipt2 receipt = pl.com.galnolix.pos72db.Receipt2.findByPosAndReceiptId(db, PosId, ReceiptId, false);
            receipt.setTotalDiscount(recTotalDiscount);
            receipt.save(true, db, false);
          }
        }

        writeDocumentData(document, recType.getValue("DocId"), db, operatorName, idFactory, recType);

        // zapisywanie stanów magazynowych
        if (updateWarehouse) {
          pl.com.galnolix.pos72db.StockDb.applyDocument(document, document.getValue("WarehouseId"), db, idFactory, false, false);
        }
        if (document.hasField("LoyaltyWebRules")) {
          ValueList3 loyaltyRules = document.getTable("LoyaltyWebRules");
          int[] receiptId = idFactory.getIntArray(recType.getValue("DocId"));
          pl.com.galnolix.pos72db.ReceiptPoints.saveReceiptPoints(db, receiptId[0], receiptId[1], loyaltyRules, idFactory, itemsAssigment);
        }

        // zapisywanie opisów
        if (document.hasField("Description") && document.getString("Description") != null && document.getString("Description").length() > 0) {
          String DescriptionStr = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText(db, recType.getValue("DocId"), 0, idFactory, false);
          if (DescriptionStr == null || DescriptionStr.length() == 0) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 0, document.getString("Description"), false, false);
          }
        }
        boolean przezwycieżenie = false;
        if (document.getInteger("DocumentType").intValue() == 33) {
          if (document.hasValue("isUpdateQuantityAfterOrderCancellation") && document.getBoolean("isUpdateQuantityAfterOrderCancellation")) {
            przezwycieżenie = premiumService.checkDuplicate(recType.getValue("DocId"), document.getValue("WarehouseId"), db, idFactory, operatorName);
          }
        }

        boolean istniejeAnulowanie = false;
        Value2 orderFromCustomerOryginalId = null;
        if (document.hasValue("OrderFromCustomerOryginalId")) {
          orderFromCustomerOryginalId = document.getValue("OrderFromCustomerOryginalId");
        }

        if (document.hasField("Descriptions")) {
          ValueList3 descriptions = document.getTable("Descriptions");
          for (int i = 0; i < descriptions.size(); i++) {
            FieldAccessor desc = (FieldAccessor) descriptions.getItem(i);
            int descriptionType = desc.getInteger("type");
            String descriptionText = desc.getString("Description");

            // Description type 52 is skipped for every document type except 1002, 1001, 1023, 1003
            // and 1009. For those types type 52 comes from DeliveryInTransit further down.
            boolean check = descriptionType == 52 && documentType != 1002 && documentType != 1001 && documentType != 1023 && documentType != 1003 && documentType != 1009;

            if (!check) {
              // A description is written only if none of that type exists yet, so an existing text
              // is never overwritten by this path.
              String DescriptionStr = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText(db, recType.getValue("DocId"), descriptionType, idFactory, false);
              if (DescriptionStr == null || DescriptionStr.length() == 0) {
                pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, descriptionType, descriptionText, false, false);
              }

              // Types 137 and 15 are also copied onto the original customer order. A failure there
              // is printed and ignored, so it does not roll back the document.
              if (orderFromCustomerOryginalId != null) {
                if (descriptionType == 137) {
                  try {
                    int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
                    Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], descriptionText, 137, false);
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                } else if (descriptionType == 15) {
                  try {
                    istniejeAnulowanie = true;
                    int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
                    Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], descriptionText, 15, false);
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                }
              }
            }
          }
        }
        // If the incoming descriptions had no type 15, any type 15 on the original order is
        // removed so the order matches the new state. This relies on istniejeAnulowanie having
        // been set in the loop above.
        if (orderFromCustomerOryginalId != null) {
          if (!istniejeAnulowanie) {
            try {
              int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
              Pos72ReceiptDescription.deleteDescription(db, id[0], id[1], 15, false);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
        // When the duplicate check for type 33 reported true, type 137 on this document is set to
        // "2". An error here is printed and ignored.
        if (przezwycieżenie) {
          try {
            int[] id = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
            Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], "2", 137, false);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        // On update the old GTU list (type 125) is deleted first, so it can be rebuilt from the
        // current items. Otherwise it would be left stale or empty.
        if (INSERT) {
          Pos72ReceiptDescription.deleteDescription(db, PosId, ReceiptId, 125, false);
        }
        if (!PGTUList.isEmpty()) {
          // GTU codes are joined with commas in HashSet order, which is not fixed. For example
          // {"A","B"} may give "A,B" or "B,A".
          String pgtuItems = "";
          Iterator iter = PGTUList.iterator();
          while (iter.hasNext()) {
            if (pgtuItems.length() > 0) {
              pgtuItems += ",";
            }
            String item = (String) iter.next();
            pgtuItems += item;
          }
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          recDescription.setPosId(PosId);
          recDescription.setReceiptId(ReceiptId);
          recDescription.setDescType(125);
          recDescription.setDescription(pgtuItems);
          recDescription.saveDescription(db, "", false, new String[0]);
        }

        if (document.hasField("CustomerPrintData")) {
          // On update the customer print lines are cleared before they are written again. The same
          // pattern applies to the tax payer lines below.
          if (INSERT) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionTypesLow(db, recType.getValue("DocId"), idFactory, false);
          }
          HashMap data = PrintDataConverter.toPrintMap(document.getStruct("CustomerPrintData"));
          Iterator iter = data.keySet().iterator();
          while (iter.hasNext()) {
            Integer type = (Integer) iter.next();
            String text = (String) data.get(type);
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), null, type.intValue(), text, false, false);
          }
        }
        if (document.hasField("TaxPayerPrintData")) {
          if (INSERT) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionTypesHigh(db, recType.getValue("DocId"), idFactory, false);
          }

          if (document.hasField("CustomerId") && document.getValue("CustomerId") != null) {
            if (document.hasField("TaxPayerId") && document.getValue("TaxPayerId") != null) {
              // Tax payer print data is written only when both ids are present and differ. A payer
              // who is also the customer gets no duplicate lines.
              if (idFactory.getIntValue(document.getValue("CustomerId")) != idFactory.getIntValue(document.getValue("TaxPayerId"))) {
                HashMap data = PrintDataConverter.toAltPrintMap(document.getStruct("TaxPayerPrintData"));
                Iterator iter = data.keySet().iterator();
                while (iter.hasNext()) {
                  Integer type = (Integer) iter.next();
                  String text = (String) data.get(type);
                  pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), null, type.intValue(), text, false, false);
                }
              }
            }
          }
        }

        if (document.hasValue("KontrahentPodmiotPowiazany") && documentType != 1015) {
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          int[] recId = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
          recDescription.setPosId(recId[0]);
          recDescription.setReceiptId(recId[1]);
          recDescription.setDescription(document.getObject("KontrahentPodmiotPowiazany").toString());
          recDescription.setDescType(135);
          recDescription.saveDescription(db, "", false, new String[0]);
        }

        if (document.hasValue("PlatnikPodmiotPowiazany")) {
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          int[] recId = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
          recDescription.setPosId(recId[0]);
          recDescription.setReceiptId(recId[1]);
          recDescription.setDescription(document.getObject("PlatnikPodmiotPowiazany").toString());
          recDescription.setDescType(136);
          recDescription.saveDescription(db, "", false, new String[0]);
        }
        if (document.hasField("AdditionalInfo")) {
          writeCarInfo(db, recType.getValue("DocId"), document.getStruct("AdditionalInfo"));
        }
        if (document.hasField("DeliveryInTransit")) {
          if (documentType == 1002 || documentType == 1001 || documentType == 1023 || documentType == 1003 || documentType == 1017) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 52, String.valueOf(document.getInteger("DeliveryInTransit")), false, false);
          }
        }
        if (documentType == 33 || documentType == 1017) {
          if (document.hasField("OrderFromCustomerPaymentInfo")) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 92, String.valueOf(document.getString("OrderFromCustomerPaymentInfo")), false, false);
          }
          if (document.hasField("OrderFromCustomerCreateDocument")) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 93, String.valueOf(document.getString("OrderFromCustomerCreateDocument")), false, false);
          }
        }
        if (document.hasValue("DateRealizationShoper")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 126, String.valueOf(document.getString("DateRealizationShoper")), false, false);
        }
        if (document.hasValue("IsOrderFromCustomerNotPcm2www") && document.getBoolean("IsOrderFromCustomerNotPcm2www")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 139, "1", false, false);
        }


        // Fields Text1..Text10 map by position to description types 101..110. Both arrays must
        // keep the same length and order.
        final String[] bonusInfo = new String[]{"Text1",
            "Text2",
            "Text3",
            "Text4",
            "Text5",
            "Text6",
            "Text7",
            "Text8",
            "Text9",
            "Text10"};
        final Integer[] bonusInfoId = new Integer[]{101,
            102,
            103,
            104,
            105,
            106,
            107,
            108,
            109,
            110};
        for (int i = 0; i < bonusInfo.length; i++) {
          String desc = bonusInfo[i];
          // Empty strings are skipped. getString on a present field is expected to be non-null
          // here.
          if (document.hasField(desc) && document.getString(desc).length() > 0) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, bonusInfoId[i].intValue(), document.getString(desc), false, false);
          }
        }

        if (document.hasField("SklepBankNazwa")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 119, document.getString("SklepBankNazwa"), false, false);
        }
        if (document.hasField("transactionUUID")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 46, document.getString("transactionUUID"), false, false);
        }
        if (document.hasField("SklepKontoBankowe")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 120, document.getString("SklepKontoBankowe"), false, false);
        }

        // Remote stock changes and documents flagged as not changing stock are marked with
        // description type 15, using a fixed text.
        if (pl.com.galnolix.pos72db.ReceiptDocumentBuilder.isRemoteStockChange(document) || document.hasValue("IsNotChangeStockOnPcmSynchronization") && document.getBoolean("IsNotChangeStockOnPcmSynchronization")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 15, "NotChangeStockOnPcmSynchronization", false, false);
        }


        // A status change is saved only for positive statuses.
        if (document.hasField("Status") && document.getInteger("Status").intValue() > 0) {
          pl.com.galnolix.pos72db.DocStatusDao.saveStatusChange(recType.getValue("DocId"), document.getInteger("Status").intValue(), db, idFactory, operatorName, false);
        }
        if (document.hasField("OrderFromCustomerDocumentId") && document.getValue("OrderFromCustomerDocumentId") != null) {
          // The linked customer order is given receipt status 5.
          setReceiptStatus(db, document.getValue("OrderFromCustomerDocumentId"), 5, idFactory);
        }
        // ClearSendedPart removes description type 13 from this document.
        if (document.hasField("ClearSendedPart") && document.getBoolean("ClearSendedPart")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionByType(db, recType.getValue("DocId"), 13, idFactory, false);
        }

      } catch (Throwable exc) {
        // Any failure after the header was saved rolls back only when this call opened the
        // transaction. Otherwise the caller keeps control and gets a DbException.
        if (startTransaction) {
          if (db.isConnected()) {
            rollbackTransaction(db);
          }
        }
        throw new DbException(exc.getMessage(), exc);
      }
      // zamykanie transakcji
      if (startTransaction) {
        commitTransaction(db);
      }
      // Later merges take priority as DataUtils.merge defines, so the header values in recType are
      // combined last over the document and the answer.
      return DataUtils.merge(DataUtils.merge(answer, document), recType);
    } catch (DataException exc) {
      if (startTransaction) {
        rollbackTransaction(db);
      }
      throw new DbException(exc.getMessage(), exc);
    } catch (SqlParseException exc) {
      if (startTransaction) {
        rollbackTransaction(db);
      }
      throw new DbException(exc.getMessage(), exc);
    } finally {
      // The connection closes even on failure when requested, after any rollback.
      if (closeConnectionOnFinnish) {
        db.close();
      }
    }
  }


  /**
   * Returns true when no LotClear row uses a lot stored by this document, apart from rows of this
   * same document. Any other document that clears such a lot makes the lot non-removable.
   */
  public static boolean isLotRemovable(DbConnection db, Value2 docId, UdrIdFactory idFactory) throws SqlParseException, DataException {
    ArrayList paramList = new ArrayList();
    int[] doc_id = idFactory.getIntArray(docId);

    ArrayList params = new ArrayList();
    params.add(SqlDbQueries.paramInt("PosId", doc_id[0]));
    params.add(SqlDbQueries.paramInt("PosId2", doc_id[0]));
    params.add(SqlDbQueries.paramInt("ReceiptId", doc_id[1]));
    params.add(SqlDbQueries.paramInt("ReceiptId2", doc_id[1]));
    String Qselect = " SELECT 1 FROM LotClear" +
        " WHERE LotId IN (SELECT LotId FROM LotStore WHERE ReceiptId = :ReceiptId AND PosId = :PosId)";

    String queryStrOrig = Qselect + " AND (LotClear.ReceiptId <> :ReceiptId2 OR PosId <> :PosId2)";
    FieldAccessor data = SqlDbQueries.readStructOrNull(db, queryStrOrig, params, (RowTransformer) null, false);
    if (data != null) {
      return false;
    }
    return true;
  }


  /**
   * Each non-empty car field is written as its own description type, from 7 for CarType through 3,
   * 4 and 5 to 6 for Comment. Empty fields are skipped.
   */
  private static void writeCarInfo(DbConnection db, Value2 recId,
                                   FieldAccessor car)
      throws SqlParseException {
    // zapisywanie opisu samochodu
    if (car.hasField("CarType") && car.getString("CarType").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 7, car.getString("CarType"), false, false);
    }

    if (car.hasField("RegistrationNumber") && car.getString("RegistrationNumber").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 3, car.getString("RegistrationNumber"), false, false);
    }

    if (car.hasField("Name") && car.getString("Name").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 4, car.getString("Name"), false, false);
    }

    if (car.hasField("MeterInfo") && car.getString("MeterInfo").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 5, car.getString("MeterInfo"), false, false);
    }

    if (car.hasField("Comment") && car.getString("Comment").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 6, car.getString("Comment"), false, false);
    }

  }

  private static void writePaymentForms(FieldAccessor info, Value2 docId, DbConnection db, String operatorName, UdrIdFactory idFactory) throws SqlParseException, DataException {
    // One ReceiptCurrency row is saved per currency, followed by one ReceiptPayment row for each
    // payment form.
    int currencyId = idFactory.getIntValue(info.getStruct("Currency").getValue("CurrencyId"));
    int[] docReceiptId = idFactory.getIntArray(docId);
    pl.com.galnolix.pos72db.ReceiptCurrency recCurrency = new pl.com.galnolix.pos72db.ReceiptCurrency();
    recCurrency.setPosId(docReceiptId[0]);
    recCurrency.setReceiptId(docReceiptId[1]);
    recCurrency.setCurrencyId(currencyId);
    recCurrency.setCurrencyRate(TNumbersFactory.createNumber(info.getBigDecimal("CurrencyRate")));
    recCurrency.setTotal(TNumbersFactory.createNumber(info.getBigDecimal("Total")));
    recCurrency.setTotalInCurrency(TNumbersFactory.createNumber(info.getBigDecimal("TotalInCurrency")));
    recCurrency.save(true, db, false);

    ValueList3 list = info.getTable("PaymentForms");
    boolean zapisano = false;

    for (int j = 0; j < list.size(); j++) {
      FieldAccessor paymentInfo = (FieldAccessor) list.getItem(j);
      FieldAccessor paymentForm = paymentInfo.getStruct("PaymentForm");
      int type = paymentForm.getInteger("Type");

      INumber change = TNumbersFactory.ZERO;
      INumber changeInCurrency = TNumbersFactory.ZERO;
      // reszta zapisywana tylko przy pierwszej formie płatności typu 0
      if (!zapisano && type == 0) {
        change = TNumbersFactory.createNumber(info.getBigDecimal("Change"));
        changeInCurrency = TNumbersFactory.createNumber(info.getBigDecimal("ChangeInCurrency"));
        zapisano = true;
      }

      pl.com.galnolix.pos72db.ReceiptPayment recPayment = new pl.com.galnolix.pos72db.ReceiptPayment();
      recPayment.setPosId(docReceiptId[0]);
      recPayment.setReceiptId(docReceiptId[1]);
      recPayment.setCurrencyId(currencyId);
      recPayment.setPaymentFormId(idFactory.getIntValue(paymentForm.getValue("PaymentFormId")));
      recPayment.setValue(TNumbersFactory.createNumber(paymentInfo.getBigDecimal("Value")));
      recPayment.setValueInCurrency(TNumbersFactory.createNumber(paymentInfo.getBigDecimal("ValueInCurrency")));
      recPayment.setChange(change);
      recPayment.setChangeInCurrency(changeInCurrency);
      recPayment.setDescription(paymentInfo.getString("Description"));
      recPayment.save(true, db, false);
    }
  }


  /**
   * Maps ExternalId to ReceiptItemId for the document's items, skipping rows with a null
   * ExternalId. If two items share an ExternalId, the later row replaces the earlier one.
   */
  static HashMap loadExternalIds(Value2 docId, DbConnection db, UdrIdFactory idFactory) throws DataException {
    String QselectItems = "SELECT ReceiptItemId, ExternalId " +
        "FROM ReceiptItem " +
        "WHERE ReceiptId = :ReceiptId AND posId = :posId AND ExternalId is NOT NULL ";

    ArrayList params = new ArrayList();
    int[] doc_id = idFactory.getIntArray(docId);
    FieldAccessor data;
    params.add(SqlDbQueries.paramInt("PosId", doc_id[0]));
    params.add(SqlDbQueries.paramInt("ReceiptId", doc_id[1]));


    HashMap caheReceiptIds = new HashMap();
    RefreshableView iter = SqlDbQueries.openRowIterator(db, QselectItems, params, (RowTransformer) null, false);
    while (iter.isReady()) {
      data = iter.getModel();
      // The id is read as text and converted to an integer, so any numeric column type the
      // database returns is handled.
      caheReceiptIds.put(data.getString("ExternalId"), TNumbersFactory.createNumber(data.getObject("ReceiptItemId").toString()).asInteger());
    }
    iter.refresh();
    return caheReceiptIds;
  }

}
