package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DataException;
import unnamed.DataType3;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;

/**
 * Helper do wstawiania dokumentow sprzedazy do bazy danych.
 */
public class ReceiptDocumentBuilder {

    /**
     * Holds one document value shared by every caller of this static helper.
     */
    private static Value2 currentDocument = null;
    private static Integer cachedId = null;

    private static String insertReceiptBillSql =
        "INSERT INTO ReceiptBill"
        + "(ReceiptId,PosId,Value,Interest,Fee ,Issuer,Reason,Barcode,Type) "
        + "VALUES(?,?,?,?, ?,?,?,?,?)";

    private static String deleteReceiptVatSql =
        " DELETE FROM ReceiptVat WHERE ReceiptId = ? AND PosId= ? ";
    static String insertReceiptToReceiptSql =
        " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
    static String updateDocNrSql =
        "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
    static String insertAddReceiptOperatorSql = 
        " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

    /**
     * Saves a sales document with its items, linked receipts, descriptions and
     * payment plan, and returns its number and identifier.
     */
    @SuppressWarnings("unchecked")
    public static FieldAccessor createReceipt(FieldAccessor docData, DbConnection conn, String externalid, Value2 currentTerminal, Value2 currentOperator, Value2 currentShift, boolean generateReceiptNumber, DocumentType type, boolean useTransaction) throws SqlParseException {
        try {
            if (useTransaction) {
                beginTransaction(conn);
            }
            int docCounter = 0;
            int extType = 0;
            String docNr = "";

            CalendarDate docDate = DateFactory.now();
            int detached = 1;

            Pos72Receipt header = new Pos72Receipt();
            Set<String> excludes = new HashSet<>();
            String[] receiptHeaderExcludes = new String[]{"StoreId", "IsOffline", "CustomerCard", "PostalCode",
                "TotalPrepaid", "TotalBill", "PrinterNumber", "PrinterReportNumber","PendingOwner","DocumentSource","ExternalId"};
            for (String exclude : receiptHeaderExcludes) {
                excludes.add(exclude);
            }
            if (docData.isNull("ExtType")) {
                if (docData.getObject("ExtType") != null) {
                    extType = docData.getInteger("ExtType").intValue();
                }
            }
            // A DocId carrying a non-null value means an existing document is rewritten: its key
            // is reused, its dependent tables are cleared first, and no new counter or number is
            // taken.
            if (docData.isNull("DocId") && (docData.getValue("DocId") != null && (!docData.getValue("DocId").isNull()))) {
                detached = 0;
                docNr = docData.getString("DocNumber");
                Value2 currentDoc = docData.getValue("DocId");
                int[] temp = getCashDesk().toIntPair(currentDoc);
                header.setPosId(Integer.valueOf(temp[0]));
                header.setReceiptId(Integer.valueOf(temp[1]));
                // Dependent rows are deleted before the header is saved again so the items and
                // descriptions written below do not pile up on top of the old ones.
                deleteReceiptTables(currentDoc, conn);
                // OperatorId and ShiftId are left out of the header save so an existing document
                // keeps its original operator and shift.
                excludes.add("OperatorId");
                excludes.add("ShiftId");
            } else {
                header.setPosId(Integer.valueOf(getCashDesk().toInt(currentTerminal)));
                CalendarDate firstDayYear = DateFactory.now();
                try {
                    // The counter is looked up from January 1 of the current year. If setting the
                    // date fails, the error is printed and the current date is used as the start
                    // instead.
                    firstDayYear.setYmd(firstDayYear.getYear(), 1, 1);
                } catch (DateException e) {
                    e.printStackTrace();
                }
                // Without a document handler the counter comes straight from the database; with
                // one, any exception from the handler is wrapped in SqlParseException and rolls
                // back the whole save.
                if (getDocumentHandler() == null) {
                    docCounter = queryDocumentCounter(receiptTypeCode(type), extType, firstDayYear, conn, false, false);
                } else {
                    try {
                        docCounter = getDocumentHandler().process(type, extType, firstDayYear, false);
                    } catch (Exception ex) {
                        throw new SqlParseException(ex.getMessage(), ex);
                    }
                }
            }
            int customer = getCashDesk().toInt(docData.getValue("CustomerId"));
            int payer = getCashDesk().toInt(docData.getValue("TaxPayerId"));

            header.setOperatorId(Integer.valueOf(getCashDesk().toInt(currentOperator)));
            header.setShiftId(Integer.valueOf(getCashDesk().toIntPair(currentShift)[0]));
            header.setCustomerId(customer);
            header.setTaxPayerId(payer);
            header.setOperationDate(FieldGetter.getDate(docData, "DateOfIssue"));
            header.setType(Integer.valueOf(receiptTypeCode(type)));
            header.setExtType(extType);
            header.setTotalToPay(docData.getBigDecimal("TotalToPay"));
            header.setTotalDiscount(FieldGetter.getBigDecimal(docData, "TotalDiscount"));
            header.setValueDiscount(FieldGetter.getBigDecimal(docData, "ValueDiscount"));
            header.setTotalNetto(FieldGetter.getBigDecimal(docData, "TotalNetto"));
            header.setTotalBrutto(FieldGetter.getBigDecimal(docData, "TotalBrutto"));

            header.setDepositSold(FieldGetter.getBigDecimal(docData, "DepositSold"));
            header.setDepositReturned(FieldGetter.getBigDecimal(docData, "DepositReturned"));
            
            header.setDiscountRoundupMethod(readDiscountRoundupMethod(docData));
            // Save header.

            int[] selfKey = header.save(externalid, conn, false, excludes.toArray(new String[excludes.size()]));
            // This parameter list is filled but never passed on within this method.
            ArrayList baseReceipts = new ArrayList<>();
            baseReceipts.add(DbFactory.createParam(1, selfKey[1]));
            baseReceipts.add(DbFactory.createParam(2, getCashDesk().toInt(currentTerminal)));
            boolean kopiowaniZdalne = false;
            // Each linked receipt is written as a type 1 link from this document. External
            // receipts are first copied in as new documents under this terminal, operator and
            // shift, and the link points at that copy.
            if (docData.isNull("BaseReceipt")) {
                ValueList3 receipts = docData.getTable("BaseReceipt");
                for (int i = 0; i < receipts.size(); i++) {
                    FieldAccessor item = (FieldAccessor) receipts.getItem(i);
                    if (item.getBoolean("IsExternal")) {
                        // Once any linked receipt is external, linked-receipt rates are not
                        // applied at the end of the save.
                        kopiowaniZdalne = true;
                        Receipt2 dept;
                        dept = saveReceiptHeader(conn, item.getString("ExternalId"),
                            item.getStruct("OrgReceipt"), header.getPosId(), header.getOperatorId(), header.getShiftId());
                        ReceiptToReceipt right = new ReceiptToReceipt();
                        right.setPosId(selfKey[0]);
                        right.setReceiptId(selfKey[1]);
                        right.setType(1);
                        right.setPosId2(header.getPosId());
                        right.setReceiptId2(dept.getReceiptId());
                        right.save(true, conn, false);
                    } else {
                        Value2 baseDocId = item.getValue("ReceiptId");
                        ReceiptToReceipt right = new ReceiptToReceipt();
                        right.setPosId(selfKey[0]);
                        right.setReceiptId(selfKey[1]);
                        right.setType(1);
                        right.setPosId2(getCashDesk().toIntPair(baseDocId)[0]);
                        right.setReceiptId2(getCashDesk().toIntPair(baseDocId)[1]);
                        right.save(true, conn, false);
                    }
                }
            }
            Value2 docId = getCashDesk().fromIntPair(selfKey[0], selfKey[1]);
            // A number is assigned only to a newly created document; a rewritten one keeps the
            // DocNumber read from the input.
            if (detached != 0) {
                docNr = assignDocumentNumber(conn, type, extType, docCounter, docId, docDate, false);
            }
            // Update other header fields
            if ((detached != 0) && docData.isNull("DocNr")) {
                try {
                    if (false) {
                        throw (DataException) null;
                    }
                    docNr = docData.getString("DocNr");
                    ArrayList updateParams = new ArrayList<>();
                    if (docData.getString("DocNr") == null) {
                        updateParams.add(SqlDbQueries.nullParam("docNr", DataType3.STRING));
                    } else {
                        updateParams.add(SqlDbQueries.paramString("docNr", docNr));
                    }
                    updateParams.add(SqlDbQueries.paramInt("receiptId", selfKey[1]));
                    SqlDbQueries.executeWrite(conn, updateDocNrSql, updateParams, "", false);
                } catch (DataException e) {
                    throw new SqlParseException("Błąd podczas wypełniania pola 'DocNr' w tabeli 'Receipt': " + e.getMessage(), e);
                }
            }

            // Finished with receipt header.  Preparing return values.
            FieldStruct inv = new FieldStruct();
            // The same number and identifier go out under two key spellings each, so readers of
            // either key get the same values.
            inv.setString("InvoiceNumber", docNr);
            inv.setIdentifier("InvoiceId", docId);
            inv.setString("docNumber", docNr);
            inv.setIdentifier("docId", docId);
            inv.setInteger("DocCounter", Integer.valueOf(docCounter));
            // SystemNumber is the second half of the key, the receipt id, printed as a decimal
            // string.
            inv.setString("SystemNumber", Integer.toString(selfKey[1]));
            inv.setBoolean("IsDeleted", Boolean.valueOf(false));
             if (docData.isNull("VatRateInfo")) {
                writeVatRateInfo(docId, docData.getTable("VatRateInfo"), conn, getCashDesk(), true, false);
            } 

 
                // The payment plan always gets one entry. It falls due on PaymentToDate when that
                // date is given, otherwise on the date of issue.
                if (docData.isNull("PaymentToDate")
                && docData.getDate("PaymentToDate") != null) {
                PaymentPlanDao.savePaymentPlan(conn, docId, 1, DateFactory.fromDate(docData.getDate("PaymentToDate")),
                    docData.getInteger("PaymentFormType"), 1, 0, false);
            } else {
                PaymentPlanDao.savePaymentPlan(conn, docId, 1, DateFactory.fromDate(docData.getDate("DateOfIssue")),
                    docData.getInteger("PaymentFormType"), 1, 0, false);
            }

            // GTU groups are gathered across all items without duplicates, so each group appears
            // once in the combined description written after the loop.
            Set<String> produktyGrupa = new HashSet<>();
            ValueList3 docItems = docData.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                FieldAccessor docItem = (FieldAccessor) docItems.getItem(i);
                if (docItem.getObject("ProduktGrupaGTU") != null && !docItem.getString("ProduktGrupaGTU").isEmpty()) {
                    produktyGrupa.add(docItem.getString("ProduktGrupaGTU"));
                }
                ReceiptItem receiptItem = new ReceiptItem();
                // Maps document item to receipt item.
                receiptItem.setPosId(Integer.valueOf(selfKey[0]));
                receiptItem.setReceiptId(Integer.valueOf(selfKey[1]));
                receiptItem.setProductId(Integer.valueOf(getCashDesk().toInt(docItem.getValue("ProductId"))));
                // A tax-free item is stored with the marker rate -1 in place of its rate value.
                if (docItem.getInteger("VatRateTaxFree").intValue() == 1) {
                    receiptItem.setVatRate(TNumbersFactory.createNumber("-1"));
                } else {
                    receiptItem.setVatRate(docItem.getBigDecimal("VatRateValue"));
                }
                receiptItem.setProductType(docItem.getInteger("ProductType"));
                receiptItem.setBasePrice(TNumbersFactory.createNumber(docItem.getBigDecimal("BasePrice")));
                receiptItem.setPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("Price")));
                receiptItem.setDiscountType(docItem.getInteger("DiscountType"));
                receiptItem.setDiscountValue(TNumbersFactory.createNumber(docItem.getBigDecimal("DiscountValue")));
                receiptItem.setTotalDiscount(docItem.getBigDecimal("TotalDiscount"));
                receiptItem.setTotalBrutto(docItem.getBigDecimal("TotalBrutto"));
                receiptItem.setTotalNetto(docItem.getBigDecimal("TotalNetto"));
                receiptItem.setQuantity(docItem.getBigDecimal("Quantity"));
                receiptItem.setIsStorno(docItem.getInteger("Storno"));
                receiptItem.setIsReturn(docItem.getInteger("IsReturn"));
                // Optional item fields fall back to an empty string or zero when absent, so the
                // item row never receives a null for them.
                if (docItem.isNull("Barcode")) {
                    receiptItem.setBarcode(docItem.getString("Barcode"));
                } else {
                    receiptItem.setBarcode("");
                }
                if (docItem.isNull("PriceMin")) {
                    receiptItem.setPriceMin(docItem.getBigDecimal("PriceMin"));
                } else {
                    receiptItem.setPriceMin(TNumbersFactory.ZERO);
                }
                if (docItem.isNull("DiscountedPrice")) {
                    receiptItem.setDiscountedPrice(docItem.getBigDecimal("DiscountedPrice"));
                } else {
                    receiptItem.setDiscountedPrice(TNumbersFactory.ZERO);
                }
                if (docItem.isNull("ExternalId")) {
                    receiptItem.setExternalId(docItem.getString("ExternalId"));
                } else {
                    receiptItem.setExternalId("");
                }
                if (docItem.isNull("SellPrice")) {
                    receiptItem.setSellPrice(docItem.getBigDecimal("SellPrice"));
                } else {
                    receiptItem.setSellPrice(TNumbersFactory.ZERO);
                }

