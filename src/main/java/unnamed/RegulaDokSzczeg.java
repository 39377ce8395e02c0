/*
 * Maps one row of the RegulaDokSzczeg table onto the field map inherited from ParamBase. The row
 * is keyed by DokId, RegulaId, Kolejnosc and Znaczenie, with Param1 to Param3 as payload. Static
 * helpers delete one row by its full key or load every row of a document, wrapping each result row
 * in a new instance through fill. save writes the instance back and chooses between update and
 * insert only when useCaching is set. checkTable must be called to set the shared tableExists
 * flag, which otherwise stays false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaDokSzczeg extends ParamBase implements Cloneable {

    /**
     * Shared by all instances; set only by checkTable and read through isTableExists.
     */
    private static boolean tableExists = false;

    /**
     * Composite key used by save to build its update statement; formatKey joins the same four
     * fields.
     */
    private static String[] keyColumns = {"DokId", "RegulaId", "Kolejnosc", "Znaczenie"};
    /**
     * Empty, so buildUpdateSql and buildInsertSql receive no separate value columns beside the
     * key.
     */
    private String[] valueColumns = new String[]{};

    private String tableName = "RegulaDokSzczeg";

    public static boolean isTableExists() {
        return tableExists;
    }

    public static void checkTable(DbConnection connection, boolean closeAfterWards) throws DataException {
        tableExists = SqlDbQueries.tableExists("RegulaDokSzczeg", connection, closeAfterWards);
    }

    /**
     * Joins the four key fields with colons; for example DokId 5, RegulaId 12, Kolejnosc 1 and
     * Znaczenie 3 give "5:12:1:3". Each field is unboxed to int, so a null key field throws
     * NullPointerException.
     */
    public String formatKey() {
        return Integer.toString(this.getDokId()) + ":" + Integer.toString(this.getRegulaId()) + ":" +
              Integer.toString(this.getKolejnosc()) + ":" + Integer.toString(this.getZnaczenie());
    }

    /**
     * Any failure, including SQL errors, is rewrapped in a checked Exception that Lombok rethrows
     * without a throws clause, so callers can receive an undeclared checked exception.
     */
    @SneakyThrows
    public static void deleteByKey(DbConnection connection, int dokId, int regulaId, int kolejnosc, int znaczenie, boolean closeAfter) {
        DbConnection aConnection = connection;
        try {
            String cSql = "DELETE FROM RegulaDokSzczeg WHERE DokId = :dDokId AND Kolejnosc = :dKolejnosc AND RegulaId = :dRegulaId AND Znaczenie = :dZnaczenie";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            params.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
            params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
            params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));

            // The write is told not to close the connection itself; closing is left to the finally
            // block so it happens once, and also after a failure.
            SqlDbQueries.executeWrite(aConnection, cSql, params, "", false);
        } catch (Throwable LocalExc1) {
            throw new Exception(LocalExc1.getMessage(), LocalExc1);
        } finally {
            if (closeAfter) {
                aConnection.close();
            }

        }
    }

    /**
     * Returns an empty list when the document has no rows. Any failure while querying or reading
     * is rethrown as SqlParseException, and the connection is closed afterwards when closeAfter is
     * set, even on failure.
     */
    public static ArrayList loadByDokId(int dokId, DbConnection connection, boolean closeAfter) throws SqlParseException {
        ArrayList result = new ArrayList<RegulaDokSzczeg>();

        DbConnection aConnection = connection;
        try {
            // Rows come back sorted by RegulaId, so the returned list keeps that order.
            String cSql = "SELECT * FROM RegulaDokSzczeg WHERE DokId = :dDokId ORDER BY RegulaId";
            ArrayList cParams = new ArrayList();
            cParams.add(SqlDbQueries.paramInt("dDokId", dokId));

            RefreshableView cursor = SqlDbQueries.openRowIterator(aConnection, cSql, cParams, (RowTransformer) null, false);

            while (cursor.next()) {
                FieldAccessor row = cursor.getModel();
                // Each row becomes a separate instance built through the FieldAccessor
                // constructor.
                result.add(new RegulaDokSzczeg(row));
            }

            cursor.close();
        } catch (Throwable LocalExc1) {
            throw new SqlParseException(LocalExc1.getMessage(), LocalExc1);
        } finally {
            if (closeAfter) {
                aConnection.close();
            }

        }

        return result;
    }

    /**
     * Starts from an empty FieldStruct, so the fields are defined but hold no loaded values.
     */
    public RegulaDokSzczeg() {
        fill(new FieldStruct());
    }

    public RegulaDokSzczeg(FieldAccessor row) {
        fill(row);
    }

    public void setDokId(Integer nDokId) {
        setInteger("DokId", nDokId);
    }

    public Integer getDokId() {
        return getInteger("DokId");
    }

    public void setRegulaId(Integer nRegulaId) {
        setInteger("RegulaId", nRegulaId);
    }

    public Integer getRegulaId() {
        return getInteger("RegulaId");
    }

    public void setKolejnosc(Integer invoiceLineKolejnoscId) {
        setInteger("Kolejnosc", invoiceLineKolejnoscId);
    }

    public Integer getKolejnosc() {
        return getInteger("Kolejnosc");
    }

    public void setZnaczenie(Integer nZnaczenie) {
        setInteger("Znaczenie", nZnaczenie);
    }

    public Integer getZnaczenie() {
        return getInteger("Znaczenie");
    }

    public void setParam1(Integer param1Val) {
        setInteger("Param1", param1Val);
    }

    public Integer getParam1() {
        return getInteger("Param1");
    }

    public void setParam2(INumber param2) {
        setNumber("Param2", param2);
    }

    public INumber getParam2() {
        return getNumber("Param2");
    }

    public void setParam3(String param3) {
        setString("Param3", param3);
    }

    public String getParam3() {
        return getString("Param3");
    }

    /**
     * Replaces the field map entirely, so any earlier values are dropped before the seven columns
     * are defined from the row.
     */
    private void fill(FieldAccessor row) {
        params = new HashMap();

        defineInteger("DokId", row);
        defineInteger("RegulaId", row);
        defineInteger("Kolejnosc", row);
        defineInteger("Znaczenie", row);
        defineInteger("Param1", row);
        defineNumber("Param2", row);
        defineString("Param3", row);

        // Runs after every column is defined, so the saved mark covers all seven fields.
        super.markAllSaved();
    }

    // Updates the row when it already exists, otherwise inserts it
    public void save(boolean useCaching, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException {
        DbConnection aConnection = connection;

        try {
            // With useCaching off the row is always inserted, without checking whether the key
            // already exists.
            if (useCaching) {
                ArrayList params = listFields(false);
                String cSql = "SELECT DokId FROM " + tableName + " WHERE DokId = :dDokId AND RegulaId = :dRegulaId AND Kolejnosc = :dKolejnosc AND Znaczenie = :dZnaczenie";

                boolean recordExists = false;
                // The existence check binds the current field values, so the key fields must
                // already be set before save is called.
                if (SqlDbQueries.readStructOrNull(aConnection, cSql, params, (RowTransformer) null, false) != null) {
                    recordExists = true;
                }
                if (recordExists) {
                    SqlDbQueries.executeWrite(aConnection, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
            }
            // Runs only after a write succeeds; a failed write skips it and the exception
            // propagates.
            resetAll();
        } finally {
            if (closeAfter) {
                aConnection.close();
            }
        }
    }

    @Override
    public Object clone() {
        RegulaDokSzczeg newCopy = new RegulaDokSzczeg();
        // Copies this object's fields into the fresh instance's own map, leaving the original's
        // map in place.
        super.copyInto(newCopy.params);
        return newCopy;
    }

}
