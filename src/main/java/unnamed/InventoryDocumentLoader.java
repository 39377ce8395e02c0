/*
 * Fills an inventory document with a line for each stock product not already on it. It first
 * deactivates the document, collects the ids and codes of the existing lines, and loads product
 * records. It takes the whole catalog when the requested array's length equals the header count,
 * and otherwise takes only the requested ids. It sorts the records by name and sets stock values
 * on the existing lines from loaded prices. Records sharing a product id are then merged into a
 * map, and the sorted list is walked to add lines for new products that are not services or
 * prepaid. The whole run holds the error list's monitor, records failures in that list, and wakes
 * waiting threads at the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InventoryDocumentLoader implements Runnable {

        final RemanentEditor owner;
        /**
         * Requested product ids; only their count is compared with the header count to decide
         * between the whole catalog and this subset.
         */
        Value2[] products;
        AbortableRequest progress;
        private boolean useStock = false;
        private FinalStateMode finalStockMode = null;
        private boolean useLotMap = false;
        private Logger2 logger = null;
        /**
         * Serves both as the lock for the whole run and as the output of barcodes or ids whose
         * lines could not be added; it is a raw list, so any element type is accepted.
         */
        private List errorList = null;
        private boolean skipInactive = false;
        private boolean skipZero = false;
        private boolean lotsEnabled = false;

        InventoryDocumentLoader(RemanentEditor owner, Value2[] products, AbortableRequest progress, FinalStateMode finalStockMode, boolean useStock, boolean useLotMap, boolean lotsEnabled,
                Logger2 logger, List errorList, boolean skipInactive, boolean skipZero) {
            this.owner = owner;
            this.products = products;
            this.progress = progress;
            this.finalStockMode = finalStockMode;
            this.useStock = useStock;
            this.useLotMap = useLotMap;
            this.logger = logger;
            this.errorList = errorList;
            this.skipInactive = skipInactive;
            this.lotsEnabled = lotsEnabled;
            this.skipZero = skipZero;
            this.lotsEnabled = false;
            this.useLotMap = false;
        }

        @Override
        public void run() {
            // Holding this monitor for the whole run lets the finally block call notifyAll
            // legally. Any other code synchronizing on the same list is held off until loading
            // ends.
            synchronized (this.errorList) {
                ArrayList<FieldAccessor> products = new ArrayList<FieldAccessor>();
                try {
                    // Set for the duration of the load; the finally block resets it even on an
                    // early return.
                    owner.stopped = true;
                    HashMap<String, ValueList3> lotMap = null;
                    Set<Integer> added_products = new HashSet<Integer>();
                    Set<String> added_codes = new HashSet<String>();
                    Set<Integer> allowed_products_ids = new HashSet<Integer>();
                    int lotcounter = 0;
                    // Converts product id values to ints, and the ints serve as keys for the sets
                    // and the record map below.
                    UdrIdFactory udrIdFactory = UdrIdFactoryProvider.create();
                    int r1;
                    ArrayList<Value2> products_list;
                    Value2 id;
                    try {
                        // The document stays inactive during bulk insertion and is reactivated in
                        // the finally block whichever way the run ends.
                        owner.document.setActive(false);

                        // Existing lines are recorded first so the insertion loop does not add a
                        // second line for a product that is already on the document.
                        for (int i = 0; i < owner.document.getItemCount(); i++) {

                            Integer intValue = udrIdFactory.getIntValue(owner.document.getItem(i).getProduct().getProductId());
                            added_products.add(intValue);
                            added_codes.add(owner.document.getItem(i).getItemCode());
                            allowed_products_ids.add(intValue);
                            progress.log(MessageSeverity.INFO, " " + added_products.size());
                            progress.setDescription(" " + added_products.size());

                        }
                        // When the counts match, the array itself is not passed; null goes to
                        // collectRecords in its place.
                        if (this.products.length == owner.getHeader().getCount()) {
                            progress.log(MessageSeverity.INFO, " Odczyt asortyment\u00f3w " + this.products.length);
                            // The skip flags are inverted because collectRecords takes include
                            // flags.
                            products.addAll(owner.productCatalog.collectRecords((Value2[]) null, !skipInactive, !this.skipZero));
                        } else {
                            // The requested ids are copied into a list and back into an array in
                            // the same order, so collectRecords receives the same elements.
                            products_list = new ArrayList<Value2>();
                            for (r1 = 0; r1 < this.products.length; r1++) {
                                products_list.add(this.products[r1]);
                            }
                            progress.log(MessageSeverity.INFO, " Odczyt asortyment\u00f3w " + this.products.length);
                            progress.setDescription(DeliveryMessages.getInstance().getString("TInventoryDocumentEditor.Odczyt_asortymentow") + " " + this.products.length);
                            products.addAll(owner.productCatalog.collectRecords(products_list.toArray(new Value2[products_list.size()]), !skipInactive, !this.skipZero));
                        }
                        // New lines are added in this sorted order, because the insertion loop
                        // walks this list by index.
                        Collections.sort(products, new NameComparator());

                        if (useLotMap && this.lotsEnabled) {
                            lotMap = owner.productCatalog.indexRecords((Value2[]) null);
                        }
                        // At this point added_codes holds only the codes of lines already on the
                        // document, so prices are loaded for those lines alone.
                        String[] codesarray = new String[added_codes.size()];
                        HashMap<String, INumber> pricesMap = owner.productCatalog.loadPrices(added_codes.toArray(codesarray));
                        for (int i = 0; i < owner.document.getItemCount(); i++) {
                            // A line whose code has no entry in the loaded prices keeps its
                            // current stock value.
                            if (pricesMap.containsKey(owner.document.getItem(i).getItemCode())) {
                                owner.document.getItem(i).setStockValue(pricesMap.get(owner.document.getItem(i).getItemCode()));
                            }
                        }
                        owner.document.refresh();

                    } catch (DataException ex) {
                        ex.printStackTrace();
                        progress.endWithError("B\u0142\u0105d odczytu towar\u00f3w");
                        MainApplication.showWarning("B\u0142\u0105d", "B\u0142\u0105d odczytu towar\u00f3w");
                        logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d odczytu towar\u00f3w  " + ex.toString());

                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progress.endWithError("B\u0142\u0105d odczytu towar\u00f3w");
                        MainApplication.showWarning("B\u0142\u0105d", "B\u0142\u0105d odczytu towar\u00f3w");
                        logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d odczytu towar\u00f3w  " + ex.toString());

                        return;
                    }
                    // Maps each int product id to one record, which the insertion loop uses to
                    // build each new line. Iteration still goes over the sorted list, so duplicate
                    // records pass through that loop too.
                    HashMap<Integer, FieldAccessor> map = new HashMap<Integer, FieldAccessor>();

                    // merge records sharing a product id, keeping a known default barcode
                    for (FieldAccessor record : products) {
                        Integer productId = null;
                        try {
                            productId = udrIdFactory.getIntValue(record.getValue("productid"));
                            if (map.containsKey(productId)) {
                                FieldAccessor productInfo1 = map.get(productId);
                                FieldAccessor productInfo2 = record;
                                String barcode1 = "";
                                String barcode2 = "";
                                // An absent or null default barcode counts as empty, so the length
                                // tests below work the same for either record.
                                if (productInfo1.hasField("defaultbarcode") && productInfo1.getString("defaultbarcode") != null) {
                                    barcode1 = productInfo1.getString("defaultbarcode");
                                }
                                if (productInfo2.hasField("defaultbarcode") && productInfo2.getString("defaultbarcode") != null) {
                                    barcode2 = productInfo2.getString("defaultbarcode");
                                }
                                // The later record is the base of the merge. Example: if the
                                // earlier record has barcode "A" and the later one has none, the
                                // merged record gets "A"; if both have barcodes, the later one's
                                // is kept.
                                FieldStruct mergedFields = DataUtils.toMutable(productInfo2);

                                if (barcode2.length() == 0 && barcode1.length() > 0) {
                                    mergedFields.setString("defaultbarcode", productInfo1.getString("defaultbarcode"));
                                }
                                map.put(productId, mergedFields);
                            } else {
                                map.put(productId, record);
                            }
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d przygotowania pozycji o identyfikatorze: " + productId + " " + e.toString());
                        }
                    }

                    int minmax0 = 0;

                    // Minimum and maximum stock are copied onto new lines only when the document's
                    // revision is set and differs from 1, the test RemanentLoader makes too.
                    if (owner.document.getRevision() != null && owner.document.getRevision().intValue() != 1) {
                        minmax0 = 1;
                    }
                    progress.setDescription("wprowadzanie towar\u00f3w na dokument ");

                    // r1 is reused here as the index into the sorted records and as the progress
                    // counter.
                    for (r1 = 0; r1 < products.size(); r1++) {
                        FieldAccessor productData = products.get(r1);
                        try {
                            id = productData.getValue("productid");
                            // The numeric product type is mapped to a category; services and
                            // prepaid items get no line.
                            ItemType productType = ComponentFactory4.categoryFromCode(productData.getInteger("producttype").intValue());

                            if (!(productType == ItemType.SERVICE || productType == ItemType.PREPAID)) {
                                Integer intId = udrIdFactory.getIntValue(id);
                                // added_products holds both the lines present before the run and
                                // those added earlier in this loop.
                                if (!added_products.contains(intId)) {
                                    if (useLotMap && this.lotsEnabled) {
                                        ValueList3 itemLots = null;
                                        if (lotMap.containsKey(id.asString())) {
                                            itemLots = lotMap.get(id.asString());
                                        } else {
                                            itemLots = new StructValue(DataType4.STRUCT);
                                        }
                                        if (useStock) {
                                            if (itemLots.size() == 0) {
                                                LineItem2 item = owner.document.newItem();
                                                DocumentItemLine newenrty = new DocumentItemLine(owner, owner.totals, item);

                                                INumber q1 = TNumbersFactory.ZERO;
                                                try {
                                                    q1 = TNumbersFactory.createNumber(productData.getBigDecimal("Quantity"));
                                                } catch (NullPointerException ex) {

                                                    logger.log(Level.SEVERE, "Remament|Automat|Nie znaleziono wpisu w tabeli stock  dla productid=" + intId + ", przyj\u0119to ilo\u015b\u0107 0 ");

                                                }

                                                newenrty.addItem(new StockItemSource(map.get(intId), owner.priceList), q1);
                                                INumber endL = TNumbersFactory.ZERO;
                                                switch (finalStockMode) {
                                                    case StanKoncowyZerujeTylkoUjemne:
                                                        if (newenrty.getQuantity().isPositive()) {
                                                            endL = newenrty.getQuantity();
                                                        } else {
                                                            endL = TNumbersFactory.ZERO;
                                                        }
                                                        break;
                                                    case StanKoncowyZerowy:
                                                        endL = TNumbersFactory.ZERO;
                                                        break;
                                                }

                                                newenrty.setPrice(endL);
                                                newenrty.setCode(newenrty.getItemInfo().getCode());
                                                if (minmax0 == 1) {
                                                    newenrty.setMinStock(newenrty.getItemInfo().getMinStock());
                                                    newenrty.setMaxStock(newenrty.getItemInfo().getMaxStock());
                                                }
                                                newenrty.setActive(false);
                                                logger.log(Level.INFO, "Remament|Automat|Dodanie pozycji: kod: " + newenrty.getItemInfo().getCode() + ", ilo\u015b\u0107 pocz\u0105tkowa: " + newenrty.getQuantity() + ", ilo\u015b\u0107 ko\u0144cowa: " + endL);
                                                added_codes.add(newenrty.getItemInfo().getCode());
                                            } else {
                                                for (int i = 0; i < itemLots.size(); i++) {
                                                    FieldAccessor lot = (FieldAccessor) itemLots.getItem(i);

                                                    if (added_codes.contains(lot.getString("LotNR"))) {
                                                        continue;
                                                    }

                                                    INumber sq = TNumbersFactory.createNumber(lot.getBigDecimal("AvailableQuantity"));
                                                    LineItem2 item = owner.document.newItem();
                                                    DocumentItemLine newenrty = new DocumentItemLine(owner, owner.totals, item);

                                                    INumber q1 = TNumbersFactory.ZERO;
                                                    try {
                                                        q1 = TNumbersFactory.createNumber(productData.getBigDecimal("Quantity"));
                                                    } catch (NullPointerException ex) {

                                                        logger.log(Level.SEVERE, "Remament|Automat|Nie znaleziono wpisu w tabeli stock  dla productid=" + intId + ", przyj\u0119to ilo\u015b\u0107 0 ");

                                                    }

                                                    newenrty.addItem(new StockItemSource(map.get(intId), owner.priceList), q1);
                                                    newenrty.setCode(lot.getString("LotNr"));
                                                    newenrty.setMaximum(sq);
                                                    INumber endL = TNumbersFactory.ZERO;

                                                    switch (finalStockMode) {
                                                        case StanKoncowyZerujeTylkoUjemne:
                                                            if (sq.isPositive()) {
                                                                endL = sq;
                                                            } else {
                                                                endL = TNumbersFactory.ZERO;
                                                            }
                                                            break;
                                                        case StanKoncowyZerowy:
                                                            endL = TNumbersFactory.ZERO;
                                                            break;
                                                    }
                                                    if (minmax0 == 1) {
                                                        newenrty.setMaxStock(newenrty.getItemInfo().getMaxStock());
                                                        newenrty.setMinStock(newenrty.getItemInfo().getMinStock());
                                                    }
                                                    newenrty.setPrice(endL);
                                                    added_codes.add(lot.getString("LotNr"));
                                                    newenrty.setActive(false);
                                                    logger.log(Level.INFO, "Remament|Automat|Dodanie pozycji: kod: " + lot.getString("LotNr") + ", ilo\u015b\u0107 pocz\u0105tkowa: " + sq + ", ilo\u015b\u0107 ko\u0144cowa: " + endL);
                                                }
                                            }

                                        }
                                    } else {
                                        // Recalculation of the line is held off while the
                                        // product is attached and the quantities are set, and
                                        // released before the line is added.
                                        LineItem2 item = owner.document.newItem();
                                        DocumentItemLine newenrty = new DocumentItemLine(owner, owner.totals, item);
                                        newenrty.setFixed(true);
                                        // If reading Quantity throws NullPointerException, the
                                        // product id is logged and the line is still added with
                                        // quantity zero.
                                        INumber q1 = TNumbersFactory.ZERO;
                                        try {
                                            q1 = TNumbersFactory.createNumber(productData.getBigDecimal("Quantity"));
                                        } catch (NullPointerException ex) {

                                            logger.log(Level.SEVERE, "Remament|Automat|Nie znaleziono wpisu w tabeli stock  dla productid=" + intId + ", przyj\u0119to ilo\u015b\u0107 0 ");

                                        }

                                        newenrty.addItem(new StockItemSource(map.get(intId), owner.priceList), q1);

                                        // Example: in StanKoncowyZerujeTylkoUjemne mode a quantity
                                        // of 5 gives an end quantity of 5, while -3 or 0 gives 0.
                                        // StanKoncowyZerowy always gives 0, and any other listed
                                        // mode leaves the initial zero.
                                        INumber endL = TNumbersFactory.ZERO;

                                        switch (finalStockMode) {
                                            case StanKoncowyZerujeTylkoUjemne:
                                                if (newenrty.getQuantity().isPositive()) {
                                                    endL = newenrty.getQuantity();
                                                } else {
                                                    endL = TNumbersFactory.ZERO;
                                                }
                                                break;
                                            case StanKoncowyZerowy:
                                                endL = TNumbersFactory.ZERO;
                                                break;
                                        }

                                        // The computed end quantity is stored through setPrice,
                                        // and the quantity read above stays as the line's start
                                        // quantity.
                                        newenrty.setPrice(endL);
                                        newenrty.setCode(newenrty.getItemInfo().getCode());
                                        if (minmax0 == 1) {
                                            newenrty.setMaxStock(newenrty.getItemInfo().getMaxStock());
                                            newenrty.setMinStock(newenrty.getItemInfo().getMinStock());
                                        }
                                        newenrty.setFixed(false);
                                        // Unlike the lot branches, the plain path adds its line
                                        // to the document as live.
                                        newenrty.setActive(true);
                                        logger.log(Level.INFO, "Remament|Automat|Dodanie pozycji: kod: " + newenrty.getItemInfo().getCode() + ", ilo\u015b\u0107 pocz\u0105tkowa: " + newenrty.getQuantity() + ", ilo\u015b\u0107 ko\u0144cowa: " + endL);
                                        // The code is recorded so a later record or lot that has
                                        // the same code is not added again.
                                        added_codes.add(newenrty.getItemInfo().getCode());
                                    }
                                    // Marking the product as added, by either path, stops
                                    // later records with the same id from adding it again.
                                    added_products.add(intId);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                errorList.add(productData.getString("defaultbarcode"));
                                logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d dodawania pozycji o id: " + udrIdFactory.getIntValue(productData.getValue("productid")) + "  " + e.toString());

                            } catch (DataException ex) {
                                logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d dodawania pozycji do towar\u00f3w nie dodanych+ " + ex.toString());
                                ex.printStackTrace();
                            }
                        }
                        // Progress is reported at r1 = 0, 100, 200 and so on, so the final count
                        // is not reported unless it falls on a multiple of 100.
                        if (r1 % 100 == 0) {
                            progress.setProgress(ProgressUnit.COUNT, r1);
                        }
                    }
                    if (useLotMap && this.lotsEnabled) {
                        Iterator<Integer> iterator = allowed_products_ids.iterator();

                        while (iterator.hasNext()) {
                            int i = iterator.next();
                            try {
                                if (lotMap.containsKey(udrIdFactory.intId(i).asString())) {
                                    ValueList3 itemLots = lotMap.get(udrIdFactory.intId(i).asString());
                                    for (int k = 0; k < itemLots.size(); k++) {
                                        FieldAccessor lot = (FieldAccessor) itemLots.getItem(k);
                                        if (added_codes.contains(lot.getString("LotNr"))) {
                                            continue;
                                        }

                                        LineItem2 item = owner.document.newItem();
                                        DocumentItemLine newenrty = new DocumentItemLine(owner, owner.totals, item);
                                        newenrty.addItem(new StockItemSource(owner.productCatalog.requireRecord(udrIdFactory.intId(i)), owner.priceList), TNumbersFactory.ZERO);
                                        newenrty.setCode(lot.getString("LotNr"));
                                        added_codes.add(lot.getString("LotNr"));
                                        newenrty.setMaximum(TNumbersFactory.createNumber(lot.getBigDecimal("AvailableQuantity")));
                                        newenrty.setActive(false);
                                        logger.log(Level.INFO, "Remament|Automat|Dodanie pozycji: kod: " + lot.getString("LotNr") + ", ilo\u015b\u0107 pocz\u0105tkowa: " + newenrty.getQuantity() + ", ilo\u015b\u0107 ko\u0144cowa: " + newenrty.getPrice());
                                        lotcounter++;
                                        if (lotcounter % 30 == 0) {
                                            progress.log(MessageSeverity.INFO, " " + lotcounter);
                                            progress.setDescription(" " + lotcounter);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                logger.log(Level.SEVERE, "Remament|Automat|B\u0142\u0105d dodawania pozycji o identyfikatorze: " + i + "  " + e.toString());
                                errorList.add("" + i);
                            }
                        }
                    }
                    // Reached only on the normal path; the early returns above have already ended
                    // the progress with an error.
                    progress.end();
                } finally {
                    owner.stopped = false;
                    // If the refresh fails, the error is reported and a thread waiting on the
                    // error list is still woken.
                    try {
                        // The document is reactivated here whether loading succeeded, returned
                        // early or threw.
                        owner.document.setActive(true);
                        owner.document.refresh();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progress.endWithError(ex.getMessage());
                    }
                    // The monitor taken at the start of the run is still held here, which
                    // notifyAll requires.
                    errorList.notifyAll();
                }
            }
        }

    
    }
