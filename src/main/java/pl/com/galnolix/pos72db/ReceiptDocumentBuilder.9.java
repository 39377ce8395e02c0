package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import unnamed.AppContext4;
import unnamed.CouponFactory;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.DataList;
import unnamed.DataMap;
import unnamed.DataRecord;
import unnamed.DataType;
import unnamed.DbException;
import unnamed.DbSession;
import unnamed.Document4;
import unnamed.TextUtils2;

public class ReceiptDocumentBuilder {

    static Currency3 idMapper = null;
    private static Integer cachedId = null;
    private static Document4 currentDocument = null;
    private static DocumentHandler activeWriterState = null;
    private static String insertReceiptBillSql = "INSERT INTO ReceiptBill" +
            "(ReceiptId,PosId,Value,Interest,Fee ,Issuer,Reason,Barcode,Type) " +
            "VALUES(?,?,?,?, ?,?,?,?,?)";
    private static String insertReceiptPaymentSql =
          "INSERT INTO ReceiptPayment(PaymentFormId, CurrencyId, PosId, ReceiptId,"
                    + " Value, ValueInCurrency, Change, ChangeInCurrency, Description)"
                    + " VALUES (?,?,?,?,?,?,?,?,?)";
    private static String deleteReceiptDescriptionSql = "DELETE FROM ReceiptDescription "
              + " WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType";
    private static String selectDescriptionsSql =
          "SELECT * FROM ReceiptDescription WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND "
          + "DescType=:DescType" + " ORDER BY Ordinal ";
    private static String selectReceiptToReceiptSql =
              "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ";
    private static String selectReceiptTypeSql =
              "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";
    static String insertReceiptToReceiptSql =
            " INSERT INTO ReceiptToReceipt " +
                    " (ReceiptId,PosId,ReceiptId2,PosId2,Type)" +
                    " VALUES (?,?,?,?,?)";
    static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
    static String insertAddReceiptOperatorSql =
            " INSERT INTO AddReceiptOperator " +
                    " (ReceiptId,PosId,OperatorId)" +
                    " VALUES (?,?,?)";

