/*
 * Maps rows of the "RolaUprawnienie" table, keyed by the pair RolaId and Rodzaj with a Jest value,
 * and writes them back. The static load call only records whether the table exists. Saving either
 * updates a row found by that key pair or inserts one, and closes the connection afterwards when
 * openConnection is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RolePermission extends ParamBase implements Cloneable {

    private static boolean tableLoaded = false;

    public static boolean isTableLoaded() {
        return tableLoaded;
    }

    public static void load(DbConnection con, boolean openConnection) {
        try {
            tableLoaded = SqlDbQueries.tableExists("RolaUprawnienie", con, openConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (openConnection) {
                con.close();
            }
        }
    }

    private static String tableName = "RolaUprawnienie";
    private String[] keyFields = {"RolaId", "Rodzaj"};
    /**
     * An empty list is passed to the SQL builders where Role passes its timestamp columns, so no
     * timestamp column is handled.
     */
    private String[] noFields = {};

    public RolePermission() {
        super();
        fillFrom(new FieldStruct());
    }

    public RolePermission(FieldAccessor row) {
        super();
        fillFrom(row);
    }

    public void setRolaId(Integer rolaId) {
        setInteger("RolaId", rolaId);
    }

    public Integer getRolaId() {
        return getInteger("RolaId");
    }

    private void fillFrom(FieldAccessor row) {
        params = new HashMap<>();
        defineInteger("RolaId", row);
        defineInteger("Rodzaj", row);
        defineInteger("Jest", row);
        this.markAllSaved();
    }

    /**
     * Unlike Role.save, no id is generated and no transaction is opened, so the caller has to set
     * both key fields before an insert.
     */
    public void save(boolean checkExists, DbConnection con, boolean openConnection) throws SqlParseException, DataException {
        try {
            if (checkExists) {
                ArrayList<ColumnValue> parList = listFields(true);
                String query = "select RolaId from RolaUprawnienie where RolaId = :dRolaId and Rodzaj = :dRodzaj";
                boolean exists = false;
                // With a null RolaId the lookup is skipped and the row is inserted.
                if (getRolaId() != null) {
                    FieldAccessor struct = SqlDbQueries.readStructOrNull(con, query, parList, null, false);
                    exists = (struct != null);
                }
                if (exists) {
                    query = buildUpdateSql(true, tableName, keyFields, noFields);
                    SqlDbQueries.executeWrite(con, query, parList, "", false);
                } else {
                    query = buildInsertSql(tableName, noFields, keyFields);
                    SqlDbQueries.executeWrite(con, query, listFields(false), "", false);
                }
            } else {
                String query;
                query = buildInsertSql(tableName, noFields, keyFields);
                SqlDbQueries.executeWrite(con, query, listFields(false), "", false);
            }
            resetAll();
        } finally {
            if (openConnection) {
                con.close();
            }
        }
    }

    @Override
    public Object clone() {
        RolePermission result = new RolePermission();
        super.copyInto(result.params);
        return result;
    }

}
