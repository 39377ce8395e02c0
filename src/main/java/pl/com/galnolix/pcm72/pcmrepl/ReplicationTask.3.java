package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashSet;
import java.util.logging.Level;
import unnamed.CodeRepository;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.StructValue;
import unnamed.DataRecord;
import unnamed.DataType4;
import unnamed.CalendarDate;
import unnamed.DbException;
import unnamed.FranchiseDataLimit;
import unnamed.DataUtils;
import unnamed.KthParam;
import unnamed.Logger2;
import unnamed.ParamValue;
import unnamed.RecordList;
import unnamed.ResultCursor;

public class ReplicationTask implements Runnable {
    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private RecordList batch = new StructValue(DataType4.STRUCT);
    private RecordList customers = new StructValue(DataType4.STRUCT);
    private int counter2 = 0;
    private Integer lastId = null;
    private String label = null;
    private CalendarDate change = null;
    private CalendarDate centralTime = null;
    private CalendarDate shift = null;
    private CalendarDate interruptedSessionTime = null;
    private boolean batchSupported = false;
    private boolean finished = false;
    private boolean customersSynced = false;
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean fullImport = false;
    private HashSet fullImportShops = new HashSet();
    private boolean importInProgress = false;
    private boolean exportInProgress = false;
    private boolean hadErrors = false;
    private long timeoutMillis = 60000;

    private boolean ediExportEnabled = false;

    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;

    private String logPrefix = "";

    private void importWarehouses() throws Exception {

        if (isStopRequested()) return;

        // Counts the warehouses saved in this run. It drives the progress log every 500 records,
        // at 500, 1000 and so on.
        int batchSizeWarehouses = 0;
        // Paging key: each request asks for warehouses with an id above this value. It starts at
        // 0, so all of them are fetched again.
        int sklepMagId = 0;

        logger.log(Level.INFO, logPrefix + "Odtwarzanie magazynow dla SklepMagId > " + sklepMagId);

        try {

            for (;;) {

                DataRecord sklepMagObject = source.getStoreWarehouses(sklepMagId);
                boolean isLast = sklepMagObject.getBoolean("CzyOstatnia");
                RecordList sklepMagList = sklepMagObject.getList("Magazyny");

                for (int i = 0; i < sklepMagList.size(); i++) {

                    DataRecord sklepMagRecord = (DataRecord) sklepMagList.get(i);
                    // The key moves to the last record's id, so the next page continues after it.
                    // The source has to return records in ascending id order, or records would be
                    // skipped or fetched twice.
                    sklepMagId = DataUtils.toInt(sklepMagRecord.getValue("SklepMagId"));

                    source2.saveStoreWarehouse(sklepMagRecord);

                    batchSizeWarehouses++;

                    if (batchSizeWarehouses % 500 == 0) {

                        logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeWarehouses) + " magazynow");
                    }

                    if (isStopRequested()) return;

                }

                // The loop ends only on the CzyOstatnia flag. An empty page that lacks the flag
                // would request the same id forever.
                if (isLast) break;

            }

