package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataException;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FranchiseDataLimit;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.Shop;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.StockLevel;

/** Thread replikujący dane na/z sklepu. */
public class ReplicationTask implements Runnable {

    /** Obsługa logowania. */
    private Logger2 logger = null;

    /** Obsługa połączeń z bazą centralną. */
    private PcmReplClient source = null;
    /** Obsługa połączeń z bazą sklepu. */
    private ProductReplicator source2 = null;
    /** Lista bieżących obiektów danych. */
    private ValueList3 batch = new StructValue(DataType4.STRUCT);

    private boolean autoStart = false;
    private int counter = 0;
    private boolean busy = false;
    private Integer lastId = null;
    private String label = null;
    private CalendarDate fromDate2 = null;
    private CalendarDate endDate = null;
    private CalendarDate change = null;
    private CalendarDate shift = null;
    private CalendarDate interruptedSessionTime = null;
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean fullImport = false;
    private HashSet fullImportShops = new HashSet<>();
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private String logPrefix = "";
    private boolean dryRun = false;
    private ArrayList shops = new ArrayList<>();

    /**
     * Eksport kont lojalnościowych dla określonego
     * okresu.
     */
    private void sendLoyaltyAccounts() throws DataExchangeException2, SqlParseException, DataException {
        if (isStopRequested())
            return;
        // Wysyłanie danych kont na bazę centralną...
        // ustalamy datę wymiany
        int j, n = 0;
        CalendarDate maxDate, newDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        // When busy is set, the cut-off date drops to 1800-01-01, so every row is selected no
        // matter what change or shift hold. This overrides the fullImport choice above.
        if (busy)
            maxDate = DateFactory.of(1800, 1, 1);
        StructValue modelData = new StructValue(DataType4.STRUCT);
        // odczytaj dane:
        Object[] result = source2.loadKontoLoj(maxDate, lastId);
        RefreshableView list = (RefreshableView) result[1];
        // The total logged is rows times shops, because each loaded row is sent once per shop.
        // With 120 rows and 3 shops, 360 records are reported.
        Integer nCount = ((Integer) result[0]).intValue() * shops.size();
        logger.log(Level.INFO, logPrefix + "Wysyłanie konto loj. dla Zmiana > " + maxDate.toString() + ", do wysłania = " + nCount.toString());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                for (j = 0; j < shops.size(); ++j) {
                // wstaw go do paczki
                Shop sklep = (Shop) shops.get(j);
                // Each shop gets its own deep copy of the record, because setting SklepId on one
                // shared record would leave every queued entry holding the last shop's id.
                FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
                rec.setInteger("SklepId", sklep.getId());
                modelData.add(rec);
                // czy paczka pełna?
                if (modelData.size() >= 50) {
                    // wysyłamy paczkę danych:
                    source.sendKontoLojZeSklepu(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                // n counts records sent per shop, not source rows, so the final log matches the
                // scaled nCount above it.
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "   Wysłano " + n + " konta loj.");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
                }
                // pobierz czas aktualizacji rekordu
                newDate = DateFactory.fromDate(model.getDate("Zmiana"));
                // maxDate advances to the newest Zmiana seen, but it is a local variable. It does
                // not change the change field, so later steps still use the original date.
                if (newDate.compareDates(maxDate) > 0)
                    maxDate = newDate;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendKontoLojZeSklepu(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // zapisz zmiany
            source.commitKontoLoj();
            logger.log(Level.INFO, logPrefix + "Wysłano konta loj.: " + n);
        } finally {
            // refresh() is in finally so the view is released on every exit path: a stop request,
            // an exception, or normal completion.
            list.refresh();
        }
    }

    private void sendLoyaltyAccountsAuto() throws DataExchangeException2, SqlParseException {
        // The per-shop variant is used whenever a session was interrupted or some shops need a
        // full import. Otherwise a single query over all unmatched stores is run.
        if (interruptedSessionTime == null && fullImportShops.isEmpty())
            sendAllLoyaltyAccounts();
        else
            sendShopLoyaltyAccounts();
    }

    private void sendShopLoyaltyAccounts() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // Wysyłanie danych kont na bazę centralną...
        // ustalamy datę wymiany
        int i, n = 0;
        CalendarDate maxDate, sessionTime;
        boolean shopFullExport;
        Shop sklep;
        Object[] result;
        StructValue modelData;
        RefreshableView list;
        FieldAccessor model;
        CalendarDate newDate;
        Integer KontoId;
        maxDate = change;
        for (i = 0; i < shops.size(); ++i) {
            sklep = (Shop) shops.get(i);
            // The session time starts from the interrupted session, if there is one, and otherwise
            // from the running maxDate. maxDate can grow while earlier shops are processed, so
            // later shops may begin from a later date.
            sessionTime = interruptedSessionTime != null ? interruptedSessionTime : maxDate;
            shopFullExport = false;
            // A global fullImport takes precedence. With it set, no single shop is marked for a
            // full export, even if it is in fullImportShops.
            if (fullImport)
                sessionTime = shift;
            else if (fullImportShops.contains(sklep.getSerialNumber()))
                shopFullExport = true;
            // The counter is reset for each shop, so the per-shop log shows only that shop's
            // records.
            n = 0;
            // odczytaj ostatni wysłany rekord
            KontoId = source.readLastSklepKontoId(sklep.getId()).getInteger("LastKontoId");
            // For a shop doing a full export, a missing last id becomes 0 and the session time
            // goes back to 1800-01-01, so that shop is read from the start.
            if (shopFullExport) {
                if (KontoId == null)
                    KontoId = 0;
                sessionTime = DateFactory.of(1800, 1, 1);
            }
            modelData = new StructValue(DataType4.STRUCT);
            // odczytaj dane:
            result = source2.loadSklepKontoChanges(maxDate, sklep.getId(), KontoId, sessionTime, new Integer[] {}, dryRun);
            list = (RefreshableView) result[1];
            // KontoId may still be null here if the shop is not doing a full export and no last id
            // was stored. In that case intValue() throws before any data is sent.
            logger.log(Level.INFO, logPrefix + "Wysylanie sklep konta loj. dla SklepId = " + Integer.toString(sklep.getId().intValue()) + ", Zmiana > " + maxDate.toString() + ", SklepKontoId>=" + Integer.toString(KontoId.intValue()) + ", CzasPrzerwanejSesji=" + sessionTime.toString() + ", do wyslania = " + result[0].toString() + ", SklepPelnyImport=" + (shopFullExport ? "tak" : "nie"));
            try {
                while (list.isReady()) {
                    model = list.getModel();
                    // wstaw go do paczki
                    modelData.add(model);
                    // czy paczka pełna?
                    if (modelData.size() >= 50) {
                        // wysyłamy paczkę danych:
                        source.sendSklepKontoLojZeSklepu(modelData);
                        // zeruj paczkę
                        modelData = new StructValue(DataType4.STRUCT);
                    }
                    // pobierz czas aktualizacji rekordu
                    newDate = DateFactory.fromDate(model.getDate("Zmiana"));
                    if (newDate.compareDates(maxDate) > 0)
                        maxDate = newDate;
                    n = n + 1;
                    if (n % 500 == 0)
                        logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep konta loj.");
                    // czy anulowano replikację?
                    if (this.isStopRequested())
                        return;
                }
                // wysyłamy pozostałe dane:
                if (modelData.size() > 0) {
                    source.sendSklepKontoLojZeSklepu(modelData);
                    modelData = new StructValue(DataType4.STRUCT);
                }
                // zapisz zmiany
                source.commitKontoLoj();
                logger.log(Level.INFO, logPrefix + "Wyslano sklep konta loj.: " + n);
            } finally {
                list.refresh();
            }
        }
    }

