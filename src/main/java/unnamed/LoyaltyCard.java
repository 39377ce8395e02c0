/*
 * Holds one KartaLoj row as ParamBase fields and reads and writes it through SqlDbQueries. Static
 * lookups return a KartaId by central id, by card code, or by code plus account, or a whole card
 * by primary key. The code lookups sort matches by KartaId descending, so the row read first has
 * the largest id. isValidOn judges a row already read against a day without any query, and save
 * inserts or updates and then calls resetAll.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class LoyaltyCard extends ParamBase implements Cloneable {
    /**
     * Static and shared by all instances; overwritten by each checkTableExists call.
     */
    private static boolean tableExists;
    private String[] keyColumns = {"KartaId"};
    private String tableName = "KartaLoj";

    static {
        tableExists = false;
    }

    /**
     * Stores the result of each check, so a later call can turn the flag back to false.
     */
    public static void checkTableExists(DbConnection conn, boolean closeConnection) throws DataException {
        try {
            tableExists = SqlDbQueries.tableExists("KartaLoj", conn, false);
        } finally {
            if (closeConnection) {
                conn.disconnect();
            }
        }
    }

    public LoyaltyCard() {
        loadFrom(new FieldStruct());
    }

    public LoyaltyCard(FieldAccessor f) {
        loadFrom(f);
    }

    public void setKartaId(Integer val) {
        setInteger("KartaId", val);
    }

    public Integer getKartaId() {
        return getInteger("KartaId");
    }

    public void setKontoId(Integer val) {
        setInteger("KontoId", val);
    }

    public Integer getKontoId() {
        return getInteger("KontoId");
    }

    public void setKodKarty(String val) {
        setString("KodKarty", val);
    }

    public String getKodKarty() {
        return getString("KodKarty");
    }

    public void setTypKarty(Integer val) {
        setInteger("TypKarty", val);
    }

    public Integer getTypKarty() {
        return getInteger("TypKarty");
    }

    public void setWaznaOd(CalendarDate val) {
        putTimestamp("WaznaOd", val);
    }

    public CalendarDate getWaznaOd() {
        return getDate("WaznaOd");
    }

    public void setWaznaDo(CalendarDate val) {
        putTimestamp("WaznaDo", val);
    }

    public CalendarDate getWaznaDo() {
        return getDate("WaznaDo");
    }

    public void setUniewazniono(CalendarDate val) {
        putTimestamp("Uniewazniono", val);
    }

    public CalendarDate getUniewazniono() {
        return getDate("Uniewazniono");
    }

    public void setPosiadacz(String val) {
        setString("Posiadacz", val);
    }

    public String getPosiadacz() {
        return getString("Posiadacz");
    }

    public void setOpis1(String val) {
        setString("Opis1", val);
    }

    public String getOpis1() {
        return getString("Opis1");
    }

    public void setOpis2(String val) {
        setString("Opis2", val);
    }

    public String getOpis2() {
        return getString("Opis2");
    }

    public void setCentrKartaId(Integer val) {
        setInteger("CentrKartaId", val);
    }

    /**
     * The first four fields are defined plainly and the rest pass an extra true, as
     * HarmonogramEntry does for its optional columns. The map is replaced first, so nothing from
     * an earlier load remains.
     */
    private void loadFrom(FieldAccessor f) {
        this.params = new HashMap();
        defineInteger("KartaId", f);
        defineInteger("KontoId", f);
        defineString("KodKarty", f);
        defineInteger("TypKarty", f);
        defineDate("WaznaOd", f, true);
        defineDate("WaznaDo", f, true);
        defineDate("Uniewazniono", f, true);
        defineString("Posiadacz", f, true);
        defineString("Opis1", f, true);
        defineString("Opis2", f, true);
        defineInteger("CentrKartaId", f, true);
        markAllSaved();
    }

    /**
     * Returns null both when no row matches and when a SqlParseException or DataException is
     * thrown, since both are caught and dropped, so callers cannot tell these cases apart. Without
     * a mapper, the raw KartaId value goes through toInt.
     */
    public static Integer findKartaIdByCentrKartaId(DbConnection conn, Integer centrKartaId, boolean closeConn) {
        Integer res = null;
        try {
            String sql = "select * from KartaLoj where CentrKartaId = :dCentrKartaId";
            ArrayList pars = SqlDbQueries.newParamList();
            pars.add(SqlDbQueries.paramInteger("dCentrKartaId", centrKartaId));
            FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, pars, (RowTransformer) null, false);
            if (fa != null) {
                res = DataUtils.toInt(fa.getObject("KartaId"));
            }
        } catch (SqlParseException e) {
        } catch (DataException g2) {
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * Returns the KartaId of the first row read, or null when none matches. Failures are wrapped
     * in an Exception and rethrown undeclared through sneakyThrow.
     */
    public static Integer findKartaIdByCode(DbConnection conn, String cod, CalendarDate waznaOd, CalendarDate waznaDo, boolean onlyValid, boolean closeConn) {
        try {
            Integer res = null;
            try {
                // Open bounds are replaced by fixed far-past and far-future dates, so both date
                // parameters always have a value to bind.
                if (waznaOd == null) {
                    waznaOd = DateFactory.of(1900, 1, 1);
                }
                if (waznaDo == null) {
                    waznaDo = DateFactory.of(3000, 12, 31);
                }
                // The two range tests are joined with "and", so a row passes only if both hold.
                String sql = "select * from KartaLoj where KodKarty=:dKod and ((WaznaDo is null or WaznaDo >= :dWaznaOd) and (WaznaOd is null or WaznaOd <= :dWaznaDo))";
                String sql2;
                // With onlyValid, the card's period must overlap the requested one, with a null
                // WaznaOd or WaznaDo on the card counting as open, and Uniewazniono must be unset.
                // For instance, a card whose period ends after the requested start and begins
                // before the requested end passes; one that ended before the requested start does
                // not.
                if (onlyValid) {
                    sql2 = sql + " and Uniewazniono is null";
                } else {
                    // Without the validity filter only the card code is matched
                    sql2 = "select * from KartaLoj where KodKarty=:dKod";
                }
                // When several cards share a code, descending order puts the largest KartaId
                // first.
                String sql3 = sql2 + " order by KartaId desc";
                ArrayList pars = SqlDbQueries.newParamList();
                pars.add(SqlDbQueries.paramString("dKod", cod));
                pars.add(SqlDbQueries.paramDateTime("dWaznaOd", waznaOd));
                pars.add(SqlDbQueries.paramDateTime("dWaznaDo", waznaDo));
                FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql3, pars, (RowTransformer) null, false);
                if (fa != null) {
                    res = DataUtils.toInt(fa.getObject("KartaId"));
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.disconnect();
                }
            }
            return res;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same flow as findKartaIdByCode, with an extra optional filter on KontoId.
     */
    public static Integer findKartaIdByCodeAndAccount(DbConnection conn, Integer kontoId, String cod, CalendarDate waznaOd, CalendarDate waznaDo, boolean onlyValid, boolean closeConn) {
        try {
            Integer res = null;
            try {
                if (waznaOd == null) {
                    waznaOd = DateFactory.of(1900, 1, 1);
                }
                if (waznaDo == null) {
                    waznaDo = DateFactory.of(3000, 12, 31);
                }
                String sql = "select * from KartaLoj where KodKarty=:dKod and ((WaznaDo is null or WaznaDo >= :dWaznaOd) and (WaznaOd is null or WaznaOd <= :dWaznaDo))";
                String sql2;
                if (onlyValid) {
                    sql2 = sql + " and Uniewazniono is null";
                } else {
                    // Without the validity filter only the card code is matched
                    sql2 = "select * from KartaLoj where KodKarty=:dKod";
                }
                // The account clause is appended after either base query, so it applies with or
                // without onlyValid. For a null kontoId both this clause and its parameter below
                // are skipped, so the two must stay in step.
                if (kontoId != null) {
                    sql2 = sql2 + " and KontoId=:dKontoId ";
                }
                String sql3 = sql2 + " order by KartaId desc";
                ArrayList pars = SqlDbQueries.newParamList();
                pars.add(SqlDbQueries.paramString("dKod", cod));
                pars.add(SqlDbQueries.paramDateTime("dWaznaOd", waznaOd));
                pars.add(SqlDbQueries.paramDateTime("dWaznaDo", waznaDo));
                if (kontoId != null) {
                    pars.add(SqlDbQueries.paramInteger("dKontoId", kontoId));
                }
                FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql3, pars, (RowTransformer) null, false);
                if (fa != null) {
                    res = DataUtils.toInt(fa.getObject("KartaId"));
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.disconnect();
                }
            }
            return res;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Decides from a row already read, without touching the database. A set Uniewazniono makes the
     * card invalid at once, and missing bounds are replaced by the same far dates the lookups use.
     * Any failure, such as a null dzien, is wrapped and rethrown undeclared.
     */
    public static boolean isValidOn(FieldAccessor row, CalendarDate dzien) {
        try {
            try {
                if (row.getObject("Uniewazniono") != null) {
                    return false;
                }
                CalendarDate waznaOd = null;
                if (row.getObject("WaznaOd") != null) {
                    waznaOd = DateFactory.fromDate(row.getDate("WaznaOd"));
                }
                CalendarDate waznaDo = null;
                if (row.getObject("WaznaDo") != null) {
                    waznaDo = DateFactory.fromDate(row.getDate("WaznaDo"));
                }
                if (waznaOd == null) {
                    waznaOd = DateFactory.of(1900, 1, 1);
                }
                if (waznaDo == null) {
                    waznaDo = DateFactory.of(3000, 12, 31);
                }
                // A compareDates result of zero counts as invalid on both bounds, so a day that
                // compares equal to WaznaOd or to WaznaDo is rejected.
                if (dzien.compareDates(waznaOd) <= 0 || dzien.compareDates(waznaDo) >= 0) {
                    return false;
                }
                return true;
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Writes the current field values to the existing row
    public void delete(DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            ArrayList param = listFields(true);
            // The key columns pick the row and no change columns are passed, unlike
            // HarmonogramEntry, which passes Zmiana; resetAll runs only if the write succeeds.
            String sql = buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]);
            SqlDbQueries.executeWrite(conn, sql, param, "", false);
            resetAll();
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    /**
     * With ignoreFirstColumn, a row with this KartaId is updated if it exists and inserted
     * otherwise; without it, an insert is always attempted. A returned key other than -1 is copied
     * into KartaId only when KartaId is null, so an explicitly set id is kept.
     */
    public void save(boolean ignoreFirstColumn, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if (ignoreFirstColumn) {
                ArrayList param = listFields(true);
                String checkSql = "select KartaId from " + this.tableName + " where KartaId = :dKartaId";
                boolean exists = false;
                // A null KartaId skips the existence query and leads straight to an insert.
                if (getKartaId() != null && SqlDbQueries.readStructOrNull(conn, checkSql, param, (RowTransformer) null, false) != null) {
                    exists = true;
                }
                if (exists) {
                    String updateSql = buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]);
                    SqlDbQueries.executeWrite(conn, updateSql, param, "", false);
                } else {
                    String idRow = "";
                    // Only on SQL Server is the insert prefixed with the text identityInsertSql
                    // builds for the key column; other databases run the plain insert.
                    if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                        idRow = identityInsertSql(this.tableName, this.keyColumns, true);
                    }
                    String insertSql = idRow + buildInsertSql(this.tableName, new String[0], this.keyColumns);
                    int key = SqlDbQueries.executeWrite(conn, insertSql, listFields(false), conn.getDatabaseName(), false);
                    if (key != -1 && getKartaId() == null) {
                        setKartaId(Integer.valueOf(key));
                    }
                }
            } else {
                String idRow2 = "";
                if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                    idRow2 = identityInsertSql(this.tableName, this.keyColumns, true);
                }
                String insertSql2 = idRow2 + buildInsertSql(this.tableName, new String[0], this.keyColumns);
                int key2 = SqlDbQueries.executeWrite(conn, insertSql2, listFields(false), conn.getDatabaseName(), false);
                if (key2 != -1 && getKartaId() == null) {
                    setKartaId(Integer.valueOf(key2));
                }
            }
            resetAll();
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    /**
     * Takes a primitive id, so the parameter is never null, and returns null when no row matches.
     * Only SqlParseException is wrapped; any other throwable reaches the outer catch and is
     * rethrown unchanged through sneakyThrow.
     */
    public static LoyaltyCard findById(DbConnection conn, int kartaId, boolean closeConn) {
        try {
            try {
                String sql = "select * from KartaLoj where kartaId = :dKartaId";
                ArrayList param = SqlDbQueries.newParamList();
                param.add(SqlDbQueries.paramInt("dKartaId", kartaId));
                FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, param, (RowTransformer) null, false);
                if (fa == null) {
                    return null;
                }
                return new LoyaltyCard(fa);
            } catch (SqlParseException ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConn) {
                    conn.disconnect();
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Parsing as a BigInteger and printing it back strips leading zeros and a leading plus sign,
     * with no limit on length; for example, 00123 becomes 123 and +5 becomes 5. Text that is not a
     * whole number comes back unchanged. A null argument throws NullPointerException, which is not
     * caught.
     */
    public static String normalizeNumeric(String str) {
        try {
            BigInteger bigInt = new BigInteger(str);
            return bigInt.toString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    @Override
    public Object clone() {
        // A fresh card receives a copy of this card's fields through copyInto.
        LoyaltyCard clone = new LoyaltyCard();
        super.copyInto(clone.params);
        return clone;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable propagate unchanged; the return type exists
        // only for the throw sneakyThrow(th) call form.
        throw (T) thrown;
    }
}
