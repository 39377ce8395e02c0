/*
 * Reads receipts, invoices, refunds, fiscal reports and cashier shift clearings from the
 * point-of-sale database and turns them into FieldAccessor and StructValue records for data
 * exchange; it also writes external ids and withdrawal amounts back. The entry methods turn a
 * Value2 key into int ids through the session provider of PosPremiumDb and load the dictionaries
 * they need (VAT rates, payment forms, currencies, pos number). They then run a receiptSql-based
 * query through ReceiptDetailMapper, which issues further queries per row for currencies, items,
 * bills, coupons and links. Records from several queries are combined with DataUtils.merge. Each
 * entry method takes a release flag that closes the connection in finally, or is handed to the
 * iterator call, while nested calls pass false so one connection serves the whole read.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.ItemAttributeKey;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.OperatorShift;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.PaymentPlanDao;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.PosReceiptPaymentHistory;
import pl.com.galnolix.pos72db.SsDocumentDao;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import pl.com.galnolix.pos72db.ReceiptPaymentBon;
import pl.com.galnolix.pos72db.ReceiptVatDao;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptRefundFactory;
import unnamed.RefundKind;
import unnamed.FieldDescriptor;
import unnamed.CurrencyListException;
import unnamed.DocumentFactory4;
import unnamed.AbstractRule;
import unnamed.RuleType;
import unnamed.DetailedException;
import unnamed.DataExchangeException;
import unnamed.ItemType;
import unnamed.ComponentFactory4;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.IntegerParameter;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.ColumnDescriptor4;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Holds only static methods and nested row mappers and keeps no static fields, so nothing is
 * shared between calls except the connection each caller passes in.
 */
public class ReceiptExchangeDao {

    /**
     * Collects, as one flat table, every receipt reachable backwards through link type 4 and then
     * through link type 23. Each row is tagged with its Level, starting at 0 for direct parents.
     * The rows are then ordered with RelatedSystemNumberComparator. readInternalDocument stores
     * the result as AllSubIngredientInfoTable.
     */
    private static StructValue readRelatedReceiptTree(Integer posId, Integer receiptId, UdrIdFactory idFactory, DbConnection dbConnection) throws DataException, SqlParseException {

        ArrayList list = new ArrayList();
        // The walk starts at level 0 with link type 4. collectParentReceipts itself switches to
        // type 23 for every deeper level and appends each row it finds to list.
        collectParentReceipts(idFactory.pairId(posId.intValue(), receiptId.intValue()), 4, 0, idFactory, list, dbConnection);
        // Sorting runs only after the whole walk has finished, so the depth-first order of
        // collection is replaced by the comparator's order, and Level is the only trace of depth
        // left in a row.
        Collections.sort(list, new RelatedSystemNumberComparator());

        StructValue structValue = new StructValue(DataType4.STRUCT);
        for (FieldAccessor fieldAccessor : (ArrayList<FieldAccessor>) list) {
            structValue.add(fieldAccessor);

        }
        return structValue;
    }

    /**
     * Returns its argument unchanged for every input, zero included; transform passes the linked
     * receipt id through it before boxing it.
     */
    private static int passThrough(int number) {
        if (number == 0) {
            return 0;
        } else {
            return number;
        }
    }

