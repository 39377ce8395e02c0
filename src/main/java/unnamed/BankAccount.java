package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * This class represents single bank account.
 *
 */
public class BankAccount extends ParamBase implements Cloneable
{
    /**
     * Static section
     */
    
    private static boolean tableExists = false;

    
    /**
     * Set only by loadSchemaInfo; until that runs, CentrKBId is neither read into nor written from
     * account records.
     */
    private static boolean hasCentralColumn = false;
    
    /** Find subject with given CentralId */
    @SneakyThrows
    public static Integer findIdByCentralId(DbConnection conn, Integer centralId, boolean closeConn) {
        Integer kbId = null;
        try {
            // read list of accounts
            String sql = "select * from KontoBankowe where CentrKBId = :dCentrKBId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dCentrKBId", centralId));
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (rs != null) {
                kbId = rs.getInteger("KBId");
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return kbId;
    }

    /** Find subject with given Number */
    @SneakyThrows
    public static Integer findIdByNumber(DbConnection conn, String number, boolean closeConn) {
        Integer kbId = null;
        try {
            // read list of accounts
            String sql = "select * from KontoBankowe where Numer = :dNumer";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dNumer", number));
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (rs != null) {
                kbId = rs.getInteger("KBId");
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return kbId;
    }

    /** Return Default Bank Account */
    @SneakyThrows
    public static Integer findDefaultId(DbConnection conn, boolean closeConn) {
        Integer kbId = null;
        try {
            // read list of accounts
            String sql = "select top 1 * from KontoBankowe where Domyslne = 1";
            // MySQL and PostgreSQL do not accept "top 1", so the row limit is written with "limit
            // 1" for them instead.
            if (conn.getDatabaseType() == DatabaseType.MYSQL || conn.getDatabaseType() == DatabaseType.POSTGRESQL) {
                sql = "select * from KontoBankowe where Domyslne = 1 limit 1";
            }
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, SqlDbQueries.newParamList(), null, false);
            if (rs != null) {
                kbId = rs.getInteger("KBId");
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return kbId;
    }
    
    /** Set Active flag to 0 for all accounts which does not have CentralId assigned and 'active' flag set to 1 */
    @SneakyThrows
    public static void deactivateUnlinked(DbConnection conn, boolean closeConn) {
        try {
            // disable all which does not have central id
            String sql = "update KontoBankowe set Aktywne = 0, Zmiana = getdate() where Aktywne = 1 and CentrKBId is null";
            SqlDbQueries.executeStatic(conn, sql, "", false);
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    public static boolean isTableExists() {
        return tableExists;
    }

    public static void loadSchemaInfo(DbConnection conn, boolean closeConn) {
        try {
            // false keeps the connection open for the column lookup below; finally closes it.
            tableExists = SqlDbQueries.tableExists("KontoBankowe", conn, false);
            // Column names are compared in lower case, and the flag is only ever set to true,
            // never reset by a later call.
            if (SqlDbQueries.getColumnNames(conn, "KontoBankowe", false).contains("centrkbid")) {  hasCentralColumn = true; }
        } catch (Throwable ex) {
            // Errors are only printed, so a failed lookup leaves both flags at their previous
            // values.
            ex.printStackTrace();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    /**
     * Find bank account using kbId
     */
    @SneakyThrows
    public static BankAccount findById(DbConnection conn, int kbId, boolean closeConn) {
        BankAccount item = null;
        try {
            // read list of accounts
            String sql = "select * from KontoBankowe where KBId = :dKBId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dKBId", kbId));
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (rs != null) {
                item = new BankAccount(rs);
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return item;
    }
    
/**
     * public methods
     */
    
     public BankAccount() {
        // An empty record still defines every field, so setters and saveRecord see the full column
        // set.
        FieldAccessor rs = new FieldStruct();
        fillFromRecord(rs);
    }

    public BankAccount(FieldAccessor rs) {
        fillFromRecord(rs);
    }
    
    /** set new id */
    public void setId(Integer kbId) {
        setInteger("KBId", kbId);
    }

    /** get subjects of the field */
    public Integer getId() {
        return getInteger("KBId");
    }
    
    /** get number */
    public String getNumber() {
        return getString("Numer");
    }
    
    /** get default flag */
    public Integer getDefault() {
        return getInteger("Domyslne");
    }
    
    /** set subject's property */
    public void setBankId(Integer bankId) {
        setInteger("BankId", bankId);
    }

    /** get subjects of the field */
    public Integer getBankId() {
        return getInteger("BankId");
    }
    
    /** set subject's property */
    public void setWalletId(Integer walId) {
        setInteger("WalId", walId);
    }

    /** get subjects of the field */
    public Integer getWalletId() {
        return getInteger("WalId");
    }

    /** set parent key */
    public void setParentId(Integer refId) {
        setInteger("PowKBId", refId);
    }

    /** get parent key */
    public Integer getParentId() {
        return getInteger("PowKBId");
    }
    
    /** set warehouse id */
    public void setWarehouseId(Integer lmId) {
        setInteger("MagId", lmId);
    }
    
    /** get warehouse id */
    public Integer getWarehouseId() {
        return getInteger("MagId");
    }

    /** set central id (only when the column exists) */
    public void setCentralId(Integer id) {
        // Ignored without the column, because fillFromRecord did not define the field and saving
        // it would refer to a column that does not exist.
        if (hasCentralColumn == false) { return; }
        setInteger("CentrKBId", id);
    }
    
    
    /**
     * Private methods
     */
    
    // hashmap with reords
    private void fillFromRecord(FieldAccessor rs) {
        params = new HashMap();
        defineInteger("KBId", rs);
        defineString("Nazwa", rs);
        defineString("Numer", rs);
        defineInteger("Domyslne", rs, false);
        defineInteger("Typ", rs, false);
        defineString("Sufix", rs);
        defineInteger("BankId", rs, false);
        defineInteger("WalId", rs, false);
        defineInteger("PowKBId", rs);
        defineInteger("MagId", rs);
        defineInteger("Aktywne", rs, false);
        defineDate("Zmiana", rs);
        // Defined only when the column exists, so insert and update statements leave CentrKBId out
        // on databases without it.
        if (hasCentralColumn) { defineInteger("CentrKBId", rs); }
        // mark record as saved
        super.markAllSaved();
    }
    /**
     * KBId forms the WHERE clause of updates and is excluded from the updated values.
     */
    private String[] keyFields    = new String[] { "KBId" };                // specifies columns which wil be used in where limit to set update
    /**
     * Zmiana is set to the current date on every update.
     */
    private String[] changeFields = new String[] { "Zmiana" };              // specifiec fields which wil be set to current date during update
    private String   tableName    = "KontoBankowe";                         // name of table

    public void saveRecord(boolean editable, DbConnection conn, boolean closeConn) throws SqlParseException, DataException { 
        try {
            // create update
            if (editable) {
                // save all fields  to memory 
                ArrayList vals = listFieldsFiltered(true, keyFields);
                // check if record exists
                String sql = "select KBId from KontoBankowe where KBId = :dKBId";
                boolean exists = false;
                // The existence check only runs when BankId is set; without it the record is
                // always inserted, even if KBId already exists.
                if (this.getBankId() != null) {
                    // The filtered field list is passed as parameters to the SELECT, which is
                    // expected to include dKBId for the lookup.
                    FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, vals, null, false);
                    if (rs != null) {
                        exists = true;
                    }
                }
                if (exists) {
                   // update SQL
                   String updateSQL = buildUpdateSql(true, tableName, keyFields, changeFields);
                   SqlDbQueries.executeWrite(conn, updateSQL, vals, "", false);
                } else {
                   // create insert (assuming ID is set manually)
                   String identityInsert = "";
                   // On SQL Server, explicit KBId values need identity insert enabled before the
                   // insert statement.
                   if ( conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) { identityInsert = identityInsertSql(tableName, keyFields, true); }
                   // insert
                   String insertSQL = identityInsert + buildInsertSql(tableName, changeFields, keyFields);
                   int  recId = SqlDbQueries.executeWrite(conn, insertSQL, listFields(false), conn.getDatabaseName(), false);
                   // An id returned by the database is only stored when none was set, so a preset
                   // KBId is never overwritten; -1 means no id came back.
                   if (recId != -1 && this.getId() == null) { this.setId(recId); }
                }
            } else {
                // create insert (assuming ID is set manually)
                String identityInsert = "";
                if ( conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) { identityInsert = identityInsertSql(tableName, keyFields, true); }
                String insertSQL = identityInsert + buildInsertSql(tableName, changeFields, keyFields);
                int  recId = SqlDbQueries.executeWrite(conn, insertSQL, listFields(false), conn.getDatabaseName(), false);
                if (recId != -1 && this.getId() == null) { this.setId(recId); }
            }
            // mark all fields as saved
            resetAll();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }
    
    @Override
    public Object clone() {
        // Built through the empty constructor so the clone has a full field map before the values
        // are copied in.
        BankAccount st = new BankAccount();
        super.copyInto(st.params);
        return st;
    }

}
