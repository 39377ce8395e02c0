/*
 * Keeps the "Rola" role table in step with Role objects: reading rows by key, deactivating
 * non-central roles and writing changes back. The static load call records whether the table
 * exists and whether it has the role-permission column, and the constructors read that flag, so
 * load has to run before rows are read for that column to be included. Each static method and save
 * closes the connection in its finally block when openConnection is true, so the caller gives up
 * the connection in that case. New rows get generated ids above the range 1 to 8, which
 * deactivateRoles also never touches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class Role extends ParamBase implements Cloneable {

    private static boolean tableLoaded = false;

    public static boolean isTableLoaded() {
        return tableLoaded;
    }

    private static boolean hasRolePermissions = false;

    /**
     * Errors are printed and swallowed, so a failed check leaves tableLoaded false and the column
     * flag as it was; the connection is still closed when openConnection is true.
     */
    public static void load(DbConnection con, boolean openConnection) {
        try {
            tableLoaded = SqlDbQueries.tableExists("Rola", con, openConnection);
            if (tableLoaded) {
                // The lookup below uses the lower-case spelling of the column that fillFrom
                // defines as "UprawnieniaZRoli".
                java.util.HashSet columnNames = SqlDbQueries.getColumnNames(con, tableName, false);
                if (columnNames.contains("uprawnieniazroli")) {
                    hasRolePermissions = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (openConnection) {
                con.close();
            }
        }

    }

    /**
     * Returns the local RolaId linked to the given central id, or null when no row matches; parse
     * and data failures are caught and also yield null.
     */
    public static Integer findRolaIdByCentrId(DbConnection con, Integer centrRolaId, boolean openConnection) {
        Integer result = null;
        try {
            String query = "select * from Rola where CentrRolaId = :dCentrRolaId";
            ArrayList<ColumnValue> parList = SqlDbQueries.newParamList();
            parList.add(SqlDbQueries.paramInteger("dCentrRolaId", centrRolaId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(con, query, parList, null, false);
            if (row != null) {
                result = DataUtils.toInteger(row.getObject("RolaId"));
            }
        } catch (SqlParseException e) {
        } catch (DataException e) {
        } finally {
            if (openConnection) {
                con.close();
            }
        }
        return result;
    }

    @SneakyThrows
    public static void deactivateRoles(DbConnection con, boolean closeUserRoles, boolean closeCashierRoles, boolean openConnection) {
        try{
            String typeClause = "";
            // Only one true flag adds a filter: user roles map to Typ 0 and cashier roles to Typ
            // 1. When both flags or neither are set, every type is deactivated.
            if (!(closeUserRoles && closeCashierRoles)) {
                if (closeUserRoles) {
                    typeClause = " and Typ = 0";
                }
                if (closeCashierRoles) {
                    typeClause = " and Typ = 1";
                }
            }
            // Roles 1 to 8 and roles with a central id are excluded, and only active rows are
            // touched, with Zmiana set to the server time.
            SqlDbQueries.executeWrite(con, "update Rola set Aktywna=0, Zmiana=getdate() where RolaId>8 and CentrRolaId is null and Aktywna = 1 " + typeClause, SqlDbQueries.newParamList(), "", false);
            String updateUserTable1 = "update Uzytkownik set Rola = (select RolaId from Rola where Typ=0 and Domyslna=1) where Rola in (select RolaId from Rola where Aktywna=0 and Typ=0) and Aktywny=1";
            String updateUserTable2 = "update Uzytkownik set RolaKasjera = (select RolaId from Rola where Typ=1 and Domyslna=1) where RolaKasjera in (select RolaId from Rola where Aktywna=0 and Typ=1) and Aktywny=1";
            // Statements three and four run after the first two and catch active users still on a
            // deactivated role, for example when the default role of that type is itself inactive.
            // Those users get the fixed ids 1 and 5.
            String updateUserTable3 = "update Uzytkownik set Rola = 1 where Rola in (select RolaId from Rola where Aktywna=0 and Typ=0) and Aktywny=1";
            String updateUserTable4 = "update Uzytkownik set RolaKasjera = 5 where RolaKasjera in (select RolaId from Rola where Aktywna=0 and Typ=1) and Aktywny=1"; 

            SqlDbQueries.executeStatic(con, updateUserTable1, "", false);
            SqlDbQueries.executeStatic(con, updateUserTable2, "", false);
            SqlDbQueries.executeStatic(con, updateUserTable3, "", false);
            SqlDbQueries.executeStatic(con, updateUserTable4, "", false);
        }catch(Throwable e){
            throw new Exception(e.getMessage(),e);
        }finally{
             if(openConnection){
                con.close();
            }  
        }
    }

    /**
     * Returns null when no row has the id; any failure is rethrown wrapped in an Exception.
     */
    @SneakyThrows
    public static Role findById(DbConnection con, int rolaId, boolean openConnection) {
        Role result = null;
        try {
            String query = "select * from Rola where RolaId = :dRolaId";
            ArrayList<ColumnValue> parList = SqlDbQueries.newParamList();
            parList.add(SqlDbQueries.paramInt("dRolaId", rolaId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(con, query, parList, null, false);
            if (row != null) {
                result = new Role(row);
            }
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            if (openConnection) {
                con.close();
            }
        }
        return result;
    }

    private static String tableName = "Rola";    
    /**
     * Passed to the SQL builders as the key columns, and Zmiana as the timestamp columns.
     */
    private String[] keyFields = {"RolaId"};
    private String[] timestampFields = {"Zmiana"};
    
    /**
     * Starts from an empty FieldStruct, so a new Role defines the same fields as one read from a
     * row.
     */
    public Role() {
        super();
        fillFrom(new FieldStruct());
    }

    public Role(FieldAccessor row) {
        super();
        fillFrom(row);
    }

    public void setRolaId(Integer rolaId) {
        setInteger("RolaId", rolaId);
    }

    public Integer getRolaId() {
        return getInteger("RolaId");
    }

    public void setCentrRolaId(Integer centrRolaId) {
        setInteger("CentrRolaId", centrRolaId);
    }

    private void fillFrom(FieldAccessor row) {
        // Replaces any earlier field map, so each call rebuilds the state from the given row
        // alone.
        params = new HashMap<>();
        defineInteger("RolaId", row);
        defineInteger("Typ", row);
        defineInteger("Aktywna", row);
        defineString("Nazwa", row);
        defineDate("Zmiana", row);
        defineInteger("Domyslna", row, true);
        defineInteger("CentrRolaId", row, true);
        // The permission column is defined only when load found it, so the field set depends on
        // that earlier call.
        if (hasRolePermissions) {
            defineInteger("UprawnieniaZRoli", row, true);
        }
        this.markAllSaved();
    }

    /**
     * Returns 0 when the table is empty, because max(RolaId) then yields a null column.
     */
    private int maxRolaId(DbConnection con) throws SqlParseException, DataException {
        int result = 0;
        FieldAccessor struct = SqlDbQueries.readStructOrNull(con, "select max(RolaId) as maxrolaid from Rola", SqlDbQueries.newParamList(), null, false);
        if ((struct != null) && (struct.getObject("maxrolaid") != null)) {
            result = struct.getInteger("maxrolaid");
        }
        return result;
    }

    @SneakyThrows
    public void save(boolean checkExists, DbConnection con, boolean openConnection) throws SqlParseException, DataException {
        try {
            if (checkExists) {
                ArrayList<ColumnValue> parList = listFields(true);
                String query = "select RolaId from Rola where RolaId = :dRolaId";
                boolean exists = false;
                // A null id skips the lookup, so the row is treated as new and inserted.
                if (getRolaId() != null) {
                    FieldAccessor struct = SqlDbQueries.readStructOrNull(con, query, parList, null, false);
                    exists = (struct != null);
                }
                if (exists) {
                    // The same parameter list used for the lookup is reused for the update.
                    query = buildUpdateSql(true, tableName, keyFields, timestampFields);
                    SqlDbQueries.executeWrite(con, query, parList, "", false);
                } else {
                    boolean openTrans = false;
                    try {
                        // A transaction is opened here only when the caller has none, and only
                        // that one is committed or rolled back here, so an outer transaction stays
                        // in the caller's hands.
                        if (!con.isInTransaction()) {
                            con.beginTransaction();
                            openTrans = true;
                        }
                        // a new id follows the highest existing one and is never below 9
                        if (getRolaId() == null) {
                            int max = maxRolaId(con);
                            // Example: an empty table gives max 0, raised to 8, so the id becomes
                            // 9; a max of 12 gives 13. Reading the max and inserting happen in the
                            // same transaction.
                            if (max < 8) {
                                max = 8;
                            }
                            setRolaId(max + 1);
                        }
                        SqlDbQueries.executeWrite(con, buildInsertSql(tableName, timestampFields, keyFields), listFields(false), "", false);
                        if (openTrans) {
                            con.commit();
                        }
                    } catch (Throwable thr) {
                        // Rollback errors are ignored so that the original throwable is the one
                        // rethrown.
                        try {
                            if (openTrans) {
                                con.rollback();
                            }
                        } catch (Throwable e) {
                        }
                        throw thr;
                    }
                }
            } else {
                boolean openTrans = false;
                try {
                    if (!con.isInTransaction()) {
                        con.beginTransaction();
                        openTrans = true;
                    }
                    // a new id follows the highest existing one and is never below 9
                    if (getRolaId() == null) {
                        int max = maxRolaId(con);
                        if (max < 8) {
                            max = 8;
                        }
                        setRolaId(max + 1);
                    }
                    SqlDbQueries.executeWrite(con, buildInsertSql(tableName, timestampFields, keyFields), listFields(false), "", false);
                    if (openTrans) {
                        con.commit();
                    }
                } catch (Throwable thr) {
                    try {
                        if (openTrans) {
                            con.rollback();
                        }
                    } catch (Throwable e) {
                    }
                    throw thr;
                }
            }
            // Runs after both update and insert paths.
            resetAll();
        } finally {
            if (openConnection) {
                con.close();
            }
        }
    }

    @Override
    public Object clone() {
        // The fresh Role gets its field map filled from this object through copyInto.
        Role result = new Role();
        super.copyInto(result.params);
        return result;
    }

}
