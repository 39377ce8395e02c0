package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ActionType;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.DatabaseType;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbCache;
import unnamed.DbConnection;
import unnamed.DbDataset;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.ParamKind;
import unnamed.ResponseCode;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;

// Database controller for the PCM back office: cash transfers, shift opening, card transfers,
// request status handling and counting and lookup helpers.
class PcmDbController implements CustomerCallback {

    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private Integer currentId = pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.PcmDbController.NO_ID;
    private String branchCode = "";
    private Value2 defaultKey = null;
    private PackageFilter filter = PackageFilter.ALL;
    private Boolean autoCommitEnabled = true;
    private Boolean notifyEnabled = true;
    private Boolean autoNumber = true;
    private Boolean cacheOn = false;
    private Boolean shiftHandlingEnabled = true;
    private Boolean active = true;
    private DbCache listener = null;
    private Boolean locked = false;
    private LockMode filterMode = LockMode.ALL;
    private boolean activeOnly = true;
    private Integer count = 0;
    private PcmDbConnection pcmConnection = null;
    final int defaultLength = 12;
    int counter = 0;
    UdrIdFactory idConverter = null;
    final Integer timeoutMs = 2000;
    private boolean busy = false;
    private DatabaseType dbVendor = DatabaseType.SYBASE;
    private boolean autoPrint = false;
    static final Integer NO_ID = -1;
    SchedulePriceBuffer helper;
    private ArrayList buffer = new ArrayList();
    private boolean enabled = true;
    private int lastDocNumber = 0;
    private final String dateFormat = "yyyyMMddHHmmss";
    private boolean readOnly = false;