    /**
     * Builds the map for one receipt item, combining the item row with the per-item index values
     * the caller has already read. Numeric string arguments are parsed here, so non-numeric text
     * throws NumberFormatException.
     */
    private static DataRecord buildDocItem(
            ReceiptItem receiptItem,
            DbSession session,
            int posId,
            int receiptId,
            Map vatRateSpecifications,
            String vatSpecifications,
            String gastroComments,
            String uuid,
            String parentUuid,
            boolean modifiedForKitchen,
            String stornoTypeForKitchen,
            boolean sentToKitchen,
            String parentReceiptItemId,
            Document4 lot,
            String orderNumbersForKitchen,
            String commentsToItem,
            String receiptProductUuid)
    {
        DataMap data = new DataMap();
        // A fresh id factory is used for ProductId, but VatRateId uses the static idMapper, so
        // idMapper must be set before this runs.
        Currency3 idFactory = AppContext4.create();

        data.setBigDecimal("DiscountValue", receiptItem.getDiscountValue().asBigDecimal());
        data.setInteger("DiscountType", receiptItem.getDiscountType());
        data.setBigDecimal("TotalDiscount", receiptItem.getTotalDiscount().asBigDecimal());
        data.setBigDecimal("TotalBrutto", receiptItem.getTotalBrutto().asBigDecimal());
        data.setBigDecimal("TotalNetto", receiptItem.getTotalNetto().asBigDecimal());
        data.setIdentifier("ProductId", idFactory.intId(receiptItem.getProductId().intValue()));
        data.setInteger("ProductType", receiptItem.getProductType());
        data.setString("Barcode", receiptItem.getBarcode());
        data.setBigDecimal("VatRateValue", receiptItem.getVatRateValue().asBigDecimal());
        data.setBigDecimal("Quantity", receiptItem.getQuantity().asBigDecimal());
        data.setBigDecimal("BasePrice", receiptItem.getBasePrice().asBigDecimal());
        data.setBigDecimal("Price", receiptItem.getPrice().asBigDecimal());
        data.setBigDecimal("SellPrice", receiptItem.getSellPrice().asBigDecimal());
        data.setInteger("Storno", receiptItem.getStorno());
        data.setBigDecimal("PriceMin", receiptItem.getPriceMin().asBigDecimal());
        data.setInteger("isReturn", receiptItem.getIsReturn());
        data.setInteger("ReceiptItemId", receiptItem.getReceiptItemId());

        String vatRateSpec = null;

        // A per-item VAT specification from the item index takes precedence; the type 23 map is
        // consulted only when it is null or empty.
        if (vatSpecifications == null || vatSpecifications.isEmpty()) {
            vatRateSpec = (String) vatRateSpecifications.get(receiptItem.getReceiptItemId());
        } else {
            vatRateSpec = vatSpecifications;
        }

        // When no spec is found, none of the VAT, loyalty-price or discount-in-price fields are
        // written for the item.
        if (vatRateSpec != null) {
            // Spec layout "taxFree;vatRateId;loyaltyPointsPrice[;discountInPrice]". At least three
            // fields are required, or this throws. Example: "0;2;1.50" gives VatRateTaxFree 0,
            // VatRateId 2, LoyaltyPointsPrice 1.50 and ValueDiscountInPrice 0.
            String[] specs = vatRateSpec.split("[;]");
            data.setInteger("VatRateTaxFree", new Integer(Integer.parseInt(specs[0])));
            data.setIdentifier("VatRateId", idMapper.intId(Integer.parseInt(specs[1])));
            data.setBigDecimal("LoyaltyPointsPrice", new BigDecimal(specs[2]));
            if (specs.length >= 4) {
                // czesc wartosci promocji wkalkulowana w cene
                data.setBigDecimal("ValueDiscountInPrice", new BigDecimal(specs[3]));
            } else {
                data.setBigDecimal("ValueDiscountInPrice", new BigDecimal(0));
            }
        }

        // komentarze gastro W RAMACH POZYCJI

        if (gastroComments != null) {
            // Blank or whitespace-only pieces are dropped. The table is still set even when every
            // piece was blank.
            String[] comments = TextUtils2.split(gastroComments, "[;]");
            if (comments.length > 0) {
                DataList commentList = new DataList(DataType.STRING);
                for (String comment : comments) {
                    if (comment.trim().length() > 0) {
                        // A failed add is only printed, so that one comment is lost while the rest
                        // of the item is still built.
                        try {commentList.add(comment);} catch (DataException2 ex) {ex.printStackTrace();}
                    }
                }
                data.setTable("GastroComments", commentList);
            }
        }

        if (parentUuid != null && !parentUuid.isEmpty()) {
            data.setString("ParentUUID", parentUuid);
        };
        if (uuid != null && !uuid.isEmpty()) {
            data.setString("UUID", uuid);
        };
        if (parentReceiptItemId != null && !parentReceiptItemId.isEmpty()) {
            // Throws NumberFormatException if the stored id is not an integer; the caller turns
            // this into a DbException.
            data.setInteger("ParentReceiptItemId", Integer.valueOf(Integer.parseInt(parentReceiptItemId)));
        }

        data.setBoolean("ModifiedForKitchen", Boolean.valueOf(modifiedForKitchen));
        data.setBoolean("SentToKitchen", Boolean.valueOf(sentToKitchen));
        data.setString("StornoTypeForKitchen", stornoTypeForKitchen);

        if (lot != null) {
            data.setIdentifier("LotId", lot);
        }

        if (orderNumbersForKitchen != null && !orderNumbersForKitchen.isEmpty()) {
            data.setInteger("ItemOrderForKitchen", Integer.valueOf(Integer.parseInt(orderNumbersForKitchen)));
        }

        data.setString("CommentsToItem", commentsToItem);
        data.setString("SkladnikZestawuProduktUUID", receiptProductUuid);

        return data;
    }