    private void sendAllLoyaltyAccounts() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // Wysyłanie danych kont na bazę centralną...
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate, newDate;
        maxDate = change;
        if (fullImport)
            maxDate = shift;
        StructValue modelData = new StructValue(DataType4.STRUCT);
        // odczytaj dane:
        Object[] result = source2.loadSklepKontoChanges(maxDate, (Integer) null, (Integer) null, (CalendarDate) null, unmatchedStoreIds(), dryRun);
        RefreshableView list = (RefreshableView) result[1];
        logger.log(Level.INFO, logPrefix + "Wysylanie sklep konta loj. dla Zmiana > " + maxDate.toString() + ", do wyslania = " + result[0].toString());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wstaw go do paczki
                modelData.add(model);
                // czy paczka pełna?
                if (modelData.size() >= 50) {
                    // wysyłamy paczkę danych:
                    source.sendSklepKontoLojZeSklepu(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                // pobierz czas aktualizacji rekordu
                newDate = DateFactory.fromDate(model.getDate("Zmiana"));
                if (newDate.compareDates(maxDate) > 0)
                    maxDate = newDate;
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep konta loj.");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendSklepKontoLojZeSklepu(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // zapisz zmiany
            source.commitKontoLoj();
            logger.log(Level.INFO, logPrefix + "Wyslano sklep konta loj.: " + n);
        } finally {
            list.refresh();
        }
    }

