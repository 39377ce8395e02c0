/*
 * Loads production templates and saves a production document built from a ReceiptItems.
 * loadAutomaticTemplates picks, for each product, the template that has exactly one incoming
 * position for it, preferring automatic templates. loadTemplate reads one template with its
 * positions through TemplateDetailMapper. saveReceiptDocument first normalizes the totals line and
 * then builds item rows from it. It writes the header and breakdowns, either inserting or
 * rewriting them, and saves item positions only on insert. It then writes the cash-desk link, the
 * document texts and the dependencies. The two loaders close the connection only when their flag
 * asks for it; saveReceiptDocument never closes it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Reads production templates with their positions and saves a production document built from a
 * ReceiptItems.
 */
public class ReceiptTemplateLoader {

    /**
     * Selects one row per template position where iloscplus > :plus and iloscMinus = :minus.
     * loadAutomaticTemplates binds both to 0, so only positions with an incoming quantity and no
     * outgoing quantity are returned.
     */
    private static String selectTemplatesSql() {
        return "  SELECT Wzorzec.*, pozwz.wzid AS wzid , pozwz.towid  AS towid   FROM pozwz JOIN Wzorzec on(Wzorzec.wzid = pozwz.wzid)   WHERE pozwz.iloscplus > :plus AND pozwz.iloscMinus = :minus";
    }

    /**
     * Filtering on a single wzid makes all rows belong to one template, so TemplateDetailMapper
     * builds exactly one group from them.
     */
    private static String selectTemplateByIdSql() {
        return "select  wzorzec.*, pozwz.kolejnosc , pozwz.towid , pozwz.iloscplus,pozwz.iloscminus  from wzorzec left join pozwz on(wzorzec.wzid = pozwz.wzid) where wzorzec.wzid  = ?";
    }

    /**
     * Returns a map from product id to the TemplateProduct chosen for that product. The map is
     * empty when no template qualifies.
     */
    public static HashMap loadAutomaticTemplates(DbConnection connection, boolean isTransactionReadRequired) throws SqlParseException, DataException {
        try {
            ArrayList list = SqlDbQueries.newParamList();
            list.add(SqlDbQueries.paramInt("plus", 0));
            list.add(SqlDbQueries.paramInt("minus", 0));

            RefreshableView template_cursor = SqlDbQueries.openRowIterator(connection, selectTemplatesSql(), list, new TemplateListMapper(), false);

            HashMap hashMap = new HashMap();

            // First pass: groups the incoming positions by template id, giving one list of
            // TemplateProduct per template.
            while (template_cursor.next()) {
                FieldAccessor rs = template_cursor.getModel();
                Integer id = rs.getInteger("wzid");
                Integer id2 = rs.getInteger("towid");
                Integer auto = rs.getInteger("automatyczny");
                TemplateProduct czwórkaW = new TemplateProduct(id2, id, auto);
                ArrayList czwórki = (ArrayList) hashMap.get(czwórkaW.getTemplateId());
                if (czwórki == null) {
                    czwórki = new ArrayList();
                }

                czwórki.add(czwórkaW);
                hashMap.put(czwórkaW.getTemplateId(), czwórki);
            }
            template_cursor.close();

            // Map która zawiera towid ze zbioru i jego wzorzec recept
            HashMap wzorceDlaTowaruKtoryJestWZbiorze = new HashMap();
            Iterator it = hashMap.values().iterator();
            while (it.hasNext()) {
                ArrayList list2 = (ArrayList) it.next();
                // Only templates with exactly one incoming position take part, because every list
                // here has at least one entry.
                if (list2.size() != 1) {
                    continue;
                }

                TemplateProduct czwórkaW = (TemplateProduct) list2.get(0);
                Integer integer = czwórkaW.getProductId();

                // When two single-position templates produce the same product, an automatic one
                // (value 1) that is already stored is kept. A stored non-automatic one is replaced
                // only by an automatic one. So stored non-automatic A is replaced by automatic B,
                // and a later automatic C is skipped. Which template comes first depends on
                // HashMap iteration order.
                if (wzorceDlaTowaruKtoryJestWZbiorze.containsKey(integer)) {
                    // wzorzec automatyczny ma pierwszenstwo
                    TemplateProduct czwórka3wW = (TemplateProduct) wzorceDlaTowaruKtoryJestWZbiorze.get(integer);
                    if (czwórka3wW.getAutomatic() == 1) {
                        continue;
                    }

                    if (czwórkaW.getAutomatic() != 1) {
                        continue;
                    }

                    wzorceDlaTowaruKtoryJestWZbiorze.put(integer, czwórkaW);
                    continue;
                }
                wzorceDlaTowaruKtoryJestWZbiorze.put(integer, czwórkaW);
            }

            return wzorceDlaTowaruKtoryJestWZbiorze;

        } finally {
            // The connection is closed only when the flag is true, and then also when an exception
            // is thrown.
            if (isTransactionReadRequired) {
                connection.close();
            }
        }
    }