    public void handleCashTransfer(Value2 operatorId, int rowType, INumber amount, DbConnection callerConnection, Value2 transferDocId, CalendarDate referenceTime) throws DetailedException, CauseWrappedException {
        int logTabFlag = 0;
        if (this.shiftHandlingEnabled) {
            DbConnection connection = this.pcmConnection.borrowResource();
            try {
                beginTransaction(connection);
                Integer operatorSessionId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
                this.idConverter.nullId();
                Integer shiftIdValue = Integer.valueOf(0);
                DocumentState shiftState = new DocumentState();
                Value2 shiftRef;
                try {
                    shiftRef = DbOps.selectId(connection, ShiftQueries.statusDocumentQuery(), ShiftQueries.operatorCondition(operatorSessionId, 1), Boolean.valueOf(false), this.idConverter);
                    shiftIdValue = Integer.valueOf(this.idConverter.getIntValue(shiftRef));
                    shiftState = DbOps.readDocumentState(connection, shiftIdValue);
                } catch (MessageException ex) {
                    shiftRef = this.idConverter.nullId();
                }
                if (shiftRef.isNull()) {
                    Integer transferIdValue = Integer.valueOf(this.idConverter.getIntValue(transferDocId));
                    FieldAccessor transferDoc = DbOps.selectRecord(callerConnection, DokumentQueries.transferDocQuery(connection.getDatabaseType(), transferIdValue), new DocumentRowMapper2(this), "Brak dokumentu transakcji w bazie");
                    INumber transferAmount = TNumbersFactory.createNumber(transferDoc.getBigDecimal("TransferValue"));
                    CalendarDate transferDate = DateFactory.copyOf(transferDoc.getDate("Date"));
                    Integer transferSeconds = transferDoc.getInteger("Param3");
                    openShift(operatorId, transferAmount, transferDate, transferSeconds, DateFactory.fromMillis(transferDate.toJavaDate().getTime() + (1000L * transferSeconds.longValue())), false);
                } else if ((shiftState.status == 54) & (shiftState.actionId == 2) && shiftState.flags != 3) {
                    boolean flag = false;
                    ArrayList docRows = DbOps.selectRows(connection, DokumentQueries.documentRowsQuery(), shiftIdValue);
                    ArrayList currencyRows = DbOps.selectCurrencyRows(connection, DokumentQueries.documentCurrencyQuery(), shiftIdValue);
                    this.active = false;
                    String shiftAmountText = calcShiftAmount(connection, DocumentType7.PAY_IN, 0);
                    CalendarDate openDate = DbOps.serverTime(connection);
                    if (isReadOnly() && referenceTime != null) {
                        openDate = DateFactory.copyOf(referenceTime);
                    }
                    ArrayList itemRows = DokumentQueries.buildOpeningRows(shiftAmountText, rowType, this.autoPrint ? getReceiptCounter() : 0, openDate);
                    setReceiptCounter(1);
                    ArrayList mergedRows = DbOps.mergeRows(docRows, itemRows);
                    Integer docIdValue = DbOps.writeDocument(connection, shiftIdValue, DokumentQueries.documentInsertQuery(), mergedRows, flag, DokumentQueries.currencyInsertQuery(), currencyRows, this.branchCode, getDateFormat());
                    if (logTabFlag != 0) {
                        CalendarDate nowDate = DateFactory.now();
                        if (this.currentId.compareTo(NO_ID) != 0) {
                            DbOps.executeUpdate(connection, PcmZmianaQueries.insertZmianaQuery(this.currentId, PcmZmianaQueries.DOCUMENT_ACTION, Integer.valueOf(PcmTable.pcmtabDok.ordinal()), String.format("%s''%s''/%s/", "54(PLAN_DF)/", shiftAmountText, nowDate.format("yyyyMMdd")), true, docIdValue.toString()));
                        }
                    }

                    CalendarDate shiftOpenDate = DbOps.serverTime(connection);
                    if (isReadOnly() && referenceTime != null) {
                        shiftOpenDate = DateFactory.copyOf(referenceTime);
                    }
                    ArrayList totalRows = DokumentQueries.buildAmountRows(amount.asBigDecimal(), shiftOpenDate);
                    ArrayList closingRows = DbOps.mergeRows(docRows, totalRows);
                    DbOps.writeDocument(connection, operatorSessionId, DokumentQueries.documentInsertQuery(), closingRows, true, DokumentQueries.currencyInsertQuery(), currencyRows, this.branchCode, getDateFormat());
                    currencyRows.clear();
                    docRows.clear();
                    if (this.notifyEnabled) {
                        try {
                            FieldStruct shiftFields = new FieldStruct();
                            FieldAccessor operator = readPrepaidUser(operatorId);
                            shiftFields.setIdentifier("ShiftId", shiftRef);
                            shiftFields.setIdentifier("OperatorId", operatorId);
                            shiftFields.setDate("OpenTime", shiftOpenDate.toJavaDate());
                            shiftFields.setString("OperatorName", operator.getString("Identifier"));
                            shiftFields.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                            shiftFields.setBoolean("IsOpen", new Boolean(true));
                            DbOps.queueSync(connection, null, this.branchCode, ShiftAction.SHIFT_REFRESH, shiftFields, this.idConverter);
                        } catch (DetailedException ex2) {
                        }
                    }
                }
                commitTransaction(connection);
            } catch (CauseWrappedException ex4) {
                rollbackTransaction(connection);
                throw ex4;
            } catch (DetailedException ex3) {
                rollbackTransaction(connection);
                throw ex3;
            } catch (DataException ex) {
                rollbackTransaction(connection);
                throw new DetailedException(ex.getMessage(), ex);
            } finally {
                connection.close();
                callerConnection.close();
            }
        }
    }

    public Boolean isActive() {
        return new Boolean(this.shiftHandlingEnabled.booleanValue());
    }

