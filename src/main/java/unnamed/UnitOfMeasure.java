/*
 * Holds one JM row as ParamBase fields (JMId, Nazwa, Precyzja and CentrJMId) and reads and writes
 * it through SqlDbQueries. Three static lookups return a JMId or null and swallow parse and data
 * errors. findByJMId returns a whole unit, and save inserts or updates and then calls resetAll.
 * Each method with a close flag disconnects in a finally block when the flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitOfMeasure extends ParamBase implements Cloneable {
    private String[] keyColumns = {"JMId"};
    private String tableName = "JM";

    public UnitOfMeasure() {
        loadFrom(new FieldStruct());
    }

    public UnitOfMeasure(FieldAccessor f) {
        loadFrom(f);
    }

    public void setJMId(Integer val) {
        setInteger("JMId", val);
    }

    public Integer getJMId() {
        return getInteger("JMId");
    }

    public void setNazwa(String val) {
        setString("Nazwa", val);
    }

    public String getNazwa() {
        return getString("Nazwa");
    }

    public void setPrecyzja(int val) {
        setInteger("Precyzja", Integer.valueOf(val));
    }

    public void setCentrJMId(int val) {
        setInteger("CentrJMId", Integer.valueOf(val));
    }

    private void loadFrom(FieldAccessor f) {
        // Replacing the map first means a reload keeps none of the earlier values.
        this.params = new HashMap();
        defineInteger("JMId", f);
        defineString("Nazwa", f);
        defineInteger("Precyzja", f);
        defineInteger("CentrJMId", f);
        markAllSaved();
    }

    /**
     * Null means either no matching row or a SqlParseException or DataException that was caught
     * and dropped; the two cases look the same to the caller.
     */
    public static Integer findJmIdByCentrJmId(DbConnection conn, Integer centrJmId, boolean closeConn) {
        Integer res = null;
        try {
            String sql = "select * from JM where CentrJMId = :dCentrJMId";
            ArrayList pars = SqlDbQueries.newParamList();
            pars.add(SqlDbQueries.paramInteger("dCentrJMId", centrJmId));
            UnitOfMeasureMapper mapper = new UnitOfMeasureMapper();
            FieldAccessor dane = SqlDbQueries.readStructOrNull(conn, sql, pars, mapper, false);
            if (dane != null) {
                res = dane.getInteger("JmId");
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
     * Matches Nazwa exactly through a bound parameter; when several rows match, the query sets no
     * order.
     */
    public static Integer findJmIdByName(DbConnection conn, String name, boolean closeConn) {
        Integer res = null;
        try {
            String sql = "select * from JM where Nazwa = :dNazwa";
            ArrayList pars = SqlDbQueries.newParamList();
            pars.add(SqlDbQueries.paramString("dNazwa", name));
            UnitOfMeasureMapper mapper = new UnitOfMeasureMapper();
            FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, pars, mapper, false);
            if (row != null) {
                res = row.getInteger("JmId");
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

    public static Integer findFirstJmId(DbConnection conn, boolean closeConn) {
        Integer res = null;
        try {
            // Ordered by JMId so the row read first holds the lowest id; an empty table yields
            // null.
            String sql = "select * from JM order by JMId";
            ArrayList pars = SqlDbQueries.newParamList();
            UnitOfMeasureMapper mapper = new UnitOfMeasureMapper();
            FieldAccessor row = SqlDbQueries.readStructOrNull(conn, sql, pars, mapper, false);
            if (row != null) {
                res = row.getInteger("JmId");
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
     * Never returns null because it starts from an empty unit. No match or a swallowed
     * SqlParseException returns that empty object, while a DataException still propagates.
     */
    public static UnitOfMeasure findByJMId(DbConnection conn, int jmId, boolean closeConn) throws DataException {
        UnitOfMeasure unitOfMeasure = new UnitOfMeasure();
        try {
            String sql = "select * from JM where JmId = :dJmId";
            ArrayList param = SqlDbQueries.newParamList();
            param.add(SqlDbQueries.paramInt("dJmId", jmId));
            UnitOfMeasureMapper mapper = new UnitOfMeasureMapper();
            FieldAccessor fa = SqlDbQueries.readStructOrNull(conn, sql, param, mapper, false);
            if (fa != null) {
                unitOfMeasure = new UnitOfMeasure(fa);
            }
        } catch (SqlParseException e) {
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
        return unitOfMeasure;
    }

    /**
     * Same insert-or-update flow as the other entities' save, with no change columns and no SQL
     * Server prefix. After an insert, a returned key other than -1 fills JMId only when it was
     * null. For example, a new unit whose insert returns 3 ends with getJMId() equal to 3.
     */
    public void save(boolean ignoreFirstColumn, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if (ignoreFirstColumn) {
                ArrayList param = listFields(true);
                String checkSql = "select JMId from " + this.tableName + " where JMId = :dJMId";
                boolean exists = false;
                // A null JMId skips the existence check, so a new unit is inserted.
                if (getJMId() != null && SqlDbQueries.readStructOrNull(conn, checkSql, param, (RowTransformer) null, false) != null) {
                    exists = true;
                }
                if (exists) {
                    String updateSql = buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]);
                    SqlDbQueries.executeWrite(conn, updateSql, param, "", false);
                } else {
                    String insertSql = buildInsertSql(this.tableName, new String[0], this.keyColumns);
                    int key = SqlDbQueries.executeWrite(conn, insertSql, listFields(false), conn.getDatabaseName(), false);
                    if (key != -1 && getJMId() == null) {
                        setJMId(Integer.valueOf(key));
                    }
                }
            } else {
                String insertSql2 = buildInsertSql(this.tableName, new String[0], this.keyColumns);
                int key2 = SqlDbQueries.executeWrite(conn, insertSql2, listFields(false), conn.getDatabaseName(), false);
                if (key2 != -1 && getJMId() == null) {
                    setJMId(Integer.valueOf(key2));
                }
            }
            // Runs only after a write that did not throw.
            resetAll();
        } finally {
            if (closeConn) {
                conn.disconnect();
            }
        }
    }

    @Override
    public Object clone() {
        // A fresh unit receives a copy of this unit's fields through copyInto.
        UnitOfMeasure clone = new UnitOfMeasure();
        super.copyInto(clone.params);
        return clone;
    }
}