    /**
     * wzId is bound to the single ? placeholder. magazynId is passed to TemplateDetailMapper,
     * which uses it for each position's stock lookup on the same connection.
     */
    public static FieldAccessor loadTemplate(int wzId, int magazynId, DbConnection connection, boolean isTransactionReadRequired) throws SqlParseException, DataException {
        try {
            ArrayList list = DbFactory.newParamList();
            list.add(DbFactory.createParam(1, wzId));

            return DbFactory.readStruct(connection, selectTemplateByIdSql(), list, new TemplateDetailMapper(connection, magazynId), "TPcmReceptury.czytajWzorzec", false);

        } finally {
            if (isTransactionReadRequired) {
                connection.close();
            }
        }
    }

    /**
     * Inserts a new document when receipt.getGroupId() is null. Otherwise it rewrites the existing
     * one. Returns DokId, ExtDokId (the same number as text) and DocItems, one entry per item row.
     */
    public static FieldAccessor saveReceiptDocument(
            int userId,
            int magazineId,
            int posDeviceId,
            ReceiptItems receipt,
            String receiptText,
            int operationNumberInDay,
            String extDocId,
            DbConnection connection,
            Logger2 logger,
            int warehouseApprovalType,
            int vatTargetMode
    ) throws DocumentException, SqlParseException, DateException, DataException {

        FieldStruct result = new FieldStruct();

        CalendarDate date = receipt.getSaleDate();
        // The warehouse date keeps only the year, month and day of the sale. The value from
        // LookupUtils.toSeconds for the same sale date goes separately into Param6.
        CalendarDate warehouseDate = DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());
        int seconds = LookupUtils.toSeconds(receipt.getSaleDate());

        // This must run before buildItemRecords below. buildReceiptItemRow reads Sequence,
        // Adjustment, Rebate, RoundingCorrection and ReferencePrice from the totals line, and this
        // call sets them.
        normalizeItemAmounts(receipt, warehouseApprovalType, vatTargetMode);

        FieldStruct docData = new FieldStruct();
        docData.setInteger("Uzid", userId);
        docData.setInteger("Magid", magazineId);
        docData.setDate("data", warehouseDate.toJavaDate());
        docData.setDate("datadod", warehouseDate.toJavaDate());
        docData.setDate("datapom", warehouseDate.toJavaDate());
        docData.setInteger("kolejnywdniu", operationNumberInDay);
        docData.setInteger("Param6", seconds);
        docData.setInteger("typDok", 25);
        docData.setInteger("poziomcen", receipt.getPriceLevel());

        docData.setBigDecimal("netto", receipt.getNetTotal().asBigDecimal());
        docData.setBigDecimal("podatek", receipt.getTaxTotal().asBigDecimal());

        docData.setBigDecimal("nettodet", receipt.getNetDetailTotal().asBigDecimal());
        docData.setBigDecimal("podatekdet", receipt.getTaxDetailTotal().asBigDecimal());

        docData.setBigDecimal("nettomag", receipt.getVatTotal().asBigDecimal());
        docData.setBigDecimal("podatekmag", receipt.getDiscountTotal().asBigDecimal());

        // razem is the net total plus the tax total, for example 100.00 + 23.00 = 123.00.
        docData.setBigDecimal("razem", receipt.getNetTotal().add(receipt.getTaxTotal()).asBigDecimal());

