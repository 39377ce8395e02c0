package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {

    private static CustomerProductBuffer cacheLogger = null;
    private static StockChangeBuffer configHolder = null;

    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    private CashSession settings = null;
    Thread worker = null;
    private String statusText = "";

    private String flagPrefix = "";
    private static int cardSettlementId = -1;
    private String docTitle = "";

    private RemoteDbConnection transactionManager = null;
    private boolean exchangeActive = false;
    private FieldAccessor currentDocument = null;

    private int cachedDocId = -1;
    private int magazineId = -1;
    private int cashRegisterId = -1;
    private String lastOperator = "";

    private boolean closed3 = false;
    private boolean autoCommit = false;
    private int pendingCount = 0;
    private boolean closedFlag = false;
    private boolean fiscalFlag = false;
    private int lastStatus = -1;

    private Shop cashRegister = null;
    private int priceGroupId = -1;

    private int countryId = -1;
    private int baseCurrencyId = -1;

    private int dayFlag = -1;

    private Logger2 logger = null;
    private boolean allowEdit = true;
    private boolean strictMode = true;
    private ReceiptMode3 connectionMode = ReceiptMode3.Online;
    private int printerNumber = -1;
    private String appName = "";
    private boolean deferred = false;

    FiscalDocumentHandler  ackTracker;

    private ExternalIdMapper converter = new ExternalIdMapperImpl();
    private ValueList3 pendingItems = null;

    private boolean connectionLost = false;

    public ValueList3 getFakturaInfos() throws SqlParseException {
        StructValue result = new StructValue(DataType4.STRUCT);
        // When not connected the result is an empty list, not an error.
        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();
                RefreshableView cursor = SqlDbQueries.openRowIterator(conn, "select * from KasPar where KasaId=" + cashRegisterId + " and ParNazwa like 'Pos7_FakturaDoParInfo_%' order by ParNazwa", SqlDbQueries.newParamList(), (RowTransformer) null,
                    false);
                while (cursor.isReady()) {
                    // Each parameter value holds two numbers split on ';': the first is the text
                    // document id, the second the invoice document id.
                    String[] ss = cursor.getModel().getString("ParWartosc").split("[;]");
                    DocumentText text = DocumentText.findByKey(conn, Integer.parseInt(ss[0]), 16, false);
                    DepositDocument depositDoc = DepositDocument.loadDocument(Integer.parseInt(ss[1]), conn, false);
                    // Entries whose text or invoice no longer loads are skipped silently, so the
                    // result can be shorter than the number of parameter rows.
                    if (text != null && depositDoc != null) {
                        String[] ss1 = text.getTekst().split("[;]");
                        FieldStruct row = new FieldStruct();
                        row.setInteger("NrKasy", Integer.valueOf(Integer.parseInt(ss1[1])));
                        row.setInteger("NrSystemowy", Integer.valueOf(Integer.parseInt(ss1[2])));
                        // The receipt time is optional: only texts with a fourth field carry it,
                        // read as epoch milliseconds.
                        if (ss1.length > 3) {
                            row.setDate("CzasParagonu", new Date(Long.parseLong(ss1[3])));
                        }
                        row.setString("NrFaktury", depositDoc.getNumber());
                        row.setString("DataFaktury", depositDoc.getDate().format2("yyyy.MM.dd"));
                        row.setInteger("DokId", depositDoc.getDocId());
                        result.add(row);
                    }
                }
                cursor.refresh();
            } catch (Throwable f) {
                throw new SqlParseException(f.getMessage(), f);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        return result;
    }

    public void deleteFakturaInfos() throws SqlParseException {
        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();
                // Removes every invoice-info parameter of this cash register at once, with no
                // transaction and no check of how many rows were affected.
                SqlDbQueries.executeStatic(conn, "delete from KasPar where KasaId=" + cashRegisterId + " and ParNazwa like 'Pos7_FakturaDoParInfo_%'", "", false);

            } catch (Throwable f) {
                throw new SqlParseException(f.getMessage(), f);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
    }

    public FieldAccessor loadSerialInfo() throws SqlParseException {
        FieldAccessor record = null;

        if (transactionManager.isConnected()) {
            DbConnection conn = null;
            try {
                conn = transactionManager.openSession();

                // The previous checksum is passed in, and a new one replaces it only when the
                // returned record carries one; the next call compares against it.
                record = SerialChecker.buildSerialInfo(conn, docTitle);

                if (record.hasField("SerialInfoChecksum")) {
                    docTitle = record.getString("SerialInfoChecksum");
                }
            } catch (Throwable e) {
                throw new SqlParseException(e.getMessage(), e);
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        // Returns null when not connected.
        return record;
    }

    private void updateClosedPeriod(CalendarDate day) throws DbConnectionException {
        DbConnection conn = null;
        boolean ownTransaction = false;

        try {
            conn = transactionManager.openSession();

            // Joins a transaction the caller already opened and commits or rolls back only a
            // transaction begun here.
            if (!conn.inTransaction()) {
                conn.beginTransaction();
                ownTransaction = true;
            }

            // Moves the earliest settlement day to the given day, so only that one row changes; an
            // empty table leaves it untouched.
            FieldAccessor record = SqlDbQueries.readStructOrNull(conn, "select min(Dzien) as dzien1 from DzienRozl", SqlDbQueries.newParamList(), (RowTransformer) null, false);
            if (record != null) {
                if (record.hasField("dzien1") && record.getObject("dzien1") != null) {
                    CalendarDate date = DateFactory.fromDate(record.getDate("dzien1"));

                    String sql = "update DzienRozl set Dzien=:dDzien where Dzien=:dDzien1";

                    ArrayList list = SqlDbQueries.newParamList();
                    list.add(SqlDbQueries.paramDateTime("dDzien", day.copy()));
                    list.add(SqlDbQueries.paramDateTime("dDzien1", date.copy()));

                    SqlDbQueries.executeWrite(conn, sql, list, "", false);
                }
            }

            Config config = new Config();
            config.setGroup("Ksiegowosc");
            config.setName("KoniecOkresuZamknietego");
            // The closed-period end is stored as yyyyMMdd, e.g. 20240131.
            config.setValue(day.format2("yyyyMMdd"));
            config.save(true, conn, false);

            if (ownTransaction) {
                conn.commit();
            }
        } catch (Throwable f) {
            if (ownTransaction) {
                conn.rollback();
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    public CalendarDate getClosedPeriod() throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            // Returns the database server time.
            return SqlDbQueries.getServerTime(conn, false);

        } finally {
            if (conn != null)
                conn.close();
        }

    }

    public void closeSession() {
        transactionManager.testConnection();
        // The flags are reloaded only when the database answers the ping after the connection
        // test.
        if (transactionManager.pingDatabase()) {
            releaseConnection();
        }
    }

    public void setListener(TextLinesSink listener) {
        transactionManager.setListener(listener);
    }

    public void resetSession() {
        transactionManager.close();
    }

    public void recalculatePozdokValues() throws SqlParseException {
        // After a lost session the flag cleanup is skipped on purpose, leaving the flags in place
        // rather than clearing them on an unreliable connection.
        if (connectionLost) {
            logger.log(Level.SEVERE,
                    localizeMessage("Sesja połączenia została przerwana, flagi WZapisie nie zostaną usunięte"));
            return;
        }
        // With no flag prefix there is nothing to select, because the LIKE pattern would match
        // every flag text.
        if (flagPrefix.length() == 0) {
            return;
        }

        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();

            ArrayList list = findPozdokDocuments(conn);
            Integer minUserId = getMinUserId();

            for (FieldAccessor record : (ArrayList<FieldAccessor>) list) {
                RefreshableView cursor = null;
                try {
                    Integer docId = record.getBigDecimal("DokId").intValue();
                    int docType = record.getInteger("TypDok");
                    cursor = DocItemDao.loadItems(docId.intValue(), conn, false);

                    INumber netTotal = TNumbersFactory.ZERO;
                    INumber taxTotal = TNumbersFactory.ZERO;
                    ArrayList<Category2> changedItems = new ArrayList<Category2>();
                    // Items are read and recalculated before the transaction starts, so the read
                    // phase holds no locks.
                    while (cursor.isReady()) {
                        FieldAccessor values = calculatePozdokValues(conn, minUserId.intValue(), cursor.getModel(), docType);
                        Category2 category = new Category2(values);
                        
                        if (values.getBoolean("PozdokUpdate")) {
                            changedItems.add(category);
                        }

                        // Sums are rounded per item to 4 decimals before adding, so the total can
                        // differ from rounding the grand sum.
                        netTotal = netTotal.add(category.vatGross().round(4));
                        taxTotal = taxTotal.add(category.vatTax().round(4));
                    }
                    // Each document gets its own transaction; one failure rolls back only that
                    // document and stops the loop, leaving earlier documents committed.
                    transactionManager.beginTransaction(conn);

                    for (Category2 category : changedItems) {
                        category.save(true, conn, false);
                    }

                    // Type 10 documents keep a VAT breakdown and header totals, which are rebuilt
                    // from the saved items; other types only get stock net and tax written.
                    if (docType == 10) {
                        DepositDocument depositDoc = DepositDocument.loadDocument(docId.intValue(), conn, false);
                        ArrayList breakdown = Category2.loadForDocument(docId.intValue(), conn, false);

                        TotalsCalculator calculator = ItemListDocuments.createDocument(new DocumentSettings(depositDoc, true), breakdown);

                        // the document's breakdown is rebuilt from the recalculated items
                        DocBreakdownDao.deleteBreakdowns(docId.intValue(), conn, false);
                        for (RozbicieDokRecord rec : (ArrayList<RozbicieDokRecord>) calculator.getEntries()) {
                            rec.setDokId(docId.intValue());
                            rec.save(conn, false, null, false);
                        }

                        depositDoc.setNetValue(calculator.getTotalNet());
                        depositDoc.setGrossValue(calculator.getTotalGross());
                        depositDoc.setItemsNet(calculator.getItemsNet());
                        depositDoc.setItemsGross(calculator.getItemsGross());

                        depositDoc.save(true, conn, false);

                    } else {
                        FieldStruct fs = new FieldStruct();
                        fs.setInteger("dokid", Integer.valueOf(docId.intValue()));
                        fs.setBigDecimal("NettoMag",netTotal.asBigDecimal());
                        fs.setBigDecimal("PodatekMag", taxTotal.asBigDecimal());

                        AssociationChecker.updateDocumentRow(fs, conn, false, logger);
                    }

                    // Clearing the flags inside the same transaction keeps a document from being
                    // reprocessed unless its values were committed.
                    clearDokFlags(conn, docId.intValue());

                    transactionManager.commitQuietly(conn);

                } catch (Exception e) {
                    e.printStackTrace();

                    if (conn.inTransaction()) {
                        transactionManager.rollbackQuietly(conn);
                    }

                    logger.log(Level.SEVERE, localizeMessage("[przeliczWartosciPozdokowDlaTowarowZPartiRozliczonych] \n" + e.getMessage()), e);
                    throw new SqlParseException(e.getMessage());

                } finally {
                    if (cursor != null) {
                        cursor.refresh();
                    }
                }
            }

        } finally {
            if (conn != null) {
                conn.close();
            }
        }

    }

    private ArrayList findPozdokDocuments(DbConnection conn) {
        // Selects documents carrying a meaning-110 text that starts with the flag prefix, limited
        // to the listed document types.
        String selectDocs = " SELECT dokid,typdok FROM dok " + " WHERE dokid IN (SELECT DokId FROM TekstDok WHERE Znaczenie=:dZnaczenie AND Tekst LIKE :dTekst)";
        selectDocs = selectDocs + " AND typDok IN (";
        selectDocs = selectDocs + "21,";
        selectDocs = selectDocs + "4,";
        selectDocs = selectDocs + "5,";
        selectDocs = selectDocs + "33,";
        selectDocs = selectDocs + "8,";
        selectDocs = selectDocs + "7,";
        selectDocs = selectDocs + "23,";
        selectDocs = selectDocs + "10,";
        selectDocs = selectDocs + "6,";
        selectDocs = selectDocs + "25 ) ";


        ArrayList list = SqlDbQueries.newParamList();
        list.add(SqlDbQueries.paramInt("dZnaczenie", 110));
        list.add(SqlDbQueries.paramString("dTekst", flagPrefix + "%"));

        RefreshableView cursor = SqlDbQueries.openRowIterator(conn, selectDocs, list, (RowTransformer) null, false);
        ArrayList<FieldAccessor> docs = new ArrayList<FieldAccessor>();
        try {
            while (cursor.isReady()) {
                docs.add(cursor.getModel());
            }
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.refresh();
            }
        }
        return docs;
    }

    private FieldAccessor calculatePozdokValues(DbConnection conn, int minUserId, FieldAccessor record, int docType) {
        INumber minusQty;
        INumber plusQty;
        TNumbersFactory.createNumber(record.getBigDecimal("iloscminus")).isPositive();
        // outgoing positions (only a minus quantity) get negative values
        int reverse = 0;
        minusQty = TNumbersFactory.createNumber(record.getBigDecimal("iloscMinus"));
        plusQty = TNumbersFactory.createNumber(record.getBigDecimal("iloscPlus"));
        // Only a pure outgoing position is reversed; a position with both quantities stays
        // positive.
        if (plusQty.isZero() && minusQty.isPositive()) {
            reverse = 1;
        } 
        
        RefreshableView cursor = DocPartyAllocation.selectOpenAllocations(conn, Integer.valueOf(record.getBigDecimal("DokId").intValue()), record.getInteger("Kolejnosc"), Integer.valueOf(minUserId));
        ArrayList<DocPartyAllocation> partArray = new ArrayList<DocPartyAllocation>();
        while (cursor.isReady()) {
            partArray.add(new DocPartyAllocation(cursor.getModel()));
        }
        if (cursor != null) {
            cursor.refresh();
        }
        
        INumber vat = TNumbersFactory.ZERO;
        INumber qtyTotal = TNumbersFactory.ZERO;
        INumber netTotal = TNumbersFactory.ZERO;
        INumber vatTotal = TNumbersFactory.ZERO;

        for (DocPartyAllocation pozdokParty : partArray) {
            INumber partyQty = TNumbersFactory.createNumber(pozdokParty.getIloscPrt());
            TNumbersFactory.createNumber(TNumbersFactory.ZERO);
            INumber rate = pozdokParty.getStawka();
            // Party quantities are summed as absolute values; the sign comes only from the reverse
            // flag.
            INumber absQty = partyQty.isNegative()?TNumbersFactory.createNumber(partyQty.negate()):TNumbersFactory.createNumber(partyQty);
            INumber net = absQty.multiply(pozdokParty.getCenaZak());
            // A missing or non-positive rate keeps the VAT from the previous party, so a zero-rate
            // party after a taxed one adds that party's VAT again.
            if (rate != null && rate.isPositive()) {
                vat = PrintLineFactory.calcVat(PrintLineFactory.buildFactor(false, rate.asBigDecimal()),
                        rate.divideStd(TNumbersFactory.HUNDRED, 2), net);
            }
            qtyTotal = qtyTotal.add(absQty).round(6);
            if (reverse != 0) {
                net = net.negate();
                vat = vat.negate();
            }
            netTotal = netTotal.add(net).round(6);
            vatTotal = vatTotal.add(vat).round(6);
        }

        // A zero quantity or zero net total means no usable party data, so the stock price is used
        // and the item is not marked for update.
        if (qtyTotal.isZero() || netTotal.isZero()) {
            // no settled parties: values come from the stock price of the position
            INumber stockPrice = TNumbersFactory.createNumber(record.getBigDecimal("cenaMag"));
            INumber taxRate = TNumbersFactory.createNumber(record.getInteger("stawka").intValue());
            INumber quantity = TNumbersFactory.ZERO;
            // With both quantities set, or both zero, the quantity stays zero and so do net and
            // tax.
            if (plusQty.isPositive() && minusQty.isZero()) {
                quantity = TNumbersFactory.createNumber(plusQty);
            } else if (minusQty.isPositive() && plusQty.isZero()) {
                quantity = TNumbersFactory.createNumber(minusQty).negate();
            }

            INumber netValue = quantity.multiply(stockPrice).round(6);

            if (taxRate != null && taxRate.isPositive()) {
                vatTotal = PrintLineFactory.calcVat(PrintLineFactory.buildFactor(false, taxRate.asBigDecimal()),
                        taxRate.divideStd(TNumbersFactory.HUNDRED, 2), netValue).round(6);
            }

            FieldStruct fs = new FieldStruct();
            fs.setBigDecimal("Netto",netValue.asBigDecimal());
            fs.setBigDecimal("Podatek",vatTotal.asBigDecimal());
            fs.setBigDecimal("CenaMag", stockPrice.asBigDecimal());
            fs.setBoolean("PozdokUpdate",Boolean.valueOf(false));
            return fs;

        } else {
            // The average price is net over quantity to 4 decimals, made positive: net -25.00 over
            // quantity 10 gives 2.5000.
            INumber averagePrice = netTotal.divideStd(qtyTotal, 4);
            if (averagePrice.isNegative()) {
                averagePrice = averagePrice.negate();
            }

            FieldStruct fs = new FieldStruct();
            fs.setBigDecimal("Netto",netTotal.asBigDecimal());
            fs.setBigDecimal("Podatek",vatTotal.asBigDecimal());
            fs.setBigDecimal("CenaMag", averagePrice.asBigDecimal());

            // Only type 10 documents also get the average price as their purchase price.
            if (docType == 10) {
                fs.setBigDecimal("CenaPorab", averagePrice.asBigDecimal());
            }

            fs.setInteger("PMId",record.getInteger("pmid"));
            fs.setBoolean("PozdokUpdate",Boolean.valueOf(true));
            

            // Recalculated fields override the matching fields of the source row.
            return DataUtils.toMutable(DataUtils.merge(record, fs)) ;
        }
    }

    public void shutdown() {
        // Without a connection manager shutdown does nothing.
        if(transactionManager==null) return;
        if (transactionManager.pingDatabase()) {
            try {
                // A failed flag cleanup is logged but does not stop the disconnect.
                clearDirtyFlags();
            } catch (Throwable th) {
                logger.log(Level.SEVERE, localizeMessage(th.getMessage()),th);
            }
            transactionManager.disconnect(false);
        }
    }

    public void flushSession() throws SqlParseException {
        transactionManager.reconnect();
        releaseConnection();
    }

    private void releaseConnection() {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            DocumentFlagLoader.loadFlags(conn);
        } catch (SqlParseException ex) {
            if (logger != null) {
                logger.log(Level.SEVERE, localizeMessage(ex.getMessage()), ex);
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    public boolean isSessionActive() {
        return transactionManager.isConfigLoaded();
    }


    /**
     * Synchronized so that concurrent callers create only one handler.
     */
    private synchronized FiscalDocumentHandler getCalculator() {
        if (ackTracker == null) {
            ackTracker = PremiumWriter.create(connectionMode, printerNumber, transactionManager, logger);
        }
        return ackTracker;
    }

    public FieldAccessor getCurrentRecord(boolean flag) throws SqlParseException {
        return getCalculator().loadDocument(flag);
    }

    public boolean isExchangeActive() {
        return exchangeActive;
    }

    public RowPair processDataExchangeObject(FieldAccessor record) throws SqlParseException {
        try {
            PcmObject pcm = new PcmObject(record);
            // Unrecognised object types are only logged; the object is still returned with its
            // data cleared.
            if (pcm.getObjectType() == FiscalErrorType.UnsupportedOperation) {
                logger.log(Level.INFO, localizeMessage("[processDataExchangeObject] Nierozpoznany typ obiektu"));

            } else if (pcm.getObjectType() == FiscalErrorType.IncorrectPaymentOnShiftOpen) {
                CalendarDate start = DateFactory.fromDate(pcm.getPcmData().getDate("TimeStart"));
                CalendarDate stop = DateFactory.fromDate(pcm.getPcmData().getDate("TimeStop"));
                int cashId = pcm.getPcmData().getInteger("kasaid");
                FieldStruct fs = new FieldStruct();
                fs.setList("table", readShiftDocuments(start, stop, cashId));
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.UpdateShiftOpen) {
                int docId = pcm.getPcmData().getInteger("dokid");
                int userId = pcm.getPcmData().getInteger("uzid");
                INumber payIn = TNumbersFactory.createNumber(pcm.getPcmData().getBigDecimal("payin"));
                FieldStruct fs = new FieldStruct();
                fs.setBoolean("update",Boolean.valueOf(updatePaymentOnShiftOpen(docId, userId, payIn, pcm.getPcmData().getString("link"), pcm.getPcmData().getString("operatorname"))));
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.DeleteDocument) {
                FieldAccessor data = pcm.getPcmData();
                // Checks for "Dokid" but reads "dokid"; a single id takes priority over a table of
                // ids.
                if (data.hasField("Dokid")) {
                    markDocumentInactive(data.getInteger("dokid").intValue());
                } else if (data.hasField("TableDokid")) {
                    ValueList3 table = data.getTable("TableDokid");
                    for (int i = 0; i < table.size(); i++) {
                        markDocumentInactive(Integer.parseInt(table.getItem(i).toString()));
                    }
                }

            } else if (pcm.getObjectType() == FiscalErrorType.ReadZmiana) {
                FieldAccessor data = pcm.getPcmData();
                StructValue rows = new StructValue(DataType4.STRUCT);
                RefreshableView cursor = ChangeLogDao.queryChanges(data, transactionManager.openSession(), true);
                while (cursor.isReady()) {
                    rows.add(cursor.getModel());
                }
                cursor.refresh();

                FieldStruct fs = new FieldStruct();
                fs.setList("table",rows);
                pcm.setPosData(fs);

            } else if (pcm.getObjectType() == FiscalErrorType.UpdateFiscalReport) {
                FieldStruct fs = new FieldStruct();

            	ServiceReportExport report = new ServiceReportExport(pcm.getPcmData());

                try {
                	sendServiceReport(report);
                    fs.setBoolean("updateOk",Boolean.valueOf(true));
                } catch (Throwable th) {
                	th.printStackTrace();
                    fs.setBoolean("updateOk",Boolean.valueOf(false));
                }
                pcm.setPosData(fs);
            } else if (pcm.getObjectType() == FiscalErrorType.RemoveErrorDocument) {
            	pcm.setPosData(removeErrorDocument(pcm));
            	
            } else if (pcm.getObjectType() == FiscalErrorType.RemoveSummaryDocs) {
            	removeSummaryDocs(pcm);
            }

            // Incoming data is cleared before the reply, so only the data set by each branch goes
            // back.
            pcm.clearPcmData();
            return pcm;
        } catch (DataException e) {
            throw new SqlParseException("Błąd struktury danych", e);
        }
    }

    private void markDocumentInactive(int docId) throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();

            FieldStruct fs = new FieldStruct();
            fs.setInteger("dokid",Integer.valueOf(docId));
            fs.setInteger("aktywny", Integer.valueOf(0));
            
            AssociationChecker.updateDocumentRow(fs, conn, true, logger);

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private StructValue readShiftDocuments(CalendarDate start, CalendarDate stop, int cashId) throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = transactionManager.openSession();
            StructValue rows = new StructValue(DataType4.STRUCT);
            for (FieldAccessor record : (ArrayList<FieldAccessor>) CashDocumentFinder.findDocuments(start, stop, cashId, conn, false)) {
                rows.add(record);
            }
            return rows;

        } catch (DataException e) {
            throw new SqlParseException("Błąd struktury danych", e);

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private boolean updatePaymentOnShiftOpen(int docId, int userId, INumber payIn, String link, String operatorName) throws SqlParseException {
        DbConnection conn = null;

        try {
            conn = transactionManager.openSession();
            transactionManager.beginTransaction(conn);

            boolean updated = true;

            DepositDocument depositDoc = DepositDocument.loadDocument(docId, conn, false);
            // only a shift-open document (type 54) of the given user is updated
            if (depositDoc.getParentId() != userId || depositDoc.getDocType() != 54) {
                updated = false;

            } else {
                depositDoc.setAmount(payIn);
                depositDoc.saveLogged(conn, false, logger);

                // Text meaning 31 holds the operator name and meaning 16 the link.
                DocumentTextWriter.updateTekst(docId, 31, operatorName, conn, false);
                DocumentTextWriter.updateTekst(docId, 16, link, conn, false);
            }

            transactionManager.commitQuietly(conn);
            return updated;

        } catch (SqlParseException e) {
            transactionManager.rollbackQuietly(conn);
            throw e;

        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private void removeSummaryDocs(PcmObject pcm) throws SqlParseException {
        FieldStruct fs = new FieldStruct();
    	try {
            CalendarDate start = DateFactory.fromDate(pcm.getPcmData().getDate("DateStart"));
            CalendarDate stop = DateFactory.fromDate(pcm.getPcmData().getDate("DateStop"));
            int cashId = pcm.getPcmData().getInteger("kasaid");

            SummaryDocumentCleaner.zeroSummaryDocuments(cashId, start, stop, transactionManager.openSession(), true, logger);

            // Detail receipt data is removed only when requested, after the summary documents have
            // been zeroed.
            if (pcm.getPcmData().getBoolean("RemoveDetailDocs")) {
                SummaryDocumentCleaner.deleteReceiptData(cashId, start, stop, transactionManager.openSession(), true);
            }
            
            pcm.setPosData(fs);

    	} catch (SqlParseException e) {
    		throw new SqlParseException(e.getMessage(), e);
    	} catch (Throwable th) {
    		throw new SqlParseException(th.getMessage(), th);
    	}
    }

    public ValueList3 readTableDocuments(CalendarDate startDate, CalendarDate endDate, int priceGroupId, int countryId, int cashId, boolean positiveOnly) throws SqlParseException {
        return LotAllocationReader.readLots(transactionManager.openSession(), startDate, endDate, cashId, priceGroupId, countryId, converter, positiveOnly, true);
    }

    public ValueList3 readTableDocumentsReversed(CalendarDate startDate, CalendarDate endDate, int priceGroupId, int countryId, int cashId, boolean positiveOnly) throws SqlParseException {
        return LotAllocationReader.readLotsAlt(transactionManager.openSession(), startDate, endDate, cashId, priceGroupId, countryId, positiveOnly, converter, true);
    }

    public ValueList3 readDocumentsByType(int i, int i2, boolean z) throws SqlParseException {
        return LotAllocationReader.readLotsByType(transactionManager.openSession(), i, i2, z, converter, true);
    }

    public RefreshableView readDocumentsForDay(CalendarDate day, int i, int i2) throws SqlParseException {
        // Without loaded configuration an empty cursor is returned instead of querying.
        if (transactionManager.isConfigLoaded()) {
            return StockLot3.findChangedSince(transactionManager.openSession(), i, day, true);

        } else {
            return DataUtils.asCursor(new FieldAccessor[0]);
        }
    }


    public FieldAccessor sendDeliveryDocument(FieldAccessor fs) throws SqlParseException {
        // A non-null validation result is returned as-is and no document is created.
        FieldAccessor checkIssueDate = validateIssueDate(fs);
        if (checkIssueDate != null) {
            return checkIssueDate;
        }

        FlagSettings issueFlags = new FlagSettings();
        issueFlags.setEnabled(false);
        issueFlags.setLabel("correcteddeliveryquantity");
        issueFlags.setLocked(true);
        issueFlags.setCount(4);
        issueFlags.setRequired(true);
        // The issue document's deleted flag follows strict mode, while the receipt is always
        // flagged deleted.
        issueFlags.setDeleted(!strictMode);
        issueFlags.setCode(6);
        issueFlags.setVisible(true);

        FlagSettings receiptFlags = new FlagSettings();
        receiptFlags.setEnabled(true);
        receiptFlags.setLabel("correcteddeliveryquantity");
        receiptFlags.setLocked(true);
        receiptFlags.setCount(1);
        receiptFlags.setRequired(true);
        receiptFlags.setCode(3);
        receiptFlags.setVisible(true);
        receiptFlags.setDeleted(true);

        FieldAccessor createResult = createDocumentWithFlags(fs, issueFlags);

        try {
            FieldStruct fromMw = new FieldStruct();
            fromMw.setBoolean("FromMW",Boolean.valueOf(true));

            
            // The receipt is linked to the issue by its id and marked as coming from the stock
            // transfer.
            FieldAccessor saveMpResult = saveMpDocument(DataUtils.merge(fs,fromMw),createResult.getString("DocId"), receiptFlags, strictMode);

            // The receipt id is added to the result only when the receipt was saved.
            if (saveMpResult.hasField("DocId")) {
            	FieldStruct structAccessor = DataUtils.toMutable(createResult);
                structAccessor.setString("PrzyjecieDocId",saveMpResult.getString("DocId"));
                createResult = structAccessor;
            }
            return createResult;

        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        }
    }
    
    public FieldAccessor sendReceiptDocument(FieldAccessor fs) throws SqlParseException {
        FieldAccessor checkIssueDate = validateIssueDate(fs);
        if (checkIssueDate != null) {
            return checkIssueDate;
        }

        FlagSettings issueFlags = new FlagSettings();
        issueFlags.setEnabled(false);
        issueFlags.setLabel("correcteddeliveryquantity");
        issueFlags.setLocked(true);
        issueFlags.setCount(4);
        issueFlags.setLocked(true);
        issueFlags.setCode(5);
        issueFlags.setVisible(!PrintLineFactory.isReturn(fs));

        FieldAccessor createResult = createDocumentWithFlagsAlt(fs, issueFlags);

        // The paired receipt is created only for a cash register with role 1; otherwise only the
        // issue document is made.
        if (cashRegister != null && cashRegister.getRole().intValue() == 1) {

            try {
                FlagSettings receiptFlags = new FlagSettings();
                receiptFlags.setEnabled(true);
                receiptFlags.setLabel("correcteddeliveryquantity");
                receiptFlags.setLocked(true);
                receiptFlags.setCount(1);
                receiptFlags.setLocked(true);
                receiptFlags.setCode(2);
                receiptFlags.setVisible(true);

                FieldStruct fromMw = new FieldStruct();
                fromMw.setBoolean("FromMW",Boolean.valueOf(true));


                FieldAccessor saveMpResult = saveMpDocumentVariant(DataUtils.merge(fs,fromMw), createResult.getString("DocId"), receiptFlags,
                        false);

                try {
                    if (saveMpResult.hasField("DocId")) {
                        FieldStruct structAccessor = DataUtils.toMutable(createResult);
                        structAccessor.setString("PrzyjecieDocId",saveMpResult.getString("DocId"));
                        createResult = structAccessor;
                    }
                } catch (DataException e) {
                    throw new SqlParseException(e.getMessage(), e);
                }
            } catch (SqlParseException e) {
            	e.printStackTrace();
            } catch (DataException e) {
            	e.printStackTrace();
			}

        }

        return createResult;

    }
    
}
