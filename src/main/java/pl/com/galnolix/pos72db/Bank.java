/*
 * Maps one row of the Bank table onto the field map inherited from ParamBase, with typed setters
 * and getters keyed by column name. The static finders run a query, wrap each returned row in a
 * new Bank through loadFrom, and optionally close the connection afterwards. save decides between
 * update and insert from a key lookup, then calls resetAll. Every method that takes a close flag
 * closes the connection in a finally block, so it is closed even when the query throws.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Bank extends ParamBase implements Cloneable {
   
    /**
     * These key, auto and update column lists are passed to the SQL builders in save. BankId is
     * the only key used to tell an existing row from a new one.
     */
    private String[] keyColumns = {"BankId"};
    private String[] autoColumns = {"LastUpdate", "Creation"};
    private String[] updateColumns = {"LastUpdate"};
    
    private String tableName = "Bank";

    public Bank() {
        loadFrom(new FieldStruct());
    }
    
    public Bank(FieldAccessor dao) {
        loadFrom(dao);
    }
    
    @SneakyThrows
    public static Bank findByExternalId(DbConnection db, String extId, boolean close) {
        try {
            String sql = ("select * from Bank where ExternalId = :dExtId");
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramString("dExtId", extId));

            // A null row transformer is passed, so the struct holds the columns as read, and
            // select * gives loadFrom every column it defines.
            FieldAccessor r = SqlDbQueries.readStructOrNull(db, sql, paramList, (RowTransformer) null, false);
            if (r == null) {
                return null;                
            }
            return new Bank(r);
        }
        catch (SqlParseException e) {
            throw new Exception(e.getMessage(), e);
        }
        finally {
            if (close) {
                db.close();
            }
        }
    }
    
    
    /**
     * Collects every row with IsActive = 1 into a new list. An empty result gives an empty list,
     * never null.
     */
    public static ArrayList<Bank> findAllActive(DbConnection db, boolean close) throws SqlParseException, DataException {
        ArrayList<Bank> result = new ArrayList<Bank>();
        try {
            RefreshableView it = SqlDbQueries.openRowIterator(db,
                    "select * from Bank WHERE IsActive = 1",
                    SqlDbQueries.newParamList(), (RowTransformer) null,
                    false);

            try {
                while (it.next()) {
                    Bank src = new Bank(it.getModel());
                    result.add(src);
                }
            } finally {
                // Closing the iterator in its own finally releases it before the outer finally
                // closes the connection.
                it.close();
            }
        }
        finally {
            if (close) {
                db.close();
            }
        }
        return result;
    }
    
    public void setBankId(Integer bankId) {
        setInteger("BankId", bankId);
    }
    
    public Integer getBankId() {
        return getInteger("BankId");
    }
    


    public void setName(String name) {
        setString("Nazwa", name);
    }
    
    public String getName() {
        return getString("Nazwa");
    }
    
    public void setAddress(String address) {
        setString("Adres", address);
        
    }

    public void setActive(Integer active) {
        
        setInteger("IsActive", active);
        
    }

    public void setSettlementNumber(String nrRoz) {
        setString("NrRozliBank", nrRoz);
        
    }

    public void setExternalId(String extId) {
        setString("ExternalId", extId);       
    }

    /**
     * Replaces the whole field map, so any value held before is dropped. Both constructors rely on
     * this to start from a fresh map.
     */
    private void loadFrom(FieldAccessor r) {
        params = new HashMap<>();
        defineInteger("BankId", r);

        defineString("Nazwa", r);
        defineString("Adres", r);
        defineString("NrRozliBank", r);
        defineInteger("IsActive", r, false);
        defineString("ExternalId", r);
        defineDate("Creation", r);
        defineDate("LastUpdate", r);

        // Runs after all eight defines, so the saved mark covers every field.
        markAllSaved();
    }
 
    /**
     * With checkNeeded true, the row is looked up by BankId. BankId 5 with a matching row is
     * updated, while BankId 5 with no row, or a null BankId, is inserted. With checkNeeded false,
     * an insert is always attempted.
     */
    public void save(boolean checkNeeded, DbConnection db, boolean close) throws SqlParseException, DataException {
        try {
            if (checkNeeded) {
                ArrayList keyParams = listFieldsFiltered(true, keyColumns);
                String checkSql = "select BankId from Bank where BankId = :dBankId";
                boolean isOld = false;
                if (getBankId() != null) {
                    // The lookup is skipped for a null BankId, because a null key cannot match a
                    // row.
                    isOld = null != SqlDbQueries.readStructOrNull(db, checkSql, keyParams, (RowTransformer) null, false);
                }
                if (isOld) {
                    clearValue("Creation");
                    SqlDbQueries.executeWrite(db, buildUpdateSql(true, tableName, keyColumns, updateColumns), keyParams, "",false);
                } else {
                    String identityPfx = "";
                    // On MS SQL Server the statement from identityInsertSql is put in front of the
                    // insert. Other databases get the insert alone.
                    if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER)    {
                        identityPfx = identityInsertSql(tableName, keyColumns, true);
                    }
                    int id = SqlDbQueries.executeWrite(db, identityPfx + buildInsertSql(tableName, autoColumns, keyColumns), listFields(false), db.getDatabaseName(), false);
                    // A returned id of -1 is ignored. Otherwise the id is stored only when the
                    // caller gave none: a null BankId with a returned 17 becomes BankId 17, while
                    // an explicit BankId 5 stays 5.
                    if ((id != -1) && (getBankId() == null)) {
                        setBankId(id);
                    }
                }
            }
            else {
                String identityPfx = "";
                if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER)    {
                    identityPfx = identityInsertSql(tableName, keyColumns, true);
                }
                int id = SqlDbQueries.executeWrite(db, identityPfx + buildInsertSql(tableName, autoColumns, keyColumns), listFields(false), db.getDatabaseName(), false);
                if ((id != -1) && (getBankId() == null)) {
                    setBankId(id);
                }
            }
            // resetAll runs only after a successful write. When a write throws, it is skipped and
            // the connection is still closed below.
            resetAll();
        } finally {
            if (close) {
                db.close();
            }
        }
    }
    
    
    @Override
    public Object clone() {        
        // The new Bank starts from an empty FieldStruct, then copyInto fills its map from this
        // object's fields.
        Bank result = new Bank();      
        super.copyInto(result.params);
        return result;
    }

}