        docData.setBigDecimal("kwota1", receipt.getIncludedNet().asBigDecimal());
        docData.setBigDecimal("kwota2", receipt.getIncludedTax().asBigDecimal());
        docData.setBigDecimal("kwota3", receipt.getIncludedPayable().asBigDecimal());
        docData.setBigDecimal("kwota4", receipt.getIncludedTaxDetail().asBigDecimal());

        docData.setInteger("CenySpBrutto", receipt.usesGrossPrices() ? 1 : 0);
        docData.setString("Opcja1", receipt.getOption1());

        // Rows are built in memory from the receipt. On insert they are saved as positions below;
        // on update they are only echoed back in DocItems.
        Iterator items = buildItemRecords(receipt);
        StructValue docBreakdowns = receipt.buildGroups();
        boolean isInsert = true;
        // A non-null group id means an existing document is rewritten. Its related data is deleted
        // before the header is saved again.
        if (receipt.getGroupId() != null) {
            String purge = "Operacja kasowania danych w tablicach powiązanych z dokumentem receptury: " + receipt.getGroupId();
            logger.log(Level.INFO, purge);
            PrintLineFactory.deleteDocumentData(receipt.getGroupId().intValue(), connection, false, false, true, false);
            isInsert = false;
        }

        int nrDok;
        // Insert path: the id returned by saveDocument becomes the document number, and the
        // breakdowns and every item row use it. Only this path passes extDocId; the update path
        // passes an empty string.
        if (receipt.getGroupId() == null) {
            int docId = AssociationChecker.saveDocument(docData, receiptText, connection, extDocId, false, logger);
            DocBreakdownDao.insertBreakdowns(docBreakdowns, docId, connection, false, logger, false);

            nrDok = docId;
        } else {
            // Update path: DokId is set to the group id and saveDocument's return value is not
            // used. Breakdowns are deleted and then inserted again, so only the newly built ones
            // remain.
            docData.setInteger("DokId", receipt.getGroupId());
            AssociationChecker.saveDocument(docData, receiptText, connection, "", false, logger);
            DocBreakdownDao.deleteBreakdowns(receipt.getGroupId(), connection, false);
            DocBreakdownDao.insertBreakdowns(docBreakdowns, receipt.getGroupId(), connection, false, logger, false);

            nrDok = receipt.getGroupId();
        }

        // Zapis pozycji dokumentu
        StructValue reply = new StructValue(DataType4.STRUCT);

        // Positions are written only on insert. On update, TowId and TypPoz in the reply are read
        // from the source rows instead of from saved positions.
        if (isInsert) {
            while (items.hasNext()) {
                FieldStruct sourceItem = (FieldStruct) items.next();
                // Each row receives the new document id before it is mapped and saved.
                sourceItem.setInteger("dokid", nrDok);

                // zapis
                Category2 item = PositionService.mapPozycja(sourceItem, logger);
                item.saveWithExtras(true, connection, false);

                FieldStruct itemData = new FieldStruct();
                // ExtId is the row's Kolejnosc as text: "1" for the totals row, then "2" onward
                // for the other items.
                itemData.setString("ExtId", sourceItem.getInteger("Kolejnosc").toString());
                itemData.setInteger("ReceiptItemId", sourceItem.getInteger("ReceiptItemId"));
                itemData.setInteger("TowId", item.getTowId());
                itemData.setInteger("TypPoz", item.getTypPoz());
                reply.add(itemData);
            }

        } else {
            while (items.hasNext()) {
                FieldStruct sourceItem = (FieldStruct) items.next();
                FieldStruct itemData = new FieldStruct();
                itemData.setString("ExtId", sourceItem.getInteger("Kolejnosc").toString());
                itemData.setInteger("ReceiptItemId", sourceItem.getInteger("ReceiptItemId"));
                itemData.setInteger("TowId", sourceItem.getInteger("TowId"));
                itemData.setInteger("TypPoz", sourceItem.getInteger("TypPoz"));
                reply.add(itemData);
            }
        }

        result.setInteger("DokId", nrDok);
        result.setString("ExtDokId", Integer.toString(nrDok));
        result.setTable("DocItems", reply);

        // Runs on both paths and links the document number to posDeviceId.
        DocumentNumberAssigner.insertCashDeskLink(posDeviceId, nrDok, connection, false);

