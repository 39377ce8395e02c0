/*
 * Turns an incoming configuration struct into the records of one document (header, item lines with
 * their text positions, header texts, customer) and then hands them to the collections inherited
 * from AbstractDocumentPart. initHeader must run first, because mergeLines writes totals into
 * primaryHeader. buildDocument then runs a fixed sequence: item loading, header texts, merging
 * with stored lines and totalling, and empty hooks. distributeLists stamps the document index on
 * every record and sorts each one by comparing it with records already held by the superclass.
 * buildPayload reads the attachments that distributeLists fills, so it is only meaningful after
 * that call; emptyPayload gives the same shape with no document.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds the records built for one document until distributeLists moves them into the inherited
 * collections; an index of -1 is handled as a document with no stored header or lines to reuse.
 */
public class DocumentBuilder extends AbstractDocumentPart
{
    /**
     * Converts ReceiptItemId values to ints, both for the line parent id and for the meaning 21
     * text that loadItems later searches for.
     */
    private UdrIdFactory receiptItemIndex;
    /**
     * RozliczaRecord entries that distributeLists stamps with the index and then splits between
     * lines and extraLines.
     */
    public ArrayList linkedItems;
    /**
     * Stays null unless initCustomer finds CustomerExternalId; distributeLists and the shipment
     * branch read it.
     */
    public DocContractor customer2;
    /**
     * DocumentText entries filled by addHeaderNotes and its helpers, in call order;
     * distributeLists compares each one with the inherited discounts.
     */
    public ArrayList headerAttributes;
    public ArrayList extraAttributes;
    /**
     * One DocumentWithLines per DocItems row, in input order; mergeLines totals them and
     * distributeLists appends them to attachments.
     */
    public ArrayList items;
    /**
     * Replaced wholesale by the calculator entries in mergeLines, then stamped and copied to
     * history.
     */
    public ArrayList taxSummaries;
    public ArrayList pendingLinks;
    /**
     * Unlike dependencies, these get the index through setPoprzedniDokId rather than setDokId;
     * both lists end up in tags.
     */
    public ArrayList payments2;
    public ArrayList dependencies;
    public DocAdditionalContractor shipment;
    
    /**
     * Every list starts empty and both contractor fields start null, so the loops and null checks
     * in assignDocumentId and distributeLists work even when nothing was added.
     */
    public DocumentBuilder(final int index, final FieldAccessor document, final FieldAccessor config, final HashMap lookupTable, final HashMap reverseLookup, final ReceiptState2 context, final boolean hasLegacyFormat) {
        super(index, document, config, lookupTable, reverseLookup, context, hasLegacyFormat);
        this.receiptItemIndex = UdrIdFactoryProvider.create();
        this.linkedItems = new ArrayList();
        this.customer2 = null;
        this.headerAttributes = new ArrayList();
        this.extraAttributes = new ArrayList();
        this.items = new ArrayList();
        this.taxSummaries = new ArrayList();
        this.pendingLinks = new ArrayList();
        this.payments2 = new ArrayList();
        this.dependencies = new ArrayList();
        this.shipment = null;
    }
    
    public void initHeader() throws DataException {
        // Index -1 builds a fresh header from the document struct; any other index starts
        // primaryHeader as a clone of secondaryHeader and ignores the document fields.
        if (super.index == -1) {
            super.primaryHeader = ZeroedRecordFactory.createZeroed();
            super.primaryHeader.setMagId(super.document.getInteger("magid"));
            super.primaryHeader.setAktywny(0);
            super.primaryHeader.setUzId(super.document.getInteger("Uzid"));
            super.primaryHeader.setDataDod(DateFactory.fromDate(super.document.getDate("DataDod")));
            super.primaryHeader.setDataPom(DateFactory.fromDate(super.document.getDate("DataPom")));
            super.primaryHeader.setData(DateFactory.fromDate(super.document.getDate("Data")));
            super.primaryHeader.setParam6(super.document.getInteger("Param6"));
            super.primaryHeader.setTypDok(super.document.getInteger("TypDok"));
            super.primaryHeader.setCenySpBrutto(super.document.getInteger("CenySpBrutto"));
            // Optional fields are only set when present, so an absent field leaves whatever
            // createZeroed produced.
            if (super.document.hasField("CenyZakBrutto")) {
                super.primaryHeader.setCenyZakBrutto(super.document.getInteger("CenyZakBrutto"));
            }
            if (super.document.hasField("Opcja3")) {
                super.primaryHeader.setOpcja3(super.document.getInteger("Opcja3"));
            }
            int priceLevel = super.document.getInteger("PoziomCen");
            // The config PriceLevel overrides the document PoziomCen only when the document has no
            // PriceLevelFromCustomer field and the config value is non-null; with PoziomCen 2 and
            // config PriceLevel 4 the result is 4, but 2 if PriceLevelFromCustomer exists.
            if (!super.document.hasField("PriceLevelFromCustomer") && super.config.hasField("PriceLevel") && super.config.getInteger("PriceLevel") != null) {
                priceLevel = super.config.getInteger("PriceLevel");
            }
            super.primaryHeader.setPoziomCen(priceLevel);
            String docNumber = "";
            // NowyNumerDokumentu wins over the config DocNumber whenever the field exists, even
            // when it holds an empty string.
            if (super.document.hasField("NowyNumerDokumentu")) {
                docNumber = super.document.getString("NowyNumerDokumentu");
            }
            else {
                docNumber = super.config.getString("DocNumber");
            }
            super.primaryHeader.setNrDok(docNumber);
        }
        else {
            super.primaryHeader = (DepositDocument)super.secondaryHeader.clone();
        }
    }
    
