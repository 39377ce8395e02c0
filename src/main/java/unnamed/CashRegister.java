/*
 * Maps one row of the Kasa table onto a ParamBase field map and reads and writes it through
 * SqlDbQueries. Instances are built by loadFrom, which declares every column from a source record.
 * The static finders run a parameterised query and wrap the single row they get back. The static
 * uniqueNumberEnabled flag is shared by all instances and is set only by checkUniqueNumberSupport,
 * so that check must run before instances are built or the NrUnikatowy column is left out of the
 * map. Every database method takes an autoclose flag and, when it is true, closes the connection
 * in a finally block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CashRegister extends ParamBase implements Cloneable {
    /**
     * Shared by every instance. It starts false and is only ever switched to true, by
     * checkUniqueNumberSupport. It decides whether loadFrom defines NrUnikatowy and whether the
     * unique-number accessors touch that field.
     */
    private static boolean uniqueNumberEnabled = false;
    /**
     * Key column list that save passes to the SQL builders and to listFieldsFiltered.
     */
    private String[] keyColumns = { "KasaId" };
    private String tableName = "Kasa";

    public static void checkUniqueNumberSupport(DbConnection connection, boolean autoclose) throws DataException
    {
        try {
            // Turns the optional column on only when the Kasa table reports a column named
            // nrunikatowy. Otherwise the flag keeps its current value.
            if (SqlDbQueries.getColumnNames(connection, "Kasa", false).contains("nrunikatowy")) {
                uniqueNumberEnabled = true;
            }
        }
        catch (SqlParseException e) {
            // A parse failure is printed and swallowed, leaving the flag unchanged, so the column
            // stays disabled.
            e.printStackTrace();
        }
        finally {
            if (autoclose) {
                connection.close();
            }
        }
    }

    public CashRegister()
    {
        this.loadFrom(new FieldStruct());
    }

    public CashRegister(FieldAccessor record)
    {
        this.loadFrom(record);
    }

    public void setKasaId(Integer kasaId)
    {
        this.setInteger("KasaId", kasaId);
    }

    public Integer getKasaId()
    {
        return this.getInteger("KasaId");
    }

    public void setWarehouseId(Integer magId)
    {
        this.setInteger("MagId", magId);
    }

    public Integer getNumber()
    {
        return this.getInteger("Numer");
    }

    public String getName()
    {
        return this.getString("Nazwa");
    }

    public String getType()
    {
        return this.getString("Typ");
    }

    public void setUniqueNumber(String uniqueNumber)
    {
        // When the column is disabled the value is dropped without error, because loadFrom never
        // defined the field.
        if (CashRegister.uniqueNumberEnabled) {
            this.setString("NrUnikatowy", uniqueNumber);
        }
    }

    public String getUniqueNumber()
    {
        // Returns null rather than reading a field that loadFrom did not define.
        if (!CashRegister.uniqueNumberEnabled) {
            return null;
        }
        else {
            return this.getString("NrUnikatowy");
        }
    }

    private void loadFrom(FieldAccessor record)
    {
        // Starts a fresh map so a reload never keeps fields from an earlier record.
        this.params = new HashMap();
        this.defineInteger("KasaId", record);
        this.defineInteger("MagId", record);
        this.defineInteger("Numer", record);
        this.defineString("Nazwa", record);
        this.defineInteger("Rodzaj", record);
        this.defineString("Typ", record);
        this.defineInteger("Aktywny", record);
        this.defineString("Stanowisko", record);

        // Reads the shared flag at construction time. Instances built before
        // checkUniqueNumberSupport lack this field even after the flag turns on.
        if (CashRegister.uniqueNumberEnabled) {
            this.defineString("NrUnikatowy", record, true);
        }

        super.markAllSaved();
    }

    public static Integer findMinId(DbConnection connection, boolean autoclose)
    {
        // -1 is returned in three cases: the query yields no row, min(KasaId) is null as on an
        // empty table, or a SqlParseException or DataException is swallowed below.
        Integer result = -1;

        try {
            String cmdSql = "select min(KasaId) as MinKasaId from Kasa";
            FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, SqlDbQueries.newParamList(), null, false);

            if (recordResult != null) {
                // Both checks are needed because the aggregate column may be absent from the
                // record or may hold null. getInteger is only reached when a value is present.
                if (recordResult.hasField("MinKasaId") && (recordResult.getObject("MinKasaId") != null)) {
                    result = recordResult.getInteger("MinKasaId");
                }
            }
        }
        catch (SqlParseException e1) {}
        catch (DataException e2) {}
        finally {
            if (autoclose) {
                connection.close();
            }
        }

        return result;
    }

    public static CashRegister findById(DbConnection connection, int kasaId, boolean autoclose)
    {
        CashRegister result = null;

        try {
            String cmdSql = "select * from Kasa where KasaId = :dKasaId";
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramInt("dKasaId", kasaId));

            FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

            // No matching row leaves the result null.
            if (recordResult != null) {
                result = new CashRegister(recordResult);
            }
        }
        catch (SqlParseException e) {
            // Rethrows the checked exception unchanged, even though the method declares none.
            throw sneakyThrow(e);
        }
        finally {
            if (autoclose) {
                connection.close();
            }
        }

        return result;
    }

    public static int countByType(DbConnection connection, String type, boolean autoclose)
    {
        // Two layers. The inner catch wraps any failure in a plain Exception that keeps the
        // message and cause, and the inner finally closes the connection. The outer catch then
        // rethrows that Exception through sneakyThrow so it escapes undeclared.
        try {
            // Stays 0 when there is no row or the count is null. Only registers with Aktywny=1 and
            // the given Typ are counted.
            int result = 0;

            try {
                String cmdSql = "select count(*) as ilosc from Kasa where Aktywny=1 and Typ=:dTyp";
                ArrayList paramList = SqlDbQueries.newParamList();
                paramList.add(SqlDbQueries.paramString("dTyp", type));

                FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

                if (recordResult != null) {
                    if (recordResult.hasField("ilosc") && (recordResult.getObject("ilosc") != null)) {
                        result = recordResult.getInteger("ilosc");
                    }
                }
            }
            catch (Throwable e) {
                throw (new Exception(e.getMessage(), e));
            }
            finally {
                if (autoclose) {
                    connection.close();
                }

            }

            return result;
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static CashRegister findByNumber(DbConnection connection, int nrStanowiska, boolean autoclose)
    {
        CashRegister result = null;

        try {
            // Rows sharing a Numer come back with the highest Aktywny first. A null result means
            // no register has that number.
            String cmdSql = "select * from Kasa where Numer = :dNumer order by Aktywny desc";
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramInt("dNumer", nrStanowiska));

            FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

            if (recordResult != null) {
                result = new CashRegister(recordResult);
            }
        }
        catch (SqlParseException e) {
            throw sneakyThrow(e);
        }
        finally {
            if (autoclose) {
                connection.close();
            }
        }

        return result;
    }

    public void save(boolean decideOnInsertOrUpdate, DbConnection connection, boolean autoCloseConnection) throws SqlParseException, DataException
    {
        try {
            int insertId;

            // With the flag set, an existing row is updated and anything else is inserted. With it
            // cleared, the code always inserts.
            if (decideOnInsertOrUpdate) {
                // The same parameter list feeds both the existence check and the update.
                ArrayList paramList = this.listFieldsFiltered(true, this.keyColumns);
                String checkSql = "select KasaId from " + this.tableName + " where KasaId = :dKasaId";
                boolean isUpdate = false;

                // A null KasaId skips the lookup and goes straight to insert.
                if (this.getKasaId() != null) {
                    FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, checkSql, paramList, null, false);

                    if (recordResult != null) {
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    SqlDbQueries.executeWrite(connection, this.buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]), paramList, "", false);
                }
                else {
                    String insertSql = "";

                    // On SQL Server the statement from identityInsertSql is prefixed to the
                    // insert. Other database types get the bare insert.
                    if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                        insertSql = this.identityInsertSql(this.tableName, this.keyColumns, true);
                    }

                    insertSql = insertSql + this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                    insertId = SqlDbQueries.executeWrite(connection, insertSql, this.listFields(false), connection.getDatabaseName(), false);

                    // Adopts the id returned by executeWrite only when none was set. For example,
                    // a new register with a null KasaId and a return of 17 gets KasaId 17, while
                    // one already holding 5 keeps 5. A return of -1 leaves the id untouched.
                    if (insertId != -1) {
                        if (this.getKasaId() == null) {
                            this.setKasaId(insertId);
                        }
                    }
                }
            }
            else {
                String insertSql = "";

                if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                    insertSql = this.identityInsertSql(this.tableName, this.keyColumns, true);
                }

                insertSql = insertSql + this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                insertId = SqlDbQueries.executeWrite(connection, insertSql, this.listFields(false), connection.getDatabaseName(), false);

                if (insertId != -1) {
                    if (this.getKasaId() == null) {
                        this.setKasaId(insertId);
                    }
                }
            }

            // Reached only after a successful write. An exception skips it.
            this.resetAll();
        }
        finally {
            if (autoCloseConnection) {
                connection.close();
            }
        }
    }

    @Override
    public Object clone()
    {
        // The no-arg constructor reads uniqueNumberEnabled as it is now, then copyInto fills the
        // new map from this instance's params.
        CashRegister result = new CashRegister();
        super.copyInto(result.params);

        return result;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased at runtime, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e) as a
        // terminating statement.
        throw (T) thrown;
    }
}
