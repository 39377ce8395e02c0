package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.logging.Level;
import unnamed.CalendarDate;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataStruct;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DocTypeReplication;
import unnamed.FieldAccessor;
import unnamed.FranchiseDataLimit;
import unnamed.IniFile;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.Shop;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;

/**
 * Runs one replication pass from the shop to the centre, sending prices, excise groups and
 * documents.
 */
public class ReplicationTask implements Runnable {

    private Logger2 logger = null;
    private PcmReplClient source = null;
    private ProductReplicator source2 = null;
    private ValueList3 batch = new DataStruct(DataType4.STRUCT);
    private ValueList3 customersedits = new DataStruct(DataType4.STRUCT);
    private IniFile iniFile = new IniFile();
    private DocTypeReplication docTypeFilter = null;
    private Shop batch2 = null;
    private int counter2 = 0;
    private Integer lastId = null;
    private String serialNo = null;
    private CalendarDate fromDate2 = null;
    private CalendarDate dateFrom = null;
    private CalendarDate dateTo = null;
    private CalendarDate dateFromStoreImport = null;
    private CalendarDate sessionCommitTime = null;
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean fullExport = false;
    private boolean mHadErrors = false;
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private CalendarDate referenceDate = null;
    private CalendarDate commitTime = null;
    private String logPrefix = "";
    private boolean forceFranchiseImport = false;
    private ArrayList sklepy = new ArrayList<>();