    public void buildDocument(final DbConnection connection) throws SqlParseException, DataException {
        // loadItems has to come before mergeLines, which totals the items; finishBuild sits before
        // the totals, so changes it makes to items are counted, while the four append hooks run
        // after the header totals are set.
        this.loadItems(connection);
        this.prepareLines();
        this.initCustomer();
        this.addHeaderNotes();
        this.finishBuild();
        this.mergeLines();
        this.appendExtras();
        this.appendDiscounts();
        this.appendCharges();
        this.appendPayments();
    }
    
    /**
     * Empty hook; it runs after mergeLines, so records it adds are not part of the header totals.
     */
    protected void appendExtras() throws DataException {
    }
    
    protected void appendDiscounts() throws DataException {
    }
    
    protected void appendCharges() throws DataException {
    }
    
    protected void appendPayments() {
    }
    
    /**
     * Builds one line per DocItems row, picks each row's Kolejnosc, and for existing documents
     * also adjusts stock and records which stored positions were not sent again.
     */
    protected void loadItems(final DbConnection connection) throws SqlParseException, DataException {
        int itemCount = 0;
        // When Part is non-zero or IsDokUpdate is true, new line numbers continue after the
        // highest stored Kolejnosc; otherwise itemCount stays 0 and numbering starts at 1.
        final boolean isOverWriteMail = this.config.hasField("Part") && this.config.getInteger("Part") != 0;
        final boolean isDokUdateFlag = this.config.hasField("IsDokUpdate") && this.config.getBoolean("IsDokUpdate");
        // Starts as every stored Kolejnosc; each incoming line removes its own, so what remains
        // are stored positions with no incoming counterpart.
        final HashSet<Integer> positions = PositionService.loadKolejnosci(super.index, connection, false);
        if (isOverWriteMail || isDokUdateFlag) {
            itemCount = PositionService.maxKolejnosc(super.index, connection, false);
        }
        final ValueList3 itemTables = this.config.getTable("DocItems");
        int virtualIndex = 0;
        for (int i = 0; i < itemTables.size(); ++i) {
            final FieldAccessor itemAccess = (FieldAccessor)itemTables.getItem(i);
            Integer lineId = null;
            if (super.index != -1) {
                // Reuses the Kolejnosc of the stored meaning 21 text whose text is this row's
                // ReceiptItemId as an int, the same text createItem writes, so a re-sent item
                // keeps its line position.
                final Integer warehouseId = UdrIdFactoryProvider.create().getIntValue(itemAccess.getValue("ReceiptItemId"));
                final DocumentTextPosition dtp = DocumentTextPosition.findByDocMeaningText(super.index, 21, warehouseId.toString(), connection, false);
                if (dtp != null) {
                    lineId = dtp.getKolejnosc();
                }
                // Stock adjustment errors are printed and passed on, so a failed adjustment stops
                // the document's save.
                try {
                    // stock reservation for a web order: adjust reserved quantities to the delivered ones
                    if (this.config.hasValue("DOCUMENTTYPE") && this.config.getInteger("DOCUMENTTYPE") == 33 && this.config.hasValue("STOCKRESERVATIONWEBORDERFROMCUSTOMER") && this.config.getString("STOCKRESERVATIONWEBORDERFROMCUSTOMER").equals("1")) {
                        // The delivered quantity is compared with the stored net quantity of the
                        // matching line.
                        final INumber quantity = TNumbersFactory.createNumber(itemAccess.getBigDecimal("correcteddeliveryquantity"));
                        boolean partialShipped = false;
                        // The loop stops at the first stored line whose position equals
                        // externalpossition; a non-numeric externalpossition throws and is passed
                        // on through the catch below.
                        for (final Category2 option : (List<Category2>)this.options) {
                            if (itemAccess.hasValue("externalpossition") && itemAccess.getString("externalpossition").length() > 0 && Integer.parseInt(itemAccess.getString("externalpossition")) == option.getKolejnosc()) {
                                // The stock change is the stored net quantity minus the delivered
                                // one: a stored 10 with 7 delivered adjusts by 3, and nothing is
                                // adjusted when they are equal.
                                final INumber shippableQuantity = option.netQuantity().subtract(quantity);
                                if (!shippableQuantity.isZero()) {
                                    StockService.adjustStock(option.getTowId(), this.context.getIndex(), shippableQuantity, false, true, connection, false, this.context.getFallbackLogger());
                                }
                                partialShipped = true;
                                break;
                            }
                        }
                        // With no matching stored line, the full delivered quantity is adjusted
                        // for the ExternalId product, with the first flag true instead of false.
                        if (!partialShipped) {
                            StockService.adjustStock(Integer.valueOf(itemAccess.getString("ExternalId")), this.context.getIndex(), quantity, true, true, connection, false, this.context.getFallbackLogger());
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Checked exceptions of the declared types are rethrown unchanged; anything
                    // else is wrapped in a RuntimeException.
                    if (e instanceof DataException) {
                        throw (DataException)e;
                    }
                    if (e instanceof SqlParseException) {
                        throw (SqlParseException)e;
                    }
                    throw new RuntimeException(e);
                }
            }
            // A non-empty externalpossition is used next; a non-numeric value throws
            // NumberFormatException here.
            if (lineId == null && itemAccess.getString("externalpossition") != null && itemAccess.getString("externalpossition").length() > 0) {
                lineId = Integer.valueOf(itemAccess.getString("externalpossition"));
            }
            if (lineId == null) {
                // Fallback numbering: virtualIndex only advances when this branch is used, so with
                // itemCount 5 three such rows get 6, 7 and 8.
                lineId = itemCount + 1 + virtualIndex++;
            }
            // ExternalId keys both maps: the reverseLookup entry becomes reversedItemAccess and
            // the lookupTable entry purchaseAccess, which computePrices handles being null.
            final Integer id = Integer.valueOf(itemAccess.getString("ExternalId"));
            final DocumentWithLines item = this.createItem(itemAccess, (FieldAccessor)this.reverseLookup.get(id), (FieldAccessor)this.lookupTable.get(id), lineId, 4);
            // A matched position counts as still present, so it leaves both the leftover set and
            // registry.
            if (positions.contains(lineId)) {
                positions.remove(lineId);
                if (this.registry != null) {
                    this.registry.remove(lineId);
                }
            }
            this.items.add(item);
        }
        // Leftover positions become the registry only when none exists yet, and only for
        // DocumentType 33 with Status 0; mergeLines then leaves those stored lines out.
        if (this.registry == null && positions.size() > 0 && this.config.hasValue("DocumentType") && this.config.getInteger("DocumentType") == 33 && this.config.hasValue("Status") && this.config.getInteger("Status") == 0) {
            this.registry = positions;
        }
    }
    
    protected void mergeLines() throws SqlParseException, DataException {
        // With no incoming items, header totals and taxSummaries keep their previous values.
        if (this.items.size() == 0) {
            return;
        }
        final DocumentSettings documentSettings = new DocumentSettings(super.primaryHeader, false);
        final HashSet keyList = new HashSet();
        final ArrayList lines = new ArrayList();
        for (final DocumentWithLines item : (ArrayList<DocumentWithLines>)this.items) {
            keyList.add(item.document.getKolejnosc());
            lines.add(item);
        }
        // keep existing lines not replaced by incoming items, except positions removed from a type 33 document
        for (final Category2 option : (List<Category2>)this.options) {
            if (!keyList.contains(option.getKolejnosc()) && (!this.config.hasValue("DocumentType") || this.config.getInteger("DocumentType") != 33 || this.registry == null || !this.registry.contains(option.getKolejnosc()))) {
                lines.add(new DocumentWithLines(option, new ArrayList()));
            }
        }
        final TotalsCalculator calculator = new TotalsCalculator();
        // The calculator works on the merged list with settings taken from primaryHeader, and
        // every total below is copied from its results into the header.
        calculator.calculate(lines, documentSettings);
        super.primaryHeader.setNetto(calculator.getTotalNet());
        super.primaryHeader.setPodatek(calculator.getTotalGross());
        super.primaryHeader.setNettoUslugi(calculator.getSecondaryNet());
        super.primaryHeader.setPodatekUslugi(calculator.getSecondaryGross());
        super.primaryHeader.setNettoDet(calculator.getTotalTaxBase());
        super.primaryHeader.setPodatekDet(calculator.getTotalVat());
        super.primaryHeader.setNettoDetUslugi(calculator.getSecondaryVat());
        super.primaryHeader.setPodatekDetUslugi(calculator.getSecondaryAmount());
        super.primaryHeader.setNettoMag(calculator.getItemsNet());
        super.primaryHeader.setPodatekMag(calculator.getItemsGross());
        super.primaryHeader.setNettoMagUslugi(calculator.getFilteredNet());
        super.primaryHeader.setPodatekMagUslugi(calculator.getFilteredGross());
        super.primaryHeader.setReserveNet(calculator.getReserveNet());
        super.primaryHeader.setReserveGross(calculator.getReserveGross());
        super.primaryHeader.setPodatekMagUslugi(calculator.getFilteredGross());
        this.taxSummaries = calculator.getEntries();
    }
    
    protected void prepareLines() throws DataException {
    }
    
    protected void addHeaderNotes() throws DataException {
        // Stays 0 when DocumentType is absent, so the ShopNumber suffix is then still added.
        Integer docType = 0;
        if (this.config.hasField("DocumentType")) {
            docType = this.config.getInteger("DocumentType");
        }
        String insertCode = "";
        if (this.config.hasField("ShopNumber") && docType != 33) {
            insertCode = ";" + this.config.getInteger("ShopNumber");
        }
        // The text is "MM;" plus MMId, plus CreationDateTime in epoch milliseconds, plus an
        // optional ";ShopNumber"; MMId 12, 1000 ms and shop 3 give "MM;12;1000;3".
        final String timestamp = "MM;" + this.config.getString("MMId") + ";" + DateFactory.fromDate(this.config.getDate("CreationDateTime")).toJavaDate().getTime() + insertCode;
        final DocumentText documentText = new DocumentText();
        documentText.setZnaczenie(16);
        documentText.setTekst(timestamp);
        this.headerAttributes.add(documentText);
        // Only the presence of DisableEditOnPCM counts; its value is never read.
        if (this.config.hasField("DisableEditOnPCM")) {
            final DocumentText documentText2 = new DocumentText();
            documentText2.setZnaczenie(175);
            documentText2.setTekst("1");
            this.headerAttributes.add(documentText2);
        }
        if (this.config.hasField("Description")) {
            final String s = this.config.getString("Description");
            if (s != null && s.length() > 0) {
                final DocumentText description = new DocumentText();
                description.setZnaczenie(17);
                description.setTekst(s);
                this.headerAttributes.add(description);
            }
        }
        // Adding meaning 72 here before addExtraDescriptions runs makes that method skip
        // Descriptions rows of Type 102.
        if (this.config.hasField("TextComment")) {
            final String comment2 = this.config.getString("TextComment");
            if (comment2 != null && comment2.length() > 0) {
                final DocumentText comment3 = new DocumentText();
                comment3.setZnaczenie(72);
                comment3.setTekst(comment2);
                this.headerAttributes.add(comment3);
            }
        }
        // These three calls must come after the texts above, because addExtraDescriptions checks
        // what is already in headerAttributes.
        this.addExtraDescriptions();
        this.addStatusNote();
        this.addPrintData();
    }
    
    /**
     * Always adds one meaning 119 text: "1" when IsPending equals 4, otherwise "0".
     */
    protected void addStatusNote() throws DataException {
        final DocumentText documentText = new DocumentText();
        documentText.setZnaczenie(119);
        documentText.setTekst((this.config.getInteger("IsPending") == 4) ? "1" : "0");
        this.headerAttributes.add(documentText);
    }
    
    /**
     * Maps Descriptions rows of Type 3 to 7 onto meanings 11, 12, 9, 8 and 10; only Types 3 and 4
     * are trimmed and cut to 255, and rows of any other Type fall out of the switch and are
     * dropped.
     */
    protected void addDescriptionLines() throws DataException {
        final String configPath = "Descriptions";
        if (this.config.hasField(configPath) && this.config.getTable(configPath).size() > 0) {
            final ValueList3 description = this.config.getTable(configPath);
            for (int i = 0; i < description.size(); ++i) {
                final FieldAccessor row = (FieldAccessor)description.getItem(i);
                final String descText = row.getString("Description");
                if (descText == null || descText.length() == 0) {
                    continue;
                }
                final DocumentText lineData = new DocumentText();
                switch (row.getInteger("Type")) {
                    case 3: {
                        lineData.setZnaczenie(11);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        this.headerAttributes.add(lineData);
                        // Inside the switch, continue moves on to the next row, not the next case.
                        continue;
                    }
                    case 4: {
                        lineData.setZnaczenie(12);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        this.headerAttributes.add(lineData);
                        continue;
                    }
                    case 5: {
                        lineData.setZnaczenie(9);
                        lineData.setTekst(descText);
                        this.headerAttributes.add(lineData);
                        continue;
                    }
                    case 6: {
                        lineData.setZnaczenie(8);
                        lineData.setTekst(descText);
                        this.headerAttributes.add(lineData);
                        continue;
                    }
                    case 7: {
                        lineData.setZnaczenie(10);
                        lineData.setTekst(descText);
                        this.headerAttributes.add(lineData);
                        continue;
                    }
                }
            }
        }
    }
    
    /**
     * The flags are read once before the loop, so two Type 101 rows are both added when no meaning
     * 71 text existed beforehand.
     */
    protected void addExtraDescriptions() throws DataException {
        boolean descriptionsFlag = false;
        boolean circlesFlag = false;
        final Iterator iterator = this.headerAttributes.iterator();
        while (iterator.hasNext()) {
            switch (((DocumentText)iterator.next()).getZnaczenie()) {
                case 71: {
                    descriptionsFlag = true;
                    continue;
                }
                case 72: {
                    circlesFlag = true;
                    continue;
                }
            }
        }
        final String configPath = "Descriptions";
        if (this.config.hasField(configPath) && this.config.getTable(configPath).size() > 0) {
            final ValueList3 description = this.config.getTable(configPath);
            for (int i = 0; i < description.size(); ++i) {
                final FieldAccessor row = (FieldAccessor)description.getItem(i);
                final String descText = row.getString("Description");
                if (descText == null || descText.length() == 0) {
                    continue;
                }
                final DocumentText lineData = new DocumentText();
                boolean goodLine = true;
                // Types 101 to 110 map to meanings 71 to 80 (Type minus 30), each trimmed and cut
                // to 255; 101 and 102 are skipped when that meaning already exists, and any other
                // Type is dropped.
                switch (row.getInteger("Type")) {
                    case 101: {
                        if (descriptionsFlag) {
                            goodLine = false;
                            break;
                        }
                        lineData.setZnaczenie(71);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 102: {
                        if (circlesFlag) {
                            goodLine = false;
                            break;
                        }
                        lineData.setZnaczenie(72);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 103: {
                        lineData.setZnaczenie(73);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 104: {
                        lineData.setZnaczenie(74);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 105: {
                        lineData.setZnaczenie(75);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 106: {
                        lineData.setZnaczenie(76);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 107: {
                        lineData.setZnaczenie(77);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 108: {
                        lineData.setZnaczenie(78);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 109: {
                        lineData.setZnaczenie(79);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    case 110: {
                        lineData.setZnaczenie(80);
                        lineData.setTekst(StringUtils.truncate(descText.trim(), 255));
                        break;
                    }
                    default: {
                        goodLine = false;
                        break;
                    }
                }
                if (goodLine) {
                    this.headerAttributes.add(lineData);
                }
            }
        }
        // The bank name, bank account and GTU groups are cut to 255 but not trimmed.
        if (this.config.hasField("SklepBankNazwa")) {
            final DocumentText lineData2 = new DocumentText();
            lineData2.setZnaczenie(221);
            lineData2.setTekst(StringUtils.truncate(this.config.getString("SklepBankNazwa"), 255));
            this.headerAttributes.add(lineData2);
        }
        if (this.config.hasField("SklepKontoBankowe")) {
            final DocumentText lineData2 = new DocumentText();
            lineData2.setZnaczenie(222);
            lineData2.setTekst(StringUtils.truncate(this.config.getString("SklepKontoBankowe"), 255));
            this.headerAttributes.add(lineData2);
        }
        if (this.config.hasField("GrupyGTU")) {
            final DocumentText lineData2 = new DocumentText();
            lineData2.setZnaczenie(235);
            lineData2.setTekst(StringUtils.truncate(this.config.getString("GrupyGTU"), 255));
            this.headerAttributes.add(lineData2);
        }
        // These two use hasValue rather than hasField, and store the object's toString.
        if (this.config.hasValue("KontrahentPodmiotPowiazany")) {
            final DocumentText lineData2 = new DocumentText();
            lineData2.setZnaczenie(251);
            lineData2.setTekst(this.config.getObject("KontrahentPodmiotPowiazany").toString());
            this.headerAttributes.add(lineData2);
        }
        if (this.config.hasValue("PlatnikPodmiotPowiazany")) {
            final DocumentText lineData2 = new DocumentText();
            lineData2.setZnaczenie(252);
            lineData2.setTekst(this.config.getObject("PlatnikPodmiotPowiazany").toString());
            this.headerAttributes.add(lineData2);
        }
    }
    
    protected void addPrintData() throws DataException {
        // Each non-null map value becomes a text whose meaning is the map key, added in the map's
        // iteration order.
        final Map printMap = DocumentFactory4.toPrintMapWithNulls(this.config.getStruct("CustomerPrintData"));
        for (final Map.Entry<Integer, String> e : (Set<Map.Entry<Integer, String>>)printMap.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            final DocumentText dt = new DocumentText();
            dt.setZnaczenie(e.getKey());
            dt.setTekst(e.getValue());
            this.headerAttributes.add(dt);
        }
    }
    
    protected void initCustomer() throws DataException {
        if (this.config.hasField("CustomerExternalId")) {
            (this.customer2 = new DocContractor()).setContractorId(Integer.valueOf(this.config.getString("CustomerExternalId")));
        }
    }
    
    /**
     * Writes the current index into every collected record; distributeLists calls it first so
     * nothing is handed on without the document id.
     */
    protected void assignDocumentId() {
        for (final RozliczaRecord record : (ArrayList<RozliczaRecord>)this.linkedItems) {
            record.setDokId(super.index);
        }
        if (this.customer2 != null) {
            this.customer2.setDocId(super.index);
        }
        for (final DocumentText documentText : (ArrayList<DocumentText>)this.headerAttributes) {
            documentText.setDokId(super.index);
        }
        for (final DocumentWithLines documentWithLines : (ArrayList<DocumentWithLines>)this.items) {
            documentWithLines.document.setDokId(super.index);
            for (final DocumentTextPosition documentTextPosition : (ArrayList<DocumentTextPosition>)documentWithLines.lines) {
                documentTextPosition.setDokId(super.index);
            }
        }
        for (final RozbicieDokRecord record2 : (ArrayList<RozbicieDokRecord>)this.taxSummaries) {
            record2.setDokId(super.index);
        }
        for (final DocumentDependency documentDependency : (ArrayList<DocumentDependency>)this.payments2) {
            documentDependency.setPoprzedniDokId(super.index);
        }
        for (final DocumentDependency documentDependency : (ArrayList<DocumentDependency>)this.dependencies) {
            documentDependency.setDokId(super.index);
        }
        if (this.shipment != null) {
            this.shipment.setDocId(super.index);
        }
        super.summary.setDocId(super.index);
    }
    
    public void distributeLists() {
        // Stamping comes first so that every record handed to the inherited lists already carries
        // the index.
        this.assignDocumentId();
        for (final DocumentWithLines documentWithLines : (ArrayList<DocumentWithLines>)this.items) {
            super.attachments.add(documentWithLines);
        }
        // A linked record equal to one already in payments is dropped; one that only shares a key
        // goes to extraLines; one with no match goes to lines; a key match followed by an equal
        // record still counts as equal.
        for (final RozliczaRecord record : (ArrayList<RozliczaRecord>)this.linkedItems) {
            boolean assigned = false;
            boolean soloish = false;
            for (final RozliczaRecord record2 : (ArrayList<RozliczaRecord>)super.payments) {
                if (record.isSameAs(record2)) {
                    assigned = true;
                    break;
                }
                if (record.hasSameKey(record2)) {
                    soloish = true;
                }
            }
            if (!assigned) {
                if (soloish) {
                    super.extraLines.add(record);
                }
                else {
                    super.lines.add(record);
                }
            }
        }
        if (this.customer2 != null) {
            // The customer is replaced only when there is no recipient or the recipient is a
            // different contractor.
            if (super.recipient == null) {
                super.customer = this.customer2;
            }
            else if (!this.customer2.sameContractorAs(super.recipient)) {
                super.customer = this.customer2;
            }
        }
        final HashSet knownAttributes = new HashSet();
        // Header texts go through the same three-way split against discounts: equal content is
        // dropped, a key-only match goes to unitPrices, no match goes to quantities;
        // knownAttributes collects every meaning produced by this build.
        for (final DocumentText documentText : (ArrayList<DocumentText>)this.headerAttributes) {
            knownAttributes.add(documentText.getZnaczenie());
            boolean assigned2 = false;
            boolean soloish2 = false;
            for (final DocumentText documentText2 : (ArrayList<DocumentText>)super.discounts) {
                if (documentText.equalsContent(documentText2)) {
                    assigned2 = true;
                    break;
                }
                if (documentText.keysEqual(documentText2)) {
                    soloish2 = true;
                }
            }
            if (!assigned2) {
                if (soloish2) {
                    super.unitPrices.add(documentText);
                }
                else {
                    super.quantities.add(documentText);
                }
            }
        }
        for (final DocumentText documentText : (ArrayList<DocumentText>)super.discounts) {
            final int code = documentText.getZnaczenie();
            // Codes 1000 to 1999 go to warnings even when this build produced the same meaning.
            if (code >= 1000 && code <= 1999) {
                super.warnings.add(documentText);
            }
            if (knownAttributes.contains(code)) {
                continue;
            }
            // Existing texts whose meaning this build did not produce are kept in vatRates only
            // when DocumentTexts2 puts them in group one or two.
            if (!DocumentTexts2.isGroupOne(code) && !DocumentTexts2.isGroupTwo(code)) {
                continue;
            }
            super.vatRates.add(documentText);
        }
        for (final DocumentText documentText3 : (ArrayList<DocumentText>)this.extraAttributes) {
            super.adjustments.add(documentText3);
        }
        for (final RozbicieDokRecord record3 : (ArrayList<RozbicieDokRecord>)this.taxSummaries) {
            super.history.add(record3);
        }
        for (final DocumentDependency documentDependency : (ArrayList<DocumentDependency>)this.payments2) {
            super.tags.add(documentDependency);
        }
        for (final DocumentDependency documentDependency : (ArrayList<DocumentDependency>)this.dependencies) {
            super.tags.add(documentDependency);
        }
        for (final RegulaDok regulaDok : (ArrayList<RegulaDok>)this.pendingLinks) {
            super.extras.add(regulaDok);
        }
        if (this.customer2 != null) {
            // Combined with the earlier block, a customer equal to the recipient ends up as
            // supplier instead of customer.
            if (super.recipient == null) {
                super.customer = this.customer2;
            }
            else if (this.customer2.sameContractorAs(super.recipient)) {
                super.supplier = this.customer2;
            }
        }
        if (this.shipment != null) {
            // Without totals, the shipment becomes grossTotals only for a different contractor;
            // with totals of the same key, it becomes netTotals for a different contractor and
            // vatTotals for the same one; totals with another key leave it unused.
            if (super.totals == null) {
                if (this.customer2.getContractorId() != this.shipment.getContractorId()) {
                    super.grossTotals = this.shipment;
                }
            }
            else if (this.shipment.sameKeyAs(super.totals)) {
                if (this.customer2.getContractorId() != this.shipment.getContractorId()) {
                    super.netTotals = this.shipment;
                }
                else {
                    super.vatTotals = this.shipment;
                }
            }
        }
    }
    
    protected DocumentWithLines createItem(final FieldAccessor itemAccess, final FieldAccessor reversedItemAccess, final FieldAccessor purchaseAccess, final int lineKey, final int lineType) throws DataException {
        final Integer id = Integer.valueOf(itemAccess.getString("ExternalId"));
        final INumber quantity = TNumbersFactory.createNumber(itemAccess.getBigDecimal("correcteddeliveryquantity"));
        INumber quantityInBulkPack = TNumbersFactory.ZERO;
        String columnName = "QuantityInBullPack";
        if (itemAccess.hasField(columnName) && itemAccess.getBigDecimal(columnName) != null) {
            quantityInBulkPack = TNumbersFactory.createNumber(itemAccess.getBigDecimal(columnName));
        }
        Integer vatRate = new Integer(-1);
        columnName = "VatRateValue";
        // The rate is stored in hundredths as a truncated int: 23 becomes 2300 and 8.5 becomes
        // 850; a value of -1 keeps the -1 marker.
        if (itemAccess.getBigDecimal(columnName).intValue() != -1) {
            vatRate = itemAccess.getBigDecimal(columnName).multiply(new BigDecimal(100)).intValue();
        }
        // The ValueSummary fields are copied by the setters below; their names differ from what
        // they hold (quantity and discount both carry the net of OldRetailPriceBrutto), so follow
        // computePrices when changing either side.
        final ValueSummary totalValue = this.computePrices(itemAccess, reversedItemAccess, purchaseAccess, lineKey, lineType);
        final Category2 entry = new Category2();
        entry.setTowId(id);
        entry.setKolejnosc(lineKey);
        entry.setNrPozycji(lineKey);
        entry.setTypPoz(lineType);
        entry.setIloscPlus(quantity);
        entry.setStawka(vatRate);
        entry.setRabatProc(totalValue.total);
        entry.setMetoda(totalValue.kind);
        entry.setPoziomCen(totalValue.index);
        entry.setTypTowaru(reversedItemAccess.getInteger("TypTowaru"));
        entry.setCenaMag(TNumbersFactory.createNumber(totalValue.vatValue));
        entry.setCenaDet(totalValue.quantity);
        entry.setCenaDomyslna(totalValue.discount);
        entry.setCenaPoRab(totalValue.netValue);
        entry.setWartosc(totalValue.deposit);
        entry.setCenaPrzedRab(totalValue.grossValue);
        entry.setIleWZgrzewce(quantityInBulkPack);
        // The parent id is the ReceiptItemId int, which buildPayload returns as ReceiptItemId.
        entry.setParentId(this.receiptItemIndex.getIntValue(itemAccess.getValue("ReceiptItemId")));
        if (super.hasLegacyFormat) {
            final boolean isTaxFree = itemAccess.getInteger("VatRateTaxFree") == 1;
            final BigDecimal vatRateValue = itemAccess.getBigDecimal("VatRateValue");
            final VatType vatType = PrintLineFactory.vatTypeFor(isTaxFree, vatRateValue);
            // In the legacy format, net is CenaEw times quantity rounded to 2 places (2.50 times 3
            // gives 7.50), and the tax amount comes from PrintLineFactory for the derived VAT
            // type.
            final INumber netPrice = TNumbersFactory.createNumber(reversedItemAccess.getBigDecimal("CenaEw")).multiply(quantity).round(2);
            final INumber grossPrice = PrintLineFactory.computeGross(vatType, TNumbersFactory.createNumber(vatRateValue), netPrice);
            entry.setNetto(netPrice);
            entry.setPodatek(grossPrice);
        }
        // Every text line carries the same lineKey; the meaning 21 line is always added and holds
        // the text that loadItems searches for on a later update.
        final ArrayList<DocumentTextPosition> lines = new ArrayList<DocumentTextPosition>();
        final DocumentTextPosition positionLine = new DocumentTextPosition();
        positionLine.setKolejnosc(lineKey);
        positionLine.setZnaczenie(21);
        positionLine.setTekst(Integer.toString(this.receiptItemIndex.getIntValue(itemAccess.getValue("ReceiptItemId"))));
        lines.add(positionLine);
        columnName = "Barcode";
        if (itemAccess.hasField(columnName) && itemAccess.getString(columnName).length() > 0) {
            final DocumentTextPosition positionLine2 = new DocumentTextPosition();
            positionLine2.setKolejnosc(lineKey);
            positionLine2.setZnaczenie(1);
            positionLine2.setTekst(itemAccess.getString(columnName));
            lines.add(positionLine2);
        }
        columnName = "linkitemtoorderfromcustomeritem";
        if (itemAccess.hasField(columnName) && itemAccess.getString(columnName) != null && itemAccess.getString(columnName).length() > 0) {
            final DocumentTextPosition positionLine2 = new DocumentTextPosition();
            positionLine2.setKolejnosc(lineKey);
            positionLine2.setZnaczenie(22);
            positionLine2.setTekst(itemAccess.getString(columnName));
            lines.add(positionLine2);
        }
        columnName = "comment1";
        if (itemAccess.hasField(columnName) && itemAccess.getString(columnName) != null && itemAccess.getString(columnName).length() > 0) {
            final DocumentTextPosition positionLine2 = new DocumentTextPosition();
            positionLine2.setKolejnosc(lineKey);
            positionLine2.setZnaczenie(0);
            positionLine2.setTekst(itemAccess.getString(columnName));
            lines.add(positionLine2);
        }
        columnName = "comment2";
        if (itemAccess.hasField(columnName) && itemAccess.getString(columnName) != null && itemAccess.getString(columnName).length() > 0) {
            final DocumentTextPosition positionLine2 = new DocumentTextPosition();
            positionLine2.setKolejnosc(lineKey);
            positionLine2.setZnaczenie(13);
            positionLine2.setTekst(itemAccess.getString(columnName));
            lines.add(positionLine2);
        }
        columnName = "SplitPayment";
        if (itemAccess.hasField(columnName) && itemAccess.getBoolean(columnName)) {
            final DocumentTextPosition positionLine2 = new DocumentTextPosition();
            positionLine2.setKolejnosc(lineKey);
            positionLine2.setZnaczenie(46);
            positionLine2.setTekst("1");
            lines.add(positionLine2);
        }
        columnName = "QuantityBulkPack";
        if (itemAccess.hasField(columnName)) {
            final INumber bulkPack = TNumbersFactory.createNumber(itemAccess.getBigDecimal(columnName));
            // Only a positive bulk pack quantity produces a meaning 47 text.
            if (bulkPack.isPositive()) {
                final DocumentTextPosition positionLine2 = new DocumentTextPosition();
                positionLine2.setKolejnosc(lineKey);
                positionLine2.setZnaczenie(47);
                positionLine2.setTekst(bulkPack.toStringFormattedNoTrailingZeros(4));
                lines.add(positionLine2);
            }
        }
        columnName = "GroupGTU";
        // The GTU group must be non-blank after trimming, but is stored untrimmed.
        if (itemAccess.hasValue(columnName) && itemAccess.getString(columnName).trim().length() > 0) {
            final String gtu = itemAccess.getString("GroupGTU");
            final DocumentTextPosition positionLine3 = new DocumentTextPosition();
            positionLine3.setKolejnosc(lineKey);
            positionLine3.setZnaczenie(54);
            positionLine3.setTekst(gtu);
            lines.add(positionLine3);
        }
        return new DocumentWithLines(entry, lines);
    }
    
    protected ValueSummary computePrices(final FieldAccessor itemAccess, final FieldAccessor reversedItemAccess, final FieldAccessor purchaseAccess, final int lineKey, final int lineType) throws DataException {
        // kind is always 3; the price level defaults to 5 unless the item gives a non-null
        // PriceLevel.
        int kind = 3;
        int priceLevel = 5;
        if (itemAccess.hasField("PriceLevel") && itemAccess.getInteger("PriceLevel") != null) {
            priceLevel = itemAccess.getInteger("PriceLevel");
        }
        final INumber quantity = TNumbersFactory.createNumber(itemAccess.getBigDecimal("correcteddeliveryquantity"));
        INumber vatRateValue = TNumbersFactory.createNumber(itemAccess.getBigDecimal("VatRateValue"));
        // A negative rate, such as the -1 marker, counts as 0, so the divisor 100 plus rate is at
        // least 100: 23 gives 123.
        if (vatRateValue.isNegative()) {
            vatRateValue = TNumbersFactory.ZERO;
        }
        final INumber itemVatValue = vatRateValue.add(TNumbersFactory.HUNDRED);
        INumber itemPrice = TNumbersFactory.createNumber(itemAccess.getBigDecimal("RetailPriceBrutto"));
        final INumber oldItemNetValue = TNumbersFactory.createNumber(itemAccess.getBigDecimal("OldRetailPriceBrutto"));
        INumber discountValue = TNumbersFactory.ZERO;
        final INumber discountPercentValue = TNumbersFactory.createNumber(itemAccess.getBigDecimal("PercentDiscount"));
        // A positive percent with discounttype 1 sets total to percent times 0.01 and discounts
        // the price; type 3 applies a surcharge and leaves total at zero; other types ignore the
        // percent.
        if (discountPercentValue.isPositive()) {
            if (itemAccess.getInteger("discounttype") == 1) {
                discountValue = TNumbersFactory.createNumber(discountPercentValue.multiply(TNumbersFactory.createNumber(0.01)));
                final DiscountResult5 discountResult = DiscountCalculator2.calculateDiscount(discountPercentValue, itemPrice, TNumbersFactory.createNumber("0.01"), TNumbersFactory.ONE, DiscountType3.DISCOUNT_IN_PRICE);
                itemPrice = discountResult.getDiscount();
            }
            else if (itemAccess.getInteger("discounttype") == 3) {
                final DiscountResult5 discountResult = DiscountCalculator2.calculateSurcharge(discountPercentValue, itemPrice, TNumbersFactory.createNumber("0.01"), TNumbersFactory.ONE, DiscountType3.DISCOUNT_IN_PRICE);
                itemPrice = discountResult.getDiscount();
            }
        }
        // Net unit price is gross times 100 divided by 100 plus rate, to 4 places: 12.30 at 23
        // gives 10.0000.
        final INumber netValue = itemPrice.multiply(TNumbersFactory.HUNDRED).divideStd(itemVatValue, 4);
        final INumber deposit = null;
        BigDecimal vatValue;
        // The stock price comes from cenamag when the lookup entry exists; otherwise it falls back
        // to the computed net price.
        if (purchaseAccess != null) {
            vatValue = purchaseAccess.getBigDecimal("cenamag");
        }
        else {
            vatValue = netValue.asBigDecimal();
        }
        final INumber oldItemPrice = TNumbersFactory.createNumber(itemAccess.getBigDecimal("Oldretailpricebrutto")).multiply(TNumbersFactory.HUNDRED).divideStd(itemVatValue, 4);
        final INumber netFinal = TNumbersFactory.createNumber(netValue.round(4));
        // The line value is the rounded net unit price times quantity: 10.0000 times 3 gives
        // 30.0000.
        final INumber price = netFinal.multiply(quantity).round(4);
        final INumber grossValue = oldItemNetValue.multiply(TNumbersFactory.HUNDRED).divideStd(itemVatValue, 4);
        final ValueSummary result = new ValueSummary();
        result.kind = kind;
        result.index = priceLevel;
        result.total = discountValue;
        result.grossValue = grossValue;
        result.netValue = netFinal;
        result.deposit = price;
        result.quantity = oldItemPrice;
        result.vatValue = TNumbersFactory.createNumber(vatValue);
        result.discount = TNumbersFactory.createNumber(oldItemPrice);
        return result;
    }
    
    /**
     * Both DocId and ExtDokId come from the header DokId, while TypDok comes from menuId rather
     * than the header.
     */
    public FieldStruct buildPayload(final int menuId) throws DataException {
        final FieldStruct result = new FieldStruct();
        result.setInteger("Aktywny", this.primaryHeader.getAktywny());
        result.setString("DocId", String.valueOf(this.primaryHeader.getDokId()));
        result.setString("ExtDokId", String.valueOf(this.primaryHeader.getDokId()));
        result.setInteger("TypDok", menuId);
        final StructValue rows = new StructValue(DataType4.STRUCT);
        // The rows come from attachments, which distributeLists fills, so calling this before
        // distributeLists returns an empty table.
        for (final DocumentWithLines docWithLines : (ArrayList<DocumentWithLines>)super.attachments) {
            final FieldStruct payloadStruct = new FieldStruct();
            payloadStruct.setString("ExtId", String.valueOf(docWithLines.document.getKolejnosc()));
            payloadStruct.setInteger("ReceiptItemId", docWithLines.document.getParentId());
            rows.add(payloadStruct);
        }
        result.setTable("DocItems", rows);
        return result;
    }
    
    /**
     * The shape matches buildPayload, with -1 ids, Aktywny 0 and no rows.
     */
    public static FieldStruct emptyPayload(final int menuId) {
        final FieldStruct result = new FieldStruct();
        result.setInteger("Aktywny", 0);
        result.setString("DocId", "-1");
        result.setString("ExtDokId", "-1");
        result.setInteger("TypDok", menuId);
        final StructValue rows = new StructValue(DataType4.STRUCT);
        result.setTable("DocItems", rows);
        return result;
    }
    
    /**
     * Empty hook called between addHeaderNotes and mergeLines, so changes it makes to items still
     * count in the totals.
     */
    protected void finishBuild() throws DataException {
    }
}
