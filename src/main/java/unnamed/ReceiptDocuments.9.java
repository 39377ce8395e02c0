package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.StockDb;

public class ReceiptDocuments {

    private static PremiumController premiumService = null;

    static RefreshableView queryPendingReceipts(DbConnection conn, UdrIdFactory uidFactory, CalendarDate lastUpdate, boolean labelMode) {
        ArrayList<Object> sqlParams = SqlDbQueries.newParamList();
        String sql = "select PosId, ReceiptId, IsActive, Type, DocNr, IsPending, PendingOwner, LastUpdate from Receipt ";

        // A given lastUpdate returns every receipt changed since then, whatever its pending state;
        // without it only the pending set below is read.
        if (lastUpdate != null) {
            sql += " where LastUpdate>:dLastUpdate";
            sqlParams.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
        } else {
            sql += " where IsPending=1 and (IsActive=1 or (IsActive=0 AND Type=1017 ))";
        }

        return SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PendingReceiptMapper(uidFactory), labelMode);
    }

    static RefreshableView queryContracts(DbConnection conn, UdrIdFactory uidFactory, CalendarDate lastUpdate, boolean labelMode) {
        ArrayList<Object> sqlParams = SqlDbQueries.newParamList();
        CalendarDate now = DateFactory.now();

        String sql = "select ContractId, IsActive, Name, ContractType, ContractStart, ContractEnd, LastUpdate from Contract ";

        // Incremental reads ignore the date window and IsActive; the full read keeps only active
        // contracts whose period covers today.
        if (lastUpdate != null) {
            sql += " where LastUpdate>:dLastUpdate";
            sqlParams.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
        } else {
            // The same date is bound under two names because each placeholder in the SQL takes its
            // own parameter.
            sqlParams.add(SqlDbQueries.paramDate("dData", now.copy().toJavaDate()));
            sqlParams.add(SqlDbQueries.paramDate("dData1", now.copy().toJavaDate()));
            sql += " where ContractStart<=:dData and ContractEnd>=:dData1 and IsActive<>0";
        }

        return SqlDbQueries.openRowIterator(conn, sql, sqlParams, new ContractRowMapper(uidFactory), labelMode);
    }

    /**
     * Both driver exceptions are rewrapped so callers handle a single checked type.
     */
    static void beginTransaction(DbConnection conn) throws CauseWrappedException {
        try {
            conn.beginTransaction();
        } catch (DbException2 e) {
            throw new CauseWrappedException(e.getMessage(), e);
        } catch (ConnectionException2 e) {
            throw new CauseWrappedException(e.getMessage(), e);
        }
    }

    /**
     * Commit and rollback failures are printed and not rethrown, so callers carry on as if they
     * succeeded.
     */
    static void commitTransaction(DbConnection conn) {
        try {
            conn.commit();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ConnectionException2 e) {
            e.printStackTrace();
        }
    }

    static void rollbackTransaction(DbConnection conn) {
        try {
            conn.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ConnectionException2 e) {
            e.printStackTrace();
        }
    }

    static FieldAccessor applyPendingDocument(FieldAccessor masterTable, DbConnection conn, UdrIdFactory uidFactory, boolean isStockConnect) throws DbException, CauseWrappedException {
        try {
            FieldStruct ret = new FieldStruct();
            ArrayList<Object> sqlParams = new ArrayList<Object>();

            // Every step up to commitTransaction runs in one transaction; a DataException or
            // SqlParseException rolls it back before rethrowing as DbException.
            beginTransaction(conn);
            try { //transakcja
                // DocId resolves to a two-part key: index 0 is PosId, index 1 is ReceiptId.
                int[] receiptId = uidFactory.getIntArray(masterTable.getValue("DocId"));
                sqlParams.add(SqlDbQueries.paramInt("PosId", receiptId[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receiptId[1]));
                ret.setIdentifier("DocId", masterTable.getValue("DocId").copy());

                sqlParams.add(SqlDbQueries.paramInt("OperatorId", uidFactory.getIntValue(masterTable.getValue("OperatorId"))));
                // Only the first part of the ShiftId key is bound.
                sqlParams.add(SqlDbQueries.paramInt("ShiftId", uidFactory.getIntArray(masterTable.getValue("ShiftId"))[0]));
                // A master record without IsPending is written as 0.
                int isPending = 0;
                if (masterTable.hasValue("IsPending"))
                    isPending = masterTable.getInteger("IsPending");
                sqlParams.add(SqlDbQueries.paramInt("IsPending", isPending));
                // The ChangeDataSource flag picks which update statement runs; a missing flag
                // counts as false.
                SqlDbQueries.executeWrite(conn, updateReceiptPendingShiftSql( masterTable.hasValue("ChangeDataSource") && masterTable.getBoolean("ChangeDataSource")), sqlParams, "", false);
                // Stock is applied inside the same transaction only when the caller asks for it
                // and the session has stock enabled.
                if (isStockConnect && !MainApplication.getSessionManager().isStockDisabled())
                    StockDb.applyDocument(masterTable, masterTable.getValue("WarehouseId"), conn, uidFactory, false, false);
            } catch (DataException e1) {
                rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            } catch (SqlParseException e1) {
                rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            }
            commitTransaction(conn);

            // The returned record is the DocId identifier merged with the master fields.
            return DataUtils.merge(ret, masterTable);
        } finally {
            // The connection is always closed here, on success and on failure, so callers must not
            // reuse it.
            conn.close();
        }
    }

    /**
     * isTransaction lets the caller run this update inside a transaction it already holds;
     * mustCLoseConn decides whether the connection is closed afterwards.
     */
    public static void setPendingOwner(Value docId, String pendingOwner, int isPending, DbConnection conn, UdrIdFactory uidFactory, boolean isTransaction, boolean mustCLoseConn) throws DbException, CauseWrappedException {
        try {
            ArrayList<Object> sqlParams = new ArrayList<Object>();

            if (isTransaction)
                beginTransaction(conn);
            try { //transakcja
                int[] receitpId = uidFactory.getIntArray(docId);

                sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
                sqlParams.add(SqlDbQueries.paramString("PendingOwner", pendingOwner));
                sqlParams.add(SqlDbQueries.paramInt("IsPending", isPending));
                SqlDbQueries.executeWrite(conn, updateReceiptPendingOwnerSql(), sqlParams, "", false);
            } catch (DataException e1) {
                if (isTransaction)
                    rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            } catch (SqlParseException e1) {
                if (isTransaction)
                    rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            }
            if (isTransaction)
                commitTransaction(conn);

        } finally {
            if (mustCLoseConn)
                conn.close();
        }
    }

    /**
     * Saves the master record as a FORMULA receipt, then updates its stock from fromFormula on the
     * same connection.
     */
    static FieldAccessor applyFormulaDocument(FieldAccessor masterTable, Value localContractorUdrId, Value localFormulaId, Value fromFormula, DbConnection conn, String expTasMessage, UdrIdFactory uidFactory, boolean isClone) throws DbException {
        try {
            boolean useMultiDocId = MainApplication.getDatabase().getSettings().isMultiDocIdEnabled();
            FieldAccessor newDoc = ReceiptDocumentBuilder.saveReceipt(masterTable, DocumentType.FORMULA, conn, expTasMessage, localContractorUdrId, localFormulaId, true, false, useMultiDocId);
            StockDb.updateReceiptStock(newDoc.getValue("DocId"), "", fromFormula, true, conn, uidFactory, expTasMessage, true, true);
            return DataUtils.merge(newDoc, masterTable);
        } catch (DataException e1) {
            throw new DbException(e1.getMessage(), e1);
        } catch (SqlParseException e1) {
            throw new DbException(e1.getMessage(), e1);
        } catch (DbException2 e) {
            e.printStackTrace();
            throw new DbException(e.getMessage(), e);
        } finally {
            // The connection is closed only when isClone is true; otherwise the caller keeps
            // ownership.
            if (isClone)
                conn.close();
        }
    }


    /**
     * Runs two updates without its own transaction; the caller decides whether they commit
     * together.
     */
    public static void setReceiptStatus( DbConnection conn, Value docId, int status, UdrIdFactory uidFactory ) throws SqlParseException, DataException {
        ArrayList<Object> sqlParams = new ArrayList<Object>();

        int[] receitpId = uidFactory.getIntArray(docId);
        sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
        sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
        sqlParams.add( SqlDbQueries.paramInt( "Status", status ) );
        SqlDbQueries.executeWrite(conn, updateDocExtStatusSql(), sqlParams, "", false);

        // Mark the receipt with pending state 4.
        sqlParams = new ArrayList<Object>();
        sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
        sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
        sqlParams.add(SqlDbQueries.paramInt("IsPending", 4));
        SqlDbQueries.executeWrite(conn, updateReceiptPendingFlagSql(), sqlParams, "", false);

    }

    public static RefreshableView queryReceiptsWithRoomReservation( DbConnection conn,
                                                                    int[] type,
                                                                    CalendarDate dateFrom, CalendarDate dateTo,
                                                                    UdrIdFactory uidFactory,
                                                                    DocumentDateType dateType,
                                                                    boolean labelMode,
                                                                    FilterSettings fs) {

        final StringBuilder sql = new StringBuilder();
        final StringBuilder wherePart = new StringBuilder();

        // Only type[0] shapes the select and join fragments and the mapper, even when several
        // types are filtered on.
        String withCustomer = receiptSelectFragment( conn.getDatabaseType(), type[0] )
                + ", ReceiptDescription.Description as RoomReservationId ";
        String fromSQL = taxPayerJoinFragment( type[0] )
                + " LEFT JOIN ReceiptDescription ON (Receipt.ReceiptId= ReceiptDescription.ReceiptId AND Receipt.PosId= ReceiptDescription.PosId) ";

        if (labelMode)
            sql.append( selectReceiptDetailsNoStatusSql( withCustomer, fromSQL ) );
        else
            sql.append( selectReceiptDetailsSql( withCustomer, fromSQL ) );

        ArrayList<Object> sqlParams = new ArrayList<Object>();


        wherePart.append(" WHERE ");

        // Only receipts whose IsPending is 0, 2 or 4 are listed, so setReceiptStatus's value 4
        // keeps a receipt visible here.
        wherePart.append(" ( Receipt.IsPending = 0  OR Receipt.IsPending = 2  OR Receipt.IsPending = 4 ) ");


        if (type.length > 1) {
            String typeInString = "";
            for (int x : type)
                typeInString += x + ",";
            // Builds a literal comma-separated list from every entry of type, then drops the
            // trailing comma; e.g. {3,7} gives "3,7". The values are concatenated into the SQL,
            // not bound as parameters.
            wherePart.append(" AND Receipt.Type IN (" + typeInString.substring(0, typeInString.length() - 1) + ") AND Receipt.isActive = 1 ");
        } else {
            // With a single entry, 0 adds no type or IsActive filter at all; any other value is
            // bound as :Type.
            if (type[0] != 0) {
                wherePart.append(" AND Receipt.Type = :Type  AND Receipt.isActive = 1 ");
                sqlParams.add(SqlDbQueries.paramInt("Type", type[0]));
            }

        }

        String sOrderHelpField = "";

        String dateFieldName;
        // The same column drives both the date filter and the ORDER BY; unknown values fall back
        // to the operation date.
        switch (dateType) {
            case OperationDate:
                dateFieldName = "Receipt.OperationDate";
                break;
            case DeliveryDateTime:
                dateFieldName = "DocExt.DeliveryDateTime";
                break;
            case IssueDateTime:
                dateFieldName = "DocExt.IssueDateTime";
                break;
            case LastUpdate:
                dateFieldName = "Receipt.LastUpdate";
                break;
            default:
                dateFieldName = "Receipt.OperationDate";
                break;
        }

        if (dateFrom != null) {
            sqlParams.add(SqlDbQueries.paramDateTime("Od", dateFrom));
            wherePart.append(" AND " + dateFieldName + " >= :Od ");

        }
        if (dateTo != null) {
            sqlParams.add(SqlDbQueries.paramDateTime("Do", dateTo));
            // The upper bound is exclusive and the lower bound at 250 inclusive, so consecutive
            // ranges sharing a boundary do not list a receipt twice.
            wherePart.append(" AND " + dateFieldName + " < :Do ");

        }


        // An empty or absent operation-type set adds no operator filter. The ids are inlined, e.g.
        // {5,9} gives "(5,9)".
        if (fs != null && fs.getOperationTypes().size() > 0) {
            String operatorsInString = "(";
            Iterator<Integer> it = fs.getOperationTypes().iterator();
            while (it.hasNext()) {
                operatorsInString += it.next();
                if (it.hasNext())
                    operatorsInString += ",";
            }
            operatorsInString += ")";
            wherePart.append(" AND Receipt" + ".OperatorId IN " + operatorsInString);
        }
        wherePart.append(" AND ReceiptDescription.DescType = 113 AND ReceiptDescription.Description IS NOT NULL");
        wherePart.append(" AND ReceiptDescription.DescType = 123 AND ReceiptDescription.Description IS NOT NULL");
        wherePart.append(" AND ReceiptDescription.DescType = 122 AND ReceiptDescription.Description IS NOT NULL");
        wherePart.append(" AND ReceiptDescription.DescType = 124 AND ReceiptDescription.Description IS NOT NULL");
        sql.append(wherePart.toString());
        sql.append(" ORDER BY " + dateFieldName + " DESC");

        // The mapper gets the finished where clause and its parameters, so they must be complete
        // before this call.
        return SqlDbQueries.openRowIterator(conn, sql.toString(), sqlParams, new ReceiptDocumentMapper(uidFactory, conn, type[0], wherePart.toString(), sqlParams), true);

    }

}
