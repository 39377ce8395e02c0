package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.logging.Level;
import lombok.SneakyThrows;
import unnamed.Bank;
import unnamed.BankAccount;
import unnamed.CalendarDate;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DepositDocument;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RecipeTemplateReplMode;
import unnamed.ReplicationConfig;
import unnamed.RefreshableView;
import unnamed.Shop;
import unnamed.ShiftTemplateReplMode;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;

@SuppressWarnings({"UseOfObsoleteCollectionType", "NestedAssignment"})
public class ReplicationTask implements Runnable {

    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private ValueList3 batch = new StructValue(DataType4.STRUCT);
    private ValueList3 customers = new StructValue(DataType4.STRUCT);
    private String errorText = "";
    private String courierConfig = "";
    private ValueList3 extraData = null;
    private ReplicationConfig monitor = new ReplicationConfig();
    private Shop batch2 = null;
    private int counter2 = 0;
    private Integer lastId = null;
    private String label = null;

    private CalendarDate fromDate2 = null;
    private CalendarDate change = null;
    private CalendarDate shift = null;
    private boolean fullImport = false;
    private boolean ediImportEnabled = false;
    private boolean bankDone = false;
    private boolean accountsDone = false;
    private boolean checkMagUpdate = false;
    private CalendarDate lastSync = null;

    private CalendarDate endShift = null;
    private RecipeTemplateReplMode kind = RecipeTemplateReplMode.NieZdefiniowana;
    private ShiftTemplateReplMode importKind = ShiftTemplateReplMode.NieZdefiniowana;
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private Integer centralDocMax = null;
    private String logPrefix = "";
    private ArrayList centreShopIds = new ArrayList();

    @SneakyThrows
    private void exportEvents() {
        if (isStopRequested()) {
            return;
        }
        int i = 0;
        // In a full import the lower bound is shift rather than change, so more events are resent.
        CalendarDate ds = change;
        if (fullImport) {
            ds = shift;
        }
        RefreshableView dbs = null;
        try {
            StructValue tbl = new StructValue(DataType4.STRUCT);
            dbs = source2.findEventsSince(ds);
            while (dbs.isReady()) {
                tbl.add(dbs.getModel());
                // Rows are sent in batches of 100; the remainder after the loop is sent once, so
                // 250 rows make three calls of 100, 100 and 50.
                if (tbl.size() >= 100) {
                    FieldStruct qr = new FieldStruct();
                    qr.setTable("ZdarzOs", tbl);
                    source.sendZdarzOsZeSklepu(qr);
                    tbl = new StructValue(DataType4.STRUCT);
                }
                if (isStopRequested()) {
                    // An early return skips sending the partial batch still buffered in tbl; the
                    // finally block still releases the view.
                    return;
                }
                i++;
                if (i % 100 == 0) {
                    logger.log(Level.INFO, logPrefix + "Zapisano ZdarzOs: " + i);
                }
            }
            if (tbl.size() > 0) {
                FieldStruct qr = new FieldStruct();
                qr.setTable("ZdarzOs", tbl);
                source.sendZdarzOsZeSklepu(qr);
            }
            logger.log(Level.INFO, logPrefix + "Zapisano ZdarzOs: " + i);
        } catch (Throwable ex) {
            throw new Exception("[exportZdarzOsZeSklepu] " + ex.getMessage(), ex);
        } finally {
            // Only the last view assigned to dbs is released here; in exportBanks the bank view is
            // replaced by the account view before this point.
            if (dbs != null) {
                dbs.refresh();
            }
        }
    }

