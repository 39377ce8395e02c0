package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.Stack;
import java.util.logging.Level;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DocLocation;
import unnamed.DocTypeReplication;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FranchiseDataLimit;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.ReplicationConfig;
import unnamed.Shop;
import unnamed.ShopDocDependency;
import unnamed.ShopSettlement;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.CalendarDate;

public class ReplicationTask implements Runnable {

    // Logger
    private Logger2 logger = null;

    private PcmReplClient source = null;

    private ProductReplicator source2 = null;

    private ValueList3 batch = new StructValue(DataType4.STRUCT);

    private ValueList3 customers = new StructValue(DataType4.STRUCT);
    private ReplicationConfig monitor = new ReplicationConfig();

    // Allowed doc types
    private DocTypeReplication docTypeFilter = null;

    private Shop batch2 = null;

    private int counter2 = 0;

    private boolean busy = false;

    // State
    private Integer lastId = null;
    private String label = null;
    private CalendarDate fromDate2 = null;
    private CalendarDate endDate = null;
    private CalendarDate change = null;
    private CalendarDate centralTime = null;
    private CalendarDate interruptedSessionTime = null;
    private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
    private boolean hadErrors = false;
    private CalendarDate endShift = null;
    private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
    private CalendarDate fromDate = null;
    private CalendarDate backupTime = null;

    // Prefix of log lines
    private String logPrefix = "";

    // Shops handled in emergency mode
    private ArrayList shops = new ArrayList<>();

    /**
     * Pushes the documents the given one depends on onto the stack, so they are popped and sent
     * before the given document is tried again. Settlements come first and the single dependency
     * last, so the dependency is popped first.
     */
    private void pushDependentDocs(int shopId, int shopDocId, DocResult result, java.util.Stack stack) throws SqlParseException {
        if (result.settlementId != null) {
            ArrayList settlements = source2.loadSettlements(shopId, shopDocId);
            for (int j = 0; j < settlements.size(); j++) {
                ShopSettlement settlement = (ShopSettlement) settlements.get(j);
                DocLocation location = source2.findDocLocation(settlement.getSettledShopId(), settlement.getSettledShopDocId());
                // Settled documents whose location cannot be found are skipped without a log
                // entry.
                if (location == null) continue;
                stack.push(new Integer[]{location.getShopId(), location.getShopDocId(), location.getDocType()});
            }
        }
        if (result.dependencyId != null) {
            ShopDocDependency dependency = source2.loadDependency(shopId, shopDocId);
            // A missing dependency row stops this method after the settlements were already
            // pushed.
            if (dependency == null) {
                logger.log(Level.INFO, logPrefix + "Brak zaleznego dokumentu 1 SklepId=" + shopId + " SklepDokId=" + result.dependencyId);
                return;
            }
            DocLocation location2 = source2.findDocLocation(dependency.getPrevShopId().intValue(), dependency.getPrevShopDocId().intValue());
            if (location2 != null) {
                stack.push(new Integer[]{location2.getShopId(), location2.getShopDocId(), location2.getDocType()});
            } else {
                logger.log(Level.INFO, logPrefix + "Brak zaleznego dokumentu SklepId=" + dependency.getPrevShopId()
                        + " SklepDokId=" + dependency.getPrevShopDocId());
            }
        }
    }

