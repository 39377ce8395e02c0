/*
 * Maps one KasPar name-value pair for a register, keyed by KasaId and ParNazwa, with the value in
 * ParWartosc. Constructors start from an empty FieldStruct and then apply whatever key and value
 * they are given. The static finders read a single pair, or every pair whose name begins with
 * STAN_KASY, and findMapByName indexes that list by name. Lookup failures are wrapped in a plain
 * Exception and rethrown unchecked through sneakyThrow after the connection is closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class KasaParameter extends ParamBase implements Cloneable {
    private String[] keyColumns = { "KasaId", "ParNazwa" };
    private String[] otherColumns = {};
    private String tableName = "KasPar";

    public KasaParameter()
    {
        FieldAccessor record = new FieldStruct();
        this.loadFrom(record);
    }

    /**
     * Leaves KasaId null. A later save with the flag set therefore inserts without checking for an
     * existing row, unless setKasaId is called first.
     */
    public KasaParameter(String nazwaParam, String wartoscParam)
    {
        FieldAccessor record = new FieldStruct();
        this.loadFrom(record);
        this.setParamName(nazwaParam);
        this.setParamValue(wartoscParam);
    }

    public KasaParameter(int kasaId, String nazwaParam, String wartoscParam)
    {
        FieldAccessor record = new FieldStruct();
        this.loadFrom(record);
        this.setKasaId(kasaId);
        this.setParamName(nazwaParam);
        this.setParamValue(wartoscParam);
    }

    public KasaParameter(FieldAccessor record)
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

    public void setParamName(String nazwaParam)
    {
        this.setString("ParNazwa", nazwaParam);
    }

    public String getParamName()
    {
        return this.getString("ParNazwa");
    }

    public void setParamValue(String wartoscParam)
    {
        this.setString("ParWartosc", wartoscParam);
    }

    public String getParamValue()
    {
        return this.getString("ParWartosc");
    }

    private void loadFrom(FieldAccessor record)
    {
        this.params = new HashMap();
        this.defineInteger("KasaId", record);
        this.defineString("ParNazwa", record);
        this.defineString("ParWartosc", record);
    }

    public void save(boolean decideOnInsertOrUpdate, DbConnection connection, boolean autocloseConnection) throws SqlParseException, DataException
    {
        try {
            String cmdSql;

            if (decideOnInsertOrUpdate) {
                // The whole field list binds :dKasaId and :dParNazwa for the check and supplies
                // the values for the update.
                ArrayList paramList = this.listFields(false);
                cmdSql = "select KasaId from " + this.tableName + " where KasaId = :dKasaId and ParNazwa = :dParNazwa";
                boolean isUpdate = false;

                // Only KasaId is tested for null before the lookup.
                if (this.getKasaId() != null) {
                    FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

                    if (recordResult != null) {
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    cmdSql = this.buildUpdateSql(false, this.tableName, this.keyColumns, this.otherColumns);
                    SqlDbQueries.executeWrite(connection, cmdSql, paramList, "", false);
                }
                else {
                    cmdSql = this.buildInsertSql(this.tableName, this.otherColumns, this.keyColumns);
                    SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
                }
            }
            else {
                cmdSql = this.buildInsertSql(this.tableName, this.otherColumns, this.keyColumns);
                SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
            }

            // Skipped when a write throws, because it sits outside the finally block.
            this.resetAll();
        }
        finally {
            if (autocloseConnection) {
                connection.close();
            }
        }
    }

    @Override
    public Object clone()
    {
        KasaParameter result = new KasaParameter();
        super.copyInto(result.params);

        return result;
    }

    public static KasaParameter find(DbConnection connection, int kasaId, String nazwaParam, boolean autoclose)
    {
        try {
            // Null when no pair matches the register and name.
            KasaParameter result = null;

            try {
                String cmdSql = "select * from KasPar where KasaId = :dKasaId and ParNazwa = :dParNazwa";
                ArrayList paramList = SqlDbQueries.newParamList();
                paramList.add(SqlDbQueries.paramInt("dKasaId", kasaId));
                paramList.add(SqlDbQueries.paramString("dParNazwa", nazwaParam));

                FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

                if (recordResult != null) {
                    result = new KasaParameter(recordResult);
                }
            }
            catch (Throwable e) {
                // Any failure, including unchecked ones, becomes a plain Exception with the same
                // message and the original as its cause. The outer catch rethrows it undeclared.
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

    public static ArrayList findAll(DbConnection connection, int kasaId, boolean autoclose)
    {
        try {
            ArrayList result = new ArrayList();

            try {
                // Returns only the register's parameters whose name begins with STAN_KASY, using
                // the LIKE pattern bound below.
                String cmdSql = "select * from KasPar where KasaId = :dKasaId and ParNazwa like :dParNazwa";
                ArrayList paramList = SqlDbQueries.newParamList();
                paramList.add(SqlDbQueries.paramInt("dKasaId", kasaId));
                paramList.add(SqlDbQueries.paramString("dParNazwa", "STAN_KASY%"));

                RefreshableView rows = SqlDbQueries.openRowIterator(connection, cmdSql, paramList, null, false);

                // Each row is wrapped in a new KasaParameter. The list keeps the order the rows
                // were read in, and the view is closed after the loop.
                while (rows.next()) {
                    FieldAccessor recordResult = rows.getModel();
                    result.add(new KasaParameter(recordResult));
                }

                rows.close();
            }
            catch (Throwable e) {
                // Wraps any failure the same way as find, after which the finally block closes the
                // connection when asked.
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

    public static HashMap findMapByName(DbConnection connection, int kasaId, boolean autoclose)
    {
        // The autoclose flag is passed through, so findAll closes the connection when asked and
        // nothing here needs it.
        ArrayList listResult = KasaParameter.findAll(connection, kasaId, autoclose);
        HashMap mapResultByName = new HashMap();

        // Keys by ParNazwa. If two entries shared a name, the later one in the list would replace
        // the earlier one.
        for (int i = 0; i < listResult.size(); ++i) {
            mapResultByName.put(((KasaParameter)listResult.get(i)).getParamName(), (KasaParameter)listResult.get(i));
        }

        return mapResultByName;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
