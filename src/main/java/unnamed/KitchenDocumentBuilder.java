/*
 * Turns one receipt into kitchen order documents and hands them to the kitchen printer, one per
 * linked station. The constructor reads the receipt once into two maps keyed by receipt node
 * index: items holds lines to send now (deleted lines for a cancellation), and pendingItems holds
 * the other active non-normal lines. sendToKitchen sends single-item formula orders in the
 * "always" and "on print" send modes, then grouped per-station documents through sendGroupedItems
 * and createKitchenDocument. Every document reuses the one order number that assignOrderNumber
 * allocates lazily, and the result is then settled against the documents recorded for posId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.ItemFilter;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Konstruuje dokumenty dla kuchni na podstawie dokumentu, z którego pochodzi.
 * Wyznacza listę stacji, na każdej ze stacji tworzy dziennik poleceń kuchennych
 * dla pozycji przeznaczonych dla tej stacji. Wysyła bądź drukuje utworzone
 * dokumenty.
 */
public class KitchenDocumentBuilder {

    /**
     * Source of the cash desk number, the article device used by sendToKitchen, and the discount
     * store where assignOrderNumber saves the order number for a destination.
     */
    private ApplicationState receipt;
    /**
     * Destination of the receipt; assignOrderNumber saves the order number against it, and
     * resolveRoute takes the first two parts of the route id from it.
     */
    private Value2 destination;
    private KitchenService kitchenContext;
    private Logger2 logger;
    private String operatorName = "";
    /**
     * Stays empty when the receipt cannot report its line count.
     */
    private String sequenceNumber = "";
    /**
     * Short order code, either the first two order number tokens joined (buildOrderNumber) or cash
     * desk plus the padded sequence (assignOrderNumber); it stays empty when the order number has
     * fewer than two tokens.
     */
    private String kitchenNumber = "";
    /**
     * Null means no number has been assigned yet, which makes the next assignOrderNumber call
     * allocate one.
     */
    private String orderNumber = null;
    private int cashDeskId;
    /**
     * Node indexes of sendable receipt lines, in receipt order; left null if building the maps
     * fails, and createKitchenDocument then walks map order instead.
     */
    private LinkedList itemIds = null;
    /**
     * Lines to send, keyed by node index; addKitchenItem removes the lines it has handled unless
     * appMode is ACTIVE, so the grouped pass does not send them again.
     */
    private ConcurrentHashMap items;
    /**
     * Active, printed non-normal lines that are not in items; sent as a cancellation only when
     * items ends up empty in the "always" send mode.
     */
    private ConcurrentHashMap pendingItems;
    /**
     * Kitchen orders built in the "on print" mode, keyed by line id; createKitchenDocument copies
     * their lines instead of building new labels from the receipt line.
     */
    private ConcurrentHashMap sentItems = new ConcurrentHashMap();
    Receipt5 sourceDocument = null;
    ReceiptRefundSource printJob = null;
    private CalendarDate documentOptions;
    private String defaultName;
    /**
     * When true, assignOrderNumber returns at once.
     */
    private boolean closed = false;
    private int posId;
    private final DocumentState documentType;
    private final ItemFilter appMode;
    /**
     * Passed on unchanged to every formula and grouped document this builder creates.
     */
    private boolean sendFlag=false;