    /**
     * Reads all items of one receipt in ReceiptItemId order through receiptItemsSql and
     * ProductItemMapper and splits them by IsStorno. Non-storno rows receive optional attributes
     * from ReceiptItemIndex and are added to refunds. Storno rows are added to invoices and summed
     * per VAT external id into invoiceCorrectionSumResult. Afterwards sumResult is filled from the
     * stored VAT totals of the receipt. The five booleans switch the optional lookups.
     * ReceiptDetailMapper passes its lists as items and stornoItems, and its maps as vatTotals and
     * stornoVatTotals. A VAT total without a matching rate or external id fails the whole read.
     */
    static void readReceiptItems(Integer posId,
            Integer systemNumber,
            DbConnection dbConnection,
            ChangeListener2 vatRates,
            ArrayList refunds,
            ArrayList invoices,
            HashMap sumResult,
            HashMap invoiceCorrectionSumResult,
            boolean petrol,
            boolean orgIndex,
            boolean lotClear,
            boolean receiptItemRelatedInfo,
            boolean tables
    ) throws DataException {
        try {
            // Positional parameters 1 and 2 fill the two placeholders of the WHERE clause of
            // receiptItemsSql, pos id first and receipt id second; their order must stay in step
            // with that text.
            ArrayList iParameter = new ArrayList();
            iParameter.add(DbFactory.createParam(1, posId));
            iParameter.add(DbFactory.createParam(2, systemNumber));
            // petrol also decides whether the select includes Product.IsFuel, and isfuel is read
            // below only when petrol is true, so the two must keep changing together. The database
            // type picks the TOP 1 or the LIMIT 1 form of the subqueries.
            RefreshableView refreshableView = DbFactory.readIterator(dbConnection, receiptItemsSql(petrol, dbConnection.getDatabaseType()), iParameter, new ProductItemMapper(vatRates), false);
            while (refreshableView.next()) {
                // The row is copied into a FieldStruct so that the optional attributes read below
                // can be added to the same record before it is stored in one of the two lists.
                FieldStruct fieldStruct = DataUtils.toStruct(refreshableView.getModel());
                boolean storno = fieldStruct.getBoolean("IsStorno");
                boolean returned = fieldStruct.getBoolean("IsReturn");
                BigDecimal totalNetto = fieldStruct.getBigDecimal("TotalNetto");
                BigDecimal totalBrutto = fieldStruct.getBigDecimal("TotalBrutto");
                String vatValueExtId = fieldStruct.getString("VatRateExtId");
                int receiptItemId = fieldStruct.getInteger("ReceiptItemId");

                //Jeśli zwrot PL zamieniamy wartości na ujemne
                if (returned == true) {
                    // A returned line counts against the totals: TotalBrutto 12.30 and TotalNetto
                    // 10.00 become -12.30 and -10.00. Only the local copies change; the stored row
                    // keeps its own values, and the negated copies are used only in the storno
                    // sums below.
                    totalNetto = totalNetto.negate();
                    totalBrutto = totalBrutto.negate();
                }

                // Storno rows skip every ReceiptItemIndex lookup, so the optional attributes
                // appear only on rows of the refunds list.
                if (storno == false) {
                    // A fuel line is recognised either by the Product.IsFuel column or by the
                    // category of its product type code. Only such lines get the item-index text
                    // of attribute 0 stored as petrolTransaction.
                    if (petrol && (fieldStruct.getBoolean("isfuel") || ComponentFactory4.categoryFromCode(fieldStruct.getInteger("producttype").intValue()) == ItemType.FUEL)) {
                        fieldStruct.set("petrolTransaction", ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, 0, false));
                    }

                    if (orgIndex) {
                        // OrgItemIndex is the ORG_ITEM_INDEX text parsed as an int. An empty or
                        // non-numeric text throws, and the Throwable catch leaves the field unset
                        // without printing anything.
                        try {
                            fieldStruct.set("OrgItemIndex", Integer.valueOf(Integer.parseInt(ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, ItemAttributeKey.ORG_ITEM_INDEX, false))));
                        } catch (Throwable th) {

                        }
                    }

                    if (lotClear == true) {
                        // LotClearFromMM is set only when the lot query returns at least one
                        // entry. A failure is printed, and the item is still added to the list
                        // without the field.
                        try {
                            ValueList3 lotClearList = LotQueries.readLotClear(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, false);
                            if (lotClearList.size() > 0) {
                                fieldStruct.set("LotClearFromMM", lotClearList);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (receiptItemRelatedInfo == true) {
                        // Attribute 16 is a semicolon list whose first three fields are the
                        // original pos id, receipt id and item id. Fields 3, 4 and 5 fill the
                        // number, date and printer slots of createRelatedInfo, and field 1 also
                        // fills its system number slot. For the text 2;150;4;x;y;1 the original
                        // item is pos 2, receipt 150, item 4, with printer 1.
                        try {
                            String RIRelatedInfo = ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, 16, false);
                            // An empty text means there is no link. A text with fewer than six
                            // fields, or a non-integer key field, throws into the shared catch,
                            // which also skips the attribute 19 lookup below because both lookups
                            // sit in one try.
                            if (RIRelatedInfo.length() > 0) {
                                String RIRelatedInfoSplit[] = RIRelatedInfo.split("[;]");
                                Integer receiptOrgPosId = Integer.valueOf(RIRelatedInfoSplit[0]);
                                Integer receiptOrgReceiptId = Integer.valueOf(RIRelatedInfoSplit[1]);
                                Integer receiptOrgReceiptItemId = Integer.valueOf(RIRelatedInfoSplit[2]);
                                // The original item is read only for the external ids of its
                                // receipt and of the item itself. When either id is null, no
                                // ReceiptItemRelatedInfo is attached even though the text was
                                // present.
                                FieldAccessor orgReceiptItem = ReceiptItem.readItem(dbConnection, receiptOrgPosId.intValue(), receiptOrgReceiptId.intValue(), receiptOrgReceiptItemId.intValue(), false);
                                String extReceiptId = orgReceiptItem.getString("ReceiptExternalId");
                                String extReceiptItemId = orgReceiptItem.getString("ReceiptItemExternalId");
                                if (extReceiptId != null && extReceiptItemId != null) {
                                    FieldStruct fieldStruct_RIRelatedInfo = createRelatedInfo(extReceiptId,
                                                            extReceiptItemId,
                                                            Integer.valueOf(RIRelatedInfoSplit[1]),
                                                            RIRelatedInfoSplit[3],
                                                            RIRelatedInfoSplit[4],
                                                            Integer.valueOf(RIRelatedInfoSplit[5]),
                                                            receiptOrgReceiptItemId
                                    );
                                    // The three raw keys of the original item are stored next to
                                    // the external ids; fillItemReceiptData later reads fields of
                                    // exactly these names.
                                    fieldStruct_RIRelatedInfo.set("ReceiptOrgPosId", receiptOrgPosId);
                                    fieldStruct_RIRelatedInfo.set("ReceiptOrgReceiptId", receiptOrgReceiptId);
                                    fieldStruct_RIRelatedInfo.set("ReceiptOrgReceiptItemId", receiptOrgReceiptItemId);
                                    fieldStruct.set("ReceiptItemRelatedInfo", fieldStruct_RIRelatedInfo);
                                }
                            }

                            // Attribute 19 carries seven semicolon fields read in order: table
                            // prefix, external id, receipt number, date, printer, system number
                            // and item id. The last two must parse as integers. They are handed to
                            // createRelatedInfo by position with 0 as its last argument, and the
                            // table prefix is stored as a separate field.
                            String receiptItemRelatedText = ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, 19, false);
                            if (receiptItemRelatedText.length() > 0) {
                                String RIRelatedInfoExt[] = receiptItemRelatedText.split("[;]");

                                String RIRelatedExtTable = RIRelatedInfoExt[0];
                                String RIRelatedExtExtId = RIRelatedInfoExt[1];
                                String RIRelatedExtReceiptNr = RIRelatedInfoExt[2];
                                String RIRelatedExtDate = RIRelatedInfoExt[3];
                                String RIRelatedExtPrinter = RIRelatedInfoExt[4];
                                Integer RIRelatedExtSystemNumber = Integer.valueOf(RIRelatedInfoExt[5]);
                                Integer RIRelatedExtReceiptItemId = Integer.valueOf(RIRelatedInfoExt[6]);
                                FieldStruct fieldStruct_RIExtRelatedInfo = createRelatedInfo(RIRelatedExtExtId,
                                                            RIRelatedExtReceiptNr,
                                                            RIRelatedExtSystemNumber,
                                                            RIRelatedExtDate,
                                                            RIRelatedExtPrinter,
                                                            RIRelatedExtReceiptItemId,
                                                            Integer.valueOf(0)
                                );
                                fieldStruct_RIExtRelatedInfo.set("ReceiptExternalTablePrefix", RIRelatedExtTable);
                                fieldStruct.set("ReceiptItemRelatedInfoExt", fieldStruct_RIExtRelatedInfo);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (tables == true) {
                        try {
                            // The order link text of attribute 22 is stored even when empty. When
                            // the attribute 26 text is non-empty it is turned into
                            // QuantityOfBulkPack through TNumbersFactory. Any failure here is
                            // swallowed without a trace.
                            fieldStruct.set("LinkItemToOrderFromCustomerItem", ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, 22, false));
                            String RIRelatedQuantityOfBulkPack = ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, 26, false);
                            if (RIRelatedQuantityOfBulkPack.length() > 0) {
                                fieldStruct.set("QuantityOfBulkPack", TNumbersFactory.createNumber(RIRelatedQuantityOfBulkPack).asBigDecimal());
                            }
                        } catch (Throwable th) {

                        }

                    }

                    // Gastro comments and kitchen status from ReceiptItemIndex
                    try {
                            // Runs for every non-storno item whatever the flags are. An empty text
                            // adds nothing, and failures are ignored. The local variable is
                            // reused, so the second read replaces the first only after the first
                            // value has been stored.
                            String ItemComments = ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, ItemAttributeKey.GASTRO_COMMENTS, false);
                            if (ItemComments.length() > 0) {
                                fieldStruct.set("GastroCmments", ItemComments);
                            }
                            ItemComments = ReceiptItemIndexDao.readItemIndexText(dbConnection, posId.intValue(), systemNumber.intValue(), receiptItemId, ItemAttributeKey.SENT_TO_KITCHEN, false);
                            if (ItemComments.length() > 0) {
                                fieldStruct.set("SentToKitchen", ItemComments);
                            }
                        } catch (Throwable th) {

                        }

                    // The row is stored only after every lookup has run, so each optional field is
                    // either set in full or absent from the record.
                    refunds.add(fieldStruct);
                } else {
                    // Storno rows are stored as they are; their values, already sign-adjusted
                    // above, are accumulated per VatRateExtId.
                    invoices.add(fieldStruct);
                    //Metoda skanowania pozycji faktury pod kontem sum
                    if (invoiceCorrectionSumResult.containsKey(vatValueExtId)) {
                        VatSum tmpSumResult = (VatSum) invoiceCorrectionSumResult.get(vatValueExtId);
                        tmpSumResult.brutto = tmpSumResult.brutto.add(totalBrutto);
                        tmpSumResult.netto = tmpSumResult.netto.add(totalNetto);
                    } else {
                        VatSum tmpSumResult = new VatSum();
                        tmpSumResult.brutto = totalBrutto;
                        tmpSumResult.netto = totalNetto;
                        tmpSumResult.vatRateExtId = vatValueExtId;
                        tmpSumResult.vatRate = fieldStruct.getBigDecimal("vatRateValue");
                        invoiceCorrectionSumResult.put(vatValueExtId, tmpSumResult);
                    }
                }
            }

            // sumResult is filled from the VAT totals stored for the receipt, not from the item
            // sums. Each total must resolve through vatRates to a rate with an external id, or the
            // read fails. Two totals that resolve to the same external id overwrite each other in
            // the map.
            ValueList3 ValueList_vatRateData = ReceiptVatDao.readVatTotals(posId, systemNumber, dbConnection, false);
            for (int i = 0; i < ValueList_vatRateData.size(); ++i) {
                FieldAccessor fieldAccessor = (FieldAccessor) ValueList_vatRateData.getItem(i);
                VatSum tmptax = new VatSum();
                tmptax.brutto = fieldAccessor.getBigDecimal("Brutto");
                tmptax.netto = fieldAccessor.getBigDecimal("Netto");
                tmptax.vatRate = fieldAccessor.getBigDecimal("VatRate");
                Dialog2 dialog2 = vatRates.find(tmptax.vatRate);
                if (dialog2 == null) {
                    throw new DataException("Brak zewn\u0119trznego identyfikatora stawki vat o warto\u015bci " + tmptax.vatRate);
                }
                tmptax.vatRateExtId = dialog2.getExternalId();
                if (tmptax.vatRateExtId == null) {
                    throw new DataException("Brak zewn\u0119trznego identyfikatora stawki vat o warto\u015bci " + tmptax.vatRate);
                }
                sumResult.put(tmptax.vatRateExtId, tmptax);
            }

            return;
        } catch (SqlParseException e1) {
            throw new DataException(e1.getMessage(), e1);
        }
    }

    /**
     * Packs its seven arguments into a FieldStruct under fixed keys, in argument order; nothing is
     * checked, so null arguments are stored as null.
     */
    private static FieldStruct createRelatedInfo(String extId,
                String extItemId,
                Integer systemNumber,
                String number,
                String date,
                Integer printer,
                Integer receiptItemId) {
        FieldStruct fieldStruct = new FieldStruct();
        fieldStruct.set("ReceiptExternalId", extId);
        fieldStruct.set("ReceiptItemExternalId", extItemId);
        fieldStruct.set("ReceiptSystemNumber", systemNumber);
        fieldStruct.set("ReceiptNr", number);
        fieldStruct.set("ReceiptDateStr", date);
        fieldStruct.set("ReceiptPrinterNumber", printer);
        fieldStruct.set("ReceiptItemId", receiptItemId);

        return fieldStruct;
    }

    /**
     * Builds the CurrencyInfo table: one struct per ReceiptCurrency row, holding the currency's
     * dictionary data, rate and totals, plus a PaymentForms table of its ReceiptPayment rows, each
     * with its coupons. arrayList must hold the pos and receipt parameters at indexes 0 and 1.
     * currencyWorkDictionary and baseHashMap are the maps from readCurrencyDictionary and
     * readPaymentForms, both keyed by integer id.
     */
    private static StructValue readReceiptCurrencies(Integer posId, Integer receiptId, DbConnection dbConnection, ArrayList arrayList, HashMap currencyWorkDictionary, Map baseHashMap) throws DataException, SqlParseException {
        FieldStruct fieldStruct;
        RefreshableView refreshableView;
        StructValue structValue = new StructValue(DataType4.STRUCT);
        RefreshableView refreshableView2 = DbFactory.readIterator(dbConnection, receiptCurrencySql(), arrayList, new CurrencyMapper2(), false);
        while (refreshableView2.next()) {
            fieldStruct = new FieldStruct();
            FieldAccessor fieldAccessor = refreshableView2.getModel();
            // The Change and ChangeInCurrency of a currency are the sums over its payments, with
            // missing values counted as zero: payments with change 5.00 and null give 5.00.
            BigDecimal bigDecimal3 = BigDecimal.ZERO;
            BigDecimal bigDecimal2 = BigDecimal.ZERO;
            // The currency id of the row is expected to be a key of the dictionary, which supplies
            // the external id, code and the two flags.
            FieldAccessor fieldAccessor2 = (FieldAccessor) currencyWorkDictionary.get(fieldAccessor.getInteger("CurrencyId"));
            fieldStruct.set("CurrencyExtId", fieldAccessor2.getString("CurrencyExtId"));
            fieldStruct.set("CurrencyCode", fieldAccessor2.getString("Code"));
            fieldStruct.set("IsDefault", fieldAccessor2.getBoolean("IsDefault"));
            fieldStruct.set("IsPayoutAllowed", fieldAccessor2.getBoolean("IsPayoutAllowed"));
            fieldStruct.set("CurrencyRate", fieldAccessor.getBigDecimal("CurrencyRate"));
            fieldStruct.set("Total", fieldAccessor.getBigDecimal("Total"));
            fieldStruct.set("TotalInCurrency", fieldAccessor.getBigDecimal("TotalInCurrency"));
            ArrayList arrayList2 = new ArrayList();
            // The pos and receipt parameters are copied from the caller's list, and the currency
            // id is added as the third positional parameter, so receiptPaymentSql returns only the
            // payments of this currency.
            arrayList2.add((IntegerParameter) arrayList.get(0));
            arrayList2.add((IntegerParameter) arrayList.get(1));
            arrayList2.add(DbFactory.createParam(3, fieldAccessor.getInteger("CurrencyId")));
            refreshableView = DbFactory.readIterator(dbConnection, receiptPaymentSql(), arrayList2, new PaymentMapper(), false);
            StructValue structValue2 = new StructValue(DataType4.STRUCT);
            while (refreshableView.next()) {
                FieldAccessor fieldAccessor3 = refreshableView.getModel();
                FieldStruct fieldStruct2 = new FieldStruct();
                // The payment form of each payment row is looked up by PaymentFormId in the
                // payment form map to get its external id and type.
                FieldAccessor fieldAccessor4 = (FieldAccessor) baseHashMap.get(fieldAccessor3.getInteger("PaymentFormId"));
                fieldStruct2.set("paymentformextid", fieldAccessor4.getString("paymentformextid"));
                fieldStruct2.set("paymentformtype", fieldAccessor4.getInteger("type"));
                fieldStruct2.set("Description", fieldAccessor3.getString("Description"));
                fieldStruct2.set("Value", fieldAccessor3.getBigDecimal("Value"));
                fieldStruct2.set("ValueInCurrency", fieldAccessor3.getBigDecimal("ValueInCurrency"));
                fieldStruct2.set("Change", zeroIfNull(fieldAccessor3.getBigDecimal("Change")));
                fieldStruct2.set("ChangeInCurrency", zeroIfNull(fieldAccessor3.getBigDecimal("ChangeInCurrency")));
                bigDecimal3 = bigDecimal3.add(zeroIfNull(fieldAccessor3.getBigDecimal("Change")));
                bigDecimal2 = bigDecimal2.add(zeroIfNull(fieldAccessor3.getBigDecimal("ChangeInCurrency")));
                // Bons are read with the receipt, currency and payment form as keys and listed as
                // Coupons under this payment form, each turned into plain values such as a
                // BigDecimal BonValue and a java.util.Date TransactionTime.
                ArrayList arrayList3 = ReceiptPaymentBon.readAll(dbConnection, posId.intValue(), receiptId.intValue(), fieldAccessor.getInteger("CurrencyId").intValue(), fieldAccessor3.getInteger("PaymentFormId").intValue(), false);
                StructValue structValue3 = new StructValue(DataType4.STRUCT);
                for (int i = 0; i < arrayList3.size(); ++i) {
                    ReceiptPaymentBon receiptPaymentBon = (ReceiptPaymentBon) arrayList3.get(i);
                    FieldStruct fieldStruct3 = new FieldStruct();
                    fieldStruct3.set("BonCode", receiptPaymentBon.getBonCode());
                    fieldStruct3.set("ServiceName", receiptPaymentBon.getServiceName());
                    fieldStruct3.set("TransactionId", receiptPaymentBon.getTransactionId());
                    fieldStruct3.set("BonType", Integer.valueOf(receiptPaymentBon.getBonType()));
                    fieldStruct3.set("BonValue", receiptPaymentBon.getBonValue().asBigDecimal());
                    fieldStruct3.set("TransactionTime", receiptPaymentBon.getTransactionTime().toJavaDate());
                    structValue3.add(fieldStruct3);
                }
                fieldStruct2.set("Coupons", structValue3);
                structValue2.add(fieldStruct2);
            }
            fieldStruct.set("PaymentForms", structValue2);
            fieldStruct.set("Change", bigDecimal3);
            fieldStruct.set("ChangeInCurrency", bigDecimal2);
            structValue.add(fieldStruct);
        }
        return structValue;
    }


    /**
     * Maps a receipt type to the ReceiptToReceipt link type searched for it (3 to 18, 4 to 3, 10
     * to 4, 11 to 5) and returns what readLinkedReceipt finds: the linked receipt id and the link
     * type. Any other receipt type gets {0, 0} without a query.
     */
    private static int[] readLinkedReceiptForType(int posId, int receiptId, int receiptType, DbConnection dbConnection) {
        int[] emptyResult;
        emptyResult = new int[]{0, 0};
        // The early return and the switch cover the same four types, so linkType always carries
        // one of the four mapped values when the query runs.
        if (receiptType != 4 && receiptType != 3 && receiptType != 10 && receiptType != 11) {
            return emptyResult;
        }
        int linkType = 0;
        switch (receiptType) {
            case 3: {
                linkType = 18;
                break;
            }
            case 4: {
                linkType = 3;
                break;
            }
            case 10: {
                linkType = 4;
                break;
            }
            case 11: {
                linkType = 5;
                break;
            }
            default:
                break;
        }
        // release is false because the connection belongs to the mapper's caller and is still used
        // after this call.
        return readLinkedReceipt(posId, receiptId, linkType, dbConnection, false);
    }

    /**
     * Yields one row per currency and payment form of a clearing. CashierClearing is outer-joined
     * to its CCCurrency rows and each currency to its CCPayment rows, so a clearing without
     * currencies still yields one row with null payment columns. Subqueries add the shift's
     * external id and four ccDescription texts of ordinal 0. Several CCPayment columns are
     * returned under Payment-prefixed aliases, and the mapper reads those aliases rather than the
     * table's column names.
     */
    private static String cashierClearingSql() {
        String temp = " SELECT CashierClearing.ccid as docid ,CashierClearing.cashierid as cashierid,CashierClearing.shiftid as shiftid, CashierClearing.operatorid as operatorid,CashierClearing.operationtime as OperationTime, CashierClearing.type as type,CashierClearing.ShiftStart as Shiftstart,CashierClearing.ShiftStop as ShiftStop, CashierClearing.totalcashin as totalcashin, CashierClearing.totalcashout as totalcashout, CashierClearing.totaldiscount as totaldiscount , CashierClearing.totalreceiptcount as totalreceiptcount , CashierClearing.TotalCanceledReceiptCount as TotalCanceledReceiptCount,CashierClearing.TotalCanceledReceiptValue as TotalCanceledReceiptValue, CashierClearing.TotalStornoCount as TotalStornoCount, CashierClearing.TotalStornoValue as TotalStornoValue , CashierClearing.TotalDeposit as TotalDeposit, CashierClearing.TotalDepositReturned as TotalDepositReturned , CashierClearing.TotalDrawerOpenCount as TotalDrawerOpenCount, CashierClearing.TotalBreakInSec as TotalBreakInSec , CashierClearing.TotalReceiptCouponCount as TotalReceiptCouponCount ,CashierClearing.TotalReceiptCardCount as TotalReceiptCardCount, CashierClearing.TotalReceiptCashCount as TotalReceiptCashCount ,CashierClearing.Creation as Creation, CashierClearing.LastUpdate as LastUpdate,"
                + " CashierClearing.TotalBillCount as TotalBillCount, CashierClearing.TotalBillValue as TotalBillValue, CashierClearing.TotalPrepaidCount as TotalPrepaidCount, CashierClearing.TotalPrepaidValue as TotalPrepaidValue, CashierClearing.TotalPercentDiscount as TotalPercentDiscount, CashierClearing.TotalValueDiscount as TotalValueDiscount, CashierClearing.ExternalId as ExternalId,";

        temp = temp + " CashierClearing.AutoShiftClearingType as AutoShiftClearingType,";

        temp = temp + "  CashierClearing.TotalReceiptItemsSaleCount  as TotalReceiptItemsSaleCount,  CashierClearing.TotalDiscountedReceiptCount as TotalDiscountedReceiptCount,";

        temp = temp + " CCCurrency.Currencyid as currencyid ,CCCurrency.CurrencyRate as currencyRate , CCPayment.PaymentFormId as PaymentFormId, CCPayment.Total as Total, CCPayment.TotalCashier as totalCashier ,CCPayment.PaymentCount as PaymentCount ,  CCPayment.PaymentIn as PaymentIn , CCPayment.PaymentOut as PaymentOut , CCPayment.Withdrawal as Withdrawal ,  CCPayment.PaymentOutToBank as PaymentOutToBank, CCPayment.PaymentOutOnRefund as PaymentOutOnRefund,  CCPayment.PaymentInCount as PaymentInCount, CCPayment.PaymentOutCount as PaymentOutCount,  CCPayment.PaymentOutToBankCount as PaymentOutToBankCount, CCPayment.PaymentOutOnRefundCount as PaymentOutOnRefundCount,  CCPayment.PaymentInOnOpen as PaymentInOnOpen, CCPayment.PaymentOutOnClose as PaymentOutOnClose,  CCPayment.TotalCashBack as PaymentTotalCashBack,  CCPayment.TotalCashBackCount as PaymentTotalCashBackCount,  CCPayment.TotalBonCard as PaymentTotalBonCard,  CCPayment.TotalBonCardCount as PaymentTotalBonCardCount,  CCPayment.TotalBill as PaymentTotalBill, CCPayment.TotalBillCount as PaymentTotalBillCount, CCPayment.TotalSys as PaymentTotalBillNrb, CCPayment.TotalSysCount as PaymentTotalBillNrbCount,  CCPayment.TotalPaySafe as PaymentTotalBillPaySafe, CCPayment.TotalPaySafeCount as PaymentTotalBillPaySafeCount,  CCPayment.TotalBillEnergy as PaymentTotalBillEnergy, CCPayment.TotalBillEnergyCount as PaymentTotalBillEnergyCount,  CCPayment.TotalGiftCard as PaymentTotalGiftCard, CCPayment.TotalGiftCardCount as PaymentTotalGiftCardCount,  CCPayment.TotalInvoiceVatCount as PaymentTotalInvoiceVatCount, CCPayment.TotalInvoiceVat as PaymentTotalInvoiceVat, OperatorShift.shiftStatus as shiftStatus,  (select ExternalId from OperatorShift os where os.OperatorId=CashierClearing.CashierId and os.ShiftId=CashierClearing.ShiftId) as ShiftExtId  ,(select Description FROM ccDescription WHERE (ccDescription.CCId = CashierClearing.CCId AND CCDescription.CashierId = CashierClearing.CashierId AND CCDescription.ShiftId = CashierClearing.ShiftId AND CCDescription.Ordinal = 0 AND CCDescription.DescType=1)) as TotalDefaultCouponUsed  ,(select Description FROM ccDescription WHERE (ccDescription.CCId = CashierClearing.CCId AND CCDescription.CashierId = CashierClearing.CashierId AND CCDescription.ShiftId = CashierClearing.ShiftId AND CCDescription.Ordinal = 0 AND CCDescription.DescType=1001)) as TotalPCLCouponUsed  ,(select Description FROM ccDescription WHERE (ccDescription.CCId = CashierClearing.CCId AND CCDescription.CashierId = CashierClearing.CashierId AND CCDescription.ShiftId = CashierClearing.ShiftId AND CCDescription.Ordinal = 0 AND CCDescription.DescType=2)) as TotalDefaultCouponValue  ,(select Description FROM ccDescription WHERE (ccDescription.CCId = CashierClearing.CCId AND CCDescription.CashierId = CashierClearing.CashierId AND CCDescription.ShiftId = CashierClearing.ShiftId AND CCDescription.Ordinal = 0 AND CCDescription.DescType=1002)) as totalPCLCouponValue  FROM CashierClearing  LEFT outer JOIN CCCurrency ON (CashierClearing.cashierid = CCCurrency.operatorid AND CashierClearing.ccid = CCCurrency.ccid  AND CashierClearing.shiftid = CCCurrency.shiftid )  LEFT OUTER JOIN CCPayment ON (CCCurrency.operatorid= CCPayment.operatorid AND  CCCurrency.ccid= CCPayment.ccid  AND  CCCurrency.shiftid = CCPayment.shiftid AND CCCurrency.currencyid= CCPayment.currencyid)  LEFT OUTER JOIN OperatorShift ON (CashierClearing.cashierid = OperatorShift.operatorid AND CashierClearing.shiftid = OperatorShift.shiftid ) WHERE CashierClearing.ccid= :dCCid and CashierClearing.CashierId = :dCashierId and CashierClearing.ShiftId = :dShiftId ";

        return temp;
    }

    /**
     * Two positional parameters, pos id then receipt id. ReceiptDetailMapper passes the same list
     * it built for readReceiptCurrencies.
     */
    static String receiptCouponSql() {
        return " select CouponNumber from ReceiptCoupon where ReceiptCoupon.posId=? and ReceiptCoupon.ReceiptId=?";
    }

    /**
     * Reads the invoice header with its ReceiptToReceipt partner (ReceiptId2, posId2), operator,
     * customer and tax payer external ids. Every join is a left join, so the invoice row survives
     * when any of them is missing, and one row is produced per link of the invoice.
     */
    private static String invoiceHeaderSql() {
        return " SELECT receipt.ReceiptId as SystemNumber,Pos.Number as Posid , Receipt.DocNr as NrDok  ,Receipt.Creation as  IssueDate,ReceiptToReceipt.ReceiptId2 , ReceiptToReceipt.posId2, Receipt.ShiftId as ShiftId, Receipt.ExtType, Receipt.customerCard as CustomerCardCode, Operator.externalid AS Operatorextid, Customer.customerid AS Customerid, Customer.Externalid as CustomerExtId,  TaxPayer.Externalid as TaxPayerExtId   From Receipt left join ReceiptToReceipt ON  (receipt.posid = ReceiptToReceipt.posid AND receipt.ReceiptId = ReceiptToReceipt.ReceiptId) left join operator ON (receipt.operatorid = operator.operatorid ) left join pos ON (receipt.posid = pos.posid ) left join Customer ON (Customer.customerid = receipt.customerid) left join Customer taxPayer ON (taxPayer.customerid = receipt.taxPayerId) WHERE  receipt.posId= ? AND receipt.receiptid = ?";
    }

    /**
     * The tax payer's external id for one receipt; the left join gives a row with a null id when
     * the receipt has no tax payer. readInvoice reads it under the key taxpayerextid.
     */
    private static String taxPayerSql() {
        return " SELECT TaxPayer.Externalid AS TaxPayerExtId  From Receipt  LEFT JOIN Customer taxPayer ON (taxPayer.customerid = receipt.taxPayerId) WHERE  receipt.posId= ? AND receipt.receiptid = ?";
    }

    /**
     * Refund header with the original receipt's keys (ReceiptId2 and posId2 under the Original
     * aliases) and one row per ReceiptDescription of the refund; readRefund maps it through
     * RefundDocumentMapper.
     */
    private static String refundHeaderSql() {
        return " SELECT Receipt.DocNr as DocNumber ,    ReceiptToReceipt.ReceiptId2 as OriginalSystemNumber ,  ReceiptToReceipt.posId2 as Originalposid ,  ReceiptDescription.Description AS Description , ReceiptDescription.DescType AS DescType  from Receipt  left join ReceiptToReceipt ON  (receipt.posid = ReceiptToReceipt.posid AND receipt.ReceiptId = ReceiptToReceipt.ReceiptId)  left join ReceiptDescription ON (ReceiptDescription.posid = Receipt.posid and ReceiptDescription.receiptid = Receipt.receiptid) WHERE  receipt.posId= ? AND receipt.receiptid = ?";
    }

    /**
     * One positional parameter, the operator id. It serves both the external id lookup and the
     * family name lookup in ReceiptDetailMapper.
     */
    static String operatorSql() {
        return " Select Externalid , FamilyName from Operator where Operator.OperatorId= ? ";
    }

    private static String receiptPaymentSql() {
        // Three positional parameters in order: pos id, receipt id, currency id.
        return " select * from ReceiptPayment where posid=? and Receiptid=? and Currencyid=?";
    }

    private static String receiptCurrencySql() {
        // Two positional parameters, pos id then receipt id; readReceiptCurrencies reuses the same
        // list for the payment query.
        return " select CurrencyId,posid,CurrencyRate,Total,TotalInCurrency from ReceiptCurrency where ReceiptCurrency.posId=? and ReceiptCurrency.ReceiptId=? ";
    }

    /**
     * Builds the item query for one receipt. Each extra value (lot, lot store, base item external
     * id, GTU group, parent item id, default barcode) is a scalar subquery cut to one row. The cut
     * is written with TOP 1 for databases other than PostgreSQL and MySQL, and with LIMIT 1 for
     * those two. The ReceiptItemIndex subqueries take the row with the lowest Ordinal of their
     * Type.
     */
    private static String receiptItemsSql(boolean usePetrol, DatabaseType databaseType) {
        String lotId;
        String lotStoreId;
        if (databaseType != DatabaseType.POSTGRESQL && databaseType != DatabaseType.MYSQL) {
            lotId = " (select TOP 1 LotId from LotClear lc where lc.PosId = ReceiptItem.PosId and lc.ReceiptId = ReceiptItem.ReceiptId and lc.ReceiptItemId = ReceiptItem.ReceiptItemId)  as LotId, ";
            lotStoreId = " (select TOP 1 LotId from LotStore ls where ls.PosId = ReceiptItem.PosId and ls.ReceiptId = ReceiptItem.ReceiptId and ls.ReceiptItemId = ReceiptItem.ReceiptItemId and ls.productId=Product.ProductId) as LotStoreId, ";
        } else {
            lotId = " (select LotId from LotClear lc where lc.PosId = ReceiptItem.PosId and lc.ReceiptId = ReceiptItem.ReceiptId and lc.ReceiptItemId = ReceiptItem.ReceiptItemId order by lc.ReceiptId desc LIMIT 1)  as LotId, ";
            lotStoreId = " (select LotId from LotStore ls where ls.PosId = ReceiptItem.PosId and ls.ReceiptId = ReceiptItem.ReceiptId and ls.ReceiptItemId = ReceiptItem.ReceiptItemId and ls.productId=Product.ProductId order by ls.ReceiptId desc LIMIT 1) as LotStoreId, ";
        }
        String defaultBarcode;
        if (databaseType != DatabaseType.POSTGRESQL && databaseType != DatabaseType.MYSQL) {
            defaultBarcode = " (select top 1 Code from Barcode where ProductId = ReceiptItem.ProductId and IsDefault=1) as DefaultBarcode, ";
        } else {
            defaultBarcode = " (select Code from Barcode where ProductId = ReceiptItem.ProductId and IsDefault=1 limit 1) as DefaultBarcode, ";
        }
        String baseItemExtId;
        if (databaseType != DatabaseType.POSTGRESQL && databaseType != DatabaseType.MYSQL) {
            // Type 15 rows give BaseItemExtId, type 27 rows give GroupGTU, and
            // PARENT_RECEIPT_ITEM_ID rows give ParentReceiptItemId. These type numbers are written
            // into the SQL text as literals rather than bound as parameters.
            baseItemExtId = " (select top 1 ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(15) + " order by lii.Ordinal) as BaseItemExtId, ";
        } else {
            baseItemExtId = " (select ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(15) + " order by lii.Ordinal limit 1) as BaseItemExtId, ";
        }
        String groupGtu;
        if (databaseType != DatabaseType.POSTGRESQL && databaseType != DatabaseType.MYSQL) {
            groupGtu = " (select top 1 ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(27) + " order by lii.Ordinal) as GroupGTU, ";
        } else {
            groupGtu = " (select ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(27) + " order by lii.Ordinal limit 1) as GroupGTU, ";
        }
        String parentReceiptItemId;
        if (databaseType != DatabaseType.POSTGRESQL && databaseType != DatabaseType.MYSQL) {
            parentReceiptItemId = " (select top 1 ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(ItemAttributeKey.PARENT_RECEIPT_ITEM_ID) + " order by lii.Ordinal) as ParentReceiptItemId, ";
        } else {
            parentReceiptItemId = " (select ItemIndex from ReceiptItemIndex lii where lii.PosId = ReceiptItem.PosId and lii.ReceiptId = ReceiptItem.ReceiptId and lii.ReceiptItemId = ReceiptItem.ReceiptItemId and lii.Type="
                    + Integer.toString(ItemAttributeKey.PARENT_RECEIPT_ITEM_ID)
                    + " order by lii.Ordinal limit 1) as ParentReceiptItemId, ";
        }
        // Each subquery fragment ends with a comma, so ItemType must stay the last selected
        // column. Product is left-joined, so an item whose product row is gone still appears, with
        // null product columns.
        return " select " + (usePetrol ? " Product.IsFuel as isFuel, " : " ")
                + "Product.ExternalId as ProductExtId, Product.Price1 as Price1, Product.vatrateid as  vatrateid,Product.PKWIU as PKWIU,PosId,ReceiptId,ReceiptItem.ReceiptItemId as ReceiptItemId,ReceiptItem.ProductId,TotalBrutto as TotalBruttoItem,  Product.PriceModifyLevel as ProductPriceModifyLevel, TotalNetto as TotalNettoItem,TotalDiscount as TotalDiscountItem,  VatRate,ReceiptItem.ProductType,BasePrice,Price, SellPrice,   DiscountType,DiscountValue,Quantity,IsStorno,IsReturn,Barcode, ReceiptItem.ExternalId,  DiscountedPrice, Product.Name as ProductName, ReceiptItem.QuantityInBullPack, "
                + lotId + lotStoreId + baseItemExtId + groupGtu + parentReceiptItemId + defaultBarcode
                + "  ItemType from ReceiptItem   left join product on ReceiptItem.productid=product.productid where ReceiptItem.posId=? AND ReceiptItem.ReceiptId=? order by ReceiptItem.ReceiptItemId ";
    }

    private static String currencySql() {
        // Reads the whole Currency table with no parameters; readCurrencyDictionary keys its rows
        // by currency id.
        return "SELECT CurrencyId,IsActive,Name,Rate,IsDefault,IsPayoutAllowed,code,Creation,LastUpdate,ExternalId FROM Currency ";
    }

    /**
     * Base query of every receipt list. It takes active receipts, plus inactive ones of type 20
     * and inactive ones of type 13 that have an external id. It then narrows them to the requested
     * types or to receipts of type 33 with IsPending 4. The text ends after a closing parenthesis,
     * so callers append their own AND clauses and ORDER BY. For types [1, 4] the narrowing reads
     * AND (( ( type = 1 OR type = 4 ) ) OR (IsPending = 4 AND Type = 33)).
     */
    private static String receiptListSql(List list) {
        String sql = " select  Receipt.ReceiptId as ReceiptId ,Receipt.posid as posId , Receipt.Type as Type, Receipt.OperationDate  FROM Receipt  WHERE    "
                + "  (isActive = 1 OR (isActive = 0 AND (Type =" + Integer.toString(20) + " OR (Type =  "
                + Integer.toString(13) + "  AND ExternalId IS NOT NULL)) )) ";

        sql += " AND (( ";
        sql += receiptTypesCondition(list);
        sql += " ) ";
        sql += " OR (IsPending = 4 AND Type = 33)";
        sql += ")";

        return sql;
    }

    /**
     * Joins the type codes into one OR group. A null or empty list falls back to
     * defaultReceiptTypes; only the local reference is replaced, so the caller's list is left
     * untouched. Each element must be an Integer and is written into the SQL as a literal: [5, 7]
     * gives ( type = 5 OR type = 7 ).
     */
    private static String receiptTypesCondition(List list) {

        if (list == null || list.size() == 0) {
            list = defaultReceiptTypes();
        }

        String sql = " ( ";
        for (int i = 0; i < list.size(); i++) {
            sql += (i == 0 ? "" : " OR ");
            sql += " type = " + ((Integer) list.get(i)).toString();
        }

        sql += " )";
        return sql;
    }

    /**
     * Returns a new mutable list of 30 type codes on every call, so a caller may change it freely.
     * Type 33 is not in it; receiptListSql admits that type only for receipts with IsPending 4.
     */
    public static ArrayList defaultReceiptTypes() {
        ArrayList list = new ArrayList();
        list.add(Integer.valueOf(1));
        list.add(Integer.valueOf(2));
        list.add(Integer.valueOf(3));
        list.add(Integer.valueOf(4));
        list.add(Integer.valueOf(5));
        list.add(Integer.valueOf(6));
        list.add(Integer.valueOf(8));
        list.add(Integer.valueOf(9));
        list.add(Integer.valueOf(7));
        list.add(Integer.valueOf(10));
        list.add(Integer.valueOf(11));
        list.add(Integer.valueOf(13));
        list.add(Integer.valueOf(14));
        list.add(Integer.valueOf(15));
        list.add(Integer.valueOf(16));
        list.add(Integer.valueOf(12));
        list.add(Integer.valueOf(1019));
        list.add(Integer.valueOf(17));
        list.add(Integer.valueOf(18));
        list.add(Integer.valueOf(21));
        list.add(Integer.valueOf(22));
        list.add(Integer.valueOf(25));
        list.add(Integer.valueOf(26));
        list.add(Integer.valueOf(23));
        list.add(Integer.valueOf(24));
        list.add(Integer.valueOf(27));
        list.add(Integer.valueOf(29));
        list.add(Integer.valueOf(20));
        list.add(Integer.valueOf(31));
        list.add(Integer.valueOf(1015));
        return list;
    }

    /**
     * Full receipt select used by every single-receipt read. It admits only receipts with
     * IsPending 0 that are active, or inactive of type 20, or inactive of type 13 with an external
     * id. Its column aliases are the names ReceiptDetailMapper.transform looks up, such as posid,
     * ReceiptId and DocNumber, so renaming one breaks the mapper.
     */
    private static String receiptSql(boolean flag) {
        String sql = " select  Receipt.ReceiptId as ReceiptId ,Receipt.posid as posid ,Receipt.OperatorId as OperatorId ,Receipt.ShiftId as ShiftId ,Receipt.CustomerId as CustomerId,Receipt.IsActive as IsActive ,Receipt.Type as Type,           Receipt.ExtType as ExtType, Receipt.OperationDate as OperationDate ,Receipt.CustomerCard as CustomerCard ,Receipt.PostalCode as PostalCode, Receipt.TotalBrutto as TotalBrutto,Receipt.TotalNetto as TotalNetto,         Receipt.TotalDiscount as TotalDiscount,Receipt.DepositSold as DepositSold ,Receipt.DepositReturned as DepositReturned,Receipt.TotalToPay as TotalToPay,           Receipt.PrinterStatus as PrinterStatus,Receipt.PrinterNumber as PrinterNumber,Receipt.PrinterReportNumber as PrinterReportNumber ,Receipt.ValueDiscount as ValueDiscount,         Receipt.Creation as Creation ,Receipt.LastUpdate as LastUpdate, Receipt.DocNr as DocNumber, Receipt.TotalBill as TotalBill, Receipt.TotalPrepaid as TotalPrepaid "
                + " , Receipt.DiscountRoundupMethod as DiscountRoundupMethod, Receipt.TaxPayerId as TaxPayerId, Receipt.ExtPrinterNumber as ExtPrinterNumber ";

        sql += " , Receipt.PriceLevel as PriceLevel ";

        sql += " from Receipt ";

        sql += " where    ";
        sql += "  (IsPending = 0 AND ";
        sql += "  (isActive = 1 OR (isActive = 0 AND (Type = " + Integer.toString(20) + "  OR (Type = "
                + Integer.toString(13) + "  AND ExternalId IS NOT NULL)  ))))";

        return sql;
    }

    /**
     * Appends an optional pos filter and a LastUpdate window that includes from and excludes to.
     * The parameters are positional, so the caller binds the pos id (only when given), then from,
     * then to.
     */
    private static String receiptListByDateSql(Integer posId, ArrayList list) {
        String sql = "";
        if (posId != null) {
            sql = " AND Receipt.PosId = ? ";
        }
        sql += " AND Receipt.LastUpdate >= ? AND Receipt.LastUpdate < ? ORDER BY Receipt.ReceiptId";
        return receiptListSql(list) + sql;
    }

    /**
     * Same window as the date list, plus CustomerCard as the last positional parameter, ordered by
     * ReceiptId.
     */
    private static String receiptListByDateAndCardSql(Integer posId, ArrayList list) {
        String sql = "";
        if (posId != null) {
            sql += " AND Receipt.PosId = ? ";
        }
        sql += " AND Receipt.LastUpdate >= ? AND Receipt.LastUpdate < ? ";
        sql += " AND Receipt.CustomerCard = ? ORDER BY Receipt.ReceiptId ";

        return receiptListSql(list) + sql;
    }

    /**
     * Same window as the date list, plus CustomerId as the last positional parameter, ordered by
     * ReceiptId.
     */
    private static String receiptListByDateAndCustomerSql(Integer posId, ArrayList list) {
        String sql = "";
        if (posId != null) {
            sql += " AND Receipt.PosId = ? ";
        }
        sql += " AND Receipt.LastUpdate >= ? AND Receipt.LastUpdate < ? ";
        sql += " AND Receipt.CustomerId=? ORDER BY Receipt.ReceiptId ";

        return receiptListSql(list) + sql;

    }

    /**
     * Receipts of one card from a start id upwards, start included. With a pos id the parameters
     * are pos id, start id, card; without one they are start id, card.
     */
    private static String receiptListFromIdAndCardSql(Integer posId, ArrayList list) {
        String sql = "";

        if (posId != null) {
            sql = "         and Receipt.PosId = ? and Receipt.ReceiptId >= ? and Receipt.CustomerCard = ? order by ReceiptId";
        } else {
            sql = "         and  Receipt.ReceiptId >= ? and Receipt.CustomerCard=? order by ReceiptId";
        }

        return receiptListSql(list) + sql;
    }

    /**
     * Receipts of one card in an inclusive id range. With a pos id the parameters are pos id, from
     * id, to id, card; without one the pos id is left out.
     */
    private static String receiptListByIdRangeAndCardSql(Integer posId, ArrayList list) {
        String sql = "";
        if (posId != null) {
            sql = "         and Receipt.PosId = ? and Receipt.ReceiptId >= ? and Receipt.ReceiptId <= ? and Receipt.CustomerCard = ? order by ReceiptId";
        } else {
            sql = "         and  Receipt.ReceiptId >= ? and Receipt.ReceiptId <= ?  and Receipt.CustomerCard=? order by ReceiptId";
        }

        return receiptListSql(list) + sql;
    }

    /**
     * With a pos id the filter binds pos id then receipt id. Without one it binds only the receipt
     * id and matches receipts of every pos with that id.
     */
    private static String receiptByIdSql(Integer posId, boolean flag) {
        String sql = "";

        if (posId != null) {
            sql = "         and Receipt.PosId = ?  AND Receipt.ReceiptId = ? ";
        } else {
            sql = "         and            Receipt.ReceiptId = ? ";
        }

        return receiptSql(flag) + sql;
    }

    private static String billCountSql() {
        // Counts the ReceiptBill rows of one receipt; two positional parameters, pos id then
        // receipt id.
        return "SELECT COUNT(*) as TotalBillCount FROM ReceiptBill where PosId = ? AND ReceiptId = ?";
    }

    /**
     * Receipts of one customer in an inclusive id range. The parameter order is the same as in the
     * card variant, with the customer id in the card's place.
     */
    private static String receiptListByIdRangeAndCustomerSql(Integer posId, ArrayList list) {
        String sql = "";

        if (posId != null) {
            sql = "         and Receipt.PosId = ? and Receipt.ReceiptId >= ? and Receipt.ReceiptId <= ? and Receipt.CustomerId = ? order by ReceiptId";
        } else {
            sql = "         and  Receipt.ReceiptId >= ? and Receipt.ReceiptId <= ?  and Receipt.CustomerId=? order by ReceiptId";
        }

        return receiptListSql(list) + sql;
    }

    /**
     * Receipts of one customer from a start id upwards. With a pos id the parameters are pos id,
     * start id, customer id.
     */
    private static String receiptListFromIdAndCustomerSql(Integer posId, ArrayList list) {
        String sql = "";
        if (posId != null) {
            sql = " and Receipt.PosId = ? and Receipt.ReceiptId >= ? and Receipt.CustomerId = ? order by ReceiptId";
        } else {
            sql = " and  Receipt.ReceiptId >= ? and Receipt.CustomerId=? order by ReceiptId";
        }

        return receiptListSql(list) + sql;
    }

    /**
     * Positional parameters in order: isActive, lowest report id, an optional highest id (added
     * when xtype is above -1), and an optional pos id (added when intfrid is non-null).
     * readFiscalReportListById must add its parameters under the same two conditions, or they
     * shift onto the wrong placeholders.
     */
    private static String fiscalReportListByIdSql(int xtype, Integer intfrid) {
        String sql = " SELECT fiscalReport.fiscalreportid as frid , fiscalReport.posid as posid FROM fiscalReport  WHERE fiscalreport.isActive = ? and fiscalreport.fiscalreportid >= ? ";
        if (xtype > -1) {
            sql += " and fiscalreport.fiscalreportid <= ? ";
        }
        if (intfrid != null) {
            sql += " and fiscalreport.posid = ?";
        }

        sql += " order by fiscalreport.fiscalreportid ";
        return sql;
    }

    /**
     * Named parameters, so their order does not matter. The start bound is inclusive, and the stop
     * bound, added only when a stop date is given, is inclusive too.
     */
    private static String fiscalReportListByDateSql(CalendarDate calendarDate, Integer intfrid) {
        String sql = " SELECT fiscalReport.fiscalreportid as frid , fiscalReport.posid as posid FROM fiscalReport  WHERE fiscalreport.isActive = :isactive and  fiscalReport.reportdate >= :start ";
        if (calendarDate != null) {
            sql += " and fiscalReport.reportdate <= :stop ";
        }
        if (intfrid != null) {
            sql += " and fiscalreport.posid = :posid";
        }

        sql += " order by fiscalreport.fiscalreportid ";
        return sql;
    }

    /**
     * Yields one row per VAT rate of a report through the outer join, so a report without VAT rows
     * still yields one row with null VAT columns. flag adds the operator id to the select.
     */
    private static String fiscalReportSql(boolean flag) {
        String sql = " SELECT fiscalReport.posid as posid, fiscalReport.fiscalreportid as frid ,  fiscalReport.reportdate  , fiscalReport.fiscalreportnumber as number ,  fiscalReport.receiptCount , fiscalreportvat.vatratevalue as vatrate  ,  fiscalreportvat.brutto , fiscalreportvat.vat  as vatValue  ";

        if (flag) {
            sql = sql + ", fiscalReport.operatorid as operatorid ";
        }

        sql = sql + " FROM fiscalReport left outer join fiscalreportvat on (fiscalreport.fiscalreportid = fiscalreportvat.fiscalreportid   and fiscalreport.posid = fiscalreportvat.posid ) WHERE fiscalreport.posid = ? and fiscalreport.fiscalreportid = ? ";

        return sql;
    }

    private static String previousLoginOperatorSql() {
        // Gives the external id of the operator of the newest type-5 receipt on the same pos with
        // a smaller receipt id. The first parameter is the receipt id and the second the pos id,
        // the reverse of most queries here.
        return "select operator.externalid as prevLoginOperatorExtId from receipt  join operator on (operator.operatorid = receipt.operatorid)  where receipt.receiptid =   (select max(receiptid)from receipt where receiptid<? and receipt.type =5 and posid=?) ";
    }

    /**
     * Reads an operator-type receipt. The header comes through ReceiptDetailMapper with all item
     * options off. It is then merged with the previous login operator, the shift start as
     * ZmianaStart when the receipt has a shift, the currency rate log, and the descriptions from
     * type 3100 on as CurrencyNominal. Every failure is wrapped into a DataExchangeException.
     */
    static FieldAccessor readOperatorReceipt(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        FieldAccessor fieldAccessor;
        ArrayList arrayList = new ArrayList();
        try {
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            fieldAccessor = DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList, new ReceiptDetailMapper(false, false, false, false, false, false, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false), readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false);
            // The list is cleared and refilled in the reverse order because
            // previousLoginOperatorSql binds the receipt id before the pos id.
            arrayList.clear();
            arrayList.add(DbFactory.createParam(1, ids[1]));
            arrayList.add(DbFactory.createParam(2, ids[0]));
            FieldAccessor fieldAccessor2 = DbFactory.readStructOrNull(dbConnection, previousLoginOperatorSql(), arrayList, (RowTransformer) null, false);
            if (fieldAccessor2 != null) {
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldAccessor2);
            }
            Pos72Receipt receipt2 = Pos72Receipt.load(dbConnection, ids[0], ids[1], false);
            // ZmianaStart is added only when the receipt record exists and has a shift. The shift
            // is loaded by the receipt's operator id and shift id.
            if (receipt2 != null && receipt2.getShiftId() != null) {
                OperatorShift operatorShift = new OperatorShift();
                operatorShift.load(dbConnection, receipt2.getOperatorId().intValue(), receipt2.getShiftId().intValue(), false);
                FieldStruct fieldStruct = DataUtils.toStruct(fieldAccessor);
                fieldStruct.set("ZmianaStart", operatorShift.getShiftStart().toJavaDate());
                fieldAccessor = fieldStruct;
            }
            // The rate log is looked up only when the record carries Type; the document type
            // derived from it decides inside readReceiptRateLog whether any entries are read.
            if (fieldAccessor.hasField("Type")) {
                DocumentType documentType = ReceiptDocumentBuilder.documentTypeOf(fieldAccessor.getInteger("Type").intValue());
                FieldAccessor fieldAccessor3 = readReceiptRateLog(dbConnection, false, ids[0], ids[1], documentType);
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldAccessor3);
            }
            FieldStruct fieldStruct = DataUtils.toStruct(fieldAccessor);
            StructValue structValue = new StructValue(DataType4.STRUCT);
            boolean finish = false;
            int type = 3100;
            // Descriptions of types from 3100 on are read until the first one that cannot be read
            while (finish == false && type < 3999) {

                try {
                    FieldStruct fieldStruct_Temp = new FieldStruct();
                    // A missing description ends the loop either way: an exception from the lookup
                    // or a null result, whose getter then throws, both land in the catch. Each hit
                    // advances type by one, so descriptions 3100, 3101 and 3103 yield only the
                    // first two.
                    Pos72ReceiptDescription pos72ReceiptDescription = Pos72ReceiptDescription.findDescription(dbConnection, ids[0], ids[1], type, false);
                    fieldStruct_Temp.set("PosId", pos72ReceiptDescription.getPosId());
                    fieldStruct_Temp.set("ReceiptId", pos72ReceiptDescription.getReceiptId());
                    fieldStruct_Temp.set("DescType", pos72ReceiptDescription.getDescType());
                    fieldStruct_Temp.set("Description", pos72ReceiptDescription.getDescription());
                    structValue.add(fieldStruct_Temp);
                    type++;
                } catch (Exception exc) {
                    finish = true;
                }

            }
            // CurrencyNominal is stored even when no description was found, as an empty table.
            fieldStruct.set("CurrencyNominal", structValue);
            return fieldStruct;
        } catch (Exception exc) {
            throw new DataExchangeException(exc.getMessage(), exc);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Opens an iterator over the ids of active fiscal reports from xtType upwards, up to srNumber
     * when that is not negative, and for one pos when posId is given. Rows pass through
     * FiscalRegisterMapper, and the iterator is returned open to the caller.
     */
    static RefreshableView readFiscalReportListById(Integer posId,
            int xtType,
            int srNumber,
            DbConnection dbConnection,
            boolean release) throws DataExchangeException, DataException {
        // releaseOnError is cleared just before readIterator runs. Before that point a failure
        // closes the connection in finally; from then on only the release argument given to
        // readIterator governs it, so the returned iterator is not left on a closed connection.
        boolean releaseOnError = release;
        try {
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            ArrayList arrayList = new ArrayList();
            // Parameter 1 is the isActive value 1 and parameter 2 the lowest report id. The pos id
            // takes position 4 when an upper bound is present and position 3 otherwise, which
            // matches the clauses fiscalReportListByIdSql adds.
            arrayList.add(DbFactory.createParam(1, 1));
            arrayList.add(DbFactory.createParam(2, xtType));
            if (srNumber > -1) {
                arrayList.add(DbFactory.createParam(3, srNumber));
                if (posId != null) {
                    arrayList.add(DbFactory.createParam(4, posId.intValue()));
                }
            } else if (posId != null) {
                arrayList.add(DbFactory.createParam(3, posId.intValue()));
            }
            releaseOnError = false;
            return DbFactory.readIterator(dbConnection, fiscalReportListByIdSql(srNumber, posId), arrayList, new FiscalRegisterMapper(idFactory), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (releaseOnError) {
                dbConnection.close();
            }
        }
    }

    /**
     * Lists the ids of active fiscal reports dated from the first date, up to the second one when
     * it is given, and for one pos when posId is given. Named parameters are used, so their order
     * does not matter, and rows pass through PosFridMapper.
     */
    static RefreshableView readFiscalReportListByDate(Integer posId, CalendarDate calendarDate, CalendarDate calendarDate2, DbConnection dbConnection, boolean release) throws DataExchangeException, DataException {
        boolean releaseOnError = release;
        try {
            ArrayList arrayList = SqlDbQueries.newParamList();
            arrayList.add(SqlDbQueries.param("isactive", 1));
            arrayList.add(SqlDbQueries.param("start", calendarDate));
            if (calendarDate2 != null) {
                arrayList.add(SqlDbQueries.param("stop", calendarDate2));
            }
            if (posId != null) {
                arrayList.add(SqlDbQueries.param("posid", posId));
            }
            releaseOnError = false;
            return SqlDbQueries.openRowIterator(dbConnection, fiscalReportListByDateSql(calendarDate2, posId), arrayList, new PosFridMapper(), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (releaseOnError) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads one fiscal report with its VAT rows. ReceiptHeaderMapper gets the map from
     * readVatRateExtIds, keyed by the integer form of the rate value, to resolve external ids.
     */
    static FieldAccessor readFiscalReport(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            ArrayList arrayList = new ArrayList();
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            return DbFactory.readStruct(dbConnection, fiscalReportSql(true), arrayList, new ReceiptHeaderMapper(readVatRateExtIds(dbConnection, false), dbConnection), "", false);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Assembles a refund record from four layers. The first is readReceipt of the refund itself.
     * The second holds its type-2 related receipts and the external id of a type-15 reclamation.
     * The third is the original receipt's OperationDate. The fourth is the refund header from
     * refundHeaderSql. ChangeProductStock, IsfiscalPresentRefund and the currency rate log are
     * added afterwards.
     */
    static FieldAccessor readRefund(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            ArrayList arrayList = new ArrayList();
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, refundHeaderSql(), arrayList, new RefundDocumentMapper(dbConnection), false);
            // The original receipt is addressed by the header's Originalposid and
            // OriginalSystemNumber, so the header row has to be read before this query.
            String string = "SELECT OperationDate as OriginalReceiptDateTime from receipt where posid=? and receiptid=?";
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(DbFactory.createParam(1, fieldAccessor.getInteger("Originalposid")));
            arrayList2.add(DbFactory.createParam(2, fieldAccessor.getInteger("OriginalSystemNumber")));
            FieldStruct fieldStruct = new FieldStruct();
            fieldStruct.set("RelatedReceipts", readRelatedReceipts(value, 2, idFactory, dbConnection));
            StructValue structValue = readRelatedReceipts(value, 15, idFactory, dbConnection);
            // RelatedReclamationExtId is set only when exactly one type-15 link exists and the
            // linked receipt has a non-null external id; zero links or several links add nothing.
            if (structValue != null && structValue.size() == 1) {
                FieldAccessor fieldAccessor_Temp = (FieldAccessor) structValue.getItem(0);

                ArrayList arrayList_ExtExec = SqlDbQueries.newParamList();
                arrayList_ExtExec.add(SqlDbQueries.param("dPosId", fieldAccessor_Temp.getInteger("relatedposid")));
                arrayList_ExtExec.add(SqlDbQueries.param("dReceiptId", fieldAccessor_Temp.getInteger("relatedsystemnumber")));

                FieldAccessor fa_RelatedReclamationExtId = SqlDbQueries.readStructOrNull(
                        dbConnection, "select externalid from receipt where receiptId=:dReceiptId and posid=:dPosId", arrayList_ExtExec, (RowTransformer) null, false);
                if (fa_RelatedReclamationExtId != null) {
                    if (fa_RelatedReclamationExtId.getValue("externalid") != null) {
                        fieldStruct.set("RelatedReclamationExtId", fa_RelatedReclamationExtId.getString("externalid"));
                    }
                }

            }
            FieldAccessor fieldAccessor_originaldate = DbFactory.readStructOrNull(dbConnection, string, arrayList2, new ReceiptDateTimeMapper(), false);
            FieldAccessor fieldAccessor_Next = fieldStruct;
            // The original date is merged in only when the original receipt row was found;
            // otherwise the struct goes on without it.
            if (fieldAccessor_originaldate != null) {
                fieldAccessor_Next = DataUtils.merge(fieldStruct, fieldAccessor_originaldate);
            }
            // readReceipt runs with loyalty data on the same connection, which it leaves open. The
            // merged extras come next, and the refund header is merged last.
            FieldAccessor fieldAccessorExt = DataUtils.merge(readReceipt(value, true, false, dbConnection, false), fieldAccessor_Next);
            FieldAccessor fieldAccessor3 = DataUtils.merge(fieldAccessorExt, fieldAccessor);

            // ChangeProductStock is 0 only for the refund kind izwPotwierdzenieZwrotu and 1 for
            // every other ExtType. A record without ExtType gets neither value.
            if (fieldAccessor3.hasField("ExtType")) {
                FieldStruct fStruct = DataUtils.toStruct(fieldAccessor3);
                if (ReceiptRefundFactory.fromCode(fieldAccessor3.getInteger("ExtType").intValue()) == RefundKind.izwPotwierdzenieZwrotu) {
                    fStruct.set("ChangeProductStock", Integer.valueOf(0));
                } else {
                    fStruct.set("ChangeProductStock", Integer.valueOf(1));
                }
                fieldAccessor3 = fStruct;
            }

            // The loop stops at the first rule of type Regula_FiskalneWydaniePrezentu whose
            // Discount is above zero. Unlike the IsfiscalPresent check of readReceipt, a rule of
            // that type with no Discount or a zero Discount is skipped here.
            FieldAccessor pointsRule = PointsRuleStore.loadReceiptPointsRules(ids[0], ids[1], dbConnection, false);
            ValueList3 LoyaltyPointsTable = pointsRule.getList("LoyaltyPointsTable");
            for (int i_LT = 0; i_LT < LoyaltyPointsTable.size(); i_LT++) {
                FieldAccessor zapis = (FieldAccessor) LoyaltyPointsTable.getItem(i_LT);
                if (zapis.hasField("RuleType") == true) {
                    if (AbstractRule.ruleTypeFromCode(zapis.getInteger("RuleType").intValue()) == RuleType.Regula_FiskalneWydaniePrezentu) {
                        if (zapis.hasField("Discount") == true) {
                            if (zapis.getBigDecimal("Discount").signum() > 0) {
                                FieldStruct dodaj = new FieldStruct();
                                dodaj.set("IsfiscalPresentRefund", Boolean.valueOf(true));
                                fieldAccessor3 = DataUtils.merge(fieldAccessor3, dodaj);
                                break;
                            }
                        }
                    }
                }
            }

            // The rate log of the refund is merged last, keyed by the document type derived from
            // the record's Type.
            if (fieldAccessor3.hasField("Type")) {
                DocumentType documentType = ReceiptDocumentBuilder.documentTypeOf(fieldAccessor3.getInteger("Type").intValue());
                FieldAccessor fieldAccessor4 = readReceiptRateLog(dbConnection, false, ids[0], ids[1], documentType);
                fieldAccessor3 = DataUtils.merge(fieldAccessor3, fieldAccessor4);
            }

            return fieldAccessor3;
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Builds an invoice-for-receipt record. The header from invoiceHeaderSql, mapped by
     * ReceiptExportMapper, is merged with the payment plan. The body is the linked receipt when
     * the invoice has no items, or else the invoice's own receipt data with totals recomputed from
     * its items. Related receipts of type 1, a receipt date, the payment form type, customer info,
     * two bank descriptions and the petrol descriptions are merged on top. Any Throwable is
     * wrapped into a DataExchangeException.
     */
    static FieldAccessor readReceiptInvoice(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            HashMap hashMap = readPaymentForms(dbConnection, false);
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            int posId = ids[0];
            int receiptId = ids[1];
            ArrayList arrayList = new ArrayList();
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, invoiceHeaderSql(), arrayList, new ReceiptExportMapper(ids, dbConnection, idFactory, posId, receiptId, value), false);
            FieldAccessor defaultPayment = readPaymentPlan(value, hashMap, dbConnection);
            FieldAccessor fieldAccessor_2;

            // An invoice without items of its own takes its whole body from the receipt it links
            // to through posid2 and receiptid2, so that link must then be present.
            if (hasItems(value, dbConnection, false) == false) {
                Value2 value3 = idFactory.pairId(fieldAccessor.getInteger("posid2").intValue(), fieldAccessor.getInteger("receiptid2").intValue());
                fieldAccessor_2 = readReceipt(value3, true, false, dbConnection, false);
            } else {
                FieldStruct fieldStruct_3 = new FieldStruct();
                //Musimy przejść po wszystkich pozycjach by policzyć sumę
                FieldAccessor receiptData = readReceipt(value, true, false, dbConnection, false);
                ValueList3 itemTable = receiptData.getList("DocItems");

                // The sums start at TNumbersFactory.ZERO and add the totals of each item: items
                // with netto 10.00 and 5.50 give TotalNetto 15.50. The TotalBrutto and TotalNetto
                // of the body are set from these sums.
                INumber totalBruttoAdd = TNumbersFactory.ZERO;
                INumber totalNettoAdd = TNumbersFactory.ZERO;
                INumber total_DiscountAdd = TNumbersFactory.ZERO;

                for (int i_Dox = 0; i_Dox < itemTable.size(); i_Dox++) {
                    FieldAccessor itemTable_payment = (FieldAccessor) itemTable.getItem(i_Dox);

                    INumber totalNetto_iter = TNumbersFactory.createNumber(itemTable_payment.getBigDecimal("totalNetto"));
                    totalNettoAdd = totalNettoAdd.add(totalNetto_iter);
                    INumber totalBrutto_iter = TNumbersFactory.createNumber(itemTable_payment.getBigDecimal("totalBrutto"));
                    totalBruttoAdd = totalBruttoAdd.add(totalBrutto_iter);
                    INumber total_Discount_iter = TNumbersFactory.createNumber(itemTable_payment.getBigDecimal("totalDiscount"));
                    total_DiscountAdd = total_DiscountAdd.add(total_Discount_iter);
                }
                fieldStruct_3.set("TotalBrutto", totalBruttoAdd.asBigDecimal());
                fieldStruct_3.set("TotalNetto", totalNettoAdd.asBigDecimal());


                // DateTime is taken from the linked receipt only when both link columns are
                // non-null.
                if (fieldAccessor.getValue("posid2") != null && fieldAccessor.getValue("receiptid2") != null) {
                    Value2 value3 = idFactory.pairId(fieldAccessor.getInteger("posid2").intValue(), fieldAccessor.getInteger("receiptid2").intValue());
                    fieldStruct_3.set("DateTime", readReceipt(value3, true, false, dbConnection, false).getDateTime("dateTime"));
                }

                fieldAccessor_2 = DataUtils.merge(receiptData, fieldStruct_3);
            }
            FieldAccessor fieldAccessor_Pay = DataUtils.merge(defaultPayment, fieldAccessor);
            FieldStruct fieldStruct = new FieldStruct();
            fieldStruct.set("RelatedReceipts", readRelatedReceipts(value, 1, idFactory, dbConnection));
            // ReceiptDate defaults to the dateTime of the body. Description 47, when present,
            // replaces it if it parses with the dd.MM.yyyy pattern; a parse failure only prints
            // the text and keeps the default.
            CalendarDate calendarDate = DateFactory.fromDate(fieldAccessor_2.getDateTime("dateTime"));
            Pos72ReceiptDescription pos72ReceiptDescription = Pos72ReceiptDescription.findDescription(dbConnection, posId, receiptId, 47, false);
            if (pos72ReceiptDescription != null) {
                try {
                    calendarDate = DateFactory.parse("dd.MM.yyyy", pos72ReceiptDescription.getDescription());
                } catch (Throwable e) {
                    System.out.println("[readReceiptInvoice] Blad konwersji daty: " + pos72ReceiptDescription.getDescription());
                }
            }
            fieldStruct.set("ReceiptDate", calendarDate.toJavaDate());
            // Description 55, when present, is stored as a number under paymentformtype; without
            // it the key is not set here.
            pos72ReceiptDescription = Pos72ReceiptDescription.findDescription(dbConnection, posId, receiptId, 55, false);
            if (pos72ReceiptDescription != null) {
                fieldStruct.set("paymentformtype", TNumbersFactory.createNumber(pos72ReceiptDescription.getDescription()).asBigDecimal());
            }
            // customerInfo is read by customer id only when the merged header has no customer
            // external id but does have a customer id. Otherwise an empty struct is stored, so the
            // key is always present.
            if ((fieldAccessor_Pay.getString("CustomerExtid") == null || fieldAccessor_Pay.getString("CustomerExtid").length() == 0) && fieldAccessor_Pay.getId("customerid") != null) {
                fieldStruct.set("customerInfo", CustomerDbFactory.readCustomerById(fieldAccessor_Pay.getId("customerid"), dbConnection, PosPremiumDb.getSessionProvider(), false, false));
            } else {
                fieldStruct.set("customerInfo", new FieldStruct());
            }
            // All descriptions of the invoice are loaded once into a map keyed by type; types 119
            // and 120 fill SklepBankNazwa and SklepKontoBankowe when present.
            HashMap hashMap2 = Pos72ReceiptDescription.mapDescriptionsByType(dbConnection, posId, receiptId, false);
            if (hashMap2.containsKey(119)) {
                fieldStruct.set("SklepBankNazwa", (String) hashMap2.get(Integer.valueOf(119)));
            }
            if (hashMap2.containsKey(120)) {
                fieldStruct.set("SklepKontoBankowe", (String) hashMap2.get(Integer.valueOf(120)));
            }
            // Merge order: the body first, then the header with the payment plan, then the struct
            // of extras, then the petrol descriptions.
            FieldAccessor fieldAccessor3 = DataUtils.merge(fieldAccessor_2, fieldAccessor_Pay);
            fieldAccessor3 = DataUtils.merge(fieldAccessor3, fieldStruct);
            fieldAccessor3 = DataUtils.merge(fieldAccessor3, readPetrolDescription(value, idFactory, dbConnection));
            return fieldAccessor3;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (Throwable e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }


    /**
     * Delegates to SsDocumentDao, passing the pos number looked up from the key's pos id. The
     * lookup leaves the connection open, and release is handed on to the delegate.
     */
    static FieldAccessor readReceiptData(Value2 value, boolean flag, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            return SsDocumentDao.readSsDocument(value, readPosNumber(PosPremiumDb.getSessionProvider().getIntArray(value)[0], dbConnection, false).intValue(), dbConnection, release);
        } catch (Exception e) {
            throw new DataExchangeException(e.getMessage(), e);
        }
    }

    /**
     * Reads one receipt by key through receiptByIdSql and ReceiptDetailMapper, with petrol data
     * and lot data, and with related-item info when details is true. Loyalty data, the bill count,
     * the payment history from description 27 and the currency rate log are added afterwards.
     * readStruct is given an error text that contains the key.
     */
    static FieldAccessor readReceipt(Value2 value, boolean withLoyalty, boolean details, DbConnection dbConnection, boolean release) throws DataExchangeException {
        FieldAccessor fieldAccessor;
        int[] ids;
        ArrayList arrayList = new ArrayList();
        try {
            ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            HashMap hashMap = readPaymentForms(dbConnection, false);
            HashMap hashMap2 = readCurrencyDictionary(dbConnection, false);

            fieldAccessor = DbFactory.readStruct(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList, new ReceiptDetailMapper(true, false, true, details, false, false, readVatRates(dbConnection, false), hashMap, hashMap2, readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), "B\u0142\u0105d podczas odczytu paragonu, id=" + value.toString(), false);
            // With loyalty data, the points rules are merged in, and IsfiscalPresent is set on the
            // first rule of type Regula_FiskalneWydaniePrezentu without looking at its discount.
            // Without loyalty data, an empty LoyaltyPointsTable is merged, so the key is present
            // either way.
            if (withLoyalty) {
                FieldAccessor fieldAccessor_temp = PointsRuleStore.loadReceiptPointsRules(ids[0], ids[1], dbConnection, false);
                ValueList3 LoyaltyPointsTable = fieldAccessor_temp.getList("LoyaltyPointsTable");
                for (int i_LT = 0; i_LT < LoyaltyPointsTable.size(); i_LT++) {
                    FieldAccessor zapis = (FieldAccessor) LoyaltyPointsTable.getItem(i_LT);
                    if (zapis.hasField("RuleType") == true) {
                        if (AbstractRule.ruleTypeFromCode(zapis.getInteger("RuleType").intValue()) == RuleType.Regula_FiskalneWydaniePrezentu) {
                            FieldStruct dodaj = new FieldStruct();
                            dodaj.set("IsfiscalPresent", Boolean.valueOf(true));
                            fieldAccessor = DataUtils.merge(fieldAccessor, dodaj);
                            break;
                        }
                    }
                }
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldAccessor_temp);
            } else {
                FieldStruct fieldStruct = new FieldStruct();
                fieldStruct.set("LoyaltyPointsTable", new StructValue(DataType4.STRUCT));
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldStruct);
            }

            // arrayList still holds the pos and receipt parameters at positions 1 and 2, which are
            // the two that billCountSql binds.
            FieldAccessor fieldAccessor_BillCount = DbFactory.readStruct(dbConnection, billCountSql(), arrayList, new BillCountMapper(), "", false);
            fieldAccessor = DataUtils.merge(fieldAccessor, fieldAccessor_BillCount);

            //Odczyt informacji o zapłacie paragonu
            Pos72ReceiptDescription pos72Rd = new Pos72ReceiptDescription();
            pos72Rd.setReceiptId(new Integer(ids[1]));
            pos72Rd.setPosId(new Integer(ids[0]));
            pos72Rd.setDescType(new Integer(27));
            // Description 27 of the receipt is loaded into pos72Rd; a missing or blank text leaves
            // the record without PaymentsHistory and OldPayment.
            pos72Rd.loadDescription(dbConnection, false);

            String info_Payment = pos72Rd.getDescription();
            if (info_Payment != null && info_Payment.trim().length() > 0) {
                FieldStruct fieldStruct_tmp = DataUtils.toStruct(fieldAccessor);
                fieldStruct_tmp.set("PaymentsHistory", info_Payment);
                // The raw text is kept as PaymentsHistory and also decoded. An entry becomes an
                // OldPayment row only when both its payment form and its currency are in the
                // dictionaries. OldPayment is added only when at least one row remains.
                PosReceiptPaymentHistory[] tmp_info_Payment = PosReceiptPaymentHistory.decodeAll(info_Payment);
                if (tmp_info_Payment != null) {
                    StructValue structValue = new StructValue(DataType4.STRUCT);
                    for (int i_Dox = 0; i_Dox < tmp_info_Payment.length; i_Dox++) {
                        FieldAccessor fieldAccessor_PaymentForm = (FieldAccessor) hashMap.get(new Integer(tmp_info_Payment[i_Dox].getPaymentFormId()));
                        FieldAccessor fieldArray_Currency = (FieldAccessor) hashMap2.get(new Integer(tmp_info_Payment[i_Dox].getCurrencyId()));
                        if (fieldAccessor_PaymentForm != null && fieldArray_Currency != null) {
                            FieldStruct fieldStruct_Add = new FieldStruct();
                            fieldStruct_Add.set("PaymentFormType", fieldAccessor_PaymentForm.getInteger("Type"));
                            fieldStruct_Add.set("CurrencyIsDefault", fieldArray_Currency.getBoolean("IsDefault"));
                            fieldStruct_Add.set("Total", tmp_info_Payment[i_Dox].getPaidValue().asBigDecimal());
                            fieldStruct_Add.set("Value", tmp_info_Payment[i_Dox].getValue().asBigDecimal());
                            fieldStruct_Add.set("Change", tmp_info_Payment[i_Dox].getChange().asBigDecimal());
                            structValue.add(fieldStruct_Add);
                        }
                    }
                    if (structValue.size() > 0) {
                        fieldStruct_tmp.set("OldPayment", structValue);
                    }
                }
                fieldAccessor = fieldStruct_tmp;
            }

            if (fieldAccessor.hasField("Type")) {
                DocumentType documentType = ReceiptDocumentBuilder.documentTypeOf(fieldAccessor.getInteger("Type").intValue());
                FieldAccessor fieldAccessor2 = readReceiptRateLog(dbConnection, false, ids[0], ids[1], documentType);
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldAccessor2);
            }
        } catch (SqlParseException e) {
            // Every failure, including one that already is a DataExchangeException, is wrapped
            // into a fresh DataExchangeException, so callers deal with one exception type.
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (Exception e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
        return fieldAccessor;
    }

    /**
     * Writes ExtDokId into Receipt.ExternalId, then the ExtId of each DocItems entry into its
     * ReceiptItem row. Without ExtDokId nothing is written; without DocItems only the header is
     * updated. Entries lacking ExtId or ReceiptItemId are skipped. Each write runs as its own
     * executeWrite call.
     */
    static void updateReceiptExternalId(DbConnection dbConnection, Value2 value, FieldAccessor fieldAccessor, boolean release) throws DataExchangeException, SqlParseException {
        ArrayList parameters = SqlDbQueries.newParamList();
        try {
            if (!fieldAccessor.hasField("ExtDokId")) {
                return;
            }
            String extDokId = fieldAccessor.getString("ExtDokId");
            String request = "update Receipt set ExternalId = :dExternalId where PosId = :dPosId and ReceiptId = :dReceiptId";
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            parameters.add(SqlDbQueries.param("dPosId", ids[0]));
            parameters.add(SqlDbQueries.param("dReceiptId", ids[1]));
            parameters.add(SqlDbQueries.param("dExternalId", extDokId));
            SqlDbQueries.executeWrite(dbConnection, request, parameters, "", false);
            if (!fieldAccessor.hasField("DocItems")) {
                return;
            }
            String itemRequest = "update ReceiptItem set ExternalId = :dExternalId where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId";
            ValueList3 items = fieldAccessor.getList("DocItems");
            for (int i = 0; i < items.size(); i++) {
                FieldAccessor item = (FieldAccessor) items.getItem(i);
                if (item.hasField("ExtId") && item.hasField("ReceiptItemId")) {
                    parameters.add(SqlDbQueries.param("dPosId", ids[0]));
                    parameters.add(SqlDbQueries.param("dReceiptId", ids[1]));
                    int receiptItemId;
                    // ReceiptItemId may arrive as an identifier or as a plain integer; both are
                    // reduced to the int key of the item row.
                    if (item.getType("ReceiptItemId") == DataType4.IDENTIFIER) {
                        receiptItemId = UdrIdFactoryProvider.create().getIntValue(item.getId("ReceiptItemId"));
                    } else {
                        receiptItemId = item.getInteger("ReceiptItemId");
                    }
                    parameters.add(SqlDbQueries.param("dReceiptItemId", receiptItemId));
                    parameters.add(SqlDbQueries.param("dExternalId", item.getString("ExtId")));
                    SqlDbQueries.executeWrite(dbConnection, itemRequest, parameters, "", false);
                }
            }
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Writes ExtDokId into the ExternalId of one OperatorShift. The key carries the operator id
     * first and the shift id second; without ExtDokId nothing is written.
     */
    static void updateShiftExternalId(DbConnection dbConnection, Value2 value, FieldAccessor fieldAccessor, boolean release) throws DataExchangeException, SqlParseException {
        ArrayList parameters = SqlDbQueries.newParamList();
        try {
            if (!fieldAccessor.hasField("ExtDokId")) {
                return;
            }
            String extDokId = fieldAccessor.getString("ExtDokId");
            String request = "update OperatorShift set ExternalId = :dExternalId where OperatorId = :dOperatorId and ShiftId = :dShiftId";
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            parameters.add(SqlDbQueries.param("dOperatorId", ids[0]));
            parameters.add(SqlDbQueries.param("dShiftId", ids[1]));
            parameters.add(SqlDbQueries.param("dExternalId", extDokId));
            SqlDbQueries.executeWrite(dbConnection, request, parameters, "", false);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads an invoice record. The header comes through ReceiptDetailMapper with all item options
     * off. It gets RelatedRefunds and RelatedInvoices from readRelatedRefundsAndInvoices, plus
     * PaymentPlan, PetrolData and the tax payer's external id. The petrol descriptions are also
     * merged at the top level of the result.
     */
    static FieldAccessor readInvoice(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            HashMap paymentForms = readPaymentForms(dbConnection, false);
            ArrayList arrayList = new ArrayList();
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldStruct fieldStruct = DataUtils.toStruct(DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList,
                    new ReceiptDetailMapper(false, false, false, false, false, false, readVatRates(dbConnection, false), paymentForms, readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false));
            FieldStruct related = readRelatedRefundsAndInvoices(value, paymentForms, dbConnection);
            fieldStruct.set("RelatedRefunds", related.getList("RelatedRefunds"));
            fieldStruct.set("RelatedInvoices", related.getList("RelatedInvoices"));
            fieldStruct.set("PaymentPlan", readPaymentPlan(value, paymentForms, dbConnection));
            fieldStruct.set("PetrolData", readPetrolDescription(value, idFactory, dbConnection));
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(DbFactory.createParam(1, ids[0]));
            arrayList2.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor taxPayer = DbFactory.readStructOrNull(dbConnection, taxPayerSql(), arrayList2, (RowTransformer) null, false);
            // taxpayerextid is set only when both the tax payer row and its external id are
            // non-null.
            String key = "taxpayerextid";
            if (taxPayer != null && taxPayer.getString(key) != null) {
                fieldStruct.set(key, taxPayer.getString(key));
            }
            return DataUtils.merge(fieldStruct, readPetrolDescription(value, idFactory, dbConnection));
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (Exception e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads a receipt header with related-item info. It adds customerInfo only when the header has
     * a CustomerExtid field that is null and the customer lookup finds a customer id without an
     * external id. The petrol descriptions and loyalty points rules are merged last.
     */
    static FieldAccessor readReceiptWithCustomer(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            ArrayList arrayList = new ArrayList();
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList,
                    new ReceiptDetailMapper(false, false, false, true, false, false, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false);
            if (fieldAccessor.hasField("CustomerExtid") && fieldAccessor.getString("CustomerExtid") == null) {
                FieldAccessor customer = readReceiptCustomer(value, dbConnection, false);
                if (customer != null && customer.hasField("customerid") && customer.getString("customerExtId") == null) {
                    FieldStruct fieldStruct = new FieldStruct();
                    fieldStruct.set("customerInfo", CustomerDbFactory.readCustomerById(customer.getId("customerid"), dbConnection, PosPremiumDb.getSessionProvider(), false, false));
                    fieldAccessor = DataUtils.merge(fieldAccessor, fieldStruct);
                }
            }
            FieldAccessor loyaltyPoints = PointsRuleStore.loadReceiptPointsRules(ids[0], ids[1], dbConnection, false);
            return DataUtils.merge(fieldAccessor, DataUtils.merge(readPetrolDescription(value, idFactory, dbConnection), loyaltyPoints));
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Finds the receipt that points to this one through a type-4 link and returns its DocNr. No
     * link, or any failure on the way, gives an empty string instead of an exception.
     */
    static String readLinkedReceiptDocNr(Value2 value, DbConnection dbConnection, boolean release) {
        try {
            ReceiptToReceipt link = ReceiptToReceipt.findByTarget(UdrIdFactoryProvider.create().getIntArray(value)[0], UdrIdFactoryProvider.create().getIntArray(value)[1], 4, dbConnection);
            if (link == null) {
                return "";
            }
            return Pos72Receipt.load(dbConnection, link.getPosId(), link.getReceiptId(), false).getDocNr();
        } catch (Exception e) {
            return "";
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads a receipt with petrol data and its currency rate log. For ExtType 19 it also adds the
     * first type-18 linked receipt as ConnectedFiscalVAT, the tax payer's id and external id, and
     * TaxPayerPrintData. That print data is built from the descriptions of the connected receipt,
     * so such a receipt needs at least one type-18 link and a tax payer row.
     */
    static FieldAccessor readReceiptWithConnectedVat(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        ArrayList arrayList = new ArrayList();
        try {
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), true), arrayList,
                    new ReceiptDetailMapper(true, false, false, false, false, false, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, idFactory), false);
            if (fieldAccessor.hasField("Type")) {
                DocumentType documentType = ReceiptDocumentBuilder.documentTypeOf(fieldAccessor.getInteger("Type").intValue());
                fieldAccessor = DataUtils.merge(fieldAccessor, readReceiptRateLog(dbConnection, false, ids[0], ids[1], documentType));
            }
            if (fieldAccessor.getInteger("exTtype").intValue() == 19) {
                FieldAccessor connected = (FieldAccessor) readRelatedReceipts(value, 18, idFactory, dbConnection).getItem(0);
                FieldAccessor taxPayer = readTaxPayer(value, idFactory, dbConnection);
                FieldStruct fieldStruct = new FieldStruct();
                fieldStruct.set("ConnectedFiscalVAT", connected);
                fieldStruct.set("taxPayerId", taxPayer.getInteger("taxPayerId"));
                fieldStruct.set("taxPayerExternalId", taxPayer.getString("taxPayerExternalId"));
                Integer relatedPosNumber = connected.getInteger("relatedposnumber");
                Integer relatedSystemNumber = connected.getInteger("relatedsystemnumber");
                ValueList3 descriptions = ReceiptDocumentBuilder.readDescriptions(dbConnection, UdrIdFactoryProvider.create().pairId(relatedPosNumber.intValue(), relatedSystemNumber.intValue()), idFactory,
                        false);
                HashMap map = new HashMap();
                for (int i = 0; i < descriptions.size(); i++) {
                    FieldAccessor description = (FieldAccessor) descriptions.getItem(i);
                    // Descriptions are keyed by their Type, so a later description of the same
                    // type replaces an earlier one in the map.
                    map.put(description.getInteger("Type").intValue(), description.getString("Description"));
                }
                fieldStruct.set("TaxPayerPrintData", DocumentFactory4.toAltPrintDataFromMap(map, true));
                fieldAccessor = DataUtils.merge(fieldAccessor, fieldStruct);
            }
            return fieldAccessor;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads a receipt header with the original item index switched on. firstOption sets the
     * mapper's tables flag, which adds the order link and bulk pack data, and secondOption sets
     * its linkedReceipt flag.
     */
    static FieldAccessor readReceiptDetails(Value2 value, boolean firstOption, boolean secondOption, DbConnection dbConnection, boolean release) throws DataExchangeException {
        ArrayList arrayList = new ArrayList();
        try {
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            return DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList,
                    new ReceiptDetailMapper(false, true, false, false, firstOption, secondOption, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Looks up the type-20 ReceiptToReceipt link for the given pos and receipt through loadTarget.
     * Returns it as a record, or null when none is found or the read fails. The connection is
     * closed in every case whenever it is not null, with no release flag, so callers must not use
     * it afterwards.
     */
    static FieldAccessor readReceiptLink(int posId, int receiptId, DbConnection dbConnection) {
        try {
            ReceiptToReceipt link = new ReceiptToReceipt();
            link.setPosId(posId);
            link.setType(20);
            link.setReceiptId(receiptId);
            if (link.loadTarget(dbConnection, true)) {
                return link.toRecord(true);
            }
            return null;
        } catch (DataException | SqlParseException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (dbConnection != null) {
                dbConnection.close();
            }
        }
    }

    /**
     * For each entry it reads the original item by ReceiptOrgPosId, ReceiptOrgReceiptId and
     * ReceiptOrgReceiptItemId, and puts a marker and the two external ids in front of the
     * DanePozycjiParagonu text. On any failure the entries finished so far are returned. The
     * connection is always closed at the end.
     */
    static ValueList3 fillItemReceiptData(ValueList3 items, DbConnection dbConnection) {
        StructValue result = new StructValue(DataType4.STRUCT);
        try {
            for (int i = 0; i < items.size(); i++) {
                FieldStruct fieldStruct = DataUtils.toStruct((FieldAccessor) items.getItem(i));
                Integer orgPosId = fieldStruct.getInteger("ReceiptOrgPosId");
                Integer orgReceiptId = fieldStruct.getInteger("ReceiptOrgReceiptId");
                Integer orgReceiptItemId = fieldStruct.getInteger("ReceiptOrgReceiptItemId");
                FieldAccessor orgItem = ReceiptItem.readItem(dbConnection, orgPosId.intValue(), orgReceiptId.intValue(), orgReceiptItemId.intValue(),
                        false);
                String extReceiptId = orgItem.getString("ReceiptExternalId");
                String extItemId = orgItem.getString("ReceiptItemExternalId");
                // The marker is P when the receipt's external id starts with P, which is then
                // stripped; otherwise it is D and the id stays whole. The item id only loses a
                // leading P. Ids P12 and P3 with the text abc give P;12;3;abc, and ids 45 and 6
                // give D;45;6;abc.
                String prefix = "D";
                if (extReceiptId.startsWith("P")) {
                    prefix = "P";
                    extReceiptId = extReceiptId.substring(1);
                }
                if (extItemId.startsWith("P")) {
                    extItemId = extItemId.substring(1);
                }
                fieldStruct.set("DanePozycjiParagonu", prefix + ";" + extReceiptId + ";" + extItemId + ";" + fieldStruct.getString("DanePozycjiParagonu"));
                result.add(fieldStruct);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (dbConnection != null) {
                dbConnection.close();
            }
        }
        return result;
    }

    /**
     * Reads an internal document header with all item options off. Description 10 becomes
     * CommentToRW when non-empty, the loyalty points table is added, and AllSubIngredientInfoTable
     * comes from the link walk of readRelatedReceiptTree.
     */
    static FieldAccessor readInternalDocument(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            ArrayList arrayList = new ArrayList();
            UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
            int[] ids = idFactory.getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList,
                    new ReceiptDetailMapper(false, false, false, false, false, false, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false);
            FieldStruct fieldStruct = new FieldStruct();
            String comment = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 10, PosPremiumDb.getSessionProvider(), false);
            if (comment.length() > 0) {
                fieldStruct.set("CommentToRW", comment);
            }
            fieldStruct.set("LoyaltyPointsTable", PointsRuleStore.loadReceiptPointsRules(ids[0], ids[1], dbConnection, false).getList("LoyaltyPointsTable"));
            fieldStruct.set("AllSubIngredientInfoTable", readRelatedReceiptTree(Integer.valueOf(ids[0]), Integer.valueOf(ids[1]), idFactory, dbConnection));
            return DataUtils.merge(fieldAccessor, fieldStruct);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads only the receipt header through ReceiptDetailMapper with all item options off.
     * readStructOrNull returns null when no receipt row matches.
     */
    static FieldAccessor readReceiptHeader(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            ArrayList arrayList = new ArrayList();
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            arrayList.add(DbFactory.createParam(1, ids[0]));
            arrayList.add(DbFactory.createParam(2, ids[1]));
            return DbFactory.readStructOrNull(dbConnection, receiptByIdSql(Integer.valueOf(ids[0]), false), arrayList,
                    new ReceiptDetailMapper(false, false, false, false, false, false, readVatRates(dbConnection, false), readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false),
                    readPosNumber(ids[0], dbConnection, false), dbConnection, PosPremiumDb.getSessionProvider()), false);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Lists status rows for an explicit set of keys by writing each key's ids into the WHERE
     * clause as literals joined by OR. Keys (1, 10) and (2, 5) give (Receipt.posid = 1 AND
     * Receipt.ReceiptId = 10) OR (Receipt.posid = 2 AND Receipt.ReceiptId = 5). The trailing OR is
     * cut off by dropping four characters, so an empty key list makes substring throw, and that is
     * wrapped like every other failure.
     */
    static RefreshableView readReceiptListByKeys(List keys, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            String sql = " select Receipt.ReceiptId as ReceiptId ,Receipt.Posid as posId , Receipt.Type as Type, Receipt.OperationDate  FROM Receipt WHERE ";
            StringBuilder builder = new StringBuilder();
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            for (Value2 key : (List<Value2>) keys) {
                int posId = idFactory.getIntArray(key)[0];
                int receiptId = idFactory.getIntArray(key)[1];
                builder.append("(Receipt.posid = ").append(posId).append(" AND ");
                builder.append("Receipt.ReceiptId = ").append(receiptId).append(")");
                builder.append(" OR ");
            }
            return SqlDbQueries.openRowIterator(dbConnection, sql + builder.substring(0, builder.length() - 4), new ArrayList(), new ReceiptDocStatusMapper(), release);
        } catch (Exception e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedList - pobieranie szczeg\u00f3\u0142owego paragonu "
                    + e.getMessage(), e);
        }
    }

    /**
     * With trimSeconds, both bounds lose their seconds, so 10:15:42 becomes 10:15. A null upper
     * bound is replaced by the current minute when trimSeconds is set. The parameters follow
     * receiptListByDateSql: pos id when given, then from, then to.
     */
    static RefreshableView readReceiptListByDate(Integer posId, ArrayList types, CalendarDate from, CalendarDate to, boolean trimSeconds, DbConnection dbConnection, boolean release) throws DataExchangeException, DataException {
        ArrayList params = new ArrayList();
        try {
            if (trimSeconds) {
                from = DateFactory.of(from.getYear(), from.getMonth(), from.getDay(), from.getHour(), from.getMinute());
            }
            if (to != null) {
                if (trimSeconds) {
                    to = DateFactory.of(to.getYear(), to.getMonth(), to.getDay(), to.getHour(), to.getMinute());
                }
            } else {
                CalendarDate now = DateFactory.now();
                if (trimSeconds) {
                    to = DateFactory.of(now.getYear(), now.getMonth(), now.getDay(), now.getHour(), now.getMinute());
                }
            }
            int i = 1;
            if (posId != null) {
                params.add(DbFactory.createParam(i++, posId));
            }
            params.add(DbFactory.createParam(i++, from));
            params.add(DbFactory.createParam(i++, to));
            return DbFactory.readIterator(dbConnection, receiptListByDateSql(posId, types), params, new ReceiptDocStatusMapper(), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedList - pobieranie szczeg\u00f3\u0142owego paragonu "
                    + e.getMessage(), e);
        } catch (DateException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedList - pobieranie szczeg\u00f3\u0142owego paragonu "
                    + e.getMessage(), e);
        }
    }

    /**
     * Lists receipts in a LastUpdate window for one card when customerExtId is empty, or otherwise
     * for the customer id found for that external id. customerExtId must not be null. The iterator
     * is returned open and takes over the connection when release is true.
     */
    static RefreshableView readReceiptListForCustomerByDate(String cardCode, String customerExtId, Integer posId, ArrayList types, CalendarDate from, CalendarDate to, boolean trimSeconds, DbConnection dbConnection, boolean release)
            throws DataExchangeException, DataException {
        ArrayList params = new ArrayList();
        boolean releaseOnError = release;
        try {
            if (trimSeconds) {
                from = DateFactory.of(from.getYear(), from.getMonth(), from.getDay(), from.getHour(), from.getMinute());
            }
            if (to != null) {
                // With trimSeconds, an upper bound with a non-zero minute moves one minute back,
                // so 14:37:50 becomes 14:36, while 14:00:30 becomes 14:00.
                if (to.getMinute() != 0 && trimSeconds) {
                    to = DateFactory.of(to.getYear(), to.getMonth(), to.getDay(), to.getHour(), to.getMinute() - 1);
                } else if (trimSeconds) {
                    to = DateFactory.of(to.getYear(), to.getMonth(), to.getDay(), to.getHour(), to.getMinute());
                }
            } else {
                CalendarDate now = DateFactory.now();
                if (trimSeconds) {
                    to = DateFactory.of(now.getYear(), now.getMonth(), now.getDay(), now.getHour(), now.getMinute());
                }
            }
            int i = 1;
            if (posId != null) {
                params.add(DbFactory.createParam(i++, posId));
            }
            params.add(DbFactory.createParam(i++, from));
            params.add(DbFactory.createParam(i++, to));
            String sql;
            if (customerExtId.equals("")) {
                params.add(DbFactory.createParam(i++, cardCode));
                sql = receiptListByDateAndCardSql(posId, types);
            } else {
                // findCustomerId gives -1 when no active customer has the external id, and that
                // value is bound as the customer id.
                Integer customerId = findCustomerId(customerExtId, dbConnection, false);
                params.add(DbFactory.createParam(i++, customerId));
                sql = receiptListByDateAndCustomerSql(posId, types);
            }
            releaseOnError = false;
            return DbFactory.readIterator(dbConnection, sql, params, new ReceiptDocStatusMapper(), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedListForCustomerSmall - lista paragon\u00f3w do eksportu z kart\u0105 klienta  "
                    + e.getMessage(), e);
        } catch (DateException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedListForCustomerSmall - lista paragon\u00f3w do eksportu z kart\u0105 klienta "
                    + e.getMessage(), e);
        } finally {
            if (releaseOnError) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads the customer id and external id (aliased extid) of the receipt's customer through a
     * subquery, or null when there is no such customer. A DataException is rethrown as
     * SqlParseException.
     */
    static FieldAccessor readReceiptCustomer(Value2 value, DbConnection dbConnection, boolean release) throws SqlParseException {
        try {
            return SqlDbQueries.readStructOrNull(dbConnection,
                    "Select externalid as extid, customerid From Customer Where customerid = (Select customerid From Receipt Where posid = :PosId and receiptid = :ReceiptId)",
                    receiptKeyParams(value), new CustomerExtIdMapper(), false);
        } catch (SqlParseException e) {
            throw e;
        } catch (DataException e) {
            throw new SqlParseException("Odczyt klienta powi\u0105zanego z paragonem", e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    private static ArrayList receiptKeyParams(Value2 value) throws DataException, SqlParseException {
        // Builds the named pos and receipt parameters from the key, pos id first.
        int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
        ArrayList list = new ArrayList();
        list.add(SqlDbQueries.param("posid", ids[0]));
        list.add(SqlDbQueries.param("receiptid", ids[1]));
        return list;
    }

    /**
     * Lists receipts for export by an id range or a LastUpdate window, joined by OR. With fromId
     * 100, toId 200 and only from given, the filter reads AND ( ( Receipt.ReceiptId >= 100 AND
     * Receipt.ReceiptId <= 200 ) OR ( Receipt.LastUpdate >= from ) ). fromId is required, because
     * it is bound and also handed to ReceiptDocStatusMapper.
     */
    static RefreshableView readReceiptListForExport(Integer posId, List types, Integer fromId, Integer toId, CalendarDate from, CalendarDate to, DbConnection dbConnection, boolean release)
            throws DataExchangeException, SqlParseException, DataException {
        StringBuilder builder = new StringBuilder(receiptListSql(types));
        ArrayList params = SqlDbQueries.newParamList();
        if (posId != null) {
            builder.append(" AND Receipt.PosId = :posid ");
            params.add(SqlDbQueries.param("posid", posId));
        }
        builder.append(" AND ( ");
        builder.append(" ( Receipt.ReceiptId >= :receiptid1 ");
        params.add(SqlDbQueries.param("receiptid1", fromId));
        if (toId != null) {
            builder.append(" AND Receipt.ReceiptId <= :receiptid2 ");
            params.add(SqlDbQueries.param("receiptid2", toId));
        }
        builder.append(" ) ");
        if (from != null) {
            builder.append(" OR ( ");
            builder.append(" Receipt.LastUpdate >= :lastupdate1 ");
            params.add(SqlDbQueries.param("lastupdate1", from));
        }
        if (to != null) {
            // The date group opens with OR ( from whichever bound comes first, and the closing
            // parenthesis is added only when a group was opened.
            if (from == null) {
                builder.append(" OR ( ");
            } else {
                builder.append(" AND ");
            }
            builder.append(" Receipt.LastUpdate <= :lastupdate2 ");
            params.add(SqlDbQueries.param("lastupdate2", to));
        }
        if (from != null || to != null) {
            builder.append(" ) ");
        }
        builder.append(" ) ");
        builder.append(" ORDER BY Receipt.ReceiptId");
        try {
            return SqlDbQueries.openRowIterator(dbConnection, builder.toString(), params, new ReceiptDocStatusMapper(fromId.intValue()), release);
        } catch (Throwable e) {
            throw new DataExchangeException("B\u0142\u0105d przy odczycie listy paragon\u00f3w do eksportu " + e.getMessage(), e);
        }
    }

    static RefreshableView readReceiptListForCustomerById(String cardCode, String customerExtId, Integer posId, ArrayList types, Integer fromId, Integer toId, DbConnection dbConnection,
            boolean release) throws DataExchangeException, DataException {
        boolean releaseOnError = release;
        try {
            // A toId of -1 selects the open-ended query from fromId upwards; any other value gives
            // an inclusive range ending at toId.
            if (toId.intValue() == -1) {
                ArrayList params = new ArrayList();
                int i = 1;
                if (posId != null) {
                    params.add(DbFactory.createParam(i++, posId));
                    params.add(DbFactory.createParam(i++, fromId));
                } else {
                    params.add(DbFactory.createParam(i++, fromId));
                }
                String sql;
                // An empty customerExtId means the filter is the card code; otherwise the external
                // id is resolved to a customer id, -1 when no active customer matches.
                if (customerExtId.equals("")) {
                    params.add(DbFactory.createParam(i++, cardCode));
                    sql = receiptListFromIdAndCardSql(posId, types);
                } else {
                    int customerId = findCustomerId(customerExtId, dbConnection, false);
                    params.add(DbFactory.createParam(i++, customerId));
                    sql = receiptListFromIdAndCustomerSql(posId, types);
                }
                releaseOnError = false;
                return DbFactory.readIterator(dbConnection, sql, params, new ReceiptDocStatusMapper(fromId.intValue()), release);
            }
            ArrayList params = new ArrayList();
            int i = 1;
            if (posId != null) {
                params.add(DbFactory.createParam(i++, posId));
                params.add(DbFactory.createParam(i++, fromId));
                params.add(DbFactory.createParam(i++, toId));
            } else {
                params.add(DbFactory.createParam(i++, fromId));
                params.add(DbFactory.createParam(i++, toId));
            }
            String sql;
            if (customerExtId.equals("")) {
                params.add(DbFactory.createParam(i++, cardCode));
                sql = receiptListByIdRangeAndCardSql(posId, types);
            } else {
                int customerId = findCustomerId(customerExtId, dbConnection, false);
                params.add(DbFactory.createParam(i++, customerId));
                sql = receiptListByIdRangeAndCustomerSql(posId, types);
            }
            releaseOnError = false;
            return DbFactory.readIterator(dbConnection, sql, params, new ReceiptDocStatusMapper(fromId.intValue()), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji receiptReadDetailedListForCustomerSmall - lista paragon\u00f3w do eksportu z kart\u0105 klienta "
                    + e.getMessage(), e);
        } finally {
            if (releaseOnError) {
                dbConnection.close();
            }
        }
    }

    /**
     * Lists active clearings of type 0 or 1 that match an id range or a LastUpdate window, ordered
     * by LastUpdate. The two conditions are joined by OR. The id bounds are inclusive and the date
     * bounds exclusive.
     */
    static RefreshableView readCashierClearingList(Integer ccidStart, Integer ccidStop, CalendarDate lastUpdateStart, CalendarDate lastUpdateStop, DbConnection dbConnection, boolean release) throws DataExchangeException, SqlParseException, DataException {
        ArrayList params = SqlDbQueries.newParamList();
        String sql = "select CC.CCId as ccid , CC.ShiftId as ShiftId, CC.CashierId as CashierId, CC.Type as type from CashierClearing CC "
                + "where CC.IsActive = 1 and (CC.Type=0 or CC.Type=1) and (";
        if (ccidStart != null && ccidStop != null) {
            sql = sql + " (CC.CCId >= :ccidStart AND CC.CCId <= :ccidStop)";
            params.add(SqlDbQueries.param("ccidStart", ccidStart));
            params.add(SqlDbQueries.param("ccidStop", ccidStop));
        } else if (ccidStart != null) {
            sql = sql + " CC.CCId >= :ccidStart ";
            params.add(SqlDbQueries.param("ccidStart", ccidStart));
        } else if (ccidStop != null) {
            sql = sql + " CC.CCId <= :ccidStop ";
            params.add(SqlDbQueries.param("ccidStop", ccidStop));
        }
        if (lastUpdateStart != null && lastUpdateStop != null) {
            // The OR is inserted only when an id condition has already added parameters, so a
            // date-only call starts the group without it.
            String prefix = sql + (params.size() > 0 ? " or " : "");
            sql = prefix + " (CC.LastUpdate > :lastUpdateStart and CC.LastUpdate < :lastUpdateStop) ";
            params.add(SqlDbQueries.param("lastUpdateStart", lastUpdateStart));
            params.add(SqlDbQueries.param("lastUpdateStop", lastUpdateStop));
        } else if (lastUpdateStart != null) {
            String prefix = sql + (params.size() > 0 ? " or " : "");
            sql = prefix + " CC.LastUpdate > :lastUpdateStart ";
            params.add(SqlDbQueries.param("lastUpdateStart", lastUpdateStart));
        } else if (lastUpdateStop != null) {
            String prefix = sql + (params.size() > 0 ? " or " : "");
            sql = prefix + " CC.LastUpdate < :lastUpdateStop ";
            params.add(SqlDbQueries.param("lastUpdateStop", lastUpdateStop));
        }
        String fullSql = sql + ") order by CC.LastUpdate";
        try {
            return SqlDbQueries.openRowIterator(dbConnection, fullSql, params, new CashierShiftMapper(), release);
        } catch (SqlParseException e) {
            throw new DataExchangeException("Pobieranie listy dokument\u00f3w rozliczenia zmiany kasjera do eksportu ", e);
        }
    }

    /**
     * Reads one cashier shift clearing by its three-part key (clearing id, cashier id, shift id)
     * through cashierClearingSql and CashierClearingMapper. The mapper gets the pos number from
     * readSinglePosNumber, which fails unless the pos table has a row. The pos number of the
     * shift's sessions, the latest type-6 receipt of the shift, its descriptions from 3100 on and
     * its document number are then added.
     */
    static FieldAccessor readShiftClearing(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
        try {
            int[] ids = idFactory.getIntArray(value);
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.param("dCCId", ids[0]));
            params.add(SqlDbQueries.param("dCashierId", ids[1]));
            params.add(SqlDbQueries.param("dShiftId", ids[2]));
            FieldStruct fieldStruct = DataUtils.toStruct(SqlDbQueries.readStructVert(dbConnection, cashierClearingSql(), params,
                    new CashierClearingMapper(readPaymentForms(dbConnection, false), readCurrencyDictionary(dbConnection, false), readSinglePosNumber(dbConnection, false).intValue(), dbConnection),
                    "shiftClearingDokReadDataExchange", false));
            // The mapped shiftid identifier carries the shift id first and the operator id second.
            int shiftId = UdrIdFactoryProvider.create().getIntArray(fieldStruct.getId("shiftid"))[0];
            int operatorId = UdrIdFactoryProvider.create().getIntArray(fieldStruct.getId("shiftid"))[1];
            String sessionSql = "select  Pos.number from  OperatorSession JOIN Pos on(OperatorSession.posid=Pos.posid) where OperatorSession.OperatorId=:dOperatorId and OperatorSession.ShiftId=:dShiftId";
            ArrayList sessionParams = SqlDbQueries.newParamList();
            sessionParams.add(SqlDbQueries.param("dOperatorId", operatorId));
            sessionParams.add(SqlDbQueries.param("dShiftId", shiftId));
            RefreshableView sessions = SqlDbQueries.openRowIterator(dbConnection, sessionSql, sessionParams, (RowTransformer) null, false);
            // CCPosNumber is the pos number of the sessions only when every session of the shift
            // ran on one pos. Sessions on two pos numbers, or no session at all, give -1.
            Integer posNumber = -1;
            HashMap posNumbers = new HashMap();
            while (sessions.next()) {
                posNumber = sessions.getModel().getInteger("number");
                posNumbers.put(DataUtils.toInteger(sessions.getModel().getInteger("number")), "");
            }
            if (posNumbers.size() == 1) {
                fieldStruct.set("CCPosNumber", posNumber);
            } else {
                fieldStruct.set("CCPosNumber", Integer.valueOf(-1));
            }
            // The type-6 receipts of the shift are ordered by LastUpdate descending, so the newest
            // one comes first.
            String cashOutSql = "select r.*, (select Number from Pos p where p.PosId = r.PosId) as PosNumber from Receipt r where r.OperatorId = :dOperatorId and r.ShiftId = :dShiftId and r.Type = :dType order by r.LastUpdate desc";
            ArrayList cashOutParams = SqlDbQueries.newParamList();
            cashOutParams.add(SqlDbQueries.param("dOperatorId", operatorId));
            cashOutParams.add(SqlDbQueries.param("dShiftId", shiftId));
            cashOutParams.add(SqlDbQueries.param("dType", 6));
            FieldAccessor cashOut = SqlDbQueries.readStructOrNull(dbConnection, cashOutSql, cashOutParams, (RowTransformer) null, false);
            if (cashOut != null) {
                fieldStruct.set("CashOutPosNumber", cashOut.getInteger("PosNumber"));
                fieldStruct.set("CashOutReceiptId", cashOut.getInteger("ReceiptId"));
                fieldStruct.set("CashOutTime", cashOut.getDateTime("OperationDate"));
                if (cashOut.getValue("ExternalId") != null) {
                    fieldStruct.set("CashOutExternalId", cashOut.getString("ExternalId"));
                }
            }
            FieldStruct result = DataUtils.toStruct(fieldStruct);
            StructValue nominals = new StructValue(DataType4.STRUCT);
            int type = 3100;
            boolean finish = false;
            // Descriptions of types from 3100 on are read until the first missing one
            while (finish == false && type < 3999) {
                try {
                    FieldStruct nominal = new FieldStruct();
                    // When cashOut is null, the first lookup throws and the catch ends the loop,
                    // leaving CurrencyNominal empty.
                    Pos72ReceiptDescription description = Pos72ReceiptDescription.findDescription(dbConnection, cashOut.getInteger("PosId").intValue(),
                            cashOut.getInteger("ReceiptId").intValue(), type, false);
                    if (description != null) {
                        nominal.set("PosId", description.getPosId());
                        nominal.set("ReceiptId", description.getReceiptId());
                        nominal.set("DescType", description.getDescType());
                        nominal.set("Description", description.getDescription());
                        nominals.add(nominal);
                        type++;
                        continue;
                    }
                    finish = true;
                } catch (Exception e) {
                    finish = true;
                }
            }
            try {
                // ShiftCloseDocNumber is set only when the loaded receipt really has type 6. Any
                // failure, a missing cashOut included, is printed and the record is still
                // returned.
                Pos72Receipt receiptRecord = Pos72Receipt.load(dbConnection, cashOut.getInteger("PosId").intValue(),
                        cashOut.getInteger("ReceiptId").intValue(), false);
                if (receiptRecord.getType().intValue() == 6) {
                    result.set("ShiftCloseDocNumber", receiptRecord.getDocNr());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.set("CurrencyNominal", nominals);
            return result;
        } catch (DataException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji shiftClearingDokReadDataExchange " + e.getMessage(), e);
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji shiftClearingDokReadDataExchange " + e.getMessage(), e);
        } catch (DataExchangeException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji shiftClearingDokReadDataExchange " + e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Counts the non-storno items of active receipts of type 1 or 16 in one operator shift. The
     * key carries the shift id first and the operator id second, and 0 is returned when the query
     * yields no row.
     */
    private static Integer countReceiptPositions(DbConnection dbConnection, Value2 value, boolean release) throws SqlParseException, DataException {
        int shiftId = PosPremiumDb.getSessionProvider().getIntArray(value)[0];
        int operatorId = PosPremiumDb.getSessionProvider().getIntArray(value)[1];
        String sql = "Select count(*) as TotalReceiptPosition FROM Receipt r RIGHT JOIN ReceiptItem ri ON (r.ReceiptId=ri.ReceiptId AND r.PosId=ri.PosId)  where r.shiftid = :dShiftId AND r.OperatorId= :dOperatorId AND r.IsActive=1  AND (r.type=1 OR r.type=16) AND ri.isStorno=0 ";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.param("dOperatorId", operatorId));
        params.add(SqlDbQueries.param("dShiftId", shiftId));
        FieldAccessor fieldAccessor = SqlDbQueries.readStructOrNull(dbConnection, sql, params, (RowTransformer) null, release);
        if (fieldAccessor != null) {
            return fieldAccessor.getInteger("TotalReceiptPosition");
        }
        return 0;
    }

    /**
     * Counts returned non-storno items of active type-1 receipts in one operator shift, with the
     * key read the same way. A null count becomes BigDecimal 0.
     */
    private static BigDecimal countReturnedPackagePositions(DbConnection dbConnection, Value2 value, boolean release) throws SqlParseException, DataException {
        int shiftId = PosPremiumDb.getSessionProvider().getIntArray(value)[0];
        int operatorId = PosPremiumDb.getSessionProvider().getIntArray(value)[1];
        String sql = "SELECT COUNT(*) AS TotalReceiptPositionPackage FROM Receipt r RIGHT JOIN ReceiptItem ri ON (r.ReceiptId=ri.ReceiptId AND r.PosId=ri.PosId)  WHERE r.shiftid = :dShiftId AND r.OperatorId= :dOperatorId AND r.IsActive=1 AND r.type=1 AND ri.isStorno=0 AND ri.IsReturn=1 ";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.param("dOperatorId", operatorId));
        params.add(SqlDbQueries.param("dShiftId", shiftId));
        BigDecimal count = SqlDbQueries.readStructOrNull(dbConnection, sql, params, (RowTransformer) null, release).getBigDecimal("TotalReceiptPositionPackage");
        return count != null ? count : new BigDecimal(0);
    }

    /**
     * Loads every VAT rate that has an external id into a ChangeListener2, ordered by isactive.
     * The connection is not closed here, whatever release says.
     */
    private static ChangeListener2 readVatRates(DbConnection dbConnection, boolean release) throws DataExchangeException {
        ChangeListener2 vatRates = new ChangeListener2();
        try {
            RefreshableView view = DbFactory.readIterator(dbConnection,
                    " select vatrateid,externalid,value,isactive from Vatrate where externalid is not null order by isactive ",
                    DbFactory.newParamList(), new VatRateMapper(), false);
            while (view.next()) {
                Dialog2 rate = new Dialog2(view.getModel());
                // Rates are keyed by their VatRateId, as ProductItemMapper looks up a line's rate
                // that matches no value.
                vatRates.dialogs.put(Integer.valueOf(rate.getVatRateId()), rate);
            }
            return vatRates;
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        }
    }

    /**
     * Maps the integer form of each rate value (column VatValueInInt, produced by this package's
     * DocumentType row mapper) to its external id. Rows come in vatrateid order, so for two rates
     * with the same value, the external id of the later id wins.
     */
    private static HashMap readVatRateExtIds(DbConnection dbConnection, boolean release) throws DataExchangeException {
        HashMap map = new HashMap();
        try {
            RefreshableView view = DbFactory.readIterator(dbConnection, " select value,externalid from Vatrate order by vatrateid ", DbFactory.newParamList(), new pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.DocumentType(), false);
            while (view.next()) {
                FieldAccessor row = view.getModel();
                map.put(row.getInteger("VatValueInInt"), row.getString("ExternalId"));
            }
            return map;
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        }
    }

    /**
     * Maps the int value of each PaymentFormid identifier to its whole row; release is handed to
     * the iterator call.
     */
    private static HashMap readPaymentForms(DbConnection dbConnection, boolean release) throws DataExchangeException {
        HashMap map = new HashMap();
        try {
            RefreshableView view = DbFactory.readIterator(dbConnection, " select * from PaymentForm ", DbFactory.newParamList(), new PaymentFormMapper(), release);
            while (view.next()) {
                FieldAccessor row = view.getModel();
                map.put(UdrIdFactoryProvider.create().getIntValue(row.getId("PaymentFormid")), row);
            }
            return map;
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        }
    }

    /**
     * Maps the int value of each Currencyid identifier to its whole row; release is handed to the
     * iterator call.
     */
    private static HashMap readCurrencyDictionary(DbConnection dbConnection, boolean release) throws DataExchangeException {
        HashMap map = new HashMap();
        try {
            RefreshableView view = DbFactory.readIterator(dbConnection, currencySql(), DbFactory.newParamList(), new CurrencyMapper3(), release);
            while (view.next()) {
                FieldAccessor row = view.getModel();
                map.put(UdrIdFactoryProvider.create().getIntValue(row.getId("Currencyid")), row);
            }
            return map;
        } catch (SqlParseException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException("B\u0142\u0105d w funkcji readVatRateExtId " + e.getMessage(), e);
        }
    }

    /**
     * Returns the Number of a pos, or 0 when no pos row has that id.
     */
    static Integer readPosNumber(int posId, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            String sql = "select number from pos where posid = ? ";
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, posId));
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, sql, params, (RowTransformer) null, false);
            Integer number = 0;
            if (fieldAccessor != null) {
                number = fieldAccessor.getInteger("number");
            }
            return number;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Only the first row of pos is read, so count can only end as 0 or 1, and an empty pos table
     * raises the DataExchangeException.
     */
    static Integer readSinglePosNumber(DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            RefreshableView view = DbFactory.readIterator(dbConnection, "select number from pos", DbFactory.newParamList(), (RowTransformer) null, false);
            Integer number = 0;
            int count = 0;
            if (view.next()) {
                count++;
                number = view.getModel().getInteger("number");
            }
            view.close();
            if (count != 1) {
                throw new DataExchangeException("Wiecej ni\u017c jedno stanowisko");
            }
            return number;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Returns the id of the active customer with the given external id, or -1 when there is none.
     */
    static Integer findCustomerId(String externalId, DbConnection dbConnection, boolean release) throws SqlParseException, DataException {
        Integer customerId = -1;
        FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, "select customerid from customer where externalid=? and IsActive=1 ", DbFactory.stringParamList(externalId), new CustomerIdMapper(), release);
        if (fieldAccessor != null) {
            try {
                customerId = fieldAccessor.getInteger("customerid");
            } catch (DataException e) {
                new SqlParseException(e.getMessage(), e);
            }
        }
        return customerId;
    }

    /**
     * Returns true when the COUNT of item rows for the key is above zero.
     */
    static boolean hasItems(Value2 value, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            String sql = "SELECT COUNT(receiptItem.ReceiptItemId) as num  from ReceiptItem WHERE ReceiptItem.posid = ? and ReceiptItem.receiptId = ? ";
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(value);
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, ids[0]));
            params.add(DbFactory.createParam(2, ids[1]));
            if (DbFactory.readStructOrNull(dbConnection, sql, params, (RowTransformer) null, false).getInteger("num").intValue() > 0) {
                return true;
            }
            return false;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Returns the first active customer card format whose prefix and validation accept the code,
     * storing the code on it when the format keeps codes. It returns null when none does, and on
     * read or validation errors, which are printed.
     */
    static FieldDescriptor findDescriptor(String code, DbConnection dbConnection, boolean release) throws DataExchangeException {
        try {
            RefreshableView view = CustomerCardFormatDao.readActiveFormats(dbConnection, false, PosPremiumDb.getSessionProvider());
            ArrayList descriptors = new ArrayList();
            try {
                while (view.next()) {
                    // All formats are read and the view closed before any matching, so an early
                    // return below does not leave the view open.
                    descriptors.add(DocumentFactory4.createDocument(view.getModel()));
                }
                view.close();
                for (FieldDescriptor descriptor : (ArrayList<FieldDescriptor>) descriptors) {
                    // A format qualifies when it is not visible, is active, and its listener's
                    // prefix matches the start of the code ignoring case: prefix AB accepts ab123
                    // but not a1. A CurrencyListException from validate moves on to the next
                    // format.
                    if (!descriptor.isVisible() && descriptor.isActive() && code.length() >= descriptor.getListener().getPrefix().length()) {
                        String prefix = descriptor.getListener().getPrefix();
                        if (prefix.compareToIgnoreCase(code.substring(0, prefix.length())) == 0) {
                            try {
                                descriptor.validate(code);
                                if (descriptor.storesCode()) {
                                    descriptor.setCode(code);
                                }
                                return descriptor;
                            } catch (CurrencyListException e) {
                            }
                        }
                    }
                }
                return null;
            } catch (DataException e) {
                e.printStackTrace();
                return null;
            } catch (CurrencyListException e) {
                e.printStackTrace();
                return null;
            }
        } catch (DetailedException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Writes an external id into one CashierClearing row addressed by clearing id, cashier id and
     * shift id taken from the key in that order. Any failure is wrapped into a
     * DataExchangeException.
     */
    static void updateCashierClearingExternalId(Value2 value, String externalId, UdrIdFactory idFactory, DbConnection dbConnection, boolean release) throws DataExchangeException {
        String request = "update CashierClearing set ExternalId = :dExternalId where CCId = :dCCId and CashierId = :dCashierId and ShiftId = :dShiftId";
        try {
            int[] ids = idFactory.getIntArray(value);
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.param("dCCId", ids[0]));
            params.add(SqlDbQueries.param("dCashierId", ids[1]));
            params.add(SqlDbQueries.param("dShiftId", ids[2]));
            params.add(SqlDbQueries.param("dExternalId", externalId));
            SqlDbQueries.executeWrite(dbConnection, request, params, "", false);
        } catch (Throwable e) {
            throw new DataExchangeException("Update pola externalid w rozliczeniu zmiany kasjera", e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Returns the external id of an operator listed in addreceiptOperator for the receipt, or an
     * empty string when it is null or the read fails.
     */
    private static String readAdditionalOperatorExtId(int posId, int receiptId, DbConnection dbConnection, boolean release) {
        try {
            String sql = " SELECT externalid AS id FROM operator where operatorid IN (SELECT operatorid FROM addreceiptOperator WHERE posid =? AND receiptid = ?)";
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, posId));
            params.add(DbFactory.createParam(2, receiptId));
            String externalId = DbFactory.readStruct(dbConnection, sql, params, (RowTransformer) null, "", false).getString("id");
            if (externalId == null) {
                externalId = "";
            }
            return externalId;
        } catch (SqlParseException e) {
            return "";
        } catch (DataException e) {
            return "";
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Returns {ReceiptId2, link type} of the link of the given type that starts at this receipt,
     * or {0, 0} when none is found or the read fails. Only the receipt id of the target is
     * returned, not its pos.
     */
    private static int[] readLinkedReceipt(int posId, int receiptId, int type, DbConnection dbConnection, boolean release) {
        int[] emptyResult = {0, 0};
        try {
            String sql = "select type ,Receiptid2 as id from  receiptToReceipt where posid = ? and receiptid = ? and type = ?";
            int[] result = {0, 0};
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, posId));
            params.add(DbFactory.createParam(2, receiptId));
            params.add(DbFactory.createParam(3, type));
            FieldAccessor fieldAccessor = DbFactory.readStruct(dbConnection, sql, params, new IdTypeRowMapper(), "", false);
            if (fieldAccessor == null) {
                return emptyResult;
            }
            result[0] = fieldAccessor.getInteger("id");
            result[1] = fieldAccessor.getInteger("type");
            return result;
        } catch (SqlParseException e) {
            return emptyResult;
        } catch (DataException e) {
            return emptyResult;
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Collects descriptions 3, 6, 5, 4 and 7 under PetroDescription and description 1 as
     * TextComment, each only when non-empty. PetroDescription is always present, possibly as an
     * empty struct.
     */
    private static FieldAccessor readPetrolDescription(Value2 value, UdrIdFactory idFactory, DbConnection dbConnection) throws SqlParseException {
        FieldStruct fieldStruct = new FieldStruct();
        String string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 3, idFactory, false);
        if (string.length() > 0) {
            fieldStruct.set("CarRegistrationNumber", string);
        }
        string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 6, idFactory, false);
        if (string.length() > 0) {
            fieldStruct.set("StationComment", string);
        }
        string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 5, idFactory, false);
        if (string.length() > 0) {
            fieldStruct.set("CarMeterInfo", string);
        }
        string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 4, idFactory, false);
        if (string.length() > 0) {
            fieldStruct.set("DriverName", string);
        }
        string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 7, idFactory, false);
        if (string.length() > 0) {
            fieldStruct.set("CarType", string);
        }
        FieldStruct tempStruct = new FieldStruct();
        tempStruct.set("PetroDescription", fieldStruct);
        string = ReceiptDocumentBuilder.readDescriptionText(dbConnection, value, 1, idFactory, false);
        if (string.length() > 0) {
            tempStruct.set("TextComment", string);
        }
        return tempStruct;
    }

    /**
     * The argument, despite its name, is bound as the OperatorId of operatorSql; the mapper passes
     * the receipt's OperatorId. Missing rows and read errors give an empty string.
     */
    private static String readOperatorExtId(int posId, DbConnection dbConnection) throws DataException, SqlParseException {
        String cashierExtId = "";
        ArrayList arrayList = new ArrayList();
        arrayList.add(DbFactory.createParam(1, posId));
        try {
            FieldAccessor fieldAccessor = DbFactory.readStructOrNull(dbConnection, operatorSql(), arrayList, (RowTransformer) null, false);
            if (fieldAccessor != null) {
                try {
                    cashierExtId = fieldAccessor.getString("Externalid");
                } catch (DataException e) {
                    e.printStackTrace();
                }
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        }
        return cashierExtId;
    }

    static String customerCardRateSql() {
        // Gives the discount rate of the level of the card's customer, only when the card, its
        // customer and the card's non-suspended state all hold; one positional parameter, the card
        // code.
        return " select discountLevel.discountRate as CCRate from customerCard  join customer on (customer.customerid  =  customerCard.customerid) join discountLevel on (customer.levelNumber = discountLevel.levelNumber )  where customerCard.cardCode=? and customer.isActive=1 and customerCard.isActive=1 and customerCard.issuspended = 0";
    }

    static String discountLevelRateSql(int crId) {
        // The level number is written into the SQL as an int literal, so 3 gives levelNumber = 3.
        return "select discountRate as CCrate from discountlevel where levelNumber = " + crId;
    }

    /**
     * Null-to-zero helper for typed BigDecimal values; decimalZeroIfNull and integerZeroIfNull
     * below do the same for raw column values of Object type and return any non-null value
     * unchanged.
     */
    private static BigDecimal zeroIfNull(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return BigDecimal.ZERO;
        }
        return bigDecimal;
    }

    private static Object decimalZeroIfNull(Object object) {
        if (object == null) {
            return BigDecimal.ZERO;
        }
        return object;
    }

    private static Object integerZeroIfNull(Object object) {
        if (object == null) {
            return new Integer(0);
        }
        return object;
    }

    /**
     * Returns the receipts this one points to: links of the given type where it is the source,
     * joined to each target receipt and its pos. Inner joins drop links whose target receipt or
     * pos row is missing. The result is an empty table, never null, when nothing matches.
     */
    private static StructValue readRelatedReceipts(Value2 value, int xtType, UdrIdFactory idFactory, DbConnection dbConnection) throws DataException, SqlParseException {
        String string = "SELECT RTR.ReceiptId2 as RelatedSystemNumber, RTR.PosId2 as RelatedPosId, P.Number as RelatedPosNumber,RTR.Type as RelatedType, R.OperationDate as RelatedDateTime, R.Type as RelatedDocType, r.DocNr as ReleatedDocNumber, r.ExternalId as ReleatedExternalId FROM ReceiptToReceipt RTR JOIN Pos P on (P.PosId = RTR.PosId2) JOIN Receipt R ON (R.ReceiptId = RTR.ReceiptId2 AND R.PosId = RTR.PosId2) WHERE RTR.ReceiptId = :receiptid AND RTR.PosId = :posid AND RTR.Type = :type";
        int[] ids = idFactory.getIntArray(value);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(SqlDbQueries.param("posid", ids[0]));
        arrayList2.add(SqlDbQueries.param("receiptId", ids[1]));
        arrayList2.add(SqlDbQueries.param("type", xtType));
        RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, string, arrayList2, new RelatedDocumentMapper(), false);
        StructValue structValue = new StructValue(DataType4.STRUCT);
        while (refreshableView.next()) {
            structValue.add(refreshableView.getModel());
        }
        refreshableView.close();
        return structValue;
    }

    /**
     * Reads the tax payer's customer id and external id for one receipt; the left join gives null
     * values when the receipt has no tax payer.
     */
    private static FieldAccessor readTaxPayer(Value2 value, UdrIdFactory idFactory, DbConnection dbConnection) throws SqlParseException, DataException {
        String string = " SELECT TaxPayer.CustomerId as taxPayerId, TaxPayer.ExternalId as taxPayerExternalId FROM Receipt  LEFT JOIN Customer TaxPayer ON (TaxPayer.CustomerId = Receipt.TaxPayerId)  WHERE Receipt.ReceiptId = :receiptid AND Receipt.PosId = :posid ";
        int[] ids = idFactory.getIntArray(value);
        ArrayList arrayList = new ArrayList();
        arrayList.add(SqlDbQueries.param("posid", ids[0]));
        arrayList.add(SqlDbQueries.param("receiptId", ids[1]));
        return SqlDbQueries.readStructOrNull(dbConnection, string, arrayList, new TaxPayerMapper(), false);
    }

    /**
     * The reverse of readRelatedReceipts: returns the receipts that point to this one with the
     * given link type, as an empty table when none do.
     */
    private static StructValue readParentReceipts(Value2 value, int xtType, UdrIdFactory idFactory, DbConnection dbConnection) throws DataException, SqlParseException {
        String string = "SELECT RTR.ReceiptId as RelatedSystemNumber, RTR.PosId as RelatedPosId, P.Number as RelatedPosNumber, RTR.Type as RelatedType, R.OperationDate as RelatedDateTime, R.Type as RelatedDocType, r.ExternalId as ReleatedExternalId FROM ReceiptToReceipt RTR JOIN Receipt R ON (R.ReceiptId=RTR.ReceiptId AND R.PosId=RTR.PosId) JOIN Pos P ON (P.PosId=RTR.PosId) WHERE RTR.ReceiptId2 = :receiptid AND RTR.PosId2 = :posid AND RTR.Type = :type ";
        int[] ids = idFactory.getIntArray(value);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(SqlDbQueries.param("posid", ids[0]));
        arrayList2.add(SqlDbQueries.param("receiptId", ids[1]));
        arrayList2.add(SqlDbQueries.param("type", xtType));
        RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, string, arrayList2, new RelatedDocumentMapper(), false);
        StructValue structValue = new StructValue(DataType4.STRUCT);
        while (refreshableView.next()) {
            structValue.add(refreshableView.getModel());
        }
        refreshableView.close();
        return structValue;
    }

    /**
     * Walks parent links depth first. Each parent row gets its Level and is appended before its
     * own parents of type 23 are collected one level deeper, so in the list every parent is
     * directly followed by its ancestors. Each nested call opens its own view while the outer view
     * is still open.
     */
    private static void collectParentReceipts(Value2 value, int xtType, int level, UdrIdFactory idFactory, ArrayList list, DbConnection dbConnection) throws DataException, SqlParseException {
        String string = "SELECT RTR.ReceiptId as RelatedSystemNumber, RTR.PosId as RelatedPosId, P.Number as RelatedPosNumber, RTR.Type as RelatedType, R.OperationDate as RelatedDateTime, R.Type as RelatedDocType, r.ExternalId as ReleatedExternalId FROM ReceiptToReceipt RTR JOIN Receipt R ON (R.ReceiptId=RTR.ReceiptId AND R.PosId=RTR.PosId) JOIN Pos P ON (P.PosId=RTR.PosId) WHERE RTR.ReceiptId2 = :receiptid AND RTR.PosId2 = :posid AND RTR.Type = :type ";
        int[] ids = idFactory.getIntArray(value);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(SqlDbQueries.param("posid", ids[0]));
        arrayList2.add(SqlDbQueries.param("receiptId", ids[1]));
        arrayList2.add(SqlDbQueries.param("type", xtType));
        RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, string, arrayList2, new RelatedDocumentMapper(), false);
        while (refreshableView.next()) {
            FieldAccessor tmp = refreshableView.getModel();
            FieldStruct fieldStruct = DataUtils.toStruct(tmp);
            fieldStruct.set("Level", Integer.valueOf(level));
            list.add(fieldStruct);
            Integer refundSystemNumber = tmp.getInteger("RelatedSystemNumber");
            Value2 rrRefundId = idFactory.pairId(tmp.getInteger("RelatedPosId").intValue(), refundSystemNumber.intValue());
            collectParentReceipts(rrRefundId, 23, level + 1, idFactory, list, dbConnection);
        }
        refreshableView.close();
    }


    /**
     * Subtracts the amount of each CashLine from the stored Withdrawal of its CCPayment row. All
     * current values are read first, outside any transaction, and all writes then run in one
     * transaction. A line whose row has no stored value starts from zero: stored 100.00 and amount
     * 30.00 write 70.00.
     */
    static void updateWithdrawals(ArrayList list, DbConnection dbConnection, boolean release) throws SqlParseException, DatabaseException, DbConnectionException {
        String string = "select Withdrawal from CCPayment where CCId = :dCCId and OperatorId = :dOperatorId and ShiftId = :dShiftId and CurrencyId  = :curid and PaymentFormId = :pfid";
        String string2 = "update CCPayment set Withdrawal = :withdrawal where CCId = :dCCId and OperatorId = :dOperatorId and ShiftId = :dShiftId and CurrencyId  = :curid and PaymentFormId = :pfid";
        try {
            for (CashLine tmp : (ArrayList<CashLine>) list) {
                ArrayList arrayList = SqlDbQueries.newParamList();
                arrayList.add(SqlDbQueries.param("dCCId", tmp.key[0]));
                arrayList.add(SqlDbQueries.param("dOperatorId", tmp.key[1]));
                arrayList.add(SqlDbQueries.param("dShiftId", tmp.key[2]));
                arrayList.add(SqlDbQueries.param("curid", tmp.currencyId));
                arrayList.add(SqlDbQueries.param("pfid", tmp.paymentFormId));
                RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, string, arrayList, new WithdrawalMapper(), false);
                // Only the first row's value is taken. A CashLine that already carries a
                // withdrawal keeps it, and its row is not read.
                while (refreshableView.next() && tmp.withdrawal == null) {
                    tmp.withdrawal = TNumbersFactory.createNumber(refreshableView.getModel().getBigDecimal("Withdrawal"));
                }
                refreshableView.close();
                if (tmp.withdrawal == null) {
                    tmp.withdrawal = TNumbersFactory.ZERO;
                }
            }
            beginTransaction(dbConnection);
            for (CashLine tmp : (ArrayList<CashLine>) list) {
                ArrayList arrayList = SqlDbQueries.newParamList();
                arrayList.add(SqlDbQueries.param("dCCId", tmp.key[0]));
                arrayList.add(SqlDbQueries.param("dOperatorId", tmp.key[1]));
                arrayList.add(SqlDbQueries.param("dShiftId", tmp.key[2]));
                arrayList.add(SqlDbQueries.param("curid", tmp.currencyId));
                arrayList.add(SqlDbQueries.param("pfid", tmp.paymentFormId));
                // The value written is the prior withdrawal plus the negated amount, computed with
                // INumber arithmetic.
                arrayList.add(SqlDbQueries.param("withdrawal", tmp.withdrawal.add(tmp.amount.negate())));
                SqlDbQueries.executeWrite(dbConnection, string2, arrayList, "", false);
            }
            // Rollback prints failures instead of rethrowing. A failed commit is passed on to the
            // caller.
            commit(dbConnection);
        } catch (SqlParseException e) {
            // SQL parse and data errors roll back; rollback prints its own failures, so the
            // original error is the one rethrown.
            rollback(dbConnection);
            throw e;
        } catch (DataException e) {
            rollback(dbConnection);
            throw new SqlParseException(e.getMessage(), e);
        } catch (DatabaseException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Converts a connection error from beginTransaction into a DatabaseException.
     */
    private static void beginTransaction(DbConnection dbConnection) throws DatabaseException, DatabaseException, DataException, DbConnectionException {
        try {
            dbConnection.beginTransaction();
        } catch (DbConnectionException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Converts an SQLException from commit into a DatabaseException, which updateWithdrawals
     * passes on as SqlParseException.
     */
    private static void commit(DbConnection dbConnection) throws DatabaseException, DbConnectionException {
        try {
            dbConnection.commit();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    private static void rollback(DbConnection dbConnection) throws DbConnectionException {
        try {
            dbConnection.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the payment plan of type 1 for the receipt. Without a plan, PaymentToDate is null and
     * PaymentFormType is 0. PaymentFormExtId comes from the map entry of the payment form found
     * for that type, so a form of that type must exist in the map.
     */
    private static FieldStruct readPaymentPlan(Value2 value, Map map, DbConnection dbConnection) throws SqlParseException {
        UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
        FieldAccessor fieldAccessor = null;
        try {
            fieldAccessor = PaymentPlanDao.findPaymentPlan(dbConnection, value, 1, false);
            FieldStruct fieldStruct = new FieldStruct();
            if (fieldAccessor == null) {
                int type = 0;
                fieldStruct.set("PaymentToDate", (Date) null);
                fieldStruct.set("PaymentFormType", Integer.valueOf(type));
                FieldAccessor paymentDataByType = (FieldAccessor) map.get(Integer.valueOf(idFactory.getIntValue(PaymentFormDb.findIdByType(type, dbConnection, false))));
                fieldStruct.set("PaymentFormExtId", paymentDataByType.getString("paymentFormExtId"));
            } else {
                fieldStruct.set("PaymentToDate", fieldAccessor.getDateTime("PaymentToDate"));
                fieldStruct.set("PaymentFormType", fieldAccessor.getInteger("PaymentFormType"));
                FieldAccessor paymentDataByType = (FieldAccessor) map.get(Integer.valueOf(idFactory.getIntValue(PaymentFormDb.findIdByType(fieldStruct.getInteger("PaymentFormType").intValue(), dbConnection, false))));
                fieldStruct.set("PaymentFormExtId", paymentDataByType.getString("paymentFormExtId"));
            }
            return fieldStruct;
        } catch (SqlParseException e) {
            throw new SqlParseException("Odczyt informacji o p\u0142atno\u015bci na fakturze", e);
        } catch (DataException e) {
            throw new SqlParseException("Odczyt informacji o p\u0142atno\u015bci na fakturze", e);
        }
    }

    /*
     * Refunds linked to the receipt (with their payments) and invoices
     * linked to those payments.
     */
    private static FieldStruct readRelatedRefundsAndInvoices(Value2 receiptKey, Map paymentForms, DbConnection dbConnection) throws DbException, DataException {
        UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();
        List outRefunds = new ArrayList();
        List outInvoices = new ArrayList();
        Set invoiceListStack = new HashSet();
        // Link type 1 goes from the receipt to its refunds and from an invoice document to its
        // payments; type 2 goes from a refund to its payment documents.
        int type_1 = 1;
        int type_2 = 2;
        StructValue relatedReceipts = readRelatedReceipts(receiptKey, type_1, idFactory, dbConnection);
        for (int i_rrr = 0; i_rrr < relatedReceipts.size(); ++i_rrr) {
            FieldStruct relatedReceiptsInfo = DataUtils.toStruct((FieldAccessor) relatedReceipts.getItem(i_rrr));
            // Only linked documents of RelatedDocType 8 become RelatedRefunds; each gets its own
            // RelatedReceipts list of type-2 links whose document type is 1.
            if (relatedReceiptsInfo.getInteger("RelatedDocType").intValue() == 8) {
                int relatedPosId_1 = relatedReceiptsInfo.getInteger("RelatedPosId");
                int relatedSystemNumber_1 = relatedReceiptsInfo.getInteger("RelatedSystemNumber");
                Value2 refundKey = idFactory.arrayId(new int[]{relatedPosId_1, relatedSystemNumber_1});
                List receiptPayment = new ArrayList();
                StructValue value2 = readRelatedReceipts(refundKey, type_2, idFactory, dbConnection);
                for (int i_temp_p = 0; i_temp_p < value2.size(); i_temp_p++) {
                    FieldStruct paymentInfo = DataUtils.toStruct((FieldAccessor) value2.getItem(i_temp_p));
                    int relatedDocType_temp = paymentInfo.getInteger("RelatedDocType").intValue();
                    // Links of document type 1 are listed and their keys remembered; links of
                    // document type 34 are only remembered, for the invoice pass below.
                    if (relatedDocType_temp == 1) {
                        int relatedPosId_2 = paymentInfo.getInteger("RelatedPosId");
                        int relatedSystemNumber_2 = paymentInfo.getInteger("RelatedSystemNumber");
                        receiptPayment.add(paymentInfo);
                        invoiceListStack.add(idFactory.arrayId(new int[]{relatedPosId_2, relatedSystemNumber_2}));
                    } else if (relatedDocType_temp == 34) {
                        int relatedPosId_2 = paymentInfo.getInteger("RelatedPosId");
                        int relatedSystemNumber_2 = paymentInfo.getInteger("RelatedSystemNumber");
                        invoiceListStack.add(idFactory.arrayId(new int[]{relatedPosId_2, relatedSystemNumber_2}));
                    }
                }
                relatedReceiptsInfo.set("RelatedReceipts", DataUtils.toTable(receiptPayment));
                outRefunds.add(relatedReceiptsInfo);
            }
        }

        // Add info about assigned invoices
        for (Value2 invoiceKey : (Set<Value2>) invoiceListStack) {
            // For each remembered key, documents pointing to it with type 1 and of document type 9
            // become RelatedInvoices, each with its type-1 payments of document type 1. The order
            // follows HashSet iteration, which is not fixed.
            StructValue parentReceipts = readParentReceipts(invoiceKey, type_1, idFactory, dbConnection);
            for (int i_rrr = 0; i_rrr < parentReceipts.size(); ++i_rrr) {
                FieldStruct inOutInvoiceInfo = DataUtils.toStruct((FieldAccessor) parentReceipts.getItem(i_rrr));
                if (inOutInvoiceInfo.getInteger("RelatedDocType").intValue() == 9) {
                    int relatedPosId_1 = inOutInvoiceInfo.getInteger("RelatedPosId");
                    int relatedSystemNumber_1 = inOutInvoiceInfo.getInteger("RelatedSystemNumber");
                    Value2 invoiceDocKey = idFactory.arrayId(new int[]{relatedPosId_1, relatedSystemNumber_1});
                    List sum_PayByList = new ArrayList();
                    StructValue value2 = readRelatedReceipts(invoiceDocKey, type_1, idFactory, dbConnection);
                    for (int i_temp_p = 0; i_temp_p < value2.size(); i_temp_p++) {
                        FieldStruct paymentInfo = DataUtils.toStruct((FieldAccessor) value2.getItem(i_temp_p));
                        if (paymentInfo.getInteger("RelatedDocType").intValue() == 1) {
                            sum_PayByList.add(paymentInfo);
                        }
                    }
                    inOutInvoiceInfo.set("RelatedReceipts", DataUtils.toTable(sum_PayByList));
                    outInvoices.add(inOutInvoiceInfo);
                }
            }

            int[] ids = idFactory.getIntArray(invoiceKey);
            // Description 117 of a remembered document adds one external invoice entry, but only
            // when it splits into exactly three fields; IsExternalInvoice 1 marks the entry.
            Pos72ReceiptDescription rcDescr = Pos72ReceiptDescription.findDescription(dbConnection, ids[0], ids[1], 117, false);
            if (rcDescr != null) {
                // Description holds: document number;date;document id
                String[] rcDescr_list = rcDescr.getDescription().split("[;]");
                if (rcDescr_list.length == 3) {
                    FieldStruct externalInvoice = new FieldStruct();
                    externalInvoice.set("IsExternalInvoice", Integer.valueOf(1));
                    externalInvoice.set("NrDok", rcDescr_list[0]);
                    externalInvoice.set("Data", rcDescr_list[1]);
                    externalInvoice.set("DokId", rcDescr_list[2]);
                    outInvoices.add(externalInvoice);
                }
            }
        }
        FieldStruct result = new FieldStruct();
        result.set("RelatedRefunds", DataUtils.toTable(outRefunds));
        result.set("RelatedInvoices", DataUtils.toTable(outInvoices));

        return result;
    }

    /**
     * Reads the ReceiptRateLog entries, with the external ids of their currencies, for the listed
     * document types only. For any other type, and for null, an empty struct is returned, so
     * callers can merge the result unconditionally.
     */
    static FieldAccessor readReceiptRateLog(DbConnection dbConnection, boolean release, int posId, int receiptId, DocumentType documentType) throws DataExchangeException {
        try {

            FieldAccessor fieldAccessor = null;

            FieldStruct fieldStruct = new FieldStruct();

            if (documentType == DocumentType.NON_CANCEL_RECEIPT ||
                    documentType == DocumentType.PAY_IN ||
                    documentType == DocumentType.PAY_OUT ||
                    documentType == DocumentType.RECEIPTREFUND ||
                    documentType == DocumentType.INVOICEFORRECEIPT ||
                    documentType == DocumentType.DOCUMENT_ON_OPEN ||
                    documentType == DocumentType.DOCUMENT_ON_CLOSE ||
                    documentType == DocumentType.SAFE_ACCEPTATION ||
                    documentType == DocumentType.SAFE_CLOSE ||
                    documentType == DocumentType.SAFE_INVENTORY ||
                    documentType == DocumentType.SAFE_OPEN ||
                    documentType == DocumentType.SAFE_PAY_IN ||
                    documentType == DocumentType.SAFE_PAY_OUT ||
                    documentType == DocumentType.SAFE_RELEASE) {

                String sql = "select RRL.CurrencyId as CurrencyId, RRL.Type as Type, RRL.Rate as Rate, RRL.Date as Date, RRL.TableNumber as TableNumber, C.ExternalId as ExternalId from ReceiptRateLog RRL join Currency C on C.CurrencyId = RRL.CurrencyId where RRL.PosId = :PosId and RRL.ReceiptId = :ReceiptId ";
                if (dbConnection.getDatabaseType() == DatabaseType.SYBASE) {
                    sql = "select RRL.CurrencyId as CurrencyId, RRL.Type as Type, RRL.Rate as Rate, RRL.Date as Date, RRL.TableNumber as TableNumber, C.ExternalId as ExternalId from ReceiptRateLog RRL join Currency C on C.CurrencyId = RRL.CurrencyId where RRL.PosId = :PosId and RRL.ReceiptId = :ReceiptId ";
                }

                ArrayList arrayList = new ArrayList();
                arrayList.add(SqlDbQueries.param("PosId", posId));
                arrayList.add(SqlDbQueries.param("ReceiptId", receiptId));

                // Each entry copies the logged rate, date, type and table number, and turns the
                // currency's external id into an integer CurrencyExtId.
                RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, sql, arrayList, (RowTransformer) null, false);

                if (refreshableView != null) {
                    StructValue structValue = new StructValue(DataType4.STRUCT);

                    while (refreshableView.next()) {

                        FieldAccessor zapis = refreshableView.getModel();

                        FieldStruct temp = new FieldStruct();
                        temp.set("CurrencyId", zapis.getInteger("CurrencyId"));
                        temp.set("Type", zapis.getInteger("Type"));
                        temp.set("Rate", zapis.getBigDecimal("Rate"));
                        temp.set("Date", zapis.getDateTime("Date"));
                        temp.set("TableNumber", zapis.getString("TableNumber"));

                        String externalId = zapis.getString("ExternalId");
                        if (externalId != null && externalId.trim().length() > 0) {
                            // A blank or null external id gives a null CurrencyExtId; a
                            // non-numeric one throws NumberFormatException, which passes by these
                            // catches.
                            temp.set("CurrencyExtId", new Integer(Integer.parseInt(externalId)));
                        } else {
                            temp.set("CurrencyExtId", (Integer) null);
                        }

                        structValue.add(temp);

                    }

                    fieldStruct.set("ReceiptRateLogEntries", structValue);
                }
            }

            fieldAccessor = fieldStruct;
            return fieldAccessor;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Reads the CCRateLog entries of one clearing, keyed by clearing id, cashier id and shift id,
     * in the same entry layout, with no document-type filter. The list is stored under the same
     * ReceiptRateLogEntries name as for receipts.
     */
    static FieldAccessor readCashierClearingRateLog(DbConnection dbConnection, boolean release, int ccid, int cashierId, int shiftId) throws DataExchangeException {
        try {

            FieldAccessor fieldAccessor = null;
            FieldStruct fieldStruct = new FieldStruct();

            String sql = "select CCRL.CurrencyId as CurrencyId, CCRL.Type as Type, CCRL.Rate as Rate, CCRL.Date as Date, CCRL.TableNumber as TableNumber, C.ExternalId as ExternalId from CCRateLog CCRL join Currency C on C.CurrencyId = CCRL.CurrencyId where CCRL.CCId = :dCCId and CCRL.CashierId = :dCashierId and CCRL.ShiftId = :dShiftId";
            ArrayList arrayList = new ArrayList();

            arrayList.add(SqlDbQueries.param("dCCId", ccid));
            arrayList.add(SqlDbQueries.param("dCashierId", cashierId));
            arrayList.add(SqlDbQueries.param("dShiftId", shiftId));

            RefreshableView refreshableView = SqlDbQueries.openRowIterator(dbConnection, sql, arrayList, (RowTransformer) null, false);

            if (refreshableView != null) {
                StructValue structValue = new StructValue(DataType4.STRUCT);

                while (refreshableView.next()) {
                    FieldAccessor zapis = refreshableView.getModel();
                    FieldStruct temp = new FieldStruct();

                    temp.set("CurrencyId", zapis.getInteger("CurrencyId"));
                    temp.set("Type", zapis.getInteger("Type"));
                    temp.set("Rate", zapis.getBigDecimal("Rate"));
                    temp.set("Date", zapis.getDateTime("Date"));
                    temp.set("TableNumber", zapis.getString("TableNumber"));

                    String externalId = zapis.getString("ExternalId");
                    if (externalId != null && externalId.trim().length() > 0) {
                        temp.set("CurrencyExtId", new Integer(Integer.parseInt(externalId)));
                    } else {
                        temp.set("CurrencyExtId", (Integer) null);
                    }

                    structValue.add(temp);

                }

                fieldStruct.set("ReceiptRateLogEntries", structValue);
            }

            fieldAccessor = fieldStruct;
            return fieldAccessor;
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                dbConnection.close();
            }
        }
    }

    /**
     * Writes ExtDokId into the ExternalId of one FiscalReport. The key carries the pos id first
     * and the report id second; without ExtDokId nothing is written.
     */
    static void updateFiscalReportExternalId(DbConnection connection, Value2 value2, FieldAccessor fieldAccessor, boolean release) throws DataExchangeException, SqlParseException {
        ArrayList parameters_list = SqlDbQueries.newParamList();
        try {
            if (fieldAccessor.hasField("ExtDokId") == false)
                return;

            String ExtDokId = fieldAccessor.getString("ExtDokId");
            String request = "update FiscalReport set ExternalId = :dExternalId where PosId = :dPosId and FiscalReportId = :dFiscalReportId";
            int[] value_vector = PosPremiumDb.getSessionProvider().getIntArray(value2);

            parameters_list.add(
                    SqlDbQueries.param("dPosId", value_vector[0]));
            parameters_list.add(
                    SqlDbQueries.param("dFiscalReportId", value_vector[1]));
            parameters_list.add(
                    SqlDbQueries.param("dExternalId", ExtDokId));

            SqlDbQueries.executeWrite(connection, request, parameters_list, "", false);
        } catch (SqlParseException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (release) {
                connection.close();
            }
        }
    }

    /**
     * Maps one receipt row of receiptSql into the full receipt record this class hands out: the
     * header (pos number, operator and customer external ids, totals), the currencies with their
     * payment forms, the items and the storno items with their VAT totals, and the loyalty
     * coupons, and the receipt linked to a pay-in, pay-out or correction (readLinkedReceiptForType,
     * 0 for other types). The first five flags are handed to readReceiptItems in its own order.
     */
    static class ReceiptDetailMapper implements RowTransformer {

        private final boolean petrol;
        private final boolean orgIndex;
        private final boolean lotClear;
        private final boolean receiptItemRelatedInfo;
        private final boolean tables;
        private final boolean linkedReceipt;
        /**
         * The dictionaries are built by the caller before the read and shared by every row this
         * mapper transforms.
         */
        private final ChangeListener2 vatRates;
        private final HashMap paymentForms;
        private final HashMap currencies;
        private final Integer posNumber;
        /**
         * Every transformed row runs further queries on this connection, so it must stay open
         * until mapping has finished.
         */
        private final DbConnection dbConnection;
        private final UdrIdFactory idFactory;

        ReceiptDetailMapper(boolean petrol, boolean orgIndex, boolean lotClear, boolean receiptItemRelatedInfo, boolean tables, boolean linkedReceipt,
                ChangeListener2 vatRates, HashMap paymentForms, HashMap currencies, Integer posNumber, DbConnection dbConnection, UdrIdFactory idFactory) {
            this.petrol = petrol;
            this.orgIndex = orgIndex;
            this.lotClear = lotClear;
            this.receiptItemRelatedInfo = receiptItemRelatedInfo;
            this.tables = tables;
            this.linkedReceipt = linkedReceipt;
            this.vatRates = vatRates;
            this.paymentForms = paymentForms;
            this.currencies = currencies;
            this.posNumber = posNumber;
            this.dbConnection = dbConnection;
            this.idFactory = idFactory;
        }

        @Override
        public Row mapColumns(Row columns) {
            Row newColumns = DataUtils.newBuilder();
            newColumns.putColumn("PosId", new ColumnDescriptor4(0, DataType4.INTEGER));
            newColumns.putColumn("SystemNumber", new ColumnDescriptor4(1, DataType4.INTEGER));
            newColumns.putColumn("Type", new ColumnDescriptor4(2, DataType4.INTEGER));
            newColumns.putColumn("ExtType", new ColumnDescriptor4(3, DataType4.INTEGER));
            newColumns.putColumn("DateTime", new ColumnDescriptor4(4, DataType4.DATE));
            newColumns.putColumn("DocNumber", new ColumnDescriptor4(5, DataType4.STRING));
            newColumns.putColumn("OperatorExtId", new ColumnDescriptor4(6, DataType4.STRING));
            newColumns.putColumn("AdditionalOperatorExtId", new ColumnDescriptor4(7, DataType4.STRING));
            newColumns.putColumn("CustomerId", new ColumnDescriptor4(8, DataType4.IDENTIFIER));
            newColumns.putColumn("CustomerExtId", new ColumnDescriptor4(9, DataType4.STRING));
            newColumns.putColumn("CustomerCardCode", new ColumnDescriptor4(10, DataType4.STRING));
            newColumns.putColumn("PostalCode", new ColumnDescriptor4(11, DataType4.STRING));
            newColumns.putColumn("TotalDiscount", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalBrutto", new ColumnDescriptor4(13, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalNetto", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalVat", new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
            newColumns.putColumn("DepositSold", new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
            newColumns.putColumn("DepositReturned", new ColumnDescriptor4(17, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalToPay", new ColumnDescriptor4(18, DataType4.BIGDECIMAL));
            newColumns.putColumn("ValueDiscount", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalBill", new ColumnDescriptor4(20, DataType4.BIGDECIMAL));
            newColumns.putColumn("TotalPrepaid", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
            newColumns.putColumn("ShiftId", new ColumnDescriptor4(22, DataType4.IDENTIFIER));
            newColumns.putColumn("PrinterNumber", new ColumnDescriptor4(23, DataType4.INTEGER));
            newColumns.putColumn("PrinterReportNumber", new ColumnDescriptor4(24, DataType4.INTEGER));
            newColumns.putColumn("PrinterStatus", new ColumnDescriptor4(25, DataType4.INTEGER));
            newColumns.putColumn("ExtPrinterNumber", new ColumnDescriptor4(26, DataType4.STRING));
            newColumns.putColumn("DiscountRoundupMethod", new ColumnDescriptor4(27, DataType4.INTEGER));
            newColumns.putColumn("PriceLevel", new ColumnDescriptor4(28, DataType4.INTEGER));
            newColumns.putColumn("Creation", new ColumnDescriptor4(29, DataType4.DATE));
            newColumns.putColumn("LastUpdate", new ColumnDescriptor4(30, DataType4.DATE));
            newColumns.putColumn("CurrencyInfo", new ColumnDescriptor4(31, DataType4.TABLE));
            newColumns.putColumn("DocItems", new ColumnDescriptor4(32, DataType4.TABLE));
            newColumns.putColumn("DeletedDocItems", new ColumnDescriptor4(33, DataType4.TABLE));
            newColumns.putColumn("VatRateInfo", new ColumnDescriptor4(34, DataType4.TABLE));
            newColumns.putColumn("DeletedVatRateInfo", new ColumnDescriptor4(35, DataType4.TABLE));
            newColumns.putColumn("AdditionalLoyaltyCoupon", new ColumnDescriptor4(36, DataType4.TABLE));
            // the linked receipt's number and the link's type, under the names the PC Market export reads
            newColumns.putColumn("linkToAnotherDoc", new ColumnDescriptor4(37, DataType4.INTEGER));
            newColumns.putColumn("LinkType", new ColumnDescriptor4(38, DataType4.INTEGER));
            newColumns.putColumn("BillInfo", new ColumnDescriptor4(39, DataType4.TABLE));
            // the receipt's number on its fiscal printer, as the file and PC Market exports read it
            newColumns.putColumn("FiscalNumber", new ColumnDescriptor4(40, DataType4.INTEGER));
            // the operator's name, which the PC Market export writes on a cash document
            newColumns.putColumn("OperatorName", new ColumnDescriptor4(41, DataType4.STRING));
            return newColumns;
        }

        @Override
        public Object[] transform(Row columns, Object[] data) throws DataException {
            // Slots not assigned below stay null, such as 8 and 9 for a receipt without a
            // customer.
            Object[] newData = new Object[42];
            // posid and ReceiptId are the raw database keys used for every subquery; slot 0 holds
            // the pos number instead.
            int posId = DataUtils.toInt(data[columns.getColumn("posid").getIndex()]);
            int receiptId = DataUtils.toInt(data[columns.getColumn("ReceiptId").getIndex()]);
            int type = DataUtils.toInt(data[columns.getColumn("Type").getIndex()]);
            try {
                newData[0] = posNumber;
                newData[1] = Integer.valueOf(receiptId);
                newData[2] = Integer.valueOf(type);
                // Missing numeric header values become 0 through integerZeroIfNull and
                // decimalZeroIfNull; PriceLevel is the one that stays null.
                newData[3] = integerZeroIfNull(DataUtils.toInteger(data[columns.getColumn("ExtType").getIndex()]));
                newData[4] = data[columns.getColumn("OperationDate").getIndex()];
                newData[5] = data[columns.getColumn("DocNumber").getIndex()];
                // OperatorExtId and OperatorName come from two runs of operatorSql for the same
                // operator; a missing operator gives an empty string in both.
                newData[6] = readOperatorExtId(DataUtils.toInt(data[columns.getColumn("OperatorId").getIndex()]), dbConnection);
                newData[7] = readAdditionalOperatorExtId(posId, receiptId, dbConnection, false);
                // the operator's family name, read with its external id's query (operatorSql)
                ArrayList operatorParams = new ArrayList();
                operatorParams.add(DbFactory.createParam(1, DataUtils.toInt(data[columns.getColumn("OperatorId").getIndex()])));
                FieldAccessor operator = DbFactory.readStructOrNull(dbConnection, operatorSql(), operatorParams, (RowTransformer) null, false);
                newData[41] = operator == null ? "" : operator.getString("FamilyName");
                // A receipt without a customer has neither a customer id nor an external id.
                Object customerId = data[columns.getColumn("CustomerId").getIndex()];
                // A customer id present on the row is turned into an identifier, and its external
                // id is read through CustomerDbFactory.
                if (customerId != null) {
                    Value2 customerKey = idFactory.intId(DataUtils.toInt(customerId));
                    newData[8] = customerKey;
                    newData[9] = CustomerDbFactory.readExternalId(customerKey, dbConnection, idFactory, false);
                }
                newData[10] = data[columns.getColumn("CustomerCard").getIndex()];
                newData[11] = data[columns.getColumn("PostalCode").getIndex()];
                newData[12] = decimalZeroIfNull(data[columns.getColumn("TotalDiscount").getIndex()]);
                newData[13] = decimalZeroIfNull(data[columns.getColumn("TotalBrutto").getIndex()]);
                newData[14] = decimalZeroIfNull(data[columns.getColumn("TotalNetto").getIndex()]);
                // TotalVat is derived as brutto minus netto after the zero defaults: 123.00 and
                // 100.00 give 23.00, and with both missing it is 0.
                newData[15] = DataUtils.toBigDecimal(newData[13]).subtract(DataUtils.toBigDecimal(newData[14]));
                newData[16] = decimalZeroIfNull(data[columns.getColumn("DepositSold").getIndex()]);
                newData[17] = decimalZeroIfNull(data[columns.getColumn("DepositReturned").getIndex()]);
                newData[18] = decimalZeroIfNull(data[columns.getColumn("TotalToPay").getIndex()]);
                newData[19] = decimalZeroIfNull(data[columns.getColumn("ValueDiscount").getIndex()]);
                newData[20] = decimalZeroIfNull(data[columns.getColumn("TotalBill").getIndex()]);
                newData[21] = decimalZeroIfNull(data[columns.getColumn("TotalPrepaid").getIndex()]);
                // the shift is identified by its register and number, as ReceiptExport reads it
                Integer shiftId = DataUtils.toInteger(data[columns.getColumn("ShiftId").getIndex()]);
                // A null ShiftId gives the factory's null identifier rather than a Java null.
                newData[22] = shiftId == null ? idFactory.nullId() : idFactory.pairId(posId, shiftId.intValue());
                newData[23] = integerZeroIfNull(DataUtils.toInteger(data[columns.getColumn("PrinterNumber").getIndex()]));
                // FiscalNumber repeats PrinterNumber after its zero default.
                newData[40] = newData[23];
                newData[24] = integerZeroIfNull(DataUtils.toInteger(data[columns.getColumn("PrinterReportNumber").getIndex()]));
                newData[25] = integerZeroIfNull(DataUtils.toInteger(data[columns.getColumn("PrinterStatus").getIndex()]));
                newData[26] = data[columns.getColumn("ExtPrinterNumber").getIndex()];
                newData[27] = integerZeroIfNull(DataUtils.toInteger(data[columns.getColumn("DiscountRoundupMethod").getIndex()]));
                newData[28] = DataUtils.toInteger(data[columns.getColumn("PriceLevel").getIndex()]);
                newData[29] = data[columns.getColumn("Creation").getIndex()];
                newData[30] = data[columns.getColumn("LastUpdate").getIndex()];

                // The pos and receipt parameters stay at indexes 0 and 1, as readReceiptCurrencies
                // and the coupon query expect.
                ArrayList params = new ArrayList();
                // Positional parameters 1 and 2 carry pos id and receipt id; the coupon query
                // below reuses the same list.
                params.add(DbFactory.createParam(1, posId));
                params.add(DbFactory.createParam(2, receiptId));
                newData[31] = readReceiptCurrencies(Integer.valueOf(posId), Integer.valueOf(receiptId), dbConnection, params, currencies, paymentForms);
                // the receipt's bills, each with the part of the payments that settles it
                ArrayList bills = pl.com.galnolix.pos72db.ReceiptBillDao.getBills(idFactory.pairId(posId, receiptId), dbConnection);
                // BillInfo is an empty table for a receipt without bills; otherwise ReceiptBillDao
                // combines the bills with the CurrencyInfo table built just before, so that table
                // must be read first.
                newData[39] = bills.isEmpty() ? new StructValue(DataType4.STRUCT)
                        : pl.com.galnolix.pos72db.ReceiptBillDao.addCurrencyInfo(bills, type, (StructValue) newData[31]);

                // Sold items go to DocItems and storno items to DeletedDocItems, each with its own
                // VAT totals by external rate id.
                ArrayList items = new ArrayList();
                // The item reader fills both lists and both VAT maps in one pass over the items;
                // the mapper's five item flags are handed on in readReceiptItems' parameter order.
                ArrayList stornoItems = new ArrayList();
                HashMap vatTotals = new HashMap();
                HashMap stornoVatTotals = new HashMap();
                readReceiptItems(Integer.valueOf(posId), Integer.valueOf(receiptId), dbConnection, vatRates, items, stornoItems, vatTotals, stornoVatTotals,
                        petrol, orgIndex, lotClear, receiptItemRelatedInfo, tables);
                newData[32] = toTable(items);
                newData[33] = toTable(stornoItems);
                newData[34] = toVatTable(vatTotals);
                newData[35] = toVatTable(stornoVatTotals);

                StructValue coupons = new StructValue(DataType4.STRING);
                // Coupon numbers are collected as a string table; a receipt without coupons gets
                // an empty one.
                RefreshableView couponView = DbFactory.readIterator(dbConnection, receiptCouponSql(), params, (RowTransformer) null, false);
                while (couponView.next()) {
                    coupons.add(couponView.getModel().getString("CouponNumber"));
                }
                newData[36] = coupons;

                // every exported receipt carries its link (0, 0 for a type without one): the
                // PC Market export reads it for each cash document
                int[] link = readLinkedReceiptForType(posId, receiptId, type, dbConnection);
                // The link slot holds only the receipt id of the target; its pos is not part of
                // the output.
                newData[37] = Integer.valueOf(passThrough(link[0]));
                newData[38] = Integer.valueOf(link[1]);
                return newData;
            } catch (SqlParseException e) {
                throw new DataException(e.getMessage(), e);
            }
        }

        /**
         * Copies the rows into a table in list order, which for items is ReceiptItemId order.
         */
        private static StructValue toTable(ArrayList rows) throws DataException {
            StructValue table = new StructValue(DataType4.STRUCT);
            for (int i = 0; i < rows.size(); i++) {
                table.add(rows.get(i));
            }
            return table;
        }

        /**
         * Builds one row per VAT external id, in HashMap iteration order, which is not fixed.
         */
        private static StructValue toVatTable(HashMap totals) throws DataException {
            StructValue table = new StructValue(DataType4.STRUCT);
            for (Object value : totals.values()) {
                VatSum total = (VatSum) value;
                FieldStruct fieldStruct = new FieldStruct();
                fieldStruct.set("VatRateExtId", total.vatRateExtId);
                fieldStruct.set("VatRateValue", total.vatRate);
                fieldStruct.set("TotalBrutto", total.brutto);
                fieldStruct.set("TotalNetto", total.netto);
                // the net and VAT of the rate under the names the receipt's readers use
                fieldStruct.set("Netto", total.netto);
                // Vat is brutto minus netto of the rate: 24.60 and 20.00 give 4.60.
                fieldStruct.set("Vat", total.brutto.subtract(total.netto));
                table.add(fieldStruct);
            }
            return table;
        }
    }
}
