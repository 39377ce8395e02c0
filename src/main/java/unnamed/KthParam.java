/*
 * Maps a row of the KthParam table keyed by KthParId, with order, name, required flag, default
 * value id and an optional CentrKthParId column. initialize sets two static flags: tableExists,
 * and centrLinked when the table has a centrkthparid column. populate, setCentrKthParId and
 * findAllCentrLinked all read centrLinked, so initialize must run before records are built, or the
 * central link column is left out. findAllCentrLinked and findByCentrId read rows tied to a
 * central id, deleteByKthParId removes a row, and saveRecord inserts a row and keeps the generated
 * id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * KthParam
 *
 */
public class KthParam extends ParamBase implements Cloneable {
    private static boolean tableExists = false;

    /**
     * Stays false unless initialize finds the centrkthparid column; nothing in this class sets it
     * back to false.
     */
    private static boolean centrLinked = false;

    public static boolean isTableExists() {
        return tableExists;
    }

    public static boolean isCentrLinked() {
        return centrLinked;
    }

    public static void initialize(DbConnection conn, boolean disposeIfExist) throws DataException {
        try {
            tableExists = SqlDbQueries.tableExists(tableName, conn, disposeIfExist);
            if (tableExists == false) return;
            // Matched against the lowercase name centrkthparid; the lookup passes false so conn
            // stays open until the finally block below.
            if (SqlDbQueries.getColumnNames(conn, tableName, false).contains("centrkthparid")) {
                centrLinked = true;
            }
        } catch (SqlParseException ex) {
            // A parse failure is printed and swallowed, leaving tableExists as already set and
            // centrLinked unchanged.
            ex.printStackTrace();
        } finally {
            if (disposeIfExist) conn.close();
        }
    }
    
    //**PARAM_KEY**
    private static String[] keyColumns = new String[]{"KthParId"};
    //**PARAM_DATA**
    private static String[] dataColumns = new String[]{};
    private static String tableName = "KthParam";

    //******************** BEGIN_CUSTOM_CODE ******************
    //********************* END_CUSTOM_CODE *******************

    //**CONSTRUCTORS**
    public KthParam() {
        this.populate(new FieldStruct());
    }

    public KthParam(FieldAccessor m) {
        this.populate(m);
    }

    //**GETTERS_SETTERS**
    public void setKthParId(Integer p) {
        this.setInteger("KthParId", p);
    }

    public Integer getKthParId() {
        return this.getInteger("KthParId");
    }

    public void setCentrKthParId(Integer p) {
        // Ignored when centrLinked is false, matching populate, which then never defines this
        // field.
        if (centrLinked) this.setInteger("CentrKthParId", p);
    }    
    
    //**POPULATE**
    
    private void populate(FieldAccessor m) {
        this.params = new HashMap<>();
        this.defineInteger("KthParId", m);
        this.defineInteger("Kolejnosc", m, false);
        this.defineString("Nazwa", m);
        this.defineInteger("Wymagany", m, false);
        this.defineInteger("KPWDomyslnaId", m);
        
        // Defined only when centrLinked is set, so records built before initialize never carry
        // this field.
        if (centrLinked) this.defineInteger("CentrKthParId", m);
        
        super.markAllSaved();
    }

    //**STATIC_METHODS**
    @SneakyThrows
    public static ArrayList findAllCentrLinked(DbConnection dbConn, boolean disposeIfExist) {
        // Stays empty when centrLinked is false, in which case the query never runs.
        ArrayList result = new ArrayList();
        try {
            if (centrLinked) {
                String sql = "select * from " + KthParam.tableName + " where CentrKthParId is not null";
                ArrayList params = SqlDbQueries.newParamList();
                // Opened with false, so the finally block alone decides whether dbConn is closed.
                RefreshableView cursor = SqlDbQueries.openRowIterator(dbConn, sql, params, null, false);
                while (cursor.next()) {
                    result.add(new KthParam(cursor.getModel()));
                }
                cursor.close();
            }
            return result;
        } catch (Throwable ex) {
            // Rewrapped as a checked Exception, which @SneakyThrows lets escape without a throws
            // clause.
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (disposeIfExist) dbConn.close();
        }
    }
    
    public static KthParam findByCentrId(DbConnection conn, int dCentrId, boolean disposeIfExist) throws SqlParseException {
        KthParam param = null;
        String sql = "select * from " + tableName + " where CentrKthParId = :dCentrId";
        ArrayList params = SqlDbQueries.newParamList();        
        params.add(SqlDbQueries.paramInt("dCentrId", dCentrId));
        // When no row has that CentrKthParId, m is null, param stays null and the caller gets
        // null.
        FieldAccessor m = SqlDbQueries.readStructOrNull(conn, sql, params, null, disposeIfExist);
        if (m != null) {
            param = new KthParam(m);
        }
        return param;
    }
    
    public static void deleteByKthParId(DbConnection dbConn,int dKthParId,boolean disposeIfExist) throws SqlParseException {
    	String sql  = "delete from " + tableName + " where KthParId = :dKthParId";
    	ArrayList params = SqlDbQueries.newParamList();
    	params.add(SqlDbQueries.paramInt("dKthParId" ,dKthParId));
    	// The connection is closed afterwards when disposeIfExist is set.
    	SqlDbQueries.executeWrite(dbConn, sql, params, "", disposeIfExist);
    }
    
    //**METHODS**    
    public void saveRecord(boolean updateIfExists, DbConnection dbConn, boolean disposeIfExist) throws SqlParseException, DataException {
        try {
            if (updateIfExists) {
                // stwórz nowy wpis w bazie, jeśli nie istnieje wpis o tym kluczu
                ArrayList keyParams = listFields(true);
                String selectSql = "select KthParId from " + tableName + " where KthParId = :dKthParId";
                boolean exists = false;
                if (SqlDbQueries.readStructOrNull(dbConn, selectSql, keyParams, null, false) != null) exists = true;
                // An existing row is left untouched, because this path never updates.
                if (exists == false) {
                    String insertSql = buildInsertSql(tableName, dataColumns, keyColumns);
                    // Passes the database name where the link tables pass an empty string; a
                    // returned -1 is treated as no generated id.
                    int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), dbConn.getDatabaseName(), false);
                    // An id the caller set is kept, and the returned value fills KthParId only
                    // when it was null: a new record with no id and a returned 42 ends up with
                    // KthParId 42.
                    if (autoIdVal != -1 && getKthParId() == null) {
                        setKthParId(autoIdVal);
                    }
                }
            } else {
                // zapisz wpis w bazie 
                String insertSql = buildInsertSql(tableName, dataColumns, keyColumns);
                int autoIdVal = SqlDbQueries.executeWrite(dbConn, insertSql, listFields(false), dbConn.getDatabaseName(), false);
                if (autoIdVal != -1 && getKthParId() == null) {
                    setKthParId(autoIdVal);
                }
            }
            // Runs only when the write succeeds; the finally block still closes the connection if
            // asked.
            resetAll();
        } finally {
            if (disposeIfExist) dbConn.close();
        }
    }

    @Override
    public Object clone() {
        KthParam m = new KthParam();
        super.copyInto(m.params);
        return m;
    }
}