        // formula
        Integer docTypeOfFormulaText = new Integer(0);
        if (receipt.getFormulaComment() != null) {
            boolean czyDostepnaRozslonaKonfig = KonfigRepository.isExtraTextsEnabled(connection, false);
            docTypeOfFormulaText = KonfigRepository.mapDocTextTypeToId(connection, logger, DocumentType8.Formula.getGroup(), czyDostepnaRozslonaKonfig);
            // domyslne znaczenie tekstu formuly
            if (docTypeOfFormulaText == null) {
                // Fallback text type used when the configuration maps the formula group to no id.
                docTypeOfFormulaText = 71;
            }
            TekstDokQueries.saveTekst(nrDok, docTypeOfFormulaText, receipt.getFormulaComment(), connection, false);
        }

        // name
        if (docTypeOfFormulaText != 72) {
            String opis = buildDocumentName(receipt, connection);
            TekstDokQueries.saveTekst(nrDok, 72, opis, connection, false);
        }

        // Each related entry's name is parsed as a document id; a non-numeric name throws
        // NumberFormatException. That document gets a dependency pointing back to this one and a
        // type-28 text holding receiptText.
        ArrayList namedValues = receipt.getRelatedDocs();
        for (Object namedValue : namedValues) {
            NamedValue4 nval = (NamedValue4) namedValue;

            DocumentDependency zaleznoscJakoDokumentGINu = new DocumentDependency();
            zaleznoscJakoDokumentGINu.setDokId(Integer.valueOf(nval.getName()));
            zaleznoscJakoDokumentGINu.setPoprzedniDokId(nrDok);
            zaleznoscJakoDokumentGINu.save(true, connection, false);

            DocumentText tekst = new DocumentText();
            tekst.setDokId(Integer.valueOf(nval.getName()));
            tekst.setZnaczenie(28);
            tekst.setTekst(receiptText);

            tekst.saveOrUpdate(true, connection, false);
        }

        // This dependency points from this document to the connected one. This document then gets
        // text 28 with the connected entry's value and text 105 with its name.
        if (receipt.getConnectedDoc() != null) {
            DocumentDependency zaleznosci = new DocumentDependency();
            zaleznosci.setDokId(nrDok);
            zaleznosci.setPoprzedniDokId(Integer.valueOf(receipt.getConnectedDoc().getName()));

            String infoAboutDependency = "Dodanie wpisu w tablicy zależność dla receptury: " + receipt.getGroupId() + " [dokId = " + receipt.getGroupId() + " poprzedniDokId = " + zaleznosci.getPoprzedniDokId() + "] ";
            logger.log(Level.INFO, infoAboutDependency);

            zaleznosci.save(true, connection, false);

            DocumentText textForNumberOfRecipe = new DocumentText();
            textForNumberOfRecipe.setDokId(zaleznosci.getDokId());
            textForNumberOfRecipe.setZnaczenie(28);
            textForNumberOfRecipe.setTekst(receipt.getConnectedDoc().getValue());

            textForNumberOfRecipe.saveOrUpdate(true, connection, false);

            DocumentText textForMarkedAsCandidate = new DocumentText();
            textForMarkedAsCandidate.setDokId(zaleznosci.getDokId());
            textForMarkedAsCandidate.setZnaczenie(105);
            textForMarkedAsCandidate.setTekst(receipt.getConnectedDoc().getName());

            textForMarkedAsCandidate.saveOrUpdate(true, connection, false);

        }

