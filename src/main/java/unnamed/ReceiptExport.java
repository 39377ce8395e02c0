/*
 * Turns a receipt record, read field by field through FieldAccessor, into a DocumentDraft that
 * DocumentSaver2 stores, and reads stored documents back into receipt-shaped FieldStruct values.
 * buildReceiptDocument prepares the header with DocumentQueries and maps the receipt Type to a
 * header type and VAT mode. It then lets buildReceiptData fill the draft, with prices from
 * loadPriceMap, VAT rows from buildVatRates and loyalty rows from addRuleItem or
 * addPointsOrDiscount, saves it, and reports item quantities to the StockChangeBuffer when
 * options.mandatory is set. buildReceiptInfo and buildSalesInfo go the other way for a central or
 * a shop document, marking on each item the quantity already returned by active linked documents
 * of type 8. loadBatchHandling and hasBatchHandling look up product batch handling through
 * hasOpenBatch, and the document builders pass any failure on through rethrow so that checked
 * exceptions need no throws clause.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Exports receipts into Pc Market documents and builds receipt information structures
 * from stored documents.
 */
public class ReceiptExport {

    /**
     * Passes every argument unchanged, in the same order, to buildReceiptDocument. The options
     * object is modified on the way: ruleNumber may take the shop number, and requiresCard is
     * cleared for documents that already exist, so the caller sees those changes afterwards.
     */
    public static FieldStruct exportReceipt(FieldAccessor data, Logger2 lg, DocumentContext udrctx, FieldAccessor salesSpot, CashStateUpdater stateEngine, PointsRuleOptions options, StockChangeBuffer warehouse, DbConnection conn) {
        // Returns whatever the builder returns, including null for receipt types that have no
        // mapping.
        return buildReceiptDocument(data, lg, udrctx, salesSpot, stateEngine, options, warehouse, conn);
    }

