package pl.com.galnolix.pcm72.pcmrepl;

import eu.galnolix.verupdate.dynavercheck.DynaVerCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DepositDocument;
import unnamed.FieldAccessor;
import unnamed.HarmonogramEntry;
import unnamed.AppVersions;
import unnamed.CalendarDate;
import unnamed.Logger2;
import unnamed.Payment2;
import unnamed.ProductParams;
import unnamed.RecipeTemplateReplMode;
import unnamed.RefreshableView;
import unnamed.Receipt10;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.Shop;
import unnamed.ShiftTemplateReplMode;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.Template;
import unnamed.ValueList3;
import unnamed.VersionInfo2;

public class ReplicationTask implements Runnable {
    private Logger2 aLogger = null;
    private PcmReplClient pReplClient = null;
    private ProductReplicator aProductReplicator = null;

    private ValueList3 aNMags = new StructValue(DataType4.STRUCT);
    private ValueList3 aNWyjs = new StructValue(DataType4.STRUCT);
    private String aNowaWersja = "";
    private String aEntireLogMsg = "";
    private String aKurierPlatformPath = "";

    private ReplicationOptions aOptions = new ReplicationOptions();
    private ReplicationConfig aRepConfig = new ReplicationConfig();
    private ProductParams aProductParams = new ProductParams();

    private Shop aCurrentShop = null;
    private int aRefreshDt = 0;
    private boolean aWObslAkcit = false;

    private Integer aHarmId = null;

    private String aSklepKwalifikator = null;

    private CalendarDate aLastStamp = null;
    private CalendarDate aParamStamp = null;
    private CalendarDate aZmiana = null;
    private boolean dokPelnyZakres = false;

    private RecipeTemplateReplMode aReplPrzKod = RecipeTemplateReplMode.NieZdefiniowana;
    private ShiftTemplateReplMode aReplPrzNar = ShiftTemplateReplMode.NieZdefiniowana;
    private CompositeTemplateReplMode aReplPrzZest = CompositeTemplateReplMode.NieZdefiniowana;
    private CalendarDate aDataWzorcow = null;
    private Integer aWzIdKasy = null;
    private boolean aParamsChanged = true;
    private boolean fullImport = false;
    private String aPlatformLocalSystem = "";
    private String logPrefixMarker = "";
    private boolean aProductsChanged = false;
    private int aSalesPointForReceipts = 0;
    private ArrayList aNewContrahents = new ArrayList<>();
    private ArrayList aDoSklepow = new ArrayList<>();
    private CalendarDate aLastFullScanCheck = null;