    /**
     * Uruchamia eksport dostawców sklepowych na centralę
     * dla zmian nie późniejszych niż endDate.
     */
    private void sendShopSuppliers() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        StructValue modelData = new StructValue(DataType4.STRUCT);
        // odczytaj dane:
        Object[] result = source2.loadSklepKontrChanges(maxDate, unmatchedStoreIds(), endDate);
        RefreshableView list = (RefreshableView) result[1];
        logger.log(Level.INFO, logPrefix + "Wysylanie sklep dostawcow dla Zmiana > " + maxDate.toString() + ", Zmiana <= " + endDate.toString() + ", do wyslania = " + result[0].toString());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wstaw go do paczki
                modelData.add(model);
                // czy paczka pełna?
                if (modelData.size() >= 50) {
                    // wysyłamy paczkę danych:
                    model = source.sendSklepDostZeSklepu(false, modelData);
                    // czy wystąpiły nieznane towary?
                    if (model.hasField("BrakTowId") && model.getObject("BrakTowId") != null) {
                        ValueList3 missingGoods = model.getTable("BrakTowId");
                        if (missingGoods.size() > 0) {
                            // utwórz zaległości
                            createRepricings(missingGoods);
                            // wyślij ponownie
                            logger.log(Level.WARNING, "Ponowne wyslanie paczki SklepDost po uzupelnieniu towarow");
                            source.sendSklepDostZeSklepu(true, modelData);
                        }
                    }
                    // The batch is cleared only after any resend, because the resend needs the
                    // same records.
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep dostawcow");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                // wysyłamy paczkę danych:
                FieldAccessor model = source.sendSklepDostZeSklepu(false, modelData);
                // czy wystąpiły nieznane towary?
                if (model.hasField("BrakTowId") && model.getObject("BrakTowId") != null) {
                    ValueList3 missingGoods = model.getTable("BrakTowId");
                    if (missingGoods.size() > 0) {
                        // utwórz zaległości
                        createRepricings(missingGoods);
                        // wyślij ponownie
                        logger.log(Level.WARNING, "Ponowne wyslanie paczki SklepDost po uzupelnieniu towarow");
                        source.sendSklepDostZeSklepu(true, modelData);
                    }
                }
                modelData = new StructValue(DataType4.STRUCT);
            }
            logger.log(Level.INFO, logPrefix + "Wyslano sklep dostawcow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void sendSuppliers() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // Suppliers are skipped when lastId is set. That field is also passed to loadKontoLoj, so
        // a run resumed from an id does not send suppliers again.
        if (lastId != null)
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        StructValue modelData = new StructValue(DataType4.STRUCT);
        // odczytaj dane:
        Object[] result = source2.loadSuppliers(maxDate, importMode);
        RefreshableView list = (RefreshableView) result[1];
        logger.log(Level.INFO, logPrefix + "Wysylanie dostawcow dla Zmiana > " + maxDate.toString() + ", do wyslania = " + result[0].toString());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wstaw go do paczki
                modelData.add(model);
                // czy paczka pełna?
                if (modelData.size() >= 50) {
                    // wysyłamy paczkę danych:
                    source.sendSupplierBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " dostawcow");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendSupplierBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            logger.log(Level.INFO, logPrefix + "Wyslano dostawcow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void sendSuppliersFull() throws DataExchangeException2, SqlParseException, DataException {
        if (isStopRequested())
            return;
        // The same guard as in sendSuppliers: nothing is sent while lastId is set.
        if (lastId != null)
            return;
        // ustalamy datę wymiany
        int j, n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        // busy forces the earliest date, so all suppliers are selected. It is applied after the
        // fullImport choice and therefore wins over it.
        if (busy)
            maxDate = DateFactory.of(1800, 1, 1);
        StructValue modelData = new StructValue(DataType4.STRUCT);
        // odczytaj dane:
        Object[] result = source2.loadSuppliers(maxDate, importMode);
        RefreshableView list = (RefreshableView) result[1];
        // The logged total is rows times shops, since every supplier row is queued once per shop.
        // With 40 rows and 5 shops, 200 are reported.
        Integer nCount = ((Integer) result[0]).intValue() * shops.size();
        logger.log(Level.INFO, logPrefix + "Wysylanie dostawcow dla Zmiana > " + maxDate.toString() + ", do wyslania = " + nCount.toString());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                for (j = 0; j < shops.size(); ++j) {
                // wstaw go do paczki
                Shop sklep = (Shop) shops.get(j);
                // The record is deep-copied for each shop so that every batch entry carries its
                // own SklepId; reusing one mutable record would make all queued entries show the
                // last shop.
                FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
                rec.setInteger("SklepId", sklep.getId());
                modelData.add(rec);
                // czy paczka pełna?
                if (modelData.size() >= 50) {
                    // wysyłamy paczkę danych:
                    source.sendSupplierBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " dostawcow");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
                }
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendSupplierBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            logger.log(Level.INFO, logPrefix + "Wyslano dostawcow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportShopItems() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        logger.log(Level.INFO, logPrefix + "Eksport artykulow ze sklepu");
        // odczytaj dane:
        RefreshableView list = source2.getArticles(maxDate);
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wysyłamy rekord danych:
                source.saveShopArticle(model);
                n = n + 1;
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportShopItemsModem() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int j, n = 0;
        CalendarDate maxDate;
        maxDate = change;
        // With busy set, every article is read from the 1800-01-01 cut-off instead of from change.
        if (busy)
            maxDate = DateFactory.of(1800, 1, 1);
        logger.log(Level.INFO, logPrefix + "Eksport artykulow ze sklepu (centr na modemach)");
        // odczytaj dane:
        RefreshableView list = source2.getArticles(maxDate);
        try {
            while (list.isReady()) {
                // Here one mutable record is reused for all shops. This works only because
                // saveShopArticle sends it at once, before SklepId is overwritten for the next
                // shop.
                FieldStruct rec = DataUtils.toMutable(list.getModel());
                for (j = 0; j < shops.size(); ++j) {
                // wstaw SklepId do rekordu:
                Shop sklep = (Shop) shops.get(j);
                rec.setInteger("SklepId", sklep.getId());
                // wysyłamy rekord danych:
                source.saveShopArticle(rec);
                n = n + 1;
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
                }
            }
            logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportCentralItems() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        logger.log(Level.INFO, logPrefix + "Eksport artykulow (centrala central)");
        // odczytaj dane:
        RefreshableView list = source2.getShopArticles(maxDate, unmatchedStoreIds());
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wysyłamy rekord danych:
                source.saveCentralArticle(model);
                n = n + 1;
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportAssortments2() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        int nCount = 0;
        RefreshableView list = source2.loadAsortTree();
        logger.log(Level.INFO, logPrefix + "Eksport asortymentów");
        try {
            while (list.isReady()) {
                FieldAccessor user = list.getModel();
                // przetwarzamy rekord
                source.sendAssortment(user);
                nCount = nCount + 1;
                // Progress is logged every 50 assortments, more often than the every-500 used for
                // batched exports.
                if (nCount % 50 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + nCount + " asortymentów");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // zapisz ostatni komunikat
            source.flushAssortments();
            logger.log(Level.INFO, logPrefix + "Wysłano asortymentów: " + nCount);
        } finally {
            list.refresh();
        }
    }

    private void exportDiscountRules() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        int n = 0;
        CalendarDate maxDate = change;
        // otwórz listę
        RefreshableView list = source2.readChangedRules(maxDate);
        logger.log(Level.INFO, logPrefix + "Eksport nowych regul rabatowych");
        try {
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                // wyślij daną regułę
                source.sendDiscountRule(model);
                n = n + 1;
                if (n % 50 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " regul");
                if (this.isStopRequested())
                    return;
            }
            logger.log(Level.INFO, logPrefix + "Wyslano regul: " + n);
        } finally {
            list.refresh();
        }
    }

    /**
     * Eksport składników wzorców zmienionych po dacie wymiany.
     */
    private void exportPatternParts() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport)
            maxDate = shift;
        // odczytaj dane:
        RefreshableView list = source2.getPatternComponents(maxDate);
        logger.log(Level.INFO, logPrefix + "Eksport skladnikow wzorca (pełne dane) dla Zmiana > " + maxDate.toString());
        try {
            StructValue modelData = new StructValue(DataType4.STRUCT);
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                modelData.add(model);
                if (modelData.size() >= 50) {
                    source.sendPatternComponents(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " skladnikow wzorca");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendPatternComponents(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            logger.log(Level.INFO, logPrefix + "Wysłano skladnikow wzorca: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportGoodsFull() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        // odczytaj dane:
        Object[] result = source2.loadGoods(maxDate, importMode, false, autoStart, false);
        logger.log(Level.INFO, logPrefix + "Eksport towarów (pełne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString());
        RefreshableView list = (RefreshableView) result[1];
        try {
            StructValue modelData = new StructValue(DataType4.STRUCT);
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                modelData.add(model);
                if (modelData.size() >= 50) {
                    source.sendGoodsBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarów");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendGoodsBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // zapisz zmiany
            source.commitGoods();
            logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportGoodsFullPerShop() throws DataExchangeException2, SqlParseException, DataException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int j, n = 0;
        CalendarDate maxDate = change;
        if (fullImport)
            maxDate = shift;
        // busy overrides both change and shift, so every goods row is exported.
        if (busy)
            maxDate = DateFactory.of(1800, 1, 1);
        // odczytaj dane:
        Object[] result = source2.loadGoods(maxDate, importMode, true, false, true);
        // Each goods row turns into one record per shop, so the expected count is scaled by
        // shops.size(). With 10 rows and 4 shops, 40 are reported.
        Integer nCount = ((Integer) result[0]).intValue() * shops.size();
        logger.log(Level.INFO, logPrefix + "Eksport towarów (pełne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + nCount.toString());
        RefreshableView list = (RefreshableView) result[1];
        try {
            StructValue modelData = new StructValue(DataType4.STRUCT);
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                for (j = 0; j < shops.size(); ++j) {
                // Edycja danych
                Shop sklep = (Shop) shops.get(j);
                // The copy is taken before Istw is replaced, so trimming the stock table for one
                // shop does not change the model or the records queued for other shops.
                FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
                rec.setInteger("SklepId", sklep.getId());
                ValueList3 rec2 = rec.getTable("Istw");
                StructValue rec3 = new StructValue(DataType4.STRUCT);
                // zostaw tylko stan z magazynu danego sklepu
                for (int i = 0; i < rec2.size(); ++i)
                    if (new StockLevel((FieldAccessor) rec2.getItem(i)).getMagId().equals(sklep.getWarehouseId())) {
                    rec3.add((FieldAccessor) rec2.getItem(i));
                    break;
                    }
                rec.setTable("Istw", rec3);
                modelData.add(rec);
                if (modelData.size() >= 50) {
                    source.sendGoodsBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarów");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
                }
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendGoodsBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // zapisz zmiany
            source.commitGoods();
            logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportShopGoodsAuto() throws DataExchangeException2, SqlParseException {
        // This picks the per-shop path under the same rule as sendLoyaltyAccountsAuto: an
        // interrupted session or a non-empty fullImportShops set.
        if (interruptedSessionTime == null && fullImportShops.isEmpty()) 
            exportShopGoods();
        else
            exportShopGoodsPerShop();
    }

    private void exportShopGoods() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        // odczytaj dane:
        Object[] result = source2.loadSklepTowChanges(maxDate, (Integer) null, (Integer) null, (CalendarDate) null, unmatchedStoreIds(), dryRun);
        logger.log(Level.INFO, logPrefix + "Eksport towarow sklepowych (pelne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString());
        RefreshableView list = (RefreshableView) result[1];
        try {
            StructValue modelData = new StructValue(DataType4.STRUCT);
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                modelData.add(model);
                if (modelData.size() >= 50) {
                    source.sendShopGoodsBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarow sklepowych");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendShopGoodsBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // zapisz zmiany
            source.commitGoods();
            logger.log(Level.INFO, logPrefix + "Wysłano towarow sklepowych: " + n);
        } finally {
            list.refresh();
        }
    }

    private void exportShopGoodsPerShop() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate, sessionTime;
        boolean shopFullExport;
        Shop sklep;
        Object[] result;
        Integer SklepTowId;
        RefreshableView list;
        StructValue modelData;
        FieldAccessor model;
        maxDate = change;
        for (int i = 0; i < shops.size(); ++i) {
            sklep = (Shop) shops.get(i);
            // The fallback is the running maxDate, which is shared across the shop loop. It is
            // never advanced in this method, so in practice it stays at change.
            sessionTime = interruptedSessionTime != null ? interruptedSessionTime : maxDate;
            shopFullExport = false;
            if (fullImport)
                sessionTime = shift;
            else if (fullImportShops.contains(sklep.getSerialNumber()))
                shopFullExport = true;
            n = 0;
            // odczytaj ostatni wysłany rekord
            SklepTowId = source.readLastSklepTowId(sklep.getId()).getInteger("LastTowId");
            // On a per-shop full import, a null last id is replaced by 0 and the session time is
            // reset to 1800-01-01, so all of that shop's goods are selected.
            if (shopFullExport) {
                if (SklepTowId == null)
                    SklepTowId = 0;
                sessionTime = DateFactory.of(1800, 1, 1);
            }
            // odczytaj dane:
            result = source2.loadSklepTowChanges(maxDate, sklep.getId(), SklepTowId, sessionTime, new Integer[] {}, dryRun);
            // SklepTowId.intValue() throws when the stored last id is null and the shop is not on
            // a full import. This happens before the shop's query result is used.
            logger.log(Level.INFO, logPrefix + "Eksport towarow sklepowych (pelne dane) dla SklepId = " + Integer.toString(sklep.getId().intValue()) + ", Zmiana > " + maxDate.toString() + ", SklepTowId>=" + Integer.toString(SklepTowId.intValue()) + ", CzasPrzerwanejSesji=" + sessionTime.toString() + ", do wyslania = " + result[0].toString() + ", SklepPelnyImport=" + (shopFullExport ? "tak" : "nie"));
            list = (RefreshableView) result[1];
            try {
                modelData = new StructValue(DataType4.STRUCT);
                while (list.isReady()) {
                    model = list.getModel();
                    modelData.add(model);
                    if (modelData.size() >= 50) {
                        source.sendShopGoodsBatch(modelData);
                        // zeruj paczkę
                        modelData = new StructValue(DataType4.STRUCT);
                    }
                    n = n + 1;
                    if (n % 500 == 0)
                        logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarow sklepowych");
                    // czy anulowano replikację?
                    if (this.isStopRequested())
                        return;
                }
                // wysyłamy pozostałe dane:
                if (modelData.size() > 0) {
                    source.sendShopGoodsBatch(modelData);
                    modelData = new StructValue(DataType4.STRUCT);
                }
                // zapisz zmiany
                source.commitGoods();
                logger.log(Level.INFO, logPrefix + "Wysłano towarow sklepowych: " + n);
            } finally {
                list.refresh();
            }
        }
    }

    private void exportGoodsIstwOnly() throws DataExchangeException2, SqlParseException {
        if (isStopRequested())
            return;
        // ustalamy datę wymiany
        int n = 0;
        CalendarDate maxDate;
        maxDate = change;
        if (fullImport) {
            maxDate = shift;
        }
        // odczytaj dane:
        Object[] result = source2.loadGoodsStock(maxDate, importMode);
        logger.log(Level.INFO, logPrefix + "Eksport towarów (tylko Istw) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString() + " rekordów");
        RefreshableView list = (RefreshableView) result[1];
        try {
            StructValue modelData = new StructValue(DataType4.STRUCT);
            while (list.isReady()) {
                FieldAccessor model = list.getModel();
                modelData.add(model);
                if (modelData.size() >= 50) {
                    source.sendGoodsStockBatch(modelData);
                    // zeruj paczkę
                    modelData = new StructValue(DataType4.STRUCT);
                }
                n = n + 1;
                if (n % 500 == 0)
                    logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " rekordów");
                // czy anulowano replikację?
                if (this.isStopRequested())
                    return;
            }
            // wysyłamy pozostałe dane:
            if (modelData.size() > 0) {
                source.sendGoodsStockBatch(modelData);
                modelData = new StructValue(DataType4.STRUCT);
            }
            // Stock-only export has no commit call, unlike the full goods export.
            logger.log(Level.INFO, logPrefix + "Wysłano rekordów: " + n);
        } finally {
            list.refresh();
        }
    }
}
