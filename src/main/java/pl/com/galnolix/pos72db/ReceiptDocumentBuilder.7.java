package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.HashMap;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

public  class ReceiptDocumentBuilder {

  static UdrIdFactory productHolder = null;

  private static String selectDescriptionsSql =
      "SELECT * " +
      "FROM ReceiptDescription " +
      "WHERE PosId=:PosId " +
      "AND ReceiptId=:ReceiptId " +
      "AND DescType=:DescType " +
      "ORDER BY Ordinal ";

   private static String selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ";
   
   private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";

  static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) "
      + "VALUES (?,?,?,?,?)";
  
 
  /**
   * Writes six descriptions for one receipt, all through the same desc object, so each save uses
   * the type and text set just before it. DescType 20 holds the local discount, price level,
   * customer flag and container as one ';'-joined line; types 42 to 44 hold the order status,
   * operator login and done message; types 56 and 57 hold the two edit locks.
   */
  private static void saveDescription(FieldAccessor document, int id, int posId, DbConnection connection, boolean isHost)
      throws SqlParseException {
    Pos72ReceiptDescription desc = new Pos72ReceiptDescription();
    desc.setReceiptId(new Integer(id));
    desc.setPosId(new Integer(posId));
    
    /** Typ rabatu */
    String discountType = "";
    // Every field here is read only when isNull(...) returns true and the getter is non-null;
    // otherwise the default stays. On a missing value the default is written, so every description
    // row is saved even for a bare document.
    if (document.isNull("LocDiscountType") && document.getString("LocDiscountType") != null) {
      discountType = document.getString("LocDiscountType");
    }
    /** Wartość rabatu */
    BigDecimal discount = new BigDecimal(0);
    if (document.isNull("LocDiscountValue") && document.getBigDecimal("LocDiscountValue") != null) {
      discount = document.getBigDecimal("LocDiscountValue");
    }
    /** Aktualny poziom cenowy */
    Integer pricelevel = new Integer(0);
    if (document.isNull("LocCurrentPriceLevel") && document.getInteger("LocCurrentPriceLevel") != null) {
      pricelevel = document.getInteger("LocCurrentPriceLevel");
    }
    /** Czy klient w dokumencie był modyfikowany */
    boolean isCustomerModified = false;
    if (document.isNull("LocIsCustomerModified") && document.getBoolean("LocIsCustomerModified") != null) {
      isCustomerModified = document.getBoolean("LocIsCustomerModified").booleanValue();
    }
    /** Identyfikator kontenera, domyślnie -1 */
    Integer containerId = new Integer(-1);
    if (document.isNull("ContainerId") && document.getInteger("ContainerId") != null) {
      containerId = document.getInteger("ContainerId");
    }

    // Status zamówienia dla K-OS
    String statusText = "NULL";
    if (document.isNull("KOS_OrderStatus") && document.getString("KOS_OrderStatus") != null) {
      statusText = document.getString("KOS_OrderStatus");
    }

    // Login operatora przyjmującego zamówienie
    String orderOperatorLogin = "NULL";
    if (document.isNull("KOS_OperatorLogin") && document.getString("KOS_OperatorLogin") != null) {
      orderOperatorLogin = document.getString("KOS_OperatorLogin");
    }

    // Komunikat o zakończeniu zamówienia dla K-OS
    String doneMessage = "NULL";
    if (document.isNull("KOS_DoneMessage") && document.getString("KOS_DoneMessage") != null) {
      doneMessage = document.getString("KOS_DoneMessage");
    }

    // Informacja o tym, że paragon jest zablokowany do edycji
    String lockForEdition = Boolean.toString(false);
    if (document.isNull("LockedForEdition") && document.getBoolean("LockedForEdition") != null) {
      lockForEdition = Boolean.toString(document.getBoolean("LockedForEdition").booleanValue());
    }
    // Blokada edycji paragonu w trybie gastro
    String lockForEditionGastro = Boolean.toString(false);
    if (document.isNull("LockedForEditionGastro") && document.getBoolean("LockedForEditionGastro") != null) {
      lockForEditionGastro = Boolean.toString(document.getBoolean("LockedForEditionGastro").booleanValue());
    }

    // Field order in this line is fixed: discount type, discount value, price level,
    // customer-modified flag, container id. A reader splitting on ';' depends on this order and
    // count, so a new field can only go at the end.
    StringBuffer buff = new StringBuffer("");
    buff.append(discountType + ";");
    buff.append(discount.toString() + ";");
    buff.append(pricelevel.toString() + ";");
    buff.append(Boolean.toString(isCustomerModified) + ";");
    buff.append(containerId.toString());

    desc.setDescription(buff.toString());
    // The type must be set before each save, since desc is reused and otherwise the previous type
    // would be written again.
    desc.setDescType(new Integer(20));
    desc.saveDescription(connection, "", false, new String[] { "" });


    desc.setDescription(statusText);
    desc.setDescType(new Integer(42));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(orderOperatorLogin);
    desc.setDescType(new Integer(43));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(doneMessage);
    desc.setDescType(new Integer(44));
    desc.saveDescription(connection, "", false, new String[] { "" });
    
    desc.setDescription(lockForEdition);
    desc.setDescType(new Integer(56));
    desc.saveDescription(connection, "", false, new String[] { "" });

    desc.setDescription(lockForEditionGastro);
    desc.setDescType(new Integer(57));
    desc.saveDescription(connection, "", false, new String[] { "" });

  }

  /**
   * Saves every item of the receipt and returns a map from item UUID to the saved item id. The map
   * __t is changed in place: the id of each saved item is removed from it as a string key, so what
   * remains afterwards are ids that were not saved again.
   */
  private static HashMap saveItems(DbConnection connection, ValueList3 uuidTable, ValueList3 items, int receiptId, int posId, HashMap __t)
      throws SqlParseException {
    HashMap ret = new HashMap();
    // Keys are UUIDs of items already saved in this call. A kit child can only be linked to a
    // parent that comes earlier in items, so the list order matters.
    HashMap uuidDictionary = new HashMap(items.size());
    for (int i = 0; i < items.size(); i++) {
      ReceiptItem item = new ReceiptItem();
      item.setReceiptId(new Integer(receiptId));
      item.setPosId(new Integer(posId));

      Integer itemId = null;
      // A frozen id other than -1 wins over ReceiptItemId; -1 in FrozenReceiptItemId means fall
      // back to the regular id. With neither present the item is saved with no preset id.
      if (((FieldAccessor) items.getItem(i)).isNull("FrozenReceiptItemId") && ((FieldAccessor) items.getItem(i)).getInteger("FrozenReceiptItemId").intValue() != -1)
        itemId = ((FieldAccessor) items.getItem(i)).getInteger("FrozenReceiptItemId");
      else if (((FieldAccessor) items.getItem(i)).isNull("ReceiptItemId"))
        itemId = ((FieldAccessor) items.getItem(i)).getInteger("ReceiptItemId");
      if (itemId != null)
        item.setReceiptItemId(itemId);

      if (((FieldAccessor) items.getItem(i)).isNull("DiscountValue"))
        item.setDiscountValue(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("DiscountValue"))));
      if (((FieldAccessor) items.getItem(i)).isNull("DiscountType"))
        item.setDiscountType(Integer.valueOf(((FieldAccessor) items.getItem(i)).getInteger("DiscountType").intValue()));
      if (((FieldAccessor) items.getItem(i)).isNull("TotalDiscount"))
        item.setTotalDiscount(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalDiscount"))));
      if (((FieldAccessor) items.getItem(i)).isNull("TotalBrutto"))
        item.setTotalBrutto(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalBrutto"))));
      if (((FieldAccessor) items.getItem(i)).isNull("TotalNetto"))
        item.setTotalNetto(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("TotalNetto"))));
      if (((FieldAccessor) items.getItem(i)).isNull("ProductId")) {
        Value2 id = ((FieldAccessor) items.getItem(i)).getValue("ProductId");
        item.setProductId(Integer.valueOf(getCashDesk().getIntValue(id)));
      }
      if (((FieldAccessor) items.getItem(i)).isNull("ProductType"))
        item.setProductType(((FieldAccessor) items.getItem(i)).getInteger("ProductType"));
      if (((FieldAccessor) items.getItem(i)).isNull("Barcode"))
        item.setBarcode(((FieldAccessor) items.getItem(i)).getString("Barcode"));
      if (((FieldAccessor) items.getItem(i)).isNull("VatRateValue"))
        item.setVatRate(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("VatRateValue"))));
      if (((FieldAccessor) items.getItem(i)).isNull("Quantity"))
        item.setQuantity(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("Quantity"))));
      if (((FieldAccessor) items.getItem(i)).isNull("BasePrice"))
        item.setBasePrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("BasePrice"))));
      if (((FieldAccessor) items.getItem(i)).isNull("Price"))
        item.setPrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("Price"))));
      // SellPrice is the only price here also checked for a non-null object, so a present but
      // empty value leaves the sell price unset instead of failing.
      if (((FieldAccessor) items.getItem(i)).isNull("SellPrice") && ((FieldAccessor) items.getItem(i)).getObject("SellPrice") != null)
        item.setSellPrice(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("SellPrice"))));
      
      if (((FieldAccessor) items.getItem(i)).isNull("Storno")) 
        item.setIsStorno(((FieldAccessor) items.getItem(i)).getInteger("Storno")); 
      if (((FieldAccessor) items.getItem(i)).isNull("PriceMin")) 
        item.setPriceMin(TNumbersFactory.createNumber((((FieldAccessor) items.getItem(i)).getBigDecimal("PriceMin")))); 
      if (((FieldAccessor) items.getItem(i)).isNull("isReturn")) 
          item.setIsReturn(((FieldAccessor) items.getItem(i)).getInteger("isReturn")); 


      String[] additionalCols = { "ItemType", "RemainingQuantity", "DiscountedPrice", "CalcType", "ExpireDate", "ExternalId" };
      // The returned id is used for every index row below, so all of them belong to the row just
      // written.
      Integer result = item.save(connection, connection.getDatabaseName(), false, additionalCols);

      __t.remove(Integer.toString(result.intValue()));

      if (((FieldAccessor) items.getItem(i)).isNull("ParentUUID")) {
        String rodzicUUID = ((FieldAccessor) items.getItem(i)).getString("ParentUUID");
        // The parent UUID index is written only if none is stored yet, so a saved item keeps its
        // first parent UUID.
        String res = ReceiptItemIndexDao.loadItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.PARENT_UUID, false);
        if (res == null || res.isEmpty())
          ReceiptItemIndexDao.insertItemIndexText(rodzicUUID, ItemAttributeKey.PARENT_UUID, posId, receiptId, result, connection, false);
      }

      if (((FieldAccessor) items.getItem(i)).isNull("UUID")) {
        String itemUUID = ((FieldAccessor) items.getItem(i)).getString("UUID");
        ret.put(itemUUID, result);

        String res = ReceiptItemIndexDao.loadItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.UUID, false);
        // The kit-parent link is written only together with the first UUID index for this item; an
        // item that already had a UUID is not relinked.
        if (res == null || res.isEmpty()) {
          ReceiptItemIndexDao.insertItemIndexText(itemUUID, ItemAttributeKey.UUID, posId, receiptId, result, connection, false);

          if (uuidTable != null) {// ZESTAW RODZIC
            uuidDictionary.put(itemUUID, result);
            for (int j = 0; j < uuidTable.size(); j++) {
              FieldAccessor tmpFA = (FieldAccessor) uuidTable.getItem(j);
              if (itemUUID.equals(tmpFA.getString("ChildUUID"))) {
                String rodzicUUID = tmpFA.getString("ParentUUID");
                if (uuidDictionary.containsKey(rodzicUUID)) {
                  // zestaw dziecko
                  ReceiptItemIndexDao.insertItemIndexText(String.valueOf(uuidDictionary.get(rodzicUUID)), ItemAttributeKey.KIT_PARENT_ITEM_ID, posId, receiptId, result, connection, false);
                }
              }
            }
          }

        }
      }

      // Fields are appended only when present, each ending in ';' except the last, e.g.
      // "0;3;12.50;1.20". A missing field shifts the rest left, so positions are not fixed.
      StringBuilder valueSB = new StringBuilder("");
      if (((FieldAccessor) items.getItem(i)).isNull("VatRateTaxFree")) {
        valueSB.append(((FieldAccessor) items.getItem(i)).getInteger("VatRateTaxFree").toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).isNull("VatRateId")) {
        int vatRateId = productHolder.getIntValue(((FieldAccessor) items.getItem(i)).getValue("VatRateId"));
        valueSB.append(new Integer(vatRateId).toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).isNull("LoyaltyPointsPrice")) {
        valueSB.append(((FieldAccessor) items.getItem(i)).getBigDecimal("LoyaltyPointsPrice").toString());
        valueSB.append(";");
      }

      if (((FieldAccessor) items.getItem(i)).isNull("ValueDiscountInPrice")) 
        valueSB.append(((FieldAccessor) items.getItem(i)).getBigDecimal("ValueDiscountInPrice").toString());

      // Like the UUIDs, the additional data is written only when none exists yet and is not
      // overwritten on a later save.
      String res = ReceiptItemIndexDao.loadItemIndexText(connection, posId, receiptId, result.intValue(), ItemAttributeKey.ADDITIONAL_DATA, false);
      if (res == null || res.isEmpty())
        ReceiptItemIndexDao.insertItemIndexText(valueSB.toString(), ItemAttributeKey.ADDITIONAL_DATA, posId, receiptId, result, connection, false);

      StringBuilder gastroCommentsSB = new StringBuilder("");
      if (((FieldAccessor) items.getItem(i)).isNull("GastroComments")) {
        ValueList3 comments = ((FieldAccessor) items.getItem(i)).getTable("GastroComments");
        // The array is used only for its length; comments are joined with ';' and no trailing
        // separator, e.g. "ab;cd".
        String[] commentTab = new String[comments.size()];
        for (int j = 0; j < commentTab.length; j++) {
          gastroCommentsSB.append((String) comments.getItem(j));
          if (j < commentTab.length - 1)
            gastroCommentsSB.append(";");
        }
      }

      // Deleted and rewritten on every save, even when there are no comments, in which case an
      // empty text is stored. The text is cut to 40 characters.
      ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.GASTRO_COMMENTS, posId, receiptId, result.intValue(), connection, false);
      ReceiptItemIndexDao.insertItemIndexText(StringUtils.truncate(gastroCommentsSB.toString(), 40), ItemAttributeKey.GASTRO_COMMENTS, posId,
          receiptId, result, connection, false);


      // Informacja o modyfikacji pozycji dla kuchni
      if (((FieldAccessor) items.getItem(i)).isNull("ModifiedForKitchen")) {
        boolean modifiedForKitchen = ((FieldAccessor) items.getItem(i)).getBoolean("ModifiedForKitchen");
        // Delete before insert keeps at most one row of this key per item, so the value always
        // reflects the latest save.
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(modifiedForKitchen), ItemAttributeKey.MODIFIED_FOR_KITCHEN, posId, receiptId,
            result, connection, false);
      }


      // Informacja o tym, czy pozycja została wysłana do kuchni
      if (((FieldAccessor) items.getItem(i)).isNull("SentToKitchen")) {
        boolean wyslany = ((FieldAccessor) items.getItem(i)).getBoolean("SentToKitchen");
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao
            .insertItemIndexText(String.valueOf(wyslany), ItemAttributeKey.SENT_TO_KITCHEN, posId, receiptId, result, connection, false);

      }

      // Typ storno wysyłany do kuchni
      if (((FieldAccessor) items.getItem(i)).isNull("StornoTypeForKitchen")) {
        String stornoTypeForKitchen = ((FieldAccessor) items.getItem(i)).getString("StornoTypeForKitchen");
        ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.STORNO_TYPE_FOR_KITCHEN, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(stornoTypeForKitchen), ItemAttributeKey.STORNO_TYPE_FOR_KITCHEN, posId, receiptId,
            result, connection, false);
      }

      // Id partii (lota), zapisywane tylko gdy jest ustawione
      if (((FieldAccessor) items.getItem(i)).isNull("LotId")) {
        Value2 id = ((FieldAccessor) items.getItem(i)).getValue("LotId");
        // A present field with a null value leaves any earlier lot index row in place.
        if (!id.isNull()) {
          int lotId = productHolder.getIntValue(id);
          ReceiptItemIndexDao.deleteItemIndex(ItemAttributeKey.LOT_ID, posId, receiptId, result.intValue(), connection, false);
          ReceiptItemIndexDao.insertItemIndexText(Integer.toString(lotId), ItemAttributeKey.LOT_ID, posId, receiptId, result,
              connection, false);
        }
      }
      
      // Kolejność pozycji dla kuchni
      if (((FieldAccessor) items.getItem(i)).isNull("ItemOrderForKitchen")) {
        Integer orderForKitchen = ((FieldAccessor) items.getItem(i)).getInteger("ItemOrderForKitchen");
        // Keys 17, 18 and 21 are given as plain numbers instead of ItemAttributeKey names; each is
        // still deleted before insert.
        ReceiptItemIndexDao.deleteItemIndex(17, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(String.valueOf(orderForKitchen), 17, posId, receiptId, result,
            connection, false);
      }

      // Komentarze do pozycji paragonu
      if (((FieldAccessor) items.getItem(i)).isNull("CommentsToItem")) {
        String commentsToItem = ((FieldAccessor) items.getItem(i)).getString("CommentsToItem");
        ReceiptItemIndexDao.deleteItemIndex(18, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(commentsToItem, 18, posId, receiptId, result,
            connection, false);
      }
      
      // Like SellPrice, the component UUID needs both the presence check and a non-null value
      // before it is stored.
      if (((FieldAccessor) items.getItem(i)).isNull("SkladnikZestawuProduktUUID") 
          && ((FieldAccessor) items.getItem(i)).getString("SkladnikZestawuProduktUUID") != null) {
        String kitComponentUUID = ((FieldAccessor) items.getItem(i)).getString("SkladnikZestawuProduktUUID");
        ReceiptItemIndexDao.deleteItemIndex(21, posId, receiptId, result.intValue(), connection, false);
        ReceiptItemIndexDao.insertItemIndexText(kitComponentUUID, 21, posId, receiptId, result,
            connection, false);
      }
      

    }
    return ret;
  }

}
