/*
 * Builds a tree of recipe documents and books stock batches for it. The constructor loads a
 * recipe's lines and splits them into one income line and its expense lines. It then recursively
 * loads dependent documents of type 25 as sub-recipes. allocateBatches processes the deepest
 * recipes first: it either draws batches for each expense line or takes the batch a sub-recipe has
 * just produced, then prices a new income batch from the summed expense value. Results are saved
 * through the connection and also kept in each line's consumptions list, which is how a parent
 * finds its sub-recipe's batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RecipeDocument {
    
    public DepositDocument recipeDoc            = new DepositDocument();
    /**
     * After construction this holds exactly one line with positive net quantity; validateRecipe
     * rejects recipes without one.
     */
    public PositionBatches incomeLine           = null;
    public ArrayList expenseLines               = new ArrayList();
    public ArrayList subRecipes                 = new ArrayList();
    /**
     * Set by collectTree to 1 for the root and one more per level below; -1 until then.
     */
    public int depth                            = -1;
    
    /**
     * Lombok's SneakyThrows lets the checked Exception for malformed recipes leave the constructor
     * without a throws clause.
     */
    @SneakyThrows
    public RecipeDocument(DepositDocument recipe, DbConnection conn) {
        boolean closepools = false;
        this.recipeDoc                  = recipe;
        ArrayList recipelines = Category2.findAllSorted(recipe.getDokId().intValue(), conn, closepools);
        Iterator line = recipelines.iterator();
        while (line.hasNext()) {
            Category2 lineitem = (Category2) line.next();
            PositionBatches item = new PositionBatches();
            item.position = lineitem;
            // A positive net quantity marks the income line, and a second positive line aborts the
            // whole build; zero or negative lines count as expense.
            if (lineitem.netQuantity().isPositive()) {
                if (this.incomeLine != null) {
                    throw new Exception("Błąd przeliczania partii pozycji dla receptury o dokId: " + recipe.getDokId() + ". Receptura ma kilka pozycji przychodowych.");
                }
                this.incomeLine = item;
            } else {
                this.expenseLines.add(item);
            }
        }
        // Validation runs before sub-recipes are loaded, so a malformed recipe fails without
        // loading its dependents.
        this.validateRecipe(recipe);

        ArrayList subRecipeLines = DocumentDependency.findByPreviousDocId(recipe.getDokId().intValue(), conn, closepools);
        line = subRecipeLines.iterator();
        while (line.hasNext()) {
            DocumentDependency depcase = (DocumentDependency) line.next();
            DepositDocument subRecipe = DepositDocument.loadById(depcase.getDokId(), conn, closepools);
            // Only dependents of type 25 become sub-recipes, each built recursively with the same
            // checks, so an error anywhere in the tree fails the root.
            if (subRecipe.getTypDok() != 25) 
                continue;
            this.subRecipes.add(new RecipeDocument(subRecipe, conn));
        }
    }
    
    @SneakyThrows
    private void validateRecipe(DepositDocument recipe) {
        if (this.incomeLine == null) {
            throw new Exception("Błąd przeliczania partii pozycji dla receptury o dokId: " + recipe.getDokId() + ". Brak pozycji przychodowej receptury.");
        }
        if (this.expenseLines.size() == 0) {
            throw new Exception("Błąd przeliczania partii pozycji dla receptury o dokId: " + recipe.getDokId() + ". Brak pozycji rozchodowych receptury.");
        }
    }
    
    /**
     * Pre-order walk: a root with one child that has one child yields depths 1, 2 and 3 in that
     * list order.
     */
    public void collectTree(int depth, ArrayList result) {
        this.depth = depth;
        result.add(this);
        Iterator subIt = this.subRecipes.iterator();
        while (subIt.hasNext()) 
            ((RecipeDocument) subIt.next()).collectTree((depth + 1), result);
    }
    
    public void allocateBatches(DbConnection conn, Integer sesja, Logger2 log) throws SqlParseException, DataException, DbException, DbConnectionException {
        RecipeDocument subRecipe;
        INumber nrozch, nprzych;
        INumber netvalue = null;
        Category2 rozchLine = null;
        Category2 przychLine = null;
        ArrayList expenseLineBatches;
        ArrayList expenseLines;
        ArrayList receptura = new ArrayList();
        this.collectTree(1, receptura);
        RecipeLevelComparator recipeLevelComparator = new RecipeLevelComparator(this);
        // Descending depth puts every sub-recipe before its parent, so the batch a sub-recipe
        // creates is already in its incomeLine.consumptions when the parent looks for it;
        // Collections.sort is stable, so equal depths keep walk order.
        Collections.sort(receptura, recipeLevelComparator);
        Iterator recipeIt = receptura.iterator();
        while (recipeIt.hasNext()) {
            RecipeDocument recipe = (RecipeDocument) recipeIt.next();
            DepositDocument doc = recipe.recipeDoc;
            log.log(Level.INFO, "Rozpoczęto rozliczanie partii dla dokumentu receptury: " + doc.getNrDok() + ", dokId = " + doc.getDokId());
            String logprefix = "Dokument receptury: " + doc.getNrDok() + ", dokId = " + doc.getDokId();
            // The allocation request is fed from the document: orderNo from getMagId, rateId from
            // getKolejnyWDniu and the note from the document number.
            int orderNo = doc.getMagId();
            String note = doc.getNrDok();
            int rateId = doc.getKolejnyWDniu();
            // Sums the cost of all expense lines of this recipe; it is later divided by the income
            // quantity to price the income batch.
            netvalue = TNumbersFactory.ZERO;
            expenseLines = recipe.expenseLines;
            Iterator expenseIt = expenseLines.iterator();
            while (expenseIt.hasNext()) {
                PositionBatches nline = (PositionBatches) expenseIt.next();
                rozchLine = nline.position;
                expenseLineBatches = nline.consumptions;
                RecipeDocument subRecipeDoc = null;
                Iterator subRecipeIt = recipe.subRecipes.iterator();
                // An expense line is tied to the first sub-recipe whose income line carries the
                // same goods id.
                while (subRecipeIt.hasNext()) {
                    subRecipe = (RecipeDocument) subRecipeIt.next();
                    if (rozchLine.getTowId() == subRecipe.incomeLine.position.getTowId()) {
                        subRecipeDoc = subRecipe;
                        break;
                    }
                }
                if (subRecipeDoc != null) {
                    PositionBatches inputline = subRecipeDoc.incomeLine;
                    // The three prices flow from the sub-recipe's income line onto this expense
                    // line and are then written back onto the income line.
                    rozchLine.setCenaPoRab(inputline.position.getCenaPoRab());
                    rozchLine.setCenaMag(inputline.position.getCenaMag());
                    rozchLine.setCenaPrzedRab(inputline.position.getCenaPrzedRab());
                    inputline.position.setCenaMag(rozchLine.getCenaMag());
                    inputline.position.setCenaPoRab(rozchLine.getCenaPoRab());
                    inputline.position.setCenaPrzedRab(rozchLine.getCenaPrzedRab());
                    // The sub-recipe's income consumptions are filled only where its income batch
                    // was created. Without one (closed period, or goods type 2 or 3), the cost is
                    // taken from the income line's CenaMag instead.
                    if (inputline.consumptions.size() == 1) {
                        BatchQuantityEntry quantityEntry = (BatchQuantityEntry) inputline.consumptions.get(0);
                        // The whole batch quantity is consumed. An income batch of 10 at 2.50
                        // gives nrozch -10, a link with Znaczenie 0 for -10, a remaining-stock
                        // reduction of 10, and 25 added to netvalue.
                        nrozch = quantityEntry.quantity.negate();
                        DocPartyAllocation alloc = createBatchLink(quantityEntry.batchId.intValue(), rozchLine, 0, doc.getDokId().intValue(), nrozch);
                        alloc.save(false, conn, false);
                        StockLot3.subtractRemaining(conn, quantityEntry.batchId, Integer.valueOf(rozchLine.getTowId()), nrozch.negate(), false);
                        expenseLineBatches.add(new BatchQuantityEntry(quantityEntry.batchId, nrozch, quantityEntry.value));
                        log.log(Level.INFO, logprefix + " Rozchód: ilość: " + rozchLine.netQuantity().abs() + ", towId: " + rozchLine.getTowId() + ", partia.pmId: " + quantityEntry.batchId + ". Partia podpięta pod produkt receptury dokumentu: " + subRecipeDoc.recipeDoc.getNrDok() + ", dokId " + subRecipeDoc.recipeDoc.getDokId() + "");
                        nprzych = inputline.position.netQuantity();
                        netvalue = netvalue.add(quantityEntry.value.multiply(nprzych));
                        continue;
                    }
                    nprzych = inputline.position.netQuantity();
                    netvalue = netvalue.add(inputline.position.getCenaMag().multiply(nprzych));
                    continue;
                }
                // Batches are drawn only for goods types other than 2 and 3 for which
                // StockService.isPartiaOpenPeriod holds; every other line is valued at CenaDet
                // below.
                if (rozchLine.getTypTowaru() != 2 && rozchLine.getTypTowaru() != 3 && StockService.isPartiaOpenPeriod(Integer.valueOf(rozchLine.getTowId()), conn, false)) {
                    // A zero quantity is logged and skipped, adding nothing to netvalue.
                    if (rozchLine.netQuantity().abs().isZero()) {
                        log.log(Level.INFO, logprefix + " Rozchód: ilość: " + rozchLine.netQuantity().abs() + ", towId: " + rozchLine.getTowId() + ", dla zerowej ilości partie nie są rozchodowywane ");
                        continue;
                    }
                    AllocationRequest request = new AllocationRequest();
                    request.document = rozchLine;
                    request.quantity = rozchLine.netQuantity().abs();
                    request.partyCode = "";
                    request.orderNo = orderNo;
                    request.rateId = rateId;
                    request.useStockPrice = false;
                    request.note = note;
                    request.seqNo = sesja;
                    request.forceNew = false;
                    ArrayList batches = DocPartyAllocation.allocateFromBatches(conn, request, false);
                    String allocdesc = "";
                    INumber nval = TNumbersFactory.ZERO;
                    Iterator<FieldAccessor> batchIt = batches.iterator();
                    while (batchIt.hasNext()) {
                        FieldAccessor record = batchIt.next();
                        INumber IloscRozPrt = TNumbersFactory.createNumber(record.getBigDecimal("IloscRozPrt"));
                        INumber CenaPartii = TNumbersFactory.createNumber(record.getBigDecimal("Cena"));
                        Integer pmId = record.getInteger("pmId");
                        // Each returned record gives a batch pmId, its IloscRozPrt and its Cena;
                        // IloscRozPrt is negated before pricing, so -3 at price 2 adds 6, rounded
                        // to 4 places.
                        nval = nval.add(CenaPartii.multiply(IloscRozPrt.negate()).round(4));
                        expenseLineBatches.add(new BatchQuantityEntry(pmId, IloscRozPrt, CenaPartii));
                        allocdesc += "[pmId = " + pmId + " ilość = " + IloscRozPrt + "],";
                    }
                    // Strips the trailing comma from the log text; when no records come back the
                    // text stays empty.
                    if (allocdesc.length() > 0) {
                        allocdesc = allocdesc.substring(0, allocdesc.length() - 1);
                    }
                    netvalue = netvalue.add(nval);
                    log.log(Level.INFO, logprefix + " Rozchód: ilość: " + rozchLine.netQuantity().abs() + ", towId: " + rozchLine.getTowId() + ", partie: " + allocdesc);
                    continue;
                }
                // Lines not drawn from batches are valued at absolute quantity times CenaDet: -2
                // at 4.10 adds 8.20.
                netvalue = netvalue.add(rozchLine.netQuantity().abs().multiply(rozchLine.getCenaDet()).round(4));
            }
            przychLine = recipe.incomeLine.position;
            if (przychLine.getTypTowaru() == 2 || przychLine.getTypTowaru() == 3) {
                log.log(Level.INFO, logprefix + " Przychód jest usługą / prepaidem - ilość: " + przychLine.netQuantity() + " towId: " + przychLine.getTowId());
            } else {
                if (StockService.isPartiaOpenPeriod(Integer.valueOf(przychLine.getTowId()), conn, false)) {
                    nprzych = przychLine.netQuantity();
                    // The income batch price is the cost per produced unit: netvalue 25 over
                    // quantity 4 gives 6.25. The divisor was positive when the constructor chose
                    // the income line.
                    INumber cenaZak = netvalue.divideStd(nprzych, 4);
                    StockLot3 batch = createIncomeBatch(conn, przychLine, cenaZak, doc);
                    batch.save(false, conn, false);
                    // Two links are stored for the new batch: Znaczenie 0 with the produced
                    // quantity and Znaczenie 1 with no quantity.
                    DocPartyAllocation alloc = createBatchLink(batch.getPMId().intValue(), przychLine, 0, doc.getDokId().intValue(), nprzych);
                    alloc.save(false, conn, false);
                    alloc = createBatchLink(batch.getPMId().intValue(), przychLine, 1, doc.getDokId().intValue(), null);
                    alloc.save(false, conn, false);
                    // Recording the batch here lets a parent recipe, processed later, consume it.
                    recipe.incomeLine.consumptions.add(new BatchQuantityEntry(batch.getPMId(), nprzych, cenaZak));
                    log.log(Level.INFO, logprefix + " Przychód: ilość: " + przychLine.netQuantity() + " towId: " + przychLine.getTowId() + " pmId = " + batch.getPMId() + "");
                } else {
                    log.log(Level.INFO, logprefix + " Przychód w profilu zamkniętym - ilość: " + przychLine.netQuantity() + " towId: " + przychLine.getTowId());
                }
            }
            log.log(Level.INFO, "Zakończono rozliczanie partii dla dokumentu receptury: " + doc.getNrDok() + ", dokId = " + doc.getDokId());
        }
    }
    
    /**
     * Builds a new batch for the income line without saving it. Its PMId is one above the highest
     * PMId found for the goods. Delivered and remaining quantities both equal the line's net
     * quantity, and date, MagId, KolejnyWDniu and number come from the document.
     */
    private static StockLot3 createIncomeBatch(DbConnection conn, Category2 line, INumber p_CenaPart, DepositDocument doc) throws SqlParseException, DbException, DataException, DbConnectionException {
        StockLot3 p_Partia = new StockLot3();
        Integer lastPmId = StockLot3.findMaxPmId(conn, line.getTowId(), false);
        p_Partia.setPMId(Integer.valueOf(lastPmId + 1));
        p_Partia.setTowId(Integer.valueOf(line.getTowId()));
        p_Partia.setMagId(Integer.valueOf(doc.getMagId()));
        p_Partia.setStatus(Integer.valueOf(1));
        p_Partia.setData(doc.getData());
        p_Partia.setKolejnyWDniu(Integer.valueOf(doc.getKolejnyWDniu()));
        p_Partia.setNrDostawy(doc.getNrDok());
        p_Partia.setNrPartii(DocPartyAllocation.formatCounter(doc.getData(), doc.getMagId(), null, conn));
        p_Partia.setDataWazn((CalendarDate) null);
        p_Partia.setCenaZak(p_CenaPart);
        p_Partia.setStawka(line.getStawka());
        p_Partia.setDostarczono(line.netQuantity());
        p_Partia.setPozostalo(line.netQuantity());
        p_Partia.setKontrId(null);
        p_Partia.setNrPozycji(Integer.valueOf(line.getNrPozycji()));
        return p_Partia;
    }
    
    /**
     * Builds a link between a batch PMId and a document line without saving it, so the caller must
     * save it; Kolejnosc is the line's NrPozycji and zrealizowano may be null.
     */
    public static DocPartyAllocation createBatchLink(int partiaPMId, Category2 line, int znaczenie, int dokId, INumber zrealizowano) {
        DocPartyAllocation p_PoziomPartii = new DocPartyAllocation();
        p_PoziomPartii.setPMId(Integer.valueOf(partiaPMId));
        p_PoziomPartii.setZnaczenie(Integer.valueOf(znaczenie));
        p_PoziomPartii.setTowId(Integer.valueOf(line.getTowId()));
        p_PoziomPartii.setDokId(Integer.valueOf(dokId));
        p_PoziomPartii.setKolejnosc(Integer.valueOf(line.getNrPozycji()));
        p_PoziomPartii.setIloscPrt(zrealizowano);
        p_PoziomPartii.setDzien((CalendarDate) null);
        return p_PoziomPartii;
    }
    
}
