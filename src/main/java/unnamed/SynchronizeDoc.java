/*
 * Copies point-of-sale receipts and related records from a source database to a target database,
 * and drains a queue of change notes kept in the source table LastUpdateNotes. Each bulk pass
 * reads changed rows, applies each one through a shared static handler, and tracks the highest
 * LastUpdate seen as a watermark that is stored for the next run. synchronize handles receipts
 * and, when asked, also shifts, sessions and cashier clearings, then replays the notes queue. The
 * static flags and handlers are shared by every call, so the settings and keys from one call stay
 * in effect for the next.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.LastUpdateStore;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;

public class SynchronizeDoc {
    /**
     * Set from the ignoreUdr argument of synchronize, syncFrozenReceiptsToLocalDb and
     * synchronizeFiscalReport, and kept after they return.
     */
    static boolean forceUpdate = false;
    /**
     * Read by handlers when they write rows, for example AddReceiptOperatorSync.applyChange. The
     * single-row entry points raise it only for the length of their own call.
     */
    static boolean suppressTriggers = false;
    /**
     * Set from importOffline by synchronize and syncFrozenReceiptsToLocalDb only;
     * synchronizeFiscalReport leaves it unchanged.
     */
    static boolean frozenImport = false;

    /**
     * Returns per-kind counts of the rows applied. Each receipt is committed in its own target
     * transaction. The shift, session and clearing phases each wrap all of their rows in a single
     * transaction.
     */
    public static ReceiptCounters synchronize(DbConnection source,
                                              DbConnection target,
                                              Value2 posId,
                                              Value2 receiptId,
                                              UdrIdFactory factory,
                                              boolean ignoreUdr,
                                              boolean ignoreTriggers,
                                              boolean closeConnections,
                                              boolean importOffline,
                                              boolean offlineRecords) throws PosPremiumException, DetailedException {
        ReceiptCounters counters = new ReceiptCounters();

        // These assignments change class-wide state that later calls also see.
        forceUpdate = ignoreUdr;
        suppressTriggers = ignoreTriggers;
        frozenImport = importOffline;
        try {
            RefreshableView rows = null;
            CalendarDate maxUpdate = null;
            // The POS and receipt keys are stored on the shared receiptSync before the last
            // receipt id is loaded from the target, and they remain set after this call.
            receiptSync.setPosKey(posId);
            receiptSync.setReceiptKey(receiptId);
            receiptSync.loadLastReceiptId(target, factory);
            try {
                rows = receiptSync.selectChanged(source, "Receipt", factory, false);
            } catch (SqlParseException e1) {
                e1.printStackTrace();
                throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad przy odczycie z UdrStruct ", e1);
            }
            if (rows != null) {
                try {
                    // The integer behind receiptId is compared below with the text of a
                    // description, as a decimal string.
                    int currentReceiptId = factory.getIntValue(receiptId);
                    while (rows.next()) {
                        boolean isNewReceipt = true;
                        FieldAccessor receipt = rows.getModel();
                        Integer pos = DataUtils.toInteger(receipt.getObject("PosId"));
                        Integer numer = DataUtils.toInteger(receipt.getObject("ReceiptId"));
                        // A receipt of Type 20 is applied only when it has no type-53 description,
                        // or when that description equals currentReceiptId ignoring case. For
                        // example, with currentReceiptId 7, a description "7" is applied and "12"
                        // is skipped.
                        if (receipt.getInteger("Type") == 20) {
                            Pos72ReceiptDescription info = Pos72ReceiptDescription.findDescription(source, pos, numer, 53, false);
                            if (info != null) {
                                isNewReceipt = info.getDescription().equalsIgnoreCase(Integer.toString(currentReceiptId));
                            }
                        }
                        if (isNewReceipt) {
                            // Because each receipt commits separately, receipts applied before a
                            // failure stay in the target.
                            beginTransaction(target);
                            receiptSync.applyChange(source, target, receipt, factory, false, false);
                            ++counters.receiptCount;
                            commitTransaction(target);
                        }
                        // The watermark also advances over skipped Type 20 receipts, because the
                        // date is taken for every row read.
                        CalendarDate date = DateFactory.fromDate(receipt.getDate("LastUpdate"));
                        if ((maxUpdate == null) || (maxUpdate.compareDates(date) < 0)) {
                            maxUpdate = date;
                        }
                    }
                    // The view is closed before the watermark is written.
                    rows.close();
                    // The receipt watermark is written on the source connection, and only when at
                    // least one row was read.
                    if (maxUpdate != null) {
                        receiptSync.saveLastUpdate(maxUpdate, source, "Receipt", false);
                    }
                } catch (CauseWrappedException e1) {
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad zwiazany z obsluga tranzakcji na bazie ", e1);
                } catch (Throwable e1) {
                    if (target.isConnected()) {
                        rollbackTransaction(target);
                    }
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad zwiazany z obsluga bazy ", e1);
                }
                // Notes are replayed only after the receipt pass has finished, and only when the
                // changed-receipt view was opened.
                readFromLastUpdateNotes(source, target, factory, false);
            }
            rows = null;
            // offlineRecords gates the three phases below. Each phase resets rows and maxUpdate so
            // that it keeps its own watermark.
            if (offlineRecords) {
                maxUpdate = null;
                try {
                    rows = operatorShiftSync.selectShifts(source, false);
                } catch (SqlParseException e1) {
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad przy odczycie z UdrStruct ", e1);
                }
                if (rows != null) {
                    try {
                        // Unlike receipts, all shifts share one target transaction, so a failure
                        // rolls back every shift from this run. The shift watermark is written on
                        // the source before the target commit.
                        beginTransaction(target);
                        while (rows.next()) {
                            FieldAccessor shift = rows.getModel();
                            operatorShiftSync.copyShiftRecord(target, shift, factory, false);
                            ++counters.shiftCount;
                            CalendarDate date = DateFactory.fromDate(shift.getDate("LastUpdate"));
                            if ((maxUpdate == null) || (maxUpdate.compareDates(date) < 0)) {
                                maxUpdate = date;
                            }
                        }
                        rows.close();
                        if (maxUpdate != null) {
                            operatorShiftSync.saveShiftRecord(maxUpdate, source, "OperatorShift", false);
                        }
                        commitTransaction(target);
                    } catch (Throwable e2) {
                        rollbackTransaction(target);
                        throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize] OperatorShift ", e2);
                    }
                }
                rows = null;
                maxUpdate = null;
                try {
                    rows = operatorSessionSync.selectSessions(source, false);
                } catch (SqlParseException e1) {
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad przy odczycie z UdrStruct ", e1);
                }
                if (rows != null) {
                    try {
                        beginTransaction(target);
                        while (rows.next()) {
                            FieldAccessor session = rows.getModel();
                            operatorSessionSync.applyChange(source, target, session, factory, false);
                            ++counters.sessionCount;
                            CalendarDate date = DateFactory.fromDate(session.getDate("LastUpdate"));
                            if ((maxUpdate == null) || (maxUpdate.compareDates(date) < 0)) {
                                maxUpdate = date;
                            }
                        }
                        rows.close();
                        if (maxUpdate != null) {
                            operatorSessionSync.saveSessionRecord(maxUpdate, source, "OperatorSession", false);
                        }
                        commitTransaction(target);
                    } catch (Throwable e2) {
                        rollbackTransaction(target);
                        throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize] OperatorSession ", e2);
                    }
                }
                rows = null;
                maxUpdate = null;
                try {
                    // Cashier clearings use the generic selectChanged and saveLastUpdate, keyed by
                    // the table name CashierClearing, unlike the dedicated shift and session
                    // selectors above.
                    rows = cashierClearingSync.selectChanged(source, "CashierClearing", factory, false);
                } catch (SqlParseException e1) {
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad przy odczycie z UdrStruct ", e1);
                }
                if (rows != null) {
                    try {
                        beginTransaction(target);
                        while (rows.next()) {
                            FieldAccessor cashier = rows.getModel();
                            cashierClearingSync.applyChange(source, target, cashier, factory, false, false);
                            ++counters.clearingCount;
                            CalendarDate date = DateFactory.fromDate(cashier.getDate("LastUpdate"));
                            if ((maxUpdate == null) || (maxUpdate.compareDates(date) < 0)) {
                                maxUpdate = date;
                            }
                        }
                        rows.close();
                        if (maxUpdate != null) {
                            cashierClearingSync.saveLastUpdate(maxUpdate, source, "CashierClearing", false);
                        }
                        commitTransaction(target);
                    } catch (Throwable e2) {
                        rollbackTransaction(target);
                        throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize] CashierClearing ", e2);
                    }
                    // The notes queue is replayed a second time after the clearings are committed.
                    readFromLastUpdateNotes(source, target, factory, false);
                }
            }
            return counters;
        } finally {
            // Both connections are closed here on success and on every thrown exception when
            // closeConnections is set.
            if (closeConnections) {
                source.close();
                target.close();
            }
        }
    }

    /**
     * Imports Type 20 receipts that lack the current station's type-53 mark, and returns how many
     * were applied. The source clock is read first and becomes the new watermark. Candidate rows
     * are those updated after the target's RemoteReceipt time. Each row gets a type-53 description
     * on the source when it has none, and is then copied to the target in its own transaction.
     */
    public static int syncFrozenReceiptsToLocalDb(Logger2 logger,
                                                  DbConnection source,
                                                  DbConnection target,
                                                  Value2 posId,
                                                  Value2 receiptId,
                                                  UdrIdFactory factory,
                                                  boolean ignoreUdr,
                                                  boolean ignoreTriggers,
                                                  boolean closeConnections,
                                                  boolean importOffline,
                                                  boolean errorForRetry)  throws PosPremiumException, DetailedException {

        int counter=0;
        forceUpdate = ignoreUdr;
        suppressTriggers = ignoreTriggers;
        frozenImport = importOffline;
        try {
            RefreshableView rows = null;
            CalendarDate maxUpdate = null;
            int currentReceiptId = factory.getIntValue(receiptId);
            receiptSync.setPosKey(posId);
            receiptSync.setReceiptKey(receiptId);
            // Pobranie aktualnego czasu ze źródła:
            try {
                // getdate() is evaluated by the source database, so the watermark uses the source
                // clock and not the local one. A null result fails on the next line and is wrapped
                // by the catch.
                FieldAccessor timeStruct = SqlDbQueries.readStructOrNull(source, "select getdate() as czas" ,SqlDbQueries.newParamList(), null, false);
                CalendarDate cd = DateFactory.fromDate(timeStruct.getDate("Czas"));
                // Taking the time before the query means that rows changed while the import runs
                // carry a later LastUpdate than this mark, so they are selected again on the next
                // run.
                maxUpdate=cd;
            } catch (Throwable e1) {
                e1.printStackTrace();
                throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFrozenReceiptToLocalDb]Blad przy odczycie nowego czasu ", e1);
            }
            try {
                // The lower bound is read from the target under the key RemoteReceipt. That is the
                // same key written back after the loop.
                CalendarDate maxReceiptUpdate = LastUpdateStore.getUpdateTime(target, "RemoteReceipt", false);
                //Pobranie dokumentów ze źródła
                String sql = "select * from Receipt r " +
                        "where r.LastUpdate>:dLastUpdate " +
                        "and r.Type=:dType " +
                        "and not exists (select 1 from ReceiptDescription rd " +
                        "where r.PosId=rd.PosId and r.ReceiptId=rd.ReceiptId " +
                        "and rd.DescType=:dDescType " +
                        "and rd.Description=:dDescription) " +
                        "order by r.LastUpdate";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramDateTime("dLastUpdate", maxReceiptUpdate));
                params.add(SqlDbQueries.paramInt("dType", 20));
                params.add(SqlDbQueries.paramInt("dDescType", 53));
                // This excludes receipts whose type-53 description already equals currentReceiptId
                // as text. For example, id 7 excludes rows whose description is "7".
                params.add(SqlDbQueries.paramString("dDescription", Integer.toString(currentReceiptId)));
                rows = SqlDbQueries.openRowIterator(source, sql, params, null, closeConnections);
            } catch (Throwable e1) {
                e1.printStackTrace();
                throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFrozenReceiptToLocalDb]Blad przy odczycie z UdrStruct ", e1);
            }
            if (rows != null) {
                try {
                    while (rows.next()) {
                        FieldAccessor receipt = rows.getModel();
                        Integer pos = DataUtils.toInteger(receipt.getObject("PosId"));
                        Integer numer = DataUtils.toInteger(receipt.getObject("ReceiptId"));
                        Pos72ReceiptDescription info = Pos72ReceiptDescription.findDescription(source, pos, numer, 53, false);
                        if (info == null) {
                            info = new Pos72ReceiptDescription();
                            info.setPosId(pos);
                            info.setReceiptId(numer);
                            info.setDescType(53);
                            info.setDescription(Integer.toString(pos));
                            // The description lookup is repeated inside a source transaction, so
                            // it is saved only if no row appeared since the first check.
                            beginTransaction(source);
                            //Sprawdzenie wpisu w bazie danych
                            Pos72ReceiptDescription reco = Pos72ReceiptDescription.findDescription(source, pos, numer, 53, false);
                            if (reco == null) {
                                info.saveDescription(source, "", false);
                            }
                            commitTransaction(source);
                        }
                        // Each receipt commits in its own target transaction, so receipts imported
                        // before a failure stay imported.
                        beginTransaction(target);
                        receiptSync.applyChange(source, target, receipt, factory, false, false);
                        ++counter;
                        commitTransaction(target);
                        // Progress is logged at counts 100, 200, 300 and so on, and only when a
                        // logger was given.
                        if(counter%100==0){
                            if(logger!=null){
                                logger.log(Level.INFO, "   Import Zamrozen = "+Integer.toString(counter));
                            }
                        }

                    }
                    rows.close();
                    // maxUpdate always holds the source time here, because the time query above
                    // either set it or threw. The mark is therefore saved even when no rows
                    // matched.
                    receiptSync.saveLastUpdate(maxUpdate, target, "RemoteReceipt", false);
                    // The stored value is read back so that it can be compared with what was meant
                    // to be written.
                    CalendarDate saved = LastUpdateStore.getUpdateTime(target, "RemoteReceipt", false);
                    Boolean error=false;
                    //Logowanie błędu zapisu
                    if (logger != null) {
                        // A mismatch of more than 10000 ms between the stored and intended time
                        // flags an error. For example, 12:00:00 stored against 12:00:15 intended
                        // gives 15000 ms.
                        if (Math.abs(saved.toJavaDate().getTime() - maxUpdate.toJavaDate().getTime()) > 10000) error=true;
                        CalendarDate currentTime= DateFactory.now();
                        // The gap between the local clock and the source clock is in whole
                        // seconds. More than 1000 seconds also flags an error, which is then only
                        // logged, never thrown.
                        long sek=Math.abs((currentTime.toJavaDate().getTime() - maxUpdate.toJavaDate().getTime())/1000);
                        if(sek>1000) error=true;
                    }
                    if(error && logger!=null){
                        logger.log(Level.INFO, "Zapis RemoteReceipt="+maxUpdate.toIsoString()+" RemoteReceiptDb="+saved.toIsoString());
                    }

                } catch (Throwable e1) {
                    if(target.isConnected()){
                        rollbackTransaction(target);
                    }
                    if(source.isConnected()){
                        rollbackTransaction(source);
                    }
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFrozenReceiptToLocalDb]: "+e1.getMessage(), e1);
                }
            }

        } catch (Throwable e1) {
            throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFrozenReceiptToLocalDb]: "+e1.getMessage(), e1);
        } finally {
            if (closeConnections) {
                source.close();
                target.close();
            }
        }
        return counter;
    }

    /**
     * Copies changed fiscal reports in one target transaction and stores their watermark on the
     * source under FiscalReport. It returns nothing and does not touch frozenImport.
     */
    public static void synchronizeFiscalReport(DbConnection source, DbConnection target,
                                               ReceiptRecordType type,
                                               UdrIdFactory factory,
                                               boolean ignoreUdr,
                                               boolean ignoreTriggers,
                                               boolean closeConnections) throws PosPremiumException, DetailedException {


        forceUpdate = ignoreUdr;
        suppressTriggers = ignoreTriggers;
        try {
            RefreshableView rows = null;
            CalendarDate maxUpdate = null;
            try {
                rows = fiscalReportSync.selectChanged(source, "FiscalReport", factory, false);
            } catch (SqlParseException e1) {
                throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronize]Blad przy odczycie z UdrStruct ", e1);
            }
            if (rows != null) {
                try {
                    beginTransaction(target);
                    while (rows.next()) {
                        FieldAccessor report = rows.getModel();
                        fiscalReportSync.applyChange(source, target, report, factory, false, false);
                        CalendarDate date = DateFactory.fromDate(report.getDate("LastUpdate"));
                        if ((maxUpdate == null) || (maxUpdate.compareDates(date) < 0)) {
                            maxUpdate = date;
                        }
                    }
                    rows.close();
                    if (maxUpdate != null) {
                        fiscalReportSync.saveLastUpdate(maxUpdate, source, "FiscalReport", false);
                    }
                    commitTransaction(target);
                } catch (DataException e1) {
                    rollbackTransaction(target);
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFiscalReport]Blad przy odczycie z UdrStruct ", e1);
                } catch (CauseWrappedException e1) {
                    e1.printStackTrace();
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFiscalReport]Blad zwiazany z obsluga tranzakcji na bazie ", e1);
                } catch (DetailedException e1) {
                    rollbackTransaction(target);
                    throw new PosPremiumException("[PosPremium:SynchronizeDoc:synchronizeFiscalReport]Blad zwiazany z obsluga bazy ", e1);
                }
            }
        } finally {
            if (closeConnections) {
                source.close();
                target.close();
            }
        }
    }

    /**
     * Replays one note. The uppercase UpdateValue is split on ";" and each part is parsed as a
     * BigDecimal for the handler's key name at the same position. For example, key names
     * OperatorId, ReceiptId, PosId with "5;1001;3" give OperatorId 5, ReceiptId 1001, PosId 3. Too
     * few parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    static void applyRowUpdate(DbConnection source, DbConnection target,
                               String tableName, FieldAccessor notes,
                               AbstractTableChecker sync,
                               UdrIdFactory factory, boolean offlineUpdate) throws PosPremiumException, DataException {
        String[] values = StringUtils.split(notes.getString("UpdateValue").toUpperCase(), ";");
        FieldStruct key = new FieldStruct();
        String[] names = sync.getKeyNames();
        for (int i = 0; i < names.length; ++i) {
            key.setBigDecimal(names[i], new BigDecimal(values[i]));
        }
        RefreshableView rows = SynchronizeRow.selectRows(source, tableName, key, factory, false);
        // When the source row exists, saveRow checks its references against the target. If the
        // check passes, the target row is deleted by key, copied again from the source, and the
        // note is removed. If it fails, the note stays for a later pass.
        if (rows.next()) {
            FieldAccessor row = rows.getModel();
            if (sync.saveRow(target, row, factory, false)) {
                FieldAccessor rc = rows.getModel();
                sync.applyRow(target, key, factory, false);
                sync.applyChange(source, target, rc, factory, false);
                deleteRow(source, notes, factory, false);
            }
        } else {
            // A note whose row no longer exists in the source is simply removed.
            deleteRow(source, notes, factory, false);
        }
        rows.close();
    }

    /**
     * Parses an OperatorId and a ShiftId from the note. The second part is cut at the first ":",
     * so "4;17:2" gives OperatorId 4 and ShiftId 17. The matching note is then deleted from
     * LastUpdateNotes on the source.
     */
    static void applyShiftKeyUpdate(DbConnection source, DbConnection target,
                                    String tableName, FieldAccessor notes,
                                    AbstractUpdateBase sync, UdrIdFactory factory,
                                    boolean offlineUpdate) throws PosPremiumException, DataException {
        String[] values = StringUtils.split(notes.getString("UpdateValue").toUpperCase(), ";");
        String shiftId = values[1];
        if (values[1].contains(":"))
            shiftId = StringUtils.split(values[1], ":")[0];
        FieldStruct key = new FieldStruct();
        key.setBigDecimal("OperatorId", new BigDecimal(values[0]));
        key.setBigDecimal("ShiftId", new BigDecimal(shiftId));
        RefreshableView rows = SynchronizeRow.selectRows(source, tableName, key, factory, false);
        if (rows.next()) {
            shiftOfflineSync.deleteRow(source, "LastUpdateNotes", notes, factory, false);
        } else {
            shiftOfflineSync.deleteRow(source, "LastUpdateNotes", notes, factory, false);
        }
        rows.close();
    }

    /**
     * The key is OperatorId, ShiftId cut at ":" and SessionId, so "4;17:2;3" gives 4, 17 and 3.
     * The target session is removed first. The copy and the note removal happen only when saveRow
     * accepts the key; otherwise the note stays.
     */
    static void applySessionUpdate(DbConnection source, DbConnection target, String tableName,
                                   FieldAccessor notes, AbstractTableChecker sync, UdrIdFactory factory, boolean offlineUpdate) throws PosPremiumException, DataException {
        String[] values = StringUtils.split(notes.getString("UpdateValue").toUpperCase(), ";");
        String shiftId = values[1];
        if (values[1].contains(":"))
            shiftId = StringUtils.split(values[1], ":")[0];
        FieldStruct key = new FieldStruct();
        key.setBigDecimal("OperatorId", new BigDecimal(values[0]));
        key.setBigDecimal("ShiftId", new BigDecimal(shiftId));
        key.setBigDecimal("SessionId", new BigDecimal(values[2]));
        RefreshableView rows = SynchronizeRow.selectRows(source, tableName, key, factory, false);
        if (rows.next()) {
            FieldAccessor session = rows.getModel();
            sync.deleteRow(target, tableName, key, factory, false);
            if (sessionOfflineSync.saveRow(target, key, factory, false)) {
                sessionOfflineSync.applyChange(source, target, session, factory, false);
                sessionOfflineSync.deleteRow(source, "LastUpdateNotes", notes, factory, false);
            }
        } else {
            shiftOfflineSync.deleteRow(source, "LastUpdateNotes", notes, factory, false);
        }
        rows.close();
    }

    /**
     * Reads every row of LastUpdateNotes from the source and replays each one in its own target
     * transaction. UpdateName is compared case-insensitively with the supported table names. A
     * name that matches none of them commits an empty transaction and leaves the note in place.
     */
    static void readFromLastUpdateNotes(DbConnection source, DbConnection target, UdrIdFactory factory, boolean closeConnection) throws PosPremiumException {
        String selectString = "SELECT * FROM LastUpdateNotes ";
        try {
            RefreshableView noticeView = DbFactory.readIterator(source, selectString, DbFactory.newParamList(), (RowTransformer) null, closeConnection);
            while (noticeView.next()) {
                beginTransaction(target);
                FieldAccessor notice = noticeView.getModel();
                String name = notice.getString("UpdateName").toUpperCase();
                notice.getString("UpdateValue").toUpperCase();
                // name is already uppercase, so the table name handed to SynchronizeRow.selectRows
                // is the uppercase form, such as RECEIPT.
                if (name.equals("Receipt".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptSync, factory, false);
                }
                if (name.equals("ReceiptPayment".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptPaymentSync, factory, false);
                }
                if (name.equals("ReceiptCurrency".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptCurrencySync, factory, false);
                }
                if (name.equals("ReceiptPaymentBon".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptPaymentBonSync, factory, false);
                }
                if (name.equals("AddReceiptOperator".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, addReceiptOperatorSync, factory, false);
                }
                if (name.equals("ReceiptToReceipt".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptToReceiptSync, factory, false);
                }
                if (name.equals("ReceiptItem".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, receiptItemSync, factory, false);
                }
                if (name.equals("ShiftOffline".toUpperCase())) {
                    // Shift and session notes are replayed against the tables OperatorShift and
                    // OperatorSession, not against the name in the note.
                    applyShiftKeyUpdate(source, target, "OperatorShift", notice, shiftOfflineSync, factory, false);
                }
                if (name.equals("SessionOffline".toUpperCase())) {
                    applySessionUpdate(source, target, "OperatorSession", notice, sessionOfflineSync, factory, false);
                }
                if (name.equals("SessionEvent".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, sessionEventSync, factory, false);
                }
                if (name.equals("FiscalReport".toUpperCase())) {
                    applyRowUpdate(source, target, name, notice, fiscalReportSync, factory, false);
                }
                commitTransaction(target);
            }
            noticeView.close();
        } catch (SqlParseException e) {
            rollbackTransaction(target);
            throw new PosPremiumException("[PosPremium:SynchronizeRow:readFromLastUpdateNotes] Blad przy odczycie z bazy ", e);
        } catch (DataException e) {
            rollbackTransaction(target);
            throw new PosPremiumException("[PosPremium:SynchronizeRow:readFromLastUpdateNotes] Blad przy odczycie z UdrStruct ", e);
        } catch (CauseWrappedException e) {
            throw new PosPremiumException("[PosPremium:SynchronizeRow:readFromLastUpdateNotes] Blad przy obsludze transakcji na bazie", e);
        }
    }

    /**
     * Skopiować dane dokumentu do bazy docelowej
     */
    public static void synchronizeShift(DbConnection source, DbConnection target,
                                        Value2 receiptId,
                                        String tableName,
                                        UdrIdFactory factory,
                                        boolean supressTrigger,
                                        boolean closeConnection) throws PosPremiumException, SqlParseException, DataException {
        // The caller's trigger setting is saved and restored in finally, so a true supressTrigger
        // applies only while this one receipt, found by receiptId on the source, is copied.
        boolean callerSuppressTriggers = suppressTriggers;
        try {
            FieldAccessor rb = receiptSync.findReceiptRow(source, receiptId, factory, false);
            if (supressTrigger) {
                suppressTriggers = true;
            }
            receiptSync.applyChange(source, target, rb, factory, false, false);
        } finally {
            suppressTriggers = callerSuppressTriggers;
        }
    }

    public static void synchronizeFiscalReportRow(DbConnection source, DbConnection target,
                                                  Value2 receiptId,
                                                  String tableName,
                                                  UdrIdFactory factory,
                                                  boolean supressTrigger,
                                                  boolean closeConnection) throws PosPremiumException, SqlParseException, DataException {
        // Uses the same save-and-restore of suppressTriggers as synchronizeShift, but looks up and
        // copies a single fiscal report.
        boolean callerSuppressTriggers = suppressTriggers;
        try {
            FieldAccessor rb = fiscalReportSync.findFiscalReport(source, receiptId, factory, false);
            if (supressTrigger) {
                suppressTriggers = true;
            }
            fiscalReportSync.applyChange(source, target, rb, factory, false, false);
        } finally {
            suppressTriggers = callerSuppressTriggers;
        }
    }

    public static void synchronizeSessionEvent(DbConnection source, DbConnection target,
                                               Value2 eventId,
                                               String tableName,
                                               UdrIdFactory factory,
                                               boolean supressTrigger,
                                               boolean closeConnection) throws PosPremiumException, SqlParseException, DataException {
        // Uses the same save-and-restore of suppressTriggers, but looks up and copies a single
        // session event by eventId.
        boolean callerSuppressTriggers = suppressTriggers;
        try {
            FieldAccessor rb = sessionEventSync.findSessionEvent(source, eventId, factory, false);
            if (supressTrigger) {
                suppressTriggers = true;
            }
            sessionEventSync.applyChange(source, target, rb, factory, false);
        } finally {
            suppressTriggers = callerSuppressTriggers;
        }
    }

    /**
     * Builds a delete on LastUpdateNotes with one "name =?" condition for each non-null field,
     * joined by AND, and binds the parameters from position 1 upward. For example, with two
     * non-null fields the statement is "DELETE FROM LastUpdateNotes WHERE UpdateName =? AND
     * UpdateValue =?" with parameters 1 and 2.
     */
    private static void deleteRow(DbConnection source, FieldAccessor fs, UdrIdFactory factory, boolean closeConnection)
            throws PosPremiumException, DataException {
        ArrayList params = new ArrayList();
        String deleteString = "DELETE FROM LastUpdateNotes WHERE ";
        int counter = 1;
        boolean alone = true;
        for (Iterator sf = fs.fieldNames(); sf.hasNext(); ) {
            TypedField tf = (TypedField) sf.next();
            if (tf.getValue() != null) {
                if (!alone)
                    deleteString += " AND ";
                alone = false;
                deleteString += tf.getName() + " =?";
                params = SynchronizeRow.addParam(params, tf, counter, factory);
                ++counter;
            }
        }
        try {
            DbFactory.write(source, deleteString, params, "", closeConnection);
        } catch (SqlParseException e) {
            throw new PosPremiumException("[PosPremium:SynchronizeRow:deleteRow] Blad przy usuwaniu danych z bazy ", e);
        }
    }


    /**
     * Both driver exceptions are wrapped in CauseWrappedException. Callers catch that type
     * separately and do not roll back, because no transaction was opened.
     */
    private static void beginTransaction(DbConnection db) throws CauseWrappedException {
        try {
            db.beginTransaction();
        } catch (DatabaseException e1) {
            throw new CauseWrappedException(e1.getMessage(), e1);
        } catch (DbConnectionException e1) {
            throw new CauseWrappedException(e1.getMessage(), e1);
        }
    }


    /**
     * Commit failures are only printed, so the caller continues as if the commit had succeeded.
     */
    private static void commitTransaction(DbConnection db) {
        try {
            db.commit();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (DbConnectionException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rollback failures are only printed and never reach the caller.
     */
    private static void rollbackTransaction(DbConnection db) {
        try {
            db.rollback();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (DbConnectionException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Each handler is created once when the class loads and is shared by every call. receiptSync
     * keeps the POS and receipt keys set by the latest synchronize or syncFrozenReceiptsToLocalDb
     * call. Offline notes and bulk passes use separate instances of the same shift and session
     * handler types.
     */
    static SessionEventHandler sessionEventSync = new SessionEventHandler();
    static OperatorShiftSync shiftOfflineSync = new OperatorShiftSync();
    static OperatorShiftSync operatorShiftSync = new OperatorShiftSync();
    static OperatorSessionSync sessionOfflineSync = new OperatorSessionSync();
    static OperatorSessionSync operatorSessionSync = new OperatorSessionSync();
    static ReceiptSync receiptSync = new ReceiptSync();
    static ReceiptVatHandler receiptNoteSync = new ReceiptVatHandler();
    static ReceiptBillSync receiptTaxSync = new ReceiptBillSync();
    static AddReceiptOperatorSync addReceiptOperatorSync = new AddReceiptOperatorSync();
    static ReceiptPointsHandler shiftNoteSync = new ReceiptPointsHandler();
    static ReceiptPointsParamHandler receiptDescriptionSync = new ReceiptPointsParamHandler();
    static ReceiptItemRuleHandler receiptCouponSync = new ReceiptItemRuleHandler();
    static ReceiptItemHandler receiptItemSync = new ReceiptItemHandler();
    static ReceiptItemIndexHandler receiptDiscountSync = new ReceiptItemIndexHandler();
    static ReceiptToReceiptHandler receiptToReceiptSync = new ReceiptToReceiptHandler();
    static ReceiptCouponHandler cashierSync = new ReceiptCouponHandler();
    static ReceiptCurrencyHandler receiptCurrencySync = new ReceiptCurrencyHandler();
    static ReceiptPaymentHandler receiptPaymentSync = new ReceiptPaymentHandler();
    static ReceiptPaymentBonHandler receiptPaymentBonSync = new ReceiptPaymentBonHandler();
    static ReceiptDescriptionHandler receiptCardSync = new ReceiptDescriptionHandler();
    static FiscalReportVatSync zReportSync = new FiscalReportVatSync();
    static FiscalReportSync fiscalReportSync = new FiscalReportSync();
    static PaymentPlanSync sessionNoteSync = new PaymentPlanSync();
    static CashierClearingSync cashierClearingSync = new CashierClearingSync();
    static CCPaymentPremium operatorLoginSync = new CCPaymentPremium();
    static CCCurrencyPremium shiftSync = new CCCurrencyPremium();
    static DocExtSync operatorSessionEventSync = new DocExtSync();
    static DocItemExtSync sessionCloseSync = new DocItemExtSync();
}