    @SneakyThrows
    private void exportBanks() {
        if (isStopRequested()) {
            return;
        }

        // Export is skipped unless both the bank and the bank-account tables exist, because both
        // tables are sent in one pass.
        if (!Bank.isBankTableExists() || !BankAccount.isTableExists()) {
            return;
        }

        int i = 0;
        CalendarDate ds = change;
        if (fullImport) {
            ds = shift;
        }
        RefreshableView dbs = null;
        try {
            StructValue tbl = new StructValue(DataType4.STRUCT);
            dbs = source2.findBanksSince(ds);
            while (dbs.isReady()) {
                tbl.add(dbs.getModel());
                if (tbl.size() >= 100) {
                    FieldStruct qr = new FieldStruct();
                    qr.setTable("Bank", tbl);
                    source.sendBankiZeSklepu(qr);
                    tbl = new StructValue(DataType4.STRUCT);
                }
                if (isStopRequested()) {
                    return;
                }
                i++;
                if (i % 100 == 0) {
                    logger.log(Level.INFO, logPrefix + "Zapisano Bank: " + i);
                }
            }
            if (tbl.size() > 0) {
                FieldStruct qr = new FieldStruct();
                qr.setTable("Bank", tbl);
                source.sendBankiZeSklepu(qr);
            }
            logger.log(Level.INFO, logPrefix + "Zapisano Bank: " + i);

            tbl = new StructValue(DataType4.STRUCT);
            dbs = source2.findBankAccountsSince(ds);
            while (dbs.isReady()) {
                tbl.add(dbs.getModel());
                if (tbl.size() >= 100) {
                    FieldStruct qr = new FieldStruct();
                    qr.setTable("KontoBankowe", tbl);
                    source.sendKontaBankoweZeSklepu(qr);
                    tbl = new StructValue(DataType4.STRUCT);
                }
                if (isStopRequested()) {
                    return;
                }
                // i is not reset after the bank loop, so the KontoBankowe log shows banks and
                // accounts together.
                i++;
                if (i % 100 == 0) {
                    logger.log(Level.INFO, logPrefix + "Zapisano KontoBankowe: " + i);
                }
            }
            if (tbl.size() > 0) {
                FieldStruct qr = new FieldStruct();
                qr.setTable("KontoBankowe", tbl);
                source.sendKontaBankoweZeSklepu(qr);
            }
            logger.log(Level.INFO, logPrefix + "Zapisano KontoBankowe: " + i);
        } catch (Throwable ex) {
            throw new Exception("[exportBankZeSklepu] " + ex.getMessage(), ex);
        } finally {
            if (dbs != null) {
                dbs.refresh();
            }
        }
    }

