/*
 * Maps rows of the PersonType table onto a ParamBase field map and offers static reads: person
 * types linked to a customer, lookups by one or many external ids, all active types, a change feed
 * since a timestamp and a count of changes. insert, delete and save write the map back; save
 * chooses between plain inserts, MS SQL Server identity inserts and updates according to
 * checkExisting, insertIdentity and whether the key row exists. The key, timestamp and table
 * settings are static and shared by all instances. findUpdatedSince hands its rows to
 * PersonTypeRowMapper, which adds consent-form data to each row.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.CategoryInfo;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.Value2;

public class PersonType extends ParamBase implements Cloneable {
    private static String[] keyColumns = new String[] { "PersonTypeId" };

    private static String[] timestampColumns = new String[] { "LastUpdate" };

    private static String tableName = "PersonType";

    public PersonType() {
        populate(new FieldStruct());
    }

    public PersonType(FieldAccessor data) {
        populate(data);
    }

    public void setPersonTypeId(Integer PersonTypeId) {
        setInteger("PersonTypeId", PersonTypeId);
    }

    public Integer getPersonTypeId() {
        return getInteger("PersonTypeId");
    }

    public void setName(String Name) {
        setString("Name", Name);
    }

    /**
     * Stored under lowercase isActive, the name populate defines and findActive queries.
     */
    public void setIsActive(Integer IsActive) {
        setInteger("isActive", IsActive);
    }

    public void setLastUpdate(CalendarDate LastUpdate) {
        putTimestamp("LastUpdate", LastUpdate);
    }

    public void setDescription(String Description) {
        setString("Description", Description);
    }

    public void setExternalId(String ExternalId) {
        setString("ExternalId", ExternalId);
    }
    
    public void setExtCentrTypOsId(String ExtCentrTypOsId) {
        setString("ExtCentrTypOsId", ExtCentrTypOsId);
    }

    /**
     * PersonTypeId uses the two-argument define; Name, isActive and LastUpdate pass false, and
     * Description, ExternalId and ExtCentrTypOsId pass true.
     */
    private void populate(FieldAccessor data) {
        this.params = new HashMap();

        defineInteger("PersonTypeId", data);

        defineString("Name", data, false);
        defineInteger("isActive", data, false);
        defineDate("LastUpdate", data, false);
        
        defineString("Description", data, true);
        defineString("ExternalId", data, true);

        defineString("ExtCentrTypOsId", data, true);

        markAllSaved();
    }

    /**
     * Returns PersonTypeId, Name and ExternalId of each person type joined through
     * CustomerPersonType to the customer, as FieldStruct entries in a STRUCT StructValue; no match
     * gives an empty StructValue. SqlParseException becomes DataException with the same message,
     * and the connection itself is not closed here.
     */
    public static ValueList3 findByCustomerId(DbConnection conn,
            int customerId) throws DataException {
        RefreshableView iterator = null;
        
        StructValue result = new StructValue(DataType4.STRUCT);
        
        try {
            // keeps the handler below valid; the calls here may throw it undeclared
            if (false) {
                throw (SqlParseException) null;
            }
            String query = 
                "SELECT PersonType.PersonTypeId, PersonType.Name, PersonType.ExternalId " + 
                " FROM PersonType" + 
                " JOIN CustomerPersonType ON PersonType.PersonTypeId = CustomerPersonType.PersonTypeId " + 
                " WHERE CustomerPersonType.CustomerId = :dCustomerId ";
            
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
            
            RowTransformer transformer = null;
            iterator = SqlDbQueries.openRowIterator(conn, query, params, transformer, false);
            
            while(iterator.next()){
                FieldAccessor data = iterator.getModel();
                
                // The id goes through DataUtils.toInt and UdrIdFactoryProvider and is stored with
                // setIdentifier, not as a plain integer.
                Value2 personTypeId = UdrIdFactoryProvider.create().intId(
                        DataUtils.toInt(data.getObject("PersonTypeId")));
                
                FieldStruct fStruct = new FieldStruct();
                fStruct.setIdentifier("PersonTypeId", personTypeId);
                fStruct.setString("Name", data.getString("Name"));
                fStruct.setString("ExternalId", data.getString("ExternalId"));
                
                result.add(fStruct);
            }
            
            // Also called in finally, so on success close runs twice on the same view.
            iterator.close();
        } catch (SqlParseException es) {
            throw new DataException(es.getMessage());
        } finally {
            if(iterator != null) iterator.close();
        }
        
        return result;
    }
 
    /**
     * isTransaction is passed straight to readStructOrNull instead of being used in a finally
     * close; returns null when no row matches.
     */
    public static PersonType findByExternalId(DbConnection conn,
    String externalId, boolean isTransaction)
    throws SqlParseException {
        PersonType result = null;
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from "+tableName+" where externalId = :dExternalId";
        params.add(SqlDbQueries.paramString("dExternalId", externalId));
        RowTransformer transformer = null;
        FieldAccessor data = SqlDbQueries.readStructOrNull(conn, query, params, transformer, isTransaction);
        
        if (data != null) {
            result = new PersonType(data);
        }
        
        return result;
    }

    /**
     * Builds a literal IN list instead of bind parameters, because the list length varies. An
     * empty list returns an empty result without running a query. A null element
     * turns into the text 'null'.
     */
    public static List findByExternalIds(DbConnection conn, List externalIds,
    boolean isTransaction) throws SqlParseException, DataException {
        // A null list throws NullPointerException here.
        if (externalIds.isEmpty()) {
            return new ArrayList();
        }
        // (ExternalId1, ExternalId2, ...)
        String externIdsStr = "(";
        // Each element is cast to String, so a non-string element throws ClassCastException. For
        // ids A1 and O'B the text becomes ('A1','O''B').
        for (Iterator it = externalIds.iterator(); it.hasNext();) {
            String externId = (String) it.next();
            // single quotes are doubled so an id cannot leave the SQL literal
            externIdsStr += "'"+String.valueOf(externId).replace("'", "''")+"',";
        }
        // obcina ostatni znak i dopisuje nawias
        externIdsStr = externIdsStr.substring(0, externIdsStr.length()-1) + ")";
        
        ArrayList params = SqlDbQueries.newParamList();
        // params stays empty because the values are already written into the IN list.
        String query = "select * from "+tableName+" where externalId IN " + externIdsStr;
        RefreshableView iterator = null;
        
        try {
            RowTransformer transformer = null;
            iterator = SqlDbQueries.openRowIterator(conn, query, params, transformer, isTransaction);
            
            List results = new ArrayList();
            
            while(iterator.next()){
                PersonType result = new PersonType(iterator.getModel());
                results.add(result);
            }

            // Returning inside try still closes the iterator in the finally block.
            return results;
        } finally {
            if (iterator != null) {
                iterator.close();
            }
        }
    }
    
    /**
     * Returns all active person types as unnamed.PersonType entries. kodJOdm is left null unless
     * data.hasValue returns true for ExtCentrTypOsId.
     */
    public static CategoryInfo[] findActive(DbConnection conn) throws SqlParseException, DataException{
        ArrayList personTypes = new ArrayList();
        
        ArrayList params = SqlDbQueries.newParamList();
        String query = "select * from "+tableName+" where isActive = :dIsActive";
        // Only rows with isActive equal to 1 are read.
        params.add(SqlDbQueries.paramInt("dIsActive", 1));
        RowTransformer transformer = null;
        RefreshableView iterator = SqlDbQueries.openRowIterator(conn, query, params, transformer, false);

        try {
        while (iterator.next()) {
            FieldAccessor data = iterator.getModel();
            
            String name = data.getString("Name");
            String kodJOdm = null;
            if (data.hasValue("ExtCentrTypOsId")) {
                kodJOdm = data.getString("ExtCentrTypOsId");
            }
            
            int z = DataUtils.toInt(data.getObject("PersonTypeId"));
            Value2 id = UdrIdFactoryProvider.create().intId(z);
            personTypes.add(new unnamed.PersonType(id, name, kodJOdm));
        }
        } finally {
            iterator.close();
        }

        // The array is presized to the list length, so toArray fills it and returns it; no active
        // types give an empty array.
        CategoryInfo[] result = new CategoryInfo[personTypes.size()];
        result =
            (CategoryInfo[]) personTypes.toArray(result);

        return result;
    }

    /**
     * Sets PersonTypeId to the returned id unless that id is -1.
     */
    public void insert(DbConnection conn) throws SqlParseException, DataException{
        // Unlike save, the new id is set before resetAll here, and the database name is always
        // passed as segment.
        String sql = this.buildInsertSql(tableName, timestampColumns, keyColumns);
        sql += "";
        int newId = SqlDbQueries.executeWrite(conn, sql, this.listFields(false), conn.getDatabaseName(), false);
        if (newId != -1) {
            this.setPersonTypeId(newId);
        }
        this.resetAll();
    }

    /**
     * Built with buildUpdateSql and an empty timestamp list, bound to listFields(true), followed
     * by resetAll.
     */
    public void delete(DbConnection conn) throws SqlParseException, DataException{
        ArrayList params = this.listFields(true);
        String sql = this.buildUpdateSql(true, tableName, keyColumns, new String[0]);
        
        SqlDbQueries.executeWrite(conn, sql, params, "", false);
        resetAll();
    }

    public void save(boolean checkExisting, boolean insertIdentity, DbConnection conn,
    boolean isTransaction)
    throws SqlParseException, DataException {
        try{
            int newId = -1;
            if(!checkExisting){
                // With insertIdentity on MS SQL Server the insert sits between
                // identityInsertSql(..., true) and identityInsertSql(..., false), each ending with
                // ";", builds with no key columns and passes "" as segment.
                if(insertIdentity && conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                    String myQuery = this.identityInsertSql(tableName, keyColumns, true) + ";";

                    myQuery += this.buildInsertSql(tableName, timestampColumns, new String[0]);
                    myQuery += this.identityInsertSql(tableName, keyColumns, false) + ";";

                    newId = SqlDbQueries.executeWrite(conn, myQuery, this.listFields(false), "", false);
                }else{
                    // allNull over the key columns picks the segment: with PersonTypeId null the
                    // database name is passed, with it set to, say, 7 the segment is "".
                    boolean isDefault = super.allNull(tableName, keyColumns);
                    String seg = isDefault ? conn.getDatabaseName() : "";

                    String insertSql = this.buildInsertSql(tableName, timestampColumns, keyColumns);

                    newId = SqlDbQueries.executeWrite(conn, insertSql, this.listFields(false), seg, false);
                }
            }else{
                // The lookup binds only the key fields, matching :dPersonTypeId, and the same list
                // is reused for the update.
                ArrayList params = this.listFieldsFiltered(true, keyColumns);
                String query = "SELECT PersonTypeId FROM " + tableName + " WHERE personTypeId = :dPersonTypeId";
                RowTransformer transformer = null;
                
                boolean modify = SqlDbQueries.readStructOrNull(conn, query, params, transformer, false) != null ? true : false;

                if(modify){
                    String updateSql = this.buildUpdateSql(true, tableName, keyColumns, timestampColumns);
                    
                    SqlDbQueries.executeWrite(conn, updateSql, params, "", false);
                }else{
                    // insertIdentity on a database other than MS SQL Server falls back to the same
                    // allNull insert as the plain path.
                    if(insertIdentity){
                        if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                            String myQuery = this.identityInsertSql(tableName, keyColumns, true) + ";";

                            myQuery += this.buildInsertSql(tableName, timestampColumns, new String[0]);
                            myQuery += this.identityInsertSql(tableName, keyColumns, false) + ";";

                            newId = SqlDbQueries.executeWrite(conn, myQuery, this.listFields(false), "", false);
                        }else{
                            boolean isDefault = super.allNull(tableName, keyColumns);
                            String seg = isDefault ? conn.getDatabaseName() : "";

                            String insertSql = this.buildInsertSql(tableName, timestampColumns, keyColumns);
                            
                            newId = SqlDbQueries.executeWrite(conn, insertSql, this.listFields(false), seg, false);
                        }
                    }else{
                        boolean isDefault = super.allNull(tableName, keyColumns);
                        String seg = isDefault ? conn.getDatabaseName() : "";
                        
                        String insertSql = this.buildInsertSql(tableName, timestampColumns, keyColumns);
                        newId = SqlDbQueries.executeWrite(conn, insertSql, this.listFields(false), seg, false);
                    }
                }
            }
            // resetAll precedes setting the new id, and neither runs when a write throws.
            this.resetAll();
            if(newId != -1){
                this.setPersonTypeId(newId);
            }
        } finally{
            if (isTransaction) {
                conn.close();
            }
        }
    }

    /**
     * Returns an open view of rows changed at or after since; the caller must close it.
     * Rows go through PersonTypeRowMapper, which makes one query per row on the same connection.
     */
    public static RefreshableView findUpdatedSince(DbConnection conn, CalendarDate since, boolean isTransaction) throws SqlParseException {
        // Uses >=, so a row stamped exactly at since is included.
        String query = "select * from "+tableName+" where LastUpdate >= :dLastUpdate";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramDateTime("dLastUpdate", since));
        
        // A new mapper per call, bound to the same connection as the view.
        return SqlDbQueries.openRowIterator(conn, query, params, new PersonTypeRowMapper(conn), isTransaction);
    }
    
    /**
     * Uses DbFactory with a positional ? parameter; the column map converter exposes the Ile alias
     * as Count, which getInteger then reads. Either exception type is replaced by a new
     * SqlParseException built from the connection URL and a fixed message, with the original not
     * attached.
     */
    public static int countUpdatedSince(DbConnection conn, CalendarDate since)
    throws SqlParseException {
        try {
            // keeps the DataException handler valid; the calls here may throw it undeclared
            if (false) {
                throw (DataException) null;
            }
            FieldAccessor restore = DbFactory.readStruct(
                conn,
                "SELECT COUNT(*) AS Ile FROM PersonType WHERE LastUpdate >= ?",
                DbFactory.objectParamList(since),
                DbFactory.newColumnMapConverter("Count", "Ile"),
                "",
                false);
            return restore.getInteger("Count");
        } catch (DataException ex) {
            throw new SqlParseException("[consentCountSinceLastUpdate]" + conn.getUrl() +
                "Wystąpił błąd przy odczycie ilości tekstów zgód w bazie");
        } catch (SqlParseException ex) {
            throw new SqlParseException("[consentCountSinceLastUpdate]" + conn.getUrl() +
                "Wystąpił błąd przy odczycie ilości tekstów zgód w bazie");
        }
    }

    public Object clone() {
        PersonType PersonType = new PersonType();
        super.copyInto(PersonType.params);
        return PersonType;
    }
}
