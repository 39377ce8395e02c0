package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.BatchSettings;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataRecord;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DepositDocument;
import unnamed.DocTypeReplication;
import unnamed.CalendarDate;
import unnamed.Logger2;
import unnamed.ProductParams;
import unnamed.RefreshableView;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.Shop;
import unnamed.UserEnforcementMode;
import unnamed.ValueList3;

/**
 * Runnable that pulls replicated data (goods, contractors, documents, users, roles, panels, batch
 * profiles) through source and writes it locally through source2. Every import step checks
 * isStopRequested() before starting and after each record, so a stop request leaves the current
 * step part-way done with no rollback of rows already saved.
 */
public class ReplicationTask implements Runnable {

    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private ValueList3 batch = new StructValue(DataType4.STRUCT);
    private ValueList3 customers = new StructValue(DataType4.STRUCT);
    private String courierConfig = "";
    private ReplicationOptions options = new ReplicationOptions();
    private ReplicationConfig monitor = new ReplicationConfig();
    private boolean centralLoaded = false;
    private ProductParams counter = new ProductParams();
    private DocTypeReplication docTypeFilter = null;
    private Shop batch2 = null;
    private int counter2 = 0;
    private Integer lastId = null;
    private String label = null;
    private CalendarDate shift = null;
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private Integer centralDocMax = null;
    private boolean clearRegNumbers = false;
    private String logPrefix = "";
    private boolean dryRun = false;
    private boolean fastMode = false;
    private boolean flag = false;
    private boolean sendDetails = false;
    private String labelTemplate = "";
    private String labelPrinterName = "";
    private int errorCount = 0;
    private int batchSize = 1;
    private boolean forceReload = false;
    private boolean importDone = false;
    private int defaultCode = 0;
    private ArrayList goods = new ArrayList();
    private ArrayList shops = new ArrayList();

    private void importGoodsPrices()
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int lastItemId = 0;