        return result;
    }

    /**
     * Called with warehouseApprovalType and vatTargetMode. When neither is 1, Sequence is set to 1
     * and Adjustment to reference price × quantity, and Rebate, RoundingCorrection and
     * ReferencePrice all take the reference price. Otherwise the amounts are derived from the
     * document's net totals.
     */
    private static void normalizeItemAmounts(ReceiptItems doc, int granulacjaNetto, int potraceniePrzedRaba) {
        if (!(granulacjaNetto == 1 || potraceniePrzedRaba == 1)) {
            INumber price = doc.getTotals().getReferencePrice();
            INumber amount = price.multiply(doc.getTotals().getQuantity());

            doc.getTotals().setSequence(1);
            doc.getTotals().setAdjustment(amount);
            doc.getTotals().setRebate(price);
            doc.getTotals().setRoundingCorrection(price);
            doc.getTotals().setReferencePrice(price);
            return;
        }

        int mode;
        INumber value = null;
        INumber netP = null;
        INumber p = null;
        // Net amount for the item, computed as the included net (positive lines) minus the total net.
        INumber netto = doc.getNetTotal().subtract(doc.getIncludedNet()).negate();

        // Example: included net 100.00 and net total 80.00 give netto 20.00. With quantity 4 the
        // unit price becomes 5.0000.
        INumber unitPrice = doc.getTotals().getNetUnitPrice();

        // With zero quantity the line's own net unit price is kept, which avoids dividing by zero.
        if (!doc.getTotals().getQuantity().isZero()) {
            unitPrice = netto.divide(doc.getTotals().getQuantity(), 4, NumberRoundingMode.HALF_UP);
        }

        // gdy cena jednostkowa razy ilosc nie daje wartosci, zapamietywana jest sama wartosc
        if (unitPrice.multiply(doc.getTotals().getQuantity()).compareTo(netto) != 0) {
            // Example: netto 10.00 and quantity 3 give 3.3333, and 3.3333 × 3 = 9.9999 differs
            // from 10.00. Mode 2 therefore stores 10.00 as Adjustment and 3.3333 as the prices.
            mode = 2;
            p = TNumbersFactory.createNumber(netto);
            value = doc.getTotals().getNetUnitPrice();

            if (!doc.getTotals().getQuantity().isZero()) {
                value = netto.divide(doc.getTotals().getQuantity(), 4, NumberRoundingMode.HALF_UP);
            }

            netP = TNumbersFactory.createNumber(value);

        } else {
            // Here unit price × quantity compares equal to netto, so Adjustment is that product
            // and all three prices take the unit price.
            mode = 1;
            p = doc.getTotals().getQuantity();
            p = unitPrice.multiply(p);

            value = TNumbersFactory.createNumber(unitPrice);
            netP = TNumbersFactory.createNumber(unitPrice);
        }
        doc.getTotals().setSequence(mode);
        doc.getTotals().setAdjustment(p);
        doc.getTotals().setRebate(value);
        doc.getTotals().setRoundingCorrection(netP);
        doc.getTotals().setReferencePrice(netP);
    }

    /**
     * Builds text such as "korekta: Name (kod: X) ", with the prefix added when the totals
     * quantity is not positive and a trailing space kept. A missing product throws
     * DocumentException, and SQL and data errors are rethrown as DocumentException.
     */
    private static String buildDocumentName(ReceiptItems doc, DbConnection connection) throws DocumentException {
        try {
            String paragonText = "";
            if (!doc.getTotals().isQuantityPositive()) {
                paragonText += "korekta: ";

            }

            FieldAccessor towar = StockService.findTowarById(doc.getTotals().getTowId(), connection, false);
            if (towar == null) {
                throw new DocumentException("Brak Produktu o towid " + doc.getTotals().getTowId());
            }

            paragonText += towar.getString("Nazwa");
            paragonText += " (kod: ";
            paragonText += towar.getString("Kod");
            paragonText += ") ";

            return paragonText;

        } catch (SqlParseException e) {
            throw new DocumentException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DocumentException(e.getMessage(), e);
        }
    }

    /**
     * The totals line always comes first as row 1, and items 0..size-1 follow as rows 2..size+1.
     */
    private static Iterator buildItemRecords(ReceiptItems doc) {

        ArrayList list = new ArrayList();
        int y = 1;
        list.add(buildReceiptItemRow(doc, doc.getTotals(), y++));
        for (int i = 0; i < doc.getSize(); i++) {
            list.add(buildSimpleItemRow(doc, doc.getItem(i), y++));
        }

        return list.iterator();
    }

    /**
     * The quantity is split by sign and rounded to 3 places, so -2.5 gives IloscPlus 0 and
     * IloscMinus 2.500. Wartosc and the prices after CenaPrzedRab come from the values
     * normalizeItemAmounts set.
     */
    private static FieldStruct buildReceiptItemRow(ReceiptItems doc, ReceiptTotalsLine sm, int line) {
        FieldStruct item = new FieldStruct();

        item.setInteger("ReceiptItemId", sm.getReceiptItemId());
        item.setInteger("Kolejnosc", line);
        item.setInteger("nrPozycji", line);
        item.setInteger("Towid", sm.getTowId());
        item.setInteger("TypPoz", 1);
        item.setInteger("PoziomCen", doc.getPriceLevel());
        item.setInteger("Metoda", sm.getSequence());

        if (sm.isQuantityPositive()) {
            item.setBigDecimal("IloscPlus", sm.getQuantity().round(3).asBigDecimal());
            item.setBigDecimal("IloscMinus", BigDecimal.ZERO);
        } else {
            item.setBigDecimal("IloscPlus", BigDecimal.ZERO);
            item.setBigDecimal("IloscMinus", sm.getQuantity().negate().round(3).asBigDecimal());
        }

        item.setBigDecimal("CenaPrzedRab", sm.getNetUnitPrice().asBigDecimal());
        item.setBigDecimal("CenaPoRab", sm.getRebate().asBigDecimal());
        item.setBigDecimal("CenaDomyslna", sm.getRebate().asBigDecimal());
        item.setBigDecimal("Wartosc", sm.getAdjustment().asBigDecimal());

        item.setBigDecimal("CenaDet", sm.getRoundingCorrection().asBigDecimal());
        item.setBigDecimal("CenaMag", sm.getReferencePrice().asBigDecimal());
        item.setInteger("Stawka", sm.getVatRate().asInteger());

        item.setInteger("TypTowaru", (new TypeCodePair(sm.getItemType())).getPrimaryCode());

        item.setBoolean("czyRozliczonaPartiaNaBazieMM", sm.isLotClear());
        // cenaZakupuZPartiiMM is set only when a lot price exists; otherwise the field is left
        // unset.
        if (sm.getLotPrice() != null) {
            item.setBigDecimal("cenaZakupuZPartiiMM", sm.getLotPrice().asBigDecimal());
        }

        item.setString("Barcode", sm.getBarcode());

        return item;
    }

    /**
     * Rows for ordinary items always use Metoda 1, and every price field except CenaDet is the
     * item's magazine price.
     */
    private static FieldStruct buildSimpleItemRow(ReceiptItems doc, DocumentItem7 i, int line) {
        FieldStruct item = new FieldStruct();

        item.setInteger("ReceiptItemId", i.getReceiptItemId());
        item.setInteger("Kolejnosc", line);
        item.setInteger("nrPozycji", line);
        item.setInteger("Towid", i.getItemId());
        item.setInteger("TypPoz", 1);
        item.setInteger("PoziomCen", doc.getPriceLevel());
        item.setInteger("Metoda", 1);

        if (i.isPositiveQuantity()) {
            item.setBigDecimal("IloscPlus", i.getQuantity().asBigDecimal());
            item.setBigDecimal("IloscMinus", BigDecimal.ZERO);
        } else {
            item.setBigDecimal("IloscPlus", BigDecimal.ZERO);
            item.setBigDecimal("IloscMinus", i.getQuantity().negate().round(3).asBigDecimal());
        }

        item.setBigDecimal("CenaPrzedRab", i.getMagPrice().asBigDecimal());
        item.setBigDecimal("CenaPoRab", i.getMagPrice().asBigDecimal());
        item.setBigDecimal("CenaDomyslna", i.getMagPrice().asBigDecimal());
        // The value is the magazine price × quantity rounded to 2 places, for example 1.235 × 2 =
        // 2.47.
        item.setBigDecimal("Wartosc", i.getMagPrice().multiply(i.getQuantity()).round(2).asBigDecimal());

        item.setBigDecimal("CenaDet", i.getUnitPrice().asBigDecimal());
        item.setBigDecimal("CenaMag", i.getMagPrice().asBigDecimal());
        item.setInteger("Stawka", i.getTaxRate().asInteger());

        item.setInteger("TypTowaru", (new TypeCodePair(i.getItemType())).getPrimaryCode());

        if (i.getAverageCost() != null) {
            item.setBigDecimal("cenaZakupuZPartiiMM", i.getAverageCost().asBigDecimal());
        }

        item.setString("Barcode", i.getBarcode());

        return item;
    }
}
