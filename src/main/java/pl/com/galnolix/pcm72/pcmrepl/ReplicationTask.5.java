package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import unnamed.DayClosing;
import unnamed.ReplicationConfig;
import unnamed.VatDocChangeMode;
import unnamed.FranchiseDataLimit;
import unnamed.VatRateOverwriteMode;
import unnamed.ShiftTemplateReplMode;
import unnamed.RecipeTemplateReplMode;
import unnamed.CompositeTemplateReplMode;
import unnamed.ReplicationOptions;
import unnamed.Shop;
import unnamed.ProductParams;
import unnamed.DataExchangeException2;
import unnamed.StructValue;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Logger2;

public class ReplicationTask implements Runnable {

    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private ValueList3 batch = new StructValue(DataType4.STRUCT);
    private ValueList3 customers = new StructValue(DataType4.STRUCT);
    private String shippingConfig = "";
    private String courierConfig = "";
    private String voivodeshipConfig = "";
    private ValueList3 extraData = null;
    private boolean autoStart = false;
    private ReplicationOptions options = new ReplicationOptions();
    private ReplicationConfig monitor = new ReplicationConfig();
    private boolean centralLoaded = false;
    private ProductParams counter = new ProductParams();
    private Shop batch2 = null;
    private int counter2 = 0;
    private boolean busy = false;
    private Integer dailySales = null;
    private String label = null;
    private CalendarDate fromDate2 = null;
    private CalendarDate endDate = null;
    private CalendarDate change = null;
    private CalendarDate centralTime = null;
    private CalendarDate interruptedSessionTime = null;
    private boolean hasPriceUpdate = false;
    private boolean batchSupported = false;
    private boolean finished = false;
    private boolean hasDelta = false;
    private boolean customersSynced = false;
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean fullImport = false;
    private HashSet fullImportShops = new HashSet();
    private boolean importInProgress = false;
    private boolean exportInProgress = false;
    private boolean hadErrors = false; // gdy ustawione, wskaznik czasu replikacji wysylamy jako NULL
    private long timeoutMillis = 60000;
    private boolean ediExportEnabled = false; // mozliwosc eksportu plikow EDI
    private boolean ediImportEnabled = false; // mozliwosc importu plikow EDI
    private boolean checkMagUpdate = false;
    private CalendarDate pendingDate = null;
    private RecipeTemplateReplMode kind = RecipeTemplateReplMode.NieZdefiniowana;
    private ShiftTemplateReplMode importKind = ShiftTemplateReplMode.NieZdefiniowana;
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private boolean includeExtras = false;
    private CalendarDate fromDate = null;
    private CalendarDate lastDate = null;
    private int dailySequence = -1;

    private Integer centralGoodsMax = null;
    private Integer cachedId = null;
    private Integer centralDocMax = null;
    private CalendarDate cachedTime = null;
    private boolean contractorsChanged = false;
    private boolean itemsChanged = false;
    private boolean autoRetry = false;
    private boolean deltaMode = false;
    private boolean enforceShopLosses = false;
    private boolean markupEnforced = false;
    private CalendarDate backupTime = null;
    private VatDocChangeMode paymentPolicy = VatDocChangeMode.Nie;
    private VatRateOverwriteMode scheduleMode = VatRateOverwriteMode.Nigdy;
    private String centralInfo = "";
    private boolean clearRegNumbers = false;
    private boolean forcePclRulesReplication = false;
    private String logPrefix = "";
    private boolean fastMode = false;
    private String labelTemplate = "";
    private String labelPrinterName = "";

    private ArrayList customerRows = new ArrayList();
    private ArrayList centreShopIds = new ArrayList();