    /**
     * Reads the stored receipt (posId, receiptId) through the description, coupon, points, bill,
     * link and item tables into one document map. Any failure is rethrown as DbException. The
     * session is closed in finally only when closeSession is true, including on failure.
     */
    public static DataRecord buildReceiptDocument(
            DbSession session,
            int posId,
            int receiptId,
            boolean closeSession) throws DbException
    {
        try {
            DataMap data = new DataMap();
            Pos72ReceiptDescription description = new Pos72ReceiptDescription();
            description.setPosId(new Integer(posId));
            description.setReceiptId(new Integer(receiptId));

            // FrozenDocId is the (receiptId, posId) pair, in that order; DocId is left as the null
            // id.
            data.setIdentifier("FrozenDocId", idMapper.arrayId(new int[] {receiptId, posId}));
            data.setIdentifier("DocId", idMapper.nullId());

            description.setDescType(Integer.valueOf(46));
            // One description object is reused for every type: each load replaces the text, so
            // every getText must come directly after its own load.
            description.load(session, false);

            String transactionUuid = description.getText();
            if (transactionUuid != null && !transactionUuid.isEmpty()) {
                data.setString("TransactionUUID", transactionUuid);
            }

            description.setDescType(Integer.valueOf(16));
            description.load(session, false);
            String po72Airline = description.getText();
            if (po72Airline != null && po72Airline.trim().length() > 0) {
                // Fields used by position: 0 airline, 1 flight, 2 airport, 3 customer status,
                // which must be numeric, and 5 boarding card.
                String[] flightData = AirportAirlineSync.split(po72Airline);
                data.setString("AirlineCode", flightData[0]);
                data.setInteger("AirlineCustomerStatus", Integer.valueOf(Integer.parseInt(flightData[3])));
                data.setString("FlightNumber", flightData[1]);
                data.setString("BoardingCardNumber", flightData[5]);
                data.setString("TargetAirport", flightData[2]);
            }

            description.setDescType(Integer.valueOf(7));
            description.load(session, false);
            String po72CarType = description.getText();
            if (po72CarType != null) {
                data.setString("CarType", po72CarType);
            }

            description.setDescType(Integer.valueOf(6));
            description.load(session, false);
            String po72CarFuel = description.getText();
            if (po72CarFuel != null) {
                data.setString("PetrolComment", po72CarFuel);
            }

            description.setDescType(Integer.valueOf(5));
            description.load(session, false);
            String po72CarMileage = description.getText();
            if (po72CarMileage != null) {
                data.setString("Mileage", po72CarMileage);
            }

            description.setDescType(Integer.valueOf(4));
            description.load(session, false);
            String po72DriverName = description.getText();
            if (po72DriverName != null) {
                data.setString("CarDriverName", po72DriverName);
            }

            description.setDescType(Integer.valueOf(3));
            description.load(session, false);
            String po72LicensePlate = description.getText();
            if (po72LicensePlate != null) {
                data.setString("CarLicensePlate", po72LicensePlate);
            }

            description.setDescType(Integer.valueOf(11));
            description.load(session, false);
            String po72KitchenOrderNumber = description.getText();

            if (po72KitchenOrderNumber != null && po72KitchenOrderNumber.trim().length() > 0) {
                data.setString("KitchenOrderNumber", po72KitchenOrderNumber);
            } else {
                // Fallback used only when type 11 is null or blank: the number comes from types
                // 39, 40 and 41 joined as "a;b;c", and only if all three are non-null and
                // non-empty; otherwise KitchenOrderNumber is not set.
                description.setDescType(Integer.valueOf(39));
                description.load(session, false);
                String po72KitchenOrderPart1Number = description.getText();
                description.setDescType(Integer.valueOf(40));
                description.load(session, false);
                String po72KitchenOrderPart2Number = description.getText();
                description.setDescType(Integer.valueOf(41));
                description.load(session, false);
                // Each part is loaded and read before the next setDescType, because the one
                // description object is reused; its text must be copied out before it is loaded
                // again.
                String po72KitchenOrderPart3Number = description.getText();
                if (po72KitchenOrderPart1Number != null && po72KitchenOrderPart2Number != null && po72KitchenOrderPart3Number != null) {
                    if (!po72KitchenOrderPart1Number.isEmpty() && !po72KitchenOrderPart2Number.isEmpty() && !po72KitchenOrderPart3Number.isEmpty()) {
                        String orderNumbers = String.format("%s;%s;%s", po72KitchenOrderPart1Number,
                                po72KitchenOrderPart2Number,
                                po72KitchenOrderPart3Number);
                        data.setString("KitchenOrderNumber", orderNumbers);
                    }
                }
            }

            description.setDescType(Integer.valueOf(19));
            description.load(session, false);
            String gastroTableNumber = description.getText();
            if (gastroTableNumber != null && gastroTableNumber.length() > 0) {
                data.setInteger("GastroTableNumber", new Integer(Integer.parseInt(gastroTableNumber)));
            }

            description.setDescType(Integer.valueOf(10));
            description.load(session, false);
            String po72DocumentDescription = description.getText();
            if (po72DocumentDescription != null) {
                data.setString("Description", po72DocumentDescription);
            }

            description.setDescType(Integer.valueOf(18));
            description.load(session, false);
            String po72KitchenComment = description.getText();
            if (po72KitchenComment != null) {
                data.setString("KitchenComment", po72KitchenComment);
            }

            description.setDescType(Integer.valueOf(35));
            description.load(session, false);
            String applicationType = description.getText();
            // Unlike the other types, this text is not null-checked, and empty text falls back to
            // "PcPos".
            if (applicationType.length() == 0) {
                applicationType = "PcPos";//domyślny typ aplikacji;
            }
            data.setString("ApplicationType", applicationType);

            description.setDescType(Integer.valueOf(17));
            description.load(session, false);
            String answersOnFinish = description.getText();
            if (answersOnFinish != null) {
                data.setString("AnswersOnFinish", answersOnFinish);
            }

            description.setDescType(Integer.valueOf(112));
            description.load(session, false);
            String loyaltyTransactionId = description.getText();
            if (loyaltyTransactionId != null) {
                data.setString("LoyaltyTransactionId", loyaltyTransactionId);
            }

            description.setDescType(Integer.valueOf(114));
            description.load(session, false);
            String driverIdText = description.getText();
            if (driverIdText != null && driverIdText.length() > 0) {
                data.setIdentifier("DeliveryDriverId", idMapper.intId(Integer.parseInt(driverIdText.trim())));
            }

            description.setDescType(Integer.valueOf(21));
            description.load(session, false);
            String itemGroupsStr = description.getText();

            if (itemGroupsStr != null && itemGroupsStr.trim().length() > 0) {
                // Layout "groups|map". The split must give two parts, or groupData[1] throws.
                // Groups are "+"-separated lists of ","-separated integers, e.g. "1,2+3" gives
                // [[1,2],[3]].
                String[] groupData = itemGroupsStr.split("[|]");
                String itemGroupStr = groupData[0];
                String itemGroupMapStr = groupData[1];
                if (itemGroupStr != null && itemGroupStr.trim().length() > 0) {
                    String[] itemGroupPositionsStr = itemGroupStr.split("[+]");
                    DataList dataItemGroups = new DataList(DataType.TABLE);
                    for (int i = 0; i < itemGroupPositionsStr.length; i++) {
                        DataList dataItemGroup = new DataList(DataType.INTEGER);
                        String[] itemGroupDataStr = itemGroupPositionsStr[i].split("[,]");
                        int keys[] = new int[itemGroupDataStr.length];
                        for (int j = 0; j < keys.length; j++) {
                            keys[j] = Integer.parseInt(itemGroupDataStr[j]);
                        }
                        for (int j = 0; j < keys.length; j++) {
                            dataItemGroup.add(new Integer(keys[j]));
                        }
                        dataItemGroups.add(dataItemGroup);
                    }

                    data.setTable("ItemGroups", dataItemGroups);
                }
                if (itemGroupMapStr != null && itemGroupMapStr.trim().length() > 0) {
                    String[] itemGroupMapPositionsStr = itemGroupMapStr.split("[+]");
                    DataList dataItemGroupMaps = new DataList(DataType.STRUCT);
                    for (int i = 0; i < itemGroupMapPositionsStr.length; i++) {
                        // Each map entry is "key,value", e.g. "4,7" gives Key 4, Value 7. A blank
                        // part leaves that slot null, and an entry with fewer than two parts
                        // throws.
                        String[] itemGroupKeysStr = itemGroupMapPositionsStr[i].split("[,]");
                        Integer keys[] = new Integer[itemGroupKeysStr.length];
                        for (int j = 0; j < keys.length; j++) {
                            if (itemGroupKeysStr[j].trim().length() > 0) {
                                keys[j] = new Integer(Integer.parseInt(itemGroupKeysStr[j].trim()));
                            }
                        }
                        DataMap map = new DataMap();
                        map.setInteger("Key", keys[0]);
                        map.setInteger("Value", keys[1]);
                        dataItemGroupMaps.add(map);
                    }
                    data.setTable("ItemGroupMap", dataItemGroupMaps);
                }
            }

            description.setDescType(Integer.valueOf(22));
            description.load(session, false);
            String operatorDataString = description.getText();

            if (operatorDataString != null && !operatorDataString.isEmpty()) {
                // Layout "operatorId;cardValidMillis;name;?;dateMillis". The literal "null" marks
                // an absent value in fields 0 to 2. Field 4 is required, and operatorName is
                // parsed but not stored.
                String[] operatorDataTable = operatorDataString.split("[;]");
                Object extOperatorId = null;
                if (!operatorDataTable[0].equalsIgnoreCase("null")) {
                    extOperatorId = idMapper.intId(Integer.parseInt(operatorDataTable[0]));
                }
                Date operatorDate = null;
                if (!operatorDataTable[1].equalsIgnoreCase("null")) {
                    operatorDate = new Date(Long.parseLong(operatorDataTable[1]));
                }
                String operatorName = null;
                if (!operatorDataTable[2].equalsIgnoreCase("null")) {
                    operatorName = operatorDataTable[2];
                }
                Date dateTime = new Date(Long.parseLong(operatorDataTable[4]));

                if (extOperatorId != null) {
                    data.setIdentifier("ExtOperatorId", (Document4) extOperatorId);
                }
                if (operatorDate != null) {
                    data.setDate("CustomerCardValidDate", operatorDate);
                }
                data.setDate("DateTime", dateTime);
            }

            Pos72ReceiptCoupon receiptCoupon = new Pos72ReceiptCoupon();
            receiptCoupon.setPosId(new Integer(posId));
            receiptCoupon.setReceiptId(new Integer(receiptId));
            receiptCoupon.load(session, false);
            DataList loyaltyCoupons = new DataList(DataType.STRING);
            boolean hasData = false;
            // The coupon table is only set when at least one coupon row exists. LoyaltyWebRules
            // and BillInfo are set even when empty.
            while (receiptCoupon.next()) {
                hasData = true;
                loyaltyCoupons.add(receiptCoupon.getCoupon());
            }
            if (hasData) {
                data.setTable("AdditionalLoyaltyCoupon", loyaltyCoupons);
            }

            ArrayList rules = ReceiptPoints.loadForReceipt(session, receiptId, posId, false);

            DataList dataRules = new DataList(DataType.STRUCT);
            for (ReceiptPoints ruleInfo : (ArrayList<ReceiptPoints>) rules) {
                dataRules.add(CouponFactory.toStruct(CouponFactory.createRuleData(ruleInfo,
                        ReceiptPointsParam.loadForRule(session, receiptId, posId,
                                                       ruleInfo.getId(), ruleInfo.getRuleId()),
                        getCashDesk())));
            }
            data.setTable("LoyaltyWebRules", dataRules);

            Pos72ReceiptBillEntity po72ReceiptBillEntity = new Pos72ReceiptBillEntity();
            po72ReceiptBillEntity.setPosId(new Integer(posId));
            po72ReceiptBillEntity.setReceiptId(new Integer(receiptId));
            po72ReceiptBillEntity.load(session, false);
            DataList dataReceiptBills = new DataList(DataType.STRUCT);
            while (po72ReceiptBillEntity.next()) {
                DataMap dataBill = new DataMap();
                dataBill.setBigDecimal("Value", po72ReceiptBillEntity.getValue().asBigDecimal());
                dataBill.setBigDecimal("Interest", po72ReceiptBillEntity.getInterest().asBigDecimal());
                dataBill.setBigDecimal("Fee", po72ReceiptBillEntity.getFee().asBigDecimal());
                dataBill.setString("Reason", new String(po72ReceiptBillEntity.getReason()));
                dataBill.setString("Issuer", new String(po72ReceiptBillEntity.getIssuer()));
                dataBill.setString("Barcode", new String(po72ReceiptBillEntity.getBarcode()));
                dataReceiptBills.add(dataBill);
            }
            data.setTable("BillInfo", dataReceiptBills);

            ReceiptToReceipt po72ReceiptToReceipt = new ReceiptToReceipt();
            po72ReceiptToReceipt.setPosId(posId);
            po72ReceiptToReceipt.setReceiptId(new Integer(receiptId).intValue());
            // Link type 14 points to the parent receipt; ParentFrozenDocId uses the same
            // (receiptId, posId) order as FrozenDocId.
            po72ReceiptToReceipt.setType(14);
            boolean isFillReceipToReceipt = po72ReceiptToReceipt.load(session, false);

            if (isFillReceipToReceipt) {
                data.setIdentifier("ParentFrozenDocId", idMapper.arrayId(new int[] {po72ReceiptToReceipt.getReceiptId2(), po72ReceiptToReceipt.getPosId2() }));
            }

            ReceiptItem po72ReceiptItem = new ReceiptItem();
            po72ReceiptItem.setPosId(new Integer(posId));
            po72ReceiptItem.setReceiptId(new Integer(receiptId));
            po72ReceiptItem.load(session, false);

            DataList dataReceiptItems = new DataList(DataType.STRUCT);
            DataList dataDeletedReceiptItems = new DataList(DataType.STRUCT);

            description.setDescType(new Integer(23));
            description.load(session, false);
            String vatTaxFreeStr = description.getText();
            Map vatById = new HashMap();
            // Type 23 text is split without a null check. Entries are "|"-separated.
            String[] itemsVatStr = vatTaxFreeStr.split("[|]");

            // An entry with no ';' or a non-numeric id throws and is skipped by the catch below,
            // so that item gets no VAT spec from this map.
            for (int i = 0; i < itemsVatStr.length; i++) {
                try {
                    if (itemsVatStr[i].length() > 0) {
                        // Entry format "receiptItemId;spec". The key is parsed to an Integer, so
                        // lookups in buildDocItem must also use Integer keys.
                        String receiptItemIdStr = itemsVatStr[i].substring(0, itemsVatStr[i].indexOf(";"));
                        vatById.put(new Integer(Integer.parseInt(receiptItemIdStr)), itemsVatStr[i].substring(itemsVatStr[i].indexOf(";") + 1));
                    }
                } catch (Throwable th) {//ta operacja czasem sie wysypuje i nizej pobierana specyfikacja VAT jest wtedy pusta
                }
            }

            description.setDescType(new Integer(26));
            description.load(session, false);
            String vatTaxFreeListOfStringEntries = description.getText();
            String[] vatTaxFreeListOfString = TextUtils2.split(vatTaxFreeListOfStringEntries, "[|]");
            int vatIteration = 0;
            while (po72ReceiptItem.next()) {
                String uuid
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_PRODUCT_UUID, false);
                String parentUuid
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_PRODUCT_PARENT_UUID, false);
                String vatSpecification
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_VAT_RATE_SPECIFICATION, false);