                // The item id returned here ties the item index texts below to this particular
                // item.
                int itemId = receiptItem.save(conn, conn.getDatabaseName(), false, new String[0]);

                if (docItem.isNull("ItemRelatedInfo")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ItemRelatedInfo"), 16, selfKey[0], selfKey[1], itemId, conn, false);
                }
                if (docItem.isNull("ItemRelatedInfoExt")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ItemRelatedInfoExt"), 19, selfKey[0], selfKey[1], itemId, conn, false);
                }
                if (docItem.isEmpty("ProduktGrupaGTU")) {
                    ReceiptItemIndexDao.insertItemIndexText(docItem.getString("ProduktGrupaGTU"), 27, selfKey[0], selfKey[1], itemId, conn, false);
                }

            }
            if (docData.isNull("AdditionalInfo")) {
                addReceiptDescriptions(docData.getStruct("AdditionalInfo"), conn, docId, getCashDesk().fromInt(selfKey[0]));
            }
            if (docData.isNull("Comment")) {
                String comment = docData.getString("Comment");
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 1, comment, false, false);
            }
            if (docData.isNull("DateOfSale")) {
                CalendarDate dosDate = DateFactory.fromDate(docData.getDate("DateOfSale"));
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 47, dosDate.format2("dd.MM.yyyy"), false, false);
            }
            if (isRemoteStockChange(docData)) {
                String shouldChangeStock = "NotChangeStockOnPcmSynchronization";
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 15, shouldChangeStock, false, false);
            }
            if (docData.isNull("PaidInPos")) {
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 54, (TNumbersFactory.createNumber(docData.getBigDecimal("PaidInPos")).toStringFormatted("0.00")), false, false);
            }

            if (docData.isNull("CustomerPrintData")) {
                Value2 document = getCashDesk().fromInt(selfKey[0]);
                FieldAccessor customer1 = docData.getStruct("CustomerPrintData");
                HashMap<Integer, String> customer2 = DocumentFactory4.toPrintMap(customer1);
                // For refund invoices only, the related-entity flag is added to the customer print
                // data under type 135, and to the payer print data under type 136 further down.
                if(customer1.isEmpty("IsPodmiotPowiazany") && type == DocumentType.RECEIPTREFUNDINVOICE){
                     customer2.put(135,customer1.getString("IsPodmiotPowiazany"));
                }
                for( Integer infoType : customer2.keySet() ){
                    String s = customer2.get(infoType);
                    writeReceiptDescription(conn, docId, document, infoType, s, false, false);
                }       
            }
            // Payer print data is written only when the payer differs from the customer, so the
            // same party is not described twice.
            if (docData.isNull("TaxPayerPrintData") && customer != payer) {
                Value2 document = getCashDesk().fromInt(selfKey[0]);
                FieldAccessor customer1 = docData.getStruct("TaxPayerPrintData");
                HashMap<Integer, String> customer2 = DocumentFactory4.toAltPrintMap(customer1);
                if(customer1.isEmpty("IsPodmiotPowiazany") && type == DocumentType.RECEIPTREFUNDINVOICE){
                     customer2.put(136,customer1.getString("IsPodmiotPowiazany"));
                }
                for( Integer infoType : customer2.keySet() ){
                    String s = customer2.get(infoType);
                    writeReceiptDescription(conn, docId, document, infoType, s, false, false);
                }
            }
            // These flags are written under the same types 135 and 136 as the refund-invoice print
            // data, so both may end up present for one document.
            if(docData.isEmpty("KontrahentPodmiotPowiazany") ){
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 135, docData.getObject("KontrahentPodmiotPowiazany").toString(), false, false);
            }
            if(docData.isEmpty("PlatnikPodmiotPowiazany") ){
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 136, docData.getObject("PlatnikPodmiotPowiazany").toString(), false, false);
            } 
            if (docData.isNull("PaymentFormType")) {
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 55, docData.getInteger("PaymentFormType").toString(), false, false);
            }
            if (docData.isNull("SklepBankNazwa")) {
                String comment = docData.getString("SklepBankNazwa");
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 119, comment, false, false);
            }
            if (docData.isNull("SklepKontoBankowe")) {
                String comment = docData.getString("SklepKontoBankowe");
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 120, comment, false, false);
            }
            if (docData.isNull("FakturaInna")) {
                writeReceiptDescription(conn, docId, getCashDesk().fromInt(selfKey[0]), 121, "1", false, false);
            }
            // Groups are joined with commas in HashSet iteration order. For example, groups A and
            // B give "A,B" or "B,A". The result is saved as a type 125 description.
            if (!produktyGrupa.isEmpty()) {
                String tab = "";
                Iterator vatIterator = produktyGrupa.iterator();
                while (vatIterator.hasNext()) {
                    if (tab.length() > 0) {
                        tab += ",";
                    }
                    String it = (String) vatIterator.next();
                    tab += it;
                }
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new Pos72ReceiptDescription();
                disc.setPosId(Integer.valueOf(selfKey[0]));
                disc.setReceiptId(Integer.valueOf(selfKey[1]));
                disc.setDescType(Integer.valueOf(125));
                disc.setDescription(tab);
                disc.saveDescription(conn, "", false, new String[0]);
            }
             // Each payment-form line is stored as a currency row holding its form id and its
             // value.
             if (docData.isNull("PaymentFormInvoice") && docData.getTable("PaymentFormInvoice").size() > 0) {
                Value2 document = getCashDesk().fromInt(selfKey[0]);
                for(int i=0;i<docData.getTable("PaymentFormInvoice").size();i++){
                    FieldAccessor paymentItem = (FieldAccessor) docData.getTable("PaymentFormInvoice").getItem(i);
                    writeReceiptCurrency(conn, docId, document, paymentItem.getValue( "PaymentFormId" ),((TNumbersFactory.createNumber(paymentItem.getBigDecimal("PaymentFormValue")))), "", false, false);
                }
            }
            // Rates from linked receipts are applied last, once every item and link row already
            // exists.
            if (!kopiowaniZdalne) {
                applyLinkedReceiptRates(conn, false, false, getCashDesk().toIntPair(docId)[0], getCashDesk().toIntPair(docId)[1]);
            }
            if (useTransaction) {
                commitTransaction(conn);
            }
            return inv;
        } catch (Throwable e) {
            if (useTransaction) {
                rollbackTransaction(conn);
            }
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            // The connection is closed here whenever generateReceiptNumber is true, whether the
            // save committed, rolled back or threw, so a caller passing true must not reuse conn
            // afterwards.
            if (generateReceiptNumber) {
                conn.close();
            }
        }
    }

    /**
     * Zapisuje dokument zewnetrzny wraz z pozycjami i opisami.
     */
    @SneakyThrows
    private static Receipt2 saveReceiptHeader(DbConnection conn, String externalId, FieldAccessor docData, Integer storeId, Integer agent, Integer terminal) {
        // Every failure is rethrown wrapped in an undeclared Exception.
        try {
            String description1 = null;
            Integer description2 = null;
            if (docData.isNull("SystemNumber")) {
                description1 = docData.getString("SystemNumber");
            }
            if (docData.isNull("PosNumber")) {
                description2 = docData.getInteger("PosNumber");
            }

            Receipt2 header = new Receipt2();
            header.setPosId(storeId);
            header.setOperatorId(agent);
            header.setShiftId(terminal);
            header.setCustomerId((Integer) null);
            header.setTaxPayerId((Integer) null);

            header.setTotalToPay(docData.getBigDecimal("TotalToPay"));
            header.setTotalBrutto(docData.getBigDecimal("TotalBrutto"));
            header.setTotalNetto(docData.getBigDecimal("TotalNetto"));
            header.setTotalDiscount(docData.getBigDecimal("TotalDiscount"));
            header.setTotalPrepaid(docData.getBigDecimal("TotalPrepaid"));
            header.setTotalBill(docData.getBigDecimal("TotalBill"));
            header.setValueDiscount(TNumbersFactory.createNumber(docData.getBigDecimal("ValueDiscount")));
            header.setIsActive(1);
            // The copy gets fixed values: active, type 34, and zero counters, printer fields and
            // extended type.
            header.setType(34);
            header.setDocNr(docData.getString("DocNumber"));
            header.setOperationDate(DateFactory.fromDate(docData.getDate("DateTime")));
            header.setDepositSold(docData.getBigDecimal("DepositSold"));
            header.setDepositReturned(docData.getBigDecimal("DepositReturned"));
            header.setPriceLevel(docData.getInteger("PriceLevel"));

            header.setPrinterStatus(0);
            header.setPrinterReportNumber(0);
            header.setIsPending(0);

            header.setExtType(0);
            header.setDocCounter(0);
            header.setPrinterNumber(0);
            header.setDiscountRoundupMethod(0);
            header.setPendingOwner((String) null);
            header.setExternalId(externalId);
            // Items are collected first and saved only after the header, because each item needs
            // the header's generated PosId and ReceiptId.
            ArrayList<ReceiptItem2> receiptItems = new ArrayList<>();
            ValueList3 docItems = docData.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                FieldAccessor docItem = (FieldAccessor) docItems.getItem(i);
                ReceiptItem2 item = new ReceiptItem2();

                item.setProductId(getCashDesk().toInt(docItem.getValue("ProductId")));
                item.setVatRate(TNumbersFactory.createNumber(docItem.getBigDecimal("VatRateValue")));
                item.setProductType(docItem.getInteger("ProductType"));
                item.setBasePrice(TNumbersFactory.createNumber(docItem.getBigDecimal("BasePrice")));
                item.setPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("Price")));
                item.setDiscountType(docItem.getInteger("DiscountType"));
                item.setDiscountValue(TNumbersFactory.createNumber(docItem.getBigDecimal("DiscountValue")));
                item.setQuantity(TNumbersFactory.createNumber(docItem.getBigDecimal("Quantity")));
                item.setTotalBrutto(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalBrutto")));
                item.setTotalNetto(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalNetto")));
                item.setTotalDiscount(TNumbersFactory.createNumber(docItem.getBigDecimal("TotalDiscount")));
                item.setIsStorno(docItem.getInteger("Storno"));
                item.setIsReturn(docItem.getInteger("IsReturn"));
                item.setBarcode(docItem.getString("Barcode"));
                item.setSellPrice(TNumbersFactory.createNumber(docItem.getBigDecimal("SellPrice")));
                item.setPriceMin(TNumbersFactory.createNumber(docItem.getBigDecimal("PriceMin")));
                if (docItem.isNull("ExternalId")) {
                    item.setExternalId(docItem.getString("ExternalId"));
                }
                receiptItems.add(item);
            }
            // Save header.
            header.save(true, conn, false);
            for (int i = 0; i < receiptItems.size(); i++) {
                ReceiptItem2 kupowanyReceiptItem = (ReceiptItem2) receiptItems.get(i);
                kupowanyReceiptItem.setPosId(header.getPosId());
                kupowanyReceiptItem.setReceiptId(header.getReceiptId());
                kupowanyReceiptItem.save(true, conn, false);
            }
            // PosNumber and SystemNumber from the source document are kept as type 115 and type
            // 116 descriptions.
            if (description2 != null) {
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                disc.setPosId(header.getPosId());
                disc.setReceiptId(header.getReceiptId());
                disc.setDescType(Integer.valueOf(115));
                disc.setDescription(Integer.toString(description2.intValue()));
                disc.saveDescription(conn, "", false, new String[0]);
            }
            if (description1 != null) {
                pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                disc.setPosId(header.getPosId());
                disc.setReceiptId(header.getReceiptId());
                disc.setDescType(Integer.valueOf(116));
                disc.setDescription(description1);
                disc.saveDescription(conn, "", false, new String[0]);
            }
            // A failure writing the NIP or the unique till number is only printed, so the copy is
            // still returned without that description.
            try {
                if (docData.isEmpty("CUSTOMERNIP")) {
                    pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                    disc.setPosId(header.getPosId());
                    disc.setReceiptId(header.getReceiptId());
                    disc.setDescType(Integer.valueOf(34));
                    disc.setDescription(docData.getString("CUSTOMERNIP"));
                    disc.saveDescription(conn, "", false, new String[0]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            try {
                if (docData.isEmpty("NrUnikatowyKasy")) {
                    pl.com.galnolix.pos72db.Pos72ReceiptDescription disc = new pl.com.galnolix.pos72db.Pos72ReceiptDescription();
                    disc.setPosId(header.getPosId());
                    disc.setReceiptId(header.getReceiptId());
                    disc.setDescType(Integer.valueOf(99));
                    disc.setDescription(docData.getString("NrUnikatowyKasy"));
                    disc.saveDescription(conn, "", false, new String[0]);
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            // The date of the linked invoice is stored in the format yyyy.MM.dd, while DateOfSale
            // above uses dd.MM.yyyy.
            if (docData.isNull("InvoiceInfo")) {

                FieldAccessor docItem = docData.getStruct("InvoiceInfo");
                CalendarDate invoiceDate = DateFactory.fromDate(docItem.getDate("DocumentDate"));
                String invoiceNumber = docItem.getString("DocumentNumber");
                String externalId2 = docItem.getString("ExternalId");
                addDescription(conn, header.getPosId().intValue(), header.getReceiptId().intValue(), invoiceNumber, invoiceDate.format2("yyyy.MM.dd"), externalId2);
            }
            return header;
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        }
    }


}