    // Loop through documents
    private void sendDocuments(RefreshableView view, Integer totalCount) {
        try {
            int n=0;
            int errors=0;
            // hadErrors is reset at the start of each call, and errors is never increased here, so
            // the summary reports the count as it stands.
            hadErrors=false;
            try {
                FieldAccessor model;
                do {
                    if (!view.isReady()) {
                        if (!hadErrors) {
                            logger.log(Level.INFO, logPrefix+"Ilosc wyslanych sklep dokumentow: "+n);
                            return;
                        }
                        logger.log(Level.INFO, logPrefix+"Ilosc wyslanych sklep dokumentow: "+n+", w tym blednych: "+errors);
                        source.sendMessage(true, "Bledy przy eksporcie sklep dokumentow, ilosc blednych dokumentow: "+errors);
                        return;
                    }
                    model=view.getModel();
                    int shopId=DataUtils.toInt(model.getObject("SklepId"));
                    int shopDocId=DataUtils.toInt(model.getObject("SklepDokId"));
                    String documentNumber=model.getString("NrDok");
                    Integer docTypeId=model.getInteger("TypDok");
                    boolean docTypeEnabled=true;
                    // The type filter only applies when replication by type is enabled; otherwise
                    // every type is sent. Documents of disabled types are still passed to
                    // saveShopDocument, with the skip flag set.
                    if (docTypeFilter!=null && docTypeFilter.isReplicationEnabled()) {
                        docTypeEnabled=docTypeFilter.isTypeEnabled(docTypeId.intValue());
                    }
                    String msg="Wysylanie dokumentu ("+Integer.toString(n+1)+" z "+totalCount.toString()+
                        ") : SklepId = "+shopId+" SklepDokId = "+shopDocId+", NrDok = "+documentNumber;
                    if (!docTypeEnabled) msg=msg+" , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
                    logger.log(Level.INFO, logPrefix+msg);
                    // Send document
                    DocResult result=saveShopDocument(shopId, shopDocId, !docTypeEnabled);
                    if (result.sent) {
                        n++;
                    } else if (result.needsDependencies) {
                        // Add to stack
                        java.util.Stack stack=new java.util.Stack();
                        // The original document goes to the bottom of the stack, so it is only
                        // resent after all its dependencies were popped.
                        stack.push(new Integer[]{shopId, shopDocId, docTypeId});
                        pushDependentDocs(shopId, shopDocId, result, stack);
                        // Create documents
                        while (!stack.empty()) {
                            Integer[] depKey=(Integer[])stack.pop();
                            boolean depTypeEnabled=true;
                            if (docTypeFilter!=null && docTypeFilter.isReplicationEnabled()) {
                                depTypeEnabled=docTypeFilter.isTypeEnabled(depKey[2].intValue());
                            }
                            String msg2="Wysylanie sklep dokumentu: SklepId = "+depKey[0]+" SklepDokId = "+depKey[1]+" - ponowna wysylka";
                            if (!depTypeEnabled) msg2=msg2+" , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
                            logger.log(Level.INFO, logPrefix+msg2);
                            // Create document
                            DocResult result2=saveShopDocument(depKey[0].intValue(), depKey[1].intValue(), !depTypeEnabled);
                            // Dependencies sent along the way do not add to n, which only counts
                            // documents taken straight from the view.
                            if (result2.sent) {
                                // Document created. Go on.
                            } else if (result2.needsDependencies) {
                                // Add to stack
                                pushDependentDocs(depKey[0].intValue(), depKey[1].intValue(), result2, stack);
                            } else if (result2.error != null) {
                                // Error. Stop.
                                throw new Exception(result2.error.getMessage(), result2.error);
                            }
                        }
                    } else if (result.error != null) {
                        // Error. Stop.
                        throw new Exception(result.error.getMessage(), result.error);
                    }
                } while (!isStopRequested());
            } finally {
                // The view is refreshed on every exit, including returns and the exceptions
                // rethrown below.
                view.refresh();
            }
        } catch (Throwable e) { throw rethrow(e);
        }
    }

    // Export documents
    private void exportDocs() throws DataExchangeException2, SqlParseException {
        // A recorded interrupted session time switches every export to emergency mode, which scans
        // each shop from its own last sent id.
        if (interruptedSessionTime==null) exportDocsNormal(); else exportDocsEmergency();
    }

    // Export documents (normal)
    private void exportDocsNormal() throws SqlParseException {
        if (isStopRequested()) return;
        fromDate2=source2.readDbTime();
        CalendarDate lastUpdate2=change;
        logger.log(Level.INFO, logPrefix+"Wysylanie dokumentow tryb zwykly dla Zmiana>"+lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+
            ", Zmiana<="+endDate.format2("dd.MM.yyyy HH:mm:ss:SSS")+
            (backupTime!=null?", MinDataDok="+backupTime.toString():""));
        // Normal mode leaves shop, start id and session time empty and excludes unmatched stores.
        // Documents changed after change, up to endDate, are selected.
        Object[] args=source2.querySklepDocumentsWithCount(lastUpdate2, null, null, null, backupTime, unmatchedStoreIds(), endDate);
        RefreshableView view2=(RefreshableView)args[1];
        Integer docCount=(Integer)args[0];
        sendDocuments(view2, docCount);
    }