                String gastroCommentsString
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_GASTRO_COMMENTS, false);

                gastroCommentsString = TextUtils2.normalize(gastroCommentsString);

                String modifiedForKitchenString
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_MODIFIED_FOR_KITCHEN, false);

                // Only the exact text "true" counts, and a null value here throws.
                boolean modifiedForKitchen
                      = modifiedForKitchenString.equals("true");

                String sentToKitchenString
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_SENT_TO_KITCHEN, false);

                boolean sentToKitchen
                      = sentToKitchenString.equals("true");

                String stornoTypeForKitchen
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_STORNO_TYPE_FOR_KITCHEN, false);
                String parentReceiptItemId
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_PARENT_RECEIPT_ITEM_ID, false);

                String lotId
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              Pos72ReceiptItemIndex.INDEX_KEY_ITEM_LOT, false);

                String orderNumbersForKitchen
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              17, false);

                String commentsToItem
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              18, false);

                String receiptProductUuid
                      = ReceiptItemIndexDao.getIndexValue(session, receiptId, posId, po72ReceiptItem.getReceiptItemId().intValue(),
                                              21, false);

                Document4 lot = null;

                if (lotId != null && !lotId.isEmpty()) {
                    lot = idMapper.intId(Integer.parseInt(lotId));
                }

                if (gastroCommentsString == null || gastroCommentsString.isEmpty()) {
                    // Fallback gastro comments are taken from the type 26 list by the item's
                    // position in the load order, not by ReceiptItemId. Items past the end of the
                    // list get "", and buildDocItem then sets an empty GastroComments table.
                    gastroCommentsString = vatIteration > vatTaxFreeListOfString.length - 1 ? "" : vatTaxFreeListOfString[vatIteration];
                }

                DataRecord receiptItem
                      = ReceiptDocumentBuilder.buildDocItem(
                              po72ReceiptItem,
                              session,
                              posId,
                              receiptId,
                              vatById,
                              vatSpecification,
                              gastroCommentsString,
                              uuid,
                              parentUuid,
                              modifiedForKitchen,
                              stornoTypeForKitchen,
                              sentToKitchen,
                              parentReceiptItemId,
                              lot,
                              orderNumbersForKitchen,
                              commentsToItem,
                              receiptProductUuid);

                // Items with Storno 0 go to DocItems; any other value puts them in
                // DeletedDocItems.
                if (po72ReceiptItem.getStorno().intValue() == 0) {
                    dataReceiptItems.add(receiptItem);
                } else {
                    dataDeletedReceiptItems.add(receiptItem);
                }

                // Counts every loaded item, storno or not, so positions in the type 26 list line
                // up with the order the items are returned in.
                vatIteration++;
            }

            data.setTable("DocItems", dataReceiptItems);
            data.setTable("DeletedDocItems", dataDeletedReceiptItems);

            return data;
        } catch (DataException2 ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (DbException ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (Exception ex) {
            throw new DbException(ex.getMessage(), ex);
        } finally {
            if (closeSession) {
                session.close();
            }
        }
    }

}