    private void importReklamacjeCentralne() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int importedCount = 0;
        aLogger.log(Level.INFO, logPrefixMarker + "Import reklamacji");
        CalendarDate centralDate = aZmiana;
        RefreshableView refreshableView = pReplClient.readReklamacjeCentralne(centralDate);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                aProductReplicator.saveComplaintUpdate(num);
                importedCount++;
                // Progress is logged once every 500 complaints, and a stop request is checked
                // after each one; the finally block releases the view on every exit, including an
                // early return.
                if (importedCount % 500 == 0) {
                    aLogger.log(Level.INFO, logPrefixMarker + importedCount + " aktualizacji reklamacji");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Aktualizacja reklamacji: " + importedCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void importOnlyHzcLocal() {
        try {
            if (isStopRequested()) {
                return;
            }
            int importedCount = 0;
            CalendarDate centralDate = aZmiana;
            // Only harmonogram entries after the highest id already stored locally are requested,
            // so entries already imported are not fetched again.
            int lastHarmId = aProductReplicator.getMaxHarmId();
            ArrayList harmowWpisy = new ArrayList<>();
            RefreshableView refreshableView = pReplClient.readKolejnyHarmWpis(centralDate, lastHarmId);
            // All harmonogram headers are read into memory and the view is released before any
            // price pages are requested, so the view stays open only for the header read.
            while (refreshableView.isReady()) {
                harmowWpisy.add(refreshableView.getModel());
            }
            refreshableView.refresh();
            for (int x = 0; x < harmowWpisy.size(); x++) {
                int pId = 0;
                FieldAccessor hwpis = (FieldAccessor) harmowWpisy.get(x);
                int HarmId = DataUtils.toInt(hwpis.getObject("HarmId"));
                aLogger.log(Level.INFO, logPrefixMarker + "Import HZC, HarmId = " + HarmId);
                boolean fillTempTable = aProductReplicator.createTempTable(hwpis);
                if (!fillTempTable) {
                    aLogger.log(Level.INFO, logPrefixMarker + "Import HZC, HarmId = " + HarmId + " zostanie pominiety");
                }
                if (fillTempTable) {
                    int importedLines = 0;
                    try {
                        while (true) {
                            FieldAccessor access = pReplClient.readHarmCeny(HarmId, pId);
                            boolean lastRowCeny = access.getBoolean("CzyOstatnia");
                            ValueList3 harmLines = access.getTable("HarmCeny");
                            if (harmLines.size() > 0) {
                                // Harmonogram prices are read in pages keyed by product id: the
                                // TowId of the last row of each page becomes the cursor for the
                                // next request, so paging depends on the server returning rows
                                // ordered by TowId. An empty page leaves the cursor unchanged, and
                                // the loop then ends only when CzyOstatnia is set.
                                pId = DataUtils.toInt(((FieldAccessor) harmLines.getItem(harmLines.size() - 1)).getObject("TowId"));
                                importedLines += harmLines.size();
                                aProductReplicator.fillTempTable(harmLines);
                                aLogger.log(Level.INFO, logPrefixMarker + importedLines + " pozycji HZC");
                            }
                            if (isStopRequested()) {
                                return;
                            }
                            // The stop check runs before the last-page test, so a stop request on
                            // the final page returns before importHarm, and the harmonogram header
                            // is never written for partly filled temporary data.
                            if (lastRowCeny) {
                                break;
                            }
                        }
                    } catch (Throwable ex) {
                        aLogger.log(Level.SEVERE, logPrefixMarker + ex.getMessage(), ex);
                        // Any failure while filling the temporary table is logged and rethrown,
                        // which ends the whole import rather than skipping just this harmonogram.
                        throw new Exception(ex.getMessage(), ex);
                    }
                    HarmonogramEntry harmHeader = aProductReplicator.importHarm(hwpis);
                    // centralDate moves forward to the newest header change date seen, but it is a
                    // local copy of aZmiana and is not stored back in this method.
                    if (harmHeader != null && harmHeader.getZmiana().compareDates(centralDate) > 0) {
                        centralDate = harmHeader.getZmiana();
                    }
                }
                importedCount++;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano " + importedCount + " HZC");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void importHzcFromCentralPlatform(boolean recalculationNeeded) {
        try {
            if (isStopRequested()) {
                return;
            }
            int importedCount = 0;
            CalendarDate centralDate = aZmiana;
            // The store name list is built once and sent with both the header and price requests,
            // so every page is read for the same set of stores.
            StructValue nazwyHandlowe = buildStoreNameList();
            int lastHarmId = aProductReplicator.getMaxHarmId();
            ArrayList harmowWpisy = new ArrayList<>();
            RefreshableView refreshableView = pReplClient.readCentralaCentralKolejnyHarmWpis(centralDate, lastHarmId, nazwyHandlowe);
            while (refreshableView.isReady()) {
                harmowWpisy.add(refreshableView.getModel());
            }
            refreshableView.refresh();
            for (int x = 0; x < harmowWpisy.size(); x++) {
                int pId = 0;
                FieldAccessor hwpis = (FieldAccessor) harmowWpisy.get(x);
                int HarmId = DataUtils.toInt(hwpis.getObject("HarmId"));
                aLogger.log(Level.INFO, logPrefixMarker + "Import HZC z centrali central, HarmId = " + HarmId);
                boolean fillTempTable = aProductReplicator.createTempTable(hwpis);
                if (!fillTempTable) {
                    aLogger.log(Level.INFO, logPrefixMarker + "Import HZC z centrali central, HarmId = " + HarmId + " zostanie pominiety");
                }
                if (fillTempTable) {
                    int importedLines = 0;
                    try {
                        while (true) {
                            FieldAccessor hceny = pReplClient.readCentralaCentralHarmCeny(HarmId, pId, nazwyHandlowe);
                            boolean lastRowCeny = hceny.getBoolean("CzyOstatnia");
                            ValueList3 harmLines = hceny.getTable("HarmCeny");
                            if (harmLines.size() > 0) {
                                // The same TowId cursor paging as in the local import applies, but
                                // each page is filtered through the store name list and can
                                // trigger a price recalculation when recalculationNeeded is set.
                                pId = DataUtils.toInt(((FieldAccessor) harmLines.getItem(harmLines.size() - 1)).getObject("TowId"));
                                importedLines += harmLines.size();
                                aProductReplicator.fillTempTableByShop(harmLines, recalculationNeeded);
                                aLogger.log(Level.INFO, logPrefixMarker + importedLines + " pozycji HZC");
                            }
                            if (isStopRequested()) {
                                return;
                            }
                            if (lastRowCeny) {
                                break;
                            }
                        }
                    } catch (Throwable ex) {
                        aLogger.log(Level.SEVERE, logPrefixMarker + ex.getMessage(), ex);
                        throw new Exception(ex.getMessage(), ex);
                    }
                    HarmonogramEntry harmHeader = aProductReplicator.importHarmFromCentral(hwpis);
                    if (harmHeader != null && harmHeader.getZmiana().compareDates(centralDate) > 0) {
                        centralDate = harmHeader.getZmiana();
                    }
                }
                importedCount++;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano " + importedCount + " HZC z centrali central");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void importWczesniejWazoneFormaty() throws DataExchangeException2, SqlParseException {
        // This import runs only when the configuration flag is set; it returns early otherwise.
        if (!aRepConfig.isDisabledFlag()) {
            return;
        }
        if (isStopRequested()) {
            return;
        }
        int importedCount = 0;
        RefreshableView refreshableView = pReplClient.readFormatyKodowWazonych();
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                aProductReplicator.saveWeightedCodeFormat(num);
                importedCount++;
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Formaty kod\u00f3w wa\u017conych: " + importedCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void importWzorcowReceptur() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int importedCount = 0;
        boolean repKod = false;
        boolean repNar = false;
        boolean repZest = false;
        if (aReplPrzKod == RecipeTemplateReplMode.Tak || aReplPrzKod == RecipeTemplateReplMode.TakBlokowacWzorceNaSklepie) {
            repKod = true;
        }
        // Shift templates follow the recipe setting when their own mode is NieZdefiniowana; an
        // explicit shift mode overrides that.
        if (repKod && aReplPrzNar == ShiftTemplateReplMode.NieZdefiniowana) {
            repNar = true;
        } else if (aReplPrzNar == ShiftTemplateReplMode.Tak || aReplPrzNar == ShiftTemplateReplMode.TakBlokowacWzorceNaSklepie) {
            repNar = true;
        }
        if (aReplPrzZest == CompositeTemplateReplMode.Tak || aReplPrzZest == CompositeTemplateReplMode.TakBlokowacWzorceNaSklepie) {
            repZest = true;
        }
        if (repKod || repNar || repZest || aParamsChanged) {
            CalendarDate dataWzorcow = DateFactory.now();
            // Templates are re-imported when none were read before, or when now plus 120 days is
            // still after the last import date, so with a past or current stored date every call
            // passes.
            if (aDataWzorcow == null || dataWzorcow.plusDays(120).compareDates(aDataWzorcow) > 0) {
                importedCount = 1;
                aDataWzorcow = dataWzorcow;
                // After an import, aParamsChanged stays true only if some template kind is
                // replicated; otherwise the parameter change is treated as handled.
                aParamsChanged = repKod || repNar || repZest;
            }
        }
        if (importedCount == 0) {
            return;
        }
        if (aLogger != null) {
            aLogger.log(Level.INFO, logPrefixMarker + "[importWzorcowReceptur]");
        }
        // The set starts with every central template id held locally; ids returned by the server
        // are removed, and whatever remains is deleted below as no longer present centrally.
        HashSet listaMarkerow = aProductReplicator.getCentrWzIds();
        int importedRows = 0;
        int deletedRows = 0;
        RefreshableView refreshableView = pReplClient.readWzorceReceptur(repKod, repNar, repZest);
        while (refreshableView.isReady()) {
            FieldAccessor num = refreshableView.getModel();
            Template doUsuniecia = aProductReplicator.saveWz(num, aRepConfig);
            // A skipped template stays in the marker set, so it is deleted locally afterwards as
            // well.
            if (doUsuniecia == null) {
                aLogger.log(Level.INFO, "Pominieto wzorzec receptury o centralnym WzId=" + DataUtils.toInt(num.getObject("WzId")));
            } else {
                listaMarkerow.remove(doUsuniecia.getWzId());
            }
            importedRows++;
        }
        refreshableView.refresh();
        aLogger.log(Level.INFO, logPrefixMarker + "Wzorce receptur, zaimportowano: " + importedRows);
        Iterator it = listaMarkerow.iterator();
        while (it.hasNext()) {
            Integer doUsunWzId = (Integer) it.next();
            aProductReplicator.removeCentrWz(doUsunWzId.intValue());
            deletedRows++;
        }
        aLogger.log(Level.INFO, logPrefixMarker + "Wzorce receptur, usunieto: " + deletedRows);
    }

    private void importRegulyRabatowe() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        RefreshableView refreshableView = pReplClient.readRegulyRabatowe();
        aProductReplicator.applyLocalMenuRoles(refreshableView);
        aLogger.log(Level.INFO, logPrefixMarker + "Regu\u0142y rabatowe");
    }

    private void importNoweRegulyRabatowe() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int importedCount = 0;
        CalendarDate currentDate = DateFactory.now();
        CalendarDate centralDate = aZmiana;
        aLogger.log(Level.INFO, logPrefixMarker + "Odczyt nowych regul rabatowych dla Zmiana > " + centralDate.toString());
        RefreshableView refreshableView = pReplClient.readNoweRegulyRabatowe(centralDate, null);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                int typ = num.getInteger("Typ");
                int iloscTowarow = num.getInteger("IloscTowarow");
                ValueList3 regulaTowar = num.getTable("RegulaTowar");
                boolean usDaneUzupelnic = false;
                // The server may send a rule with only part of its products; comparing the
                // declared count with the rows received tells when a second read by RegulaId is
                // needed.
                if (iloscTowarow > regulaTowar.size()) {
                    //regula ma wiecej towarow niz odczytano, trzeba ja doczytac
                    usDaneUzupelnic = true;
                }
                // Rule types 10 to 18 are imported only during a full import; the other types are
                // imported on every run.
                if (!(typ == 15 || typ == 10 || typ == 11 || typ == 12 || typ == 13 || typ == 14 || typ == 16 || typ == 17 || typ == 18) || fullImport) {
                    if (usDaneUzupelnic) {
                        int regulaId = num.getInteger("RegulaId");
                        aLogger.log(Level.INFO, logPrefixMarker + "  Dodatkowy odczyt duzej reguly rabatowej, RegulaId=" + Integer.toString(regulaId));
                        RefreshableView rv = pReplClient.readNoweRegulyRabatowe(centralDate, regulaId);
                        // If the second read returns nothing, the partial rule read first is
                        // imported.
                        if (rv.isReady()) {
                            num = rv.getModel();
                        }
                        rv.refresh();
                    }
                    if (aProductReplicator.importDiscountRule(num) != null) {
                        importedCount++;
                    }
                    // Because importedCount counts only successful imports, this also logs while
                    // it is still zero and repeats while a run of rules fails, not only once every
                    // 500 rules.
                    if (importedCount % 500 == 0) {
                        aLogger.log(Level.INFO, logPrefixMarker + "  Zaimportowano " + importedCount + " nowych regu\u0142 rabatowych");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            }
            // Local rules are deleted only after a full import finished without a stop request,
            // using the time taken before reading so that rules just imported are kept.
            if (fullImport) {
                aProductReplicator.deleteLocalRules(currentDate);
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Koniec importu nowych regu\u0142 rabatowych, zaimportowano: " + importedCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void importTekstyReklamacji() throws DataExchangeException2 {
        if (isStopRequested()) {
            return;
        }
        RefreshableView refreshableView = pReplClient.readTekstyReklamacji();
        int ilosc = aProductReplicator.saveAdvertTexts(refreshableView);
        aLogger.log(Level.INFO, logPrefixMarker + "Teksty reklamacji - zaimportowano tekstow: " + ilosc);
    }

    private void importTekstyDokumentow() throws DataExchangeException2 {
        if (isStopRequested()) {
            return;
        }
        CalendarDate centralDate = aZmiana;
        aLogger.log(Level.INFO, logPrefixMarker + "Odczyt tekstow dokumentow dla Zmiana > " + centralDate.toString());
        RefreshableView refreshableView =
                pReplClient.readTekstyDokumentow(centralDate);
        int ilosc = aProductReplicator.saveDocumentTexts(refreshableView);//zwroci tez liczbe
        aLogger.log(Level.INFO, logPrefixMarker + "Teksty dokumentow - zaimportowano tekstow: " + ilosc);
    }

    private void importRegulyPunktowe() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        RefreshableView refreshableView =
                pReplClient.readRegulyPunktowe();
        int ilosc = aProductReplicator.syncRules(refreshableView);//zwroci tez liczbe
        aLogger.log(Level.INFO, logPrefixMarker + "Regu\u0142y punktowe - zaimportowano regul: " + ilosc);
    }

    private void importRodzajeStrat() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        CalendarDate centralDate = aZmiana;
        FieldAccessor table =
                pReplClient.readRodzajeStrat(centralDate);
        int ilosc = aProductReplicator.syncMeatLossTypes(table);
        aLogger.log(Level.INFO, logPrefixMarker + "RodzajeStrat - zaimportowano: " + ilosc);
    }

    private void importMarzownik() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        CalendarDate centralDate = aZmiana;
        FieldAccessor table =
                pReplClient.readMarzownik(centralDate);
        int ilosc = aProductReplicator.syncMarkupTables(table);
        aLogger.log(Level.INFO, logPrefixMarker + "Marzownik - zaimportowano: " + ilosc);
    }

    private void importSkladnikiZestawow() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        // With gastro set mode FLAG_ZERO, set components are not replicated at all.
        if (aProductParams.getGastroSet() == ProductParams.FLAG_ZERO) {
            return;
        }
        int importedCount = 0;
        CalendarDate centralDate = aZmiana;
        aLogger.log(Level.INFO, logPrefixMarker + "Odczyt skladnikow zestawow dla Zmiana > " + centralDate.toString());
        RefreshableView refreshableView =
                pReplClient.readSkladnikiZestawow(centralDate);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                int tsklad = 0;
                if (num.hasField("TBlokZmian") && num.getObject("TBlokZmian") != null) {
                    tsklad = num.getInteger("TBlokZmian");
                }
                int sfsklad = 0;
                if (num.hasField("SFBlokZmian") && num.getObject("SFBlokZmian") != null) {
                    sfsklad = num.getInteger("SFBlokZmian");
                }

                // FLAG_DEFAULT imports every component; FLAG_ONE imports only those whose product
                // or set is marked as change-locked by TBlokZmian or SFBlokZmian equal to 1. A
                // missing or null field counts as 0.
                if ((aProductParams.getGastroSet() == ProductParams.FLAG_DEFAULT
                        || (aProductParams.getGastroSet() == ProductParams.FLAG_ONE && (tsklad == 1 || sfsklad == 1)))
                        && aProductReplicator.importSetComponents(num) != null) {
                    importedCount++;
                }
                if (importedCount % 500 == 0) {
                    aLogger.log(Level.INFO, logPrefixMarker + "  Zaimportowano " + importedCount + " skladnikow zestawow");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Koniec importu skladnikow zestawow, zaimportowano: " + importedCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void importSzablonyMenu() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        // With no role set, menu templates are always imported; role 1 and role 0 each depend on
        // their own configuration switch, and any other role imports without a check.
        if (aCurrentShop.getRole() != null) {
            if (aCurrentShop.getRole() == 1) {
                if (!aRepConfig.isFranchiseShopsSalesRule()) {
                    return;
                }
            } else if (aCurrentShop.getRole() == 0) {
                if (!aRepConfig.isOwnShopsSalesRuleReplication()) {
                    return;
                }
            }
        }
        RefreshableView refreshableView = pReplClient.readSzablonyMenu();
        aProductReplicator.saveMenuTemplates(refreshableView);
        aLogger.log(Level.INFO, logPrefixMarker + "Szablony menu");
    }

    private void importRozliczeniaCentrum() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int importedCount = 0;
        CalendarDate centralDate = aZmiana;
        aLogger.log(Level.INFO, logPrefixMarker + "Odczyt rozliczen centralnych zestawow dla Zmiana > " + centralDate.toString());
        RefreshableView refreshableView = pReplClient.readRozliczeniaCentralne(centralDate);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                aProductReplicator.saveCentralSettlement(num);
                importedCount++;
                if (importedCount % 500 == 0) {
                    aLogger.log(Level.INFO, logPrefixMarker + "  Zaimportowano " + importedCount + " rozliczen centralnych");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Koniec importu rozliczen centralnych, zaimportowano: " + importedCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void importWyciagiBankoweCentrum() {
        try {
            if (isStopRequested()) {
                return;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Odczyt centralnych wyciagow bankowych");
            FieldAccessor centrumAccessor = pReplClient.readCentralneWyciagiBankowe();
            try {
                ValueList3 wyciagi = centrumAccessor.getTable("Wyciagi");
                for (int x = 0; x < wyciagi.size(); x++) {
                    FieldAccessor wyciag = (FieldAccessor) wyciagi.getItem(x);
                    aProductReplicator.saveBankStatement(wyciag);
                    // The log goes out on items 0, 50, 100 and so on, reporting the zero-based
                    // index rather than the number saved.
                    if (x % 50 == 0) //co 50-ty
                    {
                        aLogger.log(Level.INFO, logPrefixMarker + "  Zaimportowano " + x + " centralnych wyciagow bankowych");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
                aLogger.log(Level.INFO, logPrefixMarker + "Koniec importu centralnych wyciagow bankowych, zaimportowano: " + wyciagi.size());
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void importKontrakty() {
        try {
            if (isStopRequested()) {
                return;
            }
            CalendarDate centralDate = aZmiana;
            aLogger.log(Level.INFO, logPrefixMarker + "Odczyt kontraktow centralnych dla Zmiana > " + centralDate.toString());
            ArrayList dokumenty = new ArrayList<>();
            RefreshableView refreshableView = pReplClient.readKontrakty(centralDate);
            while (refreshableView.isReady()) {
                dokumenty.add(refreshableView.getModel());
            }
            refreshableView.refresh();
            for (int x = 0; x < dokumenty.size(); x++) {
                FieldAccessor dok = (FieldAccessor) dokumenty.get(x);
                int SklepDokId = DataUtils.toInt(dok.getObject("DokId"));
                int IloscPoz = DataUtils.toInt(dok.getObject("IloscPoz"));
                int Typ = dok.getInteger("TypDok");
                String dokumentNazwa = "?";
                // Document types 86, 116 and 128 only change the log text; any other type is still
                // imported and logged as "?".
                switch (Typ) {
                    case 86: {
                        dokumentNazwa = "Kontraktu";
                        break;
                    }
                    case 116: {
                        dokumentNazwa = "Cennika";
                        break;
                    }
                    case 128: {
                        dokumentNazwa = "Kontraktu z iloscia";
                        break;
                    }
                }
                aLogger.log(Level.INFO, logPrefixMarker + "Import " + dokumentNazwa + ", CentrDokId = " + SklepDokId + ", IloscPoz=" + IloscPoz);
                try {
                    FieldAccessor importowanyDok = pReplClient.readDok(SklepDokId, true);
                    if (importowanyDok.hasField("Kontrahent")) {
                        FieldAccessor importowanyKontrahent = importowanyDok.getStruct("Kontrahent");
                        aProductReplicator.importContractorOfContract(importowanyKontrahent, aOptions, aRepConfig, true);
                    }
                    FieldAccessor fieldDok = importowanyDok.getStruct("Dok");
                    DepositDocument zaimportowanyDok = aProductReplicator.saveDocument(fieldDok, aSalesPointForReceipts);
                    // A null result from saveDocument skips reading positions and the final
                    // update, so that document gets no positions.
                    if (zaimportowanyDok != null) {
                        RefreshableView pozV = pReplClient.readPozDok(SklepDokId);
                        while (pozV.isReady()) {
                            FieldAccessor poz = pozV.getModel();
                            aProductReplicator.saveDocumentPosition(zaimportowanyDok.getDocId().intValue(), poz);
                            if (isStopRequested()) {
                                return;
                            }
                        }
                        pozV.refresh();
                        // The header is updated after all positions are saved, so values that
                        // depend on positions are written last.
                        aProductReplicator.updateDocument(zaimportowanyDok.getDocId().intValue(), fieldDok);
                    }
                } catch (Throwable ex) {
                    aLogger.log(Level.SEVERE, logPrefixMarker + ex.getMessage(), ex);
                    throw new Exception(ex.getMessage(), ex);
                }
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano " + dokumenty.size() + " Kontraktow");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void importParagonyKlientowStalych() {
        try {
            if (isStopRequested()) {
                return;
            }
            Integer cashes = aProductReplicator.countDiscountRules();
            // Receipts need a cash register in the store database; a negative count means none is
            // present and the whole import is skipped.
            if (cashes.intValue() < 0) {
                aLogger.log(Level.INFO, logPrefixMarker + "Brak kas w bazie sklepu, import paragonow niemozliwy");
                return;
            }
            CalendarDate aacentralDate = aZmiana;
            aLogger.log(Level.INFO, logPrefixMarker + "Odczyt paragon\u00f3w z karta klienta dla Zmiana > " + aacentralDate.toString());
            ArrayList dokumenty = new ArrayList();
            RefreshableView refreshableView = pReplClient.readParagonyZreplikowane(aacentralDate);
            while (refreshableView.isReady()) {
                dokumenty.add(refreshableView.getModel());
            }
            refreshableView.refresh();
            for (int x = 0; x < dokumenty.size(); x++) {
                FieldAccessor dok = (FieldAccessor) dokumenty.get(x);
                int SklepId = DataUtils.toInt(dok.getObject("SklepId"));
                int SklepDokId = DataUtils.toInt(dok.getObject("SklepDokId"));
                aLogger.log(Level.INFO, logPrefixMarker + "Import paragonu, SklepId = " + SklepId + ", SklepDokId = " + SklepDokId);
                try {
                    FieldAccessor importowanyDok = pReplClient.readSklepDok(SklepId, SklepDokId);
                    Receipt10 zaimportowanyDok = aProductReplicator.createStoreDocument(cashes, importowanyDok);
                    RefreshableView pozV = pReplClient.readSklepPozDok(SklepId, SklepDokId);
                    while (pozV.isReady()) {
                        FieldAccessor poz = pozV.getModel();
                        aProductReplicator.addStorePosition(zaimportowanyDok.getParid().intValue(), poz);
                        if (isStopRequested()) {
                            return;
                        }
                    }
                    pozV.refresh();
                    // finishStoreDocument runs only after all positions are added; a stop request
                    // during positions returns first and leaves the receipt unfinished.
                    aProductReplicator.finishStoreDocument(zaimportowanyDok.getParid().intValue(), importowanyDok);
                } catch (Throwable ex) {
                    aLogger.log(Level.SEVERE, logPrefixMarker + ex.getMessage(), ex);
                    throw new Exception(ex.getMessage(), ex);
                }
                if (isStopRequested()) {
                    return;
                }
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano " + dokumenty.size() + " paragonow stalych klientow");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void importPlikiEdiNowe() {
        if (isStopRequested()) {
            return;
        }
        aLogger.log(Level.INFO, logPrefixMarker + "Import plik\u00f3w EDI");
        RefreshableView refreshableView = pReplClient.readPlikiEdi();
        ArrayList pliki = aProductReplicator.loadEdiImports(refreshableView);
        // Only the files that were loaded locally are deleted on the server, so a file that failed
        // to load stays there for the next run.
        pReplClient.deletePlikiEdi(pliki);
        aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano plik\u00f3w: " + pliki.size());
    }

    private void importPlikiObceNowe() {
        if (isStopRequested()) {
            return;
        }
        aLogger.log(Level.INFO, logPrefixMarker + "Import plikow obcych, maska=" + aProductReplicator.getReceiveMask() + ", usuwac=" + (aProductReplicator.isDeleteAfterReceive() ? "tak" : "nie"));
        RefreshableView refreshableView = pReplClient.readPlikiObce(aProductReplicator.getReceiveMask());
        ArrayList pliki = aProductReplicator.loadForeignImports(refreshableView);
        // Foreign files are removed on the server only when the receive settings ask for deletion
        // after receiving.
        if (aProductReplicator.isDeleteAfterReceive()) {
            pReplClient.deletePlikiObce(pliki);
        }
        aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano plikow obcych: " + pliki.size());
    }

    private StatusMessage importPlikiUpgradeuNowe(VersionInfo2 requiredVersion) {
        try {
            if (isStopRequested()) {
                return new StatusMessage(this);
            }
            String exePath = aPlatformLocalSystem + "jpcmrepl.jar";
            File plik = new File(exePath);
            if (plik.exists()) {
                // The old jar is deleted first so that the existence check below proves the file
                // came from this download and not from an earlier one.
                plik.delete(); //usun stary
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Import plikow upgradeu, szukana wersja=" + requiredVersion.toVersionString());
            RefreshableView refreshableView = pReplClient.readPlikiUpgradeu(requiredVersion);
            File folder = new File(aPlatformLocalSystem);
            // The folder is checked only after the old jar was deleted, so a missing folder still
            // ends with no jar.
            if (!folder.exists()) {
                throw new SqlParseException("Lokalny katalog do zapisu plikow upgradeu jest nieprawidlowy: " + aPlatformLocalSystem);
            }
            ArrayList pliki = DataUtils.fetchAll(aPlatformLocalSystem, refreshableView);
            aLogger.log(Level.INFO, logPrefixMarker + "Zaimportowano plikow upgradeu: " + pliki.size());
            if (!(new File(exePath).exists())) {
                aLogger.log(Level.SEVERE, logPrefixMarker + "Plik jpcmrepl nie istnieje: " + exePath);
                return new StatusMessage(this);
            }
            // The downloaded jar's file version must match the required version exactly; a newer
            // or older jar gives a status without the path.
            int[] file = DynaVerCheck.getVersion("file", exePath);
            VersionInfo2 importowanawersja = AppVersions.create(file[0], file[1], file[2], file[3]);
            if (importowanawersja.compareVersion(requiredVersion) != 0) {
                aLogger.log(Level.SEVERE, logPrefixMarker + "Plik jpcmrepl jest w innej wersji niz wymagana, wymagana: " + requiredVersion.toVersionString() + ", istnieje: " + importowanawersja.toVersionString());
                return new StatusMessage(this);
            }
            // Only this status carries the jar path; every other return yields the default status.
            return new StatusMessage(this, true, exePath);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void saveWarehouses() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int sentCount = 0;
        RefreshableView refreshableView = aProductReplicator.getWarehouses(false, new Integer[0]);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                pReplClient.sendMagazynZeSklepu(num);
                sentCount++;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zapisano magazyn\u00f3w: " + sentCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void saveStoreWarehouses() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int sentCount = 0;
        // Only warehouses not matched on the central side are taken, and those without a SklepId
        // are not sent, although they are still counted in sentCount.
        RefreshableView refreshableView = aProductReplicator.getWarehouses(true, unmatchedMagIds());
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                if (num.hasField("SklepId") && num.getObject("SklepId") != null) {
                    pReplClient.sendMagazynZeSklepu(num);
                }
                sentCount++;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zapisano magazyn\u00f3w: " + sentCount);
        } finally {
            refreshableView.refresh();
        }
    }

    private void exportFees() throws DataExchangeException2, SqlParseException {
        // Fees are exported only when the payments table exists in the store database.
        if (!Payment2.isTableCreated()) {
            return;
        }
        if (isStopRequested()) {
            return;
        }
        int sentCount = 0;
        // Fees are exported since the last stamp, or since aZmiana when the full document range is
        // requested.
        CalendarDate centralDate = aLastStamp;
        if (dokPelnyZakres) {
            centralDate = aZmiana;
        }
        aLogger.log(Level.INFO, logPrefixMarker + "Eksport oplat dla Zmiana > " + centralDate.toString());
        RefreshableView refreshableView = aProductReplicator.getPayments(centralDate);
        try {
            while (refreshableView.isReady()) {
                FieldAccessor num = refreshableView.getModel();
                pReplClient.sendOplataZeSklepu(num);
                sentCount++;
            }
            aLogger.log(Level.INFO, logPrefixMarker + "Zapisano oplat: " + sentCount);
        } finally {
            refreshableView.refresh();
        }
    }

}
