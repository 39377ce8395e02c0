/*
 * Holds one HarmWpis row as named fields kept by ParamBase, and reads and writes that row through
 * SqlDbQueries. Constructors fill the fields through loadFrom, either from a mapped result row or
 * from an empty FieldStruct. The static finders run a one-row query through HarmonogramEntryMapper
 * and wrap the result, and save inserts or updates the row before calling resetAll. KrajId and
 * CenyBrutto are defined only when static flags set by loadOptionalColumns are true, so that
 * method has to run before entries are built for those fields to appear.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class HarmonogramEntry extends ParamBase implements Cloneable {
    /**
     * Shared by all instances and read by loadFrom as each entry is built, so entries created
     * before loadOptionalColumns never get KrajId, even after the flag turns true.
     */
    private static boolean hasCountryColumn = false;
    private static boolean hasGrossPriceColumn = false;
    private String[] keyColumns = {"HarmId"};
    /**
     * Passed to the insert and update builders in save as the change columns; updateChangeDate
     * sets this same column.
     */
    private String[] changeColumns = {"Zmiana"};
    private String tableName = "HarmWpis";

    public static void loadOptionalColumns(DbConnection conn, boolean closeConn) throws DataException {
        try {
            // Names are tested in lower case, so detection relies on the returned set holding
            // lower-case names.
            HashSet cols = SqlDbQueries.getColumnNames(conn, "HarmWpis", false);
            // The flags are only ever set to true here, so a later call on a table lacking a
            // column leaves an earlier true in place.
            if (cols.contains("krajid")) {
                hasCountryColumn = true;
            }
            if (cols.contains("cenybrutto")) {
                hasGrossPriceColumn = true;
            }
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    public HarmonogramEntry() {
        loadFrom(new FieldStruct());
    }

    public HarmonogramEntry(FieldAccessor f) {
        loadFrom(f);
    }

    public void setHarmId(Integer val) {
        setInteger("HarmId", val);
    }

    public Integer getHarmId() {
        return getInteger("HarmId");
    }

    public void setAktywny(int val) {
        setInteger("Aktywny", Integer.valueOf(val));
    }

    public void setUwzgledniony(int val) {
        setInteger("Uwzgledniony", Integer.valueOf(val));
    }

    public int getUwzgledniony() {
        return getInteger("Uwzgledniony").intValue();
    }

    public CalendarDate getZmiana() {
        return getDate("Zmiana");
    }

    public void setPolId(Integer val) {
        setInteger("PolId", val);
    }

    public Integer getPolId() {
        return getInteger("PolId");
    }

    public void setCentrHarmId(int val) {
        setInteger("CentrHarmId", Integer.valueOf(val));
    }

    public int getCentrHarmId() {
        return getInteger("CentrHarmId").intValue();
    }

    public void setWaznyOd(CalendarDate val) {
        putTimestamp("WaznyOd", val);
    }

    public CalendarDate getWaznyOd() {
        return getDate("WaznyOd");
    }

    public void setWaznyDo(CalendarDate val) {
        putTimestamp("WaznyDo", val);
    }

    /**
     * The map is replaced first, so no value from an earlier load survives. The eleven fixed
     * columns are defined before the optional ones, which pass an extra true.
     */
    private void loadFrom(FieldAccessor f) {
        this.params = new HashMap();
        defineInteger("HarmId", f);
        defineInteger("HarmTyp", f);
        defineString("Nazwa", f);
        defineString("Opcje", f);
        defineInteger("Aktywny", f);
        defineInteger("Uwzgledniony", f);
        defineDate("Zmiana", f);
        defineInteger("PolId", f);
        defineInteger("CentrHarmId", f);
        defineDate("WaznyOd", f);
        defineDate("WaznyDo", f);
        if (hasCountryColumn) {
            defineInteger("KrajId", f, true);
        }
        if (hasGrossPriceColumn) {
            defineInteger("CenyBrutto", f, true);
        }
        markAllSaved();
    }

    /**
     * Returns null when no row matches. Any failure, checked or not, is wrapped in a plain
     * Exception and rethrown through sneakyThrow, so a caller can receive a checked exception this
     * method does not declare.
     */
    public static HarmonogramEntry findByCentrHarmId(DbConnection conn, Integer centrHarmId, boolean closeConn) {
        try {
            HarmonogramEntry ent = null;
            try {
                String sql = "select * from HarmWpis where CentrHarmId = :dCentrHarmId";
                ArrayList param = SqlDbQueries.newParamList();
                param.add(SqlDbQueries.paramInteger("dCentrHarmId", centrHarmId));
                HarmonogramEntryMapper mapper = new HarmonogramEntryMapper();
                FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, param, mapper, false);
                if (fa != null) {
                    ent = new HarmonogramEntry(fa);
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                // Runs on both the return and the throw path, so the connection is closed either
                // way when closeConn is true.
                if (closeConn) {
                    conn.disconnect();
                }
            }
            return ent;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same flow as findByCentrHarmId, matching on HarmId instead.
     */
    public static HarmonogramEntry findByHarmId(DbConnection conn, Integer harmId, boolean closeConn) {
        try {
            HarmonogramEntry ent = null;
            try {
                String sql = "select * from HarmWpis where HarmId = :dHarmId";
                ArrayList param = SqlDbQueries.newParamList();
                param.add(SqlDbQueries.paramInteger("dHarmId", harmId));
                HarmonogramEntryMapper mapper = new HarmonogramEntryMapper();
                FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, param, mapper, false);
                if (fa != null) {
                    ent = new HarmonogramEntry(fa);
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.disconnect();
                }
            }
            return ent;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Stamps Zmiana through the database's getdate() function. No entry in memory is changed, so
     * an already loaded entry keeps its old Zmiana.
     */
    public static void updateChangeDate(DbConnection conn, Integer harmId, boolean closeConn) throws SqlParseException, DataException {
        try {
            String sql = "update HarmWpis set Zmiana = getdate() where HarmId = :dHarmId";
            ArrayList param = SqlDbQueries.newParamList();
            param.add(SqlDbQueries.paramInteger("dHarmId", harmId));
            SqlDbQueries.executeWrite(conn, sql, param, "", false);
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    /**
     * With ignoreFirstColumn, a row with this HarmId is updated if it exists and inserted
     * otherwise; without it, an insert is always attempted. A returned key other than -1 fills
     * HarmId only when HarmId was null. For example, a new entry whose insert returns 42 ends with
     * getHarmId() equal to 42, while an entry that already had 7 keeps 7.
     */
    public void save(boolean ignoreFirstColumn, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if (ignoreFirstColumn) {
                ArrayList param = listFieldsFiltered(false, this.keyColumns);
                String checkSql = "select HarmId from " + this.tableName + " where HarmId = :dHarmId";
                boolean exists = false;
                // A null HarmId skips the existence query, so a new entry always goes to the
                // insert branch.
                if (getHarmId() != null && SqlDbQueries.readStructOrNull(conn, checkSql, param, (RowTransformer) null, false) != null) {
                    exists = true;
                }
                if (exists) {
                    String updateSql = buildUpdateSql(true, this.tableName, this.keyColumns, this.changeColumns);
                    SqlDbQueries.executeWrite(conn, updateSql, param, "", false);
                } else {
                    String insertSql = buildInsertSql(this.tableName, this.changeColumns, this.keyColumns);
                    int key = SqlDbQueries.executeWrite(conn, insertSql, listFields(false), conn.getDatabaseName(), false);
                    if (key != -1 && getHarmId() == null) {
                        setHarmId(Integer.valueOf(key));
                    }
                }
            } else {
                String insertSql2 = buildInsertSql(this.tableName, this.changeColumns, this.keyColumns);
                int key2 = SqlDbQueries.executeWrite(conn, insertSql2, listFields(false), conn.getDatabaseName(), false);
                if (key2 != -1 && getHarmId() == null) {
                    setHarmId(Integer.valueOf(key2));
                }
            }
            // Reached only when the write did not throw, so after a failed save resetAll has not
            // run.
            resetAll();
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    @Override
    public Object clone() {
        // The copy starts from a fresh entry, so its optional fields follow the static flags at
        // clone time; copyInto then fills its map from this entry's fields.
        HarmonogramEntry clone = new HarmonogramEntry();
        super.copyInto(clone.params);
        return clone;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable leaves
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th), because nothing is ever returned.
        throw (T) thrown;
    }
}