    KitchenDocumentBuilder(Receipt5 sourceDocument, DocumentState casterDocumentType, String defaultName, ApplicationState receipt, KitchenService kitchenContext, Logger2 logger, int posId, boolean sendFlag, Value2 receiptOrderEntity) {
        // Read once per builder; it decides whether addKitchenItem drops lines from items after
        // handling them.
        this.appMode = MainApplication.getSessionManager().getClientKitchenServerActive();

        // A failure leaves orderNumber null, so a fresh number is allocated the first time one is
        // needed.
        try {
            this.orderNumber = sourceDocument.getOrderNumber();
        } catch (ReceiptException2 ex) {
            // pozostaw wartość domyślną
        }
        try {
            this.sequenceNumber = String.valueOf(sourceDocument.getLineCountValue());
        } catch (ReceiptException2 ex) {
            // pozostaw wartość domyślną
        }
        this.sourceDocument = sourceDocument;
        this.documentType = casterDocumentType;
        // Destination precedence: the explicit order entity, then getCode2, then getCodeValue2,
        // then getCode, each taken only when the previous one is null or empty.
        if (receiptOrderEntity != null) {
            // użyj przekazanego miejsca przeznaczenia
            this.destination = receiptOrderEntity;
        } else {
            this.destination = sourceDocument.getCode2();
            if (this.destination == null || this.destination.isNull()) {
                this.destination = sourceDocument.getCodeValue2();
            }
            if (this.destination.isNull()) {
                this.destination = sourceDocument.getCode();
            }
        }
        this.operatorName = sourceDocument.getOwner().getName();
        this.defaultName = sourceDocument.getSourceName();
        // An empty source name falls back to the name passed by the caller.
        if (this.defaultName.length() == 0) {
            this.defaultName = defaultName;
        }
        this.documentOptions = sourceDocument.getDocumentDate();
        this.kitchenContext = kitchenContext;
        this.receipt = receipt;
        this.cashDeskId = this.receipt.getCount();
        // The child logger has to exist before buildOrderNumber and the catch blocks below, which
        // log through it.
        this.logger = LoggerFactory.createChildLogger("TKE", logger);
        buildOrderNumber();
        try {
            // items must be built first, because buildNewItems drops every key already present in
            // items. On any failure both maps are reset to empty and itemIds may stay null, so
            // sendToKitchen has nothing to send.
            this.items = buildItemsMap(sourceDocument);
            this.pendingItems = buildNewItems(sourceDocument, this.items);
            this.itemIds = getSendableItemIds(sourceDocument);
        } catch (ReceiptException2 ex) {
            logError(Messages.getInstance().getString("TKitchenEditor.Tworzenie_listy_pozycji_paragonu_dla_edytora_dokumentow_kuchennych"), ex);
            this.items = new ConcurrentHashMap();
            this.pendingItems = new ConcurrentHashMap();
        } catch (StorageException ex) {
            logError(Messages.getInstance().getString("TKitchenEditor.Tworzenie_listy_pozycji_paragonu_dla_edytora_dokumentow_kuchennych"), ex);
            this.items = new ConcurrentHashMap();
            this.pendingItems = new ConcurrentHashMap();
        } catch (Exception exept) {
            logError(Messages.getInstance().getString("TKitchenEditor.Tworzenie_listy_pozycji_paragonu_dla_edytora_dokumentow_kuchennych"), exept);
            this.items = new ConcurrentHashMap();
            this.pendingItems = new ConcurrentHashMap();
        }
        this.posId = posId;
        this.sendFlag=sendFlag;
    }

    /**
     * Counts what it sends: one per formula order in the first loop plus the station links counted
     * by sendGroupedItems. With no kitchen line option for posId, or with a missing recorded
     * document, it returns whether that count is non-zero. With both recorded documents sharing an
     * index it returns the negation of canAccept, and otherwise it returns true.
     */
    boolean sendToKitchen(boolean receiptSigned) throws StorageException, DataException, ReceiptException2, ValidationException {
        int i = 0;
        try {
            // otwórz zbiór artykułów, wśród których znajdują się pozycje wchodzące w skład dokumentu
            RecordOpener articles = receipt.getDevice().buildResult(collectItemIds(items), false);
            // openDrawer stays false on this path, so addKitchenItem does not pass formula orders
            // to the printer itself. It only assigns the number, may drop the line from items and,
            // in the "on print" mode, caches the order.
            boolean openDrawer = false;
            // ConcurrentHashMap iteration is weakly consistent, so addKitchenItem may remove
            // entries from items during this loop without a ConcurrentModificationException.
            for (KitchenLine itemData : (Collection<KitchenLine>) items.values()) {
                Product2 article = itemData.getItem();
                // jeżeli zdefiniowano stacje wysyłki
                if (article.getLinks().length != 0) {
                    // Lines with zero or negative quantity are skipped here, but they can still
                    // reach the grouped pass.
                    if (itemData.getQuantity().isPositive() == true) {
                        // jeśli dostępny jest artykuł
                        if (articles.isAllowed(article.getCode()) == true) {
                            // otwórz artykuł
                            ReceiptRecord record = articles.openRecord(article.getCode());
                            // ustaw na nim ilości z dziennika poleceń kuchennych
                            record.setAmounts(itemData.getQuantity(), TNumbersFactory.ZERO);
                            // stwórz dokument dla kuchni
                            addKitchenItem(false, record,
                                    itemData.getQuantity(), items,
                                    itemData.getModifiers(),
                                    itemData.getId(),
                                    openDrawer,
                                    itemData.getComment(),
                                    itemData.getUuid(),
                                    itemData.getNote(),
                                    itemData.isSentLater(),
                                    itemData.getSplitType(),
                                    itemData.getOrdinal(),
                                    itemData.getSetName(),
                                    itemData.setName);
                            i++;
                        }
                    }
                }
            }
        } catch (ShiftException ex) {
            logError(Messages.getInstance().getString("TKitchenEditor.Tworzenie_dokumentow_przeznaczonych_dla_kuchni"), ex);
        } catch (ConfigException ex) {
            logError(Messages.getInstance().getString("TKitchenEditor.Tworzenie_dokumentow_przeznaczonych_dla_kuchni"), ex);
        }
        // The grouped pass sees only what remains in items after the loop above, and it sends
        // nothing unless the send mode is grouped.
        i += sendGroupedItems(items, this.documentType, receiptSigned);
        // The condition reduces to: "always" mode, nothing left in items, and at least one pending
        // line. Those pending lines then go out as a cancellation, and their count is not added to
        // i.
        if (pendingItems.values().size() > 0 && kitchenContext.getSendMode().isAlways() && (items.values().size() == 0 && pendingItems.values().size() > 0)) {
            sendGroupedItems(pendingItems, DocumentState.DOC_CANCELED, receiptSigned);
        }

        // getOptionAt(posId) is looked up three times; a null result ends here with the
        // count-based answer.
        if (MainApplication.getDatabase().getLineOptions().getOptionAt(posId)==null) {
            return i != 0;
        }

        Document2 kitchenDocument = MainApplication.getDatabase().getLineOptions().getOptionAt(posId).getSecondPayment();
        Document2 originalDocument =MainApplication.getDatabase().getLineOptions().getOptionAt(posId).getFirstPayment();

        if (kitchenDocument == null || originalDocument == null){
            return i != 0;
        }else{

            // Only when both documents share an index does canAccept decide the result; different
            // indexes fall through to true.
            if(kitchenDocument.getIndex()==originalDocument.getIndex()){
                return !kitchenDocument.canAccept(originalDocument);
            }
        }
        return true;
    }

