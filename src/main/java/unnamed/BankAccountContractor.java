/*
 * Maps one row of the KontoBankoweKontr table onto the ParamBase field map and writes it back.
 * Static helpers find an account id by central id or by number, clear the default flag on a
 * contractor's other accounts, list all accounts of a contractor, and record in the shared static
 * tableExists whether the table is present. Instances are filled from a row or an empty
 * FieldStruct and changed through setters that write named fields. saveRecord then picks an update
 * or an insert. The closeConn flag decides whether a method closes the connection it was given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * This class represents single bank account.
 *
 */
public class BankAccountContractor extends ParamBase implements Cloneable
{
    /**
     * Static section
     */
    
    private static boolean tableExists = false;

    /** Find subject with given CentralId */
    @SneakyThrows
    public static Integer findIdByCentralId(DbConnection conn, Integer centralId, boolean closeConn) {
        // Stays null when no row matches, because readStructOrNull returns null and the lookup is
        // skipped.
        Integer kbkNo = null;
        try {
            // read list
            String sql = "select * from KontoBankoweKontr where CentrKBKId = :dCentrKBKId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dCentrKBKId", centralId));
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (rs != null) {
                kbkNo = rs.getInteger("KBKId");
            }
        } catch (Throwable ex) {
            // Any failure is rewrapped with its message; @SneakyThrows lets this checked Exception
            // leave without a throws clause.
            throw new Exception(ex.getMessage(), ex);
        } finally {
            // The query was run with false so the connection stays open; this finally block is the
            // only place it is closed, and it runs on failure too.
            if (closeConn) {
                conn.close();
            }
        }
        return kbkNo;
    }
    
    /** Find subject with given Number */
    @SneakyThrows
    public static Integer findIdByNumber(DbConnection conn, String number, boolean closeConn) {
        // Same pattern as the central-id lookup, but keyed on the account number text.
        Integer kbkNo = null;
        try {
            // read list 
            String sql = "select * from KontoBankoweKontr where Numer = :dNumer";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dNumer", number));
            FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
            if (rs != null) {
                kbkNo = rs.getInteger("KBKId");
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
        return kbkNo;
    }
    
    /** reset default flag for all other accounts of the same contractor */
    @SneakyThrows
    public static void clearOtherDefaults(DbConnection conn, int kontrId, int kbkId, boolean closeConn) {
        try {
            // reset default flag of other accounts
            String sql = "update KontoBankoweKontr set Domyslne=0 where KontrId=:dKontrId and KBKId<>:dKBKId and Domyslne=1";
            // Example: contractor 7 has default account 10 and account 12, and kbkId is 12; row 10
            // gets Domyslne=0 and row 12 is left as it was. The kept account is not set to 1 here.
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dKontrId", kontrId));
            params.add(SqlDbQueries.paramInt("dKBKId", kbkId)); 
            SqlDbQueries.executeWrite(conn, sql, params, "", false);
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
            // If tableExists throws, the assignment never happens, so the flag keeps its earlier
            // value; the error is only printed and not rethrown.
            tableExists = SqlDbQueries.tableExists("KontoBankoweKontr", conn, closeConn);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    // Find accounts related to the Contractor
    public static ArrayList  findByContractorId(DbConnection conn, int idKontr, boolean closeConn) throws SqlParseException, DataException {
        // read list of accounts
        String sql = "select * from KontoBankoweKontr where KontrId = :dKontrId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dKontrId", idKontr));
        // closeConn is passed to the iterator instead of being handled in a finally block here.
        RefreshableView iter = SqlDbQueries.openRowIterator(conn, sql, params, null, closeConn);
        ArrayList res = new ArrayList();
        try {
            // Each row becomes its own BankAccountContractor; the list is empty when the
            // contractor has no accounts.
            while (iter.next()) {
                FieldAccessor rs = iter.getModel();
                res.add(new BankAccountContractor(rs));
            }
        } finally {
            // close() runs even when reading a row fails.
            if (iter != null) { iter.close(); }
        }
        
        // return
        return res;
    }
    
    /**
     * public methods
     */

    public BankAccountContractor() {
        // Filling from an empty FieldStruct defines every column before any setter runs, giving a
        // blank record to fill in and then insert.
        FieldAccessor rs = new FieldStruct();
        fillFromRecord(rs);
    }

    public BankAccountContractor(FieldAccessor rs) {
        fillFromRecord(rs);
    }
    
    /** set new id */
    public void setId(Integer newKBKId) {
        setInteger("KBKId", newKBKId);
    }

    /** get subjects of the field */
    public Integer getId() {
        return getInteger("KBKId");
    }
    
    /** set name */
    public void setName(String name) {
        setString("Nazwa", name);
    }
    
    /** set number */
    public void setNumber(String number) {
        setString("Numer", number);
    }
    
    /** get number */
    public String getNumber() {
        return getString("Numer");
    }
    
    /** set subject's property */
    public void setDefault(Integer defFlag) {
        setInteger("Domyslne", defFlag);
    }
    
    /** get default flag */
    public Integer getDefault() {
        return getInteger("Domyslne");
    }

    /** set contractor id */
    public void setContractorId(Integer kontrId) {
        setInteger("KontrId", kontrId);
    }
    
    /** set subject's property */
    public void setBankId(Integer bankId) {
        setInteger("BankId", bankId);
    }

    /** set subject's property */
    public void setWalletId(Integer walId) {
        setInteger("WalId", walId);
    }
    
    /** set parent key */
    public void setParentId(Integer refId) {
        setInteger("PowKBKId", refId);
    }
    
    public Integer getParentId() {
        return getInteger("PowKBKId");
    }

    /** set vat report flag */
    public void setVatReport(Integer id) {
        setInteger("WykazVat", id);
    }

    /** set active flag */
    public void setActive(Integer id) {
        setInteger("Aktywne", id);
    }
    
    /** set central id */
    public void setCentralId(Integer id) {
        setInteger("CentrKBKId", id);
    }
    
    /**
     * Private methods
     */
    
    // hashmap with reords
    private void fillFromRecord(FieldAccessor rs) {
        // A new map drops all earlier fields, so calling this again fully replaces the record's
        // contents.
        params = new HashMap();
        defineInteger("KBKId", rs);
        defineString("Nazwa", rs);
        defineString("Numer", rs);
        defineInteger("Domyslne", rs, false);
        defineInteger("Typ", rs, false);
        defineInteger("KontrId", rs);
        defineInteger("BankId", rs);
        defineInteger("WalId", rs, false);
        defineInteger("PowKBKId", rs);
        defineInteger("WykazVat", rs);
        defineInteger("Aktywne", rs, false);
        // The central id is always defined here, with no schema check, so setCentralId always
        // writes its field.
        defineInteger("CentrKBKId", rs);
        // mark record as saved
        super.markAllSaved();
    }
    /**
     * KBKId is the only key, used both for the existence check and to limit the update.
     */
    private String[] keyFields    = new String[] { "KBKId" };                // specifies columns which wil be used in where limit to set update
    /**
     * The list is empty, so no column is named for date stamping on update or insert.
     */
    private String[] changeFields = new String[0];                           // specifiec fields which wil be set to current date during update
    private String   tableName    = "KontoBankoweKontr";                     // name of table
    
    /**
     * With editable true, the code looks the row up by id and updates it if found, or inserts it
     * if not. With editable false, it always inserts.
     */
    public void saveRecord(boolean editable, DbConnection conn, boolean closeConn) throws SqlParseException, DataException { 
        try {
            // create update
            if (editable) {
                // save all fields  to memory 
                ArrayList vals = listFieldsFiltered(true, keyFields);
                // check if record exists
                String sql = "select KBKId from KontoBankoweKontr where KBKId = :dKBKId";
                boolean exists = false;
                // The same vals list, filtered with keyFields, supplies the :dKBKId parameter for
                // the lookup and later the values for the update.
                FieldAccessor rs = SqlDbQueries.readStructOrNull(conn, sql, vals, null, false);
                if (rs != null) {
                    exists = true;
                }
                if (exists) {
                   // update SQL
                   String updateSQL = buildUpdateSql(true, tableName, keyFields, changeFields);
                   SqlDbQueries.executeWrite(conn, updateSQL, vals, "", false);
                } else {
                   // create insert (assuming ID is set manually)
                   String identityInsert = "";
                   // The identity-insert prefix is added only for SQL Server connections; other
                   // database types get the plain insert.
                   if ( conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) { identityInsert = identityInsertSql(tableName, keyFields, true); }
                   // insert
                   String insertSQL = identityInsert + buildInsertSql(tableName, changeFields, keyFields);
                   int  recId = SqlDbQueries.executeWrite(conn, insertSQL, listFields(false), conn.getDatabaseName(), false);
                   // Example: with a null id, an insert returning 45 sets the id to 45. An id
                   // already set, such as 9, is kept. A result of -1 leaves the id unchanged.
                   if (recId != -1 && this.getId() == null) { this.setId(recId); }
                }
            } else {
                // create insert (assuming ID is set manually)
                String identityInsert = "";
                // Without the existence check, an existing row with the same KBKId is not looked
                // for before this insert.
                if ( conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) { identityInsert = identityInsertSql(tableName, keyFields, true); }
                String insertSQL = identityInsert + buildInsertSql(tableName, changeFields, keyFields);
                int  recId = SqlDbQueries.executeWrite(conn, insertSQL, listFields(false), conn.getDatabaseName(), false);
                if (recId != -1 && this.getId() == null) { this.setId(recId); }
            }
            // mark all fields as saved
            resetAll();
        } finally {
            // The connection is closed even when a write fails. In that case resetAll above is
            // skipped, so the fields keep their changed state.
            if (closeConn) {
                conn.close();
            }
        }
    }
    
	@Override
	public Object clone() {
            // The new instance starts from an empty record, and this object's field map is then
            // copied into its params.
            BankAccountContractor st = new BankAccountContractor();
            super.copyInto(st.params);
            return st;

	}


}
