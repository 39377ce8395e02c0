/*
 * Maps rows of the CustomerDescription table, keyed by CustomerId, DescType and Ordinal, to
 * objects holding a single Description string. Values live in the inherited params map, which
 * populate fills and the accessors read and change. save chooses between update and insert, each
 * built by the base class from the key and ignored-column lists. The static methods delete a
 * customer's descriptions of one type, or load Ordinal 0 descriptions into maps keyed by DescType
 * or by CustomerId.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class CustomerDescription extends ParamBase implements Cloneable {

    private String[] ignoredColumns = new String[] {};
    /**
     * Composite key: a row is identified by all three columns together.
     */
    private String[] keyColumns = new String[]{"DescType", "Ordinal", "CustomerId"};


    private String tableName = "CustomerDescription";
    
    public CustomerDescription() {
        populate(new FieldStruct());
    }

    public CustomerDescription(FieldAccessor fs) {
        populate(fs);
    }

    /**
     * Replaces params with a new map, so repopulating drops earlier values; the saved state is set
     * only after all four columns are defined.
     */
    protected void populate(FieldAccessor fs) {
        params = new HashMap();
        defineInteger("CustomerId", fs);
        defineInteger("DescType", fs);
        defineInteger("Ordinal", fs);
        defineString("Description", fs);

        markAllSaved();
    }

    public Integer getCustomerId() {
        return getInteger("CustomerId");
    }

    public void setCustomerId(Integer customerId) {
        setInteger("CustomerId", customerId);
    }

    public Integer getDescType() {
        return getInteger("DescType");
    }

    public void setDescType(Integer descType) {
        setInteger("DescType", descType);
    }

    public void setOrdinal(Integer ordinal) {
        setInteger("Ordinal", ordinal);
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String description) {
        setString("Description", description);
    }

    public void save(boolean doCheck, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            // When the row exists this calls update, which issues the UPDATE. Otherwise it calls
            // insert, which issues the INSERT.
            if (doCheck) {
                // Built with listFields(false), the same list update and insert use, so the lookup
                // and the later write share their parameter values.
                ArrayList params = listFields(false);
                String query = "SELECT CustomerId FROM CustomerDescription WHERE CustomerId = :DCustomerId AND Ordinal = :DOrdinal AND DescType =:DDescType";
                boolean exists = (SqlDbQueries.readStructOrNull(conn, query, params, null, false) != null);
                if (exists) {
                    update(conn);
                } else {
                    insert(conn);
                }
            } else {
                insert(conn);
            }
            // Runs only if the chosen write did not throw; the connection is closed in both cases
            // when closeConn is set.
            resetAll();
        } finally {
            if (closeConn)
                conn.close();
        }
    }

    public void update(DbConnection conn) throws SqlParseException, DataException {
        // The empty ignoredColumns array goes in the fourth position, the one where CustomerCard
        // passes nullableColumns.
        SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, ignoredColumns), listFields(false), "", false);

    }

    public void insert(DbConnection conn) throws SqlParseException, DataException {
        ArrayList params = listFields(false);
        SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, ignoredColumns), params, "", false);
    }

    /**
     * Removes every Ordinal of the given type for the customer. The connection is left open, and a
     * parse error propagates as a checked exception.
     */
    public static void deleteByCustomerAndType(DbConnection conn, int customerId, int type) throws SqlParseException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("customerId", customerId));
        params.add(SqlDbQueries.paramInt("dDescType", type));
        
        SqlDbQueries.executeWrite(conn, "delete from CustomerDescription where CustomerId = :customerId and DescType = :dDescType", params, "", false);
    }

    /**
     * Returns a map from DescType to the customer's Ordinal 0 description; since CustomerId and
     * Ordinal are fixed, the key columns allow at most one row per type. A type with no row has no
     * entry.
     */
    public static HashMap findByCustomerAndTypes(DbConnection conn, int customerId, List types, boolean closeConn) throws SqlParseException, DataException {
        String sqlConditionTypes = new String();

        // Every element is cast to Integer, so any other element type fails with
        // ClassCastException.
        for(Object o : types) {
            sqlConditionTypes += (Integer) o + ",";
        }

        // Drops the trailing comma: [3, 7] gives "3,7," and then "3,7". An empty list makes the
        // length 0 and the end index -1, so substring throws.
        String str = sqlConditionTypes.substring(0, sqlConditionTypes.length() - 1);

        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("customerId", customerId));
        
        String sql = "select * from CustomerDescription  WHERE CustomerId = :customerId AND DescType IN (" + str + ") AND Ordinal = 0";
        // closeConn is handed to openRowIterator; this method does not close the connection
        // itself.
        RefreshableView rows = SqlDbQueries.openRowIterator(conn, sql, params, null, closeConn);
        
        HashMap al = new HashMap();
        while (rows.next()) {
            CustomerDescription cd = new CustomerDescription(rows.getModel());
            al.put(cd.getDescType(), cd);
        }
        
        rows.close();

        return al;
    }

    public static HashMap findByType(DbConnection conn, int type, boolean closeConn) throws SqlParseException, DataException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("descType", type));
        
        // The result is keyed by CustomerId, one Ordinal 0 description per customer. Unlike
        // findByCustomerAndTypes, no close is called after iterating.
        String sql = "SELECT * FROM CustomerDescription  WHERE DescType = :descType AND Ordinal = 0 ";
        // closeConn is handed to openRowIterator, which decides when the connection is closed.
        RefreshableView rows = SqlDbQueries.openRowIterator(conn, sql, params, null, closeConn);
        
        HashMap al = new HashMap();
        while (rows.next()) {
            CustomerDescription cd = new CustomerDescription(rows.getModel());
            al.put(cd.getCustomerId(), cd);
        }

        return al;
    }

    @Override
    public Object clone() {
        // The constructor gives the copy a fresh field map, which copyInto then fills from this
        // instance.
        CustomerDescription na = new CustomerDescription();
        copyInto(na.params);
        return na;
    }
}