            logger.log(Level.INFO, logPrefix + "Koniec odtwarzania magazynow, zaimportowano: " + Integer.toString(batchSizeWarehouses));

        } catch (Throwable err) {
            throw new Exception("[importSklepMagazyny] " + err.getMessage(), err);
        }

    }

    private void importCashRegisters() throws Exception {

        if (isStopRequested()) return;

        int batchSizeCashRegisters = 0;
        int sklepKasaId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie kas dla SklepKasaId > " + sklepKasaId);

        try {

            for (;;) {

                DataRecord sklepKasyObject = this.source.getStoreCashRegisters(sklepKasaId);
                boolean isLast = sklepKasyObject.getBoolean("CzyOstatnia");
                RecordList sklepKasyList = sklepKasyObject.getList("Kasy");

                for (int i = 0; i < sklepKasyList.size(); i++) {

                    DataRecord sklepKasaRecord = (DataRecord) sklepKasyList.get(i);
                    sklepKasaId = DataUtils.toInt(sklepKasaRecord.getValue("SklepKasaId"));
                    this.source2.saveStoreCashRegister(sklepKasaRecord);

                    batchSizeCashRegisters++;

                    if (batchSizeCashRegisters % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeCashRegisters) + " kas");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania kas, zaimportowano: " + Integer.toString(batchSizeCashRegisters));

        } catch (Throwable err) {
            throw new Exception("[importSklepKasy] " + err.getMessage(), err);
        }

    }

    /**
     * Reads goods pages from the remote source into the local store. With incremental false,
     * paging starts after the highest local SklepTowId and every record is saved. With incremental
     * true, paging starts from 0: records above the old local maximum are saved, and the ones at
     * or below it are only checked against local data.
     */
    private void importGoods(boolean incremental) throws Exception {

        if (isStopRequested()) return;

        int batchSizeGoods = 0;
        Integer maxSklepTowId = this.source2.getMaxStoreGoodsId();
        // A null maximum means no local goods yet, so paging begins after id 0.
        int sklepTowId3 = maxSklepTowId == null ? 0 : maxSklepTowId;
        // The names read inverted: the incremental pass restarts at 0, so it can check existing
        // goods, and the non-incremental pass resumes after the local maximum. Example: with a
        // local maximum of 1200, incremental asks for ids above 0 and saves only ids above 1200;
        // non-incremental asks for ids above 1200.
        int sklepTowId = incremental ? 0 : sklepTowId3;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie towarow dla SklepTowId > " + sklepTowId);

        try {

            for (;;) {

                DataRecord sklepTowaryObject = this.source.getStoreGoods(sklepTowId);
                boolean isLast = sklepTowaryObject.getBoolean("CzyOstatnia");
                RecordList sklepTowaryList = sklepTowaryObject.getList("Towary");

                for (int i = 0; i < sklepTowaryList.size(); i++) {

                    DataRecord sklepTowarRecord = (DataRecord) sklepTowaryList.get(i);
                    sklepTowId = DataUtils.toInt(sklepTowarRecord.getValue("SklepTowId"));

                    if (incremental) {

                        // sklepTowId3 stays fixed at the local maximum read before the loop, so
                        // goods saved during this pass never move the boundary.
                        if (sklepTowId > sklepTowId3) {

                            this.source2.saveStoreGoods(sklepTowarRecord);

                        } else {

                            // already present locally: only verify that the CKU matches
                            String cku = sklepTowarRecord.getString("Cku");

                            // An empty Cku skips the check, so a record with no code never stops
                            // the import.
                            if (cku.length() > 0) {

                                CodeRepository item = this.source2.getGoodsById(sklepTowId);

                                if (item != null) {

                                    // The comparison ignores case, so "abc1" and "ABC1" count as
                                    // equal. Any other mismatch throws and aborts the whole goods
                                    // import, because it is wrapped by the catch below.
                                    if (item.getCku().compareToIgnoreCase(cku) != 0) {
                                        throw new Exception("Wykryto niespojnosc danych towarow, w SklepTowar towar o TowId=" + Integer.toString(sklepTowId) + " ma CKU=" + cku + ", a na sklepie ma CKU=" + item.getCku());
                                    }

                                }

                            }

                        }

                    } else {

                        this.source2.saveStoreGoods(sklepTowarRecord);

                    }

                    batchSizeGoods++;

                    if (batchSizeGoods % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeGoods) + " towarow");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania towarow, zaimportowano: " + Integer.toString(batchSizeGoods));

        } catch (Throwable err) {
            throw new Exception("[importSklepTowarow] " + err.getMessage(), err);
        }

    }

    private void importCurrencies2() throws Exception {

        if (isStopRequested()) return;

        int batchSizeCurrencies = 0;
        int sklepWalId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie walut dla SklepWalId > " + sklepWalId);

        try {

            for (;;) {

                DataRecord sklepWalutyObject = this.source.getStoreCurrencies(sklepWalId);
                boolean isLast = sklepWalutyObject.getBoolean("CzyOstatnia");
                RecordList sklepWalutyList = sklepWalutyObject.getList("Waluty");

                for (int i = 0; i < sklepWalutyList.size(); i++) {

                    DataRecord sklepWalutaRecord = (DataRecord) sklepWalutyList.get(i);
                    sklepWalId = DataUtils.toInt(sklepWalutaRecord.getValue("SklepWalId"));
                    this.source2.saveStoreCurrency(sklepWalutaRecord);

                    batchSizeCurrencies++;

                    if (batchSizeCurrencies % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeCurrencies) + " walut");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania walut, zaimportowano: " + Integer.toString(batchSizeCurrencies));

        } catch (Throwable err) {
            throw new Exception("[importSklepWaluty] " + err.getMessage(), err);
        }

    }

    private void importRules() throws Exception {

        if (isStopRequested()) return;

        int batchSizeRules = 0;

        Integer maxSklepRegulaId = this.source2.getMaxStoreRuleId();
        // Rules resume after the highest local rule id, so only new rules are fetched. A null
        // maximum means a start from 0.
        int sklepRegulaId2 = maxSklepRegulaId == null ? 0 : maxSklepRegulaId;

        int sklepRegulaId = sklepRegulaId2;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie regul dla SklepRegulaId > " + sklepRegulaId);

        try {

            for (;;) {

                DataRecord sklepRegulyObject = this.source.getStoreRules(sklepRegulaId);
                boolean isLast = sklepRegulyObject.getBoolean("CzyOstatnia");
                RecordList sklepRegulyList = sklepRegulyObject.getList("Reguly");

                for (int i = 0; i < sklepRegulyList.size(); i++) {

                    DataRecord regulaRecord = (DataRecord) sklepRegulyList.get(i);
                    sklepRegulaId = DataUtils.toInt(regulaRecord.getValue("SklepRegulaId"));
                    this.source2.saveStoreRule(regulaRecord);

                    batchSizeRules++;

                    if (batchSizeRules % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeRules) + " regul");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania regul, zaimportowano: " + Integer.toString(batchSizeRules));

        } catch (Throwable err) {
            throw new Exception("[importSklepRegula] " + err.getMessage(), err);
        }

    }

    private void importRoles() throws Exception {

        if (isStopRequested()) return;

        int batchSizeRoles = 0;
        int sklepRolaId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie rol dla SklepRolaId > " + sklepRolaId);

        try {

            for (;;) {

                DataRecord sklepRoleObject = this.source.getStoreRoles(sklepRolaId);
                boolean isLast = sklepRoleObject.getBoolean("CzyOstatnia");
                RecordList sklepRoleList = sklepRoleObject.getList("SklepRola");

                for (int i = 0; i < sklepRoleList.size(); i++) {

                    DataRecord sklepRolaRecord = (DataRecord) sklepRoleList.get(i);
                    sklepRolaId = DataUtils.toInt(sklepRolaRecord.getValue("SklepRolaId"));
                    this.source2.saveStoreRole(sklepRolaRecord);

                    batchSizeRoles++;

                    if (batchSizeRoles % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeRoles) + " rol");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania rol, zaimportowano: " + Integer.toString(batchSizeRoles));

        } catch (Throwable err) {
            throw new Exception("[importSklepRole] " + err.getMessage(), err);
        }

    }

    private void importUsers() throws Exception {

        if (isStopRequested()) return;

        int batchSizeUsers = 0;
        int sklepUzId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie uzytkownikow dla SklepUzId > " + sklepUzId);

        try {

            for (;;) {

                DataRecord sklepUzytkownicyObject = this.source.getStoreUsers(sklepUzId);
                boolean isLast = sklepUzytkownicyObject.getBoolean("CzyOstatnia");
                RecordList sklepUzytkownicyList = sklepUzytkownicyObject.getList("SklepUzytkownicy");

                for (int i = 0; i < sklepUzytkownicyList.size(); i++) {

                    DataRecord sklepUzytkownikRecord = (DataRecord) sklepUzytkownicyList.get(i);
                    sklepUzId = DataUtils.toInt(sklepUzytkownikRecord.getValue("SklepUzId"));
                    this.source2.saveStoreUser(sklepUzytkownikRecord);

                    batchSizeUsers++;

                    if (batchSizeUsers % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeUsers) + " uzytkownikow");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania uzytkownikow, zaimportowano: " + Integer.toString(batchSizeUsers));

        } catch (Throwable err) {
            throw new Exception("[importSklepUzytkownicy] " + err.getMessage(), err);
        }

    }

    private void importStorePersonTypes() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        int sklepTypOsId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie TypOs dla SklepTypOsId > " + sklepTypOsId);

        try {

            for (;;) {

                DataRecord sklepTypOsObject = this.source.getStorePersonTypes(sklepTypOsId);
                boolean isLast = sklepTypOsObject.getBoolean("CzyOstatnia");
                RecordList sklepTypOsList = sklepTypOsObject.getList("SklepTypOs");

                for (int i = 0; i < sklepTypOsList.size(); i++) {

                    DataRecord sklepTypOsRecord = (DataRecord) sklepTypOsList.get(i);
                    sklepTypOsId = DataUtils.toInt(sklepTypOsRecord.getValue("SklepTypOsId"));
                    this.source2.saveStorePersonType(sklepTypOsRecord);

                    batchSize++;

                    if (batchSize % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSize) + " TypOs");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania TypOs, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importSklepTypOs] " + err.getMessage(), err);
        }

    }

    private void importShiftPersonTypes() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        int typOsId = 0;
        // The shift must be set before this runs, because it is dereferenced for the log line
        // without a null check.
        CalendarDate shift = this.shift;

        this.logger.log(Level.INFO, logPrefix + "Odczyt TypOs dla Zmiana > " + shift.toString());

        try {

            for (;;) {

                DataRecord bufferOut = this.source.getPersonTypes(shift, typOsId);
                // Paging is the same as in the store imports, but it is limited to records changed
                // after the shift time.
                boolean isLast = bufferOut.getBoolean("CzyOstatnia");
                RecordList bufferList = bufferOut.getList("TypOs");

                for (int i = 0; i < bufferList.size(); i++) {

                    DataRecord bufferRecord = (DataRecord) bufferList.get(i);
                    typOsId = DataUtils.toInt(bufferRecord.getValue("TypOsId"));

                    this.source2.savePersonType(bufferRecord);

                    batchSize++;

                    if (batchSize % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " TypOs");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec importu TypOs, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importTypOs] " + err.getMessage(), err);
        }

    }

    private void saveShiftPersonTypes() throws DataExchangeException2, DbException {

        if (isStopRequested()) return;

        int batchSize = 0;
        // A full import sends everything changed since the shift time; otherwise it sends only
        // what changed since the last change time.
        CalendarDate myTime = this.fullImport ? this.shift : this.change;

        ResultCursor cursor = this.source2.getChangedPersonTypes(myTime);

        try {

            while (cursor.next()) {

                DataRecord record = cursor.getRecord();

                this.source.sendPersonType(record);

                batchSize++;

                if (isStopRequested()) return;

            }

            this.logger.log(Level.INFO, logPrefix + "Zapisano TypOs: " + Integer.toString(batchSize));

        } finally {
            // The cursor is closed in finally, so an early return on a stop request or a send
            // failure still releases it.
            cursor.close();
        }
    }

    private void importKthParams() throws Exception {

        if (isStopRequested()) return;

        if (!KthParam.isTableExists() || !ParamValue.isParamsEnabled()) return;
        if (!KthParam.isCentrLinked() || !ParamValue.isCentralIdEnabled()) return;

        int batchSize = 0;
        int kthParId = 0;
        CalendarDate shift = this.shift;

        this.logger.log(Level.INFO, logPrefix + "Odczyt KthParam dla Zmiana > " + shift.toString());

        try {

            this.source2.beginKthParamImport();

            boolean noChanges;

            for (;;) {

                DataRecord bufferOut = this.source.getKthParams(shift, kthParId);
                boolean isLast = bufferOut.getBoolean("CzyOstatnia");
                // BrakZmian on any page ends the loop. The list on that page is not read, even if
                // isLast is false.
                noChanges = bufferOut.getBoolean("BrakZmian");

                if (!noChanges) {

                    RecordList bufferList = bufferOut.getList("KthParam");

                    for (int i = 0; i < bufferList.size(); i++) {

                        DataRecord bufferRecord = (DataRecord) bufferList.get(i);
                        kthParId = DataUtils.toInt(bufferRecord.getValue("KthParId"));

                        this.source2.saveKthParam(bufferRecord);

                        batchSize++;

                        if (batchSize % 500 == 0) {
                            this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " KthParam");
                        }

                        if (isStopRequested()) return;

                    }

                }

                if (isLast || noChanges) break;

            }

            // endKthParamImport runs only when the last page fetched carried changes. A run with
            // no changes at all, or one that ends on a BrakZmian page, calls begin without end. A
            // stop request also returns before end is called.
            if (!noChanges) {
                this.source2.endKthParamImport();
            }

            this.logger.log(Level.INFO, logPrefix + "Koniec importu KthParam, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importKthParam] " + err.getMessage(), err);
        }

    }

    private void importStoreConsents() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        int sklepZgId = 0;

        this.logger.log(Level.INFO, logPrefix + "Odtwarzanie Zgoda dla SklepZgId > " + sklepZgId);

        try {

            for (;;) {

                DataRecord sklepZgodyObject = this.source.getStoreConsents(sklepZgId);
                boolean isLast = sklepZgodyObject.getBoolean("CzyOstatnia");
                RecordList sklepZgodyList = sklepZgodyObject.getList("SklepZgoda");

                for (int i = 0; i < sklepZgodyList.size(); i++) {

                    DataRecord sklepZgodaRecord = (DataRecord) sklepZgodyList.get(i);
                    sklepZgId = DataUtils.toInt(sklepZgodaRecord.getValue("SklepZgId"));
                    this.source2.saveStoreConsent(sklepZgodaRecord);

                    batchSize++;

                    if (batchSize % 500 == 0) {

                        this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSize) + " Zgoda");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Zgoda, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importSklepZgoda] " + err.getMessage(), err);
        }

    }

    private void importShiftConsents() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        int zgId = 0;
        CalendarDate shift = this.shift;

        this.logger.log(Level.INFO, logPrefix + "Odczyt Zgoda dla Zmiana > " + shift.toString());

        try {

            for (;;) {

                DataRecord bufferOut = this.source.getConsents(shift, zgId);
                boolean isLast = bufferOut.getBoolean("CzyOstatnia");
                RecordList bufferList = bufferOut.getList("Zgoda");

                for (int i = 0; i < bufferList.size(); i++) {

                    DataRecord bufferRecord = (DataRecord) bufferList.get(i);
                    zgId = DataUtils.toInt(bufferRecord.getValue("ZgId"));

                    this.source2.saveConsent(bufferRecord);

                    batchSize++;

                    if (batchSize % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " Zgoda");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec importu Zgoda, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importZgoda] " + err.getMessage(), err);
        }

    }

    private void saveShiftConsents() throws DataExchangeException2, DbException {

        if (isStopRequested()) return;

        int batchSize = 0;
        CalendarDate myTime = this.fullImport ? this.shift : this.change;

        ResultCursor cursor = this.source2.getChangedConsents(myTime);

        try {

            while (cursor.next()) {

                DataRecord record = cursor.getRecord();
                this.source.sendConsent(record);

                batchSize++;

                if (isStopRequested()) return;

            }

            this.logger.log(Level.INFO, logPrefix + "Zapisano Zgoda: " + Integer.toString(batchSize));

        } finally {
            cursor.close();
        }
    }

    private void importConsentStates() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        int stanKontrId = 0;
        int stanZgId = 0;
        CalendarDate shift = this.shift;

        this.logger.log(Level.INFO, logPrefix + "Odczyt StanZgody dla Zmiana > " + shift.toString());

        try {

            for (;;) {

                // Paging for consent states is keyed on the pair (KontrId, ZgId), taken from the
                // last record received, so the source must return records ordered by that pair.
                DataRecord bufferOut = this.source.getConsentStates(shift, stanKontrId, stanZgId);
                boolean isLast = bufferOut.getBoolean("CzyOstatnia");
                RecordList bufferList = bufferOut.getList("StanZgody");

                for (int i = 0; i < bufferList.size(); i++) {

                    DataRecord bufferRecord = (DataRecord) bufferList.get(i);
                    // Both keys are taken from every record, so after a page they always hold the
                    // last record's pair.
                    stanZgId = DataUtils.toInt(bufferRecord.getValue("ZgId"));
                    stanKontrId = DataUtils.toInt(bufferRecord.getValue("KontrId"));

                    this.source2.saveConsentState(bufferRecord);

                    batchSize++;

                    if (batchSize % 500 == 0) {
                        this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " StanZgody");
                    }

                    if (isStopRequested()) return;

                }

                if (isLast) break;

            }

            this.logger.log(Level.INFO, logPrefix + "Koniec importu StanZgody, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importZgoda] " + err.getMessage(), err);
        }

    }

    private void importCodeDefinitions() throws Exception {

        if (isStopRequested()) return;

        int batchSize = 0;
        CalendarDate shift = this.shift;

        this.logger.log(Level.INFO, logPrefix + "Odczyt DefinicjaKodu dla Zmiana > " + shift.toString());

        try {

            // Code definitions come in a single response with no paging, so CzyOstatnia is not
            // read here.
            DataRecord bufferOut = this.source.getCodeDefinitions(shift);
            RecordList bufferList = bufferOut.getList("DefinicjaKodu");

            for (int i = 0; i < bufferList.size(); i++) {

                DataRecord bufferRecord = (DataRecord) bufferList.get(i);
                this.source2.saveCodeDefinition(bufferRecord);

                batchSize++;

                if (batchSize % 500 == 0) {
                    this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " DefinicjaKodu");
                }

                if (isStopRequested()) return;

            }

            // Finishing runs only after the whole list is saved. A stop request returns earlier
            // and skips it.
            this.source2.finishCodeDefinitionImport();
            this.logger.log(Level.INFO, logPrefix + "Koniec importu DefinicjaKodu, zaimportowano: " + Integer.toString(batchSize));

        } catch (Throwable err) {
            throw new Exception("[importDefinicjaKodu] " + err.getMessage(), err);
        }

    }

    private void saveCodeDefinitions() throws DataExchangeException2, DbException {

        if (isStopRequested()) return;

        int batchSize = 0;
        CalendarDate myTime = this.fullImport ? this.shift : this.change;

        // The whole changed list is loaded into memory before sending, unlike the cursor-based
        // senders.
        RecordList records = this.source2.getChangedCodeDefinitions(myTime).getList("DefinicjaKodu");

        int i = 0;

        while (i < records.size()) {

            DataRecord record = (DataRecord) records.get(i);
            this.source.sendCodeDefinition(record);

            batchSize++;

            if (isStopRequested()) return;

            i++;

        }

        this.logger.log(Level.INFO, logPrefix + "Zapisano DefinicjaKodu: " + Integer.toString(batchSize));

    }

}
