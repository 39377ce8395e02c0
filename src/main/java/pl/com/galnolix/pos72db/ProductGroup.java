/*
 * Maps the ProductGroup table, keyed by GroupId, keeping each group's flags, name, external id and
 * timestamps in the ParamBase parameter map filled by loadFields. Finders read a group by GroupId
 * or ExternalId and return null when nothing matches or the query fails to parse.
 * findPrintLabelMap collects the groups whose PrintLabel is 1. save updates an existing group or
 * inserts a new one; on SQL Server it prefixes an identity-insert statement and stores the id that
 * executeWrite returns. clone copies the parameter map into a new object.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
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

public class ProductGroup extends ParamBase implements Cloneable {

    // lista kolumn do pomninięcia
    private  String[] excludedColumns = new String[] {"Creation", "LastUpdate"};
    // lista kolumn do pomninięcia przy budowaniu instrukcji update
    private  String[] skipColumns = new String[] {"LastUpdate"};
    // nazwa tabeli
    private String tableName = "ProductGroup";
    // lista kolumn klucza
    private String[] keyColumns = new String[] {"GroupId"};   
    
    public ProductGroup()
    {
        loadFields(new FieldStruct());
    }

    public ProductGroup(FieldAccessor rs)
    {
        loadFields(rs);
    }
    
    public void setGroupId(Integer value)
    {
        setInteger("GroupId", value);
    }

    public Integer getGroupId()
    {
        return getInteger("GroupId");
    }

    public void setIsActive(int value)
    {
        setInteger("IsActive", (Integer)value);
    }

    public void setName(String value)
    {
        setString("Name", value);
    }

    public String getName()
    {
        return getString("Name"); 
    }

    public void setCustomerAge(Integer value)
    {
        setInteger("CustomerAge", value);
    }

    public void setQuantityRequired(Integer value)
    {
        setInteger("QuantityRequired", value);
    }

    public void setWeightRequired(Integer value)
    {
        setInteger("WeightRequired", value);
    }

    public void setSerialNumberRequired(Integer value)
    {
        setInteger("SerialNumberRequired", value);
    }

    public void setExternalId(String value)
    {
        setString("ExternalId", value);
    }

    public void setCreation(CalendarDate value)
    {
        putTimestamp("Creation", value);
    }

    public void setHiddenOnPanels(Integer value)
    {
        setInteger("HiddenOnPanels", value);
    }

    public void setHiddenOnBiller(Integer value)
    {
        setInteger("HiddenOnBiller", value);
    }

    public Integer getPrintLabel() {
        return  getInteger("PrintLabel");
    }

    public void setPrintLabel(Integer printLabel) {
        setInteger("PrintLabel", printLabel);
    }

    private void loadFields(FieldAccessor rs)
    {
        params = new HashMap();
        defineInteger("GroupId", rs);
        defineInteger("IsActive", rs);
        defineString("Name", rs);
        defineInteger("GroupType", rs);
        defineInteger("GroupLevel", rs);
        defineInteger("CustomerAge", rs);
        defineInteger("QuantityRequired", rs);
        defineInteger("WeightRequired", rs);
        defineInteger("SerialNumberRequired", rs);
        defineString("ExternalId", rs);
        defineDate("Creation", rs);
        defineDate("LastUpdate", rs);
        defineInteger("HiddenOnPanels", rs, true);
        defineInteger("HiddenOnBiller", rs, true);
        defineInteger("PrintLabel", rs, true);
        super.markAllSaved();
    }
    
    /**
     * Returns null both when no row has the id and when a SqlParseException occurs; other
     * exceptions still propagate after the optional close.
     */
    public static ProductGroup findById(DbConnection connection, int grpId, boolean closeConnect)
    {
        ProductGroup productGroup = null;
        
        try {  
            String sqlSelect = "select * from ProductGroup where GroupId = :dGroupId";              

            ArrayList fields = SqlDbQueries.newParamList(); 

            fields.add(SqlDbQueries.paramInt("dGroupId", grpId));

            FieldAccessor rs = SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false);

            if (rs != null) {
                productGroup = new ProductGroup(rs);
            }
        }
        catch(SqlParseException ignored) {
            // w razie bledu zwracany jest null
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }
        return productGroup;
    }

    /**
     * Unlike the other finders it never closes the connection and lets SqlParseException
     * propagate; only the iterator is closed. The map is keyed by GroupId.
     */
    public static HashMap findPrintLabelMap(DbConnection connection) throws SqlParseException, DataException {
        RefreshableView iterator = null;
        HashMap resultMap = new HashMap();

        try {
            iterator = SqlDbQueries.openRowIterator(connection, "SELECT * FROM ProductGroup WHERE PrintLabel = 1", SqlDbQueries.newParamList(), (RowTransformer) null, false);

            while(iterator.next()) {
                ProductGroup productGroup = new ProductGroup(iterator.getModel());
                resultMap.put(productGroup.getGroupId(), productGroup);
            }
        }
        finally {
            if (iterator != null) {
                iterator.close();
            }
        }

        return resultMap;
    }

    /**
     * Searches active groups only, by passing onlyActive true.
     */
    public static  ProductGroup findByExternalId(DbConnection connection, String externalId, boolean closeConnect) throws DataException
    {
        return findActiveByExternalId(connection, externalId,true, closeConnect);
    }

    public static ProductGroup findActiveByExternalId(DbConnection connection, String extId, boolean onlyActive, boolean closeConnect) throws DataException
    {
        String sqlSelect;
        ArrayList fields;
        ProductGroup productGroup = null;
        FieldAccessor rs;

        try {
            sqlSelect = "select * from ProductGroup where ExternalId = :dExternalId";

            if (onlyActive) {
                sqlSelect += " and IsActive = 1";
            }

            // Rows are ordered by GroupId before the single-row read, so when several groups share
            // an ExternalId their order is fixed by id.
            sqlSelect += " order by GroupId";

            fields = SqlDbQueries.newParamList();

            fields.add(SqlDbQueries.paramString("dExternalId", extId));

            rs = SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false);

            if (rs != null) {

                productGroup = new ProductGroup(rs);
            }
        }
        catch(SqlParseException ignored) {
            // w razie bledu zwracany jest null
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }
        return productGroup;
    }

    public void save(boolean checkIfExists, boolean multiDatabase, DbConnection connection, boolean closeConnect) throws SqlParseException, DataException
    {
        String sqlSelect;
        String instructionSql;
        boolean updateMode;
        try {
            if (checkIfExists) {
                // update zamiast insert-a?
                ArrayList fields = listFields(true);

                sqlSelect = "select GroupId from " + tableName +
                            " where GroupId = :dGroupId";

                // With no GroupId yet the lookup is skipped and the group is inserted, so a new
                // object can be saved with checkIfExists true.
                FieldAccessor row = getGroupId()!=null ? SqlDbQueries.readStructOrNull(connection, sqlSelect, fields, (RowTransformer) null, false) : null;

                updateMode = (row != null);

                if (updateMode) {
                    // update
                    clearValue("Creation");
                    // Creation is cleared on the object just before the update is built, and
                    // skipColumns keeps LastUpdate out of the statement.
                    instructionSql = buildUpdateSql(true, tableName, keyColumns, skipColumns);
                    SqlDbQueries.executeWrite(connection, instructionSql, fields, "", false);
                }
                else {
                    // insert
                    String qry = "";

                    // On SQL Server an identity-insert statement for the key column is placed
                    // ahead of the INSERT in the same SQL text.
                    if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                        qry = identityInsertSql(tableName, keyColumns, true);
                    }

                    // excludedColumns keeps Creation and LastUpdate out of the INSERT.
                    qry += buildInsertSql(tableName, excludedColumns, keyColumns);						

                    ArrayList k = listFields(false);
                    int newId;
                    // With multiDatabase the connection's database name is passed to executeWrite;
                    // otherwise an empty string is passed.
                    newId = SqlDbQueries.executeWrite(connection, qry, k, multiDatabase ? connection.getDatabaseName() : "", false);                                        

                    // A result of -1 leaves GroupId unchanged; any other value is boxed and stored
                    // as the new GroupId.
                    if (newId != -1) {
                        setGroupId(newId);
                    }					
                }
            }
            else {
                // insert
                String qry = "";
				
                // Without the existence check this repeats the insert path above, including the
                // identity-insert prefix and the id handling.
                if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                    qry = identityInsertSql(tableName, keyColumns, true);
                }
				
				qry += buildInsertSql(tableName, excludedColumns, keyColumns);
				ArrayList k = listFields(false);
                int newId;
                
                newId = SqlDbQueries.executeWrite(connection, qry, k, multiDatabase ? connection.getDatabaseName() : "", false);
                
				if (newId != -1) {
                    setGroupId(newId);
                }	
            }
            // resetAll runs only after a successful write; an exception skips it.
            super.resetAll();            
        }
        finally {
            if (closeConnect) {
                connection.close();
            }
        }
    }  
    
    @Override
    public Object clone()
    {
        // Builds an empty group, then fills its parameter map with this group's values through
        // copyInto.
        ProductGroup newObject = new ProductGroup();
        super.copyInto(newObject.params);
        return newObject;
    }    
}