    /**
     * Rebuilds SzczegPrtMag shop by shop, reading pages from the central side and saving each page
     * locally. Each request resumes after the last row of the previous page, keyed by SklepTowId,
     * PMId and TypDanych. A stop request returns quietly without an error, leaving whatever was
     * already saved in place.
     */
    private void importSalesDetails() {
        try {
            // import SzczegPrtMag dla wszystkich sklepow
            if (isStopRequested()) {
                return;
            }
            int numerSklepu = 0;
            Integer towarID = 0;
            Integer pmID = 0;
            Integer zboz = 0;
            logger.log(Level.INFO, logPrefix + "Odtwarzanie SzczegPrtMag");
            try {

                // petla po sklepach
                for (int s = 0; s < centreShopIds.size(); s++) {

                    Integer centralnyID2 = (Integer) centreShopIds.get(s);

                    // import SzczegPrtMag od wskazanego rekordu
                    boolean czyOstatnia;
                    // Keeps asking for pages until the central side sets CzyOstatnia. An empty
                    // page that is not marked last is requested again with the same cursor.
                    do {
                        FieldAccessor data = source.readSklepSzczegPrtMag(centralnyID2.intValue(), towarID.intValue(),
                                pmID.intValue(), zboz.intValue());
                        czyOstatnia = data.getBoolean("CzyOstatnia");
                        ValueList3 items = data.getTable("SzczegPrtMag");
                        source2.saveSklepTowar(items);
                        numerSklepu += items.size();
                        // numerSklepu is a running total across all shops, so progress is logged
                        // only when the total lands exactly on a multiple of 1000. With pages of
                        // 500 rows that happens at 1000, 2000 and so on. With pages of 300 rows it
                        // first happens at 3000.
                        if (numerSklepu % 1000 == 0) {
                            logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ") Odtworzono " + numerSklepu + " SzczegPrtMag");
                        }
                        // The cursor moves only when the page has rows. Reading the last item of
                        // an empty page would fail.
                        if (items.size() > 0) {
                            FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
                            towarID = DataUtils.toInt(item.getObject("SklepTowId"));
                            pmID = DataUtils.toInt(item.getObject("PMId"));
                            zboz = DataUtils.toInt(item.getObject("TypDanych"));
                        }
                        if (isStopRequested()) {
                            return;
                        }
                    } while (!czyOstatnia);
                }
                logger.log(Level.INFO, logPrefix + "Koniec odtwarzania SzczegPrtMag, zaimportowano: " + numerSklepu);
            } catch (Throwable ex) {
                // Prefixes the message with the method tag so the caller's log shows which import
                // step failed. The original exception is kept as the cause.
                throw new Exception("[importSklepSzczegPrtMag] " + ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the checked exception without this method having to declare it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds RozPrtMag for all shops in a single paged stream, passing -1 where the other
     * variants pass a shop id. The cursor is the last row's SklepTowId, PMId, Znaczenie,
     * SklepDokId and Kolejnosc, and all five must advance together.
     */
    private void importMovementDetails() {
        try {
            // import RozPrtMag dla wszystkich sklepow
            if (isStopRequested()) {
                return;
            }
            int numerSklepu = 0;
            int numerSklepu2 = 0;
            Integer towarID = 0;
            Integer pmID = 0;
            Integer znaczenie = 0;
            Integer dokumentID = 0;
            Integer pozycja = 0;
            logger.log(Level.INFO, logPrefix + "Odtwarzanie RozPrtMag");
            try {

                // import RozPrtMag od wskazanego rekordu
                boolean czyOstatnia;
                do {
                    FieldAccessor data = source.readSklepRozPrtMag(-1, towarID.intValue(), pmID.intValue(),
                            znaczenie.intValue(), dokumentID.intValue(), pozycja.intValue());
                    czyOstatnia = data.getBoolean("CzyOstatnia");
                    ValueList3 items = data.getTable("RozPrtMag");
                    // numerSklepu2 adds up what saveSklepDokumenty returns, while numerSklepu
                    // counts the rows received. Both appear in the log as "received (returned)".
                    numerSklepu2 += source2.saveSklepDokumenty(items);
                    numerSklepu += items.size();
                    if (numerSklepu % 1000 == 0) {
                        logger.log(Level.INFO, String.format("%s  Odtworzono %d (%d)  RozPrtMag",
                                logPrefix, numerSklepu, numerSklepu2));
                    }
                    if (items.size() > 0) {
                        FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
                        towarID = DataUtils.toInt(item.getObject("SklepTowId"));
                        pmID = DataUtils.toInt(item.getObject("PMId"));
                        // Znaczenie and Kolejnosc are read as Integer directly, unlike the ids,
                        // which go through DataUtils.toInt.
                        znaczenie = item.getInteger("Znaczenie");
                        dokumentID = DataUtils.toInt(item.getObject("SklepDokId"));
                        pozycja = item.getInteger("Kolejnosc");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                } while (!czyOstatnia);
                logger.log(Level.INFO, String.format("%s Koniec odtwarzania RozPrtMag, zaimportowano: %d (%d)",
                        logPrefix, numerSklepu, numerSklepu2));
            } catch (Throwable ex) {
                throw new Exception("[importRozPrtMag] " + ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same as importMovementDetails, but it asks the central side for one shop at a time from
     * centreShopIds. The five cursor values are declared once, outside the shop loop.
     */
    private void importMovementDetailsForShops() {
        try {
            // import RozPrtMag dla kolejnych sklepow
            if (isStopRequested()) {
                return;
            }
            int numerSklepu = 0;
            Integer towarID = 0;
            Integer pmID = 0;
            Integer znaczenie = 0;
            Integer dokumentID = 0;
            Integer pozycja = 0;
            logger.log(Level.INFO, logPrefix + "Odtwarzanie RozPrtMag");
            try {

                // petla po sklepach
                for (int s = 0; s < centreShopIds.size(); s++) {

                    Integer centralnyID2 = (Integer) centreShopIds.get(s);

                    // import RozPrtMag od wskazanego rekordu
                    boolean czyOstatnia;
                    do {
                        FieldAccessor data = this.source.readSklepRozPrtMag(centralnyID2.intValue(), towarID.intValue(),
                                pmID.intValue(), znaczenie.intValue(), dokumentID.intValue(), pozycja.intValue());
                        czyOstatnia = data.getBoolean("CzyOstatnia");
                        ValueList3 items = data.getTable("RozPrtMag");
                        source2.saveSklepDokumenty(items);
                        numerSklepu += items.size();
                        if (numerSklepu % 1000 == 0) {
                            logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + numerSklepu + " RozPrtMag");
                        }
                        if (items.size() > 0) {
                            FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
                            towarID = DataUtils.toInt(item.getObject("SklepTowId"));
                            pmID = DataUtils.toInt(item.getObject("PMId"));
                            znaczenie = item.getInteger("Znaczenie");
                            dokumentID = DataUtils.toInt(item.getObject("SklepDokId"));
                            pozycja = item.getInteger("Kolejnosc");
                        }
                        if (isStopRequested()) {
                            return;
                        }
                    } while (!czyOstatnia);
                }
                logger.log(Level.INFO, logPrefix + "Koniec odtwarzania RozPrtMag, zaimportowano: " + numerSklepu);
            } catch (Throwable ex) {
                throw new Exception("[importRozPrtMag] " + ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds DzienRozl for all shops (-1) and, for every settlement day received, that day's
     * StanPrtMag. Without pelny, it resumes from the latest settlement day already stored locally.
     */
    private void importDailySettlements(boolean pelny) {
        try {
            // import wszystkich sklepow
            if (isStopRequested()) {
                return;
            }
            int numerSklepu = 0;
            CalendarDate dzien = source2.getMaxDzienRozl();
            // 1800-01-01 is the starting point when nothing is stored yet or a full rebuild is
            // requested. The same year 1800 is treated elsewhere in this class as "no timestamp".
            if (dzien == null || pelny) {
                dzien = DateFactory.of(1800, 1, 1);
            }
            logger.log(Level.INFO, logPrefix + "Odtwarzanie DzienRozl");
            try {

                // import DzienRozl od wskazanego rekordu
                boolean czyOstatnia;
                do {
                    FieldAccessor data = source.readSklepDzienRozl(-1, dzien);
                    czyOstatnia = data.getBoolean("CzyOstatnia");
                    ValueList3 items = data.getTable("DzienRozl");
                    for (int i = 0; i < items.size(); i++) {
                        FieldAccessor item = (FieldAccessor) items.getItem(i);

                        // zapisujemy informacje o dniu rozliczeniowym
                        DayClosing tmpDzienRozliczeniowy = source2.saveDzienRozliczenia(item);
                        // dzien follows each saved day, so the next DzienRozl page request starts
                        // from the last day that was saved.
                        dzien = tmpDzienRozliczeniowy.getDay();

                        // import StanPrtMag dla dnia rozliczeniowego
                        int numerSklepuK = 0;
                        // The StanPrtMag cursor starts again at 0/0 for every settlement day,
                        // because each day is read as its own paged stream.
                        Integer kontrahentID = 0;
                        Integer pmID = 0;
                        boolean czyOstatniaK;
                        do {
                            FieldAccessor dataK = source.readSklepStanPrtMag(-1, tmpDzienRozliczeniowy.getDay(),
                                    kontrahentID.intValue(), pmID.intValue());
                            czyOstatniaK = dataK.getBoolean("CzyOstatnia");
                            ValueList3 tmpKontrahent = dataK.getTable("StanPrtMag");
                            source2.saveSklepKontrahent(tmpKontrahent);
                            if (tmpKontrahent.size() > 0) {
                                FieldAccessor tmpKontrahent2 = (FieldAccessor) tmpKontrahent.getItem(tmpKontrahent.size() - 1);
                                kontrahentID = DataUtils.toInt(tmpKontrahent2.getObject("SklepTowId"));
                                pmID = DataUtils.toInt(tmpKontrahent2.getObject("PMId"));
                            }
                            numerSklepuK += tmpKontrahent.size();
                            if (numerSklepuK % 1000 == 0) {
                                logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepuK + " StanPrtMag");
                            }
                            // A stop inside the inner loop also leaves the outer loops. The
                            // current day's DzienRozl row is already saved at that point, even if
                            // its StanPrtMag is only partly imported.
                            if (isStopRequested()) {
                                return;
                            }
                        } while (!czyOstatniaK);
                        logger.log(Level.INFO, logPrefix + "  Dzien=" + tmpDzienRozliczeniowy.getDay().format2("yyyy.MM.dd")
                                + " StanPrtMag, zaimportowano: " + numerSklepuK);

                        // This counts settlement days, not rows, and it is logged every 500 days.
                        numerSklepu++;
                        if (numerSklepu % 500 == 0) {
                            logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepu + " DzienRozl");
                        }
                        if (isStopRequested()) {
                            return;
                        }
                    }
                } while (!czyOstatnia);
                logger.log(Level.INFO, logPrefix + "Koniec odtwarzania DzienRozl, zaimportowano: " + numerSklepu);
            } catch (Throwable ex) {
                throw new Exception("[importSklepDzienRozl] " + ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Per-shop variant of importDailySettlements. dzien is computed once before the shop loop and
     * keeps advancing across shops, so each later shop is asked from the last day saved for the
     * shop before it.
     */
    private void importDailySettlementsForShops(boolean pelny) {
        try {
            // import dla kolejnych sklepow
            if (isStopRequested()) {
                return;
            }
            int numerSklepu = 0;
            CalendarDate dzien = source2.getMaxDzienRozl();
            if (dzien == null || pelny) {
                dzien = DateFactory.of(1800, 1, 1);
            }
            logger.log(Level.INFO, logPrefix + "Odtwarzanie DzienRozl");
            try {

                // petla po sklepach
                for (int s = 0; s < centreShopIds.size(); s++) {

                    Integer centralnyID2 = (Integer) centreShopIds.get(s);

                    // import DzienRozl dla wskazanego sklepu od wskazanego rekordu
                    boolean czyOstatnia;
                    do {
                        FieldAccessor data = source.readSklepDzienRozl(centralnyID2.intValue(), dzien);
                        czyOstatnia = data.getBoolean("CzyOstatnia");
                        ValueList3 items = data.getTable("DzienRozl");
                        for (int i = 0; i < items.size(); i++) {
                            FieldAccessor item = (FieldAccessor) items.getItem(i);

                            // zapisujemy informacje o dniu rozliczeniowym
                            DayClosing tmpDzienRozliczeniowy = source2.saveDzienRozliczenia(item);
                            dzien = tmpDzienRozliczeniowy.getDay();

                            // import StanPrtMag dla dnia rozliczeniowego
                            int numerSklepuK = 0;
                            Integer kontrahentID = 0;
                            Integer pmID = 0;
                            boolean czyOstatniaK;
                            do {
                                FieldAccessor dataK = source.readSklepStanPrtMag(centralnyID2.intValue(), tmpDzienRozliczeniowy.getDay(),
                                        kontrahentID.intValue(), pmID.intValue());
                                czyOstatniaK = dataK.getBoolean("CzyOstatnia");
                                ValueList3 tmpKontrahent = dataK.getTable("StanPrtMag");
                                source2.saveSklepKontrahent(tmpKontrahent);
                                if (tmpKontrahent.size() > 0) {
                                    FieldAccessor tmpKontrahent2 = (FieldAccessor) tmpKontrahent.getItem(tmpKontrahent.size() - 1);
                                    kontrahentID = DataUtils.toInt(tmpKontrahent2.getObject("SklepTowId"));
                                    pmID = DataUtils.toInt(tmpKontrahent2.getObject("PMId"));
                                }
                                numerSklepuK += tmpKontrahent.size();
                                if (numerSklepuK % 1000 == 0) {
                                    logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + numerSklepuK + " StanPrtMag");
                                }
                                if (isStopRequested()) {
                                    return;
                                }
                            } while (!czyOstatniaK);
                            logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Dzien=" + tmpDzienRozliczeniowy.getDay().format2("yyyy.MM.dd")
                                    + " StanPrtMag, zaimportowano: " + numerSklepuK);

                            numerSklepu++;
                            if (numerSklepu % 500 == 0) {
                                logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepu + " DzienRozl");
                            }
                            if (isStopRequested()) {
                                return;
                            }
                        }
                    } while (!czyOstatnia);
                }
                logger.log(Level.INFO, logPrefix + "Koniec odtwarzania DzienRozl, zaimportowano: " + numerSklepu);
            } catch (Throwable ex) {
                throw new Exception("[importSklepDzienRozl] " + ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the earliest of the HarmWpis, Kontrahent and Towar import timestamps, or null if
     * none is set. A stored year of 1800 counts as unset. For example, with 2020-03-05, unset and
     * 2020-03-01, the result is 2020-03-01.
     */
    private CalendarDate earliestImportDate() {
        CalendarDate result = null;

        CalendarDate harmChange = source2.getLastTransferTime(TransferType.HarmWpisImport);
        if (harmChange != null && harmChange.getYear() == 1800) {
            harmChange = null;
        }
        CalendarDate contChange = source2.getLastTransferTime(TransferType.KontrahentImport);
        if (contChange != null && contChange.getYear() == 1800) {
            contChange = null;
        }
        CalendarDate artykulyChange = source2.getLastTransferTime(TransferType.TowarImport);
        if (artykulyChange != null && artykulyChange.getYear() == 1800) {
            artykulyChange = null;
        }

        if (harmChange != null) {
            result = harmChange;
        }
        // Once a candidate exists, a later value replaces it only if it is strictly earlier. A
        // null value never replaces it.
        if (result == null) {
            result = contChange;
        } else if (contChange != null && contChange.compareDates(result) < 0) {
            result = contChange;
        }
        if (result == null) {
            result = artykulyChange;
        } else if (artykulyChange != null && artykulyChange.compareDates(result) < 0) {
            result = artykulyChange;
        }
        return result;
    }

    /**
     * Returns the earliest of the five export timestamps (Dokument, Artykul, Kontrahent, Towar,
     * Paragon). Year 1800 counts as unset, and the result is null when all five are unset.
     */
    private CalendarDate earliestExportDate() {
        CalendarDate result = null;

        CalendarDate dokChange = source2.getLastTransferTime(TransferType.DokumentEksport);
        if (dokChange != null && dokChange.getYear() == 1800) {
            dokChange = null;
        }

        CalendarDate artykulyEksport = source2.getLastTransferTime(TransferType.ArtykulEksport);
        if (artykulyEksport != null && artykulyEksport.getYear() == 1800) {
            artykulyEksport = null;
        }

        CalendarDate kontrahentEksport = source2.getLastTransferTime(TransferType.KontrahentEksport);
        if (kontrahentEksport != null && kontrahentEksport.getYear() == 1800) {
            kontrahentEksport = null;
        }

        CalendarDate towaryEksport = source2.getLastTransferTime(TransferType.TowarEksport);
        if (towaryEksport != null && towaryEksport.getYear() == 1800) {
            towaryEksport = null;
        }

        CalendarDate paragonyEksport = source2.getLastTransferTime(TransferType.ParagonEksport);
        if (paragonyEksport != null && paragonyEksport.getYear() == 1800) {
            paragonyEksport = null;
        }

        if (dokChange != null) {
            result = dokChange;
        }
        if (result == null) {
            result = artykulyEksport;
        } else if (artykulyEksport != null && artykulyEksport.compareDates(result) < 0) {
            result = artykulyEksport;
        }
        if (result == null) {
            result = kontrahentEksport;
        } else if (kontrahentEksport != null && kontrahentEksport.compareDates(result) < 0) {
            result = kontrahentEksport;
        }
        if (result == null) {
            result = towaryEksport;
        } else if (towaryEksport != null && towaryEksport.compareDates(result) < 0) {
            result = towaryEksport;
        }
        if (result == null) {
            result = paragonyEksport;
        } else if (paragonyEksport != null && paragonyEksport.compareDates(result) < 0) {
            result = paragonyEksport;
        }
        return result;
    }

    private void setExportSince(CalendarDate koniecEksportu) throws DataExchangeException2 {
        source.sendTymczasowyCzasEksportu(koniecEksportu);
    }

    /**
     * This clears the three import timestamps as well as the five export timestamps, so
     * earliestImportDate and earliestExportDate both return null afterwards.
     */
    private void clearExportStamps() {
        source2.clearLastTransferTime(TransferType.DokumentEksport);
        source2.clearLastTransferTime(TransferType.ArtykulEksport);
        source2.clearLastTransferTime(TransferType.KontrahentEksport);
        source2.clearLastTransferTime(TransferType.ParagonEksport);
        source2.clearLastTransferTime(TransferType.TowarEksport);
        source2.clearLastTransferTime(TransferType.HarmWpisImport);
        source2.clearLastTransferTime(TransferType.KontrahentImport);
        source2.clearLastTransferTime(TransferType.TowarImport);
    }

    private void saveSyncState() {
        // When hadErrors is set, the third timestamp is stored as null, matching what
        // exportChanges sends to the central side.
        source2.saveTransferTimestamps(centralTime, endDate, hadErrors ? null : endDate);
    }

    private void exportChanges() {
        try {
            // wyslij czasy replikacji do Centrali
            try {
                // The ids of shops marked for a full import are sent as a STRING list. When the
                // set is empty, an empty list is sent.
                StructValue sksi = new StructValue(DataType4.STRING);
                if (!fullImportShops.isEmpty()) {
                    for (Object sks : fullImportShops) {
                        sksi.add(sks);
                    }
                }

                // Argument order matters. The first is the central time from the connect reply,
                // then the end time, then the end time again or null after errors, followed by the
                // full-import flag, lastDate and dailySequence.
                source.sendCzasyReplikacjiZeSklepu(centralTime, endDate, hadErrors ? null : endDate,
                        fullImport, lastDate, dailySequence, sksi);
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the freshly loaded options and product parameters with the local state, and resets
     * the local configuration if either check reports true. A null options or counter skips its
     * own check.
     */
    private void finishIfChanged() {
        boolean changedAsn = false;
        boolean changedAwi = false;
        if (options != null) {
            changedAsn = source2.checkAsnCompatible(options);
        }
        if (counter != null) {
            changedAwi = source2.checkAwiCompatible(counter);
        }
        if (changedAsn || changedAwi) {
            source2.resetConfig();
        }
    }

    /**
     * Connects to the central side and copies every field found in the reply into this task.
     * Absent optional fields keep their previous values, except for the ones explicitly reset
     * below. CzasCentrali is mandatory.
     */
    private void loadConfiguration() {
        try {
            FieldAccessor structPolaKontr = source.connectWithPassword();

            if (structPolaKontr.hasField("PolaKontr")) {
                options = new ReplicationOptions(structPolaKontr.getStruct("PolaKontr"));
            }
            if (structPolaKontr.hasField("PolaKonfig")) {
                batch = structPolaKontr.getTable("PolaKonfig");
            }
            if (structPolaKontr.hasField("DodatkiDoWynagrodzenia")) {
                customers = structPolaKontr.getTable("DodatkiDoWynagrodzenia");
            }
            if (structPolaKontr.hasField("KonfigKurierzy")) {
                courierConfig = structPolaKontr.getString("KonfigKurierzy");
            }
            if (structPolaKontr.hasField("KonfigWysylki")) {
                shippingConfig = structPolaKontr.getString("KonfigWysylki");
            }
            if (structPolaKontr.hasField("PowodyKorektyDok")) {
                extraData = structPolaKontr.getTable("PowodyKorektyDok");
            }
            if (structPolaKontr.hasField("KonfigWojewodztwa")) {
                voivodeshipConfig = structPolaKontr.getString("KonfigWojewodztwa");
            }
            if (structPolaKontr.hasField("EksportNazwAsortBazowych")) {
                autoStart = structPolaKontr.getBoolean("EksportNazwAsortBazowych");
            }
            // parametry replikacji
            if (structPolaKontr.hasField("Centrala")) {
                monitor = new ReplicationConfig(structPolaKontr.getStruct("Centrala"));
                centralLoaded = true;
                // The gap is in seconds. Values outside 30..86400 fall back to 60 s, so 10 gives
                // 60000 ms and 120 gives 120000 ms. Multiplying by 1000L does the arithmetic in
                // long.
                int timeout = monitor.getClientConnectionGap();
                if (timeout < 30 || timeout > 86400) {
                    timeoutMillis = 60000;
                } else {
                    timeoutMillis = timeout * 1000L;
                }
                ediExportEnabled = monitor.isEdiExportEnabled();
                ediImportEnabled = monitor.isEdiImportEnabled();
                checkMagUpdate = monitor.isStockUpdateByShops();

                kind = monitor.getRecipeTemplateReplMode();
                importKind = monitor.getShiftTemplateReplMode();
                mode = monitor.getCompositeTemplateReplMode();

                contractorsChanged = monitor.isPointRulesReplication();
                // Item changes are enabled only when all three central flags are set. If any one
                // is off, the result is false.
                itemsChanged = monitor.isPriceRulesEnabled() && monitor.isLoyaltyDiscountsAtHq() && monitor.isDiscountRules();
                autoRetry = monitor.isStandardDocTextsReplication();
                deltaMode = monitor.isRegularCustomerTransReplication();

                enforceShopLosses = monitor.isEnforceShopLosses();
                markupEnforced = monitor.isMarkupEnforced();

                String crt = monitor.getReplicationFromDate();
                // An empty date string leaves backupTime at its previous value. A non-empty one
                // must match yyyyMMddHHmmssSSS, for example 17 digits such as 20200301120000000.
                if (crt.length() > 0) {
                    backupTime = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", crt);
                }

                centralInfo = monitor.getVatRateChangeDate();
                scheduleMode = monitor.getVatRateOverwriteMode();
                paymentPolicy = monitor.getVatChangeDocMode();

                includeExtras = monitor.isWageAdditionsEnforced();

            }
            if (structPolaKontr.hasField("PolaTow")) {
                counter = new ProductParams(structPolaKontr.getStruct("PolaTow"));
            }
            // parametry sklepu
            if (structPolaKontr.hasField("Sklep")) {
                FieldAccessor structSklep = structPolaKontr.getStruct("Sklep");
                FieldAccessor structDanePodstawowe = structSklep.getStruct("DanePodstawowe");
                batch2 = new Shop(structDanePodstawowe);
                // This is read after Centrala, so when the shop sends its own EDI flags they
                // override the central ones.
                if (structSklep.hasField("PlikiEdiEksport")) {
                    ediExportEnabled = structSklep.getBoolean("PlikiEdiEksport");
                }
                if (structSklep.hasField("PlikiEdiImport")) {
                    ediImportEnabled = structSklep.getBoolean("PlikiEdiImport");
                }
                // These two are reset to null when absent, so a value from an earlier connect
                // never lingers into this run.
                if (structSklep.hasField("SpecjalneBlokadyWSklepie")) {
                    label = structSklep.getString("SpecjalneBlokadyWSklepie");
                } else {
                    label = null;
                }
                if (structSklep.hasField("CzasPrzerwanejSesji")) {
                    interruptedSessionTime = DateFactory.fromDate(structSklep.getDate("CzasPrzerwanejSesji"));
                } else {
                    interruptedSessionTime = null;
                }
            }

            if (structPolaKontr.hasField("CzasCentrali")) {
                centralTime = DateFactory.fromDate(structPolaKontr.getDate("CzasCentrali"));
            } else {
                // Without the central time, the timestamps sent back by exportChanges and stored
                // by saveSyncState would have no reference, so loading stops here.
                throw new Exception("Brak pola CzasCentrali, kontynuacja replikacji niemożliwa");
            }
            if (structPolaKontr.hasField("IstniejeZmianaTylkoCen")) {
                hasPriceUpdate = structPolaKontr.getBoolean("IstniejeZmianaTylkoCen");
            }
            // dailySales is cleared on every load. It is set again only for limit 1, and only when
            // the shop block was present.
            dailySales = null;
            if (structPolaKontr.hasField("OgraniczenieImportuDoTowCKU")) {
                // batch2 must already be parsed from Sklep. If Sklep was missing from this reply
                // but loaded earlier, the earlier shop is used. If no shop was ever loaded,
                // importMode keeps its previous value.
                if (batch2 != null) {
                    int limit = structPolaKontr.getInteger("OgraniczenieImportuDoTowCKU");
                    // A limit of 1 or 2 selects a restriction. Any other number, including 0,
                    // means no restriction.
                    if (limit == 1) {
                        importMode = FranchiseDataLimit.BezKwotDokTowarowKontrahentow;
                    } else if (limit == 2) {
                        importMode = FranchiseDataLimit.BezKwotDokTowarow;
                    } else {
                        importMode = FranchiseDataLimit.Nie;
                    }
                    if (importMode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow) {
                        dailySales = source2.lookupInteger(batch2.getId().intValue());
                        // If nothing is found by the shop id, it falls back to loading the shop by
                        // its store number and taking that shop's id. dailySales stays null if
                        // neither lookup succeeds.
                        if (dailySales == null) {
                            Shop tmpSklep = source2.loadShop(batch2.getStoreNumber().intValue());
                            if (tmpSklep != null) {
                                dailySales = tmpSklep.getId();
                            }
                        }
                    }
                }
            }
            if (structPolaKontr.hasField("IstniejeObslugaPartii")) {
                batchSupported = structPolaKontr.getBoolean("IstniejeObslugaPartii");
            }
            if (structPolaKontr.hasField("IstniejeObslugaPaneli")) {
                customersSynced = structPolaKontr.getBoolean("IstniejeObslugaPaneli");
            }
            if (structPolaKontr.hasField("IstniejeObslugaKontLoj")) {
                finished = structPolaKontr.getBoolean("IstniejeObslugaKontLoj");
            }
            if (structPolaKontr.hasField("IstniejeObslugaRODO")) {
                hasDelta = structPolaKontr.getBoolean("IstniejeObslugaRODO");
            }

            if (structPolaKontr.hasField("MaxSklepTowId")) {
                centralGoodsMax = structPolaKontr.getInteger("MaxSklepTowId");
            }
            if (structPolaKontr.hasField("MaxSklepKontrId")) {
                cachedId = structPolaKontr.getInteger("MaxSklepKontrId");
            }
            if (structPolaKontr.hasField("MaxSklepDokId")) {
                centralDocMax = structPolaKontr.getInteger("MaxSklepDokId");
            }
            if (structPolaKontr.hasField("KasowacNrRej")) {
                clearRegNumbers = structPolaKontr.getBoolean("KasowacNrRej");
            }
            if (structPolaKontr.hasField("WymusicReplikacjeRegulPCL")) {
                forcePclRulesReplication = structPolaKontr.getBoolean("WymusicReplikacjeRegulPCL");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

}