    private void exportTowar() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int result = 0;
        CalendarDate change = dateFrom;
        // A full export starts from the store-import date instead of the last change date.
        if (fullExport) {
            change = dateFromStoreImport;
        }
        Object[] batch = source2.getGoodsPriceChanges(change, importMode);
        logger.log(Level.INFO, logPrefix + "Eksport towarów (tylko ceny) dla Zmiana > " + change.toString() + ", do wysłania = " + batch[0].toString());
        RefreshableView objP_Data = (RefreshableView) batch[1];
        try {
            DataStruct c = new DataStruct(DataType4.STRUCT);
            do {
                if (objP_Data.isReady()) {
                    c.add(objP_Data.getModel());
                    // Rows are sent in batches of 50, and result counts every row read. A stop
                    // request returns without sending the partial batch, but the finally block
                    // still refreshes the view.
                    if (c.size() >= 50) {
                        source.sendTowarZeSklepuTylkoCeny(c);
                        c = new DataStruct(DataType4.STRUCT);
                    }
                    result++;
                    // Progress is logged every 500 rows.
                    if (result % 500 == 0) {
                        logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + result + " towarów");
                    }
                } else {
                    break;
                }
                if (isStopRequested()) {
                    return;
                }
            } while (true);
            if (c.size() > 0) {
                source.sendTowarZeSklepuTylkoCeny(c);
                c = new DataStruct(DataType4.STRUCT);
            }
        } finally {
            objP_Data.refresh();
        }
        logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + result);
    }

    private void exportGrupaAkcyzowa() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        int result = 0;
        CalendarDate change = dateFrom;
        if (fullExport) {
            change = dateFromStoreImport;
        }
        Object[] batch = source2.getExciseGroups(change);
        logger.log(Level.INFO, logPrefix + "Eksport grup akcyzowych dla Zmiana > " + change.toString() + ", do wyslania = " + batch[0].toString());
        RefreshableView objP_Data = (RefreshableView) batch[1];
        try {
            DataStruct c = new DataStruct(DataType4.STRUCT);
            do {
                if (objP_Data.isReady()) {
                    c.add(objP_Data.getModel());
                    // Same batching as for goods: 50 rows per call, with the remainder sent after
                    // the loop.
                    if (c.size() >= 50) {
                        source.sendGrupaAkcyzowaZeSklepu(c);
                        c = new DataStruct(DataType4.STRUCT);
                    }
                    result++;
                    if (result % 500 == 0) {
                        logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + result + " grup");
                    }
                } else {
                    break;
                }
                if (isStopRequested()) {
                    return;
                }
            } while (true);
            if (c.size() > 0) {
                source.sendGrupaAkcyzowaZeSklepu(c);
                c = new DataStruct(DataType4.STRUCT);
            }
        } finally {
            objP_Data.refresh();
        }
        logger.log(Level.INFO, logPrefix + "Wyslano grup: " + result);
    }

    /**
     * Sends one document to the centre. In header-only mode it sends just the header; otherwise it
     * sends the header, the positions in batches and an end record. The result says whether the
     * document was saved, whether it should be retried after a linked document, or which error
     * occurred.
     */
    private DocResult saveDokument(int dokId, boolean recordOnly, boolean checkOnly) {
        DocResult docResult = new DocResult(this);
        RefreshableView pozDok = null;
        int pozDokCounter = 0;
        try {
            FieldAccessor objD_Data = source2.loadDocument(dokId, importMode, lastId, checkOnly, commitTime);
            if (recordOnly) {
                // only the document header is sent, marked as inactive
                StructValue rec2 = new StructValue();
                rec2.set("DokId", objD_Data.getInteger("DokId"));
                rec2.set("TypDok", objD_Data.getInteger("TypDok"));
                rec2.set("UzId", objD_Data.getInteger("UzId"));
                rec2.set("MagId", objD_Data.getInteger("MagId"));
                rec2.set("KolejnyWDniu", objD_Data.getInteger("KolejnyWDniu"));
                rec2.set("NrDok", objD_Data.getString("NrDok"));
                rec2.set("Aktywny", Integer.valueOf(0));
                rec2.set("Data", objD_Data.getDatetime("Data"));
                rec2.set("DataDod", objD_Data.getDatetime("DataDod"));
                rec2.set("DataPom", objD_Data.getDatetime("DataPom"));
                if (objD_Data.isNull("SklepId")) {
                    rec2.set("SklepId", objD_Data.getInteger("SklepId"));
                }
                FieldAccessor result = source.sendDokumentZeSklepu(rec2);
                // A linkage error from the centre names the missing settled or preceding document.
                // The document is then reported as not saved and marked for retry, and the end
                // record is not sent.
                if ((result.isNull("BladRozlicza")) && (result.getBoolean("BladRozlicza"))) {
                    if (result.getObject("RozliczaRozliczanyDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.settledDokId = result.getInteger("RozliczaRozliczanyDokId");
                        return docResult;
                    }
                }
                if ((result.isNull("BladZaleznosc")) && (result.getBoolean("BladZaleznosc"))) {
                    if (result.getObject("ZaleznoscPoprzedniDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.previousDokId = result.getInteger("ZaleznoscPoprzedniDokId");
                        return docResult;
                    }
                }
            } else {
                FieldAccessor result = source.sendDokumentZeSklepu(objD_Data);
                if ((result.isNull("BladRozlicza")) && (result.getBoolean("BladRozlicza"))) {
                    if (result.getObject("RozliczaRozliczanyDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.settledDokId = result.getInteger("RozliczaRozliczanyDokId");
                        return docResult;
                    }
                }
                if ((result.isNull("BladZaleznosc")) && (result.getBoolean("BladZaleznosc"))) {
                    if (result.getObject("ZaleznoscPoprzedniDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.previousDokId = result.getInteger("ZaleznoscPoprzedniDokId");
                        return docResult;
                    }
                }
                pozDok = source2.loadDocumentPositions(dokId, importMode);
                DataStruct c = new DataStruct(DataType4.STRUCT);
                while (pozDok.isReady()) {
                    c.add(pozDok.getModel());
                    // Positions go out in batches of 250. Each batch carries SklepId under the
                    // same condition used for the header.
                    if (c.size() >= 250) {
                        StructValue rec = new StructValue();
                        rec.set("PozDokTab", c);
                        if (objD_Data.isNull("SklepId")) {
                            rec.set("SklepId", objD_Data.getInteger("SklepId"));
                        }
                        source.sendPozDokZeSklepu(rec);
                        c = new DataStruct(DataType4.STRUCT);
                    }
                    pozDokCounter++;
                    if (pozDokCounter % 500 == 0) {
                        logger.log(Level.INFO, logPrefix + "   PozDok: " + pozDokCounter);
                    }
                }
                // Sends the last, partial batch. With 600 positions, the calls carry 250, 250 and
                // 100.
                if (c.size() > 0) {
                    StructValue rec = new StructValue();
                    rec.set("PozDokTab", c);
                    if (objD_Data.isNull("SklepId")) {
                        rec.set("SklepId", objD_Data.getInteger("SklepId"));
                    }
                    source.sendPozDokZeSklepu(rec);
                    c = new DataStruct(DataType4.STRUCT);
                }
                pozDok.refresh();
            }
            // After a normal refresh the view is cleared so the finally block does not refresh it
            // a second time. In header-only mode it was never opened.
            pozDok = null;
            StructValue rec2 = new StructValue();

            if (objD_Data.isNull("SklepId")) {
                rec2.set("SklepId", objD_Data.getInteger("SklepId"));
            }
            rec2.set("DokId", Integer.valueOf(dokId));
            rec2.set("Aktywny", objD_Data.getInteger("Aktywny"));
            rec2.set("Opcja3", objD_Data.getInteger("Opcja3"));
            rec2.set("TypDok", objD_Data.getInteger("TypDok"));

            // CentrWalId is passed on only for full sends and only when the local value is
            // present.
            if ((recordOnly == false) && (objD_Data.isNull("CentrWalId"))) {
                if (objD_Data.getObject("CentrWalId") != null) {
                    rec2.set("CentrWalId", Integer.valueOf(DataUtils.toInt(objD_Data.getObject("CentrWalId"))));
                }
            }

            // The end record closes the document in both modes. It carries Aktywny and TypDok from
            // the local record.
            source.sendKoniecDokZeSklepu(rec2);
            logger.log(Level.INFO, logPrefix + "Zapisano dokument: DokId = " + dokId + ", pozycji: " + pozDokCounter);
            docResult.saved = true;
            return docResult;
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Błąd podczas zapisu dokumentu: DokId = " + dokId, e);
            docResult.saved = false;
            docResult.retry = false;
            docResult.error = e;
            return docResult;
        } finally {
            if (pozDok != null) {
                pozDok.refresh();
            }
        }
    }

    /**
     * Sends every document in the view, postponing those whose linked documents the centre lacks,
     * then resends the postponed ones. The view is always refreshed on exit.
     */
    private void saveDokuments(RefreshableView objD_DaneAll, Integer count, boolean checkOnly) {
        try {
            int result = 0;
            int errors = 0;
            FieldAccessor objD_Data = null;
            int dokId = 0;
            int centrDokId = 0;
            String Nr = null;
            Integer typDok = null;
            int ilPoz = 0;
            boolean duplikacjaDokumentu = false;
            // Reset per run, so the flag reflects only the documents in this view.
            mHadErrors = false;
            // entries {DokId, TypDok} of documents to be sent again after their linked documents
            ArrayList dokToRetry = new ArrayList<>();
            try {
                do {
                    if (objD_DaneAll.isReady()) {
                        objD_Data = objD_DaneAll.getModel();
                        dokId = DataUtils.toInt(objD_Data.getObject("DokId"));
                        centrDokId = 0;
                        if (objD_Data.getObject("CentrDokId") != null) {
                            centrDokId = DataUtils.toInt(objD_Data.getObject("CentrDokId"));
                        }
                        Nr = objD_Data.getString("NrDok");
                        ilPoz = DataUtils.asInt(objD_Data.getObject("IloscPoz"));
                        typDok = objD_Data.getInteger("TypDok");
                        boolean docTypeEnable = true;
                        duplikacjaDokumentu = false;
                        if (docTypeFilter != null) {
                            if (docTypeFilter.isReplicationEnabled() == true) {
                                docTypeEnable = docTypeFilter.isTypeEnabled(typDok.intValue());
                            }
                        }
                        // The position shown as "result + 1" counts saved documents only, so it
                        // lags behind the row index when rows are skipped or postponed.
                        String docName = "Wysylanie dokumentu (" + Integer.toString(result + 1) + " z " + count.toString() + ") : DokId = " + dokId + ", NrDok = " + Nr;
                        if (importMode == FranchiseDataLimit.Nie) {
                            docName += ", Ilosc pozycji = " + ilPoz;
                        }
                        if (docTypeEnable == false) {
                            docName += " , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
                        }
                        // A negative CentrDokId marks a document imported from the centre. It is
                        // skipped entirely and not counted in result.
                        if (centrDokId < 0) {
                            docName += " , pominiety poniewaz dokument jest zaimportowany z centrali";
                            duplikacjaDokumentu = true;
                        }
                        logger.log(Level.INFO, logPrefix + docName);
                        if (duplikacjaDokumentu == false) {
                            // A document whose type is disabled is still sent, but only as a
                            // header with Aktywny = 0 and no positions.
                            DocResult docResult = saveDokument(dokId, !docTypeEnable, checkOnly);
                            if (docResult.saved) {
                                result++;
                            } else {
                                if (docResult.retry) {
                                    if (docResult.previousDokId != null) {
                                        // The linked document is queued ahead of the document that
                                        // needs it, so within the same pass it gets a chance to be
                                        // saved first. Its type is null, so the type filter never
                                        // turns it into a header-only send.
                                        dokToRetry.add(new Integer[] { docResult.previousDokId, null });
                                    }
                                    if (docResult.settledDokId != null) {
                                        dokToRetry.add(new Integer[] { docResult.settledDokId, null });
                                    }
                                    // The dependent document keeps its TypDok so the type filter
                                    // is applied again on resend.
                                    dokToRetry.add(new Integer[] { dokId, typDok });
                                } else {
                                    if (docResult.error != null) {
                                        // A failure that is not a retry aborts the whole run. The
                                        // finally block still refreshes the view, and rethrow
                                        // propagates the error to the caller.
                                        throw new Exception(docResult.error.getMessage(), docResult.error);
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                    if (isStopRequested()) {
                        return;
                    }
                    // result only grows on a successful save. While it sits on a multiple of 100,
                    // including 0, checkAktywny runs on every row, skipped rows too.
                    if (result % 100 == 0) {
                        checkAktywny();
                    }
                } while (true);
                // resend postponed documents until a pass makes no progress
                int errorCount = dokToRetry.size();
                // Postponed documents are resent in passes until a pass saves none of them. Each
                // pass walks the whole list, and a saved entry is removed in place. For example, 5
                // postponed entries where the first pass saves 3 leave 2; if the next pass saves
                // neither, mHadErrors is set and those 2 are reported as errors.
                while (dokToRetry.size() > 0) {
                    for (int i = 0; i < dokToRetry.size(); i++) {
                        Integer[] retry = (Integer[]) dokToRetry.get(i);

                        boolean docTypeEnable = true;
                        if (docTypeFilter != null) {
                            if (docTypeFilter.isReplicationEnabled() == true && retry[1] != null) {
                                docTypeEnable = docTypeFilter.isTypeEnabled(retry[1].intValue());
                            }
                        }
                        String docName = "Wysylanie dokumentu: DokId = " + retry[0] + " - ponowna wysylka";
                        if (docTypeEnable == false) {
                            docName += " , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
                        }
                        logger.log(Level.INFO, logPrefix + docName);
                        // Only the saved flag is used on a resend. A document that fails again,
                        // whether it asks for a retry or raises an error, just stays in the list,
                        // and any new linked DokId it reports is not queued.
                        if (saveDokument(retry[0].intValue(), !docTypeEnable, checkOnly).saved) {
                            result++;
                            dokToRetry.remove(i);
                            // The index steps back after a removal so the entry that slid into
                            // slot i is not skipped.
                            i--;
                        }
                    }
                    errors = dokToRetry.size();
                    if (errors == errorCount) {
                        mHadErrors = true;
                        break;
                    }
                    errorCount = errors;
                }

                if (mHadErrors == false) {
                    logger.log(Level.INFO, logPrefix + "Ilość wysłanych dokumentów: " + result);
                } else {
                    logger.log(Level.INFO, logPrefix + "Ilość wysłanych dokumentów: " + result + ", w tym błędnych: " + errors);
                    source.sendMessage(true, "Błędy przy eksporcie dokumentów, ilość błędnych dokumentów: " + errors);
                }
            } finally {
                objD_DaneAll.refresh();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void exportDocument() throws DataExchangeException2, SqlParseException {
        // A recorded interrupted-session time switches to emergency mode. In that mode, documents
        // are queried from the last DokId the centre holds, not only by the change date.
        if (sessionCommitTime == null) {
            exportDocumentNormal(false);
        } else {
            exportDocumentAwaryjna(false);
        }
    }

    /**
     * The forced variant covers all shops in emergency mode.
     */
    private void exportDocumentWymus() throws DataExchangeException2, SqlParseException {
        if (sessionCommitTime == null) {
            exportDocumentNormal(true);
        } else {
            exportDocumentAwaryjnaAll(true);
        }
    }

    private void exportDocumentNormal(boolean checkOnly) throws SqlParseException {
        if (isStopRequested()) {
            return;
        }
        // Database time is read before the query, so changes made while sending fall after
        // fromDate2.
        fromDate2 = source2.readDbTime();

        CalendarDate change = dateFrom;

        Object[] batch = source2.queryDocumentsWithCount(change, null, checkOnly, null, commitTime, this.getPropertyDocIds());
        RefreshableView objP_DaneAll = (RefreshableView) batch[1];
        Integer count = (Integer) batch[0];
        mHadErrors = false;
        logger.log(Level.INFO, logPrefix + "Eksport dokumentow wg pola Zmiana > " + change.format2("dd.MM.yyyy HH:mm:ss:SSS") + ", do wyslania = " + count.toString() + (commitTime != null ? ", MinDataDok=" + commitTime.toString() : ""));
        saveDokuments(objP_DaneAll, count, checkOnly);
    }

    private void exportDocumentAwaryjna(boolean checkOnly) throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        fromDate2 = source2.readDbTime();
        CalendarDate change = dateFrom;
        // Only the current shop's last DokId is asked for here. The forced variant takes the
        // minimum over all shops.
        FieldAccessor lastDokId = source.readLastSklepDokId(batch2.getSerialNumber());
        Integer centrDokId = lastDokId.getInteger("LastDokId");
        logger.log(Level.INFO, logPrefix + "Wysylanie dokumentow tryb awaryjny, Zmiana=" + change.toString() + ", DokId>=" + centrDokId.toString() + " CzasPrzerwanejSesji=" + sessionCommitTime.toString() + (commitTime != null ? ", MinDataDok=" + commitTime.toString() : ""));
        Object[] batch = source2.queryDocumentsWithCount(change, centrDokId, checkOnly, sessionCommitTime, commitTime, this.getPropertyDocIds());
        RefreshableView objP_DaneAll = (RefreshableView) batch[1];
        Integer count = (Integer) batch[0];
        mHadErrors = false;
        logger.log(Level.INFO, logPrefix + "Eksport dokumentow tryb awaryjny , do wyslania = " + count.toString());
        saveDokuments(objP_DaneAll, count, checkOnly);
    }

    private void exportDocumentAwaryjnaAll(boolean checkOnly) throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) {
            return;
        }
        fromDate2 = source2.readDbTime();
        CalendarDate change = dateFrom;

        // the lowest last DokId over all shops
        Integer centrDokId = null;
        // The lowest LastDokId over all shops is used, so the emergency query starts early enough
        // to cover every shop.
        for (int i = 0; i < sklepy.size(); i++) {
            Shop shop = (Shop) sklepy.get(i);
            FieldAccessor lastDokId = source.readLastSklepDokId(shop.getSerialNumber());

            Integer centrDokId2 = lastDokId.getInteger("LastDokId");
            if (centrDokId == null) {
                centrDokId = centrDokId2;
            } else if (centrDokId.compareTo(centrDokId2) > 0) {
                centrDokId = centrDokId2;
            }
        }
        logger.log(Level.INFO, logPrefix + "Wysylanie dokumentow tryb awaryjny, Zmiana=" + change.toString() + ", DokId>=" + centrDokId.toString() + ", CzasPrzerwanejSesji=" + sessionCommitTime.toString());
        Object[] batch = source2.queryDocumentsWithCount(change, centrDokId, checkOnly, sessionCommitTime, commitTime, this.getPropertyDocIds());
        RefreshableView objP_DaneAll = (RefreshableView) batch[1];
        Integer count = (Integer) batch[0];
        mHadErrors = false;
        logger.log(Level.INFO, logPrefix + "Eksport dokumentow tryb awaryjny, do wyslania = " + count.toString());
        saveDokuments(objP_DaneAll, count, checkOnly);
    }

    private void fillSklepTowarTable(ValueList3 model) throws DataExchangeException2, SqlParseException {
        logger.log(Level.INFO, logPrefix + "Uzupelniajacy eksport towarow sklepowych (pelne dane), do wyslania = " + model.size());
        int count = 0;
        for (int i = 0; i < model.size(); i++) {
            FieldAccessor rec = (FieldAccessor) model.getItem(i);
            int sklepId = rec.getInteger("SklepId");
            int sklepTowId = rec.getInteger("SklepTowId");
            Object[] result = source2.loadSklepTowar(Integer.valueOf(sklepId), Integer.valueOf(sklepTowId), forceFranchiseImport);
            RefreshableView tempPomArtSpr = (RefreshableView) result[1];
            DataStruct c = new DataStruct(DataType4.STRUCT);
            // All rows for one SklepId/SklepTowId pair are gathered, and they go to the centre in
            // one call per entry.
            while (tempPomArtSpr.isReady()) {
                c.add(tempPomArtSpr.getModel());
                count++;
            }
            tempPomArtSpr.refresh();
            source.saveSklepTowarPelne(c);
        }
        logger.log(Level.INFO, logPrefix + "Uzupelniono towarow sklepowych: " + count);
    }

    /**
     * Shop-document counterpart of saveDokument. It also fills in shop goods the centre reports as
     * missing before resending a batch of positions.
     */
    private DocResult saveSklepDokument(int sklepId, int sklepDokId, boolean _recordOnly) {
        DocResult docResult = new DocResult(this);
        RefreshableView sklepPozDok = null;
        try {
            FieldAccessor rec2 = source2.loadSklepDocument(sklepId, sklepDokId, commitTime);
            if (_recordOnly) {
                StructValue rec3 = new StructValue();
                rec3.set("SklepId", rec2.getInteger("SklepId"));
                rec3.set("SklepDokId", rec2.getInteger("SklepDokId"));
                rec3.set("TypDok", rec2.getInteger("TypDok"));
                rec3.set("SklepUzId", rec2.getInteger("SklepUzId"));
                rec3.set("SklepMagId", rec2.getInteger("SklepMagId"));
                rec3.set("KolejnyWDniu", rec2.getInteger("KolejnyWDniu"));
                rec3.set("NrDok", rec2.getString("NrDok"));
                rec3.set("Aktywny", Integer.valueOf(0));
                rec3.set("Data", rec2.getDatetime("Data"));
                rec3.set("DataDod", rec2.getDatetime("DataDod"));
                rec3.set("DataPom", rec2.getDatetime("DataPom"));
                FieldAccessor rec = source.sendSklepDokumentZeSklepu(rec3);
                if ((rec.isNull("BladRozlicza")) && (rec.getBoolean("BladRozlicza"))) {
                    if (rec.getObject("RozliczaRozliczanyDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("RozliczaRozliczanyDokId"));
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.settledDokId = rec.getInteger("RozliczaRozliczanyDokId");
                        return docResult;
                    }
                }
                if ((rec.isNull("BladZaleznosc")) && (rec.getBoolean("BladZaleznosc"))) {
                    if (rec.getObject("ZaleznoscPoprzedniDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("ZaleznoscPoprzedniDokId"));
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.previousDokId = rec.getInteger("ZaleznoscPoprzedniDokId");
                        return docResult;
                    }
                }
            } else {
                FieldAccessor rec = source.sendSklepDokumentZeSklepu(rec2);
                if ((rec.isNull("BladRozlicza")) && (rec.getBoolean("BladRozlicza"))) {
                    if (rec.getObject("RozliczaRozliczanyDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("RozliczaRozliczanyDokId"));
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.settledDokId = rec.getInteger("RozliczaRozliczanyDokId");
                        return docResult;
                    }
                }
                if ((rec.isNull("BladZaleznosc")) && (rec.getBoolean("BladZaleznosc"))) {
                    if (rec.getObject("ZaleznoscPoprzedniDokId") != null) {
                        logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("ZaleznoscPoprzedniDokId"));
                        docResult.saved = false;
                        docResult.retry = true;
                        docResult.previousDokId = rec.getInteger("ZaleznoscPoprzedniDokId");
                        return docResult;
                    }
                }
                sklepPozDok = source2.loadSklepDocumentPositions(sklepId, sklepDokId);
                DataStruct c = new DataStruct(DataType4.STRUCT);
                int pozDokCounter = 0;
                while (sklepPozDok.isReady()) {
                    c.add(sklepPozDok.getModel());
                    if (c.size() >= 250) {
                        StructValue c2 = new StructValue();
                        c2.set("SklepPozDokTab", c);
                        FieldAccessor rec1 = source.sendSklepPozDokZeSklepu(c2);
                        // goods unknown to the centre are sent in full, then the batch is sent again
                        if ((rec1.isNull("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
                            ValueList3 vl = rec1.getTable("BrakTowId");
                            if (vl.size() > 0) {

                                fillSklepTowarTable(vl);

                                logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu po uzupelnieniu towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
                                c2.set("PowtornaWysylka", Integer.valueOf(1));
                                rec1 = source.sendSklepPozDokZeSklepu(c2);
                                // If goods are still missing after the resend, the document is
                                // flagged locally and sending goes on with the next batch rather
                                // than failing.
                                if ((rec1.isNull("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
                                    logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu nie uzupelnilo towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
                                    source2.flagMissingGoods(sklepId, sklepDokId);
                                }
                            }
                        }
                        c = new DataStruct(DataType4.STRUCT);
                    }
                    pozDokCounter++;
                    if (pozDokCounter % 500 == 0) {
                        logger.log(Level.INFO, logPrefix + "   PozDok: " + pozDokCounter);
                    }
                }

                if (c.size() > 0) {
                    StructValue c2 = new StructValue();
                    c2.set("SklepPozDokTab", c);
                    FieldAccessor rec1 = source.sendSklepPozDokZeSklepu(c2);
                    if ((rec1.isNull("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
                        ValueList3 vl = rec1.getTable("BrakTowId");
                        if (vl.size() > 0) {
                            fillSklepTowarTable(vl);

                            logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu po uzupelnieniu towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
                            c2.set("PowtornaWysylka", Integer.valueOf(1));
                            rec1 = source.sendSklepPozDokZeSklepu(c2);
                            if ((rec1.isNull("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
                                logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu nie uzupelnilo towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
                                source2.flagMissingGoods(sklepId, sklepDokId);
                            }

                        }
                    }
                    c = new DataStruct(DataType4.STRUCT);
                }
                sklepPozDok.refresh();
                // Cleared after refresh so the finally block does not refresh the view a second
                // time.
                sklepPozDok = null;
            }
            StructValue rec3 = new StructValue();

            rec3.set("SklepId", Integer.valueOf(sklepId));
            rec3.set("SklepDokId", Integer.valueOf(sklepDokId));
            rec3.set("Aktywny", rec2.getInteger("Aktywny"));
            rec3.set("TypDok", rec2.getInteger("TypDok"));
            if ((_recordOnly == false) && (rec2.isNull("CentrWalId"))) {
                if (rec2.getObject("CentrWalId") != null) {
                    rec3.set("CentrWalId", Integer.valueOf(DataUtils.toInt(rec2.getObject("CentrWalId"))));
                }
            }
            source.sendSklepKoniecDokZeSklepu(rec3);

            logger.log(Level.INFO, logPrefix + "Zapisano sklep dokument: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
            docResult.saved = true;
            return docResult;
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Błąd podczas zapisu dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId, e);
            docResult.saved = false;
            docResult.retry = false;
            docResult.error = e;
            return docResult;
        } finally {
            if (sklepPozDok != null) {
                sklepPozDok.refresh();
            }
        }
    }

}
