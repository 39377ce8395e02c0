/*
 * Maps rows of table Oplata, keyed by OplataId, with name, type, activity flag Aktywny, change
 * date Zmiana, a link CentrOplataId, and the fields DataOd, DataDo, StawkaProc, Kwota and
 * Komentarz. Static helpers check that the table exists, turn a CentrOplataId into the local
 * OplataId, and switch off every active row that has no CentrOplataId. save looks up by id,
 * updates if found and otherwise inserts. On MS SQL Server the insert gets a prefix, and the
 * insert's return value becomes the OplataId when none was set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Payment2 extends ParamBase implements Cloneable {
    /**
     * Shared by all instances; written only by ensureTable.
     */
    private static boolean table_utworzona = false;
    private static String[] czKluczNienul = {"OplataId"};
    /**
     * Passed to both buildInsertSql and buildUpdateSql, whereas Panel2 gives its update an empty
     * array.
     */
    private static String[] czPodlNienull = {"Zmiana"};
    private static String nazwaTabeli = "Oplata";

    public static boolean isTableCreated() {
        return table_utworzona;
    }

    /**
     * Unlike the Panel classes, failures are not caught here; they reach the caller and leave the
     * flag unchanged.
     */
    public static void ensureTable(DbConnection aDbConnection, boolean aClose) throws DataException {
        table_utworzona = SqlDbQueries.tableExists(nazwaTabeli, aDbConnection, aClose);
    }

    /**
     * Returns null when no row has this CentrOplataId; otherwise OplataId is read with getInteger.
     * Failures are wrapped and rethrown through sneakyThrow.
     */
    public static Integer findOplataId(DbConnection aDbConnection, Integer aCentrOplataId, boolean aClose) {
        try {
            Integer id = null;
            try {
                String SQL = "select * from Oplata where CentrOplataId = :dCentrOplataId";
                ArrayList arrayParam = SqlDbQueries.newParamList();
                arrayParam.add(SqlDbQueries.paramInteger("dCentrOplataId", aCentrOplataId));
                FieldAccessor fields = SqlDbQueries.readStructOrNull(aDbConnection, SQL, arrayParam, null,
                        false);
                if (fields != null) {
                    id = fields.getInteger("OplataId");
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

    public static void deactivateAll(DbConnection aDbConnection, boolean aClose) {
        try {
            try {
                // Only rows with Aktywny = 1 and no CentrOplataId change: Aktywny becomes 0 and
                // Zmiana takes the server time from getdate(), a SQL Server function. Rows linked
                // to a CentrOplataId keep their state.
                String SQL = "update Oplata set Aktywny = 0, Zmiana = getdate() where Aktywny = 1 and CentrOplataId is null";
                // No values are bound, so an empty parameter list is passed.
                SqlDbQueries.executeWrite(aDbConnection, SQL, SqlDbQueries.newParamList(), "", false);
            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            } finally {
                if (aClose) aDbConnection.close();
            }

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Payment2() {
        populate(new FieldStruct());
    }

    public Payment2(FieldAccessor aDataModel) {
        populate(aDataModel);
    }

    public void setOplataId(Integer aOplataId) {
        setInteger("OplataId", aOplataId);
    }

    public Integer getOplataId() {
        return getInteger("OplataId");
    }

    public void setCentrOplataId(Integer aCentrOplataId) {
        setInteger("CentrOplataId", aCentrOplataId);
    }


    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();

        defineInteger("OplataId", aDataModel);
        defineString("Nazwa", aDataModel);
        // The third argument is false for Typ, Rodzaj and Aktywny and true for the five fields
        // from DataOd on; the other fields use the two-argument form.
        defineInteger("Typ", aDataModel, false);
        defineInteger("Rodzaj", aDataModel, false);
        defineInteger("Aktywny", aDataModel, false);
        defineDate("Zmiana", aDataModel);
        defineInteger("KBId", aDataModel);
        defineInteger("CentrOplataId", aDataModel);

        defineDate("DataOd", aDataModel, true);
        defineDate("DataDo", aDataModel, true);
        defineNumber("StawkaProc", aDataModel, true);
        defineNumber("Kwota", aDataModel, true);
        defineString("Komentarz", aDataModel, true);

        markAllSaved();
    }


    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException, DataException {
        try {
            String SQL;
            int ret;
            String prefix;
            DatabaseType grants;

            if (aExists) {
                ArrayList cond = listFields(true);
                SQL = "select OplataId from " + nazwaTabeli + " where OplataId = :dOplataId";
                // A null OplataId skips the lookup and is treated as not found, so the insert
                // branch runs.
                boolean found = getOplataId() != null && SqlDbQueries.readStructOrNull(aDbConnection,
                        SQL, cond, null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, nazwaTabeli, czKluczNienul, czPodlNienull);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    prefix = "";
                    grants = aDbConnection.getDatabaseType();
                    // Only MS SQL Server gets the identityInsertSql text in front of the insert.
                    if (grants == DatabaseType.MS_SQL_SERVER) {
                        prefix = identityInsertSql(nazwaTabeli,
                                czKluczNienul, true);
                    }

                    SQL = buildInsertSql(nazwaTabeli, czPodlNienull, czKluczNienul);
                    ret = SqlDbQueries.executeWrite(aDbConnection, prefix + SQL, listFields(false), aDbConnection.getDatabaseName(), false);
                    // A return value other than -1 becomes OplataId when none was set. Example: an
                    // insert without an id that returns 12 sets OplataId to 12, while an id given
                    // earlier is kept.
                    if (ret != -1 && getOplataId() == null) {
                        setOplataId(ret);
                    }
                }
            } else {
                // Same insert as above, run without a lookup first.
                prefix = "";
                grants = aDbConnection.getDatabaseType();
                if (grants == DatabaseType.MS_SQL_SERVER) {
                    prefix = identityInsertSql(nazwaTabeli,
                            czKluczNienul, true);
                }

                SQL = buildInsertSql(nazwaTabeli, czPodlNienull, czKluczNienul);
                ret = SqlDbQueries.executeWrite(aDbConnection, prefix + SQL, listFields(false), aDbConnection.getDatabaseName(), false);
                if (ret != -1 && getOplataId() == null) {
                    setOplataId(ret);
                }
            }

            // Skipped when any write throws; the finally block still runs.
            resetAll();
        } finally {
            if (aClose) aDbConnection.close();
        }

    }


    @Override
    public Object clone() {
        Payment2 pay = new Payment2();
        super.copyInto(pay.params);
        return pay;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in the other entity classes here.
        throw (T) thrown;
    }

}