    /**
     * Builds the document draft from the receipt row, writes it through {@link ReceiptWriter}
     * and, when {@code options.mandatory} is set, records the stock changes of its items.
     *
     * @return the writer result, or {@code null} when the document type is not handled
     */
    public static FieldStruct buildReceiptDocument(FieldAccessor data, Logger2 lg, DocumentContext udrctx,
            FieldAccessor salesSpot, CashStateUpdater stateEngine, PointsRuleOptions options, StockChangeBuffer warehouse,
            DbConnection conn) {
        // The outer try turns anything thrown, including the checked Exception built in the inner
        // catch, into an unchecked throw through rethrow, so the method declares no exceptions.
        try {
            try {
                // The product code mode stays Brak unless the record carries a non-null
                // PclNumerKasy. It then becomes TylkoKodyDlugie, and it becomes TakzeKodyKrotkie
                // when PclSzukajKodyKrotkie equals 1. Later steps read the mode to choose the
                // operator, the unit handling, the customer ids and the tax texts.
                BarcodeMode productCodeMode = BarcodeMode.Brak;
                // Stays -1 when no shop number is given. The value is later passed to
                // CashierClearingService.buildRecord for new documents.
                int dShopNumber = -1;
                if(data.hasField("PclNumerKasy") && data.getObject("PclNumerKasy") != null){
                    productCodeMode = BarcodeMode.TylkoKodyDlugie;
                    if(data.hasField("PclNumerSklepu") && data.getObject("PclNumerSklepu") != null){
                        dShopNumber = data.getInteger("PclNumerSklepu");
                        options.ruleNumber = dShopNumber;
                    }
                    if(data.hasField("PclSzukajKodyKrotkie") && data.getObject("PclSzukajKodyKrotkie") != null && data.getInteger("PclSzukajKodyKrotkie").intValue() == 1){
                        productCodeMode = BarcodeMode.TakzeKodyKrotkie;
                    }
                }

                // From here on, most header values are read from the prepared accessor and not
                // from the raw data argument. Only the PclNumerKasy, PclNumerSklepu and
                // PclSzukajKodyKrotkie checks above use data directly.
                FieldAccessor zlHeader = DocumentQueries.prepareReceiptUpdate(data, lg, conn);
                new FieldStruct();
                Integer posId = zlHeader.getInteger("PosId");

                // The operator comes from OperatorExtId only in Brak mode. In any other mode it is
                // replaced below by the id that User.findMinActiveId returns.
                int dPaymentId = udrctx.getConverter().parseOperatorExtId(zlHeader.getString("OperatorExtId"));

                if ( productCodeMode != BarcodeMode.Brak) {
                    dPaymentId = User.findMinActiveId(conn, false);
                }

                // Defaults to 1 when the header has no non-null IsActive. The value ends up in the
                // shift flags as kind.
                int statusfv = 1;
                if(zlHeader.hasField("IsActive") && zlHeader.getObject("IsActive") != null){
                    statusfv = zlHeader.getInteger("IsActive");
                }
                // The sales spot is checked only after the header was prepared. The exception
                // thrown here goes through the catch at the end, which rolls back an open
                // transaction before wrapping the message.
                if ( salesSpot == null) {
                    throw new Exception("Nie można zapisać dokumentu do bazy Pc Market poniewa" + "ż to stanowisko nie jest zdefiniowane.");
                }

                // kasid  określa Id kasy //
                Integer kasid = salesSpot.getInteger("kasaid");
                // magid  określa Id magazynu //
                int magid = salesSpot.getInteger("magid");

                // The receipt Type selects the header type, the VAT mode and sometimes the print
                // category. For example, Type 13 gives header type 28, VAT mode 4 and
                // metJakFaktura, and Type 2 gives 59 with VAT mode 0.
                int docType = zlHeader.getInteger("Type");

                DocumentType5 printCategory = DocumentType5.metJakParagon;
                int pClReceiptID;
                int vatMode;
                switch(docType){
                    case 1:{
                        pClReceiptID = 21;
                        vatMode = 4;
                    }break;
                    case 2:{
                        pClReceiptID = 59;
                        vatMode = 0;
                    }break;
                    case 18:{
                        pClReceiptID = 77;
                        vatMode = 4;
                    }break;
                    case 17:{
                        pClReceiptID = 55;
                        vatMode = 4;
                    }break;
                    case 13:{
                        pClReceiptID = 28;
                        vatMode = 4;
                        printCategory = DocumentType5.metJakFaktura;
                    }break;
                    case 14:{
                        pClReceiptID = 5;
                        vatMode = 4;
                        printCategory = DocumentType5.metJakFaktura;
                    }break;
                    case 15:{
                        pClReceiptID = 10;
                        vatMode = 4;
                        printCategory = DocumentType5.metJakPZ;
                    }break;
                    case 20:{
                        pClReceiptID = 996;
                        vatMode = 0;
                    }break;
                    case 29:{
                        pClReceiptID = 112;
                        vatMode = 4;
                    }break;
                    case 1025:{
                        pClReceiptID = 129;
                        vatMode = 0;
                    }break;
                    // An unmapped Type returns null before any draft is built or saved. No stock
                    // change is recorded and no rollback runs.
                    default:{
                        return null;
                    }
                }
                // docId works as a flag. It is 1 for a new document and 0 when the header names an
                // existing DokId, which is then reloaded into avatar. diskontowanie is true for
                // new documents; for existing ones it is false unless IsChangeIstw says otherwise.
                int docId = 1;
                boolean diskontowanie = true;
                DepositDocument avatar = new DepositDocument();
                if(zlHeader.hasField("DokId")){
                    avatar.reload(zlHeader.getInteger("DokId").intValue(), conn, false);
                    diskontowanie = false;
                    if(zlHeader.hasField("IsChangeIstw")){
                        diskontowanie = zlHeader.getBoolean("IsChangeIstw");
                    }
                    docId = 0;
                }

                // For an existing document, requiresCard is cleared before buildReceiptData runs.
                // That stops the receipt record from being built and makes the locked shift flag
                // false.
                if(docId == 0){
                    options.requiresCard = false;
                }
                // Resolved before the draft is built, from diskontowanie, the VAT mode and the
                // header. It is later copied into the shift flags as printed.
                boolean printed = PrintLineFactory.resolvePrinted(diskontowanie, vatMode, zlHeader, conn);
                // Argument order matters here. options.requiresCard becomes rs2,
                // options.includePoints becomes changeBuffer, and options.printOnReceipt becomes
                // fullDetails inside buildReceiptData. The operator id goes in as px and the
                // mapped header type goes in as pHeaderType.
                DocumentDraft adx = buildReceiptData(conn, udrctx, kasid.intValue(), magid, dPaymentId, pClReceiptID, vatMode, options.requiresCard, printCategory, zlHeader, options.includePoints, options.printOnReceipt, lg, productCodeMode);

                if(docId == 0){
                    // The draft takes the DokId of the reloaded document instead of leaving it
                    // unset, and only existing documents get the PaymentsHistory text below.
                    adx.parameters.setDokId(avatar.getDokId());
                    try{
                        // keeps the DataException handler below valid
                        if (false) {
                            throw (DataException) null;
                        }
                        // The payment history text is added with meaning 106 to the draft's text
                        // list after buildReceiptData has filled that list. A DataException raised
                        // while reading it is swallowed, so the document is saved without the
                        // text.
                        String item = zlHeader.getString("PaymentsHistory");
                        DocumentText otherDokDesc = new DocumentText();
                        otherDokDesc.setTekst(item);
                        otherDokDesc.setZnaczenie(106);
                        adx.taxes.add(otherDokDesc);
                    }catch(DataException err){
                    }
                }

                if(docId != 0){
                    // Only new documents get a main item from CashierClearingService. The record
                    // is built from the Receipt type, PosId, SystemNumber, the shop number (or -1)
                    // and the receipt date.
                    adx.mainItem = CashierClearingService.buildRecord( DocumentType3.Receipt, posId.intValue(), zlHeader.getInteger("SystemNumber").intValue(), dShopNumber, DateFactory.fromDate(zlHeader.getDate("DateTime")), conn);
                }
                // The option fields are copied onto differently named flags. includeDiscounts
                // becomes cancelled, includePoints becomes sent, requiresCard becomes locked,
                // allowRefund becomes reversed, label becomes note, hidden becomes archived and
                // mandatory becomes verified. Renaming either side must keep this mapping.
                ShiftFlags sx = new ShiftFlags();
                sx.kind = statusfv;
                sx.printed = printed;

                sx.number = options.ruleNumber;
                sx.cancelled = options.includeDiscounts;
                sx.sent = options.includePoints;
                sx.locked = options.requiresCard;
                sx.reversed = options.allowRefund;
                sx.note = options.label;
                sx.archived = options.hidden;
                sx.verified = options.mandatory;

                // The save runs before the stock loop. If it throws, no change reaches the
                // StockChangeBuffer and the catch below rolls back.
                FieldStruct result = DocumentSaver2.saveDocument(adx, lg, stateEngine, sx, conn);
                if(options.mandatory){
                    for(int i = 0; i < adx.payments.size(); i++){
                        DocumentPosition position = (DocumentPosition) adx.payments.get(i);
                        if(position.category != null){
                            INumber number = TNumbersFactory.ZERO;
                            // The quantity depends on the position type. Type 1 uses IloscPlus,
                            // type 2 uses IloscPlus minus IloscMinus, and type 4 uses IloscPlus
                            // negated; any other type keeps zero. For example, a type 2 position
                            // with plus 5 and minus 2 reports 3.
                            switch(position.category.getTypPoz()){
                                case 1:
                                    number = position.category.getIloscPlus();
                                    break;
                                case 2:
                                    number = position.category.getIloscPlus().subtract(position.category.getIloscMinus());
                                    break;
                                case 4:
                                    number = position.category.getIloscPlus().negate();
                                    break;
                                default:
                                    break;
                            }
                            // Zero quantities and product types 2 and 3 are not reported. The
                            // change is recorded under adx.mode, the warehouse id that
                            // buildReceiptData stored.
                            if(!number.isZero() && position.category.getTypTowaru() != 2 && position.category.getTypTowaru() != 3){
                                warehouse.addChange(adx.mode, position.category.getTowId(), number);
                            }
                        }
                    }
                }
                return result;
            } catch (Throwable err) {
                if (conn.isConnected()) {
                    conn.rollbackIfActive();
                }
                throw new Exception(err.getMessage(), err);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds a receipt description from the stored document dokId: header totals, register
     * number, customer, texts, items with already returned quantities, and any linked invoice. The
     * finally block closes the connection when bZamykacPolaczenie is true, on success and on
     * failure alike.
     */
    public static FieldStruct buildReceiptInfo(DbConnection conn, int dokId, boolean bZamykacPolaczenie) {
        try {
            FieldStruct result = new FieldStruct();
            try {
                ArrayList texts = new ArrayList<>();
                DepositDocument document = DepositDocument.loadById(dokId, conn, false);
                // The customer and register links may be absent. Both are checked for null before
                // use, so PosNumber and the customer fields are then simply left out.
                DocContractor customer = DocContractor.findByDocId(conn, dokId, false);
                DocCashRegister cashRegisterLink = DocCashRegister.findByDocId(conn, dokId, false);
                if (cashRegisterLink != null) {
                    result.put("PosNumber", CashRegister.findById(conn, cashRegisterLink.getCashRegisterId(), false).getNumber());
                }
                RefreshableView rows = DocumentText.queryByDocId(conn, document.getDokId().intValue(), false);
                while (rows.next()) {
                    texts.add(new DocumentText(rows.getModel()));
                }
                rows.close();
                // ExternalId is the stored document id as text, and IsExternal is always true in
                // this method's result.
                result.put("ExternalId", Integer.toString(dokId));
                result.put("IsExternal", Boolean.TRUE);
                // Param5 holds what buildReceiptData stored from the record's
                // DiscountRoundupMethod, so the value comes back under the same name.
                result.put("DiscountRoundupMethod", document.getParam5());
                result.put("DocNumber", document.getNrDok());
                // DocId and OperatorId are not taken from the document. Each comes from a new
                // UdrIdFactoryProvider id, so every call returns fresh values.
                result.put("DocId", UdrIdFactoryProvider.create().nextId());
                result.put("DocCounter", Integer.valueOf(0));
                result.put("OperatorId", UdrIdFactoryProvider.create().nextId());
                // Param3 is the time of day in seconds that buildReceiptData computes as
                // hours*3600+minutes*60+seconds. For example, 14:05:30 is stored as 50730 and is
                // recombined here with the document date.
                result.put("DateTime", document.getData().withTimeOfDay(document.getParam3()).toDate());
                result.put("DepositSold", document.getKwota1().asBigDecimal());
                result.put("DepositReturned", document.getKwota2().asBigDecimal());
                result.put("TotalDiscount", document.getKwota3().asBigDecimal());
                result.put("TotalToPay", document.getDoZaplaty().asBigDecimal());
                result.put("TotalVat", document.getPodatek().asBigDecimal());
                // Param2 is the value that buildReceiptData takes from the second element of the
                // shift id for header types 21, 112 and 129, or 0 otherwise.
                result.put("Printernumber", Integer.valueOf(document.getParam2()));
                // TotalNetto adds deposit sold and subtracts deposit returned from the stored net.
                // For example, net 102, Kwota1 3 and Kwota2 1 give 104. TotalBrutto then adds
                // TotalVat to that result.
                result.put("TotalNetto", document.getNetto().add(document.getKwota1()).subtract(document.getKwota2()).asBigDecimal());
                result.put("TotalBrutto", result.getBigDecimal("TotalNetto").add(result.getBigDecimal("TotalVat")));
                if (customer != null) {
                    result.put("CustomerExtId", Integer.toString(customer.getContractorId()));
                    result.put("CustomerCardCode", Counterparty.loadById(conn, Integer.valueOf(customer.getContractorId()), false).getCardCode());
                }
                // The meaning 120 text is the one buildReceiptData writes from
                // DocumentDescription.CustomerNip.
                DocumentText nipText = DocumentText.findByKey(conn, dokId, 120, false);
                if (nipText != null) {
                    result.put("CustomerNip", nipText.getTekst());
                }
                ArrayList currencyTexts = new ArrayList<>();
                for (int i = 0; i < texts.size(); i++) {
                    DocumentText text = (DocumentText) texts.get(i);
                    // Texts with meaning 1000 or above are gathered for CurrencyInfo. A meaning 16
                    // text split on semicolons gives SystemNumber from its third part when the
                    // first part is rt in any case; for example, rt;7;42 yields 42. split always
                    // returns at least one element, so parts[0] exists.
                    if (text.getZnaczenie() >= 1000) {
                        currencyTexts.add(text.getTekst());
                    } else if (text.getZnaczenie() == 16) {
                        String[] parts = text.getTekst().split("[;]");
                        if (parts[0].equalsIgnoreCase("rt") && parts.length >= 3) {
                            result.put("SystemNumber", Integer.valueOf(Integer.parseInt(parts[2])));
                        }
                    }
                }
                result.put("CurrencyInfo", PrintLineFactory.buildCurrencyInfo(currencyTexts));
                // quantities already refunded by linked refund documents, per product
                HashMap refunded = new HashMap<>();
                // Only linked documents of type 8 with Aktywny equal to 1 count. Their item net
                // quantities are summed per TowId, so two such documents returning 2 and 3 of one
                // product give 5.
                ArrayList links = DocumentDependency.findByPreviousDocId(dokId, conn, false);
                for (int i = 0; i < links.size(); i++) {
                    DepositDocument linked = DepositDocument.loadById(((DocumentDependency) links.get(i)).getDokId(), conn, false);
                    if (linked.getTypDok() == 8 && linked.getAktywny() == 1) {
                        ArrayList linkedItems = Category2.findAllSorted(linked.getDokId().intValue(), conn, false);
                        for (int k = 0; k < linkedItems.size(); k++) {
                            INumber number = (INumber) refunded.get(((Category2) linkedItems.get(k)).getTowId());
                            INumber number1;
                            if (number == null) {
                                number1 = ((Category2) linkedItems.get(k)).netQuantity();
                            } else {
                                number1 = number.add(((Category2) linkedItems.get(k)).netQuantity());
                            }
                            refunded.put(((Category2) linkedItems.get(k)).getTowId(), number1);
                        }
                    }
                }
                // The summed quantity is spread over this document's items of the same product in
                // the order findAllSorted returns them. Each item gets at most its own net
                // quantity, and the rest carries over. For example, 5 returned over two items of 3
                // gives 3 and then 2.
                ArrayList items = Category2.findAllSorted(dokId, conn, false);
                StructValue docItems = new StructValue(DataType4.STRUCT);
                for (int i = 0; i < items.size(); i++) {
                    FieldStruct itemStruct = PrintLineFactory.itemToStruct((Category2) items.get(i));
                    INumber number = (INumber) refunded.get(((Category2) items.get(i)).getTowId());
                    if (number != null) {
                        INumber number1;
                        // When the returned amount exceeds this item, the item is capped at its
                        // own quantity and the remainder stays in the map. Otherwise the whole
                        // rest is used here and the entry becomes null, so later items of that
                        // product get no AlreadyRefundedQuantity field.
                        if (number.compareTo(((Category2) items.get(i)).netQuantity()) > 0) {
                            itemStruct.put("AlreadyRefundedQuantity", ((Category2) items.get(i)).netQuantity().asBigDecimal());
                            number1 = number.subtract(((Category2) items.get(i)).netQuantity());
                        } else {
                            itemStruct.put("AlreadyRefundedQuantity", number.asBigDecimal());
                            number1 = null;
                        }
                        refunded.put(((Category2) items.get(i)).getTowId(), number1);
                    }
                    docItems.add(itemStruct);
                }
                result.put("DocItems", docItems);
                // The meaning 22 text has semicolon-separated parts. The first is the invoice
                // document id, the second a date in yyyyMMdd form and the third the invoice
                // number. Customer and tax payer are then read for the invoice document.
                DocumentText invoiceText = DocumentText.findByKey(conn, dokId, 22, false);
                if (invoiceText != null) {
                    String[] parts = invoiceText.getTekst().split("[;]");
                    int invoiceId = Integer.parseInt(parts[0]);
                    CalendarDate invoiceDate = DateFactory.parse("yyyyMMdd", parts[1]);
                    FieldStruct invoice = new FieldStruct();
                    invoice.put("DateTime", invoiceDate.toDate());
                    invoice.put("DocNumber", parts[2]);
                    invoice.put("DocId", UdrIdFactoryProvider.create().nextId());
                    invoice.put("ExtDokId", Integer.valueOf(invoiceId));
                    DocContractor invoiceCustomer = DocContractor.findByDocId(conn, invoiceId, false);
                    if (invoiceCustomer != null) {
                        invoice.put("CustomerExtId", Integer.valueOf(invoiceCustomer.getContractorId()));
                    }
                    // The additional contractor with meaning 1 on the invoice becomes
                    // TaxPayerExtId when present.
                    DocAdditionalContractor taxPayer = DocAdditionalContractor.findByDocIdAndMeaning(invoiceId, 1, conn, false);
                    if (taxPayer != null) {
                        invoice.put("TaxPayerExtId", Integer.valueOf(taxPayer.getContractorId()));
                    }
                    result.put("InvoiceInfo", invoice);
                }
                try {
                    // A missing meaning 253 text, or any other exception here, is ignored, so
                    // NrUnikatowyKasy is then absent from the result.
                    result.put("NrUnikatowyKasy", DocumentText.findByKey(conn, dokId, 253, false).getTekst());
                } catch (Exception err) {
                }
            } catch (Throwable err) {
                // The stack trace is printed and the failure rewrapped with its message. The
                // finally still closes the connection when asked to.
                err.printStackTrace();
                throw new Exception(err.getMessage(), err);
            } finally {
                if (bZamykacPolaczenie) {
                    conn.close();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the same kind of receipt description as buildReceiptInfo, for a shop document found
     * by the pair (dokId, rok). Shop product ids are translated to the local shop's product ids
     * through the central product id. Items that cannot be translated are left out, and
     * JestTowarNierozpoznany is set in the result when that happens.
     */
    public static FieldStruct buildSalesInfo(DbConnection conn, int sklepId, int dokId, int rok, boolean bZamykacPolaczenie) {
        try {
            FieldStruct result = new FieldStruct();
            boolean unrecognizedProduct = false;
            try {
                // An unknown shop ends the method with a result that holds only
                // SklepNierozpoznany. The return inside the try still runs the finally, so the
                // connection is closed when bZamykacPolaczenie is true.
                Shop shop = Shop.findByStoreNumberLocked(conn, sklepId, true, false);
                if (shop == null) {
                    result.put("SklepNierozpoznany", Boolean.valueOf(true));
                    return result;
                }
                ArrayList texts = new ArrayList<>();
                ShopDocument document = ShopDocument.findDocument(conn, dokId, rok, false);
                // PosNumber is filled only when the document records a shop cash register id. It
                // is looked up with the document's own shop id.
                if (document.getSklepKasaId() != null) {
                    result.put("PosNumber", Integer.valueOf(ShopCashRegister.findCashRegister(conn, document.getSklepId(), document.getSklepKasaId().intValue(), false).getNumer()));
                }
                // Text rows are copied out of the view before it is closed, as in
                // buildReceiptInfo.
                RefreshableView rows = ShopDocText.queryTexts(conn, document.getSklepId(), document.getSklepDokId(), false);
                while (rows.next()) {
                    texts.add(new ShopDocText(rows.getModel()));
                }
                rows.close();
                // The external id combines the shop id and the shop document id that the caller
                // found (dokId and rok), for example "3:15".
                result.put("ExternalId", Integer.toString(dokId) + ":" + Integer.toString(rok));
                result.put("IsExternal", Boolean.TRUE);
                // IsKK is set only by this method, not by buildReceiptInfo.
                result.put("IsKK", Boolean.TRUE);
                result.put("DiscountRoundupMethod", Integer.valueOf(document.getParam5()));
                result.put("DocNumber", document.getNrDok());
                result.put("DocId", UdrIdFactoryProvider.create().nextId());
                result.put("DocCounter", Integer.valueOf(0));
                result.put("OperatorId", UdrIdFactoryProvider.create().nextId());
                result.put("DateTime", document.getData().withTimeOfDay(document.getParam3()).toDate());
                result.put("DepositSold", document.getKwota1().asBigDecimal());
                result.put("DepositReturned", document.getKwota2().asBigDecimal());
                result.put("TotalDiscount", document.getKwota3().asBigDecimal());
                result.put("TotalToPay", document.getDoZaplaty().asBigDecimal());
                result.put("TotalVat", document.getPodatek().asBigDecimal());
                result.put("TotalNetto", document.getNetto().add(document.getKwota1()).subtract(document.getKwota2()).asBigDecimal());
                result.put("TotalBrutto", result.getBigDecimal("TotalNetto").add(result.getBigDecimal("TotalVat")));
                try {
                    // Unlike the other texts, the unique number is read from the central
                    // DocumentText table using the document's DokId. Any failure leaves the field
                    // out.
                    result.put("NrUnikatowyKasy", DocumentText.findByKey(conn, document.getDokId().intValue(), 253, false).getTekst());
                } catch (Exception err) {
                }
                // The card comes from the document's shop counterparty. CustomerExtId is set only
                // when that card's central counterparty also exists as a counterparty of the local
                // shop. CustomerCardCode is set whenever the card was found.
                if (document.getSklepKontrId() != null) {
                    ShopCounterparty card = ShopCounterparty.findById(conn, Integer.valueOf(document.getSklepId()), document.getSklepKontrId(), false);
                    if (card.getCounterpartyId() != null) {
                        ShopCounterparty localCard = ShopCounterparty.findByShopAndCounterparty(conn, shop.getId(), card.getCounterpartyId(), false);
                        if (localCard != null) {
                            result.put("CustomerExtId", Integer.toString(localCard.getShopCounterpartyId().intValue()));
                        }
                    }
                    result.put("CustomerCardCode", card.getCardCode());
                }
                ArrayList currencyTexts = new ArrayList<>();
                for (int i = 0; i < texts.size(); i++) {
                    ShopDocText text = (ShopDocText) texts.get(i);
                    if (text.getMeaning() >= 1000) {
                        currencyTexts.add(text.getText());
                    } else if (text.getMeaning() == 16) {
                        String[] parts = text.getText().split("[;]");
                        if (parts[0].equalsIgnoreCase("rt") && parts.length >= 3) {
                            result.put("SystemNumber", Integer.valueOf(Integer.parseInt(parts[2])));
                        }
                    }
                }
                result.put("CurrencyInfo", PrintLineFactory.buildCurrencyInfo(currencyTexts));
                // quantities already refunded by linked refund documents, per local product
                HashMap refunded = new HashMap<>();
                // Returned quantities are summed per local product id. Each item of a linked
                // document is translated from shop product to central product to local product. A
                // failed translation sets the unrecognized flag and that quantity is not counted.
                ArrayList links = ShopDocDependency.findByPrevious(dokId, rok, conn, false);
                for (int i = 0; i < links.size(); i++) {
                    ShopDocDependency link = (ShopDocDependency) links.get(i);
                    ShopDocument linked = ShopDocument.findDocument(conn, link.getShopId(), link.getShopDocId(), false);
                    if (linked.getTypDok() == 8 && linked.getAktywny() == 1) {
                        ArrayList linkedItems = StoreDocumentItem.findItems(conn, linked.getSklepId(), linked.getSklepDokId(), false);
                        for (int k = 0; k < linkedItems.size(); k++) {
                            int productId = ((StoreDocumentItem) linkedItems.get(k)).getSklepTowId();
                            Integer centralProductId = ShopProduct.findProductIdByShopTow(conn, Integer.valueOf(linked.getSklepId()), Integer.valueOf(productId), false);
                            if (centralProductId != null) {
                                Integer localProductId = ShopProduct.findProductId(conn, shop.getId(), centralProductId, false);
                                if (localProductId != null) {
                                    INumber number = (INumber) refunded.get(localProductId);
                                    INumber number1;
                                    if (number == null) {
                                        number1 = ((StoreDocumentItem) linkedItems.get(k)).netQuantity();
                                    } else {
                                        number1 = number.add(((StoreDocumentItem) linkedItems.get(k)).netQuantity());
                                    }
                                    refunded.put(localProductId, number1);
                                } else {
                                    unrecognizedProduct = true;
                                }
                            } else {
                                unrecognizedProduct = true;
                            }
                        }
                    }
                }
                // Items are handled as in buildReceiptInfo, but keyed by the local product id.
                // ProductExtId is replaced with that id as text, and untranslatable items are
                // skipped with the unrecognized flag set.
                ArrayList items = StoreDocumentItem.findItems(conn, dokId, rok, false);
                StructValue docItems = new StructValue(DataType4.STRUCT);
                for (int i = 0; i < items.size(); i++) {
                    StoreDocumentItem item = (StoreDocumentItem) items.get(i);
                    Integer centralProductId = ShopProduct.findProductIdByShopTow(conn, Integer.valueOf(dokId), Integer.valueOf(item.getSklepTowId()), false);
                    if (centralProductId != null) {
                        Integer localProductId = ShopProduct.findProductId(conn, shop.getId(), centralProductId, false);
                        if (localProductId != null) {
                            FieldStruct itemStruct = PrintLineFactory.salesItemToStruct(item);
                            itemStruct.put("ProductExtId", Integer.toString(localProductId.intValue()));
                            INumber number = (INumber) refunded.get(localProductId);
                            if (number != null) {
                                INumber number1;
                                // Same capping as in buildReceiptInfo: the item gets at most its
                                // own net quantity, and a null entry means nothing is left for
                                // later items of the product.
                                if (number.compareTo(((StoreDocumentItem) items.get(i)).netQuantity()) > 0) {
                                    itemStruct.put("AlreadyRefundedQuantity", ((StoreDocumentItem) items.get(i)).netQuantity().asBigDecimal());
                                    number1 = number.subtract(((StoreDocumentItem) items.get(i)).netQuantity());
                                } else {
                                    itemStruct.put("AlreadyRefundedQuantity", number.asBigDecimal());
                                    number1 = null;
                                }
                                refunded.put(localProductId, number1);
                            }
                            docItems.add(itemStruct);
                        } else {
                            unrecognizedProduct = true;
                        }
                    } else {
                        unrecognizedProduct = true;
                    }
                }
                result.put("DocItems", docItems);
                // The first part of the shop invoice text may carry a shop id. For example, 4:812
                // gives ExtSklepId 4 and ExtDokId 812, while a plain 812 gives only ExtDokId. The
                // date and number parts follow as in buildReceiptInfo.
                ShopDocText invoiceText = ShopDocText.findText(conn, dokId, rok, 22, false);
                if (invoiceText != null) {
                    String[] parts = invoiceText.getText().split("[;]");
                    Integer invoiceShopId = null;
                    Integer invoiceId;
                    if (parts[0].contains(":")) {
                        String[] ids = parts[0].split("[:]");
                        invoiceShopId = Integer.parseInt(ids[0]);
                        invoiceId = Integer.parseInt(ids[1]);
                    } else {
                        invoiceId = Integer.parseInt(parts[0]);
                    }
                    CalendarDate invoiceDate = DateFactory.parse("yyyyMMdd", parts[1]);
                    FieldStruct invoice = new FieldStruct();
                    invoice.put("DateTime", invoiceDate.toDate());
                    invoice.put("DocNumber", parts[2]);
                    invoice.put("DocId", UdrIdFactoryProvider.create().nextId());
                    if (invoiceShopId != null) {
                        invoice.put("ExtSklepId", invoiceShopId);
                    }
                    invoice.put("ExtDokId", invoiceId);
                    result.put("InvoiceInfo", invoice);
                }
                // The flag is added only when true, so callers must treat its absence as false.
                if (unrecognizedProduct) {
                    result.put("JestTowarNierozpoznany", Boolean.valueOf(true));
                }
            } catch (Throwable err) {
                err.printStackTrace();
                throw new Exception(err.getMessage(), err);
            } finally {
                if (bZamykacPolaczenie) {
                    conn.close();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the in-memory {@link DocumentDraft} from the receipt row: header values, items,
     * payments, descriptive texts, loyalty rules, deleted items, rate logs and bills.
     */
    private static DocumentDraft buildReceiptData(DbConnection conn, DocumentContext udrctx, int kasid,
            int magid, int px, int pHeaderType, int vatType, boolean rs2,
            DocumentType5 printCategory, FieldAccessor raw, boolean changeBuffer,
            boolean fullDetails, Logger2 lg, BarcodeMode productCodeMode) {
        // The shop number picks the market type that filters loyalty rule ids. -1 gives
        // LoyaltyPoint and any positive value gives ApiMarket. Zero, any other negative value, or
        // no value keeps PCMarket.
        try {
            MarketType marketType = MarketType.PCMarket;
            if(raw.hasField("PclNumerSklepu") && raw.getObject("PclNumerSklepu") != null){
                int dMarketType = raw.getInteger("PclNumerSklepu");
                if(dMarketType == -1){
                    marketType = MarketType.LoyaltyPoint;
                }else if(dMarketType > 0){
                    marketType = MarketType.ApiMarket;
                }
            }
            ExternalIdMapper converter = udrctx.getConverter();

            // The draft keeps PosId as ownerId, SystemNumber as lineCount, the register id as
            // totalCount and the warehouse id as mode. buildReceiptDocument later uses mode as the
            // stock change key.
            DocumentDraft doc = new DocumentDraft();
            doc.ownerId = raw.getInteger("PosId");
            doc.lineCount = raw.getInteger("SystemNumber");
            doc.totalCount = kasid;
            doc.mode = magid;

            // A VatMarkup of 1 later sets Opcja7 to 1 on both the main header and the
            // deleted-items document. Any other value leaves it 0.
            int rsRound = 0;
            if(raw.hasField("IsFromMM")){
                doc.cancelled = raw.getBoolean("IsFromMM");
            }
            if(raw.hasField("isFormulaUpdatePrice")){
                doc.exported = raw.getBoolean("isFormulaUpdatePrice");
            }
            if(raw.hasField("VatMarkup") && raw.getObject("VatMarkup") != null){
                rsRound = raw.getInteger("VatMarkup");
            }

            if(raw.hasField("docNumber") && raw.getObject("docNumber") != null){
                // docNumber becomes the draft comment only when it is present as a String. Other
                // types are ignored.
                if(raw.getObject("docNumber") instanceof String){
                    doc.comment = raw.getString("docNumber");
                }
            }

            ValueList3 tabStr = raw.getTable("DocItems");
            ValueList3 DeletedDocItems = raw.getTable("DeletedDocItems");
            ValueList3 statusNazwy = raw.getTable("CurrencyInfo");

            // The value discount allocation is computed once from the whole record and passed to
            // buildReceiptItems. Deleted items are built later without it.
            HashMap wiersze = ValueDiscountAllocator.allocateValueDiscount(raw, RateSource.DataExchange_Receipt);

            // Two price maps are loaded, one for the current items and one for the deleted items,
            // each keyed by product id for the draft's warehouse.
            HashMap mapaTow = loadPriceMap(tabStr, fullDetails, magid, converter, conn);
            HashMap mapaTowDeleted = loadPriceMap(DeletedDocItems, fullDetails, magid, converter, conn);

            ArrayList listaPoz = PrintLineFactory.buildReceiptItems(tabStr, converter, conn, wiersze, vatType, mapaTow, printCategory, pHeaderType, changeBuffer, productCodeMode);

            for(int i = 0; i < listaPoz.size(); i++){
                DocumentPosition poz = new DocumentPosition();
                FieldStruct elem = (FieldStruct) listaPoz.get(i);
                poz.category = new Category2(elem);
                // Without fullDetails, the warehouse price and cost value of the category are
                // cleared before saving.
                if(!fullDetails){
                    poz.category.setCenaMag(null);
                    poz.category.setCostValue(null);
                }
                // The text components, parent link and group text are built only when
                // DocumentTextPosition.isTableExists() is true. Without it, positions still get
                // their active flag, loyalty rows, order and unit.
                if(DocumentTextPosition.isTableExists()){
                    String bn;
                    DocumentTextPosition t;

                    bn = "Barcode";
                    // A non-empty barcode becomes a meaning 1 text and the position label.
                    if(elem.hasField(bn) && elem.getString(bn).length() > 0){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(1);
                        t.setTekst(elem.getString(bn));
                        poz.components.add(t);
                        poz.label = elem.getString(bn);
                    }

                    bn = "GroupGTU";
                    // This check uses hasValue where the neighbouring fields use hasField. When both
                    // Barcode and GroupGTU are set, the GTU value ends up in poz.label because
                    // it is assigned second.
                    if(elem.hasValue(bn) && elem.getString(bn).length() > 0){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(54);
                        t.setTekst(elem.getString(bn));
                        poz.components.add(t);
                        poz.label = elem.getString(bn);
                    }

                    bn = "ProductName";
                    // The product name is stored as a meaning 37 text and does not touch the
                    // label.
                    if(elem.hasField(bn) && elem.getString(bn).length() > 0){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(37);
                        t.setTekst(elem.getString(bn));
                        poz.components.add(t);
                    }

                    bn = "ParentReceiptItemId";
                    // The parent is searched only among positions already added to doc.payments,
                    // so a parent item must come before its child. Its category becomes
                    // parentCategory and a meaning 33 surcharge text holds the parent's Kolejnosc.
                    if(elem.hasField(bn)){
                        int parentId = elem.getInteger(bn);

                        for(int k = 0; k < doc.payments.size(); k++){
                            DocumentPosition parent = (DocumentPosition)doc.payments.get(k);
                            // Unboxing order assumes every earlier position got a non-null
                            // ReceiptItemId. That value is assigned near the end of each
                            // iteration.
                            if(parent.order.intValue() == parentId){
                                poz.parentCategory = parent.category;
                                poz.surcharge = new DocumentTextPosition();
                                poz.surcharge.setZnaczenie(33);
                                poz.surcharge.setTekst(Integer.toString(parent.category.getKolejnosc()));
                                break;
                            }
                        }
                    }

                    bn = "PowiazanieWieluPozycji1"
                            ;
                    // A non-empty multi-position link becomes the position's discount text with
                    // meaning 22. It is not added to components.
                    if(elem.hasField(bn) && elem.getString(bn).length() > 0){
                        poz.discount = new DocumentTextPosition();
                        poz.discount.setZnaczenie(22);
                        poz.discount.setTekst(elem.getString(bn));
                    }

                    bn = "VatRateVMOrgValue"
                            ;
                    // The original VAT rate value is stored as a meaning 38 text formatted with
                    // the pattern 0.0000.
                    if(elem.hasField(bn) && elem.getBigDecimal(bn) != null){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(38);
                        t.setTekst(TNumbersFactory.createNumber(elem.getBigDecimal(bn)).toStringFormatted("0.0000"));
                        poz.components.add(t);
                    }

                    bn = "IloscZgrzewek";
                    // IloscZgrzewek is read whenever the field exists, even without a null check.
                    // It is stored as a meaning 47 text with at most four decimals.
                    if(elem.hasField(bn)){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(47);
                        t.setTekst(TNumbersFactory.createNumber(elem.getBigDecimal(bn)).toStringFormattedNoTrailingZeros(4));
                        poz.components.add(t);
                    }

                    bn = "GastroComments";
                    // The three gastro and advance fields become meaning 49, 50 and 53 texts. Each
                    // is passed through StringUtils.truncate with 255.
                    if(elem.hasField(bn) && elem.getObject(bn) != null){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(49);
                        t.setTekst(StringUtils.truncate(elem.getString(bn), 255));
                        poz.components.add(t);
                    }

                    bn = "SentToKitchen";
                    if(elem.hasField(bn) && elem.getObject(bn) != null){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(50);
                        t.setTekst(StringUtils.truncate(elem.getString(bn), 255));
                        poz.components.add(t);
                    }

                    bn = "ReceiptAdvanceID";
                    if(elem.hasField(bn) && elem.getObject(bn) != null){
                        t = new DocumentTextPosition();
                        t.setZnaczenie(53);
                        t.setTekst(StringUtils.truncate(elem.getString(bn), 255));
                        poz.components.add(t);
                    }
                }

                // IsLotClear is read without a hasField check, so every item row must carry it.
                // IsLotStoreClear defaults to false when absent.
                boolean isLotClear = elem.getBoolean("IsLotClear");
                boolean isLotStoreClear = false;
                if(elem.hasField("IsLotStoreClear")){
                    isLotStoreClear = elem.getBoolean("IsLotStoreClear");
                }

                boolean dWartoscIstw;

                // Only product types 0 and 1 can be active. For example, TypTowaru 2 makes the
                // position inactive even when no lot flag is set.
                if(elem.getInteger("TypTowaru").intValue() != 0 && elem.getInteger("TypTowaru").intValue() != 1){
                    dWartoscIstw = false;
                }else{
                    dWartoscIstw = true;
                }

                // A position is active only when neither lot flag is set and the product type
                // allowed it. Each later check runs only while the position is still active.
                poz.active = !isLotClear;
                if(poz.active){
                    poz.active = !isLotStoreClear;
                }
                if(poz.active){
                    poz.active = dWartoscIstw;
                }

                String bn = "PcLoyaltyInfo";
                // Loyalty rows are filtered by the prefix of ExternalRuleId. PCMarket skips ids
                // starting with P or L, ApiMarket keeps only P ids and LoyaltyPoint keeps only L
                // ids, and replaceFirst strips that leading letter. For example, P17 under
                // ApiMarket becomes rule 17, while under PCMarket it is skipped.
                if(elem.hasField(bn) && elem.getTable(bn) != null){
                    ValueList3 tablica = elem.getTable(bn);
                    for(int j = 0; j < tablica.size(); j++){
                        FieldAccessor rowItem = (FieldAccessor) tablica.getItem(j);
                        String externalRuleId = FieldGetter.getString(rowItem, "ExternalRuleId");
                        if(marketType == MarketType.PCMarket){
                            if(externalRuleId.startsWith("P") || externalRuleId.startsWith("L")){
                                continue;
                            }
                        }else if(marketType == MarketType.ApiMarket){
                            if(!externalRuleId.startsWith("P")){
                                continue;
                            }
                            externalRuleId = externalRuleId.replaceFirst("P", "");
                        }else if(marketType == MarketType.LoyaltyPoint){
                            if(!externalRuleId.startsWith("L")){
                                continue;
                            }
                            externalRuleId = externalRuleId.replaceFirst("L", "");
                        }

                        RegulaDocItem attr = new RegulaDocItem();
                        // There is no catch here, so an id that does not parse after filtering
                        // aborts the whole export. The LoyaltyPointsTable loop further down
                        // swallows such failures instead.
                        attr.setRegulaId(Integer.valueOf(Integer.parseInt(externalRuleId)));
                        attr.setTekst(FieldGetter.getString(rowItem, "Str1"));
                        attr.setTyp(FieldGetter.getInt(rowItem, "Type"));
                        attr.setWartosc(TNumbersFactory.createNumber(FieldGetter.getBigDecimal(rowItem, "Number1")));
                        poz.items.add(attr);
                    }
                }

                // ReceiptItemId becomes the position order. Later child items compare their
                // ParentReceiptItemId against it.
                poz.order = elem.getInteger("ReceiptItemId");

                // Units are built only for header types 21, 59, 5 and 28. Outside Brak mode, the
                // unit takes the category's product id.
                if(pHeaderType == 21 || pHeaderType == 59 || pHeaderType == 5 || pHeaderType == 28){
                    poz.unit = PrintLineFactory.buildUnit((FieldAccessor)tabStr.getItem(i), udrctx);
                    if(productCodeMode != BarcodeMode.Brak){
                        if(poz.unit != null){
                            poz.unit.setTowId(poz.category.getTowId());
                        }
                    }
                }

                doc.payments.add(poz);
            }

            // The receipt date-time is converted once. Copies of it serve as the three document
            // dates, and its time fields give Param3.
            CalendarDate rd2 = DateFactory.fromDate(raw.getDate("DateTime"));
            // Przepisanie danych dokumentu do obiektów nagłówka //
            doc.parameters.setKwota1(TNumbersFactory.ZERO);
            // Every amount starts at zero. Kwota1 to Kwota3 are overwritten later for all types,
            // while Kwota4 to Kwota12 keep zero unless the header type is 21, 75, 112 or 129.
            doc.parameters.setKwota2(TNumbersFactory.ZERO);
            doc.parameters.setKwota3(TNumbersFactory.ZERO);
            doc.parameters.setKwota4(TNumbersFactory.ZERO);
            doc.parameters.setKwota5(TNumbersFactory.ZERO);
            doc.parameters.setKwota6(TNumbersFactory.ZERO);
            doc.parameters.setKwota7(TNumbersFactory.ZERO);
            doc.parameters.setKwota8(TNumbersFactory.ZERO);
            doc.parameters.setKwota9(TNumbersFactory.ZERO);
            doc.parameters.setKwota10(TNumbersFactory.ZERO);
            doc.parameters.setKwota11(TNumbersFactory.ZERO);
            doc.parameters.setKwota12(TNumbersFactory.ZERO);

            doc.parameters.setTerminPlat(0);
            //przypisanie id magazynu dla paragonu
            doc.parameters.setMagId(magid);
            doc.parameters.setUzId(px);
            doc.parameters.setDiscountMode(0);
            doc.parameters.setTypDok(pHeaderType);
            doc.parameters.setNrDok("");
            doc.parameters.setKolejnyWDniu(0);
            doc.parameters.setData(rd2.copy());
            doc.parameters.setDataDod(rd2.copy());
            doc.parameters.setDataPom(rd2.copy());

            doc.parameters.setParam1(0);
            doc.parameters.setParam2(0);
            // Param3 is the time of day in seconds. For example, 14:05:30 gives 14*3600+5*60+30 =
            // 50730, and Param4 gets the same value.
            doc.parameters.setParam3(rd2.getHour() * 3600 + rd2.getMinute() * 60 + rd2.getSecond());
            doc.parameters.setParam6(0);
            // DiscountRoundupMethod is unboxed without a check, so the record must carry it.
            // buildReceiptInfo returns this Param5 under the same name.
            doc.parameters.setParam5(raw.getInteger("DiscountRoundupMethod").intValue());
            doc.parameters.setParam4(doc.parameters.getParam3());
            doc.parameters.setFormaPlat(0);
            doc.parameters.setCenyZakBrutto(0);
            doc.parameters.setCenySpBrutto(1);
            doc.parameters.setPoziomCen(1);

            // Header type 55 uses net sales prices and price level 4. Every other type keeps gross
            // sales prices and level 1 unless the record gives a non-null PriceLevel.
            if(pHeaderType == 55){
                doc.parameters.setCenySpBrutto(0);
                doc.parameters.setPoziomCen(4);
            }else{
                if(raw.hasField("PriceLevel") && raw.getInteger("PriceLevel") != null){
                    Integer h2 = raw.getInteger("PriceLevel");
                    doc.parameters.setPoziomCen(h2.intValue());
                }
            }

            doc.parameters.setNettoUslugi(TNumbersFactory.ZERO);
            doc.parameters.setPodatekUslugi(TNumbersFactory.ZERO);
            doc.parameters.setNettoDetUslugi(TNumbersFactory.ZERO);
            doc.parameters.setPodatekDetUslugi(TNumbersFactory.ZERO);
            doc.parameters.setNettoMagUslugi(TNumbersFactory.ZERO);
            doc.parameters.setPodatekMagUslugi(TNumbersFactory.ZERO);
            doc.parameters.setRabatProc(TNumbersFactory.ZERO);
            doc.parameters.setPaymentOrdinal(0);
            // The discount rate is TotalDiscount divided by TotalBrutto plus TotalDiscount, with
            // precision argument 4. For example, brutto 90 and discount 10 give 10/100 = 0.1.
            // Header type 10 skips this step.
            if(pHeaderType != 10){
                if(raw.getBigDecimal("TotalDiscount") != BigDecimal.ZERO){
                    INumber pZReport = TNumbersFactory.createNumber(raw.getBigDecimal("TotalBrutto"));
                    INumber upust = TNumbersFactory.createNumber(raw.getBigDecimal("TotalDiscount"));
                    INumber wartoscKoncowa = pZReport.add(upust);
                    // A zero denominator leaves RabatProc at the zero set above instead of
                    // dividing.
                    if(wartoscKoncowa.compareTo(TNumbersFactory.ZERO) != 0){
                        INumber rabat = upust.divideStd(wartoscKoncowa, 4);
                        doc.parameters.setRabatProc(rabat.asBigDecimal());
                    }
                }
            }

            // The net amount adds deposit sold and removes deposit returned. For example,
            // TotalNetto 100, returned 1 and sold 3 give 102.
            BigDecimal Nettopot = raw.getBigDecimal("TotalNetto");
            Nettopot = Nettopot.subtract(raw.getBigDecimal("DepositReturned")).add(raw.getBigDecimal("DepositSold"));

            // For header types 55 and 77, the net is replaced by the sum of BasePrice times
            // Quantity over rows that have a BasePrice. For example, 2 x 5.00 and 1 x 3.00 give
            // 13.00. Rows without a BasePrice add nothing.
            if(pHeaderType == 55
                    || pHeaderType == 77){
                INumber lt = TNumbersFactory.ZERO;
                INumber wart;
                INumber by;
                for(int i = 0; i < tabStr.size(); i++){
                    FieldAccessor bo = (FieldAccessor)tabStr.getItem(i);

                    if(bo.hasField("BasePrice") && bo.getBigDecimal("BasePrice") != null){
                        wart = TNumbersFactory.createNumber(bo.getBigDecimal("BasePrice"));
                        by = TNumbersFactory.createNumber(bo.getBigDecimal("Quantity"));
                        wart = wart.multiply(by);

                        lt = lt.add(wart);
                    }
                }
                // Without changeBuffer, the sum is also recorded as a type -1 point entry and
                // added to pointsTotal. It is negated for type 55, so the example gives -13.00
                // there.
                if(!changeBuffer){
                    DocPoint ult = new DocPoint();
                    ult.setType(-1);
                    ult.setDate(DateFactory.now().copy());
                    ult.setAmount(pHeaderType == 55 ? lt.negate() : lt);

                    doc.pointsTotal = doc.pointsTotal.add(ult.getAmount());
                    doc.groups.add(ult);
                }
                Nettopot = lt.asBigDecimal();
            }

            doc.parameters.setOpcja1(0);
            doc.parameters.setOpcja2(0);
            doc.parameters.setOpcja3(0);

            // TotalBill and TotalPrePaid are read without hasField checks. A positive TotalBill
            // together with changeBuffer changes DoZaplaty and the payment table below.
            doc.totalBill = TNumbersFactory.createNumber(raw.getBigDecimal("TotalBill"));
            doc.totalPrePaid = TNumbersFactory.createNumber(raw.getBigDecimal("TotalPrePaid"));

            if(raw.hasField("TotalBillCount")){
                doc.totalBillCount = raw.getInteger("TotalBillCount");
            }
            if(raw.hasField("TotalPCLCouponUsed")){
                doc.couponsUsed = raw.getInteger("TotalPCLCouponUsed");
            }
            if(raw.hasField("TotalPCLCouponValue")){
                doc.couponsValue = TNumbersFactory.createNumber(raw.getBigDecimal("TotalPCLCouponValue"));
            }
            if(raw.hasField("TotalItemQuantity")){
                doc.totalItemQuantity = TNumbersFactory.createNumber(raw.getBigDecimal("TotalItemQuantity"));
            }

            // Opcja3 becomes 1 only for header type 21 when IsfiscalPresent is true.
            if(pHeaderType == 21){
                if(raw.hasField("IsfiscalPresent") && raw.getBoolean("IsfiscalPresent")){
                    doc.parameters.setOpcja3(1);
                }
            }

            doc.parameters.setOpcja4(0);
            doc.parameters.setOpcja5(0);

            doc.parameters.setOpcja6(0);
            // Opcja6 takes ExtType only for header type 28 and stays 0 otherwise.
            if(pHeaderType == 28){
                if(raw.hasField("ExtType")){
                    doc.parameters.setOpcja6(raw.getInteger("ExtType").intValue());
                }
            }
            doc.parameters.setOpcja7(0);
            if(rsRound == 1){
                doc.parameters.setOpcja7(1);
            }
            doc.parameters.setOpcja8(0);

            doc.parameters.setNetto(Nettopot);
            doc.parameters.setPodatek(raw.getBigDecimal("TotalVat"));
            // the grand total: net plus VAT
            doc.parameters.setRazem(doc.parameters.getNetto().add(doc.parameters.getPodatek()));
            // With changeBuffer and a positive total bill, the amount to pay is reduced by the
            // bill. For example, TotalToPay 50 and TotalBill 20 give 30.
            if(changeBuffer && doc.totalBill.isPositive()){
                doc.parameters.setDoZaplaty(raw.getBigDecimal("TotalToPay").subtract(doc.totalBill.asBigDecimal()));
            }else{
                doc.parameters.setDoZaplaty(raw.getBigDecimal("TotalToPay"));
            }
            INumber bonuses = TNumbersFactory.ZERO;
            INumber sumBills = TNumbersFactory.ZERO;
            // Both paid amounts equal the grand total, with two exceptions. Type 59 leaves them
            // zero, and type 5 fills them only when IsWZPaid is true.
            if(pHeaderType != 59){
                if(pHeaderType == 5){
                    if(raw.hasField("IsWZPaid") && raw.getBoolean("IsWZPaid")){
                        bonuses = doc.parameters.getRazem();
                        sumBills = doc.parameters.getRazem();
                    }
                }else{
                    bonuses = doc.parameters.getRazem();
                    sumBills = doc.parameters.getRazem();
                }
            }

            doc.parameters.setZaplacono(bonuses);
            doc.parameters.setZaplaconoWKasie(sumBills);
            doc.parameters.setKwota1(raw.getBigDecimal("DepositSold"));
            doc.parameters.setKwota2(raw.getBigDecimal("DepositReturned"));

            // Header type 10 stores no discount amount, in line with the skipped discount rate
            // above.
            if(pHeaderType == 10){
                doc.parameters.setKwota3(BigDecimal.ZERO);
            }else{
                doc.parameters.setKwota3(raw.getBigDecimal("TotalDiscount"));
            }

            BigDecimal dokDatakam1 = BigDecimal.ZERO;
            BigDecimal dokDatakam2 = BigDecimal.ZERO;
            BigDecimal dokDatakam3 = BigDecimal.ZERO;
            BigDecimal dokDatakam4 = BigDecimal.ZERO;
            BigDecimal dokDatakam5 = BigDecimal.ZERO;
            BigDecimal dokDatakam6 = BigDecimal.ZERO;
            BigDecimal dokDatakam7 = BigDecimal.ZERO;
            BigDecimal dokDatakam8 = BigDecimal.ZERO;
            BigDecimal dokDatakam9 = BigDecimal.ZERO;

            // CountryType holds the id from CurrencyDao2.getEuroId, with -1 as the fallback given
            // to StringUtils.toInt. Payments in the currency with that id are tracked separately
            // below.
            int CountryType = StringUtils.toInt(CurrencyDao2.getEuroId(conn, false), -1);

            // Coupon sequence numbers start at 1 and run across all currencies and payment forms
            // of the receipt.
            int cash = 1;
            if(changeBuffer && doc.totalBill.isPositive()){
                // The payment table is adjusted for the bill before any loop reads it. buildTaxes
                // and findMatchingOrdinal below also see the adjusted table.
                statusNazwy = PrintLineFactory.adjustPayments(statusNazwy, doc.totalBill);
            }
            for(int currencyRowIndex = 0; currencyRowIndex < statusNazwy.size(); currencyRowIndex++){
                FieldAccessor currency = (FieldAccessor)statusNazwy.getItem(currencyRowIndex);
                int currencyId = converter.parseCurrencyExtId(currency.getString("CurrencyExtId"));
                // Each non-default currency gets a DocCurrency with amounts net of change. For the
                // CountryType currency, its net amount in currency and its rate are also kept as
                // the fifth and sixth sums.
                if(!currency.getBoolean("IsDefault")){
                    if(CountryType == currencyId){
                        dokDatakam5 = TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("ChangeInCurrency"))).asBigDecimal();
                        dokDatakam6 = currency.getBigDecimal("CurrencyRate");
                    }

                    DocCurrency docCurrency = new DocCurrency();
                    docCurrency.setCurrencyId(currencyId);
                    docCurrency.setCurrencyAmount(TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("ChangeInCurrency"))));
                    docCurrency.setRate(TNumbersFactory.createNumber(currency.getBigDecimal("CurrencyRate")));
                    docCurrency.setDocAmount(TNumbersFactory.createNumber(currency.getBigDecimal("Total")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("Change"))));
                    doc.extras.add(docCurrency);
                }

                ValueList3 forms = currency.getTable("PaymentForms");
                for(int formIndex = 0; formIndex < forms.size(); formIndex++){
                    FieldAccessor form = (FieldAccessor)forms.getItem(formIndex);

                    int formType = form.getInteger("paymentformtype");

                    int paymentFormId = converter.parsePaymentFormExtId(form.getString("PaymentFormExtId"));

                    // Each form adds Value minus Change to one sum. Type 0 counts only in the
                    // non-default CountryType currency, types 1 and 2 share the second sum, and
                    // type 6 goes to the seventh or, with changeBuffer, the ninth sum. For
                    // example, card 30 and type 2 payment 20 give 50 in Kwota5.
                    INumber tx = TNumbersFactory.createNumber(form.getBigDecimal("Value")).subtract(TNumbersFactory.createNumber(form.getBigDecimal("Change")));
                    if(formType == 0 && CountryType == currencyId && !currency.getBoolean("IsDefault")){
                        dokDatakam4 = dokDatakam4.add(tx.asBigDecimal());
                    }else if(formType == 1){
                        dokDatakam2 = dokDatakam2.add(tx.asBigDecimal());
                    }else if(formType == 2){
                        dokDatakam2 = dokDatakam2.add(tx.asBigDecimal());
                    }else if(formType == 3){
                        dokDatakam1 = dokDatakam1.add(tx.asBigDecimal());
                    }else if(formType == 4){
                        dokDatakam3 = dokDatakam3.add(tx.asBigDecimal());
                    }else if(formType == 5){
                        dokDatakam8 = dokDatakam8.add(tx.asBigDecimal());
                    }else if(formType == 6){
                        if(!changeBuffer){
                            dokDatakam7 = dokDatakam7.add(tx.asBigDecimal());
                        }else{
                            dokDatakam9 = dokDatakam9.add(tx.asBigDecimal());
                        }
                    }

                    // Each coupon becomes a DocBonus tied to the current currency and payment
                    // form, with the next sequence number.
                    if(form.hasField("Coupons")){
                        ValueList3 bony = form.getTable("Coupons");
                        for(int j = 0; j < bony.size(); j++){
                            FieldAccessor bon = (FieldAccessor)bony.getItem(j);
                            DocBonus docBonus = new DocBonus();
                            docBonus.setCurrencyId(Integer.valueOf(currencyId));
                            docBonus.setPaymentFormId(Integer.valueOf(paymentFormId));
                            docBonus.setSequenceNo(Integer.valueOf(cash++));
                            docBonus.setCode(bon.getString("BonCode"));
                            docBonus.setServiceName(bon.getString("ServiceName"));
                            docBonus.setTransactionId(bon.getString("TransactionId"));
                            docBonus.setType(bon.getInteger("BonType"));
                            docBonus.setValue(TNumbersFactory.createNumber(bon.getBigDecimal("BonValue")));
                            docBonus.setTransactionTime(DateFactory.fromDate(bon.getDate("TransactionTime")));
                            doc.links.add(docBonus);
                        }
                    }
                }
            }

            // The text list is replaced here with the currency texts. All later texts are appended
            // to this new list, so this assignment must stay before them.
            doc.taxes = PrintLineFactory.buildTaxes(statusNazwy, converter, productCodeMode != BarcodeMode.Brak);
            if(raw.hasField("PaymentToDate") && raw.getObject("PaymentToDate") != null){
                // TerminPlat becomes the day count that daysUntil gives from PaymentToDate to the
                // receipt date. Without the field it stays 0.
                doc.parameters.setTerminPlat((DateFactory.fromDate(raw.getDate("PaymentToDate"))).daysUntil(rd2.copy()));
            }
            if(fullDetails){
                // FormaPlat is still 0 at this point, so the lookup matches ordinal 0. A result of
                // -1 leaves PaymentOrdinal at 0.
                int znalNum = PrintLineFactory.findMatchingOrdinal(statusNazwy, converter, doc.parameters.getFormaPlat());
                if(znalNum != -1){
                    doc.parameters.setPaymentOrdinal(znalNum);
                }
            }

            String edwartoscDodatkowa1 = FieldGetter.getString(raw, "AddOperatorExtId").trim();
            if(edwartoscDodatkowa1.length() > 0){
                // An additional operator is stored as a meaning 14 text holding the parsed
                // operator id.
                int operatorId = converter.parseOperatorExtId(edwartoscDodatkowa1);
                doc.taxes.add(new DocumentText(String.valueOf(operatorId), 14));
            }

            String mskKodPocztowy = FieldGetter.getString(raw, "PostalCode").trim();
            if(mskKodPocztowy.length() > 0){
                doc.taxes.add(new DocumentText(mskKodPocztowy, 7));
            }
            String waluta = FieldGetter.getString(raw, "Description").trim();
            if(waluta.length() > 0){
                doc.taxes.add(new DocumentText(waluta, 177));
            }
            // CommentOnReceipt and CommentToRW both write meaning 71 texts. When both are set, two
            // such texts are added, and CommentToRW also adds a meaning 17 copy.
            String alias = FieldGetter.getString(raw, "CommentOnReceipt").trim();
            if(alias.length() > 0){
                doc.taxes.add(new DocumentText(alias, 71));
            }
            String grupaWaloryzacji = FieldGetter.getString(raw, "TextComment").trim();
            if(grupaWaloryzacji.length() > 0){
                doc.taxes.add(new DocumentText(grupaWaloryzacji, 72));
            }
            String lastProcessID = FieldGetter.getString(raw, "CommentToRW").trim();
            if(lastProcessID.length() > 0){
                doc.taxes.add(new DocumentText(lastProcessID, 71));

                doc.taxes.add(new DocumentText(lastProcessID, 17));
            }
            String orderType_Normal = FieldGetter.getString(raw, "KontrahentPodmiotPowiazany").trim();
            if(orderType_Normal.length() > 0){
                doc.taxes.add(new DocumentText(orderType_Normal, 251));
            }
            // Every receipt gets a meaning 186 text with the receipt time in yyyyMMddHHmmss form.
            doc.taxes.add(new DocumentText(rd2.format2("yyyyMMddHHmmss"), 186));

            ValueList3 tabCoupon;
            // Coupon entries are joined with semicolons, so three entries A, B and C give A;B;C.
            // An empty table adds no text.
            if(raw.hasField("AdditionalLoyaltyCoupon")){
                tabCoupon = raw.getTable("AdditionalLoyaltyCoupon");
                String kupon = "";
                for(int i = 0; i < tabCoupon.size(); i++){
                    if(i > 0){
                        kupon += ";";
                    }
                    kupon += tabCoupon.getItem(i);
                }
                if(kupon.length() > 0){
                    doc.taxes.add(new DocumentText(kupon, 25));
                }
            }

            // Informacje o bilecie lotniczym //
            FieldAccessor bi = FieldGetter.getStruct(raw, "DocumentDescription");
            String biletLotniczy = FieldGetter.getString(bi, "AirlineTicket").trim();
            if(biletLotniczy.length() > 0){
                doc.taxes.add(new DocumentText(biletLotniczy, 87));
            }
            String CustomerNip = FieldGetter.getString(bi, "CustomerNip").trim();
            if(CustomerNip.length() > 0){
                doc.taxes.add(new DocumentText(CustomerNip, 120));
            }
            String nip = FieldGetter.getString(bi, "QuestionAtTheEndReceipt").trim();
            if(nip.length() > 0){
                doc.taxes.add(new DocumentText(nip, 243));
            }

            String rfa = "ReceiptWeightTotal";
            if(raw.hasField(rfa) && raw.getBigDecimal(rfa) != null){
                // The weight is stored as a meaning 195 text formatted with the pattern 0.000.
                String wt = TNumbersFactory.createNumber(raw.getBigDecimal(rfa)).toStringFormatted("0.000");
                doc.taxes.add(new DocumentText(wt, 195));
            }

            String dokDatastr1 = "TransactionUUID";
            if(raw.hasField(dokDatastr1) && raw.getObject(dokDatastr1) != null){
                doc.taxes.add(new DocumentText(raw.getString(dokDatastr1), 232));
            }
            if(raw.hasField("GrupyGTU") && raw.getObject("GrupyGTU") != null && raw.getString("GrupyGTU").length() > 0){
                doc.taxes.add(new DocumentText(raw.getString("GrupyGTU"), 235));
            }
            if(raw.hasValue("EksportMPlatformRAD3") && raw.getString("EksportMPlatformRAD3").length() > 0){
                doc.taxes.add(new DocumentText(raw.getString("EksportMPlatformRAD3"), 185));
            }

            // Informacja o unikalnym numerze na dokumencie/paragonie
            if(raw.hasValue("NrUnikatowyKasy") && raw.getString("NrUnikatowyKasy").length() > 0){
                doc.taxes.add(new DocumentText(raw.getString("NrUnikatowyKasy"), 253));
                try{
                    if(pHeaderType == 21){
                        CashRegister k = CashRegister.findById(conn, kasid, false);
                        if(k.getUniqueNumber() == null || k.getUniqueNumber().length() == 0){
                            k.setUniqueNumber(raw.getString("NrUnikatowyKasy"));
                            k.save(true, conn, false);
                        }
                    }
                }catch(Exception lokalnyWyjatek){
                    lokalnyWyjatek.printStackTrace();
                }
            }

            // Each non-null value of the print map becomes a text whose meaning is its map key.
            // Iterating a HashMap gives no fixed order, so the order of these texts may vary.
            if(raw.hasField("CustomerPrintData")){
                HashMap pMap = DocumentFactory4.toPrintMapWithNulls(raw.getStruct("CustomerPrintData"));
                Iterator it = pMap.keySet().iterator();
                while(it.hasNext()){
                    Integer key = (Integer)it.next();
                    Object doc1 = pMap.get(key);
                    if(doc1 != null){
                        doc.taxes.add(new DocumentText((String)doc1, key.intValue()));
                    }
                }
            }

            // Same handling for the tax payer print data, whose map comes from
            // toPrintMapForTransfers.
            if(raw.hasField("TaxPayerPrintData")){
                HashMap pMap = DocumentFactory4.toPrintMapForTransfers(raw.getStruct("TaxPayerPrintData"));
                Iterator it = pMap.keySet().iterator();
                while(it.hasNext()){
                    Integer key = (Integer)it.next();
                    Object doc1 = pMap.get(key);
                    if(doc1 != null){
                        doc.taxes.add(new DocumentText((String)doc1, key.intValue()));
                    }
                }
            }

            String orderInfo = "orderfromcustomerinfo";
            if(raw.hasField(orderInfo) && raw.getStruct(orderInfo) != null){
                FieldAccessor aInfo = raw.getStruct(orderInfo);
                // A related order adds a meaning 28 text of the form number z yyyy-MM-dd and a
                // meaning 137 text with the external id. The external id must parse as an integer,
                // since Integer.valueOf throws otherwise and aborts the export.
                if(aInfo.hasField("releateddocnumber")){
                    String relNumber = aInfo.getString("releateddocnumber") + " z " + DateFactory.fromDate(aInfo.getDate("relateddatetime")).format2("yyyy-MM-dd");
                    doc.taxes.add(new DocumentText(relNumber, 28));
                    doc.taxes.add(new DocumentText(aInfo.getString("releatedexternalid"), 137));
                    Integer _relId = Integer.valueOf(aInfo.getString("releatedexternalid"));
                    // Only related document type 35 sets cashRegisterId. The source and target
                    // links with meanings 28 and 29 are set for every related order.
                    if(aInfo.getInteger("relateddoctype").intValue() == 35){
                        doc.cashRegisterId = _relId;
                    }
                    doc.sourceItem = new DocumentText();
                    doc.sourceItem.setDokId(_relId.intValue());
                    doc.sourceItem.setZnaczenie(28);
                    doc.targetItem = new DocumentText();
                    doc.targetItem.setDokId(_relId.intValue());
                    doc.targetItem.setZnaczenie(29);
                }
            }

            String petro = "PetroDescription";
             // The registration number becomes the draft reference with meaning 11 and the driver
             // name becomes counterItem with meaning 12, both truncated to 255. The meter, car
             // type and comment go to the text list with meanings 9, 10 and 8 without truncation.
             if(raw.hasField(petro) && raw.getStruct(petro) != null){
                 FieldAccessor pInfo = raw.getStruct(petro);
                 String pv1 = "CarRegistrationNumber";
                 if(pInfo.hasField(pv1)){
                     String pv2 = StringUtils.truncate(pInfo.getString(pv1), 255);
                     doc.reference = new DocumentText(pv2, 11);
                 }

                 pv1 = "CarMeterInfo";
                 if(pInfo.hasField(pv1)){
                     String pv2 = pInfo.getString(pv1);
                     doc.taxes.add(new DocumentText(pv2, 9));
                 }
                 pv1 = "CarType";
                 if(pInfo.hasField(pv1)){
                     String pv2 = pInfo.getString(pv1);
                     doc.taxes.add(new DocumentText(pv2, 10));
                 }
                 pv1 = "DriverName";
                 if(pInfo.hasField(pv1)){
                     String pv2 = pInfo.getString(pv1).trim();
                     pv2 = StringUtils.truncate(pv2, 255);
                     doc.counterItem = new DocumentText(pv2, 12);
                 }
                 pv1 = "StationComment";
                 if(pInfo.hasField(pv1)){
                     String pv2 = pInfo.getString(pv1);
                     doc.taxes.add(new DocumentText(pv2, 8));
                 }
             }

             String gc = "GastroDescription";
             // Each gastro field present becomes a text truncated to 255, with meanings 223 to 231
             // in field order followed by 233 and 234.
             if(raw.hasField(gc) && raw.getStruct(gc) != null){
                 FieldAccessor gd = raw.getStruct(gc);
                 String gc1 = "GastroInfo";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 223));
                 }
                 gc1 = "KitchenComment";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 224));
                 }
                 gc1 = "GastroTableNumber";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 225));
                 }
                 gc1 = "KitchenInfoPosNo";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 226));
                 }
                 gc1 = "KitchenInfoOrderNo";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 227));
                 }
                 gc1 = "KitchenInfoOrderTime";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 228));
                 }
                 gc1 = "FrozenKOSOrderStatus";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 229));
                 }
                 gc1 = "FrozenKOSOperatorLogin";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 230));
                 }
                 gc1 = "FrozenKOSDoneMessage";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 231));
                 }
                 gc1 = "AndroBillerFlag";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 233));
                 }
                 gc1 = "DeliveryDriverId";
                 if(gd.hasField(gc1)){
                     String gc2 = gd.getString(gc1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(gc2, 255), 234));
                 }
             }

             String good = "HotelDescription";
             // Hotel reservation fields map to meanings 238, 236, 237 and 239, each truncated to
             // 255.
             if(raw.hasField(good) && raw.getStruct(good) != null){

                 FieldAccessor hd = raw.getStruct(good);
                 String hd1 = "RoomReservationId";
                 if(hd.hasField(hd1)){
                     String hd2 = hd.getString(hd1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(hd2, 255), 238));
                 }
                 hd1 = "RoomReservationSymbol";
                 if(hd.hasField(hd1)){
                     String hd2 = hd.getString(hd1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(hd2, 255), 236));
                 }
                 hd1 = "RoomReservationName";
                 if(hd.hasField(hd1)){
                     String hd2 = hd.getString(hd1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(hd2, 255), 237));
                 }
                 hd1 = "RoomReservationDate";
                 if(hd.hasField(hd1)){
                     String hd2 = hd.getString(hd1);
                     doc.taxes.add(new DocumentText(StringUtils.truncate(hd2, 255), 239));
                 }
            }

            String pInfo = "ExtPrinterNumber";
            // The external printer number is cut to 40 characters and stored with meaning 240.
            if(raw.hasValue(pInfo)){
                String pokazDodatkoweInformacjeIInformacjeGramaturzePracowni = raw.getString(pInfo);
                doc.taxes.add(new DocumentText(StringUtils.truncate(pokazDodatkoweInformacjeIInformacjeGramaturzePracowni, 40), 240));
            }
            String deliveryDriverExtId = FieldGetter.getString(raw, "DeliveryDriverExtId").trim();
            if(deliveryDriverExtId.length() > 0){
                doc.taxes.add(new DocumentText(deliveryDriverExtId, 209));
            }

            // The header-level advance id uses meaning 246, while the item-level field of the same
            // name uses meaning 53.
            if(raw.hasValue("ReceiptAdvanceID")){
                doc.taxes.add(new DocumentText(raw.getString("ReceiptAdvanceID").trim(), 246));
            }

            if(raw.hasValue("PhraseDescription")){
                FieldAccessor jp = raw.getStruct("PhraseDescription");
                if(jp.hasField("PhraseExternalId")){
                    doc.taxes.add(new DocumentText(jp.getString("PhraseExternalId").trim(), 248));
                }
                if(jp.hasField("PhraseText")){
                    doc.taxes.add(new DocumentText(jp.getString("PhraseText").trim(), 249));
                }
            }

            // The payment sums reach the header only for these four header types. For all others,
            // Kwota4 to Kwota12 keep the zero set at the start.
            if(pHeaderType == 21
                    || pHeaderType == 75
                    || pHeaderType == 112
                    || pHeaderType == 129){
                doc.parameters.setKwota4(dokDatakam1);
                doc.parameters.setKwota5(dokDatakam2);
                doc.parameters.setKwota6(dokDatakam3);
                doc.parameters.setKwota7(dokDatakam4);
                doc.parameters.setKwota8(dokDatakam5);
                doc.parameters.setKwota9(dokDatakam6);
                doc.parameters.setKwota10(dokDatakam7);
                doc.parameters.setKwota11(dokDatakam8);
                doc.parameters.setKwota12(dokDatakam9);

                if(pHeaderType == 21
                        || pHeaderType == 112
                        || pHeaderType == 129){

                    // A PrinterStatus of 0 marks Param1 with -1. Any other status stores
                    // FiscalNumber there, and both fields are unboxed without null checks.
                    if(raw.getInteger("PrinterStatus").intValue() == 0){
                        doc.parameters.setParam1(-1);
                    }else{
                        doc.parameters.setParam1(raw.getInteger("FiscalNumber").intValue());
                    }

                    try{
                        // Param2 takes the second element of the int array parsed from shiftid. A
                        // DataException leaves Param2 at 0, and buildReceiptInfo returns this
                        // value as Printernumber.
                        int app1 = UdrIdFactoryProvider.create().getIntArray(raw.getValue("shiftid"))[1];
                        doc.parameters.setParam2(app1);
                    }catch(DataException ldf){}

                    if(raw.hasField("PrinterReportNumber") && raw.getObject("PrinterReportNumber") != null){
                        doc.taxes.add(new DocumentText(String.valueOf(raw.getInteger("PrinterReportNumber"))
                                ,138));
                    }
                }
            }
            // Customer and tax payer ids are set only in Brak mode. An id that fails to parse is
            // printed and left unset rather than aborting.
            if(productCodeMode == BarcodeMode.Brak){

                String kidc = "CustomerExtId";
                if(raw.hasField(kidc) && raw.getObject(kidc) != null){
                    String wiad = raw.getString(kidc);
                    if(wiad.length() > 0){
                        try{
                            doc.paymentId = converter.parseCustomerExtId(wiad);
                        }catch(NumberFormatException lokalnyWyjatek){
                            lokalnyWyjatek.printStackTrace();
                        }
                    }
                }
                kidc = "TaxPayerExtId";
                if(raw.hasField(kidc) && raw.getObject(kidc) != null){
                    String wiad = raw.getString(kidc);
                    if(wiad.length() > 0){
                        try{
                            doc.numberId = converter.parseCustomerExtId(wiad);
                        }catch(NumberFormatException lokalnyWyjatek){
                            lokalnyWyjatek.printStackTrace();
                        }
                    }
                }

            }
            boolean sw = false;
            if(raw.hasField("ZawszePelnyKodKartyJakoKodKlienta") && raw.getObject("ZawszePelnyKodKartyJakoKodKlienta") != null){
                if(raw.getString("ZawszePelnyKodKartyJakoKodKlienta").compareToIgnoreCase("1") == 0){
                    sw = true;
                }
            }
            String kodkklienta = null;
            if(raw.hasField("customercardcode")){
                kodkklienta = raw.getString("customercardcode");
            }
            String numerP = "";
            if(raw.hasField("cccustomernumber") && raw.getObject("cccustomernumber") != null){
                numerP = raw.getString("cccustomernumber");
                // A customer number with leading zeros is normalised through BigInteger, so 000123
                // becomes 123. A value that does not parse is kept as it was.
                if(numerP.startsWith("0")){
                    try{
                        BigInteger bigInteger = new BigInteger(numerP);
                        numerP = bigInteger.toString();
                    }catch(Throwable lokaltrywBlokThrowable1){
                    }
                }
            }
            String poprawionaLinia1 = kodkklienta != null ? kodkklienta.trim() : "";
            String poprawionaLinia2 = numerP != null ? numerP.trim() : "";
            // The meaning 33 customer text is added only when the card code is non-blank. It is
            // built from the card code, or from the card code and the customer number when a
            // number is present.
            if(poprawionaLinia1.length() != 0){
                if(poprawionaLinia2.length() == 0){
                    DocumentText dt = new DocumentText();
                    dt.setTekst(PrintLineFactory.orEmpty(kodkklienta, kodkklienta));
                    dt.setZnaczenie(33);
                    doc.taxes.add(dt);
                }else{
                    if(poprawionaLinia2.length() != 0){
                        DocumentText dt = new DocumentText();
                        dt.setTekst(PrintLineFactory.orEmpty(kodkklienta, numerP));
                        dt.setZnaczenie(33);
                        doc.taxes.add(dt);
                    }
                }
                // For changeBuffer with header type 21, 55 or 129, a meaning 129 text holds the
                // normalised card number. That number is the full card code when the switch is on,
                // otherwise the customer number when present, otherwise the card code.
                if(changeBuffer && (pHeaderType == 21 || pHeaderType == 55 || pHeaderType == 129)){
                    DocumentText dt = new DocumentText();
                    String cardNumber;
                    if(sw){
                        cardNumber = kodkklienta;
                    }else if(poprawionaLinia2.length() != 0){
                        cardNumber = numerP;
                    }else{
                        cardNumber = kodkklienta;
                    }
                    dt.setTekst(LoyaltyCard.normalizeNumeric(cardNumber));
                    dt.setZnaczenie(129);
                    doc.taxes.add(dt);
                }
            }

            String bn = "allsubingredientinfotable";
            if(raw.hasField(bn)){
                ValueList3 siatka = raw.getTable(bn);
                for(int form = 0; form < siatka.size(); form++){
                    FieldAccessor item = (FieldAccessor)siatka.getItem(form);
                    // A related row without an external id aborts the whole export with an
                    // exception naming the related PosId and ReceiptId. Rows of related type 4
                    // also add a meaning 105 line pointing at that DokId.
                    if(item.getString("releatedexternalid") == null || item.getString("releatedexternalid").length() == 0){
                        Integer seriesIdentifier = item.getInteger("relatedsystemnumber");
                        Integer relatedPosId = item.getInteger("relatedposid");
                        throw new Exception("Paragon " + raw.getString("docnumber") + " nie może zostać zapisany. Paragon "
                                        + "jest powiązany recepturą [PosId = " + relatedPosId + " ReceiptId=" + seriesIdentifier + "] która ma externalId = NULL. Sprawdź czy jest ona aktywna. ");
                    }
                    doc.subItems.add(new RelatedDocInfo(item));
                    if(item.getInteger("relatedtype").intValue() == 4){
                        DocumentText docTex2 = new DocumentText();
                        docTex2.setDokId(Integer.valueOf(item.getString("releatedexternalid")).intValue());
                        docTex2.setZnaczenie(105);
                        doc.lines.add(docTex2);
                    }
                }
                // The related rows are sorted with PointsAccountComparator only after all of them
                // were added.
                Collections.sort(doc.subItems, new PointsAccountComparator());
            }

            // VAT totals and the per-rate calculator are built from the current items. The deleted
            // items get their own copies further down.
            FieldAccessor kurPozW = PrintLineFactory.buildVatTotals(tabStr, udrctx, mapaTow, false);
            VatRateCalculator vatCalculator = PrintLineFactory.buildVatCalculator(tabStr, false, null);

            // Header type 10 replaces net, tax, total and both paid amounts with the warehouse
            // totals. ZaplaconoPodatek copies Kwota12, which is zero for this type because the
            // payment sums are stored only for types 21, 75, 112 and 129.
            if(pHeaderType == 10){
                doc.parameters.setNetto(kurPozW.getBigDecimal("nettomag"));
                doc.parameters.setPodatek(kurPozW.getBigDecimal("podatekmag"));
                doc.parameters.setRazem(doc.parameters.getNetto().add(doc.parameters.getPodatek()));
                doc.parameters.setZaplacono(doc.parameters.getRazem());
                doc.parameters.setZaplaconoWKasie(doc.parameters.getRazem());
                doc.parameters.setZaplaconoPodatek(doc.parameters.getKwota12());
            }

            doc.parameters.setNettoMag(kurPozW.getBigDecimal("nettomag"));
            doc.parameters.setPodatekMag(kurPozW.getBigDecimal("podatekmag"));

            // Retail net and tax come from the calculator rounded to two places. Warehouse net and
            // tax come from the VAT totals.
            doc.parameters.setNettoDet(vatCalculator.getTotalNet().round(2).asBigDecimal());
            doc.parameters.setPodatekDet(vatCalculator.getTotalTax().round(2).asBigDecimal());

            // splitVat is fixed to true, so both buildVatRates calls in this method run
            // VatSplitCalculator.split.
            boolean splitVat = true;
            HashMap vatChanges = new HashMap<>();
            // Override rows for buildVatRates exist only for header type 10, keyed by their
            // Stawka. Every other type passes an empty map.
            if(pHeaderType == 10){
                ValueList3 vatTable = PrintLineFactory.buildVatRateTable(tabStr, udrctx, mapaTow, false, udrctx.getVatSettings());
                for(int i = 0; i < vatTable.size(); i++){
                    FieldAccessor vatRow = (FieldAccessor)vatTable.getItem(i);
                    vatChanges.put(vatRow.getInteger("Stawka"), vatRow);
                }
            }
            doc.changes = buildVatRates(splitVat, tabStr, raw.getTable("VatRateInfo"), TNumbersFactory.createNumber(raw.getBigDecimal("DepositSold")), udrctx, vatChanges, vatCalculator);

            // Each loyalty points row needs a rule id. RuleType 5999 uses the first stored rule of
            // that type, creating one when none exists, and a non-empty RuleExtId replaces it. The
            // prefix filter then works as for item loyalty rows.
            ValueList3 myQuest = raw.getTable("LoyaltyPointsTable");
            for(int f = 0; f < myQuest.size(); f++){
                FieldAccessor elt = (FieldAccessor)myQuest.getItem(f);
                Integer rgid = null;
                int rgType = elt.getInteger("Type");
                String externalId = "";
                if(elt.getInteger("RuleType").intValue() == 5999){
                    List lastDoc = Rule.loadRulesByType(conn, 5999);
                    if(lastDoc == null || lastDoc.size() < 1){
                        // The created rule is saved through the same connection, so it is stored
                        // even when this row is later filtered out.
                        Rule owd2 = new Rule();
                        owd2.setActive(1);
                        owd2.setName("M/platform - RAD 3");
                        owd2.setPriority(0);
                        owd2.setType(5999);
                        owd2.setDateTimeTo((CalendarDate)null);
                        owd2.setDateTimeTo((CalendarDate)null);
                        owd2.save(true, conn, false);
                        // A type 5999 rule id has no P or L prefix. Unless RuleExtId replaces it,
                        // it is kept only under PCMarket.
                        externalId = owd2.getRegulaId().toString();
                    }else{
                        externalId = ((Rule)lastDoc.get(0)).getRegulaId().toString();
                    }
                }
                int i = elt.getInteger("Ordinal");
                try{
                    if(elt.hasValue("RuleExtId")){
                        externalId = elt.getString("RuleExtId");
                    }
                    if(marketType == MarketType.PCMarket){
                        if(externalId.startsWith("P") || externalId.startsWith("L")){
                            continue;
                        }
                    }else if(marketType == MarketType.ApiMarket){
                        if(!externalId.startsWith("P")){
                            continue;
                        }
                        externalId = externalId.replaceFirst("P", "");
                    }else if(marketType == MarketType.LoyaltyPoint){
                        if(!externalId.startsWith("L")){
                            continue;
                        }
                        externalId = externalId.replaceFirst("L", "");
                    }
                    // A parse failure is swallowed and leaves rgid null, so the row is skipped.
                    // For example, an empty id from a row with no RuleExtId and a RuleType other
                    // than 5999 is dropped here.
                    rgid = Integer.parseInt(externalId);
                }catch(RuntimeException rtx){
                }
                if(rgid != null){
                    // With changeBuffer, rows become account rules through addRuleItem. Without
                    // it, addPointsOrDiscount turns them into points or discount entries, and the
                    // Ordinal becomes their order.
                    if(changeBuffer){
                        addRuleItem(doc, elt, rgid, rgType, i);
                    }else{
                        addPointsOrDiscount(doc, elt, rgid, rgType, i);
                    }
                }
            }

            if(rs2){
                // The receipt record is built only when rs2, that is options.requiresCard, is
                // true, using the register id and the value 10.
                doc.settings = ReceiptTableWriter.buildReceiptRecord(raw, kasid, 10, conn, conn.getDatabaseName());
            }

            // Deleted items get their own type 60 document. It copies the warehouse, user, dates
            // and time from the main header, and its gross and net come from summing the rows'
            // TotalBrutto and TotalNetto.
            if(DeletedDocItems.size() > 0){
                FieldAccessor deletedTotals = PrintLineFactory.buildVatTotals(DeletedDocItems, udrctx, mapaTowDeleted, true);
                VatRateCalculator deletedCalculator = PrintLineFactory.buildVatCalculator(DeletedDocItems, false, null);
                int deletedCount = 0;
                // Deleted positions are built without discount allocation, with VAT mode 0 and the
                // metJakParagon category, whatever the receipt's own settings are.
                ArrayList deletedPositions = PrintLineFactory.buildReceiptItems(DeletedDocItems, udrctx.getConverter(), conn, null, 0, mapaTowDeleted, DocumentType5.metJakParagon, pHeaderType, changeBuffer, productCodeMode);
                for(int k = 0; k < deletedPositions.size(); k++){
                    FieldStruct deletedElem = (FieldStruct)deletedPositions.get(k);
                    doc.deletedItems.add(new Category2(deletedElem));
                }
                INumber deletedBrutto = TNumbersFactory.ZERO;
                INumber deletedNetto = TNumbersFactory.ZERO;
                for(int k = 0; k < DeletedDocItems.size(); k++){
                    FieldAccessor deletedRow = (FieldAccessor)DeletedDocItems.getItem(k);
                    deletedBrutto = deletedBrutto.add(TNumbersFactory.createNumber(deletedRow.getBigDecimal("TotalBrutto")));
                    deletedNetto = deletedNetto.add(TNumbersFactory.createNumber(deletedRow.getBigDecimal("TotalNetto")));
                    deletedCount++;
                }
                doc.deletedDocument = new DepositDocument();
                doc.deletedDocument.setMagId(doc.parameters.getMagId());
                doc.deletedDocument.setUzId(doc.parameters.getUzId());
                doc.deletedDocument.setDiscountMode(0);
                doc.deletedDocument.setParam1(0);
                doc.deletedDocument.setParam2(0);
                doc.deletedDocument.setParam3(doc.parameters.getParam3());
                doc.deletedDocument.setParam6(0);
                doc.deletedDocument.setParam5(0);
                doc.deletedDocument.setParam4(doc.parameters.getParam3());
                doc.deletedDocument.setOpcja1(0);
                doc.deletedDocument.setOpcja2(0);
                doc.deletedDocument.setOpcja3(0);
                doc.deletedDocument.setOpcja4(0);
                if(rsRound == 1){
                    doc.deletedDocument.setOpcja7(1);
                }
                doc.deletedDocument.setData(doc.parameters.getData());
                doc.deletedDocument.setDataDod(doc.parameters.getDataDod());
                doc.deletedDocument.setDataPom(doc.parameters.getDataPom());
                doc.deletedDocument.setTypDok(60);
                doc.deletedDocument.setRabatProc(TNumbersFactory.ZERO);
                // VAT is gross minus net. For example, summed gross 12.30 and net 10.00 give 2.30.
                INumber deletedVat = deletedBrutto.subtract(deletedNetto);
                doc.deletedDocument.setNetto(deletedNetto);
                doc.deletedDocument.setPodatek(deletedVat);
                doc.deletedDocument.setNettoMag(deletedTotals.getBigDecimal("nettomag"));
                doc.deletedDocument.setPodatekMag(deletedTotals.getBigDecimal("podatekmag"));
                doc.deletedDocument.setNettoDet(deletedCalculator.getTotalNet().round(2));
                doc.deletedDocument.setPodatekDet(deletedCalculator.getTotalTax().round(2));
                doc.deletedDocument.setRazem(deletedBrutto);
                doc.deletedDocument.setZaplacono(deletedBrutto);
                doc.deletedDocument.setZaplaconoWKasie(deletedBrutto);
                doc.deletedDocument.setKwota1(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota2(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota3(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota4(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota5(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota6(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota7(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota8(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota9(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota10(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota11(TNumbersFactory.ZERO);
                doc.deletedDocument.setKwota12(TNumbersFactory.ZERO);
                doc.deletedDocument.setNettoUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setPodatekUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setNettoDetUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setPodatekDetUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setNettoMagUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setPodatekMagUslugi(TNumbersFactory.ZERO);
                doc.deletedDocument.setTerminPlat(0);
                doc.deletedDocument.setCenyZakBrutto(0);
                doc.deletedDocument.setCenySpBrutto(1);
                doc.deletedDocument.setFormaPlat(0);
                doc.deletedDocument.setPaymentOrdinal(0);
                doc.deletedTotal = deletedBrutto;
                doc.deletedCount = deletedCount;
                // VAT rows for the deleted items use a zero deposit and an empty override map, so
                // only the split amounts and the DeletedVatRateInfo section shape them.
                doc.deletedVatAmounts = buildVatRates(splitVat, DeletedDocItems, raw.getTable("DeletedVatRateInfo"), TNumbersFactory.ZERO, udrctx, new HashMap(), deletedCalculator);
            }

            // Each rate log entry takes its row index as meaning. Entries without a CurrencyExtId
            // are skipped, with a warning only when a logger was given.
            if(raw.hasField("ReceiptRateLogEntries")){
                ValueList3 rateLogEntries = raw.getTable("ReceiptRateLogEntries");
                for(int i = 0; i < rateLogEntries.size(); i++){
                    FieldAccessor entry = (FieldAccessor)rateLogEntries.getItem(i);
                    Integer currencyId = entry.getInteger("CurrencyId");
                    Integer currencyExtId = null;
                    if(entry.hasField("CurrencyExtId")){
                        currencyExtId = entry.getInteger("CurrencyExtId");
                    }
                    if(currencyExtId != null){
                        DocExchangeRate rateLog = new DocExchangeRate();
                        rateLog.setMeaning(i);
                        rateLog.setCurrencyId(currencyExtId.intValue());
                        rateLog.setRate(TNumbersFactory.createNumber(entry.getBigDecimal("Rate")));
                        if(entry.getObject("Date") != null){
                            rateLog.setDate(DateFactory.fromDate(entry.getDate("Date")));
                        }
                        if(entry.getObject("TableNumber") != null){
                            rateLog.setTableNumber(entry.getString("TableNumber"));
                        }
                        doc.exchangeRates.add(rateLog);
                    }else if(lg != null){
                        lg.log(Level.WARNING,
                                "Eksport historii z tabeli ReceiptRateLog (PcPos7) dla waluty o ID="
                                + currencyId.intValue()
                                + " do tabeli DokKurs (Pcm) by\u0142 niemo\u017cliwy, poniewa\u017c nieznany jest ExternalId (ID waluty po stronie Pcm) !!");
                    }
                }
            }

            if(raw.hasField("PartieUtworzonePrzezReceptury")){
                // Every row of the batch table becomes a ProductionBatch on the draft, in table
                // order.
                for(int i = 0; i < raw.getTable("PartieUtworzonePrzezReceptury").size(); i++){
                    FieldAccessor batchRow = (FieldAccessor)raw.getTable("PartieUtworzonePrzezReceptury").getItem(i);
                    doc.recipeBatches.add(new ProductionBatch(batchRow));
                }
            }

            // Bills are read only for header type 21. Each bill becomes a type 54 document dated
            // and timed like the receipt, with TerminPlat 1.
            if(pHeaderType == 21){
                ValueList3 billRows = raw.getTable("BillInfo");
                for(int i = 0; i < billRows.size(); i++){
                    FieldAccessor billRow = (FieldAccessor)billRows.getItem(i);
                    DocumentDetails bill = new DocumentDetails();
                    bill.document.clearValues();
                    bill.header = new DocumentHeader2();
                    bill.texts = new ArrayList<>();
                    if(billRow.hasField("CurrencyInfo")){
                        ValueList3 billCurrency = billRow.getTable("CurrencyInfo");
                        bill.texts = PrintLineFactory.buildTaxes(billCurrency, udrctx.getConverter(), productCodeMode != BarcodeMode.Brak);
                        bill.header = new DocumentHeader2(billCurrency);
                    }
                    INumber billValue = TNumbersFactory.createNumber(billRow.getBigDecimal("Value"));
                    INumber billInterest = TNumbersFactory.createNumber(billRow.getBigDecimal("Interest"));
                    INumber billFee = TNumbersFactory.createNumber(billRow.getBigDecimal("Fee"));
                    Integer billType = billRow.getInteger("Type");
                    // A null bill type counts as 0 before the switch unboxes it. Types 1, 2 and 3
                    // map to 16, 21 and 17, and anything else keeps 6.
                    if(billType == null){
                        billType = 0;
                    }
                    int billKind = 6;
                    switch(billType){
                        case 1:
                            billKind = 16;
                            break;
                        case 2:
                            billKind = 21;
                            break;
                        case 3:
                            billKind = 17;
                            break;
                        default:
                            break;
                    }
                    bill.document.setMagId(doc.parameters.getMagId());
                    bill.document.setUzId(doc.parameters.getUzId());
                    bill.document.setData(doc.parameters.getData());
                    bill.document.setDataDod(doc.parameters.getDataDod());
                    bill.document.setDataPom(doc.parameters.getDataPom());
                    bill.document.setParam3(doc.parameters.getParam3());
                    bill.document.setTypDok(54);
                    bill.document.setOpcja2(billKind);
                    bill.document.setTerminPlat(1);
                    bill.document.setKwota1(billValue.asBigDecimal());
                    bill.document.setKwota2(billInterest.asBigDecimal());
                    bill.document.setKwota3(billFee.asBigDecimal());
                    // The bill total is value plus interest plus fee. For example, 100, 2 and 1.5
                    // give 103.5.
                    bill.document.setRazem(billValue.add(billInterest.add(billFee)));
                    // Card, voucher, credit and transfer amounts are copied only when the bill's
                    // currency header reports amounts.
                    if(bill.header != null && bill.header.hasAmounts()){
                        bill.document.setKwota4(bill.header.cardAmount.asBigDecimal());
                        bill.document.setKwota5(bill.header.voucherAmount.asBigDecimal());
                        bill.document.setKwota6(bill.header.creditAmount.asBigDecimal());
                        bill.document.setKwota11(bill.header.transferAmount.asBigDecimal());
                    }
                    bill.firstText = billRow.getString("Reason");
                    bill.secondText = billRow.getString("Barcode");
                    bill.thirdText = billRow.getString("Issuer");
                    doc.details.add(bill);
                }
            }

            return doc;
        } catch(Throwable undeclared)  {
            throw rethrow(undeclared);
        }
    }

    /**
     * Row type 0 records points as a DocPoint whose type is the rule id and adds them to
     * pointsTotal. Any other row type records a discount RegulaDok. The discount joins pointsTotal
     * only when CenyZakBrutto is 1, and buildReceiptData sets it to 0.
     */
    private static void addPointsOrDiscount(DocumentDraft doc, FieldAccessor elt, Integer rgid, int rgType, int i) throws DataException {
        if (rgType == 0) {
            DocPoint docPoint = new DocPoint();
            docPoint.setType(rgid.intValue());
            docPoint.setDate(DateFactory.now().copy());
            docPoint.setAmount(TNumbersFactory.createNumber(elt.getBigDecimal("points")));
            doc.pointsTotal = doc.pointsTotal.add(docPoint.getAmount());
            doc.groups.add(docPoint);
        } else {
            INumber wartosc = TNumbersFactory.createNumber(elt.getBigDecimal("Discount"));
            String str1 = elt.getString("Str1");
            RegulaDok rega = new RegulaDok();
            rega.setRegulaId(rgid);
            rega.setWartosc(wartosc);
            rega.setTekst(str1);
            rega.setKolejnosc(Integer.valueOf(i));
            if (doc.parameters.getCenyZakBrutto() == 1) {
                doc.pointsTotal = doc.pointsTotal.add(wartosc);
            }
            doc.history.add(rega);
        }
    }

    /**
     * Builds one account rule per loyalty row for the changeBuffer path. The draft's accountId is
     * taken from the first row that carries an account number; rows without one leave it null for
     * later rows to fill.
     */
    private static void addRuleItem(DocumentDraft doc, FieldAccessor elt, Integer rgid, int rgType, int i) throws DataException {
        RegulaDok reguladok;
        Integer accountNumber = null;
        if (elt.hasField("AcccountExternalId")
                && elt.getString("AcccountExternalId").length() > 0) {
            // A non-numeric account id throws NumberFormatException, which aborts the export.
            accountNumber = Integer.valueOf(elt.getString("AcccountExternalId"));
        }
        if (doc.accountId == null) {
            doc.accountId = accountNumber;
        }

        // Points rules (row type 0) and dated points (row type 1 with RuleType 10) add their value
        // to pointsTotal. Every other rule is recorded without changing it.
        if (rgType == 0) {
            reguladok = LoyaltyPointFactory.createPointsRule(null, elt, rgid, i, accountNumber, doc.parameters.getData());
            doc.pointsTotal = doc.pointsTotal.add(reguladok.getWartosc());

        } else if (rgType == 1 && elt.getInteger("RuleType").intValue() == 10) {
            reguladok = LoyaltyPointFactory.createDatedPoints(null, elt, rgid, Integer.valueOf(i), accountNumber, doc.parameters.getData());
            doc.pointsTotal = doc.pointsTotal.add(reguladok.getWartosc());
        } else {
            reguladok = LoyaltyPointFactory.createRule(null, elt, rgid, Integer.valueOf(i), accountNumber);
        }
        // The item-level entries of the rule are read from the same row before the rule joins the
        // draft's history.
        reguladok.setEntries(ReceiptItemsRuleReader.readReceiptItemsRules(elt));
        doc.history.add(reguladok);
    }

    /**
     * Builds the VAT rate rows of a document from the "VatRateInfo" section.
     *
     * @param isRateSy whether the amounts split off by {@link VatSplitCalculator} are subtracted
     * @param receiptItemsTable the receipt item rows
     * @param vatRateInfo the rows of the VAT rate section
     * @param depositSold the deposit amount passed to the split
     * @param changeMap rows that override the amounts of a rate, keyed by rate
     * @param calc calculator holding the per-rate amounts of the items
     * @return the VAT rate rows
     */
    public static ArrayList buildVatRates(boolean isRateSy, ValueList3 receiptItemsTable, ValueList3 vatRateInfo, INumber depositSold, DocumentContext udr, HashMap<Integer, FieldAccessor> changeMap, VatRateCalculator calc) throws VatRateException, SqlParseException, DataException {
        // The rows come out in three groups: first one per section row in section order, then
        // split rates missing from the section, then leftover override rows that carry nettodet.
        ArrayList vatRatesResult = new ArrayList();
        HashMap<Integer, INumber[]> vatAllocation = new HashMap<Integer, INumber[]>();

        // The split map is keyed by rate code. Index 1 of each array is the net and index 2 the
        // tax taken off that rate.
        if (isRateSy) {
            vatAllocation = VatSplitCalculator.split(receiptItemsTable, depositSold);
        }

        // Process vatRateInfo
        for (int i = 0; i < vatRateInfo.size(); i++) {
            RozbicieDokRecord vatRatesRow = new RozbicieDokRecord();
            FieldAccessor element = (FieldAccessor) vatRateInfo.getItem(i);

            // The rate code comes from VatRateExtId and must match the keys of the split and
            // override maps for those steps to apply.
            vatRatesRow.setStawka(udr.getConverter().parseVatRateExtId(element.getString("VatRateExtId")));
            vatRatesRow.setNetto(TNumbersFactory.createNumber(element.getBigDecimal("netto")));
            vatRatesRow.setPodatek(TNumbersFactory.createNumber(element.getBigDecimal("vat")));

            VatRateAmounts vatRateDetail = null;
            for (int k = 0; k < calc.getCount(); k++) {
                VatRateAmounts pos = calc.getEntry(k);
                // Special rate codes match by flag rather than by value: -1 matches a tax-free
                // rate and -3 matches an exempt rate. Any other code matches a rate whose value
                // moved two decimal places equals it, so 0.23 becomes 23.
                if ((pos.getRate().isTaxFree() && vatRatesRow.getStawka() == -1)
                        || (pos.getRate().isExempt() && vatRatesRow.getStawka() == -3)
                        || (pos.getRate().getValue().moveDecimalPoint(2).asInt() == vatRatesRow.getStawka())) {
                    vatRateDetail = pos;
                    break;
                }
            }

            // Without a calculator match, the retail amounts fall back to the section's own net
            // and VAT.
            if (vatRateDetail != null) {
                vatRatesRow.setNettoDet(vatRateDetail.getNetAmount());
                vatRatesRow.setPodatekDet(vatRateDetail.getTaxAmount());
            } else {
                vatRatesRow.setNettoDet(TNumbersFactory.createNumber(element.getBigDecimal("netto")));
                vatRatesRow.setPodatekDet(TNumbersFactory.createNumber(element.getBigDecimal("vat")));
            }

            // Subtract the split amounts of this rate
            if (vatAllocation.containsKey(vatRatesRow.getStawka())) {
                // For example, a section row with net 100 and VAT 23 and a split of 10 and 2.3
                // becomes 90 and 20.7.
                INumber[] vatArr = vatAllocation.get(vatRatesRow.getStawka());
                vatRatesRow.setNetto(vatRatesRow.getNetto().subtract(vatArr[1]));
                vatRatesRow.setPodatek(vatRatesRow.getPodatek().subtract(vatArr[2]));
            }

            // Update changes
            if (changeMap.containsKey(vatRatesRow.getStawka())) {
                // An override row replaces net and tax outright, after the split was subtracted,
                // so the override wins.
                FieldAccessor changeRow = changeMap.get(vatRatesRow.getStawka());
                vatRatesRow.setNetto(TNumbersFactory.createNumber(changeRow.getBigDecimal("netto")));
                vatRatesRow.setPodatek(TNumbersFactory.createNumber(changeRow.getBigDecimal("podatek")));
            }

            //Remove VatRate from Map
            changeMap.remove(Integer.valueOf(vatRatesRow.getStawka()));
            // Removing the handled rate from both maps leaves only rates without a section row for
            // the loops below.
            vatAllocation.remove(Integer.valueOf(vatRatesRow.getStawka()));

            vatRatesResult.add(vatRatesRow);
        }

        // Add the split rates missing from vatRateInfo
        for (Integer stawka : vatAllocation.keySet()) {

            INumber[] vatArr = vatAllocation.get(stawka);

            // A split rate without a section row gets the negated split amounts. For example, a
            // split net of 5 gives a row with net -5, and the retail amounts are replaced when the
            // calculator has that rate.
            INumber netBroker = vatArr[1].negate();
            INumber taxBroker = vatArr[2].negate();

            RozbicieDokRecord vatRatesRow = new RozbicieDokRecord();
            vatRatesRow.setStawka(stawka.intValue());
            vatRatesRow.setNetto(netBroker);
            vatRatesRow.setPodatek(taxBroker);
            vatRatesRow.setNettoDet(netBroker);
            vatRatesRow.setPodatekDet(taxBroker);

            VatRateAmounts vatRateDetail = null;
            for (int k = 0; k < calc.getCount(); k++) {
                VatRateAmounts pos = calc.getEntry(k);
                if ((pos.getRate().isTaxFree() && vatRatesRow.getStawka() == -1)
                        || (pos.getRate().getValue().moveDecimalPoint(2).asInt() == vatRatesRow.getStawka())) {
                    vatRateDetail = pos;
                    break;
                }
            }

            if (vatRateDetail != null) {
                vatRatesRow.setNettoDet(vatRateDetail.getNetAmount());
                vatRatesRow.setPodatekDet(vatRateDetail.getTaxAmount());
            }

            vatRatesResult.add(vatRatesRow);
        }

        // Process changes
        for (Integer stawka : changeMap.keySet()) {
            FieldAccessor change = changeMap.get(stawka);
            // Leftover overrides without nettodet add no row. Those with it get zero retail tax.
            // Both loops walk HashMap key sets, so their row order is not fixed.
            if (change.hasField("nettodet")) {
                RozbicieDokRecord vatRatesRow = new RozbicieDokRecord();
                vatRatesRow.setStawka(stawka.intValue());
                vatRatesRow.setNetto(TNumbersFactory.createNumber(change.getBigDecimal("netto")));
                vatRatesRow.setPodatek(TNumbersFactory.createNumber(change.getBigDecimal("podatek")));
                vatRatesRow.setNettoDet(TNumbersFactory.createNumber(change.getBigDecimal("nettodet")));
                vatRatesRow.setPodatekDet(TNumbersFactory.ZERO);

                vatRatesResult.add(vatRatesRow);
            }
        }
        return vatRatesResult;
    }

    /**
     * Maps product id to a price for the given warehouse. Prepaid and service products take CenaEw
     * when it is set, and fullDetails makes CenaEw win for every product when set. Otherwise the
     * price is CenaMag, or zero when that is null, and products without a stock row for the
     * warehouse are absent from the map.
     */
    public static HashMap loadPriceMap(ValueList3 pozycje, boolean fullDetails, int Magid, ExternalIdMapper converter, DbConnection conn) throws SqlParseException {
        try {
            // keeps the DataException handler below valid
            if (false) {
                throw (DataException) null;
            }
            // The product ids are inlined as integers parsed by the converter, while the warehouse
            // id is bound as the dMagId parameter.
            String query = "select I.TowId, I.CenaMag, T.CenaEw from Istw I join Towar T on (T.TowId=I.TowId) where MagId = :dMagId and I.TowId in ";
            String towIds = "";
            HashMap result = new HashMap();
            HashMap typeMap = new HashMap();
            int counter = 0;

            // Collect the IDs of the products from the stored data
            for (int i = 0; i < pozycje.size(); i++) {
                FieldAccessor poz = (FieldAccessor) pozycje.getItem(i);

                int productId = converter.parseGoodsExtId(poz.getString("ProductExtId"));
                int productType = poz.getInteger("ProductType");
                // A product listed twice keeps the type of its last row and appears twice in the
                // id list.
                typeMap.put(productId, productType);

                if (counter > 0) {
                    towIds += ",";
                }
                towIds += Integer.toString(productId);

                counter++;

                // query the prices in batches of 50 products
                if (counter >= 50) {
                    // Each full batch queries exactly 50 ids. For example, 120 items lead to
                    // queries of 50, 50 and then 20 ids in the block after the loop.
                    String newQuery = query + "(" + towIds + ")";

                    ArrayList queryParams = SqlDbQueries.newParamList();
                    queryParams.add(SqlDbQueries.paramInt("dMagId", Magid));

                    RefreshableView rs = SqlDbQueries.openRowIterator(conn, newQuery, queryParams, (RowTransformer) null, false);
                    while (rs.next()) {
                        FieldAccessor dprice = rs.getModel();

                        Integer productid2 = dprice.getInteger("TowId");
                        INumber dprice1 = TNumbersFactory.ZERO;
                        if (dprice.getObject("CenaMag") != null) {
                            dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaMag"));
                        }

                        // Every returned TowId was in the id list, so typeMap holds a type for it.
                        int dprice2Type = (Integer) typeMap.get(productid2);
                        if ((dprice2Type == ComponentFactory4.toCategoryCode(ItemType.PREPAID)
                                || dprice2Type == ComponentFactory4.toCategoryCode(ItemType.SERVICE))
                                && dprice.getObject("CenaEw") != null) {
                            dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaEw"));
                        }

                        // The fullDetails check runs after the type check, so with fullDetails the
                        // CenaEw price applies to all product types.
                        if (fullDetails && dprice.getObject("CenaEw") != null) {
                            dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaEw"));
                        }

                        // A product returned by two rows keeps the price of the last one.
                        result.put(productid2, dprice1);
                    }

                    rs.close();

                    // The id list and counter are reset so the next batch starts empty.
                    towIds = "";
                    counter = 0;
                }
            }

            // Get the prices for the rest of the products
            if (counter > 0) {
                // The remaining ids, fewer than 50, go through the same query and price rules as a
                // full batch.
                String newQuery = query + "(" + towIds + ")";

                ArrayList queryParams = SqlDbQueries.newParamList();
                queryParams.add(SqlDbQueries.paramInt("dMagId", Magid));

                RefreshableView rs = SqlDbQueries.openRowIterator(conn, newQuery, queryParams, (RowTransformer) null, false);
                while (rs.next()) {
                    FieldAccessor dprice = rs.getModel();

                    Integer productid2 = dprice.getInteger("TowId");
                    INumber dprice1 = TNumbersFactory.ZERO;
                    if (dprice.getObject("CenaMag") != null) {
                        dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaMag"));
                    }

                    int dprice2Type = (Integer) typeMap.get(productid2);
                    if ((dprice2Type == ComponentFactory4.toCategoryCode(ItemType.PREPAID)
                            || dprice2Type == ComponentFactory4.toCategoryCode(ItemType.SERVICE))
                            && dprice.getObject("CenaEw") != null) {
                        dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaEw"));
                    }

                    if (fullDetails && dprice.getObject("CenaEw") != null) {
                        dprice1 = TNumbersFactory.createNumber(dprice.getBigDecimal("CenaEw"));
                    }

                    result.put(productid2, dprice1);
                }

                rs.close();
            }
            return result;
        } catch (DataException dex) {
            throw new SqlParseException(dex.getMessage(), dex);
        }
    }

    /**
     * Reads the batch handling of one product. Only a non-null handling value up to 100 is looked
     * up in the settings; null, values above 100 and unknown products give false. The connection
     * is closed in the finally when bZamykacPolaczenie is true, whatever the outcome.
     */
    public static boolean hasBatchHandling(DbConnection conn, int TowId, boolean bZamykacPolaczenie) throws SqlParseException {
        boolean partieOtwarte = false;
        try {
            // Collect data from the Towar table
            String query = "select TowId, ObslugaPartii from Towar where TowId = " + Integer.toString(TowId);

            RefreshableView rs = SqlDbQueries.openRowIterator(conn, query, SqlDbQueries.newParamList(), (RowTransformer) null, false);
            while (rs.next()) {
                FieldAccessor dobslugaPartii = rs.getModel();

                Integer obslugaPartii = null;
                if (dobslugaPartii.getObject("ObslugaPartii") != null) {
                    obslugaPartii = dobslugaPartii.getInteger("ObslugaPartii");
                }

                if (obslugaPartii != null
                        && obslugaPartii.intValue() <= 100) {
                    // hasOpenBatch is told not to close the connection, so closing stays with this
                    // method's finally.
                    partieOtwarte = hasOpenBatch(conn, obslugaPartii, false);
                }
            }

            rs.close();
            return partieOtwarte;
        } catch (Exception err) {
            throw new SqlParseException(err.getMessage(), err);
        } finally {
            // Close the connection to the database if needed
            if (bZamykacPolaczenie) {
                conn.close();
            }
        }
    }

    /**
     * Maps product id to the open-batch setting for each position of the draft, querying products
     * in batches of 50 as loadPriceMap does. A null handling value counts as 0 here, and products
     * whose handling exceeds 100 are left out of the map.
     */
    public static HashMap loadBatchHandling(DocumentDraft multi2, DbConnection conn, boolean bZamykacPolaczenie) throws SqlParseException {
        try {
            // Collect data from the Towar table
            String query = "select TowId, ObslugaPartii from Towar where TowId in ";
            String towIds = "";
            HashMap hasConstantBatches = new HashMap();
            HashMap result = new HashMap();
            int counter = 0;

            // Collect the IDs of the products from the stored data
            for (int i = 0; i < multi2.payments.size(); i++) {
                Category2 item = ((DocumentPosition) multi2.payments.get(i)).category;

                if (counter > 0) {
                    towIds += ",";
                }
                towIds += Integer.toString(item.getTowId());

                counter++;

                // query the products in batches of 50
                if (counter >= 50) {
                    RefreshableView rs = SqlDbQueries.openRowIterator(conn, query + "(" + towIds + ")", SqlDbQueries.newParamList(), (RowTransformer) null, false);
                    while (rs.next()) {
                        FieldAccessor dobslugaPartii = rs.getModel();

                        Integer towId = dobslugaPartii.getInteger("TowId");
                        Integer obslugaPartii = 0;
                        if (dobslugaPartii.getObject("ObslugaPartii") != null) {
                            obslugaPartii = dobslugaPartii.getInteger("ObslugaPartii");
                        }

                        if (obslugaPartii.intValue() <= 100) {
                            // The setting lookup is cached per handling value, so each value
                            // reaches hasOpenBatch at most once per call.
                            Boolean X = (Boolean) hasConstantBatches.get(obslugaPartii);
                            if (X == null) {
                                X = hasOpenBatch(conn, obslugaPartii, false);
                                hasConstantBatches.put(obslugaPartii, X);
                            }

                            result.put(towId, X);
                        }
                    }

                    rs.close();

                    towIds = "";
                    counter = 0;
                }

            }

            // Query the rest of the products
            if (counter > 0) {
                // The remaining ids, fewer than 50, are handled exactly like a full batch.
                RefreshableView rs = SqlDbQueries.openRowIterator(conn, query + "(" + towIds + ")", SqlDbQueries.newParamList(), (RowTransformer) null, false);
                while (rs.next()) {
                    FieldAccessor dobslugaPartii = rs.getModel();

                    Integer towId = dobslugaPartii.getInteger("TowId");
                    Integer obslugaPartii = 0;
                    if (dobslugaPartii.getObject("ObslugaPartii") != null) {
                        obslugaPartii = dobslugaPartii.getInteger("ObslugaPartii");
                    }

                    if (obslugaPartii.intValue() <= 100) {
                        Boolean X = (Boolean) hasConstantBatches.get(obslugaPartii);
                        if (X == null) {
                            X = hasOpenBatch(conn, obslugaPartii, false);
                            hasConstantBatches.put(obslugaPartii, X);
                        }

                        result.put(towId, X);
                    }
                }

                rs.close();
            }
            return result;
        } catch (Exception ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // Close the connection to the database if needed
            if (bZamykacPolaczenie) {
                conn.close();
            }
        }
    }

    // Reads the "PartieWOkresieOtwartym" setting of the given batch handling type
    private static boolean hasOpenBatch(DbConnection conn, Integer obslugaPartii, boolean bZamykacPolaczenie) throws SqlParseException {
        // Values below 10 are padded to two digits, so 5 gives A05 and 12 gives A12. Any larger
        // value, such as 100, gives A100.
        String name;
        if (obslugaPartii.intValue() < 10) {
            name = "A0" + obslugaPartii.toString();
        } else {
            name = "A" + obslugaPartii.toString();

        }

        RefreshableView rs = Config.findByNamePrefix(conn, name, false);
        boolean partieOtwarte = false;

        try {
            // keeps the DataException handler below valid
            if (false) {
                throw (DataException) null;
            }
            // The last matching config row decides the result: a value of 1 means true and
            // anything else false.
            while (rs.next()) {
                Config config = new Config(rs.getModel());

                // A name without an underscore gives -1, so substring(0) compares the whole name.
                int pos = config.getName().indexOf("_");
                if (pos >= -1 && config.getName().substring(pos + 1).equals("PartieWOkresieOtwartym")) {
                    partieOtwarte = config.getValue().equals("1");
                }
            }

        } catch (DataException dex) {
            dex.printStackTrace();
            return partieOtwarte;
        } finally {
            // The view is closed and the connection optionally closed on every exit path. That
            // includes the early return from the DataException handler.
            rs.close();

            // Close the connection to the database if needed
            if (bZamykacPolaczenie) {
                conn.close();

            }

        }

        return partieOtwarte;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so no throws clause is needed, and
        // the unchecked cast lets the original throwable propagate unchanged. The return type only
        // lets callers write throw rethrow(x); that throw is never reached.
        throw (T) thrown;
    }

}