    // Export documents (emergency): loop over every shop
    private void exportDocsEmergency() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        fromDate2=source2.readDbTime();
        CalendarDate lastUpdate2=change;
        for (int i=0; i<shops.size(); i++) {
            Shop shop=(Shop)shops.get(i);
            // Emergency mode resumes each shop from the last document id it recorded, read by the
            // shop's serial number.
            Integer lastSklepDokId=source.readLastSklepDokId(shop.getSerialNumber()).getInteger("LastDokId");
            logger.log(Level.INFO, logPrefix+"Wysylanie dokumentow tryb awaryjny"+
                " dla SklepId="+Integer.toString(shop.getId().intValue())+
                ", Zmiana>"+lastUpdate2.toString()+
                ", Zmiana<="+endDate.toString()+
                ", DokId>="+lastSklepDokId.toString()+
                ", CzasPrzerwanejSesji="+interruptedSessionTime.toString()+
                (backupTime!=null?", MinDataDok="+backupTime.toString():""));
            // An empty store exclusion list is passed because the query is already limited to this
            // one shop.
            Object[] args=source2.querySklepDocumentsWithCount(lastUpdate2, shop.getId(), lastSklepDokId, interruptedSessionTime, backupTime, new Integer[0], endDate);
            RefreshableView view2=(RefreshableView)args[1];
            Integer docCount=(Integer)args[0];
            sendDocuments(view2, docCount);
        }
    }

    // Export receipts (all)
    private void exportReceiptsAll() throws DataExchangeException2, SqlParseException {
        if (interruptedSessionTime==null) exportReceiptsNormal(false); else exportReceiptsEmergency();
    }

    private void exportReceiptsFiltered() throws DataExchangeException2, SqlParseException {
        if (interruptedSessionTime==null) exportReceiptsNormal(true); else exportReceiptsEmergencyFiltered();
    }

    // Export receipts (normal)
    private void exportReceiptsNormal(boolean filterStores) throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        int n=0;
        CalendarDate lastUpdate2=change;
        RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, null, filterStores, null, unmatchedMagIds());
        try {
            FieldAccessor model; CalendarDate modificationDate;
            do {
                if (!view2.isReady()) {
                    // Log
                    logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
                    return;
                }
                model=view2.getModel();
                boolean include=true;
                // In filtered mode, receipts without a SklepId are skipped, yet still end the loop
                // normally.
                if (filterStores && model.getObject("SklepId")==null) include=false;
                if (include) {
                    source.sendParagonZeSklepu(model);
                    modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
                    // lastUpdate2 keeps the newest Zmiana seen so far; it is a local and is not
                    // written back to change.
                    if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
                    n++;
                }
            } while (!isStopRequested());
        } finally {
            // Free resources
            view2.refresh();
        }
    }

    private void exportReceiptsEmergency() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        int n=0;
        CalendarDate lastUpdate2=change;
        // Get lastId
        Integer lastParId=source.readLastSklepParId(batch2.getSerialNumber()).getInteger("LastParId");
        // Log
        logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny, ParId>="+
            (lastParId==null?"null":lastParId.toString())+", "+
            "Zmiana="+lastUpdate2.toString()+", "+
            "CzasPrzerwanejSesji="+interruptedSessionTime.toString());
        // Open view
        RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, lastParId, false, interruptedSessionTime, unmatchedMagIds());
        try {
            FieldAccessor model; CalendarDate modificationDate;
            do {
                if (!view2.isReady()) {
                    // Log
                    logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
                    return;
                }
                model=view2.getModel();
                source.sendParagonZeSklepu(model);
                modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
                if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
                n++;
            } while (!isStopRequested());
        } finally {
            // Free resources
            view2.refresh();
        }
    }

    private void exportReceiptsEmergencyFiltered() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        int n=0;
        CalendarDate lastUpdate2=change;
        // Get lastId: use MIN across all shops
        Integer lastParId=null;
        // The smallest last receipt id across all shops is used, so no shop's receipts are
        // skipped; shops that are already further along will have receipts resent.
        for (int i=0; i<shops.size(); i++) {
            Shop shop=(Shop)shops.get(i);
            Integer sklepParId=source.readLastSklepParId(shop.getSerialNumber()).getInteger("LastParId");
            if (lastParId==null) {
                lastParId=sklepParId;
            } else if (lastParId.compareTo(sklepParId)>0) {
                lastParId=sklepParId;
            }
        }
        // Log
        logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny, ParId>="+
            lastParId.toString()+", "+
            "Zmiana="+lastUpdate2.toString()+", "+
            "CzasPrzerwanejSesji="+interruptedSessionTime.toString());
        // Open view
        RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, lastParId, true, interruptedSessionTime, unmatchedMagIds());
        try {
            FieldAccessor model; CalendarDate modificationDate;
            do {
                if (!view2.isReady()) {
                    // Log
                    logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
                    return;
                }
                model=view2.getModel();
                // Export only paragons with a shop reference
                if (model.isNull("SklepId") && model.getObject("SklepId")!=null) source.sendParagonZeSklepu(model);
                modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
                if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
                n++;
            } while (!isStopRequested());
        } finally {
            // Free resources
            view2.refresh();
        }
    }

    // Export receipt items
    private void exportReceiptItems() throws DataExchangeException2, SqlParseException {
        if (interruptedSessionTime==null) exportReceiptItemsNormal(); else exportReceiptItemsEmergency();
    }

    // Export receipt items (normal)
    private void exportReceiptItemsNormal() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        int n=0;
        CalendarDate lastUpdate2=change;
        // Open view
        RefreshableView view2=source2.getShopReceipts(lastUpdate2, null, null, null, unmatchedStoreIds());
        try {
            FieldAccessor model; CalendarDate modificationDate;
            do {
                if (!view2.isReady()) {
                    // Log
                    logger.log(Level.INFO, logPrefix+"Zapisano sklep paragonow: "+n);
                    return;
                }
                model=view2.getModel();
                // Export
                FieldAccessor result=source.sendSklepParagonZeSklepu(model);
                // Verify
                if (result.isNull("BrakTowId") && result.getObject("BrakTowId")!=null) {
                    ValueList3 brakTowIds=result.getTable("BrakTowId");
                    if (brakTowIds.size()>0) {
                        // Uzupelnij
                        fillShopItems(brakTowIds);
                        // Log
                        logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu po uzupelnieniu towarow: SklepId = "+DataUtils.toInt(model.getObject("SklepId"))+" SklepParId = "+DataUtils.toInt(model.getObject("SklepParId")));
                        // Send again
                        FieldStruct mutableModel=DataUtils.toMutable(model);
                        // The resend works on a mutable copy, so the model row from the view keeps
                        // its original fields.
                        mutableModel.setInteger("JPcmReplPowtornaWysylka", Integer.valueOf(1));
                        FieldAccessor result2=source.sendSklepParagonZeSklepu(mutableModel);
                        // Verify
                        if (result2.isNull("BrakTowId") && result2.getObject("BrakTowId")!=null) {
                            int p1=DataUtils.toInt(model.getObject("SklepId"));
                            int p2=DataUtils.toInt(model.getObject("SklepParId"));
                            // Log
                            logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu nie uzupelnilo towarow: SklepId = "+p1+" SklepParId = "+p2);
                            // If the resend still reports missing products, the shop and receipt
                            // ids are stored instead of retrying again.
                            source2.saveParameter(p1, p2);
                        }
                    }
                }
                modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
                if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
                n++;
            } while (!isStopRequested());
        } finally {
            // Free resources
            view2.refresh();
        }
    }

    private void exportReceiptItemsEmergency() throws DataExchangeException2, SqlParseException {
        if (isStopRequested()) return;
        int n=0;
        CalendarDate lastUpdate2=change;
        // Loop over every shop; stop entirely when a stop is requested
        shopLoop:
        for (int i=0; i<shops.size(); i++) {
            Shop shop=(Shop)shops.get(i);
            // Get lastId
            Integer lastParId=source.readLastSklepParId(shop.getSerialNumber()).getInteger("LastParId");
            // Log
            logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny"+
                " dla SklepId="+Integer.toString(shop.getId().intValue())+
                ", Zmiana>"+lastUpdate2.toString()+
                ", ParId>="+(lastParId==null?"null":lastParId.toString())+
                ", CzasPrzerwanejSesji="+interruptedSessionTime.toString());
            // Open view: scoped to this specific shop
            RefreshableView view2=source2.getShopReceipts(lastUpdate2, shop.getId(), lastParId, interruptedSessionTime, new Integer[0]);
            try {
                FieldAccessor model; CalendarDate modificationDate;
                do {
                    if (!view2.isReady()) {
                        // Log
                        logger.log(Level.INFO, logPrefix+"Zapisano sklep paragonow: "+n);
                        // An exhausted view moves on to the next shop. The finally block still
                        // refreshes this shop's view first.
                        continue shopLoop;
                    }
                    model=view2.getModel();
                    // Export
                    FieldAccessor result=source.sendSklepParagonZeSklepu(model);
                    // Verify
                    if (result.isNull("BrakTowId") && result.getObject("BrakTowId")!=null) {
                        ValueList3 brakTowIds=result.getTable("BrakTowId");
                        if (brakTowIds.size()>0) {
                            // Uzupelnij
                            fillShopItems(brakTowIds);
                            // Log
                            logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu po uzupelnieniu towarow: SklepId = "+DataUtils.toInt(model.getObject("SklepId"))+" SklepParId = "+DataUtils.toInt(model.getObject("SklepParId")));
                            // Send again
                            FieldStruct mutableModel=DataUtils.toMutable(model);
                            mutableModel.setInteger("JPcmReplPowtornaWysylka", Integer.valueOf(1));
                            FieldAccessor result2=source.sendSklepParagonZeSklepu(mutableModel);
                            // Verify
                            if (result2.isNull("BrakTowId") && result2.getObject("BrakTowId")!=null) {
                                int p1=DataUtils.toInt(model.getObject("SklepId"));
                                int p2=DataUtils.toInt(model.getObject("SklepParId"));
                                // Log
                                logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu nie uzupelnilo towarow: SklepId = "+p1+" SklepParId = "+p2);
                                source2.saveParameter(p1, p2);
                            }
                        }
                    }
                    modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
                    if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
                    // n is not reset for each shop, so each shop's log line shows the running
                    // total.
                    n++;
                } while (!isStopRequested());
                // Reached only when a stop is requested, and it leaves the shop loop at once, so
                // the remaining shops are not processed.
                return;
            } finally {
                // Free resources
                view2.refresh();
            }
        }
    }

    // Send an oversized PrtMag party, splitting RozPrtMag into chunks of up to 500 rows.
    // Returns true if a BrakDokId interrupt was received (caller should retry).
    private boolean sendLargePrtMag(FieldAccessor party, boolean filterStores) {
        try {
            try {
                // Pobierz parametry (wszystkie procz RozPrtMag) i przetworz RozPrtMag
                FieldStruct header=DataUtils.toMutable(DataUtils.copyExcluding(party, new String[]{"RozPrtMag"}));
                ValueList3 rozliczenia=party.getTable("RozPrtMag");
                // Send header
                source.sendPrtMagDuzaZeSklepuPoczatek(header);
                // Split RozPrtMag
                StructValue chunk=new StructValue(DataType4.STRUCT);
                int total=0;
                for (int j=0; j<rozliczenia.size(); j++) {
                    FieldStruct rozliczenie=DataUtils.toMutable((FieldAccessor)rozliczenia.getItem(j));
                    // When stores are filtered, each row is stamped with the header's SklepId
                    // before sending, so rows from other stores end up under this header's store.
                    if (filterStores) rozliczenie.setInteger("SklepId", party.getInteger("SklepId"));
                    chunk.add(rozliczenie);
                    total++;
                    // Rows are sent in chunks of 500. For example, 1234 rows go out as 500, 500
                    // and then the remaining 234 after the loop.
                    if (chunk.size()>=500) {
                        // Wyslij czesc
                        FieldAccessor result=source.sendPrtMagDuzaZeSklepuRozliczenia(chunk);
                        // A BrakDokId in the reply means the receiver lacks a referenced document.
                        // That document, its dependency and its settlement are sent first, then
                        // the document again, and true is returned so the caller resends the whole
                        // party.
                        if (result.isNull("BrakDokId") && result.getObject("BrakDokId")!=null) {
                            // Send missing document
                            Integer missingDocId=result.getInteger("BrakDokId");
                            logger.log(Level.INFO, logPrefix+"[wyslijDuzaPrtMag] wykryto brak DokId="+missingDocId);
                            DocResult destResult=saveDocument(missingDocId.intValue(), false, filterStores);
                            if (!destResult.sent && destResult.needsDependencies) {
                                if (destResult.dependencyId!=null) saveDocument(destResult.dependencyId.intValue(), false, filterStores);
                                if (destResult.settlementId!=null) saveDocument(destResult.settlementId.intValue(), false, filterStores);
                                // The missing document is sent a second time because its first
                                // attempt only reported that dependencies were needed.
                                saveDocument(missingDocId.intValue(), false, filterStores);
                            }
                            // Chunks already accepted before the interruption are sent again when
                            // the caller retries, because the retry starts with the header again.
                            return true; // signal caller to retry
                        }
                        chunk=new StructValue(DataType4.STRUCT);
                    }
                }
                // Wyslij reszte
                if (chunk.size()>0) {
                    FieldAccessor result=source.sendPrtMagDuzaZeSklepuRozliczenia(chunk);
                    if (result.isNull("BrakDokId") && result.getObject("BrakDokId")!=null) {
                        Integer missingDocId=result.getInteger("BrakDokId");
                        logger.log(Level.INFO, logPrefix+"[wyslijDuzaPrtMag] wykryto brak DokId="+missingDocId);
                        DocResult destResult=saveDocument(missingDocId.intValue(), false, filterStores);
                        if (!destResult.sent && destResult.needsDependencies) {
                            if (destResult.dependencyId!=null) saveDocument(destResult.dependencyId.intValue(), false, filterStores);
                            if (destResult.settlementId!=null) saveDocument(destResult.settlementId.intValue(), false, filterStores);
                            saveDocument(missingDocId.intValue(), false, filterStores);
                        }
                        return true; // signal caller to retry
                    }
                    chunk=new StructValue(DataType4.STRUCT);
                }
                // Zakoncz partie
                source.sendPrtMagDuzaZeSklepuKoniec(header);
                logger.log(Level.INFO, logPrefix+"  Duza PrtMag wyeksportowano "+total+" RozPrtMag");
                return false;
            } catch (Throwable e) { throw new Exception(e.getMessage(), e);
            }
        } catch (Throwable e) { throw rethrow(e);
        }
    }

    // Send a normal-sized PrtMag accumulator as PrtMagZeSklepu.
    // Returns true if a BrakDokId interrupt was received (caller should retry).
    // Returns false when all data was accepted.
    private boolean sendSmallPrtMag(ValueList3 accumulator, boolean filterStores) {
        try {
            try {
                FieldAccessor result=source.sendPrtMagZeSklepu(accumulator);
                // The batch counts as accepted unless the reply carries a BrakDokId value.
                if (!result.isNull("BrakDokId") || result.getObject("BrakDokId")==null) {
                    return false; // accepted
                }
                Integer missingDocId=result.getInteger("BrakDokId");
                logger.log(Level.INFO, logPrefix+"[wyslijMalaPrtMag] wykryto brak DokId="+missingDocId);
                DocResult destResult=saveDocument(missingDocId.intValue(), false, filterStores);
                // Dependencies are only sent when the first attempt to save the missing document
                // asked for them. Their own results are not checked, and the missing document is
                // then saved once more.
                if (!destResult.sent && destResult.needsDependencies) {
                    if (destResult.dependencyId!=null) saveDocument(destResult.dependencyId.intValue(), false, filterStores);
                    if (destResult.settlementId!=null) saveDocument(destResult.settlementId.intValue(), false, filterStores);
                    saveDocument(missingDocId.intValue(), false, filterStores);
                }
                return true; // signal caller to retry
            } catch (Throwable e) { throw new Exception(e.getMessage(), e);
            }
        } catch (Throwable e) { throw rethrow(e);
        }
    }

    // Iterate a PrtMag view, batch rows into chunks and send each chunk,
    // retrying while a missing document interrupts the sending.
    private int sendPrtMagBatches(RefreshableView view2, boolean filterStores) {
        try {
            int n=0;
            try {
                StructValue batch=new StructValue(DataType4.STRUCT);
                FieldAccessor header;
                do {
                    if (!view2.isReady()) {
                        // Send any remaining small batch
                        if (batch.size()>0) {
                            source.sendPrtMagZeSklepu(batch);
                            batch=new StructValue(DataType4.STRUCT);
                        }
                        logger.log(Level.INFO, logPrefix+"Wyslano PrtMag: "+n);
                        return n;
                    }
                    header=view2.getModel();
                    // Decide routing: large (>1000 rozliczen) vs small
                    ValueList3 rozPrtMagCheck=header.getTable("RozPrtMag");
                    // A header whose RozPrtMag list holds more than 1000 rows is sent on its own
                    // in chunks through sendLargePrtMag, while smaller ones are pooled into one
                    // batch, so a header with exactly 1000 rows still takes the pooled path.
                    if (rozPrtMagCheck.size()>1000) {
                        // Send the pending small batch first
                        if (batch.size()>0) {
                            // Each retry follows a sendSmallPrtMag call that has already tried to
                            // save the missing document, so the same batch is resent unchanged.
                            boolean interrupt=true;
                            int tries=0;
                            while (interrupt) {
                                // The check runs before each attempt, so with tries starting at 0
                                // up to 11 sends are made before the loop gives up with an
                                // exception.
                                if (tries>10) throw new Exception("Przekroczona ilosc powtorzen wysylania partii");
                                interrupt=sendSmallPrtMag(batch, filterStores);
                                tries++;
                            }
                            batch=new StructValue(DataType4.STRUCT);
                        }
                        // Send this large PrtMag individually; retry on interrupt
                        boolean interrupt=true;
                        int tries=0;
                        while (interrupt) {
                            if (tries>10) throw new Exception("Przekroczona ilosc powtorzen wysylania partii");
                            interrupt=sendLargePrtMag(header, filterStores);
                            tries++;
                        }
                    } else {
                        // Small PrtMag: accumulate and send when the batch reaches 50
                        batch.add(header);
                        // Pooled headers are sent once the batch reaches 50; a view of 120 small
                        // headers sends batches of 50 and 50, and the last 20 go out when the view
                        // runs dry.
                        if (batch.size()>=50) {
                            boolean interrupt=true;
                            int tries=0;
                            while (interrupt) {
                                if (tries>10) throw new Exception("Przekroczona ilosc powtorzen wysylania partii");
                                interrupt=sendSmallPrtMag(batch, filterStores);
                                tries++;
                            }
                            batch=new StructValue(DataType4.STRUCT);
                        }
                    }
                    // n counts every header taken from the view, whether it was pooled or sent on
                    // its own, so it can run ahead of what has actually been sent.
                    n++;
                    // Report progress
                    if (n%500==0) {
                        checkNotCancelled();
                        logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+n+" PrtMag");
                    }
                } while (!isStopRequested());
                // This return is only reached when a stop is requested before the view is drained,
                // and the pooled batch is then not sent.
                return n;
            } finally {
                view2.refresh();
            }
        } catch (Throwable e) { throw rethrow(e);
        }
    }

    // Export PrtMag (normal)
    private void exportPrtMagNormal() throws SqlParseException {
        if (isStopRequested()) return;
        // The lower bound is a copy of change moved by 120 days, so the shared change value is
        // left as it was. PrtMag rows are selected between this bound and the database time read
        // at export start.
        CalendarDate lastUpdate2=change.duplicate();
        lastUpdate2.plusDays(120);
        // Get documents
        RefreshableView view2=source2.loadPrtMagMovements(lastUpdate2, fromDate2, false, new Integer[0]);
        // Log
        logger.log(Level.INFO, logPrefix+"Eksport PrtMag dla "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+
            " > Zmiana > "+
            lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS"));
        // Send rozliczenia
        sendPrtMagBatches(view2, false);
    }

    // Export PrtMag (emergency)
    private void exportPrtMagEmergency() throws SqlParseException {
        if (isStopRequested()) return;
        CalendarDate lastUpdate2=change.duplicate();
        lastUpdate2.plusDays(120);
        // Get documents
        RefreshableView view2=source2.loadPrtMagMovements(lastUpdate2, fromDate2, true, unmatchedMagIds());
        // Log
        logger.log(Level.INFO, logPrefix+"Eksport PrtMag dla "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+
            " > Zmiana > "+
            lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS"));
        // Send rozliczenia
        sendPrtMagBatches(view2, true);
    }

    // Export PrtMag
    private int exportPrtMag(CalendarDate data) throws SqlParseException {
        // -1 means the export was skipped because a stop was requested; otherwise the number of
        // headers read is returned.
        if (isStopRequested()) return -1;
        int n=0;
        // Get documents
        RefreshableView view2=source2.loadPrtMagByDate(data);
        // Send rozliczenia
        return sendPrtMagBatches(view2, false);
    }

    // Returns true once per new day and remembers the current time
    private boolean advanceLastChange() {
        boolean result=false;
        CalendarDate now=DateFactory.now();
        try {
            if (false) {
                throw (DateException) null;
            }
            // True on the first call, or when the current time is later than the last recorded one
            // and the day of week is at least 1. The current time is then stored for the next
            // comparison.
            if (
                endShift==null ||
                (now.copy().compareDates(endShift.copy())>0 && now.getDayOfWeek()>=1)
            ) {
                result=true;
                endShift=now;
            }
        } catch (DateException e) {
        }
        return result;
    }
}
