package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.ProgressLogger;
import unnamed.ShiftStatus;
import unnamed.StorageException2;
import unnamed.TypedField;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.DateFactory;

class PcmDbController implements CustomerCallback {

    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    
    private boolean localMode = false;

    private Integer currentId = NO_ID;
    
    private Value2 operator = null; 
    
    String comment = "";
    
    private String branchCode = "";
    private Value2 defaultKey = null; 
    
    private PackageFilter filter = PackageFilter.ALL;
    
    private Boolean autoCommit2 = true;

    // wysylanie informacji o zmianie
    private Boolean notifyEnabled = true;

    // czy zapisywac dokument wedrujacy przy otwarciu zmiany
    private Boolean active3 = true;
    private Boolean active = true;
    
    private boolean activeOnly = true;

    private Integer count = 0;

    private PcmDbConnection connection = null;

    final int defaultLength = 12;
    
    String version = "7.1.4.0";

    private String registerNumber = "0";
    
    int counter = 0;
    
    int fetchSize = 1;
    
    UdrIdFactory idConverter = null;
    
    String errorText;
    
    // limit towarow w wersji demo
    final Integer timeoutMs = 2000;
    
    private DatabaseType dbVendor = DatabaseType.SYBASE;
    
    private boolean autoPrint = false;

    static final Integer NO_ID = -1;
    
    SchedulePriceBuffer helper;
    
    private boolean enabled = true;
    
    private int lastDocNumber = 0;
    
    private static boolean demoChecked = false;

    private final String dateFormat = "yyyyMMddHHmmss";    

