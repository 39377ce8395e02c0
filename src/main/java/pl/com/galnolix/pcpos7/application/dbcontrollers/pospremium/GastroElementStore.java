/*
 * Synchronizes GastroElement rows and their GastroElementList entries between the local and remote
 * PosPremium connections. openCursorByKey reads elements whose product's LastUpdate is at or after
 * a given time, in that order, through GastroElementRowHandler, which nests each element's list
 * rows. importRecords writes one such record to a target connection inside a transaction, choosing
 * UPDATE or INSERT for the element and for each list entry by first probing for an existing row.
 * compareRecord counts changes on the side the direction flag selects, and isEmpty counts all rows
 * on the other side.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.GastroElement;

import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.CauseWrappedException;
import unnamed.DbObjectType2;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;

class GastroElementStore extends PosPremiumDataExchange {

    final PosPremiumSynchronizer owner16;

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.GASTRO_ELEMENTS;
    }

    GastroElementStore(PosPremiumSynchronizer owner, PosPremiumConnection localDb, PosPremiumConnection remoteDb, SyncDirection direction, String keyField, String typeId, int extraFlags) {
        // The base receives the direction, the key settings and the name GastroElement.
        super(owner, localDb, remoteDb, direction, keyField, typeId, extraFlags, "GastroElement");
        this.owner16 = owner;
    }

    @Override
    public int compareRecord(CalendarDate since) throws DetailedException {
        // The direction flag picks the same connection that openCursorByKey reads from.
        DbConnection conn = getConnection(isRemoteToLocal());
        return GastroElement.countChangedSince(conn, since);
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate since) throws DetailedException, DataException {
        // The product's LastUpdate is joined in as each element's change time, and ordering by it
        // returns rows in timestamp order, which a batch reader like ChangeTracker needs to keep
        // equal timestamps together.
        String sql = "SELECT GastroElement.*, Product.LastUpdate FROM GastroElement "
                + "LEFT JOIN Product "
                + " ON (GastroElement.GastroSetProductId=Product.ProductId) WHERE Product.LastUpdate >= :dlastupdate ORDER BY Product.LastUpdate ";

        DbConnection connection = getConnection(isRemoteToLocal());
        try {
            ArrayList params = SqlDbQueries.newParamList();
            // The bound is inclusive, so rows at exactly since are read again.
            params.add(SqlDbQueries.paramDate("dlastupdate", since.toJavaDate()));
            // Each row goes through GastroElementRowHandler, which runs its list query on this
            // same connection.
            return SqlDbQueries.openRowIterator(connection, sql, params, (new GastroElementRowHandler(this, PosPremiumDb.getSessionProvider(), connection)), true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }

    }

    @Override
    public void importRecords(FieldAccessor cursor, DbConnection connection, DatabaseUpdateMode updateMode) throws DetailedException, CauseWrappedException {

        UdrIdFactory dialect = PosPremiumDb.getSessionProvider();
        // beginTransaction runs before the try, so a failed begin has nothing to roll back; from
        // here on, the element and all its list entries commit or roll back together.
        beginTransaction(connection);
        try {
            // sprawdzenie, czy trzeba wstawiać, czy trzeba uaktualniać
            boolean isUpdate = false;
            ArrayList sparams = new ArrayList();
            {
                // The probe binds only the two key columns; the same list later grows into the
                // write parameters, so the probe and the write share the key values.
                sparams.add(SqlDbQueries.paramInt("GastroSetProductId", dialect.getIntValue(cursor.getValue("GastroSetProductId"))));
                sparams.add(SqlDbQueries.paramInteger("Ordinal", cursor.getInteger("Ordinal")));

                String sql = "select GastroSetProductId from GastroElement "
                        + " where GastroSetProductId = :GastroSetProductId"
                        + " and Ordinal = :Ordinal";
                // An existing row with this key means UPDATE; otherwise INSERT.
                if (SqlDbQueries.readStructOrNull(connection, sql, sparams, (RowTransformer) null, false) != null) {
                    isUpdate = true;
                }

            }

            // import rekordu głównego...........................................
            {
                sparams.add(SqlDbQueries.paramInteger("Type", cursor.getInteger("Type")));

                // The record must carry its list entries as a GastroElementList table.
                ValueList3 elementsList = cursor.getTable("GastroElementList");

                sparams.add(SqlDbQueries.paramInteger("Type", cursor.getInteger("Type")));
                sparams.add(SqlDbQueries.paramBigDecimal("Price", cursor.getBigDecimal("Price")));
                sparams.add(SqlDbQueries.paramBigDecimal("Quantity", cursor.getBigDecimal("Quantity")));
                sparams.add(SqlDbQueries.paramString("Name", cursor.getString("Name")));
                sparams.add(SqlDbQueries.paramInteger("IsDifferentPrice", cursor.getInteger("IsDifferentPrice")));
                sparams.add(SqlDbQueries.paramInteger("GastroElementOrdinal", cursor.getInteger("GastroElementOrdinal")));

                if (isUpdate) {
                    SqlDbQueries.executeWrite(connection, updateElementSql(), sparams, "", false);
                } else {
                    SqlDbQueries.executeWrite(connection, insertElementSql(), sparams, "", false);
                }

                // Each entry is probed and written on its own by GastroSetProductId, Ordinal and
                // ListOrdinal; an empty list writes only the element, and stored entries absent
                // from the record are left as they are.
                for (int i = 0; i < elementsList.size(); i++) {

                    FieldAccessor record = (FieldAccessor) elementsList.getItem(i);

                    ArrayList elemparams = new ArrayList();
                    // Entry ids are read as BigDecimal, unlike the element id, which goes through
                    // the dialect's int conversion.
                    elemparams.add(SqlDbQueries.paramBigDecimal("GastroSetProductId", record.getBigDecimal("GastroSetProductId")));
                    elemparams.add(SqlDbQueries.paramInteger("Ordinal", record.getInteger("Ordinal")));
                    elemparams.add(SqlDbQueries.paramInteger("ListOrdinal", record.getInteger("ListOrdinal")));

                    // sprawdzenie, czy trzeba wstawiać, czy trzeba uaktualniać

                    boolean isListUpdate = false;
                    String searchListItem = "select GastroSetProductId from GastroElementList  "
                            + "where GastroSetProductId = :GastroSetProductId and Ordinal = :Ordinal and ListOrdinal = :ListOrdinal";
                    if (SqlDbQueries.readStructOrNull(connection, searchListItem, elemparams, (RowTransformer) null, false) != null) {
                        isListUpdate = true;
                    }

                    elemparams.add(SqlDbQueries.paramInteger("ListOrdinal", record.getInteger("ListOrdinal")));
                    // After the probe, the list grows with the value columns the write statements
                    // need.
                    elemparams.add(SqlDbQueries.paramBigDecimal("ElementProductId", record.getBigDecimal("ElementProductId")));
                    elemparams.add(SqlDbQueries.paramBigDecimal("Price", record.getBigDecimal("Price")));
                    elemparams.add(SqlDbQueries.paramBigDecimal("Quantity", record.getBigDecimal("Quantity")));
                    elemparams.add(SqlDbQueries.paramInteger("isDefault", record.getInteger("isDefault")));
                    elemparams.add(SqlDbQueries.paramInteger("IsPriceFromProduct", record.getInteger("IsPriceFromProduct")));

                    if (isListUpdate) {
                        SqlDbQueries.executeWrite(connection, updateListSql(), elemparams, "", false);
                    } else {

                        SqlDbQueries.executeWrite(connection, insertListSql(), elemparams, "", false);
                    }
                }

            }

            // Commit happens only after the element and every entry were written.
            commitTransaction(connection);
        } catch (DataException ex) {
            rollbackTransaction(connection);
            throw new DetailedException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            rollbackTransaction(connection);
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isEmpty() {
        try {
            // Counts from millisecond zero, so all rows, on the side opposite compareRecord's; a
            // failed count is reported as not empty.
            DbConnection conn = getConnection(!isRemoteToLocal());
            return (GastroElement.countChangedSince(conn, DateFactory.fromMillis(0)) == 0);
        } catch (DetailedException ex) {
            return false;
        }
    }

    /**
     * Both begin failures are wrapped into CauseWrappedException, so callers handle one type.
     */
    private void beginTransaction(DbConnection connection) throws CauseWrappedException {
        try {
            connection.beginTransaction();
        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }

    private void commitTransaction(DbConnection connection) throws CauseWrappedException {
        try {
            connection.commit();
        } catch (SQLException | DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }

    /**
     * Never throws, so a rollback failure cannot replace the exception that triggered the
     * rollback.
     */
    private void rollbackTransaction(DbConnection connection) {
        try {
            connection.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parameter names here and in the other statements must match those added in importRecords;
     * the key columns appear only in the WHERE clause.
     */
    private String updateElementSql() {
        return "UPDATE GastroElement SET Type=:Type, Price=:Price, Quantity=:Quantity, Name=:Name, IsDifferentPrice=:IsDifferentPrice, GastroElementOrdinal=:GastroElementOrdinal "
                + "WHERE GastroSetProductId=:GastroSetProductId AND Ordinal=:Ordinal ";
    }

    private String updateListSql() {
        return "UPDATE GastroElementList SET ElementProductId=:ElementProductId, Price=:Price, Quantity=:Quantity, isDefault=:isDefault,IsPriceFromProduct=:IsPriceFromProduct "
                + "WHERE GastroSetProductId=:GastroSetProductId AND Ordinal=:Ordinal AND ListOrdinal =:ListOrdinal ";
    }

    private String insertElementSql() {
        return "INSERT INTO GastroElement (GastroSetProductId,Ordinal,Type,Price,Quantity,Name,IsDifferentPrice,GastroElementOrdinal) VALUES (:GastroSetProductId,:Ordinal,:Type,:Price,:Quantity,:Name,:IsDifferentPrice,:GastroElementOrdinal)";
    }

    private String insertListSql() {
        return "INSERT INTO GastroElementList (GastroSetProductId,Ordinal,ListOrdinal,ElementProductId,Price,Quantity,isDefault,IsPriceFromProduct) VALUES (:GastroSetProductId,:Ordinal,:ListOrdinal,:ElementProductId,:Price,:Quantity,:isDefault,:IsPriceFromProduct)";
    }

    /**
     * Package-visible for GastroElementRowHandler, which binds dGastroSetProductId and dOrdinal.
     */
    final String selectListSql() {
        return "SELECT GastroElementList.* FROM GastroElementList  "
                + "WHERE GastroElementList.GastroSetProductId=:dGastroSetProductId and GastroElementList.Ordinal=:dOrdinal";
    }

}