    /**
     * Dopisuje element dokumentu kuchennego. Może wysłać pozycję na stację,
     * drukować ją lub obie 'czynności'
     */
    private void addKitchenItem(boolean kitchenord, ReceiptRecord listing, INumber quantity, ConcurrentHashMap items, String[] modifiers, int productId, boolean openDrawer, String comment, UUID uuid, String note, boolean sentLater, ReceiptMode splitType, int ordinal, String setName, String itemName) throws ConfigException, ReceiptException2 {
        // The formula carries this builder's order number and kitchen code as they stand now;
        // assignOrderNumber pushes a freshly allocated number into it afterwards.
        FormulaDocument document = null;
        if (sourceDocument != null) {
            // stwórz formułę wysłania do kuchni
            document = new FormulaDocument(listing, this.sourceDocument,
                    quantity,
                    DocumentType7.FORMULA, this.destination,
                    modifiers, this.orderNumber, this.kitchenNumber, cashDeskId, posId, kitchenContext.getSession(), comment, uuid, note, sentLater, splitType, ordinal, setName, itemName ,sendFlag,false);
        }
        // Lines whose current record has no station indexes produce nothing, although a formula
        // object was already built.
        if (listing.getCurrentLine().getIndexes().length != 0) {
            // The "always" and "on print" modes are checked independently, so both branches can
            // run for one line.
            if (kitchenContext.getSendMode().isAlways() == true) {
                // Nadaj numer zlecenia (dokumentu kuchennego)
                assignOrderNumber(false, document);
                try {
                    if (openDrawer == true) {
                        int[] stationIndices = listing.getCurrentLine().getIndexes();
                        for (int j = 0; j < stationIndices.length; j++) {
                            // wyślij utworzony dziennik poleceń kuchennych
                            kitchenContext.getPrinter().handleDocument(document.createKitchenOrder(this.documentType), stationIndices[j]);

                        }
                    }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, Messages.getInstance().getString("TKitchenEditor.Nie_mozna_wyslac_do_kuchni_dokumentu_receptury"), ex);
                }
                // Removing the line here keeps it out of the grouped pass that follows. In ACTIVE
                // mode the line stays and can be sent again as part of a grouped document.
                if (appMode != ItemFilter.ACTIVE) {
                    items.remove(productId);
                }
            }
            // The order built here is not printed here; createKitchenDocument later copies its
            // lines under the same product id.
            if (kitchenContext.getSendMode().isOnPrint() == true) {
                // Nadaj numer zlecenia (dokumentu kuchennego)
                assignOrderNumber(false, document);
                try {
                    sentItems.put(productId, document.createKitchenOrder(this.documentType));
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, Messages.getInstance().getString("TKitchenEditor.Nie_mozna_wyslac_do_kuchni_dokumentu_receptury"), ex);
                }
            }
        }
    }

    /**
     * Works only in the grouped send mode and returns 0 otherwise. destinations is used as a set
     * of distinct positive station ids, while i counts every positive link. For example, two items
     * each linked to stations 1 and 2 give i = 4 but only two documents.
     */
    private int sendGroupedItems(ConcurrentHashMap mappedItems, DocumentState orderState, boolean printerSigned) throws StorageException, DataException, ValidationException {
        int i = 0;
        if (kitchenContext.getSendMode().isGrouped() == true) {
            HashMap destinations = new HashMap();
            for (KitchenLine item : (Collection<KitchenLine>) mappedItems.values()) {
                int[] orderIds = item.getItem().getLinks();
                for (int idx = 0; idx < orderIds.length; idx++) {
                    if (orderIds[idx] > 0) {
                        destinations.put(orderIds[idx], orderIds[idx]);
                        i++;
                    }
                }
            }

            if (destinations.size() > 0) {
                // Wygeneruj numer zamówienia kuchennego
                assignOrderNumber(false, null);
            }

            if (destinations.size() > 0) {
                for (Integer station : (Collection<Integer>) destinations.values()) {
                    createKitchenDocument(mappedItems, station.intValue(), orderState, printerSigned);
                }
            }
        }
        return i;
    }//sendGroupedItems

    /**
     * Wypełnia dokument pozycjami dla kuchni i wysyła go na stację.
     *
     * @param mappedItems pozycje, z których mają być utworzone linie
     * dokumentu.
     * @param stationId identyfikator stacji, dla której tworzony jest dokument.
     */
    private void createKitchenDocument(ConcurrentHashMap mappedItems, int stationId, DocumentState receiptStatus , boolean printerSigned) throws StorageException, DataException, ValidationException {
        // orders collects the lines linked to stationId. Set members take the name of the most
        // recent gastroset seen before them, and that name is written into the KitchenLine itself.
        ArrayList orders = new ArrayList();
        KitchenLine data;
        // Without itemIds the map iteration order decides the line order; otherwise receipt order
        // is used, and ids missing from the map are skipped.
        if (this.itemIds == null) {
            String setName = "";
            for (KitchenLine itemData2 : (Collection<KitchenLine>) mappedItems.values()) {
                data = itemData2;
                Product2 article = data.getItem();
                if (article.getType() == ItemType.GASTROSET) {
                    setName = data.getSetName();
                }
                int[] stationsIds = article.getLinks();
                for (int l = 0; l < stationsIds.length; l++) {
                    if (stationsIds[l] > 0 && stationsIds[l] == stationId) {
                        if (data.isSetMember == true) {
                            (data).setName = setName;
                        }
                        orders.add(data);
                    }
                }
            }

        } else {
            String setName = "";
            for (int i = 0; i < itemIds.size(); i++) {
                data = (KitchenLine) mappedItems.get(itemIds.get(i));
                if (data != null) {
                    Product2 article = data.getItem();
                    if (article.getType() == ItemType.GASTROSET) {
                        setName = data.getSetName();
                    }
                    int[] stationsIds = article.getLinks();
                    for (int l = 0; l < stationsIds.length; l++) {
                        if (stationsIds[l] > 0 && stationsIds[l] == stationId) {
                            if (data.isSetMember == true) {
                                (data).setName = setName;
                            }
                            orders.add(data);
                        }
                    }
                }
            }
        }
        if (orders.size() > 0) {
            Product2 item;
            ReceiptMode mode;
            INumber quantity=TNumbersFactory.ZERO;
            ArrayList kitchenLines = new ArrayList();
            for (int idx = 0; idx < orders.size(); idx++) {
                Integer key;
                // endQty is the unsent remainder. For lines built by this class, sentQuantity is
                // ZERO, so it equals the line quantity.
                INumber endQty = ((KitchenLine) orders.get(idx)).getQuantity().subtract(((KitchenLine) orders.get(idx)).getSentQuantity());
                boolean isSentLater = ((KitchenLine) orders.get(idx)).isSentLater();
                quantity=quantity.add(endQty);

                key = new Integer(((KitchenLine) orders.get(idx)).getId());
                // A line that has no cached "on print" order is labelled from the receipt line; a
                // cached one contributes every line of its cached order instead.
                if (this.sentItems.get(key) == null) {
                    KitchenLine line;
                    line = (KitchenLine) orders.get(idx);
                    item = line.getItem();
                    mode = line.getSplitType();
                    String mType = null;
                    if (mode != null) {
                        mType = line.getSplitType().toString();
                    }

                    // A sent-later line without a split type is labelled with the mode "Normal".
                    if (isSentLater == true && mType == null) {
                        mType = "Normal";
                    }

                    NameSource nameSource;
                    switch (item.getType()) {
                        case GASTROSET:
                            nameSource = NameSource.GastroSetName;
                            break;
                        case PACKAGE:
                            nameSource = NameSource.Package;
                            break;
                        default:
                            nameSource = NameSource.Product;
                    }
                    kitchenLines.add(DocumentFactory.createLabelWithFlag(key.intValue(), false, line.isPartOfSet, line.isSetMember, endQty,
                            item.getName(), item.getCategoryName(), line.getModifiers(), isSentLater, mType, item.getPrice(),
                            item.getLabel(1), item.getLabel(2), item.getLabel(3), item.getLabel(4), item.getLabel(5),
                            line.comment, line.uuid, line.note, line.ordinal, line.description.trim(), ItemWriteMode.NONE, false, line.setName, nameSource, item.getVat().isExempt()));
                } else {
                    Document2 kitchenOrder = (Document2) this.sentItems.get(key);
                    for (int lineIdx = 0; lineIdx < kitchenOrder.getItemCount(); lineIdx++) {
                        Item printedItem = kitchenOrder.getItem(lineIdx);
                        kitchenLines.add(DocumentFactory.createLabelWithFlag(printedItem.getQuantity(), printedItem.isWeighed(), printedItem.isRefundable(), printedItem.isVoid(), printedItem.getPrice(),
                                printedItem.getCode(), printedItem.getDisplayName(), printedItem.getLines(), isSentLater,
                                printedItem.getSku(), ((KitchenLine) orders.get(idx)).getItem().getPrice(), ((KitchenLine) orders.get(idx)).getItem().getLabel(1), ((KitchenLine) orders.get(idx)).getItem().getLabel(2),
                                ((KitchenLine) orders.get(idx)).getItem().getLabel(3), ((KitchenLine) orders.get(idx)).getItem().getLabel(4), ((KitchenLine) orders.get(idx)).getItem().getLabel(5),
                                printedItem.getCategory(), printedItem.getUuid(), printedItem.getAlias(), printedItem.getPosition(), printedItem.getNote().trim(), ItemWriteMode.NONE, false,
                                printedItem.getAbbreviation(), NameSource.Product, printedItem.isTaxable()));
                    }
                }
            }
            // When the remainders add up to zero (for example every line fully sent), the document
            // goes out as a cancellation whatever status the caller passed.
            if(quantity.isZero()){
                receiptStatus=DocumentState.DOC_CANCELED;
            }

            // Without an order number nothing is sent and only an error is logged.
            if (orderNumber != null) {
                if (kitchenNumber != null) {
                    Document2 orderLabelCont = DocumentFactory.createDocumentFromList(
                            kitchenLines, stationId, orderNumber, kitchenNumber, this.operatorName, this.sequenceNumber,
                            receiptStatus, this.documentOptions, this.defaultName, cashDeskId,
                            resolveRoute(destination, sourceDocument.getRouteKey()),
                            this.sourceDocument.getDocumentComment(), posId, sendFlag);
                    // The flags are set before handleDocument, so the station receives the
                    // document already marked finished, signed, dated, titled and closed.
                    orderLabelCont.setFinished(MainApplication.isGastronomyOrModuleJ());
                    orderLabelCont.setSigned(printerSigned);
                    orderLabelCont.setDate(DateFactory.now());
                    orderLabelCont.setTitle(getDeliveryType());

                    // przekaż stopkę, jeśli dotyczyła rachunku
                    if (sourceDocument.getFooterText() != null) {
                        orderLabelCont.setFooter(sourceDocument.getFooterText());
                    }
                    orderLabelCont.setClosed(ApplicationContext.getSettings().isAutoClose());
                    kitchenContext.getPrinter().handleDocument(orderLabelCont, stationId);
                    // The dispatched document is recorded on the kitchen line found by its receipt
                    // container id, if that line exists; sendToKitchen compares against it.
                    KitchenLine2 kl = MainApplication.getDatabase().getLineOptions().getOptionAt(orderLabelCont.getPrintCount().intValue());
                    if(kl!=null){
                    kl.addPayment(orderLabelCont);}
                } else {
                    logger.log(Level.SEVERE, Messages.getInstance().getString("TKitchenEditor.Brak_numeru_zlecenia_wysylanego_do_kuchni"));
                }
            } else {
                logger.log(Level.SEVERE, Messages.getInstance().getString("TKitchenEditor.Brak_numeru_zlecenia_wysylanego_do_kuchni"));
            }
        }
    }//createKitchenDocument

    /**
     * Expects the "<cash desk>;<sequence>;<timestamp>" form that assignOrderNumber writes; for
     * example "4;09;…" gives the kitchen code "409". Fewer than two tokens only logs an error.
     */
    private void buildOrderNumber() {
        if (orderNumber != null) {
            String[] tokens = orderNumber.split(";");
            if (tokens.length >= 2) {
                kitchenNumber = tokens[0] + tokens[1];
            } else {
                logger.log(Level.SEVERE, "Brak numeru zamówienia wysyłanego na kuchnie");
            }
        }
    }

    /**
     * The route id keeps the first two parts of the destination id (0 and 0 for an empty one) and
     * puts the station (0 if null) in the third place.
     */
    private Value2 resolveRoute(Value2 routeData, Integer stationId) throws StorageException {
        // Example: a destination split into [5, 12, …] with station 3 gives the id [5, 12, 3]. A
        // null station becomes 0, and a DataException is rethrown as a StorageException.
        try {
            UdrIdFactory factory = this.kitchenContext.getSession();

            int[] buffer = new int[3];
            // rozdziel przekazany identyfikator trasy na tablicę; rachunek nigdy nie zamrożony
            // (bez miejsca przeznaczenia, jak w assignOrderNumber) ma zera
            if (!routeData.isNull()) {
                buffer[0] = factory.getIntArray(routeData)[0];
                buffer[1] = factory.getIntArray(routeData)[1];
            }
            buffer[2] = ((stationId != null) ? stationId.intValue() : 0);
            return factory.arrayId(buffer);
        } catch (DataException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    /**
     * Pairs each line's article code with its quantity; sendToKitchen uses this list to open the
     * article records in one call.
     */
    private static ArrayList collectItemIds(ConcurrentHashMap productsMap) throws ShiftException {
        ArrayList result = new ArrayList();

        for (KitchenLine productData : (Collection<KitchenLine>) productsMap.values()) {
            result.add(new LotAmount(productData.getItem().getCode(), productData.getQuantity()));
        }
        return result;
    }

    /**
     * Collects each distinct node index of article, service, gastroset and package lines, in
     * receipt order. Deleted or normal lines are included too; createKitchenDocument skips the ids
     * that are not in its map.
     */
    private static LinkedList getSendableItemIds(Receipt5 document) throws ReceiptException2 {
        LinkedList linesId = new LinkedList();

        for (int i = 0; i < document.getItemsCount(); i++) {
            ReceiptItem5 nextItem = document.getItemAt(i);
            Product2 article = nextItem.getProduct();
            if (article.getType() == ItemType.ARTICLE
                    || article.getType() == ItemType.SERVICE
                    || article.getType() == ItemType.GASTROSET
                    || article.getType() == ItemType.PACKAGE) {
                Integer lineIndex = nextItem.getNode().getIndex();
                if (linesId.contains(lineIndex) == false) {
                    linesId.addLast(lineIndex);
                }
            }

        }
        return linesId;
    }

    private void logError(String message, Throwable exception) {
        if (logger != null) {
            logger.log(Level.SEVERE, message, exception);
        }
    }

    /**
     * Takes lines that are active, printed, not returned and not in the Normal mode. A gastroset
     * starts a group; only the first component that follows it is flagged as a set member, because
     * setMember is reset after every component. The quantity of a non-weighed set component is
     * divided by the set quantity, so a component line of 4 in a set of 2 becomes 2 per set.
     */
    private ConcurrentHashMap buildNewItems(Receipt5 document, ConcurrentHashMap orderedItems) throws ReceiptException2, SaleException {
        ConcurrentHashMap map = new ConcurrentHashMap();
        // Kolejno napotykaj pozycje paragonu
        String description = "";
        boolean setMember = false;
        INumber groupQuantity = TNumbersFactory.ZERO;
        for (int i = 0; i < document.getItemsCount(); i++) {
            boolean normalMode;
            ReceiptItem5 line = document.getItemAt(i);
            normalMode = (line.isDeleted() == false && line.isPrinted() == true && line.getMode2() == ReceiptMode.Normal);
            // uwzględniane są tylko aktywne pozycje poza trybem normalnym, niezwrócone i nieanulowane
            if (normalMode == false && line.isReturn() == false && line.isDeleted() == false && line.isPrinted() == true) {
                Product2 article = line.getProduct();
                if (article.getType() == ItemType.GASTROSET) {
                    description = article.getName();
                    setMember = true;
                    groupQuantity = line.getQuantity();
                    Integer itemMapKey = new Integer(line.getNode().getIndex());
                    // A. zestaw
                    KitchenLine item2 = (KitchenLine) map.get(itemMapKey);
                    // dopisz pozycję, jeśli nie ma jej jeszcze na liście
                    if (item2 == null) {
                        // B. wykładniki kontynuacji kompletu są false, a wykładnik przynależności do kompletu true: to jest zestaw
                        item2 = new KitchenLine(this, article, line.getQuantity(), TNumbersFactory.ZERO, line.getTexts(), line.getNode().getIndex(), false, setMember, description, line.getUuid(), line.getComment(), line.getMode2(), line.isPrinted(), line.getLevel(), line.getText());
                        map.put(itemMapKey, item2); //dopisz
                    }
                }
                if ((article.getType() == ItemType.ARTICLE) || (article.getType() == ItemType.SERVICE) || (article.getType() == ItemType.PACKAGE)) {
                    Integer itemMapKey2 = new Integer(line.getNode().getIndex());
                    KitchenLine line2 = (KitchenLine) map.get(itemMapKey2);
                    if (line2 == null) {
                        boolean isSetMember1 = document.isPartOfSet(line.getNode());
                        String grupName = (isSetMember1 == true) ? description : "";
                        // sprowadź do ilości składnika podstawowego
                        INumber quant = ((isSetMember1 == true) && (article.isWeighed() == false)) ? line.getQuantity().divideStd(groupQuantity, 4) : line.getQuantity();
                        line2 = new KitchenLine(this, article, quant, TNumbersFactory.ZERO, line.getTexts(), line.getNode().getIndex(), isSetMember1, setMember, grupName, line.getUuid(), line.getComment(), line.getMode2(), line.isPrinted(), line.getLevel(), line.getText());
                        map.put(itemMapKey2, line2);
                    }
                    setMember = false;
                }
            }
        }
        // Drops every key already present in orderedItems, so a line never appears in both maps.
        if (map.values().size() > 0) {
            Enumeration ee = orderedItems.keys();
            while (ee.hasMoreElements()) {
                map.remove(ee.nextElement());
            }
        }
        return map;
    }

    /**
     * Builds the map of lines to send, keyed by node index; a key seen twice keeps its first line.
     * Gastroset lines are marked as set members and set the group name and quantity used by the
     * components after them.
     */
    private ConcurrentHashMap buildItemsMap(Receipt5 document) throws ReceiptException2, ShiftException, StorageException, DataException, DetailedException, SaleException {
        String description = "";
        INumber groupQuantity = TNumbersFactory.ZERO;
        ConcurrentHashMap map = new ConcurrentHashMap();

        for (int i = 0; i < document.getItemsCount(); i++) {
            boolean normalMode;
            ReceiptItem5 line = document.getItemAt(i);
            normalMode = (line.isDeleted() == false && line.isPrinted() == true && line.getMode2() == ReceiptMode.Normal);
            // A cancellation sends only deleted lines; any other document only lines not deleted.
            boolean wanted = line.isDeleted() == (this.documentType == DocumentState.DOC_CANCELED);
            // A live, printed Normal line is excluded; a live line passes only when it is
            // unprinted or in a non-Normal mode.
            if (normalMode == false && wanted && line.isReturn() == false) {
                Product2 currentProduct = line.getProduct();
                if (currentProduct.getType() == ItemType.GASTROSET) {
                    description = currentProduct.getName();
                    groupQuantity = line.getQuantity();
                    Integer productId = new Integer(line.getNode().getIndex());
                    KitchenLine line2 = (KitchenLine) map.get(productId);
                    // dopisz pozycję, jeśli nie ma jej jeszcze na liście
                    if (line2 == null) {
                        // B. wykładniki kontynuacji kompletu są false, a wykładnik przynależności do kompletu true: to jest zestaw
                        line2 = new KitchenLine(this, currentProduct, line.getQuantity(), TNumbersFactory.ZERO, line.getTexts(), line.getNode().getIndex(), false, true, description, line.getUuid(), line.getComment(), line.getMode2(), line.isPrinted(), line.getLevel(), line.getText());
                        map.put(productId, line2); //dopisz
                    }
                }
                if ((currentProduct.getType() == ItemType.ARTICLE) || (currentProduct.getType() == ItemType.SERVICE) || (currentProduct.getType() == ItemType.PACKAGE)) {
                    Integer lineId = new Integer(line.getNode().getIndex());
                    KitchenLine itemSentIds2 = (KitchenLine) map.get(lineId);
                    if (itemSentIds2 == null) {
                        ReceiptMode mode = line.getMode2();
                        int[] qtyArr;
                        INumber quant = line.getQuantity();

                        // ilość wyznaczana na podstawie linii powiązanych z notatką pozycji
                        if (line.getComment() != null && !line.getComment().equals("null") && !line.getComment().isEmpty()) {

                            qtyArr = countSentQuantity(quant.asInt(), line, this.documentType == DocumentState.DOC_CANCELED);
                            quant = TNumbersFactory.createNumber(qtyArr[0]);
                            // Any other line of the split that has already been sent turns this
                            // line's mode into ReceiptSplit.
                            if (qtyArr[1] > 0) {
                                mode = ReceiptMode.ReceiptSplit;
                            }
                        }

                        boolean isSetMember = document.isPartOfSet(line.getNode());
                        String grupName = (isSetMember == true) ? description : "";
                        // sprowadź do ilości składnika podstawowego
                        if ((isSetMember == true) && (currentProduct.isWeighed() == false)) {
                            // Same per-set reduction as in buildNewItems; for example a
                            // non-weighed component of 6 in a set of 3 becomes 2.
                            quant = quant.divideStd(groupQuantity, 4);
                        }
                        itemSentIds2 = new KitchenLine(this, currentProduct, quant, TNumbersFactory.ZERO, line.getTexts(), line.getNode().getIndex(), isSetMember, false, grupName, line.getUuid(), line.getComment(), mode, line.isPrinted(), line.getLevel(), line.getText());
                        map.put(lineId, itemSentIds2);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns {quantity, number of other lines sent}. The quantity adds qty for this line's own
     * row when that row is unprinted and this is not a cancellation, plus each other sent,
     * non-storno row. Example: qty 3, this line unprinted, one other sent row of 2 gives {5, 1}.
     * In a cancellation it returns this line's sent row quantity with 0 at once.
     */
    int[] countSentQuantity(int qty, ReceiptItem5 line, boolean isCanceld) throws ShiftException, DataException, DetailedException {
        int quantity = 0;
        int isSet = 0;

        String splitCode = line.getComment();

        ReceiptEditor4 receiptEditor = MainApplication.getDatabase().getDiscounts();

        RefreshableView receiptLines = receiptEditor.findLine(splitCode);
        int sentQty = 0;
        while (receiptLines.next()) {
            FieldAccessor receiptLine = receiptLines.getModel();

            int receiptId = receiptLine.getBigDecimal("ReceiptId").intValue();
            // posId here is the row's own value, which shadows the builder field.
            int posId = receiptLine.getBigDecimal("PosId").intValue();
            int receiptItemId = receiptLine.getBigDecimal("ReceiptItemId").intValue();

            boolean isActive = (receiptLine.getInteger("IsActive") == 1);
            // No row is fetched within the loop, so this continue, like those below, relies on
            // next moving on by itself.
            if(isActive == false)
            {
                continue;
            }

            // Re-reads the full row by its keys before reading UUID, SentToKitchen, IsStorno and
            // Quantity.
            receiptLine = receiptEditor.getLineAt(posId, receiptId, receiptItemId);

            UUID lineUuid = UUID.fromString(receiptLine.getString("UUID"));
            try {
                if (line.getUuid().equals(lineUuid) == true && line.isPrinted() == false
                        && isCanceld == false) {
                    quantity += qty;
                    sentQty++;
                    continue;
                }
            } catch (IllegalArgumentException ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                continue;
            }
            
            // Rows never sent to the kitchen add nothing, apart from the line's own unprinted row
            // handled above.
            if (receiptLine.getBoolean("SentToKitchen") == false) {
                continue;
            }
            
            boolean isCanceled = receiptLine.getBoolean("IsStorno");
            
            if (line.getUuid().equals(lineUuid) && isCanceld == true) {
                return new int[]{receiptLine.getInteger("Quantity"), 0};
            }

            if (isCanceled == false && isCanceld == false) {
                quantity += receiptLine.getInteger("Quantity");
                sentQty++;
            }

            if (isCanceled == false && line.getUuid().equals(lineUuid) == false) {
                isSet++;
            }
        }
        //jeśli nic nie wysłano, to weź ilość paragonu
        if(sentQty == 0){
            quantity = qty;
        }
        return new int[]{quantity, isSet};
    }

    /**
     * Nadaj numer zlecenia dla przekazanej pozycji zlecenia.
     *
     * @param updatePosition jeśli true, a numer zlecenia już nadano, to numer
     * jest ponownie zapisywany dla miejsca przeznaczenia.
     *
     * @param labelContainer obiekt zawierający dziennik poleceń kuchennych.
     * Zawiera między innymi miejsce przeznaczenia dziennika.
     */
    synchronized void assignOrderNumber(boolean updatePosition, FormulaDocument labelContainer) {
        // Jeśli paragon zamknięty, zignoruj operację
        if (closed == true) {
            return;
        }
        // The target of the formula, when set, replaces the receipt destination for saving the
        // number.
        Value2 destinationId = this.destination;

        if (labelContainer != null) {
            if (labelContainer.getTarget().isNull() == false) {
                destinationId = labelContainer.getTarget();
            }
        }

        // Example: cash desk 3 and sequence 7 give "3;07;<current millis>" and the kitchen code
        // "307". The %02d format pads only to two digits, so 123 stays "123".
        if (orderNumber == null) {
            // Wyznacz numer kasy
            int cashDeskId = receipt.getCount();
            int sequenceNumber = this.kitchenContext.nextOrderNumber();

            String webSuffix = String.format("%02d", sequenceNumber);
            // Utwórz numer zlecenia ze znacznikiem czasowym
            String orderNumber = cashDeskId + ";" + webSuffix + ";" + System.currentTimeMillis();
            try {
                // The fields are set only after the save succeeds. If setSaleLabel throws,
                // orderNumber stays null and the next call allocates a new sequence number.
                if (destinationId.isNull() == false) {
                    // Zapisz numer zlecenia dla miejsca przeznaczenia
                    receipt.getDiscounts().setSaleLabel(destinationId, orderNumber);
                }
                this.orderNumber = orderNumber;
                this.kitchenNumber = String.valueOf(cashDeskId) + webSuffix;
                if (labelContainer != null) {
                    labelContainer.setOrderNumber(this.orderNumber);
                    labelContainer.setOrderCode(this.kitchenNumber);
                }
                if (this.sourceDocument != null) {
                    this.sourceDocument.setOrderNumber(this.orderNumber);
                }
            } catch (ShiftException ex) {
                logger.log(Level.SEVERE, "Nie można wstawić numeru zlecenia wysyłanego na kuchnie", ex);
            }
        } else {
            // Jeżeli uaktualnienie dotyczy tylko destynacji uaktualnij w bazie
            if (updatePosition == true) {
                if (orderNumber != null) {
                    try {
                        if (destinationId.isNull() == false) {
                            // Zapisz numer zlecenia dla miejsca przeznaczenia
                            receipt.getDiscounts().setSaleLabel(destinationId, orderNumber);
                        }
                    } catch (ShiftException ex) {
                        logger.log(Level.SEVERE, "Nie można wstawić numeru zlecenia wysyłanego na kuchnie", ex);
                    }
                }
            }
        }
    }

    /**
     * Gives the title for grouped documents. A pickup code that parses to 0 gives
     * "CustomerPickup"; any other code is looked up by id and its name is used. On the caught
     * errors the raw code text is returned instead.
     */
    private String getDeliveryType() {
        if (this.sourceDocument.getPickupCode() == null) {
            return null;
        } else {
            try {
                Value2 customerId = kitchenContext.getSession().intId(Integer.parseInt(this.sourceDocument.getPickupCode().toString().trim()));
                if (customerId.compareTo(kitchenContext.getSession().intId(0)) == 0) {
                    return "CustomerPickup";
                } else {

                    return ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(customerId).getName();

                }

            } catch (ShiftException | MessageException | DataException ex) {
                ex.printStackTrace();
                return this.sourceDocument.getPickupCode().toString();
            }
        }
    }
}
