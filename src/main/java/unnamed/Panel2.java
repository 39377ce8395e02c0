/*
 * Maps a row of table Panel, keyed by PanelId, with CentrPanelId, user ids, a name and the
 * integers T, L, H and W. A static flag records whether ensureTable found the table, and
 * findPanelId turns a CentrPanelId into the local PanelId. save updates an existing row or inserts
 * one. On MS SQL Server an insert is prefixed with the text from identityInsertSql, and the
 * write's return value becomes the PanelId when none was set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Panel2 extends ParamBase implements Cloneable {
    /**
     * Shared by all instances; stays false until ensureTable finds the table, and keeps its last
     * value when a check throws.
     */
    private static boolean tabela_utworzona = false;
    private String[] czKluczNienul = {"PanelId"};
    /**
     * Second argument of buildInsertSql; the update path passes an empty array instead.
     */
    private String[] czPodlNienull = {"Zmiana"};
    private String nazwaTabeli = "Panel";

    public static boolean isTableCreated() {
        return tabela_utworzona;
    }

    /**
     * Any error is printed and swallowed, so the caller learns the outcome only through
     * isTableCreated. The connection is closed in finally when aClose is true, whether or not the
     * check succeeded.
     */
    public static void ensureTable(DbConnection aDbConnection, boolean aClose) {
        try {
            tabela_utworzona = SqlDbQueries.tableExists("Panel", aDbConnection, aClose);
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (aClose) aDbConnection.close();
        }
    }


    public Panel2() {
        populate(new FieldStruct());
    }

    public Panel2(FieldAccessor aDataModel) {
        populate(aDataModel);
    }

    public void setPanelId(Integer aPanelId) {
        setInteger("PanelId", aPanelId);
    }

    public Integer getPanelId() {
        return getInteger("PanelId");
    }

    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();
        defineInteger("PanelId", aDataModel);
        defineInteger("Aktywny", aDataModel);
        defineInteger("Rodzaj", aDataModel);
        defineInteger("UzId", aDataModel);
        defineInteger("UzNSId", aDataModel);
        defineInteger("Param1", aDataModel);
        defineString("Nazwa", aDataModel);
        defineInteger("T", aDataModel);
        defineInteger("L", aDataModel);
        defineInteger("H", aDataModel);
        defineInteger("W", aDataModel);
        defineDate("Zmiana", aDataModel);
        defineInteger("CentrPanelId", aDataModel);
        defineInteger("TypAplikacji", aDataModel);

        markAllSaved();
    }


    public void setUzId(Integer aUzId) {
        setInteger("UzId", aUzId);
    }

    public void setUzNSId(Integer aUzNsId) {
        setInteger("UzNSId", aUzNsId);
    }

    public void setCentrPanelId(Integer aCentrPanelId) {
        setInteger("CentrPanelId", aCentrPanelId);
    }

    /**
     * Returns null when no row has this CentrPanelId; otherwise PanelId from the row read is
     * converted with DataUtils.toInt. Failures are wrapped and rethrown through sneakyThrow.
     */
    public static Integer findPanelId(DbConnection aDbConnection, Integer aCentrPanelId, boolean aClose) {
        try {
            Integer id = null;
            try {
                String SQL = "select * from Panel where CentrPanelId = :dCentrPanelId";
                ArrayList arrayParam = SqlDbQueries.newParamList();
                arrayParam.add(SqlDbQueries.paramInteger("dCentrPanelId", aCentrPanelId));
                FieldAccessor fields = SqlDbQueries.readStructOrNull(aDbConnection, SQL, arrayParam, null,
                        false);
                if (fields != null) {
                    id = DataUtils.toInt(fields.getObject("PanelId"));
                }

            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            } finally {
                if (aClose) aDbConnection.close();

            }
            return id;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException, DataException {
        try {
            String SQL;
            int ret;
            String prefix;
            DatabaseType grants;
            if (aExists) {
                ArrayList cond = listFields(true);
                SQL = "select PanelId from " + nazwaTabeli + " where PanelId = :dPanelId";
                // A null PanelId cannot match a stored row, so the lookup is skipped and the
                // insert branch runs.
                boolean found = (getPanelId() != null) && SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond, null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, nazwaTabeli, czKluczNienul, new String[0]);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    prefix = "";
                    grants = aDbConnection.getDatabaseType();
                    // Only for MS SQL Server is text from identityInsertSql put in front of the
                    // insert; on other databases prefix stays empty.
                    if (grants == DatabaseType.MS_SQL_SERVER) {
                        prefix = identityInsertSql(nazwaTabeli, czKluczNienul, true);
                    }

                    SQL = buildInsertSql(nazwaTabeli, czPodlNienull, czKluczNienul);
                    ret = SqlDbQueries.executeWrite(aDbConnection, prefix + SQL, listFields(false), aDbConnection.getDatabaseName(), false);
                    // When the write returns something other than -1 and no id was set, that value
                    // becomes PanelId. Example: inserting a panel without a PanelId, with
                    // executeWrite returning 57, leaves PanelId at 57, while an id set before the
                    // call is kept.
                    if (ret != -1 && getPanelId() == null) {
                        setPanelId(ret);
                    }
                }
            } else {
                // Same insert as the branch above, without a lookup first.
                prefix = "";
                grants = aDbConnection.getDatabaseType();
                if (
                        grants == DatabaseType.MS_SQL_SERVER) {
                    prefix = identityInsertSql(nazwaTabeli, czKluczNienul, true);
                }

                SQL = buildInsertSql(nazwaTabeli, czPodlNienull, czKluczNienul);
                ret = SqlDbQueries.executeWrite(aDbConnection, prefix + SQL, listFields(false), aDbConnection.getDatabaseName(), false);
                if (ret != -1 && getPanelId() == null) {
                    setPanelId(ret);
                }
            }

            resetAll();
        } finally {
            if (aClose) aDbConnection.close();
        }
    }

    @Override
    public Object clone() {
        Panel2 panel = new Panel2();
        super.copyInto(panel.params);
        return panel;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same rethrow as in the other entity classes: the erased cast lets a checked throwable
        // leave undeclared.
        throw (T) thrown;
    }

}