    private void openSession(Value2 operator) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.connection.borrowResource();
        try {
            this.operator = operator.copy();
            beginTransaction(connection);
            
            if(!autoPrint) {
                // Without autoPrint every call starts an unlinked session row. With autoPrint the
                // new row is linked to the previous session id, or to "-1" when there is none yet.
                currentId = DbOps.insertReturningId(
                    connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter), 
                    getDateFormat());
            } else if(currentId.compareTo(NO_ID) == 0) {
                currentId = DbOps.insertReturningId(connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter),
                    getDateFormat());
                DbOps.updateSessionLink(connection, "POSSesja", currentId.toString(), "-1");
            } else {
                Integer oldId = currentId;
                currentId = DbOps.insertReturningId(connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter),
                    getDateFormat());
                DbOps.updateSessionLink(connection, "POSSesja", currentId.toString(), oldId.toString());
            }
            
            // A failure to write the opening change entry is swallowed on purpose. The session row
            // is still committed.
            try {
            
                DbOps.execute(
                    connection,
                    PcmZmianaQueries.insertZmianaQuery(currentId, PcmZmianaQueries.CODE_1, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true));
            
            } catch(DetailedException e) {
                // blad wpisu nie przerywa otwarcia sesji
            }
                            
            commitTransaction(connection);

        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            ex.printStackTrace();
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            ex.printStackTrace();
            throw ex;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return;
        } finally {
            connection.close();
        }
    }
    
    private void closeSessionDefault() throws DetailedException, CauseWrappedException{
        closeSession(1);
    }
    
    private void closeSession(int type) throws DetailedException, CauseWrappedException {
        // Without an open session there is nothing to close, and no connection is borrowed.
        if(currentId.compareTo(NO_ID) == 0) return;
        
        DbConnection connection = this.connection.borrowResource();
        try {
            this.beginTransaction(connection);
            // The shift is closed only when active3 is set and an operator was remembered by
            // openSession. A MessageException there does not stop the session from closing.
            if(active3) {
                try {
                    if (operator != null) {
                        closeShiftInternal(
                            connection, 
                            type, 
                            operator, 
                            true,
                            null);

                    }
                } catch (MessageException ex) {
                }
            }
            
            if (DbOps.execute(
                connection,
                PcmZmianaQueries.insertZmianaQuery(
                    currentId, PcmZmianaQueries.CODE_2, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true))) {
                // The session id is cleared only when the closing entry was actually written.
                // Otherwise a later close will retry with the same id.
                currentId = NO_ID;
            }
                                    
            commitTransaction(connection);
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } finally {
            // The receipt counter is reset even when the close fails.
            setReceiptCounter(1);
            connection.close();
        }
    }
    
    @Override
    public ShiftStatus getShiftStatus(Value2 operator) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.connection.borrowResource();
        // This flag makes the finally block roll back only when no catch branch or commit has
        // already ended the transaction. That happens, for example, on a runtime exception.
        boolean rollback = true;
        try {
            this.beginTransaction(connection);

            Value2 userLinkId = DbOps.selectId(connection, 
                UserLinkQueries.getUserLinkIdQuery(),
                UserLinkQueries.buildUserLinkParams(
                    Integer.valueOf(idConverter.getIntValue(operator)), 
                    1), 
                false, idConverter);    
            
            ShiftStatus status = ShiftReportDb.toShiftStatus(
                DbOps.readShiftState(connection,
                    new Integer(idConverter.getIntValue(userLinkId))));
                                    
            commitTransaction(connection);
            rollback = false;
            
            return status;
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw ex;
        } catch (MessageException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            return ShiftStatus.SHIFT_STATUS_DAY_CLOSED;
        } catch (DataException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if(rollback) {
                this.rollbackTransaction(connection);
            }
            connection.close();
        }
    }
    
    private FieldAccessor createShiftOpenDoc(Value2 operator, DbConnection connection, Integer customerId, DocumentState status, int cashier) throws DetailedException {
        ArrayList list = DbOps.selectRow(
            connection, 
            DokumentQueries.dokSelectQuery(),
            customerId);
        ArrayList list2 = DbOps.selectCurrencyRows(
            connection, 
            DokumentQueries.dokWalutaSelectQuery(),
            customerId);
        String po291News = calcShiftAmount(connection, DocumentType7.PAY_IN, 0);        
        // The first document built after construction is marked 1. The flag is then cleared, so
        // every later one is marked 2.
        int isIncoming = 1;
        if(active) {
            isIncoming = 1;
        } else {
            isIncoming = 2;
        }
        active = false;
        boolean useStock = false;
        CalendarDate currentDate = DbOps.currentDate(connection);
        ArrayList list3 = DokumentQueries.buildSimpleRows(
            po291News, 
            isIncoming, 
            autoPrint ? getReceiptCounter() : 0, 
            currentDate);
        // The receipt counter is read into the row list above and only then reset to 1. Swapping
        // these two steps would always write 1.
        setReceiptCounter(1);
        // Column 47 of the built rows and of the source rows feeds the amount arithmetic below.
        // Both must be present, or the unboxing throws.
        Integer docId = (Integer)findShiftValue(list3, 47);
        ArrayList finalList = DbOps.mergeRows(list, list3);
        Integer newDocId = DbOps.insertDocument(
            connection, 
            customerId, 
            DokumentQueries.docInsertQuery(), 
            finalList,
            useStock, 
            DokumentQueries.insertCurrencySql(),
            list2,
            branchCode,
            getDateFormat()
        );
        CalendarDate currentDate2 = DateFactory.now();
        DbOps.execute(connection, PcmZmianaQueries.insertZmianaWithTabQuery(
                this.currentId, 
                PcmZmianaQueries.CODE_401, 
                Integer.valueOf(PcmTable.pcmtabDok.ordinal()), 
                String.format("%s''%s''/%s/", "54(PLAN_DF)/", po291News, currentDate2.format2("yyyyMMdd")), 
                true, 
                newDocId.toString()));
 
        BigDecimal bigDecimalSum = ((INumber)findShiftValue(list, 25)).asBigDecimal();
        Integer docId2 = (Integer)findShiftValue(list, 47);
        Timestamp createTimestamp2 = (Timestamp)findShiftValue(list, 3);
        CalendarDate sourceDate = DateFactory.fromMillis(createTimestamp2.getTime());
        CalendarDate currentDate3 = DbOps.currentDate(connection);
        // This is the number of days from the current database date to the source row's creation
        // time (column 3). It is scaled to seconds in the next step.
        int daysBetween = currentDate3.daysUntil(sourceDate);
        BigDecimal returnValue = DbOps.normalizeAmount(bigDecimalSum).add(
            new BigDecimal(docId.intValue() - docId2.intValue() + daysBetween * 86400));
        ArrayList list4 = DokumentQueries.buildAmountRows(
            DbOps.toAmountValue(returnValue), 
            DbOps.currentDate(connection));
        ArrayList finalList2 = DbOps.mergeRows(list, list4);
        Integer newDocId2 = DbOps.insertDocument(
            connection, 
            Integer.valueOf(idConverter.getIntValue(operator)), 
            DokumentQueries.docInsertQuery(), 
            finalList2, 
            true, 
            DokumentQueries.insertCurrencySql(),
            list2,
            branchCode,
            getDateFormat()
        );
        // The open time takes its date from the shift state and its time of day from the sequence
        // field. If that combination is not a valid date, the plain date is used.
        CalendarDate date = withTime(status.value, Integer.valueOf(status.sequence));
        
        FieldStruct struct = new FieldStruct();
        struct.setBoolean("IsOpen", new Boolean(true));
        struct.setDate("OpenTime", date.toJavaDate());
        struct.setIdentifier("OperatorId", operator.copy());
        struct.setString("OperatorName", status.description);
        struct.setInteger("OperatorNumber", Integer.valueOf(cashier));
        struct.setIdentifier("ShiftId", idConverter.intId(newDocId2.intValue()));
        
        FieldAccessor result = struct;        
        
        list2.clear();
        list.clear();
     
        if (notifyEnabled) {
            DbOps.sendShiftNotification(connection, null, branchCode, ShiftAction.SHIFT_REFRESH, result, idConverter);
        }
      
        return result;
    }

    private CalendarDate withTime(CalendarDate date, Integer time) {
        int hours = DbOps.hoursOf(time);
        int minutes = DbOps.minutesOf(time);
        int seconds = DbOps.secondsOf(time);
        CalendarDate result;
        try {
            result = DateFactory.create(date.getYear(), date.getMonth(), date.getDay(), hours, minutes, seconds);
        } catch (DateException ex) {
            result = date;
        }
        return result;
    }

    // wartosc pierwszej kolumny o podanym numerze, null gdy brak
    private Object findShiftValue(ArrayList list, int column) {
        Object value = null;
        for (int index = 0; index < list.size(); index++) {
            if (((ColumnValue) list.get(index)).getColumn() == column) {
                value = ((ColumnValue) list.get(index)).getValue();
                break;
            }
        }
        return value;
    }

    private FieldAccessor saveShiftOpen(FieldAccessor doc) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.connection.borrowResource();
        FieldStruct fieldAccessor;
        try {
            beginTransaction(connection);
            fieldAccessor = saveOpenDocument(connection, doc, Boolean.valueOf(true));
            commitTransaction(connection);
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DataException ex) {
            this.rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:shiftOpen]" + getLogPrefix()
                + " B\u0142ad podczas przygotowania dokumentu otwarcia zmiany", ex);
        } finally {
            connection.close();
        }
        
        // The notification runs in its own transaction after the document is committed. Its
        // failure is rolled back and not rethrown, so the saved shift stays in place.
        if(notifyEnabled) {
            connection = this.connection.borrowResource();
            try {
                beginTransaction(connection);
                
                DbOps.sendShiftNotification(connection, null, branchCode, ShiftAction.OPEN_SHIFT, fieldAccessor, idConverter);
                commitTransaction(connection);
            } catch (DetailedException ex) {
                this.rollbackTransaction(connection);
            } finally {
                connection.close();
            }
        }
        
        return fieldAccessor;
    }
    
    FieldStruct saveOpenDocument(DbConnection connection, FieldAccessor doc, Boolean ustawNaserwerze) throws DetailedException{
        FieldAccessor docAssignments = doc;
        Value2 dokId = doc.getValue("DocId");
        FieldStruct f291News = new FieldStruct();
        
        // A number is taken from the numbering sequence only for a new document. An existing DocId
        // keeps its number.
        if (dokId.isNull()) {
            // Nowy dokument. Nadaj mu numer
            f291News.setString("DocFormattedNumber", calcShiftAmount(connection, DocumentType7.PAY_IN, 0));            
            docAssignments = DataUtils.merge(doc, f291News);
        }
        
        CalendarDate currentDate = DbOps.currentDate(connection);
        // In read-only mode the open time may come from the document's LastUpdate field instead of
        // the database clock.
        if (isReadOnly()) {
            if (doc.isNull("LastUpdate")) {
                currentDate = DateFactory.fromDate(doc.getDate("LastUpdate"));
            }
        }

        FieldAccessor docData = DbOps.saveDocument(
                connection,
                docAssignments,
                DokumentQueries.docSaveQuery(docAssignments),
                DokumentQueries.buildPaymentRows(docAssignments,count.toString(),1,
                    autoPrint ? getReceiptCounter() : 0,
                    currentDate, idConverter),
                DokumentQueries.getInsertSql(),
                DokumentQueries.buildOperatorRows(docAssignments,1),
                DokumentQueries.insertCurrencySql(),
                DokumentQueries.buildCurrencyRows(docAssignments, idConverter),
                branchCode,
                getDateFormat(),
                idConverter);
        setReceiptCounter(1);
        
        FieldStruct struct = new FieldStruct();
        Value2 dpId;
        String docNumber;
        try {
            struct.setIdentifier("ShiftCashInId", docData.getValue("DocId"));
            struct.setIdentifier("ShiftId", docData.getValue("DocId"));
            struct.setIdentifier("OperatorId", docData.getValue("OperatorId"));
            struct.setDate("OpenTime", currentDate.toJavaDate());
            struct.setString("OperatorName", doc.getString("OperatorFamilyName"));
            struct.setInteger("OperatorNumber", doc.getInteger("OperatorNumber"));
            struct.setBoolean("IsOpen", new Boolean(true));
            
            dpId = docData.getValue("DocId");
            docNumber = docAssignments.getString("DocFormattedNumber");
        } catch (DataException ex){
            throw new DetailedException("[TPcmDbController:shiftOpen]" + getLogPrefix()
                + " B\u0142ad podczas przygotowania dokumentu otwarcia zmiany", ex);
        }
            
        // The change-log entry is written only when requested and only while a session is open.
        if(ustawNaserwerze) { 
            Integer docId = new Integer(idConverter.getIntValue(dpId));                                                            
            CalendarDate systemDate = DateFactory.now();
            
            if(currentId.compareTo(NO_ID) != 0) {
                DbOps.execute(
                    connection, 
                    PcmZmianaQueries.insertZmianaWithTabQuery(
                        this.currentId,                            
                        PcmZmianaQueries.CODE_401,
                        Integer.valueOf(PcmTable.pcmtabDok.ordinal()), 
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, systemDate.format2("yyyyMMdd")), 
                        true, 
                        docId.toString()));
            }
        }
      
        // When active3 is set, the returned struct is rebuilt. ShiftId then points to the transfer
        // document instead of the open document, and OpenTime uses the database time read below.
        if(active3) {     
            // dokument wedrujacy
            INumber value = TNumbersFactory.createNumber(doc.getBigDecimal("TransferValue"));
            
            // This is the same object as currentDate, not a copy. Changing its date below also
            // changes currentDate.
            CalendarDate calendarTmp = currentDate;
            // Example: day of week 3, day of year 100 and week 15 give 3×3600 + 100×60 + 15 =
            // 16815.
            Integer uniqueDocNumber = new Integer(
                calendarTmp.getDayOfWeek() * 3600 + calendarTmp.getDayOfYear() * 60 + calendarTmp.getWeekOfYear());
            try {
                calendarTmp.setYmdChecked(0, 0, 0);
            } catch (DateException ex) {
                getLogger().log(
                    Level.INFO, 
                    "[TPcmDocument:saveDokWedrujacy]" + getLogPrefix() + " B\u0142\u0105d ustawienia czasu", 
                    ex);
            }
                
            Value2 operator = doc.getValue("OperatorId");           
            
            Integer customerId = new Integer(idConverter.getIntValue(operator));       
                        
            CalendarDate nowDate = DbOps.currentDate(connection);
            
            Integer idDoc = DbOps.insertSimpleDocument(
                connection, 
                customerId, 
                DokumentQueries.docInsertQuery(), 
                DokumentQueries.buildDokWedrujacyParams(
                    value, 
                    calendarTmp,
                    uniqueDocNumber,
                    count.toString(),
                    0,
                    0,
                    operator,
                    nowDate, 
                    idConverter),
                branchCode,
                getDateFormat()
            );                
            
            struct = new FieldStruct();
            struct.setIdentifier("ShiftCashInId", docData.getValue("DocId"));            
            struct.setIdentifier("ShiftId", idConverter.intId(idDoc.intValue()));
            
            struct.setIdentifier("OperatorId", docData.getValue("OperatorId"));
            struct.setDate("OpenTime", nowDate.toJavaDate());
            struct.setString("OperatorName", doc.getString("OperatorFamilyName"));
            struct.setInteger("OperatorNumber", doc.getInteger("OperatorNumber"));
            struct.setBoolean("IsOpen", new Boolean(true));
            return struct;            
        }
        
        return struct;
    }
    
    @Override
    public Value2 closeShiftRecord(FieldAccessor shift, boolean generateZeroDoc) throws DetailedException {
        DbConnection connection = this.connection.borrowResource();

        Value2 result = null;
        
        try {
            this.beginTransaction(connection);
            
            boolean po291News = false;
            String journalStr = null;
            
            journalStr = DokumentQueries.selectFormatQuery(
                DocumentType7.SHIFT_CLOSE, 
                false);
            String template = DbOps.readNumberFormat(
                connection,
                journalStr,
                DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                DokumentQueries.defaultParams(DocumentType7.SHIFT_CLOSE),
                enabled,
                DokumentQueries.getFormat(DocumentType7.SHIFT_CLOSE));
            
            // A blank global format makes the numbering fall back to the per-register format and
            // counter, keyed by count.
            if(template.trim().length() == 0) {
                po291News = true;
                template = DbOps.readRegisterNumberFormat(
                    connection,
                    DokumentQueries.selectFormatQuery(DocumentType7.SHIFT_CLOSE, true),
                    DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE, true),
                    DokumentQueries.paramsWithValue(DocumentType7.SHIFT_CLOSE, count.intValue()),
                    enabled,
                    DokumentQueries.getFormat(DocumentType7.SHIFT_CLOSE),
                    count.intValue());
            }
                
            int po291NewsBasedOnAbis;        
            // When enabled is set, the stored lastDocNumber is used and no counter is advanced in
            // the database.
            if(enabled) {
                po291NewsBasedOnAbis = lastDocNumber;
            } else {
                if(po291News) {
                    po291NewsBasedOnAbis = DbOps.nextRegisterNumber(
                        connection,
                        DokumentQueries.selectNumberQuery(DocumentType7.SHIFT_CLOSE,true),
                        DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,true),
                        DokumentQueries.paramsWithValue(DocumentType7.SHIFT_CLOSE,count.intValue()),
                        DokumentQueries.getTypeCode(DocumentType7.SHIFT_CLOSE),
                        count.intValue());   
                } else {
                     po291NewsBasedOnAbis = DbOps.nextNumber(connection, 
                        DokumentQueries.selectNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                        DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                        DokumentQueries.defaultParams(DocumentType7.SHIFT_CLOSE),
                        DokumentQueries.getTypeCode(DocumentType7.SHIFT_CLOSE));
                }
            }                      
                        
            CalendarDate currentDate = DbOps.currentDate(connection);
            
            String caption = new String(
                formatReceipt(
                    currentDate, 
                    po291NewsBasedOnAbis, 
                    template, 
                    po291News, 
                    0));
            
            result = ShiftReportDb.saveShiftDocs(
                shift, 
                caption, 
                getDateFormat(), 
                connection, 
                idConverter, 
                generateZeroDoc, 
                count.intValue());

            
            this.commitTransaction(connection);

        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } finally {
            connection.close();
        }        
      
        return result;
    }

    @Override
    public FieldAccessor createShiftReport(Value2 operator, CalendarDate date, ProgressLogger progressLogger) throws DetailedException {
        // The borrowed connection is handed over to the report reader. It is not closed here.
        return ShiftReportDb.readShiftCompleteInfo(
            operator,
            this.connection.borrowResource(),
            idConverter,
            progressLogger,
            getLogger());
    }

    
    private void closeShiftInternal(
            DbConnection connection, int modeZ, Value2 operator, Boolean isLocal, CalendarDate otherCashierTime) throws DetailedException, MessageException {
        Integer t1idNum9 = 0;
        String t2Name = "";
        Integer shiftId;
        try{
            Integer operatorId = new Integer(idConverter.getIntValue(operator));
            Value2 userLinkId = DbOps.selectId(
                connection, 
                UserLinkQueries.getUserLinkIdQuery(),
                UserLinkQueries.buildUserLinkParams(operatorId, 1), 
                false, idConverter);    
            shiftId = new Integer(idConverter.getIntValue(userLinkId));
            
            // If the cashier data cannot be read, the notification goes out with number 0 and an
            // empty name.
            try {
                FieldAccessor operatorData = readPrepaidUser(operator);
                t1idNum9 = operatorData.getInteger("CashierNumber");
                t2Name = operatorData.getString("Identifier");
            } catch (DetailedException ex) {
            }
        } catch (DataException e){
            throw new DetailedException(getLogPrefix()+e.getMessage(),  e);
        } 
                
        DocumentState sta = DbOps.readShiftState(connection, shiftId);
        // A nonzero modeZ closes the shift only when its state is 70. Mode 0 skips that check.
        if(modeZ != 0 && sta.status != 70) return;

        // The shift must belong to this branch. branchCode must parse as an integer, or a
        // NumberFormatException is thrown.
        if (sta.parentId != new Integer(this.branchCode).intValue()) {
            System.out.println("Inna kasa statusu zmiany przy zamykaniu zmiany");
            return;                        
        }
        String po291News = calcShiftAmount(connection, DocumentType7.PAY_OUT, 0);            
        
        CalendarDate currentDate = DbOps.currentDate(connection);
        // In read-only mode a time supplied for another cashier replaces the database date.
        if(isReadOnly()) {
            if(otherCashierTime != null) {
                currentDate = DateFactory.copyOf(otherCashierTime);
            }
        }
        
        DbOps.closeShift(connection, 
            shiftId, 
            modeZ,
            po291News, 
            autoPrint ? getReceiptCounter() : 0,
            currentDate);        
        if (notifyEnabled) {
            FieldStruct shiftInfo = new FieldStruct();

            shiftInfo.setString("OperatorName", t2Name);
            shiftInfo.setInteger("OperatorNumber", t1idNum9);
            DbOps.sendShiftNotification(connection, null, branchCode, ShiftAction.CLOSE_SHIFT, shiftInfo, idConverter);
        }
      
        setReceiptCounter(1);
        
        // The change-log entry is written only for a local close with an open session.
        if (isLocal) {
            if(currentId.compareTo(NO_ID) != 0) {
                CalendarDate systemDate = DateFactory.now();
                DbOps.execute(connection,
                    PcmZmianaQueries.insertZmianaWithTabQuery(
                        this.currentId, PcmZmianaQueries.CODE_401,
                        Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", 
                            "54(PLAN_DF)/",
                            po291News,
                            systemDate.format2("yyyyMMdd")), 
                        true, 
                        shiftId.toString())); 
           }                        
        }        
    }
    
    private String calcShiftAmount(DbConnection connection, DocumentType7 type, int parent) throws DetailedException{
        String journalStr = null;
        
        boolean createdGlobal = false;
        
        journalStr = DokumentQueries.selectFormatQuery(type,false);
        String template = DbOps.readNumberFormat(
            connection,
            journalStr,
            DokumentQueries.insertNumberQuery(type,false),
            DokumentQueries.defaultParams(type),
            enabled,
            DokumentQueries.getFormat(type));
        
        // A blank global format selects the per-register format and counter instead. The same flag
        // is passed on to formatReceipt.
        if(template.trim().length() == 0) {
            createdGlobal = true;
            template = DbOps.readRegisterNumberFormat(
                connection,
                DokumentQueries.selectFormatQuery(type, true),
                DokumentQueries.insertNumberQuery(type, true),
                DokumentQueries.paramsWithValue(type, count.intValue()),
                enabled,
                DokumentQueries.getFormat(type),
                count.intValue());
        }
            
        int po291News;        
        // When enabled is set, lastDocNumber is reused without advancing any stored counter.
        if(enabled) {
            po291News = lastDocNumber;
        } else {
            if(createdGlobal) {
                po291News = DbOps.nextRegisterNumber(
                    connection,
                    DokumentQueries.selectNumberQuery(type,true),
                    DokumentQueries.insertNumberQuery(type,true),
                    DokumentQueries.paramsWithValue(type,count.intValue()),
                    DokumentQueries.getTypeCode(type),
                    count.intValue());   
            } else {
                 po291News = DbOps.nextNumber(connection, 
                    DokumentQueries.selectNumberQuery(type,false),
                    DokumentQueries.insertNumberQuery(type,false),
                    DokumentQueries.defaultParams(type),
                    DokumentQueries.getTypeCode(type));
            }
        }                      
                    
        CalendarDate currentDate = DbOps.currentDate(connection);
        
        String caption = new String(
            formatReceipt(
                currentDate, 
                po291News, 
                template, 
                createdGlobal, 
                parent));
            
        return caption;
    }

    @Override
    public Value2[] loadProducts(String line, boolean reading) throws DetailedException, StorageException2 {
        String query = "";

        DbConnection connection = this.connection.borrowResource();

        Value2[] resultSet = null;
        
        // Local mode searches any code in one query. Remote mode tries the main code first and
        // retries with the additional code if that lookup fails.
        if(this.localMode) {
            query = ProductSql.selectProductIdByAnyCode();
            resultSet = DbOps.selectIds(
                connection,
                DbObjectType2.PRODUCT, 
                query, 
                ProductSql.singleStringParams(line),
                idConverter);            
        } else {
            query = ProductSql.selectProductIdByCode(count,branchCode,activeOnly);
            
            try {
                resultSet = DbOps.selectIdsChecked(
                    connection,
                    DbObjectType2.PRODUCT, 
                    query, 
                    ProductSql.singleStringParams(line),
                    idConverter);
            } catch (DetailedException e) {
                query = ProductSql.selectProductIdByDodCode(count, branchCode, activeOnly);
                resultSet = DbOps.selectIdsChecked(
                    connection,
                    DbObjectType2.PRODUCT, 
                    query, 
                    ProductSql.singleStringParams(line),
                    idConverter);
            } finally {
                // Only the remote branch closes the connection here.
                connection.close();
            }
        }
        Integer firstProductId;
        try {
            // The result must hold at least one id, or indexing the first element throws.
            firstProductId = new Integer(idConverter.getIntValue(resultSet[0]));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        
        // This is the demo limit: a first product id above timeoutMs (2000) is rejected.
        if (isConnectionAvailable() && isConnectionAvailable() && firstProductId.compareTo(timeoutMs) > 0) {
            throw new StorageException2(
                "Program w wersji demo nie obs\u0142uguje wi\u0119cej towar\u00f3w ni\u017c " + timeoutMs);
        }               
        
        return resultSet;
    }

    @Override
    public Value2[] findProductsStub(
            String codeFrom,
            String codeTo,
            boolean bySite,
            boolean removeAnyCodes) 
    {
        
        return new Value2[0];
    }
    
    @Override
    public Value2[] findProductsById(final Integer productId) {
        return new Value2[0];
    }
    
    @Override
    public FieldAccessor[] applyPriceRules(Value2[] products) throws DetailedException {
        DbConnection connection = this.connection.borrowResource();

        Integer idNum;
                
        try {
            // Only the first product is looked up. The array must not be empty.
            idNum = new Integer(idConverter.getIntValue(products[0]));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        
        FieldAccessor[] detail = DbOps.selectRecords(connection, ProductSql.selectProductDetail(idNum), idConverter);
        
        // ceny z rekordu cenowego zastepuja ceny towaru
        if(demoChecked) {
            FieldAccessor fieldsAboutPrice = ProductSql.loadPriceRecord(this.connection.borrowResource(), products[0], idConverter);
            
            if(fieldsAboutPrice != null) {
                try 
                {
                    BigDecimal cenaSklep = fieldsAboutPrice.getBigDecimal("CenaDet");
                    BigDecimal cenaKasjer = fieldsAboutPrice.getBigDecimal("CenaDod");
                    BigDecimal cenaPrac = fieldsAboutPrice.getBigDecimal("CenaHurt");
                    BigDecimal cenaStaff = fieldsAboutPrice.getBigDecimal("CenaNoc");
                    int cenaOtwarta = fieldsAboutPrice.getInteger("CenaOtwarta") == null ?
                        3 : fieldsAboutPrice.getInteger("CenaOtwarta").intValue();
                    
                    FieldStruct od = new FieldStruct();                
                    FieldAccessor detailRecord = detail[0];
                    Iterator it = detailRecord.fieldNames();
                    
                    while(it.hasNext()) {
                        TypedField field =  (TypedField)it.next();
                        // CenaDet goes to price 1, CenaHurt to price 2, CenaNoc to price 3, and
                        // CenaDod to both price 4 and loyalty points. Price1Brutto is dropped, and
                        // all other fields are copied unchanged.
                        if(field.getName().compareToIgnoreCase("Price1Netto") == 0) {
                            od.setBigDecimal("Price1Netto", cenaSklep);
                        } else if(field.getName().compareToIgnoreCase("Price1Brutto") == 0) {
                            // pomijane
                        } else if(field.getName().compareToIgnoreCase("Price2Netto") == 0) {
                            od.setBigDecimal("Price2Netto", cenaPrac);
                        } else if(field.getName().compareToIgnoreCase("Price3Netto") == 0) {
                            od.setBigDecimal("Price3Netto", cenaStaff);
                        } else {
                            if(field.getName().compareToIgnoreCase("Price4Netto") == 0) {
                                od.setBigDecimal("Price4Netto", cenaKasjer);
                                od.setBigDecimal("LoyaltyPointsPrice", cenaKasjer);
                            } else if(field.getName().compareToIgnoreCase("IsPriceChangeAllowed") == 0) {
                                // Both permissions are forced to false as soon as
                                // IsPriceChangeAllowed is seen. The matching branch below
                                // therefore adds nothing.
                                od.setBoolean("IsPriceChangeAllowed", false);
                                od.setBoolean("IsDiscountForCardAllowed", false);
                            } else if(field.getName().compareToIgnoreCase("IsDiscountForCardAllowed") == 0) {
                                // ustawione razem z IsPriceChangeAllowed
                            } else {
                                od.setField(field);
                            }
                        }
                    }
                    
                    detail[0] = od;
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        return detail;
    }
    
    @Override
    public FieldAccessor getShiftDocument(Value2 operator, boolean tm) throws DetailedException {
        DbConnection connection = this.connection.borrowResource();

        Integer customerId;
        try {
            customerId = new Integer(idConverter.getIntValue(operator));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }       
        
        return DbOps.selectRecord(connection, CustomerSql.selectCustomerById(customerId), idConverter);
    }
    
    @Override
    public FieldAccessor openShift(FieldAccessor fieldAccessor) throws DetailedException, CauseWrappedException {        
        // openShift is the same as the advanced variant with doubleDep set to false.
        return writeCustomer(fieldAccessor, false);        
    }
    
    public FieldAccessor openShiftAdvanced(FieldAccessor fieldAccessor, boolean doubleDep) throws DetailedException, CauseWrappedException {        
        return writeCustomer(fieldAccessor, doubleDep);        
    }
}