    public void openShift(Value2 operatorId, INumber amount, CalendarDate date, Integer integer, CalendarDate lastUpdate, boolean withTransaction) throws DetailedException, CauseWrappedException {
        if (this.shiftHandlingEnabled) {
            DbConnection connection = this.pcmConnection.borrowResource();
            try {
                FieldAccessor operator = readPrepaidUser(operatorId);
                if (withTransaction) {
                    beginTransaction(connection);
                }
                CalendarDate openTime = withTime(date, integer);
                FieldStruct fields = new FieldStruct();
                fields.setIdentifier("DocId", this.idConverter.nullId());
                fields.setIdentifier("OperatorId", operatorId);
                fields.setInteger("DocCounter", new Integer(0));
                fields.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                fields.setString("OperatorFamilyName", operator.getString("Identifier"));
                fields.setDate("Date", openTime.toJavaDate());
                fields.setString("DocFormattedNumber", new String(""));
                fields.setString("Description", new String("OTWARCIE ZMIANY"));
                fields.setString("TransferDirection", new String("in"));
                fields.setBigDecimal("TransferValue", amount.asBigDecimal());
                fields.setIdentifier("CurrencyId", this.idConverter.nullId());
                fields.setBigDecimal("CurrencyRate", BigDecimal.ONE);
                fields.setString("CurrencyCode", new String("PLN"));
                fields.setBoolean("IsDefaultCurrency", new Boolean(true));
                fields.setBigDecimal("CurrencyValue", amount.asBigDecimal());
                fields.setDate("LastUpdate", lastUpdate.toJavaDate());
                FieldStruct savedFields = saveDocument(connection, fields, Boolean.valueOf(false));
                if (this.notifyEnabled) {
                    try {
                        DbOps.queueSync(connection, null, this.branchCode, ShiftAction.OPEN_SHIFT, savedFields, this.idConverter);
                    } catch (DetailedException ex2) {
                    }
                }
                if (withTransaction) {
                    commitTransaction(connection);
                }
            } catch (CauseWrappedException ex4) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw ex4;
            } catch (DetailedException ex3) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw ex3;
            } catch (DataException ex) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw new DetailedException("[TPcmDbController:otworzZmiane]" + getLogPrefix() + "Błąd podczas przygotowywania danych do synchronizacji otwarcia zmiany",
                        ex);
            } finally {
                connection.close();
            }
        }
    }

    @Override
    public synchronized void setListener(DbCache listener) {
        this.listener = listener;
    }

    public boolean isRequestPending(ParamKind kind) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            String[] parts = DbOps.readConfigValue(connection, buildKey(kind), true, this.branchCode).split(";");
            if (parts.length < 2 || parseStatus(parts[1]) != ResponseCode.REQ) {
                return false;
            }
            return true;
        } catch (DetailedException ex2) {
            return false;
        }
    }

    public void writeStatus(ParamKind kind, ResponseCode responseCode, String unusedText) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            CalendarDate now = DbOps.serverTime(connection);
            String value = String.format("%s;%s", now.format("yyyyMMddhhmmss"), statusName(responseCode));
            DbOps.writeConfigValue(connection, buildKey(kind), value, this.branchCode);
            commitTransaction(connection);
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (DetailedException ex2) {
            rollbackTransaction(connection);
            throw ex2;
        } finally {
            connection.close();
        }
    }

    @Override
    public void sendRequest(String targetName, ParamKind kind) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            CalendarDate now = DbOps.serverTime(connection);
            String value = String.format("%s;%s", now.format("yyyyMMddhhmmss"), statusName(ResponseCode.REQ));
            DbOps.writeRemoteConfigValue(connection, targetName, buildKey(kind), value, this.count.toString());
            commitTransaction(connection);
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (DetailedException ex2) {
            rollbackTransaction(connection);
            throw ex2;
        } catch (MessageException ex4) {
            rollbackTransaction(connection);
        } finally {
            connection.close();
        }
    }

    private String buildKey(ParamKind kind) {
        return new String("PcPos7_" + kind.toString());
    }

    synchronized DbCache getListener() {
        return this.listener;
    }

    PackageFilter getSyncScope() {
        return this.filter;
    }

    @Override
    public void writeUser(ActionType actionType, Value2 operatorId, String unusedText) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        if (this.currentId.compareTo(NO_ID) == 0) {
            return;
        }
        try {
            beginTransaction(connection);
            Integer userId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
            DbOps.executeUpdate(connection, PcmZmianaQueries.insertZmianaQuery(this.currentId, PcmZmianaQueries.actionCodeOf(actionType), Integer.valueOf(PcmTable.pcmtabUzytkownik.ordinal()),
                    "", true, userId.toString()));
            commitTransaction(connection);
        } catch (CauseWrappedException ex5) {
            rollbackTransaction(connection);
            throw ex5;
        } catch (DetailedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (MessageException ex3) {
            rollbackTransaction(connection);
            throw new DetailedException(ex3.getMessage(), ex3);
        } catch (DataException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException(ex2.getMessage(), ex2);
        } finally {
            connection.close();
        }
    }

    @Override
    public FieldAccessor writeCardTransfer(FieldAccessor operation) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        FieldAccessor baseDoc = operation;
        FieldAccessor savedDoc;
        try {
            beginTransaction(connection);
            FieldStruct docFields = new FieldStruct();
            if (operation.getValue("DocId").isNull()) {
                DocumentType7 transferType;
                if (operation.getString("TransferDirection").compareToIgnoreCase("IN") == 0) {
                    transferType = DocumentType7.PAY_IN;
                } else {
                    transferType = DocumentType7.PAY_OUT;
                }
                boolean numberFromFallback = false;
                String docNumber = DbOps.readNumberFormat(connection, DokumentQueries.numberFormatQuery(transferType, false), DokumentQueries.numberTable(transferType, false), DokumentQueries.numberFormatFilter(transferType), this.enabled, DokumentQueries.defaultNumberFormat(transferType));
                if (docNumber.trim().length() == 0) {
                    numberFromFallback = true;
                    docNumber = DbOps.readStationNumberFormat(connection, DokumentQueries.numberFormatQuery(transferType, true), DokumentQueries.numberTable(transferType, true),
                            DokumentQueries.stationNumberFilter(transferType, this.count.intValue()), this.enabled, DokumentQueries.defaultNumberFormat(transferType), this.count.intValue());
                }
                int lastNumber;
                if (this.enabled) {
                    lastNumber = this.lastDocNumber;
                } else {
                    if (numberFromFallback) {
                        lastNumber = DbOps.readStationLastNumber(connection, DokumentQueries.lastNumberQuery(transferType, true), DokumentQueries.numberTable(transferType, true),
                                DokumentQueries.stationNumberFilter(transferType, this.count.intValue()), DokumentQueries.lastNumberColumn(transferType), this.count.intValue());
                    } else {
                        lastNumber = DbOps.readLastNumber(connection, DokumentQueries.lastNumberQuery(transferType, false), DokumentQueries.numberTable(transferType, false), DokumentQueries.numberFormatFilter(transferType), DokumentQueries.lastNumberColumn(transferType));
                    }
                }

                CalendarDate docTime = DbOps.serverTime(connection);
                if (isReadOnly() && operation.hasValue("LastUpdate")) {
                    docTime = DateFactory.copyOf(operation.getDate("LastUpdate"));
                }
                docFields.setInteger("DocCounter", new Integer(lastNumber));
                docFields.setString("DocFormattedNumber", new String(formatReceipt(docTime, lastNumber, docNumber, numberFromFallback, 0)));
                baseDoc = DataUtils.merge(operation, docFields);
            }
            CalendarDate writeTime = DbOps.serverTime(connection);
            if (isReadOnly() && operation.hasValue("LastUpdate")) {
                writeTime = DateFactory.copyOf(operation.getDate("LastUpdate"));
            }
            savedDoc = DbOps.writeRecord(connection, baseDoc, DokumentQueries.transferInsertQuery(baseDoc), DokumentQueries.transferParams(baseDoc,
                    this.count.toString(), 0, this.autoPrint ? getReceiptCounter() : 0,
                    writeTime, this.idConverter),
                    DokumentQueries.transferItemQuery(), DokumentQueries.transferItemParams(baseDoc, 0, this.idConverter),
                    DokumentQueries.currencyInsertQuery(), DokumentQueries.transferCurrencyParams(baseDoc, this.idConverter), this.branchCode, getDateFormat(), this.idConverter);
            setReceiptCounter(1);
            Integer docIdValue = Integer.valueOf(0);
            String docNumber = "";
            try {
                Value2 docId = savedDoc.getValue("DocId");
                docIdValue = Integer.valueOf(this.idConverter.getIntValue(docId));
                docNumber = baseDoc.getString("DocFormattedNumber");
            } catch (DataException ex18) {
                rollbackTransaction(connection);
                throw new DetailedException("[TPcmDbController:cardTransferWrite]" + getLogPrefix() + " Bład tworzenia numeru dokumentu", ex18);
            }

            int hasSession = 0;
            Integer sessionIdValue = Integer.valueOf(0);
            CalendarDate sessionTime = DateFactory.now();

            try {
                Value2 sessionId = baseDoc.getValue("SessionId");
                if (!sessionId.isNull()) {
                    sessionTime = DateFactory.copyOf(baseDoc.getDate("zmTime"));
                    hasSession = 1;
                    sessionIdValue = Integer.valueOf(this.idConverter.getIntValue(sessionId));
                }
            } catch (DataException ex19) {
            }

            if (hasSession != 0) {
                DbOps.executeUpdateAt(connection, PcmZmianaQueries.insertZmianaQuery(hasSession != 0 ? sessionIdValue : this.currentId,
                        PcmZmianaQueries.DOCUMENT_ACTION, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, sessionTime.format("yyyyMMdd")), false, docIdValue.toString()), sessionTime);
            } else if (this.currentId.compareTo(NO_ID) != 0) {
                DbOps.executeUpdate(connection, PcmZmianaQueries.insertZmianaQuery(hasSession != 0 ? sessionIdValue : this.currentId,
                        PcmZmianaQueries.DOCUMENT_ACTION, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, sessionTime.format("yyyyMMdd")), true, docIdValue.toString()));
            }

            notifyListeners(DataUtils.asCursor(savedDoc), DbObjectType2.DOCUMENT, false);
            commitTransaction(connection);
            return savedDoc;
        } catch (CauseWrappedException ex26) {
            rollbackTransaction(connection);
            throw ex26;
        } catch (DetailedException ex29) {
            rollbackTransaction(connection);
            throw ex29;
        } catch (DataException ex28) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:cardTransferWrite]" + getLogPrefix() + " Bład podczas odczytu danych", ex28);
        } finally {
            connection.close();
        }
    }

    private boolean isReadOnly() {
        return this.readOnly;
    }

    public Boolean isConnectionAvailable() {
        if (this.autoPrint) {
            return false;
        }
        return this.pcmConnection.isEmptySerial();
    }

    public String getOwnerName() {
        if (this.branchCode == null) {
            return null;
        }
        return new String(this.branchCode);
    }

    @Override
    public void setMessage(String message) {
        if (this.branchCode == null) {
            this.branchCode = message;
        }
    }

    public String getLastNumber() {
        if (this.count == null) {
            return null;
        }
        return this.count.toString();
    }

    @Override
    public void setStatus(String text) {
        if (this.count == null) {
            this.count = new Integer(text);
        }
    }

    @Override
    public void logOutCashier(Value2 operatorId) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        int mode = 1;
        try {
            beginTransaction(connection);
            closeShiftInternal(connection, mode, operatorId, Boolean.valueOf(true), null);
            commitTransaction(connection);
        } catch (DetailedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (MessageException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:cashierLogOut]" + getLogPrefix() + " Błąd podczas awaryjnego wylogowywania kasjera. Brak dokumentu statusu kasjera", ex2);
        } finally {
            connection.close();
        }
    }

    @Override
    public boolean isCashierLoggedIn(Value2 operatorId) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            Integer operatorSessionId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
            Value2 statusDocId = DbOps.selectId(connection, ShiftQueries.statusDocumentQuery(), ShiftQueries.operatorCondition(operatorSessionId, 1), Boolean.valueOf(false), this.idConverter);
            DocumentState state = DbOps.readDocumentState(connection, Integer.valueOf(this.idConverter.getIntValue(statusDocId)));
            if (state.status == 70) {
                return true;
            }
            return false;
        } catch (DetailedException ex2) {
            throw ex2;
        } catch (MessageException ex3) {
            return false;
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            connection.close();
        }
    }

    public DbDataset loadTerminalList() throws DetailedException {
        return DbOps.selectDataset(this.pcmConnection.borrowResource(), StockQueries.selectStocksQuery(), new StockMapper(this.idConverter));
    }

    public void writeStock(FieldAccessor operation) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            Value2 stockId = operation.getValue("StockId");
            Integer stockIdValue = Integer.valueOf(this.idConverter.getIntValue(stockId));
            Boolean stockFlag = DbOps.recordExists(connection, StockQueries.stockExistsQuery(), stockIdValue, "Magazyn");
            DbOps.saveRecord(connection, operation, StockQueries.stockWriteQuery(stockFlag),
                    StockQueries.buildStockParams(operation, stockFlag, this.idConverter), "StockId", null, getDateFormat(), this.idConverter);
            commitTransaction(connection);
        } catch (DetailedException ex5) {
            rollbackTransaction(connection);
            throw ex5;
        } catch (CauseWrappedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (DataException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex2);
        } finally {
            connection.close();
        }
    }

    public FieldAccessor findSession(Value2 operatorId) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            FieldAccessor session = DbOps.selectRecordChecked(connection, PcmZmianaQueries.sessionSelectQuery(this.idConverter.getIntValue(operatorId)), new SessionMapper(this.idConverter),
                    "Brak sesji o podanym Id", true);
            connection.close();
            return session;
        } catch (DataException ex2) {
            throw new DetailedException(ex2.getMessage(), ex2);
        }
    }

    public ValueList3 loadDocumentType() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        ValueList3 docType = DbOps.selectValueList(connection, PcmZmianaQueries.documentTypeQuery(), this.idConverter);
        connection.close();
        return docType;
    }

    @Override
    public boolean checkRecord(String query) throws DetailedException {
        return DbOps.checkQuery(this.pcmConnection.borrowResource(), query);
    }

    @Override
    public void onEvent(AwaitableProgress progress) {
    }

    @Override
    public boolean isTrainingMode() {
        return false;
    }

    @Override
    public boolean canHandle(AwaitableProgress event) {
        return false;
    }

    public int countCustomers() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            return DbOps.queryCount(connection, "Select count(KontrId) From Kontrahent");
        } finally {
            connection.close();
        }
    }

    public int countFilteredCustomers() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            return DbOps.queryCount(connection, ProductSql.countProductsUpToId(this.branchCode, this.activeOnly,
                    isConnectionAvailable().booleanValue(), this.timeoutMs.intValue()));
        } finally {
            connection.close();
        }
    }

    public INumber getCardPoints(String cardCode) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        String cardText = cardCode;
        try {
            cardText = new BigInteger(cardCode).toString();
        } catch (RuntimeException runtimeException) {
        }
        // Quotes are doubled so the card code cannot break out of the SQL literal
        if (cardText != null) {
            cardText = cardText.replace("'", "''");
        }
        FieldAccessor cardRow = DbOps.selectRecordChecked(connection, "select Rezerwa1 from  Kontrahent Where Aktywny=1 and KodKarty='" + cardText + "'",
                new LoyaltyPointsMapper(this), "Błąd przy pobieraniu punktów dla kontrahenta o numerze karty: " + cardCode, true);
        try {
            return TNumbersFactory.createNumber(cardRow.getBigDecimal("Points"));
        } catch (DataException dataException) {
            dataException.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    public Boolean isTowarTableEmpty() throws DetailedException {
        if (this.pcmConnection.getPoolConnection() == DatabaseType.POSTGRESQL) {
            if (DbOps.queryCount(this.pcmConnection.borrowResource(), "Select count(TowId) From Towar") > 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public Boolean isCustomerTableEmpty() throws DetailedException {
        if (this.pcmConnection.getPoolConnection() == DatabaseType.POSTGRESQL) {
            if (DbOps.queryCount(this.pcmConnection.borrowResource(), "Select count(KontrId) From Kontrahent") > 0) {
                return false;
            }
            return true;
        }
        return false;
    }
}