    private void importBanks() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }

        int i = 0;
        int id = 0;
        CalendarDate dt = shift;
        logger.log(Level.INFO, logPrefix + "Odczyt bankow dla Zmiana > " + dt.toString());
        while (true) {
            // Pages are requested by Zmiana date and the last id returned (OstBankId), starting
            // from 0; the loop ends only when CzyOstatnia is true.
            FieldAccessor res = source.readBanki(dt, id);
            boolean last = res.getBoolean("CzyOstatnia");
            ValueList3 tbl = res.getTable("Bank");
            id = res.getInteger("OstBankId");
            for (int j = 0; j < tbl.size(); j++) {
                FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
                source2.saveBank(row);
                i++;
                if (isStopRequested()) {
                    return;
                }
            }
            if (last) {
                break;
            }
        }
        // deleteBank runs only after every page has been read; a stop request returns earlier and
        // skips it.
        source2.deleteBank();
        logger.log(Level.INFO, logPrefix + "Koniec importu bankow, zaimportowano: " + i);
    }

    private void importBankAccounts() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }

        int i = 0;
        int id = 0;
        CalendarDate dt = shift;
        logger.log(Level.INFO, logPrefix + "Odczyt kont bankowych dla Zmiana > " + dt.toString());
        while (true) {
            FieldAccessor res = source.readKontaBankowe(dt, id);
            boolean last = res.getBoolean("CzyOstatnia");
            ValueList3 tbl = res.getTable("KontoBankowe");
            id = res.getInteger("OstKBId");
            for (int j = 0; j < tbl.size(); j++) {
                FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
                // Unlike banks, saving an account also receives the replication config.
                source2.saveBankAccount(row, monitor);
                i++;
                if (isStopRequested()) {
                    return;
                }
            }
            if (last) {
                break;
            }
        }
        // As with banks, the deletion step follows a completed read only.
        source2.deleteBankAccount();
        logger.log(Level.INFO, logPrefix + "Koniec importu kont bankowych, zaimportowano: " + i);
    }

    private void importPaymentCharges() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }

        int i = 0;
        int id = 0;
        CalendarDate dt = shift;
        logger.log(Level.INFO, logPrefix + "Odczyt oplat dla Zmiana > " + dt.toString());
        while (true) {
            FieldAccessor res = source.readOplata(dt, id);
            boolean last = res.getBoolean("CzyOstatnia");
            ValueList3 tbl = res.getTable("Oplata");
            // The OstOplataId cursor is taken from the response before the rows are saved, so the
            // next request continues after this page.
            id = res.getInteger("OstOplataId");
            for (int j = 0; j < tbl.size(); j++) {
                FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
                source2.savePayment(row);
                i++;
                if (isStopRequested()) {
                    return;
                }
            }
            if (last) {
                break;
            }
        }
        source2.deletePayment();
        logger.log(Level.INFO, logPrefix + "Koniec importu oplat, zaimportowano: " + i);
    }

    @SneakyThrows
    private void importCentreDocuments(ReplayMode rm) {
        if (isStopRequested()) {
            return;
        }

        int im = 0;
        Integer sdmax = source2.getMaxDokId();
        if (sdmax == null) {
            sdmax = 0;
        }
        for (int i = 0; i < centreShopIds.size(); i++) {
            // The start id is recomputed per centre shop from the local maximum: for a local max
            // of 250, each shop is replayed from id 249 unless the mode is Pelne, which starts at
            // 0.
            int max = sdmax - 1;
            if (rm == ReplayMode.Pelne) {
                max = 0;
            }
            Integer centreShopId = (Integer) centreShopIds.get(i);
            String pre = "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ") CentrSklepId=" + centreShopId;
            logger.log(Level.INFO, logPrefix + pre + " Odtwarzanie dokumentow CentrNaModemach");
            try {
                int c = replayDocuments(centreShopId, max, pre);
                logger.log(Level.INFO, logPrefix + pre + " Koniec odtwarzania dokumentow CentrNaModemach zaimportowano: " + c);
            } catch (Throwable ex) {
                throw new Exception("[importSklepDok] " + ex.getMessage(), ex);
            }
        }
    }

    @SneakyThrows
    private void importShopDocuments(ReplayMode rm) {
        if (isStopRequested()) {
            return;
        }

        int im = 0;
        Integer sdmax = source2.getMaxDokId();
        if (sdmax == null) {
            sdmax = 0;
        }
        Integer mx = centralDocMax;
        if (mx == null) {
            mx = 0;
        }
        // With no replay mode and a central maximum not above the local one (for example 120 vs
        // 120), there is nothing newer to fetch, so the method returns before any remote call.
        if (rm == ReplayMode.Brak && mx <= sdmax) {
            return;
        }
        // Default start is one below the central maximum (for example 120 gives 119); Pelne
        // restarts from 0 and Pelne_Przyrostowe resumes from the local maximum.
        int max = mx - 1;
        switch (rm) {
            case Pelne:
                max = 0;
                break;
            case Pelne_Przyrostowe:
                max = sdmax;
                break;
            default:
                break;
        }

        logger.log(Level.INFO, logPrefix + "Odtwarzanie dokumentow dla SklepId = " + Integer.toString(batch2.getId()));
        try {
            im = replayDocuments(batch2.getId(), max, "");
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania dokumentow, zaimportowano: " + im);
        } catch (Throwable ex) {
            throw new Exception("[importSklepDok] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private int replayDocuments(int srcStoreId, int startId, String pre) {
        int docCount = 0;
        Integer ilDok = 0;

        // Odczytanie ilosci dokumentow do importu
        FieldAccessor f = source.readSklepDokIdIlosc(srcStoreId, startId);
        ilDok = f.getInteger("Ilosc");

        logger.log(Level.INFO, logPrefix + "Odtwarzanie dokumentow dla SklepDokId > " + Integer.toString(startId) + ", do importu: " + Integer.toString(ilDok));

        // The page cursor starts at startId and then follows the last SklepDokId seen, so each
        // readSklepDokId call resumes after the previous page; the Ilosc count read above only
        // feeds the progress log.
        int max = startId;
        try {
            while (true) {
                FieldAccessor res = source.readSklepDokId(srcStoreId, max);
                boolean last = res.getBoolean("CzyOstatnia");
                ValueList3 tbl = res.getTable("Dok");
                for (int j = 0; j < tbl.size(); j++) {
                    // max is advanced before the document is saved, so if saving throws, the
                    // exception leaves the cursor past this id; a stop request likewise returns
                    // with docCount covering only documents saved with their positions.
                    max = DataUtils.toInt(((FieldAccessor) tbl.getItem(j)).getObject("SklepDokId"));
                    FieldAccessor masterRow = source.readSklepDok(srcStoreId, max);
                    DepositDocument sd = source2.saveShopDocument(masterRow);
                    // A null result from saveShopDocument skips the document entirely: no
                    // positions are read, nothing is deleted and docCount is not increased.
                    if (sd != null) {
                        RefreshableView dbs2 = source.readSklepPozDok(srcStoreId, max);
                        for (;;) {
                            if (!dbs2.isReady()) {
                                break;
                            }
                            FieldAccessor rr = dbs2.getModel();
                            source2.saveShopPosition(sd.getId(), rr);
                            if (isStopRequested()) {
                                // Returning here skips dbs2.refresh() and deleteDocumentDetails,
                                // so a document stopped mid-way keeps only the positions saved so
                                // far.
                                return docCount;
                            }
                        }
                        dbs2.refresh();
                        // Runs only after every position row of the document has been saved, with
                        // the new local id and the source header row.
                        source2.deleteDocumentDetails(sd.getId(), masterRow);
                        docCount++;
                        logger.log(Level.INFO, logPrefix + pre + " Odtworzono dokument (" + Integer.toString(docCount) + " z " + Integer.toString(ilDok) + ") : " + sd.getNumber());
                    }
                    if (isStopRequested()) {
                        return docCount;
                    }
                }
                if (last) {
                    break;
                }
            }
        } catch (Throwable ex) {
            throw new Exception("[doImportSklepDok] " + ex.getMessage(), ex);
        }
        return docCount;
    }

    @SneakyThrows
    private void replaySettlements() {
        if (isStopRequested()) {
            return;
        }

        int rozCount = 0;
        int rozProcCount = 0;
        Integer docId = 0;
        Integer kolId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
        try {
            while (true) {
                // The -1 shop id requests settlements for all shops; paging resumes from the
                // (SklepDokId, Kolejnosc) pair of the last row returned.
                FieldAccessor bld = source.readSklepRozlicza(-1, docId, kolId);
                boolean last = bld.getBoolean("CzyOstatnia");
                ValueList3 tbl = bld.getTable("Rozlicza");
                rozProcCount += source2.linkSettlements(tbl);
                rozCount += tbl.size();
                // Progress is logged only when the running total lands on an exact multiple of
                // 1000, so totals that step over such a value log nothing.
                if ((rozCount % 1000) == 0) {
                    logger.log(Level.INFO, logPrefix + "  " + String.format("Odtworzono %d (%d) Rozlicza", rozCount, rozProcCount));
                }
                // An empty page leaves the cursor unchanged; the loop then relies on CzyOstatnia
                // to end, otherwise the same request repeats.
                if (tbl.size() > 0) {
                    FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                    docId = DataUtils.toInt(r.getObject("SklepDokId"));
                    kolId = DataUtils.toInt(r.getObject("Kolejnosc"));
                }
                if (isStopRequested()) {
                    return;
                }
                if (last) {
                    break;
                }
            }
            logger.log(Level.INFO, logPrefix + " " + String.format("Koniec odtwarzania Rozlicza, zaimportowano: %d (%d)", rozCount, rozProcCount));
        } catch (Throwable ex) {
            throw new Exception("[importSklepRozlicza] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayCentreSettlements() {
        if (isStopRequested()) {
            return;
        }

        int rozCount = 0;
        // The docId and kolId cursors are declared outside the shop loop and are not reset, so
        // each following shop starts paging from the last key reached in the previous shop.
        Integer docId = 0;
        Integer kolId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
        try {
            for (int i = 0; i < centreShopIds.size(); i++) {
                Integer centreShopId = (Integer) centreShopIds.get(i);
                for (;;) {
                    FieldAccessor bld = source.readSklepRozlicza(centreShopId, docId, kolId);
                    boolean last = bld.getBoolean("CzyOstatnia");
                    ValueList3 tbl = bld.getTable("Rozlicza");
                    source2.linkSettlements(tbl);
                    rozCount += tbl.size();
                    if ((rozCount % 1000) == 0) {
                        logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ") Odtworzono " + rozCount + " Rozlicza");
                    }
                    if (tbl.size() > 0) {
                        FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                        docId = DataUtils.toInt(r.getObject("SklepDokId"));
                        kolId = DataUtils.toInt(r.getObject("Kolejnosc"));
                    }
                    if (isStopRequested()) {
                        return;
                    }
                    if (last) {
                        break;
                    }
                }
            }
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Rozlicza, zaimportowano: " + rozCount);
        } catch (Throwable ex) {
            throw new Exception("[importCentrNaModemachSklepRozlicza] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayDependencies() {
        if (isStopRequested()) {
            return;
        }

        int zalCount = 0;
        int zalProcCount = 0;
        Integer docId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie Zaleznosc");
        try {
            while (true) {
                FieldAccessor bld = source.readSklepZaleznosc(-1, docId);
                boolean last = bld.getBoolean("CzyOstatnia");
                ValueList3 tbl = bld.getTable("Zaleznosc");
                // Here the two counters swap roles compared with replaySettlements: zalCount holds
                // the linked count returned by linkPreviousDocuments, while zalProcCount counts
                // rows received.
                zalCount += source2.linkPreviousDocuments(tbl);
                zalProcCount += tbl.size();
                if ((zalProcCount % 1000) == 0) {
                    logger.log(Level.INFO, logPrefix + "  " + String.format("Odtworzono %d (%d) Zaleznosc", zalProcCount, zalCount));
                }
                if (tbl.size() > 0) {
                    FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                    docId = DataUtils.toInt(r.getObject("SklepDokId"));
                }
                if (isStopRequested()) {
                    return;
                }
                if (last) {
                    break;
                }
            }
            logger.log(Level.INFO, logPrefix + " " + String.format("Koniec odtwarzania Zaleznosc, zaimportowano: %d (%d)", zalProcCount, zalCount));
        } catch (Throwable ex) {
            throw new Exception("[importSklepZaleznosc] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayCentreDependencies() {
        if (isStopRequested()) {
            return;
        }

        int rozCount = 0;
        // As with settlements, the docId cursor carries over between centre shops rather than
        // restarting at 0.
        Integer docId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
        try {
            for (int i = 0; i < centreShopIds.size(); i++) {
                Integer centreShopId = (Integer) centreShopIds.get(i);
                for (;;) {
                    FieldAccessor bld = source.readSklepZaleznosc(centreShopId, docId);
                    boolean last = bld.getBoolean("CzyOstatnia");
                    ValueList3 tbl = bld.getTable("Zaleznosc");
                    source2.linkPreviousDocuments(tbl);
                    rozCount += tbl.size();
                    if ((rozCount % 1000) == 0) {
                        logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + rozCount + " Zaleznosc");
                    }
                    if (tbl.size() > 0) {
                        FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                        docId = DataUtils.toInt(r.getObject("SklepDokId"));
                    }
                    if (isStopRequested()) {
                        return;
                    }
                    if (last) {
                        break;
                    }
                }
            }
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Zaleznosc, zaimportowano: " + rozCount);
        } catch (Throwable ex) {
            throw new Exception("[importSklepZaleznosc] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayPrtMag(boolean magOnCentre) {
        if (isStopRequested()) {
            return;
        }

        int prtMagCount = 0;
        // Paging key is the (SklepTowId, PMId) pair of the last row; -1 asks for all shops.
        Integer towId = 0;
        Integer pmId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie PrtMag");
        try {
            for (;;) {
                FieldAccessor bld = source.readSklepPrtMag(-1, towId, pmId);
                boolean last = bld.getBoolean("CzyOstatnia");
                ValueList3 tbl = bld.getTable("PrtMag");
                // saveStockLevels receives the negation of magOnCentre.
                source2.saveStockLevels(tbl, !magOnCentre);
                prtMagCount += tbl.size();
                if ((prtMagCount % 1000) == 0) {
                    logger.log(Level.INFO, logPrefix + "  Odtworzono " + prtMagCount + " PrtMag");
                }
                if (tbl.size() > 0) {
                    FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                    towId = DataUtils.toInt(r.getObject("SklepTowId"));
                    pmId = DataUtils.toInt(r.getObject("PMId"));
                }
                if (isStopRequested()) {
                    return;
                }
                if (last) {
                    break;
                }
            }
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania PrtMag, zaimportowano: " + prtMagCount);
        } catch (Throwable ex) {
            throw new Exception("[importSklepPrtMag] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayCentrePrtMag(boolean magOnCentre) {
        if (isStopRequested()) {
            return;
        }

        int prtMagCount = 0;
        // towId and pmId are shared across all centre shops and not reset per shop.
        Integer towId = 0;
        Integer pmId = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie PrtMag");
        try {
            for (int i = 0; i < centreShopIds.size(); i++) {
                Integer centreShopId = (Integer) centreShopIds.get(i);
                for (;;) {
                    FieldAccessor bld = source.readSklepPrtMag(centreShopId, towId, pmId);
                    boolean last = bld.getBoolean("CzyOstatnia");
                    ValueList3 tbl = bld.getTable("PrtMag");
                    source2.saveStockLevels(tbl, !magOnCentre);
                    prtMagCount += tbl.size();
                    if ((prtMagCount % 1000) == 0) {
                        logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + prtMagCount + " PrtMag");
                    }
                    if (tbl.size() > 0) {
                        FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                        towId = DataUtils.toInt(r.getObject("SklepTowId"));
                        pmId = DataUtils.toInt(r.getObject("PMId"));
                    }
                    if (isStopRequested()) {
                        return;
                    }
                    if (last) {
                        break;
                    }
                }
            }
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania PrtMag, zaimportowano: " + prtMagCount);
        } catch (Throwable ex) {
            throw new Exception("[importSklepPrtMag] " + ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    private void replayPrtMagDetails() {
        if (isStopRequested()) {
            return;
        }

        int prtMagDetCount = 0;
        Integer towId = 0;
        Integer pmId = 0;
        // The cursor has three parts (SklepTowId, PMId, TypDanych), all taken from the last row so
        // that paging resumes after it.
        Integer typDanych = 0;
        logger.log(Level.INFO, logPrefix + "Odtwarzanie SzczegPrtMag");
        try {
            for (;;) {
                FieldAccessor bld = source.readSklepSzczegPrtMag(-1, towId, pmId, typDanych);
                boolean last = bld.getBoolean("CzyOstatnia");
                ValueList3 tbl = bld.getTable("SzczegPrtMag");
                source2.saveStockLevelDetails(tbl);
                prtMagDetCount += tbl.size();
                if ((prtMagDetCount % 1000) == 0) {
                    logger.log(Level.INFO, logPrefix + "  Odtworzono " + prtMagDetCount + " SzczegPrtMag");
                }
                if (tbl.size() > 0) {
                    FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
                    towId = DataUtils.toInt(r.getObject("SklepTowId"));
                    pmId = DataUtils.toInt(r.getObject("PMId"));
                    typDanych = DataUtils.toInt(r.getObject("TypDanych"));
                }
                if (isStopRequested()) {
                    return;
                }
                if (last) {
                    break;
                }
            }
            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania SzczegPrtMag, zaimportowano: " + prtMagDetCount);
        } catch (Throwable ex) {
            throw new Exception("[importSklepSzczegPrtMag] " + ex.getMessage(), ex);
        }
    }

}