        // refTime is read from the database before any page is fetched, so price changes written
        // while the import runs are still newer than the mark set at the end.
        CalendarDate refTime = this.source2.readDbTime();
        this.logger.log(Level.INFO, logPrefix + "Odczyt towar\u00f3w (tylko ceny) dla Zmiana > " + dt.toString());
        // Keyset paging: each request passes the last TowId seen, and the server's CzyOstatnia
        // flag ends the loop. If a page comes back empty with CzyOstatnia false, lastItemId does
        // not move and the same page is requested again forever.
        do {
            DataRecord res = this.source.readTowaryTylkoCeny(dt, lastItemId);
            isLast = res.getBoolean("CzyOstatnia");
            ValueList3 items = res.getList("Towary");
            for (int i = 0; i < items.size(); i++) {
                DataRecord item = (DataRecord) items.get(i);
                // The cursor advances before the item is saved, so if saving throws, the item's id
                // is already recorded. That does not matter here because the exception leaves the
                // method.
                lastItemId = DataUtils.toInt(item.getValue("TowId"));
                ArrayList res2 = this.source2.buildReplicationItems(item, this.counter, this.monitor, this.batch2);
                if (res2 != null) {
                    for (int j = 0; j < res2.size(); j++) {
                        AssortmentImportState val = (AssortmentImportState) res2.get(j);
                        // Only items flagged as blank, zero or negative price are collected into
                        // goods. Normal items are handled inside buildReplicationItems and are not
                        // kept here. The group id is passed twice to Counterparty.
                        if ((val.isCheckBlank()) || (val.isCheckZero()) || (val.isCheckNegative())) {
                            this.goods.add(new Counterparty(val.getProduct().getId().intValue(), val.getProduct().getName(), val.getProduct().getGroupId().intValue(), val.getProduct().getGroupId().intValue(), val.getPrice(), val.getOldPrice(), val.getNewPrice(), val.getPurchasePrice(), val.getMargin(), val.isCheckZero(), val.isCheckNegative(), val.isCheckBlank()));
                        }
                    }
                }
                count++;
                // Progress is logged every 500 records. The final total is logged after the loop.
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " towar\u00f3w");
                }
                if (isStopRequested()) {
                    return;
                }
            }
        } while (!isLast);
        // Price changes are marked only when at least one item was read. A stop request returns
        // before this point, so an interrupted run never marks them.
        if (count > 0) {
            this.source2.markPriceChanges(refTime);
        }
        this.logger.log(Level.INFO, logPrefix + "Koniec importu towar\u00f3w, zaimportowano: " + count);
    }

    private void importGoodsCorrections()
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int count = 0;
        this.logger.log(Level.INFO, logPrefix + "Korekty towar\u00f3w");
        RefreshableView dataView = this.source.readKorektyTowarow();
        // finally closes the view on normal end, on a stop request, and when a save throws.
        try {
            while (dataView.next()) {
                DataRecord row = dataView.getRecord();
                this.source2.saveShopTowar(row);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + count + " korekt towar\u00f3w");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            this.logger.log(Level.INFO, logPrefix + "Korekty towar\u00f3w: " + count);
        } finally {
            // Runs even after the early return on a stop request.
            dataView.close();
        }
    }

    /**
     * Returns the non-empty names of the local shops. Central reads use this list to limit data to
     * these shops, and each central import rebuilds it.
     */
    private StructValue buildStoreNameList()
            throws SqlParseException {
        RefreshableView dataView = this.source2.getShops();
        StructValue nmzList = new StructValue(DataType4.STRING);
        while (dataView.next()) {
            Shop shop = new Shop(dataView.getRecord());
            if (shop.getName().length() > 0) {
                nmzList.add(shop.getName());
            }
        }
        // Closed only on the normal path. An exception from next() or the Shop constructor leaves
        // the view open.
        dataView.close();
        return nmzList;
    }

    private void importGoodsFromCentral(boolean fullData)
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;
        int lastItemId = 0;

        CalendarDate dt = this.shift;
        StructValue nmzList = buildStoreNameList();
        this.logger.log(Level.INFO, logPrefix + "Odczyt towarow z centrali central dla Zmiana > " + dt.toString());
        do {
            DataRecord res = this.source.readCentralaCentralTowaryPelneDane(dt, lastItemId, nmzList);
            isLast = res.getBoolean("CzyOstatnia");
            ValueList3 items = res.getList("Towary");
            for (int i = 0; i < items.size(); i++) {
                DataRecord item = (DataRecord) items.get(i);
                lastItemId = DataUtils.toInt(item.getValue("TowId"));
                this.source2.saveCentralTowar(item, this.counter, this.monitor, fullData);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " towarow z centrali central");
                }
                if (isStopRequested()) {
                    return;
                }
            }
        } while (!isLast);
        this.logger.log(Level.INFO, logPrefix + "Koniec importu towarow z centrali central, zaimportowano: " + count);
    }

    private void importContractorsFromCentral(boolean fullData)
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;
        int lastContrId = 0;

        CalendarDate dt = this.shift;
        StructValue nmzList = buildStoreNameList();
        this.logger.log(Level.INFO, logPrefix + "Odczyt kontrahentow z centrali central dla Zmiana > " + dt.toString());
        do {
            DataRecord res = this.source.readCentralaCentralKontrahentPelneDane(dt, lastContrId, nmzList);
            isLast = res.getBoolean("CzyOstatnia");
            ValueList3 items = res.getList("Kontrahenci");
            for (int i = 0; i < items.size(); i++) {
                DataRecord contractor = (DataRecord) items.get(i);
                lastContrId = DataUtils.toInt(contractor.getValue("KontrId"));
                this.source2.saveCentralContractor(contractor, this.options, this.monitor, fullData);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kontrahentow z centrali central");
                }
                if (isStopRequested()) {
                    return;
                }
            }
        } while (!isLast);

        this.logger.log(Level.INFO, logPrefix + "Koniec importu kontrahentow z centrali central, zaimportowano: " + count);
    }

    @SneakyThrows
    private void importDocumentsFromCentral(boolean fullData) {
        String docTypeStr;
        if (isStopRequested()) {
            return;
        }
        CalendarDate dt = this.shift;
        StructValue nmzList = buildStoreNameList();
        this.logger.log(Level.INFO, logPrefix + "Odczyt dokumentow z centrali central dla Zmiana > " + dt.toString());
        ArrayList headers = new ArrayList();

        // All document headers are read into memory first and the view is closed before any
        // document is imported, so the header cursor is not held open during the per-document
        // reads and writes.
        RefreshableView dataView = this.source.readCentralaCentralKontrakty(dt, nmzList);
        while (dataView.next()) {
            headers.add(dataView.getRecord());
        }
        dataView.close();

        for (int i = 0; i < headers.size(); i++) {

            DataRecord header = (DataRecord) headers.get(i);
            int centrDokId = DataUtils.toInt(header.getValue("DokId"));
            int ilPoz = DataUtils.toInt(header.getValue("IloscPoz"));
            int typDok = header.getInt("TypDok");
            // Document type codes map to a name used only in the log line. Unknown codes are still
            // imported and logged as "?".
            switch (typDok) {
                case 86:
                    docTypeStr = "Kontraktu";
                    break;
                case 116:
                    docTypeStr = "Cennika";
                    break;
                case 128:
                    docTypeStr = "Kontraktu z iloscia";
                    break;
                default:
                    docTypeStr = "?";
            }

            this.logger.log(Level.INFO, logPrefix + "Import " + docTypeStr + ", CentrDokId = " + centrDokId + ", IloscPoz=" + ilPoz);
            try {
                // The list row is replaced by the full document header. That full header is what
                // saveSupplierContract and the closing updateDocument receive.
                header = this.source.readCentralaCentralDok(centrDokId, nmzList);

                DepositDocument doc = this.source2.saveSupplierContract(header, fullData);
                // A null result means no local document was created, so the item lines are not
                // read. updateDocument runs only after every line has been saved.
                if (doc != null) {
                    RefreshableView items = this.source.readCentralaCentralPozDok(centrDokId, nmzList);
                    while (items.next()) {
                        DataRecord poz = items.getRecord();
                        this.source2.saveItemLine(doc.getId().intValue(), poz, fullData);
                        // Returning here skips items.close() and updateDocument, so the local
                        // document is left without its header update.
                        if (isStopRequested()) {
                            return;
                        }
                    }
                    items.close();
                    this.source2.updateDocument(doc.getId().intValue(), header);
                }
            } catch (Throwable e) {
                this.logger.log(Level.SEVERE, logPrefix + e.getMessage(), e);
                throw new Exception(e.getMessage(), e);
            }

            if (isStopRequested()) {
                return;
            }
        }
        this.logger.log(Level.INFO, logPrefix + "Zaimportowano " + headers.size() + " dokumentow z centrali central");
    }

    private void importExciseGroups()
            throws DataExchangeException2 {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int grAkcId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt grup akcyzowych dla Zmiana > " + dt.toString());
        do {
            DataRecord res = this.source.readGrupaAkcyzowa(dt, grAkcId);
            isLast = res.getBoolean("CzyOstatnia");
            ValueList3 items = res.getList("Grupy");
            for (int i = 0; i < items.size(); i++) {
                DataRecord item = (DataRecord) items.get(i);
                grAkcId = DataUtils.toInt(item.getValue("GrAkcId"));
                this.source2.saveExciseTable(item);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " grup akcyzowych");
                }
                if (isStopRequested()) {
                    return;
                }
            }
        } while (!isLast);
        this.logger.log(Level.INFO, logPrefix + "Koniec importu grup akcyzowych, zaimportowano: " + count);
    }

    @SneakyThrows
    private void importContractors() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int kontrId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt kontrahent\u00f3w dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readKontrahentow(dt, kontrId, options.getContractorScope(), options.getContractorMode());
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("Kontrahenci");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    kontrId = DataUtils.toInt(item.getValue("KontrId"));
                    // In fastMode, contractors tied to at least one shop (a non-empty Sklep list)
                    // are skipped and not counted. Without fastMode every contractor is saved.
                    if ((!item.has("Sklep")) || (item.getList("Sklep").size() <= 0) || (!fastMode)) {
                        this.source2.saveContractor(item, options, this.monitor, false);
                        count++;
                        if (count % 500 == 0) {
                            this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kontrahentow");
                        }
                        if (isStopRequested()) {
                            return;
                        }
                    }
                }
            } while (!isLast);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu kontrahent\u00f3w, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importKontrahentow] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importRegistrationNumbers() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int kontrId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt numerow rejestracyjnych dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readNrRej(dt, kontrId);
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("KontrNrRej");
                // The cursor for the next page is whatever saveCentralContractorNumbers returns,
                // not an id read from the items. An empty page leaves kontrId unchanged, so the
                // next request repeats the same cursor.
                if (items.size() > 0) {
                    kontrId = this.source2.saveCentralContractorNumbers(items, this.options, this.monitor, this.clearRegNumbers);
                }
                // On the last page the loop returns before adding that page's size, so the final
                // logged total leaves out the last batch. For example, pages of 100 and 40 numbers
                // log "zaimportowano: 100".
                if (isLast) {
                    this.logger.log(Level.INFO, logPrefix + "Koniec importu nr rej., zaimportowano: " + count);
                    return;
                }
                count += items.size();
                this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " nr rej.");
                if (isStopRequested()) {
                    return;
                }
            } while (!isLast);
        } catch (Throwable e) {
            throw new Exception("[importNrRej] " + e.getMessage(), e);
        }
    }

    private void importContractorCorrections()
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int count = 0;
        RefreshableView dataView = this.source.readKorektyKontrahentow();
        this.logger.log(Level.INFO, logPrefix + "Import korekt kontrahent\u00f3w");
        try {
            while (dataView.next()) {
                DataRecord row = dataView.getRecord();
                this.source2.importKontrahentSklep(row);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "   Zaimportowano " + count + " korekt kontrahent\u00f3w");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            this.logger.log(Level.INFO, logPrefix + "Korekty kontrahent\u00f3w: " + count);
        } finally {
            dataView.close();
        }
    }

    private void importContractorPersonCorrections()
            throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int count = 0;
        RefreshableView dataView = this.source.readKorektyOsobaKontrahentow();
        this.logger.log(Level.INFO, logPrefix + "Import korekt osoba kontrahent\u00f3w");
        try {
            while (dataView.next()) {
                DataRecord row = dataView.getRecord();
                this.source2.importOsoba(row);
                count++;
                if (count % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "   Zaimportowano " + count + " korekt osoba kontrahent\u00f3w");
                }
                if (isStopRequested()) {
                    return;
                }
            }
            this.logger.log(Level.INFO, logPrefix + "Korekty osoba kontrahent\u00f3w: " + count);
        } finally {
            dataView.close();
        }
    }

    @SneakyThrows
    private void importLoyaltyAccounts() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int kontoId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt kont lojalnosciowych dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readKontoLoj(dt, kontoId, false);
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("KontoLoj");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    kontoId = DataUtils.toInt(item.getValue("KontoId"));
                    this.source2.saveCentralContractorAccount(item, this.options, this.monitor);
                    count++;
                    if (count % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kont lojalnosciowych");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            } while (!isLast);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu kont lojalnosciowych, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importKontoLoj] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importOldLoyaltyPoints() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int kontoId = 0;
        // Keys are KontrId values. The map lives for one run only, so deduplication does not carry
        // over between runs.
        HashMap visitedKontrIds = new HashMap();
        this.logger.log(Level.INFO, logPrefix + "Odczyt starych punktow lojalnosciowych dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readKontoLoj(dt, kontoId, true);

                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("KontoLoj");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    kontoId = DataUtils.toInt(item.getValue("KontoId"));
                    Integer kontrId2 = DataUtils.toInt(item.getValue("KontrId"));
                    // A contractor may own several loyalty accounts, and only the first account
                    // seen with a non-null StarePktLoj updates that contractor; later accounts of
                    // the same KontrId are skipped across all pages. For example, accounts 10 and
                    // 11 of contractor 7 produce one updateNumber call, using account 10's value
                    // when it is paged first.
                    if ((item.has("StarePktLoj")) && (item.getValue("StarePktLoj") != null) && (!visitedKontrIds.containsKey(kontrId2))) {
                        // StarePktLoj is parsed from its string form. A value that does not parse
                        // fails the whole step through the catch below.
                        INumber v = TNumbersFactory.createNumber(item.getString("StarePktLoj"));
                        this.source2.updateNumber(kontrId2.intValue(), v, this.monitor);
                        count++;
                        visitedKontrIds.put(kontrId2, "");
                    }
                    // This check sits outside the update branch, so when a record is skipped count
                    // does not change. If count is at a multiple of 500 (including 0 before any
                    // update) the same progress line repeats for every skipped record.
                    if (count % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " starych punktow lojalnosciowych");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            } while (!isLast);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu starych punktow lojalnosciowych, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importStarePktLoj] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importCashierRoles() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        boolean imp1 = false;
        boolean imp2 = false;
        // Shop franchise type 1 means franchise and 0 means own shop, judging by the enforcement
        // modes checked. Users (imp1) and cashiers (imp2) are each imported when their mode covers
        // that kind of shop or all shops. A null or other franchise type imports neither.
        if (this.batch2.getFranchiseType() != null) {
            if (this.batch2.getFranchiseType().intValue() == 1) {
                if ((this.monitor.getUserImportMode() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) || (this.monitor.getUserImportMode() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
                    imp1 = true;
                }
                if ((this.monitor.getCashierImportMode() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) || (this.monitor.getCashierImportMode() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
                    imp2 = true;
                }

            }

            if (this.batch2.getFranchiseType().intValue() == 0) {
                if ((this.monitor.getUserImportMode() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) || (this.monitor.getUserImportMode() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
                    imp1 = true;
                }
                if ((this.monitor.getCashierImportMode() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) || (this.monitor.getCashierImportMode() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
                    imp2 = true;
                }
            }
        }

        CalendarDate dt = this.shift;
        int rolaId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt rol kasjerow dla Zmiana > " + dt.toString() + ": uzytkownikow=" + (imp1 ? "Y" : "N") + ", kasjerow=" + (imp2 ? "Y" : "N"));
        // The decision is logged before the early return, so a run that skips roles still records
        // why.
        if ((!imp1) && (!imp2)) {
            return;
        }
        try {
            do {
                DataRecord res = this.source.readRole(dt, rolaId, imp1, imp2);
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("Role");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    rolaId = DataUtils.toInt(item.getValue("RolaId"));
                    this.source2.saveRole(item);
                    count++;
                    if (count % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " rol");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            } while (!isLast);
            // The role flags are updated only after every page has been saved. A stop request
            // mid-way returns without updating them.
            this.source2.updateRoleFlags(imp1, imp2);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu rol kasjerow, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importRola] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importUsers(boolean fullData) {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int uzNSId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt uzytkownikow dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readUzytkownicy(dt, uzNSId, fullData);
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("Uzytkownicy");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    uzNSId = DataUtils.toInt(item.getValue("UzNSId"));
                    this.source2.saveUserProfile(item);
                    count++;
                    if (count % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " uzytkownikow");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            } while (!isLast);
            // The user cache is refreshed only after a complete import. Stopping early leaves
            // saved profiles without a refresh.
            this.source2.refreshUserCache();
            this.logger.log(Level.INFO, logPrefix + "Koniec importu uzytkownikow, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importUzytkownikow] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importPanels() {
        if (isStopRequested()) {
            return;
        }
        boolean isLast = false;
        int count = 0;

        CalendarDate dt = this.shift;
        int panelId = 0;
        this.logger.log(Level.INFO, logPrefix + "Odczyt paneli dla Zmiana > " + dt.toString());
        try {
            do {
                DataRecord res = this.source.readPanele(dt, panelId);
                isLast = res.getBoolean("CzyOstatnia");
                ValueList3 items = res.getList("Panel");
                for (int i = 0; i < items.size(); i++) {
                    DataRecord item = (DataRecord) items.get(i);
                    panelId = DataUtils.toInt(item.getValue("PanelId"));
                    this.source2.savePanel(item);
                    count++;
                    if (count % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " paneli");
                    }
                    if (isStopRequested()) {
                        return;
                    }
                }
            } while (!isLast);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu paneli, zaimportowano: " + count);
        } catch (Throwable e) {
            throw new Exception("[importPaneli] " + e.getMessage(), e);
        }
    }

    @SneakyThrows
    private void importBatchProfiles() {
        if (isStopRequested()) {
            return;
        }
        this.logger.log(Level.INFO, logPrefix + "Odczyt profili partii");
        try {
            DataRecord res = this.source.readProfilePartii();
            ArrayList items = new ArrayList();
            ValueList3 response = res.getList("ProfilePartii");
            for (int i = 0; i < response.size(); i++) {
                DataRecord item = (DataRecord) response.get(i);
                items.add(new BatchSettings(item));
            }
            // The whole profile list is built before anything is saved, and syncMenuItems receives
            // it in one call. A stop request here saves nothing.
            if (isStopRequested()) {
                return;
            }
            this.source2.syncMenuItems(items);
            this.logger.log(Level.INFO, logPrefix + "Koniec importu profili partii, zaimportowano: " + items.size());
        } catch (Throwable e) {
            throw new Exception("[importProfiliPartii] " + e.getMessage(), e);
        }
    }
}
